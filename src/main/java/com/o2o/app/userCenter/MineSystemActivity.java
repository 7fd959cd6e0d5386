/*
 * Shows the signed-in user's system messages as a paged list that the user can pull to refresh and
 * extend by loading more. Page 1 is fetched on each resume, on a new intent, on pull-to-refresh
 * and on the empty-view retry; each of these resets page2 and clears messageList1 first. Load-more
 * fetches the next page instead. Every request goes through findInformationByUser, and a
 * successful response goes to showHomeList, which appends rows and sets the list's load-more
 * state. Tapping a row opens MineSystemItemActivity with that message's text. The back button and
 * the back key both pass through pushBackSystemMessage before the screen closes.
 */
package com.o2o.app.userCenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.o2o.app.adapter.MessageListAdapter;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.bean.InformationByUserBean;
import com.o2o.app.bean.InformationByUserBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.utils.AlertTools;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class MineSystemActivity extends ErrorActivity implements RefreshListView1.IOnRefreshListener, RefreshListView1.IOnLoadMoreListener, AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * 系统消息
	 */
	private RefreshListView1 rlv_system;
	/**
	 * Backing list shared with adapterSystem, so every clear or addAll must be followed by
	 * notifyDataSetChanged to keep the ListView in step.
	 */
	private ArrayList<InformationByUserBean> messageList1 = new ArrayList<InformationByUserBean>();
	private MessageListAdapter adapterSystem;
	/**
	 * One-based page number sent as the "page" parameter; reset to 1 on every full reload and
	 * incremented by one for each load-more.
	 */
	private int page2 = 1;
	/**
	 * Latest pageState from the server, where true means more pages remain; it is left unchanged
	 * when a response carries no content.
	 */
	private Boolean PageState2 = false;

	private Button btn_back;
	private Session session;
	/**
	 * Set when onNewIntent has already started the reload, so the onResume that follows skips it.
	 */
	private boolean reloadedByNewIntent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			super.onRestoreInstanceState(savedInstanceState);
		}
		setContentView(R.layout.mine_system);
		session = Session.get(MineSystemActivity.this);
		session.setJumpToSystemMessage(false);
		initLoading(this);
		// Must run inside onCreate because the onResume that follows calls requestServerData,
		// which uses adapterSystem created here.
		initViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// 判断网络 初始化数据
		if (LogUtils.isNetworkAvailable(this)) {
			requestServerData();
		} else {
			netWorkError();
		}
		// Set after the reload has started, so the onResume that Android calls next returns early
		// instead of fetching page 1 a second time.
		reloadedByNewIntent = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is consumed once, so a later resume, such as returning from a detail screen,
		// reloads the list as usual.
		if (reloadedByNewIntent) {
			reloadedByNewIntent = false;
			return;
		}
		// 判断网络 初始化数据
		if (LogUtils.isNetworkAvailable(this)) {
			requestServerData();
		} else {
			netWorkError();
		}
	}

	/**
	 * 请求网络数据
	 */
	private void requestServerData() {
		// The page is reset and the rows are cleared before the request, so the response replaces
		// the list instead of being appended to stale rows.
		page2 = 1;
		messageList1.clear();
		adapterSystem.notifyDataSetChanged();
		findInformationByUser();
	}

	private void initViews() {
		if (Constant.isDebug) {
			final ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(MineSystemActivity.this, ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.mine_message02));
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		rlv_system = (RefreshListView1) findViewById(R.id.rlv_comment1);
		adapterSystem = new MessageListAdapter(this, messageList1, 1);

		rlv_system.setAdapter(adapterSystem);// 设置adapter

		rlv_system.setOnItemClickListener(this);
		rlv_system.setOnRefreshListener(this);
		rlv_system.setOnLoadMoreListener(this);

	}

	/**
	 * Posts the current page2 along with the stored user id and session id; a waiting dialog stays
	 * up until one of the three callbacks closes it.
	 */
	public void findInformationByUser() {
		String url = Constant.findInformationByUser;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		// 消息类型(2:系统)
		params.put("type", "2");
		params.put("page", page2 + "");

		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// Start time of the request, used by the JSON failure path to pass the elapsed
		// milliseconds to timeOutHandler.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A failure that delivers a plain-text body goes to serverError, while the JSON
				// failure path below hands the status code and elapsed time to timeOutHandler
				// instead.
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				timeOutHandler(statusCode, timeBetween);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Session.checkDialog(dialog);
				loadingGone();
				InformationByUserBeanTools estateBeanTools = InformationByUserBeanTools.getInformationByUserBeanTools(response.toString());
				// Code 200 renders the page, 405 opens the login error dialog, and any other code
				// shows the server's message.
				if (estateBeanTools.getErrorCode() == 200) {
					// 成功
					showHomeList(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(MineSystemActivity.this, MineSystemActivity.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					// On other server codes, load-more is ended with state 2 and the refresh
					// header is closed, so neither indicator stays spinning.
					rlv_system.onLoadMoreComplete(2);
					rlv_system.onRefreshComplete();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * Load-more state 0 means more pages remain and 4 means no more. A non-empty page is appended
	 * and the first page scrolls the list to the top. An empty first page shows the empty view. An
	 * empty later page only ends load-more.
	 */
	private void showHomeList(InformationByUserBeanTools estateBeanTools) {
		// Example: page 1 reports pageState true and a later response has null content; PageState2
		// stays true and load-more is set to 0 again.
		if (estateBeanTools.getContent() != null)
			PageState2 = estateBeanTools.getContent().getPageState();
		if (PageState2) {
			rlv_system.onLoadMoreComplete(0);
		} else {
			rlv_system.onLoadMoreComplete(4);
		}
		rlv_system.onRefreshComplete();

		// Example: with 20 rows shown and page2 at 3, a page of 10 items is appended to make 30
		// rows, and the list is not scrolled because page2 is not 1.
		if (estateBeanTools.getContent() != null && estateBeanTools.getContent().getList() != null && estateBeanTools.getContent().getList().size() > 0) {
			messageList1.addAll(estateBeanTools.getContent().getList());
			adapterSystem.notifyDataSetChanged();
			if (page2 == 1) {
				rlv_system.setSelection(0);
			}
		} else if (messageList1.size() == 0) {
			if (estateBeanTools.getContent() != null && estateBeanTools.getContent().getList() != null) {
				messageList1.addAll(estateBeanTools.getContent().getList());
			}
			// This branch is reached when the page has no items and no rows are shown, as with
			// page 1 of an empty inbox.
			adapterSystem.notifyDataSetChanged();
			// 列表为空 显示空页面
			fillNullDataView("抱歉，您没有收到相关消息");
		} else {
			// This branch is reached when a later page is empty while rows are already shown; it
			// forces state 4 whatever pageState said.
			rlv_system.onLoadMoreComplete(4);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// pushBackSystemMessage may already have called finish, so the isFinishing check below
			// skips a second call.
			pushBackSystemMessage();
			if (!isFinishing())
				finish();
			break;

		default:
			break;
		}

	}

	private void pushBackSystemMessage() {
		// Only when the session flag is set does closing this screen start HomeNewActivity; the
		// flag is then cleared, so later back presses just close the screen.
		if (session.isJumpToSystemMessagepore()) {
			intentToHome();

			session.setJumpToSystemMessagepore(false);
			if (!isFinishing())
				finish();

		}
	}

	private void intentToHome() {
		Intent intent = new Intent();
		intent.setClass(MineSystemActivity.this, HomeNewActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled, not auto-repeats from a held key, and returning true
		// consumes the event so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			pushBackSystemMessage();
			if (!isFinishing())
				finish();

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	private void showAlert(String title, final String applyId) {
		AlertTools.showTwoBtnAlert(MineSystemActivity.this, "申请加入家庭", title, "同意", "拒绝", new DialogInterface.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(DialogInterface dialog, int which) {
				informationAgreeAdd(applyId, "0");
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				informationAgreeAdd(applyId, "1");
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter index is one less than the list position, so position 1 maps to the first
		// message at index 0.
		InformationByUserBean informationByUserBean = (InformationByUserBean) adapterSystem.getItem(position - 1);
		String title_detail = informationByUserBean.getTitle();
		String time_detail = informationByUserBean.getTime();
		String content_detail = informationByUserBean.getContent();

		// The detail screen gets only these three strings as extras and makes no request of its
		// own.
		Intent intentToSyetemDetail = new Intent();
		intentToSyetemDetail.setClass(MineSystemActivity.this, MineSystemItemActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("title_detail", title_detail);
		bundle.putString("time_detail", time_detail);
		bundle.putString("content_detail", content_detail);
		intentToSyetemDetail.putExtras(bundle);

		startActivity(intentToSyetemDetail);
	}

	@Override
	public void OnLoadMore() {
		// 底部加载更多
		// 判断网络 初始化数据
		if (LogUtils.isNetworkAvailable(this)) {
			// The list is not cleared here, so showHomeList appends the next page's rows after the
			// ones already shown.
			page2++;
			findInformationByUser();
		} else {
			netWorkError();
		}
	}

	@Override
	public void OnRefresh() {
		// 顶部刷新
		// 判断网络 初始化数据
		if (LogUtils.isNetworkAvailable(this)) {
			// Same reset as requestServerData: page 1 with an empty list, so the refreshed rows
			// replace the old ones.
			page2 = 1;
			messageList1.clear();
			adapterSystem.notifyDataSetChanged();
			findInformationByUser();
		} else {
			netWorkError();
		}
	}

	/**
	 * Sends the member application decision for the given applyId; on server code 200 it shows the
	 * message and reloads the list from page 1 through requestServerData.
	 */
	private void informationAgreeAdd(String ID, String type) {
		String url = Constant.informationAgreeAdd;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		/*
		 * 申请Id
		 */
		params.put("applyId", ID);
		/*
		 * 是否同意（0-同意 1-拒绝）
		 */
		params.put("type", type);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				Toast.makeText(MineSystemActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				// A toast appears only when the status code is not 200.
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						Toast.makeText(MineSystemActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(MineSystemActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
					}
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Session.checkDialog(dialog);
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools.getBeanTools(response.toString());
				int serverCode = estateBeanTools.getErrorCode();
				if (serverCode == 200) {
					// 成功
					Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					// 刷新消息列表
					requestServerData();
				} else if (serverCode == 405) {
					LoginUtils.showErrorDialog(MineSystemActivity.this, MineSystemActivity.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	@Override
	public void finishThisActivity(Context context) {

	}

	/**
	 * Retry from the empty or no-data view; it reloads from page 1 when the network is up, and
	 * otherwise shows the network error view again.
	 */
	@Override
	public void onClickNodata(View view) {
		// 点击空数据加载按钮
		if (LogUtils.isNetworkAvailable(this)) {
			requestServerData();
		} else {
			netWorkError();
		}
	}

	/**
	 * Fills the inherited loading and empty-state view fields from the loading overlay through
	 * LogUtils and hides the overlay; its try-again button is wired to NodataClicker.
	 */
	@Override
	protected void initLoading(Activity activity) {
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());

		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	}
}
