/*
 * Binds JournalismBean items to list rows, filling title, time, publisher name and brief for each
 * position. Each row's views are looked up once on inflation and kept in a Myhold tag, so recycled
 * rows are only refilled.
 */
package com.o2o.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.bean.JournalismBean;

import java.util.List;

public class WuyeNotiAdapter extends BaseAdapter {
	
	private Context context;
	private List<JournalismBean> list;
	
	public WuyeNotiAdapter(Context context,List<JournalismBean> list){
		super();
		this.context=context;
		this.list=list;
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
	public View getView( int position, View convertView, ViewGroup parent) {
		Myhold mh=null;
		if(convertView==null){
			mh=new Myhold();
			convertView=LayoutInflater.from(context).inflate(R.layout.wuye_noti_item,null);
			mh.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
			mh.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
			mh.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			mh.tv_des=(TextView)convertView.findViewById(R.id.tv_des);
			
			convertView.setTag(mh);
		}else{
			mh=(Myhold) convertView.getTag();
		}
		
		// Every bound field is overwritten on each call, so a recycled row carries nothing over
		// from its previous item.
		JournalismBean bean=list.get(position);
		mh.tv_title.setText(bean.getTitle());
		mh.tv_time.setText(bean.getTime());
		mh.tv_name.setText(bean.getPublisherName());
		mh.tv_des.setText(bean.getBrief());
		return convertView;
	}
	
	class Myhold{
		private TextView tv_title,tv_time,tv_name,tv_des;
	}

}
