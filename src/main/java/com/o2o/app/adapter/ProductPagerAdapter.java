/*
 * Shows a product's pictures as ViewPager pages, one inflated item_pager_image layout per PicBean,
 * and opens a full-screen pager of all of them when a page is tapped. instantiateItem resolves
 * each picture's URL through Session for the screen size and hands it to the shared ImageLoader
 * with options3, while a spinner tracks the load. destroyItem and isViewFromObject work on the
 * same inflated layout that instantiateItem returns as the page key. The static displayedImages
 * list is shared by every instance and records which URIs have already been faded in.
 */
package com.o2o.app.adapter;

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
import com.o2o.app.bean.PicBean;
import com.o2o.app.service.ServiceMarketItemViewPager;
import com.o2o.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * @function 商品详情适配器
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ProductPagerAdapter extends PagerAdapter {
	private Context mContext;
	private Activity activity;
	private List<PicBean> mData;
	private LayoutInflater inflater;
	private ImageLoader imgloader;
	private DisplayImageOptions options3;

	/**
	 * Static, so it outlives each adapter: a URI that was faded in through any instance skips the
	 * explicit animate call in onLoadingComplete later.
	 */
	public static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	/**
	 * context supplies the layout inflater, while activity is used for the screen-size lookups and
	 * for starting the viewer; mData is held by reference, and getCount reads its current size.
	 */
	public ProductPagerAdapter(Context context, Activity activity, ImageLoader imgloader, List<PicBean> mData) {
		this.mContext = context;
		this.activity = activity;
		this.mData = mData;
		this.imgloader = imgloader;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 图片加载相关

		options3 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.color.transparent) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.color.transparent) // 设置图片Uri为空或是错误的时候显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565)
				.delayBeforeLoading(1000) // 下载前的延迟时间
				.showImageOnFail(R.drawable.thtp) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.displayer(new FadeInBitmapDisplayer(500)) // 是否图片加载好后渐入的动画时间
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();

	}

	/**
	 * Removes the layout that instantiateItem added, which is the same object the pager passes
	 * back here.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matches because instantiateItem returns the inflated layout itself as the page object.
		return view.equals(object);
	}

	// 实例化一个布局出来
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View imageLayout = inflater.inflate(R.layout.item_pager_image, container, false);
		assert imageLayout != null;
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
		// mData.get throws for a position outside the list, so positions must stay below getCount.
		PicBean picBean = mData.get(position);
		final String imageurl = picBean.getPic();
		// The resized URL goes to the loader, but the click handlers receive the raw imageurl, so
		// the viewer gets the unresized addresses.
		final int soWidth = Session.getSoWidth(activity, 1);
		final int soHeight = Session.getSoHeight(activity, 3);
		final String finalUrl = Session.getImageURL(imageurl, soWidth, soHeight);
		LogUtils.D("dev--跳蚤详情-" + soWidth + "--" + soHeight + "--" + finalUrl);
		// onLoadingStarted shows the spinner, and the failed, complete and cancelled callbacks all
		// hide it, so it goes away whatever the outcome.
		imgloader.displayImage(finalUrl, imageView, options3, new ImageLoadingListener() {
			public void onLoadingStarted(String imageUri, View view) {
				spinner.setVisibility(View.VISIBLE);
			}

			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				spinner.setVisibility(View.GONE);
			}

			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				spinner.setVisibility(View.GONE);
				ImageView imageView = (ImageView) view;
				// Checks the URI before adding it, so the explicit 500 ms animate call runs only
				// for the first completed load of each URI.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);// 图片加载下来渐入显示：
					displayedImages.add(imageUri);
				}
			}

			public void onLoadingCancelled(String imageUri, View view) {
				spinner.setVisibility(View.GONE);
			}
		});

		// 设置点击监听
		container.addView(imageLayout, 0);
		imageView.setLongClickable(false);
		// Both the image and its surrounding layout open the viewer, so a tap anywhere on the page
		// counts.
		imageView.setOnClickListener(new ImageClick(position, imageurl));
		imageLayout.setOnClickListener(new ImageClick(position, imageurl));
		// Returning false leaves the long press unconsumed; the listener only logs it.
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
	 * Carries the page position that the viewer uses as its starting picture.
	 */
	private final class ImageClick implements View.OnClickListener {
		private int index;
		private String imageurl;

		public ImageClick(int index, String imageurl) {
			this.index = index;
			this.imageurl = imageurl;
		}

		@Override
		public void onClick(View v) {
			// Rebuilds the full URL list from mData at click time, in pager order; for example,
			// tapping page 2 of 5 passes all five URLs with index 2.
			ArrayList<String> urlStrings = new ArrayList<String>();
			for (int i = 0; i < mData.size(); i++) {
				PicBean picbean = mData.get(i);
				String imageurl = picbean.getPic();
				urlStrings.add(imageurl);
			}

			String[] arrayUrl = urlStrings.toArray(new String[urlStrings.size()]);
			Intent intent = new Intent(mContext, ServiceMarketItemViewPager.class);

			Bundle bundle = new Bundle();
			bundle.putStringArray("requestImageUrls", arrayUrl);// 传入图片的网络链接
			bundle.putInt("index", index);// 传入从第几张图片开始看
			intent.putExtras(bundle);
			activity.startActivity(intent);
			// Called right after startActivity so that the fade and hold animations apply to this
			// transition.
			activity.overridePendingTransition(R.anim.fade, R.anim.hold);
		}

	}
}
