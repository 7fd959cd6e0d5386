/*
 * Binds a list of InformationByUserBean messages to mine_message_item rows showing title, content,
 * time, an optional replier name and a red dot driven by getStatus. Content turns gold when the
 * message type is "2" and gray09 otherwise. A type of 1 or more given at construction hides rlt_02
 * in every row, because the value never changes afterwards.
 */
package com.o2o.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.bean.InformationByUserBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

	private Context context;

	private List<InformationByUserBean> list;

	private FoodAdapterListener peculiarListener;

	/**
	 * 需要特殊处理的view集合
	 */
	private ArrayList<Integer> peculiarView;

	/**
	 * type >= 1 时隐藏 rlt_02
	 */
	private int type = 0;

	public MessageListAdapter(Context context, List<InformationByUserBean> list,
			int type) {
		super();
		this.context = context;
		this.list = list;
		this.type = type;
	}

	/**
	 * 设置特殊布局的回调
	 */
	public void setPeculiarListener(FoodAdapterListener apl, Integer... viewID) {
		// Copies the varargs into a new list, so calling with no ids stores an empty list rather
		// than null.
		this.peculiarListener = apl;
		peculiarView = new ArrayList<Integer>(Arrays.asList(viewID));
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
		// The row position doubles as the id, so ids shift when items ahead of a row change.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Myhold mh;
		// Lookups happen once per inflated view and are kept in the Myhold tag. Recycled views
		// read them back from there.
		if (null == convertView) {
			mh = new Myhold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mine_message_item, null);

			mh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			mh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mh.tv_des = (TextView) convertView.findViewById(R.id.tv_des);

			mh.iv_01 = (ImageView) convertView.findViewById(R.id.iv_01);

			mh.rlt_02 = (RelativeLayout) convertView.findViewById(R.id.rlt_02);

			mh.rlt_01 = (RelativeLayout) convertView.findViewById(R.id.rlt_01);

			mh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mh.iv_hongdian01 = (ImageView) convertView
					.findViewById(R.id.iv_hongdian01);

			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		// rlt_02 is only ever hidden, never made visible again. Because type is fixed per adapter,
		// every row of one adapter ends up the same.
		if (type >= 1) {
			mh.rlt_02.setVisibility(View.GONE);
		}
		mh.tv_title.setText(list.get(position).getTitle());
		mh.tv_des.setText(list.get(position).getContent());
		mh.tv_time.setText(list.get(position).getTime());
		// The name shows only when it is non-empty and is not the literal text "null". Otherwise
		// tv_name is hidden so a recycled row drops its old name.
		if (!TextUtils.isEmpty(list.get(position).getReplieName())
				&& list.get(position).getReplieName() != null
				&& !list.get(position).getReplieName().equals("null")) {
			mh.tv_name.setText(list.get(position).getReplieName());
			mh.tv_name.setVisibility(View.VISIBLE);
		} else {
			mh.tv_name.setVisibility(View.GONE);
		}
		// Type "2" colours the content gold. Anything else, including empty, resets it to gray09,
		// which also clears gold left on a recycled row.
		if (!TextUtils.isEmpty(list.get(position).getType())
				&& list.get(position).getType().equals("2")) {
			mh.tv_des.setTextColor(context.getResources().getColor(
					R.color.gold));
		} else {
			mh.tv_des.setTextColor(context.getResources().getColor(
					R.color.gray09));
		}
		// getStatus returns a boolean: true shows iv_hongdian01, false hides it.
		if (list.get(position).getStatus()) {
			mh.iv_hongdian01.setVisibility(View.VISIBLE);
		} else {
			mh.iv_hongdian01.setVisibility(View.GONE);
		}
		return convertView;
	}

	class Myhold {
		TextView tv_title, tv_time, tv_des, tv_name;
		ImageView iv_01;
		ImageView iv_hongdian01;
		RelativeLayout rlt_01, rlt_02;
	}

}
