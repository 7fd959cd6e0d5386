/*
 * Shows the status of one activity ticket and lets the user redeem it. onCreate reads the "ID" and
 * "honoreeId" extras into fields and binds the views. It then posts those values, with the
 * logged-in user's userId and sessionid, to Constant.seeTicket, and showData renders a successful
 * reply. When showData reveals btn_sure, pressing it posts the same four parameters to
 * Constant.duihuanActTicket and closes the screen on success. Both requests open a waiting dialog,
 * and every callback closes it before acting on the error code in the reply body.
 */
package com.o2o.app.ticket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.TicketExchangeBean;
import com.o2o.app.bean.TicketExchangeBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Extends ErrorActivity, whose loading and no-data views are wired in initLoading, and handles its
 * own button clicks through onClick.
 */
public class TicketExchangeActivity extends ErrorActivity implements
		View.OnClickListener {
	private LinearLayout llt_info, llt_error;
	private ImageView iv_tag;
	private TextView tv_type_tag, tv_time, tv_huodong, tv_changci, tv_menpiao,
			tv_money, tv_type;
	private Button btn_sure;
	/**
	 * Ticket key from the launching Intent, sent unchanged with both the lookup and the redeem
	 * request.
	 */
	private String ID;
	private RelativeLayout rlt_parent;
	/**
	 * Second Intent extra, also sent unchanged with both requests.
	 */
	private String honoreeId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_exchange);
		initLoading(this);
		// The extras must be read before seeTicket builds its request, and initViews must bind the
		// views before the response callback writes to them.
		ID = getIntent().getStringExtra("ID");
		honoreeId=getIntent().getStringExtra("honoreeId");
		initViews();
		seeTicket();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("门票确认");
		Button back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		iv_tag = (ImageView) findViewById(R.id.iv_tag);
		tv_huodong = (TextView) findViewById(R.id.tv_huodong);
		tv_changci = (TextView) findViewById(R.id.tv_changci);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_menpiao = (TextView) findViewById(R.id.tv_menpiao);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_type_tag = (TextView) findViewById(R.id.tv_type_tag);
		tv_time = (TextView) findViewById(R.id.tv_time);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		llt_info = (LinearLayout) findViewById(R.id.llt_info);
		llt_error = (LinearLayout) findViewById(R.id.llt_error);
		rlt_parent=(RelativeLayout)findViewById(R.id.rlt_parent);
	}

	private void seeTicket() {
		String url = Constant.seeTicket;
		RequestParams params = new RequestParams();
		// The user comes from the shared PublicDataTool.userForm, so it must be non-null before
		// this screen opens or the request build throws.
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", ID);
		params.put("honoreeId", honoreeId);
		// The callbacks capture the dialog, so each outcome (failure with a text body, failure
		// with a JSON body, or success) closes it through Session.checkDialog first.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);

				// The whole reply is parsed again from its string form, so getErrorCode is the
				// status written in the body, not the HTTP status code.
				TicketExchangeBeanTools estateBeanTools = TicketExchangeBeanTools
						.getTicketExchangeBeanTools(response.toString());
				// Only 200 fills the ticket views. 405 hands off to LoginUtils.showErrorDialog and
				// 401 reveals llt_error. Any other code shows the server's message as a short
				// toast and leaves the views as laid out.
				if (estateBeanTools.getErrorCode() == 200) {
					showData(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(TicketExchangeActivity.this,
							TicketExchangeActivity.this);
				} else if (estateBeanTools.getErrorCode() == 401) {
					llt_error.setVisibility(View.VISIBLE);
				} else {
					Toast toast = Toast.makeText(TicketExchangeActivity.this
							.getApplicationContext(), estateBeanTools
							.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}

				// The superclass handler runs last, after the UI has reacted.
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * Renders the ticket by bean.getState(). "1" uses gold text and shows the redeem button. "2"
	 * and "3" use newstitlecolor, hide the button and show llt_info with a label and
	 * bean.getTime(). An empty state, or any other value, leaves every view untouched.
	 */
	private void showData(TicketExchangeBeanTools estateBeanTools) {
		TicketExchangeBean bean = estateBeanTools.getContent();
		if (!TextUtils.isEmpty(bean.getState())) {
			if ("1".equals(bean.getState())) {
				iv_tag.setBackgroundResource(R.drawable.chenggong);
				tv_type.setText("门票有效");
				tv_huodong.setText(bean.getActName());
				tv_changci.setText(bean.getActTime());
				tv_changci.setTextColor(getResources().getColor(R.color.gold5));
				// The whole ticket-name row rlt_parent is hidden when no name is given, instead of
				// showing an empty field.
				if (!TextUtils.isEmpty(bean.getTicketName())) {
					rlt_parent.setVisibility(View.VISIBLE);
					tv_menpiao.setText(bean.getTicketName());
					tv_menpiao.setTextColor(getResources().getColor(
							R.color.gold5));
				}else{
					rlt_parent.setVisibility(View.GONE);
				}

				// An empty price shows the free label. Otherwise the price is prefixed with ￥, so
				// "30" becomes "￥30".
				if (!TextUtils.isEmpty(bean.getTicketPrice())) {
					tv_money.setText("￥" + bean.getTicketPrice());
					tv_money.setTextColor(getResources()
							.getColor(R.color.gold5));
				} else {
					tv_money.setText("免费");
					tv_money.setTextColor(getResources().getColor(R.color.gold5));
				}
				btn_sure.setVisibility(View.VISIBLE);
				// llt_info holds the used or expired time, so it stays hidden for a valid ticket.
				llt_info.setVisibility(View.GONE);
			} else if ("2".equals(bean.getState())) {
				iv_tag.setBackgroundResource(R.drawable.chazi);
				tv_type.setText("门票无效");
				tv_huodong.setText(bean.getActName());
				tv_changci.setText(bean.getActTime());
				tv_changci.setTextColor(getResources().getColor(
						R.color.newstitlecolor));
				if (!TextUtils.isEmpty(bean.getTicketName())) {
					rlt_parent.setVisibility(View.VISIBLE);
					tv_menpiao.setText(bean.getTicketName());
					tv_menpiao.setTextColor(getResources().getColor(
							R.color.newstitlecolor));
				}else{
					rlt_parent.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(bean.getTicketPrice())) {
					tv_money.setText("￥" + bean.getTicketPrice());
					tv_money.setTextColor(getResources().getColor(
							R.color.newstitlecolor));
				} else {
					tv_money.setText("免费");
					tv_money.setTextColor(getResources().getColor(
							R.color.newstitlecolor));
				}
				// Unlike state "1", the redeem button is hidden, so this screen offers no way to
				// submit the ticket.
				llt_info.setVisibility(View.VISIBLE);
				btn_sure.setVisibility(View.GONE);
				tv_type_tag.setText("门票已使用");
				tv_time.setText("使用时间：" + bean.getTime());
			} else if ("3".equals(bean.getState())) {
				iv_tag.setBackgroundResource(R.drawable.chazi);
				tv_type.setText("门票无效");
				tv_huodong.setText(bean.getActName());
				tv_changci.setText(bean.getActTime());
				tv_changci.setTextColor(getResources().getColor(
						R.color.newstitlecolor));
				if (!TextUtils.isEmpty(bean.getTicketName())) {
					rlt_parent.setVisibility(View.VISIBLE);
					tv_menpiao.setText(bean.getTicketName());
					tv_menpiao.setTextColor(getResources().getColor(
							R.color.newstitlecolor));
				}else{
					rlt_parent.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(bean.getTicketPrice())) {
					tv_money.setText("￥" + bean.getTicketPrice());
					tv_money.setTextColor(getResources().getColor(
							R.color.newstitlecolor));
				} else {
					tv_money.setText("免费");
					tv_money.setTextColor(getResources().getColor(
							R.color.newstitlecolor));
				}
				llt_info.setVisibility(View.VISIBLE);
				btn_sure.setVisibility(View.GONE);
				tv_type_tag.setText("门票已过期");
				tv_time.setText("过期时间：" + bean.getTime());
			}
		}
	}

	/**
	 * Redeems the ticket with the same parameters as the lookup. It is triggered by btn_sure,
	 * which showData shows for state "1" and hides for "2" and "3".
	 */
	private void duihuanActTicket() {
		String url = Constant.duihuanActTicket;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", ID);
		params.put("honoreeId", honoreeId);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				TicketExchangeBeanTools estateBeanTools = TicketExchangeBeanTools
						.getTicketExchangeBeanTools(response.toString());
				// On 200 the server's message is toasted and the activity closes. The toast uses
				// the application context, so it still appears after finish().
				if (estateBeanTools.getErrorCode() == 200) {
					Toast toast = Toast.makeText(TicketExchangeActivity.this
							.getApplicationContext(), estateBeanTools
							.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					TicketExchangeActivity.this.finish();
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(TicketExchangeActivity.this,
							TicketExchangeActivity.this);
				} else {
					Toast toast = Toast.makeText(TicketExchangeActivity.this
							.getApplicationContext(), estateBeanTools
							.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}

				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	@Override
	public void finishThisActivity(Context context) {

	}

	@Override
	public void onClickNodata(View v) {

	}

	@Override
	public void onClick(View v) {
		// Dispatches the back button and the redeem button, both registered in initViews.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_sure:
			duihuanActTicket();
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the inherited loading and no-data fields through LogUtils from the loading view, hides
	 * the loading view at once, and attaches NodataClicker to the retry button.
	 */
	@Override
	protected void initLoading(Activity activity) {
		this.loading = LogUtils.getLoading(activity);
		this.loading.setVisibility(View.GONE);
		this.layoutNoData = LogUtils.getLayoutNoData(this.loading);
		no_data_one = LogUtils.getNo_data_one(this.loading);
		no_data_two = LogUtils.getNo_data_two(this.loading);
		no_data_three = LogUtils.getNo_data_three(this.loading);
		buttonTryAgain = LogUtils.getButtonTryAgain(this.loading);
		LogUtils.getButtonTryAgain(this.loading).setOnClickListener(
				new NodataClicker());
		this.layoutNullData = LogUtils.getLayoutNullData(this.loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(this.loading);
	}
}
