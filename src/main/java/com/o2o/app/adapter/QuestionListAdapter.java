/*
 * Backs a list of QuestionBean rows with the question_list_item layout, reusing each row's views
 * through a holder kept in the view's tag. Tapping a row's info area toggles its description
 * between a collapsed and an expanded state, swapping the arrow drawable and showing or hiding the
 * rlt_02 block.
 */
package com.o2o.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.bean.QuestionBean;

import java.util.List;

public class QuestionListAdapter extends BaseAdapter {
	private List<QuestionBean> list;
	private Context context;

	public QuestionListAdapter(Context context, List<QuestionBean> list) {
		this.context = context;
		this.list = list;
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
		// Every row reports id 0, so ids can't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 用于绑定title、content的变量
		Myhold mh = null;
		if (convertView == null) {
			mh = new Myhold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.question_list_item, null);
			mh.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			mh.tv_02 = (TextView) convertView.findViewById(R.id.tv_02);
			mh.tv_01 = (TextView) convertView.findViewById(R.id.tv_01);
			mh.tv_03 = (TextView) convertView.findViewById(R.id.tv_03);
			mh.rlt_02 = (RelativeLayout) convertView.findViewById(R.id.rlt_02);
			mh.rlt_03 = (RelativeLayout) convertView.findViewById(R.id.rlt_03);
			mh.rlt_info = (RelativeLayout) convertView.findViewById(R.id.rlt_info);
			mh.iv_01= (ImageView) convertView.findViewById(R.id.iv_01);
			convertView.setTag(mh);

		} else {
			mh = (Myhold) convertView.getTag();
		}

		// The arrow view rides on the info area's tag, so the click handler gets it back from the
		// clicked view without holding a position.
		mh.rlt_info.setTag(mh.iv_01);
		// mh is reassigned above, so the anonymous listener needs this final copy to capture it.
		final Myhold myhold=mh;
		mh.rlt_info.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				ImageView layout = (ImageView) v.getTag();
				myhold.tv_des = (TextView) v.findViewById(R.id.tv_des);
				// A limit of 4 lines marks the expanded state, which collapses to 2 lines with the
				// xia arrow and rlt_02 hidden; any other limit expands to 4 lines with the shang
				// arrow and rlt_02 shown. getMaxLines exists from API level 16, which the NewApi
				// suppression covers.
				if(myhold.tv_des.getMaxLines()==4){
					layout.setBackgroundResource(R.drawable.xia);
					myhold.tv_des.setMaxLines(2);
					myhold.rlt_02.setVisibility(View.GONE);
				}else{
					layout.setBackgroundResource(R.drawable.shang);
					myhold.tv_des.setMaxLines(4);
					myhold.rlt_02.setVisibility(View.VISIBLE);
				}
			}
		});

		mh.rlt_03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		return convertView;
	}
	class Myhold {
		TextView tv_des;
		TextView tv_02;
		TextView tv_01;
		TextView tv_03;
		ImageView iv_01;
		RelativeLayout rlt_02;
		RelativeLayout rlt_03;
		RelativeLayout rlt_info;


	}
}
