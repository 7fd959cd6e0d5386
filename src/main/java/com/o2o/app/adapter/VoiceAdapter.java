/*
 * Lists VoiceBean items with the voice_item layout, showing each item's time in tv_01 and reusing
 * row views through a holder kept in the view's tag.
 */
package com.o2o.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.bean.VoiceBean;

import java.util.List;

public class VoiceAdapter extends BaseAdapter {
	private List<VoiceBean> list;
	private Context context;

	public VoiceAdapter(Context context, List<VoiceBean> list) {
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
		// Returns 0 for every row, so ids don't distinguish items.
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 用于绑定title、content的变量
		Myhold mh = null;
		if (convertView == null) {
			mh = new Myhold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.voice_item, null);
			mh.tv_01 = (TextView) convertView.findViewById(R.id.tv_01);
			convertView.setTag(mh);

		} else {
			mh = (Myhold) convertView.getTag();
		}
		// Set on every bind, recycled rows included, so a reused view never keeps an older item's
		// time.
		mh.tv_01.setText(list.get(position).getTime());

		return convertView;
	}
	class Myhold {
		TextView tv_01;
	}
}
