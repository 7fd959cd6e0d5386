/*
 * Shows a paged list of posts for the user's community, fetched from the server and laid out two
 * posts per row. onCreate builds the views and requests page 1. Pull-to-refresh resets the page
 * and both lists, and load-more bumps the page. Each successful response appends its items to
 * newList, then maxList is rebuilt from all of newList by pairIntoRows before the adapter is
 * notified. PageState from the response decides whether the list still offers loading more. Server
 * code 405 opens a login error dialog, and other failures go through the ErrorActivity error
 * helpers.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.CommentListAdapter;
import com.o2o.app.bean.BynewsBean;
import com.o2o.app.bean.BynewsBean1;
import com.o2o.app.bean.BynewspaperListBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 爆料首页
 */
public class BQNewspaperActivity extends ErrorActivity implements
		RefreshListView1.IOnRefreshListener, RefreshListView1.IOnLoadMoreListener {
	/*
	 * 定义变量区域
	 */
	private ArrayList<BynewsBean1> maxList = new ArrayList<BynewsBean1>();
	private RefreshListView1 rlv_comment;
	private CommentListAdapter adapter;
	private Button btn_back;// 返回按钮
	private Button btn_publish;
	private TextView tv_des;
	/**
	 * One-based page number sent with each request; OnRefresh puts it back to 1 and OnLoadMore
	 * adds 1 just before requesting.
	 */
	private int page = 1;
	/**
	 * Raw items from every page received since the last refresh; maxList is always derived from
	 * this list, never appended to directly.
	 */
	private ArrayList<BynewsBean> newList = new ArrayList<BynewsBean>();
	/**
	 * Boxed flag that starts false and is unboxed in showHomeList; it keeps its last value when a
	 * response has no content.
	 */
	private Boolean PageState = false;

	/*
	 * 定义方法区域
	 */

	/** (non-Javadoc)
	 * @see Activity#onCreate(Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bq_newspaper);
		if (savedInstanceState != null) {
			super.onRestoreInstanceState(savedInstanceState);
		}
		
		// The home button is shown and wired only when the launching intent carries the extra
		// "forhome" with exactly that value.
		String forhome = getIntent().getStringExtra("forhome");
		if(!TextUtils.isEmpty(forhome)){
			if("forhome".equals(forhome)){
				Button btn_home = (Button) findViewById(R.id.btn_home);
				btn_home.setVisibility(View.VISIBLE);
				btn_home.setOnClickListener(new ClickEvent());
			}	
		}

		// Sets up the loading and no-data views used by the error helpers, so it runs before the
		// first request can fail.
		initLoading(this);
		initView();
		if (LogUtils.isNetworkAvailable(BQNewspaperActivity.this)) {
			findBynewspaperList();
		} else {
			netWorkError();
		}

	}

	/*
	 * 初始化界面
	 */

	private void initView() {
		// Debug-only shortcut that opens the feedback screen with fixed extras.
		if(Constant.isDebug){
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(BQNewspaperActivity.this,ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType","2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}
		
		TextView tv_title = (TextView) findViewById(R.id.tv_title);// 设置标题
		tv_title.setText(BQNewspaperActivity.this.getResources().getString(
				R.string.service_text_info_02));
		tv_des = (TextView) findViewById(R.id.tv_des);
		// Subtitle is the community name followed by "版".
		tv_des.setText(PublicDataTool.userForm.getComName() + "版");
		btn_back = (Button) findViewById(R.id.btn_back);// 设置返回按钮
		btn_back.setOnClickListener(new ClickEvent());
		btn_publish = (Button) findViewById(R.id.btn_publish);// 我要爆料
		btn_publish.setOnClickListener(new ClickEvent());
		rlv_comment = (RefreshListView1) findViewById(R.id.rlv_comment);// 爆料列表
		// The adapter is built over maxList, which pairIntoRows refills in place; every refill is
		// followed by notifyDataSetChanged.
		adapter = new CommentListAdapter(BQNewspaperActivity.this, maxList);
		rlv_comment.setAdapter(adapter);
		// 设置下拉刷新事件监听器
		rlv_comment.setOnRefreshListener(this);
		// 设置加载跟多事件监听器
		rlv_comment.setOnLoadMoreListener(this);
	}

	/**
	 * @Description: 获取爆料列表
	 */
	private void findBynewspaperList() {
		String url = Constant.findBynewspaperList;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("comId", PublicDataTool.userForm.getComId());
		// Uses whatever page holds now, so OnLoadMore must increment before calling and OnRefresh
		// must reset before calling.
		params.put("page", page);
		final ProgressDialog dialog = DialogUtil
				.waitingDialog(BQNewspaperActivity.this);
		// Start time lets the JSON failure handler tell a timeout apart from another server error.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				// Only non-200 failures show an error: elapsed time above the client timeout means
				// timeout, otherwise server error. For example, a 10000 ms timeout with 12000 ms
				// elapsed gives timeOutError.
				if (statusCode != 200) {
					// 超时
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						timeOutError();
					} else {
						serverError();
					}

				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			// 请求成功访问接口时会调用此方法，参数：response -- 服务器响应的内容
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				loadingGone();
				BynewspaperListBeanTools estateBeanTools = BynewspaperListBeanTools
						.getBynewspaperListBeanTools(response.toString());

				// This is the errorCode inside the response body, not the HTTP status, which was
				// already a success here.
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(BQNewspaperActivity.this,BQNewspaperActivity.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					// Ends both the pull-to-refresh and load-more states so the list accepts
					// another gesture after the error toast.
					rlv_comment.onRefreshComplete();
					rlv_comment.onLoadMoreComplete(2);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * @Description: 绑定数据
	 */
	private void showHomeList(BynewspaperListBeanTools estateBeanTools) {
		if(estateBeanTools.getContent() != null)
		PageState = estateBeanTools.getContent().getPageState();

		rlv_comment.onRefreshComplete();
		// PageState picks which completion state load-more shows; with false the list stops
		// offering more pages.
		if (PageState) {
			rlv_comment.onLoadMoreComplete(0);
		} else {
			rlv_comment.onLoadMoreComplete(4);
		}
		if (estateBeanTools.getContent() != null && estateBeanTools.getContent().getList() != null  ) {
			newList.addAll(estateBeanTools.getContent().getList());
			// The rows are rebuilt from the whole newList, not just the new page, so pairing stays
			// continuous across page boundaries. For example, pages of 3 and 2 items give rows for
			// 5 items (3 rows) rather than 2 + 1 rows.
			maxList.clear();
			pairIntoRows(newList);
			adapter.notifyDataSetChanged();
			rlv_comment.onRefreshComplete();
		}
	}

	/**
	 * @Description: 把列表按两条一组合并成一行
	 */
	private void pairIntoRows(ArrayList<BynewsBean> newList) {
		// Advances two items per row.
		for (int i = 0; i < newList.size(); i++, i++) {

			// The first half is always filled from item i, even when that item has no pic.
			BynewsBean1 bean = new BynewsBean1();
			bean.setID1(newList.get(i).getID());
			bean.setPic1(newList.get(i).getPic());
			bean.setTitle1(newList.get(i).getTitle());
			bean.setUrl1(newList.get(i).getUrl());
			// The second half is filled only when a next item exists and has a non-empty pic.
			// Otherwise it stays unset, and a next item without a pic starts the following row
			// instead.
			if (newList.size() > i + 1) {
				if(!TextUtils.isEmpty(newList.get(i+1).getPic())){
				bean.setID2(newList.get(i + 1).getID());
				bean.setPic2(newList.get(i + 1).getPic());
				bean.setTitle2(newList.get(i + 1).getTitle());
				bean.setUrl2(newList.get(i + 1).getUrl());
				} else {
					// Worked example with A, B (no pic), C: the first row holds A alone, i drops
					// to -1, and the loop step brings it to 1, so the next row is B with C.
					i--;
				}
			}
			maxList.add(bean);
		}

	}

	// 按钮点击事件
	class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:// 返回
				finish();
				break;
			case R.id.btn_publish:// 我要爆料
				// Publishing needs a logged-in user; otherwise the login dialog is shown instead.
				if (PublicDataTool.hasLogin) {
					Intent intent = new Intent(BQNewspaperActivity.this,
							ExpressServiceComplain.class);
					intent.putExtra("type_info", "1");
					intent.putExtra("name", "我要爆料");
					startActivity(intent);
				} else {
					showAlert();
				}
				break;
			case R.id.btn_home:
				// Finishes after opening home, so Back from home does not return to this list.
				Intent intent = new Intent(BQNewspaperActivity.this,HomeNewActivity.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}

	}

	private void startLogin() {
		Intent intent = new Intent(BQNewspaperActivity.this,
				NewLoginActivity.class);
		startActivity(intent);
	}

	private void showAlert() {
		LoginUtils.showLoginDialog(this);
	}

	@Override
	public void OnLoadMore() {
		// Without network the page number stays unchanged, so a later retry asks for the same
		// page.
		if (LogUtils.isNetworkAvailable(BQNewspaperActivity.this)) {
			page = page + 1;
			findBynewspaperList();
		} else {
			netWorkError();
		}
	}

	@Override
	public void OnRefresh() {
		if (LogUtils.isNetworkAvailable(BQNewspaperActivity.this)) {
			// Both lists are cleared and the adapter notified before the request, so the list
			// shows empty while it reloads.
			page = 1;
			newList.clear();
			maxList.clear();
			adapter.notifyDataSetChanged();
			findBynewspaperList();
		} else {
			netWorkError();
		}
	}

	@Override
	protected void initLoading(Activity context) {
		loading = LogUtils.getLoading(context);
		// The loading view starts hidden.
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	}

	@Override
	public void finishThisActivity(Context c) {

	}

	@Override
	public void onClickNodata(View arg0) {
		// Retry requests the current page without clearing the lists.
		if (LogUtils.isNetworkAvailable(BQNewspaperActivity.this)) {
			findBynewspaperList();
		} else {
			netWorkError();
		}
	}

}
