/*
 * Shows the launch screen and, after a fixed delay, sends the user to the guide screen on first
 * run or otherwise to a push target, the home screen, the ad screen or the login screen. At the
 * same time it asks the server for the latest version number. A mismatch stores the download URL,
 * sets index to 0 (optional upgrade) or 1 (forced upgrade) and shows an upgrade dialog; a match
 * posts a message that deletes the download folder. goHome and goGuide act only while index is -1,
 * so an open upgrade dialog holds the splash until one of its buttons resets index and posts the
 * navigation message again. A feed ad request writes the ad title, image and link into the Session
 * for goHome to use, and a broadcast receiver can close the dialogs and end the process.
 */
package com.o2o.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import cn.sharesdk.framework.ShareSDK;

import com.adsmogo.config.AdsMogoFeedAdInfo;
import com.adsmogo.listener.AdsMogoFeedListener;
import com.telnenor.mobile.sdk.AdsMogoSDK;
import com.telnenor.mobile.sdk.config.AdsMogoFeedProperties;
import com.telnenor.mobile.sdk.config.AdsMogoSDKFactory;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.bean.VersionNumberBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.discount.DiscountDetailActivity;
import com.o2o.app.discount.MineDiscountDetailActivity;
import com.o2o.app.prize.MinePrizeExchangedActivity;
import com.o2o.app.push.IntentUtils;
import com.o2o.app.service.AdvertiseMentImageActivity;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.service.LimitLinePush;
import com.o2o.app.service.ServiceWeatherActivity;
import com.o2o.app.ticket.MineTicketOverActivity;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.FileUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.SDCardUtils;
import com.o2o.app.views.MessagDialogNew;
import com.valledor.app.mg.natives.MgNativeAdInfo;
import com.valledor.app.mg.natives.adapters.MgCustomEventPlatformEnum;
import com.valledor.app.mg.natives.adapters.MgNativeCustomEventPlatformAdapter;
import com.valledor.app.mg.natives.listener.MgNativeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Also serves as the native ad listener; its callbacks near the end write ad fields into the
 * Session the same way the feed ad callback does.
 */
public class SplashActivity extends Activity implements MgNativeListener{
	// 判断是否是第一次加载
	boolean isFirstIn = false;
	/**
	 * Message codes handled by mHandler; handleMessage switches on them, so all three must stay
	 * distinct.
	 */
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	
	/**
	 * Used as a switch case label, so it must stay a final field with a constant initialiser.
	 */
	private final int DETELEAPK = 1002;
	// 延迟3秒
	private static final long SPLASH_DELAY_MILLIS = 3000;
	/**
	 * Preferences file holding the isFirstIn flag; this class only reads the flag and never writes
	 * it.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	/**
	 * -1--正常不操作 0--选择跳转 1--提示升级
	 */
	private int index = -1;
	/**
	 * Set to 1 by the first goHome call that actually runs, so a second GO_HOME message (the 3
	 * second timer plus a dialog button) cannot navigate twice.
	 */
	private int isLogin = 0 ;
	
	private MessagDialogNew messageDialog;
	private VersionBroadReceiver versionBroadReceiver;
	private Session mSession;
	private AdsMogoSDK mogoSDK;
	/**
	 * Accumulates across feed callbacks and is never cleared, so each success callback walks
	 * earlier entries as well as the new ones.
	 */
	private ArrayList<AdsMogoFeedAdInfo> adsmogoFeedAdInfoList = new ArrayList<AdsMogoFeedAdInfo>();
	private  String  slotId11 = "14670756";
	/**
	 * Download URL from the version response; read later by the update service start and by the
	 * dialogs that open it in a browser.
	 */
	private  String  pathurl;
	   private ProgressDialog progressDialog;
	/**
	 * Assigned in onCreate before any handler message can fire; mHandler and onDestroy dereference
	 * it.
	 */
	private BQApplication application ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash);
	
		// Registers the close-dialog receiver and also initialises the push SDK.
		registerBroadReceiver();
		application = (BQApplication)getApplication();
		mSession = BQApplication.getInstance().getSession();
		mogoSDK = AdsMogoSDKFactory.getAdsMogoSDK(); 
		// The SDK must be initialised before getAdvertiseMent attaches its feed properties.
		mogoSDK.init(this.getApplication());  
		// init only schedules navigation 3 seconds ahead; if the version response comes back first
		// and opens a dialog, index is no longer -1 and the timed message does nothing.
		init();
		getVersion();
		// Ads are requested only with a network; otherwise the Session keeps whatever ad fields it
		// already held.
		if(LogUtils.isNetworkAvailable(SplashActivity.this)) {
			getAdvertiseMent();
		}
		ShareSDK.initSDK(SplashActivity.this);
		ShareSDK.setConnTimeout(5000);  
		ShareSDK.setReadTimeout(10000);  

	}
	private void registerBroadReceiver(){
		versionBroadReceiver = new VersionBroadReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Must match the action string checked in VersionBroadReceiver.onReceive.
		intentFilter.addAction("com.o2o.app.splasy.closedialog");
		registerReceiver(versionBroadReceiver, intentFilter);
		//getui
		methodGeTui();
	}
	/*获取到消息   做出处理*/
	private void handlerPushMessage(String _pushString) {
		// A null or empty push string is ignored, so a normal launch goes straight to goHome.
		if(!TextUtils.isEmpty(_pushString))
			IntentUtils.handPush(_pushString, mSession);
	}
	  @SuppressLint("HandlerLeak")
	    private Handler mHandler = new Handler() {
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	            case GO_HOME:
	            	// The pending push is read and cleared before navigating, so it is handled
	            	// once even if GO_HOME fires again.
	            	String pushMessage = application.getPushString();
	            	handlerPushMessage(pushMessage);
	            	application.setPushString(null);
	                goHome();
	                break;
	            case GO_GUIDE:
	                goGuide();
	                break;
	            case DETELEAPK:
	            	// Removes the download folder once the installed version matches the server
	            	// version.
	            	final File folderDownPath = new File(FileUtil.folderdown);
	            	FileUtil.delete(folderDownPath);
	            	break;
	            
	            
	            }
	        }
	  };

	    private void init() {
	      
		// 读取SharedPreferences中需要的数据
	       SharedPreferences prefs = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
	    // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
	     isFirstIn= prefs.getBoolean("isFirstIn", true);
		
		// isFirstIn defaults to true when the key is absent, so a fresh install always takes the
		// guide path.
		if (!isFirstIn) {
			 // 3秒后跳转
			
			 mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
		} else {
			 mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
		}
	}
	
	
	//获取版本号
	
	     private void getVersion(){
						//向服务器请求数据
						String url = Constant.getVersionNumber;
						// Request parameter type "0" is sent as a fixed value on every call.
						RequestParams params = new RequestParams();
						params.put("type", "0");
						HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

							@Override
							public void onFailure(int statusCode, Header[] headers,
									String responseString, Throwable throwable) {
								// Failures are only passed to the base handler; index stays -1 and
								// the timed navigation proceeds normally.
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
								//返回数据并处理
						        VersionNumberBeanTools  estateBeanTools = VersionNumberBeanTools.getVersionNumberBeanTools(response.toString());
						       // Only error code 200 is treated as success; any other code leaves
						       // index at -1 and shows no dialog.
						       if (200 == estateBeanTools.getErrorCode()) {
						    	try {
						    	  // Plain string equality with the installed versionName, so any
						    	  // textual difference triggers the prompt, e.g. "2.1" against
						    	  // "2.1.0".
						    	  if (!getVersionName().equals(estateBeanTools.getContent().getVersionNumber())) {
						    		   pathurl = estateBeanTools.getContent().getUrl();
						    		   // Persists the download URL under the "downokhomeapk" key
						    		   // in a preferences file of the same name.
						    		   SharedPreferences  sPres = getSharedPreferences("downokhomeapk",MODE_PRIVATE);
									    SharedPreferences.Editor editor = sPres.edit();
									    editor.putString("downokhomeapk", pathurl);
									      editor.commit();
						    	      // Type "0" means optional and "1" means forced; any other
						    	      // type still shows the dialog but leaves index at -1, which
						    	      // the confirm handler treats like an optional upgrade
						    	      // without the progress button.
						    	      if (estateBeanTools.getContent().getType().equals("0")) {
									  index  = 0;
								   } else if (estateBeanTools.getContent().getType().equals("1")) {
									  index = 1;
								   }
						    	      showAlertNew(pathurl, estateBeanTools.getContent().getContent());
						    	     
						    	   }else {
						    		 //删除已经下载的apk;
		                                   Message message_delete  = mHandler.obtainMessage(DETELEAPK);
		                              	    mHandler.sendMessage(message_delete);
						    		   
						    	   }

						    	} catch (Exception e) {
									// getVersionName can throw, and a null content field would
									// also end up here; either way the error is only printed and
									// no dialog appears.
									e.printStackTrace();
								}
						       }
								super.onSuccess(statusCode, headers, response);
							}

							
								
							
							
						});
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(versionBroadReceiver);
		// Stops a download that was started from the confirm button and resets the shared flag so
		// later screens do not see it as running.
		if(application.getIsUpdata()){
		    Intent intentStopDownService = new Intent();
			intentStopDownService.setClass(SplashActivity.this, UpdateService.class);
			stopService(intentStopDownService);
		 application.setIsUpdata(false);
		}
		if (!isFinishing()) {
			finish();
		}	
	}
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		// During a forced upgrade, leaving the splash ends the whole process instead of returning
		// to the previous screen.
		if (index==1) {
			
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
		
		
	
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		// While a forced upgrade is pending, any key event finishes the activity and kills the
		// process.
		if (index==1) {
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
		return false;
	}
	
	
	/**
	 * 清除webview cache中的缓存
	 */
	public void clearWebViewCache(){
		//清理Webview缓存数据库
		try {
			// Each database is deleted by name; the try block keeps a failure from skipping the
			// cache directory cleanup below.
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		//WebView 缓存文件
		File appCacheDir = new File(getFilesDir().getAbsolutePath()+APP_CACAHE_DIRNAME);
        // The two cache locations: the webcache folder under the files directory and webviewCache
        // under the cache directory.
        File webviewCacheDir = new File(getCacheDir().getAbsolutePath()+"/webviewCache");
    	if (webviewCacheDir.exists()) {
    		deleteFile(webviewCacheDir);
		}
        //删除webview 缓存目录
        if(appCacheDir.exists()){
    		deleteFile(appCacheDir);
        }
	}
	/**
	 * 遍历删除目录下的文件，注意是递归回调
	 * @param file
	 */
    public void deleteFile(File file) {
        // Recurses into directories and deletes every regular file found beneath the given path.
        if (file.exists()) { // 判断文件是否存在
            if (file.isFile()) { // 判断是否是文件
                file.delete(); // 删除文件
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                    this.deleteFile(files[i]); // 把每个文件用这个方法进行迭代
                }
            }
        }
    }

	
	
	private void showAlertNew(final String url, String mes) {
		clearWebViewCache();
		// The screen width is passed to the dialog so it can size itself.
		int weith=LogUtils.getScreenWidth(SplashActivity.this);
		messageDialog = new MessagDialogNew(this, mes, 2,R.style.ChangePwdDialog_new);
		// Not cancelable, so the user must press a button, and those buttons are what update index
		// and continue navigation.
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.new_home_45);
		messageDialog
		.setConfirm(R.string.new_home_44, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (messageDialog.isShowing()) {
					messageDialog.dismiss();
				}
				// 查看剩余空间也否够用
				String phone_sdpath = SDCardUtils.getSDCardPath();
				// Free space in MB from two divisions by 1024; e.g. 734003200 free bytes gives
				// 700, which passes the 600 MB check.
				long rmemory = SDCardUtils.getFreeBytes(phone_sdpath) / 1024 / 1024;
				if (rmemory > 600) {
					// 启动更新
					Intent upDataIntent = new Intent(SplashActivity.this,UpdateService.class);
					upDataIntent.putExtra("app_name", getResources().getString(R.string.app_name));
					upDataIntent.putExtra("url", url);
					// The download itself runs in UpdateService, which receives the app name and
					// URL as extras.
					startService(upDataIntent);
					BQApplication myApp = (BQApplication) getApplication();
					// Lets onDestroy know a download service was started and needs stopping.
					myApp.setIsUpdata(true);
					
					progressDialog = new ProgressDialog(SplashActivity.this);
				    progressDialog.setTitle("提示");
					progressDialog.setIcon(R.drawable.ic_launcher_new);
					progressDialog.setMessage("下载中。。。。 请稍候！");
					progressDialog.setCancelable(false);
					// Forced upgrade: the progress dialog has no button and is not cancelable, so
					// the splash stays blocked while downloading.
					if (index==1) {
						
						progressDialog.show();
						
					}else {
						
						// Optional upgrade: the progress dialog gets a button that only closes it,
						// then index is reset and navigation is posted with no delay, so the user
						// can continue while the download runs.
						if (index==0) {
							progressDialog.setButton("确定",
									new SureButtonListener());
							progressDialog.show();
						}
						index=-1;
						if (!isFirstIn) {
							mHandler.sendEmptyMessageDelayed(GO_HOME,0);
						} else {
							mHandler.sendEmptyMessageDelayed(GO_GUIDE,0);
						}
					}
					
				} else {
					// With 600 MB or less free, this message dialog's only button ends the app.
					showAlert("您的手机内存空间不足,无法完成下载,建议清除后重试。");
				}
	
			}
		});
		messageDialog.setCancel(R.string.buttoncancel,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (null != messageDialog) {
							messageDialog.dismiss();
						}
					// Cancel on an optional upgrade resumes normal navigation at once; cancel on a
					// forced upgrade ends the process.
					if (index == 0) {
						index = -1;
						if (!isFirstIn) {
							mHandler.sendEmptyMessageDelayed(GO_HOME,
									0);
						} else {
							mHandler.sendEmptyMessageDelayed(GO_GUIDE,
									0);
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
	 * Offers to open pathurl in a browser via ACTION_VIEW and then exits; cancel follows the same
	 * index rules as the upgrade dialog.
	 */
	private void showAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("请更新软件");
		builder.setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						if (null != dialog) {
							dialog.dismiss();
						}
						Intent it = new Intent();
						it.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(pathurl);
						it.setData(content_url);
						startActivity(it);
						System.exit(0);
					}
				});
		builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						if (null != dialog) {
							dialog.dismiss();
						}
					if (index==0) {
						index=-1;
						if (!isFirstIn) {
							mHandler.sendEmptyMessageDelayed(GO_HOME,0);
						} else {
							mHandler.sendEmptyMessageDelayed(GO_GUIDE,0);
						}
					}else if (index==1) {
							finish();
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(0);
						}
					}
				});
		builder.show();
	}
	
	  /**
	   * Only closes the progress dialog; the download keeps running in UpdateService.
	   */
	  private class SureButtonListener implements DialogInterface.OnClickListener {
	         
	         @Override
	         public void onClick(DialogInterface dialog, int which) {
	                 
	                 dialog.cancel();
	         }
	}
	
	
	
	
	
	/**
	 * TYPE_SYSTEM_ALERT lets the dialog show above other apps, which on Android requires the
	 * SYSTEM_ALERT_WINDOW permission.
	 */
	private void createAlertDialog(DialogInterface.OnClickListener NegativeButtonListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请更新软件11111");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new PositiveButtonListener());
		builder.setNegativeButton("取消", NegativeButtonListener);
		AlertDialog alert = builder.create();
		alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		alert.show();
	}
	
	/**
	 * Opens the download URL, then closes every activity tracked by PublicDataTool and kills the
	 * process.
	 */
	private class PositiveButtonListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			Intent it = new Intent("android.intent.action.VIEW",Uri.parse(pathurl));
			startActivity(it);
			PublicDataTool.finishAllActivity();
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
		}

	}

	private class NegativeButtonListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}

	}
	
	
	/**
	 * Closes the dialog and ends the whole process, not only this activity.
	 */
	private class ExitListener implements DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
		}
	}
	/*
	 * 获取当前程序的版本号
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		// The manifest versionName, compared as text against the server version number.
		String version = packInfo.versionName;
		return version;
	}
	
	/**
	 * Passes the ad name, link and image URL stored in the Session by the ad callbacks to the ad
	 * screen, then removes the splash from the back stack.
	 */
	private void method_jumptoAdverment(){
		String adverName = mSession.getAdverName();
		String adverUrl = mSession.getAdverUrl();
		String adverImageUrl = mSession.getAdverImageUrl();
		Intent  intentToAdvertisMentImage = new Intent(SplashActivity.this,AdvertiseMentImageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("advername",adverName);
			bundle.putString("adverurl",adverUrl);
			bundle.putString("adverimageurl", adverImageUrl);
			intentToAdvertisMentImage.putExtras(bundle);
			startActivity(intentToAdvertisMentImage);
			finish();

	}
	
	private void goHome() {
		// Runs at most once, and only when no upgrade dialog is pending.
		if (index==-1&&isLogin!=1) {
			isLogin=1;
			/*免登录跳转*/
			if (!TextUtils.isEmpty(PublicDataTool.userName)&&!TextUtils.isEmpty(PublicDataTool.userPassWord)) {
				PublicDataTool.hasLogin=true;
				// Each branch finishes the splash after starting its target, so back from the
				// target does not return here.
				if (mSession.isJumpToMarketItem()) {
					IntentUtils.intentToMarketItem(mSession, SplashActivity.this);
			    	finish();
				}else if (mSession.isJumpToWuYeNotice()) {
				IntentUtils.intentToWuYeNotice(mSession, SplashActivity.this);
			    	finish();
				}else if (mSession.isJumpToYiZhanNotice()) {
				IntentUtils.intentToYiZhanNotice(mSession, SplashActivity.this);
			    	finish();
				}else if (mSession.isJumpToDisclose()) {
				 IntentUtils.intentDisclose(mSession, SplashActivity.this);
			    	finish();
				}else if (mSession.isJumpToBQNewspaperDeatil()) {
				IntentUtils.intentToBQNewspaperDeatil(mSession, SplashActivity.this);
			    	finish();
				}else if (mSession.isJumpToCommunityExercise()) {
				IntentUtils.intentToCommunityExercise(mSession, SplashActivity.this);
			    	finish();
			    	LogUtils.D("splashactivity-isJumpToCommunityExercise");
				}else if (mSession.isJumpToHelp()) {
				IntentUtils.intentToHelp(mSession, SplashActivity.this);
			    	finish();
				}else if (mSession.isJumpToSystemMessage()) {
				IntentUtils.intentToSystemMessage(mSession, SplashActivity.this);
			    	finish();
				}else if (mSession.isJumpToExpressShangMenQuJian()) {
				IntentUtils.intentToExpressShangMenQuJian(mSession, SplashActivity.this);
			    	finish();
				}else if (mSession.isJumpToExpressRuKu()) {
				IntentUtils.intentToExpressRuKu(mSession, SplashActivity.this);
			    	finish();
				}else if (mSession.isJumpToExpressSended()) {
				IntentUtils.intentToExpressSended(mSession, SplashActivity.this);
			    	finish();
				}else if (mSession.isJumpToExpressKaiShiPeiSong()) {
				IntentUtils.intentToExpressKaiShiPeiSong(mSession, SplashActivity.this);
			    	finish();
				}else if (mSession.isJumpToWeather()) {
					Intent intent =  new Intent(SplashActivity.this,ServiceWeatherActivity.class);
					startActivity(intent);
					finish();
				}else if (mSession.isJumpToLimitPush()) {
					String number = mSession.getLimitPushNumber();
					String week =mSession.getLimitPushWeek();
					Intent intent =  new Intent(SplashActivity.this,LimitLinePush.class); 
					intent.putExtra("number",number);
					intent.putExtra("week",week);
					startActivity(intent);
					finish();
				}else if (mSession.isJumpToMinePrizeExchangedDetail()) {
					mSession.getPrizeExchangedID();
					Intent intentToMinePrizeExchangedDetail =  new  Intent();
					intentToMinePrizeExchangedDetail.setClass(SplashActivity.this, MinePrizeExchangedActivity.class);
			        startActivity(intentToMinePrizeExchangedDetail);
			    	finish();
				}else if (mSession.isJumpToMineDiscountDetail()) {
					String  discountID= mSession.getDiscountID();
					Intent intentToMineDiscountDetail =  new  Intent();
					intentToMineDiscountDetail.setClass(SplashActivity.this, MineDiscountDetailActivity.class);
					intentToMineDiscountDetail.putExtra("id", discountID);
			        startActivity(intentToMineDiscountDetail);
			    	finish();
				}else if (mSession.isJumpToMineDiscountDetail7days()) {
					String  discountID7days= mSession.getDiscountID7days();
					// The seven-day end time comes from the application object, not from the
					// Session.
					String discountTime7days = application.getSevenDaysDescription();
					Intent intentToMineDiscountDetail7days =  new  Intent();
					intentToMineDiscountDetail7days.setClass(SplashActivity.this, MineDiscountDetailActivity.class);
					intentToMineDiscountDetail7days.putExtra("id", discountID7days);
					intentToMineDiscountDetail7days.putExtra("ispush", true);
					intentToMineDiscountDetail7days.putExtra("endtime",discountTime7days);
			        startActivity(intentToMineDiscountDetail7days);
			    	finish();
				}else if (mSession.isJumpToPulishDiscountDetailCoupon()) {
					String  couponPulishID= mSession.getCouponPulishID();
					Intent intentToPulishCouponDetail =  new  Intent();
					intentToPulishCouponDetail.setClass(SplashActivity.this, DiscountDetailActivity.class);
					intentToPulishCouponDetail.putExtra("id", couponPulishID);
					// resType "2" marks the coupon variant; the discount branch below sends "1" to
					// the same detail screen.
					intentToPulishCouponDetail.putExtra("resType", "2");
			        startActivity(intentToPulishCouponDetail);
			    	finish();
				}else if (mSession.isJumpToPulishDiscountDetailDiscount()) {
					String  discountPulishID= mSession.getDiscountPulishID();
					Intent intentToPulishDiscountDetail =  new  Intent();
					intentToPulishDiscountDetail.setClass(SplashActivity.this, DiscountDetailActivity.class);
					intentToPulishDiscountDetail.putExtra("id", discountPulishID);
					intentToPulishDiscountDetail.putExtra("resType", "1");
			        startActivity(intentToPulishDiscountDetail);
			    	finish();
				}else if (mSession.isJumpToTicketHasUsed()) {
					String  ticketHasUsedID= mSession.getTicketHasUsedID();
					Intent intentToTicket =  new  Intent();
					intentToTicket.setClass(SplashActivity.this, MineTicketOverActivity.class);
					intentToTicket.putExtra("id", ticketHasUsedID);
					// The used-ticket screen receives type "2" together with the ticket id.
					intentToTicket.putExtra("type", "2");
			        startActivity(intentToTicket);
			    	finish();
				}else if (mSession.isJumpToAdvertiseMent()) {
					// The ad screen needs the network; without it the user goes to the home screen
					// instead.
					if (LogUtils.isNetworkAvailable(SplashActivity.this)) {
					method_jumptoAdverment();
					}else {
						Intent intent = new Intent();
						intent.setClass(SplashActivity.this, HomeNewActivity.class);
						startActivity(intent);
						finish();
					}
				}else {
				Intent intent = new Intent();
				intent.setClass(SplashActivity.this, HomeNewActivity.class);
				startActivity(intent);
				finish();
				}
			}else {
				// Without stored credentials, the ad screen is shown only when a network is
				// available and an ad image URL is stored; otherwise the login screen opens.
				if (LogUtils.isNetworkAvailable(SplashActivity.this)) {
					String  advermentUrl = mSession.getAdverImageUrl();
				if (!TextUtils.isEmpty(advermentUrl)) {
					method_jumptoAdverment();
				}else {
				Intent intent = new Intent(SplashActivity.this, NewLoginActivity.class);
				startActivity(intent);
				finish();
				}
				}else {
				Intent intent = new Intent(SplashActivity.this, NewLoginActivity.class);
				startActivity(intent);
				finish();
				}
			}
			
	}
}

	
	private void goGuide() {
		// Like goHome, this waits while an upgrade dialog is open; the dialog buttons post
		// GO_GUIDE again after resetting index.
		if(index==-1){
		Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
		startActivity(intent);
		finish();
		}
	}
	
	private void getAdvertiseMent() {
		// The feed ad request is bound to the slot id held in slotId11.
		AdsMogoFeedProperties mogoFeedProperties1 = new AdsMogoFeedProperties(
				this, slotId11);
		mogoFeedProperties1
				.setAdsMogoFeedListener(new AdsMogoFeedListener() {
					@Override
					public void onRequestFeedAdSuccess(String slotid,List<AdsMogoFeedAdInfo> adsmogoFeedAdInfos) {
						// Both ad jump flags are set before the content is read, so they become
						// true even when the returned list is empty.
						mSession.setJumpToAdvertiseMent(true);
						mSession.setJumpToAdvertiseMentpore(true);
						adsmogoFeedAdInfoList.addAll(adsmogoFeedAdInfos);
						// Every entry overwrites the same Session fields, so the last one wins;
						// with ads A then B the Session ends up holding B.
						for(int i=0; i< adsmogoFeedAdInfoList.size(); i++){
							AdsMogoFeedAdInfo adsMogoNativeAdInfo = adsmogoFeedAdInfoList.get(i);
		                    HashMap<String, Object> infoMap = adsMogoNativeAdInfo.getContent();
		                    String advermentName = (String) infoMap.get("title");
		                    String advermentImageUrl = (String) infoMap.get("image_url");
		                    String advermentLink = (String) infoMap.get("link");
		                    mSession.setAdverName(advermentName);
		                    mSession.setAdverImageUrl(advermentImageUrl);
		                    mSession.setAdverUrl(advermentLink);
						}
					
					}

					@Override
					public void onRequestFeedAdFail(String slotid, int errorCode) {
						// A failure is only logged and leaves the Session ad fields unchanged.
						MMLog.i("广告请求失败");
					}

					@Override
					public void onClicked(String slotid) {
						
					}
					
				});
		// Attaching the properties starts the request; results come back through the listener
		// above.
		mogoSDK.attach(mogoFeedProperties1);
	}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// The back key runs onBackPressed, which ends the process during a forced upgrade, and then
	// finishes the activity.
	if(keyCode == KeyEvent.KEYCODE_BACK){ // 如果是返回键
		this.onBackPressed();
		this.finish();
	}
	return super.onKeyDown(keyCode, event);
}



@Override
public void onRequestNativeAdFail(int errorCode) {
	
}

@Override
public Class<? extends MgNativeCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
		MgCustomEventPlatformEnum platformEnum) {
	return null;
}

@Override
public void onRequestNativeAdSuccess(List<MgNativeAdInfo> adInfoList) {
	       // The flags are set even when adInfoList is null, before the null check.
	       mSession.setJumpToAdvertiseMent(true);
	       mSession.setJumpToAdvertiseMentpore(true);
		if (adInfoList!=null) {
			for(int j=0; j< adInfoList.size(); j++){
				 MgNativeAdInfo adsMogoNativeAdInfo = adInfoList.get(j);
				    HashMap<String, Object> infoMap = adsMogoNativeAdInfo.getContent();
		               String advermentName = (String) infoMap.get("title");
		               String advermentImageUrl = (String) infoMap.get("image_url");
		               String advermentLink = (String) infoMap.get("link");
		               mSession.setAdverName(advermentName);
		               mSession.setAdverImageUrl(advermentImageUrl);
		               mSession.setAdverUrl(advermentLink);
		}
		}
	
}
	private class VersionBroadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Closes both dialogs and clears their references before ending every tracked activity
			// and the process.
			if (TextUtils.equals(intent.getAction(), "com.o2o.app.splasy.closedialog")) {
				if (messageDialog!=null) {
					if (messageDialog.isShowing()) {
						messageDialog.dismiss();
					}
					messageDialog = null ;
				}
				if (progressDialog!=null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					progressDialog = null ;
				}
				finish();
				PublicDataTool.finishAllActivity();
				// Two separate activity registries are cleared, PublicDataTool's and Session's,
				// before the process is killed.
				Session.finishAllActivity();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		}
	}
	
	private void showAlert(String title) {
		int weith=LogUtils.getScreenWidth(SplashActivity.this);
		// This local dialog hides the messageDialog field, so VersionBroadReceiver never sees or
		// dismisses it.
		final MessagDialogNew messageDialog = new MessagDialogNew(this, title, 1,R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setIknown(R.string.confirm, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
				finish();
				Session.finishAllActivity();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		});
		messageDialog.show();
	}
	public void methodGeTui(){
		// Uses the application context, so the push SDK does not hold a reference to this
		// activity.
		PushManager.getInstance().initialize(this.getApplicationContext());	

	}

}
