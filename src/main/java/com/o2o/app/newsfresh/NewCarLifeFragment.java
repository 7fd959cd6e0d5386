/*
 * Shows a paged list of channel items loaded from the server under a header banner carousel, and
 * opens a web detail screen when a row or banner is tapped. onCreateView builds the list and
 * starts the first load; gainDatas sends a POST request for the page in pagePass, showHomeList
 * appends the returned items, and then getServerPics fetches the banners that setDataToView turns
 * into pager pages and dots. pagePass is shared state: load-more raises it, refresh sets it back
 * to 1, and any failed request lowers it again. Tapping a row stores its bean through
 * AutoChannelDaoProxy, and the list adapter uses those stored ids to color read titles, reloading
 * them in onResume.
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
 * Listens for taps on the list rows itself; the header is added as non-selectable, so header taps
 * never reach onItemClick.
 */
public class NewCarLifeFragment extends Fragment implements AdapterView.OnItemClickListener {
	private RefreshListViewNewsFresh autoChannelListView;
	/**
	 * One-based page number sent as the "page" parameter; it never drops below 1, because every
	 * step back is guarded by a check that it is above 1.
	 */
	private int pagePass = 1;

	private ArrayList<ImageView> dots;
	private ViewPager viewPager;
	private View llt_head;
	private LinearLayout viewGroup;
	/**
	 * The same list instance is given to AutoChannelAdapter, so rows appear by appending here and
	 * calling notifyDataSetChanged; if another list were assigned after the adapter is built, the
	 * adapter would not see it.
	 */
	private ArrayList<AutoChannelBean> mDataResources = new ArrayList<AutoChannelBean>();
	private AutoChannelAdapter autoChannelAdapter;
	private AutoChannelPagerAdapter mAutoChannelPagerAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view_car = inflater.inflate(R.layout.autochannelactivity,
				container, false);
		// A new list is created before the adapter is built, so each new view starts with no rows
		// at page 1 and shares this instance with the adapter.
		mDataResources = new ArrayList<AutoChannelBean>();
		if (!mDataResources.isEmpty()) {
			mDataResources.clear();
		}
		pagePass = 1;
		autoChannelListView = (RefreshListViewNewsFresh) view_car
				.findViewById(R.id.refreshlistviewautochannel);
		autoChannelAdapter = new AutoChannelAdapter(getActivity(),
				getActivity(), mDataResources);
		// A cache color hint of 0 (transparent) keeps a solid color from showing behind the rows
		// while scrolling.
		autoChannelListView.setCacheColorHint(0);
		autoChannelListView.setAdapter(autoChannelAdapter);
		autoChannelListView.setOnItemClickListener(NewCarLifeFragment.this);
		autoChannelListView
				.setOnLoadMoreListener(new RefreshListViewNewsFresh.IOnLoadMoreListener() {

					@Override
					public void OnLoadMore() {
						// The page number goes up before the request; if the request cannot be
						// sent or fails, it is lowered again.
						pagePass++;
						gainDatas();
					}
				});
		autoChannelListView
				.setOnRefreshListener(new RefreshListViewNewsFresh.IOnRefreshListener() {

					@Override
					public void OnRefresh() {
						// Old rows are cleared and the change is shown before the request, so page
						// 1 is appended to an empty list and is not added after stale items.
						pagePass = 1;
						if (!mDataResources.isEmpty()) {
							mDataResources.clear();
							autoChannelAdapter.notifyDataSetChanged();
						}
						gainDatas();
					}
				});

		// Inflated with no parent; the banner pager, dots container and title that setDataToView
		// looks up later are in this header.
		llt_head = LayoutInflater.from(getActivity()).inflate(
				R.layout.autohead, null);
		llt_head.setClickable(false);
		llt_head.setLongClickable(false);
		autoChannelListView.addHeaderView(llt_head, null, false);
		// The first load runs with pagePass at 1.
		gainDatas();
		return view_car;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the ids of read items, so a row opened in the detail screen shows in the read
		// color when the user comes back.
		if (mDataResources != null) {
			autoChannelAdapter.updateItem();
		}
	}

	/**
	 * Sends the request only when LogUtils reports a network; the offline branch below ends both
	 * list states without any request.
	 */
	private void gainDatas() {

		if (LogUtils.isNetworkAvailable(getActivity())) {
			getServerDatas(pagePass);
		} else {
			// no request goes out: the pull and the load-more end here, and a later load-more asks for the same page
			if (pagePass > 1) {
				pagePass = pagePass - 1;
			}
			// Ends load-more with state 4, the same value showHomeList passes when the server
			// reports that there are no further pages.
			autoChannelListView.onLoadMoreComplete(4);
			autoChannelListView.onRefreshComplete();
		}

	}

	/**
	 * Posts one page of 15 rows. The page is captured as _pagePass, so the callbacks step back
	 * from the page that was requested and not from the current field value; for example, if page
	 * 3 fails, pagePass becomes 2.
	 */
	private void getServerDatas(final int _pagePass) {

		String url = Constant.autoChannelgetCarList;
		RequestParams params = new RequestParams();
		// userForm is read on both branches (sessionid is always sent), so it must be non-null
		// even when no user is logged in; a guest is sent as userId "0".
		if (PublicDataTool.hasLogin) {
			params.put("userId", PublicDataTool.userForm.getUserId());
		} else {
			params.put("userId", "0");
		}
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("page", _pagePass);
		params.put("rows", "15");
		// Every callback passes this dialog to Session.checkDialog before doing anything else.
		final ProgressDialog dialog = DialogUtil
				.waitingDialog(getActivity());
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			// Failure whose body is plain text: steps back one page and ends both list states,
			// with load-more state 3.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {

				Session.checkDialog(dialog);
				// Example: a failed page 2 sets pagePass to 1; a failed page 1 leaves it at 1.
				if (_pagePass > 1) {
					pagePass = _pagePass - 1;
				}
				autoChannelListView.onLoadMoreComplete(3);
				autoChannelListView.onRefreshComplete();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			// Failure whose body is JSON: same page step-back and the same state 3 as the
			// text-body failure.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long spnedTimes = timeEnd - timeStart;
				Session.checkDialog(dialog);
				if (_pagePass > 1) {
					pagePass = _pagePass - 1;
				}
				if (statusCode != 200) {
					HttpUtil.getClient().getTimeout();
				}
				autoChannelListView.onLoadMoreComplete(3);
				autoChannelListView.onRefreshComplete();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				Session.checkDialog(dialog);
				// The response can arrive after the fragment is detached; with no Activity, it
				// stops here, after the dialog check and before any view or Context is used.
				if (getActivity() == null) {
					return;
				}
				// The errorCode parsed from the JSON body chooses the branch; the HTTP status of a
				// successful response is not checked.
				AutoChannelTools autoChannelTools = AutoChannelTools
						.getAutoChannel(response.toString());
				if (autoChannelTools.getErrorCode() == 200) {
					showHomeList(autoChannelTools);
				} else if (autoChannelTools.getErrorCode() == 405) {
					Intent i = getActivity().getPackageManager()
							.getLaunchIntentForPackage(
									getActivity().getPackageName());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				} else {
					// Any other code steps back one page, shows the server's message in a short
					// toast (duration 0 is Toast.LENGTH_SHORT), and ends load-more with state 2.
					if (_pagePass > 1) {
						pagePass = _pagePass - 1;
					}
					Toast toast = Toast.makeText(getActivity(),
							autoChannelTools.getMessage(), 0);
					toast.show();
					autoChannelListView.onRefreshComplete();
					autoChannelListView.onLoadMoreComplete(2);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});

	}

	/**
	 * Appends the page's items to the shared list, sets load-more to state 0 or 4 from the page's
	 * pageState, and then requests the banners. This happens after every successful page,
	 * load-more pages included, so the carousel is rebuilt each time.
	 */
	private void showHomeList(AutoChannelTools autoChannelTools) {
		AutoChannelTools.AutoChannelBeans autoChannelBeans = autoChannelTools.getContent();
		boolean pageState = autoChannelBeans.isPageState();
		// Items are appended, never replaced; correct page order relies on refresh clearing the
		// list before page 1.
		mDataResources.addAll(autoChannelBeans.getList());

		if (!mDataResources.isEmpty()) {
			autoChannelAdapter.notifyDataSetChanged();
			autoChannelListView.onRefreshComplete();

		}
		// pageState true gives load-more state 0; false gives state 4, the same state the offline
		// path uses.
		if (pageState) {
			autoChannelListView.onLoadMoreComplete(0);
		} else {
			autoChannelListView.onLoadMoreComplete(4);
		}
		autoChannelListView.onRefreshComplete();
		getServerPics();
	}

	/**
	 * Posts the same user and session parameters with no page. A 200 code hands adList to
	 * setDataToView, 405 restarts the launch intent, and any other code shows a short toast. Both
	 * failure callbacks only close the dialog and leave the header as it was.
	 */
	private void getServerPics() {
		String url = Constant.autoChannelgetAppIndex;
		RequestParams params = new RequestParams();
		if (PublicDataTool.hasLogin) {
			params.put("userId", PublicDataTool.userForm.getUserId());
		} else {
			params.put("userId", "0");
		}
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		final ProgressDialog dialog = DialogUtil
				.waitingDialog(getActivity());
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
				long spnedTimes = timeEnd - timeStart;
				Session.checkDialog(dialog);
				if (statusCode != 200) {
					HttpUtil.getClient().getTimeout();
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
					final ArrayList<AutoChannelPicTools.AutoChannelPicBean> autoChannelPicList = autoChannelPicBeans
							.getAdList();
					setDataToView(autoChannelPicList);
				} else if (errorCodePic == 405) {
					Intent i = getActivity().getPackageManager()
							.getLaunchIntentForPackage(
									getActivity().getPackageName());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				} else {
					Session.displayToastShort(getActivity(),
							messageStringPic);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});

	}

	/**
	 * Looks up the header views on each call. For a non-empty list it sets a new pager adapter,
	 * goes back to page 0, shows the first title, and rebuilds one dot per banner with the first
	 * dot highlighted. An empty list only writes a log line and leaves the carousel unchanged.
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
			// Old dots are removed first, because this runs after every successful list page; for
			// example, 3 banners loaded twice still give 3 dots, not 6.
			viewGroup.removeAllViews();
			dots = new ArrayList<ImageView>();
			dots.clear();
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					String textTitleString = autoChannelPicList.get(position)
							.getTitle();
					title.setText(textTitleString);
					// highlight the dot of the selected page
					for (int i = 0; i < dots.size(); i++) {
						// The adapter reports exactly size pages, so position is already below
						// size and the modulo does not change it; with 3 banners, page 2
						// highlights dot 2.
						if (i == position % autoChannelPicList.size()) {
							(dots.get(i))
									.setImageResource(R.drawable.viewpagerc);
						} else {
							(dots.get(i))
									.setImageResource(R.drawable.viewpagerb);
						}
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

			for (int i = 0; i < autoChannelPicList.size(); i++) {
				ImageView point = new ImageView(getActivity());
				// Each dot is a 4 dp square with 2 dp margins on the left and right, so
				// neighboring dots are 4 dp apart; DensityUtil converts dp to pixels for this
				// screen.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(getActivity(),
								4.0F), DensityUtil.dip2px(
								getActivity(),
								4.0F));
				params.setMargins(DensityUtil.dip2px(
						getActivity(), 2.0F), 0, DensityUtil.dip2px(
						getActivity(), 2.0F), 0);
				point.setLayoutParams(params);
				if (i == 0) {
					point.setImageResource(R.drawable.viewpagerc);
				} else {
					point.setImageResource(R.drawable.viewpagerb);
				}
				dots.add(point);
				viewGroup.addView(point);
			}
		} else {
			LogUtils.D("devuser--mAutoChannelPagerAdapter is not null");
		}

	}

	/**
	 * Maps the tapped row to its bean (row 2 is item 0), builds the detail URL from the item's url
	 * or type, opens WebCarCommunityActivity with the link extras, and then stores the bean so the
	 * row shows as read after onResume.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list has two header rows before the data items
		AutoChannelBean autoChannelBean = (AutoChannelBean) autoChannelAdapter
				.getItem(position - 2);
		String autoID = autoChannelBean.getId();
		String url = autoChannelBean.getUrl();
		String type = autoChannelBean.getType();
		// newUrl keeps the item's own link without user parameters; its only change is a "?" added
		// below when the link has no query.
		String newUrl = autoChannelBean.getUrl();
		String outLink = "";
		// A non-empty link marks outLink "1". Links on the same host as the list endpoint get the
		// user's fields appended: with "&" when a "?" appears after the first character, and
		// otherwise starting with "?". For example, a link "/a/b" becomes "/a/b?userId=…".
		if (!TextUtils.isEmpty(url)) {
			outLink = "1";
			if (!CommonUtil.sameHost(url, Constant.autoChannelgetCarList)) {
				// another site's link opens as it is, without the user's id, phone and session
			} else if (url.indexOf("?") > 0) {
				url += "&userId=" + PublicDataTool.userForm.getUserId()
						+ "&tel=" + PublicDataTool.userForm.getTel()
						+ "&isAndroid=1" + "&comId="
						+ PublicDataTool.userForm.getComId() + "&estateId="
						+ PublicDataTool.userForm.getEstateId()
						+ "&sessionid="
						+ PublicDataTool.userForm.getSessionid() + "&isApp=1";
			} else {
				newUrl += "?";
				url += "?userId=" + PublicDataTool.userForm.getUserId()
						+ "&tel=" + PublicDataTool.userForm.getTel()
						+ "&isAndroid=1" + "&comId="
						+ PublicDataTool.userForm.getComId() + "&estateId="
						+ PublicDataTool.userForm.getEstateId()
						+ "&sessionid="
						+ PublicDataTool.userForm.getSessionid() + "&isApp=1";
			}
		} else {
			// With no link, type "0" uses getH5Url with code "30050", and type "1" uses code
			// "30005" and also adds comId and estateId; any other type keeps the item's empty url.
			// type must be non-null here, because equals is called on it.
			if (type.equals("0")) {
				url = getH5Url("30050", autoID);
			} else if (type.equals("1")) {
				url = ManagerUtil.getManagerUtil(getActivity()).getUrlById(
						"30005")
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
		// The detail screen gets the title, the built url, the item id and type, outLink ("" or
		// "1") and the raw newUrl; the fade animation is applied after the launch.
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
		// The bean is stored after the detail screen is started; the title changes color only when
		// updateItem runs in onResume.
		AutoChannelDaoProxy.getInstance().insertDao(autoChannelBean);
	}

	/**
	 * Adds userId, sessionid, ID, tel, isAndroid=1 and isApp=1 to the base URL that ManagerUtil
	 * returns for the code, starting with "?", so that base must not already have a query. Unlike
	 * the type "1" branch, it adds no comId or estateId.
	 */
	private String getH5Url(String serviceCodeType, String ID) {
		String url;
		url = ManagerUtil.getManagerUtil(getActivity()).getUrlById(
				serviceCodeType)
				+ "?userId="
				+ PublicDataTool.userForm.getUserId()
				+ "&sessionid="
				+ PublicDataTool.userForm.getSessionid()
				+ "&ID="
				+ ID
				+ "&tel="
				+ PublicDataTool.userForm.getTel()
				+ "&isAndroid=1" + "&isApp=1";
		return url;
	}

	/**
	 * Shows the fragment's shared item list by reference and colors each title by whether its id
	 * is in autochannelIds, the read ids stored through AutoChannelDaoProxy.
	 */
	private final class AutoChannelAdapter extends BaseAdapter {
		private ArrayList<AutoChannelBean> dataArrayList;
		private DisplayImageOptions options;
		private Context context;
		private Activity activity;
		/**
		 * Ids of stored (read) items; each row checks it with contains, which is a linear scan.
		 */
		private ArrayList<String> autochannelIds;

		public AutoChannelAdapter(Context context, Activity activity,
				ArrayList<AutoChannelBean> dataArrayList) {
			this.context = context;
			this.activity = activity;
			this.dataArrayList = dataArrayList;
			options = new DisplayImageOptions.Builder()
					.imageScaleType(ImageScaleType.EXACTLY)
					.showStubImage(R.drawable.thtp)
					.showImageForEmptyUri(R.drawable.thtp)
					.showImageOnFail(R.drawable.thtp)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
					.cacheOnDisc(true).build();
			// The read ids are loaded once here; after that, only updateItem reloads them.
			List<AutoChannelBean> results = AutoChannelDaoProxy.getInstance()
					.findAll();
			autochannelIds = new ArrayList<String>();
			for (AutoChannelBean autoChannelBean2 : results) {
				autochannelIds.add(autoChannelBean2.getId());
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
			// The row position is used as the id, so ids are not stable across refreshes.
			return position;
		}

		/**
		 * Rebuilds the read-id list from the store, but redraws only when at least one id is
		 * found; an empty store causes no redraw.
		 */
		public void updateItem() {
			List<AutoChannelBean> results = AutoChannelDaoProxy.getInstance()
					.findAll();
			autochannelIds = new ArrayList<String>();
			for (AutoChannelBean autoChannelBean2 : results) {
				String currid = autoChannelBean2.getId();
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
			// New rows find their four views once and keep them in a DataWrapper tag; recycled
			// rows read the views back from the tag without searching again.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.autochanneladapter, null);
				textViewTitle = (TextView) convertView
						.findViewById(R.id.textVieTitle);
				imageViewContent = (ImageView) convertView
						.findViewById(R.id.imageViewcontent);
				// The view with id textViewTime is kept as textViewComment and shows typeName; the
				// publish time goes into tv_time.
				textViewComment = (TextView) convertView
						.findViewById(R.id.textViewTime);
				tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(new DataWrapper(textViewTitle,
						textViewComment, imageViewContent, tv_time));
			} else {
				DataWrapper datawrapper = (DataWrapper) convertView.getTag();
				textViewTitle = datawrapper.textViewTitle;
				imageViewContent = datawrapper.imageViewcontent;
				textViewComment = datawrapper.textViewComment;
				tv_time = datawrapper.tv_time;
			}
			AutoChannelBean autoChannelBean = dataArrayList
					.get(position);
			String autochannelid = autoChannelBean.getId();
			String titleString = autoChannelBean.getTitle();
			String imagecontentString = autoChannelBean.getPic();
			autoChannelBean.getType();
			String time = autoChannelBean.getPublishTime();
			String typeName = autoChannelBean.getTypeName();
			if (!TextUtils.isEmpty(time)) {
				tv_time.setText(time);
			}
			if (!TextUtils.isEmpty(titleString)) {
				textViewTitle.setText(titleString);
				// already read items are shown in a different color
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

			if (!TextUtils.isEmpty(imagecontentString)) {
				// Session gives the target size for this view and builds the sized image URL;
				// ImageLoader then shows the thtp drawable while loading and when the URI is empty
				// or the load fails.
				int soWidth = Session.getSoWidth(activity, imageViewContent);
				int soHeight = Session.getSoHeight(imageViewContent);
				imageViewContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
				String finalImageUrl = Session.getImageURL(imagecontentString,
						soWidth, soHeight);
				ImageLoader.getInstance().displayImage(finalImageUrl,
						imageViewContent, options);
			}
			if (!TextUtils.isEmpty(typeName)) {
				textViewComment.setText(typeName);
			}
			return convertView;
		}
	}

	/**
	 * Row view holder set as the row's tag by AutoChannelAdapter.getView, so a recycled row skips
	 * findViewById.
	 */
	public final class DataWrapper {
		public TextView textViewTitle;
		public TextView textViewComment;
		public ImageView imageViewcontent;
		public TextView tv_time;

		public DataWrapper(TextView textViewTitle, TextView textViewComment,
				ImageView imageViewcontent, TextView tv_time) {
			this.textViewTitle = textViewTitle;
			this.textViewComment = textViewComment;
			this.imageViewcontent = imageViewcontent;
			this.tv_time = tv_time;
		}
	}

	/**
	 * Makes one pager page per banner. instantiateItem returns the inflated layout as the page
	 * key, so isViewFromObject compares by identity and destroyItem removes that same view.
	 */
	private final class AutoChannelPagerAdapter extends PagerAdapter {
		private Context mContext;
		private Activity activity;
		private LayoutInflater inflater;
		private ArrayList<AutoChannelPicTools.AutoChannelPicBean> mData;
		private DisplayImageOptions options3;

		public AutoChannelPagerAdapter(Context mContext, Activity activity,
				final ArrayList<AutoChannelPicTools.AutoChannelPicBean> mData) {
			this.mContext = mContext;
			this.activity = activity;
			this.mData = mData;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Shows a transparent color while loading or when the URI is empty, and thtp if the
			// load fails; loading starts after a 1000 ms delay and the image fades in over 500 ms.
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
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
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
			// getCount is 0 for an empty list, so this branch is reached only with data; the
			// modulo keeps the index within the list.
			if (mData.size() != 0) {
				AutoChannelPicTools.AutoChannelPicBean picBean = mData.get(position % mData.size());
				String imageurl = picBean.getPic();
				// The width comes from Session.getSoWidth with the argument 1, not with the image
				// view as the list rows use; the height comes from the image view.
				final int soWidth = Session.getSoWidth(activity, 1);
				final int soHeight = Session.getSoHeight(imageView);
				final String fianlImageUrl = Session
						.getImageURL(imageurl, soWidth, soHeight);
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
								// Runs a 500 ms fade again when loading finishes, the same length
								// as the displayer in options3.
								FadeInBitmapDisplayer
										.animate((ImageView) view, 500);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								spinner.setVisibility(View.GONE);
							}
						});
				// The page is added at index 0 of the container and then returned as its key.
				container.addView(imageLayout, 0);
				imageView.setLongClickable(false);
				// The url passed here is replaced in onClick by the one read from mData at this
				// index; id and type are used as captured.
				imageView.setOnClickListener(new ImageClick(position, picBean
						.getUrl(), picBean.getID(), picBean.getType()));
				// The touch listener lets down, up and move events through, so the click listener
				// above still gets the tap.
				imageView.setOnTouchListener(new MyOntouchListener());
				imageLayout
						.setOnLongClickListener(new View.OnLongClickListener() {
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
		 * Builds the link the same way as onItemClick, but opens the screen through the adapter's
		 * activity and does not store the banner as read.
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
				// The link is read from mData at click time, so the url given to the constructor
				// is replaced before use.
				String outLink = "";
				url = mData.get(index).getUrl();
				String newUrl = mData.get(index).getUrl();
				// Uses the same rules as the list: outLink "1", and parameters are added only for
				// links on the list endpoint's host, with "&" or "?" chosen by whether a query is
				// present.
				if (!TextUtils.isEmpty(url)) {
					outLink = "1";
					if (!CommonUtil.sameHost(url, Constant.autoChannelgetCarList)) {
						// another site's link opens as it is, without the user's id, phone and session
					} else if (url.indexOf("?") > 0) {
						url += "&userId=" + PublicDataTool.userForm.getUserId()
								+ "&tel=" + PublicDataTool.userForm.getTel()
								+ "&isAndroid=1" + "&comId="
								+ PublicDataTool.userForm.getComId()
								+ "&estateId="
								+ PublicDataTool.userForm.getEstateId()
								+ "&sessionid="
								+ PublicDataTool.userForm.getSessionid()
								+ "&isApp=1";
					} else {
						newUrl += "?";
						url += "?userId=" + PublicDataTool.userForm.getUserId()
								+ "&tel=" + PublicDataTool.userForm.getTel()
								+ "&isAndroid=1" + "&comId="
								+ PublicDataTool.userForm.getComId()
								+ "&estateId="
								+ PublicDataTool.userForm.getEstateId()
								+ "&sessionid="
								+ PublicDataTool.userForm.getSessionid()
								+ "&isApp=1";
					}
				} else {
					// With no link, type "0" and type "1" use the same service codes as
					// onItemClick; type must be non-null.
					if (type.equals("0")) {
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
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		}

		private final class MyOntouchListener implements View.OnTouchListener {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false for down, up and move leaves those events for click handling;
				// any other action, such as cancel, returns true and is consumed here.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MOVE:
					return false;
				default:
					break;
				}
				return true;
			}

		}

	}

	/**
	 * Declares two no-argument callbacks, OnBackStop and OnBackResume; any class that implements
	 * it must define both.
	 */
	public interface ICallbackResult {
		void OnBackStop();

		void OnBackResume();
	}

}
