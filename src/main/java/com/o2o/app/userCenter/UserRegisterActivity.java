/*
 * Drives one registration step in which the user enters an 11-character phone number, requests a
 * code and submits it. The code can come from getCode through btn_code, or from getCodeSpeech
 * through tv_get_code after a confirmation dialog. btn_fpass submits the number and code to
 * verifyCode. A successful getCode starts runTimerTask, whose Timer thread posts the remaining
 * seconds to handler; handler updates btn_code on the main thread and re-enables it when the count
 * reaches zero. A successful verifyCode opens UserRegisterPhoneActivity, forwarding the estate
 * extras this screen received plus the phone number. Every request shows a waiting dialog, which
 * each of its callbacks dismisses.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.WebViewActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.MessagDialogTel;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserRegisterActivity extends Activity{
	private EditText et_mobileNo;
	private EditText et_code;
	private TextView tv_get_code;
	private TextView user_home;
	private TextView user_area;
	private Button btn_back;
	private Button btn_fpass;
	private Button btn_code;
	private TextView tv_agreement;
	/**
	 * Seconds left in the resend countdown. runTimerTask sets it to 120, and the Timer's
	 * background thread decrements it after posting each tick.
	 */
	private int time=0;
	/**
	 * Created anew by each runTimerTask call and cancelled by handler once a tick carrying 0 or
	 * less arrives.
	 */
	private Timer timer;
	private MessagDialogTel messageDialog;
	private CheckBox parking_info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register);
		PublicDataTool.addActivity(this);
		initViews();
	}

	private void initViews() {
		tv_get_code = (TextView)findViewById(R.id.tv_get_code);
		tv_get_code.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// Before showAlert opens the confirmation dialog, the trimmed text must be non-empty and
		// the text must be exactly 11 characters long.
		tv_get_code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(et_mobileNo.getText().toString()
						.trim())) {
					Toast toast = Toast
							.makeText(
									getApplicationContext(),
									"请填写手机号",
									Toast.LENGTH_SHORT);
					toast.show();
				} else if (et_mobileNo.getText().toString()
						.length() != 11) {
					Toast toast = Toast
							.makeText(
									getApplicationContext(),
									"请填写正确手机号",
									Toast.LENGTH_SHORT);
					toast.show();
				} else {
					showAlert();
				}
				
			}
		});
		user_home = (TextView)findViewById(R.id.user_home);
		user_area = (TextView)findViewById(R.id.user_area);
		user_home.setText(getIntent().getStringExtra("estateName"));
		// The area name is wrapped in full-width parentheses; if the "areaName" extra is missing,
		// string concatenation inserts the text null.
		user_area.setText("（"+getIntent().getStringExtra("areaName")+"）");
		btn_fpass = (Button)findViewById(R.id.btn_fpass);
		// Hides the soft keyboard, then checks in order: phone present, phone 11 characters after
		// trimming, code present, agreement box ticked. The first failing check shows its toast,
		// and verifyCode runs only when all checks pass.
		btn_fpass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				  InputMethodManager inputMethodManager =
		                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				  View focus = getCurrentFocus();
				  // getCurrentFocus returns null when no view has focus, so the keyboard is hidden
				  // only through a focused view's window token.
				  if (focus != null) {
		                inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(),
		                        InputMethodManager.HIDE_NOT_ALWAYS);
				  }
				if (TextUtils.isEmpty(et_mobileNo.getText()
						.toString().trim())) {
					Toast toast = Toast.makeText(
							getApplicationContext(), "请填写手机号",
							Toast.LENGTH_SHORT);
					toast.show();
				} else if (et_mobileNo.getText().toString()
						.trim().length() != 11) {
					Toast toast = Toast
							.makeText(
									getApplicationContext(),
									"请输入正确的11位手机号码",
									Toast.LENGTH_SHORT);
					toast.show();
				} else if (TextUtils.isEmpty(et_code
						.getText().toString().trim())) {
					Toast toast = Toast.makeText(
							getApplicationContext(), "请填写验证码",
							Toast.LENGTH_SHORT);
					toast.show();
				}else if (!parking_info.isChecked()) {
					Toast toast = Toast.makeText(
							getApplicationContext(), "请阅读",
							Toast.LENGTH_SHORT);
					toast.show();
				}else {
					verifyCode();
				}
			}
		});
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// et_mobileNo and et_code are looked up after the listeners above are created; those
		// listeners read them only when clicked.
		et_mobileNo = (EditText)findViewById(R.id.et_mobileNo);
		et_code = (EditText)findViewById(R.id.et_code);
		btn_code = (Button)findViewById(R.id.btn_code);		
		// Validates the number the same way as the submit button, then calls getCode; the
		// countdown makes this button unclickable while it runs.
		btn_code.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					  if (TextUtils.isEmpty(et_mobileNo.getText()
								.toString().trim())) {
							Toast toast = Toast.makeText(
									getApplicationContext(), "请填写手机号",
									Toast.LENGTH_SHORT);
							toast.show();
						} else if (et_mobileNo.getText().toString()
								.trim().length() != 11) {
							Toast toast = Toast
									.makeText(
											getApplicationContext(),
											"请输入正确的11位手机号码",
											Toast.LENGTH_SHORT);
							toast.show();
						} else {
							getCode();
						}
				}
			});
		parking_info = (CheckBox)findViewById(R.id.parking_info);
		// The agreement box starts ticked, so the submit check passes unless the user clears it.
		parking_info.setChecked(true);
		tv_agreement = (TextView)findViewById(R.id.tv_agreement);
		tv_agreement.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Opens the agreement page bundled in the app's assets inside WebViewActivity.
				Intent intent = new Intent(UserRegisterActivity.this,WebViewActivity.class);
				intent.putExtra("name", "注册服务协议");
				intent.putExtra("url", "file:///android_asset/zhucexieyi.html");
				startActivity(intent);
			}
		});
	}
	/**
	 * The task runs at once and then every 1000 ms, each time posting the current time and then
	 * decrementing it. Example: ticks carry 120, 119, … so the message carrying 0 arrives about
	 * 120 seconds after the start.
	 */
	private void runTimerTask(){
		timer = new Timer();
		time = 120;
		TimerTask t = new TimerTask() {
			@Override
			public void run() {
				// The Timer thread makes no view changes itself; it sends the value through
				// handler, which runs on the thread that created it, here the main thread during
				// activity construction.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = time;
				handler.sendMessage(msg);
				time--;
			}
		};
		timer.schedule(t, 0, 1000);
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 1 is the only message handled. The local time is the snapshot carried in obj,
			// not the field, which the Timer thread may already have decremented.
			switch (msg.what) {
			case 1 :
				int time = (Integer) msg.obj;
				// While the count is positive, the label shows it and clicks are ignored. At 0 the
				// timer is cancelled, the yanzhengma background is restored and the button becomes
				// clickable again with a resend label.
				if(time > 0){
					btn_code.setText("获取验证码("+msg.obj+")");
					btn_code.setClickable(false);
				}else{
					timer.cancel();
					btn_code.setBackgroundResource(R.drawable.yanzhengma);
					btn_code.setText("重新发送");
					btn_code.setClickable(true);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Requests a code from Constant.getCodeSpeech for the trimmed number with type 0; it is
	 * reached only from showAlert's confirm button. It shows the server message but never starts
	 * the countdown.
	 */
	private void getCodeSpeech() {
		String url = Constant.getCodeSpeech;
		RequestParams params = new RequestParams();
		params.put("cellphone", et_mobileNo.getText()
				.toString().trim());
		params.put("type", "0");
		final ProgressDialog dialog= DialogUtil.waitingDialog(UserRegisterActivity.this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler(
				"utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers,
						responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable,
						errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				dialog.dismiss();
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools
						.getBeanTools(response.toString());
				Toast toast = Toast.makeText(
						getApplicationContext(),
						estateBeanTools.getMessage(),
						Toast.LENGTH_SHORT);
				toast.show();
				estateBeanTools.getErrorCode();
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	/**
	 * Same parameters as getCodeSpeech, sent to Constant.getCode. Every success callback shows the
	 * server message; only when errorCode is 200 does it switch btn_code to yanzhengma_2 and start
	 * runTimerTask.
	 */
	private void getCode() {
		String url = Constant.getCode;
		RequestParams params = new RequestParams();
		params.put("cellphone", et_mobileNo.getText()
				.toString().trim());
		params.put("type", "0");
		final ProgressDialog dialog= DialogUtil.waitingDialog(UserRegisterActivity.this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler(
				"utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers,
						responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable,
						errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				dialog.dismiss();
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools
						.getBeanTools(response.toString());
				Toast toast = Toast.makeText(
						getApplicationContext(),
						estateBeanTools.getMessage(),
						Toast.LENGTH_SHORT);
				toast.show();
				int code=estateBeanTools.getErrorCode();
				if(code==200){
					btn_code.setBackgroundResource(R.drawable.yanzhengma_2);
					runTimerTask();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	/**
	 * Sends the trimmed phone and code to Constant.verifyCode. The server message is shown
	 * whatever the result, and only errorCode 200 moves on to UserRegisterPhoneActivity.
	 */
	private void verifyCode() {
		String url = Constant.verifyCode;
		RequestParams params = new RequestParams();
		params.put("cellphone", et_mobileNo.getText()
				.toString().trim());
		params.put("verifyCode", et_code.getText()
				.toString().trim());
		final ProgressDialog dialog= DialogUtil.waitingDialog(UserRegisterActivity.this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler(
				"utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers,
						responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable,
						errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				dialog.dismiss();
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools
						.getBeanTools(response.toString());
				if (200 ==estateBeanTools.getErrorCode()) {
					Toast toast = Toast.makeText(
							getApplicationContext(),
							estateBeanTools.getMessage(),
							Toast.LENGTH_SHORT);
					toast.show();
					// The caller's extras are forwarded unchanged plus the verified phone number.
					// This activity is not finished, so it stays in the back stack behind the next
					// screen.
					Intent intent =new Intent(UserRegisterActivity.this,UserRegisterPhoneActivity.class);
					intent.putExtra("estateName", getIntent().getStringExtra("estateName"));
					intent.putExtra("estateId", getIntent().getStringExtra("estateId"));
					intent.putExtra("comName", getIntent().getStringExtra("comName"));
					intent.putExtra("areaName", getIntent().getStringExtra("areaName"));
					intent.putExtra("phone", et_mobileNo.getText().toString().trim());
					startActivity(intent);
				}else{
					Toast toast = Toast.makeText(
							getApplicationContext(),
							estateBeanTools.getMessage(),
							Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	/**
	 * Builds a dialog that cannot be cancelled, shows the trimmed phone number and is sized to the
	 * screen width. Confirm dismisses it and calls getCodeSpeech; cancel only dismisses it.
	 */
	private void showAlert() {
		int weith = LogUtils.getScreenWidth(UserRegisterActivity.this);
		messageDialog = new MessagDialogTel(UserRegisterActivity.this,"我们将发送语音验证码到这个",et_mobileNo.getText()
				.toString().trim(),R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setConfirm(R.string.new_home_44,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
						getCodeSpeech();
					}

				});
		messageDialog.setCancel(R.string.buttoncancel,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
					}

				});
		messageDialog.show();


	}
}
