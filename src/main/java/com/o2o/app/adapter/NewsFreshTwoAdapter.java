/*
 * Binds a list of NewsFreshBean items to rows of the newsfreshitemtwo layout. Each row shows
 * either a native ad or a news item. getView inflates a row once, keeps its views in a DataWrapper
 * set as the row's tag, and pulls them back out when the row is reused. Because rows are reused,
 * each branch must reset every view the other branch may have changed. An item carrying ad info
 * blanks the text fields and shows the ad image. Other items hide the ad image and fill in the
 * title, counters, time and an image URL sized through Session.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.o2o.app.bean.NewsFreshBean;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.valledor.app.mg.natives.MgNativeAdInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新鲜资讯 样式二的适配器
 */
public class NewsFreshTwoAdapter extends BaseAdapter{
	private Context context;
	private Activity activity;
	/**
	 * List shared by reference with the caller. getCount and getView read it directly, and setList
	 * only swaps the reference, so rows change only after notifyDataSetChanged is called.
	 */
	private ArrayList<NewsFreshBean> mDataResources;
	/**
	 * Built once in the constructor. thtp is shown while loading, for an empty URI and on failure.
	 * RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, and images are cached in
	 * memory and on disk.
	 */
	private DisplayImageOptions options = null;
	private int selectIndex=-1;
	private Session session;
	/**
	 * Titles whose item ID is in this list are drawn in newsselectcolor. While it is null, every
	 * news title uses newstitlecolor.
	 */
	private ArrayList<String> newsIds;
	
	public NewsFreshTwoAdapter(Context _context,Activity _activity,ArrayList<NewsFreshBean> _mDataResources)
	{
		context=_context;
		activity=_activity;
		mDataResources=_mDataResources;
		session=Session.get(_context);
		
		options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.showStubImage(R.drawable.thtp)
		.showImageForEmptyUri(R.drawable.thtp)
		.showImageOnFail(R.drawable.thtp)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.cacheOnDisc(true).build();	
	}
	
	@Override
	public int getCount() {
		return mDataResources.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mDataResources.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	
	/**
	 * 设置最新的数据源
	 * @param list
	 */
	public void setList(ArrayList<NewsFreshBean> list){
		mDataResources=list;
	}
	
	/**
	 * 设置标记值
	 * @param indexposition
	 */
	public void setSelectIndex(int indexposition){
		selectIndex=indexposition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		TextView textViewTitle;
		ImageView imageViewContent;
		TextView textViewComment;
		RelativeLayout layoutRoundImage;
		TextView textViewZans;
		TextView textViewShares;
		TextView textViewTime;
		ImageView iv_guanggao ; //广告

		DataWrapper datawrapper;
		// First use of a row: inflate it and look up each child once, then store them in the tag
		// so later binds skip findViewById.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.newsfreshitemtwo, null);
			textViewTitle=(TextView)convertView.findViewById(R.id.textViewTitle);
			imageViewContent=(ImageView)convertView.findViewById(R.id.imageViewcontent);
			textViewComment=(TextView)convertView.findViewById(R.id.comment);
			layoutRoundImage=(RelativeLayout)convertView.findViewById(R.id.layoutRoundImage);
			textViewZans=(TextView)convertView.findViewById(R.id.textViewZans);
			textViewShares=(TextView)convertView.findViewById(R.id.textViewShares);
			textViewTime=(TextView)convertView.findViewById(R.id.time);
			iv_guanggao=(ImageView)convertView.findViewById(R.id.iv_guanggao);
			datawrapper=new DataWrapper(textViewTitle,textViewComment,textViewZans,
					textViewShares,layoutRoundImage,textViewTime,imageViewContent,iv_guanggao);
			convertView.setTag(datawrapper);
		}else{			
			 // The tag is the DataWrapper stored at inflation, so a reused row gets its views back
			 // without another lookup.
			 datawrapper= (DataWrapper)convertView.getTag();
			 textViewTitle = datawrapper.textViewTitle;
			 imageViewContent = datawrapper.imageViewcontent;
			 textViewComment = datawrapper.textViewComment;
			 textViewZans = datawrapper.textViewZans;
			 textViewShares=datawrapper.textViewShares;
			 layoutRoundImage=datawrapper.layoutRoundImage;
			 textViewTime=datawrapper.textViewTime;
			 iv_guanggao=datawrapper.iv_guanggao;
		}
		
		textViewTitle.getPaint();
		
		NewsFreshBean newsFresh=mDataResources.get(position);
		MgNativeAdInfo adInfo = newsFresh.getAdInfo() ;
			
		
		if(adInfo!=null){
			iv_guanggao.setVisibility(View.VISIBLE);
			// Texts are cleared because a reused row may still show a previous news item.
			textViewTitle.setText("");
			textViewComment.setText("");
			textViewZans.setText("");
			textViewShares.setText("");
			textViewTime.setText("");
			// A null URL is passed so the content image does not keep an earlier news picture.
			// These options name thtp as the image for an empty URI.
			ImageManager.load(null, imageViewContent, options);
			String finalImageUrl= null ;
			// If getContent throws, or the map has no "image_url" key (get returns null and
			// toString throws), the exception is printed and finalImageUrl stays null. The ad
			// image then falls back to the options' empty-URI placeholder.
			try {
				HashMap<String, Object> info=adInfo.getContent();
				try {
					finalImageUrl = info.get("image_url").toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			ImageManager.load(finalImageUrl, iv_guanggao, options);
			// The whole row is handed to the ad as its view. The cast relies on the root of
			// newsfreshitemtwo being a ViewGroup.
			adInfo.attachAdView((ViewGroup)convertView);
			
		}else{
			// The ad image is hidden because a reused row may come from an ad item that made it
			// visible.
			iv_guanggao.setVisibility(View.GONE);
			
			String markSingleID=newsFresh.getID();
			// Both branches set a color, so a reused row never keeps the title color of the item
			// it showed before.
			if(newsIds!=null&&newsIds.contains(markSingleID)){
				int selectcolor= context.getResources().getColor(R.color.newsselectcolor);
				textViewTitle.setTextColor(selectcolor);
			}else{
				int color=context.getResources().getColor(R.color.newstitlecolor);
				textViewTitle.setTextColor(color);
			}
			
			String imagePic=newsFresh.getPic();
			String title=newsFresh.getTitle();
			String comment=newsFresh.getComments();
			String zans=newsFresh.getSupports();
			String shares=newsFresh.getShares();
			String time=newsFresh.getTime();
			String type=newsFresh.getType();
			
			LogUtils.D("devlog-type="+type);
			
			//图片加载
			imageViewContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Each size computed by Session for this view is increased by Session.ONE_BAIPX, and
			// the pair goes to getImageURL to build the address requested for the picture.
			int width=Session.getSoWidth(activity, imageViewContent)+Session.ONE_BAIPX;
			int height=Session.getSoHeight(imageViewContent)+Session.ONE_BAIPX;
			imageViewContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String finalImageUrl=Session.getImageURL(imagePic, width, height);
			LogUtils.D("devlog--新闻列表finalImageUrl="+finalImageUrl);
			ImageManager.load(finalImageUrl, imageViewContent, options);
			
			//其他设置
			textViewTitle.setText(title);
			textViewComment.setText(comment);
			textViewZans.setText(zans);
			textViewShares.setText(shares);
			textViewTime.setText(time);
			
			// For type "1", layoutRoundImage is shown. For "0", null or any other value it is
			// hidden, and TextUtils.equals handles null without throwing.
			if(TextUtils.equals("0", type)){
				layoutRoundImage.setVisibility(View.GONE);
			}else if(TextUtils.equals("1", type)){
				layoutRoundImage.setVisibility(View.VISIBLE);
			}else{
				layoutRoundImage.setVisibility(View.GONE);
			}
			
			
		}
		
		return convertView;
	}
	
	
	
	
	//数据包装类
	public class DataWrapper{
		public  TextView textViewTitle;
		public  TextView textViewComment;
		public  TextView textViewZans;
		public  TextView textViewShares;
		public RelativeLayout layoutRoundImage;
		public  TextView textViewTime;
		public  ImageView imageViewcontent;
		public  ImageView iv_guanggao;
		
		public DataWrapper(TextView textViewTitle,TextView textViewComment,
				TextView textViewZans,TextView textViewShares,RelativeLayout layoutRoundImage,
				TextView textViewTime,ImageView imageViewcontent,ImageView iv_guanggao)
		{
			this.textViewTitle=textViewTitle;
			this.textViewComment=textViewComment;
			this.textViewZans=textViewZans;
			this.textViewShares=textViewShares;
			this.layoutRoundImage=layoutRoundImage;
			this.textViewTime=textViewTime;
			this.imageViewcontent=imageViewcontent;
			this.iv_guanggao=iv_guanggao;
		}
		
	}

}
