/*
 * Second step of the password reset, in which the user enters a phone number and proves it with a
 * code. The button requests an SMS code through getCode. The underlined link confirms in a dialog
 * and then requests a voice code through getCodeSpeech. Submitting calls verifyCode, and when the
 * server answers errorCode 200 it opens ResetPhoneActivity with the phone and closes this step. A
 * successful SMS request starts a 120-second countdown: a Timer thread posts the remaining seconds
 * to the main-thread handler, which relabels btn_code and cancels the timer at zero.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.MessagDialogNew;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 重设密码-第一步填写手机号
 * 
 */
public class ResetPasswordActivity extends Activity {
	private Button btn_back, btn_code, btn_fpass;
	private EditText et_code, et_mobileNo;
	private TextView tv_get_code;
	/**
	 * Created anew by every runTimerTask call and cancelled by the handler once the count reaches
	 * zero.
	 */
	private Timer timer;
	/**
	 * Seconds left in the countdown; written on the Timer thread and copied into each message
	 * before it is decremented.
	 */
	private int time = 0;
	/**
	 * Kept as a field so the dialog's own button listeners can dismiss it.
	 */
	private MessagDialogNew messageDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);
		PublicDataTool.addActivity(this);
		initViews();
	}

	private void initViews() {
		// The feedback button is shown and wired only when Constant.isDebug is set; it opens
		// ExpressServiceComplain with fixed extras.
		if (Constant.isDebug) {
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ResetPasswordActivity.this,ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}
		
		tv_get_code = (TextView) findViewById(R.id.tv_get_code);
		// setFlags replaces the paint's existing flags rather than adding the underline to them.
		tv_get_code.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_get_code.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果为空提示
				if (TextUtils.isEmpty(et_mobileNo.getText().toString().trim())) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"请填写手机号", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					if (et_mobileNo.getText().toString().length() != 11) {
						Toast toast = Toast.makeText(getApplicationContext(),
								"请填写正确手机号", Toast.LENGTH_SHORT);
						toast.show();
					} else {
						// No request is sent here; getCodeSpeech runs only after the user confirms
						// the dialog.
						showAlert();
					}
				}
			}
		});
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The listeners above read et_mobileNo only when clicked, so assigning it after they are
		// created still works.
		et_mobileNo = (EditText) findViewById(R.id.et_mobileNo);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_code = (Button) findViewById(R.id.btn_code);
		btn_code.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 如果为空提示
				if (TextUtils.isEmpty(et_mobileNo.getText().toString().trim())) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"请填写手机号", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					getCode();
				}
			}
		});
		btn_fpass = (Button) findViewById(R.id.btn_fpass);
		btn_fpass.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Submitting needs both the phone and the code to be non-empty after trimming; the
				// code's length is not checked.
				if (TextUtils.isEmpty(et_mobileNo.getText().toString().trim())) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"请填写手机号", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
						Toast toast = Toast.makeText(getApplicationContext(),
								"请填写验证码", Toast.LENGTH_SHORT);
						toast.show();
					} else {
						verifyCode();
					}
				}
			}
		});

	}
	/**
	 * 验证码验证 
	 */
	private void verifyCode() {
		String url = Constant.verifyCode;
		RequestParams params = new RequestParams();
		params.put("cellphone", et_mobileNo.getText().toString().trim());
		params.put("verifyCode", et_code.getText().toString().trim());
		// The waiting dialog is shown before the request, and every callback below dismisses it.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			// The failure callbacks only close the dialog, so a network error shows the user no
			// message.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				dialog.dismiss();
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools
						.getBeanTools(response.toString());
				// The server message is shown whether or not the code was accepted.
				Toast toast = Toast.makeText(getApplicationContext(),
						estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
				// Only errorCode 200 moves on, passing the trimmed number as "phone"; finish
				// removes this step so Back does not return to it.
				if (200 == estateBeanTools.getErrorCode()) {
					Intent intent = new Intent(ResetPasswordActivity.this,
							ResetPhoneActivity.class);// 跳转页面
					intent.putExtra("phone", et_mobileNo.getText().toString()
							.trim());
					startActivity(intent);
					finish();
				}
				super.onSuccess(statusCode, headers, response);
			}

		});
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		String url = Constant.getCode;
		RequestParams params = new RequestParams();
		params.put("cellphone", et_mobileNo.getText().toString().trim());
		// The same "type" value goes to both the SMS and the voice endpoint.
		params.put("type", "1");
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				dialog.dismiss();
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools
						.getBeanTools(response.toString());
				Toast toast = Toast.makeText(getApplicationContext(),
						estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
				if (estateBeanTools.getErrorCode() == 200) {
					// The alternate background stays on during the countdown and is restored when
					// it ends.
					btn_code.setBackgroundResource(R.drawable.yanzhengma_2);
					runTimerTask();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	/**
	 * The handler is created as the activity is constructed on the main thread, so handleMessage
	 * runs there and may touch btn_code.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Example: the first tick carries 120 and shows "获取验证码(120)" with the button
				// disabled; the 121st tick, about 120 seconds later, carries 0 and takes the else
				// branch.
				if ((Integer) msg.obj > 0) {
					btn_code.setText("获取验证码(" + msg.obj + ")");
					btn_code.setClickable(false);
				} else {
					// Without the cancel the task would keep posting negative values, and this
					// branch would rerun every second.
					timer.cancel();
					btn_code.setBackgroundResource(R.drawable.yanzhengma);
					btn_code.setText("重新发送");
					btn_code.setClickable(true);
				}
				break;
			}
		}

	};

	private void runTimerTask() {
		timer = new Timer();
		time = 120;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				// The value is boxed before the decrement, so the handler receives 120, 119, …, 0
				// in order.
				msg.obj = time;
				handler.sendMessage(msg);
				time--;
			}
		};
		// A zero delay makes the first tick immediate, so the button is disabled right after the
		// request succeeds; later ticks follow every 1000 ms.
		timer.schedule(task, 0, 1000);
	}
	private void showAlert() {
		int weith=LogUtils.getScreenWidth(this);
		messageDialog = new MessagDialogNew(ResetPasswordActivity.this,"我们将发送语音验证码到这个",2,R.style.ChangePwdDialog_new);
		// Not cancelable, so the dialog closes only through the confirm or cancel button.
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.new_home_45);
		messageDialog.setConfirm(R.string.new_home_44, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
				getCodeSpeech();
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
	// 语音验证码
	private void getCodeSpeech() {
		// Sends the same cellphone and type parameters as getCode, but to Constant.getCodeSpeech,
		// and is reached only from the confirm button in showAlert.
		String url = Constant.getCodeSpeech;
		RequestParams params = new RequestParams();
		params.put("cellphone", et_mobileNo.getText().toString().trim());
		params.put("type", "1");
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				dialog.dismiss();
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools
						.getBeanTools(response.toString());
				// The toast is the only feedback here; btn_code and the countdown are left
				// untouched.
				Toast toast = Toast.makeText(getApplicationContext(),
						estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
				if (estateBeanTools.getErrorCode() == 200) {
					
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
}
