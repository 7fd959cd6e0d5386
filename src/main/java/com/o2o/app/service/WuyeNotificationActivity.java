/*
 * Shows a paged list of property notices fetched from the server, with pull-to-refresh, load-more
 * and a detail screen per item. onCreate reads the screen width, wires the views and fires
 * getUserEstateIndex, which posts the current page number and hands a successful parsed response
 * to showHomeList. showHomeList appends rows to marketList, the same list the adapter renders, and
 * reports the paging state to the list view. OnRefresh clears the list and resets page to 1 before
 * requesting, while OnLoadMore increments page first. Item clicks require login and open a detail
 * screen through a URL built from the session fields.
 */
package com.o2o.app.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.PutMessageListAdapter;
import com.o2o.app.bean.JournalismBean;
import com.o2o.app.bean.JournalismBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.AlertTools;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 物业通知
 *
 */
public class WuyeNotificationActivity extends ErrorActivity implements
		RefreshListView1.IOnRefreshListener, RefreshListView1.IOnLoadMoreListener,
		AdapterView.OnItemClickListener {

	private Button btn_back;

	private Button btn_01, btn_02;
	/**
	 * The same instance is handed to the adapter, so rows added or cleared here appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<JournalismBean> marketList = new ArrayList<JournalismBean>();
	private RefreshListView1 rlv_comment;
	private PutMessageListAdapter adapter;
	/**
	 * One-based page number sent with every request; OnLoadMore raises it and OnRefresh sets it
	 * back to 1.
	 */
	private int page = 1;
	/**
	 * Last paging flag from the server, kept when a response has no content; it picks load-more
	 * code 0 (true) or 4 (false).
	 */
	private Boolean PageState = false;
	private MessagDialogNew messageDialog;
	private int mDisplayW;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			super.onRestoreInstanceState(savedInstanceState);
		}
		setContentView(R.layout.wuye_notif);
		// The width must be read before initViews, because the adapter constructor receives it.
		Display mDisplay = getWindowManager().getDefaultDisplay();
		mDisplayW = mDisplay.getWidth();
		// Only when the launching intent's "forhome" extra equals "forhome" is the home button
		// touched: it is hidden and given the shared click handler.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("forhome"))
				&& "forhome".equals(getIntent().getStringExtra("forhome"))) {
			Button btn_home = (Button) findViewById(R.id.btn_home);
			btn_home.setVisibility(View.GONE);
			btn_home.setOnClickListener(new ClickEvent());
		}
		// Loading views are assigned and the list is built before the first request, so the
		// response callbacks find them in place.
		initLoading(this);
		initViews();
		// With no network the request is skipped entirely and netWorkError is shown instead.
		if (LogUtils.isNetworkAvailable(this)) {
			getUserEstateIndex();// 调用获取网络信息 的方法
		} else {
			netWorkError();
		}

	}

	private void initViews() {

		// Debug builds only: shows a bug button that opens the feedback screen with fixed type
		// extras.
		if (Constant.isDebug) {
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(WuyeNotificationActivity.this,
							ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(
				R.string.service_text_info_04));
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ClickEvent());
		btn_01 = (Button) findViewById(R.id.btn_01);
		btn_01.setOnClickListener(new ClickEvent());
		btn_02 = (Button) findViewById(R.id.btn_02);
		btn_02.setOnClickListener(new ClickEvent());
		rlv_comment = (RefreshListView1) findViewById(R.id.rlv_comment);
		// The adapter also receives this activity as its last argument.
		adapter = new PutMessageListAdapter(this, marketList, mDisplayW, this);
		rlv_comment.setAdapter(adapter);
		rlv_comment.setOnRefreshListener(this);
		rlv_comment.setOnLoadMoreListener(this);

		rlv_comment.setOnItemClickListener(this);
	}

	/**
	 * Posts user id, session id, estate id and page, and shows a waiting dialog that every
	 * callback dismisses.
	 */
	private void getUserEstateIndex() {
		String url = Constant.findByProperty;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		// Not logged in, the estate comes from the stored Session; logged in, it comes from the
		// user form. userId and sessionid come from the user form in both cases.
		if (!PublicDataTool.hasLogin) {
			params.put("estateId", Session.get(WuyeNotificationActivity.this)
					.getEstateid());
		} else {
			params.put("estateId", PublicDataTool.userForm.getEstateId());
		}
		params.put("page", page + "");
		final ProgressDialog dialog = DialogUtil
				.waitingDialog(WuyeNotificationActivity.this);
		// Start time kept so the JSON failure callback can pass the elapsed time to
		// timeOutHandler.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Failure with a plain-text body: dismiss the dialog and show the server error
				// state.
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse)
			{
				// Elapsed time is end minus start, passed with the status code so timeOutHandler
				// can decide what to show.
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;

				Session.checkDialog(dialog);
				timeOutHandler(statusCode, timeBetween);

				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				// The loading layer is hidden before parsing, whatever the error code turns out to
				// be.
				loadingGone();
				JournalismBeanTools estateBeanTools = JournalismBeanTools
						.getJournalismBeanTools(response.toString());// 解析查询到的数据，进行页面展示

				// Code 200 fills the list, 405 shows the login error dialog, and any other code
				// toasts the server message and ends both refresh and load-more (code 2).
				if (estateBeanTools.getErrorCode() == 200)// 接口返回成功
				{
					showHomeList(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(WuyeNotificationActivity.this,
							WuyeNotificationActivity.this);
				} else {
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

	// 页面展示
	private void showHomeList(JournalismBeanTools estateBeanTools) {
		if (estateBeanTools.getContent() != null) {
			PageState = estateBeanTools.getContent().getPageState();
		}
		// Paging state is reported before the rows are checked, so an empty page still overrides
		// it below with code 3.
		if (PageState) {
			rlv_comment.onLoadMoreComplete(0);
		} else {
			rlv_comment.onLoadMoreComplete(4);
		}

		// Rows are appended, not replaced; replacement happens only because OnRefresh clears
		// first. Example: refresh loads page 1 with 10 rows → 10 shown; load-more fetches page 2
		// with 10 → 20 shown.
		if (estateBeanTools.getContent() != null
				&& estateBeanTools.getContent().getList() != null
				&& estateBeanTools.getContent().getList().size() > 0) {
			marketList.addAll(estateBeanTools.getContent().getList());
			adapter.notifyDataSetChanged();
			rlv_comment.onRefreshComplete();
		} else {
			// Runs for any empty page, including an empty load-more page, so the notice dialog can
			// appear under rows already shown.
			showDolg("抱歉,您目前没有物业通知信息");
			rlv_comment.onRefreshComplete();
			rlv_comment.onLoadMoreComplete(3);
		}
	}

	/**
	 * Builds a dialog that ignores taps outside it, sized to the screen width, whose single
	 * confirm button only dismisses it.
	 */
	private void showDolg(String title) {
		int weith = LogUtils.getScreenWidth(this);
		messageDialog = new MessagDialogNew(this, title,
				1, R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);// 点击外部无效
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setIknown(R.string.confirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}

	// 页面跳转为登陆页面
	private void startLogin() {
		Intent intent = new Intent(WuyeNotificationActivity.this,
				NewLoginActivity.class);
		startActivity(intent);
	}

	// 返回是否跳转的提示框
	private void showAlert() {
		// Two-button prompt: the first button opens the login screen, the second only dismisses
		// the dialog.
		AlertTools
				.showTwoBtnAlert(
						WuyeNotificationActivity.this,
						"提示",
						"抱歉，您无法使用此项服务，您还没有登录哟！",
						"立即登录",
						"取消",
						new android.content.DialogInterface.OnClickListener() {
							@SuppressLint("NewApi")
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								startLogin();
							}
						},
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Guests get the login prompt instead of the detail screen.
		if (!PublicDataTool.hasLogin) {
			showAlert();
		} else {
			Intent intent = new Intent(WuyeNotificationActivity.this,
					WuYeNoItemActivity.class);
			intent.putExtra("name", "信息详情");

			// The base address is looked up by the id "30004" and the query is built by
			// concatenation, e.g. base B, user u, session s, ID 7, tel t gives
			// "B?userId=u&sessionid=s&ID=7&tel=t".
			String serverCode = ManagerUtil.getManagerUtil(
					getApplicationContext()).getUrlById("30004");
			String userid = PublicDataTool.userForm.getUserId();
			String sessionid = PublicDataTool.userForm.getSessionid();
			// Positions are shifted down by one, so the row at position 1 reads marketList index
			// 0.
			String ID = marketList.get(position - 1).getID();
			String url = serverCode + "?userId=" + userid + "&sessionid="
					+ sessionid + "&ID=" + ID + "&tel="
					+ PublicDataTool.userForm.getTel();

			intent.putExtra("title", marketList.get(position - 1).getTitle());
			intent.putExtra("id", ID);
			intent.putExtra("url", url);
			intent.putExtra("type", "1");
			intent.putExtra("pic", marketList.get(position-1).getPic());
			startActivity(intent);
		}
	}

	@Override
	public void OnLoadMore() {
		if (LogUtils.isNetworkAvailable(this)) {
			// page is raised before the request, so the next call fetches the following page.
			page++;
			getUserEstateIndex();
		} else {
			netWorkError();
		}
	}

	@Override
	public void OnRefresh() {
		if (LogUtils.isNetworkAvailable(this)) {
			// The list is emptied before the response arrives, so it stays empty if the request
			// fails.
			marketList.clear();
			page = 1;
			getUserEstateIndex();
		} else {
			netWorkError();
		}
	}

	@Override
	public void finishThisActivity(Context context) {

	}

	@Override
	public void onClickNodata(View view) {
		// Retry keeps the current page number rather than resetting it.
		if (LogUtils.isNetworkAvailable(this)) {
			getUserEstateIndex();// 重新获取列表
		} else {
			netWorkError();
		}
	}

	@Override
	protected void initLoading(Activity activity) {
		// Loading, no-data layouts and the retry button are all looked up from the loading view,
		// which starts hidden.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);

		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);

		LogUtils.getButtonTryAgain(loading).setOnClickListener(
				new NodataClicker());
	}

	/**
	 * One handler class serves every button, choosing the action by view id; each button gets its
	 * own instance.
	 */
	class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				WuyeNotificationActivity.this.finish();
				break;
			// The suggestion and complaint buttons open the same screen and differ only in the
			// "name" extra.
			case R.id.btn_01:
				Intent intent = new Intent(WuyeNotificationActivity.this,
						ExpressServiceComplain.class);
				intent.putExtra("name", "物业建议");
				startActivity(intent);
				break;
			case R.id.btn_02:
				Intent intent11 = new Intent(WuyeNotificationActivity.this,
						ExpressServiceComplain.class);
				intent11.putExtra("name", "物业投诉");
				startActivity(intent11);
				break;
			// Opens the home screen and closes this one so it is not left on the back stack.
			case R.id.btn_home:
				Intent intent_03 = new Intent(WuyeNotificationActivity.this,
						HomeNewActivity.class);
				startActivity(intent_03);
				finish();
				break;
			}

		}
	}

}
