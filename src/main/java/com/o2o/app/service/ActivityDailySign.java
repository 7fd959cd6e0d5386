/*
 * Sends a sign-in request for the event id from the launching intent as soon as the screen opens,
 * then shows one of four hidden panels based on the server's reply. onCreate finds the views
 * before posting so that the response callbacks can use the panel fields. Each callback first
 * closes the waiting dialog, then routes by errorCode: 200 passes the returned count to setDate,
 * 401 shows the fourth panel, 405 opens a login error dialog, and any other code, network failure
 * or JSON parse error goes to lostDate. Both buttons close the activity.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日签到
 */
public class ActivityDailySign extends ErrorActivity implements View.OnClickListener{
     /**
      * Event id read from the intent extra "id" and sent as the ID request parameter; it is null
      * when the extra is absent.
      */
     private String id;
     private Button btn_back;
     private Button btn_sure;
     private LinearLayout llt_01;
     private LinearLayout llt_02;
     private LinearLayout llt_03;
     private LinearLayout llt_04;
     private TextView tv_des_01;
     private TextView tv_des_02;
     private TextView tv_title_02;
     private TextView tv_title_04;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daily_sign);
		// Hides the shared loading layout before any request starts, so only the waiting dialog
		// shows progress.
		initLoading(this);
		id = getIntent().getStringExtra("id");
		initViews();
		// Must follow initViews, because every response callback writes to the panel and button
		// fields.
		signInQNH();
	}
	
	private void initViews() {
		((TextView)findViewById(R.id.tv_title)).setText("活动签到");
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		llt_01 = (LinearLayout) findViewById(R.id.llt_01);
		llt_02 = (LinearLayout) findViewById(R.id.llt_02);
		llt_03 = (LinearLayout) findViewById(R.id.llt_03);
		llt_04 = (LinearLayout) findViewById(R.id.llt_04);
		tv_des_01 = (TextView) findViewById(R.id.tv_des_01);
		tv_des_02 = (TextView) findViewById(R.id.tv_des_02);
		tv_title_02 = (TextView) findViewById(R.id.tv_title_02);
		tv_title_04 = (TextView) findViewById(R.id.tv_title_04);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
	}

	private void signInQNH() {
		String url = Constant.signInQNH;
		RequestParams parms = new RequestParams();
		parms.put("userId", PublicDataTool.userForm.getUserId());
		parms.put("sessionid", PublicDataTool.userForm.getSessionid());
		parms.put("ID", id);
		// Every success and failure callback passes this dialog to Session.checkDialog, so it is
		// closed whatever the outcome.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, parms, new JsonHttpResponseHandler("utf-8") {

			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Session.checkDialog(dialog);
				lostDate();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Session.checkDialog(dialog);
				lostDate();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Session.checkDialog(dialog);
				lostDate();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Session.checkDialog(dialog);
				try {
					Gson gson = new Gson();
					int errorcode = response.getInt("errorCode");
					String message = response.getString("message");
					// A 200 response must hold a content object with a count field; if either is
					// missing, the JSONException branch falls back to lostDate.
					if (errorcode == 200) {
						JSONObject object = response.getJSONObject("content");
						String count = object.getString("count");
						setDate(count);
					} else if (errorcode == 401) {
						llt_04.setVisibility(View.VISIBLE);
						btn_sure.setText("返回");
					} else if (errorcode == 405) {
						LoginUtils.showErrorDialog(ActivityDailySign.this,ActivityDailySign.this);
					} else {
						lostDate();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					lostDate();
				}
			}
		});
	}
	
	/**
	 * Picks a panel from the sign-in count string: "1" shows llt_01, and "2" or any larger integer
	 * shows llt_02. A count of "0" or a negative number matches neither branch, so no panel is
	 * shown.
	 */
	private void setDate(String count) {
		if ("1".equals(count)) {
			llt_01.setVisibility(View.VISIBLE);
			// This branch runs only for "1", so the text is always 2 - 1 = 1, shown as "1".
			tv_des_01.setText((2-Integer.parseInt(count))+"");
			// The greeting uses the real name first, then the nickname, then "居民", each followed
			// by string resource new_52.
			if (!TextUtils.isEmpty(PublicDataTool.userForm.getRealname().getRealname())) {
				tv_title_02.setText(PublicDataTool.userForm.getRealname().getRealname()+ getResources().getString(R.string.new_52));
			} else if (!TextUtils.isEmpty(PublicDataTool.userForm.getNickname())) {
				tv_title_02.setText(PublicDataTool.userForm.getNickname() + getResources().getString(R.string.new_52));
			} else {
				tv_title_02.setText("居民" + getResources().getString(R.string.new_52));
			}
		} else if ("2".equals(count) || Integer.parseInt(count)>2) {
			llt_02.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(PublicDataTool.userForm.getRealname().getRealname())) {
				tv_title_04.setText(PublicDataTool.userForm.getRealname().getRealname()+ getResources().getString(R.string.new_52));
			} else if (!TextUtils.isEmpty(PublicDataTool.userForm.getNickname())) {
				tv_title_04.setText(PublicDataTool.userForm.getNickname() + getResources().getString(R.string.new_52));
			} else {
				tv_title_04.setText("居民" + getResources().getString(R.string.new_52));
			}
			// For a count of "5", the text becomes "5次获得".
			tv_des_02.setText(count+"次获得");
		}
	}

	/**
	 * Shows the error panel without hiding any panel already made visible, and relabels the
	 * confirm button "返回".
	 */
	private void lostDate() {
		llt_03.setVisibility(View.VISIBLE);
        btn_sure.setText("返回");
	}
	
	@Override
	public void onClickNodata(View view) {
	}

	@Override
	public void finishThisActivity(Context context) {
	}

	/**
	 * Stores the no-data views in the inherited fields and sends retry clicks to NodataClicker.
	 */
	@Override
	protected void initLoading(Activity activity) {
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		Button btnTryAgin = LogUtils.getButtonTryAgain(loading);
		btnTryAgin.setOnClickListener(new NodataClicker());
	}

	/**
	 * The back and confirm buttons both just close the screen; no result is returned to the
	 * caller.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_sure:
			finish();
			break;
		}
	}
	
}
