/*
 * Shows the coupons of one theme, named by the "id" intent extra, in a pull-to-refresh list;
 * tapping a row opens DiscountDetailActivity for that coupon. onCreate wires the views and, when
 * online, posts a single request. Its success handler appends the returned items to discountList,
 * which the adapter was given, and sets the list footer from the server's pageState. An empty
 * result is sent through mHandler to show a placeholder message instead.
 */
package com.o2o.app.discount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.DiscountListNewAdapter;
import com.o2o.app.bean.CouponListBean;
import com.o2o.app.bean.CouponListTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.RefreshListViewNewsFresh;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 主题优惠列表
 */
public class DiscountThemeListActivity extends ErrorActivity implements
		View.OnClickListener, RefreshListViewNewsFresh.IOnRefreshListener,
		RefreshListViewNewsFresh.IOnLoadMoreListener,
		AdapterView.OnItemClickListener {
	/**
	 * List of coupons; refresh, load-more and item clicks are all routed to this activity.
	 */
	private RefreshListViewNewsFresh rlv_comment;
	private DiscountListNewAdapter discountAdapter;
	private String id;
	/**
	 * Given to the adapter at construction and changed in place, followed by notifyDataSetChanged.
	 */
	private ArrayList<CouponListBean> discountList = new ArrayList<CouponListBean>();
	private Boolean PageState = false;// 加载更多时是否还有数据，true代表还有

	/**
	 * Message code 1 fills the null-data view with the placeholder text, and other codes are
	 * ignored. Sending through this Handler shows the placeholder on a later turn of the main loop
	 * rather than inside the response callback.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				fillNullDataView("一大波优惠正在路上，请您不要着急哟！");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discount_theme_list);
		initLoading(this);
		// The extra key here is lowercase "id", sent to the server as "ID".
		id = getIntent().getStringExtra("id");
		initViews();
		if (LogUtils.isNetworkAvailable(this)) {
			getCouActListt();
		} else {
			netWorkError();
		}
	}

	private void initViews() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("主题优惠");

		rlv_comment = (RefreshListViewNewsFresh) findViewById(R.id.rlv_comment);
		discountAdapter = new DiscountListNewAdapter(
				DiscountThemeListActivity.this, discountList, this);
		rlv_comment.setAdapter(discountAdapter);
		rlv_comment.setOnRefreshListener(this);
		rlv_comment.setOnLoadMoreListener(this);
		rlv_comment.setOnItemClickListener(this);
	}

	// 获取优惠列表
	private void getCouActListt() {
		// userId falls back to "0" when no one is logged in, but sessionid is always read from
		// userForm.
		String url = Constant.getCouActListt;
		RequestParams params = new RequestParams();
		if (PublicDataTool.hasLogin) {
			params.put("userId", PublicDataTool.userForm.getUserId());
		} else {
			params.put("userId", "0");
		}
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", id);

		final ProgressDialog dialog = DialogUtil
				.waitingDialog(DiscountThemeListActivity.this);
		final long timeStart = Session.getSystemTime();

		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Failure without a JSON body: server error, then footer state 3 and the refresh
				// header ended.
				Session.checkDialog(dialog);
				serverError();
				rlv_comment.onLoadMoreComplete(3);
				rlv_comment.onRefreshComplete();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// Timeout versus server-error split by elapsed time against the client timeout,
				// then the same footer and header cleanup.
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						timeOutError();
					} else {
						serverError();
					}
				}
				rlv_comment.onLoadMoreComplete(3);
				rlv_comment.onRefreshComplete();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Dismisses the dialog and hides the loading overlay before parsing, on every
				// success.
				Session.checkDialog(dialog);
				loadingGone();
				CouponListTools estateBeanTools = CouponListTools
						.getCouponListTools(response.toString());

				// Needs both errorCode 200 and non-null content. A 200 with null content falls to
				// the last branch, which reports a server error and sets footer state 2.
				if (estateBeanTools.getErrorCode() == 200
						&& estateBeanTools.getContent() != null) {
					showHomeList(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(
							DiscountThemeListActivity.this,
							DiscountThemeListActivity.this);
				} else {
					serverError();
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					rlv_comment.onRefreshComplete();
					rlv_comment.onLoadMoreComplete(2);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * PageState changes only when content is present. It chooses footer 0 or 4, then either
	 * appends the items or queues the placeholder message.
	 */
	private void showHomeList(CouponListTools estateBeanTools) {
		if (estateBeanTools.getContent() != null) {
			PageState = estateBeanTools.getContent().getPageState();
		}

		if (PageState) {
			rlv_comment.onLoadMoreComplete(0);
		} else {
			rlv_comment.onLoadMoreComplete(4);
		}

		// A non-empty list is appended, the adapter is notified and the refresh header ends; an
		// empty or null list only queues message 1.
		if (estateBeanTools.getContent() != null
				&& estateBeanTools.getContent().getList() != null
				&& estateBeanTools.getContent().getList().size() > 0) {
			discountList.addAll(estateBeanTools.getContent().getList());
			discountAdapter.notifyDataSetChanged();
			rlv_comment.onRefreshComplete();
		} else {
			Message message = mHandler.obtainMessage(1);
			mHandler.sendMessage(message);
		}
	}

	@Override
	public void finishThisActivity(Context context) {
	}

	@Override
	public void onClickNodata(View view) {

	}

	/**
	 * Reads item arg2 - 1, so list position 1 maps to the adapter's first coupon.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		CouponListBean couponListBean = (CouponListBean) discountAdapter
				.getItem(arg2 - 1);
		String couponID = couponListBean.getID();
		String restype = couponListBean.getMold();
		Intent intentToDetail = new Intent();
		intentToDetail.setClass(DiscountThemeListActivity.this,
				DiscountDetailActivity.class);
		// The detail screen receives the coupon's ID as "id" and its mold as "resType".
		intentToDetail.putExtra("id", couponID);
		intentToDetail.putExtra("resType", restype);
		startActivity(intentToDetail);
	}

	@Override
	public void OnLoadMore() {

	}

	@Override
	public void OnRefresh() {
	}

	/**
	 * Only the back button is handled; it closes the screen.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Besides the loading overlay and no-data views, also looks up layoutNullData and
	 * textViewErrorNull, which the comment-list screen does not fetch.
	 */
	@Override
	protected void initLoading(Activity activity) {

		loading = LogUtils.getLoading(activity);

		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);

		Button btn_try_again = LogUtils.getButtonTryAgain(loading);
		btn_try_again.setOnClickListener(new NodataClicker());
		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	}
}
