/*
 * Drives the app's home screen, which shows a list whose header holds an ad carousel, weather,
 * three headlines, service shortcuts and two switchable sections of market items and help posts.
 * onCreate starts two feed-ad SDK handles, restores the login flag from the "youke" preferences,
 * builds the header in initViews and asks for the estate index. onResume re-reads the login, sends
 * statistics, fetches weather and calls serverData, whose responses flow into showHomeList,
 * setDataToView, setMarketView and setTalkView. A single-thread scheduler advances the carousel
 * every three seconds through mHandler. It is created only when the field is null and is shut down
 * and nulled in onPause, onStop, onDestroy and for single-item carousels. Forced logouts arrive
 * through HomeHandler or onNewIntent and end in pushLoginDialog.
 */
package com.o2o.app.service;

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
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.adsmogo.config.AdsMogoFeedAdInfo;
import com.adsmogo.listener.AdsMogoFeedListener;
import com.adsmogo.listener.AdsMogoListener;
import com.telnenor.mobile.sdk.AdsMogoSDK;
import com.telnenor.mobile.sdk.config.AdsMogoFeedProperties;
import com.telnenor.mobile.sdk.config.AdsMogoSDKFactory;
import com.telnenor.mobile.sdk.config.BannerController;
import com.telnenor.mobile.sdk.config.BannerProperties;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.UpdateService;
import com.o2o.app.adapter.HomeNewAdapter;
import com.o2o.app.adapter.HomePagerAdapter;
import com.o2o.app.adapter.MarketAdapterNew;
import com.o2o.app.bean.EstateBean;
import com.o2o.app.bean.GetWeatherBeanTools;
import com.o2o.app.bean.HomeHelp;
import com.o2o.app.bean.HomeNews;
import com.o2o.app.bean.Homead;
import com.o2o.app.bean.InfoPromptBeanTools;
import com.o2o.app.bean.ListByUserBean;
import com.o2o.app.bean.MallList;
import com.o2o.app.bean.NewHomeBeanTools;
import com.o2o.app.bean.RegistBeanTools;
import com.o2o.app.bean.UserEstateBeanTools;
import com.o2o.app.bean.VersionNumberBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.discount.DiscountListActivity;
import com.o2o.app.exercise.NewExercise02Activity;
import com.o2o.app.exercise.NewExerciseActivity;
import com.o2o.app.expressService.ExpressGetTypeActivity;
import com.o2o.app.expressService.ExpressNewActivity;
import com.o2o.app.newsfresh.CommunityNewFreshActivity;
import com.o2o.app.newsfresh.CommunityNewFreshItem;
import com.o2o.app.newsfresh.SmileyParser2;
import com.o2o.app.pautochannel.AutoChannelActivity;
import com.o2o.app.push.MianTaskManager;
import com.o2o.app.userCenter.MineUserCenterActivity;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.DensityUtil;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.MagusTools;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.layer.MartetPopItemClick;
import com.o2o.app.utils.listener.ICallbackResult;
import com.o2o.app.utils.map.ChangePwdDialog;
import com.o2o.app.views.CircleImageView;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.PopupWindowHome;
import com.o2o.app.views.RefreshListViewHome;
import com.o2o.app.views.RefreshListViewHome.IOnLoadMoreListener;
import com.o2o.app.views.RefreshListViewHome.IOnRefreshListener;
import com.o2o.app.zoneAround.ZoneTypeExpanListActivity;
import com.o2o.app.zoneAround.ZoneYoungServicestationActivity;
import com.valledor.app.mg.natives.MgNative;
import com.valledor.app.mg.natives.MgNativeAdInfo;
import com.valledor.app.mg.natives.adapters.MgCustomEventPlatformEnum;
import com.valledor.app.mg.natives.adapters.MgNativeCustomEventPlatformAdapter;
import com.valledor.app.mg.natives.listener.MgNativeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Serves as the listener for nearly everything on the screen: pull-to-refresh, load-more, the
 * estate popup, every click and list item, and the native ad callbacks. One onClick switch
 * dispatches on view IDs, so any new clickable view needs its own case there.
 */
public class HomeNewActivity extends ErrorActivity implements IOnRefreshListener,
																MartetPopItemClick, 
																OnClickListener,
																OnItemClickListener,
																IOnLoadMoreListener,
																MgNativeListener{
	
	/**
	 * Appended to getFilesDir() in clearWebViewCache to locate the app-level web cache folder that
	 * gets deleted before an update prompt.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache";	//WebView缓存目录
	/**
	 * Built and attached only in setupAdsMogo, together with mController, which keeps the banner
	 * controller returned after attach.
	 */
	private BannerProperties properties;							//横幅广告属性
	/**
	 * First SDK handle from AdsMogoSDKFactory. It carries the feed request of xinxiliu, whose
	 * results feed the carousel.
	 */
	private AdsMogoSDK mogoSDK;									//广告对象
	private BannerController<?> mController;						//横幅广告控制器
	/**
	 * Estate list of the current user, filled by getUserEstate for the drop-down popup and cleared
	 * again once the popup has opened a screen or a switch has succeeded.
	 */
	private ArrayList<EstateBean> list = new ArrayList<EstateBean>();
	private BQApplication myApp;
	private MessagDialogNew messageDialog;
	
	/**
	 * Duration in milliseconds shared by the arrow rotations in showAnimation and showAnimation1
	 * and by the slide-in of llt_02 in the "more" toggle.
	 */
	private final int animTime = 250;								//时间
	/**
	 * Negative synthetic view ID given to every inflated market row. Generated resource IDs are
	 * positive, so this value cannot collide with any R.id case in onClick and routes the click to
	 * checkMarketItem.
	 */
	private final static int CLICK_MARTER 	= -2;					//市场
	/**
	 * Negative synthetic ID for the inflated help rows, routed to checkTalkItem in onClick. It
	 * must differ from CLICK_MARTER because both share the same switch.
	 */
	private final static int CLICK_TALK 	= -3;					//社区
	/**
	 * Request code passed to startActivityForResult when the popup's management entry opens
	 * EtateManageActivity.
	 */
	private final int FORHOME  		= 999;					//选择小区后的返回值
	/**
	 * Auto-scroll timer for the carousel. A null value means stopped. method_executor only builds
	 * a new one when the field is null, and every shutdown sets it back to null, because a
	 * shut-down executor rejects new tasks.
	 */
	private ScheduledExecutorService executor;						// 定时器
	private Animation animation1;									//用于加号X动画
	private Animation animation2;
	/**
	 * Update mode taken from the version response: 1 makes the update dialog's cancel button end
	 * the process and shows the download progress without a button, 0 allows dismissing. Other
	 * server types leave the previous value.
	 */
	private int index = 0;											//记录获取版本升级信息时的状态
	private String pathurl;											//版本更新下载地址
	/**
	 * Image options for market thumbnails and help-post avatars: exact scaling, memory and disk
	 * cache, and drawable thtp for empty or failed URIs.
	 */
	private DisplayImageOptions options1 = null;
	private DisplayImageOptions options2 = null;	
	/**
	 * Options for the headline pictures and the feed-ad banner: a transparent stub, RGB_565
	 * bitmaps (two bytes per pixel instead of four), a 100 ms delay and a 500 ms fade-in, with
	 * thtp on failure.
	 */
	private DisplayImageOptions options3 = null;
	/**
	 * Help posts from the last index response. setTalkView renders it, and checkTalkItem and
	 * onItemClick read entries by index, so it must stay in step with talkLists.
	 */
	private ArrayList<HomeHelp> Helplist = new ArrayList<HomeHelp>();
	/**
	 * List handed to HomeNewAdapter in initViews as the list view's backing data.
	 */
	private ArrayList<HomeHelp> Helplistdemo = new ArrayList<HomeHelp>();
	/**
	 * Market entries from the last index response. setMarketView renders them in order and
	 * checkMarketItem maps a clicked row back to them by index.
	 */
	private ArrayList<ListByUserBean> productList = new ArrayList<ListByUserBean>();
	private PopupWindowHome popupWindow;							//下拉小区popuwindow
	private HomeNewAdapter adapter;									//this界面listview的adapter
	private MarketAdapterNew adapterAllList;
	private MgNative adsMogoNative;
	private TextView tv_title;
	private Button btn_saomiao;
	
	/**
	 * True while the extra shortcut row llt_02 is expanded; each tap on llt_gengduo flips it and
	 * picks the matching animation and statistic code.
	 */
	private Boolean b_yincang = false;
	
	private LinearLayout lly_all_content01;							//市场模块选择
	private LinearLayout lly_all_content02;							//小顾问模块选择
	
	private RefreshListViewHome rlv_home;
	
	private LinearLayout llt_mine;									//我的
	private LinearLayout llt_xinxianshi;							//新鲜事
	private LinearLayout llt_youhui;								//活动
	private LinearLayout llt_jiahao;								//加号
	
	private ImageView iv_shouye;									//首页
	private ImageView iv_news;										//新鲜事
	private ImageView iv_mine;										//我的
	private ImageView iv_youhui;									//活动
	/**
	 * Clickable row views in the same order as productList. checkMarketItem finds the clicked
	 * row's index here by equals, so setMarketView clears and refills both together.
	 */
	private ArrayList<RelativeLayout> marketLists = new ArrayList<RelativeLayout>(); // 市场模块数据
	/**
	 * Clickable help-row containers kept in the same order as Helplist, used by checkTalkItem to
	 * turn a clicked view back into a list index.
	 */
	private ArrayList<LinearLayout> talkLists = new ArrayList<LinearLayout>(); // 小顾问模块数据
	
	private RelativeLayout rlt_bottom;
	private LinearLayout llt_max;
	private ImageButton ib_close;
	private LinearLayout llt_01;
	
	private RelativeLayout rlt_tucao;
	private RelativeLayout rlt_fabu;
	
	private ImageView iv_hongdian;
	
	private ImageView iv_guanggao;
	private LinearLayout llt_guanggao;
	
	/**
	 * Link of the feed ad currently shown in iv_guanggao, written by the xinxiliu11 callback. The
	 * iv_guanggao click does nothing while it or adInfo is still null.
	 */
	private String guanggaourl;
	
	private LinearLayout llt_tianqi;
	private TextView tv_tianqi;
	/**
	 * Feed-ad record matching guanggaourl. Its clickAd is called before the link opens.
	 */
	private AdsMogoFeedAdInfo adInfo;
	
	/**
	 * Express ID from the index response, passed as the "ID" extra when rlt_kuaidi opens the
	 * express screen.
	 */
	private String expId;
	
	private TextView tv_shequliaoba;
	private TextView tv_tiaozao;
	
	private View llt_head;	
	private RelativeLayout rlt_jiaodian_01;
	private RelativeLayout rlt_jiaodian_02;
	private RelativeLayout rlt_jiaodian_03;
	private RelativeLayout rlt_jiaodian_04;
	
	private Button btn_youhuijuan;
	private Button btn_carlife;
	private Button btn_homelife;
	private Button btn_nvhai;
	private Button btn_saoyisao;
	private Button btn_ershouche;
	private Button btn_qichebaoyang;
	private Button btn_qnh;
	private Button btn_19;
	private Button btn_20;
	private Button btn_shoujiweixiu;
	private Button btn_jiuwu_huishou;
	private Button btn_jiadian_qingxi;
	
	private TextView tv_gengduo;
	
	private LinearLayout llt_02;
	
	private LinearLayout llt_gengduo;
	private TextView tv_gengduo_img;
	private TextView tv_duogengduo_name;
	
	/**
	 * Entries read at fixed positions 0, 1 and 2 by the three llt_shangchang click cases.
	 */
	private ArrayList<MallList> mallList = new ArrayList<MallList>();
	private String mallUrl;
	
	private RelativeLayout rlt_kuaidi;			//快递
	
	private Button btn_e_daijia;
	
	private Button btn_05;
	private Button btn_06;
	private Button btn_07;
	private Button btn_09;
	private Button btn_10;
	
	private Button btn_12;
	private Button btn_13;
	private Button btn_14;
	private Button btn_15;
	
	private Button btn_17;
	private Button btn_18;
	
	protected ImageLoader  imageLoader = ImageLoader.getInstance();
	
	private TextView tv_info;
	private HomePagerAdapter mProductPagerAdapter;
	
	/**
	 * Carousel items in display order: feed ads first (prepended, so they appear reversed), then
	 * the server's own ads, or a single placeholder when both are empty.
	 */
	private ArrayList<Homead> adList = new ArrayList<Homead>();					//轮询广告
	/**
	 * The list most recently passed to setDataToView. It is checked for the single-item case that
	 * stops auto-scrolling.
	 */
	private ArrayList<Homead> listPics ;
	
	/**
	 * Feed ads gathered asynchronously by the xinxiliu listener. The index response can arrive
	 * before them, which is why showguanggao inserts them into the carousel later.
	 */
	private ArrayList<AdsMogoFeedAdInfo> adsmogoFeedAdInfoList = new ArrayList<AdsMogoFeedAdInfo>();
	/**
	 * Slot identifier for the feed request in xinxiliu.
	 */
	private String slotId11 = "14670750";
	
	private LinearLayout viewGroup;
	private ArrayList<ImageView> dots;
	private ViewPager viewPager;
	
	private String slotId = "14670747";
	
	/**
	 * Slot identifier for the banner-style feed request in xinxiliu11, served through mogoSDK_b.
	 */
	private String slotId_b = "14670784";
	private AdsMogoSDK mogoSDK_b;
	
	private Session mSession;
	/**
	 * Set by the home-key receiver so the next onResume sends an extra "AA" launch statistic, then
	 * reset.
	 */
	private Boolean b_check = false;
	private Animation rotateAnimation = null;
	private int mScreenWidth;
	/**
	 * Runs on the main thread. The timer thread cannot switch the ViewPager itself, so it sends
	 * the next page index in msg.obj and this handler applies it. A message without obj is only
	 * logged.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {  
			if(msg.obj != null){
				int currentItem = (Integer) msg.obj;
				viewPager.setCurrentItem(currentItem);// 切换当前显示的图片  
			}else{
				LogUtils.I("msg.obj is null");
			}
           
        };  
	};  
	/**
	 * Handler published on the application object so that components outside this screen can post
	 * a forced-logout message to it.
	 */
	private HomeHandler homeHandler;
	
	@Override
	public void finishThisActivity(Context context) {
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Starts the carousel timer if none is running, so repeated calls from onResume, refresh and
	 * the pager callback never stack timers. After an initial three-second delay the task runs
	 * every three seconds, reads the current page and posts current+1. For example, page 300
	 * yields a message carrying 301. The task does nothing while viewPager is null.
	 */
	private void method_executor(){
		if (executor == null) {
			executor = Executors.newSingleThreadScheduledExecutor();
			executor.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					if (viewPager != null) {
						int currentItem = viewPager.getCurrentItem();
						Message msg=Message.obtain();  
						msg.obj=currentItem + 1;
						mHandler.sendMessage(msg);
					}
					
				}
			}, 3, 3, TimeUnit.SECONDS);
		}
	}
	
	/**
	 * The order of setup steps matters. initLoading and the first feed request come first,
	 * initViews must run before xinxiliu11 and the title code because both write into views it
	 * looks up, and getUserEstateIndex comes last so the list and header exist when its response
	 * arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_new);
		listPics = new ArrayList<Homead>();
		myApp = (BQApplication) getApplication();
		// Two handles are taken from the factory and each is initialised. xinxiliu attaches its
		// feed properties to the first and xinxiliu11 to the second.
		mogoSDK = AdsMogoSDKFactory.getAdsMogoSDK();
		mogoSDK.init(getApplication());
		
		mogoSDK_b = AdsMogoSDKFactory.getAdsMogoSDK();
		mogoSDK_b.init(getApplication());
		
		// Listens for the system broadcast sent when system dialogs close. mHomeKeyEventReceiver
		// reads its "reason" extra to detect a press of the home key.
		IntentFilter mHomeKeyEvent = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);  
		registerReceiver(mHomeKeyEventReceiver, mHomeKeyEvent); 
		
		// Sends the launch statistic "AA" with the device ID and the stored user, session, estate
		// and phone fields.
		TelephonyManager tm = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm .getDeviceId();
		Session.statistics(PublicDataTool.userForm.getUserId(), imei, PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(), "AA");
		
		// Registers this activity in the app's activity lists, sets up the share SDK with 5000 ms
		// connect and 10000 ms read timeouts, and stores this screen as the session's home
		// activity, which HomeHandler compares against the top activity.
		PublicDataTool.addActivity(this);
		ShareSDK.initSDK(this);
		ShareSDK.setConnTimeout(5000);
		ShareSDK.setReadTimeout(10000);
		Session.pushOneActivity(this);	
		mSession = Session.get(this);
		mSession.setHomeActivity(this);
	    homeHandler = new HomeHandler();
 		myApp.setHomeHandler(homeHandler);
 		
		DisplayMetrics dm = new DisplayMetrics();
        // Screen width in pixels, later handed to the forced-logout dialog in pushLoginDialog.
        mScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
		
		// The login flag is re-read from the "youke" preferences (default false). serverData
		// repeats this read because another screen may have logged in or out meanwhile.
		SharedPreferences sp = getSharedPreferences("youke", Context.MODE_PRIVATE);
		Boolean loginstateValue=sp.getBoolean("loginstate", false);
    	animation1 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_enter);
    	if(loginstateValue){
    		PublicDataTool.hasLogin = true;
    	}else{
    		PublicDataTool.hasLogin = false;
    	} 
    	
    	// Stored login and user data are loaded only for logged-in users; visitors keep the
    	// default userForm values.
    	if(PublicDataTool.hasLogin){
    		PublicDataTool.readLogin(getApplicationContext());
    		PublicDataTool.readUseInfo(this);
		}
    	
    	initLoading(this);
    	xinxiliu();
    	getHandSetInfo();
    	
		options1 = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageForEmptyUri(R.drawable.thtp)
		.showImageOnFail(R.drawable.thtp).cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		
		
		options2 = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.showStubImage(R.drawable.bingbao)
		.showImageForEmptyUri(R.drawable.bingbao)
		.showImageOnFail(R.drawable.bingbao)
		.cacheInMemory(true).cacheOnDisc(true)
		.build();
		
		// Headline and banner pictures start transparent and fade in, so an empty slot shows
		// nothing rather than a placeholder graphic.
		options3 = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.showStubImage(R.color.transparent)
		.showImageForEmptyUri(R.color.transparent)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.delayBeforeLoading(100)
		.showImageOnFail(R.drawable.thtp)
		.cacheInMemory(true).displayer(new FadeInBitmapDisplayer(500)).cacheOnDisc(true)
		.build();
	
		// Clears the shared loader's memory cache so images from a previous session of this screen
		// are fetched or read from disk again.
		imageLoader.clearMemoryCache();
		
		initViews();
		xinxiliu11();
		
		// Visitors see the estate name with a visitor suffix and never the red notification dot;
		// infoPrompt, which could show it, only runs for logged-in users.
		if (!PublicDataTool.hasLogin) {
			
			tv_title.setText(PublicDataTool.userForm.getEstateName()+"（游客）");
			iv_hongdian.setVisibility(View.GONE);
			
		}else{
			tv_title.setText(PublicDataTool.userForm.getEstateName());
			
		}
		// First index request. For logged-in users onResume will also reach serverData, which
		// refreshes the sections again.
		getUserEstateIndex();
		
	}
	
	private void getHandSetInfo() {
		String obj = "手机型号:"+android.os.Build.MODEL+"== "+android.os.Build.MANUFACTURER + "== " +android.os.Build.BRAND;  
	}

	/**
	 * Builds banner properties for the given slot and container in stretch mode with automatic
	 * refresh. The listener only logs, and returning false from onCloseAd keeps the SDK's own
	 * close animation. After attaching to mogoSDK, the controller is kept in mController.
	 */
	private void setupAdsMogo(ViewGroup nat, String slotId) {
		properties = new BannerProperties(this, slotId, nat);
	    properties.setStretch(true); //是否应用伸缩模式填充广告条,当前为应用
	    properties.setManualRefresh(false); // 手动刷新，默认为false
	    properties.setAdsMogoListener(new AdsMogoListener() {
	        @Override
	        public void onRequestAd() {
	           System.out.println("横幅广告开始请求");
	        }

	        @Override
	        public void onReceiveAd(ViewGroup adView) {
	        	System.out.println("横幅广告请求成功");
	
	        }

	        @Override
	        public void onRealClickAd() {
	        	System.out.println("横幅广告被点击");
	        }

	        @Override
	        public void onInitFinish() {
	        	System.out.println("横幅广告初始化完成");
	        }

	        @Override
	        public void onFailedReceiveAd() {
	        	System.out.println("横幅广告请求失败");
	        }

	        @Override
	        public boolean onCloseAd() {
	            return false; //返回值表示是否自定义关闭广告动画
	        }

	        @Override
	        public void onClickAd() {
	        		MMLog.i("横幅广告被点击，只记录一次");
	        }
	    });
	    mogoSDK.attach(properties);
	    mController = properties.getController();
	}
	
	/**
	 * Requests feed ads for slotId11 on mogoSDK. Each success appends the whole batch to
	 * adsmogoFeedAdInfoList, so repeated callbacks accumulate; a failure only logs.
	 */
	private void xinxiliu() {
		AdsMogoFeedProperties properties = new AdsMogoFeedProperties(this, slotId11);
		properties.setAdsMogoFeedListener(new AdsMogoFeedListener() {
			@Override
			public void onRequestFeedAdSuccess(String slotid,
                                               List<AdsMogoFeedAdInfo> adsmogoFeedAdInfos) {
				adsmogoFeedAdInfoList.addAll(adsmogoFeedAdInfos);
			}
			
			@Override
			public void onRequestFeedAdFail(String slotid, int errorCode) {
				MMLog.i("广告请求失败");
			}
			
			@Override
			public void onClicked(String slotid) {
				
			}   
		});
		mogoSDK.attach(properties);
	}
	
	/**
	 * Requests the single banner ad shown in iv_guanggao. Each returned ad overwrites adInfo,
	 * guanggaourl and the image in turn, so with three ads the third one's link and picture
	 * remain. A missing "link" or "image_url" key throws inside the try and is swallowed, leaving
	 * the earlier values in place.
	 */
	private void xinxiliu11() {
		AdsMogoFeedProperties properties = new AdsMogoFeedProperties(this, slotId_b);
		properties.setAdsMogoFeedListener(new AdsMogoFeedListener() {
			@Override
			public void onRequestFeedAdSuccess(String slotid,
                                               List<AdsMogoFeedAdInfo> adsmogoFeedAdInfos) {
				for(int i = 0;i < adsmogoFeedAdInfos.size(); i ++){
					adInfo = adsmogoFeedAdInfos.get(i);
					try {
						HashMap<String, Object> info = adInfo.getContent();
						guanggaourl = info.get("link").toString();
						ImageManager.load(info.get("image_url").toString(), iv_guanggao, options3);
					} catch (Exception e) {
					}
				}
			}
			
			@Override
			public void onRequestFeedAdFail(String slotid, int errorCode) {
				MMLog.i("广告请求失败");
			}
			
			@Override
			public void onClicked(String slotid) {
				
			}   
		});
		mogoSDK_b.attach(properties);
	}
	
	/**
	 * Looks up the fixed screen views and wires them to onClick, then inflates the list header
	 * layout. Header views must be found through llt_head, not findViewById, because the header is
	 * a separate view tree until it is added to the list.
	 */
	private void initViews() {
		
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
		animation2 = AnimationUtils.loadAnimation(this,R.anim.push_bottom_out2);
		
		// Width in pixels handed to HomeNewAdapter for sizing its rows.
		Display mDisplay = getWindowManager().getDefaultDisplay();
		int mDisplayW = mDisplay.getWidth();
		
		ib_close = (ImageButton) findViewById(R.id.ib_close);
		ib_close.setOnClickListener(this);
		rlt_tucao = (RelativeLayout) findViewById(R.id.rlt_tucao);
		rlt_fabu = (RelativeLayout) findViewById(R.id.rlt_fabu);
		rlt_tucao.setOnClickListener(this);
		rlt_fabu.setOnClickListener(this);
		
		llt_max = (LinearLayout) findViewById(R.id.llt_max);
		llt_max.setOnClickListener(this);
		
		rlt_bottom = (RelativeLayout) findViewById(R.id.rlt_bottom);
		
		llt_01 = (LinearLayout) findViewById(R.id.llt_01);
		llt_01.setOnClickListener(this);
		
		iv_hongdian = (ImageView) findViewById(R.id.iv_hongdian);
		
		llt_jiahao = (LinearLayout) findViewById(R.id.llt_jiahao);
		llt_jiahao.setOnClickListener(this);
		
		llt_mine = (LinearLayout) findViewById(R.id.llt_mine);
		llt_mine.setOnClickListener(this);
		
		llt_xinxianshi = (LinearLayout) findViewById(R.id.llt_xinxianshi);
		llt_xinxianshi.setOnClickListener(this);
		
		llt_youhui = (LinearLayout) findViewById(R.id.llt_youhui);
		llt_youhui.setOnClickListener(this);
		
		iv_shouye = (ImageView) findViewById(R.id.iv_shouye);
		iv_news = (ImageView) findViewById(R.id.iv_news);
		iv_mine = (ImageView) findViewById(R.id.iv_mine);
		iv_youhui = (ImageView) findViewById(R.id.iv_youhui);
		
		iv_shouye.setBackgroundResource(R.drawable.shouye_2_new);
		iv_news.setBackgroundResource(R.drawable.xinxianshi_new);
		iv_mine.setBackgroundResource(R.drawable.wode_new);
		iv_youhui.setBackgroundResource(R.drawable.huodong_new);
		
		btn_saomiao = (Button) findViewById(R.id.btn_saomiao);
		btn_saomiao.setOnClickListener(this);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Only logged-in users get a click handler on the title, which opens estate management;
		// for visitors the title is plain text.
		if (PublicDataTool.hasLogin) {
			tv_title.setOnClickListener(this);
		}
        
        // Inflated with a null parent because addHeaderView attaches it later; every header field
        // below is taken from this tree.
        llt_head = LayoutInflater.from(this).inflate(R.layout.home_new_head01, null);
        iv_guanggao = (ImageView) llt_head.findViewById(R.id.iv_guanggao);
        iv_guanggao.setOnClickListener(this);
        llt_tianqi = (LinearLayout) llt_head.findViewById(R.id.llt_tianqi);
        llt_tianqi.setOnClickListener(this);
        tv_tianqi = (TextView) llt_head.findViewById(R.id.tv_tianqi);
        
        
        rlt_jiaodian_01 = (RelativeLayout) llt_head.findViewById(R.id.rlt_jiaodian_01);
        rlt_jiaodian_02 = (RelativeLayout) llt_head.findViewById(R.id.rlt_jiaodian_02);
        rlt_jiaodian_03 = (RelativeLayout) llt_head.findViewById(R.id.rlt_jiaodian_03);
        rlt_jiaodian_04 = (RelativeLayout) llt_head.findViewById(R.id.rlt_jiaodian_04);
        rlt_jiaodian_01.setOnClickListener(this);
        rlt_jiaodian_02.setOnClickListener(this);
        rlt_jiaodian_03.setOnClickListener(this);
        rlt_jiaodian_04.setOnClickListener(this);
        
        lly_all_content01 = (LinearLayout) llt_head.findViewById(R.id.lly_all_content01);
        lly_all_content02 = (LinearLayout) llt_head.findViewById(R.id.lly_all_content02);
        iv_tiaozao_hengxian = (ImageView) llt_head.findViewById(R.id.iv_tiaozao_hengxian);
        iv_shequliaoba_hengxian = (ImageView) llt_head.findViewById(R.id.iv_shequliaoba_hengxian);
        
        tv_tiaozao = (TextView) llt_head.findViewById(R.id.tv_tiaozao);
        tv_shequliaoba = (TextView) llt_head.findViewById(R.id.tv_shequliaoba);
        
         
        rlt_01 = (RelativeLayout) llt_head.findViewById(R.id.rlt_01);
        rlt_02 = (RelativeLayout) llt_head.findViewById(R.id.rlt_02);
        rlt_01.setOnClickListener(this);
        rlt_02.setOnClickListener(this);
        
        rlt_toutiao01 = (RelativeLayout) llt_head.findViewById(R.id.rlt_toutiao01);
        rlt_toutiao02 = (RelativeLayout) llt_head.findViewById(R.id.rlt_toutiao02);
        rlt_toutiao03 = (RelativeLayout) llt_head.findViewById(R.id.rlt_toutiao03);
        rlt_toutiao01.setOnClickListener(this);
        rlt_toutiao02.setOnClickListener(this);
        rlt_toutiao03.setOnClickListener(this);
        
        iv_toutiao_01 = (ImageView) llt_head.findViewById(R.id.iv_toutiao_01);
        iv_toutiao_02 = (ImageView) llt_head.findViewById(R.id.iv_toutiao_02);
        iv_toutiao_03 = (ImageView) llt_head.findViewById(R.id.iv_toutiao_03);
        
        tv_toutiao_01 = (TextView) llt_head.findViewById(R.id.tv_toutiao_01);
        tv_toutiao_02 = (TextView) llt_head.findViewById(R.id.tv_toutiao_02);
        tv_toutiao_03 = (TextView) llt_head.findViewById(R.id.tv_toutiao_03);
        
		btn_youhuijuan = (Button) llt_head.findViewById(R.id.btn_youhuijuan);
		btn_youhuijuan.setOnClickListener(this);
        btn_youhuijuan.setVisibility(View.VISIBLE);
        
        btn_carlife = (Button) llt_head.findViewById(R.id.btn_carlife);
        btn_carlife.setOnClickListener(this);
        btn_homelife = (Button) llt_head.findViewById(R.id.btn_homelife);
        btn_homelife.setOnClickListener(this);
        btn_nvhai = (Button) llt_head.findViewById(R.id.btn_nvhai);
        btn_nvhai.setOnClickListener(this);
        btn_saoyisao = (Button) llt_head.findViewById(R.id.btn_saoyisao);
        btn_saoyisao.setOnClickListener(this);
        btn_ershouche = (Button) llt_head.findViewById(R.id.btn_ershouche);
        btn_ershouche.setOnClickListener(this);
        btn_qichebaoyang = (Button) llt_head.findViewById(R.id.btn_qichebaoyang);
        btn_qichebaoyang.setOnClickListener(this);
        btn_qnh = (Button) llt_head.findViewById(R.id.btn_qnh);
        btn_qnh.setOnClickListener(this);
        btn_19 = (Button) llt_head.findViewById(R.id.btn_19);
        btn_19.setOnClickListener(this);
        btn_20 = (Button) llt_head.findViewById(R.id.btn_20);
        btn_20.setOnClickListener(this);
        btn_shoujiweixiu = (Button) llt_head.findViewById(R.id.btn_shoujiweixiu);
        btn_shoujiweixiu.setOnClickListener(this);
        btn_jiuwu_huishou = (Button) llt_head.findViewById(R.id.btn_jiuwu_huishou);
        btn_jiuwu_huishou.setOnClickListener(this);
        btn_jiadian_qingxi = (Button) llt_head.findViewById(R.id.btn_jiadian_qingxi);
        btn_jiadian_qingxi.setOnClickListener(this);
        tv_gengduo = (TextView) llt_head.findViewById(R.id.tv_gengduo);
        tv_gengduo.setOnClickListener(this);
        btn_05 = (Button) llt_head.findViewById(R.id.btn_05);
        btn_05.setOnClickListener(this);
        btn_06 = (Button) llt_head.findViewById(R.id.btn_06);
        btn_06.setOnClickListener(this);
        btn_07 = (Button) llt_head.findViewById(R.id.btn_07);
        btn_07.setOnClickListener(this);
        btn_09 = (Button) llt_head.findViewById(R.id.btn_09);
        btn_09.setOnClickListener(this);
        
        btn_17 = (Button) llt_head.findViewById(R.id.btn_17);
        btn_17.setOnClickListener(this);
        btn_18 = (Button) llt_head.findViewById(R.id.btn_18);
        btn_18.setOnClickListener(this);
        
        btn_15 = (Button) llt_head.findViewById(R.id.btn_15);
        btn_15.setOnClickListener(this);
        btn_e_daijia = (Button) llt_head.findViewById(R.id.btn_e_daijia);
        btn_e_daijia.setOnClickListener(this);
        
        btn_14 = (Button) llt_head.findViewById(R.id.btn_14);
        btn_14.setOnClickListener(this);
        
        btn_12 = (Button) llt_head.findViewById(R.id.btn_12);
        btn_12.setOnClickListener(this);
        btn_13 = (Button) llt_head.findViewById(R.id.btn_13);
        btn_13.setOnClickListener(this);
        btn_10 = (Button) llt_head.findViewById(R.id.btn_10);
        btn_10.setOnClickListener(this);
        
        llt_02 = (LinearLayout) llt_head.findViewById(R.id.llt_02);
        llt_gengduo = (LinearLayout) llt_head.findViewById(R.id.llt_gengduo);
        llt_gengduo.setOnClickListener(this);
        tv_gengduo_img = (TextView) llt_head.findViewById(R.id.tv_gengduo_img);
        tv_duogengduo_name = (TextView) llt_head.findViewById(R.id.tv_duogengduo_name);
        
        rlt_kuaidi = (RelativeLayout) llt_head.findViewById(R.id.rlt_kuaidi);
        rlt_kuaidi.setOnClickListener(this);
        
        btn_close = (Button) llt_head.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        
        rlv_home = (RefreshListViewHome) findViewById(R.id.rlv_new_home);
        // Passing false makes the header non-selectable. The header still counts as a list
        // position, which is why onItemClick subtracts an offset before indexing Helplist.
        rlv_home.addHeaderView(llt_head,null,false);
        
        LogUtils.getScreenWidth(this);
        // The adapter starts with Helplistdemo; the help section in the header is built separately
        // by setTalkView from Helplist.
        adapter = new HomeNewAdapter(this, Helplistdemo,mDisplayW);//初始化数据加载
        rlv_home.setAdapter(adapter);
        rlv_home.setOnRefreshListener(this);
        rlv_home.setOnItemClickListener(this);
        
	}
	/**
	 * Stops the carousel timer while the screen is hidden and drops the pager adapter reference;
	 * onResume restarts the timer through method_executor.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mProductPagerAdapter != null) {
			mProductPagerAdapter = null;
		}
		
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
		
		LogUtils.D("onPause");
	}
	/**
	 * Also marks the session screen as locked. regist and method_autoBundleBaidu skip push binding
	 * while this flag is set, and pushLoginDialog clears it.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (mProductPagerAdapter != null) {
			mProductPagerAdapter = null;
		}
		
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
		mSession.setLockedScreen(true);
		LogUtils.D("homenew onStop");
	}
	
	/**
	 * Releases the pager reference and stops the timer so no task posts into a destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (viewPager != null) {
			viewPager = null;
		}
		
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
	}
	
    /**
     * Every return to the screen re-registers list listeners, reloads user data and sends an "A1"
     * statistic, using "0" as the user ID for visitors. Only with a network does it fetch weather
     * and call serverData, but it always restarts the carousel timer.
     */
    @Override
	protected void onResume() {
		super.onResume();
		// b_check is set by the home-key receiver; the extra "AA" statistic marks a return after
		// the app was sent to the background.
		if(b_check){
			TelephonyManager tm = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm .getDeviceId();
			Session.statistics(PublicDataTool.userForm.getUserId(), imei, PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(), "AA");
			b_check = false;
		}
    	// Flags the user as being on the home screen; the exit dialog in dispatchKeyEvent sets it
    	// back to false.
    	Session.setHomeState(this,true);//标记用户在HOME
		
		rlv_home.setOnRefreshListener(this);
		rlv_home.setOnItemClickListener(this);
		rlv_home.setOnLoadMoreListener(this);
		// Logged-in users also get infoPrompt, which decides whether the red notification dot is
		// visible.
		if(PublicDataTool.hasLogin){
			PublicDataTool.readUseInfo(this);
			PublicDataTool.readLogin(this);
			infoPrompt();
			TelephonyManager tm = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm .getDeviceId();
			Session.statistics(PublicDataTool.userForm.getUserId(),imei,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"A1");
		}else {
			PublicDataTool.readNoLogin(this);
			TelephonyManager tm = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm .getDeviceId();
			Session.statistics("0",imei,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"A1");
		}
		if( LogUtils.isNetworkAvailable(this) )
		{
			getWeather();
			serverData();
		}
		
		method_executor();
		
	}
	
    /**
     * Picks what to reload for the current login state. Logged-in users get a version check
     * (unless a download was already started in this process). Then either a full re-login through
     * regist1, when the application marks the estate type "updata", or a redraw of the existing
     * lists plus push binding. Visitors get a fresh index request.
     */
    private void serverData(){
    	
    	SharedPreferences sp = getSharedPreferences("youke", Context.MODE_PRIVATE);
		Boolean loginstateValue=sp.getBoolean("loginstate", false);
    	if(loginstateValue){
    		PublicDataTool.hasLogin = true;
    	}else{
    		PublicDataTool.hasLogin = false;
    	} 
    	
    	if(PublicDataTool.hasLogin){
    		PublicDataTool.readUseInfo(this);
    		PublicDataTool.readLogin(this);
        	if(!myApp.getIsUpdata()){
    			getVersion();
    		}
    		
        	
        	// The "updata" marker is consumed here and reset to an empty string, so the re-login
        	// happens once per marking.
        	if( !TextUtils.isEmpty(myApp.getEstateType()) && myApp.getEstateType().equals("updata"))
        	{
        		Helplist.clear();
        		productList.clear();
        		regist1();
        		myApp.setEstateType("");
        	}else
        	{
        		setTalkView();
        		setMarketView();
        		
        		method_autoBundleBaidu();
        	}
    		
		}else {
			
			getUserEstateIndex();
			
		}
    	
    }
    
    /**
     * Asks the server for the newest version (type "0") and compares it with the installed
     * versionName by plain string equality, so any difference prompts. For example, installed
     * "2.1" against server "2.1.0" shows the dialog even though the numbers match. Failures are
     * ignored.
     */
    private void getVersion() {
		
		String url  =  Constant.getVersionNumber;
		RequestParams params = new RequestParams();
		params.put("type", "0");
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				
				super.onFailure(statusCode, headers,  responseString,  throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				
				super.onFailure(statusCode, headers,  throwable,  errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				loadingGone();
				VersionNumberBeanTools  estateBeanTools = VersionNumberBeanTools.getVersionNumberBeanTools(response.toString());
				// Only a 200 code inside the JSON body counts; the HTTP status is not checked.
				// getVersionName's exception and any null field in the content end in the catch
				// below without a prompt.
				if (200 == estateBeanTools.getErrorCode()) {
					
					try {
						//版本判断升级
						if(!getVersionName().equals(estateBeanTools.getContent().getVersionNumber()))
						{
							pathurl = estateBeanTools.getContent().getUrl();
							
							if(estateBeanTools.getContent().getType().equals("0")){
								index = 0;
							}else if(estateBeanTools.getContent().getType().equals("1")){
								index = 1;
							}
						
							showAlertNew(pathurl,estateBeanTools.getContent().getContent());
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
     * 清除WebView缓存 
     */  
    public void clearWebViewCache(){  
          
        //清理Webview缓存数据库  
        try {
			// deleteDatabase removes the WebView databases when present; the try keeps a failure
			// from stopping the folder cleanup below.
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");  
		} catch (Exception e) {
			e.printStackTrace();
		}
          
        //WebView 缓存文件  
        File appCacheDir = new File(getFilesDir().getAbsolutePath()+APP_CACAHE_DIRNAME);  
        // WebView file cache under the app cache directory, removed with the recursive deleteFile.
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
     * 递归删除 文件/文件夹 
     *  
     * @param file 
     */  
    public void deleteFile(File file) {  
          
        // Recurses through the tree and deletes every regular file. Directories are only walked,
        // so the emptied folder structure stays on disk.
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
     * Shows the non-cancelable update prompt after clearing the web caches. Confirming starts
     * UpdateService with the app name and download URL, marks the update on the application so
     * serverData skips getVersion for the rest of the process, and shows a progress dialog.
     * Cancelling dismisses in mode 0 and ends the process in mode 1.
     */
    private void showAlertNew(final String url,String mes) {
    	clearWebViewCache();
    	int weith=LogUtils.getScreenWidth(this);
    	messageDialog=new MessagDialogNew(this,mes,2,R.style.ChangePwdDialog_new);
    	messageDialog.setCancelable(false);
    	messageDialog.setScreenWidth(weith);
    	messageDialog.setTitle(R.string.new_home_45);
    	messageDialog.setConfirm(R.string.new_home_44,new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent updateIntent = new Intent(HomeNewActivity.this,UpdateService.class);
				updateIntent.putExtra("app_name", HomeNewActivity.this.getResources()
				        .getString(R.string.app_name));
				updateIntent.putExtra("url",url);
				
				startService(updateIntent);
				
				BQApplication myApp = (BQApplication) getApplication();
				myApp.setIsUpdata(true);
				
				if (messageDialog!=null) {
					messageDialog.dismiss();
				}
				
				// In mode 1 the progress dialog is non-cancelable and has no button, so it blocks
				// the screen; in mode 0 it gets a button whose SureButtonListener cancels it.
				ProgressDialog progressDialog=new ProgressDialog(HomeNewActivity.this);
				progressDialog.setTitle("提示");
				progressDialog.setIcon(R.drawable.ic_launcher);
				progressDialog.setMessage("下载中。。。。 请稍候！");
				progressDialog.setCancelable(false);
				if(index == 1){
					progressDialog.show();
				}else if(index == 0){
					progressDialog.setButton("确定", new SureButtonListener());
					progressDialog.show();
				}
			}
		});
   	
    	messageDialog.setCancel(R.string.buttoncancel, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(index == 0){
					if (messageDialog!=null) {
						messageDialog.dismiss();
					}
				}else if(index == 1){
					/*强制更新时取消则退出程序*/
					finish();
					// Killing the process after finish ensures nothing of the app keeps running
					// when a required update is refused.
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
					
				}
				
			}
		});
    	
    	messageDialog.show();
    	
	}
    
	/**获取当前版本号*/
	private String getVersionName() throws Exception 
	{
		// getPackageInfo throws when the package cannot be found; the exception propagates to the
		// catch in getVersion's success handler.
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
		String version = packInfo.versionName;
		return version;
	}
	
	/** 重新登录后重新加载首页数据*/
	private void regist1() {
		// Logs in again with the stored phone number and password. On code 200 it saves the
		// returned account, sets the login flags, updates the title, reloads user data and finally
		// calls getUserEstateIndex so the home sections match the new account or estate. Every
		// other outcome is ignored.
		String url  =  Constant.login;
		RequestParams params = new RequestParams();
		params.put("cellphone", PublicDataTool.userName);
		params.put("password", PublicDataTool.userPassWord);
		
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				
				super.onFailure(statusCode, headers,  responseString,  throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				
				super.onFailure(statusCode, headers,  throwable,  errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				loadingGone();
				RegistBeanTools  estateBeanTools = RegistBeanTools.getRegistBeanTools(response.toString());
				int resultCode = estateBeanTools.getErrorCode();
				String resultMessage = estateBeanTools.getMessage();
				if (200 == resultCode) {
					//保存用户的信息
					PublicDataTool.writeLogin(getApplicationContext(), estateBeanTools.getContent());
					PublicDataTool.hasLogin = true;
					
					Session.setLoginStateValue(HomeNewActivity.this, true);
					initDatas();
					PublicDataTool.readUseInfo(HomeNewActivity.this);
					PublicDataTool.readLogin(HomeNewActivity.this);
					getUserEstateIndex();
					if (!PublicDataTool.hasLogin) {
						LogUtils.D("regist haslogin= false");
					}
					
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

    
    /**
     * 获取小区的首页数据
     */
    private void getUserEstateIndex() {
    	
		// Fetches all home sections for the current estate. Logged-in users send their user ID,
		// session and proId; visitors send user ID "0" and no proId. Estate, company and station
		// IDs are always sent. A waiting dialog covers the request and timeStart records when it
		// began.
		String url  =  Constant.getAppIndex;
		RequestParams params = new RequestParams();
		if (PublicDataTool.hasLogin) {
			params.put("userId", PublicDataTool.userForm.getUserId());
			params.put("sessionid", PublicDataTool.userForm.getSessionid());
			params.put("proId", PublicDataTool.userForm.getProId()); 
		}else{
			params.put("userId", "0");
			params.put("sessionid", PublicDataTool.userForm.getSessionid());
		}
		params.put("estateId", PublicDataTool.userForm.getEstateId());
		params.put("comId", PublicDataTool.userForm.getComId()); 
		params.put("stationId", PublicDataTool.userForm.getStationId()); 
		
		final ProgressDialog dialog = DialogUtil.waitingDialog(HomeNewActivity.this);
		final long timeStart = Session.getSystemTime();
		
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A failure without a JSON body is always reported as a server error; the refresh
				// header is reset so the user can pull again.
				Session.checkDialog(dialog);
				serverError();
				rlv_home.onRefreshComplete();
				
				super.onFailure(statusCode, headers,  responseString,  throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				
				// Failures with a JSON body are classified by elapsed time against the HTTP
				// client's timeout. For example, with a 10000 ms timeout, a failure after 12000 ms
				// shows timeOutError and one after 300 ms shows serverError. Status 200 shows
				// neither.
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				if(statusCode != 200){
					if(timeBetween > HttpUtil.getClient().getTimeout())
					{
						timeOutError();
					}else
					{
						serverError();
					}
				}
				
				rlv_home.onRefreshComplete();
				
				super.onFailure(statusCode, headers,  throwable,  errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
			
				loadingGone();
				NewHomeBeanTools  estateBeanTools = NewHomeBeanTools.getNewHomeBeanTools(response.toString());
				// Code 200 finishes both refresh and load-more states and renders the content.
				// Code 405 shows the login-error dialog. Any other code resets the list with
				// load-more state 2.
				if (200 == estateBeanTools.getErrorCode()) {
					
					rlv_home.onRefreshComplete();
					rlv_home.onLoadMoreComplete(4);
					showHomeList(estateBeanTools) ;
					
				}else if(estateBeanTools.getErrorCode() == 405){
					LoginUtils.showErrorDialog(HomeNewActivity.this, HomeNewActivity.this);
				}else {
					
					rlv_home.onRefreshComplete();
					rlv_home.onLoadMoreComplete(2);
					Session.checkDialog(dialog);
					loadingGone();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});	
	}
    
    
    /*
     * 显示首页数据
     */
    private void showHomeList(NewHomeBeanTools  estateBeanTools) {
    	// Rebuilds every dynamic part of the header from one index response; a null content leaves
    	// the screen unchanged. Nulling the pager adapter forces setDataToView to create a new one
    	// for the new list.
    	if (estateBeanTools.getContent()!=null) {
    		/*///////////////////轮询广告///////////////////////////////////*/
    		if( mProductPagerAdapter != null )
    			 mProductPagerAdapter = null;
    		if(dots != null)
    			dots.clear();
    		
    		// Feed ads are inserted at position 0 one by one, which reverses their order. For
    		// example, feed ads [A, B] followed by server ads [S1] give [B, A, S1]. An ad with a
    		// missing key is still added, with its fields left unset.
    		adList.clear();
        	/*添加信息流广告 */
        	if (adsmogoFeedAdInfoList != null) {
        		for ( int i = 0;i < adsmogoFeedAdInfoList.size(); i++) {
        			AdsMogoFeedAdInfo adInfo = adsmogoFeedAdInfoList.get(i);
        			Homead item = new Homead();
        			try {
        				HashMap<String, Object> info = adInfo.getContent();
        				item.setMogoUrl(info.get("image_url").toString());
        				item.setUrl(info.get("link").toString());
					} catch (Exception e) {
					}
					adList.add(0, item);
				}
			}
        		
        	/*添加自家广告*/
        	adList.addAll(estateBeanTools.getContent().getAdList());
        	/*添加一个空的防止轮询*/
        	if (adList.size() == 0) {
        		Homead bean = new Homead();
        		bean.setPic("");
        		adList.add(bean);
        	}
        		
        	if (adList.size() > 0) {
        		setDataToView(adList);
			}
    		/*///////////////////轮询广告///////////////////////////////////*/
		    if(estateBeanTools.getContent().getExpState().equals("1")){
		        rlt_kuaidi.setVisibility(View.GONE);
		    }else if(estateBeanTools.getContent().getExpState().equals("2")){
		        rlt_kuaidi.setVisibility(View.VISIBLE);
		    }
		    
		    // The lists and headline titles are emptied before refilling, so a response with fewer
		    // headlines leaves the remaining titles blank. Without any headlines, the previous
		    // pictures stay.
		    Helplist.clear();
			productList.clear();
			newsList.clear();
			
			tv_toutiao_01.setText("");
			tv_toutiao_02.setText("");
			tv_toutiao_03.setText("");
			/* 头条新闻数据 */
			if (  estateBeanTools.getContent().getNewsList() != null && estateBeanTools.getContent().getNewsList().size() > 0)
			{
				newsList.addAll( estateBeanTools.getContent().getNewsList());
				// Each headline picture is requested at the view's measured size through
				// Session.getImageURL. The first uses the loader directly with a listener that
				// reapplies CENTER_CROP once the bitmap has arrived.
				if ( newsList.size() > 0 && estateBeanTools.getContent().getNewsList().get(0)!=null) {
					String imageUrl0 = estateBeanTools.getContent().getNewsList().get(0).getPic();
					int soWidth0 = Session.getSoWidth(HomeNewActivity.this, iv_toutiao_01);
					int soHeight0 = Session.getSoHeight(iv_toutiao_01);
					iv_toutiao_01.setScaleType(ScaleType.CENTER_CROP);
					String finalImageUrl0 = Session.getImageURL(imageUrl0, soWidth0, soHeight0);
				
				imageLoader.displayImage(finalImageUrl0, iv_toutiao_01, options3, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							iv_toutiao_01.setScaleType(ScaleType.CENTER_CROP);
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
						}
					});
				
				tv_toutiao_01.setText(estateBeanTools.getContent().getNewsList().get(0).getTitle());
				}else
				{
					ImageManager.load("", iv_toutiao_01,options3);
				}
				
				
				// Headlines two and three are drawn only when the list has enough entries;
				// otherwise an empty URI is loaded into the slot.
				if (newsList.size() > 1 && estateBeanTools.getContent().getNewsList().get(1)!=null) {
					iv_toutiao_02.setScaleType(ScaleType.CENTER_CROP);
					String imageUrl1 = estateBeanTools.getContent().getNewsList().get(1).getPic();
					int soWidth1 = Session.getSoWidth(HomeNewActivity.this, iv_toutiao_02);
					int soHeight1 = Session.getSoHeight(iv_toutiao_02);
					String finalImageUrl = Session.getImageURL(imageUrl1, soWidth1, soHeight1);
					ImageManager.load(finalImageUrl, iv_toutiao_02, options3);
					tv_toutiao_02.setText(estateBeanTools.getContent().getNewsList().get(1).getTitle());
				}else
				{
					ImageManager.load("", iv_toutiao_02,options3);
				}
				
				if (newsList.size() > 2 && estateBeanTools.getContent().getNewsList().get(2)!=null) {
					iv_toutiao_03.setScaleType(ScaleType.CENTER_CROP);
					String imageUrl2 = estateBeanTools.getContent().getNewsList().get(2).getPic();
					int soWidth2 = Session.getSoWidth(HomeNewActivity.this, iv_toutiao_03);
					int soHeight2 = Session.getSoHeight(iv_toutiao_03);
					String finalImageUrl = Session.getImageURL(imageUrl2, soWidth2, soHeight2);
					ImageManager.load(finalImageUrl, iv_toutiao_03, options3);
					tv_toutiao_03.setText(estateBeanTools.getContent().getNewsList().get(2).getTitle());
				}else
				{
					ImageManager.load("", iv_toutiao_03,options3);
				}
			}
			/* 头条新闻数据 */
			
			/* 快递 */
			expId = estateBeanTools.getContent().getExpId();
	
			// The tv_info field is assigned only here. The rlt_01 and rlt_02 clicks later write
			// each section's empty-state prompt into it.
			final RelativeLayout rlt_help = (RelativeLayout) llt_head.findViewById(R.id.rlt_help);
	        
			tv_info = (TextView) llt_head.findViewById(R.id.tv_info);
			
			
			
			/**帮帮管*/
			if ( estateBeanTools.getContent().getHelpList() != null && estateBeanTools.getContent().getHelpList().size() > 0)
			{
				lly_all_content02.removeAllViews();
				talkLists.clear();
				Helplist.addAll( estateBeanTools.getContent().getHelpList());
				rlt_help.setVisibility(View.GONE);
				setTalkView();
			}
			else
			{
				lly_all_content02.removeAllViews();
				talkLists.clear();
			 }
			
			 /**市场*/
			 if ( estateBeanTools.getContent().getProductList().size() > 0 )
			 {
				 lly_all_content01.removeAllViews();
				 marketLists.clear();
				 if (rlt_help.getVisibility() != View.VISIBLE) {
					 rlt_help.setVisibility(View.GONE);
				 }
				 productList.addAll( estateBeanTools.getContent().getProductList());
				 setMarketView();
			 }
			 else
			 {
				 lly_all_content01.removeAllViews();
				 marketLists.clear();
			 }
    	
    	}
    	
	}
    
    
    /**
     * 显示轮播广告及指示点
     */
    private void setDataToView(ArrayList<Homead> listAds) {
    	
    	// Binds a carousel list to the pager and rebuilds the indicator dots. From showHomeList
    	// the argument is adList itself, so the page listener below keeps a reference to the live
    	// list and later insertions by showguanggao change its modulo.
    	viewGroup = (LinearLayout) llt_head.findViewById(R.id.viewGroup);
		viewGroup.removeAllViews();
		this.listPics = listAds;
		viewPager = (ViewPager) llt_head
				.findViewById(R.id.pager);
	
		if (listAds != null && listAds.size() > 0) {
			
			// Starting at size*100 lets the user swipe backwards right away while still landing on
			// the first ad. For example, with 3 ads the start item is 300, and 300 % 3 = 0 matches
			// dot 0.
			if( mProductPagerAdapter == null )
				{
					mProductPagerAdapter = new HomePagerAdapter(this, this, imageLoader, listAds,callBackResult,adsmogoFeedAdInfoList);
					viewPager.setAdapter(mProductPagerAdapter);
					viewPager.setCurrentItem(listAds.size() * 100);//转一百圈
				}else
				{
					LogUtils.D("mProductPagerAdapter is not null");
				}
			
			viewPager.setOnPageChangeListener(new OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					for (int i = 0; i < dots.size(); i++) {
						if (i == position % listAds.size()) {
							dots.get(i).setImageResource(R.drawable.dian_hong);
						} else {
							dots.get(i).setImageResource(R.drawable.dian_bai);
						}
					}
				}
				
				@Override
				public void onPageScrolled(int position, float arg1, int arg2) {
					  bannerIndex  = position % listAds.size();
					  if (indexguanggao < 0) {
						  if (bannerIndex == dots.size()-1) {
							  if (arg2 > 30) {
								  if (adsmogoFeedAdInfoList != null) {
									  indexguanggao ++;
									  showguanggao();
								  }
							}
						}
					}
					 
					  
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					switch (arg0) {
					case 0:
						break;
					case 1:
						break;
					case 2:
						callBackResult.OnBackResume();
					}
					
				}
			});
			// Dots are 6 dp squares with 2 dp left and right margins, converted to pixels. Dot 0
			// uses dian_hong to match the start position, all others dian_bai.
			dots = new ArrayList<ImageView>();
			dots.clear();
			
			for (int i = 0; i < listAds.size(); i++) {
				ImageView dot = new ImageView(getApplicationContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(getApplicationContext(), 6),
						DensityUtil.dip2px(getApplicationContext(), 6));
				params.setMargins(
						DensityUtil.dip2px(getApplicationContext(), 2), 0,
						DensityUtil.dip2px(getApplicationContext(), 2), 0);
				dot.setLayoutParams(params);
				if (i == 0) {
					dot.setImageResource(R.drawable.dian_hong);
				} else {
					dot.setImageResource(R.drawable.dian_bai);
				}
				dots.add(dot);
				viewGroup.addView(dots.get(i));
			}
		}
		
		// With a single item, auto-scroll is turned off: the pager reference is nulled so later
		// timer ticks and showguanggao skip it, and the running timer is stopped. The next call
		// re-finds the pager from the header.
		if (!listPics.isEmpty() && listPics.size()<2) {
			if (viewPager != null) {
				viewPager = null;
			}
			
			if (executor != null) {
				executor.shutdown();
				executor = null;
			}
			LogUtils.D("listPics length<2");
		}
		
		
	}
    
    /**
     * 专门获取天气的地方
     */
    private void getWeather()
    {
    	// Posts the stored user and session; on code 200 a non-empty current temperature replaces
    	// the weather text, otherwise the previous text stays. Failures change nothing.
    	String url  =  Constant.getHomeWeather;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
								
				super.onFailure(statusCode, headers,  responseString,  throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				
				super.onFailure(statusCode, headers,  throwable,  errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				loadingGone();
				
				GetWeatherBeanTools  estateBeanTools = GetWeatherBeanTools.getWeatherBeanTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
  
					if(!TextUtils.isEmpty(estateBeanTools.getContent().getNowTemp()))
						tv_tianqi.setText(estateBeanTools.getContent().getNowTemp());
				
				}
				super.onSuccess(statusCode, headers, response);
			}
		});	
    }
    
    /**
     * Fetches the unread-notice flags for logged-in users. Code 200 goes to the
     * InfoPromptBeanTools overload of showHomeList, which only manages the red dot. Code 405 shows
     * the login-error dialog.
     */
    private void infoPrompt() {
		
		String url  =  Constant.infoPrompt;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
								
				super.onFailure(statusCode, headers,  responseString,  throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				
				super.onFailure(statusCode, headers,  throwable,  errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				InfoPromptBeanTools  estateBeanTools = InfoPromptBeanTools.getInfoPromptBeanTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools) ;
				}else if(estateBeanTools.getErrorCode() == 405){
					LoginUtils.showErrorDialog(HomeNewActivity.this, HomeNewActivity.this);
				}
				
				
				super.onSuccess(statusCode, headers, response);
			}
		});	
    }
    
    /*
     * 根据提示信息显示红点
     */
    private void showHomeList(InfoPromptBeanTools  estateBeanTools) {
    	// Shows the red dot when any notice flag is true: broke, second-hand market, help, info,
    	// or any of the five feedback and complaint flags. Otherwise it uses INVISIBLE, which
    	// keeps the dot's layout space. A null response or content leaves the dot as it was.
    	if (estateBeanTools!= null && estateBeanTools.getContent()!=null) {
    		if (estateBeanTools.getContent().getBroke().getState()) {
    			iv_hongdian.setVisibility(View.VISIBLE);
			}else if ( estateBeanTools.getContent().getSecondryMarket().getState() ) {
				iv_hongdian.setVisibility(View.VISIBLE);
			}else if ( estateBeanTools.getContent().getHelp().getState() ) {
				iv_hongdian.setVisibility(View.VISIBLE);
			}else if ( estateBeanTools.getContent().getInfo().getState() ) {
				iv_hongdian.setVisibility(View.VISIBLE);
			}else if ( estateBeanTools.getContent().getUseFeedback().getState() 
					|| estateBeanTools.getContent().getEstatePropose().getState()
					|| estateBeanTools.getContent().getExpressComplaint().getState()
					|| estateBeanTools.getContent().getPropertyPropose().getState()
					|| estateBeanTools.getContent().getPropertyComplaint().getState()) {
				iv_hongdian.setVisibility(View.VISIBLE);
			}else {
				iv_hongdian.setVisibility(View.INVISIBLE);
			}
		}
	}
    
    /**
	 * 初始化市场的界面
	 */
	private void setMarketView() { 
		
		// Re-creates one inflated row per product in productList order. Each clickable rlt_item
		// gets CLICK_MARTER and is recorded at the same index in marketLists, which is how
		// checkMarketItem finds the product later.
		lly_all_content01.removeAllViews();
		marketLists.clear();
		
		for (int i = 0; i < productList.size(); i++) {
			
			LinearLayout child = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.home_market, null);
			child.setId(i);
			ImageView imageViewContent = (ImageView) child.findViewById(R.id.imageViewcontent);
			TextView textViewTitle = (TextView)  child.findViewById(R.id.textViewTitle);
			TextView textViewTime = (TextView)  child.findViewById(R.id.tv_time);
			TextView textViewAdds = (TextView)  child.findViewById(R.id.tv_adds);
			TextView textViewMoney = (TextView)  child.findViewById(R.id.tv_money);
			TextView textViewQiugou  = (TextView)  child.findViewById(R.id.textViewQiugou);
			
			ListByUserBean bean = productList.get(i);
			String imagePic = bean.getPic();
			String title = bean.getBrief();
			String gainTime = bean.getTime();
			String address = bean.getAddr();
			String price =  bean.getPrice();
			String dealtype = bean.getType();
			
				
			int soWidth_market = Session.getSoWidth(HomeNewActivity.this, imageViewContent);
			int soHeight_market = Session.getSoHeight(imageViewContent);
			
			// A product picture is requested at the view's size and centre-cropped; without one,
			// the default drawable is centred inside instead.
			if (!TextUtils.isEmpty(imagePic)) {
				String finalImageUrl = Session.getImageURL(imagePic, soWidth_market, soHeight_market);
				ImageManager.load(finalImageUrl, imageViewContent,options1);
				imageViewContent.setVisibility(View.VISIBLE);
				imageViewContent.setScaleType(ScaleType.CENTER_CROP);
			}else{
				imageViewContent.setVisibility(View.VISIBLE);
				imageViewContent.setScaleType(ScaleType.CENTER_INSIDE);
				imageViewContent.setImageResource(R.drawable.hopebuymoren);
			}
			
			// A time such as "10:30" is shown as "【10:30】"; without a time the label is removed
			// from the layout.
			if(!TextUtils.isEmpty(gainTime)){
				StringBuffer stringBufferTime = new StringBuffer();
				stringBufferTime.append("【");
				stringBufferTime.append(gainTime);
				stringBufferTime.append("】");
				String finalTime = stringBufferTime.toString().trim();
				textViewTime.setText(finalTime);
			}else{
				textViewTime.setVisibility(View.GONE);
			}
			
			// SmileyParser2 turns smiley codes in the brief into images. If it throws one of the
			// caught exceptions, the title stays empty.
			if(!TextUtils.isEmpty(title)){
				try {
					SmileyParser2 parser=new SmileyParser2(this);
					textViewTitle.setText(parser.replace(title));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			
			if(!TextUtils.isEmpty(address)){
				textViewAdds.setText(address);
			}
			
			// Type "0" shows a plain price, for example "50元". Type "1" shows the want-to-buy
			// label and an upper bound such as "50元以下". Other types leave both as inflated.
			if(dealtype.equals("0")){
				textViewQiugou.setVisibility(View.GONE);
				textViewMoney.setText(price+ "元");
			}else if(dealtype.equals("1")) {
				textViewQiugou.setVisibility(View.VISIBLE);
				textViewMoney.setText(price+ "元以下");
			}
			
			
			// Only the last row shows rlt_img, the link to the full market list, handled by the
			// rlt_img case in onClick.
			if (i == productList.size() - 1) {
				RelativeLayout rlt_img = (RelativeLayout) child.findViewById(R.id.rlt_img);
				rlt_img.setVisibility(View.VISIBLE);
				rlt_img.setOnClickListener(this);
			}
			
			RelativeLayout rlt_item = (RelativeLayout)  child.findViewById(R.id.rlt_item);
			rlt_item.setId(CLICK_MARTER);
			rlt_item.setOnClickListener(this);
			marketLists.add(rlt_item);
			lly_all_content01.addView(child);
		}
		
	}
    
    private RelativeLayout rlt_toutiao01;
    private RelativeLayout rlt_toutiao02;
    private RelativeLayout rlt_toutiao03;
    
    private TextView tv_toutiao_01;
    private TextView tv_toutiao_02;
    private TextView tv_toutiao_03;
    
    private ImageView iv_toutiao_01;
    private ImageView iv_toutiao_02;
    private ImageView iv_toutiao_03;
    
    /**
     * Copy of the headline list from the last index response; the rlt_toutiao clicks check its
     * size before opening an entry.
     */
    private ArrayList<HomeNews> newsList = new ArrayList<HomeNews>();//头条新闻集合
    
    private HomeNews news;
    
    private RelativeLayout rlt_01;
    private RelativeLayout rlt_02;
    
    private ImageView iv_tiaozao_hengxian;
    private ImageView iv_shequliaoba_hengxian;
    
    private LinearLayout llt_shouye;
    
    private Button btn_close;
    
	/**
	 * 初始化好帮管的界面
	 */
	private void setTalkView() {
		
		// Builds one inflated row per help post in Helplist order. The first row shows its top
		// divider and the last row shows the rlt_talk_img link to the full list.
		lly_all_content02.removeAllViews();
		talkLists.clear();
		
		for (int i = 0; i < Helplist.size(); i++) {
			LinearLayout child = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.new_talk_item, null);
			
			child.setId(i);
			CircleImageView iv_touxiang = (CircleImageView) child.findViewById(R.id.iv_touxiang);
			TextView tv_nickname = (TextView)  child.findViewById(R.id.tv_nickname);
			TextView tv_data = (TextView)  child.findViewById(R.id.tv_data);
			TextView tv_info = (TextView)  child.findViewById(R.id.tv_info);
			
			TextView tv_comment = (TextView)  child.findViewById(R.id.tv_comment);
			TextView tv_zan = (TextView)  child.findViewById(R.id.tv_zan);
			TextView tv_label = (TextView)  child.findViewById(R.id.tv_label);
			
			LinearLayout llt_back = (LinearLayout)  child.findViewById(R.id.llt_back);
			
			if (i == 0) {
				LinearLayout llt_line = (LinearLayout) child.findViewById(R.id.llt_line);
				llt_line.setVisibility(View.VISIBLE);
			}
			
			if (i == Helplist.size() - 1) {
				RelativeLayout rlt_img = (RelativeLayout) child.findViewById(R.id.rlt_talk_img);
				rlt_img.setVisibility(View.VISIBLE);
				rlt_img.setOnClickListener(this);
			}
			
			// The llt_back part of every row is always hidden on this screen.
			llt_back.setVisibility(View.GONE);
			
			HomeHelp bean = Helplist.get(i);
		
			if (!TextUtils.isEmpty(bean.getAvatar())) {
				String imageUrl = bean.getAvatar();
				int soWidth_avater = Session.getSoWidth(HomeNewActivity.this, iv_touxiang);
				int soHeight_avater = Session.getSoHeight(iv_touxiang);
				String finalImageUrl = Session.getImageURL(imageUrl, soWidth_avater, soHeight_avater);
				ImageManager.load(finalImageUrl, iv_touxiang,options1);
			}
			
			if ( !TextUtils.isEmpty(bean.getPublisherName()) ) 
			{
				tv_nickname.setText(bean.getPublisherName());
			}
			else
			{
				// Posts without a publisher name are shown with the fixed anonymous label.
				tv_nickname.setText("匿名");
			}
			tv_data.setText(bean.getTime());
			tv_label.setText(bean.getTypeName());
			try {
				SmileyParser2 parser=new SmileyParser2(this);
				tv_info.setText(parser.replace(bean.getBrief()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			
			// Likes and comments get a leading space to separate them from their icons, for
			// example " 12".
			tv_zan.setText(" "+bean.getSupports());
			tv_comment.setText(" "+bean.getComments());
			
			// This local llt_max is the row's own container, not the overlay field of the same
			// name. It gets CLICK_TALK and its position in talkLists matches the post's index in
			// Helplist.
			LinearLayout llt_max = (LinearLayout) child.findViewById(R.id.llt_max);
			llt_max.setId(CLICK_TALK);
			llt_max.setOnClickListener(this);
			talkLists.add(llt_max);
			lly_all_content02.addView(child);
		}
	}
	
	
	/**
	 * Rotates the view from 0 to 180 degrees about its own centre. fillAfter keeps the final
	 * rotation, which marks the expanded state of the "more" arrow or the open overlay.
	 */
	public void showAnimation(View view) {
        float centerX = view.getWidth() / 2.0f;
        float centerY = view.getHeight()/ 2.0f;
        RotateAnimation rotateAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(animTime);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
        view.startAnimation(rotateAnimation);
	}
	
	/**
     * 旋转回原位的动画
     * @param view
     */
	public void showAnimation1(View view) {
        float centerX = view.getWidth() / 2.0f;
        float centerY = view.getHeight()/ 2.0f;
        // Rotates from 180 to 360 degrees, undoing showAnimation's half turn. The pivot is in
        // absolute pixels from the view's current size, so the view must already be laid out.
        RotateAnimation rotateAnimation = new RotateAnimation(180, 360, centerX, centerY);
        rotateAnimation.setDuration(animTime);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
        view.startAnimation(rotateAnimation);
	}
	
	/**
	 * 进入市场子项
	 * @param v
	 */
	private void checkMarketItem(View v) {
		
		// Finds the clicked row by comparing it with every stored row; the last match wins and -1
		// means not found. Visitors get the login prompt. Logged-in users send "HB2" plus the
		// one-based row, so row 0 sends "HB21", and the product opens.
		int index = -1;
		for (int i = 0; i < productList.size(); i++) {
			if (marketLists.size() > 0 && marketLists.get(i).equals(v) ) 
				index = i;
		}
		
		if(index>=0)
		{
			if( !PublicDataTool.hasLogin)
			{
				showAlert();
			}
			else
			{
				TelephonyManager tm = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei = tm .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"HB2"+(index+1));
				goMarketItem(productList.get(index));
			}
		}	
	}
	
	/**
	 * 进入好帮管子项
	 * @param v
	 */
	private void checkTalkItem(View v) {
		
		// Maps the clicked row to its help post the same way. The detail page URL carries user ID,
		// session, post ID and phone, and the statistic is "IB2" plus the one-based row.
		int index = -1;
		for (int i = 0; i < Helplist.size(); i++) {
			
			if (talkLists.size() > 0 && talkLists.get(i).equals(v) ) 
				index = i;
		}
		
		if(index>=0)
		{
			if( !PublicDataTool.hasLogin)
			{
				showAlert();
			}
			else
			{
				TelephonyManager tm = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei = tm .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"IB2"+(index+1));
				String url = Constant.getSeekHelpDetailsByIdHTML + "?userId=" +PublicDataTool.userForm.getUserId() + "&sessionid=" +PublicDataTool.userForm.getSessionid() + "&ID="
                +Helplist.get(index).getID() + "&tel=" + PublicDataTool.userForm.getTel();
				
				Intent intent = new Intent(this, NewTalkItemActivity.class);
				intent.putExtra("type", "1");
				intent.putExtra("url", url);
				intent.putExtra("id", Helplist.get(index).getID());
				startActivity(intent);
			}
		}	
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		
		// The two negative synthetic IDs come first; all other cases are resource IDs. Most cases
		// send a statistic code with the real user ID when logged in and "0" for visitors before
		// opening their screen.
		switch (v.getId()) {
		case CLICK_TALK:
			checkTalkItem(v);
			break;
			
		case CLICK_MARTER:
			checkMarketItem(v);
			break;
			
		// Switches the header to the market section: shows its rows, swaps the tab colours and
		// underline, and sets the empty-section prompt.
		case R.id.rlt_01:
			lly_all_content01.setVisibility(View.VISIBLE);
			lly_all_content02.setVisibility(View.GONE);
			tv_tiaozao.setTextColor(getResources().getColor(R.color.gold3));
			tv_shequliaoba.setTextColor(getResources().getColor(R.color.gray14));
			iv_tiaozao_hengxian.setVisibility(View.VISIBLE);
			iv_shequliaoba_hengxian.setVisibility(View.GONE);
			tv_info.setText("目前本社区还没有二手商品，您可以抢先发布哦！");
			break;

		case R.id.btn_close:
			
			rlt_kuaidi.setVisibility(View.GONE);
			
			break;
		
		// Tapping the translucent backdrop closes the whole publish overlay opened by llt_jiahao.
		case R.id.llt_max:
			//点击X
			if (llt_max.getVisibility() == View.VISIBLE) {
				//整个背景隐藏
				llt_max.setVisibility(View.GONE);
				llt_01.setVisibility(View.GONE);
				rlt_bottom.setVisibility(View.GONE);
			}
			
			break;
			
		case R.id.rlt_02:
			lly_all_content02.setVisibility(View.VISIBLE);
			lly_all_content01.setVisibility(View.GONE);
			tv_tiaozao.setTextColor(getResources().getColor(R.color.gray14));
			tv_shequliaoba.setTextColor(getResources().getColor(R.color.gold3));
			iv_tiaozao_hengxian.setVisibility(View.GONE);
			iv_shequliaoba_hengxian.setVisibility(View.VISIBLE);
			tv_info.setText("目前本小区还没有居民发言，您可以抢先发言哦！");
			
			break;
			
		// Closes the overlay before opening the publish screen so it is gone when the user comes
		// back; visitors only get the login prompt.
		case R.id.rlt_tucao:
			//爆料
			if (PublicDataTool.hasLogin) {
				llt_max.setVisibility(View.GONE);
				llt_01.setVisibility(View.GONE);
				rlt_bottom.setVisibility(View.GONE);
				
				TelephonyManager tm = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei = tm .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"C1");
				Intent intent = new Intent(this, NewPutInfoActivity.class);
				intent.putExtra("type_info", "1");
				intent.putExtra("name", "我要爆料");
				startActivity(intent);
			}else{
				showAlert();
			}
			break;
			
		case R.id.rlt_fabu:
			//我要发布
			if (PublicDataTool.hasLogin) {
				llt_max.setVisibility(View.GONE);
				llt_01.setVisibility(View.GONE);
				rlt_bottom.setVisibility(View.GONE);
				
				TelephonyManager tm = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei = tm .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"C1");
				Intent intent = new Intent(this, PushIdleActivity.class);
				startActivity(intent);
			}else{
				showAlert();
			}
			
			break;

		case R.id.ib_close:
			llt_01.setVisibility(View.GONE);
			llt_max.setVisibility(View.GONE);
			rlt_bottom.setVisibility(View.GONE);

			break;
			
		// Does nothing until xinxiliu11 has delivered an ad. Otherwise it reports the click to the
		// SDK, sends "QE" and opens the ad link in the web screen.
		case R.id.iv_guanggao:{
			if (adInfo == null || guanggaourl == null) {
				break;
			}
			adInfo.clickAd();
			TelephonyManager tm = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm .getDeviceId();
			Session.statistics(PublicDataTool.userForm.getUserId(),imei,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"QE");
			Intent intent = new Intent();
			intent.putExtra("name", "信息详情");
			intent.setClass(this, WebCommunityActivity.class);
			intent.putExtra("url", guanggaourl);
			startActivity(intent);
			
			break;
		}

		case R.id.tv_title:{
			Intent intent2 = new Intent(this, NewEtateManageActivity.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			
			break;
		}
		
		// Three different views lead to the same market list with statistic "HA1".
		case R.id.tv_tiaozao_gengduo:
		case R.id.rlt_jiaodian_03:
		case R.id.btn_04:{
			
			if (PublicDataTool.hasLogin) {
				
				TelephonyManager tm01 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei01 = tm01 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei01,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"HA1");
				
			}else{
				
				TelephonyManager tm01 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei01 = tm01 .getDeviceId();
				Session.statistics("0",imei01,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"HA1");
				
			}
			
			Intent intent = new Intent(this, ServiceMarketActivity2.class);
			startActivity(intent);
			
			break;
		}
		case R.id.rlt_img:{
			//更多市场
			if (PublicDataTool.hasLogin) {
				
				TelephonyManager tm01 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei01 = tm01 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei01,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"HB3");
				
			}else{
				
				TelephonyManager tm01 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei01 = tm01 .getDeviceId();
				Session.statistics("0",imei01,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"HB3");
				
			}
			
			Intent intent = new Intent(this, ServiceMarketActivity2.class);
			startActivity(intent);

			break;
		}
			
		// Opens the same publish screen as rlt_tucao, without touching the overlay.
		case R.id.btn_saomiao:{
			//我要爆料
			
			if (PublicDataTool.hasLogin) {
				
				TelephonyManager tm = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei = tm .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"C1");
				Intent intent1 = new Intent(this, NewPutInfoActivity.class);
				intent1.putExtra("type_info", "1");
				intent1.putExtra("name", "我要爆料");
				startActivity(intent1);
				
			}else{
				showAlert();
			}
				
			break;
		}
		case R.id.rlt_kuaidi:{
			Intent intent2 = new Intent(this, ExpressGetTypeActivity.class);
			intent2.putExtra("type", "5");
			intent2.putExtra("ID", expId);
			startActivity(intent2);
			
			break;
		}
		case R.id.llt_tianqi:{
			/*天气*/
			
			if (PublicDataTool.hasLogin) {
				
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J010");
				
			}else{
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
			    String imei005 = tm005 .getDeviceId();
				Session.statistics("0",imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J010");
			}
				
			Intent intent1 = new Intent(this, ServiceWeatherActivity.class);
			startActivity(intent1);
			
			break;
		}
		// Without a service station (station ID "0"), the express shortcut opens a poll with type
		// "2" instead of the express screen. btn_nvhai and btn_09 follow the same pattern with
		// poll types "0" and "1".
		case R.id.btn_02:
		case R.id.btn_05:
		{
			/*快递服务*/
			if (!PublicDataTool.hasLogin) {
				showAlert();
			}else{
				
				/*调查*/
				if( !TextUtils.isEmpty(PublicDataTool.userForm.getStationId()) && PublicDataTool.userForm.getStationId().equals("0") )
				{
					Intent intentToPoll=new Intent();
					intentToPoll.setClass(HomeNewActivity.this, PollActivity.class);
					intentToPoll.putExtra("poll_title", "快递代收");
					intentToPoll.putExtra("poll_type", "2");
					startActivity(intentToPoll);
					
				}else{
					
					TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
					String imei005 = tm005 .getDeviceId();
					Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J001");
					
					Intent intent3 = new Intent(this, ExpressNewActivity.class);
					intent3.putExtra("forhome", "forhome");
					intent3.putExtra("name", "快递服务");
					startActivity(intent3);
					
				}
				
			}
				
			break;
		}
		
		case R.id.btn_03:
		case R.id.btn_nvhai:
		{
			/*驿站女孩*/
			if (!PublicDataTool.hasLogin) {
				showAlert();
			}else{
				
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"G1");
			
				/*调查*/
				if( !TextUtils.isEmpty(PublicDataTool.userForm.getStationId()) && PublicDataTool.userForm.getStationId().equals("0") )
				{
					Intent intentToPoll=new Intent();
					intentToPoll.setClass(HomeNewActivity.this, PollActivity.class);
					intentToPoll.putExtra("poll_title", "驿站女孩");
					intentToPoll.putExtra("poll_type", "0");
					startActivity(intentToPoll);
					
				}else
				{
					Intent intent = new Intent(this, ServiceGirlNewActivity.class);
					startActivity(intent);
				}
				
				
			}
			
			break;
		}
		
		case R.id.btn_06:
			if (PublicDataTool.hasLogin) {
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J002");
				
			}else{
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics("0",imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J002");
				
			}
			
			/*页面跳转*/
			Intent intent4 = new Intent(this, ZoneTypeExpanListActivity.class);
			startActivity(intent4);
			
			break;
		// When proId is "0", an information dialog replaces the notification screen.
		case R.id.btn_07:
		{
			/*物业通知*/
			if ( !TextUtils.isEmpty(PublicDataTool.userForm.getProId()) && PublicDataTool.userForm.getProId().equals("0") ) {
				int weith=LogUtils.getScreenWidth(HomeNewActivity.this);
    			messageDialog = new MessagDialogNew(HomeNewActivity.this ,
    							"您目前的小区物业还没有开通掌上物业服务，您可以将希望开通的需求向小区物业公司进行反馈。",1,R.style.ChangePwdDialog_new);
				
				messageDialog.setCancelable(false);
				messageDialog.setScreenWidth(weith);
				messageDialog.setTitle(R.string.tipsmessage);
    			messageDialog.setIknown(R.string.confirm,
						new OnClickListener() {

							public void onClick(View v) {
								messageDialog.dismiss();
							}
						});
    			messageDialog.show();
				
	
			}else
			{
				if (PublicDataTool.hasLogin) {
					TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
					String imei005 = tm005 .getDeviceId();
					Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J003");
				}else{
					TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
					String imei005 = tm005 .getDeviceId();
					Session.statistics("0",imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J003");
				}
				
				/*页面跳转*/
				Intent intent2 = new Intent(this, WuyeNotificationActivity.class);
				intent2.putExtra("forhome", "forhome");
				startActivity(intent2);
				
			}
			break;
		}
		// Toggles the extra shortcut row. Expanding shows it, slides it down from 100 pixels above
		// over animTime and turns the arrow with showAnimation. Collapsing hides it and turns the
		// arrow back. The statistic codes differ, J004 and J005.
		case R.id.llt_gengduo:
			if (!b_yincang) {
				b_yincang = true;
				tv_duogengduo_name.setText("收起");
				llt_02.setVisibility(View.VISIBLE);
				showAnimation(tv_gengduo_img);
				
				TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -100, 0);
				translateAnimation.setDuration(animTime );
				llt_02.startAnimation(translateAnimation );
				
				if (PublicDataTool.hasLogin) {
					TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
					String imei005 = tm005 .getDeviceId();
					Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J004");
					
				}else{
					TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
					String imei005 = tm005 .getDeviceId();
					Session.statistics("0",imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J004");
					
				}
				
			}else {
				b_yincang = false;
				tv_duogengduo_name.setText("展开");
				llt_02.setVisibility(View.GONE);
				showAnimation1(tv_gengduo_img);
				
				if (PublicDataTool.hasLogin) {
					TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
					String imei005 = tm005 .getDeviceId();
					Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J005");
					
				}else{
					TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
					String imei005 = tm005 .getDeviceId();
					Session.statistics("0",imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J005");
					
				}
				
			}
			break;
		case R.id.btn_09:
		{
			/*驿站公告*/
			
			/*调查*/
			if( !TextUtils.isEmpty(PublicDataTool.userForm.getStationId()) && PublicDataTool.userForm.getStationId().equals("0") )
			{
				Intent intentToPoll=new Intent();
				intentToPoll.setClass(HomeNewActivity.this, PollActivity.class);
				intentToPoll.putExtra("poll_title", "驿站公告");
				intentToPoll.putExtra("poll_type", "1");
				startActivity(intentToPoll);
				
			}else
			{
				if (PublicDataTool.hasLogin) {
					TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
					String imei005 = tm005 .getDeviceId();
					Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J008");
					
				}else{
					TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
					String imei005 = tm005 .getDeviceId();
					Session.statistics("0",imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J008");
				
				}
				
				/*页面跳转*/
				Intent i = new Intent(this, PutMessageActivity.class);
				i.putExtra("title", "驿站公告");
				i.putExtra("forhome", "forhome");
				startActivity(i);
			}
			
			break;
		}
		// Feedback opens the shared publish screen with type_info "2", stationtype "3" and fbType
		// "2"; visitors get the login prompt.
		case R.id.btn_10:
		{
			/*使用反馈*/
			if (PublicDataTool.hasLogin ) {
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J009");
				
				Intent intent1 = new Intent(this, NewPutInfoActivity.class);
				intent1.putExtra("type_info", "2");
				intent1.putExtra("stationtype", "3");
				intent1.putExtra("fbType", "2");
				intent1.putExtra("name", "使用反馈");
				intent1.putExtra("index_dis", "1");
				startActivity(intent1);
			}else{
				showAlert();
			}
			
			break;
		}
		case R.id.btn_12:
		{
			if (PublicDataTool.hasLogin) {
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J011");
				
			}else{
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics("0",imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J011");
				
			}
			
			/*页面跳转*/
			Intent intent1 = new Intent(this, LimitLineRemind.class);
			startActivity(intent1);
			
			break;
		}
		
		case R.id.btn_13:{
			/*订机票*/
			
			if (PublicDataTool.hasLogin) {
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J012");
				
			}else{
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics("0",imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J012");
		}
			// The booking pages are opened in the web screen with company ID, estate ID, phone and
			// the app and Android markers in the query string. The "gone" extra is passed the same
			// way for every such service shortcut.
			String url = "http://wx.service.example/wxokjia/service_gd_djp.php?comId="+
					PublicDataTool.userForm.getComId() + "&estateId=" + PublicDataTool.userForm.getEstateId() +
					"&tel=" + PublicDataTool.userForm.getTel() + "&isApp=1" + "&isAndroid=1";
			Intent intent = new Intent(this, WebCommunityActivity.class);
			intent.putExtra("name", "订机票");
			intent.putExtra("gone", "gone");
			intent.putExtra("url", url);
			startActivity(intent);
			
			break;
		}
		case R.id.btn_14:{
			/*订酒店*/
			if (PublicDataTool.hasLogin) {
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J013");
				
			}else{
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics("0",imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J013");
		}
			String url = "http://wx.service.example/wxokjia/service_gd_djd.php?comId="+
					PublicDataTool.userForm.getComId() + "&estateId=" + PublicDataTool.userForm.getEstateId() +
					"&tel=" + PublicDataTool.userForm.getTel() + "&isApp=1" + "&isAndroid=1";
			Intent intent = new Intent(this, WebCommunityActivity.class);
			intent.putExtra("name", "订酒店");
			intent.putExtra("gone", "gone");
			intent.putExtra("url", url);
			startActivity(intent);
			
			break;
		}
		case R.id.btn_15:{
			/*家政服务*/
			if (PublicDataTool.hasLogin) {
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J014");
				
			}else{
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics("0",imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J014");
		}
			String url = "http://wx.service.example/wxokjia/service_gd_jzfw.php?comId="+
					PublicDataTool.userForm.getComId() + "&estateId=" + PublicDataTool.userForm.getEstateId() +
					"&tel=" + PublicDataTool.userForm.getTel() + "&isApp=1" + "&isAndroid=1";
			Intent intent = new Intent(this, WebCommunityActivity.class);
			intent.putExtra("name", "家政服务");
			intent.putExtra("gone", "gone");
			intent.putExtra("url", url);
			startActivity(intent);
			
			break;
		}
		case R.id.tv_gengduo:
			if (PublicDataTool.hasLogin) {
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"NA1");
				
			}else{
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics("0",imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"NA1");
				
			}
			
			Intent ftres = new Intent(this, CommunityNewFreshActivity.class);
			startActivity(ftres);
			
			break;
		// Opens a headline from the news field. Its page URL comes from ManagerUtil under the key
		// "30002" with user, session, headline ID and phone appended.
		case R.id.tv_toutiao_title:
			/*头条新闻条目*/
			String urlnews = ManagerUtil.getManagerUtil(getApplicationContext()).getUrlById("30002") + "?userId=" +PublicDataTool.userForm.getUserId() + "&sessionid=" +PublicDataTool.userForm.getSessionid() + "&ID="
	                + news.getID() + "&tel=" + PublicDataTool.userForm.getTel();
			Intent i = new Intent(this, CommunityNewFreshItem.class);
			i.putExtra("id", news.getID());
			i.putExtra("url", urlnews);
			i.putExtra("type", "1");
			i.putExtra("title", news.getTitle());
			i.putExtra("pic", news.getPic());
			startActivity(i);
			
			break;
		case R.id.btn_17:
			Intent intent11 = new Intent(this, NewExercise02Activity.class);
			intent11.putExtra("forhome", "forhome");
			intent11.putExtra("name", "社区活动");
			intent11.putExtra("type","1");
			startActivity(intent11);
			
			break;
		case R.id.btn_19:
			String url_shop = Constant.getShopListPage;
			// The shop list URL adds user ID, estate ID, typeId=1 and session to the page address
			// from Constant.
			url_shop = url_shop + "?userId=" +PublicDataTool.userForm.getUserId() + "&estateId=" +PublicDataTool.userForm.getEstateId() + "&typeId=1" 
					+ "&sessionid=" +PublicDataTool.userForm.getSessionid();
			Intent intent_shop = new Intent(this, WebViewActivity.class);
			intent_shop.putExtra("name", "信息详情");
			intent_shop.putExtra("url", url_shop);
			startActivity(intent_shop);
			
			break;
		case R.id.btn_20:
			String url_eat = "http://m.xiangha.com/caipu/?nsukey=E6rNaW8KxTj7Xz2c7%2Fgh8KWLNh1mJxz2wHM0%2BtRHdM8GgfT%2Bi7jJqgtznV4qhYCtB1mZXONf9U6QUU%2BbsprJfw%3D%3D";
			Intent intent_shop_eat = new Intent(this, WebViewActivity.class);
			intent_shop_eat.putExtra("name", "信息详情");
			intent_shop_eat.putExtra("url", url_eat);
			startActivity(intent_shop_eat);
			
			break;
		case R.id.tv_shangpu_gengduo:
			/*商铺更多*/
			Intent intent_shop_more = new Intent(this, WebViewActivity.class);
			intent_shop_more.putExtra("name", "信息详情");
			intent_shop_more.putExtra("url", mallUrl);
			startActivity(intent_shop_more);
			
			break;
		case R.id.llt_shangchang01:
			/*商铺1*/
			Intent intent_shop_01 = new Intent(this, WebViewActivity.class);
			intent_shop_01.putExtra("name", "信息详情");
			// The three shop cases read fixed positions 0, 1 and 2 of mallList.
			intent_shop_01.putExtra("url",mallList.get(0).getUrl());
			startActivity(intent_shop_01);
			
			break;
		case R.id.llt_shangchang02:
			/*商铺2*/
			Intent intent_shop_02 = new Intent(this, WebViewActivity.class);
			intent_shop_02.putExtra("name", "信息详情");
			intent_shop_02.putExtra("url",mallList.get(1).getUrl());
			startActivity(intent_shop_02);
			
			break;
		case R.id.llt_shangchang03:
			/*商铺3*/
			Intent intent_shop_03 = new Intent(this, WebViewActivity.class);
			intent_shop_03.putExtra("name", "信息详情");
			intent_shop_03.putExtra("url",mallList.get(2).getUrl());
			startActivity(intent_shop_03);
			
			break;
			
		// For a visitor the tapped headline is made unclickable until either button of showAlert
		// makes it clickable again. Logged-in users open the first headline only if one exists,
		// sending "E1"; the next two cases do the same with positions 1 and 2.
		case R.id.rlt_toutiao01:
			
			if (!PublicDataTool.hasLogin) {
				rlt_toutiao01.setClickable(false);
				showAlert();
			}else{
				
				if (newsList.size() >= 1) {
					
					TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
					String imei005 = tm005 .getDeviceId();
					Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"E1");
					
					String urlnews0 = ManagerUtil.getManagerUtil(getApplicationContext()).getUrlById("30002") + "?userId=" +PublicDataTool.userForm.getUserId() + "&sessionid=" +PublicDataTool.userForm.getSessionid() + "&ID="
			                + newsList.get(0).getID() + "&tel=" + PublicDataTool.userForm.getTel()+ "&isAndroid=1" + "&isApp=1";
					Intent i1 = new Intent(this, CommunityNewFreshItem.class);
					i1.putExtra("id", newsList.get(0).getID());
					i1.putExtra("url", urlnews0);
					i1.putExtra("type", "1");
					i1.putExtra("title", newsList.get(0).getTitle());
					i1.putExtra("pic", newsList.get(0).getPic());
					startActivity(i1);
				}
				
			}
			
			break;
		case R.id.rlt_toutiao02:
			
			if (!PublicDataTool.hasLogin) {
				rlt_toutiao02.setClickable(false);
				showAlert();
			}else{
				
				if (newsList.size() >= 2) {
					
					TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
					String imei005 = tm005 .getDeviceId();
					Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"E2");
					
					String urlnews1 = ManagerUtil.getManagerUtil(getApplicationContext()).getUrlById("30002") + "?userId=" +PublicDataTool.userForm.getUserId() + "&sessionid=" +PublicDataTool.userForm.getSessionid() + "&ID="
			                + newsList.get(1).getID() + "&tel=" + PublicDataTool.userForm.getTel()+ "&isAndroid=1" + "&isApp=1";

					Intent i2 = new Intent(this, CommunityNewFreshItem.class);
					i2.putExtra("id", newsList.get(1).getID());
					i2.putExtra("url", urlnews1);
					i2.putExtra("type", "1");
					i2.putExtra("title", newsList.get(1).getTitle());
					i2.putExtra("pic", newsList.get(1).getPic());
					startActivity(i2);
				}
				
			}
			
			break;
		case R.id.rlt_toutiao03:
			
			if (!PublicDataTool.hasLogin) {
				rlt_toutiao03.setClickable(false);
				showAlert();
			}else{
				
				if (newsList.size() >= 3) {
					
					TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
					String imei005 = tm005 .getDeviceId();
					Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"E3");
					
					String urlnews2 = ManagerUtil.getManagerUtil(getApplicationContext()).getUrlById("30002") + "?userId=" +PublicDataTool.userForm.getUserId() + "&sessionid=" +PublicDataTool.userForm.getSessionid() + "&ID="
			                + newsList.get(2).getID() + "&tel=" + PublicDataTool.userForm.getTel()+ "&isAndroid=1" + "&isApp=1";
					Intent i3 = new Intent(this, CommunityNewFreshItem.class);
					i3.putExtra("id", newsList.get(2).getID());
					i3.putExtra("url", urlnews2);
					i3.putExtra("type", "1");
					i3.putExtra("title", newsList.get(2).getTitle());
					i3.putExtra("pic", newsList.get(2).getPic());
					startActivity(i3);
				}
				
			}
			
			break;
			
		// The four header cards open community activities (F1), discounts (J018), the market (HA1,
		// above) and help posts (IA1).
		case R.id.rlt_jiaodian_01:
			if (PublicDataTool.hasLogin) {
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"F1");
				
			}else{
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics("0",imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"F1");
				
			}
			
			Intent intent11_01 = new Intent(this, NewExercise02Activity.class);
			intent11_01.putExtra("forhome", "forhome");
			intent11_01.putExtra("name", "社区活动");
			intent11_01.putExtra("type","1");
			startActivity(intent11_01);
			
			break;
		
		case R.id.rlt_jiaodian_02:
			
			if (PublicDataTool.hasLogin) {
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J018");
				
			}else{
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics("0",imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J018");
				
			}
			
			Intent intent111 = new Intent(this, DiscountListActivity.class);
			startActivity(intent111);
			
			break;
			
		case R.id.rlt_jiaodian_04:
			
			if (PublicDataTool.hasLogin) {
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"IA1");
				
			}else{
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics("0",imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"IA1");
			}
			
			Intent intent1111 = new Intent(this, NewTalkActivity.class);
			intent1111.putExtra("type", "2");
			intent1111.putExtra("forhome", "forhome");
			startActivity(intent1111);
			
			break;
			
		case R.id.btn_youhuijuan:{
			/*租车服务*/
			if (PublicDataTool.hasLogin) {
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J019");
				
			}else{
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics("0",imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J019");
		}
			String url_bz = "http://wx.service.example/wxokjia/service_gd_bzzc.php?comId="+
					PublicDataTool.userForm.getComId() + "&estateId=" + PublicDataTool.userForm.getEstateId() +
					"&tel=" + PublicDataTool.userForm.getTel() + "&isApp=1" + "&isAndroid=1";
			Intent intent_bz = new Intent(this, WebCommunityActivity.class);
			intent_bz.putExtra("name", "租车服务");
			intent_bz.putExtra("gone", "gone");
			intent_bz.putExtra("url", url_bz);
			startActivity(intent_bz);
			break;
			
		}
		case R.id.btn_qnh:{
			/*驿站*/
			if (PublicDataTool.hasLogin) {
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J006");
				
			}else{
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics("0",imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J006");
		}
			Intent intent_qnh = new Intent(this, ZoneYoungServicestationActivity.class);
			startActivity(intent_qnh);
			
			break;
		}
		// Visitors get the login prompt. Otherwise MagusTools checks camera access first; when it
		// is refused, an information dialog is shown and onClick returns before the scanner opens.
		case R.id.btn_saoyisao:{
			/*扫一扫*/
			if (!PublicDataTool.hasLogin) {
				showAlert();
			}else{
				
				//获取是否支持使用相机
				if(!MagusTools.isCameraCanUse()){
					int weith=LogUtils.getScreenWidth(HomeNewActivity.this);
	    			messageDialog = new MessagDialogNew(HomeNewActivity.this ,
							"您的相机设置了权限限制，请您打开权限或拍照后从相册选取",1,R.style.ChangePwdDialog_new);
					
					messageDialog.setCancelable(false);
					messageDialog.setScreenWidth(weith);
					messageDialog.setTitle(R.string.tipsmessage);
	    			messageDialog.setIknown(R.string.confirm,
							new OnClickListener() {

								public void onClick(View v) {
									
									messageDialog.dismiss();
								}
							});
	    			messageDialog.show();
					return;
				}else
				{
					if (PublicDataTool.hasLogin) {
						TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
						String imei005 = tm005 .getDeviceId();
						Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J007");
						
					}else{
						TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
						String imei005 = tm005 .getDeviceId();
						Session.statistics("0",imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J007");
					}
					
					Intent intent1 = new Intent(this, MipcaActivityCapture.class);
					startActivity(intent1);
					
				}
				
			}
				
			break;
		}
		
		case R.id.btn_ershouche:{
			/*二手车*/
			if (PublicDataTool.hasLogin) {
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J017");
				
			}else{
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics("0",imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J017");
		}
			String url_ch = "http://wx.service.example/wxokjia/service_gd.php?comId="+
					PublicDataTool.userForm.getComId() + "&estateId=" + PublicDataTool.userForm.getEstateId() +
					"&tel=" + PublicDataTool.userForm.getTel() + "&isApp=1" + "&isAndroid=1";
			Intent intent_ch = new Intent(this, WebCommunityActivity.class);
			intent_ch.putExtra("name", "二手车");
			intent_ch.putExtra("gone", "gone");
			intent_ch.putExtra("url", url_ch);
			startActivity(intent_ch);
			
			break;
		}
		case R.id.btn_shoujiweixiu:{
			/*手机维修*/
			if (PublicDataTool.hasLogin) {
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J020");
				
			}else{
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics("0",imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J020");
		}
			String url_sjwx = "http://wx.service.example/wxokjia/service_gd_sjwx.php?comId="+
					PublicDataTool.userForm.getComId() + "&estateId=" + PublicDataTool.userForm.getEstateId() +
					"&tel=" + PublicDataTool.userForm.getTel() + "&isApp=1" + "&isAndroid=1";
			Intent intent_sjwx = new Intent(this, WebCommunityActivity.class);
			intent_sjwx.putExtra("name", "手机维修");
			intent_sjwx.putExtra("gone", "gone");
			intent_sjwx.putExtra("url", url_sjwx);
			startActivity(intent_sjwx);
			
			break;
		}
		case R.id.btn_qichebaoyang:{
			/*汽车保养*/
			if (PublicDataTool.hasLogin) {
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J016");
				
			}else{
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics("0",imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J016");
		}
			String url_by = "http://wx.service.example/wxokjia/service_gd_by.php?comId="+
					PublicDataTool.userForm.getComId() + "&estateId=" + PublicDataTool.userForm.getEstateId() +
					"&tel=" + PublicDataTool.userForm.getTel() + "&isApp=1" + "&isAndroid=1";
			Intent intent_by = new Intent(this, WebCommunityActivity.class);
			intent_by.putExtra("name", "汽车保养");
			intent_by.putExtra("gone", "gone");
			intent_by.putExtra("url", url_by);
			startActivity(intent_by);
			
			break;
		}
		case R.id.btn_e_daijia:{
			/*代驾*/
			if (PublicDataTool.hasLogin) {
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J015");
				
			}else{
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics("0",imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J015");
		}
			String url_dj = "http://wx.service.example/wxokjia/service_gd_dj.php?comId="+
					PublicDataTool.userForm.getComId() + "&estateId=" + PublicDataTool.userForm.getEstateId() +
					"&tel=" + PublicDataTool.userForm.getTel() + "&isApp=1" + "&isAndroid=1";
			Intent intent_dj = new Intent(this, WebCommunityActivity.class);
			intent_dj.putExtra("name", "代驾服务");
			intent_dj.putExtra("gone", "gone");
			intent_dj.putExtra("url", url_dj);
			startActivity(intent_dj);
			
			break;
		}
		case R.id.btn_jiadian_qingxi:{
			/*家电清洗*/
			if (PublicDataTool.hasLogin) {
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J022");
				
			}else{
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics("0",imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J022");
		}
			String url_jdqx = "http://wx.service.example/wxokjia/service_gd_jdqx.php?comId="+
					PublicDataTool.userForm.getComId() + "&estateId=" + PublicDataTool.userForm.getEstateId() +
					"&tel=" + PublicDataTool.userForm.getTel() + "&isApp=1" + "&isAndroid=1";
			Intent intent_jdqx = new Intent(this, WebCommunityActivity.class);
			intent_jdqx.putExtra("name", "家电清洗");
			intent_jdqx.putExtra("gone", "gone");
			intent_jdqx.putExtra("url", url_jdqx);
			startActivity(intent_jdqx);
			
			break;
		}
		case R.id.btn_jiuwu_huishou:{
			/*旧物回收*/
			if (PublicDataTool.hasLogin) {
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J021");
				
			}else{
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics("0",imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"J021");
		}
			String url_jwhs = "http://wx.service.example/wxokjia/service_gd_jwhs.php?comId="+
					PublicDataTool.userForm.getComId() + "&estateId=" + PublicDataTool.userForm.getEstateId() +
					"&tel=" + PublicDataTool.userForm.getTel() + "&isApp=1" + "&isAndroid=1";
			Intent intent_jwhs = new Intent(this, WebCommunityActivity.class);
			intent_jwhs.putExtra("name", "旧物回收");
			intent_jwhs.putExtra("gone", "gone");
			intent_jwhs.putExtra("url", url_jwhs);
			startActivity(intent_jwhs);
			
			break;
		}
		// Car life and home life open the same channel screen, told apart by the "type" extra "1"
		// or "2".
		case R.id.btn_carlife:{
			/*车生活*/
			Intent intent_carlife = new Intent(this, AutoChannelActivity.class);
			intent_carlife.putExtra("type", "1");
			startActivity(intent_carlife);
			
			break;
		}
		case R.id.btn_homelife:{
			/*家生活*/
			Intent intent_homelife = new Intent(this, AutoChannelActivity.class);
			intent_homelife.putExtra("type", "2");
			startActivity(intent_homelife);
			
			break;
		}
		case R.id.rlt_talk_img:{
			
			if (PublicDataTool.hasLogin) {
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"IB3");
				
			}else{
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics("0",imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"IB3");
			}
			
			Intent intent1111_02 = new Intent(this, NewTalkActivity.class);
			intent1111_02.putExtra("type", "2");
			intent1111_02.putExtra("forhome", "forhome");
			startActivity(intent1111_02);
			
			break;
		}
		case R.id.llt_youhui:{
			Intent intent_yzq = new Intent(this, NewExerciseActivity.class);
			intent_yzq.putExtra("forhome", "forhome");
			intent_yzq.putExtra("name", "社区活动");
			intent_yzq.putExtra("type", "1");
			startActivity(intent_yzq);
			
			break;
		}
			
		// Opens the publish overlay. The backdrop alpha is set to 200 of 255, about 78 percent
		// opaque, then the panel animates in and the close button turns by showAnimation.
		case R.id.llt_jiahao:{
			rlt_bottom.setVisibility(View.VISIBLE);
			llt_max.setVisibility(View.VISIBLE);
			llt_max.getBackground().setAlpha(200);//使其有点透明
	    	llt_01.startAnimation(animation1);
	    	llt_01.setVisibility(View.VISIBLE);
	    	showAnimation(ib_close);

			animation1.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {

				}
		});
			break;
		}
		
		case R.id.llt_xinxianshi:{
			
			if (PublicDataTool.hasLogin) {
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"NBA");
				
			}else{
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics("0",imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"NBA");
		}
			
			Intent intent22 = new Intent(this, CommunityNewFreshActivity.class);
			startActivity(intent22);
			
			break;
		}
			
		// For a visitor the tab is made unclickable and showAlert's buttons make it clickable
		// again; logged-in users open the user centre with statistic "LA".
		case R.id.llt_mine:{
			
			if (PublicDataTool.hasLogin) {
				TelephonyManager tm005 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei005 = tm005 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"LA");
				
				Intent intent33 = new Intent(this, MineUserCenterActivity.class);
				startActivity(intent33);
				
			}else {
				llt_mine.setClickable(false);
				showAlert();
			}
			
			break;
		}
			
		default:
			break;
		}
	}

	/**
	 * Marks the item "ismine" when its publisher ID equals the current user ID, so the detail
	 * screen can tell own items from others. The detail screen opens only for logged-in users.
	 */
	private void goMarketItem(ListByUserBean bean) {
		String sellAgentType = bean.getOnSale();
		String salePublishType = bean.getType();
		String saleIsMinePublish = bean.getPublisherId();
		String address = bean.getAddr();
		String time = bean.getTime();
		String myUserId = PublicDataTool.userForm.getUserId();
		String ID = bean.getID();
		String publisher = "isnot";
		if (saleIsMinePublish.equals(myUserId)) {
			publisher = "ismine";
		}
		if (PublicDataTool.hasLogin) {
			Intent intent = new Intent(this, ServiceMarketItemActivity.class);
			intent.putExtra("sellAgentType", sellAgentType);
			intent.putExtra("salePublishType", salePublishType);
			intent.putExtra("ID", ID);
			intent.putExtra("publisher", publisher);
			intent.putExtra("extra_address", address);
			intent.putExtra("extra_time", time);
			startActivity(intent);
		}
	}

	/**
	 * Returns null for every platform, so no custom adapter class is supplied to the native ad
	 * SDK.
	 */
	@Override
	public Class<? extends MgNativeCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(MgCustomEventPlatformEnum platformEnum) {
		Class<? extends MgNativeCustomEventPlatformAdapter> platformAdapter = null;
		return platformAdapter;
	}

	@Override
	public void onRequestNativeAdFail(int failReason) {
	}

	@Override
	public void onRequestNativeAdSuccess(List<MgNativeAdInfo> adInfos) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = adInfos;
	}

	/*把信息流广告插入轮播图前面并重建指示点*/
	private void showguanggao() {
		// Inserts late feed ads once the carousel exists. An empty mogoUrl on the first item means
		// none were prepended by showHomeList. For example, server ads [S1, S2] and a feed ad [A]
		// become [A, S1, S2]. The pager then restarts at item 300 with three new dots, and the
		// page listener's modulo uses the grown list.
		if (  adsmogoFeedAdInfoList != null && viewPager != null &&  TextUtils.isEmpty( adList.get(0).getMogoUrl() ) ) {

			for ( int i = 0;i < adsmogoFeedAdInfoList.size(); i++) {
				AdsMogoFeedAdInfo adInfo = adsmogoFeedAdInfoList.get(i);
	        			Homead item = new Homead();
							try {
								HashMap<String, Object> info = adInfo.getContent();
								item.setMogoUrl(info.get("image_url").toString());
								item.setUrl(info.get("link").toString());
							} catch (Exception e) {
							}
						
						adList.add(0, item);

			}
 
       		mProductPagerAdapter = new HomePagerAdapter(this, this, imageLoader, adList,callBackResult,adsmogoFeedAdInfoList);
			viewPager.setAdapter(mProductPagerAdapter);
			viewPager.setCurrentItem(adList.size() * 100);
			if (mProductPagerAdapter != null) {
				mProductPagerAdapter.notifyDataSetChanged();
			}
			viewGroup.removeAllViews();
			dots = new ArrayList<ImageView>();
			dots.clear();
			for (int i = 0; i < adList.size(); i++) {
				ImageView dot = new ImageView(getApplicationContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(getApplicationContext(), 6),
						DensityUtil.dip2px(getApplicationContext(), 6));
				params.setMargins(
						DensityUtil.dip2px(getApplicationContext(), 2), 0,
						DensityUtil.dip2px(getApplicationContext(), 2), 0);
				dot.setLayoutParams(params);
				if (i == 0) {
					dot.setImageResource(R.drawable.dian_hong);
				} else {
					dot.setImageResource(R.drawable.dian_bai);
				}
				dots.add(dot);
				viewGroup.addView(dots.get(i));
			}

		}
	}
	
	/**
	 * -1 means not yet set. indexguanggao becomes 0 on the first qualifying swipe, and since
	 * nothing shown resets it, showguanggao is started by swiping at most once per screen
	 * instance.
	 */
	int bannerIndex = -1,indexguanggao = -1;
	
	private Handler mHandler22 = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				return;
			}
		}
	};
	
	/**
	 * Handed to every HomePagerAdapter. OnBackResume restarts the carousel timer and OnBackStop
	 * stops and nulls it, the same pair of actions the lifecycle methods use.
	 */
	private ICallbackResult callBackResult = new ICallbackResult() {
		public void OnBackResume() {
			method_executor();
		}	
		
		public void OnBackStop() {
			if (executor != null) {
				executor.shutdown();
				executor = null;
			}
		}
		
	};
	
	/**
	 * Handles forced logouts posted through the application. A message with what equal to
	 * android.R.id.message and a non-empty string shows the logout dialog and marks the user
	 * logged out. If another activity is on top, MianTaskManager's butHomeActivity is called with
	 * this screen. Half a second later a "kill.activity" broadcast goes out.
	 */
	public class HomeHandler extends Handler {
		@Override
		public void handleMessage(Message msg)
		{
			if( msg.what == android.R.id.message )
			{
				String pushResult =  (String) msg.obj;
				if( !TextUtils.isEmpty(pushResult) )
				{
					//需要推送的提示登陆
					pushLoginDialog(pushResult);
					PublicDataTool.hasLogin = false;
					Activity activity = MianTaskManager.getInstance().getLastActivity();
					if(!activity.equals(mSession.getHomeActivity()))
					{
						MianTaskManager.getInstance().butHomeActivity(HomeNewActivity.this);
					}
					
					postDelayed( new Runnable()
					{
						@Override
						public void run() {
							//杀死所有的activity
							sendBroadcast( new Intent("kill.activity") );
						}}, 500);
					
				}
			}
		}
	}
	
	/**
	 * Logs in with the stored credentials from the logout dialog's re-login button. On code 200
	 * the account is saved. Push binding through Session.AutoBunldeGeTui follows only when no
	 * push-login message is pending and the screen is not marked locked. Code 400 shows the server
	 * message and opens the login screen.
	 */
	private void regist() {
		String url  =  Constant.login;
		RequestParams params = new RequestParams();
		params.put("cellphone", PublicDataTool.userName);
		params.put("password", PublicDataTool.userPassWord);
		System.out.println("userName = " + PublicDataTool.userName);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				
				super.onFailure(statusCode, headers,  responseString,  throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				
				super.onFailure(statusCode, headers,  throwable,  errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				loadingGone();
				RegistBeanTools  estateBeanTools = RegistBeanTools.getRegistBeanTools(response.toString());
				int resultCode = estateBeanTools.getErrorCode();
				String resultMessage = estateBeanTools.getMessage();
				if (200 == resultCode) {
					//保存用户的信息
					PublicDataTool.writeLogin(getApplicationContext(), estateBeanTools.getContent());
					PublicDataTool.hasLogin = true;
					
					Session.setLoginStateValue(HomeNewActivity.this, true);
					initDatas();
					
					if( PublicDataTool.hasLogin )
		    		{
		    			if(mSession.isPushLoginMessage())
		    			{
		    				LogUtils.D("servicehome-->已经发出了一次同账号登陆");
		    			}else
		    			{
		    				if(mSession.isLockedScreen())
		    				{
		    					LogUtils.D("regist--activate the lock screen");
		    				}else
		    				{
		    					Session.AutoBunldeGeTui(HomeNewActivity.this);
		    					LogUtils.D("itchen--PushLoginMessage = false");
		    				}
		    			}
		    		}
					
					
				}else if (400 == resultCode) {
					Session.displayToastShort(HomeNewActivity.this, resultMessage);
					startLogin();
				}
				
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	/**
	 * Binds push for logged-in users under the same two conditions as regist: no pending
	 * push-login message and no locked-screen mark, the latter set by onStop and cleared by the
	 * logout dialog.
	 */
	private void method_autoBundleBaidu(){
		if( PublicDataTool.hasLogin )
		{
			if(mSession.isPushLoginMessage())
			{
				LogUtils.D("servicehome-->已经发出了一次同账号登陆");
			}else
			{
				if(mSession.isLockedScreen())
				{
					LogUtils.D("regist--activate the lock screen");
				}else
				{
					Session.AutoBunldeGeTui(this);
					LogUtils.D("itchen--PushLoginMessage = false");
				}
			}
		}
	}
	
	//登录成功后显示数据
	private void initDatas() {
		// After a login only the title needs updating here; the sections are reloaded by the
		// caller's later requests.
		if (PublicDataTool.hasLogin) {
			
			tv_title.setText(PublicDataTool.userForm.getEstateName());

		}
	}
	/**
	 * A re-launch while the session holds a push-login message shows the same logout dialog as
	 * HomeHandler and marks the user logged out.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if( mSession.isPushLoginMessage() )
		{
			String pushResult =  mSession.getPushResult().getValue();
			if( !TextUtils.isEmpty(pushResult) )
			{
				pushLoginDialog(pushResult);
				PublicDataTool.hasLogin = false;
			}
		}
	}
	/*帐号注销对话框*/
	public void pushLoginDialog(String message)
	{
		// The positive button clears both session flags, opens the login screen and finishes this
		// screen. The negative button retries the stored login through regist when a network is
		// available and otherwise only reports the network error, with the dialog already closed.
		final ChangePwdDialog dialogPushLogin = new ChangePwdDialog(this,mSession,message,R.style.ChangePwdDialog);
		dialogPushLogin.setCancelable(false);
		dialogPushLogin.setScreenWidth(mScreenWidth);
		dialogPushLogin.setTitle(R.string.dialog_title_default);
		dialogPushLogin.setPositive(R.string.dialog_loginout, new OnClickListener(){
			public void onClick(View v) 
			{
				if(dialogPushLogin != null && dialogPushLogin.isShowing())
				{	
					dialogPushLogin.dismiss();
				}
				mSession.setPushLoginMessage(false);
				mSession.setLockedScreen(false);
				LoginUtils.startLogin(HomeNewActivity.this);
				if( !isFinishing() )
				{
					finish();
				}
			}
		});
		dialogPushLogin.setNegative(R.string.dialog_retlonin, new OnClickListener(){
			public void onClick(View v) 
			{
				if(dialogPushLogin != null && dialogPushLogin.isShowing())
				{
					dialogPushLogin.dismiss();
				}
				
				if( LogUtils.isNetworkAvailable(HomeNewActivity.this) )
				{
					mSession.setPushLoginMessage(false);
					mSession.setLockedScreen(false);
					regist();
				}else
				{
					netWorkError();
				}
			}
		});
		dialogPushLogin.show();
	}	
	
	/**
	 * Closes the progress dialog shown for a non-forced update; the download started by
	 * UpdateService keeps running.
	 */
	private  class SureButtonListener implements DialogInterface.OnClickListener
	{
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
		
	}
	
	/**
	 * Opens estate management when the cb_title_circle button changes state, whether it becomes
	 * checked or unchecked.
	 */
	private class TitleChangeListener implements CompoundButton.OnCheckedChangeListener
	{
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.cb_title_circle:{
				Intent intent = new Intent(HomeNewActivity.this, NewEtateManageActivity.class);
				startActivity(intent);
				break;
			}
			default:
				break;
			}
		}
		
	}
	
	/**监听Home键，回到前台时再次统计*/
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver(){

        // The system sends the close-dialogs broadcast with a "reason" extra; "homekey" means a
        // short press of home and "recentapps" the recent-apps list.
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the home key sets b_check; the recent-apps reason is deliberately left without
            // action.
            String action = intent.getAction();
            if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    //表示按了home键,程序到了后台
                	LogUtils.D("itchen-------点击了home键----------------");
                	b_check = true;
					
                } else if(TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)){
                    //表示长按home键,显示最近使用的程序列表
                	
                }
            } 
        }
    };

	/**
	 * Load-more leaves this screen and opens the full list of whichever header section is visible:
	 * the market with "HB3" or the help posts with "IB3". If neither is visible, nothing happens.
	 */
	@Override
	public void OnLoadMore() {
		if (lly_all_content01.getVisibility() == View.VISIBLE) {
			
			TelephonyManager tm005 = (TelephonyManager)  HomeNewActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
			String imei005 = tm005 .getDeviceId();
			Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"HB3");
			
			Intent intent = new Intent(this, ServiceMarketActivity2.class);
			startActivity(intent);

		}else if (lly_all_content02.getVisibility() == View.VISIBLE) {
			TelephonyManager tm005 = (TelephonyManager)  HomeNewActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
			String imei005 = tm005 .getDeviceId();
			Session.statistics(PublicDataTool.userForm.getUserId(),imei005,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"IB3");
			
			Intent intent = new Intent(HomeNewActivity.this, NewTalkActivity.class);
			intent.putExtra("type", "2");
			intent.putExtra("forhome", "forhome");
			startActivity(intent);
		}
	}

	@Override
	public void OnRefresh() {
		if (LogUtils.isNetworkAvailable(HomeNewActivity.this)) {
			Helplist.clear();
			productList.clear();
			getUserEstateIndex();
			method_executor();
		}else {
			netWorkError();
		}
	}

	/**
	 * The retry action reloads the index, weather and serverData together. For visitors serverData
	 * sends a second index request of its own.
	 */
	@Override
	public void onClickNodata(View view) {
		if ( LogUtils.isNetworkAvailable(HomeNewActivity.this))
		{
			getUserEstateIndex();
			getWeather();
			serverData();
		} else {
			netWorkError();
		}
	}

	@Override
	protected void initLoading(Activity activity) {
		// Looks up the loading and no-data views of ErrorActivity through LogUtils, hides them at
		// first and wires the retry button to NodataClicker.
		loading = LogUtils.getLoading(activity);//初始化
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		//button
		Button button = LogUtils.getButtonTryAgain(loading);
		button.setOnClickListener(new NodataClicker());
	}
	
	/**
	 * Visitors get the login prompt and offline users a network error. List position p opens help
	 * post p-2, so positions 0 and 1 are skipped and position 2 opens Helplist entry 0.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if( !PublicDataTool.hasLogin)
		{
			showAlert();
		}
		else
		{
			if(LogUtils.isNetworkAvailable(HomeNewActivity.this))
			{
				if ((arg2-2)>=0) {
					String url = Constant.getSeekHelpDetailsByIdHTML + "?userId=" +PublicDataTool.userForm.getUserId() + "&sessionid=" +PublicDataTool.userForm.getSessionid() + "&ID="
			                +Helplist.get(arg2-2).getID() + "&tel=" + PublicDataTool.userForm.getTel();
					Intent intent = new Intent(this, NewTalkItemActivity.class);
					intent.putExtra("type", "1");
					intent.putExtra("url", url);
					intent.putExtra("id", Helplist.get(arg2-2).getID());
					startActivity(intent);
				}
			}
			else
			{
				netWorkError();
			}
		}
		
	}

	/*
	 * 小区下拉框的点击回调
	 */
	@Override
	public void onMarketPopDismiss(final String textName) {
		// The popup text is either the localized estate-management entry, which opens
		// EtateManageActivity for result with FORHOME, or an estate ID. For example, text "12"
		// sends statistic "BB12" and switches to estate "12".
		if (textName.equals(getResources().getString(R.string.xiaoqu_guanli))) {
			
			if (PublicDataTool.hasLogin) {
				TelephonyManager tm01 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei01 = tm01 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei01,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"BC");
				
			}else{
				
				TelephonyManager tm01 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei01 = tm01 .getDeviceId();
				Session.statistics("0",imei01,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"BC");
				
			}
			
			Intent mIntent = new Intent(this, EtateManageActivity.class);
			startActivityForResult(mIntent, FORHOME);
			list.clear();
		} else {
			
			if (PublicDataTool.hasLogin) {
				TelephonyManager tm01 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei01 = tm01 .getDeviceId();
				Session.statistics(PublicDataTool.userForm.getUserId(),imei01,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"BB" + textName);
				
			}else{
				
				TelephonyManager tm01 = (TelephonyManager)  this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei01 = tm01 .getDeviceId();
				Session.statistics("0",imei01,PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"BB" + textName);
				
			}
			switchEtate(textName);
		}
		
	}

	@Override
	public void onMarketPopDismissListener() {
		popupwindowMarketDiss();
	}

	/**
	 * Dismissing also nulls the field, because getUserEstate only builds a new popup when none
	 * exists.
	 */
	private void popupwindowMarketDiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	
	
	/**
	 * Both buttons undo the temporary unclickable states set by visitor taps on the "mine" tab and
	 * headlines and re-attach the item listener. Confirm goes on to the login screen, cancel just
	 * closes.
	 */
	private void showAlert() {
		int weith=LogUtils.getScreenWidth(HomeNewActivity.this);
		messageDialog=new MessagDialogNew(HomeNewActivity.this,"抱歉，您无法使用此项服务，您还没有登录哟！",2,R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setConfirm(R.string.enter, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				llt_mine.setClickable(true);
				
				rlt_toutiao01.setClickable(true);
				rlt_toutiao02.setClickable(true);
				rlt_toutiao03.setClickable(true);
				rlv_home.setOnItemClickListener(HomeNewActivity.this);
				
				startLogin();
			}
		});
		messageDialog.setCancel(R.string.buttoncancel, new OnClickListener() {

			@Override
			public void onClick(View v) {
				llt_mine.setClickable(true);
				
				rlt_toutiao01.setClickable(true);
				rlt_toutiao02.setClickable(true);
				rlt_toutiao03.setClickable(true);
				rlv_home.setOnItemClickListener(HomeNewActivity.this);
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}
	
	private void showDolg(String title) {
		int weith=LogUtils.getScreenWidth(HomeNewActivity.this);
		// Same dialog style as showAlert with only an acknowledge button, which closes it.
		messageDialog=new MessagDialogNew(HomeNewActivity.this,title,1,R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setIknown(R.string.confirm,
				new OnClickListener() {

					public void onClick(View v) {
						messageDialog.dismiss();
					}
				});
		messageDialog.show();
	}

	private void startLogin() {
		Intent intent = new Intent(HomeNewActivity.this, NewLoginActivity.class);
		startActivity(intent);
	}
	
	
	
	/**
	 * Back presses are consumed on key-down and replaced by an exit confirmation. Confirming marks
	 * the user as off the home screen, finishes all registered activities, stops the service named
	 * by this activity's intent and ends the process. Every other key goes to the default
	 * handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确认退出吗");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(dialog != null)
					{
						dialog.dismiss();
					}
					Session.setHomeState(HomeNewActivity.this,false);//标记不在HOME
					PublicDataTool.finishAllActivity();
					stopService(getIntent());
					
					if ( !isFinishing() )
						finish();
					
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);

				}
			});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			builder.create().show();
			
			return true;
		}else
		{
			return super.dispatchKeyEvent(event);
		}
	}
	
	/*获取用户的小区列表*/
	private void getUserEstate(final CompoundButton buttonView) {
		
		// Fetches the user's estates. With exactly one estate, management opens directly. With
		// several, a drop-down opens below the title bar, shifted by a quarter of the screen width
		// minus 15 pixels, for example 255 pixels on a 1080-pixel screen. Only one popup exists at
		// a time. Code 405 shows the login-error dialog.
		String url  =  Constant.getUserEstate;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				
				super.onFailure(statusCode, headers,  responseString,  throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				
				super.onFailure(statusCode, headers,  throwable,  errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				
				UserEstateBeanTools  estateBeanTools = UserEstateBeanTools.getUserEstateBeanTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					if (estateBeanTools == null || estateBeanTools.getContent() ==null) {
						return;
					}
					list.clear();
					list.addAll(estateBeanTools.getContent().getList());
					if (list.size() == 1) {
						
	        			Intent mIntent = new Intent(HomeNewActivity.this, EtateManageActivity.class);
	        			startActivity(mIntent);
	        			list.clear();
					}else{
						
						if (popupWindow == null) {
							popupWindow = new PopupWindowHome(HomeNewActivity.this, HomeNewActivity.this, buttonView,list);
							// 设置宽度
							popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
							popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
							
							popupWindow
									.setBackgroundDrawable(new BitmapDrawable());
							// 设置点其他地方让其消失
							popupWindow.setFocusable(true);
							popupWindow.setTouchable(true);
							popupWindow.setOutsideTouchable(true);
							
							int len = LogUtils.getScreenWidth(HomeNewActivity.this);
							
							popupWindow.showAsDropDown(findViewById(R.id.rlt_title), len/4-15 , 0);
						}	
					}
					
				}else if (estateBeanTools.getErrorCode()== 405) {
					LoginUtils.showErrorDialog(HomeNewActivity.this, HomeNewActivity.this);
				}
				
				super.onSuccess(statusCode, headers, response);
			}
		});	
	}

	/*点击切换小区*/
	private void switchEtate(String estateId) {
		
		// Asks the server to make the given estate current. On code 200 it empties the section
		// lists and logs in again through regist1, whose success reloads the home data for the new
		// estate. Code 405 shows the login-error dialog and any other code shows the server
		// message as a toast.
		String url = Constant.switchEtate;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("estateId", estateId);
		
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			
			@Override
			public void onFailure(int statusCode, Header[] headers,  String responseString, Throwable throwable) {
				
				super.onFailure(statusCode, headers,  responseString,  throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				
				super.onFailure(statusCode, headers,  throwable,  errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				UserEstateBeanTools  estateBeanTools = UserEstateBeanTools.getUserEstateBeanTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					
					Helplist.clear();
		    		productList.clear();
		    		
		    		list.clear();
		    		regist1();
		    		
				}else if (estateBeanTools.getErrorCode()== 405) {
					LoginUtils.showErrorDialog(HomeNewActivity.this, HomeNewActivity.this);
				}else{
					Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				
				super.onSuccess(statusCode, headers, response);
			}
		});	
	}
	
}
