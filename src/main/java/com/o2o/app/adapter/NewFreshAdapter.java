/*
 * Binds CommunityNewFreshBean items to list rows. Each row has a cover image, a title and a time,
 * and then, depending on its type, either a publisher block or a tag label, plus an optional
 * quotation panel. At construction and in updateItem, the IDs of the beans returned by
 * Session.getAllNews are copied into newsIds, and getView colours the title and quotation
 * differently for rows whose ID is in that list. Images are sized from their target views through
 * Session before ImageManager loads them. Recycled rows are reused through a Myhold tag.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.CommunityNewFreshBean;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NewFreshAdapter extends BaseAdapter {

		private DisplayImageOptions optionsNewsImage = null;
		private DisplayImageOptions optionsHeadImage = null;
		private Context context;
        private Activity activity;
		private ArrayList<CommunityNewFreshBean> mDataResources;
		private Session mSession;
		/**
		 * Holds IDs copied from mSession.getAllNews(); getView picks the text colours by checking
		 * whether a row's ID is in this list, which is a linear contains scan.
		 */
		private ArrayList<String> newsIds;
		private Animation animation1;
		
		public NewFreshAdapter() {
			super();
		}

		public NewFreshAdapter(Context context,
				Activity activity,
				ArrayList<CommunityNewFreshBean> mDataResources) {
			super();
			this.context = context;
			this.activity=activity;
			this.mDataResources = mDataResources;
		    // Session.get(context) supplies the stored news that newsIds is built from.
		    mSession=Session.get(context);
			optionsNewsImage = new DisplayImageOptions.Builder()
					.imageScaleType(ImageScaleType.EXACTLY)
					.showStubImage(R.drawable.thtp)
					.showImageForEmptyUri(R.drawable.thtp)
					.showImageOnFail(R.drawable.thtp)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
					.cacheOnDisc(true).build();
			optionsHeadImage = new DisplayImageOptions.Builder()
					.imageScaleType(ImageScaleType.EXACTLY)
					.showStubImage(R.drawable.avatar)
					.showImageForEmptyUri(R.drawable.avatar)
					.showImageOnFail(R.drawable.avatar)
					.cacheInMemory(true)
					.cacheOnDisc(true).build();
			animation1 =AnimationUtils.loadAnimation(context, R.anim.score_business_query_enter);
			 
			// newsIds is filled here so that the first getView already has it; updateItem repeats
			// the same steps later.
			List<CommunityNewFreshBean> results = mSession.getAllNews(); 
			  newsIds = new ArrayList<String>();
			  for (CommunityNewFreshBean newsfreshbean : results) {
					String currid = newsfreshbean.getID();
					newsIds.add(currid);
				}
		}

		/**
		 * Rebuilds newsIds from the session and rebinds only when at least one ID is found; if the
		 * session returns no news, rows keep their current colours until the next refresh.
		 */
		public void updateItem() {
			List<CommunityNewFreshBean> results = mSession.getAllNews(); 
			  newsIds = new ArrayList<String>();
			  for (CommunityNewFreshBean newsfreshbean : results) {
					String currid = newsfreshbean.getID();
					newsIds.add(currid);
				}
			  if (!newsIds.isEmpty()) {
				  notifyDataSetChanged();
			}
			  
		}
		
		/**
		 * Stores the given list by reference and rebinds; newsIds is not refreshed here.
		 */
		public  void setList(ArrayList<CommunityNewFreshBean> list) {
			mDataResources = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mDataResources.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataResources.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			Myhold mh = null;
			// Child views are looked up only for a newly inflated row; reused rows get them from
			// the tag.
			if (view == null) {
				mh =new Myhold();
				view = LayoutInflater.from(context).inflate(
						R.layout.new_fresh_adapter, null);
				mh.iv_pic=(CircleImageView) view.findViewById(R.id.iv_pic);
				mh.tv_name=(TextView) view.findViewById(R.id.tv_name);
				mh.imageViewcontent=(ImageView) view.findViewById(R.id.imageViewcontent);
				mh.tv_des=(TextView) view.findViewById(R.id.tv_des);
				mh.tv_time=(TextView) view.findViewById(R.id.tv_time);
				mh.tv_tag=(TextView) view.findViewById(R.id.tv_tag);				
				mh.tv_xbcontent=(TextView) view.findViewById(R.id.tv_xbcontent);
				mh.layoutjiZheYulu=(RelativeLayout) view.findViewById(R.id.layoutjiZheYulu);
				mh.llt_01=(LinearLayout) view.findViewById(R.id.llt_01);
				view.setTag(mh);
			} else {
				mh = (Myhold) view.getTag();
			}

			CommunityNewFreshBean bean = mDataResources.get(position);

			//所有资讯图片
			String imagePic=bean.getPic();
			// The cover image is loaded for every row whatever its type; optionsNewsImage sets
			// thtp as the image for an empty URI.
			method_loadNewsImage(mh.imageViewcontent, imagePic);
			String markSingleID=bean.getID();

			
			if (!TextUtils.isEmpty(bean.getTitle())) {
				
				// When the title is non-empty, an ID found in newsIds gives both the title and the
				// quotation newsselectcolor, and otherwise the title gets gray13 and the quotation
				// gray34.
				if (newsIds.contains(markSingleID)) {
					int colorSelect = context.getResources().getColor(
							R.color.newsselectcolor);
					mh.tv_des.setTextColor(colorSelect);
					mh.tv_xbcontent.setTextColor(colorSelect);
					LogUtils.D("alice--newsIds.contains(markSingleID)");
				} else {
					int colorNomal = context.getResources().getColor(R.color.gray13);
					mh.tv_des.setTextColor(colorNomal);
					int colorXiaobian = context.getResources().getColor(R.color.gray34);
					mh.tv_xbcontent.setTextColor(colorXiaobian);
				}
				mh.tv_des.setText(bean.getTitle());
			}
			if ( !TextUtils.isEmpty(bean.getTime())) {
				mh.tv_time.setText(bean.getTime());
			}
			
			// 解析作者的数据
			if (bean.getType().equals("1")) {//居者有话说
				// Type "1" shows the publisher block with its avatar and name plus a fixed tag;
				// getType must be non-null, because equals is called on it.
				mh.llt_01.setVisibility(View.VISIBLE);
			if ( !TextUtils.isEmpty(bean.getAvatar())) {				
				String imageUrl=bean.getAvatar();
				int soWidth_pulisher=Session.getSoWidth(activity, mh.iv_pic);
	  		    int soHeight_pulisher=Session.getSoHeight(mh.iv_pic);			  
				String finalImageUrl=Session.getImageURL(imageUrl, soWidth_pulisher, soHeight_pulisher);
				ImageManager.load(finalImageUrl, mh.iv_pic, optionsHeadImage);	
				
			} else {
				// A null URI, with optionsHeadImage using the avatar drawable for empty URIs,
				// replaces any avatar left from the recycled row.
				ImageManager.load(null, mh.iv_pic, optionsHeadImage);
			}
			if ( !TextUtils.isEmpty(bean.getPublisherName())) {
				mh.tv_name.setText(bean.getPublisherName());
			}
				
			// For type "1" the tag is always shown, on the new_tag2 background.
			mh.tv_tag.setVisibility(View.VISIBLE);
			mh.tv_tag.setBackgroundResource(R.drawable.new_tag2);
			mh.tv_tag.setText("热心居民");
			
			// The quotation panel is shown only when there is quotation text, the same rule as in
			// the type "0" branch.
			if (!TextUtils.isEmpty(bean.getQuotations())) {
				mh.layoutjiZheYulu.setVisibility(View.VISIBLE);	
				mh.tv_xbcontent.setText(bean.getQuotations());
			} else {
				mh.layoutjiZheYulu.setVisibility(View.GONE);
			}
			} else if (bean.getType().equals("0")) {//资讯
				// Type "0" hides the publisher block and picks the tag from getMold.
				mh.llt_01.setVisibility(View.GONE);
				// Mold is checked for "0" through "3". An empty or other mold hides tv_tag.
				if ( !TextUtils.isEmpty(bean.getMold()) && bean.getMold().equals("0")){
					
					mh.tv_tag.setVisibility(View.GONE);
					
				} else if ( !TextUtils.isEmpty(bean.getMold()) && bean.getMold().equals("1")) {//推广
					mh.tv_tag.setVisibility(View.VISIBLE);
					mh.tv_tag.setBackgroundResource(R.drawable.new_tag2);
					mh.tv_tag.setText("推广");	
					mh.tv_tag.setTextColor(context.getResources().getColor(R.color.new_color_04));
					
				} else if ( !TextUtils.isEmpty(bean.getMold()) && bean.getMold().equals("2")) {//物业
					mh.tv_tag.setVisibility(View.VISIBLE);
					mh.tv_tag.setBackgroundResource(R.drawable.new_tag2);
					mh.tv_tag.setText("物业");
					mh.tv_tag.setTextColor(context.getResources().getColor(R.color.new_color_04));
					
				} else if ( !TextUtils.isEmpty(bean.getMold()) && bean.getMold().equals("3")){//推荐
					mh.tv_tag.setVisibility(View.VISIBLE);
					mh.tv_tag.setBackgroundResource(R.drawable.new_tag1);
					mh.tv_tag.setText("推荐");
					mh.tv_tag.setTextColor(context.getResources().getColor(R.color.white));
				} else {
					mh.tv_tag.setVisibility(View.GONE);
				}				
				if (!TextUtils.isEmpty(bean.getQuotations())) {
					mh.layoutjiZheYulu.setVisibility(View.VISIBLE);	
					mh.tv_xbcontent.setText(bean.getQuotations());
				} else {
					mh.layoutjiZheYulu.setVisibility(View.GONE);
				}
			}
			
			return view;
		}
		/**
		 * Adds Session.ONE_BAIPX to the measured width and height, centre-crops, and loads the
		 * sized URL with the cover-image options.
		 */
		private void method_loadNewsImage(ImageView imageViewcontent,
				String imagePic) {
			//拉伸图片以适配控件
			int  soWidth = Session.getSoWidth(activity, imageViewcontent) + Session.ONE_BAIPX;
            int  soHeight = Session.getSoHeight(imageViewcontent) + Session.ONE_BAIPX;
            imageViewcontent.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String finalImageUrl=Session.getImageURL(imagePic, soWidth, soHeight);
			ImageManager.load(finalImageUrl, imageViewcontent, optionsNewsImage);
		}
		
		/**
		 * Holds one row's child views; it is created once per inflated row and read back from the
		 * view tag when the row is reused.
		 */
		public class Myhold {
			private TextView tv_des, tv_time,tv_xbcontent,tv_tag, tv_name;
			private ImageView imageViewcontent;
			private CircleImageView iv_pic;
			private LinearLayout llt_01;
			private RelativeLayout layoutjiZheYulu ;
		}
}
