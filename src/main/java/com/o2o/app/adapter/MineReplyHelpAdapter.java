/*
 * Lists help posts with their replies: each MineReplyHelpBean fills one mine_help_item row with an
 * avatar, a name, a time, the content and, when present, a reply block. Views are looked up when a
 * row is first inflated and reused through a Myhold tag. Avatars load through ImageManager with
 * optionsHeadImage, from a URL that Session builds from the avatar and the image view's size.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.MineReplyHelpBean;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.views.CircleImageView;

import java.util.List;

public class MineReplyHelpAdapter extends BaseAdapter {
	private Context context;
	private List<MineReplyHelpBean> list;
	/**
	 * Scales to the exact view size, shows the avatar drawable for an empty URI or on failure, and
	 * caches in memory and on disk. Unlike the message wall options, it sets no image to show
	 * while loading.
	 */
	private DisplayImageOptions optionsHeadImage;//网络加载图片选项
	private Activity activity;
	
	public MineReplyHelpAdapter(Context context, List<MineReplyHelpBean> list,Activity _activity) {
		super();
		this.context = context;
		this.list = list;
		//头图
		this.activity =_activity;
		optionsHeadImage = new DisplayImageOptions.Builder()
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myhold mh = null;
		if (convertView == null) {
			mh = new Myhold();
			convertView = LayoutInflater.from(context).inflate(R.layout.mine_help_item, null);
			mh.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			mh.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
			mh.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
			mh.tv_reply_content = (TextView)convertView.findViewById(R.id.tv_reply_content);
			mh.layoutjiZheYulu = (RelativeLayout)convertView.findViewById(R.id.layoutjiZheYulu);
			mh.iv_headpic = (CircleImageView)convertView.findViewById(R.id.iv_headpic);
			convertView.setTag(mh);
		}else {
			mh = (Myhold)convertView.getTag();
		}
		MineReplyHelpBean bean = list.get(position);
		// A load happens only for a non-empty avatar. The URL comes from Session.getImageURL,
		// using the width and height that Session reports for the view.
		if(!TextUtils.isEmpty(bean.getAvatar())){
			String imageUrl_pic = bean.getAvatar();

			int soWidth_pic = Session.getSoWidth(activity, mh.iv_headpic);
			int soHeight_pic = Session.getSoHeight(mh.iv_headpic);
			
			final String finalImageUrl = Session.getImageURL(imageUrl_pic, soWidth_pic, soHeight_pic);
			
			ImageManager.load(finalImageUrl, mh.iv_headpic, optionsHeadImage);
		}
		if(!TextUtils.isEmpty(bean.getName())){
			mh.tv_name.setText(bean.getName());
		}
		if(!TextUtils.isEmpty(bean.getCreateTime())){
			mh.tv_time.setText(bean.getCreateTime());
		}
		if(!TextUtils.isEmpty(bean.getCreateTime())){
			mh.tv_time.setText(bean.getCreateTime());
		}
		if(!TextUtils.isEmpty(bean.getContent())){
			mh.tv_content.setText(bean.getContent());
		}
		// The reply block is visible only when the reply text is non-empty and is set GONE
		// otherwise, so a recycled row does not keep a previous item's reply block showing.
		if(!TextUtils.isEmpty(bean.getReplyConent())){
			mh.tv_reply_content.setText(bean.getReplyConent());
			mh.layoutjiZheYulu.setVisibility(View.VISIBLE);
		}else{
			mh.layoutjiZheYulu.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * View cache stored as the row's tag.
	 */
	class Myhold {
		private CircleImageView iv_headpic;
		private TextView tv_name,tv_time,tv_content,tv_reply_content;
		private RelativeLayout layoutjiZheYulu;
		
	}

}
