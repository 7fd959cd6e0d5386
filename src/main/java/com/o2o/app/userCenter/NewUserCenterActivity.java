/*
 * Handles login with phone number and password, plus the entry points for guests, new users and
 * password reset. onClick hides the keyboard and then routes by view: guest and new-user entries
 * open UserZoneSelectActivity, and forgot-password opens ResetPasswordActivity. Login runs regist
 * only after both fields are non-empty and the network is available. On errorCode 200, regist
 * records login state and credentials in PublicDataTool and Session and opens HomeNewTabActivity;
 * otherwise it toasts the server's message. The back key ends the whole process.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.RegistBean;
import com.o2o.app.bean.RegistBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.selectZoneActivity.UserZoneSelectActivity;
import com.o2o.app.service.HomeNewTabActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 用户登录界面
 */
public class NewUserCenterActivity extends ErrorActivity implements
		View.OnClickListener {
	private Button btn_login;//登录按钮

	private RelativeLayout rlt_youke;
	private Button btn_forget_pass;
	private RelativeLayout rlt_new_user;
	private EditText et_userphone;
	private EditText et_pass;
	private String pathurl;
	/**
	 * Read from the launching intent and forwarded after login under the extra key "godo".
	 */
	private String togo;
	private Session mSession;//获取用户登录信息的对象
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_login);
		mSession = Session.get(this);
		// initLoading is empty in this class, so this call has no effect here.
		initLoading(this);
		togo = getIntent().getStringExtra("togo");
		
		initViews(); 
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		btn_forget_pass = (Button) findViewById(R.id.btn_forget_pass);
		btn_forget_pass.setOnClickListener(this);
		btn_login.getPaint().setFakeBoldText(true);
		rlt_youke = (RelativeLayout) findViewById(R.id.rlt_youke);//游客进入
		rlt_new_user = (RelativeLayout) findViewById(R.id.rlt_new_user);
		rlt_youke.setOnClickListener(this);
		rlt_new_user.setOnClickListener(this);
		et_userphone = (EditText) findViewById(R.id.et_userphone);
		et_pass = (EditText) findViewById(R.id.et_pass);
		
		// userName is set after a successful login on either login screen, so a returning user
		// sees the last phone number pre-filled.
		if (!TextUtils.isEmpty(PublicDataTool.userName)) {
			et_userphone.setText(PublicDataTool.userName);
		}
		
	}

	@Override
	public void finishThisActivity(Context context) {

	}

	@Override
	public void onClickNodata(View v) {

	}

	@Override
	protected void initLoading(Activity context) {

	}

	private int index = 0;

	@Override
	public void onClick(View v) {
		// Hiding the keyboard first keeps it from staying over the next screen. getCurrentFocus
		// can return null, hence the check.
		InputMethodManager manager = ((InputMethodManager) this
				.getSystemService(Activity.INPUT_METHOD_SERVICE));
		View focused = getCurrentFocus();
		if (focused != null) {
			manager.hideSoftInputFromWindow(focused.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		Intent intent;
		switch (v.getId()) {
		case R.id.rlt_youke://游客进入
			PublicDataTool.hasLogin = false;
			Session.setLoginStateValue(this, false);
			//游客进入时先跳转至区域选择界面
			intent = new Intent(this, UserZoneSelectActivity.class);
			intent.putExtra("hasLogin", "2");
			startActivity(intent);
			// hasLogin was cleared a few lines above, so after the zone selector is launched this
			// screen and all tracked activities are always finished.
			if(!PublicDataTool.hasLogin) {
				finish();
				PublicDataTool.finishAllActivity();
			}
			break;
		case R.id.rlt_new_user://微邻新用户注册
			intent = new Intent(this, UserZoneSelectActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_login://微邻登录
			// Checks run in order: empty account, then empty password, then network. Only the
			// first failing check is reported.
			if (TextUtils.isEmpty(et_userphone.getText().toString().trim())) {
				Session.displayToastShort(this, "账户不能为空");
			} else if (TextUtils.isEmpty(et_pass.getText().toString().trim())) {
				Session.displayToastShort(this, "密码不能为空");
			} else if (LogUtils.isNetworkAvailable(this)) {
				//微邻登录的访问接口
				regist();
			} else {
				Session.displayToastShort(this, "抱歉,您的网络不太给力");
			}
			break;
		case R.id.btn_forget_pass://忘记密码
			intent = new Intent(this, ResetPasswordActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back on key-down finishes all tracked activities, stops the service named by this
			// intent and kills the process, so the super call below never runs for it.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				PublicDataTool.finishAllActivity();
				this.stopService(getIntent());
				if (!this.isFinishing())
					finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 微邻登录的访问接口
	 */
	private void regist() {
		// Posts the trimmed phone number and password. The waiting dialog is closed through
		// Session.checkDialog in every callback.
		String url = Constant.login;
		RequestParams params = new RequestParams();
		params.put("cellphone", et_userphone.getText().toString()
				.trim());
		params.put("password", et_pass.getText().toString().trim());
		final ProgressDialog dialog = DialogUtil
				.waitingDialog(NewUserCenterActivity.this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				Session.displayToastShort(NewUserCenterActivity.this,
						"抱歉,您的网络不太给力");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				final long timeEnd = Session.getSystemTime();
				final long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				// A failure that still reports HTTP 200 shows no toast.
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						Session.displayToastShort(NewUserCenterActivity.this,
								"抱歉,您的网络不太给力");
					} else {
						Session.displayToastShort(NewUserCenterActivity.this,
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
				// Success is judged by the errorCode parsed from the body. Any other value shows
				// the server's message instead of logging in.
				if (estateBeanTools.getErrorCode() == 200) {
					// 设置登录标志
					PublicDataTool.hasLogin = true;

					Session.setLoginStateValue(NewUserCenterActivity.this,
							true);

					// 绑定个推id
					Session.AutoBunldeGeTui(NewUserCenterActivity.this);

					if (mSession.isPushLoginMessage()) {
						mSession.setPushLoginMessage(false);
					}

					RegistBean content = estateBeanTools.getContent();

					// The typed password is persisted and also kept in PublicDataTool.userPassWord
					// for the rest of the process.
					PublicDataTool
							.writeUseInfo(
									getApplicationContext(),
									et_userphone.getText().toString().trim(), et_pass.getText().toString().trim());
					PublicDataTool.userName = et_userphone.getText().toString()
							.trim();
					PublicDataTool.userPassWord = et_pass.getText().toString().trim();

					PublicDataTool.writeLogin(getApplicationContext(),
							estateBeanTools.getContent());
					Intent intent = new Intent(NewUserCenterActivity.this,
							HomeNewTabActivity.class);
					intent.putExtra("godo", togo);
					startActivity(intent);
					// Finishing removes the login screen from the back stack once the home screen
					// is started.
					finish();
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), 0);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

}
