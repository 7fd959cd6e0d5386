/*
 * Runs the login screen. On start it clears any stored session id. When the network is up and no
 * update has been started in this process, it asks the server for the current version and may
 * offer an optional or forced upgrade. Clicks lead to guest entry, zone selection for new users,
 * password reset, or a login POST. A login whose body errorCode is 200 stores the credentials and
 * the login payload through PublicDataTool and opens HomeNewActivity. The field index, set from
 * the version response, is shared with the upgrade dialog's buttons, and the back key closes every
 * tracked activity and kills the process.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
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
import com.o2o.app.views.MessagDialogNew;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

public class NewLoginActivity extends ErrorActivity implements
		View.OnClickListener {
	private EditText et_userphone;
	private Button btn_login;
	private EditText et_pass;
	private Button btn_forget_pass;
	private RelativeLayout rlt_youke, rlt_new_user;
	private Session mSession;
	/**
	 * Download URL from the version response, handed to UpdateService when the user confirms the
	 * upgrade.
	 */
	private String pathurl;
	private MessagDialogNew messageDialog;
	/**
	 * Upgrade mode read by the dialog buttons: 0 means the cancel button just dismisses, 1 means
	 * cancel exits the process; any other server type leaves the previous value, which starts at
	 * 0.
	 */
	private int index = 0;
	/**
	 * Subdirectory of getFilesDir() removed by clearWebViewCache together with the WebView cache
	 * directory.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers on both activity stacks so that PublicDataTool.finishAllActivity, called from
		// the guest path and the back key, also closes this screen.
		Session.pushOneActivity(this);
		PublicDataTool.addActivity(this);
		mSession = Session.get(this);

		setContentView(R.layout.new_login);
		initLoading(this);

		// Clears the session id in memory and in persisted storage, so a previous login's session
		// is not sent again before a new login.
		PublicDataTool.userForm.setSessionid("");
		PublicDataTool.UserFromChangeAddress(NewLoginActivity.this, "sessionid",
				"");
		initViews();
		if (LogUtils.isNetworkAvailable(NewLoginActivity.this)) {
			BQApplication myApp = (BQApplication) getApplication();
			// getIsUpdata becomes true only after the user confirms a download in showAlertNew, so
			// the version check is skipped for the rest of this application process.
			if (!myApp.getIsUpdata()) {
				getVersion();
			}
		} else {
			Session.displayToastShort(NewLoginActivity.this, "抱歉,您的网络不太给力");
		}
	}

	private void initViews() {
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		btn_forget_pass = (Button) findViewById(R.id.btn_forget_pass);
		btn_forget_pass.setOnClickListener(this);
		btn_login.getPaint().setFakeBoldText(true);

		rlt_youke = (RelativeLayout) findViewById(R.id.rlt_youke);
		rlt_new_user = (RelativeLayout) findViewById(R.id.rlt_new_user);
		rlt_youke.setOnClickListener(this);
		rlt_new_user.setOnClickListener(this);

		et_userphone = (EditText) findViewById(R.id.et_userphone);
		et_pass = (EditText) findViewById(R.id.et_pass);

		// userName is set after a successful login in regist, so the last phone number used is
		// filled in again.
		if (!TextUtils.isEmpty(PublicDataTool.userName)) {
			et_userphone.setText(PublicDataTool.userName);
		}
	}

	@Override
	public void finishThisActivity(Context context) {

	}

	@Override
	public void onClickNodata(View view) {

	}

	@Override
	protected void initLoading(Activity activity) {

	}

	@Override
	public void onClick(View v) {
		// Hides the soft keyboard before handling any click; 2 is
		// InputMethodManager.HIDE_NOT_ALWAYS.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 2);
		}
		Intent intent;

		switch (v.getId()) {
		case R.id.rlt_youke:
			// Guest entry: the login state is stored as false and the zone screen gets hasLogin
			// "2". Because hasLogin was just set false, the check below always passes, so this
			// screen and all tracked activities are finished once the zone screen is started.
			PublicDataTool.hasLogin = false;
			Session.setLoginStateValue(NewLoginActivity.this,
					PublicDataTool.hasLogin);
			intent = new Intent(NewLoginActivity.this,
					UserZoneSelectActivity.class);
			intent.putExtra("hasLogin", "2");
			startActivity(intent);
			if (!PublicDataTool.hasLogin) {
				finish();
				PublicDataTool.finishAllActivity();
			}
			break;
		case R.id.rlt_new_user:
			intent = new Intent(NewLoginActivity.this,
					UserZoneSelectActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_login:
			// Checks in a fixed order: trimmed phone first, then password, then the network;
			// regist runs only when all three pass.
			if (TextUtils.isEmpty(et_userphone.getText().toString().trim())) {
				Session.displayToastShort(NewLoginActivity.this, "账户不能为空");
			} else if (TextUtils
					.isEmpty(et_pass.getText().toString().trim())) {
				Session.displayToastShort(NewLoginActivity.this, "密码不能为空");
			} else {
				if (LogUtils.isNetworkAvailable(NewLoginActivity.this)) {
					regist();
				} else {
					Session.displayToastShort(NewLoginActivity.this,
							"抱歉,您的网络不太给力");
				}
			}
			break;
		case R.id.btn_forget_pass:
			intent = new Intent(NewLoginActivity.this,
					ResetPasswordActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * A back key press is handled on ACTION_DOWN: it finishes all tracked activities, stops the
	 * service named by this activity's intent and kills the process, so the super call only
	 * handles other keys and key-up events.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		/* 按back键退出整个应用 */
		int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				PublicDataTool.finishAllActivity();
				stopService(getIntent());
				if (!isFinishing()) {
					finish();
				}
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Posts the trimmed phone and password to Constant.login behind a waiting dialog; every
	 * callback dismisses the dialog through Session.checkDialog before doing anything else.
	 */
	private void regist() {
		String url = Constant.login;
		RequestParams params = new RequestParams();
		params.put("cellphone", et_userphone.getText().toString().trim());
		params.put("password", et_pass.getText().toString().trim());
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				Session.checkDialog(dialog);
				Session.displayToastShort(NewLoginActivity.this, "抱歉,您的网络不太给力");
			}

			// Elapsed time is compared with the client timeout, but both branches show the same
			// network toast, and only when the status is not 200.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable e, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						Session.displayToastShort(NewLoginActivity.this,
								"抱歉,您的网络不太给力");
					} else {
						Session.displayToastShort(NewLoginActivity.this,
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
				// Success is decided by the errorCode inside the JSON body, not by the HTTP
				// status; any other code shows the server's message as a toast.
				if (estateBeanTools.getErrorCode() == 200) {

					PublicDataTool.hasLogin = true;
					Session.setLoginStateValue(NewLoginActivity.this,
							PublicDataTool.hasLogin);
					Session.AutoBunldeGeTui(NewLoginActivity.this);
					if (mSession.isPushLoginMessage()) {
						mSession.setPushLoginMessage(false);
					}

					RegistBean content = estateBeanTools.getContent();
					// Credentials are persisted and also copied into PublicDataTool's static
					// fields, which initViews reads to prefill the phone field next time.
					PublicDataTool.writeUseInfo(getApplicationContext(),
							et_userphone.getText().toString().trim(), et_pass
									.getText().toString().trim());
					PublicDataTool.userName = et_userphone.getText().toString()
							.trim();
					PublicDataTool.userPassWord = et_pass.getText().toString()
							.trim();

					PublicDataTool.writeLogin(getApplicationContext(),
							estateBeanTools.getContent());

					Intent intent = new Intent(NewLoginActivity.this,
							HomeNewActivity.class);
					startActivity(intent);
					// Finishing here keeps back navigation from home from returning to the login
					// screen.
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
	 * Posts type "0" and compares the server's version string with the local versionName. Any
	 * difference, not only a newer version, opens the dialog: local "1.2.0" against server "1.2.1"
	 * shows it, while equal strings only re-attach the login click listener.
	 */
	private void getVersion() {
		String url = Constant.getVersionNumber;
		RequestParams params = new RequestParams();
		params.put("type", "0");
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable e, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, e, errorResponse);
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
					} else {
					}
				}

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				VersionNumberBeanTools estateBeanTools = VersionNumberBeanTools
						.getVersionNumberBeanTools(response.toString());
				if (200 == estateBeanTools.getErrorCode()) {
					try {
						String versionNumber = estateBeanTools.getContent()
								.getVersionNumber();
						if (!getVersionName().equals(versionNumber)) {
							pathurl = estateBeanTools.getContent().getUrl();
							String type = estateBeanTools.getContent().getType();
							// An empty type shows no dialog at all; a type other than "0" or "1"
							// still shows the dialog with index unchanged.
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
							btn_login.setOnClickListener(NewLoginActivity.this);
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
	 * Deletes the WebView databases and both cache directories; showAlertNew calls it before the
	 * upgrade prompt appears.
	 */
	public void clearWebViewCache() {

		// 清理Webview缓存数据库
		try {
			NewLoginActivity.this.deleteDatabase("webview.db");
			NewLoginActivity.this.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// WebView 缓存文件
		File appCacheDir = new File(getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME);
		// webview 缓存目录
		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");
		// 删除webview 缓存缓存目录
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
		// 删除webview 缓存 缓存目录
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}
	}

	/**
	 * Recurses depth-first and deletes only regular files, so the directories themselves stay in
	 * place, emptied.
	 */
	public void deleteFile(File file) {

		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
		}
	}

	/**
	 * Shows a non-cancelable upgrade prompt whose buttons behave according to index.
	 */
	private void showAlertNew(final String url, String mes) {
		clearWebViewCache();
		int weith = LogUtils.getScreenWidth(NewLoginActivity.this);
		messageDialog = new MessagDialogNew(NewLoginActivity.this, mes, 2,
				R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.new_home_45);
		messageDialog.setConfirm(R.string.new_home_44,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Starts UpdateService with the app name and download URL, then marks the
						// application as updating so onCreate skips the version check from then
						// on.
						Intent updateIntent = new Intent(NewLoginActivity.this,
								UpdateService.class);
						updateIntent.putExtra("app_name", getResources()
								.getString(R.string.app_name));
						updateIntent.putExtra("url", url);
						startService(updateIntent);

						BQApplication myApp = (BQApplication) getApplication();
						myApp.setIsUpdata(true);
						if (messageDialog != null) {
							messageDialog.dismiss();
						}

						ProgressDialog progressDialog = new ProgressDialog(
								NewLoginActivity.this);
						progressDialog.setTitle("提示");
						progressDialog.setIcon(R.drawable.ic_launcher);
						progressDialog.setMessage("下载中。。。。 请稍候！");
						progressDialog.setCancelable(false);
						// When index is 1, the progress dialog has no button and cannot be
						// cancelled, so the screen stays blocked during the download; when index
						// is 0, a confirm button lets the user close it.
						if (index == 1) {
							progressDialog.show();
						} else if (index == 0) {
							progressDialog.setButton("确定",
									new SureButtonListener());
							progressDialog.show();
						}

					}
				});
		messageDialog.setCancel(R.string.buttoncancel,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel closes the prompt in optional mode and terminates the app in
						// forced mode.
						if (index == 0) {
							if (messageDialog != null) {
								messageDialog.dismiss();
							}
						} else if (index == 1) {
							finish();
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(0);
						}
					}
				});
		messageDialog.show();

	}

	/**
	 * Returns this package's versionName, compared as a plain string with the server's version
	 * number.
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(
				getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}

	/**
	 * Lets the optional-mode progress dialog be closed while the download continues in
	 * UpdateService.
	 */
	private class SureButtonListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	}
}
