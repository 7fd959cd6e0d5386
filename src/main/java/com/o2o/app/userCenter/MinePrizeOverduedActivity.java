/*
 * Shows a paged, pull-to-refresh list of the user's prizes, fetched with request type 3, and
 * closes on either back control. Every onResume, refresh or no-data retry goes through gainDatas,
 * which resets passPage to 1, empties mDataResources and the adapter, and posts page 1. Load-more
 * raises passPage first and posts that page. The JSON reply comes back to onSuccess, which appends
 * the rows and sets the footer; onError undoes a failed page step.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.adapter.MyPrizeOverduedAdapter;
import com.o2o.app.bean.PrizeBean;
import com.o2o.app.bean.PrizeListTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.listener.ApiRequestListener;
import com.o2o.app.utils.listener.JsonDataResponseHandler;
import com.o2o.app.views.RefreshListViewPrizeOverdued;

import java.util.ArrayList;

public class MinePrizeOverduedActivity extends ErrorActivity implements
		ApiRequestListener, RefreshListViewPrizeOverdued.IOnRefreshListener,
		RefreshListViewPrizeOverdued.IOnLoadMoreListener {

	// 刷新类
	private RefreshListViewPrizeOverdued refreshlistviewprizeoverdued;
	// Adapter
	private MyPrizeOverduedAdapter prizeOverduedAdapter;
	// 数据源
	private ArrayList<PrizeBean> mDataResources;
	/** 请求参数 */
	private int passPage = 1;

	/** 已过期奖品 */
	private final int FILL_PRIZEOVERDUEDDATA = 306;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mineprizeoverduedactivity);
		// Must exist before initViews, which passes it to the adapter constructor, and before
		// onResume, whose gainDatas clears it.
		mDataResources = new ArrayList<PrizeBean>();
		// 加载 TopBar
		initTopBar();
		// 设置加载样式
		initLoading(this);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so earlier loaded pages are dropped and page 1 is
		// fetched again.
		gainDatas();
	}

	private void initViews() {
		refreshlistviewprizeoverdued = (RefreshListViewPrizeOverdued) findViewById(R.id.refreshlistviewprizeoverdued);
		prizeOverduedAdapter = new MyPrizeOverduedAdapter(this,
				MinePrizeOverduedActivity.this, mDataResources);

		// Pull-to-refresh calls OnRefresh and reaching the end calls OnLoadMore, both on this
		// activity.
		refreshlistviewprizeoverdued.setOnRefreshListener(this);
		refreshlistviewprizeoverdued.setOnLoadMoreListener(this);
		refreshlistviewprizeoverdued.setAdapter(prizeOverduedAdapter);
	}

	/** 加载 TopBar */
	private void initTopBar() {
		String titleName = this.getResources().getString(R.string.mine_prize);
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.top_bar_back),
				findViewById(R.id.top_bar_title) }, new int[2], titleName);
		// 返回
		RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
		// The back area and the back button inside it both end up in method_back, so a tap on
		// either closes the screen.
		layoutButtonBack.setOnClickListener(new ClickEvent());
		ImageButton buttonBack = (ImageButton) findViewById(R.id.top_bar_back);
		buttonBack.setOnClickListener(new ClickEvent());
	}

	private class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int flag = v.getId();
			switch (flag) {
			case R.id.layoutbuttonback:
				method_back();
				break;
			case R.id.top_bar_back:
				method_back();
				break;
			}
		}
	}

	@Override
	protected void gainDatas() {
		super.gainDatas();
		if (LogUtils.isNetworkAvailable(this)) {
			// Resetting the page before clearing keeps the next load-more at page 2.
			passPage = 1;
			if (!mDataResources.isEmpty()) {
				mDataResources.clear();
			}
			// The adapter is null only after onDestroy, so a late retry does not crash here.
			if (null != prizeOverduedAdapter) {
				prizeOverduedAdapter.clearData();
			}

			gainPrizeOverduedDatas(passPage);
		} else {
			netWorkError();
		}
	}

	// 获取已过期奖品
	private void gainPrizeOverduedDatas(int curPage) {
		// URL
		String urlStrPrize = Constant.getMyPrize;
		// 提交的参数
		RequestParams paramsPrize = new RequestParams();
		// Session fields come from the shared PublicDataTool.userForm, and the result is tagged
		// with FILL_PRIZEOVERDUEDDATA for this activity's callbacks.
		paramsPrize.put("userId", PublicDataTool.userForm.getUserId());
		paramsPrize.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramsPrize.put("type", 3);
		paramsPrize.put("page", curPage);
		HttpUtil.post(urlStrPrize, paramsPrize, new JsonDataResponseHandler(FILL_PRIZEOVERDUEDDATA, this, this, 1));
	}

	@Override
	public void onSuccess(int actionflag, Object obj) {
		// 解析json对象
		PrizeListTools prizeListTools = PrizeListTools.getPrizeList((String) obj);
		int serverCode = prizeListTools.getErrorCode();
		if (serverCode == 200) {
			ArrayList<PrizeBean> tempData = prizeListTools.getContent()
					.getList();
			// Rows are appended, not replaced: a refresh cleared the list first, while load-more
			// keeps earlier pages, so two pages of 10 give 20 rows.
			mDataResources.addAll(tempData);
			// Checked after the append, so the fixed placeholder text appears only when the whole
			// list is empty, not just this page.
			if (mDataResources.isEmpty()) {
				fillNullDataView("\u60a8\u76ee\u524d\u6ca1\u6709\u5956\u54c1\u4fe1\u606f");
			}

			boolean PageState = prizeListTools.getContent().getPageState();
			// pageState true ends load-more with footer state 0, and false with state 4.
			if (PageState) {
				refreshlistviewprizeoverdued
						.onLoadMoreComplete(0);
			} else {
				refreshlistviewprizeoverdued
						.onLoadMoreComplete(4);
			}

			if (null != prizeOverduedAdapter) {
				prizeOverduedAdapter.notifyDataSetChanged();
			}
			// Also called for load-more replies, so any open pull indicator is closed either way.
			refreshlistviewprizeoverdued.onRefreshComplete();
		} else if (serverCode == 405) {
			// A 405 shows the login error dialog and leaves the list as it was; other codes change
			// nothing.
			LoginUtils.showErrorDialog(this, this);
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// A failed load-more gives back its page number, and its footer offers a retry that asks for it again.
		if (passPage > 1) {
			passPage--;
			refreshlistviewprizeoverdued.onLoadMoreComplete(2);
		}
		// A failed page-1 load keeps passPage at 1 and only stops the pull indicator.
		refreshlistviewprizeoverdued.onRefreshComplete();
	}

	public void method_back() {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping the adapter reference makes later gainDatas calls skip clearData.
		passPage = 1;
		if (!mDataResources.isEmpty()) {
			mDataResources.clear();
		}
		if (null != prizeOverduedAdapter) {
			prizeOverduedAdapter.clearData();
		}
		prizeOverduedAdapter = null;
	}

	@Override
	public void finishThisActivity(Context context) {

	}

	@Override
	public void onClickNodata(View view) {
		// The no-data retry reloads from page 1, like a pull-to-refresh.
		gainDatas();
	}

	@Override
	protected void initLoading(Activity activity) {
		// The loading view starts hidden, and its no-data and null-data children are bound to the
		// inherited fields that ErrorActivity uses for error states.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		no_data_three = LogUtils.getNo_data_three(loading);
		buttonTryAgain = LogUtils.getButtonTryAgain(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(
				new NodataClicker());
		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	}

	@Override
	public void OnLoadMore() {
		if (LogUtils.isNetworkAvailable(this)) {
			// The page is advanced before the request, and onError steps it back; offline,
			// passPage stays unchanged.
			passPage++;
			gainPrizeOverduedDatas(passPage);
		} else {
			netWorkError();
		}
	}

	@Override
	public void OnRefresh() {
		gainDatas();
	}
}
