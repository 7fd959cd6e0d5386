/*
 * Shows the installed version and, when the middle row is tapped, asks the server for the current
 * one. The check posts type "0" to Constant.getVersionNumber. If the server's version name differs
 * from the installed one, the reply's URL and type go into pathurl and index, WebView caches are
 * cleared, and MessagDialogNew offers the update. Confirming starts UpdateService with the URL and
 * flags the application as updating. index then decides whether the download dialog gets a dismiss
 * button and whether declining ends the whole process.
 */
package com.o2o.app.userCenter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.BQApplication;
import com.o2o.app.Base;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.UpdateService;
import com.o2o.app.bean.VersionNumberBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.MessagDialogNew;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 关于OK家
 */
public class AboutOkHome extends Base {

	/**
	 * Update type from the last version check: 0 allows declining, and 1 ends the process when the
	 * user declines. -1 means no type has matched yet; both buttons of the update dialog read it.
	 */
	private int index = -1;

	private MessagDialogNew messageDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session.pushOneActivity(this);
		setContentView(R.layout.aboutokhome);
		initViews();
	}

	private void initViews() {
		Button buttonBack = getButton(this, R.id.btn_back);
		buttonBack.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("关于OK家");

		RelativeLayout layoutmiddle = getRelativeLayout(this,
				R.id.layoutmiddle);
		layoutmiddle.setOnClickListener(new UpdateListenter());

		TextView currVersion = getTextView(this, R.id.currVersion);
		String currVersionName = LogUtils.getVersionName(this);
		// If LogUtils returns no version name, the layout's own text stays in place.
		if (!TextUtils.isEmpty(currVersionName)) {
			currVersion.setText("目前版本:" + currVersionName);
		}
	}

	@Override
	public void onClick(View v) {
		// The Base handler runs first; only the back button is handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			defaultFinish();
			break;

		default:
			break;
		}
	}

	public static AboutOkHome aboutOkHome;
	/**
	 * Appended to getFilesDir() to form one of the two directories cleared in clearWebViewCache.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache";

	// 清除 WebView 缓存
	public void clearWebViewCache() {
		// A failure to delete either database is only printed, so the file cleanup below still
		// runs.
		try {
			// 清除缓存
			this.deleteDatabase("webview.db");
			this.deleteDatabase("webviewCache.db");

		} catch (Exception e) {
			e.printStackTrace();
		}

		// WebView 缓存文件
		File appCacheDir = new File(getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME);
		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");

		// 删除 Webview 缓存文件
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
		// 删除 WebView 缓存目录中的文件
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}
	}

	// 递归删除文件，目录本身保留
	public void deleteFile(File file) {
		// Only plain files are deleted, so directories at every level remain and the tree is left
		// with empty folders. The result of each delete is ignored.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				// 如果它是一个目录
				// 声明目录下所有的文件 files[];
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
		}
	}

	private final class UpdateListenter implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Runs a fresh check on every tap, and every callback closes the waiting dialog.
			String url = Constant.getVersionNumber;
			RequestParams params = new RequestParams();
			params.put("type", "0");
			final ProgressDialog dialog = DialogUtil.waitingDialog(AboutOkHome.this);
			HttpUtil.post(url, params, new JsonHttpResponseHandler(
					"utf-8") {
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
					
					VersionNumberBeanTools estateBeanTools = VersionNumberBeanTools
							.getVersionNumberBeanTools(response.toString());
					// 状态码
					if (200 == estateBeanTools.getErrorCode()) {
						String versionName = LogUtils
								.getVersionName(AboutOkHome.this);
						String serverVersionName = estateBeanTools
								.getContent().getVersionNumber();

						try {
							// Any difference in the version string counts as an update, so
							// installed "2.1" against server "2.0" still offers the download. If
							// the local name is null this throws, the catch prints it, and no
							// dialog appears.
							if (!versionName.equals(serverVersionName)) {
								// pathurl is kept in a field for PositiveButtonListener, while
								// showAlertNew receives the URL as an argument.
								pathurl=estateBeanTools.getContent()
									 .getUrl();
								// A type other than "0" or "1" leaves index at its previous value.
								if(estateBeanTools.getContent().getType().equals("0")){
									index=0;
								}else if(estateBeanTools.getContent().getType().equals("1")){
									index=1;
								}
								showAlertNew(pathurl,estateBeanTools.getContent().getContent());
						 
							} else {
								Session.displayToastShort(AboutOkHome.this, "您的版本已经是最新了");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					super.onSuccess(statusCode, headers, response);
				}
			});

		}
	}

	private String pathurl;

	/**
	 * Clears WebView caches first, then builds a non-cancelable dialog sized to the screen width
	 * with the server's text as its message, so the user has to press one of its two buttons.
	 */
	private void showAlertNew(final String url,String mes) {
		// 清除 WebView 缓存
		clearWebViewCache();

		int weith = LogUtils.getScreenWidth(this);
		messageDialog = new MessagDialogNew(this, mes, 2,
				R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.new_home_45);
		messageDialog.setConfirm(R.string.new_home_44, new View.OnClickListener() {
			// 确认按钮监听
			@Override
			public void onClick(View paramView) {
				// Passes the app name and download URL to UpdateService as extras, then flags the
				// application through setIsUpdata(true).
				Intent updateIntent = new Intent(AboutOkHome.this,
						UpdateService.class);
				updateIntent.putExtra("app_name",
						AboutOkHome.this.getResources().getString(R.string.app_name));
				updateIntent.putExtra("url", url);

				AboutOkHome.this.startService(updateIntent);
				BQApplication myApp = (BQApplication) getApplication();
				myApp.setIsUpdata(true);
				if (messageDialog != null) {
					messageDialog.dismiss();
				}

				ProgressDialog progressDialog = new ProgressDialog(
						AboutOkHome.this);
				progressDialog.setTitle("提示");
				progressDialog.setIcon(R.drawable.ic_launcher);
				progressDialog.setMessage("下载中。。。。 请稍候！");
				progressDialog.setCancelable(false);
				// Type 1 shows a non-cancelable progress dialog with no button. Type 0 adds a
				// button that cancels it. With index -1 no progress dialog is shown at all.
				if (index == 1) {
					progressDialog.show();
				} else if (index == 0) {
					progressDialog.setButton("确定", new SureButtonListener());
					progressDialog.show();
				}
			}
		});

		messageDialog.setCancel(R.string.buttoncancel, new View.OnClickListener() {
			// 取消按钮监听
			@Override
			public void onClick(View paramView) {
				// Declining type 0 only dismisses the dialog. Declining type 1 finishes this
				// screen and ends the process with killProcess and System.exit.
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

	private class SureButtonListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	}

	private void createAlertDialog(
			DialogInterface.OnClickListener NegativeButtonListener) {
		// Builds a confirm/cancel prompt whose window type is TYPE_SYSTEM_ALERT, and takes the
		// negative listener from the caller.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请更新软件");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new PositiveButtonListener());
		builder.setNegativeButton("取消", NegativeButtonListener);
		AlertDialog alert = builder.create();
		alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		alert.show();

	}

	private class NegativeButtonListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int arg1) {
			dialog.dismiss();
		}
	}

	private class PositiveButtonListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Opens pathurl with ACTION_VIEW, finishes every activity through PublicDataTool, and
			// ends the process. pathurl must have been set by a successful version check, or
			// Uri.parse receives null.
			dialog.dismiss();
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(pathurl));
			startActivity(it);
			PublicDataTool.finishAllActivity();
			finish();
			dialog.dismiss();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}

	}

	private class ExitListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Same shutdown as PositiveButtonListener, without opening any URL.
			dialog.dismiss();
			PublicDataTool.finishAllActivity();
			finish();
			dialog.dismiss();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

}
