/*
 * Shows one article in a WebView that sits as the header of a paged comment list, and lets the
 * user post, delete and like comments, pick emoji, open an ad and share the article. onCreate
 * reads the intent extras (url, id, type, isClickFromListBottom), builds the views and starts the
 * feed ad request. onResume then resets paging and fetches page 1; load-more fetches later pages
 * into the same commentList that the adapter displays. Page JavaScript calls back through four
 * bridge objects, which post their work to mHandler so that UI changes run on the main thread. The
 * share fields title, addsurl and putUrl are filled both by the comment response and by the page,
 * and whichever ran last is what gets shared.
 */
package com.o2o.app.newsfresh;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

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

import com.adsmogo.config.AdsMogoFeedAdInfo;
import com.adsmogo.listener.AdsMogoFeedListener;
import com.telnenor.mobile.sdk.AdsMogoSDK;
import com.telnenor.mobile.sdk.config.AdsMogoFeedProperties;
import com.telnenor.mobile.sdk.config.AdsMogoSDKFactory;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.CommunityNewFreshAdapter;
import com.o2o.app.adapter.FoodAdapterListener;
import com.o2o.app.bean.BrokeReviewTools;
import com.o2o.app.bean.MarketDetailsReviewBeanTools;
import com.o2o.app.bean.ReviewBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.pagersceoller.ImagePagerOneActivity;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.service.WebCommunityActivity;
import com.o2o.app.utils.CommonUtil;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.Expressions;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.listener.MakeComplaintsListener;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.RefreshListView1;
import com.valledor.app.mg.natives.MgNative;
import com.valledor.app.mg.natives.MgNativeAdInfo;
import com.valledor.app.mg.natives.adapters.MgCustomEventPlatformEnum;
import com.valledor.app.mg.natives.adapters.MgNativeCustomEventPlatformAdapter;
import com.valledor.app.mg.natives.listener.MgNativeListener;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * One activity plays every callback role on this screen: refresh and load-more listener for the
 * list, click target, adapter callback for delete, reply and like, ShareSDK action listener, and
 * Handler.Callback for share messages routed through UIHandler.
 */
public class CommunityNewFreshItem extends ErrorActivity implements RefreshListView1.IOnRefreshListener, RefreshListView1.IOnLoadMoreListener, AdapterView.OnItemClickListener, FoodAdapterListener, View.OnClickListener, PlatformActionListener, Handler.Callback, MgNativeListener, MakeComplaintsListener {
	
	
	/** UI Handler */
	final Handler mHandler = new Handler(); 	// 用于多线程回调更新UI
	
	private RefreshListView1 rlv_info;
	/**
	 * Replaced in onCreate by the "type" extra, which is null if the extra is absent. After a
	 * successful post, saveJournalismReview reloads the comments only when this is "1".
	 */
	private String type = "1";
	private ArrayList<ReviewBean> commentList = new ArrayList<ReviewBean>();
	private MessagDialogNew messageDialog;
	/**
	 * Page state from the last comment response. It decides whether showList ends load-more with
	 * code 0 (true) or 4 (false).
	 */
	private Boolean PageState1 = false;
	/**
	 * One-based page number sent with rows=15. It is reset to 1 by every full reload (resume,
	 * post, delete) and incremented only in OnLoadMore.
	 */
	private int page = 1;
	private CommunityNewFreshAdapter mCommentAdapter;
	private ImageView iv_guanggao;
	private RelativeLayout rlt_huifu;
	private TextView tv_com_num;
	private View llt_head;
	/**
	 * From the "isClickFromListBottom" extra. When true, the list is moved to position 2 after
	 * setup, after comments arrive and again when the page finishes loading.
	 */
	private boolean b_list = false;
	private String id;
	private String url;
	/**
	 * "1" means the share panel is hidden and "0" means it is shown. The rlt_03 click and the
	 * MyNewsShare bridge both toggle it, and rlt_cancel resets it to "1".
	 */
	private String select = "1";
	private RelativeLayout rlt_shuru;
	private LinearLayout llt_01;
	private Button btn_weixin;
	private Button btn_pengyouquan;
	private Button btn_qq;
	private Button btn_qzone;
	private Button choose;
	private LinearLayout llt_b;
	private EditText et_name1;
	private LinearLayout llt_share;
	private RelativeLayout rlt_cancel;
	
	/**
	 * Share text, share image URL and share link. showList overwrites all three, while MyNewsShare
	 * overwrites addsurl only when the page supplies an image.
	 */
	private String title;
	private String addsurl;
	private String putUrl;
	private Button btn_put;
	

	// 广告
	private MgNative adsMogoNative;
	private Session session;
	// 初始化 链接页面
	private WebView mWebView;
	// 内容进度条
	private ProgressBar pb;
	/**
	 * Grows with every successful feed callback and is never cleared, so each callback walks every
	 * ad received so far.
	 */
	private ArrayList<AdsMogoFeedAdInfo> adsmogoFeedAdInfoList = new ArrayList<AdsMogoFeedAdInfo>();
	// feed信息流
	private AdsMogoSDK mogoSDK;
	// 信息流广告位
	private String slotId11 = "YOUR_ADSMOGO_SLOT_ID";
	// 广告页面的地址
	private String guanggaourl;
	// 图片加载框架
	private DisplayImageOptions options = null;
	/**
	 * Emoji pager holding the three GridViews in grids; shown in place of the soft keyboard.
	 */
	private ViewPager viewPager;
	// 加载表情的数组
	private int[] expressionImages;
	private String[] expressionImageNames;
	private ArrayList<GridView> grids;
	/**
	 * True while the emoji pager is shown instead of the keyboard. The choose button, a successful
	 * post and an overlay tap all keep it in step with the pager's visibility.
	 */
	private Boolean b_type=false;
	
	private BQApplication application;
	// 是否静默分享
	private boolean silent;
	// 自定义分享列表中的Logo
	private ArrayList<CustomerLogo> customers;
	// 回调监听
	private PlatformActionListener callback;
	// 分享参数集合
	private HashMap<String, Object> reqMap;
	// 分享平台
	private Platform platform;
	// 是否不使用SSO授权
	private boolean disableSSO;
	private ShareContentCustomizeCallback customizeCallback;
	private Session mSession;
	// 返回给页面js的值
	public String fullFileName = null;
	private Animation animation1;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		setContentView(R.layout.make_complaints_item);
    	// Entry animation played on the share panel content and its cancel row each time the panel
    	// opens.
    	animation1 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_enter);
    	
    	// 广告SDK初始化
    	mogoSDK = AdsMogoSDKFactory.getAdsMogoSDK();
		// The SDK must be initialised here before xinxiliu attaches the feed properties further
		// down onCreate.
		mogoSDK.init(getApplication());
		
		session = Session.get(this);
		session.setJumpToBQNewspaperDeatil(false);
		
		// url is the page loaded by findView, and id is the article ID sent by the comment,
		// share-count and post requests.
		b_list = getIntent().getBooleanExtra("isClickFromListBottom", false);
		url = getIntent().getStringExtra("url");
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		
    	application = (BQApplication) getApplication();
        mSession = application.getSession();
		session.setJumpToBQNewspaperDeatil(false);
		
		
    	// Ad image options: exact scaling, RGB_565 bitmaps (2 bytes per pixel instead of 4),
    	// memory and disk caching, and the same placeholder drawable for loading, empty URIs and
    	// failures.
    	options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.showStubImage(R.drawable.thtp).showImageForEmptyUri(R.drawable.thtp)
		.showImageOnFail(R.drawable.thtp)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
		.cacheOnDisc(true).build();
    	
    	
    	// Order matters here. initLoading prepares the error views that later network errors use,
    	// initViews creates iv_guanggao before the ad callback can load into it, and
    	// initExpression needs et_name1 from initViews.
    	initLoading(this);
		initViews();
        xinxiliu();
		initExpression();

	}
    

	@Override
	protected void onResume() {
		super.onResume();
		// The share buttons are disabled while a share is in progress, so returning to the screen
		// re-enables them even if no share callback arrived.
		btn_pengyouquan.setEnabled(true);
		btn_weixin.setEnabled(true);
		btn_qq.setEnabled(true);
		btn_qzone.setEnabled(true);
		// Every resume reloads from page 1, so the comment list is fresh after the user returns
		// from another screen.
		methodGetServerDatas();
	}
	
	@Override
	protected void onDestroy() {
		// 暂停WebView
		if (mWebView != null) {
			try {
				// WebView.onPause is invoked reflectively, and any failure is only printed, so
				// super.onDestroy still runs.
				mWebView.getClass().getMethod("onPause").invoke(mWebView, (Object[]) null);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}
	
	/**
	 * Clears the list and notifies the adapter before requesting, so old rows disappear at once.
	 * When offline, netWorkError is shown and the page counter stays as it was.
	 */
	private void methodGetServerDatas() {
		if (LogUtils.isNetworkAvailable(this)) {
			page = 1;
			commentList.clear();
			mCommentAdapter.notifyDataSetChanged();
			getNewsCommentById();
		} else {
			netWorkError();
		}

	}
	/**
	 * Registers a feed listener for the ad slot and attaches it to the SDK. Results arrive later
	 * through the listener.
	 */
	private void xinxiliu() {
		AdsMogoFeedProperties feedProperties = new AdsMogoFeedProperties(this, slotId11);

		AdsMogoFeedListener feedListener = new AdsMogoFeedListener() {

			@Override
			public void onRequestFeedAdSuccess(String arg0,List<AdsMogoFeedAdInfo> adsmogoFeedAdInfos) {
				// New ads are appended, and then the whole accumulated list is scanned. Each entry
				// whose content has both keys overwrites guanggaourl and reloads the banner, so
				// the last usable ad wins.
				adsmogoFeedAdInfoList.addAll(adsmogoFeedAdInfos);
				for (int i = 0; i < adsmogoFeedAdInfoList.size(); i++) {
					AdsMogoFeedAdInfo adInfo = adsmogoFeedAdInfoList.get(i);
					try {
						HashMap<String, Object> info = adInfo.getContent();
						guanggaourl = info.get("link").toString();
			       		ImageManager.load(info.get("image_url").toString(), iv_guanggao, options);
					} catch (Exception e) {
						// An entry lacking "link" or "image_url" throws on toString(); it is
						// skipped so that later entries can still be used.
						continue;
					}

				}
			}

			@Override
			public void onRequestFeedAdFail(String arg0, int arg1) {
				// A failed request is only logged, and the banner keeps whatever image it already
				// had.
				MMLog.i("广告请求失败");
			}

			@Override
			public void onClicked(String arg0) {
			}
		};

		feedProperties.setAdsMogoFeedListener(feedListener);

		mogoSDK.attach(feedProperties);

	}

    /** 初始化views */
	private void initViews() {
		// 标题
		TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
		// Screen title text shown in the top bar.
		tv_title.setText("热点详情");
		Button btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		et_name1= (EditText) findViewById(R.id.et_name1);
		et_name1.setOnClickListener(this);
		
		btn_put = (Button) findViewById(R.id.btn_put);
		btn_put.setOnClickListener(this);
		
		// 评论输入区域
		rlt_shuru = (RelativeLayout) findViewById(R.id.rlt_shuru);
		rlt_shuru.setOnClickListener(this);
		// Background alpha is 100 out of 255, about 39% opaque, for the comment input overlay.
		rlt_shuru.getBackground().setAlpha(100);
		// 分享取消
		rlt_cancel = (RelativeLayout) findViewById(R.id.rlt_cancel);
		rlt_cancel.setOnClickListener(this);
		
	    btn_weixin = (Button) findViewById(R.id.btn_weixin);
	    btn_pengyouquan = (Button) findViewById(R.id.btn_pengyouquan);
	    btn_qq = (Button) findViewById(R.id.btn_qq);
	    btn_qzone = (Button) findViewById(R.id.btn_qzone);
		btn_weixin.setOnClickListener(this);
		btn_pengyouquan.setOnClickListener(this);
		btn_qq.setOnClickListener(this);
		btn_qzone.setOnClickListener(this);
		
		llt_01 = (LinearLayout) findViewById(R.id.llt_01);
		llt_share = (LinearLayout) findViewById(R.id.llt_share);
		llt_share.setOnClickListener(this);
		
		// The header is inflated without a parent and is later added to rlv_info as a list header,
		// so the article page scrolls together with the comments.
		llt_head = LayoutInflater.from(this).inflate(R.layout.demo_head, null);

		pb = (ProgressBar) llt_head.findViewById(R.id.pb);
		// The maximum of 100 matches the 0–100 range that onProgressChanged reports.
		pb.setMax(100);

		iv_guanggao = (ImageView) llt_head.findViewById(R.id.iv_guanggao);
		iv_guanggao.setOnClickListener(this);

		
		
    	// 评论区标题
		rlt_huifu= (RelativeLayout) llt_head.findViewById(R.id.rlt_huifu);
		tv_com_num= (TextView) llt_head.findViewById(R.id.tv_com_num);
		
	    mWebView = (WebView) llt_head.findViewById(R.id.wbView222);
		
	    /**
		 * 添加javascript和android交互的 方法 参数一，是自定义的对象，参数二，是页面中调用的 对象名
		 */
		mWebView.addJavascriptInterface(new Object() {
			/**
			 * 供js调用：打开图片浏览
			 */
			@SuppressWarnings("unused")
			public String CapturePhoto(String imgStr, int intNum) {
				// Bridge "MyOpenImg": the page passes a comma-separated list of image URLs and a
				// start index. For example, "a.jpg,b.jpg" with index 1 opens a two-image pager on
				// the second image.
				mHandler.post(new Runnable() {
					public void run() {
						final String path = imgStr;
						final int index = intNum;
						System.out.println("index = " + index);
						System.out.println("path = " + path);
						ArrayList<String> urlStrings = new ArrayList<String>();
						urlStrings.add(path);
						 
						// Each URL receives the same fixed watermark query suffix before it is
						// stored in the application object and sent in the intent.
						String[] arrayUrl = path.split(",");

						for (int i = 0; i < arrayUrl.length; i++) {
							String s = arrayUrl[i];
							arrayUrl[i] = s
									+ "@|watermark=1&object=aW1nL3Byby90b29sL3N5Mi5wbmc=&t=90&p=9&x=10&y=10";
						}
						application.setArrayUrl(arrayUrl);
						Intent intent = new Intent(CommunityNewFreshItem.this, ImagePagerOneActivity.class);
						intent.putExtra("index",index);
						intent.putExtra("requestImageUrls", arrayUrl);
						startActivity(intent);
					}
				});
				return fullFileName;
			}

		}, "MyOpenImg");

		/**
		 * 添加javascript和android交互的 方法 参数一，是自定义的对象，参数二，是页面中调用的 对象名
		 */
		mWebView.addJavascriptInterface(new Object() {
			/**
			 * 供js调用：打开详情页面
			 */
			@SuppressWarnings("unused")
			public String CapturePhoto(String toURL) {
				// Bridge "MyToActivity": the page passes an item ID, and a detail address is built
				// from the URL that ManagerUtil holds under that key plus the user's session
				// fields.
				final String ID = toURL;
				mHandler.post(new Runnable() {
					
					public void run() {
						
						 // This assigns the activity's url field, not a local variable, so any
						 // later findView call loads this address.
						 url = ManagerUtil.getManagerUtil(getApplicationContext()).getUrlById("30005")+"?userId="+PublicDataTool.userForm.getUserId()+"&sessionid="+PublicDataTool.userForm.getSessionid()
							+ "&ID="+ID+"&tel="+PublicDataTool.userForm.getTel()+"&isAndroid=1"+"&comId="+PublicDataTool.userForm.getComId()+"&estateId="+PublicDataTool.userForm.getEstateId()+"&isApp=1";
						
						
						Intent intent = new Intent(CommunityNewFreshItem.this, WebCommunityActivity.class);
						intent.putExtra("id", ID);
						intent.putExtra("url", url);
						intent.putExtra("type", "1");
						startActivity(intent);
					}
				});
				return fullFileName;
			}
		}, "MyToActivity");
		
		
		/**
		 * 添加javascript和android交互的 方法 参数一，是自定义的对象，参数二，是页面中调用的 对象名
		 */
		mWebView.addJavascriptInterface(new Object() {
			/**
			 * 供js调用：设置分享内容并切换分享面板
			 */
			@SuppressWarnings("unused")
			public String CapturePhoto(final String appTitle, final String appLink, final String appImgUrl) {
				// Bridge "MyNewsShare": the page supplies the share title, link and image, and the
				// share panel is then toggled the same way the rlt_03 click toggles it.
				mHandler.post(new Runnable() {
					public void run() {
						title = appTitle;
						 // An empty image URL keeps the previous addsurl, which may have come from
						 // the comment response.
						 if(!TextUtils.isEmpty(appImgUrl)) {
							 addsurl = Session.getImageURL(appImgUrl, Session.ONE_BAIPX, Session.ONE_BAIPX);
						 }
						// The community ID is appended as an extra parameter, which assumes
						// appLink already contains a query string.
						putUrl = appLink+"&staComId="+PublicDataTool.userForm.getComId();
						System.out.println("titlenew = " + title);
						System.out.println("addsurlnew = " + addsurl);
						System.out.println("putUrlnew = " + putUrl);
						
						if("1".equals(select)) {
							llt_share.setVisibility(View.VISIBLE);
							// The panel background alpha is 200 of 255; both animated views replay
							// animation1 each time the panel opens.
							llt_share.getBackground().setAlpha(200);
							llt_01.startAnimation(animation1); 
			       			rlt_cancel.startAnimation(animation1);
							select="0";
						}else {
							llt_share.setVisibility(View.GONE);
							select="1";
						}
					}
				});
				return fullFileName;
			}

		}, "MyNewsShare");
		
		
		mWebView.addJavascriptInterface(new Object() {
			/**
			 * 供js调用：弹出提示框
			 */
			@SuppressWarnings("unused")
			public String CapturePhoto(String des) {
				// Bridge "pushDialog": shows the page's text in a single-button dialog built by
				// showAlertNew(String).
				final String di = des;
				mHandler.post(new Runnable() {
					public void run() {
						//  打开的弹出框
						showAlertNew(di);
					}
				});
				return fullFileName;
			}

		}, "pushDialog");

		// Must run after mWebView is assigned above. It sets the clients and starts loading url.
		findView();
		// 列表的listview
		rlv_info = (RefreshListView1) findViewById(R.id.rlv_info);
		// The header is added before setAdapter, and passing true makes the header row selectable.
		rlv_info.addHeaderView(llt_head, null, true);
		// The adapter is given the same commentList instance, so appends and clears here become
		// visible after notifyDataSetChanged.
		mCommentAdapter = new CommunityNewFreshAdapter(this, commentList, this, this);
		rlv_info.setAdapter(mCommentAdapter);
		rlv_info.setOnLoadMoreListener(this);
		
		if (b_list) {
			// An early jump made before any comments exist; the WebView callbacks and showList
			// repeat it once there is content.
			rlv_info.setSelection(2);
		}

	}

	/**
	 * Enables JavaScript, installs both clients and loads url. onClickNodata calls it again, which
	 * replaces the clients and reloads the page.
	 */
	private void findView() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			public void onLoadResource(WebView view, String url) {
				// 在弹出网页前 做些操作 可以不调用
				super.onLoadResource(view, url);
			}

			// Every navigation is passed to CommonUtil.openLink together with the intent's
			// original url, and returning true stops the WebView from loading the link itself.
			public boolean shouldOverrideUrlLoading(WebView webview, String url) {
				// 重写地址栏跳转
				CommonUtil.openLink(CommunityNewFreshItem.this, webview, url, getIntent().getStringExtra("url"));
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			// Re-applies the jump to position 2 once the page is loaded, but only if comments have
			// already arrived.
			public void onPageFinished(WebView view, String url) {
				if (b_list && commentList.size() > 0) {
					if (b_list) {
						rlv_info.setSelection(2);
					}
				}
			}

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			// WebChromeClient帮助WebView处理Javascript的对话框,网站图标,网站Title,加载进度等
			// 设置网页进度条
			public void onProgressChanged(WebView view, int newProgress) {
				pb.setProgress(newProgress);

				// At 100% the bar is hidden for good, and the position-2 jump is repeated in case
				// comments arrived while the page was still loading.
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
					if (b_list && commentList.size() > 0) {
						rlv_info.setSelection(2);
					}
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				result.confirm();
				return true;
			}

			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
		});
		mWebView.loadUrl(url);

	}
	
	/**
	 * Builds three pages of 30 emoji each, 6 columns by 5 rows, from Expressions. This needs at
	 * least 90 entries in both the image array and the name array.
	 */
	@SuppressWarnings("deprecation")
	private void initExpression() {
		final InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
		llt_b= (LinearLayout) findViewById(R.id.llt_b);
		choose= (Button) findViewById(R.id.btn_choose);
		choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first press shows the pager and hides the keyboard. The next press hides the
				// pager, focuses the input and brings the keyboard back.
				if(!b_type){
					viewPager.setVisibility(View.VISIBLE);
					llt_b.setVisibility(View.GONE);
					b_type=true;
					choose.setBackgroundResource(R.drawable.new_wenzi);
					imm.hideSoftInputFromWindow(et_name1.getWindowToken(),0);
				}else{
					viewPager.setVisibility(View.GONE);
					llt_b.setVisibility(View.GONE);
					b_type=false;
					et_name1.setFocusableInTouchMode(true);
					et_name1.requestFocus();
					imm.showSoftInput(et_name1, 0);
					choose.setBackgroundResource(R.drawable.new_biaoqing);
				}
			}
			
		});
		expressionImages = Expressions.expressionImgs;
		expressionImageNames = Expressions.expressionImgNames;
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		LayoutInflater inflater = LayoutInflater.from(this);
		GridView gView1 = null;
		grids = new ArrayList<GridView>();
		gView1 = (GridView) inflater.inflate(R.layout.grid1, null);
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		// Page one shows images 0–29. Pages two and three below use 30–59 and 60–89.
		for (int i = 0; i < 30; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems.add(listItem);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this,
				listItems, R.layout.singleexpression,
				new String[] { "image" }, new int[] { R.id.image });
		gView1.setAdapter(simpleAdapter);
		gView1.setNumColumns(6);
		gView1.setBackgroundColor(Color.rgb(255, 255, 255));
		gView1.setHorizontalSpacing(1);
		gView1.setVerticalSpacing(1);
		gView1.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		gView1.setGravity(Gravity.CENTER);
		gView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bitmap bitmap = null;
				bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[position% expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(CommunityNewFreshItem.this, bitmap);
				SpannableString spannableString = new SpannableString(
						expressionImageNames[position]);
				// The span covers the whole emoji name, so the field displays the image while its
				// text, and the posted comment, contains the name. EXCLUSIVE_EXCLUSIVE keeps
				// characters typed next to it outside the span.
				spannableString.setSpan(imageSpan, 0,
						expressionImageNames[position].length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				et_name1.append(spannableString);

			}
		});

		GridView gView2 = (GridView) inflater.inflate(R.layout.grid1, null);
		List<Map<String, Object>> listItems2 = new ArrayList<Map<String, Object>>();
		for (int i = 30; i < 60; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems2.add(listItem);
		}

		SimpleAdapter simpleAdapter2 = new SimpleAdapter(this,
				listItems2, R.layout.singleexpression,
				new String[] { "image" }, new int[] { R.id.image });
		gView2.setAdapter(simpleAdapter2);
		gView2.setNumColumns(6);
		gView2.setBackgroundColor(Color.rgb(255, 255, 255));
		gView2.setHorizontalSpacing(1);
		gView2.setVerticalSpacing(1);
		gView2.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		gView2.setGravity(Gravity.CENTER);
		gView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bitmap bitmap = null;
				bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[(position + 30)
						% expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(CommunityNewFreshItem.this, bitmap);
				SpannableString spannableString = new SpannableString(
						expressionImageNames[position + 30]);
				spannableString.setSpan(imageSpan, 0,
						expressionImageNames[position + 30].length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				et_name1.append(spannableString);
			}
		});

		GridView gView3 = (GridView) inflater.inflate(R.layout.grid1, null);
		List<Map<String, Object>> listItems3 = new ArrayList<Map<String, Object>>();
		for (int i = 60; i < 90; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems3.add(listItem);
		}

		SimpleAdapter simpleAdapter3 = new SimpleAdapter(this,
				listItems3, R.layout.singleexpression,
				new String[] { "image" }, new int[] { R.id.image });
		gView3.setAdapter(simpleAdapter3);
		gView3.setNumColumns(6);
		gView3.setBackgroundColor(Color.rgb(255, 255, 255));
		gView3.setHorizontalSpacing(1);
		gView3.setVerticalSpacing(1);
		gView3.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		gView3.setGravity(Gravity.CENTER);
		gView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bitmap bitmap = null;
				bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[(position + 60)
						% expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(CommunityNewFreshItem.this, bitmap);
				SpannableString spannableString = new SpannableString(
						expressionImageNames[position + 60]);
				spannableString.setSpan(imageSpan, 0,
						expressionImageNames[position + 60].length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				et_name1.append(spannableString);
			}
		});

		grids.add(gView1);
		grids.add(gView2);
		grids.add(gView3);

		// The GridViews themselves are the page keys. isViewFromObject compares identity, and the
		// same three grids are added and removed rather than recreated.
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return grids.size();
			}
			
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(grids.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {

				((ViewPager) container).addView(grids.get(position));
				return grids.get(position);
			}

		};

		viewPager.setAdapter(mPagerAdapter);
		// No page-change listener is installed, so the pager has no page indicator logic.
		viewPager.setOnPageChangeListener(null);
	}

	/**
	 * 获取新闻评论列表
	 */
	private void getNewsCommentById() {
		// Requests one block of comments; for example, page=3 with rows=15 asks for the third
		// block of 15.
		String url = Constant.getNewsCommentById;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", id);
		params.put("rows", "15");
		params.put("page", page + "");

		// Taken before the request so the failure handler can tell a timeout (elapsed time above
		// the client's timeout) from any other server error.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params,
				new JsonHttpResponseHandler("utf-8") {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						// A failure with a non-JSON body always goes to serverError, without the
						// timeout check.
						serverError();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						long timeEnd = Session.getSystemTime();
						long timeBetween = timeEnd - timeStart;

						if (statusCode != 200) {
							if (timeBetween > HttpUtil.getClient().getTimeout()) { // 如果超时;
							// 网络超时
								timeOutError();
							} else {
								serverError();
							}
						}
					}

					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Error code 200 hands the page to showList, and 405 opens the login error
						// dialog. Any other code shows the server message and ends both the
						// refresh and load-more states, with load-more code 3.
						loadingGone();
						BrokeReviewTools estateBeanTools = BrokeReviewTools.getBrokeReviewTools(response.toString());
						if (estateBeanTools.getErrorCode() == 200) {
							showList(estateBeanTools);
						} else if (estateBeanTools.getErrorCode() == 405) {
							LoginUtils.showErrorDialog(
									CommunityNewFreshItem.this,
									CommunityNewFreshItem.this);
						} else {
							Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
							toast.show();
							rlv_info.onRefreshComplete();
							rlv_info.onLoadMoreComplete(3);
						}
						super.onSuccess(statusCode, headers, response);
					}

				});
	}


	/**
	 * Applies one page of comments. It takes the page state and share fields from the response,
	 * ends load-more with 0 or 4, and either hides the comment header (empty page) or appends the
	 * rows.
	 */
	private void showList(BrokeReviewTools estateBeanTools) {
		if (estateBeanTools != null) {
			if (estateBeanTools.getContent() != null) {
				PageState1 = estateBeanTools.getContent().getPageState();
				// 标题标题
				title = estateBeanTools.getContent().getTitle();
				// 分享的图片
				addsurl = Session.getImageURL(estateBeanTools.getContent().getAppPic(), Session.ONE_BAIPX, Session.ONE_BAIPX);
				// 分享的链接
				putUrl = estateBeanTools.getContent().getUrl()+"&staComId="+PublicDataTool.userForm.getComId();
				if (PageState1) {
					rlv_info.onLoadMoreComplete(0);
				} else {
					rlv_info.onLoadMoreComplete(4);
				}
				// An empty page leaves commentList unchanged. methodGetServerDatas has already
				// notified the adapter after clearing, so a first empty page shows no rows.
				if (estateBeanTools.getContent().getReviewList().size() == 0) {
					rlv_info.onRefreshComplete();
					rlt_huifu.setVisibility(View.GONE);
				} else {
					if (!TextUtils.isEmpty((estateBeanTools.getContent().getComments()))) {
						// The count is wrapped in full-width parentheses, for example "（12）", and
						// is left unchanged when the server sends no count.
						tv_com_num.setText("（" + estateBeanTools.getContent().getComments() + "）");
					}
					rlt_huifu.setVisibility(View.VISIBLE);
					
					commentList.addAll(estateBeanTools.getContent().getReviewList());
					// Flags only the newest last row. OnLoadMore clears this flag on the old last
					// row before the next page is appended, and the adapter reads the flag.
					commentList.get(commentList.size() - 1).setB_v(true);
					
					if (b_list) {
						rlv_info.setSelection(2);
					}
					
					mCommentAdapter.notifyDataSetChanged();
					rlv_info.onRefreshComplete();
					
				}

				
			}
		}
	}

	@Override
	public void finishThisActivity(Context context) {
	}

	@Override
	public void onClickNodata(View view) {
		findView();
		methodGetServerDatas();
	}
	

	/**
	 * 分享 增加次数
	 */
	private void sharesIncrease() {
		String url = Constant.sharesIncrease;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", id);

		HttpUtil.post(url, params,
				new JsonHttpResponseHandler("utf-8") {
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

					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

					}

				});
	}

	
	
	/**
	 * 提交评论
	 */
	private void saveJournalismReview() {
		String url = Constant.saveJournalismReview;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", id);
		// The content is trimmed, and line breaks become spaces before sending.
		params.put("content", et_name1.getText().toString().trim().replace("\n", " ").replace("\n\r", " "));
		
		// The waiting dialog is closed through Session.checkDialog in all three callbacks, so it
		// does not stay open after a failure.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Session.checkDialog(dialog);
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						Session.checkDialog(dialog);
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Session.checkDialog(dialog);
						MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools
								.getDetailsReviewTools(response.toString());
						int errorCode = estateBeanTools.getErrorCode();
						if (errorCode == 200) {
							// 提交成功取消当前的输入框
							// 软键盘都收起
							rlt_shuru.setVisibility(View.GONE);
							
							viewPager.setVisibility(View.GONE);
							llt_b.setVisibility(View.GONE);
							b_type=false;
							choose.setBackgroundResource(R.drawable.new_biaoqing);
							
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
							
							
							et_name1.setText("");
							et_name1.setHint(getResources().getString(R.string.h5_send2));
							
							
							// 重新刷新列表
							page = 1;
							commentList.clear();
							if("1".equals(type)) {
								getNewsCommentById();
							} else if("2".equals(type)) {
							}
							
							
							
						} else if (errorCode == 405) {
							LoginUtils.showErrorDialog(CommunityNewFreshItem.this, CommunityNewFreshItem.this);
						}
						// The server message is shown for every error code, including success.
						Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
						toast.show();
						super.onSuccess(statusCode, headers, response);
					}

				});
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles the share panel, using the same select logic as the MyNewsShare bridge.
		case R.id.rlt_03:
			if("1".equals(select)) {
				llt_share.setVisibility(View.VISIBLE);
				llt_share.getBackground().setAlpha(200);
				llt_01.startAnimation(animation1); 
       			rlt_cancel.startAnimation(animation1);
				select="0";
			}else {
				llt_share.setVisibility(View.GONE);
				select="1";
			}
			break;
		case R.id.btn_back:
			pushBackSystemMessage();
			// pushBackSystemMessage may already have finished the activity, so the WebView pause
			// and finish run only if it has not.
			if (!isFinishing()) {
				// 暂停WebView
				try {
					mWebView.getClass().getMethod("onPause").invoke(mWebView, (Object[]) null);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}

			    finish();
				
			}
			break;
		
		case R.id.rlt_shuru:
			// A tap on the dimmed overlay closes the input area and the emoji pager, and hides the
			// keyboard.
			rlt_shuru.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			llt_b.setVisibility(View.GONE);
			b_type=false;
			choose.setBackgroundResource(R.drawable.new_biaoqing);
			et_name1.setHint(getResources().getString(R.string.h5_send2));
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			
			break;
		case R.id.iv_guanggao://跳到网页
			if (!TextUtils.isEmpty(guanggaourl)) {
				// Before opening the ad link, a statistics call sends the user, device ID,
				// session, estate and phone, tagged "QA". Reading the device ID requires the
				// phone-state permission.
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				Session.statistics(PublicDataTool.userForm.getUserId(), tm.getDeviceId(),
						PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(), PublicDataTool.userForm.getTel(), "QA");
				Intent intent = new Intent();
				intent.putExtra("name", "信息详情");
				intent.setClass(this, WebCommunityActivity.class);
				intent.putExtra("url", guanggaourl);
				this.startActivity(intent);
			}
			break;
		case R.id.et_name1:
			rlt_shuru.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_put:
			// The check uses the untrimmed text, so input made only of spaces passes and is then
			// sent trimmed by saveJournalismReview.
			if(!TextUtils.isEmpty(et_name1.getText().toString())) {
				saveJournalismReview();
			}else {
				Toast toast = Toast.makeText(getApplicationContext(),"评论内容不能为空", Toast.LENGTH_SHORT);
				toast.show();
			}
			break;
		// WeChat share: the share is counted first, then the platform, reqMap and customer list
		// are created fresh so that nothing from an earlier share carries over.
		case R.id.btn_weixin:
			// 分享次数
			sharesIncrease();
			
			if(platform != null) {
				platform = null;
			} 
			platform = ShareSDK.getPlatform(this, Wechat.NAME);
			
			reqMap = new HashMap<String, Object>();
			customers = new ArrayList<CustomerLogo>();
			callback = this;
			// 内容分享
			setContent();
			HashMap<String, Object> reqMapCopy = new HashMap<String, Object>();
			reqMapCopy.putAll(reqMap);
			HashMap<Platform, HashMap<String, Object>> map = new HashMap<Platform, HashMap<String, Object>>();
			map.put(platform, reqMapCopy);
			// share() works from the platform and reqMap fields set just above.
			share(map);
			
			// All four buttons stay disabled until handleMessage receives a share result or
			// onResume runs, which blocks repeated taps.
			btn_weixin.setEnabled(false);
			btn_pengyouquan.setEnabled(false);
			btn_qq.setEnabled(false);
			btn_qzone.setEnabled(false);
			
			break;
		case R.id.btn_pengyouquan:
			// 分享次数
			sharesIncrease();
			if(platform != null) {
				platform = null;
			} 
			// WeChat Moments uses setContent1, which folds the article title into the share title
			// and sets no text.
			platform = ShareSDK.getPlatform(this, WechatMoments.NAME);
			reqMap = new HashMap<String, Object>();
			customers = new ArrayList<CustomerLogo>();
			callback = this;
			// 内容分享
			setContent1();
			HashMap<String, Object> reqMapCopy1 = new HashMap<String, Object>();
			reqMapCopy1.putAll(reqMap);
			HashMap<Platform, HashMap<String, Object>> map1 = new HashMap<Platform, HashMap<String, Object>>();
			map1.put(platform, reqMapCopy1);
			share(map1);
			
			btn_weixin.setEnabled(false);
			btn_pengyouquan.setEnabled(false);
			btn_qq.setEnabled(false);
			btn_qzone.setEnabled(false);
			break;
		case R.id.btn_qq:
			// QQ and QZone build their own ShareParams from the share fields, without using reqMap
			// or share().
			btn_weixin.setEnabled(false);
			btn_pengyouquan.setEnabled(false);
			btn_qq.setEnabled(false);
			btn_qzone.setEnabled(false);
			// 分享次数
			sharesIncrease();
			method_shareQQ();
			break;
		case R.id.btn_qzone:
			btn_weixin.setEnabled(false);
			btn_pengyouquan.setEnabled(false);
			btn_qq.setEnabled(false);
			btn_qzone.setEnabled(false);
			// 分享次数
			sharesIncrease();
			method_shareQZone();
			break;
		case R.id.rlt_cancel:
			// Hiding the panel also resets select, so the next toggle opens it again.
			llt_share.setVisibility(View.GONE);
			select="1";
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press counts; auto-repeats from a held key are ignored. Returning true
		// stops the default back handling, so finishing always goes through the path below.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			pushBackSystemMessage();

			if (!isFinishing()) {
				// 暂停WebView
				try {
					mWebView.getClass().getMethod("onPause").invoke(mWebView, (Object[]) null);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}

			    finish();
			}

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * 需要时先返回首页再关闭当前页面
	 */
	private void pushBackSystemMessage() {
		// When the session flag is set, the user is sent to the home screen and the flag is
		// cleared, so this redirect happens once. Callers then check isFinishing to avoid a second
		// finish.
		if (session.isJumpToBQNewspaperDeatilproce()) {
			intentToHome();
			session.setJumpToBQNewspaperDeatilproce(false);
			if (!isFinishing()) {
				finish();
			}
		}
	}
	/**
	 * 跳转到首页
	 */
	private void intentToHome() {
		Intent intent = new Intent();
		intent.setClass(this, HomeNewActivity.class);
		startActivity(intent);
	}
	
	// 执行分享
	public void share(HashMap<Platform, HashMap<String, Object>> shareData) {
		Platform plat = platform;
		plat.SSOSetting(disableSSO);
		String name = plat.getName();
		boolean isWechat = false;
		// All three WeChat variants need a valid WeChat client. Otherwise a what=-1 message
		// carries the "client unavailable" string to handleMessage, whose -1 branch only shows a
		// toast, so the buttons stay disabled until onResume.
		if ("WechatMoments".equals(name) || "Wechat".equals(name)
				|| "WechatFavorite".equals(name)) {
			isWechat = true;
		}
		if (isWechat && !plat.isValid()) {
			Message msg = new Message();
			msg.what = -1;
			int resId = cn.sharesdk.framework.utils.R.getStringRes(this,
					"wechat_client_inavailable");
			msg.obj = getString(resId);
			UIHandler.sendMessage(msg, this);
		} else {
			HashMap<String, Object> data = reqMap;
			// Forces a webpage-type share on whatever reqMap holds, and results come back through
			// this activity's onComplete, onError and onCancel.
			data.put("shareType", Platform.SHARE_WEBPAGE);
			plat.setPlatformActionListener(this);
			
			ShareCore shareCore = new ShareCore();
			shareCore.share(plat, data);
		}
	}

	/**
	 * WeChat content: a fixed slogan title, the article title as text, addsurl as the image if it
	 * is not empty, and putUrl as the link.
	 */
	private void setContent() {
		setTitle("【OK家】小区生活 OK到家");
		setTitleUrl("http://www.sharesdk.cn");
		setText(title);
		setImageUrl(addsurl);
		setUrl(putUrl);
		setSilent(silent);
		if (platform != null) {
			setPlatform(platform.getName());
		}
		disableSSOWhenAuthorize();
	}
	private void setContent1() {
		setTitle("【OK家】"+title);
		setTitleUrl("http://www.sharesdk.cn");
		setImageUrl(addsurl);
		setUrl(putUrl);
		setSilent(silent);
		if (platform != null) {
			setPlatform(platform.getName());
		}
		disableSSOWhenAuthorize();
	}
	
	/** qq分享 */
	private void method_shareQQ() {
		Platform platform_QQ = ShareSDK.getPlatform(this, QQ.NAME);

		 QQ.ShareParams shareParams = new QQ.ShareParams();
		 shareParams.setTitle("【OK家】小区生活 OK到家");
		 shareParams.setTitleUrl(putUrl); // 标题的超链接
		 shareParams.setText(title);
		 shareParams.setImageUrl(addsurl);
		 shareParams.setShareType(Platform.SHARE_WEBPAGE);
		
		 platform_QQ.setPlatformActionListener(this); // 设置分享事件回调
		 platform_QQ.share(shareParams);
	}
	
	/** qq空间分享 */
	private void method_shareQZone() {
		Platform platform_QZone = ShareSDK.getPlatform(this, QZone.NAME);

		 QZone.ShareParams shareParams = new QZone.ShareParams();
		 shareParams.setTitle("【OK家】小区生活 OK到家");
		 shareParams.setTitleUrl(putUrl); // 标题的超链接
		 shareParams.setText(title);
		 shareParams.setImageUrl(addsurl);
		 shareParams.setShareType(Platform.SHARE_WEBPAGE);
		
		 platform_QZone.setPlatformActionListener(this); // 设置分享事件回调
		 platform_QZone.share(shareParams);
	}

	/** 分享的标题，通常是短的文字 */
	public void setTitle(String title) {
		reqMap.put("title", title);
	}

	/** 分享的标题的超链接 */
	public void setTitleUrl(String titleUrl) {
		reqMap.put("titleUrl", titleUrl);
	}

	/** 文本内容 */
	public void setText(String text) {
		reqMap.put("text", text);
	}

	/** 文本内容 */
	public String getText() {
		// A key stored with a null value becomes the string "null" through String.valueOf; only a
		// missing key returns null.
		if (reqMap.containsKey("text")) {
			return String.valueOf(reqMap.get("text"));
		}
		return null;
	}

	/**
	 * 分享的图片的本地路径，为空时不设置
	 */
	public void setImagePath(String imagePath) {
		if (!TextUtils.isEmpty(imagePath)) {
			reqMap.put("imagePath", imagePath);
		}
	}

	/**
	 * 分享的图片的网络地址，为空时不设置
	 */
	public void setImageUrl(String imageUrl) {
		// An empty URL leaves the key absent rather than storing an empty value.
		if (!TextUtils.isEmpty(imageUrl)) {
			reqMap.put("imageUrl", imageUrl);
		}
	}
	
	

	/** 分享的链接 */
	public void setUrl(String url) {
	reqMap.put("url", url);
	}

	/**
	 * 分享的文件路径
	 */
	public void setFilePath(String filePath) {
		reqMap.put("filePath", filePath);
	}
	
	/** 对分享的评论 */
	public void setComment(String comment) {
		reqMap.put("comment", comment);
	}
	
	/** 分享内容的网站名称 */
	public void setSite(String site) {
		reqMap.put("site", site);
	}
	
	/** 分享内容的网站地址 */
	public void setSiteUrl(String siteUrl) {
		reqMap.put("siteUrl", siteUrl);
	}
	
	/** 用于分享位置的地址 */
	public void setVenueName(String venueName) {
		reqMap.put("venueName", venueName);
	}
	
	/** 用于分享位置或此分享内容的描述 */
	public void setVenueDescription(String venueDescription) {
		reqMap.put("venueDescription", venueDescription);
	}
	
	/** 分享内容的纬度 */
	public void setLatitude(float latitude) {
		reqMap.put("latitude", latitude);
	}

	/** 分享内容的经度 */
	public void setLongitude(float longitude) {
		reqMap.put("longitude", longitude);
	}

	/** 设置是否静默分享 */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}
	
	/**
	 * 设置要分享到的平台名称
	 */
	public void setPlatform(String platform) {
		reqMap.put("platform", platform);
	}
	
	/** 设置分享回调接口 */
	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}
	
	/** 获取分享回调接口 */
	public PlatformActionListener getCallback() {
		return this.callback;
	}
	
	/** 设置内容回调接口 */
	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}
	
	/** 获取内容回调接口 */
	public ShareContentCustomizeCallback getShareContentCustomizeCallback() {
		return customizeCallback;
	}
	
	/** 设置分享面板上的自定义Logo和自定义事件 */
	public void setCustomerLogo(Bitmap logo, String label,
			View.OnClickListener listener) {
		// This adds to customers, which exists only after a WeChat share case has created it.
		CustomerLogo cl = new CustomerLogo();
		cl.label = label;
		cl.logo = logo;
		cl.listener = listener;
		customers.add(cl);
	}
	
	/** 授权时不使用SSO */
	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// what=-1 comes only from share() and carries a ready message string. Every other message
		// carries a platform and a result code in arg1 (1 success, 2 failure, 3 cancel).
		if (msg.what == -1) {
			Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
		} else {
			Platform plat = (Platform) msg.obj;
			String text = null;
			switch (msg.arg1) {
			case -1: {
				// 失败
				text = String.valueOf(msg.obj);
			}
				break;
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
			}
			btn_pengyouquan.setEnabled(true);
			btn_weixin.setEnabled(true);
			btn_qq.setEnabled(true);
			btn_qzone.setEnabled(true);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}

		return false;
	}

	/**
	 * 分享取消回调
	 */
	@Override
	public void onCancel(Platform palt, int action) {
		// The share callbacks only package a code, the action and the platform. All toasts and
		// button changes happen in handleMessage, which UIHandler invokes with this message.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}
	
	/**
	 * 分享成功回调
	 */
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}
	/**
	 * 分享失败回调
	 */
	@Override
	public void onError(Platform palt, int action, Throwable t) {
		t.printStackTrace();

		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handlePeculiarView(View v, int groupPosition) {
		return false;
	}
	/**
	 * 点击条目
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
	/**
	 * 加载更多
	 */
	@Override
	public void OnLoadMore() {
		// The last-row flag is cleared before page++ so that showList can flag the new last row.
		// When offline, the page number is not advanced.
		if (LogUtils.isNetworkAvailable(CommunityNewFreshItem.this)) {
			commentList.get(commentList.size() - 1).setB_v(false);
			page++;
			getNewsCommentById();
		} else {
			netWorkError();
		}
	}
	/**
	 * 刷新数据
	 */
	@Override
	public void OnRefresh() {
	}

	@Override
	protected void initLoading(Activity activity) {
		// The loading layout starts hidden, and the retry button on the no-data view gets a
		// NodataClicker.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		Button buttonTryAgain = LogUtils.getButtonTryAgain(loading);
		buttonTryAgain.setOnClickListener(new NodataClicker());
	}

	@Override
	public Class<? extends MgNativeCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
			MgCustomEventPlatformEnum arg0) {
		// Returning null supplies no custom adapter for native ad platforms, and the native ad
		// callbacks below are empty.
		return null;
	}

	@Override
	public void onRequestNativeAdFail(int arg0) {
	}

	@Override
	public void onRequestNativeAdSuccess(List<MgNativeAdInfo> arg0) {
	}
	
	/**
	 * 删除确认的dialog
	 */
	private void showAlertNew(String iDString,final int index) {
		final int weith = LogUtils.getScreenWidth(CommunityNewFreshItem.this);
		messageDialog = new MessagDialogNew(CommunityNewFreshItem.this,
				"是否删除此评论？", 2, R.style.ChangePwdDialog_new);

		// The dialog cannot be cancelled, so only its two buttons dismiss it.
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.new_home_46);
		messageDialog.setConfirm(R.string.new_120, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(index==1) {
					newsDelCommentId(iDString);
				}else if(index==2) {
					newsDelCommentIdReply(iDString);
				}
				messageDialog.dismiss();
			}
		});
		messageDialog.setCancel(R.string.buttoncancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}
	
	/**
	 * 删除评论
	 */
	private void newsDelCommentId(final String iDString) {
		String url = Constant.newsDelCommentId;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", iDString);

		long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						serverError();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						long timeEnd = Session.getSystemTime();
						long timeBetween = timeEnd - timeStart;

						if (statusCode != 200) {
							if (timeBetween > HttpUtil.getClient().getTimeout()) { // 如果超时;
							// 网络超时
								timeOutError();
							} else {
								serverError();
							}
						}
					}

					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						loadingGone();
						BrokeReviewTools estateBeanTools = BrokeReviewTools
								.getBrokeReviewTools(response.toString());
						if (estateBeanTools.getErrorCode() == 200) {
							// 重新获取列表数据
							page = 1;
							commentList.clear();
							getNewsCommentById();
						} else if (estateBeanTools.getErrorCode() == 405) {
							LoginUtils.showErrorDialog(CommunityNewFreshItem.this, CommunityNewFreshItem.this);
						} else {
							Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
							toast.show();
						}
						super.onSuccess(statusCode, headers, response);
					}

				});
	}
	/**
	 * 删除回复
	 */
	private void newsDelCommentIdReply(final String iDString) {
		String url = Constant.newsDelCommentIdReply;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", iDString);

		long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						serverError();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						long timeEnd = Session.getSystemTime();
						long timeBetween = timeEnd - timeStart;

						if (statusCode != 200) {
							if (timeBetween > HttpUtil.getClient().getTimeout()) { // 如果超时;
							// 网络超时
								timeOutError();
							} else {
								serverError();
							}
						}
					}

					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						loadingGone();
						BrokeReviewTools estateBeanTools = BrokeReviewTools
								.getBrokeReviewTools(response.toString());
						if (estateBeanTools.getErrorCode() == 200) {
							// 重新获取列表数据
							page = 1;
							commentList.clear();
							getNewsCommentById();
						} else if (estateBeanTools.getErrorCode() == 405) {
							LoginUtils.showErrorDialog(CommunityNewFreshItem.this, CommunityNewFreshItem.this);
						} else {
							Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
							toast.show();
						}
						super.onSuccess(statusCode, headers, response);
					}

				});
	}
	
	/**
	 * 评论点赞
	 */
	private void newCcommentSupports(final String iDString) {
		String url = Constant.newCommentSupports;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", iDString);

		long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						serverError();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						long timeEnd = Session.getSystemTime();
						long timeBetween = timeEnd - timeStart;

						if (statusCode != 200) {
							if (timeBetween > HttpUtil.getClient().getTimeout()) { // 如果超时;
							// 网络超时
								timeOutError();
							} else {
								serverError();
							}
						}
					}

					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						loadingGone();
						BrokeReviewTools estateBeanTools = BrokeReviewTools
								.getBrokeReviewTools(response.toString());
						if (estateBeanTools.getErrorCode() == 200) {
							mCommentAdapter.BackZan();
						} else if (estateBeanTools.getErrorCode() == 405) {
							LoginUtils.showErrorDialog(CommunityNewFreshItem.this, CommunityNewFreshItem.this);
						} else {
							Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
							toast.show();
						}
						super.onSuccess(statusCode, headers, response);
					}

				});
	}
	
	@Override
	public void DelMePingLun(String iDString) {
		// Adapter callbacks: comment deletion uses dialog mode 1, reply deletion uses mode 2, and
		// a like goes straight to the server.
		showAlertNew(iDString, 1);
	}
	@Override
	public void DelMeHuiFu(String iDString) {
		showAlertNew(iDString, 2);
	}
	@Override
	public void DianZan(String iDString) {
		newCcommentSupports(iDString);
	}
	@Override
	public void PutHuiFu(String replyId, String replyName, String replyType) {
	}
	/**
	 * 页面调用的提示dialog
	 */
	private void showAlertNew(String iDString) {
		final int weith = LogUtils.getScreenWidth(CommunityNewFreshItem.this);
		messageDialog = new MessagDialogNew(CommunityNewFreshItem.this,
				iDString, 1, R.style.ChangePwdDialog_new);

		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.new_home_46);
		messageDialog.setIknown(R.string.known, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}
	@Override
	public void DianNewZan(String iDString, int position) {
		
	}
}
