/*
 * Lists ticket activities: each TicketActListBean fills one mine_ticket_list_item row with its
 * name, time, place and count, and the row's map area opens TicketExerciseMapActivity for that
 * place. getView reuses rows through a Myhold tag but attaches a new MapClicker on every call, so
 * a recycled row's click carries the current bean's place data.
 */
package com.o2o.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.bean.TicketActListBean;
import com.o2o.app.ticket.TicketExerciseMapActivity;

import java.util.List;

public class MinTicketAdapter extends BaseAdapter {
	private Context context;
	private List<TicketActListBean> list;

	public MinTicketAdapter(Context context, List<TicketActListBean> list) {
		super();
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Myhold mh = null;
		if (convertView == null) {
			mh = new Myhold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mine_ticket_list_item, null);
			mh.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
			mh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mh.tv_addrs = (TextView) convertView.findViewById(R.id.tv_addrs);
			mh.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			mh.rlt_map = (RelativeLayout)convertView.findViewById(R.id.rlt_map);
			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		TicketActListBean bean = list.get(position);
		if (!TextUtils.isEmpty(bean.getActName())) {
			mh.tv_info.setText(bean.getActName());
		}
		if (!TextUtils.isEmpty(bean.getTime())) {
			mh.tv_time.setText(" 活动时间："+bean.getTime());
		}
		// getActPlace() is dereferenced here and again below, so each bean must carry a place
		// object.
		if (!TextUtils.isEmpty(bean.getActPlace().getPlaceName())) {
			mh.tv_addrs.setText(" 活动地址："+bean.getActPlace().getPlaceName());
		}
		if (!TextUtils.isEmpty(bean.getCount())) {
			// The count is shown with a 张 suffix, so "3" becomes "3张".
			mh.tv_num.setText(bean.getCount() + "张");
		}
		// The place name fills both the title and the address slots of MapClicker, and latitude
		// and longitude are passed as the strings the bean returns.
		mh.rlt_map.setOnClickListener(new MapClicker(bean.getActPlace().getPlaceName(), bean.getActPlace().getLat(), bean
				.getActPlace().getLon(), bean.getActPlace().getPlaceName(),
				bean.getTime(), bean.getActPlace().getTel()));
		return convertView;
	}

	/**
	 * 打开活动地点地图的点击事件监听器
	 * 
	 */
	private class MapClicker implements View.OnClickListener {
		private String storeName;
		private String passLatitude;
		private String passLongitude;
		private String passTickAddress;
		private String passTickTime;
		private String passPhoneNumber;

		public MapClicker(String storeName, String passLatitude,
				String passLongitude, String passTickAddress,
				String passTickTime, String passPhoneNumber) {
			super();
			this.storeName = storeName;
			this.passLatitude = passLatitude;
			this.passLongitude = passLongitude;
			this.passTickAddress = passTickAddress;
			this.passTickTime = passTickTime;
			this.passPhoneNumber = passPhoneNumber;
		}

		@Override
		public void onClick(View arg0) {
			// Builds an explicit intent to TicketExerciseMapActivity and passes the six values
			// captured at bind time as string extras under these keys.
			Intent intentToBaiduMap = new Intent();
			intentToBaiduMap.setClass(context, TicketExerciseMapActivity.class);

			intentToBaiduMap.putExtra("extra_pointname", storeName);
			intentToBaiduMap.putExtra("latitude", passLatitude);
			intentToBaiduMap.putExtra("longitude", passLongitude);
			intentToBaiduMap.putExtra("extra_posttextdec", passTickAddress);
			intentToBaiduMap.putExtra("extra_time", passTickTime);
			intentToBaiduMap.putExtra("extra_tel", passPhoneNumber);

			context.startActivity(intentToBaiduMap);

		}
	}

	/**
	 * Row view cache, filled once when the row is inflated and read back from the tag afterwards.
	 */
	public class Myhold {
		TextView tv_info, tv_time, tv_addrs, tv_num;
		RelativeLayout rlt_map;

	}

}
