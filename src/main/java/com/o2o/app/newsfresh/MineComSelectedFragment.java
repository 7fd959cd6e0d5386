/*
 * Fragment that lists the user's selected complaint posts page by page and opens one in a web
 * detail screen. The first page is fetched in onActivityCreated only while mDataResources is
 * empty. OnRefresh goes back to page 1 and clears the rows, OnLoadMore moves on to the next page,
 * and both send their request through gainDataResources. Replies come back through onSuccess or
 * onError with FILL_COMPLAINTS as the action flag; there rows are appended and the list's refresh
 * header and load-more footer are settled. The handler registered with the session in onCreate
 * lets the hosting activity end a pull-to-refresh by sending message 873.
 */
package com.o2o.app.newsfresh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.CommunityComplaintsSelectAdapter;
import com.o2o.app.bean.CommunityComplaintSelectBean;
import com.o2o.app.bean.CommunityComplaintSelectBeans;
import com.o2o.app.bean.CommunityComplaintSelectTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.listener.ApiRequestListener;
import com.o2o.app.utils.listener.JsonDataFragmentHandler;
import com.o2o.app.views.RefreshListViewNewsFresh;

import java.util.ArrayList;

public class MineComSelectedFragment extends FragmentClamour implements
		ApiRequestListener, RefreshListViewNewsFresh.IOnRefreshListener,
		RefreshListViewNewsFresh.IOnLoadMoreListener,
		AdapterView.OnItemClickListener {

	private RefreshListViewNewsFresh complaintSelectListView;
	/**
	 * Created on the first onCreateView and kept afterwards, so a recreated view gets the same
	 * adapter over the same mDataResources.
	 */
	private CommunityComplaintsSelectAdapter communityComplaintsSelectAdapter;
	/**
	 * The next page to request, starting at 1. OnLoadMore raises it before sending the request,
	 * onError lowers it again when that request fails, and OnRefresh sets it back to 1.
	 */
	private int pagePass = 1;
	private String tagPass = "2";
	private HandMineComSelectedFragment handMineComSelectedFragment;

	/************* 请求标识 ***************/
	public final int FILL_COMPLAINTS = 677;

	/**
	 * Every row loaded since the last refresh, in page order. onSuccess appends each page,
	 * OnRefresh clears it, and the adapter is built over this list.
	 */
	private ArrayList<CommunityComplaintSelectBean> mDataResources = new ArrayList<CommunityComplaintSelectBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handMineComSelectedFragment=new HandMineComSelectedFragment();
		// The session keeps this handler so MineComplaintActivity can reach the fragment, which it
		// does with message 873 when its pager's scroll state changes.
		mSession.setHandlerSelected(handMineComSelectedFragment);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view_MineComSelectedFragment = inflater.inflate(
				R.layout.minecomselectedfragment, container, false);
		initLoading(view_MineComSelectedFragment);
		complaintSelectListView = (RefreshListViewNewsFresh) view_MineComSelectedFragment
				.findViewById(R.id.refreshlistviewestatecomplaintright);
		Session.setSelector(complaintSelectListView);
		complaintSelectListView.setOnItemClickListener(this);
		complaintSelectListView.setOnRefreshListener(this);
		complaintSelectListView.setOnLoadMoreListener(this);

		if (communityComplaintsSelectAdapter == null) {
			communityComplaintsSelectAdapter = new CommunityComplaintsSelectAdapter(
					getActivity(), getActivity(), mDataResources);
		}
		complaintSelectListView.setAdapter(communityComplaintsSelectAdapter);
		communityComplaintsSelectAdapter.notifyDataSetChanged();

		return view_MineComSelectedFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Skips the fetch when rows are already held, as when the view is rebuilt while the
		// fragment kept its data.
		if (mDataResources.isEmpty()) {
			getServerDatas(pagePass, tagPass);
		}
	}

	private void getServerDatas(int _pagePass, String _tagPass) {
		if (LogUtils.isNetworkAvailable(getActivity())) {
			// Requests the page held in pagePass. Without a network it shows the network error
			// view and sends nothing.
			gainDataResources(pagePass, _tagPass);
		} else {
			netWorkError();
		}
	}

	/**
	 * Posts userId, sessionid and the page number to Constant.getMySelBrokeList. The JSON handler
	 * calls onSuccess or onError on this fragment with FILL_COMPLAINTS as the flag.
	 */
	private void gainDataResources(int _page, final String _tag) {
		String stringUrl = Constant.getMySelBrokeList;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm
				.getSessionid());
		params.put("page", _page);
		HttpUtil.post(
				stringUrl,
				params,
				new JsonDataFragmentHandler(FILL_COMPLAINTS, this, this,
						1));

	}

	/** 显示，隐藏，tipcontent */
	@Override
	protected void initLoading(View view) {
		super.initLoading(view);
		loading = (FrameLayout) view.findViewById(com.o2o.app.R.id.loading);
		this.loading.setVisibility(View.GONE);
		layoutNoData = getLayoutNoData(loading);
		no_data_one = getNo_data_one(loading);
		no_data_two = getNo_data_two(loading);
		getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	}

	@Override
	public void onSuccess(int actionflag, Object obj) {
		switch (actionflag) {
		case FILL_COMPLAINTS:
			CommunityComplaintSelectTools communityComplaintSelectTools = CommunityComplaintSelectTools
					.getCommunityComplaintSelect(obj.toString());
			// A null parse result leaves the rows, the footer and the refresh header untouched.
			if (communityComplaintSelectTools != null) {
				int errorCode = communityComplaintSelectTools.getErrorCode();
				communityComplaintSelectTools.getMessage();
				if (errorCode == 200) {
					CommunityComplaintSelectBeans communityComplaintSelectBeans = communityComplaintSelectTools
							.getContent();
					boolean PageState = communityComplaintSelectBeans
							.isPageState();
					ArrayList<CommunityComplaintSelectBean> communitySelectBeanList = communityComplaintSelectBeans
							.getList();

					// Appends rather than replaces. OnRefresh clears the list before asking for
					// page 1, so page 2's rows land after page 1's.
					mDataResources.addAll(communitySelectBeanList);

					communityComplaintsSelectAdapter.setList(mDataResources);

					// PageState true keeps the load-more footer visible for a further page; false
					// hides it.
					if (PageState) {
						this.complaintSelectListView
								.onLoadMoreComplete(View.VISIBLE);
					} else {
						this.complaintSelectListView
						.onLoadMoreComplete(View.INVISIBLE);
					}
					
					// With no rows at all after this page, the empty-list message is shown.
					if (mDataResources.isEmpty()) {
						fillNullDataView(getActivity().getString(
								R.string.mycomplaintselected));
					}
					this.complaintSelectListView.onRefreshComplete();
				} else if (errorCode == 405) {
					// A 405 shows the login error dialog and leaves the list as it is.
					LoginUtils.showErrorDialog(getActivity(), getActivity());
				} else {
					// Any other code shows the error message, hides the footer and ends the
					// refresh.
					fillNullDataView(getActivity().getString(
							R.string.shenghuoredian));
					this.complaintSelectListView
					.onLoadMoreComplete(View.INVISIBLE);
					this.complaintSelectListView.onRefreshComplete();
				}
			}
			break;
		}
	}

	/**
	 * A failed request ends the refresh and the load-more. A failed load-more puts pagePass back on
	 * the last page that loaded, and the footer's tap-to-retry asks for the failed page again.
	 */
	@Override
	public void onError(int method, int statusCode) {
		if (method == FILL_COMPLAINTS) {
			if (pagePass > 1) {
				pagePass = pagePass - 1;
				complaintSelectListView.onLoadMoreComplete(2);
			} else {
				// A failed first page keeps pagePass at 1 and hides the footer.
				complaintSelectListView.onLoadMoreComplete(View.INVISIBLE);
			}
			complaintSelectListView.onRefreshComplete();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClickNodata(View view) {
		// With no rows shown it retries page pagePass; with rows shown it loads the page after
		// them, as load-more does.
		if (mDataResources.isEmpty()) {
			getServerDatas(pagePass, tagPass);
		} else {
			OnLoadMore();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CommunityComplaintSelectBean communityComplaintSelectBean = (CommunityComplaintSelectBean) communityComplaintsSelectAdapter
				.getItem(position - 1);
		// A tap does nothing when the user is not logged in.
		if (PublicDataTool.hasLogin) {
			boolean hasNetwork = LogUtils.isNetworkAvailable(getActivity());
			if (hasNetwork) {

				String newID = communityComplaintSelectBean.getID();
				String newTitle = communityComplaintSelectBean.getBrief();
				String url = getH5Url("30002", newID);

				TelephonyManager tm = (TelephonyManager) getActivity()
						.getSystemService(Context.TELEPHONY_SERVICE);
				// Records the view with the user's ids, the device id and the key "NBC" plus the
				// item ID, e.g. "NBC42" for ID 42.
				Session.statistics(
						PublicDataTool.userForm.getUserId(),
						tm.getDeviceId(), PublicDataTool.userForm
								.getSessionid(), PublicDataTool.userForm
								.getEstateId(), PublicDataTool.userForm
								.getTel(), "NBC" + newID);

				// Opens the detail screen with the item ID, the built page URL, type "1" and the
				// item's brief as title.
				Intent intent = new Intent();
				intent.setClass(getActivity(), CommunityNewFreshItem.class);
				intent.putExtra("id", newID);
				intent.putExtra("url", url);
				intent.putExtra("type", "1");
				intent.putExtra("title", newTitle);
				startActivity(intent);

			} else {
				netWorkError();
			}
		}
	}

	/**
	 * Builds the detail page URL from the base URL stored for serviceCodeType. With base B, user
	 * U, session S, ID 42 and tel T the result is
	 * B?userId=U&sessionid=S&ID=42&tel=T&isAndroid=1&isApp=1.
	 */
	private String getH5Url(String serviceCodeType, String ID) {
		StringBuilder stringBuffer = new StringBuilder();
		String htmlUrl = ManagerUtil.getManagerUtil(getActivity()).getUrlById(
				serviceCodeType);
		stringBuffer.append(htmlUrl);
		stringBuffer.append("?userId=");
		stringBuffer.append(PublicDataTool.userForm.getUserId());
		stringBuffer.append("&sessionid=");
		stringBuffer.append(PublicDataTool.userForm
				.getSessionid());
		stringBuffer.append("&ID=");
		stringBuffer.append(ID);
		stringBuffer.append("&");
		stringBuffer.append("tel");
		stringBuffer.append("=");
		stringBuffer.append(PublicDataTool.userForm.getTel());

		/**
		 * 添加是否是Android设备
		 */
		stringBuffer.append("&");
		stringBuffer.append("isAndroid");
		stringBuffer.append("=");
		stringBuffer.append("1");

		/**
		 * 添加是否是APP页面，不是H5
		 */
		stringBuffer.append("&");
		stringBuffer.append("isApp");
		stringBuffer.append("=");
		stringBuffer.append("1");
		return stringBuffer.toString();
	}

	@Override
	public void OnLoadMore() {
		boolean hasNetwork = LogUtils.isNetworkAvailable(getActivity());
		if (hasNetwork) {
			// Raised before the request so that the next page is asked for. Without a network
			// pagePass stays as it was.
			pagePass++;
			gainDataResources(pagePass, tagPass);
		} else {
			netWorkError();
		}
	}

	@Override
	public void OnRefresh() {
		boolean hasNetwork = LogUtils.isNetworkAvailable(getActivity());
		if (hasNetwork) {
			pagePass = 1;
			// Cleared before the request because onSuccess appends, so page 1 starts a fresh list.
			if (!mDataResources.isEmpty()) {
				mDataResources.clear();
			}
			gainDataResources(pagePass, tagPass);
		} else {
			netWorkError();
		}
	}
	/**
	 * Ends the list's pull-to-refresh on message 873, which MineComplaintActivity sends whenever
	 * its pager's scroll state changes.
	 */
	private class HandMineComSelectedFragment extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 873:
				complaintSelectListView.onRefreshComplete();
				break;
			}
		}
	}

}
