/*
 * Binds HomeHelp entries to new_talk_item rows showing avatar, nickname, time, brief, and comment
 * and like counts. Rows are inflated only when no recycled view is offered, and their child views
 * are kept in a Myhold on the tag. Avatar paths go straight to ImageManager, without resizing
 * through Session.
 */
package com.o2o.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.bean.HomeHelp;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.views.CircleImageView;

import java.util.List;

public class HomeNewAdapter extends BaseAdapter {
	private Context context;
	private List<HomeHelp> list;
	private DisplayImageOptions options1 = null;
	
	public HomeNewAdapter(Context context,List<HomeHelp> list, int mDisplayW) {
		this.context=context;
		this.list=list;
		
		// An empty URI and a failed load both show the avatar drawable; results are cached in
		// memory and on disc.
		options1 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myhold mh = null;
		if (convertView == null) {
			mh = new Myhold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.new_talk_item, null);
			mh.iv_touxiang = (CircleImageView) convertView.findViewById(R.id.iv_touxiang);
			mh.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			mh.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
			mh.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
			mh.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			mh.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		
		HomeHelp bean=list.get(position);
		
		// With no avatar no load starts, so the image view is left as it is.
		if (!TextUtils.isEmpty(bean.getAvatar())) {
			ImageManager.load(bean.getAvatar(), mh.iv_touxiang,options1);
		}
		
		if(!TextUtils.isEmpty(bean.getPublisherName())){
			mh.tv_nickname.setText(bean.getPublisherName());
		}else{
			// Shown when the publisher name is null or empty.
			mh.tv_nickname.setText("匿名");
		}
		mh.tv_data.setText(bean.getTime());
		mh.tv_info.setText(bean.getBrief());
		// Joining with a space makes the argument a String whatever getSupports returns, so
		// setText shows it as text; a null count shows as " null".
		mh.tv_zan.setText(" "+bean.getSupports());
		mh.tv_comment.setText(" "+bean.getComments());
		
		
		return convertView;
	}

	/**
	 * Holder kept on each row's tag so child views are looked up once per inflated row.
	 */
	class Myhold {
		CircleImageView iv_touxiang;
		TextView tv_nickname, tv_data,tv_info,tv_comment,tv_zan;
	
	}

}
