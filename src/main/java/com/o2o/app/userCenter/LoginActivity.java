/*
 * Login screen: validates the phone and password fields and posts them to Constant.login. On error
 * code 200 it stores the login state and credentials in PublicDataTool and Session, then opens
 * HomeNewActivity and closes itself. On creation, if the network is up and BQApplication reports
 * getIsUpdata false, it also asks the server for the current version and compares it with the
 * installed versionName. A mismatch shows an upgrade dialog that starts UpdateService with the
 * download URL, or, in forced mode, exits the process on cancel. The forget-password and register
 * links start their own activities.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.BQApplication;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.UpdateService;
import com.o2o.app.bean.RegistBean;
import com.o2o.app.bean.RegistBeanTools;
import com.o2o.app.bean.VersionNumberBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.selectZoneActivity.UserZoneSelectActivity;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends Activity {
	
	// 忘记密码
	private TextView tv_forget_pass;
	// 用户注册
	private TextView btn_register;
	// 登录
	private Button btn_denglu;
	private Button btn_back;
	// 用户名
	private EditText et_userphone;
	// 密码
	private EditText et_pass;
	/**
	 * Used only to clear the push-login-message flag after a successful login.
	 */
	private Session mSession;
	// 下载路径
	private String pathurl;
	
	/**
	 * Update mode taken from the version response: 0 lets the user cancel the upgrade dialog, and
	 * 1 makes cancel end the app. Any other type value keeps the previous value, which starts at
	 * 0.
	 */
	private int index = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session.pushOneActivity(this);
		PublicDataTool.addActivity(LoginActivity.this);
		setContentView(R.layout.login);
		mSession = Session.get(this);
		// 初始化控件
		initViews();
		
		// The version check runs only when the network is up and BQApplication reports no update
		// underway. Without a network, only a toast is shown, and the login button still works.
		if (LogUtils.isNetworkAvailable(LoginActivity.this)) {
			BQApplication myApp = (BQApplication) getApplication();
			if (!myApp.getIsUpdata()) {
				getVersion();
			}

		} else {
			Session.displayToastShort(LoginActivity.this, "抱歉,您的网络不太给力");
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {

		tv_forget_pass = (TextView) findViewById(R.id.tv_forget_pass);// 忘记密码
		tv_forget_pass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LoginActivity.this,
						ResetPasswordActivity.class);
				startActivity(intent);
			}
		});

		btn_denglu = (Button) findViewById(R.id.btn_denglu);//登录
		btn_denglu.setOnClickListener(new LoginListen());

		btn_register = (Button) findViewById(R.id.btn_register);// 注册
		btn_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LoginActivity.this,
						UserZoneSelectActivity.class);
				startActivity(intent);
			}
		});

		btn_back = (Button) findViewById(R.id.btn_back);// 返回
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				LoginActivity.this.finish();
			}
		});

		et_userphone = (EditText) findViewById(R.id.et_userphone);// 用户名
		et_pass = (EditText) findViewById(R.id.et_pass);//密码
		
		// Prefills the phone field with the user name that PublicDataTool kept from an earlier
		// login.
		if (!TextUtils.isEmpty(PublicDataTool.userName)) {
			et_userphone.setText(PublicDataTool.userName);
		}

	}
	
	private class ExitListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);

		}
	}
	
	/**
	 * 登录按钮：校验输入后发起登录
	 */
	private class LoginListen implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Hides the soft keyboard first; getCurrentFocus can return null when no view has
			// focus, hence the check.
			InputMethodManager inputMethodManager1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			View focused = getCurrentFocus();
			if (focused != null) {
				inputMethodManager1.hideSoftInputFromWindow(focused
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

			// The checks run in order: empty account, then empty password, then network. Each
			// failing step toasts and stops, so regist runs only when both trimmed fields are
			// non-empty and the network is up.
			String userphone = et_userphone.getText().toString().trim();
			if (TextUtils.isEmpty(userphone)) {
				Session.displayToastShort(LoginActivity.this, "账户不能为空");
			} else {
				String password = et_pass.getText().toString().trim();
				if (TextUtils.isEmpty(password)) {
					Session.displayToastShort(LoginActivity.this, "密码不能为空");
				} else {
					if (LogUtils.isNetworkAvailable(LoginActivity.this)) {

						regist();
					} else {
						Session.displayToastShort(LoginActivity.this,
								"抱歉,您的网络不太给力");
					}
				}
			}
		}
	}
	
	/**
	 * 登录
	 */
	private void regist() {
		// Sends the trimmed field values read at call time. The success handler reads the fields
		// again, so it stores what the boxes contain when the response arrives.
		String url = Constant.login;
		RequestParams params = new RequestParams();
		params.put("cellphone", et_userphone.getText().toString().trim());
		params.put("password", et_pass.getText().toString().trim());
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// This failure form only closes the waiting dialog; the user sees no message.
				Session.checkDialog(dialog);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                long timeEnd = Session.getSystemTime();
                long timeBetween = timeEnd - timeStart;
                Session.checkDialog(dialog);
                // Any non-200 status shows the weak-network toast.
                if (statusCode != 200) {
    				if (timeBetween > HttpUtil.getClient().getTimeout()) {
    					Session.displayToastShort(LoginActivity.this, "抱歉,您的网络不太给力");
    				} else {
    					Session.displayToastShort(LoginActivity.this, "抱歉,您的网络不太给力");
    				}
    			}
            }
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

				Session.checkDialog(dialog);
				RegistBeanTools estateBeanTools = RegistBeanTools.getRegistBeanTools(response.toString());
				// Error code 200 means success. Any other code leaves the user on this screen and
				// toasts the server's message.
				if (estateBeanTools.getErrorCode() == 200) {
					PublicDataTool.hasLogin = true;
					Session.setLoginStateValue(LoginActivity.this, true);
					if (mSession.isPushLoginMessage()) {
						mSession.setPushLoginMessage(false);
					}
					RegistBean contentBean = estateBeanTools.getContent();
					// Credentials are saved through writeUseInfo and also kept in the
					// PublicDataTool statics. The response content goes to writeLogin before the
					// home screen starts.
					PublicDataTool.writeUseInfo(getApplicationContext(),
							et_userphone.getText().toString().trim(),
							et_pass.getText().toString().trim());
					PublicDataTool.userName = et_userphone.getText().toString()
							.trim();
					PublicDataTool.userPassWord = et_pass.getText().toString()
							.trim();
					PublicDataTool.writeLogin(getApplicationContext(),
							estateBeanTools.getContent());
					Intent intent = new Intent(LoginActivity.this,
							HomeNewActivity.class);
					startActivity(intent);
					// Finishing removes the login screen, so it is no longer on the back stack
					// beneath the home screen.
					finish();
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	/**
	 * 版本升级
	 */
	private void getVersion() {
		String url = Constant.getVersionNumber;
		RequestParams params = new RequestParams();
		params.put("type", "0");
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                long timeEnd = Session.getSystemTime();
                long timeBetween = timeEnd - timeStart;
                if (statusCode != 200) {
                    HttpUtil.getClient().getTimeout();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                VersionNumberBeanTools estateBeanTools = VersionNumberBeanTools.getVersionNumberBeanTools(response.toString());
                if (200 == estateBeanTools.getErrorCode()) {
                    try {
                        String versionNumber = estateBeanTools.getContent().getVersionNumber();
                        String getversionName = getVersionName();
                        // Any string difference triggers the prompt, not only a newer server
                        // version; a server value older than the installed one also prompts.
                        if (!getversionName.equals(versionNumber)) {
                            pathurl = estateBeanTools.getContent().getUrl();
                            String type = estateBeanTools.getContent().getType();
                            // An empty type shows no dialog at all, even when the versions differ.
                            if (!TextUtils.isEmpty(type)) {
                                if (type.equals("0")) {
                                    index = 0;
                                } else if (type.equals("1")) {
                                    index = 1;
                                }

                                showAlertNew(pathurl, estateBeanTools
                                        .getContent().getContent());
                            }
                        } else {
                            // When the versions match, the login listener is set again, replacing
                            // the one from initViews with an equivalent instance.
                            btn_denglu.setOnClickListener(new LoginListen());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
	}
	
	/**
	 * Builds the upgrade dialog. The update button starts UpdateService with the app name and
	 * download url, then dismisses. Cancel depends on index: 0 just dismisses, and 1 finishes the
	 * screen and kills the process.
	 */
	private void showAlertNew(final String url, String mes) {
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("软件升级").setMessage(mes).setPositiveButton("更新",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent updateIntent = new Intent(LoginActivity.this,UpdateService.class);
				updateIntent.putExtra("app_name", getResources().getString(R.string.app_name));
				updateIntent.putExtra("url", url);
				startService(updateIntent);
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (index == 0) {
					if (dialog != null) {
						dialog.dismiss();
					}
				} else if (index == 1) {
					LoginActivity.this.finish();
					// killProcess followed by System.exit ends the whole app, not just this
					// screen.
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			}
		});
		alert.create().show();
    }
	
	/**
	 * 提示更新
	 */
	private void createAlertDialog(
			DialogInterface.OnClickListener NegativeButtonListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				LoginActivity.this);
		builder.setTitle("提示");
		builder.setMessage("请更新软件");

		builder.setPositiveButton("确认", new PositiveButtonListener());
		builder.setNegativeButton("取消", NegativeButtonListener);

		builder.show();
	}
	
	private class NegativeButtonListener implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	private class PositiveButtonListener implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(pathurl));
			startActivity(it);
			PublicDataTool.finishAllActivity();
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}
	
	/**
	 * 获取版本号
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		// versionName comes from the installed package's manifest and is the value getVersion
		// compares with the server's. getPackageInfo throws NameNotFoundException for a missing
		// package, and that exception propagates to the caller.
		String version = packInfo.versionName;
		return version;
	}
	
}
