/*
 * Shows a paged news list for one of two channels, picked by the "type" intent extra ("1" or "2"),
 * with an image banner in the list header and a row of page dots under it. gainDatas posts a list
 * request for the current page, and onSuccess appends the rows to mDataResources, which the list
 * adapter reads directly. After each successful page it requests the banner pictures, which
 * setDataToView loads into a ViewPager. Tapping a row or a banner image builds a detail URL,
 * usually adding session parameters from PublicDataTool.userForm, and opens
 * WebCarCommunityActivity. Tapped rows are stored through AutoChannelDaoProxy so that their titles
 * show in the "read" colour.
 */
package com.o2o.app.pautochannel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.AutoChannelBean;
import com.o2o.app.bean.AutoChannelPicTools;
import com.o2o.app.bean.AutoChannelTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.constant.ConstantNetQ;
import com.o2o.app.service.WebCarCommunityActivity;
import com.o2o.app.utils.CommonUtil;
import com.o2o.app.utils.DensityUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.listener.ApiRequestListener;
import com.o2o.app.utils.listener.JsonDataResponseHandler;
import com.o2o.app.views.RefreshListViewNewsFresh;

import java.util.ArrayList;
import java.util.List;

public class AutoChannelActivity extends ErrorActivity implements ApiRequestListener {
	private RefreshListViewNewsFresh autoChannelListView;
	private AutoChannelAdapter autoChannelAdapter;
	private AutoChannelPagerAdapter mAutoChannelPagerAdapter;
	/**
	 * One-based page number sent as "page"; load-more raises it by one and pull-to-refresh resets
	 * it to 1.
	 */
	private int pagePass = 1;
	/**
	 * The adapter holds this same list instance, so rows appended in onSuccess or cleared on
	 * refresh reach the ListView after notifyDataSetChanged without copying.
	 */
	private ArrayList<AutoChannelBean> mDataResources = new ArrayList<AutoChannelBean>();
	private String type;
	private ViewPager viewPager;
	private LinearLayout viewGroup;
	private ArrayList<ImageView> dots;
	// 轮播条暂停
	private ICallbackResult callbackResult = new ICallbackResult() {
		@Override
		public void OnBackResume() {
			method_executor();
		}

		@Override
		public void OnBackStop() {
		}
	};
	// 切换轮播页
	private Handler mHandler = new Handler() {
		// msg.obj must be an Integer page index, because it is unboxed straight into
		// setCurrentItem.
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				int currentItem = (Integer) msg.obj;
				viewPager.setCurrentItem(currentItem);
			} else {
				LogUtils.I("msg.obj is null");
			}
		}
	};

	/**
	 * Pause and resume hooks for the banner: a finger move calls OnBackStop, and lifting the
	 * finger or a settling page scroll calls OnBackResume.
	 */
	public interface ICallbackResult {
		public void OnBackResume();

		public void OnBackStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.autochannelactivity);
		// Assigned before initViews so the adapter built there wraps this new list.
		mDataResources = new ArrayList<AutoChannelBean>();
		// "1" and "2" are the only values that gainDatas, initTopBar and onSuccess act on.
		type = getIntent().getStringExtra("type");
		initTopBar();
		initLoading(AutoChannelActivity.this);
		initViews();
		// The first request uses pagePass 1.
		gainDatas();
	}

	private void initViews() {
		if (!mDataResources.isEmpty()) {
			mDataResources.clear();
		}

		autoChannelListView = (RefreshListViewNewsFresh) findViewById(R.id.refreshlistviewautochannel);
		autoChannelAdapter = new AutoChannelAdapter(AutoChannelActivity.this, AutoChannelActivity.this, mDataResources);
		autoChannelListView.setCacheColorHint(0);
		autoChannelListView.setAdapter(autoChannelAdapter);

		// 列表点击事件
		autoChannelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表带有头部视图，数据下标需减去头部占用的位置
				AutoChannelBean autoChannelBean = (AutoChannelBean) autoChannelAdapter.getItem(position - 2);
				String autoID = autoChannelBean.getId();
				String url = autoChannelBean.getUrl();
				// This local shadows the activity's channel type, so the branches below test the
				// tapped item's own type.
				String type = autoChannelBean.getType();
				String outLink = "";
				// A non-empty item URL sets outLink to "1". If it is on the same host as the list
				// endpoint, user and session parameters are appended. An empty URL is rebuilt from
				// the item type instead.
				if (!TextUtils.isEmpty(url)) {
					outLink = "1";
					if (!CommonUtil.sameHost(url, Constant.autoChannelgetCarList)) {
						// 外站链接原样打开，不带用户的id、电话和session
					} else if (url.indexOf("?") > 0) {
						// indexOf("?") > 0 means the URL already has a query, so the parameters
						// are chained with "&".
						url = url + "&userId=" + PublicDataTool.userForm.getUserId() + "&tel="
								+ PublicDataTool.userForm.getTel() + "&isAndroid=" + "1" + "&comId="
								+ PublicDataTool.userForm.getComId() + "&estateId="
								+ PublicDataTool.userForm.getEstateId() + "&sessionid="
								+ PublicDataTool.userForm.getSessionid() + "&isApp=1";
					} else {
						// No query yet, so "?" starts one.
						url = url + "?userId=" + PublicDataTool.userForm.getUserId() + "&tel="
								+ PublicDataTool.userForm.getTel() + "&isAndroid=" + "1" + "&comId="
								+ PublicDataTool.userForm.getComId() + "&estateId="
								+ PublicDataTool.userForm.getEstateId() + "&sessionid="
								+ PublicDataTool.userForm.getSessionid() + "&isApp=1";
					}
				} else {
					// If the type is neither "0" nor "1", url keeps the empty value returned by
					// getUrl.
					if (type.equals("0")) {
						String serviceCodeType = "30050";
						url = getH5Url(serviceCodeType, autoID);
					} else if (type.equals("1")) {
						// Unlike getH5Url, this URL also carries comId and estateId.
						String serviceCodeType = "30005";
						url = ManagerUtil.getManagerUtil(getApplicationContext()).getUrlById(serviceCodeType) + "?userId="
								+ PublicDataTool.userForm.getUserId() + "&sessionid="
								+ PublicDataTool.userForm.getSessionid() + "&ID=" + autoID + "&tel="
								+ PublicDataTool.userForm.getTel() + "&isAndroid=" + "1" + "&comId="
								+ PublicDataTool.userForm.getComId() + "&estateId="
								+ PublicDataTool.userForm.getEstateId() + "&isApp=1";
					}
				}

				Intent intent = new Intent();
				intent.setClass(getBaseContext(), WebCarCommunityActivity.class);
				intent.putExtra("name", "信息详情");
				intent.putExtra("url", url);
				intent.putExtra("id", autoID);
				intent.putExtra("type", type);
				intent.putExtra("outLink", outLink);
				startActivity(intent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
				// Records the tapped item so that updateItem, run in onResume, picks up its id and
				// greys the title.
				AutoChannelDaoProxy.getInstance().insertDao(autoChannelBean);
			}
		});

		autoChannelListView.setOnLoadMoreListener(new RefreshListViewNewsFresh.IOnLoadMoreListener() {
			public void OnLoadMore() {
				// The page number goes up before the request and is not rolled back if the request
				// fails.
				pagePass = pagePass + 1;
				gainDatas();
			}
		});
		autoChannelListView.setOnRefreshListener(new RefreshListViewNewsFresh.IOnRefreshListener() {
			public void OnRefresh() {
				// Resets to page 1 and empties the shared list so the first page replaces the old
				// rows instead of adding to them.
				pagePass = 1;
				if (!mDataResources.isEmpty()) {
					mDataResources.clear();
				}
				gainDatas();
				method_executor();
			}
		});

		// Inflated once and kept in llt_head; setDataToView later finds the banner ViewPager, dot
		// container and title inside it. Passing false to addHeaderView makes the header
		// unselectable.
		llt_head = LayoutInflater.from(this).inflate(R.layout.autohead, null);
		llt_head.setClickable(false);
		llt_head.setLongClickable(false);
		autoChannelListView.addHeaderView(llt_head, null, false);

	}

	/**
	 * Builds serviceUrl + "?userId=…&sessionid=…&ID=<ID>&tel=…&isAndroid=1&isApp=1", where the
	 * service URL is looked up by code through ManagerUtil. For example, ID "42" gives
	 * "…&ID=42&…".
	 */
	private String getH5Url(String serviceCodeType, String ID) {
		String url = ManagerUtil.getManagerUtil(getApplicationContext()).getUrlById(serviceCodeType) + "?userId="
				+ PublicDataTool.userForm.getUserId() + "&sessionid=" + PublicDataTool.userForm.getSessionid() + "&ID="
				+ ID + "&tel=" + PublicDataTool.userForm.getTel() + "&isAndroid=" + "1" + "&isApp=1";
		return url;
	}

	private void initTopBar() {
		String navTitle = null;
		// type must be non-null here; only "1" and "2" set a title, and any other value leaves
		// navTitle null.
		if (type.equals("1")) {
			navTitle = "车生活";
		} else if (type.equals("2")) {
			navTitle = "家生活";
		}
		// The first two bar views get the value 0 and the third is hidden with View.GONE.
		TopBar.createTopBar(this, new View[] { findViewById(R.id.top_bar_back), findViewById(R.id.top_bar_title), findViewById(R.id.buttonBaoliao) }, new int[] { 0, 0, View.GONE }, navTitle);
		findViewById(R.id.layoutbuttonback).setOnClickListener(new ClickEvent());
		findViewById(R.id.top_bar_back).setOnClickListener(new ClickEvent());
	}

	/**
	 * Both the back layout and the back arrow close the activity.
	 */
	private final class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.layoutbuttonback :
					method_back();
					break;
				case R.id.top_bar_back :
					method_back();
					break;
				default :
					break;
			}
		}
	}

	private void method_back() {
		finish();

	}

	// ================================== adapter
	// ========================================================
	private final class AutoChannelAdapter extends BaseAdapter {
		private Context context;
		private Activity activity;
		private ArrayList<AutoChannelBean> dataArrayList;
		private DisplayImageOptions options;
		/**
		 * Ids of items already opened, loaded from AutoChannelDaoProxy.findAll(); getView checks
		 * each row's id against this list to pick the title colour.
		 */
		private ArrayList<String> autochannelIds;

		public AutoChannelAdapter(Context context, Activity activity, ArrayList<AutoChannelBean> dataArrayList) {
			this.context = context;
			this.activity = activity;
			this.dataArrayList = dataArrayList;
			// Every image state (loading, empty URI, failure) shows the same placeholder drawable,
			// and images are cached in memory and on disk.
			options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
					.showStubImage(R.drawable.thtp).showImageForEmptyUri(R.drawable.thtp)
					.showImageOnFail(R.drawable.thtp).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
					.cacheOnDisc(true).build();// 构建完成
			List<AutoChannelBean> results = AutoChannelDaoProxy.getInstance().findAll();
			autochannelIds = new ArrayList<String>();
			for (AutoChannelBean autoChannelBean : results) {
				autochannelIds.add(autoChannelBean.getId());
			}
		}

		@Override
		public int getCount() {
			return dataArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rebuilds the read-id list from the store so that rows opened since the last screen show
		 * as read.
		 */
		public void updateItem() {
			List<AutoChannelBean> results = AutoChannelDaoProxy.getInstance().findAll();
			autochannelIds = new ArrayList<String>();
			for (AutoChannelBean autoChannelBean : results) {
				String currid = autoChannelBean.getId();
				autochannelIds.add(currid);
			}
			// With no stored ids, no row's colour can have changed, so the redraw is skipped.
			if (!autochannelIds.isEmpty()) {
				notifyDataSetChanged();

			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textViewTitle;
			ImageView imageViewContent;
			TextView textViewComment;

			// View-holder reuse: a newly inflated row stores its three child views in a
			// DataWrapper tag, and a recycled row reads them back from that tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.autochanneladapter, null);
				textViewTitle = (TextView) convertView.findViewById(R.id.textVieTitle);
				imageViewContent = (ImageView) convertView.findViewById(R.id.imageViewcontent);
				textViewComment = (TextView) convertView.findViewById(R.id.textViewTime);
				convertView.setTag(new DataWrapper(textViewTitle, textViewComment, imageViewContent));
			} else {
				DataWrapper datawrapper = (DataWrapper) convertView.getTag();
				textViewTitle = datawrapper.textViewTitle;
				imageViewContent = datawrapper.imageViewcontent;
				textViewComment = datawrapper.textViewComment;
			}
			AutoChannelBean autoChannelBean = dataArrayList.get(position);
			String autochannelid = autoChannelBean.getId();
			String titleString = autoChannelBean.getTitle();
			String imagecontentString = autoChannelBean.getPic();
			String typeString = autoChannelBean.getType();

			if (!TextUtils.isEmpty(titleString)) {
				textViewTitle.setText(titleString);
				// A row already stored as opened gets gray17; any other row gets gray13.
				if (autochannelIds.contains(autochannelid)) {
					int colorSelect = context.getResources().getColor(
							R.color.gray17);
					textViewTitle.setTextColor(colorSelect);
				} else {
					int colorNomal = context.getResources().getColor(
							R.color.gray13);
					textViewTitle.setTextColor(colorNomal);
				}
			} else {
				textViewTitle.setText("");
			}
			// The request URL is built by Session.getImageURL from the picture path and the view's
			// computed size. An empty path leaves the ImageView untouched.
			if (!TextUtils.isEmpty(imagecontentString)) {
				int soWidth = Session.getSoWidth(activity, imageViewContent);
				int soHeight = Session.getSoHeight(imageViewContent);
				imageViewContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
				String finalImageUrl = Session.getImageURL(imagecontentString, soWidth, soHeight);
				ImageLoader.getInstance().displayImage(finalImageUrl, imageViewContent, options);

			}
			// Labels only types "0", "1" and "2"; any other value leaves the label text as it was.
			if (!TextUtils.isEmpty(typeString)) {
				if (TextUtils.equals(typeString, "0")) {
					textViewComment.setText("新闻");
				} else if (TextUtils.equals(typeString, "1")) {
					textViewComment.setText("活动");
				} else if (TextUtils.equals(typeString, "2")) {
					textViewComment.setText("图集");
				}
			}

			return convertView;
		}
	}

	
	/**
	 * Holder stored in each list row's tag so getView does not call findViewById again for
	 * recycled rows.
	 */
	public final class DataWrapper {
		public TextView textViewTitle;
		public TextView textViewComment;
		public ImageView imageViewcontent;

		public DataWrapper(TextView textViewTitle, TextView textViewComment, ImageView imageViewcontent) {
			this.textViewTitle = textViewTitle;
			this.textViewComment = textViewComment;
			this.imageViewcontent = imageViewcontent;
		}
	}

	// ================================ 网络 ======================================
	@Override
	protected void onResume() {
		// Refreshes read-state colours when the user comes back from a detail page. The null check
		// covers the case where no adapter has been built yet.
		super.onResume();
		method_executor();
		if (autoChannelAdapter != null) {
			autoChannelAdapter.updateItem();
		}
	}

	@Override
	protected void gainDatas() {
		super.gainDatas();
		// Offline, no request is sent and the inherited network-error view is shown.
		if (LogUtils.isNetworkAvailable(this)) {
			if (type.equals("1")) {
				getServerDatas(pagePass);
			} else if (type.equals("2")) {
				getFurnitureList(pagePass);
			}

		} else {
			netWorkError();
		}

	}

	@Override
	public void onSuccess(int actionFlag, Object obj) {
		// Both channel list requests report under AUTOCHANNELLIST, and both banner requests under
		// AUTOCHANNELPICS, so one handler serves each pair.
		switch (actionFlag) {
			case ConstantNetQ.AUTOCHANNELLIST :
				AutoChannelTools autoChannelTools = AutoChannelTools.getAutoChannel(obj.toString());
				int errorCode = autoChannelTools.getErrorCode();
				String messageString = autoChannelTools.getMessage();
				// 200 is success and 405 opens the login error dialog; any other code shows the
				// server message as a toast.
				if (errorCode == 200) {
					AutoChannelTools.AutoChannelBeans autoChannelBeans = autoChannelTools.getContent();
					boolean pageState=autoChannelBeans.isPageState();
					// Appends, so page 2 adds its up to 15 rows after page 1's rows.
					mDataResources.addAll(autoChannelBeans.getList());
					// An empty list after the append shows the no-data text instead of refreshing
					// the list.
					if (!mDataResources.isEmpty()) {
						autoChannelAdapter.notifyDataSetChanged();
						autoChannelListView.onRefreshComplete();
					} else {
						fillNullDataView(getResources().getString(R.string.shenghuoredian));
					}
					// pageState set shows the load-more footer, and unset hides it as INVISIBLE.
					if (pageState) {
						autoChannelListView.onLoadMoreComplete(LinearLayout.VISIBLE);
					} else {
						autoChannelListView.onLoadMoreComplete(LinearLayout.INVISIBLE);
					}
					autoChannelListView.onRefreshComplete();
					// Runs after every successful page, load-more pages included, so the banner is
					// rebuilt each time.
					if (type.equals("1")) {
						getServerPics();
					}else if (type.equals("2")) {
						getHomeIndex();
					}
					
				} else if (errorCode == 405) {
					// Sends both the context and the listener as this activity.
					LoginUtils.showErrorDialog(this, this);
				} else {
					Session.displayToastShort(this, messageString);
				}
				break;
			// A 405 for the banner does nothing; any other failure code shows a toast.
			case ConstantNetQ.AUTOCHANNELPICS :
				AutoChannelPicTools autoChannelPicTools = AutoChannelPicTools.getAutoChannelPic(obj.toString());
				int errorCodePic = autoChannelPicTools.getErrorCode();
				String messageStringPic = autoChannelPicTools.getMessage();
				if (errorCodePic == 200) {
					AutoChannelPicTools.AutoChannelPicBeans autoChannelPicBeans = autoChannelPicTools.getContent();
					ArrayList<AutoChannelPicTools.AutoChannelPicBean> autoChannelPicList = autoChannelPicBeans
							.getAdList();
					// Fills the banner views inside the header with the new picture list.
					setDataToView(autoChannelPicList);
				} else if (errorCodePic == 405) {
				} else {
					Session.displayToastShort(this, messageStringPic);
				}
				break;

		}
	}

	/**
	 * The list header view from initViews that holds the banner ViewPager, dots and title.
	 */
	private View llt_head;

	/**
	 * With a non-empty picture list, replaces the pager adapter, moves to page 0, shows the first
	 * title and rebuilds one dot per picture. With an empty list only a log line is written.
	 */
	private void setDataToView(final ArrayList<AutoChannelPicTools.AutoChannelPicBean> autoChannelPicList) {
		viewGroup = (LinearLayout) llt_head.findViewById(R.id.viewGroup);
		viewPager = (ViewPager) llt_head.findViewById(R.id.viewPager);
		final TextView title = (TextView) llt_head.findViewById(R.id.title);
		if (!autoChannelPicList.isEmpty()) {
			mAutoChannelPagerAdapter = new AutoChannelPagerAdapter(AutoChannelActivity.this, AutoChannelActivity.this,
					autoChannelPicList);
			viewPager.setAdapter(mAutoChannelPagerAdapter);
			viewPager.setCurrentItem(0);
			title.setText(autoChannelPicList.get(0).getTitle());
			// Clears the dots from any earlier call so each rebuild leaves exactly one dot per
			// picture.
			viewGroup.removeAllViews();
			dots = new ArrayList<ImageView>();
			dots.clear();
			// The listener captures this call's picture list and title view, so titles come from
			// the latest data.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					String textTitleString = new String();
					textTitleString = autoChannelPicList.get(position).getTitle();

					title.setText(textTitleString);
					for (int i = 0; i < dots.size(); i++) {
						// With 3 pictures, selecting position 2 highlights dot 2 (2 % 3 = 2), and
						// every other dot gets the plain drawable.
						if (i == (position % autoChannelPicList.size())) {
							dots.get(i).setImageResource(R.drawable.viewpagerc);
						} else {
							dots.get(i).setImageResource(R.drawable.viewpagerb);
						}
					}

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {
					switch (state) {
						case ViewPager.SCROLL_STATE_DRAGGING :

							break;
						case ViewPager.SCROLL_STATE_IDLE :

							break;
						case ViewPager.SCROLL_STATE_SETTLING :
							// Only the settling state triggers the resume hook; dragging and idle
							// do nothing.
							callbackResult.OnBackResume();
							break;
					}

				}
			});
			// Each dot is 4dp square with 2dp margins left and right, converted to pixels by
			// DensityUtil; dot 0 starts highlighted to match page 0.
			for (int i = 0; i < autoChannelPicList.size(); i++) {
				ImageView dot = new ImageView(getApplicationContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(
						getApplicationContext(), 4), DensityUtil.dip2px(getApplicationContext(), 4));
				params.setMargins(DensityUtil.dip2px(getApplicationContext(), 2), 0,
						DensityUtil.dip2px(getApplicationContext(), 2), 0);
				dot.setLayoutParams(params);

				if (i == 0) {
					dot.setImageResource(R.drawable.viewpagerc);
				} else {
					dot.setImageResource(R.drawable.viewpagerb);
				}
				dots.add(dot);
				viewGroup.addView(dot);

			}

		} else {
			LogUtils.D("devtag--mAutoChannelPagerAdapter is not null");
		}

	}

	private final class AutoChannelPagerAdapter extends PagerAdapter {

		/**
		 * The banner picture list, by reference; getCount returns its size.
		 */
		private ArrayList<AutoChannelPicTools.AutoChannelPicBean> mData;
		private Context mContext;
		private Activity activity;
		private LayoutInflater inflater;
		private DisplayImageOptions options3;

		public AutoChannelPagerAdapter(Context mContext, Activity activity,
				ArrayList<AutoChannelPicTools.AutoChannelPicBean> mData) {
			this.mContext = mContext;
			this.activity = activity;
			this.mData = mData;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The placeholder is transparent, loading waits 1000 ms, images fade in over 500 ms,
			// and a failed load shows the same drawable as the list rows.
			options3 = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
					.showStubImage(R.color.transparent).showImageForEmptyUri(R.color.transparent)
					.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(1000)
					.showImageOnFail(R.drawable.thtp).cacheInMemory(true).displayer(new FadeInBitmapDisplayer(500))
					.cacheOnDisc(true).build();
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated layout itself, so the page key and the page
			// view are the same object.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated with attachToRoot false and then added at index 0 only when there is data.
			// With an empty list the page is returned without being added to the container.
			View imageLayout = inflater.inflate(R.layout.autochannelpageradapter, container, false);
			final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			if (mData.size() != 0) {
				// Since getCount equals mData.size(), the modulo leaves any position in range
				// unchanged.
				AutoChannelPicTools.AutoChannelPicBean picBean = mData.get(position % mData.size());
				String imageurl = picBean.getPic();
				// The width comes from the activity with the value 1 and the height from the
				// ImageView itself; both feed the sized image URL.
				int soWidth = Session.getSoWidth(activity, 1);
				int soHeight = Session.getSoHeight(imageView);
				String fianlImageUrl = Session.getImageURL(imageurl, soWidth, soHeight);

				// The spinner shows while loading and hides on failure, cancel or completion.
				ImageLoader.getInstance().displayImage(fianlImageUrl, imageView, options3,
						new ImageLoadingListener() {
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
								// Runs the fade-in again on the loaded bitmap, on top of the
								// displayer set in options3.
								FadeInBitmapDisplayer.animate((ImageView) view, 500);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								spinner.setVisibility(View.GONE);
							}
						});
				container.addView(imageLayout, 0);
				imageView.setLongClickable(false);
				// Each page's click handler keeps its own position, id and type.
				imageView.setOnClickListener(new ImageClick(position, picBean.getUrl(), picBean.getID(), picBean
						.getType()));
				imageView.setOnTouchListener(new MyOntouchListener());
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

		/**
		 * Opens a banner item's detail page by resolving the URL the same way as a list row click.
		 * The URL is read again from mData at the stored index, replacing the constructor value,
		 * and unlike the list click the item is not stored as opened.
		 */
		private final class ImageClick implements View.OnClickListener {
			private int index;
			private String url;
			private String id;
			private String type;

			public ImageClick(int index, String url, String _ID, String _type) {
				this.index = index;
				this.url = url;
				this.id = _ID;
				this.type = _type;
			}

			@Override
			public void onClick(View v) {
				String outLink = "";
				url = mData.get(index).getUrl();
				if (!TextUtils.isEmpty(url)) {
					outLink = "1";
					if (!CommonUtil.sameHost(url, Constant.autoChannelgetCarList)) {
						// 外站链接原样打开，不带用户的id、电话和session
					} else if (url.indexOf("?") > 0) {
						url = url + "&userId=" + PublicDataTool.userForm.getUserId() + "&tel="
								+ PublicDataTool.userForm.getTel() + "&isAndroid=" + "1" + "&comId="
								+ PublicDataTool.userForm.getComId() + "&estateId="
								+ PublicDataTool.userForm.getEstateId() + "&sessionid="
								+ PublicDataTool.userForm.getSessionid() + "&isApp=1";
					} else {
						url = url + "?userId=" + PublicDataTool.userForm.getUserId() + "&tel="
								+ PublicDataTool.userForm.getTel() + "&isAndroid=" + "1" + "&comId="
								+ PublicDataTool.userForm.getComId() + "&estateId="
								+ PublicDataTool.userForm.getEstateId() + "&sessionid="
								+ PublicDataTool.userForm.getSessionid() + "&isApp=1";
					}
				} else {
					if (type.equals("0")) {
						String serviceCodeType = "30050";
						url = getH5Url(serviceCodeType, id);
					} else if (type.equals("1")) {
						String serviceCodeType = "30005";
						url = ManagerUtil.getManagerUtil(getApplicationContext()).getUrlById(serviceCodeType)
								+ "?userId=" + PublicDataTool.userForm.getUserId() + "&sessionid="
								+ PublicDataTool.userForm.getSessionid() + "&ID=" + id + "&tel="
								+ PublicDataTool.userForm.getTel() + "&isAndroid=" + "1" + "&comId="
								+ PublicDataTool.userForm.getComId() + "&estateId="
								+ PublicDataTool.userForm.getEstateId() + "&isApp=1";
					}
				}

				Intent intent = new Intent();
				intent.setClass(getBaseContext(), WebCarCommunityActivity.class);
				intent.putExtra("name", "信息详情");
				intent.putExtra("url", url);
				intent.putExtra("id", id);
				intent.putExtra("type", type);
				intent.putExtra("outLink", outLink);
				// Started through the stored activity, because this inner class does not inherit
				// startActivity.
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		}

		/**
		 * Pauses the banner hook while a finger moves and resumes it on release. Down, move and up
		 * return false so the image's click listener still gets the event; any other action
		 * returns true and consumes it.
		 */
		private final class MyOntouchListener implements View.OnTouchListener {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN :
						break;
					case MotionEvent.ACTION_MOVE :
						callbackResult.OnBackStop();
						break;

					case MotionEvent.ACTION_UP :
						callbackResult.OnBackResume();
						break;
					default :
						return true;
				}
				return false;

			}

		}
	}

	@Override
	public void onError(int actionFlag, int errorCode) {
		switch (actionFlag) {
			case ConstantNetQ.AUTOCHANNELLIST :
				if (errorCode == 404) {
					netWorkError();
				}
				break;
		}
	}

	/**
	 * Banner request for channel "1"; its reply comes back to onSuccess under AUTOCHANNELPICS.
	 */
	private void getServerPics() {
		String autoUrlString = Constant.autoChannelgetAppIndex;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		HttpUtil.post(autoUrlString, params, new JsonDataResponseHandler(ConstantNetQ.AUTOCHANNELPICS,
				this, this, 1));
	}

	/**
	 * List request for channel "1", asking for 15 rows of the given page.
	 */
	private void getServerDatas(int _pagePass) {
		String autoUrlString = Constant.autoChannelgetCarList;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("page", _pagePass);
		params.put("rows", "15");
		HttpUtil.post(autoUrlString, params, new JsonDataResponseHandler(ConstantNetQ.AUTOCHANNELLIST,
				this, this, 1));
	}
	// 家生活首页广告
	private void getHomeIndex() {
		// Banner request for channel "2", reported under the same action flag as getServerPics.
		String autoUrlString = Constant.getHomeIndex;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		HttpUtil.post(autoUrlString, params, new JsonDataResponseHandler(ConstantNetQ.AUTOCHANNELPICS,
				this, this, 1));
	}

	/**
	 * List request for channel "2", with the same paging parameters and action flag as
	 * getServerDatas.
	 */
	private void getFurnitureList(int _pagePass) {
		String autoUrlString = Constant.getFurnitureList;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("page", _pagePass);
		params.put("rows", "15");
		HttpUtil.post(autoUrlString, params, new JsonDataResponseHandler(ConstantNetQ.AUTOCHANNELLIST,
				this, this, 1));
	}

	private void method_executor() {

	}

	// ============================== 点击空白处重新加载 ==============================
	@Override
	public void finishThisActivity(Context context) {
	}

	@Override
	public void onClickNodata(View view) {
		// Retries the current page with the same type and pagePass.
		gainDatas();
	}

	@Override
	protected void initLoading(Activity context) {
		// The loading view starts hidden. The lookups below fetch the no-data and error views from
		// it, and the retry button is wired to NodataClicker.
		loading = LogUtils.getLoading(context);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Drops the field reference only; the ViewPager keeps the adapter that was set on it.
		if (mAutoChannelPagerAdapter != null) {
			mAutoChannelPagerAdapter = null;
		}
		LogUtils.D("devtag--onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mAutoChannelPagerAdapter != null) {
			mAutoChannelPagerAdapter = null;
		}
		LogUtils.D("devtag--onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the field reference after the superclass teardown.
		if (viewPager != null) {
			viewPager = null;
		}
	}
}
