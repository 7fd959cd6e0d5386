/*
 * Binds a list of HelpBean entries to mine_help_lly rows showing avatar, publisher name, time,
 * brief, support and comment counts, and a dot marker. getView inflates a row only when no
 * recycled view is offered, keeps its child views in a Myhold on the tag, and then fills each
 * field from the entry at that position. Avatars load through ImageManager with options that fall
 * back to the avatar drawable.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.HelpBean;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.views.CircleImageView;

import java.util.List;

public class HelpAdapter extends BaseAdapter {
	private Context context;
	private List<HelpBean> list;
	private DisplayImageOptions options1 = null;
	private Activity activity;
	public HelpAdapter(Context context,List<HelpBean> list,Activity activity){
		this.context=context;
		this.list=list;
		this.activity=activity;
		
		// No stub image is set; an empty URI and a failed load both show the avatar drawable, and
		// results are cached in memory and on disc.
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Myhold mh = null;
		if (convertView == null) {
			mh = new Myhold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mine_help_lly, null);
			mh.rlt_01 = (RelativeLayout) convertView
					.findViewById(R.id.rlt_01);
			mh.iv_touxiang = (CircleImageView) convertView.findViewById(R.id.iv_touxiang);
			mh.tv_infotitle = (TextView) convertView
					.findViewById(R.id.tv_infotitle);
			mh.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			mh.tv_des = (TextView) convertView
					.findViewById(R.id.tv_des);
			mh.tv_huifu = (TextView) convertView
					.findViewById(R.id.tv_huifu);
			mh.tv_dingnum = (TextView) convertView
					.findViewById(R.id.tv_dingnum);
			mh.iv_hongdian=(ImageView) convertView.findViewById(R.id.iv_hongdian);
			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		
		HelpBean bean=list.get(position);
		
		// The avatar is requested at the size Session reports for the view. With no avatar no load
		// starts, and the row shows the default avatar.
		if (!TextUtils.isEmpty(bean.getAvatar())) {
			// Width and height come from Session for this view, and Session.getImageURL builds the
			// request URL from the path and those two sizes.
			int  width = Session.getSoWidth(activity,mh.iv_touxiang);
			int  height = Session.getSoHeight(mh.iv_touxiang);
			String finalImageUrl = Session.getImageURL(bean.getAvatar(), width, height);
			ImageManager.load(finalImageUrl, mh.iv_touxiang,options1);
		} else {
			// Loading null instead of skipping also replaces any avatar a recycled row still shows
			// from an earlier entry.
			ImageManager.load(null, mh.iv_touxiang, options1);
		}
		
		if(!TextUtils.isEmpty(bean.getPublisherName())){
			mh.tv_infotitle.setText(bean.getPublisherName());
		}else{
			// Shown when the publisher name is null or empty.
			mh.tv_infotitle.setText("匿名");
		}
		// Status is a Boolean; the null check comes first so a null status hides the dot instead
		// of failing on unboxing.
		if(bean.getStatus()!=null&&bean.getStatus()){
			mh.iv_hongdian.setVisibility(View.VISIBLE);
		}else{
			mh.iv_hongdian.setVisibility(View.GONE);
		}
		mh.tv_time.setText(bean.getTime());
		mh.tv_des.setText(bean.getBrief());
		mh.tv_dingnum.setText(bean.getSupports());
		mh.tv_huifu.setText(bean.getComments());
		
		return convertView;
	}

	/**
	 * Holder kept on each row's tag so getView looks up child views only once per inflated row.
	 */
	class Myhold {
		RelativeLayout rlt_01;
		CircleImageView iv_touxiang;
		TextView tv_infotitle, tv_time,tv_des,tv_huifu,tv_dingnum;
		ImageView iv_hongdian;
	}

}
