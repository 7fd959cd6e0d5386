/*
 * Feeds a ViewPager with one image page per URL in the list it is given. instantiateItem picks a
 * layout by screen width, builds a size-specific URL through Session, and loads it with Universal
 * Image Loader while a spinner shows progress. The first time each URI finishes loading, it fades
 * in, tracked in a static list shared by all instances. A tap on a page starts
 * ImagePagerOneActivity with every URL and the tapped index.
 */
package com.o2o.app.pagersceoller;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.utils.LogUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ImagePagerAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	private List<String> mData;
	private DisplayImageOptions optionsImage;
	private Context mContext;
	private Activity activity;
	/**
	 * Static and synchronized, so the record of faded-in URIs is shared by every adapter and
	 * survives this one; entries are only added, never removed.
	 */
	public static List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());
	
	public ImagePagerAdapter(Context mContext, Activity activity,List<String> mData) {
		this.mContext = mContext;
		this.activity = activity;
		this.mData = mData;
		this.inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Stub and empty-URI images are transparent, failures show a fallback drawable, loading
		// waits 1000 ms, and results are cached in memory and on disk.
		optionsImage = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.color.transparent)
				.showImageForEmptyUri(R.color.transparent)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.delayBeforeLoading(1000)
				.showImageOnFail(R.drawable.thtp)
				.cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(500))
				.cacheOnDisc(true)
				.build();
	}

	/**
	 * The object is the page layout returned by instantiateItem, so it can be removed directly.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// Reads the list live, so the caller's list must not change size without
		// notifyDataSetChanged.
		return mData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are their own keys: instantiateItem returns the view it adds.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View imageLayout = null;
		int screenWith = LogUtils.getScreenWidth(activity);
		int screenH = LogUtils.getScreenHeigh(activity);
		LogUtils.D("itchen-333-"+screenWith+"--"+screenH);
		// Picks a layout by screen width, e.g. 540 gives item_pager_image and 720 gives
		// item_pager_imagenomal.
		if (screenWith<720) {//540
			imageLayout = inflater.inflate(R.layout.item_pager_image, container, false);
		}else if (720<=screenWith) {//720
			imageLayout = inflater.inflate(R.layout.item_pager_imagenomal, container, false);
		}else if (screenWith>=1080) {//1920*1080
			imageLayout = inflater.inflate(R.layout.item_pager_imagelarge, container, false);
		}
		assert imageLayout != null;
		final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
		String imageurl = mData.get(position);
		// The request URL is sized to the measured ImageView through Session helpers before
		// loading.
		int soWidth = Session.getSoWidth(activity, imageView);
		int soHeight = Session.getSoHeight(imageView);
		String finalUrl = Session.getImageURL(imageurl, soWidth, soHeight);
		ImageLoader.getInstance().displayImage(finalUrl, imageView,optionsImage, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				spinner.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				spinner.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
				spinner.setVisibility(View.GONE);
				ImageView imageView = (ImageView) view;
				// Fades only on a URI's first completed load; later loads of the same URI, even by
				// another adapter, show without the extra animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				spinner.setVisibility(View.GONE);
			}
		});

		// Inserted at index 0 of the container; the pager then identifies it through
		// isViewFromObject.
		container.addView(imageLayout, 0);
		imageView.setLongClickable(false);
		// Both the image and its layout get a listener, so a tap anywhere on the page opens the
		// full-screen viewer at this position.
		imageView.setOnClickListener(new ImagePagerAdapter.ImageClick(position));
		imageLayout.setOnClickListener(new ImagePagerAdapter.ImageClick(position));
		// Returning false leaves the long press unconsumed, so it only logs.
		imageLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				LogUtils.D("imageLayout  OnLongClickListener");
				return false;
			}
		});
		return imageLayout;
	}

	/**
	 * Opens the full-screen viewer. The constructor copies every URL from mData into an array of
	 * the same size, so a click sends the list as it was when the page was built.
	 */
	public class ImageClick extends Observable implements View.OnClickListener {
		private String[] arrayUrl = new String[mData.size()];
		private int index;

		public ImageClick(int index) {
			this.index = index;
			for (int i = 0; i < mData.size(); i++) {
				String imageurlindex = mData.get(i);
				arrayUrl[i] = imageurlindex;
			}
		}

		public String[] getArrayUrl() {
			return arrayUrl;
		}

		/**
		 * Only the array is kept; the index stays the one given to the constructor.
		 */
		public void setArrayUrl(String[] arrayUrl, int clickPosition) {
			this.arrayUrl = arrayUrl;
		}


		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext,ImagePagerOneActivity.class);
			Bundle bundle = new Bundle();
			// These extra keys match what ImagePagerOneActivity reads in onCreate.
			bundle.putStringArray("requestImageUrls", arrayUrl);
			bundle.putInt("index", index);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.fade, R.anim.hold);
		}

	}
}
