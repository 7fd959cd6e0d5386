/*
 * Binds CommunityComplaintBean items to list rows. Each row shows a publisher avatar, name,
 * estate, either a time or a type label, a brief run through SmileyParser2, and up to three
 * picture thumbnails. getView reuses recycled rows through a Myhold tag, sets every field from the
 * current bean, and rebuilds the thumbnail strip on each call. Avatar and thumbnail URLs are sized
 * from their target views through Session before ImageManager loads them with one of two option
 * sets built in the constructor. Tapping a thumbnail starts ImagePagerOneActivity with all of the
 * item's picture URLs and the tapped index.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.CommunityComplaintBean;
import com.o2o.app.newsfresh.SmileyParser2;
import com.o2o.app.pagersceoller.ImagePagerOneActivity;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.listener.ItemClickListener;
import com.o2o.app.views.CircleImageView;

import java.util.ArrayList;

public class NewBaoLiaoAdapter extends BaseAdapter {
	private DisplayImageOptions optionsComplaintImage = null;
	private DisplayImageOptions optionsHeadImage = null;
	private Context context;
	private Activity activity;
	private ArrayList<CommunityComplaintBean> mDataResources;
    private ItemClickListener _itemClickListener;	
	/**
	 * The no-argument constructor sets no fields, so the list, context, activity and both option
	 * sets stay null; rows can only be built after the three-argument constructor.
	 */
	public NewBaoLiaoAdapter() {
		super();
	}

	/**
	 * Takes both a Context, used for inflating and for the smiley parser, and an Activity, used
	 * for view sizing and for starting the image viewer.
	 */
	public NewBaoLiaoAdapter(Context context,
			Activity activity,
			ArrayList<CommunityComplaintBean> mDataResources) {
		super();
		this.context = context;
		this.activity = activity;		
		this.mDataResources = mDataResources;
		// Complaint pictures show thtp while loading, for an empty URI and on failure; RGB_565
		// stores two bytes per pixel, half of ARGB_8888, which keeps thumbnail memory down.
		optionsComplaintImage = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.thtp)
				.showImageForEmptyUri(R.drawable.thtp)
				.showImageOnFail(R.drawable.thtp)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// Avatar options use the avatar drawable for all three placeholder cases and keep the
		// library's default bitmap config.
		optionsHeadImage = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.avatar)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar)
				.cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	/**
	 * Stores the given list by reference, not as a copy, and asks the list view to rebind; it must
	 * be non-null because getCount calls size on it.
	 */
	public void setList(ArrayList<CommunityComplaintBean> list) {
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
		// The row id is just the position, so ids do not follow items across setList calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Myhold mh = null;
		// Only a freshly inflated row looks up its child views; the holder saved as the tag lets
		// recycled rows skip findViewById.
		if (view == null) {
			mh = new Myhold();
			view = LayoutInflater.from(context).inflate(
					R.layout.new_baoliao1, null);
			mh.civ_pic = (CircleImageView) view.findViewById(R.id.civ_pic);
			mh.tv_name = (TextView) view.findViewById(R.id.tv_name);
			mh.tv_community = (TextView) view.findViewById(R.id.tv_community);
			mh.tv_time = (TextView) view.findViewById(R.id.tv_time);
			mh.tv_des = (TextView) view.findViewById(R.id.tv_des);			
			mh.tv_typename=(TextView) view.findViewById(R.id.tv_typename);
			mh.layoutWrapImages=(LinearLayout) view.findViewById(R.id.layoutWrapImages);
			view.setTag(mh);
		} else {
			mh = (Myhold)view.getTag();
		}

		CommunityComplaintBean bean = mDataResources.get(position);
		 
		// getPics must return a non-null list, since its size picks the thumbnail branch below.
		ArrayList<CommunityComplaintBean.PicBeanIn> picInList=bean.getPics();
		// Empty fields are reset, so a recycled row keeps nothing from its previous item.
		if (!TextUtils.isEmpty(bean.getAvatar())) {			
			String imageUrl=bean.getAvatar();
			// The avatar is requested at the CircleImageView's size as measured by Session for
			// this activity, and Session.getImageURL builds the final URL from it.
			int soWidth_pulisher=Session.getSoWidth(activity, mh.civ_pic);
  		    int soHeight_pulisher=Session.getSoHeight(mh.civ_pic);			  
			String finalImageUrl=Session.getImageURL(imageUrl, soWidth_pulisher, soHeight_pulisher);
			ImageManager.load(finalImageUrl, mh.civ_pic, optionsHeadImage);			
		} else {
			// An empty URI makes the loader fall back to the avatar drawable set by
			// showImageForEmptyUri, which replaces any avatar left from the row's previous item.
			ImageManager.load("", mh.civ_pic, optionsHeadImage);
		}
		if (!TextUtils.isEmpty(bean.getPublisherName())) {
			mh.tv_name.setText(bean.getPublisherName());
		} else {
			mh.tv_name.setText("");
		}
		if (!TextUtils.isEmpty(bean.getEstateName())) {
			mh.tv_community.setText(bean.getEstateName());
		} else {
			mh.tv_community.setText("");
		}
		// Only an isTope value of exactly "1" shows tv_typename and hides the time; null, empty or
		// any other value shows the time instead.
		if ( !TextUtils.isEmpty(bean.getIsTope()) &&bean.getIsTope().equals("1") ) {
			mh.tv_typename.setVisibility(View.VISIBLE);
			mh.tv_time.setVisibility(View.GONE);
			
		} else {
			mh.tv_typename.setVisibility(View.GONE);
			mh.tv_time.setVisibility(View.VISIBLE);
		}
		// The time text is set even when tv_time is hidden, so it is already correct when a later
		// bind makes it visible.
		if (!TextUtils.isEmpty(bean.getTime())) {
			mh.tv_time.setText(bean.getTime());
		} else {
			mh.tv_time.setText("");
		}
	
		if (!TextUtils.isEmpty(bean.getBrief())) {
			String str=bean.getBrief();
			SmileyParser2 parser;
			try {
				// A new parser is built on each bind; if it or replace throws one of the three
				// caught exceptions, the trace is printed and the row is still returned.
				parser = new SmileyParser2(context);
				mh.tv_des.setText(parser.replace(str));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			
		} else {
			mh.tv_des.setText("");
		}	
		
		// 首先移出所有的View
		mh.layoutWrapImages.removeAllViews();
		
		// The strip was cleared just above, so thumbnails never pile up across rebinds. For
		// example, 0 pictures hide the strip, 2 pictures add two cells, and 5 pictures add three
		// cells with the third labelled "+5".
		if(picInList.size()==0){//0张图片			
			  mh.layoutWrapImages.setVisibility(View.GONE); 
		 }
		 else if(picInList.size()<=3){//图片张数小于指定范围	
			 mh.layoutWrapImages.setVisibility(View.VISIBLE);		
			 // One list per row is shared by every listener made in this loop and grows as the
			 // loop runs; listeners keep the reference, so by the time any thumbnail is tapped the
			 // list holds all of the item's URLs.
			 ArrayList<String> datasStrings3=new ArrayList<String>();
				  for (int i = 0; i < picInList.size(); i++) {
					  RelativeLayout	customView3 = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.gridview_itemmin, null);                 
		                    ImageView imageView3 = (ImageView) customView3.findViewById(R.id.album_image);
		                    TextView view1=(TextView) customView3.findViewById(R.id.textviewmore);
		                    String imageUrlString=picInList.get(i).getPic();
		                    datasStrings3.add(imageUrlString);		                 			
		        			method_loadNewsImage(imageView3, imageUrlString);		        			
		        			// The loop index lets the viewer open at the tapped picture.
		        			imageView3.setOnClickListener(
		 	                        new GridViewItemListener(datasStrings3, i));
		        			mh.layoutWrapImages.addView(customView3); 
			        	}
		 }
		 else if(picInList.size()>3){//超出3张的图片
			  mh.layoutWrapImages.setVisibility(View.VISIBLE);	
			  // All URLs are collected before any cell is built, so the viewer can page through
			  // pictures beyond the three that are shown.
			  ArrayList<String> datasStrings4=new ArrayList<String>();			        	
			     for (int m = 0; m < picInList.size(); m++) {	
			    	  String imageUrl=picInList.get(m).getPic();
			    	  datasStrings4.add(imageUrl);		   		      
	        	}
			                 for (int i = 0; i < 3; i++) {
			                	 RelativeLayout customView4 = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.gridview_itemmin, null);                 
				                    TextView view1=(TextView) customView4.findViewById(R.id.textviewcontenthelp);
				                    ImageView imageView4 = (ImageView) customView4.findViewById(R.id.album_image);  
				                    TextView textViewMore4 = (TextView) customView4.findViewById(R.id.textviewmore);	    	                     	                    
		                            // Only the third cell gets the badge, and it shows the total
		                            // picture count rather than the hidden remainder: 7 pictures
		                            // give "+7".
		                            if (i==2) {
		                            	textViewMore4.setVisibility(View.VISIBLE);
									    textViewMore4.setText("+"+String.valueOf(picInList.size()));
									} else {
										
									  textViewMore4.setVisibility(View.GONE);
									}
		                    	
		                    	String imageUrlString=picInList.get(i).getPic();
		        				method_loadNewsImage(imageView4, imageUrlString);
		        				imageView4.setOnClickListener(
		        	                        new GridViewItemListener(datasStrings4, i)
		        	                );
		        				mh.layoutWrapImages.addView(customView4); 
				     
				}
			        	
		 }

		return view;
	}
	/**
	 * Requests an image larger than the view by adding Session.ONE_BAIPX to both measured sides,
	 * centre-crops it to fill the cell, and loads the sized URL with the complaint-image options.
	 */
	private void method_loadNewsImage(ImageView imageViewcontent,
			String imagePic) {
		int  soWidth = Session.getSoWidth(activity, imageViewcontent) + Session.ONE_BAIPX;
        int  soHeight = Session.getSoHeight(imageViewcontent) + Session.ONE_BAIPX;
        imageViewcontent.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String finalImageUrl=Session.getImageURL(imagePic, soWidth, soHeight);
		ImageManager.load(finalImageUrl, imageViewcontent, optionsComplaintImage);
	}
	 /**
	  * Holds one thumbnail's URL list and index; the list is not copied here, so anything added to
	  * it before the click is included.
	  */
	 private class GridViewItemListener implements View.OnClickListener {

	        private ArrayList<String> datasResourceStrings;
	        private int position;

	        public GridViewItemListener (ArrayList<String> mDataResources,
	        		int position
	        		) {
	            super();
	            this.datasResourceStrings = mDataResources;
	            this.position = position;
	            
	        }

	        @Override
	        public void onClick(View view) { 
	        	                  // The list is turned into an array only at click time and is put
	        	                  // under the key requestImageUrls, with the start position under
	        	                  // index.
	        	                  String[] arrayUrl = datasResourceStrings.toArray(new String[datasResourceStrings.size()]);
	                              Intent intent = new Intent(context,ImagePagerOneActivity.class);  //图片浏览
	                              Bundle bundle = new Bundle();
	                              bundle.putStringArray("requestImageUrls", arrayUrl);
	                              bundle.putInt("index", position);	                              
	                              intent.putExtras(bundle);
	                              // overridePendingTransition is called right after startActivity,
	                              // which Android requires for the fade and hold animations to
	                              // apply to this launch.
	                              activity.startActivity(intent);
	                              //activity切换动画 淡入淡出
	                              activity.overridePendingTransition(R.anim.fade, R.anim.hold);
	        }
	    }
	 /**
	  * Caches one row's child views; the fields are package-visible and are filled only in
	  * getView.
	  */
	 public class Myhold {
			CircleImageView civ_pic;
			TextView tv_name, tv_community, tv_time, tv_des, tv_typename;
			LinearLayout layoutWrapImages;
		}
}
