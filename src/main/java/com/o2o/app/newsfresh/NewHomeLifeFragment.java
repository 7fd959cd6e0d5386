/*
 * Shows a paged list of information articles with an advert carousel in the list header, both
 * fetched from the server. onCreateView wires the list and requests page 1 through
 * getFurnitureList. Each successful page goes to showHomeList, which appends rows and then calls
 * getHomeIndex; that request's advert list goes to setDataToView, which builds the pager and its
 * dot indicators. Taps on list rows or carousel images build a detail URL and open
 * WebCarCommunityActivity. List taps are recorded through AutoChannelDaoProxy, and the adapter
 * reads those IDs to grey out read titles. The fragment and the adapter share one mDataResources
 * list, and pagePass tracks the last page loaded.
 */
package com.o2o.app.newsfresh;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.AutoChannelBean;
import com.o2o.app.bean.AutoChannelPicTools;
import com.o2o.app.bean.AutoChannelTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.pautochannel.AutoChannelDaoProxy;
import com.o2o.app.service.WebCarCommunityActivity;
import com.o2o.app.utils.CommonUtil;
import com.o2o.app.utils.DensityUtil;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.RefreshListViewNewsFresh;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 资讯装修店
 */
public class NewHomeLifeFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Looked up from the header view again on every setDataToView call, not in onCreateView.
	 */
	private ViewPager viewPager;// 广告自动轮播
	/**
	 * Holds one indicator per carousel picture, rebuilt on each carousel load; the page listener
	 * highlights the entry at the selected position.
	 */
	private ArrayList<ImageView> dots;// 圆点的图片的集合

	/**
	 * Replaced by a new instance whenever a carousel load returns a non-empty picture list.
	 */
	private AutoChannelPagerAdapter mAutoChannelPagerAdapter;// 首页家居广告轮播图

	/**
	 * Built over the same list object as mDataResources, so items the fragment appends appear
	 * after notifyDataSetChanged.
	 */
	private AutoChannelAdapter autoChannelAdapter;
	private View llt_head;// 资讯装修店头部
	/**
	 * Last page loaded successfully. It changes only in onSuccess when the error code is 200, so a
	 * failed load-more leaves it as it was, and the next attempt asks for the same pagePass + 1
	 * again.
	 */
	private int pagePass = 1;// 默认的页面
	/**
	 * Shared with autoChannelAdapter. It is reassigned in onCreateView before the adapter is
	 * built, so both refer to one instance for the life of the view.
	 */
	private ArrayList<AutoChannelBean> mDataResources = new ArrayList<AutoChannelBean>();
	private RefreshListViewNewsFresh autoChannelListView;

	/**
	 * Parent of the dot indicators; emptied before the dots are added again.
	 */
	private LinearLayout viewGroup;// 装载点的父布局

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Each view creation resets the data list and the page counter, so a recreated view starts
		// again from page 1.
		View view_car = inflater.inflate(R.layout.autochannelactivity,
				container, false);

		// The adapter below is bound to this new list, and every later load appends to or clears
		// this same instance.
		mDataResources = new ArrayList<AutoChannelBean>();
		if (!mDataResources.isEmpty()) {
			mDataResources.clear();
		}
		pagePass = 1;
		autoChannelListView = (RefreshListViewNewsFresh) view_car
				.findViewById(R.id.refreshlistviewautochannel);
		autoChannelAdapter = new AutoChannelAdapter(getActivity(),
				getActivity(), mDataResources);
		// A cache colour hint of 0 is transparent, so the list background shows through while
		// scrolling.
		autoChannelListView.setCacheColorHint(0);
		autoChannelListView.setAdapter(autoChannelAdapter);
		autoChannelListView.setOnItemClickListener(this);

		// Load-more asks for the page after pagePass; pagePass itself advances only when that
		// response succeeds.
		autoChannelListView
				.setOnLoadMoreListener(new RefreshListViewNewsFresh.IOnLoadMoreListener() {
					@Override
					public void OnLoadMore() {
						if (LogUtils.isNetworkAvailable(getActivity())) {
							getFurnitureList(pagePass + 1);
						} else {
							// With no network the footer is ended at once with state 4, the same
							// state showHomeList uses when pageState is false.
							autoChannelListView.onLoadMoreComplete(4);
						}
					}
				});
		autoChannelListView
				.setOnRefreshListener(new RefreshListViewNewsFresh.IOnRefreshListener() {
					@Override
					public void OnRefresh() {
						// Pull-to-refresh always asks for page 1, and onSuccess clears the
						// existing rows for page 1 before appending.
						if (LogUtils.isNetworkAvailable(getActivity())) {
							getFurnitureList(1);
						} else {
							autoChannelListView.onRefreshComplete();
						}
					}
				});

		// Inflated with no parent and added as a non-selectable header. Header rows take the first
		// list positions, which is why onItemClick shifts the position before indexing the
		// adapter.
		llt_head = LayoutInflater.from(getActivity()).inflate(
				R.layout.autohead, null);
		llt_head.setClickable(false);
		llt_head.setLongClickable(false);
		autoChannelListView.addHeaderView(llt_head, null, false);

		// The first load runs only when the network is available; otherwise the list stays empty
		// until the user refreshes.
		gainDatas();
		return view_car;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mDataResources != null) {
			autoChannelAdapter.updateItem();
		}
	}

	private void gainDatas() {
		if (LogUtils.isNetworkAvailable(getActivity())) {
			getFurnitureList(pagePass);
		}
	}

	// page 第几页
	// rows 显示的行数
	private void getFurnitureList(final int _pagePass) {
		String url = Constant.getFurnitureList;
		RequestParams params = new RequestParams();
		if (PublicDataTool.hasLogin) {
			params.put("userId", PublicDataTool.userForm.getUserId());
		} else {
			params.put("userId", "0");
		}
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("page", _pagePass);
		params.put("rows", "15");
		// A waiting dialog is created for each request, and each overridden callback passes it to
		// Session.checkDialog before doing anything else.
		final ProgressDialog dialog = DialogUtil.waitingDialog(getActivity());
		final long timeStart = Session.getSystemTime();
		// The two onFailure overloads handle a non-JSON error body and a JSON error body; both end
		// the refresh and the load-more footer with state 3.
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				autoChannelListView.onLoadMoreComplete(3);
				autoChannelListView.onRefreshComplete();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {

				long timeEnd = Session.getSystemTime();
				long l = timeEnd - timeStart;
				Session.checkDialog(dialog);
				if (statusCode != 200) {
					int timeout = HttpUtil.getClient().getTimeout();
				}
				autoChannelListView.onLoadMoreComplete(3);
				autoChannelListView.onRefreshComplete();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				Session.checkDialog(dialog);
				// The fragment may have been detached while the request was in flight. Returning
				// here avoids touching views or the activity when getActivity() is null.
				if (getActivity() == null) {
					return;
				}
				AutoChannelTools autoChannelTools = AutoChannelTools
						.getAutoChannel(response.toString());
				if (autoChannelTools.getErrorCode() == 200) {
					// A page-1 result replaces the list instead of extending it. For example,
					// after three pages (45 rows) a refresh clears to 0 rows and showHomeList then
					// adds the new 15.
					if (_pagePass == 1) {
						mDataResources.clear();
						autoChannelAdapter.notifyDataSetChanged();
					}
					// The page counter is updated only after a page has been accepted.
					pagePass = _pagePass;
					showHomeList(autoChannelTools);
				} else if (autoChannelTools.getErrorCode() == 405) {
					// Builds this app's own launch intent and starts it with
					// FLAG_ACTIVITY_CLEAR_TOP, which returns the user to the entry screen.
					Intent intent = getActivity().getPackageManager()
							.getLaunchIntentForPackage(
									getActivity().getPackageName());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					// For any other code the server message is shown, and both the refresh and the
					// load-more indicators are ended, the footer with state 2.
					Toast toast = Toast.makeText(getActivity(),
							autoChannelTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					autoChannelListView.onRefreshComplete();
					autoChannelListView.onLoadMoreComplete(2);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * Appends the page's items, then sets the footer from pageState: 0 when true and 4 when false.
	 * It also ends the refresh and starts a carousel reload.
	 */
	private void showHomeList(AutoChannelTools autoChannelTools) {
		AutoChannelTools.AutoChannelBeans autoChannelBeans = autoChannelTools
				.getContent();
		boolean pageState = autoChannelBeans.isPageState();
		// Items are added after any existing rows, so for page 2 or later the list grows; for page
		// 1 it was already cleared in onSuccess.
		mDataResources.addAll(autoChannelBeans.getList());
		if (!mDataResources.isEmpty()) {
			autoChannelAdapter.notifyDataSetChanged();
			autoChannelListView.onRefreshComplete();
		}
		if (pageState == true) {
			autoChannelListView.onLoadMoreComplete(0);

		} else {
			autoChannelListView.onLoadMoreComplete(4);

		}
		autoChannelListView.onRefreshComplete();
		// The carousel is fetched again after every successful list page, load-more pages
		// included.
		getHomeIndex();
	}

	// 获取首页轮播广告
	private void getHomeIndex() {
		// Sends the same user parameters as the list request but no paging. On code 200 the advert
		// list goes to setDataToView; 405 is ignored here, and any other code shows the server
		// message as a short toast.
		String url = Constant.getHomeIndex;
		RequestParams params = new RequestParams();
		if (PublicDataTool.hasLogin) {
			params.put("userId", PublicDataTool.userForm.getUserId());
		} else {
			params.put("userId", "0");
		}
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		final ProgressDialog dialog = DialogUtil.waitingDialog(getActivity());
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {

				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long l = timeEnd - timeStart;
				Session.checkDialog(dialog);
				if (statusCode != 200) {
					int timeout = HttpUtil.getClient().getTimeout();
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				if (getActivity() == null) {
					return;
				}

				AutoChannelPicTools autoChannelPicTools = AutoChannelPicTools
						.getAutoChannelPic(response.toString());
				int errorCodePic = autoChannelPicTools.getErrorCode();
				String messageStringPic = autoChannelPicTools.getMessage();
				if (errorCodePic == 200) {
					AutoChannelPicTools.AutoChannelPicBeans autoChannelPicBeans = autoChannelPicTools
							.getContent();
					ArrayList<AutoChannelPicTools.AutoChannelPicBean> autoChannelPicList = autoChannelPicBeans
							.getAdList();
					setDataToView(autoChannelPicList);
				} else if (errorCodePic != 405) {
					Session.displayToastShort(getActivity(),
							messageStringPic);
				}
				super.onSuccess(statusCode, headers, response);
			}

		});

	}

	/**
	 * Looks up the header's pager, dot container and title each time. With a non-empty list it
	 * installs a new adapter, selects page 0, shows the first title and rebuilds the dots. An
	 * empty list leaves the current carousel as it is.
	 */
	private void setDataToView(
			final ArrayList<AutoChannelPicTools.AutoChannelPicBean> autoChannelPicList) {
		viewGroup = (LinearLayout) llt_head.findViewById(R.id.viewGroup);
		viewPager = (ViewPager) llt_head.findViewById(R.id.viewPager);
		final TextView title = (TextView) llt_head.findViewById(R.id.title);
		if (!autoChannelPicList.isEmpty()) {
			mAutoChannelPagerAdapter = new AutoChannelPagerAdapter(
					getActivity(), getActivity(), autoChannelPicList);
			viewPager.setAdapter(mAutoChannelPagerAdapter);
			viewPager.setCurrentItem(0);
			title.setText(autoChannelPicList.get(0).getTitle());
			// 必须先移除所有布局，然后再重新添加给布局
			viewGroup.removeAllViews();
			// Rebuilt from scratch so its size matches the new picture list and the dots in
			// viewGroup.
			dots = new ArrayList<ImageView>();
			dots.clear();
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					String textTitleString = autoChannelPicList
							.get(position).getTitle();
					title.setText(textTitleString);
					for (int i = 0; i < dots.size(); i++) {
							if (i == position % autoChannelPicList.size()) {
								dots.get(i)
										.setImageResource(
												R.drawable.viewpagerc);
							} else {
							dots.get(i).setImageResource(
									R.drawable.viewpagerb);
							}
					}

				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {}
				@Override
				public void onPageScrollStateChanged(int arg0) {}
			});

			// 添加点，并且把第一个点的图片给换掉
			for (int i = 0; i < autoChannelPicList.size(); i++) {
				ImageView dot = new ImageView(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(getActivity(), 4),
						DensityUtil.dip2px(getActivity(), 4));
				params.setMargins(DensityUtil.dip2px(getActivity(), 2), 0,
						DensityUtil.dip2px(getActivity(), 2), 0);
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
			LogUtils.D("itchen--mAutoChannelPagerAdapter is not null");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position passed in counts header rows, so it is shifted before it indexes the
		// adapter's list.
		AutoChannelBean autoChannelBean = (AutoChannelBean) autoChannelAdapter.getItem(position - 2);// 减去两个头布局
		String autoID = autoChannelBean.getId();
		String url = autoChannelBean.getUrl();
		String type = autoChannelBean.getType();
		String newUrl = autoChannelBean.getUrl();
		// outLink is "1" only when the item carries its own URL, and it stays empty for URLs built
		// from the type.
		String outLink = "";
		if (!TextUtils.isEmpty(url)) {
			outLink = "1";
			if (!CommonUtil.sameHost(url, Constant.getFurnitureList)) {
				// 外站链接原样打开，不带用户的id、电话和session
			} else if (url.indexOf("?") > 0) {
				url = url + "&userId=" + PublicDataTool.userForm.getUserId()
						+ "&tel=" + PublicDataTool.userForm.getTel()
						+ "&isAndroid=1" + "&comId="
						+ PublicDataTool.userForm.getComId() + "&estateId="
						+ PublicDataTool.userForm.getEstateId() + "&sessionid="
						+ PublicDataTool.userForm.getSessionid() + "&isApp=1";
			} else {
				newUrl = newUrl + "?";
				url = url + "?userId="
						+ PublicDataTool.userForm.getUserId() + "&tel="
						+ PublicDataTool.userForm.getTel() + "&isAndroid=1"
						+ "&comId=" + PublicDataTool.userForm.getComId()
						+ "&estateId="
						+ PublicDataTool.userForm.getEstateId() + "&sessionid="
						+ PublicDataTool.userForm.getSessionid() + "&isApp=1";
			}
		} else {
			// With no URL, type "0" builds the address through getH5Url. Type "1" builds it from a
			// different entry code and also adds comId and estateId. Any other type leaves url as
			// the item's own empty value.
			if (type.equals("0")) {
				// type 0优惠促销，1新闻动态
				url = getH5Url("30050", autoID);
			} else if (type.equals("1")) {
				url = ManagerUtil.getManagerUtil(getActivity())
						.getUrlById("30005")
						+ "?userId="
						+ PublicDataTool.userForm.getUserId()
						+ "&sessionid="
						+ PublicDataTool.userForm.getSessionid() 
						+ "&ID="
						+ autoID
						+ "&tel="
						+ PublicDataTool.userForm.getTel()
						+ "&isAndroid=1"
						+ "&comId="
						+ PublicDataTool.userForm.getComId()
						+ "&estateId="
						+ PublicDataTool.userForm.getEstateId()
						+ "&isApp=1";
			}
		}
		// These extras are what the detail screen receives: the title text, the final URL, the id,
		// the type, the outLink flag and newUrl.
		Intent intent = new Intent();
		intent.setClass(getActivity(), WebCarCommunityActivity.class);
		intent.putExtra("name", "信息详情");
		intent.putExtra("url", url);
		intent.putExtra("id", autoID);
		intent.putExtra("type", type);
		intent.putExtra("outLink", outLink);
		intent.putExtra("newUrl", newUrl);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
		// The clicked item is stored after the detail screen is started; onResume later reads
		// these records to grey the title.
		AutoChannelDaoProxy.getInstance().insertDao(autoChannelBean);
	}

	// 根据H5入口编码拼接详情页地址
	private String getH5Url(String serviceCodeType, String ID) {
		String url = ManagerUtil.getManagerUtil(getActivity()).getUrlById(
				serviceCodeType)
				+ "?userId="
				+ PublicDataTool.userForm.getUserId()
				+ "&sessionid="
				+ PublicDataTool.userForm.getSessionid()
				+ "&ID="
				+ ID
				+ "&tel="
				+ PublicDataTool.userForm.getTel()
				+ "&isAndroid=1"
				+ "&isApp=1";
		return url;
	}
	
	/**
	 * Renders one row per article. The set of read-article IDs is loaded from AutoChannelDaoProxy
	 * once in the constructor and again in updateItem.
	 */
	private final class AutoChannelAdapter extends BaseAdapter {
		private ArrayList<AutoChannelBean> dataArrayList;
		private Context context;
		private Activity activity;
		private DisplayImageOptions options;
		// 阅读过的文章
		private ArrayList<String> autochannelIds;
		public AutoChannelAdapter(Context context, Activity activity,
				ArrayList<AutoChannelBean> dataArrayList) {
			this.context = context;
			this.activity = activity;
			this.dataArrayList = dataArrayList;
			// The same placeholder is used while loading, for an empty URI and on failure. RGB_565
			// uses two bytes per pixel instead of four, and images are cached in memory and on
			// disc.
			options = new DisplayImageOptions.Builder()
					.imageScaleType(ImageScaleType.EXACTLY)
					.showStubImage(R.drawable.thtp)
					.showImageForEmptyUri(R.drawable.thtp)
					.showImageOnFail(R.drawable.thtp)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
					.cacheOnDisc(true).build();
			List<AutoChannelBean> results = AutoChannelDaoProxy.getInstance()
					.findAll();
			autochannelIds = new ArrayList<String>();
			for (AutoChannelBean autoChannelBean : results) {
				autochannelIds.add(autoChannelBean.getId());
			}
		}

		@Override
		public int getCount() {
			return dataArrayList.size();// 动态调整listview的显示项
		}

		@Override
		public Object getItem(int position) {
			return dataArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id; no stable id comes from the data.
			return position;
		}
		/**
		 * 更新数据（让列表颜色可以改变）
		 */
		public void updateItem() {
			List<AutoChannelBean> results = AutoChannelDaoProxy.getInstance()
					.findAll();
			autochannelIds = new ArrayList<String>();
			for (AutoChannelBean autoChannelBean : results) {
				String currid = autoChannelBean.getId();
				autochannelIds.add(currid);
			}
			if (!autochannelIds.isEmpty()) {
				notifyDataSetChanged();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textViewTitle;
			ImageView imageViewContent;
			TextView textViewComment;
			TextView tv_time;
			// A new row is inflated only when no recycled view is given; its child views are kept
			// in a DataWrapper tag so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.autochanneladapter, null); 
				textViewTitle = (TextView) convertView
						.findViewById(R.id.textVieTitle);
				imageViewContent = (ImageView) convertView
						.findViewById(R.id.imageViewcontent);
				textViewComment = (TextView) convertView
						.findViewById(R.id.textViewTime);
				tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(new DataWrapper(textViewTitle,textViewComment,imageViewContent,tv_time));// 对象
			} else {

				DataWrapper datawrapper = (DataWrapper) convertView.getTag();// 对象
				// 的转换

				textViewTitle = datawrapper.textViewTitle;
				imageViewContent = datawrapper.imageViewcontent;
				textViewComment = datawrapper.textViewComment;
				tv_time = datawrapper.tv_time;

			}
			AutoChannelBean autoChannelBean = dataArrayList.get(position);
			String autochannelid = autoChannelBean.getId();
			String titleString = autoChannelBean.getTitle();
			String imagecontentString = autoChannelBean.getPic();
			String type = autoChannelBean.getType();
			String time = autoChannelBean.getPublishTime();// 发布时间
			String typeName = autoChannelBean.getTypeName();// 类别
			// Time and category text are written only when non-empty, and an empty title clears
			// the title view.
			if (!TextUtils.isEmpty(time)) {
				tv_time.setText(time);
			}
			if (!TextUtils.isEmpty(titleString)) {
				textViewTitle.setText(titleString);
				// Titles of articles already opened use gray17, and all others use gray13.
				if (autochannelIds.contains(autochannelid)) {
					int colorSelect = context.getResources().getColor(R.color.gray17);
					textViewTitle.setTextColor(colorSelect);
				} else {
					int colorNomal = context.getResources().getColor(R.color.gray13);
					textViewTitle.setTextColor(colorNomal);
				}
			} else {
				textViewTitle.setText("");
			}
			// The image request URL is built by Session.getImageURL from the target view's
			// measured size, and the picture is cropped to fill the view.
			if (!TextUtils.isEmpty(imagecontentString)) {
				int soWidth = Session.getSoWidth(activity, imageViewContent);
				int soHeight = Session.getSoHeight(imageViewContent);
				imageViewContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
				String finalImageUrl = Session.getImageURL(imagecontentString,
						soWidth, soHeight);
				ImageLoader.getInstance().displayImage(finalImageUrl,
						imageViewContent, options);
			} 
			if(!TextUtils.isEmpty(typeName)){
				textViewComment.setText(typeName);
			}
			
			return convertView;
		}
	}

	// 广告自动轮播
	private final class AutoChannelPagerAdapter extends PagerAdapter {
		private Context mContext;
		private Activity activity;
		private ArrayList<AutoChannelPicTools.AutoChannelPicBean> mData;

		private LayoutInflater inflater;
		private DisplayImageOptions options3;

		public AutoChannelPagerAdapter(Context mContext, Activity activity,
				ArrayList<AutoChannelPicTools.AutoChannelPicBean> mData) {
			this.mContext = mContext;
			this.activity = activity;
			this.mData = mData;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Pages start transparent, wait 1000 ms before loading, fade in over 500 ms, and show
			// the thtp drawable if loading fails.
			options3 = new DisplayImageOptions.Builder()
					.imageScaleType(ImageScaleType.EXACTLY)
					.showStubImage(R.color.transparent)
					.showImageForEmptyUri(R.color.transparent)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.delayBeforeLoading(1000).showImageOnFail(R.drawable.thtp)
					.cacheInMemory(true)
					.displayer(new FadeInBitmapDisplayer(500)).cacheOnDisc(true)
					.build();
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// A page's key object is the root view returned by instantiateItem, so identity
			// comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		/**
		 * Captures the page index, id and type for one carousel image. The url field is
		 * overwritten from mData in onClick, so the constructor's URL is not what gets used.
		 */
		private final class ImageClick implements View.OnClickListener{
			private int index;
			private String url;
			private String id;
			private String type;
			public ImageClick(int index,String url,String _ID,String _type){
				this.index=index;
				this.url=url;
				this.id=_ID;
				this.type=_type;
			}

			@Override
			public void onClick(View v) {
				String outLink = "";
				// Follows the same URL rules as onItemClick, but the advert is not recorded as
				// read.
				url = mData.get(index).getUrl();
				String newUrl = mData.get(index).getUrl();
				if (!TextUtils.isEmpty(url)) {
					outLink = "1";
					if (!CommonUtil.sameHost(url, Constant.getFurnitureList)) {
						// 外站链接原样打开，不带用户的id、电话和session
					} else if (url.indexOf("?") > 0) {
						url = url + "&userId=" + PublicDataTool.userForm.getUserId()
								+ "&tel=" + PublicDataTool.userForm.getTel()
								+ "&isAndroid=1" + "&comId="
								+ PublicDataTool.userForm.getComId() + "&estateId="
								+ PublicDataTool.userForm.getEstateId() + "&sessionid="
								+ PublicDataTool.userForm.getSessionid() + "&isApp=1";
					} else {
						newUrl = newUrl + "?";
						url = url + "?userId="
								+ PublicDataTool.userForm.getUserId() + "&tel="
								+ PublicDataTool.userForm.getTel() + "&isAndroid=1"
								+ "&comId=" + PublicDataTool.userForm.getComId()
								+ "&estateId="
								+ PublicDataTool.userForm.getEstateId() + "&sessionid="
								+ PublicDataTool.userForm.getSessionid() + "&isApp=1";
					}
				} else {
					if (type.equals("0")) {
						// type 0优惠促销，1新闻动态
						url = getH5Url("30050", id);
					} else if (type.equals("1")) {
						url = ManagerUtil.getManagerUtil(getActivity())
								.getUrlById("30005")
								+ "?userId="
								+ PublicDataTool.userForm.getUserId()
								+ "&sessionid="
								+ PublicDataTool.userForm.getSessionid() 
								+ "&ID="
								+ id
								+ "&tel="
								+ PublicDataTool.userForm.getTel()
								+ "&isAndroid=1"
								+ "&comId="
								+ PublicDataTool.userForm.getComId()
								+ "&estateId="
								+ PublicDataTool.userForm.getEstateId()
								+ "&isApp=1";
					}
				}

				Intent intent = new Intent();
				intent.setClass(getActivity(), WebCarCommunityActivity.class);
				intent.putExtra("name", "信息详情");
				intent.putExtra("url", url);
				intent.putExtra("id", id);
				intent.putExtra("type", type);
				intent.putExtra("outLink", outLink);
				intent.putExtra("newUrl", newUrl);
				// Starts the detail screen through the adapter's own activity reference, not
				// through the fragment.
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.fade,
				R.anim.hold);
			} 
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View imageLayout = inflater.inflate(
					R.layout.autochannelpageradapter, container, false);
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			if (mData.size() != 0) {
				// Because getCount equals mData.size(), the modulo leaves the position unchanged,
				// for example 1 % 3 = 1.
				final AutoChannelPicTools.AutoChannelPicBean picBean = mData.get(position
						% mData.size());
				String imageurl = picBean.getPic();
				int soWidth = Session.getSoWidth(activity, 1);
				int soHeight = Session.getSoHeight(imageView);
				String fianlImageUrl = Session.getImageURL(imageurl, soWidth,
						soHeight);
				ImageLoader.getInstance().displayImage(fianlImageUrl, imageView,
						options3, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
								spinner.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								spinner.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);
								// On completion the loaded image fades in over 500 ms.
								FadeInBitmapDisplayer.animate((ImageView)view, 500);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								spinner.setVisibility(View.GONE);
							}
						});
				// Each page view is inserted at child index 0 of the pager container.
				container.addView(imageLayout, 0);
				
				imageView.setLongClickable(false);
				imageView.setOnClickListener(new ImageClick(position,picBean.getUrl(),picBean.getID(),picBean.getType()));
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
		 * Returns false for down, up and move so the click listener still fires; any other action,
		 * such as a cancel, returns true and is consumed here.
		 */
		private final class MyOntouchListener implements View.OnTouchListener {
 
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_UP:
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					default:
						return true;
				}
				return false;
			}
 
		}
	}
		/**
		 * 封装控件
		 */
		public final class DataWrapper {
			public TextView textViewTitle;
			public TextView textViewComment;
			public ImageView imageViewcontent;
			public TextView tv_time;

			public DataWrapper(TextView textViewTitle,
					TextView textViewComment,ImageView imageViewcontent,TextView tv_time) {
				this.textViewTitle = textViewTitle;
				this.textViewComment = textViewComment;
				this.imageViewcontent = imageViewcontent;
				this.tv_time = tv_time;
			}
		}

		public interface ICallbackResult {

			public void OnBackResume();

			public void OnBackStop();

		}
}
