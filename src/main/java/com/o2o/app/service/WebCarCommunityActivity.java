/*
 * Hosts a web page in a WebView and bridges it to native screens, sharing, the phone dialler, the
 * file chooser and the device location. onCreate wires up the views, several JavaScript interfaces
 * (each exposing one CapturePhoto method) and the location client, and may fetch review data from
 * the server. The page itself is loaded from onResume. Share text, image and link live in the
 * shared fields title, addsurl, putUrl and typeIdss, which the page, showList or changeShare fill
 * in. A share call builds reqMap through the setters, and the result comes back through the
 * PlatformActionListener callbacks to handleMessage, which re-enables the buttons. Each back path
 * runs the pushBack checks, which may send the user to the home screen instead.
 */
package com.o2o.app.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.MarketDetailsReviewBeanTools;
import com.o2o.app.bean.MarketItemBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.ticket.MineTicketStartActivity;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.userCenter.UserInfoItemActivity;
import com.o2o.app.utils.AlertTools;
import com.o2o.app.utils.CommonUtil;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.FileUtils;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.MessagDialogNew;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class WebCarCommunityActivity extends Activity implements OnClickListener, DownloadListener, PlatformActionListener, Callback{
	private Session				mSession;
	private LocationClient mLocClient;
	private WebView webView;
	private TextView no_data_one;
	private TextView no_data_two;
	/**
	 * Holds the "outLink" extra. The value "1" skips the review request in onCreate and makes
	 * onReceivedTitle keep the page title in copyTitle.
	 */
	private String outLink;
	
	private RelativeLayout layoutNoData;
	private FrameLayout loading;
	private ProgressBar pb;
	
	/**
	 * Fallback share title. changeShare uses it when title is empty, and it is only set when
	 * outLink is "1".
	 */
	private String copyTitle;
	/**
	 * Request code used by TakePhoto. onActivityResult handles only REQ_CAMERA and REQ_CHOOSE
	 * itself, so a result with this code goes straight to super.
	 */
	public static final int FILECHOOSER_RESULTCODE = 1;
	
	/**
	 * Gates the share button's click branch. It starts true and is set true again whenever a
	 * review request returns code 200.
	 */
	private Boolean b_put = true;
	/**
	 * Share text shared by every share path. It is written by the page bridge, by showList, or by
	 * changeShare from copyTitle.
	 */
	private String title;
	/**
	 * Share image URL. It is replaced only when a non-empty image arrives, so an earlier value
	 * survives a later share call that has no image.
	 */
	private String addsurl;
	/**
	 * Link that is shared. changeShare derives it from requestUrl when nothing else has set it.
	 */
	private String putUrl;
	/**
	 * Type id from the review response. The value "7" makes the share button post straight to the
	 * moments platform and makes a successful share call sareAct.
	 */
	private String typeIdss;
	
	/**
	 * Compared in onCreate against one fixed screen name to decide whether the extra input row
	 * with its send button is shown.
	 */
	private String intentName;
	
	//评价参数
	private int page=1;
	private ArrayList<MarketItemBean> commentList=new ArrayList<MarketItemBean>();
	private Button btn_publish;
	private Button btn_back;
	private String requestUrl;
	/**
	 * Toggle state of the share panel. "1" means the next share-button click shows llt_fenxiang
	 * and stores "0"; "0" means it hides the panel and stores "1". handleMessage resets it to "1".
	 */
	private String select="1";
	private TextView tv_title;
	/**
	 * Created on the main thread. JavaScript interface methods run on a WebView thread, so every
	 * bridge method posts its view work or activity start here instead of touching views directly.
	 */
	final Handler mHandler = new Handler();
	/**
	 * Returned to the page by every CapturePhoto bridge method. It stays null unless TakePhoto has
	 * run.
	 */
	public String fullFileName = null;
	/**
	 * Set by the MyFootBallItemAPI bridge. While it equals "2", onResume no longer reloads the
	 * page.
	 */
	private String loadType;
	/**
	 * One-at-a-time guard for the MyGoldEggShare bridge. It is cleared on entry, restored when the
	 * user is not logged in, and restored by handleMessage once a share result arrives.
	 */
	private Boolean b_kaiguan = true;
	private String id;
	private String orType;
	
	//分享参数
	private LinearLayout llt_fenxiang;
	private Button btn_weixin;
	private Button btn_pengyouquan;
	private Button btn_qq;
	private Button btn_qzone;
	private String url;
	
	/**
	 * Platform used by share(). It is replaced before every share and read there through
	 * this.platform.
	 */
	private Platform platform;
	/** 沉默分享 */
	private boolean silent;
	/** 分享参数列表 */
	private HashMap<String, Object> reqMap;
	/** 是否直接调用SSO授权，而不使用OementPage */
	private boolean disableSSO;
	/** 设置分享事件回调 */
	private PlatformActionListener callback;
	/** 自定义分享平台按钮 */
	private ArrayList<CustomerLogo> customers;
	/**
	 * Path of the camera output file. openCarcme sets it and afterOpenCamera reads it back when
	 * the camera result arrives.
	 */
	String imagePaths;
	private MessagDialogNew messageDialog;
	
	/** 自定义分享内容回调 */
	private ShareContentCustomizeCallback customizeCallback;

	private MyLocationListenner myListener;

	private String longitude;
	private String latitude;
	
	int index = 0;

	/**
	 * Calls initLoading before the network check because networkError needs the overlay views. The
	 * page is not loaded here; onResume, which always follows onCreate, calls findView for the
	 * first load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pushes this activity onto the Session activity stack.
		Session.pushOneActivity(this);// activity入栈
		setContentView(R.layout.web_view);
		Intent intentUp = getIntent();
		// Starts location updates first, so fixes can already arrive while the rest of the screen
		// is set up.
		method_locOption();
		
		mSession = Session.get(this);
		// Clears five Session jump flags. The pushBack methods test the separate "proce" variants,
		// which are not reset here.
		mSession.setJumpToWuYeNotice(false);
		mSession.setJumpToYiZhanNotice(false);
		mSession.setJumpToDisclose(false);
		mSession.setJumpToBQNewspaperDeatil(false);
		mSession.setJumpToCommunityExercise(false);
		
		//获取是否是评论(ACT点进来的)传递的参数
		orType = getIntent().getStringExtra("type");
		id = getIntent().getStringExtra("id");
		getIntent().getIntExtra("platform", -1);
		
		initLoading();//初始化遮罩层,，网络连接错误处理
		
		requestUrl = intentUp.getStringExtra("url");
		intentName = intentUp.getStringExtra("name");
		
		// The maximum is 100 because WebChromeClient reports progress from 0 to 100.
		pb =(ProgressBar) findViewById(R.id.pb);
		pb.setMax(100);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getIntent().getStringExtra("name"));
		
		webView = (WebView) findViewById(R.id.wbView);
		// Bridge named FootBallTitle. It replaces the toolbar title with a non-empty string from
		// the page and ignores empty ones. Because the change is posted, it happens after the
		// method has already returned fullFileName.
		webView.addJavascriptInterface(new Object() {
			
			public String CapturePhoto(final String title) {
				mHandler.post(new Runnable() {
					public void run() {
						if(!TextUtils.isEmpty(title)){
							tv_title.setText(title);
						}
					}
				});
				return fullFileName;
			}

		}, "FootBallTitle");
		
		/**
		 * 跳转上传图片页面
		 */
		webView.addJavascriptInterface(new Object() {
			public String CapturePhoto(final String filename) {
				mHandler.post(new Runnable() {
					public void run() {
						Intent intent = new Intent(WebCarCommunityActivity.this, H5PutPicNewActivity.class);
						intent.putExtra("ID", id);
						startActivity(intent);
							 
					}
				});
				return fullFileName;
			}

		}, "MyBrowserAPI");
		
		/**
		 * 跳转求助页面
		 */
		webView.addJavascriptInterface(new Object() {
			// Bridge named MyFootBallAPI. It ignores its argument and opens PutHelpActivity with
			// typeC "3".
			public String CapturePhoto(final String filename) {
				mHandler.post(new Runnable() {
					public void run() {
						Intent intent = new Intent(WebCarCommunityActivity.this, PutHelpActivity.class);
						intent.putExtra("typeC", "3");	 
						startActivity(intent);		 
					}
				});
				return fullFileName;
			}

		}, "MyFootBallAPI");
		
		/**
		 * 接收H5传来的分享信息
		 */
		webView.addJavascriptInterface(new Object() {
			// Bridge named MyFootBallItemAPI, through which the page supplies share data. Fields
			// are assigned inside the posted runnable, so they change on the main thread only
			// after the call returns. A type of "2" stored in loadType stops later onResume
			// reloads.
			public String CapturePhoto(final String appTitle,final String appLink,final String appImgUrl,final String type) {
				mHandler.post(new Runnable() {
					public void run() {
						title = appTitle; 
						if(!TextUtils.isEmpty(appImgUrl)){
							addsurl = Session.getImageURL(appImgUrl, Session.ONE_BAIPX, Session.ONE_BAIPX); 
						}
						putUrl = appLink;  
						loadType = type;
					}
				});
				return fullFileName;
			}
		}, "MyFootBallItemAPI");
		
		/**
		 * 打开奖品页面
		 */
		webView.addJavascriptInterface(new Object() {
			// Bridge named MyGoldEggAPI. The page's ID argument is passed to WebJiangPinActivity
			// under the "url" key.
			public String CapturePhoto(final String ID) {
				mHandler.post(new Runnable() {
					public void run() {
						Intent intentToDetail = new Intent(WebCarCommunityActivity.this, WebJiangPinActivity.class);
						intentToDetail.putExtra("url", ID);   
						startActivity(intentToDetail);	
					}
				});
				return fullFileName;
			}
		}, "MyGoldEggAPI");
		
		/**
		 * 打开券页面
		 */
		webView.addJavascriptInterface(new Object() {
			// Bridge named MyTicket. It opens MineTicketStartActivity with the page's ID under the
			// "id" key.
			public String CapturePhoto(final String ID) {
				mHandler.post(new Runnable() {
					public void run() {
						System.out.println("ID = "+ID);
						Intent intentToDetail = new Intent(WebCarCommunityActivity.this, MineTicketStartActivity.class);
						intentToDetail.putExtra("id", ID);   
						startActivity(intentToDetail);	
					}
				});
				return fullFileName;
			}
		}, "MyTicket");
		
		/**
		 * 打电话
		 */
		webView.addJavascriptInterface(new Object() {
			// Bridge named MyGoldEggTel. It shows the confirm-call dialog for the phone string
			// given by the page.
			public String CapturePhoto(final String phone) {
				mHandler.post(new Runnable() {
					public void run() {
						showTelAlert(phone);
					}
				});
				return fullFileName;
			}
		}, "MyGoldEggTel");
		
		/**
		 * 关闭H5
		 */
		webView.addJavascriptInterface(new Object() {
			// Bridge named MyCloseH5. It finishes the activity on the main thread without running
			// any pushBack check.
			public String CapturePhoto() {
				mHandler.post(new Runnable() {
					public void run() {
						finish();
					}
				});
				return fullFileName;
			}
		}, "MyCloseH5");
		
		/**
		 * 分享海报到朋友圈
		 */
		webView.addJavascriptInterface(new Object() {
			// Bridge named MyGoldEggShare. It stores the page's share data and shares straight to
			// WechatMoments, following the same steps as the share button's type-7 branch.
			public String CapturePhoto(final String appTitle,final String appLink,final String appImgUrl) {
				mHandler.post(new Runnable() {
					public void run() {
						
						// While b_kaiguan is false, a second call from the page is ignored until
						// handleMessage receives the share result.
						if(b_kaiguan) {
							b_kaiguan = false;
						
							title = appTitle; 
							if(!TextUtils.isEmpty(appImgUrl)){
								addsurl = Session.getImageURL(appImgUrl, Session.ONE_BAIPX, Session.ONE_BAIPX); 
							}
							putUrl = appLink;  
							
							// The guard is reopened before returning, so the page can try again
							// after the user logs in.
							if(!PublicDataTool.hasLogin) {
								b_kaiguan = true;
								showAlert();
								return;
							}
							if(platform!=null){
								platform = null;	
							}	
							platform = ShareSDK.getPlatform(WebCarCommunityActivity.this, WechatMoments.NAME);

							reqMap = new HashMap<String, Object>();
							customers = new ArrayList<CustomerLogo>();
							callback = WebCarCommunityActivity.this;
							setContent1();
							HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<Platform, HashMap<String,Object>>();
							// share() reads this.reqMap, not its argument, so the copy placed in
							// shareData has no effect on what is sent.
							HashMap<String, Object> copy = new HashMap<String, Object>();
							copy.putAll(reqMap);
							shareData.put(platform, copy);
							share(shareData);
							// btn_publish is null when the activity was started with a non-empty
							// "gone" extra.
							if(btn_publish != null) {
								btn_publish.setClickable(false);
							}
							btn_pengyouquan.setClickable(false);
							btn_weixin.setClickable(false);
						}
					}
				});
				return fullFileName;
			}
		}, "MyGoldEggShare");

		
		//判断网络是否连接
		if (!LogUtils.isNetworkAvailable(this)) {
			//网络连接错误处理
			networkError();
		}
		
		outLink = getIntent().getStringExtra("outLink");
		
		// When outLink is "1", no review request is made. Otherwise orType "1" selects the
		// time-limited review endpoint, "0" selects the car comment endpoint, and any other value
		// makes no request.
		if(!TextUtils.isEmpty(outLink) && outLink.equals("1")) {
			
		} else {
			
			if(!TextUtils.isEmpty(orType) && orType.equals("1")) {
				getTimeGrabReviewById(id);
			} else if(!TextUtils.isEmpty(orType) && orType.equals("0")){
				getCarComment(id);	
			}
		}
		
		llt_fenxiang = (LinearLayout) findViewById(R.id.llt_fenxiang);
		btn_weixin = (Button) findViewById(R.id.btn_weixin);
		btn_pengyouquan = (Button) findViewById(R.id.btn_pengyouquan);
		btn_qq = (Button) findViewById(R.id.btn_qq);
		btn_qzone = (Button) findViewById(R.id.btn_qzone);
		
		btn_weixin.setOnClickListener(this);
		btn_pengyouquan.setOnClickListener(this);
		btn_qq.setOnClickListener(this);
		btn_qzone.setOnClickListener(this);
		webView.setScrollBarStyle(0);
		webView.getSettings().setSupportZoom(true);// 支持缩放(前提是支持缩放,setBuiltInZoomControls 设置为true,默认是支持的)
		webView.getSettings().setUseWideViewPort(true); // 调整到适合webView大小
		webView.getSettings().setJavaScriptEnabled(true);// 使用JavaScript
		webView.getSettings().setBuiltInZoomControls(true);// 启用内置缩放
		// Built-in zoom is turned on above so pinch zoom keeps working, and the on-screen zoom
		// buttons are then hidden here.
		setZoomControlGone(webView);
		webView.setDownloadListener(this);
		
		/**
		 * 返回键：网页可后退时后退，否则处理返回首页的跳转
		 */
		webView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent event) {
				//用户按下的键  
				if (event.getAction() == KeyEvent.ACTION_DOWN) {  
					//进一步判断按键值  
					if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {  
						//处理返回键事件  
						webView.goBack();
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_BACK){
						pushBackWuYeNotice();
						pushBackYiZhanNotice();
						pushBackBQNewspaper();
						pushBackDisClose();	
						pushBackCommunity();
						
					} 
				}  
				return false;
			}
		});
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		

		
	    // 初始化shareSDK
        ShareSDK.initSDK(this);
        
        //Bug提交方法说明过来的
        if("BUG提交方法说明".equals(intentName)) {
        	 RelativeLayout rlt_shuru = (RelativeLayout) findViewById(R.id.rlt_shuru);
             rlt_shuru.setVisibility(View.VISIBLE);
             
             Button btn_fasong = (Button) findViewById(R.id.btn_fasong);
             btn_fasong.setOnClickListener(new OnClickListener() {
	  				@Override
	  				public void onClick(View arg0) {
	  					Intent intent = new Intent(WebCarCommunityActivity.this,ExpressServiceComplain.class );
	  					intent.putExtra("type_info", "2");
	  					intent.putExtra("stationtype", "3");
						startActivity(intent);
	  				}
	  			}); 
        }

		Button btn_close = (Button)findViewById(R.id.btn_close);
		btn_close.setVisibility(View.VISIBLE);
		btn_close.setOnClickListener(this);
		// The share button is shown and wired only when the "gone" extra is empty. Otherwise
		// btn_publish stays null, which is why later code checks it for null.
		if(TextUtils.isEmpty(getIntent().getStringExtra("gone"))) {
			btn_publish = (Button) findViewById(R.id.btn_publish);
			btn_publish.setVisibility(View.VISIBLE);
			btn_publish.setText("分享");
			btn_publish.setOnClickListener(this);
			
		}
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setText("返回");
		// Toolbar back steps back in the page history first. Only when there is none does it run
		// the pushBack checks, pause the WebView and finish.
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Web端返回按钮
				if (webView.canGoBack()) {
					webView.goBack();
				}else{
					pushBackWuYeNotice();
					pushBackYiZhanNotice();
					pushBackBQNewspaper();
					pushBackDisClose();
					pushBackCommunity();
					
					if(webView!=null){  
						try {  
							// Calls the WebView's onPause by reflection. Every failure is only
							// printed, so finish() below still runs.
							webView.getClass().getMethod("onPause").invoke(webView, (Object[])null);  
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
					finish();
				}
			}
		});
	}
	
	/**
	 * Pauses the WebView and stops the location client, which would otherwise keep delivering
	 * fixes every second after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		/** 暂停WebView **/
		if(webView!=null){  
			try {  
				webView.getClass().getMethod("onPause").invoke(webView, (Object[])null);  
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
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}
	
	/**
	 * Builds a camera capture intent whose output goes to the given filename under external
	 * storage. When storage is not mounted, sdDir stays null, so the string concatenation produces
	 * "null/" followed by the filename.
	 */
	public void TakePhoto(final String filename) {
		// 调用系统的拍照功能
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_MEDIA_TITLE, "拍照");
		String sdDir = null;

		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory().getAbsolutePath(); // 获取跟目录
		}
		fullFileName = sdDir
				+ "/" + filename;
		Uri.fromFile(new File(fullFileName)); // 设定文件名
		intent.putExtra(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

		// 指定调用相机拍照后照片的储存路径
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(fullFileName)));// 指定图片输出地址
		
		//临时
		fullFileName = "file:///storage/emulated/0/testpic644.JPG";

		startActivityForResult(intent, FILECHOOSER_RESULTCODE);
	}

	/**
	 * Re-enables the four share buttons that a share call disabled. Unless loadType is "2" or the
	 * network is down, it resets paging and reloads the page. This means the page is loaded on
	 * every return to the screen, not only on the first start.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//回来就可分享
		btn_pengyouquan.setEnabled(true);
		btn_weixin.setEnabled(true);
		btn_qq.setEnabled(true);
		btn_qzone.setEnabled(true);
		
		if(TextUtils.isEmpty(loadType) || !loadType.equals("2")){
			if(LogUtils.isNetworkAvailable(WebCarCommunityActivity.this)) {
				page = 1;
				commentList.clear();
				findView();//加载WEB
			}
		}
	}
	
	/* 车生活评论接口 */
	private void getCarComment(String IDPram) {
		// Posts the id, the current page number and a size of 15 to the car comment endpoint.
		// Every callback dismisses the waiting dialog. Code 200 feeds showList, 405 shows the
		// login error dialog, and any other code is ignored.
		String url = Constant.getCarComment;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", IDPram);
		params.put("page", page + "");
		params.put("rows", 15);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);

		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				Session.checkDialog(dialog);
				MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools.getDetailsReviewTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {//成功
					b_put = true;
					showList(estateBeanTools);	
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(WebCarCommunityActivity.this,WebCarCommunityActivity.this);
				} 
				
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	/* 限时抢评论接口 */
	private void getTimeGrabReviewById(String IDPram) {
		// Same flow as getCarComment, but it calls the time-limited review endpoint and sends rows
		// as the string "15".
		String url = Constant.getTimeGrabReviewById;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", IDPram);
		params.put("page", page + "");
		params.put("rows", "15");
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);

		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				Session.checkDialog(dialog);
				MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools.getDetailsReviewTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {//成功
					b_put = true;
					showList(estateBeanTools);	
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(WebCarCommunityActivity.this,WebCarCommunityActivity.this);
				} 
				
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	
	/* 分享活动上报接口 */
	private void sareAct() {
		// Reports a completed share for the current id. A 405 response opens the login error
		// dialog, and a 200 response needs no further action.
		String url = Constant.sareAct;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", id);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);

		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				Session.checkDialog(dialog);
				MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools.getDetailsReviewTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {//成功
					
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(WebCarCommunityActivity.this,WebCarCommunityActivity.this);
				} 
				
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	/**
	 * Copies the response's title, image, link and type id into the share fields. The image is
	 * kept only when non-empty, and it is scaled through Session.getImageURL. A nickname prompt
	 * appears only when the content requires a nickname ("1") and the user's nickname is empty.
	 */
	private void showList(MarketDetailsReviewBeanTools estateBeanTools) {
		// 获取分享要的标题图片
		if(estateBeanTools  != null && estateBeanTools.getContent() != null){
			title = estateBeanTools.getContent().getTitle();
			if(!TextUtils.isEmpty(estateBeanTools.getContent().getAppPic())){
				addsurl = Session.getImageURL(estateBeanTools.getContent().getAppPic(), Session.ONE_BAIPX, Session.ONE_BAIPX); 
			}
			putUrl = estateBeanTools.getContent().getUrl(); 
			typeIdss = estateBeanTools.getContent().getTypeId(); 
			//需要昵称而昵称为空时，提示设置昵称
			if(!TextUtils.isEmpty(estateBeanTools.getContent().getIsNickName())  && estateBeanTools.getContent().getIsNickName().equals("1")  && TextUtils.isEmpty(PublicDataTool.userForm.getNickname())){
				showAlertNew2();
				
			}
		}
	}
	
	/** 网络连接错误处理 */
	private void networkError() {
		// Makes the overlay visible and fills its two text lines. The first line's click listener,
		// set in initLoading, retries the load.
		loading.setVisibility(View.VISIBLE);
		LogUtils.nodataText(layoutNoData, no_data_one, no_data_two,
				"抱歉,您的网络不太给力", "请检查您的手机网络设置或者路由器设置");
	}
	
	/** 初始化并设置WebView */
	private void findView() {
		// Applies the settings, installs the clients and loads requestUrl. Because onResume calls
		// it again, both clients are re-created on every reload.
		initWebView();
		// 使用webView.setWebViewClient();webview深入交互,服务器自己的网页在本地webview加载,其他网站交给外部浏览器,不带本地接口
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webview, String url) {
				// Every link the page follows is handed to CommonUtil.openLink. Returning true
				// means the WebView never navigates on its own.
				CommonUtil.openLink(WebCarCommunityActivity.this, webview, url, Constant.getActivitiesDetailsById);
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageFinished(view, url);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}

		});

		webView.setWebChromeClient(new MyWebChromeClient());

		System.out.println("requestUrl = "+requestUrl);
		webView.loadUrl(requestUrl);
	}

	/** 初始化WebView设置 */
	private void initWebView() {
		// Cache mode -1 equals WebSettings.LOAD_DEFAULT. Database and app-cache data go under the
		// app's files directory plus APP_CACAHE_DIRNAME.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setCacheMode(-1);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;

		webView.getSettings().setDatabasePath(cacheDirPath);
		webView.getSettings().setAppCachePath(cacheDirPath);
		webView.getSettings().setAppCacheEnabled(true);
	}

	private static final String APP_CACAHE_DIRNAME = "/webcache";
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	/**
	 * Drives the progress bar, records the page title for external links, and receives
	 * file-chooser requests from the page.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			pb.setProgress(newProgress);
			// The bar is hidden once loading reaches 100 and nothing here shows it again.
			if (newProgress == 100) {
				pb.setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String pageTitle) {
			super.onReceivedTitle(view, pageTitle);
			//获取网页标题title，存在url以外的分享信息里
			if(!TextUtils.isEmpty(outLink) && outLink.equals("1")) {
				copyTitle = pageTitle;
			}
		}
		
		/**
		 * All three overloads funnel into the two-argument version. That version accepts a
		 * callback only when none is pending, so a second chooser request made while one is open
		 * is dropped.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, "");
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			if (mUploadMessage == null) {
				mUploadMessage = uploadMsg;
				selectImage();
			}
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			openFileChooser(uploadMsg, acceptType);
		}
	}
	
	/**
	 * Pending file-chooser callback. It is answered and cleared in onActivityResult, or with null
	 * from a dialog's close button, which lets the next request through.
	 */
	ValueCallback<Uri> mUploadMessage;


	/**
	 * Takes the overlay and its views from LogUtils. It keeps the overlay hidden until
	 * networkError shows it.
	 */
	private void initLoading() {
		loading = LogUtils.getLoading(this);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		no_data_one.setOnClickListener(new requestListener());
	}
	
	/**
	 * 网络问题重新请求
	 */
	private final class requestListener implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			if (LogUtils.isNetworkAvailable(WebCarCommunityActivity.this)) { 
					findView();//加载WEB
			} else {
				networkError();
			}
		}
	}
	
	/**
	 * Fills share fields that are still empty. For example, requestUrl "…?a=1" with comId "42"
	 * gives putUrl "…?a=1&staComId=42"; the appended text begins with "&", which assumes
	 * requestUrl already has a query. Title falls back to copyTitle, which stays null unless
	 * outLink is "1".
	 */
	private void changeShare() {
		//此处加载H5地址，分享需要加的参数
		if(TextUtils.isEmpty(putUrl)){
			putUrl = requestUrl + "&staComId=" + PublicDataTool.userForm.getComId();	
		}
		if(TextUtils.isEmpty(addsurl)){
			addsurl = "http://cdn.example//img/2016/04/18/1460971649417071548.png";
		}
		if(TextUtils.isEmpty(title)){
			title = copyTitle;  
		}
	}

	/**
	 * Each share branch checks the login first. Weixin and moments disable all four platform
	 * buttons until handleMessage or onResume enables them again. The type-7 path only makes
	 * buttons unclickable, and onRestart restores that. QQ and QZone make no login check.
	 */
	@Override
	public void onClick(View v) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		switch (v.getId()) {
		case R.id.btn_close:
			pushBackWuYeNotice();
			pushBackYiZhanNotice();
			pushBackBQNewspaper();
			pushBackDisClose();		
			pushBackCommunity();
			finish();
			break;
		case R.id.btn_publish:
			if(!PublicDataTool.hasLogin) {
				showAlert();
				return;
			}
			
			// b_put starts true, so this branch runs even before any review response has arrived.
			if(b_put) {
				changeShare();
				
				//类型7直接分享到朋友圈
				if(!TextUtils.isEmpty(typeIdss) && typeIdss.equals("7")){
					if(!PublicDataTool.hasLogin) {
						showAlert();
						return;
					}
					if(platform!=null){
						platform = null;	
					}	
					platform = ShareSDK.getPlatform(WebCarCommunityActivity.this, WechatMoments.NAME);

					reqMap = new HashMap<String, Object>();
					customers = new ArrayList<CustomerLogo>();
					callback = WebCarCommunityActivity.this;
					setContent1();
					HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<Platform, HashMap<String,Object>>();
					HashMap<String, Object> copy = new HashMap<String, Object>();
					copy.putAll(reqMap);
					shareData.put(platform, copy);
					share(shareData);
					btn_publish.setClickable(false);
					btn_pengyouquan.setClickable(false);
					btn_weixin.setClickable(false);
					
				} else {
				
					// Toggles the share panel. When it opens, it takes focus so that it receives
					// touches first.
					if("1".equals(select)){
						llt_fenxiang.setVisibility(View.VISIBLE);
						select="0";
						llt_fenxiang.setFocusable(true);
						llt_fenxiang.setFocusableInTouchMode(true);
						llt_fenxiang.requestFocus();
						llt_fenxiang.requestFocusFromTouch();
					}
					else{
						llt_fenxiang.setVisibility(View.GONE);
						select="1";
					}
				}
			}
			break;
		case R.id.btn_weixin:
			if(!PublicDataTool.hasLogin) {
				showAlert();
				return;
			}
			if(platform!=null){
				platform = null;	
			}	
			platform = ShareSDK.getPlatform(WebCarCommunityActivity.this, Wechat.NAME);

			reqMap = new HashMap<String, Object>();
			customers = new ArrayList<CustomerLogo>();
			callback = WebCarCommunityActivity.this;
			// setContent puts the fixed headline in title and the page's title in text.
			// setContent1, used for moments, puts the title into the headline and sets no text.
			setContent();
			HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<Platform, HashMap<String,Object>>();
			HashMap<String, Object> copy = new HashMap<String, Object>();
			copy.putAll(reqMap);
			shareData.put(platform, copy);
			share(shareData);
			
			btn_weixin.setEnabled(false);
			btn_pengyouquan.setEnabled(false);
			btn_qq.setEnabled(false);
			btn_qzone.setEnabled(false);
			break;
		case R.id.btn_pengyouquan:
			if(!PublicDataTool.hasLogin) {
				showAlert();
				return;
			}
			if(platform!=null){
				platform = null;	
			}	
			platform = ShareSDK.getPlatform(WebCarCommunityActivity.this, WechatMoments.NAME);

			reqMap = new HashMap<String, Object>();
			customers = new ArrayList<CustomerLogo>();
			callback = WebCarCommunityActivity.this;
			setContent1();
			HashMap<Platform, HashMap<String, Object>> shareData1 = new HashMap<Platform, HashMap<String,Object>>();
			HashMap<String, Object> copy1 = new HashMap<String, Object>();
			copy1.putAll(reqMap);
			shareData1.put(platform, copy1);
			share(shareData1);
			
			btn_weixin.setEnabled(false);
			btn_pengyouquan.setEnabled(false);
			btn_qq.setEnabled(false);
			btn_qzone.setEnabled(false);
			break;
		case R.id.btn_qq:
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
	 * The setContent methods must run first because they fill reqMap and set disableSSO.
	 * Wechat-family platforms with no usable client post a message with what -1, which
	 * handleMessage shows as a toast. Otherwise the web-page share type is added and ShareCore
	 * sends the request, with this activity as the listener.
	 */
	public void share(HashMap<Platform, HashMap<String, Object>> shareData) {
		Platform plat = this.platform;

		plat.SSOSetting(disableSSO);
		// 微信类平台需要客户端可用
		String name = plat.getName();
		boolean isWechat = "WechatMoments".equals(name) 
				|| "Wechat".equals(name)
				|| "WechatFavorite".equals(name);
		if(isWechat && !plat.isValid()) {
			Message msg = new Message();
			msg.what = -1;
			int resId = cn.sharesdk.framework.utils.R.getStringRes(this, "wechat_client_inavailable");
			msg.obj = getString(resId);
			UIHandler.sendMessage(msg, this);
			return;
		}

		HashMap<String, Object> data = this.reqMap;
		data.put("shareType", Platform.SHARE_WEBPAGE);
		plat.setPlatformActionListener(this);
		ShareCore shareCore = new ShareCore();
		shareCore.share(plat, data);
	}
	private void setContent() {  
        // This call binds to this class's setTitle(String) overload, so it writes reqMap's "title"
        // and does not change the window title.
        setTitle("【OK家】小区生活 OK到家");  
        setTitleUrl("http://www.sharesdk.cn");  
		setText(title);  
		setImageUrl(addsurl);  
		setUrl(putUrl);
		setSilent(silent); 
		if(platform != null)
			setPlatform(platform.getName());
		disableSSOWhenAuthorize();
	}  
	
	private void setContent1() {  
        setTitle("【OK家】"+ title);  
        setTitleUrl("http://www.sharesdk.cn");  
		setImageUrl(addsurl);  
		setUrl(putUrl);
		setSilent(silent); 
		if(platform != null)
			setPlatform(platform.getName());
		disableSSOWhenAuthorize();
	}  
	
	private void method_shareQQ() {
		Platform platform_QQ = ShareSDK.getPlatform(this, QQ.NAME);
		QQ.ShareParams shareParams = new QQ.ShareParams();
		shareParams.setTitle("【OK家】小区生活 OK到家");  
		// Builds the parameters directly and does not use reqMap. putUrl, title and addsurl are
		// used as they stand, because changeShare fallbacks are applied only on the share-button
		// path.
		shareParams.setTitleUrl(putUrl); // 标题的超链接  
  
		shareParams.setText(title);  
		shareParams.setImageUrl(addsurl);  

		shareParams.setShareType(Platform.SHARE_WEBPAGE); 
		// 分享结果回调
		platform_QQ.setPlatformActionListener(this);
		platform_QQ.share(shareParams);
		
	}
	
	private void method_shareQZone() {
		Platform platform_QZone = ShareSDK.getPlatform(this, QZone.NAME);
		QZone.ShareParams shareParams = new QZone.ShareParams();
		shareParams.setTitle("【OK家】小区生活 OK到家");  
		shareParams.setTitleUrl(putUrl); // 标题的超链接  
		shareParams.setText(title);  
		shareParams.setImageUrl(addsurl);  
		shareParams.setShareType(Platform.SHARE_WEBPAGE); 
		
		// 分享结果回调
		platform_QZone.setPlatformActionListener(this);
		platform_QZone.share(shareParams);
	}
	
	/**
	 * Replaces WebView's private zoom controller, via reflection, with one whose zoom controls are
	 * hidden. If the field does not exist, the exception is printed and nothing changes.
	 */
	public void setZoomControlGone(View view) {
		try {
			Field field = WebView.class.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				field.set(view, mZoomButtonsController);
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

	/**
	 * A first back press (repeat count 0) runs the pushBack checks, pauses the WebView and
	 * finishes, unless the activity is already finishing. It returns true to consume the key.
	 * Repeated back events and all other keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean	default_result;

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			pushBackWuYeNotice();
			pushBackYiZhanNotice();
			pushBackBQNewspaper();
			pushBackDisClose();		
			pushBackCommunity();
			if(!this.isFinishing()) {
				if(webView!=null){  
					try {  
						webView.getClass().getMethod("onPause").invoke(webView, (Object[])null);  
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
				finish();  	
			}

			default_result = true;
		} else {
			default_result = super.onKeyDown(keyCode, event);
		}

		return default_result;
	}
	
	/**
	 * Starts HomeNewActivity without extra flags. Each caller finishes this activity afterwards.
	 */
	private void intentToHome() {
		Intent intent = new Intent();
		intent.setClass(this, HomeNewActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Each pushBack method checks one Session flag. When the flag is set, it clears it, opens the
	 * home screen and finishes. With several flags set, one back press starts the home screen once
	 * per flag.
	 */
	private void pushBackWuYeNotice() {
		if (mSession.isJumpToWuYeNoticeproce()) {
			mSession.setJumpToWuYeNoticeproce(false);
			intentToHome();
			finish();
		}
	}

	private void pushBackYiZhanNotice() {
		if (mSession.isJumpToYiZhanNoticeproce()) {
			mSession.setJumpToYiZhanNoticeproce(false);
			intentToHome();
			finish();
		}
	}
	
	private void pushBackBQNewspaper() {
		if (mSession.isJumpToBQNewspaperDeatilproce()) {
			mSession.setJumpToBQNewspaperDeatilproce(false);
			intentToHome();
			finish();
		}
	}
	
	private void pushBackDisClose() {
		if (mSession.isJumpToDiscloseproce()) {
			mSession.setJumpToDiscloseproce(false);
			intentToHome();
			finish();
		}
	}
	
	private void pushBackCommunity() {
		if (mSession.isJumpToCommunityExerciseproce()) {
			mSession.setJumpToCommunityExerciseproce(false);
			intentToHome();
			finish();
		}
	}
	
	/**
	 * 设置标题
	 * 
	 * @param title 标题
	 */
	public void setTitle(String title) {
		// reqMap must already exist, so the share paths create a fresh map before calling any of
		// these setters.
		reqMap.put("title", title);
	}

	/**
	 * 设置标题的网络链接
	 * 
	 * @param titleUrl 标题的网络链接
	 */
	public void setTitleUrl(String titleUrl) {
		reqMap.put("titleUrl", titleUrl);
	}

	/**
	 * 设置文本
	 * 
	 * @param text 文本
	 */
	public void setText(String text) {
		reqMap.put("text", text);
	}

	/** 获取分享文本 */
	public String getText() {
		// Returns the stored value as a string, or null when no text was set. For example,
		// setContent1 never sets text.
		return reqMap.containsKey("text") ? String.valueOf(reqMap.get("text")) : null;
	}

	/**
	 * 设置图片的路径，绝对路径
	 * 
	 * @param imagePath 图片的路径，绝对路径
	 */
	public void setImagePath(String imagePath) {
		if (!TextUtils.isEmpty(imagePath)) {
			reqMap.put("imagePath", imagePath);
		}
	}

	/**
	 * 设置图片网络路径
	 * 
	 * @param imageUrl 图片网络路径
	 */
	public void setImageUrl(String imageUrl) {
		// An empty URL leaves the key out entirely, and since reqMap is recreated for every share,
		// no earlier image is carried over.
		if (!TextUtils.isEmpty(imageUrl)) {
			reqMap.put("imageUrl", imageUrl);
		}
	}

	/**
	 * 设置链接
	 * 
	 * @param url 链接
	 */
	public void setUrl(String url) {
		reqMap.put("url", url);
	}

	/**
	 * 设置文件路径
	 * 
	 * @param filePath 文件路径
	 */
	public void setFilePath(String filePath) {
		reqMap.put("filePath", filePath);
	}

	/**
	 * 设置额外字段
	 * 
	 * @param comment 额外字段
	 */
	public void setComment(String comment) {
		reqMap.put("comment", comment);
	}

	/**
	 * 设置分享此内容的网站名称
	 * 
	 * @param site 分享此内容的网站名称
	 */
	public void setSite(String site) {
		reqMap.put("site", site);
	}

	/** 设置分享此内容的网站地址 */
	public void setSiteUrl(String siteUrl) {
		reqMap.put("siteUrl", siteUrl);
	}

	/**
	 * 设置地点名称
	 * @param venueName 地点名称
	 */
	public void setVenueName(String venueName) {
		reqMap.put("venueName", venueName);
	}

	/**
	 * 设置地点描述
	 * @param venueDescription 地点描述
	 */
	public void setVenueDescription(String venueDescription) {
		reqMap.put("venueDescription", venueDescription);
	}

	/**
	 * 设置纬度
	 * @param latitude 纬度
	 */
	public void setLatitude(float latitude) {
		reqMap.put("latitude", latitude);
	}

	/**
	 * 设置经度
	 * @param longitude 经度
	 */
	public void setLongitude(float longitude) {
		reqMap.put("longitude", longitude);
	}

	/** 设置此次分享是否沉默分享 */
	public void setSilent(boolean silent) {
		// Only updates the field; nothing is written to reqMap, and share() does not read it.
		this.silent = silent;
	}

	/** 设置分享到的平台 */
	public void setPlatform(String platform) {
		reqMap.put("platform", platform);
	}

	/**
	 * 设置平台分享执行时的回调监听
	 * 
	 * @param l 平台分享执行时的回调监听
	 */
	public void setCallback(PlatformActionListener l) {
		// share() always registers this activity as the listener, whatever is stored here.
		callback = l;
	}

	public PlatformActionListener getCallback() {
		return callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	public ShareContentCustomizeCallback getShareContentCustomizeCallback() {
		return customizeCallback;
	}

	/**
	 * 添加自定义分享平台按钮
	 * 
	 * @param logo 平台按钮图标
	 * @param label 平台按钮label
	 * @param ocListener 平台按钮点击回调
	 */
	public void setCustomerLogo(Bitmap logo, String label, OnClickListener ocListener) {
		// Appends to customers, which must already exist; the share paths create it just before
		// each share.
		CustomerLogo l = new CustomerLogo();
		l.label = label;
		l.logo = logo;
		l.listener = ocListener;
		customers.add(l);
	}

	/**
	 * 设置直接分享是否使用SSO
	 */
	public void disableSSOWhenAuthorize() {
		// One-way switch: once true, it stays true, and share() passes it to SSOSetting.
		disableSSO = true;
	}
	
	/**
	 * Messages with what -1 come from share() when the client is unavailable and only show a
	 * toast. Every other message comes from the share callbacks, with arg1 1, 2 or 3 mapped to a
	 * result text. It re-enables the buttons, closes the panel, reopens the bridge guard and
	 * reports a type-7 success through sareAct.
	 */
	public boolean handleMessage(Message msg) {
		if(msg.what == -1) {
			Toast.makeText(WebCarCommunityActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
		} else {
			Platform plat = (Platform) msg.obj;
			// Default text for an arg1 not listed below. The callbacks shown here send only 1, 2
			// or 3.
			String text = actionToString(msg.arg2);
			switch (msg.arg1) {
				case 1: {
					// 成功
					text = "分享成功";
				} break;
				case 2: {
					// 失败
					text = "分享失败";
				} break;
				case 3: {
					// 取消
					text = "分享取消";
				} break;
				case -1: {
					text = String.valueOf(msg.obj);
				} break;
			}
			btn_pengyouquan.setEnabled(true);
			btn_weixin.setEnabled(true);
			btn_qq.setEnabled(true);
			btn_qzone.setEnabled(true);
			llt_fenxiang.setVisibility(View.GONE);
			select="1";
			b_kaiguan = true;
			
			//分享成功
			if(text.equals("分享成功") && !TextUtils.isEmpty(typeIdss) && typeIdss.equals("7")){
				sareAct();
			}
			
			Toast.makeText(WebCarCommunityActivity.this, text, Toast.LENGTH_SHORT).show();
		}
		return false;
	}
	
	/**
	 * Restores clickability removed by the type-7 and bridge share paths when the user comes back
	 * from the share client.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		btn_pengyouquan.setClickable(true);
		btn_weixin.setClickable(true);
		if(btn_publish != null) {
			btn_publish.setClickable(true);
		}
		
	}

	/**
	 * All three callbacks send their result through UIHandler to handleMessage instead of touching
	 * views directly. arg1 is 3 for cancel, 1 for complete and 2 for error, and arg2 carries the
	 * action.
	 */
	public void onCancel(Platform palt, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}

	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	public void onError(Platform palt, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Maps a Platform action constant to its name, or "UNKNOWN" for any other value.
	 */
	public String actionToString(int action) {
		String s;
		switch (action) {
			case Platform.ACTION_SHARE: {
				s = "ACTION_SHARE";
			} break;
			case Platform.ACTION_AUTHORIZING: {
				s = "ACTION_AUTHORIZING";
			} break;
			case Platform.ACTION_FOLLOWING_USER: {
				s = "ACTION_FOLLOWING_USER";
			} break;
			case Platform.ACTION_GETTING_FRIEND_LIST: {
				s = "ACTION_GETTING_FRIEND_LIST";
			} break;
			case Platform.ACTION_SENDING_DIRECT_MESSAGE: {
				s = "ACTION_SENDING_DIRECT_MESSAGE";
			} break;
			case Platform.ACTION_TIMELINE: {
				s = "ACTION_TIMELINE";
			} break;
			case Platform.ACTION_USER_INFOR: {
				s = "ACTION_USER_INFOR";
			} break;
			default: {
				s = "UNKNOWN";
			} break;
		}
		return s;
	}
	
	/**
	 * Hands the download URL to whatever app handles ACTION_VIEW instead of downloading it here.
	 */
	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
		startActivity(intent);  
	}
	
	private void startLogin() {
		Intent intent = new Intent(this, NewLoginActivity.class);
		startActivity(intent);
	}
	
	private final class BackListen implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			pushBackWuYeNotice();
			pushBackYiZhanNotice();
			pushBackBQNewspaper();
			pushBackDisClose();
			pushBackCommunity();
			if(!WebCarCommunityActivity.this.isFinishing()) {
				finish();
			}
		}

	}
	
	/**
	 * Login prompt. The first button opens NewLoginActivity and the second only dismisses the
	 * dialog.
	 */
	private void showAlert() { 
		AlertTools.showTwoBtnAlert(this, "提示", "抱歉，您无法使用此项服务，您还没有登录哟！", "立即登录", "取消", 
				new DialogInterface.OnClickListener() {
					@SuppressLint("NewApi")
					public void onClick(DialogInterface dialog, int which)
					 {
						startLogin();	
					}
				}, 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					 {
						dialog.dismiss();
					}
		});
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	// 检查手机是否存有SD卡
	public final boolean checkSDcard() {
		// Shows a toast when external storage is not mounted and returns the result, so callers
		// can stop early.
		boolean flag = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (!flag) { 
			Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show(); 
		}

		return flag;
	}
	
	//选择图片
	protected final void selectImage() {
		// 先验证手机是否有SD卡
		if (!checkSDcard())
			 return;
		
		//小米实例化一个新的
		if(Build.BRAND.equals("Xiaomi")) {
			// For one specific device brand the dialog offers only the gallery; every other device
			// gets the camera and gallery dialog.
			showAlertNew1();
		} else {
			showAlertNew();
		}
	}
	
	/**
	 * Output Uri for the camera. onActivityResult passes this original file to the page, not the
	 * compressed copy.
	 */
	Uri cameraUri;
	//拍照
	private void openCarcme() {
		// Names the file with the current time in milliseconds, for example 12345 gives
		// "…/temp/12345.jpg". It creates the parent directory when the file is new, or deletes any
		// existing file with that name before the camera writes to it.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		imagePaths = Environment.getExternalStorageDirectory().getPath()+"/fuiou_wmp/temp/" + System.currentTimeMillis()+ ".jpg";
		File vFile = new File(imagePaths);
		if (!vFile.exists()){
			File vDirPath = vFile.getParentFile(); 
			vDirPath.mkdirs();
		}else{
			if (vFile.exists()){
				vFile.delete();
			}  
		}  
		cameraUri = Uri.fromFile(vFile);  
		intent.putExtra(MediaStore.EXTRA_OUTPUT,cameraUri); 
		startActivityForResult(intent,REQ_CAMERA);
	}
	
	private File newFile;
	/**
	 * Registers the photo in the media store, then compresses it into compressPath. By the time
	 * this runs from onActivityResult, the dialog handler has already set compressPath.
	 */
	private void afterOpenCamera(){
		File f = new File(imagePaths);
		addImageGallery(f);
		newFile = FileUtils.compressFile(f.getPath(),compressPath);
	}
	
	/**
	 * Inserts a media store row pointing at the file path as a JPEG, so the gallery can list the
	 * photo.
	 */
	private void addImageGallery(File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
	
	//选择图片
	private void chosePic() {
		// Runs before the dialog handler assigns a new compressPath, so it deletes the file from
		// the previous pick. The new path is set before the picker result returns.
		FileUtils.delFile(compressPath);
		Intent innerIntent = new Intent("android.intent.action.GET_CONTENT");//拉起相册
		String IMAGE_UNSPECIFIED = "image/*";
		innerIntent.setType(IMAGE_UNSPECIFIED);
		Intent wrapperIntent = Intent.createChooser(innerIntent, null);
		startActivityForResult(wrapperIntent, REQ_CHOOSE);
	}
	
	private static final int REQ_CAMERA = 2;// 照相
	private static final int REQ_CHOOSE = 3;
	
	/**
	 * Looks up the file path of the picked content. Only names ending in .png, .PNG, .jpg or .JPG
	 * are accepted, so for example ".jpeg" or ".Jpg" is rejected with a toast. An accepted image
	 * is compressed and returned as a file Uri; otherwise the result is null.
	 */
	private Uri afterChosePic(Intent data) {
		Uri uri = null;
		if(data!=null){
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(data.getData(), proj,null, null, null);
			if(cursor==null){
				Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
			} else {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(column_index);
				if (path != null
						&& (path.endsWith(".png") || path.endsWith(".PNG")
								|| path.endsWith(".jpg") || path.endsWith(".JPG"))) {
									File newFile = FileUtils.compressFile(path,compressPath);
									uri = Uri.fromFile(newFile);
				} else {
					Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
				}
			}
		}
		return uri;
	}
	
	/* 压缩后存放的文件路径  */
	String compressPath = "";
	
	/**
	 * Acts only while a chooser callback is pending and the code is REQ_CAMERA or REQ_CHOOSE. A
	 * cancelled result sends null, which closes the page's chooser. Clearing the callback lets the
	 * next openFileChooser through, and super is called in every case.
	 */
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent intent) {
		if (mUploadMessage != null && (requestCode == REQ_CAMERA || requestCode == REQ_CHOOSE)) {
			Uri uri = null;
			if (resultCode == RESULT_OK) {
				if (requestCode == REQ_CAMERA) {// 拍照返回
					afterOpenCamera();
					uri = cameraUri;
				} else {
					uri = afterChosePic(intent);
				}
			}
			mUploadMessage.onReceiveValue(uri);
			mUploadMessage = null;
		}
			super.onActivityResult(requestCode, resultCode, intent);
	}
	
	//选择图片
	private void showAlertNew(){
		// Camera or gallery dialog. It cannot be cancelled with the back key, so the user must
		// pick a button, and the close button answers the pending callback with null.
		int weith = LogUtils.getScreenWidth(this); 
		messageDialog = new MessagDialogNew(this,"",
				3, R.style.ChangePwdDialog_new);
				
				messageDialog.setCancelable(false);
				messageDialog.setScreenWidth(weith);
				messageDialog.setTitle(R.string.new_69);
				messageDialog.setConfirm(R.string.new_70,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						openCarcme();
						// compressPath is built from the current time, for example 12345 gives
						// "…/temp/compress12345.jpg", and its directory is created first.
						long ltime=new Timestamp(System.currentTimeMillis()).getTime();
				     	compressPath = Environment.getExternalStorageDirectory().getPath() +"/fuiou_wmp/temp" ;
				     	new File(compressPath).mkdirs();
				     	compressPath = compressPath+ File.separator+"compress"+ltime+".jpg";
				     	
						messageDialog.dismiss();
					}
				});
				messageDialog.setCancel(R.string.new_71,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						chosePic();
						long ltime=new Timestamp(System.currentTimeMillis()).getTime();
				     	compressPath = Environment.getExternalStorageDirectory().getPath() +"/fuiou_wmp/temp" ;
				     	new File(compressPath).mkdirs();
				     	compressPath = compressPath+ File.separator+"compress"+ltime+".jpg";
				     	
						messageDialog.dismiss();
					}
				});
				messageDialog.setDel(new OnClickListener() {
				@Override
				public void onClick(View v) { 
					messageDialog.dismiss(); 
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null; 
					
				}
				});
				messageDialog.show();		
			}
	
	//选择图片
	private void showAlertNew1(){
		// Gallery-only variant of showAlertNew, with the same compressPath naming and the same
		// null answer from the close button.
		int weith = LogUtils.getScreenWidth(this); 
		messageDialog = new MessagDialogNew(this,"",
				4, R.style.ChangePwdDialog_new);
				
				messageDialog.setCancelable(false);
				messageDialog.setScreenWidth(weith);
				messageDialog.setTitle(R.string.new_69);
				messageDialog.setIknown(R.string.new_71,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						chosePic();
						long ltime=new Timestamp(System.currentTimeMillis()).getTime();
						compressPath = Environment.getExternalStorageDirectory().getPath() +"/fuiou_wmp/temp" ;
						new File(compressPath).mkdirs();
						compressPath = compressPath+ File.separator+"compress"+ltime+".jpg";
						
						messageDialog.dismiss();
					}
				});
				messageDialog.setDel(new OnClickListener() {
				@Override
				public void onClick(View v) { 
					messageDialog.dismiss(); 
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;  
				}
				});
				messageDialog.show();		
			}
	
	
	//拨打电话
	private void showTelAlert(final String phone){
		// Confirming uses ACTION_CALL, which places the call directly, for example "12345" becomes
		// "tel:12345". That action requires the CALL_PHONE permission.
		final int weith = LogUtils.getScreenWidth(this); 
		messageDialog = new MessagDialogNew(this,phone,
				2, R.style.ChangePwdDialog_new);
				
				messageDialog.setCancelable(false);
				messageDialog.setScreenWidth(weith);
				messageDialog.setTitle(phone);
				messageDialog.setConfirm(R.string.new_62,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent("android.intent.action.CALL",
								Uri.parse("tel:" + phone));
						WebCarCommunityActivity.this.startActivity(intent);	 
						messageDialog.dismiss();
						
					}
				});
				messageDialog.setCancel(R.string.cancel,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
					}
				});
				messageDialog.show();		
			}
	
	//弹出修改昵称
	private void showAlertNew2(){
		// Nickname prompt. Confirming opens UserInfoItemActivity with the title "昵称" and an empty
		// info value.
		int weith = LogUtils.getScreenWidth(this); 
		messageDialog = new MessagDialogNew(this,getResources().getString(R.string.new_99),
				2, R.style.ChangePwdDialog_new);
				
				messageDialog.setCancelable(false);
				messageDialog.setScreenWidth(weith);
				messageDialog.setTitle(R.string.tipsmessage);
				messageDialog.setConfirm(R.string.new_100,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(WebCarCommunityActivity.this, UserInfoItemActivity.class);
						intent.putExtra("title", "昵称");
						intent.putExtra("info", "");
						startActivity(intent);
						messageDialog.dismiss();
					}
				});
				messageDialog.setCancel(R.string.buttoncancel,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
					}
				});
				messageDialog.setDel(new OnClickListener() {
					@Override
					public void onClick(View v) { 
						messageDialog.dismiss();  
					}
				});
				messageDialog.show();		
			}
	
	/**
	 * Creates the location client only once. It asks for high-accuracy fixes in bd09ll
	 * coordinates, with GPS on and addresses included, repeated every 1000 ms until onDestroy
	 * stops it.
	 */
	private void method_locOption() {
		myListener = new MyLocationListenner();
		if (mLocClient == null) {
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(myListener);
			LocationClientOption locOption = new LocationClientOption();
			LogUtils.isNetworkAvailable(this);
			// 设置定位模式
			locOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			locOption.setOpenGps(true); // 打开gps
			locOption.setCoorType("bd09ll"); // 设置坐标类型
			locOption.setScanSpan(1000);
			locOption.setIsNeedAddress(true);
			mLocClient.setLocOption(locOption);
			mLocClient.start();
		}
	}
	
	/**
	 * Each fix stores the coordinates as strings and re-registers the goToMap bridge. An object
	 * added this way becomes visible to the page only after its next load.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				new MyLocationData.Builder()
						.accuracy(location.getRadius()).direction(100f)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				LatLng localLatLng = new LatLng(location.getLatitude(),
						location.getLongitude());
				latitude = localLatLng.latitude+"";
				longitude = localLatLng.longitude+"";
				//拿位置信息给H5
				webView.addJavascriptInterface(new Object() {
					public String CapturePhoto() {
						mHandler.post(new Runnable() {
							public void run() {
							}
						});
						// Reads the fields when the page calls it, so it returns the latest fix,
						// for example latitude 1.5 and longitude 2.25 give "1.5&2.25".
						return latitude+"&"+longitude;
					}

				}, "goToMap");
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
