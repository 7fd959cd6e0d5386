/*
 * Shows a paged list of community news items fetched from a server, with a swipeable banner of
 * focus ads in the list header. onCreateView connects the refresh list to this fragment and calls
 * gainDatas, which posts getServerDatas for the current page. A successful page goes to
 * showHomeList, which appends the items and then calls getServerPics, and that response rebuilds
 * the banner through setDataToView. Pull-to-refresh resets pagePass to 1 and clears the shared
 * mDataResources list, while load-more increments pagePass, and the failure callbacks roll the
 * counter back. Tapping a row or a banner image builds a web URL from the login fields in
 * PublicDataTool.userForm, sends a statistics call and starts a detail activity.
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
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.o2o.app.adapter.NewFreshAdapter;
import com.o2o.app.bean.AutoChannelBean;
import com.o2o.app.bean.CommunityNewFreshBean;
import com.o2o.app.bean.CommunityNewFreshBeans;
import com.o2o.app.bean.CommunityNewFreshTools;
import com.o2o.app.bean.Homead;
import com.o2o.app.bean.NewHomeAdTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.discount.DiscountDetailActivity;
import com.o2o.app.pautochannel.AutoChannelDaoProxy;
import com.o2o.app.service.PostItemActivity;
import com.o2o.app.service.WebCommunityActivity;
import com.o2o.app.service.WuYeNoItemActivity;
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
 * 小区咨询
 * 
 * @currentClass 小区咨询Fragment
 */
public class NewFreshFragment extends Fragment implements
		AdapterView.OnItemClickListener,
		RefreshListViewNewsFresh.IOnRefreshListener,
		RefreshListViewNewsFresh.IOnLoadMoreListener {

	/**
	 * Public no-argument constructor so the framework can re-instantiate the fragment when it
	 * restores state.
	 */
	public NewFreshFragment() {

	}

	// 数据资源本地与服务器共使用
	private ArrayList<CommunityNewFreshBean> mDataResources = new ArrayList<CommunityNewFreshBean>();

	// 下拉刷新listView _ 适配器
	private NewFreshAdapter communityNewsAdapter;
	private RefreshListViewNewsFresh newsListView;

	// 顶部焦点广告图片
	private ViewPager viewPager;
	/** 轮播广告下方表示页码的圆点 */
	private ArrayList<ImageView> dots;
	/**
	 * Replaced with a new adapter on every successful banner response, holding that response's ad
	 * list.
	 */
	private AutoChannelPagerAdapter mAutoChannelPagerAdapter;

	// 广告区
	private LinearLayout viewGroup;
	/**
	 * Header row inflated once per view creation; setDataToView looks up the pager, the dot
	 * container and the title inside this view rather than in the fragment layout.
	 */
	private View llt_head;

	// 默认显示第一页
	private int pagePass = 1;

	/**
	 * Error overlay: the network and timeout helpers make it visible with a retry button, and any
	 * successful news reply hides it again.
	 */
	private FrameLayout loading;
	private RelativeLayout layoutnodata;
	private TextView no_data_one;
	private TextView no_data_two;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view_fresh = inflater.inflate(R.layout.autochannelactivity,
				container, false);

        // The field list outlives the view, so a recreated view starts from an empty list and page
        // 1; otherwise the first response would be appended to rows from the previous view.
        if(!mDataResources.isEmpty()){
            mDataResources.clear();
        }
        pagePass = 1;

		loading = (FrameLayout) view_fresh.findViewById(R.id.loading);
		layoutnodata = (RelativeLayout) view_fresh
				.findViewById(R.id.layoutnodata);
		no_data_one = (TextView) view_fresh.findViewById(R.id.no_data_one);
		no_data_two = (TextView) view_fresh.findViewById(R.id.no_data_two);

		// 初始化控件
		newsListView = (RefreshListViewNewsFresh) view_fresh
				.findViewById(R.id.refreshlistviewautochannel);
		// The fragment is item click, refresh and load-more listener at once; OnRefresh and
		// OnLoadMore below drive the paging.
		newsListView.setOnItemClickListener(this);
		newsListView.setOnRefreshListener(this);
		newsListView.setOnLoadMoreListener(this);

		// 初始化控件2
		communityNewsAdapter = new NewFreshAdapter(getActivity(), getActivity(),
				mDataResources);
		newsListView.setAdapter(communityNewsAdapter);
		communityNewsAdapter.notifyDataSetChanged();

		// Added below as a non-selectable header (last argument false), so it shifts the positions
		// that onItemClick receives.
		llt_head = LayoutInflater.from(getActivity()).inflate(R.layout.autohead,
				null);
		llt_head.setClickable(false);
		llt_head.setLongClickable(false);
		newsListView.addHeaderView(llt_head, null, false);

		// Starts the first page load; the banner request is only sent after this list request
		// succeeds.
		gainDatas();

		return view_fresh;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mDataResources != null) {
			communityNewsAdapter.updateItem();
		}
	}

	// 获取首页新闻列表
	private void gainDatas() {
		// 判断网络网络连接情况,并做相应的提示与处理.
		if (LogUtils.isNetworkAvailable(getActivity())) {
			getServerDatas(pagePass);
		} else {// 网络连接无网络时,界面提示.
			// With no network nothing is requested; the retry button on the overlay comes back in
			// through NodataClicker.
			netWorkError();
		}
	}

	/**
	 * _pagePass is final so the callbacks can capture it and, on failure, restore pagePass to the
	 * page before it.
	 */
	private void getServerDatas(final int _pagePass) {
		// 设置相关的参数
		String url = Constant.findByNewsList;
		RequestParams params = new RequestParams();
		// Anonymous users are sent as userId "0", but comId and sessionid are still read from
		// userForm, so userForm must be set even when nobody is logged in.
		if (PublicDataTool.hasLogin) {
			params.put("userId", PublicDataTool.userForm.getUserId());
		} else {
			params.put("userId", "0");
		}
		params.put("comId", PublicDataTool.userForm.getComId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("page", _pagePass);
		params.put("tag", "");
		// 开始显示等待的刷新对话框 以及联网开始的时间点.
		final ProgressDialog dialog = DialogUtil.waitingDialog(getActivity());
		final long timeStart = Session.getSystemTime();

		// 添加回调方法
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// dialog 取消
				Session.checkDialog(dialog);
				// Rollback example: OnLoadMore raises pagePass to 3, the request fails, and
				// pagePass returns to 2, so the next load-more asks for page 3 again. A failed
				// page 1 leaves the counter at 1.
				if (_pagePass > 1) {
					pagePass = _pagePass - 1;
				}
				// 结束加载与刷新状态
				newsListView.onLoadMoreComplete(3);
				newsListView.onRefreshComplete();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// 联网结束的时间点.
				final long timeEnd = Session.getSystemTime();
				final long timeBetween = timeEnd - timeStart;
				// 结束联网Dialog
				Session.checkDialog(dialog);
				if (_pagePass > 1) {
					pagePass = _pagePass - 1;
				}
				/*
				 * 判断中断联网时间 是否超时 statusCode != 200可能有很多情况 如果timeBetween >
				 * TIME_OUT,可以认为是由中断联网引起的.
				 */
				if (statusCode != 200
						&& timeBetween > HttpUtil.getClient().getTimeout()) {
					// Only a non-200 failure that took longer than the client timeout shows the
					// timeout overlay; quicker failures just end the refresh and load-more states.
					timeOutError();
				}
				// 结束加载与刷新状态
				newsListView.onLoadMoreComplete(3);
				newsListView.onRefreshComplete();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				Session.checkDialog(dialog);
				// Hidden before parsing, so after a retry from the overlay it is cleared by any
				// HTTP success, including a reply that carries an error code.
				loading.setVisibility(View.GONE);

				CommunityNewFreshTools autoChannelTools = CommunityNewFreshTools
						.getNewsFresh(response.toString());
				// Error code 200 leads to showHomeList; 405 restarts the app's launch activity
				// with FLAG_ACTIVITY_CLEAR_TOP; any other code shows the server message and ends
				// both list states.
				if (autoChannelTools.getErrorCode() == 200) {// code_success
					showHomeList(autoChannelTools);
				} else if (autoChannelTools.getErrorCode() == 405) {// code_fail
					Intent intent = getActivity().getPackageManager()
							.getLaunchIntentForPackage(getActivity().getPackageName());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					Toast toast = Toast.makeText(getActivity(),
							autoChannelTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					newsListView.onRefreshComplete();
					newsListView.onLoadMoreComplete(2);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});

	}

	/**
	 * Called here only from the success path after 200 was already seen, so its 405 and fallback
	 * branches are not reached from that caller.
	 */
	private void showHomeList(CommunityNewFreshTools communityNewFreshTools) {
		int errorCode = communityNewFreshTools.getErrorCode();
		communityNewFreshTools.getMessage();
		if (errorCode == 200) {
			CommunityNewFreshBeans communityNewFreshBeans = communityNewFreshTools
					.getContent();
			boolean PageState = communityNewFreshBeans.isPageState();
			ArrayList<CommunityNewFreshBean> communityNewFreshBeanList = communityNewFreshBeans
					.getList();

			// 在之前的基础上加载更多,
			mDataResources.addAll(communityNewFreshBeanList);
			// Tools"提供的数据为LIST<>类型"适配"
			communityNewsAdapter.setList(mDataResources);
			// 是否加载更多还是 到头了
			if (PageState) {
				newsListView.onLoadMoreComplete(0);
			} else {
				newsListView.onLoadMoreComplete(4);
			}
			newsListView.onRefreshComplete();

			// The banner is fetched again after every successful page, load-more pages included,
			// so setDataToView rebuilds the pager each time.
			getServerPics();

		} else if (errorCode == 405) {
			Intent intent = getActivity().getPackageManager()
					.getLaunchIntentForPackage(getActivity().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			newsListView.onLoadMoreComplete(4);
			newsListView.onRefreshComplete();
		}
	}

	/**
	 * Banner request. It sends estateId instead of comId and page, and its failure callbacks only
	 * dismiss the dialog without showing the error overlay.
	 */
	private void getServerPics() {
		// 设置相关的参数
		String url = Constant.getAppFocus;
		RequestParams params = new RequestParams();
		if (PublicDataTool.hasLogin) {
			params.put("userId", PublicDataTool.userForm.getUserId());
		} else {
			params.put("userId", "0");
		}
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("estateId", PublicDataTool.userForm.getEstateId());

		// 开始显示等待的刷新对话框 以及联网开始的时间点.
		final ProgressDialog dialog = DialogUtil.waitingDialog(getActivity());
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// dialog 取消
				Session.checkDialog(dialog);

				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// 联网结束的时间点.
				final long timeEnd = Session.getSystemTime();
				final long timeBetween = timeEnd - timeStart;

				// dialog 取消
				Session.checkDialog(dialog);

				/*
				 * 判断中断联网时间 是否超时 statusCode != 200可能有很多情况 如果timeBetween >
				 * TIME_OUT,可以认为是由中断联网引起的.
				 */
				if (statusCode != 200
						&& timeBetween > HttpUtil.getClient().getTimeout()) {

				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				Session.checkDialog(dialog);
				NewHomeAdTools autoChannelPicTools = NewHomeAdTools
						.getNewHomeAdTools(response.toString());
				int errorCodePic = autoChannelPicTools.getErrorCode();
				String messageStringPic = autoChannelPicTools.getMessage();
				// A 200 reply rebuilds the header pager; 405 restarts the launch activity the same
				// way the list request does; other codes show the server message as a short toast.
				if (errorCodePic == 200) {
					// 显示顶部焦点广告
					NewHomeAdTools.NewHomeAdBeans mcommunityHomeBeans = autoChannelPicTools
							.getContent();
					ArrayList<Homead> autoChannelPicList = mcommunityHomeBeans
							.getList();
					setDataToView(autoChannelPicList);

				} else if (errorCodePic == 405) {
					Intent intent = getActivity()
							.getPackageManager()
							.getLaunchIntentForPackage(
									getActivity().getPackageName());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {// code_other
					// 添加提示
					Session.displayToastShort(getActivity(), messageStringPic);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});

	}

	/**
	 * Looks up the header views on every call. A non-empty list gets a new pager adapter, a reset
	 * to the first ad and one dot per ad. An empty list leaves the previous banner and dots as
	 * they were.
	 */
	private void setDataToView(final ArrayList<Homead> autoChannelPicList) {
		viewGroup = (LinearLayout) llt_head.findViewById(R.id.viewGroup);
		viewPager = (ViewPager) llt_head.findViewById(R.id.viewPager);
		final TextView title = (TextView) llt_head.findViewById(R.id.title);
		if (!autoChannelPicList.isEmpty()) {
			mAutoChannelPagerAdapter = new AutoChannelPagerAdapter(
					getActivity(), getActivity(), autoChannelPicList);
			viewPager.setAdapter(mAutoChannelPagerAdapter);
			viewPager.setCurrentItem(0);
			title.setText(autoChannelPicList.get(0).getTitle());
			// Old dots are removed first so repeated calls don't stack dots from earlier
			// responses.
			viewGroup.removeAllViews();
			dots = new ArrayList<ImageView>();
			dots.clear();
			viewPager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageSelected(int pos) {

							// The title follows the selected page, indexed directly by pos, which
							// stays below the adapter count.
							String textTitleString = autoChannelPicList.get(
									pos).getTitle();
							title.setText(textTitleString);

							// 设置底部小点选中状态
							for (int i = 0; i < dots.size(); i++) {
								// pos % size picks the dot. Positions never reach the count, which
								// equals the list size, so with three ads page 2 lights the third
								// dot and the other two get viewpagerb.
								if (i == pos % autoChannelPicList.size()) {
									dots.get(i).setImageResource(
											R.drawable.viewpagerc);
								} else {
									dots.get(i).setImageResource(
											R.drawable.viewpagerb);
								}
							}
						}

						@Override
						public void onPageScrolled(int arg0, float arg1,
								int arg2) {
						}

						@Override
						public void onPageScrollStateChanged(int arg0) {
						}

					});

			for (int i = 0; i < autoChannelPicList.size(); i++) {
				ImageView dot = new ImageView(getActivity());
				// Each dot is 4 dp square with 2 dp margins on both sides, converted to pixels by
				// DensityUtil, so neighbouring dots sit 4 dp apart.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(getActivity(), 4),
						DensityUtil.dip2px(getActivity(), 4));
				params.setMargins(DensityUtil.dip2px(getActivity(), 2), 0,
						DensityUtil.dip2px(getActivity(), 2), 0);
				dot.setLayoutParams(params);
				// The first dot starts selected to match setCurrentItem(0) above, because
				// onPageSelected does not fire for the initial page.
				if (i == 0) {
					// 默认选中第一页
					dot.setImageResource(R.drawable.viewpagerc);
				} else {
					dot.setImageResource(R.drawable.viewpagerb);
				}
				dots.add(dot);
				// 给容器添加xml布局代码
				viewGroup.addView(dot);
			}

		} else {
			LogUtils.D("itchen--mAutoChannelPagerAdapter is not null");
		}

	}

	/**
	 * Looks up a base URL for the service code through ManagerUtil and appends the login fields
	 * and the item ID, e.g. base + "?userId=U&sessionid=S&ID=12&tel=T&isAndroid=1&isApp=1". The
	 * query always opens with "?", and values are appended as they are.
	 */
	private String getH5Url(String serviceCodeType, String ID) {
		String url = ManagerUtil.getManagerUtil(getActivity())
				.getUrlById(serviceCodeType)
				+ "?userId="
				+ PublicDataTool.userForm.getUserId()
				+ "&sessionid="
				+ PublicDataTool.userForm.getSessionid()
				+ "&ID="
				+ ID
				+ "&tel=" + PublicDataTool.userForm.getTel() + "&isAndroid=1"+"&isApp=1";
		return url;
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void OnLoadMore() {
		// The counter moves before the request; the failure callbacks move it back so the same
		// page is asked for next time.
		pagePass++;
		gainDatas();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void OnRefresh() {
		// 第一页的默认值
		pagePass = 1;
		// The adapter is told right after clearing, so it stops drawing rows from the emptied list
		// while page 1 loads.
		if(!mDataResources.isEmpty()){
			mDataResources.clear();
			communityNewsAdapter.notifyDataSetChanged();
		}
		gainDatas();// 开始下载布局所需的内容信息.
	}

	/**
	 * 点击listView的item 事件, 跳转到具体的自助咨询详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		CommunityNewFreshBean communityNewFreshBean = (CommunityNewFreshBean) communityNewsAdapter
				.getItem(position - 2);
		intentToNewsItem(communityNewFreshBean, position);
	}

	private void intentToNewsItem(CommunityNewFreshBean communityNewFreshBean,
			int position) {
		// Without network the tap does nothing.
		if (LogUtils.isNetworkAvailable(getActivity())) {
			// 获取到该条新闻红的具体参数
			String newID = communityNewFreshBean.getID();// 新闻编号
			String newTitle = communityNewFreshBean.getTitle();// 新闻标题
			String newPic = communityNewFreshBean.getPic();// 新闻图片

			// 30002 is the code whose base URL getH5Url uses for news; the banner click opens the
			// same CommunityNewFreshItem screen for this code.
			String serviceCodeType = "30002";
			String url = getH5Url(serviceCodeType, newID);

			TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(
					Context.TELEPHONY_SERVICE);
			// Records the tap with the device ID and the tag "NBC" plus the news ID, e.g. "NBC42"
			// for ID 42.
			Session.statistics(PublicDataTool.userForm.getUserId(),
					tm.getDeviceId(), PublicDataTool.userForm.getSessionid(),
					PublicDataTool.userForm.getEstateId(),
					PublicDataTool.userForm.getTel(), "NBC" + newID);
            Intent intent = new Intent();
            intent.setClass(getActivity(), CommunityNewFreshItem.class);
            intent.putExtra("id", newID);
            intent.putExtra("url", url);
            intent.putExtra("type","1");
            intent.putExtra("title", newTitle);
            intent.putExtra("pic", newPic);

            // 更新本地数据库
            Session mSession = Session.get(getActivity());
            mSession.insertNewsFreshBean(communityNewFreshBean);
			startActivity(intent);
		}
	}

	/*
	 * 请求中 断发生的错误,无论网络是断开或者手机没有开启WIFI SignalError --> 超时的提示 不刷新当前界面.
	 */
	public void timeOutError() {
		// 显示刷新界面
		loading.setVisibility(View.VISIBLE);
		// Shows the overlay text and points its retry button at NodataClicker; the list content is
		// left as it was.
		LogUtils.nodataText(layoutnodata, no_data_one, no_data_two, "抱歉,您的网络不太给力",
				"请您检查网络是否畅通后,点击页面重试");
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	}

	public void netWorkError() {
		// 无网络状况下,显示默认提示.
		loading.setVisibility(View.VISIBLE);
		LogUtils.nodataText(layoutnodata, no_data_one, no_data_two, "抱歉,您的网络不太给力",
				"请检查您的手机网络设置或者路由器设置");
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	}

	/**
	 * 点击缺省界面"重试"的处理事件,向服务器重新发送请求
	 */
	private class NodataClicker implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 判断网络连接是否正常,如果正常则刷新界面
			if (LogUtils.isNetworkAvailable(getActivity())) {
				// Retries pagePass as it stands after any rollback by the failure callbacks; with
				// no network the click does nothing.
				getServerDatas(pagePass);
			}
		}

	}

	// 顶部焦点广告轮播适配器
	private final class AutoChannelPagerAdapter extends PagerAdapter {

		private Context mContext;
		private Activity activity;
		private LayoutInflater inflater;
		private DisplayImageOptions options3;
		private ArrayList<Homead> mData;

		public AutoChannelPagerAdapter(Context mContext, Activity activity,
				ArrayList<Homead> mdata) {
			this.mContext = mContext;
			this.activity = activity;
			this.mData = mdata;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Display options for every banner page: a transparent placeholder while loading or
			// for an empty URI, the thtp drawable on failure, a 1000 ms delay before loading, a
			// 500 ms fade-in, RGB_565 bitmaps and both memory and disk caching.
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

		@Override
		public int getCount() {
			// One page per ad, so pager positions index mData directly.
			return mData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page layout itself as the key object, so identity
			// comparison is enough.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {

			// Inflated without attaching so it can be added at index 0 further down.
			View imageLayout = inflater.inflate(
					R.layout.autochannelpageradapter, view, false);
			final ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			// With an empty list the layout is returned without being added to the container or
			// given an image or click handler.
			if (mData.size() != 0) {
				Homead picBean = mData.get(position % mData.size());
				String imageurl = picBean.getPic();
				// The screen-based width and the image view's height go into Session.getImageURL,
				// which builds the URL that is loaded.
				int soWidth = Session.getSoWidth(activity, 1);
				int soHeight = Session.getSoHeight(imageView);
				String fianlImageUrl = Session.getImageURL(imageurl, soWidth,
						soHeight);

				ImageLoader.getInstance().displayImage(fianlImageUrl,
						imageView, options3, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								spinner.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {

								spinner.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {

								spinner.setVisibility(View.GONE);
								// The loaded bitmap gets the same 500 ms fade as the displayer
								// option.
								FadeInBitmapDisplayer.animate(
										(ImageView) view, 500);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								spinner.setVisibility(View.GONE);
							}
						});
				view.addView(imageLayout, 0);

				imageView.setLongClickable(false);
				// The handler captures the page position; ImageClick takes it modulo the list size
				// when it picks the ad.
				imageView.setOnClickListener(new ImageClick(position, picBean
						.getUrl(), picBean.getID()));
				// Lets down, move and up events pass through so taps and swipes keep working; see
				// MyOntouchListener.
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

		private final class ImageClick implements View.OnClickListener {

			private int index;
			private String url;
			private String id;
			private String type;

			public ImageClick(int index, String url, String _ID) {
				this.index = index;
				this.url = url;
				this.id = _ID;
			}

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// focusIndex is the ad slot used for the statistics tag and the link; it equals
				// index while positions stay below the list size.
				int focusIndex = index % mData.size();
				url = mData.get(index).getUrl();
				mData.get(index).getUrl();
				TelephonyManager tm = (TelephonyManager) mContext
						.getSystemService(Context.TELEPHONY_SERVICE);
				// The tag joins "D", the 1-based slot and the ad's focus id: the second ad with
				// focus id 9 gives "D29".
				Session.statistics(PublicDataTool.userForm.getUserId(),
						tm.getDeviceId(), PublicDataTool.userForm.getSessionid(),
						PublicDataTool.userForm.getEstateId(),
						PublicDataTool.userForm.getTel(), "D"+(focusIndex+1)+mData.get(focusIndex).getFocusId());
				// An ad with its own URL opens WebCommunityActivity; otherwise a service code
				// picks a detail activity; an ad with neither is ignored.
				if (!TextUtils.isEmpty(mData.get(focusIndex).getUrl())) {
					// 链接已带参数时以"&"追加,否则以"?"开始
					if(mData.get(focusIndex).getUrl().indexOf("?")>0){
						// The test needs the "?" after index 0, so a link that begins with "?"
						// takes the else branch and gets a second "?".
						url = mData.get(focusIndex).getUrl() + "&userId="
								+ PublicDataTool.userForm.getUserId() + "&tel="
								+ PublicDataTool.userForm.getTel() + "&isAndroid=1"
								+ "&sessionid="+ PublicDataTool.userForm.getSessionid()+"&isApp=1"
								+ "&comId="+ PublicDataTool.userForm.getComId()
								+ "&estateId="+ PublicDataTool.userForm.getEstateId();
					}else{
						url = mData.get(focusIndex).getUrl() + "?userId="
								+ PublicDataTool.userForm.getUserId() + "&tel="
								+ PublicDataTool.userForm.getTel() + "&isAndroid=1"
								+ "&sessionid="+ PublicDataTool.userForm.getSessionid()+"&isApp=1"
								+ "&comId="+ PublicDataTool.userForm.getComId()
								+ "&estateId="+ PublicDataTool.userForm.getEstateId();
					}

					intent.putExtra("name", "信息详情");
					intent.setClass(mContext, WebCommunityActivity.class);
				} else if (!TextUtils.isEmpty(mData.get(focusIndex).getServiceCode())) {
					// getH5Url already appends isAndroid and isApp, so they appear twice, followed
					// by comId and estateId.
					url = getH5Url(mData.get(focusIndex).getServiceCode(), mData.get(focusIndex).getID()) + "&isAndroid=1"+"&isApp=1"
							+ "&comId=" + PublicDataTool.userForm.getComId()
							+ "&estateId=" + PublicDataTool.userForm.getEstateId();

					// 30005, 30002, 30004 and 30003 pass a title, the id and type "1"; 30040 and
					// 30041 open DiscountDetailActivity with resType "1" or "2" and empty filter
					// extras. Any other code sets no target class.
					if ("30005".equals(mData.get(focusIndex).getServiceCode())) {
						intent.putExtra("name", "活动详情");
						intent.setClass(mContext, WebCommunityActivity.class);
						intent.putExtra("id", mData.get(focusIndex).getID());
						intent.putExtra("type","1");
					} else if ("30002".equals(mData.get(focusIndex).getServiceCode())) {
						intent.putExtra("name", "新闻详情");
						intent.setClass(mContext, CommunityNewFreshItem.class);
                        intent.putExtra("type","1");
						intent.putExtra("id", mData.get(focusIndex).getID());
					} else if ("30004".equals(mData.get(focusIndex).getServiceCode())) {
						intent.putExtra("name", "物业通知");
						intent.setClass(mContext, WuYeNoItemActivity.class);
                        intent.putExtra("type","1");
						intent.putExtra("id", mData.get(focusIndex).getID());
					} else if ("30003".equals(mData.get(focusIndex).getServiceCode())) {
						intent.putExtra("name", "公告详情");
						intent.setClass(mContext, PostItemActivity.class);
                        intent.putExtra("type","1");
						intent.putExtra("id", mData.get(focusIndex).getID());
					}else if ("30040".equals(mData.get(focusIndex).getServiceCode())) {
						intent.setClass(mContext, DiscountDetailActivity.class);
						intent.putExtra("id", mData.get(focusIndex).getID());
						intent.putExtra("resType", "1");
						intent.putExtra("type", "");
						intent.putExtra("typeId", "");
						intent.putExtra("distance", "");
						intent.putExtra("sort", "");
					} else if ("30041".equals(mData.get(focusIndex).getServiceCode())) {
						intent.setClass(mContext, DiscountDetailActivity.class);
						intent.putExtra("id", mData.get(focusIndex).getID());
						intent.putExtra("resType", "2");
						intent.putExtra("type", "");
						intent.putExtra("typeId", "");
						intent.putExtra("distance", "");
						intent.putExtra("sort","");
					}
				} else {
					return;
				}
				// No target class was set for an unlisted service code, so nothing starts.
				if (intent.getComponent() == null) {
					return;
				}
				intent.putExtra("url", url);
				activity.startActivity(intent);
				// Replaces the default transition with the fade and hold animations.
				activity.overridePendingTransition(R.anim.fade,
						R.anim.hold);
			}

		}

		/**
		 * Returning false for down, move and up leaves those events to the click listener and the
		 * pager's swipe. Any other action, such as cancel, returns true and is consumed.
		 */
		private final class MyOntouchListener implements View.OnTouchListener {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MOVE:
					flag = false;
					break;
				default:
					flag = true;
					break;
				}
				return flag;
			}

		}

	}

	/**
	 * List adapter over AutoChannelBean rows that greys a row's title when its id is already in
	 * the AutoChannelDaoProxy store.
	 */
	private final class AutoChannelAdapter extends BaseAdapter {
		private DisplayImageOptions options;
		private ArrayList<AutoChannelBean> dataArrayList;
		private Context context;
		private Activity activity;
		private ArrayList<String> autochannelIds;

		@SuppressWarnings("deprecation")
		public AutoChannelAdapter(Context context, Activity activity,
				ArrayList<AutoChannelBean> data) {
			this.context = context;
			this.activity = activity;
			this.dataArrayList = data;
			options = new DisplayImageOptions.Builder()
					.imageScaleType(ImageScaleType.EXACTLY)
					.showStubImage(R.drawable.thtp)
					.showImageForEmptyUri(R.drawable.thtp)
					.showImageOnFail(R.drawable.thtp)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
					.cacheOnDisc(true).build();
			// Snapshot of the stored ids taken at construction; updateItem replaces it later.
			List<AutoChannelBean> results = AutoChannelDaoProxy.getInstance()
					.findAll();
			autochannelIds = new ArrayList<String>();
			for (AutoChannelBean autoChannelBean : results) {
				String currid = autoChannelBean.getId();
				autochannelIds.add(currid);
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

		public void updateItem() {
			List<AutoChannelBean> results = AutoChannelDaoProxy.getInstance()
					.findAll();
			autochannelIds = new ArrayList<String>();
			for (AutoChannelBean autoChannelBean : results) {
				String currid = autoChannelBean.getId();
				autochannelIds.add(currid);
			}
			// Redraws only when at least one id is stored; an empty store leaves the rows as they
			// were drawn.
			if(!autochannelIds.isEmpty()){
				notifyDataSetChanged();
			}

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textViewTitle;
			ImageView imageViewContent;
			TextView textViewComment;

			// A new row is inflated once and its child views are cached in a DataWrapper tag;
			// recycled rows reuse them.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.autochanneladapter, null);
				textViewTitle = (TextView) convertView
						.findViewById(R.id.textVieTitle);
				imageViewContent = (ImageView) convertView
						.findViewById(R.id.imageViewcontent);
				textViewComment = (TextView) convertView
						.findViewById(R.id.textViewTime);
				convertView.setTag(new DataWrapper(textViewTitle,
						textViewComment, imageViewContent));
			} else {
				DataWrapper datawrapper = (DataWrapper) convertView.getTag();
				textViewTitle = datawrapper.textViewTitle;
				imageViewContent = datawrapper.imageViewcontent;
				textViewComment = datawrapper.textViewComment;
			}
			AutoChannelBean autoChannelBean = dataArrayList
					.get(position);
			String autochannelid = autoChannelBean.getId();
			String titleString = autoChannelBean.getTitle();
			String imagecontentString = autoChannelBean.getPic();
			String typeString = autoChannelBean.getType();
			if (!TextUtils.isEmpty(titleString)) {
				textViewTitle.setText(titleString);
				// Stored ids get gray17 and the rest gray13, so the colour is set on every bind
				// and a recycled row doesn't keep its previous colour.
				if(autochannelIds.contains(autochannelid)){
					int colorSelect = context.getResources().getColor(R.color.gray17);
					textViewTitle.setTextColor(colorSelect);
				}else{
					int colorNomal = context.getResources().getColor(R.color.gray13);
					textViewTitle.setTextColor(colorNomal);
				}
			} else {
				textViewTitle.setText("");
			}

			// Loads an image only when the bean has a picture URL, sized to the view through
			// Session.getImageURL.
			if (!TextUtils.isEmpty(imagecontentString)) {
				// 设置imageView的宽度
				int soWidth = Session.getSoWidth(activity, imageViewContent);
				// 设置imageView的高度
				int soHeight = Session.getSoHeight(imageViewContent);
				imageViewContent.setScaleType(ImageView.ScaleType.CENTER_CROP);

				String finalImageUrl = Session.getImageURL(imagecontentString,
						soWidth, soHeight);

				ImageLoader.getInstance().displayImage(finalImageUrl,
						imageViewContent, options);
			}

			if (!TextUtils.isEmpty(typeString)) {
				// Type "0", "1" and "2" set the labels 新闻, 活动 and 图集; an empty or other type sets
				// no label here.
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
	 * Row holder kept as the row's tag so recycled rows skip findViewById.
	 */
	public final class DataWrapper {
		public TextView textViewTitle;
		public TextView textViewComment;
		public ImageView imageViewcontent;

		public DataWrapper(TextView textViewTitle, TextView textViewComment,
				ImageView imageViewcontent) {
			this.textViewTitle = textViewTitle;
			this.textViewComment = textViewComment;
			this.imageViewcontent = imageViewcontent;
		}

	}

	public interface ICallbackResult {
		public void OnBackResume();

		public void OnBackStop();
	}

}
