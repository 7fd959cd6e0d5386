/*
 * Shows a fixed download page in a WebView and lets a logged-in user share a link to it through
 * WeChat, WeChat Moments, QQ or QZone. onCreate loads the page only when the network is available;
 * otherwise it shows a no-data overlay whose first text retries the load through requestListener.
 * The two WeChat buttons fill reqMap through the setter methods and then call share(), which hands
 * that map to ShareCore, while the QQ and QZone buttons build platform ShareParams directly.
 * Platform results arrive in onComplete, onError and onCancel, which post messages that
 * handleMessage turns into a toast while re-enabling the share buttons.
 */
package com.o2o.app.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.CustomerLogo;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.onekeyshare.ShareCore;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.MarketItemBean;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.AlertTools;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as its own click, download, platform-result and Handler callback, so this one instance
 * receives all of those events.
 */
public class WebFenXiangActivity extends Activity implements View.OnClickListener,DownloadListener,PlatformActionListener, Handler.Callback {
	private TextView tv_title;// 标头
	private TextView no_data_one, no_data_two;
	private RelativeLayout layoutNoData;
	private Button btn_publish, btn_back;// 分享、返回
	private ShareContentCustomizeCallback customizeCallback; 
	/**
	 * 获得所有自定义平台的图标与文字
	 */
	private ArrayList<CustomerLogo> customers;
	/** 是否直接分享(不使用九宫格分享) */
	private boolean silent;
	private String putUrl;// 网页上的H5连接
	private Button btn_weixin, btn_pengyouquan, btn_qq, btn_qzone;// 微信、朋友圈、QQ、QQ空间
	private String addsurl;// 商家logo图标获取的地址
	private int page = 1;
	private ArrayList<MarketItemBean> commentList = new ArrayList<MarketItemBean>();
	private String title;// 投诉时的标头
	private FrameLayout loading;
	private String requestUrl;// 请求的网址
	private String type;
	/**
	 * Share panel state: "1" means the panel is hidden and the next btn_publish click opens it,
	 * "0" means it is shown and the next click hides it.
	 */
	private String select = "1";
	private LinearLayout llt_fenxiang;
	/**
	 * Share data keyed by names such as "title", "url" and "imageUrl". It is null until a WeChat
	 * button is clicked, so the setters below must not run before one of those cases creates it.
	 */
	private HashMap<String, Object> reqMap;
	private String intentName;
	/**
	 * False until disableSSOWhenAuthorize sets it; after that it stays true for this activity's
	 * life and share() passes it to SSOSetting.
	 */
	private boolean disableSSO;
	/**
	 * Platform picked by the most recent WeChat button click; share() reads this field rather than
	 * its argument.
	 */
	private Platform platform;
	private PlatformActionListener callback;
	private ProgressBar pb;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session.pushOneActivity(this);
		setContentView(R.layout.web_view);
		Intent intentUp = getIntent();
		// Session kept for the pushBack methods, which read and clear its jump flags.
		mSession = Session.get(this);

		// 页面请求地址
		id = getIntent().getStringExtra("id");
		getIntent().getIntExtra("platform", -1);
		// Must run before findView or networkError, because both use the loading overlay and the
		// no-data views it looks up.
		initLoading();
		// 图标路径
		addsurl = "http://www.community-app.example/community/image/okjia.jpg";
		// putUrl is the link placed in shared content, and requestUrl is the page shown here; both
		// hold the same address.
		putUrl ="http://www.community-app.example/community/download/index.html";
		// 该页面请求地址
		requestUrl ="http://www.community-app.example/community/download/index.html";
		// 类型
		type = intentUp.getStringExtra("type");// 类型
		intentName = intentUp.getStringExtra("name");
		pb = (ProgressBar) findViewById(R.id.pb);
		// Matches the 0 to 100 range that onProgressChanged reports.
		pb.setMax(100);
		// The WebView has to be found before findView, which configures it and starts loading.
		webView = (WebView) findViewById(R.id.wbView);
		// Offline, nothing is loaded now; tapping the first no-data text later calls findView once
		// the network is back.
		if(LogUtils.isNetworkAvailable(this)){
			findView();
		}else{
			networkError();
		}
		llt_fenxiang = (LinearLayout) this.findViewById(R.id.llt_fenxiang);
		btn_weixin = (Button) this.findViewById(R.id.btn_weixin);
		btn_pengyouquan = (Button) this.findViewById(R.id.btn_pengyouquan);
		btn_qq = (Button) this.findViewById(R.id.btn_qq);
		btn_qzone = (Button) this.findViewById(R.id.btn_qzone);
		btn_weixin.setOnClickListener(this);
		btn_pengyouquan.setOnClickListener(this);
		btn_qq.setOnClickListener(this);
		btn_qzone.setOnClickListener(this);

		// These display settings run after findView has already called loadUrl on the online path,
		// and run on the offline path as well.
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		setZoomControlGone(webView);
		webView.setDownloadListener(this);
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back with page history steps back; without history it finishes, yet returns
				// false so onKeyDown still sees the key and checks isFinishing.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& webView.canGoBack()) {
						webView.goBack();
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_BACK) {
						WebFenXiangActivity.this.finish();
					}
				}
				return false;
			}
		});
		// 软键盘的模式
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Only when the "name" extra equals this exact text is the input bar shown; its button
		// opens ExpressServiceComplain with fixed extras "type_info" = "2" and "stationtype" =
		// "3".
		if ("BUG提交方法说明".equals(intentName)) {
			RelativeLayout rlt_shuru = (RelativeLayout) this
					.findViewById(R.id.rlt_shuru);
			rlt_shuru.setVisibility(View.VISIBLE);
			Button btn_fasong = (Button) this.findViewById(R.id.btn_fasong);
			btn_fasong.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(WebFenXiangActivity.this,
							ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					startActivity(intent);
				}
			});
		}
		// -------------------------------------------分享部分
		ShareSDK.initSDK(this);
		Button btn_close = (Button) this.findViewById(R.id.btn_close);
		// Hidden here, but still wired to the btn_close case of onClick.
		btn_close.setVisibility(View.GONE);
		btn_close.setOnClickListener(this);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_title.setText("【OK家】");
		btn_publish = (Button) this.findViewById(R.id.btn_publish);
		btn_publish.setVisibility(View.VISIBLE);
		btn_publish.setText("分享");
		btn_publish.setOnClickListener(this);
		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_back.setText("返回");
		// Unlike the hardware Back key, this button finishes only when the page has no history to
		// go back to.
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					WebFenXiangActivity.this.finish();
				}
			}
		});
	}

	private void networkError() {
		// Shows the overlay with the offline messages in place of the page.
		loading.setVisibility(View.VISIBLE);
		LogUtils.nodataText(layoutNoData, no_data_one, no_data_two,"抱歉,您的网络不太给力","请检查您的手机网络设置或者路由器设置");
	}

	/**
	 * Installs the page and chrome clients and then loads requestUrl; it is called from onCreate
	 * and again on each retry tap.
	 */
	private void findView() {
		initWebView();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webview, String url) {
				// Loading the URL itself and returning true keeps every followed link inside this
				// WebView instead of handing it to a browser.
				webview.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb.setProgress(newProgress);
				// The bar is hidden once progress reaches 100, and no code here makes it visible
				// again.
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
				}
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {

				// Script alerts become a short toast, and confirm() lets the script continue at
				// once without a dialog.
				Toast.makeText(getApplicationContext(), message,
						Toast.LENGTH_SHORT).show();

				result.confirm();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
				return super.onJsPrompt(view, url, message, defaultValue,
						result);
			}
		});
		webView.loadUrl(requestUrl);
	}

	/**
	 * Appended to the app's files directory to form the WebView storage path.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache";

	private WebView webView;
	private Session mSession;

	private String id;

	private String url;

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void initWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// For example, a files directory of /data/files gives /data/files/webcache, used for both
		// the database path and the app cache path.
		String dir = this.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
		String cacheDirPath = dir;
		webView.getSettings().setDatabasePath(cacheDirPath);
		webView.getSettings().setAppCachePath(cacheDirPath);
		webView.getSettings().setAppCacheEnabled(true);
	}

	private void initLoading() {
		// The overlay starts hidden and is shown only by networkError.
		loading = LogUtils.getLoading(this);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		no_data_one.setOnClickListener(new requestListener());
	}

	@Override
	public void onClick(View v) {
		// Keeps the soft keyboard hidden whenever any of these buttons is tapped.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		switch (v.getId()) {
		case R.id.btn_close:
			// Each pushBack method acts only when its session flag is set: it clears the flag,
			// opens the home screen and finishes; the finish below then runs regardless.
			pushBackWuYeNotice();
			pushBackYiZhanNotice();
			pushBackBQNewspaper();
			pushBackDisClose();
			pushBackCommunity();
			WebFenXiangActivity.this.finish();
			break;
		case R.id.btn_publish:// 分享
			// Without a login, the dialog offering to log in is shown and the panel is left
			// unchanged.
			if(!PublicDataTool.hasLogin){
				showAlert();
				return;
			}
			if ("1".equals(select)) {// 打开分享界面,关闭页面
				this.llt_fenxiang.setVisibility(View.VISIBLE);
				select = "0";
				// Moving focus to the panel once it is shown keeps key and touch input on it
				// rather than the page.
				llt_fenxiang.setFocusable(true);
				llt_fenxiang.setFocusableInTouchMode(true);  
				llt_fenxiang.requestFocus();
				llt_fenxiang.requestFocusFromTouch();
			} else {// 隐藏分享界面
				this.llt_fenxiang.setVisibility(View.GONE);
				select = "1";
			}
			break;

		case R.id.btn_weixin: {// 微信图标按钮

			// ***************************微信分享
			if(!PublicDataTool.hasLogin){
				showAlert();
				return;
			}
		      if (platform != null) {
		 			   platform=null;
		 	   }
	 		  // A fresh reqMap and customers list per click keep keys from an earlier share out of
	 		  // this one.
	 		  platform = ShareSDK.getPlatform(this, Wechat.NAME);
		 	  reqMap = new HashMap<String, Object>();
		 	  customers = new ArrayList<CustomerLogo>();
		 	  callback=this;
		      // Must come after reqMap is recreated, because every setter it calls writes into
		      // that map.
		      setContent();
		      // The copy is wrapped in a map keyed by platform, but share() reads the platform and
		      // reqMap fields, so the content actually sent is reqMap.
		      HashMap<String, Object> shareData = new HashMap<String, Object>();
		      shareData.putAll(reqMap);
		      HashMap<Platform, HashMap<String, Object>> 
		      extra = new HashMap<Platform, HashMap<String, Object>>();
		      extra.put(platform, shareData);
		      share(extra);
		      // These stay disabled until handleMessage or onRestart turns them back on, which
		      // blocks a second WeChat share while one is in progress.
		      btn_publish.setClickable(false);
		      btn_weixin.setClickable(false);
		      btn_pengyouquan.setClickable(false);
		      break;
		}
			// ***************************微信朋友圈分享
		case R.id.btn_pengyouquan: {
			if(!PublicDataTool.hasLogin){
				showAlert();
				return;
			}
			if (platform != null) {
	 			   platform=null;
	 	   }
	 		  // Same steps as the WeChat case, but for Moments and with setContent1, which adds no
	 		  // text entry.
	 		  platform = ShareSDK.getPlatform(this, WechatMoments.NAME);
	 		  reqMap = new HashMap<String, Object>();
	 		  customers = new ArrayList<CustomerLogo>();
		 	  callback=this;
		      setContent1();
		      HashMap<String, Object> shareData = new HashMap<String, Object>();
		      shareData.putAll(reqMap);
		      HashMap<Platform, HashMap<String, Object>> 
		      extra = new HashMap<Platform, HashMap<String, Object>>();
		      extra.put(platform, shareData);
		      share(extra);
		      btn_publish.setClickable(false);
		      btn_pengyouquan.setClickable(false);
		      btn_weixin.setClickable(false);
			break;
		}
		case R.id.btn_qq:

			// QQ and QZone go straight to the platform with ShareParams built in place, without
			// the login check or button disabling used by the WeChat cases.
			method_shareQQ();
			break;
		case R.id.btn_qzone:

			method_shareQZone();
			break;
		default:

			break;
		}
	}
	
	/**
	 * Builds a webpage share for QQ with a fixed title and text, putUrl as the link and addsurl as
	 * the image; the result comes back through this activity's platform callbacks.
	 */
	private void method_shareQQ() {
		
		Platform.ShareParams  sp  = null;
		Platform   platform_shareQQ = ShareSDK.getPlatform(this, QQ.NAME);
		QQ.ShareParams  sp3 = new QQ.ShareParams();
		sp3.setTitle("【OK家】小区生活 OK到家");
		sp3.setTitleUrl(putUrl);
		sp3.setText("北青报的社区服务手机平台，看北青社区新闻，享驿站免费服务。");
		sp3.setImageUrl(addsurl);
		sp3.setShareType(Platform.SHARE_WEBPAGE);
		
		sp = sp3;
		
		platform_shareQQ.setPlatformActionListener(this);
	    platform_shareQQ.share(sp);
		
	}
	/**
	 * Same content as method_shareQQ, sent to QZone with its own ShareParams type.
	 */
	private void method_shareQZone() {
		
		Platform.ShareParams  sp  = null;
		Platform   platform_shareone = ShareSDK.getPlatform(this, QZone.NAME);
		QZone.ShareParams  sp1 = new QZone.ShareParams();
		sp1.setTitle("【OK家】小区生活 OK到家 ");
		sp1.setTitleUrl(putUrl);
		sp1.setText("北青报的社区服务手机平台，看北青社区新闻，享驿站免费服务。");
		sp1.setImageUrl(addsurl);
		sp1.setShareType(Platform.SHARE_WEBPAGE);
		sp = sp1;
		
		platform_shareone.setPlatformActionListener(this);
	    platform_shareone.share(sp);
		
	}
	
	 // ------------------------分享start-----------------------------
	 
	  public void share(HashMap<Platform, HashMap<String, Object>> shareData) {
		  // The platform field must already be set by a WeChat case, otherwise plat is null and
		  // the next line throws.
		  Platform plat =platform;
	      // disableSSO is already true at this point, because setContent and setContent1 call
	      // disableSSOWhenAuthorize before share runs.
	      plat.SSOSetting(disableSSO);
	      String name = plat.getName();
	      boolean isWechat = false;
	      if ("WechatMoments".equals(name) || "Wechat".equals(name) || "WechatFavorite".equals(name)) {
	   	     isWechat = true;
	      } 
	      // Only the three WeChat platform names are checked here. what = -1 sends the message to
	      // the toast branch of handleMessage, and nothing is shared.
	      if (isWechat && !plat.isValid()) {
	          Message msg = new Message();
	          msg.what = -1;
	          int resId = cn.sharesdk.framework.utils.R.getStringRes(this, "wechat_client_inavailable");
	          msg.obj = getString(resId);
	          UIHandler.sendMessage(msg, this);
	          return;
	      }
	      HashMap<String, Object> data = reqMap;
	      // Forces the webpage share type into the map that is sent.
	      data.put("shareType",Platform.SHARE_WEBPAGE);
	      plat.setPlatformActionListener(this);
	      // ShareCore sends the map for this platform; the outcome arrives later through
	      // onComplete, onError or onCancel.
	      ShareCore shareCore = new ShareCore();
	      shareCore.share(plat, data);
	     
	  }

	    /**
	     * Fills reqMap with title, titleUrl, text, imageUrl, url and the platform name, then sets
	     * disableSSO.
	     */
	    private void setContent() {
    		setTitle("【OK家】社区生活OK到家");
    		setTitleUrl("http://www.sharesdk.cn");//连接地址，直接写字符串即可
    		setText("北青报的社区服务手机平台，看北青社区新闻，享驿站免费服务。");
    		setImageUrl(addsurl);
    		setUrl(putUrl);
    		setSilent(silent);
    		if (platform != null) {
    			setPlatform(platform.getName());
    		}
    		disableSSOWhenAuthorize();
    	}
    	
    	/**
    	 * Same as setContent except that the longer title carries the description and no "text"
    	 * key is written.
    	 */
    	private void setContent1() {
    		setTitle("【OK家】北青报的社区服务手机平台，看北青社区新闻，享驿站免费服务。");
    		setTitleUrl("http://www.sharesdk.cn");//连接地址，直接写字符串即可
    		setImageUrl(addsurl);
    		setUrl(putUrl);
    		setSilent(silent);
    		if (platform != null) {
    			setPlatform(platform.getName());
    		}
    		disableSSOWhenAuthorize();
    	}

		/**
		 * Uses reflection to replace the WebView's private mZoomButtonsController field with a
		 * controller whose zoom controls are hidden. If the field is absent or cannot be set, the
		 * exception is printed and the view keeps its default controls.
		 */
		public void setZoomControlGone(View view) {
			Field mZoomButtonsController;
			try {
				mZoomButtonsController = WebView.class
						.getDeclaredField("mZoomButtonsController");
				mZoomButtonsController.setAccessible(true);
				ZoomButtonsController mZoomButtonsControllerIn = new ZoomButtonsController(
						view);
				mZoomButtonsControllerIn.getZoomControls()
						.setVisibility(View.GONE);
				try {
					mZoomButtonsController.set(view, mZoomButtonsControllerIn);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean result = true;
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				if (!WebFenXiangActivity.this.isFinishing()) {
					WebFenXiangActivity.this.finish();
				}
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			return result;
		}

		private void intentToHome() {
			Intent intent = new Intent();
			intent.setClass(this, HomeNewActivity.class);
			startActivity(intent);
		}

		/**
		 * The flag is cleared before navigating, so this redirect to home happens only once per
		 * flag setting; the other pushBack methods follow the same pattern with their own flags.
		 */
		private void pushBackWuYeNotice() {
			if (mSession.isJumpToWuYeNoticeproce()) {
				mSession.setJumpToWuYeNoticeproce(false);
				intentToHome();
				WebFenXiangActivity.this.finish();
			}
		}
		
		private void pushBackYiZhanNotice() {
			if (mSession.isJumpToYiZhanNoticeproce()) {
				mSession.setJumpToYiZhanNoticeproce(false);
				intentToHome();
				WebFenXiangActivity.this.finish();
			}
		}
		
		private void pushBackBQNewspaper() {
			if (mSession.isJumpToBQNewspaperDeatilproce()) {
				mSession.setJumpToBQNewspaperDeatilproce(false);
				intentToHome();
				WebFenXiangActivity.this.finish();
			}
		}
		
		private void pushBackDisClose() {
			if (mSession.isJumpToDiscloseproce()) {
				mSession.setJumpToDiscloseproce(false);
				intentToHome();
				WebFenXiangActivity.this.finish();
			}
		}
		
		private void pushBackCommunity() {
			if (mSession.isJumpToCommunityExerciseproce()) {
				mSession.setJumpToCommunityExerciseproce(false);
				intentToHome();
				WebFenXiangActivity.this.finish();
			}
		}

	    /**
	     * This and the setters below write straight into reqMap, so they require a WeChat click to
	     * have created it first.
	     */
	    public void setTitle(String title) {
	 		reqMap.put("title", title);
	 	}

	 	public void setTitleUrl(String titleUrl) {
	 		reqMap.put("titleUrl", titleUrl);
	 	}

	 	public void setText(String text) {
	 		reqMap.put("text", text);
	 	}

	 	public String getText() {
	 		// Returns null when no text has been set; otherwise the stored value as a string.
	 		return reqMap.containsKey("text")? String.valueOf(reqMap.get("text")): null;
	 	}

	 	public void setImagePath(String imagePath) {
	 		// Null or empty paths are ignored, leaving any earlier value in place.
	 		if (!TextUtils.isEmpty(imagePath)) {
	 			reqMap.put("imagePath", imagePath);
	 		}
	 	}

	 	public void setImageUrl(String imageUrl) {
	 		// Null or empty URLs are ignored, leaving any earlier value in place.
	 		if (!TextUtils.isEmpty(imageUrl)) {
	 			reqMap.put("imageUrl", imageUrl);
	 		}
	 	}

	 	public void setUrl(String url) {
	 		reqMap.put("url", url);
	 	}

	 	public void setFilePath(String filePath) {
	 		reqMap.put("filePath", filePath);
	 	}

	 	public void setComment(String comment) {
	 		reqMap.put("comment", comment);
	 	}

	 	public void setSite(String site) {
	 		reqMap.put("site", site);
	 	}

	 	public void setSiteUrl(String siteUrl) {
	 		reqMap.put("siteUrl", siteUrl);
	 	}

	 	public void setVenueName(String venueName) {
	 		reqMap.put("venueName", venueName);
	 	}

	 	public void setVenueDescription(String venueDescription) {
	 		reqMap.put("venueDescription", venueDescription);
	 	}

	 	public void setLatitude(float latitude) {
	 		// Stored boxed as a Float, like the longitude.
	 		reqMap.put("latitude", latitude);
	 	}

	 	public void setLongitude(float longitude) {
	 		reqMap.put("longitude", longitude);
	 	}

	 	public void setSilent(boolean silent) {
	 		// Kept on the field rather than in reqMap.
	 		this.silent = silent;
	 	}

	 	public void setPlatform(String platform) {
	 		reqMap.put("platform", platform);
	 	}

	 	public void setCallback(PlatformActionListener callback) {
	 		this.callback = callback;
	 	}

	 	public PlatformActionListener getCallback() {
	 		return callback;
	 	}

	 	public void setShareContentCustomizeCallback(
	 			ShareContentCustomizeCallback callback) {
	 		customizeCallback = callback;
	 	}

	 	public ShareContentCustomizeCallback getShareContentCustomizeCallback() {
	 		return customizeCallback;
	 	}

	 	/**
	 	 * Bundles the logo, label and listener into a CustomerLogo and appends it to customers,
	 	 * which must already exist.
	 	 */
	 	public void setCustomerLogo(Bitmap logo, String label,
	 			View.OnClickListener ocListener) {
	 		CustomerLogo customerLogo = new CustomerLogo();
	 		customerLogo.label = label;
	 		customerLogo.logo = logo;
	 		customerLogo.listener = ocListener;
	 		customers.add(customerLogo);
	 	}

	    /**
	     * 授权时是否禁用SSO。<br>
	     * 无论是客户端授权还是网页授权都会禁用
	     */
	    public void disableSSOWhenAuthorize() {
	 		this.disableSSO = true;
	 	}
	    
      /** 处理操作结果 */
		@Override
		public boolean handleMessage(Message msg) {
			// Here what = -1 comes only from share(). Any other message is a platform result.
			// Both branches make the share buttons clickable again.
			if (msg.what == -1) {
				btn_publish.setClickable(true);
			      btn_pengyouquan.setClickable(true);
			      btn_weixin.setClickable(true);
				Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
			} else {
				// For result messages, obj carries the Platform and arg2 the action.
				Platform plat = (Platform) msg.obj;
				// Starts as the action name, e.g. "ACTION_SHARE"; arg1 values 1, 2, 3 and -1
				// replace it, and any other arg1 leaves the action name as the toast text.
				String text = actionToString(msg.arg2);
				switch (msg.arg1) {
				case 1: {
					// 成功
					 text = "分享成功";
					
				}
					break;
				case 2: {
					// 失败
					 text = "分享失败";
				}
					break;
				case 3: {
					// 取消
					 text = "分享取消";
				}
					break;
				case -1: {
					// 错误信息提示框
					text = String.valueOf(msg.obj);
				}
					break;
				}
				btn_publish.setClickable(true);
			      btn_pengyouquan.setClickable(true);
			      btn_weixin.setClickable(true);
				Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
			}
			// Returns false, so the message is not marked as handled by this callback.
			return false;
		}
		@Override
		protected void onRestart() {
			super.onRestart();
			 btn_pengyouquan.setClickable(true);
		     btn_weixin.setClickable(true);
		     btn_publish.setClickable(true);
		}

		@Override
		public void onCancel(Platform plat, int action) {
	        // Cancel is coded as arg1 = 3, with the action in arg2, for handleMessage.
	        Message msg = new Message();
	        msg.arg1 = 3;
	        msg.arg2 = action;
	        msg.obj = plat;
	        UIHandler.sendMessage(msg, this);
	  }
		@Override
		public void onComplete(Platform plat, int action,
                HashMap<String, Object> res) {
		     // Success is coded as arg1 = 1, with the action in arg2.
		     Message msg = new Message();
		     msg.arg1 = 1;
		     msg.arg2 = action;
		     msg.obj = plat;
		     UIHandler.sendMessage(msg, this);
 }
		@Override
		public void onError(Platform plat, int action, Throwable t) {
	       // Errors are printed, then reported as arg1 = 2 with the action in arg2.
	       t.printStackTrace();
	       Message msg = new Message();
	       msg.arg1 = 2;
	       msg.arg2 = action;
	       msg.obj = plat;
	       UIHandler.sendMessage(msg, this);
     }
		/** 将action转换为String */
		public String actionToString(int action) {
			// Maps each Platform action constant to its name; any other value gives "UNKNOWN".
			switch (action) {
			case Platform.ACTION_AUTHORIZING:
				return "ACTION_AUTHORIZING";
			case Platform.ACTION_GETTING_FRIEND_LIST:
				return "ACTION_GETTING_FRIEND_LIST";
			case Platform.ACTION_FOLLOWING_USER:
				return "ACTION_FOLLOWING_USER";
			case Platform.ACTION_SENDING_DIRECT_MESSAGE:
				return "ACTION_SENDING_DIRECT_MESSAGE";
			case Platform.ACTION_TIMELINE:
				return "ACTION_TIMELINE";
			case Platform.ACTION_USER_INFOR:
				return "ACTION_USER_INFOR";
			case Platform.ACTION_SHARE:
				return "ACTION_SHARE";
			default: {
				return "UNKNOWN";
			}
			}
		}
		
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads are not done in the page: the URL goes out as an ACTION_VIEW intent for
			// another app to handle.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			
		}
		/**
		 * Retry handler for the no-data text: loads the page when the network is back, otherwise
		 * shows the offline message again.
		 */
		private final class requestListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				if(LogUtils.isNetworkAvailable(WebFenXiangActivity.this)){
					loading.setVisibility(View.GONE);
					findView();
				}else{
					networkError();
				}
			}

		}
		private void startLogin(){
			Intent intent = new Intent(this, NewLoginActivity.class);
			startActivity(intent);
		}
		private void showAlert(){
			// "Log in now" opens the login screen; "Cancel" only dismisses the dialog.
			AlertTools.showTwoBtnAlert(this, "提示", "抱歉，您无法使用此项服务，您还没有登录哟！", "立即登录", "取消", new DialogInterface.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//语义是重新登陆
					startLogin();
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					 dialog.dismiss();
				}
			});
		}

		/**
		 * Runs the same session-flag redirects as the close button, but finishes only if no
		 * redirect has already finished the activity.
		 */
		private final class BackListen implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				pushBackWuYeNotice();
				pushBackYiZhanNotice();
				pushBackBQNewspaper();
				pushBackDisClose();
				pushBackCommunity();
				if (!isFinishing()) {
					finish();
				}
			}
		}
		
}
