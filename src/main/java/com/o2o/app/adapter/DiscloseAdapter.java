/*
 * Binds UseSelectedBean report records to rows inflated from disclose_yes, reusing recycled rows
 * through a holder kept in the view tag. Type "0" is a text report whose brief is rendered through
 * ExpressionUtil with bracketed expression tokens converted. Type "1" is a voice report that shows
 * a button, and the button opens GetBrokeActivity for that record. Every row also shows its time,
 * shows the picture marker only when a picture address is present, and shows a red dot from the
 * record's status.
 */
package com.o2o.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.bean.UseSelectedBean;
import com.o2o.app.userCenter.GetBrokeActivity;
import com.o2o.app.utils.ExpressionUtil;

import java.util.List;

public class DiscloseAdapter extends BaseAdapter {
	private List<UseSelectedBean> list;
	private Context context;
	private DisplayImageOptions options2 = null;

	public DiscloseAdapter(Context context, List<UseSelectedBean> list) {
		this.context = context;
		this.list = list;
		// Exact scaling, the thtp drawable for an empty or failed image, and caching in memory and
		// on disc.
		options2 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.thtp)
				.showImageOnFail(R.drawable.thtp).cacheInMemory(true)
				.cacheOnDisc(true).build();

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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Myhold mh;
		// A row is inflated and looked up only when no recycled view is passed in; the holder
		// travels with the view through setTag.
		if (view == null) {
			mh = new Myhold();
			view = LayoutInflater.from(context).inflate(
					R.layout.disclose_yes, null);
			mh.tv_time = (TextView) view.findViewById(R.id.tv_time);
			mh.tv_des = (TextView) view.findViewById(R.id.tv_des);
			mh.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			mh.iv_hongdian = (ImageView) view.findViewById(R.id.iv_hongdian);
			mh.rlt_voice = (RelativeLayout) view.findViewById(R.id.rlt_voice);
			mh.btn_voice = (Button) view.findViewById(R.id.btn_voice);
			view.setTag(mh);
		} else {
			mh = (Myhold) view.getTag();
		}
		//区分发起传来的爆料的类型
		   if(list.get(position).getType().equals("0")){
			String brief = list.get(position).getBrief();
			// Matches one bracketed token of ASCII letters, digits, underscores or CJK characters,
			// e.g. "[smile]" matches but "[a b]" does not because of the space.
			String zhengze = "\\[[a-zA-Z0-9\\u4e00-\\u9fa5_]+\\]";
			// If the conversion throws one of these exceptions, the trace is printed and tv_des
			// keeps its earlier text.
			try {
				SpannableString spannableString = ExpressionUtil
						.getExpressionString(context, brief,
								zhengze);

				mh.tv_des.setText(spannableString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			
			mh.rlt_voice.setVisibility(View.GONE);
			mh.tv_des.setVisibility(View.VISIBLE);
				
	}else if(list.get(position).getType().equals("1")){
		
		mh.tv_des.setVisibility(View.GONE);
		mh.rlt_voice.setVisibility(View.VISIBLE);
		// The listener reads list.get(position) when clicked, so it opens the record found at that
		// position at click time.
		mh.btn_voice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
                // GetBrokeActivity receives the record's brokeId under "ID" and a fixed title
                // under "name".
                Intent intent=new Intent(context,GetBrokeActivity.class);
                intent.putExtra("ID", list.get(position).getBrokeId());
                intent.putExtra("name", "爆料信息");
                context.startActivity(intent);
				
			}
		});
		
	}
		
		mh.tv_time.setText(list.get(position).getTime());
		// Only the marker's visibility depends on the picture address; no image is loaded into
		// iv_pic here.
		if (!TextUtils.isEmpty(list.get(position).getPic())) {
			mh.iv_pic.setVisibility(View.VISIBLE);
		} else{
			mh.iv_pic.setVisibility(View.GONE);
		}
		// Both branches set the dot's visibility so a recycled row does not keep the previous
		// record's state.
		if (list.get(position).getStatus()) {
			mh.iv_hongdian.setVisibility(View.VISIBLE);
		} else {
			mh.iv_hongdian.setVisibility(View.GONE);
		}
		return view;
	}

	class Myhold {
		ImageView iv_pic;
		TextView tv_time, tv_des;
		ImageView iv_hongdian;
		RelativeLayout rlt_voice;
		Button btn_voice;

	}
}
