/*
 * Settings screen that picks a layout by screen width, creates the image and voice cache folders,
 * wires click handlers and asks the server for the current version number to show or hide a red
 * update dot. Every clickable row goes through one ClickEvent listener, which opens the profile
 * editor or the about page, shows a password popup or a cache-clear confirmation, or starts a
 * logout request. The popup's confirm button posts the typed password to a verify endpoint. Each
 * network reply arrives in a JsonHttpResponseHandler callback; a body error code of 200 counts as
 * success and 405 hands off to LoginUtils.showErrorDialog.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.RegistBeanTools;
import com.o2o.app.bean.VersionNumberBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.utils.DataCleanManager;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.FileUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.MagusTools;
import com.o2o.app.utils.PublicDataTool;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONObject;

public class MineSettingActivity extends Activity {

	/**
	 * Screen width in pixels; widths of 720 or more get the mine_setting1 layout.
	 */
	private int mDisplayW;

	private RelativeLayout rlt_01, rlt_02, rlt_03;
	private Button btn_back, btn_fpass;
	/**
	 * Popup built on the first rlt_02 click and reused afterwards; its cancel and confirm
	 * listeners read this field, so it must hold the popup that showPop returned.
	 */
	private PopupWindow foodPop = null;
	/**
	 * Image and voice cache folders; their canonical paths are deleted when the user confirms a
	 * cache clear.
	 */
	private File targetDir;
	private File targetDirvoice;
	/**
	 * Found again on each showPop call and read later by verifyPassword, after the popup has been
	 * dismissed.
	 */
	private EditText et_code;
	private ImageView updatehongdian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display mDisplay = getWindowManager().getDefaultDisplay();
		// For example, a width of 1080 selects mine_setting1, while 480 selects mine_setting.
		mDisplayW = mDisplay.getWidth();
		if (mDisplayW >= 720) {
			setContentView(R.layout.mine_setting1);
		} else {
			setContentView(R.layout.mine_setting);
		}

		// Both folders are made on every onCreate, so the cache-clear handler can take their
		// canonical paths without a null check.
		targetDir = FileUtil.mkdirBluetooth(FileUtil.folderimage);
		targetDirvoice = FileUtil.mkdirBluetooth(FileUtil.foldervoice);

		// initViews has to run first: the version callback writes to updatehongdian, and that
		// field is only assigned in initViews.
		initViews();
		getVersion();
	}

	private void getVersion() {
		String url = Constant.getVersionNumber;
		RequestParams params = new RequestParams();
		params.put("type", "0");
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				VersionNumberBeanTools estateBeanTools = VersionNumberBeanTools.getVersionNumberBeanTools(response.toString());
				// On any other code the dot stays hidden, as initViews left it.
				if (200 == estateBeanTools.getErrorCode()) {
					String versionName = LogUtils.getVersionName(MineSettingActivity.this);
					String serverVersionName = estateBeanTools.getContent().getVersionNumber();
					try {
						// The check is exact string equality, so any difference shows the dot,
						// even when the local version is the newer one. A null local version
						// throws a NullPointerException here, which the catch below absorbs.
						if (!versionName.equals(serverVersionName)) {
							updatehongdian.setVisibility(View.VISIBLE);
						} else {
							updatehongdian.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	private void initViews() {

		// The bug button appears only in debug builds and opens the feedback screen with fixed
		// extras.
		if (Constant.isDebug) {
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);

			ibt_bug.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MineSettingActivity.this, ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);

				}
			});
		}

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.setting));

		rlt_01 = (RelativeLayout) findViewById(R.id.rlt_01);
		// Each row gets its own ClickEvent instance; the listener holds no state, so the instances
		// act the same.
		rlt_01.setOnClickListener(new ClickEvent());
		rlt_02 = (RelativeLayout) findViewById(R.id.rlt_02);
		rlt_02.setOnClickListener(new ClickEvent());
		RelativeLayout layoutupdate = (RelativeLayout) findViewById(R.id.layoutupdate);
		layoutupdate.setOnClickListener(new ClickEvent());

		updatehongdian = (ImageView) findViewById(R.id.updatehongdian);
		updatehongdian.setVisibility(View.GONE);

		/** 清除缓存 **/
		rlt_03 = (RelativeLayout) findViewById(R.id.rlt_03);
		rlt_03.setOnClickListener(new ClickEvent());
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ClickEvent());
		btn_fpass = (Button) findViewById(R.id.btn_fpass);
		btn_fpass.setOnClickListener(new ClickEvent());
	}

	/**
	 * Shows a confirm dialog. On confirm it deletes both cache folders and APP_DATA_PATH, clears
	 * the session DAO, sets the insert-news flag and closes the screen. Cancel only dismisses the
	 * dialog.
	 */
	private void callPhone(final String imgfile, final String voicefile) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("删除图片缓存");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				FileUtil.delete(new File(imgfile));
				FileUtil.delete(new File(voicefile));
				FileUtil.delete(new File(Constant.APP_DATA_PATH));

				Session sesion = Session.get(MineSettingActivity.this);
				sesion.clearDao();
				sesion.setInsertNewsDao(true);

				finish();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	/**
	 * Sends each click to its action by view id; ids not listed are ignored.
	 */
	class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rlt_01:
				Intent intent = new Intent(MineSettingActivity.this,MinePutInfoActivity.class);
				startActivity(intent);
				break;
			case R.id.rlt_02:
				foodPop = showPop(foodPop);
				break;
			case R.id.rlt_03:
				try {
					// If a canonical path cannot be resolved, the IOException is printed and no
					// dialog appears.
					callPhone(targetDir.getCanonicalPath(), targetDirvoice.getCanonicalPath());
				} catch (IOException e) {
					e.printStackTrace();
				}
				// This runs straight after the dialog is shown, so the internal cache is cleaned
				// whether the user later confirms or cancels.
				DataCleanManager.cleanInternalCache(getApplicationContext());
				break;
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_fpass:
				logout();
				break;
			case R.id.layoutupdate:
				 Intent intent1 = new Intent();
				 intent1.setClass(MineSettingActivity.this, AboutOkHome.class);
				 startActivity(intent1);
				break;
			}
		}
	}

	/* 点击输入原密码弹框显示 */
	private PopupWindow showPop(PopupWindow pop) {
		// Only the first call builds the popup. Later calls reuse it but set its listeners again
		// and look up et_code again.
		if (pop == null) {
			pop = MagusTools.getPopupWindow(this, R.layout.pop_change_code,R.style.wheel_animation, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		}
		View view = pop.getContentView();
		RelativeLayout rlt_cancel = (RelativeLayout) view.findViewById(R.id.rlt_cancel);
		RelativeLayout rlt_confirm = (RelativeLayout) view.findViewById(R.id.rlt_confirm);
		et_code = (EditText) view.findViewById(R.id.et_code);

		/* 取消 */
		rlt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				foodPop.dismiss();
			}
		});
		/* 确定 */
		rlt_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Input is trimmed first, so text made only of spaces counts as empty and only
				// triggers the toast.
				if (!TextUtils.isEmpty(et_code.getText().toString().trim())) {
					foodPop.dismiss();
					verifyPassword();
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),"请输入密码", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});
		// The parent passed to showAtLocation is a newly inflated mine_setting view, not the
		// content already on screen.
		View mainView = LayoutInflater.from(this).inflate(R.layout.mine_setting,null);
		pop.showAtLocation(mainView, Gravity.CENTER_VERTICAL, 0, 0);
		return pop;
	}

	/**
	 * Posts the user id, session id and trimmed password. A reply code of 200 opens
	 * MineRcodeActivity; 405 shows the login error dialog.
	 */
	private void verifyPassword() {
		String url = Constant.verifyPassword;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("password", et_code.getText().toString().trim());
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// The start time is compared with the HTTP client's timeout in the JSON failure callback.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				dialog.dismiss();
				Toast.makeText(MineSettingActivity.this, "抱歉,您的网络不太给力",
						Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				dialog.dismiss();
				// Both branches show the same toast, so the timing check does not change what the
				// user sees.
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						Toast.makeText(MineSettingActivity.this,
								"抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(MineSettingActivity.this,
								"抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
					}
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				dialog.dismiss();
				RegistBeanTools estateBeanTools = RegistBeanTools
						.getRegistBeanTools(response.toString());
				Toast toast = Toast.makeText(getApplicationContext(),
						estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
				// The field is cleared after every parsed reply, so the reused popup opens empty
				// the next time.
				et_code.setText("");
				// Codes other than 200 and 405 only get the server message shown in the toast.
				if (200 == estateBeanTools.getErrorCode()) {
					Intent intent = new Intent(MineSettingActivity.this,MineRcodeActivity.class);
					startActivity(intent);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(MineSettingActivity.this,MineSettingActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * Sends the user id and session id to the logout endpoint, using the same waiting dialog and
	 * failure toasts as verifyPassword.
	 */
	private void logout() {
		String url = Constant.logout;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				dialog.dismiss();
				Toast.makeText(MineSettingActivity.this, "抱歉,您的网络不太给力",
						Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				dialog.dismiss();
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						Toast.makeText(MineSettingActivity.this,
								"抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(MineSettingActivity.this,
								"抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
					}
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				dialog.dismiss();
				RegistBeanTools estateBeanTools = RegistBeanTools.getRegistBeanTools(response.toString());
				Toast toast = Toast.makeText(getApplicationContext(),estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
				if (200 == estateBeanTools.getErrorCode()) {
					// A successful logout clears the in-memory login flag, the saved login state
					// and the stored credentials, then opens the login screen with setting set to
					// 1 and closes this screen.
					PublicDataTool.hasLogin = false;
					Session.setLoginStateValue(MineSettingActivity.this, false);
					Intent intent = new Intent(MineSettingActivity.this,NewLoginActivity.class);
					PublicDataTool.writeUseInfo(getApplicationContext(), "", "");
					PublicDataTool.userName = PublicDataTool.userPassWord = "";
					intent.putExtra("setting", "1");
					startActivity(intent);
					finish();
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(MineSettingActivity.this,MineSettingActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}

		});
	}
}
