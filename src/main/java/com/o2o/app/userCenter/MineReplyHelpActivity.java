/*
 * Shows the replies to one inquiry, named by an "ID" Intent extra, lets the user post new text to
 * it, and offers to call a phone number the server returns. onCreate reads the ID, builds the
 * views and requests page 1. Each response is parsed by MineReplyHelpBeanTools and branched on its
 * error code: 200 shows data, 405 opens the login error dialog, and any other code shows the
 * server message. A successful post clears the shared reviewList, resets page to 1 and fetches
 * again, so the list always reloads from the start. The page, phone and PageState1 fields carry
 * state from responses to the views and dialogs.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.MineReplyHelpAdapter;
import com.o2o.app.bean.MineReplyHelpBean;
import com.o2o.app.bean.MineReplyHelpBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class MineReplyHelpActivity extends ErrorActivity implements
		RefreshListView1.IOnRefreshListener, RefreshListView1.IOnLoadMoreListener,
		AdapterView.OnItemClickListener, View.OnClickListener {
	private Button btn_put;
	private EditText et_name1;
	private RefreshListView1 refreshListViewPrize;
	private MineReplyHelpAdapter helpAdapter;
	/**
	 * The adapter's backing list; it is changed in place, and each change is followed by
	 * notifyDataSetChanged so the list redraws.
	 */
	private ArrayList<MineReplyHelpBean> reviewList = new ArrayList<MineReplyHelpBean>();

	private MessagDialogNew messageDialog;
	private ImageButton ib_phone;
	/**
	 * Comes from the "ID" Intent extra and is sent as "ID" in both requests; it is null if the
	 * extra is absent.
	 */
	private String ID;
	/**
	 * Sent as a string in the list request, and set back to 1 after a successful post before the
	 * reload.
	 */
	private int page = 1;// 当前页数 默认第一页
	/**
	 * Filled from the list response's content, so it stays null until a load returns content;
	 * showTelAlert receives it.
	 */
	private String phone;
	/**
	 * Picks the load-more footer state in showHomeList, and keeps its last value when a response
	 * has no content.
	 */
	private Boolean PageState1 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_reply_help);
		initLoading(this);
		// Read before the first request so that request carries the ID.
		ID = this.getIntent().getStringExtra("ID");
		initViews();
		getTimeGrabAdviceByUserList();
	}

	private void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText("活动咨询");
		btn_put = (Button) findViewById(R.id.btn_put);
		et_name1 = (EditText) findViewById(R.id.et_name1);
		// 设置EditText的过滤条件，不允许输入表情
		et_name1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// matches() needs the whole text to fit this class, so one character outside it
				// makes the check fail.
				String emojiReg = "[\\w一-龥`~!@#$%^&*()+=|{}':;\",\\t\\r\\n\\s//\\[//\\]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～《》]+";
				String content = s.toString();
				// The "+" makes an empty string fail the match; the length check then stops any
				// deletion on empty text.
				if (!content.matches(emojiReg)) {
					if (s.length() > 0) {
						int len = s.length() - 1;
						char last = s.charAt(len);
						// Only the last character is removed. Deleting fires this watcher again,
						// so removal repeats until the text matches.
						if (len >= 0) {
							// Trace: "ab" plus a disallowed last character loses that character,
							// the watcher runs again, "ab" matches, and it stops. A disallowed
							// character in the middle fails every check, so characters come off
							// the end, with a toast each time, until it is gone.
							s.delete(len, len + 1); // 删除最后一个字符

							Toast toast = Toast.makeText(
									getApplicationContext(),
									"不支持表情图片，您只能输入文字、数字、英文", Toast.LENGTH_SHORT);
							toast.show();
						}
					}
				}
			}
		});

		btn_put.setOnClickListener(this);

		ib_phone = (ImageButton) findViewById(R.id.ib_phone);
		ib_phone.setOnClickListener(this);

		Button back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		refreshListViewPrize = (RefreshListView1) findViewById(R.id.rlv_comment);

		helpAdapter = new MineReplyHelpAdapter(this, reviewList, this);
		refreshListViewPrize.setAdapter(helpAdapter);
		refreshListViewPrize.setOnRefreshListener(this);
		refreshListViewPrize.setOnLoadMoreListener(this);
		refreshListViewPrize.setOnItemClickListener(this);
	}

	@Override
	public void OnRefresh() {

	}

	@Override
	public void OnLoadMore() {

	}

	@Override
	protected void initLoading(Activity activity) {
		// Hides the loading layout at start, pulls the no-data and error views out of it through
		// LogUtils, and wires the try-again button.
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
	public void finishThisActivity(Context context) {
	}

	@Override
	public void onClickNodata(View v) {

	}

	private void getTimeGrabAdviceByUserList() {
		final String url = Constant.getTimeGrabAdviceByUserList;
		RequestParams params = new RequestParams();
		// Both values are read from PublicDataTool.userForm, which must already be set, or this
		// line throws a NullPointerException.
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", ID);
		params.put("page", String.valueOf(page));

		// The waiting dialog opens before the post, and each callback closes it through
		// Session.checkDialog.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// Kept so the failure handler can tell a timeout from a server error.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			// 当请求成功时调用
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				loadingGone();
				MineReplyHelpBeanTools estateBeanTools = MineReplyHelpBeanTools
						.getMineReplyHelpBeanTools(response.toString());
				// The branch follows the error code in the body, not the HTTP status.
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(MineReplyHelpActivity.this,
							MineReplyHelpActivity.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					refreshListViewPrize
							.onRefreshComplete();
					refreshListViewPrize
							.onLoadMoreComplete(2);
				}
				super.onSuccess(statusCode, headers, response);
			}

			// 返回失败
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject response) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				// With a client timeout of 10000, an elapsed 12000 gives timeOutError and an
				// elapsed 3000 gives serverError; a status of 200 shows neither.
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						timeOutError();// 超时弹窗
					} else {
						serverError();// 服务器出错弹窗
					}
				}
				// Closes the footer and the pull-refresh state so the list does not stay busy
				// after a failure.
				refreshListViewPrize
						.onLoadMoreComplete(3);
				refreshListViewPrize.onRefreshComplete();
				super.onFailure(statusCode, headers, throwable, response);
			}

			// A failure with a non-JSON body always shows the server error, with no timing check.
			public void onFailure(final int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				serverError();// 服务器出错弹窗
				refreshListViewPrize
						.onLoadMoreComplete(3);
				refreshListViewPrize.onRefreshComplete();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_put:
			// Whitespace-only text counts as empty and opens a one-button notice instead of
			// posting.
			if (TextUtils.isEmpty(et_name1.getText().toString().trim())) {
				int weith = LogUtils.getScreenWidth(this);
				messageDialog = new MessagDialogNew(this, "请输入文字。", 1,
						R.style.ChangePwdDialog_new);
				messageDialog.setCancelable(false);
				messageDialog.setScreenWidth(weith);
				messageDialog.setTitle(R.string.tipsmessage);
				messageDialog.setIknown(R.string.confirm,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								messageDialog.dismiss();
							}

						});
				messageDialog.show();
			} else {
				savetimeGrabAdvice();
			}
			break;
		case R.id.ib_phone:
			showTelAlert(phone);
			break;
		default:
			break;
		}
	}

	private void savetimeGrabAdvice() {
		String documentTxt = et_name1.getText().toString().trim();
		// Tabs and line breaks are removed after the trim, so "a\nb" is sent as "ab".
		documentTxt = documentTxt.replaceAll("[\\t\\n\\r]", "");
		final String url = Constant.savetimeGrabAdvice;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", ID);
		params.put("content", documentTxt);

		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			// 当请求成功时调用
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				loadingGone();
				MineReplyHelpBeanTools estateBeanTools = MineReplyHelpBeanTools
						.getMineReplyHelpBeanTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					// Clearing first and fetching page 1 stops the reload from adding to the old
					// entries, so each entry appears once.
					reviewList.clear();
					helpAdapter.notifyDataSetChanged();
					page = 1;
					getTimeGrabAdviceByUserList();
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(MineReplyHelpActivity.this,
							MineReplyHelpActivity.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}

			// 返回失败
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject response) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				// Uses the same timeout-or-server split as the list request, but leaves the list
				// views unchanged.
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						timeOutError();// 超时弹窗
					} else {
						serverError();// 服务器出错弹窗
					}
				}

				super.onFailure(statusCode, headers, throwable, response);

			}

			public void onFailure(final int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				serverError();// 服务器出错弹窗
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}

	private void showHomeList(MineReplyHelpBeanTools estateBeanTools) {
		if (estateBeanTools.getContent() != null) {
			// Both values change only when content is present; otherwise the last values remain.
			PageState1 = estateBeanTools.getContent().getPageState();
			phone = estateBeanTools.getContent().getTel();
		}
		// A true page state sets footer state 0, and a false one sets state 4.
		if (PageState1) {
			refreshListViewPrize
					.onLoadMoreComplete(0);
		} else {
			refreshListViewPrize
					.onLoadMoreComplete(4);
		}
		refreshListViewPrize.onRefreshComplete();
		if (estateBeanTools.getContent() != null
				&& estateBeanTools.getContent().getReviewList() != null
				&& estateBeanTools.getContent().getReviewList().size() > 0) {

			// New entries are added after the current ones, then the list scrolls back to the
			// first row.
			reviewList.addAll(estateBeanTools.getContent().getReviewList());
			helpAdapter.notifyDataSetChanged();
			refreshListViewPrize.setSelection(0);
		} else if (reviewList.size() == 0) {
			fillNullDataView("抱歉，没有关于您的回复消息");
		} else {
			refreshListViewPrize
					.onLoadMoreComplete(4);
		}
	}

	/**
	 * Builds a two-button dialog titled with the number; confirm starts ACTION_CALL with a "tel:"
	 * URI, which places the call directly and needs the CALL_PHONE permission, and cancel only
	 * closes the dialog.
	 */
	private void showTelAlert(final String phone) {
		int weith = LogUtils.getScreenWidth(this);
		// Overwrites the shared messageDialog field, so the listeners below close this dialog, not
		// an earlier one.
		messageDialog = new MessagDialogNew(this, phone, 2,
				R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(phone);
		messageDialog.setConfirm(R.string.new_62, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phone));
				startActivity(intent);
				messageDialog.dismiss();
			}
		});
		messageDialog.setCancel(R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}

}
