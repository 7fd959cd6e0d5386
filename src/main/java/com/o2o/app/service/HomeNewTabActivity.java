/*
 * Hosts the app's bottom-tab home screen: it builds five tabs, each backed by its own activity,
 * above a title bar that shows the current estate name. Each resume runs shuaxin, which loads user
 * data according to the shared hasLogin flag and records a statistics event. When the network is
 * up, serverData then re-reads the saved login state, checks for a newer app version and may bind
 * the push service. A same-account-login notice arrives either through onNewIntent via Session or
 * through NewHomeHandler, which is registered on the application; both paths show pushLoginDialog
 * and clear hasLogin.
 */
package com.o2o.app.service;

import static com.o2o.app.Session.AutoBunldeGeTui;
import static com.o2o.app.Session.setLoginStateValue;
import static com.o2o.app.utils.LogUtils.isNetworkAvailable;
import static com.o2o.app.utils.PublicDataTool.addActivity;
import static com.o2o.app.utils.PublicDataTool.hasLogin;
import static com.o2o.app.utils.PublicDataTool.readUseInfo;
import static com.o2o.app.utils.PublicDataTool.userForm;
import static com.o2o.app.utils.PublicDataTool.userName;
import static com.o2o.app.utils.PublicDataTool.userPassWord;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.BQApplication;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.UpdateService;
import com.o2o.app.bean.RegistBeanTools;
import com.o2o.app.bean.TagsCategoryBean;
import com.o2o.app.bean.VersionNumberBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.exercise.NewExerciseActivity;
import com.o2o.app.newsfresh.InformFragmentActivity;
import com.o2o.app.userCenter.Demo5;
import com.o2o.app.userCenter.MineUserCenterActivity;
import com.o2o.app.userCenter.MineUserCenterActivity.NewUserHandler;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.map.ChangePwdDialog;
import com.o2o.app.views.MessagDialogNew;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class HomeNewTabActivity extends TabActivity implements OnTabChangeListener, OnClickListener {
	/**
	 * Static so that switchTab can switch tabs from other classes. It points at the host of the most
	 * recently created instance.
	 */
	public static TabHost mTabHost;
	/**
	 * Shows the estate name, with a guest suffix when not logged in; tapping it opens
	 * NewEtateManageActivity through onClick.
	 */
	private TextView tv_title;
	/**
	 * The update prompt built by showAlertNew; its confirm button dismisses it, and its cancel
	 * button dismisses it only in mode 0.
	 */
	private MessagDialogNew messageDialog = null;
	/**
	 * Download URL from the latest version response whose version number differed from the
	 * installed one.
	 */
	private String pathurl;
	private BQApplication myApp;
	/**
	 * Subdirectory of the files dir that clearWebViewCache removes.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	/**
	 * Pixel width read in onCreate and passed to the same-account-login dialog.
	 */
	private int mScreenWidth;
	/**
	 * Hidden only while tab_05 is selected.
	 */
	private FrameLayout tab_frame_layout;
	/**
	 * Hidden while tab_04 or tab_05 is selected.
	 */
	private RelativeLayout rlt_title;
	private Session mSession;
	/**
	 * Set to true by mHomeKeyEventReceiver when the home key is pressed.
	 */
	private Boolean b_check = false;
	/**
	 * Filled in initViews with four fixed categories and handed to Session.
	 */
	private ArrayList<TagsCategoryBean> tagsCategoryBeans = new ArrayList<TagsCategoryBean>();//tags集合
	/**
	 * Update mode from the version response: type "0" gives 0 and type "1" gives 1, while any
	 * other type keeps the previous value (0 at start). Mode 1 makes cancel exit the app and shows
	 * the progress dialog without a button.
	 */
	private int index = 0;
	private NewHomeHandler homeHandler;
	
	/**
	 * Order matters: the handler and receiver are registered and statistics sent with the userForm
	 * values already loaded, and initViews must run before the togo extra is applied because
	 * mTabHost is set there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_tab_new);
		// Adds this activity to PublicDataTool's activity list.
		addActivity(this);
		myApp = (BQApplication)getApplication();
		DisplayMetrics dm = new DisplayMetrics();
		mScreenWidth = HomeNewTabActivity.this.getResources().getDisplayMetrics().widthPixels;
		mSession = Session.get(this);
		// The system sends ACTION_CLOSE_SYSTEM_DIALOGS with a reason extra, which the receiver
		// uses to detect the home key.
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		/**
		 * 注册
		 * Handler
		 */
		homeHandler = new NewHomeHandler();
		// Stored on the application so other components can post same-account-login messages to
		// this screen.
		myApp.setNewHomeHandler(homeHandler);
		// Sends a statistics event tagged "AA" using the device id and the currently loaded
		// userForm.
		Session.statistics(userForm.getUserId() , ((TelephonyManager) HomeNewTabActivity.this
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(), userForm.getSessionid(),
				userForm.getEstateId(), userForm.getTel(), "AA");
		initViews();
		String togo = getIntent().getStringExtra("togo");
		if(!TextUtils.isEmpty(togo)){
			// togo is a decimal tab index counted in insertion order, so "2" selects the centre
			// "+" tab and "4" the user-center tab; a non-numeric value throws
			// NumberFormatException.
			mTabHost.setCurrentTab(Integer.parseInt(togo));
		}
	
	}
	
	/**
	 * onNewIntent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// Runs when the activity is reused; Session holds any same-account-login message that
		// arrived meanwhile, and an empty result is ignored.
		super.onNewIntent(intent);
		if (mSession.isPushLoginMessage()) {//是否有需要填充的同账号登陆信息
			String pushResult = mSession.getPushResult().getValue();
			if (!TextUtils.isEmpty(pushResult)) {
				pushLoginDialog(pushResult);
				hasLogin = false;
			}
		}
	}
	
	/**
	 * 底部 tab 切换效果
	 * @param tabIndex
	 */
	public static void switchTab(int tabIndex) {  
		// Uses the static host of the last created instance, so it requires an instance to have
		// run initViews first.
		System.out.println("tabIndex = " + tabIndex );
	     mTabHost.setCurrentTab(tabIndex);   
	
	 } 
	
	
	/**
	 * 初始化界面
	 */
	private void initViews() {
		// Builds the tab bar once; tab ids and indices differ because the "+" tab has id tab_05
		// but sits at index 2, which puts tab_03 at index 3 and tab_04 at index 4.
		tab_frame_layout = (FrameLayout) findViewById(R.id.tab_frame_layout);
		//标题
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setOnClickListener(this);
		//整个标题
		rlt_title = (RelativeLayout) findViewById(R.id.rlt_title);
		//设置主页面
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		/**
		 * 必须调用，否则无法添加标签。
		 */
		mTabHost.setup();
		// Four fixed categories with ids "1001" to "1004" at positions 0 to 3, stored in Session
		// before any tab is built.
		TagsCategoryBean tagsCategoryBean = new TagsCategoryBean();
		tagsCategoryBean.setTagId("1001");
		tagsCategoryBean.setTitle("身边事");
		tagsCategoryBeans.add(0,tagsCategoryBean);
		TagsCategoryBean tagsCategoryBean1 = new TagsCategoryBean();
		tagsCategoryBean1.setTagId("1002");
		tagsCategoryBean1.setTitle("爆料");
		tagsCategoryBeans.add(1,tagsCategoryBean1);
		TagsCategoryBean tagsCategoryBean2 = new TagsCategoryBean();
		tagsCategoryBean2.setTagId("1003");
		tagsCategoryBean2.setTitle("车生活");
		tagsCategoryBeans.add(2,tagsCategoryBean2);
		TagsCategoryBean tagsCategoryBean3 = new TagsCategoryBean();
		tagsCategoryBean3.setTagId("1004");
		tagsCategoryBean3.setTitle("家生活");
		tagsCategoryBeans.add(3,tagsCategoryBean3);

		mSession.setTagsCategoryBeans(tagsCategoryBeans);
		//清除多余标签
		if(mTabHost!=null){
			// Removes any existing tabs so the five below are the only ones.
			mTabHost.clearAllTabs();
		}
		//首页
		Intent intentToHome = new Intent(this, InformFragmentActivity.class);
		TabSpec tab1 = mTabHost.newTabSpec("tab_01")
				.setIndicator(
						createTabView(
								this,
								getResources().getString(R.string.tab_01).trim(),
								R.drawable.tab_01)).setContent(intentToHome);
		mTabHost.addTab(tab1);
		
		//活动
		Intent intentToActivitys = new Intent(this, NewExerciseActivity.class);
		TabSpec tab2 = mTabHost.newTabSpec("tab_02")
		.setIndicator(
				createTabView(
						this,
						getResources().getString(R.string.tab_02).trim(),
						R.drawable.tab_02)).setContent(intentToActivitys);
		mTabHost.addTab(tab2);

		//中间的+
		Intent intentToJia = new Intent(this, NewPutBaoLiaoActivity.class);
		// The centre "+" tab uses a separate view builder that sets only an icon, and opens
		// NewPutBaoLiaoActivity.
		TabSpec tabJia = mTabHost.newTabSpec("tab_05")
				.setIndicator(
						createTabViewJiaHao(
								this,
								getResources().getString(R.string.tab_02).trim(),
								R.drawable.send)).setContent(intentToJia);
		mTabHost.addTab(tabJia);


		//服务
		Intent intentToServices = new Intent(this, NewServiceActivity.class);
		TabSpec tab3 = mTabHost.newTabSpec("tab_03")
				.setIndicator(
						createTabView(
								this,
								getResources().getString(R.string.tab_03).trim(),
								R.drawable.tab_03)).setContent(intentToServices);
		mTabHost.addTab(tab3);
		
		//用户信息
		Intent intentToTalk = new Intent(this,MineUserCenterActivity.class);
		TabSpec tab4 = mTabHost.newTabSpec("tab_04")
				.setIndicator(
						createTabView(
								this,
								getResources().getString(R.string.tab_04).trim(),
								R.drawable.tab_04)).setContent(intentToTalk);
		mTabHost.addTab(tab4);
		
		// Set after the tabs are added, so the automatic selection of the first tab during addTab
		// does not pass through onTabChanged; the title and frame keep their layout visibility
		// until the user switches tabs.
		mTabHost.setOnTabChangedListener(this);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes user data, statistics and the title each time the screen comes back to the
		// front.
		shuaxin();
	}
	
	/**
	 * A logged-in user reloads stored user info, while a guest loads guest data and is reported
	 * with user id "0". serverData may overwrite hasLogin from preferences, and the title is set
	 * afterwards so it reflects that updated value.
	 */
	private void shuaxin(){
		if (hasLogin) {
			readUseInfo(this);
			PublicDataTool.readLogin(this);//如果登陆，获取用户信息
			Session.statistics(userForm.getUserId() , ((TelephonyManager) HomeNewTabActivity.this
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(), userForm.getSessionid(),
					userForm.getEstateId(), userForm.getTel(), "A1");
		}else {//游客登陆
			PublicDataTool.readNoLogin(this);
			Session.statistics("0" , ((TelephonyManager) HomeNewTabActivity.this
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(), userForm.getSessionid(),
					userForm.getEstateId(), userForm.getTel(), "A1");
		}
		Session.setHomeState(this, true);
		if (isNetworkAvailable(this)) {
			serverData();
		}
		if (!hasLogin) {// 如果没有登陆，标题显示为游客
			tv_title.setText(userForm.getEstateName()+"（游客）");
		}else {
			tv_title.setText(userForm.getEstateName());
		}
	}
	
	private void serverData(){
		//读取本地保存的登陆状态
		SharedPreferences sharedPrefer = getSharedPreferences("youke",
				MODE_PRIVATE);
		// The saved "loginstate" in the "youke" preferences overrides the in-memory flag and
		// defaults to false when missing.
		boolean loginstate = sharedPrefer.getBoolean("loginstate", false);
		if (loginstate) {
			hasLogin = true;
		} else {
			hasLogin = false;
		}
		if (hasLogin) {
			readUseInfo(this);
			PublicDataTool.readLogin(this);//如果登陆，获取用户信息
			// Skips the version check while the application reports a download in progress, which
			// the update dialog's confirm button sets.
			if (!myApp.getIsUpdata()) {//如果没有正在下载
				getVersion();
			}
			//点击后小区信息和切换成功
			if (!TextUtils.isEmpty(myApp.getEstateType()) && myApp.getEstateType().equals("updata")) {
				myApp.setEstateType("");
			} else {
				method_autoBundleBaidu();
			}
		}
	}
	
	//启动自动同账号登陆推送服务
	private void method_autoBundleBaidu() {
		//先判断登陆状态
		if (hasLogin) {
			// Push binding happens only when no same-account notice has been raised and the screen
			// is not locked.
			if (mSession.isPushLoginMessage()) {//则判断当前是否已经发出过一次同账号登陆
				LogUtils.D("servicehome-->已经发出了一次同账号登陆");
			} else if (mSession.isLockedScreen()) {//锁屏了
				LogUtils.D("regist--activate the lock screen");
			} else {
				//绑定个推
				AutoBunldeGeTui(HomeNewTabActivity.this);
				LogUtils.D("itchen--PushLoginMessage = false");
			}
		}
	}
	
	/**
	 * 绘制底部TAB按钮
	 * @param context
	 * @param text
	 * @param imageResourceId
	 * @return
	 */
	private View createTabViewJiaHao(final Context context, final String text, final int imageResourceId) {
		// Only the icon is set on this layout.
		View view  = LayoutInflater.from(context).inflate(R.layout.home_tab_view_new02, null);
		ImageView bg = (ImageView) view.findViewById(R.id.tab_widget_icon);
		bg.setImageResource(imageResourceId);
		return view;
	}
	
	private View createTabView(final Context context, final String text, final int imageResourceId) {
		View view  = LayoutInflater.from(context).inflate(R.layout.home_tab_view_new, null);
		ImageView bg = (ImageView) view.findViewById(R.id.tab_widget_icon);
		bg.setImageResource(imageResourceId);
		TextView textview = (TextView)view.findViewById(R.id.tab_widget_content);
		textview.setText(text);
		// The label's tag holds the icon resource id, which can be read back from the view with
		// getTag.
		textview.setTag(imageResourceId);
		return view;
	}
	
	/**
	 * Created in onCreate, so it handles messages on the main thread; only what equal to
	 * android.R.id.message with a non-empty String obj shows the dialog.
	 */
	public class NewHomeHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == android.R.id.message) {
				String pushResult = (String) msg.obj;
				if (!TextUtils.isEmpty(pushResult)) {
					pushLoginDialog(pushResult);
					hasLogin = false;
				}
			}
		}
	}
	
	@Override
	public void onTabChanged(String tabId) {
		// tab_01 to tab_03 show the title and frame, tab_04 hides only the title, tab_05 hides
		// both, and an unknown id changes nothing.
		if(TextUtils.equals(tabId, "tab_01")){
			rlt_title.setVisibility(View.VISIBLE);
			tab_frame_layout.setVisibility(View.VISIBLE);
		}else if(TextUtils.equals(tabId, "tab_02")){
			rlt_title.setVisibility(View.VISIBLE);
			tab_frame_layout.setVisibility(View.VISIBLE);
		}else if(TextUtils.equals(tabId, "tab_03")){
			rlt_title.setVisibility(View.VISIBLE);
			tab_frame_layout.setVisibility(View.VISIBLE);
		}else if(TextUtils.equals(tabId, "tab_04")){
			rlt_title.setVisibility(View.GONE);
			tab_frame_layout.setVisibility(View.VISIBLE);
		}else if(TextUtils.equals(tabId, "tab_05")){
			rlt_title.setVisibility(View.GONE);
			tab_frame_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title:
			Intent intent2 = new Intent(HomeNewTabActivity.this, NewEtateManageActivity.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;

		default:
			break;
		}
	}

	/**
	 * 检测是否有升级。
	 */
	private void getVersion() {
		// Posts type "0" and compares the installed versionName with the server versionNumber by
		// plain string inequality, so any difference prompts, for example "1.2.0" against "1.2.1".
		// Failures only run the default handling.
		String url = Constant.getVersionNumber;
		RequestParams params = new RequestParams();
		params.put("type", "0");
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						VersionNumberBeanTools estateBeanTools = VersionNumberBeanTools.getVersionNumberBeanTools(response.toString());
						// Exceptions while reading the response content, such as missing fields,
						// are caught and printed, so no prompt appears.
						if (200 == estateBeanTools.getErrorCode()) {//成功
							//检测更新
							try {
								if (!getVersionName().equals(estateBeanTools.getContent().getVersionNumber())) {
									pathurl = estateBeanTools.getContent().getUrl();
									if (estateBeanTools.getContent().getType().equals("0")) {
										index = 0;
									} else if (estateBeanTools.getContent().getType().equals("1")) {
										index = 1;
									}
									showAlertNew(pathurl, estateBeanTools.getContent().getContent());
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
	 * 获取应用程序版本名称信息
	 * 
	 * @return 当前应用的版本名称
	 * @throws Exception 
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		// Read from the package manifest; a missing package throws NameNotFoundException to the
		// caller.
		String version = packInfo.versionName;
		return version;
	}
	
	/**
	 * 更新显示
	 */
	private void showAlertNew(final String url, String mes) {
		// The WebView cache is cleared whenever an update prompt is shown.
		clearWebViewCache();
		final int weith = LogUtils.getScreenWidth(HomeNewTabActivity.this);
		messageDialog = new MessagDialogNew(HomeNewTabActivity.this, mes, 2, R.style.ChangePwdDialog_new);
		// Not cancelable, so the user must choose confirm or cancel.
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.new_home_45);
		messageDialog.setConfirm(R.string.new_home_44, new OnClickListener() {
						
			@Override
			public void onClick(View v) {
				Intent updateIntent = new Intent(HomeNewTabActivity.this, UpdateService.class);
				updateIntent.putExtra("app_name", getResources().getString(R.string.app_name));// 标题
				updateIntent.putExtra("url", url);// 网址
				startService(updateIntent);
				BQApplication myApp = (BQApplication) getApplication();
				// Marks a download as running so serverData skips further version checks.
				myApp.setIsUpdata(true);
				if (messageDialog != null) {
					messageDialog.dismiss();
				}
				ProgressDialog progressDialog = new ProgressDialog(HomeNewTabActivity.this);
				progressDialog.setTitle("提示");
				progressDialog.setIcon(R.drawable.ic_launcher);
				progressDialog.setMessage("下载中。。。。 请稍候！");
				progressDialog.setCancelable(false);
				// In mode 1 the progress dialog has no button and cannot be cancelled; in mode 0 a
				// 确定 button closes it through SureButtonListener.
				if (index == 1) {
					progressDialog.show();
				} else if (index == 0) {
					progressDialog.setButton("确定", new SureButtonListener());
					progressDialog.show();
				}
			}
		});
		messageDialog.setCancel(R.string.buttoncancel, new OnClickListener() {
						
			@Override
			public void onClick(View v) {
				// Mode 0 just closes the prompt, while mode 1 finishes this activity and ends the
				// whole process.
				if (index == 0) {
					if (messageDialog != null)
						messageDialog.dismiss();
				} else if (index == 1) {
					HomeNewTabActivity.this.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			}
		});
		messageDialog.show();
	}
	
	/**
	 * 底部点击“确定”的回调方法。
	 *
	 */
	private class SureButtonListener implements
			DialogInterface.OnClickListener {
						
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Cancels the progress dialog; the download started by UpdateService is not touched
			// here.
			dialog.cancel();
		}
	}
	
	/**
	 * 清空webView 的缓存
	 */
		public void clearWebViewCache() {
		    //清理Webview缓存数据库
		    try {
		        // deleteDatabase returns false when a database does not exist, so absent files
		        // pass silently.
		        deleteDatabase("webview.db");
		        deleteDatabase("webviewCache.db");
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		    //WebView 缓存文件
		    File appCacheDir = new File(getFilesDir().getAbsolutePath()+APP_CACAHE_DIRNAME);
		    		    // Two cache locations are cleared: webviewCache under the cache dir and
		    		    // APP_CACAHE_DIRNAME under the files dir.
		    		    File webviewCacheDir = new File(getCacheDir().getAbsolutePath()+"/webviewCache");
		    		    //删除webview 缓存目录
		    		    if(webviewCacheDir.exists()){
		        deleteFile(webviewCacheDir);
		    }
		    //删除webview 缓存 缓存目录
		    if(appCacheDir.exists()){
		        deleteFile(appCacheDir);
		    }
		}
	
	/**
	 * 递归删除目录下的文件
	 * 
	 * @param file
	 */
		public void deleteFile(File file) {
		
		// Files are deleted directly; a directory is only descended into, with each entry passed
		// back to this method.
		if (file.exists()) { // 判断文件是否存在
		        if (file.isFile()) { // 判断是否是文件
		            file.delete(); // 删除文件
		           } else if (file.isDirectory()) { // 否则如果它是一个目录
		            File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
		            for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
		                deleteFile(files[i]); // 把每个文件用这个方法进行迭代
		               }
		        }
		    }
		}

	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		// Values of the reason extra that the system puts on ACTION_CLOSE_SYSTEM_DIALOGS.
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_HOME_KEY_LONG = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				// "homekey" means a short home press, while "recentapps" means the recent-apps key
				// and leaves the flag unchanged.
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					LogUtils.D("itchen-------点击了home键----------------");
					b_check = true;
				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
					// 表示按了长按home键，初始化最近应用对话框
				}
			}
		}
	};

	/**
	 * The dialog cannot be dismissed without a choice. Both buttons clear the saved login state:
	 * the positive button stays here as a guest, and the negative button opens Demo5.
	 */
	public void pushLoginDialog(final String message) {
		final ChangePwdDialog dialogPushLogin = new ChangePwdDialog(this,
				mSession, message, R.style.ChangePwdDialog);
		dialogPushLogin.setCancelable(false);
		dialogPushLogin.setScreenWidth(mScreenWidth);
		dialogPushLogin.setTitle(R.string.dialog_title_default);
		dialogPushLogin.setPositive(R.string.dialog_loginout,
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (dialogPushLogin != null && dialogPushLogin.isShowing()) {
							dialogPushLogin.dismiss();
						}
						// 将同账号登陆和锁屏标志清空
						mSession.setPushLoginMessage(false);
						// Clearing both flags lets method_autoBundleBaidu bind the push service
						// again after a later login.
						mSession.setLockedScreen(false);
						setLoginStateValue(HomeNewTabActivity.this, false);
						// shuaxin reloads guest data before the user-center handler is told, so
						// that page sees the logged-out state.
						shuaxin();// 先退出登陆，再通知我的页面
						// Only when Session's tab tag is 4 is the user-center handler sent an
						// android.R.id.message message.
						if (mSession.getTabTag() == 4) {
							NewUserHandler homeHandler = BQApplication
									.getInstance().getUserhomeHandler();
							Message msg = homeHandler
									.obtainMessage(android.R.id.message);
							homeHandler.sendMessage(msg);
						}

					}
				});
		dialogPushLogin.setNegative(R.string.dialog_retlonin,
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (dialogPushLogin != null && dialogPushLogin.isShowing()) {
							dialogPushLogin.dismiss();
						}
						// 清空登陆信息
						setLoginStateValue(HomeNewTabActivity.this, false);
						Intent intent = new Intent(HomeNewTabActivity.this, Demo5.class);
						startActivity(intent);
					}
				});

		dialogPushLogin.show();
	}
	
	/**
	 * 账号登陆
	 */
	private void regist() {
		// Logs in with the stored userName and userPassWord. Code 200 saves the returned content,
		// marks the session logged in, refreshes the title and applies the same push-binding rules
		// as method_autoBundleBaidu. Code 400 shows the server message and opens the login screen,
		// and any other code does nothing.
		String url = Constant.login;
		RequestParams params = new RequestParams();
		params.put("cellphone", userName);
		params.put("password", userPassWord);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						RegistBeanTools estateBeanTools = RegistBeanTools
								.getRegistBeanTools(response.toString());
						int resultCode = estateBeanTools.getErrorCode();
						String resultMessage = estateBeanTools.getMessage();
						if (resultCode == 200) {
							PublicDataTool.writeLogin(getApplicationContext(),estateBeanTools.getContent());
							hasLogin = true;
							setLoginStateValue(HomeNewTabActivity.this, true);
							initDatas();
							if (hasLogin) {
								if (mSession.isPushLoginMessage()) {// 则判断当前是否已经发出过一次同账号登陆
									LogUtils.D("servicehome-->已经发出了一次同账号登陆");
								} else if (mSession.isLockedScreen()) {// 锁屏了
									LogUtils.D("regist--activate the lock screen");
								} else {
									// 绑定个推
									AutoBunldeGeTui(HomeNewTabActivity.this);
									LogUtils.D("itchen--PushLoginMessage = false");
								}
							}
						} else if (resultCode == 400) {
							Session.displayToastShort(HomeNewTabActivity.this, resultMessage);
							startLogin();
						}
						super.onSuccess(statusCode, headers, response);
					}
				});
	}
	
	private void initDatas() {
		// Same title rule as shuaxin: guests get the suffix after the estate name.
		if (!hasLogin) {// 如果没有登陆，标题显示为游客
			tv_title.setText(userForm.getEstateName()+"（游客）");
		}else {
			tv_title.setText(userForm.getEstateName());
		}
	}
	
	private void startLogin() {
		// Opens NewLoginActivity on top of this screen without finishing it.
		Intent intent = new Intent(HomeNewTabActivity.this, NewLoginActivity.class);
		startActivity(intent);
	}
}
