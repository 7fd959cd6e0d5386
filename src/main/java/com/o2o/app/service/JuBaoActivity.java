/*
 * Shows the list of report reasons and submits a report for the entry whose id comes in the
 * "extraid" extra. Each onResume reloads the reasons when the network is available. A reload
 * replaces the contents of mDataResources and installs a new ReportTagAdapter that holds the
 * activity as its SubmitListener; setTypeid on that listener stores the chosen reason. Submitting
 * requires a chosen type and posts it with the id; result code 200 goes through
 * ComplaintReportHandler to a dialog that sets ConstantNetQ.ACTIVITYRESULTJUBAO and closes the
 * screen. Code 405 from either request opens the login error dialog, and transport failures go to
 * serverError or timeOutHandler.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.ReportTagAdapter;
import com.o2o.app.bean.JuBaoBean;
import com.o2o.app.bean.JuBaoBeans;
import com.o2o.app.bean.JuBaoTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.constant.ConstantNetQ;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.listener.SubmitListener;
import com.o2o.app.views.MessagDialogNew;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报
 */
public class JuBaoActivity extends ErrorActivity implements SubmitListener {
	private final int FILL_ADAPTER = 11;
	private final int SUBMIT = 12;
	/**
	 * Created in onCreate on the main thread before any request, so the submit callback can post
	 * SUBMIT to it and the message is handled on that thread.
	 */
	private ComplaintReportHandler complaintReportHandler;
	private ListView listviewTag;
	/**
	 * Backing list shared with the adapter; cleared and refilled on each successful load so
	 * reloads do not stack duplicates.
	 */
	private ArrayList<JuBaoBean> mDataResources;
	private ReportTagAdapter reportTagAdapter; // 标签适配器
	private Button buttonSubmit;
	private String extraID; // 举报ID
	/**
	 * Reason chosen in the list; a reload does not clear it, and it is checked before submitting.
	 */
	private String typeId_submit; // 提交的typeid

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaintreportactivity);
		complaintReportHandler = new ComplaintReportHandler();
		mDataResources = new ArrayList<JuBaoBean>();
		extraID = getIntent().getStringExtra("extraid");
		initTopBar();
		// Runs here, before onResume starts the first load, so the loading and no-data views are
		// set up in time.
		initLoading(this);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Loading in onResume rather than onCreate refreshes the reason list each time the screen
		// returns to the foreground.
		gainDatas();
	}

	private void initViews() {
		listviewTag = (ListView) findViewById(R.id.listviewtag);
		
		Session.setSelector(listviewTag);
		buttonSubmit = (Button) findViewById(R.id.buttonSubmit);
		buttonSubmit.setOnClickListener(new ClickEvent());

	}

	private void initTopBar() {
		String navTitle = getString(R.string.comunityreport);
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.top_bar_back),
				findViewById(R.id.top_bar_title),
				findViewById(R.id.buttonBaoliao) }, new int[] {
				View.VISIBLE, View.VISIBLE, View.GONE }, navTitle);
		findViewById(R.id.layoutbuttonback).setOnClickListener(
				new ClickEvent());
		findViewById(R.id.top_bar_back).setOnClickListener(new ClickEvent());
	}

	/**
	 * 加载举报类型列表
	 */
	@Override
	protected void gainDatas() {
		super.gainDatas();
		// Without a network no request is sent and netWorkError is called instead.
		if (LogUtils.isNetworkAvailable(this)) {
			gainDatasResources();
		} else {
			netWorkError();
		}
	}

	private void gainDatasResources() {
		// 参数1.userId 用户id 2.sessionid 用户登录id
		String urlStrTags = Constant.getReportList;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());

		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// Start of the elapsed-time check: on a failure with a JSON error body, the difference of
		// two Session.getSystemTime readings goes to timeOutHandler with the status code, e.g.
		// readings 1000 and 16000 give 15000.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(urlStrTags, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// 步骤、防止对话框一直显示。
				Session.checkDialog(dialog);
				serverError();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				// 步骤、防止对话框一直显示。
				Session.checkDialog(dialog);
				timeOutHandler(statusCode, timeBetween);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				loadingGone();
				// 步骤、防止对话框一直显示。
				Session.checkDialog(dialog);
				// 步骤、判断是否为登录界面Session过期。
				JuBaoTools juBaoTools = JuBaoTools.getJuBaos(response
						.toString());
				// A null parse result, or a code other than 405 or 200, changes nothing beyond
				// hiding the loading view and dismissing the dialog.
				if (juBaoTools != null) {
					int errorcode = juBaoTools.getErrorCode();
					String messageString = juBaoTools.getMessage();
					if (errorcode == 405) {
						LoginUtils.showErrorDialog(JuBaoActivity.this,
								JuBaoActivity.this);
					}else if(errorcode == 200){
						// The submit button is made visible only after reasons have loaded.
						buttonSubmit.setVisibility(View.VISIBLE);
						JuBaoBeans juBaoBeans = juBaoTools.getContent();
						ArrayList<JuBaoBean> newsListBeanList = juBaoBeans.getList();
						if (!mDataResources.isEmpty()) {
							mDataResources.clear();
						}
						mDataResources.addAll(newsListBeanList);
						// A fresh adapter is built on every load and receives the activity as its
						// SubmitListener.
						reportTagAdapter = new ReportTagAdapter(JuBaoActivity.this,
								mDataResources, JuBaoActivity.this);
						listviewTag.setAdapter(reportTagAdapter);
						reportTagAdapter.notifyDataSetChanged();
					}
				}
			}
		});//end HttpUtil
	}

	/**
	 * 显示提示信息的对话框
	 * 
	 * @param info
	 */
	private void showNoticeDialog(String info) {
		// Non-cancelable one-button notice; confirming only dismisses it and the screen stays
		// open.
		int weith = LogUtils.getScreenWidth(JuBaoActivity.this);
		final MessagDialogNew messageDialogNotice = new MessagDialogNew(
				JuBaoActivity.this, info , 1,
				R.style.ChangePwdDialog_new);
		messageDialogNotice.setCancelable(false);
		messageDialogNotice.setScreenWidth(weith);
		messageDialogNotice.setTitle(R.string.tipsmessage);
		messageDialogNotice.setIknown(R.string.confirm,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						messageDialogNotice.dismiss();
					}
				});
		messageDialogNotice.show();
	}
	/**
	 * 显示提交成功 对话框的信息的对话框
	 */
	private void showDialogSuccess(String info) {
		int weith = LogUtils.getScreenWidth(JuBaoActivity.this);
		final MessagDialogNew messageDialogNotice = new MessagDialogNew(
				JuBaoActivity.this, info, 1,
				R.style.ChangePwdDialog_new);
		messageDialogNotice.setCancelable(false);
		messageDialogNotice.setScreenWidth(weith);
		messageDialogNotice.setTitle(R.string.tipsmessage);
		// Unlike showNoticeDialog, confirming here returns ConstantNetQ.ACTIVITYRESULTJUBAO with
		// an empty intent to the caller and finishes the activity.
		messageDialogNotice.setIknown(R.string.known,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						messageDialogNotice.dismiss();
						Intent intentToTarget = new Intent();
						// 返回上个页面
						setResult(ConstantNetQ.ACTIVITYRESULTJUBAO, intentToTarget);
						finish();
					}
				});
		messageDialogNotice.show();
	}
	/**
	 * 接收用户选择的举报类型。
	 */
	@Override
	public void setTypeid(String typeid) {
		typeId_submit = typeid;
		LogUtils.D("devuser--typeId_submit="+typeId_submit);
	}

	/**
	 * 提交
	 */
	private void methodSubmit() {
		// 参数1.userId 用户id 2.sessionid 用户登录id
		String urlStrTags = Constant.report;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		// A null or empty extraid is sent as an empty ID rather than being left out.
		if (!TextUtils.isEmpty(extraID)) {
			params.put("ID", extraID);
		} else {
			params.put("ID", "");
		}
		params.put("typeId", typeId_submit);

		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(urlStrTags, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Session.checkDialog(dialog);
				serverError();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				// 步骤、防止对话框一直显示。
				Session.checkDialog(dialog);
				timeOutHandler(statusCode, timeBetween);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				loadingGone();
				// 步骤、防止对话框一直显示。
				Session.checkDialog(dialog);
				// 步骤、判断是否为登录界面Session过期。
				try {
					// Reads errorCode and message straight from the JSON; if either key is
					// missing, the JSONException is only printed, and as the dialog is already
					// dismissed nothing more is shown.
					int errorcode = response.getInt("errorCode");
					String messageString = response.getString("message");
					if (errorcode == 200) {
						// Success is routed through the handler's SUBMIT message, which opens the
						// success dialog.
						complaintReportHandler.sendEmptyMessage(SUBMIT);
					} else if (errorcode == 405) {
						LoginUtils.showErrorDialog(JuBaoActivity.this, JuBaoActivity.this);
					}else{
						// Any other code shows the server's message as a short toast and keeps the
						// selection for another try.
						Session.displayToastShort(JuBaoActivity.this, messageString);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 返回
	 */
	private void method_back() {
		finish();
	}

	@Override
	public void finishThisActivity(Context context) {

	}

	@Override
	public void onClickNodata(View view) {
		// Retrying from the no-data view repeats the network check and reload.
		gainDatas();
	}

	@Override
	protected void initLoading(Activity act) {
		// Fills the inherited loading and no-data fields from the loading view, hides it, and
		// gives its try-again button a NodataClicker.
		loading = LogUtils.getLoading(act);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	}

	/**
	 * 发送机通知。
	 * 
	 * @param handler
	 *            ->所指向的handler
	 * @param obj
	 *            ->传输对象。
	 * @param mark
	 *            ->标识。
	 */
	public void sendMessage(Handler handler, Object obj, int mark) {
		// Takes a message from the handler's pool tagged with mark, attaches obj and queues it on
		// that handler.
		Message messge = handler.obtainMessage(mark);
		messge.obj = obj;
		handler.sendMessage(messge);
	}

	private class ComplaintReportHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUBMIT: // 提交
				showDialogSuccess("您的举报信息，已提交成功");
				break;
			default:
				break;
			}
		}
	}

	private class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The enclosing back layout and the top-bar back arrow both just finish the screen.
			case R.id.layoutbuttonback:// 返回
				method_back();
				break;
			case R.id.buttonSubmit: // 提交。
				// Submitting without a chosen reason only shows a notice; setTypeid must have
				// stored a non-empty type first.
				if(!TextUtils.isEmpty(typeId_submit)){
					methodSubmit();
				}else{
					showNoticeDialog("请选择举报原因");
				}
				break;
			case R.id.top_bar_back:
				method_back();
				break;
			default:
				break;
			}
		}// onClick
	}
}
