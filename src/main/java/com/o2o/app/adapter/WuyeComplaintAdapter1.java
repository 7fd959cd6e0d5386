/*
 * Binds a list of ComplaintBean records to list rows, reusing each inflated row through a Myhold
 * holder stored in the view's tag. getView picks the row background from the row's place in the
 * list and shows a marker dot for records whose status is true. It fills the first text line from
 * the brief, a voice label or the type name, depending on the type flag passed to the constructor.
 * It then maps the record's state code to a label and, for some states, a star rating.
 */
package com.o2o.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.bean.ComplaintBean;

import java.util.List;

/** 
 * 历史服务记录
 */
public class WuyeComplaintAdapter1 extends BaseAdapter {

	private Context context;
	private List<ComplaintBean> list;
	/**
	 * When true, rows show the brief or the voice row according to the record's type code; when
	 * false, they show the type name.
	 */
	private Boolean type;

	public WuyeComplaintAdapter1(Context context, List<ComplaintBean> list, Boolean type) {
		super();
		this.context = context;
		this.list = list;
		this.type = type;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Myhold mh = null;
		// A new row is inflated and its child views are looked up once; a recycled row reuses the
		// holder stored here, so every view that varies per record must be set again on each call.
		if (convertView == null) {
			mh = new Myhold();
			convertView = LayoutInflater.from(context).inflate(R.layout.wuye_complain_item1, null);
			mh.ratingbar_Small=(RatingBar) convertView.findViewById(R.id.ratingbar_Small);
			mh.rlt_title=(RelativeLayout) convertView.findViewById(R.id.rlt_title);
			mh.lly_line01=(LinearLayout) convertView.findViewById(R.id.lly_line01);
			mh.tv_01=(TextView) convertView.findViewById(R.id.tv_01);
			mh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mh.tv_infotype = (TextView) convertView.findViewById(R.id.tv_infotype);
			mh.iv_hongdian = (ImageView) convertView.findViewById(R.id.iv_hongdian);
			mh.rlt_voice=(RelativeLayout)convertView.findViewById(R.id.rlt_voice);
			mh.btn_voice=(TextView) convertView.findViewById(R.id.btn_voice);
			
			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		
		// Picks the background so the rows join into one block. With three records, 0 gets
		// lbbj_top, 1 gets lbbj_zhong and 2 gets lbbj_xia; a lone record at 0 reaches the third
		// branch and gets bj_big. The divider lly_line01 shows only under rows that have another
		// row below them.
		if (list.size() - 1 != position && position != 0) {
			mh.rlt_title.setBackgroundResource(R.drawable.lbbj_zhong);
			mh.lly_line01.setVisibility(View.VISIBLE);
		} else if (list.size() - 1 == position && position != 0) {
			mh.rlt_title.setBackgroundResource(R.drawable.lbbj_xia);
			mh.lly_line01.setVisibility(View.GONE);
		} else if (position == 0 && list.size() - 1 == position) {
			mh.rlt_title.setBackgroundResource(R.drawable.bj_big);
			mh.lly_line01.setVisibility(View.GONE);
		} else if (position == 0) {
			mh.rlt_title.setBackgroundResource(R.drawable.lbbj_top);
			mh.lly_line01.setVisibility(View.VISIBLE);
		}
		
		ComplaintBean bean = list.get(position);
		// Boolean.TRUE.equals treats a null status like false, hiding the dot instead of failing
		// on unboxing.
		if (Boolean.TRUE.equals(bean.getStatus())) {
			mh.iv_hongdian.setVisibility(View.VISIBLE);
		} else {
			mh.iv_hongdian.setVisibility(View.GONE);
		}
		if (type) {
			// Type "0" shows the text brief and hides the voice row; type "1" hides the text and
			// shows the voice row with a fixed string resource as its label.
			if(bean.getType().equals("0")){
				mh.tv_01.setText(bean.getBrief());
				mh.tv_01.setVisibility(View.VISIBLE);
				mh.rlt_voice.setVisibility(View.GONE);
			}else if(list.get(position).getType().equals("1")){
				mh.tv_01.setVisibility(View.GONE);
				mh.rlt_voice.setVisibility(View.VISIBLE);
				mh.btn_voice.setText(context.getResources().getString(R.string.disclose3));
			}
		} else {
			mh.tv_01.setText(bean.getTypeName());
		}
		mh.tv_time.setText(bean.getTime());
		// State "2" shows the unresolved label and state "3" the resolved label, both in gray with
		// the record's level as the star rating; state "4" shows the awaiting-rating label in red
		// and hides the stars.
		if ("2".equals(bean.getState())) {
			mh.tv_infotype.setText("未解决");
			mh.tv_infotype.setVisibility(View.VISIBLE);
			mh.tv_infotype.setTextColor(context.getResources().getColor(R.color.gray09));
			mh.ratingbar_Small.setRating(bean.getLevel());
			mh.ratingbar_Small.setVisibility(View.VISIBLE);
		} else if ("3".equals(bean.getState())) {
			mh.tv_infotype.setText("已解决");
			mh.tv_infotype.setVisibility(View.VISIBLE);
			mh.tv_infotype.setTextColor(context.getResources().getColor(R.color.gray09));
			mh.ratingbar_Small.setRating(bean.getLevel());
			mh.ratingbar_Small.setVisibility(View.VISIBLE);
		}
			// 待评价
		else if ("4".equals(bean.getState())) {
			mh.tv_infotype.setText("待评价");
			mh.tv_infotype.setTextColor(context.getResources().getColor(R.color.red));
			mh.tv_infotype.setVisibility(View.VISIBLE);
			mh.ratingbar_Small.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	class Myhold {
		TextView btn_voice;//语音
		RelativeLayout rlt_voice;//语音
		RelativeLayout rlt_title;
		LinearLayout lly_line01;
		TextView tv_01;
		TextView tv_time, tv_infotype;
		ImageView iv_hongdian;
		RatingBar ratingbar_Small;
	}

}
