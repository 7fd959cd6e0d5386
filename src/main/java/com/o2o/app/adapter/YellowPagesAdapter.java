/*
 * Shows a list of CommonTelPhone entries as name-and-number rows, choosing a wide or narrow row
 * layout from the screen width when a row is first inflated. Each row's title, phone and
 * background views are cached in a DataWrapper tag. The background is chosen by the row's place in
 * the list so the rows form one block.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.CommonTelPhone;
import com.o2o.app.utils.LogUtils;

import java.util.ArrayList;

/**
 * 黄页列表适配器
 */
public class YellowPagesAdapter extends BaseAdapter {

	private Context mContext;

	public Session mSession;
	public LayoutInflater mInflater;
	private Activity activity;

	private ArrayList<CommonTelPhone> mDataSource;

	public YellowPagesAdapter(Context context, Activity activity,ArrayList<CommonTelPhone> data, LayoutInflater inflater, Session session) {
		if (data == null)
			mDataSource = new ArrayList<CommonTelPhone>();
		else
			mDataSource = data;
		mContext = context;
		this.activity = activity;
		mDataSource = data;
		mInflater = inflater;
		mSession = session;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// getCount and getItem guard against a null list, and getItem also against a position at
		// or past the end, returning 0 and null respectively.
		return mDataSource == null ? 0 : mDataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return (mDataSource == null || position >= getCount()) ? null : mDataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView itemTitle, itemPhone;
		RelativeLayout rlt_01;

		if (convertView == null) {

			// The width check runs only when inflating, so a recycled row keeps whichever layout
			// it was created with.
			if (LogUtils.getScreenWidth(activity)>720) {
				convertView = mInflater.inflate(R.layout.common_phone, null);
			}else{
				convertView = mInflater.inflate(R.layout.common_phonesmall, null);
			}

			itemTitle = (TextView) convertView.findViewById(R.id.tv_name);
			itemPhone = (TextView) convertView.findViewById(R.id.tv_phone);
			rlt_01 = (RelativeLayout) convertView.findViewById(R.id.rlt_01);
			

			convertView.setTag(new DataWrapper(itemTitle, itemPhone,rlt_01));
		} else {
			DataWrapper wrapper = (DataWrapper) convertView.getTag();

			itemTitle = wrapper.itemTitle;
			itemPhone = wrapper.itemPhone;
			rlt_01 = wrapper.rlt_01;
			
		}
		
		// The first of several rows gets lbbj_top, middle rows get lbbj_zhong, the last gets
		// lbbj_xia, and a single-item list gets bj_big; with two items, 0 is top and 1 is bottom.
		if (mDataSource.size() - 1 != position&& position != 0) {
			rlt_01.setBackgroundResource(R.drawable.lbbj_zhong);
		} else if (mDataSource.size() - 1 == position && position != 0) {
			rlt_01.setBackgroundResource(R.drawable.lbbj_xia);
		} else if (position == 0 && mDataSource.size() - 1 == position) {
			rlt_01.setBackgroundResource(R.drawable.bj_big);
		} else if (position == 0) {
			rlt_01.setBackgroundResource(R.drawable.lbbj_top);
		}
		

		CommonTelPhone commonTelPhone = mDataSource.get(position);
		String title = commonTelPhone.getTeleFunctionName();
		String phoneNumber = commonTelPhone.getTelePhoneNum();

		// An empty or null name or number leaves that TextView's current text as it is.
		if (!TextUtils.isEmpty(title)) {
			itemTitle.setText(title);
		}
		if (!TextUtils.isEmpty(phoneNumber)) {
			itemPhone.setText(phoneNumber);
		}

		return convertView;
	}

	/**
	 * Wrapper class as a speed bump to avoid excessive inflater usage
	 */
	private class DataWrapper {
		public TextView itemTitle;
		public TextView itemPhone;
		public RelativeLayout rlt_01;

		public DataWrapper(TextView title, TextView phone,RelativeLayout rlt_01) {
			itemTitle = title;
			itemPhone = phone;
			this.rlt_01 = rlt_01;
		}
	}
}
