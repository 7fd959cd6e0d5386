/*
 * Supplies pages for a ViewPager banner of Homead items that appears endless. instantiateItem maps
 * any pager position onto the data by modulo and inflates a page with a title, image and spinner.
 * It loads the image through the supplied ImageLoader and fades it in on a URI's first display.
 * Taps open DiscountThemeListActivity for the ad's ID, and touches on the image tell the
 * ICallbackResult host to stop or resume. The static displayedImages list is shared by every
 * instance and records which URIs were already faded in.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.Homead;
import com.o2o.app.discount.DiscountThemeListActivity;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.listener.ICallbackResult;
import com.o2o.app.views.MessagDialogNew;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DiscountImgAdapter extends PagerAdapter {
	private Context mContext;
	private Activity activity;
	private MessagDialogNew messageDialog;
	private List<Homead> mData;
	private ImageLoader imgloader;
	private LayoutInflater inflater;
	/**
	 * Static and synchronized, so all adapter instances share one record. Entries are only ever
	 * added here, never removed.
	 */
	public static List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());

	private DisplayImageOptions options3;
	private ICallbackResult callBackResult;

	public DiscountImgAdapter(Context context,Activity _activity, ImageLoader loader,List<Homead> list,
			ICallbackResult _callBackResult) {
		mContext = context;
		activity = _activity;
		mData = list;
		imgloader = loader;
		callBackResult = _callBackResult;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Shows a transparent placeholder and waits 1000 ms before loading. Decoding as RGB_565
		// uses 2 bytes per pixel instead of ARGB_8888's 4. Bitmaps fade in over 500 ms, and the
		// thtp drawable is shown on failure.
		options3 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.color.transparent)
				.showImageForEmptyUri(R.color.transparent)
				.bitmapConfig(Bitmap.Config.RGB_565)  
				.delayBeforeLoading(1000)
				.showImageOnFail(R.drawable.thtp).cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(500)).cacheOnDisc(true)
				.build();

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// instantiateItem returns the page view itself as the key object, so that object is the
		// view to remove, as isViewFromObject's equality check assumes.
		container.removeView((View) object);
	}

	// Effectively endless paging; positions wrap around the data size
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	/**
	 * Only the reference is swapped. Pages already built keep the list their ImageClick captured.
	 */
	public void setList(List<Homead> list){
		mData = list;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View imageLayout = inflater.inflate(R.layout.home_pager_image_new,
				container, false);
		assert imageLayout != null;
		final ImageView imageView = (ImageView) imageLayout
				.findViewById(R.id.image);
		TextView tv_title = (TextView)imageLayout.findViewById(R.id.tv_title);
		final ProgressBar spinner = (ProgressBar) imageLayout
				.findViewById(R.id.loading);
		// With empty data the page is inflated but neither filled nor added to the container.
		// Otherwise, with 3 ads, position 7 shows item 7 % 3 = 1.
		if(mData.size()!=0){
			Homead picBean = mData.get(position
					% mData.size());
			tv_title.setText(picBean.getTitle());
			String imageurl = picBean.getPic();
			
			// The width is asked for with the argument 1, and the height comes from the image
			// view.
			int soWidth = Session.getSoWidth(activity, 1);	
			int soHeight = Session.getSoHeight(imageView);
			String fianlImageUrl = Session.getImageURL(imageurl, soWidth, soHeight);
			
			imgloader.displayImage(fianlImageUrl, imageView, options3, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}
	
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					spinner.setVisibility(View.GONE);
				}
	
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
					ImageView imageView = (ImageView) view;
					// The URI is recorded after its first fade, so a later load of the same URI in
					// any instance skips this extra animation.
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
			
			// The page is added only when there is data to fill it.
			container.addView(imageLayout, 0);
	
			// Long clicks on the image are turned off. The layout's long-click handler only logs
			// and returns false, so it does not consume the press.
			imageView.setLongClickable(false);
			imageView.setOnClickListener(new ImageClick(position,imageurl));
			imageView.setOnTouchListener(new MyOntouchListener());
			imageLayout.setOnClickListener(new ImageClick(position,imageurl));	
			imageLayout.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					LogUtils.D("imageLayout  OnLongClickListener");
					return false;
				}
			});
		}
		return imageLayout;
	}
	
	private final class ImageClick implements View.OnClickListener {
		private int index;
		private String imageurl;
		/**
		 * Captured when the listener is created, so it keeps the list that was current when the
		 * page was built.
		 */
		private final List<Homead> data = mData;
		public ImageClick(int index,String imageurl) {
			this.index = index;
			this.imageurl = imageurl;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			// The index is reduced against the list the page was built from, so the displayed
			// item opens even after setList swaps in another list.
			int dataIndex = index % data.size();
			intent.setClass(mContext, DiscountThemeListActivity.class);
			intent.putExtra("id", data.get(dataIndex).getID());
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.fade, R.anim.hold);
		}
	}

	// Notifies the host to pause auto-scrolling while the user drags and resume on release
	private class MyOntouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean response = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				callBackResult.OnBackResume();
				break;
			case MotionEvent.ACTION_MOVE:
				callBackResult.OnBackStop();
				break;
			default:
				response = true;
				break;
			}
			return response;
		}
	}
	
	private void startLogin() {
		Intent intent = new Intent(mContext, NewLoginActivity.class);
		mContext.startActivity(intent);
	}
	/**
	 * Builds a non-cancelable dialog sized to the screen width with the given message. Confirm
	 * starts NewLoginActivity and cancel only dismisses the dialog.
	 */
	private void showAlert() {
		int weith = LogUtils.getScreenWidth(activity);
		messageDialog = new MessagDialogNew(activity,
				"\u62b1\u6b49\uff0c\u60a8\u65e0\u6cd5\u4f7f\u7528\u6b64\u9879\u670d\u52a1\uff0c\u60a8\u8fd8\u6ca1\u6709\u767b\u5f55\u54df\uff01",
				2, R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setConfirm(R.string.enter, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLogin();
			}
		});
		messageDialog.setCancel(R.string.buttoncancel, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}
}
