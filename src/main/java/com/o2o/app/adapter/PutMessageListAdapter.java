/*
 * Lists notice entries (JournalismBean) with publisher name, time, title, brief, an avatar and an
 * optional picture. getView picks one of two row layouts by the display width passed in and caches
 * the row's views in a Myhold. It loads both images through URLs resized by Session: the avatar
 * through ImageLoader with options1 and the picture through ImageManager with options2.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.JournalismBean;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;

import java.util.List;

/**
 * @function 通知适配器
 *
 */
public class PutMessageListAdapter extends BaseAdapter {
	private Context context;
	private List<JournalismBean> list;
	private int mDisplayW;
	private Activity activity;
	

	/**
	 * mDisplayW is fixed here and decides the row layout in getView; the two option sets are built
	 * once and reused for every row.
	 */
	public PutMessageListAdapter(Context context,List<JournalismBean> list,int mDisplayW, Activity _activity) {
		this.context = context;
		this.list = list;
		this.mDisplayW  = mDisplayW;
		this.activity = _activity;
		options1 = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageForEmptyUri(R.drawable.avatar)
		.showImageOnFail(R.drawable.avatar)
		 //设置图片加载或解码过程中发生错误显示的图片       
		.cacheInMemory(true)//设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
		.build();                                   //创建配置
		
		
		// Same settings as options1, but falls back to the thtp drawable instead of the avatar
		// one, for the notice picture.
		options2 = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageForEmptyUri(R.drawable.thtp)
		.showImageOnFail(R.drawable.thtp)
		 //设置图片加载或解码过程中发生错误显示的图片       
		.cacheInMemory(true)//设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
		.build();                                   //创建配置
	}
	/**
	 * Java runs these null initializers before the constructor body, whatever their place in the
	 * source, so the options built there are kept.
	 */
	private DisplayImageOptions options1 = null;
	private DisplayImageOptions options2 = null;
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
		Myhold mh ;
		if(convertView==null){
			mh = new Myhold();
			// Widths of 720 or more use mine_desclose_lly1 and smaller widths use
			// mine_desclose_lly; because mDisplayW never changes, every row gets the same layout.
			if(mDisplayW>=720){
				convertView = LayoutInflater.from(context).inflate(R.layout.mine_desclose_lly1 , null);
			}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.mine_desclose_lly , null);
			}
			mh.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			mh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mh.tv_time02 = (TextView) convertView.findViewById(R.id.tv_time02);
			mh.tv_infotitle = (TextView) convertView.findViewById(R.id.tv_infotitle);
			mh.iv_picinfo = (ImageView) convertView.findViewById(R.id.iv_picinfo);
			mh.iv_touxiang = (ImageView) convertView.findViewById(R.id.iv_touxiang);
			convertView.setTag(mh);
		}else{
			mh = (Myhold) convertView.getTag();
		}
		
		final JournalismBean bean = list.get(position);
		
		mh.tv_name.setText(bean.getPublisherName());
		mh.tv_time02.setText(bean.getTime());
		mh.tv_infotitle.setText(bean.getTitle());
		mh.tv_des.setText(bean.getBrief());
		
		String imageUrl_head = bean.getAvatar();
		// The avatar's requested size comes from its ImageView; an empty URI or a failed load
		// shows the avatar drawable from options1.
		int soWidth_head = Session.getSoWidth(activity, mh.iv_touxiang);
		int soHeight_henad = Session.getSoHeight( mh.iv_touxiang);
		String finalImageUrl = Session.getImageURL(imageUrl_head, soWidth_head, soHeight_henad);
		ImageLoader.getInstance().displayImage(finalImageUrl,mh.iv_touxiang,options1);
		
		// Visibility is set in both branches because a recycled row may come from a notice with a
		// picture; an empty or null pic hides the image.
		if(!TextUtils.isEmpty(bean.getPic())){
			mh.iv_picinfo.setVisibility(View.VISIBLE);
			String imageUrl_pic = bean.getPic();
			int soWidth_pic = Session.getSoWidth(activity, 1);
			int soHeight_pic = Session.getSoHeight(mh.iv_picinfo);
			String finalImageUrlpic = Session.getImageURL(imageUrl_pic, soWidth_pic, soHeight_pic);
			mh.iv_picinfo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LogUtils.D("dev---驿站公告+物业通知-"+finalImageUrlpic);
			ImageManager.load(finalImageUrlpic,mh.iv_picinfo,options2);
		}else{
			mh.iv_picinfo.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the six views found once per inflated row, so a rebind skips findViewById.
	 */
	class Myhold {
		TextView tv_des;
		TextView tv_name;
		TextView tv_time02;
		TextView tv_infotitle;
		ImageView iv_picinfo;
		ImageView iv_touxiang;
	}
}
