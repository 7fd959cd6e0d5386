/*
 * Lists ComplaintBean records with the wuye_complain_item layout. The type flag picks the row
 * style: when true, bean type "0" shows its brief as text with smileys, and "1" hides the text and
 * shows a voice area whose label comes from index; when false, tv_01 shows the type name. Every
 * row also shows the time and a dot image that appears only when the status is true.
 */
package com.o2o.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.bean.ComplaintBean;
import com.o2o.app.newsfresh.SmileyParser2;

import java.util.List;

public class WuyeComplaintAdapter extends BaseAdapter {
	private List<ComplaintBean> list;
	private Context context;
	/**
	 * Unboxed in getView, so it must not be null.
	 */
	private Boolean type;
	private String index;

	public WuyeComplaintAdapter(Context context, List<ComplaintBean> list, Boolean type, String index) {
		this.context = context;
		this.list = list;
		this.type = type;
		this.index = index;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 用于绑定title、content的变量
		Myhold mh = null;
		if (convertView == null) {
			mh = new Myhold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wuye_complain_item, null);
			mh.rlt_title = (RelativeLayout) convertView.findViewById(R.id.rlt_title);
			mh.lly_line01 = (LinearLayout) convertView.findViewById(R.id.lly_line01);
			mh.tv_01 = (TextView) convertView.findViewById(R.id.tv_01);
			mh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mh.iv_hongdian = (ImageView) convertView.findViewById(R.id.iv_hongdian);
			mh.rlt_voice = (RelativeLayout) convertView.findViewById(R.id.rlt_voice);
			mh.btn_voice = (TextView) convertView.findViewById(R.id.btn_voice);
			convertView.setTag(mh);

		} else {
			mh = (Myhold) convertView.getTag();
		}
		final ComplaintBean bean = list.get(position);
		if (type) {
			// getType() must be non-null; a type other than "0" or "1" leaves tv_01 and the voice
			// area as a recycled view left them.
			if (bean.getType().equals("0")) {
				String str = bean.getBrief();
				try {
					// SmileyParser2.replace turns the brief into the text tv_01 shows; if it
					// throws one of the caught exceptions, the trace is printed and tv_01 keeps
					// its previous text.
					SmileyParser2 parser = new SmileyParser2(context);
					mh.tv_01.setText(parser.replace(str));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				mh.tv_01.setVisibility(View.VISIBLE);
				mh.rlt_voice.setVisibility(View.GONE);
			}else if (list.get(position).getType().equals("1")) {
				mh.tv_01.setVisibility(View.GONE);
				mh.rlt_voice.setVisibility(View.VISIBLE);
				// Index "1" and "2" both show disclose2 and "3" shows disclose3; an empty or other
				// index leaves the label unchanged.
				if (!TextUtils.isEmpty(index)) {
					if (index.equals("1")) {
						mh.btn_voice.setText(context.getResources().getString(
								R.string.disclose2));
					}else if (index.equals("2")) {
						mh.btn_voice.setText(context.getResources().getString(
								R.string.disclose2));
					}else if (index.equals("3")) {
						mh.btn_voice.setText(context.getResources().getString(
								R.string.disclose3));
					}
				}
			}
		}else{
			mh.tv_01.setText(bean.getTypeName());
		}
		mh.tv_time.setText(bean.getTime());
		// The dot is shown only for a true status; a null or false status hides it, so a recycled
		// row never keeps a stale dot.
		if (bean.getStatus()!=null) {
			if (bean.getStatus() == true) {
				mh.iv_hongdian.setVisibility(View.VISIBLE);
			}else {
				mh.iv_hongdian.setVisibility(View.GONE);
			}

		}else {
			mh.iv_hongdian.setVisibility(View.GONE);
		}

		return convertView;

	}

	class Myhold {
		RelativeLayout rlt_title;
		LinearLayout lly_line01;
		TextView tv_01 ;
		TextView tv_time ;
		ImageView iv_hongdian ;
		RelativeLayout rlt_voice ;
		TextView btn_voice ;

	}
}
