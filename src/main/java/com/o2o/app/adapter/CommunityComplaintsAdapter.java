/*
 * Binds a list of community complaint posts to list rows, each showing the poster's avatar, name,
 * estate, time, an optional tag, the brief text, a comment count and up to three picture tiles.
 * getView reuses recycled rows through the DataWrapper holder stored in the row's tag, then
 * rebuilds the picture strip from scratch for every bind. Taps on the comment and right-hand areas
 * go to a shared ClickEvent that forwards to the ItemClickListener set by setItemClickListener.
 * Taps on a picture open ImagePagerOneActivity with that row's URL list and the tapped index.
 * setList swaps the backing list and asks the list view to redraw.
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
import com.o2o.app.pagersceoller.ImagePagerOneActivity;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.listener.ItemClickListener;

import java.util.ArrayList;

public class CommunityComplaintsAdapter extends BaseAdapter {
	/**
	 * Image options for post pictures: RGB_565 bitmaps, cached in memory and on disc, with the
	 * same drawable shown while loading, for an empty URI and on failure.
	 */
	private DisplayImageOptions optionsComplaintImage = null;
	/**
	 * Image options for avatars: the same caching, with the avatar drawable as the loading, empty
	 * and failure placeholder.
	 */
	private DisplayImageOptions optionsHeadImage = null;
	private Context context;
	private Activity activity;
	/**
	 * Held by reference, so setList or outside edits to this list change what the adapter shows.
	 */
	private ArrayList<CommunityComplaintBean> mDataResources;
	/**
	 * Must be set through setItemClickListener before any comment or right-hand area is tapped,
	 * because ClickEvent dereferences it directly.
	 */
	private ItemClickListener _itemClickListener;

	/**
	 * Leaves the list null, so setList must be called before the adapter is attached or getCount
	 * is called.
	 */
	public CommunityComplaintsAdapter() {
	}

	/**
	 * The context is used for inflating and for Intents; the activity is used for image sizing and
	 * for starting the image viewer.
	 */
	public CommunityComplaintsAdapter(Context context, Activity activity,ArrayList<CommunityComplaintBean> mDataResources) {
		this.context = context;
		this.activity = activity;
		this.mDataResources = mDataResources;
		optionsComplaintImage = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.thtp).showImageForEmptyUri(R.drawable.thtp).showImageOnFail(R.drawable.thtp)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).build();
		optionsHeadImage = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.avatar).showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return mDataResources.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataResources.get(position);
	}

	/**
	 * Uses the row position as the id, so ids are not stable when the list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView textViewHelpTop;
		ImageView layoutLinettop;
		ImageView userHeadImage;
		TextView userName;
		TextView userCommunity;
		TextView userTime;
		TextView userHotTag;
		TextView textViewTitle;
		LinearLayout layoutWrapImages;
		RelativeLayout layoutMiddleClick;
		TextView textComments;
		RelativeLayout layoutRightClick;

		if (convertView == null) {
			// Inflating with a null parent means the layout's own root layout parameters are not
			// applied from a parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.communitycomplaintsadapter2, null);
			textViewHelpTop = (TextView) convertView.findViewById(R.id.textViewHelpTop);
			layoutLinettop = (ImageView) convertView.findViewById(R.id.layoutLinettop);
			userHeadImage = (ImageView) convertView.findViewById(R.id.jiZheHeadImage);
			userName = (TextView) convertView.findViewById(R.id.jiZheName);
			userCommunity = (TextView) convertView.findViewById(R.id.jiZheCommunity);
			userTime = (TextView) convertView.findViewById(R.id.jiZheTime);
			userHotTag = (TextView) convertView.findViewById(R.id.jiZheHotTag);
			textViewTitle = (TextView) convertView.findViewById(R.id.textViewTitle);
			layoutWrapImages = (LinearLayout) convertView.findViewById(R.id.layoutWrapImages);
			layoutMiddleClick = (RelativeLayout) convertView.findViewById(R.id.layoutMiddleClick);
			textComments = (TextView) convertView.findViewById(R.id.textComments);
			layoutRightClick = (RelativeLayout) convertView.findViewById(R.id.layoutRightClick);

			// Caches the child views in the row's tag so that a recycled row skips the
			// findViewById lookups.
			convertView.setTag(new DataWrapper(textViewHelpTop, layoutLinettop, userHeadImage, userName, userCommunity,
					userTime, userHotTag, textViewTitle, layoutWrapImages, layoutMiddleClick, textComments,
					layoutRightClick));
		} else {
			final DataWrapper dataWrapper = (DataWrapper) convertView.getTag();
			textViewHelpTop = dataWrapper.textViewHelpTop;
			layoutLinettop = dataWrapper.layoutLinettop;
			userHeadImage = dataWrapper.userHeadImage;
			userName = dataWrapper.userName;
			userCommunity = dataWrapper.userCommunity;
			userTime = dataWrapper.userTime;
			userHotTag = dataWrapper.userHotTag;
			textViewTitle = dataWrapper.textViewTitle;
			layoutWrapImages = dataWrapper.layoutWrapImages;
			layoutMiddleClick = dataWrapper.layoutMiddleClick;
			textComments = dataWrapper.textComments;
			layoutRightClick = dataWrapper.layoutRightClick;

		}
		// The first row hides the top text entirely (GONE) and makes the divider image INVISIBLE,
		// so the divider still takes up its space.
		if (position == 0) {
			textViewHelpTop.setVisibility(View.GONE);
			layoutLinettop.setVisibility(View.INVISIBLE);
		} else {
			textViewHelpTop.setVisibility(View.VISIBLE);
			layoutLinettop.setVisibility(View.VISIBLE);
		}
		CommunityComplaintBean dataItem = mDataResources.get(position);
		dataItem.getID();
		String time = dataItem.getTime();
		String brief = dataItem.getBrief();
		dataItem.getPublisherId();
		String publisherName = dataItem.getPublisherName();
		String avatar = dataItem.getAvatar();
		dataItem.getShares();
		String comments = dataItem.getComments();
		String estateName = dataItem.getEstateName();
		String isTopeString = dataItem.getIsTope();
		// Expects a non-null list; its size selects one of the picture-layout branches below.
		ArrayList<CommunityComplaintBean.PicBeanIn> picList = dataItem.getPics();

		method_loadHeadImage(userHeadImage, avatar);
		// A missing publisher name is replaced by a fixed placeholder name, and a missing estate
		// or time is replaced by an empty string, so a recycled row never keeps the previous
		// item's text.
		if (TextUtils.isEmpty(publisherName)) {
			publisherName = "匿名";
		}
		userName.setText(publisherName);

		if (TextUtils.isEmpty(estateName)) {
			estateName = "";
		}
		userCommunity.setText(estateName);

		if (TextUtils.isEmpty(time)) {
			time = "";
		}
		userTime.setText(time);
		// The tag is shown only when the flag is exactly "1"; "0", null or any other value hides
		// it.
		if (TextUtils.equals(isTopeString, "0")) {
			userHotTag.setVisibility(View.GONE);
		} else if (TextUtils.equals(isTopeString, "1")) {
			userHotTag.setVisibility(View.VISIBLE);
		} else {
			userHotTag.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(brief)) {
			CharSequence s = Session.SmileParser(context, brief);// 判断是不是表情
			textViewTitle.setText(s);
		} else {
			textViewTitle.setText("");
		}
		// After this step, comments is never null, so the check at the bottom only fails for an
		// originally empty or null count.
		if (TextUtils.isEmpty(comments)) {
			comments = "";
		}
		textComments.setText(comments);
		// Recycled rows still hold the previous item's picture tiles, so the strip is cleared
		// before any new tiles are added.
		layoutWrapImages.removeAllViews();
		if(picList.size()==0){
			layoutWrapImages.setVisibility(View.GONE);
		}else if(picList.size() == 1){
			layoutWrapImages.setVisibility(View.VISIBLE);
			ArrayList<String> datasStrings1 = new ArrayList<String>();
			for(int j = 0; j < picList.size(); j++){
				RelativeLayout customView1 =(RelativeLayout)LayoutInflater.from(context).inflate(R.layout.gridview_item2,null);
				ImageView imageView1 =(ImageView)customView1.findViewById(R.id.album_image);
				TextView view = (TextView) customView1.findViewById(R.id.textviewmore);
				CommunityComplaintBean.PicBeanIn picBean = picList.get(j);
				String imageUrlString = picBean.getPic();
				datasStrings1.add(imageUrlString);
				method_loadNewsImage(imageView1, imageUrlString);
				imageView1.setOnClickListener(new GridViewItemListener(datasStrings1,j));
				layoutWrapImages.addView(customView1);
			}
		}else if(picList.size() == 2){
			layoutWrapImages.setVisibility(View.VISIBLE);
			 ArrayList<String> datasStrings2 = new ArrayList<String>();
			for(int j = 0; j < picList.size(); j++){
				RelativeLayout customView2 =(RelativeLayout)LayoutInflater.from(context).inflate(R.layout.gridview_itemmin,null);
				TextView textViewcontentHelp =(TextView)customView2.findViewById(R.id.textviewcontenthelp);
				ImageView imageView2 =(ImageView)customView2.findViewById(R.id.album_image);
				TextView view = (TextView) customView2.findViewById(R.id.textviewmore);
				CommunityComplaintBean.PicBeanIn picBean = picList.get(j);
				String imageUrlString = picBean.getPic();
				datasStrings2.add(imageUrlString);
				method_loadNewsImage(imageView2, imageUrlString);
				// The helper text is hidden on the first tile and shown on every later tile in
				// this branch and the next two.
				if(j == 0){
					textViewcontentHelp.setVisibility(View.GONE);
				}else{
					textViewcontentHelp.setVisibility(View.VISIBLE);
				}
				imageView2.setOnClickListener(new GridViewItemListener(datasStrings2,j));
				layoutWrapImages.addView(customView2);
			}
		
		}else if(picList.size() == 3){
			layoutWrapImages.setVisibility(View.VISIBLE);
			 ArrayList<String> datasStrings3 = new ArrayList<String>();
			for(int j = 0; j < picList.size(); j++){
				RelativeLayout customView3 =(RelativeLayout)LayoutInflater.from(context).inflate(R.layout.gridview_itemmin,null);
				TextView textViewcontentHelp =(TextView)customView3.findViewById(R.id.textviewcontenthelp);
				ImageView imageView3 =(ImageView)customView3.findViewById(R.id.album_image);
				TextView view = (TextView) customView3.findViewById(R.id.textviewmore);
				CommunityComplaintBean.PicBeanIn picBean = picList.get(j);
				String imageUrlString = picBean.getPic();
				datasStrings3.add(imageUrlString);
				method_loadNewsImage(imageView3, imageUrlString);
				if(j == 0){
					textViewcontentHelp.setVisibility(View.GONE);
				}else{
					textViewcontentHelp.setVisibility(View.VISIBLE);
				}
				imageView3.setOnClickListener(new GridViewItemListener(datasStrings3,j));
				layoutWrapImages.addView(customView3);
			}
		}else if(picList.size() > 3){
			layoutWrapImages.setVisibility(View.VISIBLE);
			ArrayList<String> datasStrings4 = new ArrayList<String>();
			for (int k = 0; k < picList.size(); k++) {
				CommunityComplaintBean.PicBeanIn picBean = picList.get(k);
				String url = picBean.getPic();
				datasStrings4.add(url);
			}
			for(int j = 0; j < 3; j++){
				RelativeLayout customView4 =(RelativeLayout)LayoutInflater.from(context).inflate(R.layout.gridview_itemmin,null);
				TextView textViewcontentHelp =(TextView)customView4.findViewById(R.id.textviewcontenthelp);
				ImageView imageView4 =(ImageView)customView4.findViewById(R.id.album_image);
				TextView textViewMore4 = (TextView) customView4.findViewById(R.id.textviewmore);
				// Only the third tile shows the overlay text, which holds the total picture count,
				// not the number of hidden pictures.
				if(j == 2){
					textViewMore4.setVisibility(View.VISIBLE);
					textViewMore4.setText(String.valueOf(picList.size()));
				}else{
					textViewMore4.setVisibility(View.GONE);
				}
				
				CommunityComplaintBean.PicBeanIn picBean = picList.get(j);
				String imageUrlString = picBean.getPic();
				method_loadNewsImage(imageView4, imageUrlString);
				if(j == 0){
					textViewcontentHelp.setVisibility(View.GONE);
				}else{
					textViewcontentHelp.setVisibility(View.VISIBLE);
				}
				imageView4.setOnClickListener(new GridViewItemListener(datasStrings4,j));
				layoutWrapImages.addView(customView4);
			}
		
		}
		// When the count is non-empty and not "0", the middle area forwards to commentClick. When
		// the count is "0", a no-op listener replaces any listener left on the recycled row.
		if(!TextUtils.isEmpty(comments)){
			if(!TextUtils.equals(comments, "0")){
				layoutMiddleClick.setOnClickListener(new ClickEvent(dataItem, position));
			}else{
				// no comments yet: clicking does nothing
				layoutMiddleClick.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				});
			}
		}
		// The right-hand area always forwards to wrapContentClick, whatever the comment count.
		layoutRightClick.setOnClickListener(new ClickEvent(dataItem, position));
		return convertView;
	}

	/**
	 * View holder for one row. Its fields match the views looked up after inflation, in the same
	 * order as the constructor arguments.
	 */
	public final class DataWrapper {
		public TextView textViewHelpTop;
		public ImageView layoutLinettop;
		public ImageView userHeadImage;
		public TextView userName;
		public TextView userCommunity;
		public TextView userTime;
		public TextView userHotTag;
		public TextView textViewTitle;
		public LinearLayout layoutWrapImages;
		public RelativeLayout layoutMiddleClick;
		public TextView textComments;
		public RelativeLayout layoutRightClick;

		public DataWrapper(TextView textViewHelpTop, ImageView layoutLinettop, ImageView userHeadImage,
				TextView userName, TextView userCommunity, TextView userTime, TextView userHotTag,
				TextView textViewTitle, LinearLayout layoutWrapImages, RelativeLayout layoutMiddleClick,
				TextView textComments, RelativeLayout layoutRightClick) {
			this.textViewHelpTop = textViewHelpTop;
			this.layoutLinettop = layoutLinettop;
			this.userHeadImage = userHeadImage;
			this.userName = userName;
			this.userCommunity = userCommunity;
			this.userTime = userTime;
			this.userHotTag = userHotTag;
			this.textViewTitle = textViewTitle;
			this.layoutWrapImages = layoutWrapImages;
			this.layoutMiddleClick = layoutMiddleClick;
			this.textComments = textComments;
			this.layoutRightClick = layoutRightClick;
		}

	}

	/**
	 * Replaces the callback used by every ClickEvent, including those on rows that are already
	 * bound, because the field is read at click time.
	 */
	public void setItemClickListener(ItemClickListener itemClickListener) {
		_itemClickListener = itemClickListener;
	}

	/**
	 * One listener type serves both click areas. It tells them apart by the clicked view's id, so
	 * it must only be attached to layoutMiddleClick or layoutRightClick; any other id does
	 * nothing.
	 */
	private final class ClickEvent implements View.OnClickListener {
		private Object object;
		private int position;

		public ClickEvent(Object object, int position) {
			this.object = object;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layoutMiddleClick:
				_itemClickListener.commentClick(object, position);
				break;
			case R.id.layoutRightClick:
				_itemClickListener.wrapContentClick(object, position);
				break;
			}

		}
	}

	/* 用于加载头像图片 */
	private void method_loadHeadImage(final ImageView imageViewHead, String headPic) {
		// Both size values are the measured size from the Session helpers plus Session.ONE_BAIPX.
		// They are passed with the raw address to Session.getImageURL to build the URL that is
		// requested.
		int width = Session.getSoWidth(activity, imageViewHead) + Session.ONE_BAIPX;
		int height = Session.getSoHeight(imageViewHead) + Session.ONE_BAIPX;
		String imageUrl = Session.getImageURL(headPic, width, height);
		ImageManager.load(imageUrl, imageViewHead, optionsHeadImage);
	}

	/* 用于加载新闻图片 */
	private void method_loadNewsImage(final ImageView imageViewcontent, String imagePic) {
		int width = Session.getSoWidth(activity, imageViewcontent) + Session.ONE_BAIPX;
		int height = Session.getSoHeight(imageViewcontent) + Session.ONE_BAIPX;
		// CENTER_CROP is set before loading, so the picture fills the tile and the overflow is
		// cropped.
		imageViewcontent.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String imageUrl = Session.getImageURL(imagePic, width, height);
		ImageManager.load(imageUrl, imageViewcontent, optionsComplaintImage);
	}

	/**
	 * Stores the caller's list without copying it. notifyDataSetChanged makes the list view call
	 * getCount and getView again.
	 */
	public void setList(ArrayList<CommunityComplaintBean> dataList) {
		this.mDataResources = dataList;
		notifyDataSetChanged();
	}
	/**
	 * Holds the URL list of one row and the index of the tapped tile. The list object is shared by
	 * every tile in that row.
	 */
	private class GridViewItemListener implements View.OnClickListener {
		private int position;
		private ArrayList<String> datasResourceStrings;

		public GridViewItemListener(ArrayList<String> datasResourceStrings,int position) {
			this.datasResourceStrings = datasResourceStrings;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The array is built at tap time from the row's list, so it holds every URL that was
			// added during that bind.
			String[] arrayUrl = datasResourceStrings.toArray(new String[datasResourceStrings.size()]);
			Intent intent = new Intent(context, ImagePagerOneActivity.class);
			Bundle b = new Bundle();
			b.putStringArray("requestImageUrls", arrayUrl);
			b.putInt("index", this.position);
			intent.putExtras(b);
			// overridePendingTransition must follow startActivity directly so that the fade and
			// hold animations apply to this transition.
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.fade, R.anim.hold);
		}

	}
}
