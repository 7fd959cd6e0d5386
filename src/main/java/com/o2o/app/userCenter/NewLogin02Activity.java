/*
 * Handles login by phone number and SMS verification code. The user types a phone number into
 * et_code1 and requests a code with getLoginCode; when the server's errorCode is 200, runTimerTask
 * starts a 120-second countdown that the handler shows on the code button. The two text watchers
 * enable the login button only while both fields hold text. Tapping login with the agreement box
 * checked runs verifyCodeLogin, and only its 200 result chains into loginByVerFicCode. That call
 * records the login in PublicDataTool and Session, then opens HomeNewTabActivity with the togo
 * extra received at start.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.bean.RegistBean;
import com.o2o.app.bean.RegistBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.HomeNewTabActivity;
import com.o2o.app.service.WebViewActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.PublicDataTool;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

public class NewLogin02Activity extends ErrorActivity implements View.OnClickListener{
	
	private ImageButton ib_cancel;//返回键
	private Button btn_code;//获取验证码
	private Button btn_fpass;//登录
	private EditText et_code1;
	private EditText et_code2;
	private TextView tv_agreement;
	private CheckBox parking_info;//是否同意注册协议
	/**
	 * Seconds left on the code countdown. runTimerTask resets it to 120 and the timer thread
	 * decrements it once per tick.
	 */
	private int time = 0;//验证码倒计时秒数
	/**
	 * A new Timer is created on every successful code request; the handler cancels it once the
	 * countdown reaches 0.
	 */
	private Timer timer;
	/**
	 * Read once in onCreate and forwarded unchanged to HomeNewTabActivity after a successful
	 * login; null if the launching intent has no such extra.
	 */
	private String togo;
	private Session mSession;//获取用户登录信息的对象
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_login02);
		
		mSession = Session.get(this);
		togo = getIntent().getStringExtra("togo");
		initViews();
	}
	
	private void initViews() {
		ib_cancel = (ImageButton) findViewById(R.id.ib_cancel);
		ib_cancel.setOnClickListener(this);//回退键
		btn_code = (Button) findViewById(R.id.btn_code);//获取验证码
		btn_fpass = (Button) findViewById(R.id.btn_fpass);
		btn_code.setOnClickListener(this);
		btn_fpass.setOnClickListener(this);
		// Login starts disabled, and the watchers below are the only place that enables it, so
		// tapping it with an empty field does nothing.
		btn_fpass.setClickable(false);
		et_code1 = (EditText) findViewById(R.id.et_code1);
		et_code2 = (EditText) findViewById(R.id.et_code2);
		
		et_code1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// The other field's current length is read here, so clearing either field disables
				// login again. For example, phone "13800000000" with an empty code stays disabled
				// until the first code character is typed.
				if (s.length() > 0 && et_code2.length() > 0) {
					// 手机号和验证码均已填写时允许登录
					btn_fpass.setClickable(true);
					btn_fpass.setBackgroundResource(R.drawable.new_button2);
					}else {
						btn_fpass.setClickable(false);
						btn_fpass.setBackgroundResource(R.drawable.new_button1);
					}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		
		et_code2.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// Mirror of the phone watcher, so edits in either field re-evaluate both.
				if (s.length() > 0 && et_code1.length() > 0) {
					// 手机号和验证码均已填写时允许登录
					btn_fpass.setClickable(true);
					btn_fpass.setBackgroundResource(R.drawable.new_button2);
					}else {
						btn_fpass.setClickable(false);
						btn_fpass.setBackgroundResource(R.drawable.new_button1);
					}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		parking_info = (CheckBox) findViewById(R.id.parking_info);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		tv_agreement.setOnClickListener(this);
	}
	

	@Override
	public void finishThisActivity(Context context) {
		
	}

	@Override
	public void onClickNodata(View v) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_fpass://登录
			// The agreement box is checked only for login, not for requesting a code.
			if (!parking_info.isChecked()) {
				Toast toast = Toast.makeText(getApplicationContext(), "请阅读注册服务协议", Toast.LENGTH_SHORT);
				toast.show();
			}else {			
				verifyCodeLogin();
			}
			break;
		case R.id.tv_agreement://注册协议
			Intent intent = new Intent(this,WebViewActivity.class);
			intent.putExtra("name", "注册服务协议");
			intent.putExtra("url", "file:///android_asset/zhucexieyi.html");
			startActivity(intent);
			break;
		case R.id.btn_code://获取验证码
			// The phone number is checked only by its trimmed length: empty gives the first toast
			// and any length other than 11 gives the second. The characters themselves are not
			// checked.
			if (TextUtils.isEmpty(et_code1.getText().toString().trim())) {
				Toast toast = Toast.makeText(getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT);
				toast.show();
			}else if (et_code1.getText().toString().trim().length()!=11) {
				Toast toast = Toast.makeText(getApplicationContext(), "请输入正确的11位手机号码", Toast.LENGTH_SHORT);
				toast.show();
			}else {
				getLoginCode();
			}
			break;
		case R.id.ib_cancel:
			this.finish();
			break;
		default:
			break;
		}
	}
	 /**
	  * First step of a two-step login: the server checks the phone and code, and only errorCode
	  * 200 leads on to loginByVerFicCode. Any other code toasts the server's message, and the
	  * failure overrides only dismiss the dialog before delegating.
	  */
	 private void verifyCodeLogin() {
			String url = Constant.verifyCodeLogin;
			RequestParams params = new RequestParams();
			params.put("cellphone", et_code1.getText().toString().trim());
			params.put("verifyCode", et_code2.getText().toString().trim());
			// PublicDataTool.userForm must be non-null by the time login is tapped, because
			// getEstateId is called on it directly.
			params.put("estateId", PublicDataTool.userForm.getEstateId());
			final ProgressDialog dialog = DialogUtil
					.waitingDialog(NewLogin02Activity.this);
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
					// Success is decided by the errorCode parsed from the body, not by the HTTP
					// status.
					if (200 == estateBeanTools.getErrorCode()) {
						loginByVerFicCode();
					} else {
						Toast toast = Toast.makeText(getApplicationContext(),
								estateBeanTools.getMessage(), 0);
						toast.show();
					}
					super.onSuccess(statusCode, headers, response);
				}
			});
		}
	 
	 /**
	  * 获取验证码
	  */
	 private void getLoginCode(){
			// Posts the trimmed phone number to request a code. The caller has already ensured it
			// is 11 characters long.
			String url = Constant.getLoginCode;
			RequestParams params = new RequestParams();
			params.put("cellphone", et_code1.getText().toString().trim());
			params.put("type", "0");
			final ProgressDialog dialog = DialogUtil
					.waitingDialog(NewLogin02Activity.this);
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
					// Without errorCode 200 the button keeps its look and stays clickable, so the
					// user can simply request again.
					if (estateBeanTools.getErrorCode() == 200) {
						btn_code.setBackgroundResource(R.drawable.yanzhengma_2);
						runTimerTask();
					}
					super.onSuccess(statusCode, headers, response);
				}
			});
		
	}
	 
	 /** 安卓定时器 */
		private void runTimerTask() {
			timer = new Timer();
			// Restarting at 120 means a repeat request after "重新发送" counts down in full again.
			time = 120;
			TimerTask task = new TimerTask() {

				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 1;
					// The value is boxed before the decrement. The first tick, sent immediately,
					// carries 120; later ones carry 119, 118 and so on one second apart, and the
					// tick 120 seconds in carries 0.
					msg.obj = time;
					handler.sendMessage(msg);
					time--;
				}
			};
			// Delay 0 makes the first label update immediate, and the 1000 ms period gives one
			// message per second.
			timer.schedule(task, 0, 1000);
		}

		/** 定时器更新"获取验证码"隐藏"获取验证码" */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:

					int i = (Integer) msg.obj;
					// Positive values show the remaining seconds and keep the button disabled. 0
					// cancels the timer and restores the button as "重新发送".
					if (i > 0) {
						btn_code.setText("获取验证码(" + msg.obj + ")");
						btn_code.setClickable(false);
					} else {
						timer.cancel();
						
						btn_code.setBackgroundResource(R.drawable.yanzhengma);
						btn_code.setText("重新发送");
						btn_code.setClickable(true);
					}
				}
			}
		};
		
		@Override
		protected void initLoading(Activity context) {
			
		}
		
		/**
		 * 验证码登录
		 */
		private void loginByVerFicCode() {
			String url = Constant.loginByVerFicCode;
			RequestParams params = new RequestParams();
			params.put("cellphone", et_code1.getText().toString().trim());
			params.put("verifyCode", et_code2.getText().toString().trim());
			params.put("deviceType", "3");
			final ProgressDialog dialog = DialogUtil
					.waitingDialog(NewLogin02Activity.this);
			// Start time for measuring elapsed request time in the JSON failure callback, where it
			// is compared with the client's timeout.
			final long timeStart = Session.getSystemTime();
			HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					Session.checkDialog(dialog);
					Session.displayToastShort(NewLogin02Activity.this,
							"抱歉,您的网络不太给力");
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					final long timeEnd = Session.getSystemTime();
					final long timeBetween = timeEnd - timeStart;
					Session.checkDialog(dialog);
					// A failure that still reports HTTP 200 produces no toast; only other statuses
					// show the network message.
					if (statusCode != 200) {
						if (timeBetween > HttpUtil.getClient().getTimeout()) {
							Session.displayToastShort(NewLogin02Activity.this,
									"抱歉,您的网络不太给力");
						} else {
							Session.displayToastShort(NewLogin02Activity.this,
									"抱歉,您的网络不太给力");
						}

					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					Session.checkDialog(dialog);
					RegistBeanTools estateBeanTools = RegistBeanTools
							.getRegistBeanTools(response.toString());
					// The server's message is toasted whether or not the login succeeded.
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), 0);
					toast.show();
					// On 200, the login flag is set in memory and persisted through Session, the
					// push id is bound, and a pending push-login flag is cleared. The credentials
					// are then written before the home screen opens.
					if (estateBeanTools.getErrorCode() == 200) {
						// 设置登录标志
						PublicDataTool.hasLogin = true;

						Session.setLoginStateValue(NewLogin02Activity.this, true);

						// 绑定个推id
						Session.AutoBunldeGeTui(NewLogin02Activity.this);

						if (mSession.isPushLoginMessage()) {
							mSession.setPushLoginMessage(false);
						}

						RegistBean content = estateBeanTools.getContent();

						// The verification code is what gets stored here and in userPassWord, in
						// the slot the password screen fills with a password.
						PublicDataTool
								.writeUseInfo(
										getApplicationContext(),
										et_code1.getText().toString()
												.trim(), et_code2.getText().toString().trim());
						PublicDataTool.userName = et_code1.getText().toString()
								.trim();
						PublicDataTool.userPassWord = et_code2.getText().toString().trim();

						PublicDataTool.writeLogin(getApplicationContext(),
								estateBeanTools.getContent());
						Intent intent = new Intent(NewLogin02Activity.this,
								HomeNewTabActivity.class);
						intent.putExtra("togo", togo);
						startActivity(intent);
						// Finishing keeps the back key from returning to this screen after login.
						finish();
					}
					super.onSuccess(statusCode, headers, response);
				}
			});
		}
}
