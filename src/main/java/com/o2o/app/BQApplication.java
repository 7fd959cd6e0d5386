/*
 * Process-wide application object that runs one-time setup in onCreate and then acts as a shared
 * store that screens reach through the static instance. onCreate records the instance and session,
 * starts the ad SDK and registers five activities with it, loads saved user and login data,
 * measures the screen into mPoint, configures the image loader, starts the Baidu map SDK and
 * installs a crash handler. Most other members are plain fields with getters and setters that
 * screens use to pass lists, handlers, paths and flags to one another. The database helper is
 * created on first request and closed in onTerminate.
 */
package com.o2o.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.telnenor.mobile.sdk.config.AdsMogoSDKFactory;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.o2o.app.bean.EstateBean;
import com.o2o.app.bean.QnhListBean;
import com.o2o.app.bean.VoiceBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.gridfavorite.SQLHelper;
import com.o2o.app.newsfresh.CommunityNewFreshItem;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.service.HomeNewTabActivity;
import com.o2o.app.service.NewTalkActivity;
import com.o2o.app.service.ServiceMarketActivity2;
import com.o2o.app.userCenter.MineUserCenterActivity;
import com.o2o.app.utils.CrashHandler;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.SupportDisplay;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 整个应用的Application实例
 *
 */
public class BQApplication extends Application {

	public static final String strKey ="YOUR_BAIDU_MAP_KEY";
	/**
	 * Static and mutable, so setDownloadDir changes the value for every caller in the process.
	 */
	public static String downloadDir="jj/";

	/**
	 * Assigned in onCreate; getInstance and getmInstance return null before that runs, and
	 * setmInstance can replace it.
	 */
	private static BQApplication mInstance = null;

	/**
	 * getSession and getmSession read this same field, and setSession and setmSession both write
	 * it.
	 */
	private Session mSession;
	/**
	 * Handlers that the home, home-tab and user-center screens store here so other code can post
	 * messages to them; each stays null until its screen sets it.
	 */
	private HomeNewActivity.HomeHandler homeHandler;
	private MineUserCenterActivity.NewUserHandler userhomeHandler;
	private HomeNewTabActivity.NewHomeHandler newHomeHandler;
	private SQLHelper sqlHelper;
	/**
	 * Views for the image detail pager; MainActivity copies this list once when it is created, so
	 * later changes here are not seen by a pager already open.
	 */
	private ArrayList<View> imageList = new ArrayList<View>();
	/**
	 * Final, so onCreate fills this same Point in place and any reference taken earlier through
	 * getmPoint or getScreenSize sees the measured size.
	 */
	final Point mPoint = new Point();//用来记录手机屏幕大小
	/**
	 * Unlike the other lists these start null and exist only once their setters run.
	 */
	private ArrayList<HashMap<String, Object>> deleteH5List,deleteMapList;//用来H5和Map界面侧滑删除的list
	/**
	 * bitmapLists and bitmapPaths are both cleared by delBitmap.
	 */
	private ArrayList<Drawable> bitmapLists = new ArrayList<Drawable>();
	private List<String> bitmapPaths = new ArrayList<String>();
	private SharedPreferences preYouKe;
	/**
	 * Position of the picture currently opened in detail; starts at 0 and changes only through
	 * setIndex.
	 */
	private int index=0;
	private String[] arrayUrl=null;
	private Boolean isUpdata=false;//判断用户登陆的状态
	private Boolean isNickname=false;//判断用户昵称的输入
	private ArrayList<VoiceBean> picNameList = new ArrayList<VoiceBean>();//图片名称列表不包含后缀
	private String documentTxt;//文件路径
	private String estateType,estateID,pushString,sevenDaysDescription;
	private ArrayList<EstateBean> listEstate = new ArrayList<EstateBean>();//社群成员返回的所在分区列表(以及详情)

	/**
	 * Returns the live list, not a copy, so adding or removing through it changes the shared
	 * state.
	 */
	public List<String> getBitmapPaths() {
		return bitmapPaths;
	}

	public void setBitmapPaths(List<String> bitmapPaths) {
		this.bitmapPaths = bitmapPaths;
	}

	public String[] getArrayUrl() {
		return arrayUrl;
	}

	public void setArrayUrl(String[] arrayUrl) {
		this.arrayUrl = arrayUrl;
	}

	public Boolean getIsUpdata() {
		return isUpdata;
	}

	public void setIsUpdata(Boolean isUpdata) {
		this.isUpdata = isUpdata;
	}

	public ArrayList<VoiceBean> getPicNameList() {
		return picNameList;
	}

	public void setPicNameList(ArrayList<VoiceBean> picNameList) {
		this.picNameList = picNameList;
	}
	public String getDocumentTxt() {
		return documentTxt;
	}

	public void setDocumentTxt(String documentTxt) {
		this.documentTxt = documentTxt;
	}


	public Boolean getIsNickname() {
		return isNickname;
	}

	public void setIsNickname(Boolean isNickname) {
		this.isNickname = isNickname;
	}
	
	public String getEstateType() {
		return estateType;
	}

	public void setEstateType(String estateType) {
		this.estateType = estateType;
	}

	public String getEstateID() {
		return estateID;
	}

	public void setEstateID(String estateID) {
		this.estateID = estateID;
	}
	
	public ArrayList<EstateBean> getListEstate() {
		return listEstate;
	}

	public void setListEstate(ArrayList<EstateBean> listEstate) {
		this.listEstate = listEstate;
	}

	public String getSevenDaysDescription() {
		return sevenDaysDescription;
	}

	public void setSevenDaysDescription(String sevenDaysDescription) {
		this.sevenDaysDescription = sevenDaysDescription;
	}

	public static String getDownloadDir() {
		return downloadDir;
	}

	public static void setDownloadDir(String downloadDir) {
		BQApplication.downloadDir = downloadDir;
	}

	public static BQApplication getmInstance() {
		return mInstance;
	}

	public static void setmInstance(BQApplication mInstance) {
		BQApplication.mInstance = mInstance;
	}

	public Session getmSession() {
		return mSession;
	}

	public void setmSession(Session mSession) {
		this.mSession = mSession;
	}
	
	//社区内-->业主认证，存储楼盘栏数据
	private ArrayList<QnhListBean> listQnhBean = new ArrayList<QnhListBean>();

	
	public ArrayList<QnhListBean> getListQnhBean() {
		return listQnhBean;
	}

	public void setListQnhBean(ArrayList<QnhListBean> listQnhBean) {
		this.listQnhBean = listQnhBean;
	}
	
	public Point getmPoint() {
		return mPoint;
	}
	
	public static String getStrkey() {
		return strKey;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so code run by the later setup steps can already reach the application through
		// getInstance.
		mInstance = this;
		mSession =Session.get(this);
		setSession(mSession);

		// The SDK is initialised before any registerAcvitity call.
		AdsMogoSDKFactory.getAdsMogoSDK().init(this); // 初始化SDK
		AdsMogoSDKFactory.registerAcvitity(HomeNewActivity.class); // 注册Activity
		AdsMogoSDKFactory.registerAcvitity(NewTalkActivity.class); // 注册Activity
		AdsMogoSDKFactory.registerAcvitity(CommunityNewFreshItem.class); // 注册Activity

		AdsMogoSDKFactory.registerAcvitity(SplashActivity.class); // 注册启动页
		AdsMogoSDKFactory.registerAcvitity(ServiceMarketActivity2.class); // 注册Activity
		// Loads saved user info and login data into PublicDataTool's static state; Base and
		// ErrorActivity read it again in each onResume.
		PublicDataTool.readUseInfo(getApplicationContext());
		PublicDataTool.readLogin(this);//读取本地保存的登录信息
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		// The display size is written into mPoint.
		SupportDisplay.getSize(disp, mPoint);//调用方法获取手机屏幕的大小
		// The image loader library must be initialised before any image is displayed through
		// ImageLoader.getInstance().
		initImageLoaderConfiguration();
		// The map SDK must be initialised before any map view is created.
		SDKInitializer.initialize(this);//初始化百度地图

		// These calls only open or create the three preference files; the returned objects are not
		// kept.
		getSharedPreferences("backrunning", MODE_PRIVATE);
		getSharedPreferences("youke", MODE_PRIVATE);
		getSharedPreferences("downokhomeapk", MODE_PRIVATE);
		// Installed last, so exceptions thrown in the earlier setup steps are not routed to it.
		crash();
	}	

	/**
	 * Crash异常捕捉
	 */
	private void crash() {
		// CrashHandler is fetched as a singleton and given the application context. It is then set
		// as the uncaught-exception handler of the calling thread, which is the main thread when
		// reached from onCreate.
		CrashHandler myCrashHandler = CrashHandler.getInstance();   
        myCrashHandler.init(getApplicationContext()); 
        Thread.currentThread().setUncaughtExceptionHandler(myCrashHandler);   
	}
	
	public static BQApplication getInstance() {
		return mInstance;
	}	

	/**
	 * 获取屏幕尺寸
	 * 
	 * @return
	 */
	public Point getScreenSize() {
		return mPoint;
	}
	
	/**
	 * 配置图片缓存
	 */
	public void initImageLoaderConfiguration() {
		// Downloads run on five threads at priority NORM_PRIORITY - 2 (5 - 2 = 3), newest request
		// first (LIFO), with connect and read timeouts of 20000 and 30000 ms. Memory caching uses
		// weak references and keeps one size per image. Files go under APP_DATA_PATH + "/Picture/"
		// with MD5-derived names.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache()) // 使用弱缓存
				.discCacheSize(50 * 1024 * 1024)
				.threadPoolSize(5)
				.discCacheFileCount(100)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(
						new UnlimitedDiscCache(
								new File(Constant.APP_DATA_PATH
										+ "/Picture/")))
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(
						new BaseImageDownloader(getApplicationContext(), 20000,
								30000)).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 获取当前进入详情的位置
	 * @return
	 */
	public int getIndex() {
		return index;
	}
    /**
     * 设置当前是第几张
     * @param index
     */
	public void setIndex(int index) {
		this.index = index;
	}


	public Session getSession() {
		return mSession;
	}

	public void setSession(Session mSession) {
		this.mSession = mSession;
	}


	/**
	 * 得到应用内的所有图片
	 * @return
	 */
	public ArrayList<Drawable> getBitmapLists() {
		return bitmapLists;
	}
    /**
     * 设置应用内的所有图片
     * @param bitmapLists
     */
	public void setBitmapLists(ArrayList<Drawable> bitmapLists) {
		this.bitmapLists = bitmapLists;
	}


	/**
	 * 图片详情的列表
	 * @return
	 */
	public ArrayList<View> getImageList() {
		return imageList;
	}
	/**
	 * 设置图片详情的列表
	 * @param imageList
	 */
	public void setImageList(ArrayList<View> imageList) {
		this.imageList = imageList;
	}	

	/**
	 * 获取主页的Handler
	 * @return
	 */
	public HomeNewActivity.HomeHandler getHomeHandler() {
		return homeHandler;
	}
	
	/**
	 * 设置Handler
	 * @param homeHandler
	 */
	public void setHomeHandler(HomeNewActivity.HomeHandler homeHandler) {
		this.homeHandler = homeHandler;
	}

	/** 主页(标签页)的Handler */
	public void setNewHomeHandler(HomeNewTabActivity.NewHomeHandler newHomeHandler) {
		this.newHomeHandler = newHomeHandler;
	}

	/** 我的页面的Handler */
	public MineUserCenterActivity.NewUserHandler getUserhomeHandler() {
		return userhomeHandler;
	}

	public void setUserhomeHandler(MineUserCenterActivity.NewUserHandler userhomeHandler) {
		this.userhomeHandler = userhomeHandler;
	}
	
	/**
	 *手势滑动删除图片的列表
	 */
	public ArrayList<HashMap<String, Object>> getDeleteH5List() {
		return deleteH5List;
	}
	/**
	 *手势滑动删除图片的列表
	 */
	public void setDeleteH5List(ArrayList<HashMap<String, Object>> deleteH5List) {
		this.deleteH5List = deleteH5List;
	}
	
	/**
	 * 手势滑动删除功能
	 * @return
	 */
	public ArrayList<HashMap<String, Object>> getDeleteMapList() {
		return deleteMapList;
	}

	/**
	 * 手势滑动删除功能
	 * @param deleteMapList
	 */
	public void setDeleteMapList(
			ArrayList<HashMap<String, Object>> deleteMapList) {
		this.deleteMapList = deleteMapList;
	}

	/** 清空侧滑删除的列表 */
	public void setDelet() {
		// Empties the list in place, so every holder of the reference from getDeleteMapList sees
		// it empty. setDeleteMapList must have run first, because the field starts null.
		deleteMapList.clear();
	}

	/** 清空已选的图片 */
	public void delBitmap() {
		// Clears both lists in place rather than replacing them, so references handed out earlier
		// stay valid and see the lists empty; MainActivity works from its own copy and keeps its
		// pictures.
		bitmapLists.clear();
		bitmapPaths.clear();
	}
	
	public String getPushString() {
		return pushString;
	}

	public void setPushString(String pushString) {
		this.pushString = pushString;
	}
	
	/**
	 * Created on the first call and cached for later calls; onTerminate closes it only if it was
	 * ever created.
	 */
	public SQLHelper getSQLHelper() {
		if (sqlHelper == null) {
			sqlHelper = new SQLHelper(this);
		}
		return sqlHelper;
	}
	
	/**
	 * 程序退出
	 */
	@Override
	public void onTerminate() {
		if (sqlHelper != null) {
			sqlHelper.close();
		}
		super.onTerminate();
	}
}
