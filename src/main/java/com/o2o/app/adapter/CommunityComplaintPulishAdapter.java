/*
 * Binds a list of community complaint posts into list rows that show the publisher's avatar, name,
 * estate, time, parsed brief text, comment count and a strip of picture thumbnails. getView reuses
 * inflated rows through a DataWrapper holder stored as the view tag, resets per-position state,
 * and rebuilds the thumbnail strip on every call. Image requests go through gainImage and
 * method_loadHeadImage, which size a URL from the target view and hand it to ImageManager with one
 * of two option sets built in the constructor. Thumbnail taps open ImagePagerOneActivity with the
 * row's URL list, while comment and right-area taps go through ClickEvent to the ItemClickListener
 * given to setItemClickListener.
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
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.listener.ItemClickListener;

import java.util.ArrayList;

public class CommunityComplaintPulishAdapter extends BaseAdapter {

	private Activity activity;
	private Context context;
	/**
	 * Backing list, held by reference rather than copied; getCount and getView read it directly,
	 * so it must be non-null before the adapter is attached, and setList replaces it.
	 */
	private ArrayList<CommunityComplaintBean> mDataResources;
	/**
	 * Receives comment and content taps; ClickEvent calls it without a null check, so it has to be
	 * set before those areas can be tapped.
	 */
	private ItemClickListener _itemClickListener;
	/**
	 * Thumbnail options: the same placeholder drawable for loading, empty URI and failure, RGB_565
	 * decoding (2 bytes per pixel instead of 4 for ARGB_8888), and both memory and disk caching.
	 */
	private DisplayImageOptions optionsComplaintImage = null;
	private DisplayImageOptions optionsHeadImage = null;

	/**
	 * Leaves every field null; rows cannot be rendered until a context, activity and list are
	 * supplied, which only the other constructor does.
	 */
	public CommunityComplaintPulishAdapter() {

	}

	/**
	 * Builds both option sets once here so every getView call reuses them instead of rebuilding
	 * per row.
	 */
	public CommunityComplaintPulishAdapter(
			Context context, Activity activity,
			ArrayList<CommunityComplaintBean> mDataResources) {

		this.context = context;
		this.activity = activity;
		this.mDataResources = mDataResources;

		optionsComplaintImage = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.thtp)
				.showImageForEmptyUri(R.drawable.thtp)
				.showImageOnFail(R.drawable.thtp).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisc(true).build();
		// Avatar options differ from thumbnail options only in the placeholder drawable and in
		// keeping the default bitmap config.
		optionsHeadImage = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.avatar)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
				.cacheOnDisc(true).build();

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
		// The id is just the position, so ids do not follow an item when setList reorders or
		// replaces the data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DataWrapper holderView;

		// Inflates and looks up child views only for a new row; recycled rows get their holder
		// back from the tag.
		if (convertView == null) {

			holderView = new DataWrapper();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.communitycomplaintsmyadapter2, null);

			holderView.textViewHelpTop = (TextView) convertView
					.findViewById(R.id.textViewHelpTop);
			holderView.layoutLinettop = (ImageView) convertView
					.findViewById(R.id.layoutLinettop);

			holderView.userHeadImage = (ImageView) convertView
					.findViewById(R.id.jiZheHeadImage);
			holderView.userName = (TextView) convertView
					.findViewById(R.id.jiZheName);
			holderView.userCommunity = (TextView) convertView
					.findViewById(R.id.jiZheCommunity);
			holderView.userTime = (TextView) convertView
					.findViewById(R.id.jiZheTime);
			holderView.userHotTag = (TextView) convertView
					.findViewById(R.id.jiZheHotTag);
			// The hot tag is hidden once at inflation, and nothing else in this adapter makes it
			// visible again.
			holderView.userHotTag.setVisibility(View.GONE);

			holderView.textViewTitle = (TextView) convertView
					.findViewById(R.id.textViewTitle);

			holderView.layoutWrapImages = (LinearLayout) convertView
					.findViewById(R.id.layoutWrapImages);

			holderView.layoutMiddleClick = (RelativeLayout) convertView
					.findViewById(R.id.layoutMiddleClick);
			holderView.textComments = (TextView) convertView
					.findViewById(R.id.textComments);
			holderView.layoutRightClick = (RelativeLayout) convertView
					.findViewById(R.id.layoutRightClick);
			convertView.setTag(holderView);
		} else {

			holderView = (DataWrapper) convertView.getTag();
		}

		// The first row drops the top text entirely (GONE) but keeps the line's space (INVISIBLE);
		// both branches are needed because a recycled row keeps whatever visibility its previous
		// position set.
		if (position == 0) {
			holderView.textViewHelpTop.setVisibility(View.GONE);
			holderView.layoutLinettop.setVisibility(View.INVISIBLE);
		} else {
			holderView.textViewHelpTop.setVisibility(View.VISIBLE);
			holderView.layoutLinettop.setVisibility(View.VISIBLE);
		}

		final CommunityComplaintBean communityComplaintBean = mDataResources
				.get(position);

		final String reallyId = communityComplaintBean.getID();
		final String timeString = communityComplaintBean.getTime();
		final String briefString = communityComplaintBean.getBrief();
		final String publisherId = communityComplaintBean.getPublisherId();
		final String publisherName = communityComplaintBean.getPublisherName();
		final String avatar = communityComplaintBean.getAvatar();
		final String shares = communityComplaintBean.getShares();
		final String comments = communityComplaintBean.getComments();
		final String estateName = communityComplaintBean.getEstateName();
		final ArrayList<CommunityComplaintBean.PicBeanIn> picInList = communityComplaintBean.getPics();

		method_loadHeadImage(holderView.userHeadImage, avatar);

		if (!TextUtils.isEmpty(publisherName)) {
			holderView.userName.setText(publisherName);
		} else {
			// A fixed placeholder name is shown when the publisher name is null or empty.
			holderView.userName.setText("匿名");
		}

		holderView.userCommunity.setText(TextUtils.isEmpty(estateName) ? ""
				: estateName);
		holderView.userTime.setText(TextUtils.isEmpty(timeString) ? ""
				: timeString);

		// A non-empty brief goes through Session.SmileParser and its CharSequence is shown as is;
		// an empty brief clears the text so a recycled row does not keep an old title.
		if (!TextUtils.isEmpty(briefString)) {
			CharSequence resultString = Session.SmileParser(context,
					briefString);
			holderView.textViewTitle.setText(resultString);
		} else {
			holderView.textViewTitle.setText("");
		}

		holderView.textComments.setText(TextUtils.isEmpty(comments) ? ""
				: comments);

		// A count other than "0" wires the comment area to commentClick; "0" installs a no-op
		// listener that replaces any ClickEvent left from the row's previous position; a null or
		// empty count sets no listener here.
		if (!TextUtils.isEmpty(comments)) {
			if (!TextUtils.equals(comments, "0")) {
				holderView.layoutMiddleClick
						.setOnClickListener(new ClickEvent(
								communityComplaintBean, position));
			} else {
				// 没有评论时点击不做任何处理
				holderView.layoutMiddleClick
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
			}
		}
		// The right area is wired on every bind, so it always reports the current position's bean.
		holderView.layoutRightClick.setOnClickListener(new ClickEvent(
				communityComplaintBean, position));

		// Recycled rows still contain the previous position's thumbnails, so they are cleared
		// first; otherwise tiles would pile up on each rebind.
		holderView.layoutWrapImages.removeAllViews();
		// 设置图片
		if (picInList.size() == 0) {

			holderView.layoutWrapImages.setVisibility(View.GONE);

		} else if (picInList.size() == 1) {

			holderView.layoutWrapImages.setVisibility(View.VISIBLE);

			// Each listener holds this same list object, so by the time a tap happens it contains
			// every URL added in the loop, not only those added before that listener was made.
			ArrayList<String> datasStrings1 = new ArrayList<String>();
			for (int i = 0; i < picInList.size(); i++) {

				RelativeLayout customView1 = (RelativeLayout) LayoutInflater
						.from(context).inflate(R.layout.gridview_item2, null);

				ImageView imageView1 = (ImageView) customView1
						.findViewById(R.id.album_image);
				TextView textViewMore1 = (TextView) customView1
						.findViewById(R.id.textviewmore);

				String imagePic1 = picInList.get(i).getPic();

				String imageUrlString = imagePic1;

				datasStrings1.add(imageUrlString);

				gainImage(imageUrlString, imageView1);

				imageView1.setOnClickListener(new GridViewItemListener(
						datasStrings1, i));

				// 把inflate的自定义view添加至layoutWrapImages
				holderView.layoutWrapImages.addView(customView1);
			}

		} else if (picInList.size() == 2) {

			holderView.layoutWrapImages.setVisibility(View.VISIBLE);
			ArrayList<String> datasStrings2 = new ArrayList<String>();
			for (int i = 0; i < picInList.size(); i++) {

				RelativeLayout customView2 = (RelativeLayout) LayoutInflater
						.from(context).inflate(R.layout.gridview_itemmin, null);
				TextView textViewcontentHelp = (TextView) customView2
						.findViewById(R.id.textviewcontenthelp);

				ImageView imageView2 = (ImageView) customView2
						.findViewById(R.id.album_image);
				TextView textViewMore2 = (TextView) customView2
						.findViewById(R.id.textviewmore);

				String imageUrlString = picInList.get(i).getPic();

				datasStrings2.add(imageUrlString);

				gainImage(imageUrlString, imageView2);

				// In both the two- and three-picture layouts, the helper text view is hidden on
				// the first tile and shown on the others.
				if (i == 0) {
					textViewcontentHelp.setVisibility(View.GONE);
				} else {
					textViewcontentHelp.setVisibility(View.VISIBLE);
				}

				imageView2.setOnClickListener(new GridViewItemListener(
						datasStrings2, i));

				// 把inflate的自定义view添加至layoutWrapImages
				holderView.layoutWrapImages.addView(customView2);
			}

		} else if (picInList.size() == 3) {

			holderView.layoutWrapImages.setVisibility(View.VISIBLE);

			ArrayList<String> datasStrings3 = new ArrayList<String>();
			for (int i = 0; i < picInList.size(); i++) {

				RelativeLayout customView3 = (RelativeLayout) LayoutInflater
						.from(context).inflate(R.layout.gridview_itemmin, null);
				TextView textViewcontentHelp = (TextView) customView3
						.findViewById(R.id.textviewcontenthelp);
				ImageView imageView3 = (ImageView) customView3
						.findViewById(R.id.album_image);
				TextView textViewMore3 = (TextView) customView3
						.findViewById(R.id.textviewmore);

				String imageUrlString = picInList.get(i).getPic();

				datasStrings3.add(imageUrlString);

				gainImage(imageUrlString, imageView3);

				if (i == 0) {
					textViewcontentHelp.setVisibility(View.GONE);
				} else {
					textViewcontentHelp.setVisibility(View.VISIBLE);
				}

				imageView3.setOnClickListener(new GridViewItemListener(
						datasStrings3, i));

				// 把inflate的自定义view添加至layoutWrapImages
				holderView.layoutWrapImages.addView(customView3);
			}

		} else if (picInList.size() > 3) {

			holderView.layoutWrapImages.setVisibility(View.VISIBLE);

			// All URLs are collected before any tile is built so the pager gets the full set; for
			// example, 5 pictures give a 5-entry list while only indices 0 to 2 are drawn.
			ArrayList<String> datasStrings4 = new ArrayList<String>();

			// 点击时浏览全部图片
			for (int index = 0; index < picInList.size(); index++) {

				String imagePic4 = picInList.get(index).getPic();

				String imageUrlString = imagePic4;

				datasStrings4.add(imageUrlString);
			}

			// 只显示前三张，第三张上显示图片总数
			for (int i = 0; i < 3; i++) {

				RelativeLayout customView4 = (RelativeLayout) LayoutInflater
						.from(context).inflate(R.layout.gridview_itemmin, null);
				TextView textViewcontentHelp = (TextView) customView4
						.findViewById(R.id.textviewcontenthelp);
				ImageView imageView4 = (ImageView) customView4
						.findViewById(R.id.album_image);
				TextView textViewMore4 = (TextView) customView4
						.findViewById(R.id.textviewmore);

				// Only the third tile shows the total count; with 5 pictures it reads "5".
				if (i == 2) {
					textViewMore4.setVisibility(View.VISIBLE);
					textViewMore4.setText(String.valueOf(picInList.size()));
				} else {
					textViewMore4.setVisibility(View.GONE);
				}

				String imageUrlString = picInList.get(i).getPic();

				gainImage(imageUrlString, imageView4);

				if (i == 0) {
					textViewcontentHelp.setVisibility(View.GONE);
				} else {
					textViewcontentHelp.setVisibility(View.VISIBLE);
				}

				// The tile index addresses the full list, so tapping the third tile of 5 opens the
				// pager at picture 2 with all 5 available.
				imageView4.setOnClickListener(new GridViewItemListener(
						datasStrings4, i));

				// 把inflate的自定义view添加至layoutWrapImages
				holderView.layoutWrapImages.addView(customView4);
			}
		}

		return convertView;
	}

	/**
	 * Takes the view's width and height from the Session helpers, adds Session.ONE_BAIPX to each,
	 * builds the request URL with Session.getImageURL and loads it center-cropped with the
	 * thumbnail options.
	 */
	private void gainImage(String curUrl, ImageView imageView) {
		int soWidth = Session.getSoWidth(activity, imageView)
				+ Session.ONE_BAIPX;
		int soHeight = Session.getSoHeight(imageView) + Session.ONE_BAIPX;

		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		String finalImageUrl = Session.getImageURL(curUrl, soWidth, soHeight);

		ImageManager.load(finalImageUrl, imageView, optionsComplaintImage);
	}

	public static class DataWrapper {

		public TextView textViewHelpTop;
		public ImageView layoutLinettop;

		public ImageView userHeadImage;
		public TextView userName, userCommunity, userTime, userHotTag;

		public TextView textViewTitle;

		public LinearLayout layoutWrapImages;
		public RelativeLayout layoutRightClick, layoutMiddleClick;
		public TextView textComments;
	}

	private class GridViewItemListener implements View.OnClickListener {

		/**
		 * Shared with the other tiles' listeners from the same bind, so each of them sends the
		 * pager the same list.
		 */
		private ArrayList<String> datasResourceStrings;

		private int position;

		public GridViewItemListener(ArrayList<String> datasResourceStrings,
				int position) {
			this.datasResourceStrings = datasResourceStrings;
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			// The list is turned into an array at tap time, when it already holds all of the row's
			// URLs.
			String[] arrayUrl = datasResourceStrings
					.toArray(new String[datasResourceStrings.size()]);

			Intent intent = new Intent(context,
					ImagePagerOneActivity.class);

			Bundle bundle = new Bundle();

			// The pager receives the URL array and the start index under these two keys.
			bundle.putStringArray("requestImageUrls", arrayUrl);
			bundle.putInt("index", position);

			intent.putExtras(bundle);

			CommunityComplaintPulishAdapter.this.activity
					.startActivity(intent);
			// overridePendingTransition is called immediately after startActivity, as Android
			// requires for the fade/hold animation to apply to this transition.
			CommunityComplaintPulishAdapter.this.activity
					.overridePendingTransition(R.anim.fade, R.anim.hold);
		}
	}

	// 设置监听方法
	public void setItemClickListener(ItemClickListener itemClickListener) {
		// Must be called before the user can tap a comment or right area, because ClickEvent uses
		// this field directly.
		this._itemClickListener = itemClickListener;
	}

	private final class ClickEvent implements View.OnClickListener {

		private int position;
		private Object object;

		public ClickEvent(Object object, int position) {

			this.object = object;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// One listener class serves both areas by branching on the clicked view's id; any
			// other id is ignored.
			switch (v.getId()) {

			case R.id.layoutMiddleClick:
				_itemClickListener.commentClick(object, position);
				break;
			case R.id.layoutRightClick:
				_itemClickListener.wrapContentClick(object, position);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Same sizing and URL steps as gainImage, but the avatar keeps its layout-defined scale type
	 * and uses the avatar placeholder options.
	 */
	private void method_loadHeadImage(ImageView imageViewHead, String headPic) {

		int soWidth = Session.getSoWidth(activity, imageViewHead)
				+ Session.ONE_BAIPX;
		int soHeight = Session.getSoHeight(imageViewHead) + Session.ONE_BAIPX;

		String finalImageUrl = Session.getImageURL(headPic, soWidth, soHeight);

		ImageManager.load(finalImageUrl, imageViewHead, optionsHeadImage);
	}

	/**
	 * Same steps as gainImage, plus a debug log of the final URL before loading with the thumbnail
	 * options.
	 */
	private void method_loadNewsImage(ImageView imageViewcontent, String imagePic) {

		int soWidth = Session.getSoWidth(activity, imageViewcontent)
				+ Session.ONE_BAIPX;
		int soHeight = Session.getSoHeight(imageViewcontent)
				+ Session.ONE_BAIPX;

		imageViewcontent.setScaleType(ImageView.ScaleType.CENTER_CROP);

		String finalImageUrl = Session.getImageURL(imagePic, soWidth, soHeight);
		LogUtils.D("devlog--吐槽列表finalImageUrl=" + finalImageUrl);
		ImageManager.load(finalImageUrl, imageViewcontent,
				optionsComplaintImage);
	}

	/**
	 * Swaps in the new list by reference and calls notifyDataSetChanged so the list view asks
	 * again for getCount and getView.
	 */
	public void setList(ArrayList<CommunityComplaintBean> mDataResources) {
		this.mDataResources = mDataResources;
		notifyDataSetChanged();
	}
}
