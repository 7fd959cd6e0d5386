/*
 * Shows an advertisement web page inside a WebView, with in-page back navigation, share callbacks
 * and a route back to the home screen. onCreate reads the target URL from the intent extras and
 * builds the views. It either loads the page through findView or shows the inherited network-error
 * layout, whose retry button calls onClickNodata to try again. The back button, the close button
 * and the hardware back key all lead through pushBackAdvertiseMent, which opens HomeNewActivity
 * only when a Session flag asks for it. Share results from the platforms arrive through the
 * PlatformActionListener callbacks. These are re-posted as Messages to handleMessage, which turns
 * them into toasts.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.content.Context;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.utils.LogUtils;

import java.lang.reflect.Field;
import java.util.HashMap;

public class AdvertiseMentWebViewActivity extends ErrorActivity implements DownloadListener,PlatformActionListener, Handler.Callback
{
    /**
     * Shared Session used to clear the jump-to-advert flag on entry and to test and clear the
     * back-to-home flag on exit.
     */
    private Session mSession;
    
	private WebView webView;
	
	private ProgressBar pb;
	
	/**
	 * Taken from the "adverurl" extra and stays null when the extra is missing or empty. findView
	 * loads whatever it holds.
	 */
	private String requestUrl;
	
	/**
	 * Read by the four share methods as the share text. addsurl is read as the image and putUrl as
	 * the link.
	 */
	private String title;
	
	private String addsurl;
	
	private String putUrl;
	
	private final String APP_CACAHE_DIRNAME = "/webcache";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertisementwebviewactivity);
		mSession = Session.get(this);
		// Cleared as soon as the page opens.
		mSession.setJumpToAdvertiseMent(false);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{

			String advername = bundle.getString("advername");
			String adverurl = bundle.getString("adverurl");
			if (!TextUtils.isEmpty(advername))
			{
				advername = title;
			}
			if (!TextUtils.isEmpty(adverurl))
			{
					requestUrl = adverurl;
			}
		}
		// Fills the inherited loading and no-data fields before anything else, so the error layout
		// and its retry button are ready if the network check fails.
		initLoading(this);
		initViews();
		if (LogUtils.isNetworkAvailable(this))
		{
			findView();
		} else
		{
			// Loading is skipped entirely, and the page loads only after a successful retry in
			// onClickNodata.
			netWorkError();
		}
	}

	/**
	 * Applies the JavaScript, cache and storage settings, installs both clients and loads
	 * requestUrl. It can run more than once, because each retry calls it again.
	 */
	private void findView()
	{
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 缓存模式如下：
		// LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
		// LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
		// LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
		// LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		// Builds the same "/webcache" path held in APP_CACAHE_DIRNAME, under the app's private
		// files directory. It serves as both the database path and the app cache path.
		String cacheDirPath = new StringBuilder(String
				.valueOf(getFilesDir().getAbsolutePath())).append(
				"/webcache").toString();

		// 设置数据库路径
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath(cacheDirPath);
		webView.getSettings().setAppCachePath(cacheDirPath);
		webView.getSettings().setAppCacheEnabled(true);

		webView.setWebViewClient(new WebViewClient()
		{
			public void onLoadResource(WebView view,
					String url)
			{
				super.onLoadResource(view, url);
			}

			public void onPageStarted(WebView view,
					String url, Bitmap favicon)
			{
			}

			public void onPageFinished(WebView view,
					String url)
			{
			}

			public void onReceivedError(WebView view,
					int errorCode, String description,
					String failingUrl)
			{
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webview,String url)
			{
				// Every link is loaded in this same WebView, and returning true stops the system
				// from handing it to another app.
				webview.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				// Drives the progress bar with the 0–100 value and hides the bar once loading
				// reaches 100.
				pb.setProgress(newProgress);
				if (newProgress == 100)
				{
					pb.setVisibility(View.GONE);
				}
			}

			@Override
			public boolean onJsAlert(WebView view, String url,
					String message, JsResult result)
			{
				// Confirms every JavaScript alert immediately without showing a dialog, so page
				// scripts continue as if the user pressed OK.
				result.confirm();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result)
			{
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url,
					String message, String defaultValue, JsPromptResult result)
			{
				return super
						.onJsPrompt(view, url, message, defaultValue, result);
			}
		});
		webView.loadUrl(requestUrl);
	}

	private void initViews()
	{
		Button btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setText("返回");
		btn_back.setOnClickListener(new ClickEvent());
		
		TextView textTitle = (TextView)findViewById(R.id.tv_title);
		textTitle.setText("推广信息");
		
		Button btn_close = (Button)findViewById(R.id.btn_close);
		btn_close.setVisibility(View.VISIBLE);
		btn_close.setOnClickListener(new ClickEvent());
		
		Button btnRight = (Button)findViewById(R.id.btn_publish);
		// The share button is hidden here, but it is still wired to the Wechat share through
		// ClickEvent.
		btnRight.setVisibility(View.GONE);
		btnRight.setText("分享");
		btnRight.setOnClickListener(new ClickEvent());
		
		pb = (ProgressBar)findViewById(R.id.pb);
		pb.setMax(100);
		
		webView = (WebView)findViewById(R.id.wbView);
		webView.requestFocus();
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		// 支持双击缩放
		webView.getSettings().setSupportZoom(true);

		webView.getSettings().setUseWideViewPort(true);
		// 设置显示缩放按钮
		webView.getSettings().setBuiltInZoomControls(true);
		// 自适应屏幕
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSavePassword(true);
		webView.getSettings().setSaveFormData(true);
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setGeolocationDatabasePath(
				"/data/data/com.o2o.app/databases/");
		// Called after setBuiltInZoomControls so that pinch zoom stays available while the
		// on-screen zoom buttons are replaced.
		setZoomControlGone(webView);
		webView.setDownloadListener(this);
		webView.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
			{
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
				{
					// A back press with page history steps back inside the page and consumes the
					// key.
					if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
					{
						webView.goBack();
						return true;
					}
					if (keyCode == KeyEvent.KEYCODE_BACK )
					{
						// With no page history, the home redirect may run here. Returning false
						// leaves the key unconsumed, and a second call to pushBackAdvertiseMent
						// does nothing because the flag has already been cleared.
						pushBackAdvertiseMent();
					}
				}
				
				return false;
			}
		});
		
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	/**
	 * Each share method builds ShareParams with the same title, the page text, image and link
	 * fields, and registers this activity for the result. Wechat and WechatMoments send putUrl as
	 * the page URL, while QQ and QZone send it as the title link.
	 */
	private void method_shareWechat()
	{
		Platform platform_Wechat = ShareSDK.getPlatform(AdvertiseMentWebViewActivity.this,Wechat.NAME);
		Wechat.ShareParams shareParams = new Wechat.ShareParams();
		shareParams.setTitle("【OK家】小区生活 OK到家");
		shareParams.setTitleUrl("http://www.sharesdk.cn"); // 标题的超链接
		shareParams.setText(title);
		shareParams.setImageUrl(addsurl);
		shareParams.setUrl(putUrl);
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		platform_Wechat.setPlatformActionListener(AdvertiseMentWebViewActivity.this);
		platform_Wechat.share(shareParams);
	}
	
	private void method_shareWechatMoments()
	{
		Platform platform_WechatMoments = ShareSDK.getPlatform(AdvertiseMentWebViewActivity.this,WechatMoments.NAME);
		Wechat.ShareParams shareParams = new Wechat.ShareParams();
		shareParams.setTitle("【OK家】小区生活 OK到家");
		shareParams.setTitleUrl("http://www.sharesdk.cn"); // 标题的超链接
		shareParams.setText(title);
		shareParams.setImageUrl(addsurl);
		shareParams.setUrl(putUrl);
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		platform_WechatMoments.setPlatformActionListener(AdvertiseMentWebViewActivity.this);
		platform_WechatMoments.share(shareParams);
	}
	
	private void method_shareQQ()
	{
		Platform platform_QQ = ShareSDK.getPlatform(AdvertiseMentWebViewActivity.this,QQ.NAME);
		QQ.ShareParams shareParams = new QQ.ShareParams();
		shareParams.setTitle("【OK家】小区生活 OK到家");
		shareParams.setTitleUrl(putUrl); // 标题的超链接
		shareParams.setText(title);
		shareParams.setImageUrl(addsurl);
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		platform_QQ.setPlatformActionListener(AdvertiseMentWebViewActivity.this);
		platform_QQ.share(shareParams);
	}
	
	private void method_shareQZone()
	{
		Platform platform_QZone = ShareSDK.getPlatform(AdvertiseMentWebViewActivity.this,QZone.NAME);
		QZone.ShareParams shareParams = new QZone.ShareParams();
		shareParams.setTitle("【OK家】小区生活 OK到家");
		shareParams.setTitleUrl(putUrl); // 标题的超链接
		shareParams.setText(title);
		shareParams.setImageUrl(addsurl);
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		platform_QZone.setPlatformActionListener(AdvertiseMentWebViewActivity.this);
		platform_QZone.share(shareParams);
	}	
	
	// Replaces the WebView's zoom controller by one whose zoom buttons are hidden
	private void setZoomControlGone(WebView view)
	{
		try
		{
			Field mZoomButtonsControllerField = WebView.class.getDeclaredField("mZoomButtonsController");
			mZoomButtonsControllerField.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
					view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try
			{
				mZoomButtonsControllerField.set(view,
						mZoomButtonsController);
			} catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			} catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}

		} catch (SecurityException e)
		{
			e.printStackTrace();
		} catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void finishThisActivity(Context context)
	{
		
	}

	@Override
	public void onClickNodata(View view)
	{
		// Retry from the error layout hides the loading view and reruns findView only when the
		// network is back. Otherwise the error layout is shown again.
		if (LogUtils.isNetworkAvailable(this))
		{
			loadingGone();
			findView();
		} else
		{
			netWorkError();
		}
	}
	
	@Override
	protected void initLoading(Activity activity)
	{
		loading = LogUtils.getLoading(activity);
		// The loading view starts hidden, and its try-again button is connected to NodataClicker.
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		no_data_three = LogUtils.getNo_data_three(loading);
		buttonTryAgain = LogUtils.getButtonTryAgain(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	}
	
	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength)
	{
		// Downloads are not handled in the WebView. The URL is passed to an ACTION_VIEW intent for
		// another app to open.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back event is handled here (repeat count 0), and it returns true even
		// while finishing. Repeats and other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			if (!isFinishing())
			{
				pushBackAdvertiseMent();
				finish();
			}
			return true;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// what == -1 carries a ready-made text in obj. Other messages come from the share
		// callbacks, with the status code in arg1 and the platform action in arg2.
		if(msg.what == -1)
		{
			Toast.makeText(this, (String)msg.obj, Toast.LENGTH_SHORT).show();
		}
		else
		{
			Platform palt = (Platform)msg.obj;
			// The action name is only a default. For example, onComplete sends arg1 = 1, so the
			// toast shows "分享成功" instead of "ACTION_SHARE".
			String text = actionToString(msg.arg2);
			switch (msg.arg1)
			{
				case 1:
				{
				    // 成功
				    text = "分享成功";
				} break;
				case 2:
				{
				    // 失败
				    text ="分享失败";
				} break;
				case 3:
				{
				    // 取消
				    text ="分享取消";
				} break;
				case -1:
				{
				    // 通知
				    text= String.valueOf(msg.obj);
				} break;
			}
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	@Override
	public void onCancel(Platform palt, int action)
	{
		// Each share callback packs its status code (1 complete, 2 error, 3 cancel) and the action
		// into a Message. It then hands the Message to UIHandler with this activity as the
		// callback, so handleMessage shows the toast.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res)
	{
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t)
	{
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}
	
	/**
	 * Maps Platform action constants to their names and returns "UNKNOWN" for any other value.
	 */
	public String actionToString(int action)
    {
        switch (action)
        {
	        case Platform.ACTION_AUTHORIZING: {
	            return "ACTION_AUTHORIZING";
	        }	
	        case Platform.ACTION_GETTING_FRIEND_LIST: {
	            return "ACTION_GETTING_FRIEND_LIST";
	        }
	        case Platform.ACTION_FOLLOWING_USER: {
	            return "ACTION_FOLLOWING_USER";
	        }
	        case Platform.ACTION_SENDING_DIRECT_MESSAGE: {
	            return "ACTION_SENDING_DIRECT_MESSAGE";
	        }
	        case Platform.ACTION_TIMELINE: {
	            return "ACTION_TIMELINE";
	        }
	        case Platform.ACTION_USER_INFOR: {
	            return "ACTION_USER_INFOR";
	        }
	        case Platform.ACTION_SHARE: {
	            return "ACTION_SHARE";
	        }
	    }
	    return "UNKNOWN";
    }
    
	private void pushBackAdvertiseMent()
    {
    	// Does nothing unless the Session flag is set. When it is set, it opens HomeNewActivity
    	// and clears the flag so that repeated back handling opens home only once.
    	if(mSession.isJumpToAdvertiseMentpore())
    	{
    		intentToHome();
    		mSession.setJumpToAdvertiseMentpore(false);
    		// Guarded because callers such as onKeyDown and ClickEvent also call finish.
    		if (!isFinishing())
			{
				finish();
			}
    	}
    	
    }
    
    private void intentToHome()
    {
		Intent intent = new Intent();
		intent.setClass(this, HomeNewActivity.class);
		startActivity(intent);
    }
	
	private class ClickEvent implements View.OnClickListener
	{
		public void onClick(View view)
		{
			// Reapplies the resize and hidden soft-input mode on every click.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			int mark = view.getId();
			switch (mark)
			{
    			case R.id.btn_close:
    				pushBackAdvertiseMent();
    				finish();
    				break;
    			case R.id.btn_back:
    				// Back steps through page history first and leaves only when there is none.
    				// Close always leaves.
    				if (webView.canGoBack())
    				{
    					webView.goBack();
    				}else{
    					pushBackAdvertiseMent();
        				finish();
    				}
    				break;
    			case R.id.btn_publish:
    				method_shareWechat();
    				break;
    			default:
    				break;
			}
		}

	}

}
