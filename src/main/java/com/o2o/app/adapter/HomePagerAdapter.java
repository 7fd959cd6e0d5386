/*
 * Feeds a ViewPager of home-page banner images from a list of Homead items. The pager looks
 * endless because it reports a huge count and each position wraps onto the list. instantiateItem
 * inflates a page, loads its picture through Universal Image Loader and attaches an ImageClick.
 * For a logged-in user, ImageClick records a click statistic and opens the matching detail
 * activity; a logged-out user gets a login dialog instead. Touches on the image tell the owner
 * through ICallbackResult when a drag starts and ends, and setList swaps the data for pages built
 * afterwards.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.adsmogo.config.AdsMogoFeedAdInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.Homead;
import com.o2o.app.discount.DiscountDetailActivity;
import com.o2o.app.newsfresh.CommunityNewFreshItem;
import com.o2o.app.service.PostItemActivity;
import com.o2o.app.service.WebCommunityActivity;
import com.o2o.app.service.WuYeNoItemActivity;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.listener.ICallbackResult;
import com.o2o.app.views.MessagDialogNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HomePagerAdapter extends PagerAdapter {
	private Context mContext;
	private ImageLoader imgloader;
	private List<Homead> mData;
	private Activity activity;
	private LayoutInflater inflater;
	private ICallbackResult callBackResult;
	/**
	 * Rebuilt on every showAlert call; the cancel button dismisses whichever dialog was built
	 * last.
	 */
	private MessagDialogNew messageDialog;

	/**
	 * Display images in UIL lib
	 */
	private DisplayImageOptions options3;

	/**
	 * Shared by every adapter instance, it remembers which image URIs have already faded in once.
	 * A page recreated while swiping then shows its image without animating again. This class only
	 * adds to the list, never removes from it.
	 */
	public static List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());

	/**
	 * 早先已获取到的adsmogoFeedAdInfoList
	 */
	private ArrayList<AdsMogoFeedAdInfo> adsmogoFeedAdInfoList = new ArrayList<AdsMogoFeedAdInfo>();

	/**
	 * Keeps the caller's lists by reference. The ad-info list must hold at least one entry before
	 * an ad banner is tapped, because ImageClick calls clickAd on its first element.
	 */
	public HomePagerAdapter(Context mContext, Activity activity,
        ImageLoader imgloader, List<Homead> data, ICallbackResult _callBackResult,ArrayList<AdsMogoFeedAdInfo> adsmogoFeedAdInfoList) {
		this.adsmogoFeedAdInfoList=adsmogoFeedAdInfoList;
		this.mContext = mContext;
		this.activity = activity;
		this.mData = data;
		this.imgloader = imgloader;
		this.callBackResult = _callBackResult;
		inflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/** Display images in UIL lib **/
		options3 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.color.transparent)
				.showImageForEmptyUri(R.color.transparent)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.delayBeforeLoading(1000)
				.showImageOnFail(R.drawable.thtp).cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(500))
				.cacheOnDisc(true).build();
	}

	/**
	 * Each page object is its inflated layout, so removing the object removes the page;
	 * isViewFromObject relies on the same identity.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// Reported as effectively unlimited so the user can keep swiping. instantiateItem wraps
		// the position onto the data list: with 3 ads, position 7 shows 7 % 3 = 1, the second ad.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object arg1) {
		return view.equals(arg1);
	}

	/**
	 * Only pages instantiated after this call use the new list; each existing page's ImageClick
	 * keeps the list it was built with.
	 */
	public void setList(List<Homead> list) {
		this.mData = list;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View imageLayout = inflater
				.inflate(R.layout.home_pager_image, container, false);
		assert imageLayout != null;
		final ImageView imageView = (ImageView) imageLayout
				.findViewById(R.id.image);

		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		final ProgressBar spinner = (ProgressBar) imageLayout
				.findViewById(R.id.loading);
		// With no data the page stays blank: nothing is loaded and no click listener is attached.
		if (mData.size() == 0) {
			return imageLayout;
		}
		Homead picBean = mData.get(position % mData.size());
		String imageurl = picBean.getPic();
		String link = picBean.getMogoUrl();
		String fianlImageUrl;
		// An entry with a non-empty mogo URL uses that URL for its image as it is. Other entries
		// get an image URL from Session, sized to the screen width and the view's height.
		if (!TextUtils.isEmpty(link)) {
			fianlImageUrl = link;
		} else {
			int soWidth = Session.getSoWidth(activity, 1);
			int soHeight = Session.getSoHeight(imageView);
			fianlImageUrl = Session.getImageURL(imageurl, soWidth, soHeight);
		}

		// The spinner shows while loading and hides on failure, cancel or success. On success the
		// image fades in only the first time its URI is missing from displayedImages, and the URI
		// is then recorded.
		imgloader.displayImage(fianlImageUrl, imageView, options3,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						spinner.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
						spinner.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri,
							View view, Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
						ImageView imageView = (ImageView) view;
						boolean firstDisplay = !displayedImages
								.contains(imageUri);
						if (firstDisplay) {
							FadeInBitmapDisplayer.animate(imageView, 500);
							displayedImages.add(imageUri);
						}
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						spinner.setVisibility(View.GONE);
					}
				});

		// The page must be in the container before it is returned, because the pager later hands
		// this same view to isViewFromObject and destroyItem.
		container.addView(imageLayout, 0);

		// The image and its layout get the same click handler, so a tap opens the item wherever it
		// lands. The long-click listener only logs and returns false, leaving the event
		// unconsumed.
		imageView.setLongClickable(false);
		imageView
				.setOnClickListener(new ImageClick(position, imageurl));
		imageView.setOnTouchListener(new MyOntouchListener());
		imageLayout
				.setOnClickListener(new ImageClick(position, imageurl));
		imageLayout.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				LogUtils.D("imageLayout  OnLongClickListener");
				return false;
			}
		});
		return imageLayout;
	}

	/** 活动、新闻、物业通知、公告等，用新的url拼接 */
	private String getH5Url(String md, String ID) {
		String URL = "";
		ManagerUtil managerUtil = ManagerUtil.getManagerUtil(mContext);
		URL = managerUtil.getUrlById(md);
		StringBuilder builder = new StringBuilder(String.valueOf(URL));
		builder.append("?userId=");
		builder.append(PublicDataTool.userForm.getUserId());
		builder.append("&sessionid=");
		builder.append(PublicDataTool.userForm.getSessionid());
		builder.append("&ID=");
		builder.append(ID);
		builder.append("&tel=");
		builder.append(PublicDataTool.userForm.getTel());
		URL = builder.toString();
		return URL;
	}

	/**
	 * Handles taps on a banner page. index is the raw pager position and is reduced modulo the
	 * list size only when a tap arrives.
	 */
	private final class ImageClick implements View.OnClickListener {
		private int index;
		private String imageurl;
		// The list the page was built from, so a list swapped in by setList can't change the item
		// a tap opens.
		private final List<Homead> mData = HomePagerAdapter.this.mData;

		public ImageClick(int index, String imageurl) {
			this.index = index;
			this.imageurl = imageurl;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Pager position 7 over a 3-item list opens the item at index 1.
			int dataIndex = index % mData.size();
			// A logged-out user only gets the login prompt; no statistic is sent and nothing
			// opens.
			if (!PublicDataTool.hasLogin) {
				showAlert();
			} else {
				
				// Ad entry: reports the click to the first feed ad info and logs a statistic
				// tagged QF with the device IMEI and user fields. It then opens the entry's url in
				// WebCommunityActivity without adding user parameters.
				if (mData.get(dataIndex).getMogoUrl() != null) {
					adsmogoFeedAdInfoList.get(0).clickAd();
					/*******************点击统计 start *******************/
					TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
					String imei = tm.getDeviceId();
					Session.statistics(	PublicDataTool.userForm.getUserId(), imei,PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm .getEstateId(), PublicDataTool.userForm.getTel(),
							"QF");
					/*******************点击统计 end *********************/
					intent.putExtra("name", "信息详情");
					intent.setClass(mContext, WebCommunityActivity.class);
					intent.putExtra("url", mData.get(dataIndex).getUrl());
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.fade, R.anim.hold);
				} else {
					/*******************点击统计 start *******************/
					TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
					String imei = tm.getDeviceId();
					// The statistic tag is D, then the 1-based slot, then the focus ID: slot index
					// 0 with focus ID 12 gives D112.
					Session.statistics(PublicDataTool.userForm.getUserId(), imei,PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm .getEstateId(), PublicDataTool.userForm.getTel(),
							"D"+(dataIndex+1)+mData.get(dataIndex).getFocusId());
					/*******************点击统计 end *********************/
					String url="";
					if (!TextUtils.isEmpty(mData.get(dataIndex).getUrl())) {
						// indexOf > 0 means the URL already carries a query string, so user
						// parameters are joined with &; otherwise a ? starts them. A ? at index 0
						// counts as absent.
						if(mData.get(dataIndex).getUrl().indexOf("?")>0)
						{
							url=mData.get(dataIndex).getUrl()+"&userId="+PublicDataTool.userForm.getUserId()+"&tel="
								+ PublicDataTool.userForm.getTel()+ "&isAndroid=1"+"&sessionid="+PublicDataTool.userForm.getSessionid()+"&isApp=1"+"&comId="+PublicDataTool.userForm.getComId()+"&estateId="+PublicDataTool.userForm.getEstateId();
						}else{
							url=mData.get(dataIndex).getUrl()+"?userId="+PublicDataTool.userForm.getUserId()+"&tel="
									+ PublicDataTool.userForm.getTel()+ "&isAndroid=1"+"&sessionid="+PublicDataTool.userForm.getSessionid()+"&isApp=1"+"&comId="+PublicDataTool.userForm.getComId()+"&estateId="+PublicDataTool.userForm.getEstateId();
						}
						intent.putExtra("name", "信息详情");
						intent.setClass(mContext, WebCommunityActivity.class);
					} else {
						// Without a URL the entry needs a service code; with neither, the tap does
						// nothing.
						if(TextUtils.isEmpty(mData.get(dataIndex).getServiceCode()))
						{
							return;
						}
						url = getH5Url(mData.get(dataIndex).getServiceCode(),
								mData.get(dataIndex).getID());
						url=url+"&isAndroid=1"+"&isApp=1"+"&comId="+PublicDataTool.userForm.getComId()+"&estateId="+PublicDataTool.userForm.getEstateId();
						// Each known service code picks the target activity and its extras. A code
						// not listed here leaves the intent without a target.
						if ("30005".equals(mData.get(dataIndex).getServiceCode())) {
							if(!PublicDataTool.hasLogin)
							{
								showAlert();
								return;
							}
							intent.putExtra("name", "活动详情");
							intent.setClass(mContext, WebCommunityActivity.class);
							intent.putExtra("id", mData.get(dataIndex).getID());
							intent.putExtra("type", "1");
						} else if ("30002".equals(mData.get(dataIndex).getServiceCode())) {
							if(!PublicDataTool.hasLogin)
							{
								showAlert();
								return;
							}
							intent.putExtra("name", "新闻详情");
							intent.setClass(mContext, CommunityNewFreshItem.class);
							intent.putExtra("type", "1");
							intent.putExtra("id", mData.get(dataIndex).getID());
						} else if ("30004".equals(mData.get(dataIndex).getServiceCode())) {
							if(!PublicDataTool.hasLogin)
							{
								showAlert();
								return;
							}
							intent.putExtra("name", "物业通知");
							intent.setClass(mContext, WuYeNoItemActivity.class);
							intent.putExtra("type", "1");
							intent.putExtra("id", mData.get(dataIndex).getID());
						} else if ("30003".equals(mData.get(dataIndex).getServiceCode())) {
							if(!PublicDataTool.hasLogin)
							{
								showAlert();
								return;
							}
							intent.putExtra("name", "公告详情");
							intent.setClass(mContext, PostItemActivity.class);
							intent.putExtra("type", "1");
							intent.putExtra("id", mData.get(dataIndex).getID());
						} else  if ("30040".equals(mData.get(dataIndex).getServiceCode())){
							if(!PublicDataTool.hasLogin)
							{
								showAlert();
								return;
							}
							// The two discount codes differ only in resType, 1 or 2; the other
							// filter extras are sent empty.
							intent.setClass(mContext, DiscountDetailActivity.class);
							intent.putExtra("id", mData.get(dataIndex).getID());
							intent.putExtra("resType", "1");
							intent.putExtra("type", "");
							intent.putExtra("typeId", "");
							intent.putExtra("distance", "");
							intent.putExtra("sort", "");
						} else if("30041".equals(mData.get(dataIndex).getServiceCode())) {
							if(!PublicDataTool.hasLogin)
							{
								showAlert();
								return;
							}
							intent.setClass(mContext, DiscountDetailActivity.class);
							intent.putExtra("id", mData.get(dataIndex).getID());
							intent.putExtra("resType", "2");
							intent.putExtra("type", "");
							intent.putExtra("typeId", "");
							intent.putExtra("distance", "");
							intent.putExtra("sort", "");
						} 
					}
					// No target is set only when the service code matched none of the branches
					// above, and the tap is then ignored.
					if (intent.getComponent() == null) {
						return;
					}
					// By this point url holds the built address from either the entry's url or
					// getH5Url with its extra parameters.
					intent.putExtra("url", url);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.fade, R.anim.hold);
					
				}

			}

		}
	}

	/**
	 * Tells the owner a drag is under way on ACTION_MOVE and that it ended on ACTION_UP. Down,
	 * move and up return false, so the click listener still sees the gesture. Any other action
	 * returns true and is consumed without a resume call.
	 */
	private final class MyOntouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				callBackResult.OnBackStop();
				break;
			case MotionEvent.ACTION_UP:
				callBackResult.OnBackResume();
				break;
			default:
				return true;
			}
			return false;
		}
	}

	/**
	 * Started from the stored context, with no transition animation applied.
	 */
	private void startLogin() {
		Intent intent = new Intent(mContext, NewLoginActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * Shows a non-cancelable login prompt sized to the screen width. Confirm opens
	 * NewLoginActivity but leaves the dialog showing, and cancel dismisses it.
	 */
	private void showAlert() {
		int weith = LogUtils.getScreenWidth(activity);
		messageDialog = new MessagDialogNew(
				activity,
				"抱歉，您无法使用此项服务，您还没有登录哟！",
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
		messageDialog.setCancel(R.string.buttoncancel,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						messageDialog.dismiss();

					}
				});
		messageDialog.show();
	}
}
