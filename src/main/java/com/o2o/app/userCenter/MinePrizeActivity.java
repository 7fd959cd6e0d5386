/*
 * Shows the signed-in user's prize list with two counters at the top, loading the list page by
 * page from the server. Resume, pull-to-refresh and the no-data retry all go through gainDatas,
 * which resets to page 1, empties the list and adapter, and sends the count and list requests,
 * while OnLoadMore only advances passPage and requests the next page. Both responses return
 * through onSuccess or onError, told apart by the action flag, so the counters and the list fill
 * independently. The counter texts also decide whether tapping opens the exchanged or overdue
 * screens.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.MyPrizeAdapter;
import com.o2o.app.bean.PrizeBean;
import com.o2o.app.bean.PrizeCountTools;
import com.o2o.app.bean.PrizeListTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.WebJiangPinActivity;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.listener.ApiRequestListener;
import com.o2o.app.utils.listener.JsonDataResponseHandler;
import com.o2o.app.views.RefreshListViewPrize;

import java.util.ArrayList;

public class MinePrizeActivity extends ErrorActivity implements RefreshListViewPrize.IOnRefreshListener,RefreshListViewPrize.IOnLoadMoreListener,ApiRequestListener {
	private RefreshListViewPrize refreshListViewPrize;
	private MyPrizeAdapter prizeAdapter;
	private ArrayList<PrizeBean> mDataResources;
	private RelativeLayout layoutPrizetop;
	private TextView texttop_middle;
	private TextView textbottom_middle;
	/**
	 * Action flags passed to each JsonDataResponseHandler so onSuccess and onError can tell the
	 * count response from the list response.
	 */
	private final int FILL_PRIZECOUNT = 303;
	private final int FILL_PRIZEDATA = 304;
	/**
	 * Current 1-based page of the list; raised by load-more and lowered again when a list request
	 * fails.
	 */
	private int passPage = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mineprizeactivity);
		// Must exist before initViews, which passes this list to the adapter's constructor.
		mDataResources = new ArrayList<PrizeBean>();
		initTopBar();
		initLoading(this);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means returning from a detail screen refetches counts and the
		// list from page 1.
		gainDatas();
	}
	private void initViews() {
		layoutPrizetop = (RelativeLayout) findViewById(R.id.layoutPrizetop);
		layoutPrizetop.setVisibility(View.VISIBLE);
		RelativeLayout layoutyituihuan = (RelativeLayout) findViewById(R.id.layoutyituihuan);
		layoutyituihuan.setOnClickListener(new ClickEvent());
		RelativeLayout laytouyiguoqi = (RelativeLayout) findViewById(R.id.laytouyiguoqi);
		laytouyiguoqi.setOnClickListener(new ClickEvent());
		texttop_middle = (TextView) findViewById(R.id.texttop_middle);
		textbottom_middle = (TextView) findViewById(R.id.textbottom_middle);
		refreshListViewPrize = (RefreshListViewPrize) findViewById(R.id.refreshlistviewprize);
		Session.setSelector(refreshListViewPrize);
		prizeAdapter = new MyPrizeAdapter(this, this, mDataResources);
		refreshListViewPrize.setAdapter(prizeAdapter);
		prizeAdapter.notifyDataSetChanged();
		refreshListViewPrize.setOnLoadMoreListener(this);
		refreshListViewPrize.setOnRefreshListener(this);
		refreshListViewPrize.setOnItemClickListener(new PrizeOnItemClickListener());
	}
	private void initTopBar() {
		String titleName = getResources().getString(R.string.mine_prize);
		TopBar.createTopBar(this,new View[]{findViewById(R.id.top_bar_back), findViewById(R.id.top_bar_title)}, new int[]{0,0}, titleName);
		RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
		layoutButtonBack.setOnClickListener(new ClickEvent());
		ImageButton buttonBack = (ImageButton) findViewById(R.id.top_bar_back);
		buttonBack.setOnClickListener(new ClickEvent());
	}
	private void method_back() {
		this.finish();
	}
	@Override
	protected void gainDatas() {
		super.gainDatas();
		// When offline the counters are forced to "0", which also stops ClickEvent from opening
		// the exchanged or overdue screens.
		if (LogUtils.isNetworkAvailable(this)) {
			passPage = 1;
			// Cleared before the request because onSuccess appends, so stale rows would otherwise
			// appear ahead of page 1.
			if (!mDataResources.isEmpty()) {
				mDataResources.clear();
			}
			if (prizeAdapter !=null) {
				prizeAdapter.clearData();
			}
			gainPrizeDatas(passPage);
		} else {
			netWorkError();
			texttop_middle.setText("0");
			textbottom_middle.setText("0");
		}
	}
	/**
	 * The count request ignores curpage, so each load-more also refetches and redraws the
	 * counters.
	 */
	private void gainPrizeDatas(int curpage) {
		//获取奖品数量
		String urlStrPrizeCount=Constant.getMyPrizeCount;
		RequestParams paramsPrizeCount = new RequestParams();
		paramsPrizeCount.put("userId", PublicDataTool.userForm.getUserId());
		paramsPrizeCount.put("sessionid", PublicDataTool.userForm.getSessionid());
		HttpUtil.post(urlStrPrizeCount, paramsPrizeCount,new JsonDataResponseHandler(FILL_PRIZECOUNT, this, this, 1));
		//获取奖品列表
		String urlStrPrize=Constant.getMyPrize;
		RequestParams paramsPrize = new RequestParams();
		paramsPrize.put("userId", PublicDataTool.userForm.getUserId());
		paramsPrize.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramsPrize.put("type", 2);
		paramsPrize.put("page", curpage);
		HttpUtil.post(urlStrPrize, paramsPrize,new JsonDataResponseHandler(FILL_PRIZEDATA, this, this, 1));
	
	}

	@Override
	public void onSuccess(int actionflag, Object obj) {
		PrizeCountTools prizeCountTools = null;
		int serverCodePrizeCount = 0;
		String count1 = null;
		String count2 = null;
		PrizeListTools prizeListTools = null;
		int serverCodePrize = 0;
		switch (actionflag) {
		case FILL_PRIZECOUNT:
			prizeCountTools = PrizeCountTools.getPrizeCount((String)obj);
			serverCodePrizeCount = prizeCountTools.getErrorCode();
			// Code 200 fills the views and 405 shows the login error dialog; any other code is
			// dropped without feedback.
			if (serverCodePrizeCount==200) {
				count1 = prizeCountTools.getContent().getCount1();
				count2 = prizeCountTools.getContent().getCount2();
				// A null or empty count is shown as "0", which keeps the tap check in ClickEvent
				// consistent.
				if (!TextUtils.isEmpty(count1)) {
					texttop_middle.setText(count1);
				} else {
					texttop_middle.setText("0");
				}
				if (!TextUtils.isEmpty(count2)) {
					textbottom_middle.setText(count2);
				} else {
					textbottom_middle.setText("0");
				}
				layoutPrizetop.setVisibility(View.VISIBLE);
			} else if (serverCodePrizeCount == 405) {
				LoginUtils.showErrorDialog(this, this);
			}
			break;
		case FILL_PRIZEDATA:
			prizeListTools = PrizeListTools.getPrizeList((String)obj);
			serverCodePrize = prizeListTools.getErrorCode();
			if (serverCodePrize==200) {
				ArrayList<PrizeBean> tempData = prizeListTools.getContent().getList();
				// Appends rather than replaces, so load-more pages accumulate and page 1 relies on
				// gainDatas having cleared the list first.
				mDataResources.addAll(tempData);
				// The header is shown either way; only an empty result after appending also shows
				// the null-data message.
				if (!mDataResources.isEmpty()) {
					layoutPrizetop.setVisibility(View.VISIBLE);
				} else {
					layoutPrizetop.setVisibility(View.VISIBLE);
					fillNullDataView("您目前没有未兑换的奖品信息");
				}
				// A true page state keeps the load-more footer visible; false hides it because no
				// further page exists.
				boolean PageState = prizeListTools.getContent().getPageState();
				if (PageState) {
					refreshListViewPrize.onLoadMoreComplete(View.VISIBLE);
				} else {
					refreshListViewPrize.onLoadMoreComplete(View.INVISIBLE);
				}
				if (prizeAdapter != null) {
					prizeAdapter.notifyDataSetChanged();
				}
				// Called even for load-more responses so any pull-to-refresh indicator also stops.
				refreshListViewPrize.onRefreshComplete();
			} else if (serverCodePrize == 405) {
				LoginUtils.showErrorDialog(this, this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// Only list failures roll back the page: if loading page 3 fails, passPage returns to 2 so
		// the next load-more asks for page 3 again, while a page-1 failure leaves it at 1.
		if (method == FILL_PRIZEDATA) {
			if (passPage > 1) {
				passPage--;
				refreshListViewPrize.onLoadMoreComplete(2);
			}
			refreshListViewPrize.onRefreshComplete();
		}
		// Shown for both flags, so a failed count request also shows the network error view.
		netWorkError();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// State is reset and the adapter released so nothing from this screen's list survives it.
		passPage = 1;
		if (!mDataResources.isEmpty()) {
			mDataResources.clear();
		}
		if (prizeAdapter != null) {
			prizeAdapter.clearData();
		}
		prizeAdapter = null;
	}
	@Override
	public void finishThisActivity(Context context) {
	}
	
	@Override
	public void onClickNodata(View view) {
		gainDatas();
	}

	@Override
	protected void initLoading(Activity activity) {
		// Looks up the loading, no-data and null-data views through LogUtils and hides the loading
		// view until a request needs it.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		no_data_three = LogUtils.getNo_data_three(loading);
		buttonTryAgain = LogUtils.getButtonTryAgain(loading);
		// The retry button is routed to NodataClicker, which leads back to onClickNodata and
		// gainDatas.
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	}
	@Override
	public void OnLoadMore() {
		// On success the new page is appended by onSuccess; on failure onError undoes this
		// increment.
		if (LogUtils.isNetworkAvailable(this)) {
			passPage++;
			gainPrizeDatas(passPage);
		} else {
			netWorkError();
			texttop_middle.setText("0");
			textbottom_middle.setText("0");
		}
	}
	@Override
	public void OnRefresh() {
		gainDatas();
	}
	private class ClickEvent implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int flag = v.getId();
			switch (flag) {
			case R.id.top_bar_back:
			case R.id.layoutbuttonback:
				method_back();
				break;
			case R.id.layoutyituihuan:
				// Navigation happens only when the exchanged count is not "0", so an empty or
				// offline state keeps the user here.
				if (!TextUtils.equals(texttop_middle.getText().toString().trim(), "0")) {
					Intent intentToExchanged = new Intent();
					intentToExchanged.setClass(MinePrizeActivity.this, MinePrizeExchangedActivity.class);
					startActivity(intentToExchanged);
				}
				break;
			case R.id.laytouyiguoqi:
				// Same gate as above, using the overdue count in the lower counter.
				if (!TextUtils.equals(textbottom_middle.getText().toString().trim(), "0")) {
					Intent intentOverdued = new Intent();
					intentOverdued.setClass(MinePrizeActivity.this, MinePrizeOverduedActivity.class);
					startActivity(intentOverdued);
				}
				break;
			default:
				break;
			}
		}
	}
	private class PrizeOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// position is offset by one for the list header
			PrizeBean prizeBean = (PrizeBean) prizeAdapter.getItem(position-1);
			String prizeId = prizeBean.getID();
			String phpIp = prizeBean.getPhpIp();
			// String.valueOf turns a null phpIp into "null"; for an address "base?x=1" and ID "7"
			// the result is "base?x=1&ID=7".
			String finalUrl = new StringBuilder(String.valueOf(phpIp)).append("&ID=").append(prizeId).toString();
			Intent intentToDetail = new Intent(MinePrizeActivity.this, WebJiangPinActivity.class);
			// The ID is sent both as its own extra and inside the URL.
			intentToDetail.putExtra("id", prizeId);
			intentToDetail.putExtra("url", finalUrl);
			startActivity(intentToDetail);
		}
	}
}
