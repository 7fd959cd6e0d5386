/*
 * Shows a paged, pull-to-refresh list of station notices fetched from the server, plus buttons
 * that open feedback, suggestion and other service screens. onCreate builds the views, sets the
 * title from the intent, then calls findByStation if the network is up. findByStation posts
 * userId, sessionid, page and estateId. Its handler passes a 200 result to showHomeList, shows a
 * re-login dialog on 405, and otherwise toasts the server message. The page field and messageList
 * are shared state: OnRefresh clears the list and resets page to 1, while OnLoadMore increments
 * page, so each successful response is appended to the rows already shown. Item taps and the two
 * action buttons need PublicDataTool.hasLogin; otherwise showAlert offers to open the login
 * screen.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
 * Acts as the refresh, load-more and item-click listener for its own list, so the callbacks below
 * are driven by rlv_comment.
 */
public class PutMessageActivity extends ErrorActivity implements
		RefreshListView1.IOnRefreshListener,
		RefreshListView1.IOnLoadMoreListener, AdapterView.OnItemClickListener {

	/**
	 * Holds whichever dialog was built last, the empty-result notice or the login prompt, so each
	 * dialog's button listener can dismiss it through this field.
	 */
	private MessagDialogNew messageDialog;

	private ArrayList<JournalismBean> messageList = new ArrayList<JournalismBean>();

	private RefreshListView1 rlv_comment;

	private PutMessageListAdapter adapter;

	/**
	 * One-based page number sent with each request; OnRefresh resets it to 1 and OnLoadMore
	 * advances it.
	 */
	private int page = 1;

	/** 用于判断底部的异步加载 **/
	private Boolean PageState = false;

	private TextView tv_title;
	private Button btn_publish;
	private Button btn_back;
	private Button btn_01;
	private Button btn_02;
	private LinearLayout llt_bottom;
	/**
	 * Screen width read once in onCreate and handed to the list adapter.
	 */
	private int mDisplayW;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			super.onRestoreInstanceState(savedInstanceState);
		}
		setContentView(R.layout.put_message);
		Display mDisplay = this.getWindowManager().getDefaultDisplay();
		mDisplayW = mDisplay.getWidth();

		// With the extra "forhome" equal to "forhome", the home button is hidden but still gets a
		// click listener; in every other case the title bar rlt_titlep is made visible instead.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("forhome"))
				&& "forhome".equals(getIntent().getStringExtra("forhome"))) {
			Button btn_home = (Button) findViewById(R.id.btn_home);
			btn_home.setVisibility(View.GONE);
			btn_home.setOnClickListener(new ClickEvent());
		} else {
			RelativeLayout rlt_titlep = (RelativeLayout) this
					.findViewById(R.id.rlt_titlep);
			rlt_titlep.setVisibility(View.VISIBLE);
		}
		// initLoading must run before any request, because the response handlers call loadingGone
		// and the error helpers that use the overlay views it fetches.
		initLoading(this);// 加载等待对话
		initViews();

		initData();

		// 展示页面列表
		if (LogUtils.isNetworkAvailable(this)) {
			findByStation();
		} else {
			// 网络异常
			netWorkError();
		}

	}

	private void initViews() {

		// The bug button appears only in debug builds and opens the feedback screen with fixed
		// extras.
		if (Constant.isDebug) {
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// 调用反馈页面
					Intent intent = new Intent(PutMessageActivity.this,
							ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}

		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_publish = (Button) findViewById(R.id.btn_publish);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ClickEvent());

		btn_01 = (Button) findViewById(R.id.btn_01);
		btn_01.setOnClickListener(new ClickEvent());

		btn_02 = (Button) findViewById(R.id.btn_02);
		btn_02.setOnClickListener(new ClickEvent());

		rlv_comment = (RefreshListView1) findViewById(R.id.rlv_comment);
		// The adapter is given messageList itself; later code changes messageList and calls
		// notifyDataSetChanged rather than handing the adapter new data.
		adapter = new PutMessageListAdapter(PutMessageActivity.this,
				messageList, mDisplayW, PutMessageActivity.this);
		rlv_comment.setAdapter(adapter);
		rlv_comment.setOnRefreshListener(this);
		rlv_comment.setOnLoadMoreListener(this);
		rlv_comment.setOnItemClickListener(this);

	}

	/** 初始化数据 */
	private void initData() {

		if (getIntent().getStringExtra("title") != null) {
			tv_title.setText(getIntent().getStringExtra("title"));
		}
		// The publish button is shown only when the title extra is exactly "我的爆料".
		if ("我的爆料".equals(getIntent().getStringExtra("title")))
			btn_publish.setVisibility(View.VISIBLE);
	}

	private void findByStation() {

		String url = Constant.findByStation;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("page", new StringBuilder(String.valueOf(page)).toString());
		params.put("estateId", PublicDataTool.userForm.getEstateId());

		// The waiting dialog and start time are captured for the handler below; only the JSON
		// failure path uses timeStart, to pass the elapsed time to timeOutHandler.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();

		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				serverError();// 服务器异常处理.
				rlv_comment.onRefreshComplete();
				rlv_comment.onLoadMoreComplete(2);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				timeOutHandler(statusCode, timeBetween);// 判断请求超时处理.
				rlv_comment.onRefreshComplete();
				rlv_comment.onLoadMoreComplete(2);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				loadingGone();
				JournalismBeanTools estateBeanTools = JournalismBeanTools
						.getJournalismBeanTools(response.toString());
				// A 200 result fills the list. A 405 result shows the re-login dialog without
				// resetting the list indicators. Any other code toasts the server message and
				// resets the indicators.
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {
					// 需要重新登录
					LoginUtils.showErrorDialog(PutMessageActivity.this,
							PutMessageActivity.this);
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

	/**
	 * Sets the load-more footer from the server's page flag, then either shows the empty notice or
	 * appends the new rows and ends the refresh.
	 */
	private void showHomeList(JournalismBeanTools estateBeanTools) {

		// PageState is only overwritten when content is present; a response without content keeps
		// the previous page's value.
		if (estateBeanTools.getContent() != null) {
			PageState = estateBeanTools.getContent().getPageState();
		}
		if (PageState) {
			rlv_comment.onLoadMoreComplete(0);
		} else {
			rlv_comment.onLoadMoreComplete(4);
		}

		// An empty page overrides the footer with state 3 and shows the notice. This applies on
		// load-more too, so a later page with no rows raises the dialog while earlier rows stay in
		// the list.
		if (estateBeanTools.getContent() == null
				|| estateBeanTools.getContent().getList() == null
				|| (estateBeanTools.getContent().getList().size() <= 0)) {

			int weith = LogUtils.getScreenWidth(PutMessageActivity.this);
			messageDialog = new MessagDialogNew(PutMessageActivity.this,
					"抱歉,您还没有驿站公告信息", 1,
					R.style.ChangePwdDialog_new);
			messageDialog.setCancelable(false);
			messageDialog.setScreenWidth(weith);
			messageDialog.setTitle(R.string.tipsmessage);
			messageDialog.setIknown(R.string.confirm, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					messageDialog.dismiss();
				}
			});

			messageDialog.show();
			rlv_comment.onLoadMoreComplete(3);
			rlv_comment.onRefreshComplete();

		} else {

			// Rows are appended, not replaced. For example, after page 1 brings 10 rows, page 2
			// bringing 10 more leaves 20 in messageList.
			messageList.addAll(estateBeanTools.getContent().getList());

			adapter.notifyDataSetChanged();
			rlv_comment.onRefreshComplete();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (PublicDataTool.hasLogin) {

			// 调用信息详情页面
			Intent intent = new Intent(PutMessageActivity.this,
					PostItemActivity.class);
			intent.putExtra("name", "信息详情");
			// The detail URL starts from the server address configured under id "30003". For
			// instance, base "B" gives "B?userId=u&sessionid=s&ID=i&tel=t".
			String serverCode = ManagerUtil.getManagerUtil(
					getApplicationContext()).getUrlById("30003");
			String userid = PublicDataTool.userForm.getUserId();
			String sessionid = PublicDataTool.userForm.getSessionid();
			// The list position is reduced by one to index messageList, so position 1 reads the
			// first row.
			String ID = messageList.get(arg2 - 1).getID();
			String url = new StringBuilder(String.valueOf(serverCode))
					.append("?userId=").append(userid).append("&sessionid=")
					.append(sessionid).append("&ID=").append(ID)
					.append("&tel=").append(PublicDataTool.userForm.getTel())
					.toString();

			intent.putExtra("title", messageList.get(arg2 - 1).getTitle());
			intent.putExtra("id", ID);
			intent.putExtra("url", url);
			intent.putExtra("type", "1");
			intent.putExtra("pic", messageList.get(arg2 - 1).getPic());
			startActivity(intent);
		} else {
			showAlert();
		}
	}

	/** 异步加载数据 **/
	@Override
	public void OnLoadMore() {
		if (LogUtils.isNetworkAvailable(this)) {
			// The page is advanced before the request is sent. If the request fails, page keeps
			// the advanced value.
			page += 1;
			findByStation();
		} else {
			netWorkError();
		}
	}

	/** 异步刷新数据 **/
	@Override
	public void OnRefresh() {
		if (LogUtils.isNetworkAvailable(this)) {
			// Old rows are cleared and the view notified before the request, so the list is empty
			// while page 1 reloads.
			messageList.clear();
			adapter.notifyDataSetChanged();
			page = 1;
			findByStation();
		} else {
			netWorkError();
		}

	}

	/**
	 * One listener class serves the back, btn_01, btn_02 and home buttons and dispatches on the
	 * clicked view's id.
	 */
	class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				PutMessageActivity.this.finish();
				break;
			case R.id.btn_01:
				if (PublicDataTool.hasLogin) {
					Intent intent = new Intent(PutMessageActivity.this,
							ExpressServiceComplain.class);
					intent.putExtra("stationtype", "1");
					intent.putExtra("type_info", "2");
					intent.putExtra("name", "服务建议");
					startActivity(intent);

				} else {
					showAlert();
				}
				break;
			case R.id.btn_02:

				if (PublicDataTool.hasLogin) {
					Intent intent = new Intent(PutMessageActivity.this,
							ServiceGirlActivity.class);
					startActivity(intent);
				} else {
					showAlert();
				}

				break;
			// Opens the home screen and closes this one, so going back does not return here.
			case R.id.btn_home:
				Intent intent3 = new Intent(PutMessageActivity.this,
						HomeNewActivity.class);
				startActivity(intent3);
				PutMessageActivity.this.finish();
				break;
			default:
				break;
			}

		}

	}

	private void startLogin() {
		Intent intent = new Intent(this, NewLoginActivity.class);
		startActivity(intent);

	}

	/**
	 * Login prompt: confirm opens the login screen, and cancel only dismisses the dialog.
	 */
	private void showAlert() {
		int weith = LogUtils.getScreenWidth(PutMessageActivity.this);
		messageDialog = new MessagDialogNew(PutMessageActivity.this,
				"抱歉，您无法使用此项服务，您还没有登录哟！", 2,
				R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setConfirm(R.string.enter, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLogin();

			}
		});
		messageDialog.setCancel(R.string.buttoncancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}

	/**
	 * Empty, so this base-class callback does nothing on this screen.
	 */
	@Override
	public void finishThisActivity(Context context) {
	}

	@Override
	public void onClickNodata(View view) {
		// Retries with the current page value and does not reset the list.
		if (LogUtils.isNetworkAvailable(this)) {
			findByStation();
		} else {
			// 网络异常
			netWorkError();
		}
	}

	@Override
	protected void initLoading(Activity activity) {
		// Fetches the overlay's no-data views through LogUtils, hides the overlay, and wires its
		// try-again button to the base class's NodataClicker.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		Button btn = LogUtils.getButtonTryAgain(loading);
		btn.setOnClickListener(new NodataClicker());
	}
}
