/*
 * Runs the home screen of a community-service app: it shows the user's estate name, a weather
 * strip that alternates with a service entry, three configurable shortcut tiles plus a fixed
 * fourth tile, and a pull-to-refresh list of home content. onCreate wires views and loads page 1
 * through updateUserSex. Each onResume re-reads the login state, refreshes the weather, rebuilds
 * the tile choices in titleList via getSP, logs in again through regist or regist1, checks the app
 * version and fetches the red-dot prompts. homeList, page, titleList, list and the static
 * PublicDataTool.hasLogin are shared by all of these. updateUserSex only appends, so any full
 * reload must clear homeList and set page to 1 first.
 */
package com.o2o.app.service;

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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.UpdateService;
import com.o2o.app.adapter.HomeAdapter;
import com.o2o.app.bean.EstateBean;
import com.o2o.app.bean.GetWeatherBeanTools;
import com.o2o.app.bean.InfoPromptBeanTools;
import com.o2o.app.bean.NewsListBean;
import com.o2o.app.bean.RegistBeanTools;
import com.o2o.app.bean.ServiceEditBean;
import com.o2o.app.bean.UserEstateBeanTools;
import com.o2o.app.bean.UserEstateIndexBeanTools;
import com.o2o.app.bean.VersionNumberBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressNewActivity;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.push.ConnectionChangeReceiver;
import com.o2o.app.userCenter.MineUserCenterActivity;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.userCenter.myPosition.AddHomeAddress;
import com.o2o.app.utils.AlertTools;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.Rotate3d;
import com.o2o.app.utils.layer.MartetPopItemClick;
import com.o2o.app.views.CircleImageView;
import com.o2o.app.views.PopupWindowHome;
import com.o2o.app.views.RefreshListView3;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The interfaces let RefreshListView3 call OnRefresh and OnLoadMore, route list taps to
 * onItemClick, register the screen as an Observer of Session, and receive the estate-popup
 * callbacks from PopupWindowHome.
 */
public class ServiceHomeActivity extends ErrorActivity implements RefreshListView3.IOnRefreshListener, RefreshListView3.IOnLoadMoreListener,
        AdapterView.OnItemClickListener, Observer, MartetPopItemClick {

    /**
     * Request code passed to startActivityForResult when the estate-management entry is picked
     * from the popup in onMarketPopDismiss.
     */
    private final int FORHOME = 999;
    private Session mSession;
    private BQApplication myApp;
    /**
     * These views are public static, so they point at the views of whichever instance last ran
     * initViews.
     */
    public static RelativeLayout rlt_new;
    private ImageView iv_help;
    /**
     * Preferences file for the help overlay. Its key "first_home" stays false until the overlay is
     * tapped; setGuided then stores true so later launches hide it.
     */
    private static final String SHAREDPREFERENCES_NAME = "first_home_pref";
    private LinearLayout llt_fuwu;
    private ImageView iv_hongdian;
    private CircleImageView iv_01;
    public static LinearLayout llt_headtitle;
    private Button btn_user;
    /**
     * Backing list of the home feed, handed to HomeAdapter. updateUserSex appends to it, refresh
     * paths clear it, and onItemClick reads it by index (list position minus 2).
     */
    private ArrayList<NewsListBean> homeList = new ArrayList<NewsListBean>();
    /**
     * Holds exactly three ServiceEditBean entries after getSP, for tiles 1, 2 and 3 (indexes 0, 1,
     * 2). showNewTitle and the tile click branches read them by these fixed indexes.
     */
    private ArrayList<ServiceEditBean> titleList = new ArrayList<ServiceEditBean>();
    private TextView tv_nvhai;
    private TextView tv_baoliao;
    private TextView tv_tianqi;
    private TextView tv_kongqi;
    private RelativeLayout rlt_bottom_01;
    private RelativeLayout rlt_bottom_02;
    private int mScreenWidth;
    private int mDisplayW;
    private TextView tv_01;
    private TextView tv_02;
    private TextView tv_03;
    /**
     * Page number sent with the home request. It is reset to 1 for a fresh load and incremented
     * before each load-more request.
     */
    private int page = 1;
    /**
     * Result of the last network check by a caller: true when the network was available. The user
     * button only reacts while it is true.
     */
    private Boolean b_type;
    private Boolean PageState = false;
    private RelativeLayout rlt_nvhai;
    private RelativeLayout rlt_baoliao;
    private DisplayImageOptions options1 = null;
    private boolean isFirstIn = false;
    /**
     * Estates returned by getUserEstate. With exactly one entry the estate-management screen
     * opens; with more, the drop-down popup is built over this list. It is cleared whenever the
     * popup flow ends so the next open fetches again.
     */
    private ArrayList<EstateBean> list = new ArrayList<EstateBean>();
    private ImageView iv_head_hongdian01;
    private ImageView iv_head_hongdian02;
    private ImageView iv_head_hongdian03;
    /**
     * List position restored with setSelection when onResume rebuilds the adapter over an existing
     * homeList.
     */
    public static int listIndex;

    /**
     * Connectivity receiver. It is registered in onCreate and unregistered in onDestroy, where an
     * IllegalArgumentException from an unregistered receiver is swallowed.
     */
    private ConnectionChangeReceiver registerReceiver = new ConnectionChangeReceiver();

    private HomeAdapter adapter;
    private RelativeLayout rlt_01;
    private RelativeLayout rlt_02;
    private RelativeLayout rlt_03;
    private RelativeLayout rlt_04;
    public static ImageView iv_pic_home01;
    public static ImageView iv_pic_home02;
    public static ImageView iv_pic_home03;
    private ImageView iv_pic01;
    private ImageView iv_pic02;
    private ImageView iv_pic03;
    private ImageView btn_back;
    private RefreshListView3 rlv_home;
    private View llt_head;
    private TextView tv_huifu;
    private TextView tv_dingnum;
    /**
     * Update mode for the version dialog: 0 lets Cancel simply dismiss it, while 1 (set when the
     * server's type is "1") makes Cancel finish the activity and kill the process. Nothing in this
     * class sets it back to 0.
     */
    private int index = 0;
    private CheckBox cb_title_circle;
    private PopupWindowHome popupWindow;

    /**
     * All six animations are loaded in onCreate; this class itself starts only animation6, in the
     * handler that swaps the weather button and the service entry.
     */
    public static Animation animation1;
    public static Animation animation2;
    public static Animation animation3;
    public static Animation animation4;
    public static Animation animation5;
    public static Animation animation6;

    private ViewGroup mContainer;// 3D翻转动画的容器
    /**
     * Tracks which of btn_back and llt_fuwu is showing: false means btn_back is visible and the
     * next swap shows llt_fuwu; true means the reverse.
     */
    private boolean which = false;
    /**
     * Allows the swapping loop to run. onPause sets it to false, and a successful weather response
     * sets it back to true. ThreadShow's loop and DisplayNextView both check it.
     */
    boolean stopThread = true;

    /**
     * 轮流切换天气与服务按钮的timer
     */
    private Timer timer;
    /**
     * A null task means no timer is scheduled. runTimerTask tests this to choose between creating
     * a new Timer and sending one immediate swap.
     */
    TimerTask task;
    /**
     * Download URL from the last version response. It is passed to the update dialog and read by
     * PositiveButtonListener to open the link.
     */
    private String pathurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The home-key and connectivity receivers are registered before the layout is set, so they
        // are live for the whole lifetime of the activity.
        super.onCreate(savedInstanceState);
        /**
         * 注册home Key 监听
         */
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        registerReceiver(registerReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        /**
         * 初始化ShareSDK
         */
        ShareSDK.initSDK(this);
        // ShareSDK connect timeout 5000 ms and read timeout 10000 ms, set right after initSDK.
        ShareSDK.setConnTimeout(5000);
        ShareSDK.setReadTimeout(10000);
        // The screen is registered with Session and PublicDataTool. The exit paths later call
        // PublicDataTool.finishAllActivity.
        Session.pushOneActivity(this);
        setContentView(R.layout.service_home);
        myApp = (BQApplication) getApplication();
        mSession = Session.get(this);
        mSession.addObserver(this);
        mSession.setHomeActivity(this);
        PublicDataTool.addActivity(this);
        // Raw display width in pixels. It is used for the text-size choice below and passed to
        // HomeAdapter; it must be set before initViews constructs the adapter.
        Display mDisplay = getWindowManager().getDefaultDisplay();
        mDisplayW = mDisplay.getWidth();
        iv_help = (ImageView) findViewById(R.id.iv_help);
        iv_help.setOnClickListener(new ClickEvent());
        // The flag defaults to false, so on first launch the help overlay stays visible until
        // ClickEvent hides it and setGuided stores true.
        isFirstIn = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE).getBoolean("first_home", false);
        if (isFirstIn) {
            iv_help.setVisibility(View.GONE);
        } else {
            iv_help.setVisibility(View.VISIBLE);
        }
        // Copies the login flag from Session into the static PublicDataTool.hasLogin, which every
        // click branch and request builder in this class reads. The stored login is loaded only
        // when it is true.
        boolean loginValue = Session.getLoginValue(this);
        PublicDataTool.hasLogin = loginValue;
        if (PublicDataTool.hasLogin) {
            PublicDataTool.readLogin(getApplicationContext());
        }
        // Avatar display options: images are scaled exactly, fall back to the default avatar for a
        // missing URI or a failed load, and are cached in memory and on disk.
        options1 = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).showImageForEmptyUri(R.drawable.avatar)
                .showImageOnFail(R.drawable.avatar).cacheInMemory(true).cacheOnDisc(true).build();

        animation1 = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out1);
        animation2 = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out2);
        animation3 = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out3);
        animation4 = AnimationUtils.loadAnimation(this, R.anim.out_to_left1);
        animation5 = AnimationUtils.loadAnimation(this, R.anim.out_to_right);
        animation6 = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out4);

        // Creates the ManagerUtil instance with the application context before getSP looks up tile
        // beans through it.
        ManagerUtil.getManagerUtil(getApplicationContext());

        // initLoading must run first to set up the loading and no-data views that netWorkError and
        // the request callbacks show or hide. initViews must run before the text sizing below,
        // which needs its views.
        initLoading(this);
        initViews();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        mScreenWidth = displayMetrics.widthPixels;

        // Widths other than 720 and below 1080 take the first branch. For example, 480 or 800
        // shrink the two bottom labels to 14sp, while 720 or 1080 enlarge the reply and count
        // labels to 16sp.
        if (mDisplayW != 720 && mDisplayW < 1080) {
            tv_nvhai.setTextSize(14);
            tv_baoliao.setTextSize(14);
        } else {
            tv_huifu.setTextSize(16);
            tv_dingnum.setTextSize(16);
        }

        // Guests see the estate name with a visitor suffix and no red dot. Logged-in users get the
        // plain name, and initDatas sets it again after a login succeeds.
        if (!PublicDataTool.hasLogin) {
            cb_title_circle.setText(PublicDataTool.userForm.getEstateName() + "（游客）");
            iv_hongdian.setVisibility(View.GONE);
        } else {
            cb_title_circle.setText(PublicDataTool.userForm.getEstateName());
        }

        // The first page loads only with a network connection; otherwise b_type is cleared and the
        // error view is shown. page is still 1 here from its initializer.
        if (LogUtils.isNetworkAvailable(ServiceHomeActivity.this)) {
            b_type = true;
            updateUserSex();
        } else {
            b_type = false;
            netWorkError();
        }
        /**
         * 将开始操作的时间保存起来
         */
        String time = mSession.getOperatStartTime();
        // The start time is stored only when none is saved yet, so recreating the activity keeps
        // the first stored value. CheckOperateTimeThread and theHander parse this string as a
        // long.
        if (TextUtils.isEmpty(time)) {
            String opearattime = String.valueOf(Session.getSystemTime());
            mSession.setOperatStartTime(opearattime);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.D("servicehome--onStart");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the static login flag so onRestoreInstanceState can put PublicDataTool back into
        // the same mode if its static state was lost.
        outState.putBoolean("haslogin", PublicDataTool.hasLogin);
        LogUtils.D("servicehome--onSaveInstanceState");
    }

    /**
     * 页面重建后恢复登录状态并重新加载首页数据
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Rebuilds state after recreation: it clears homeList because updateUserSex only appends,
        // reloads the stored user or guest data according to the saved flag, then reloads page 1.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            boolean hasloginValue = savedInstanceState.getBoolean("haslogin");
            PublicDataTool.hasLogin = hasloginValue;
            if ((homeList != null) && (homeList.size() != 0)) {
                homeList.clear();
            }
            if (hasloginValue) {
                PublicDataTool.readUseInfo(ServiceHomeActivity.this);
                PublicDataTool.readLogin(ServiceHomeActivity.this);
            } else {
                PublicDataTool.readNoLogin(ServiceHomeActivity.this);
                cb_title_circle.setText(PublicDataTool.userForm.getEstateName() + "（游客）");
                iv_hongdian.setVisibility(View.GONE);
            }
            page = 1;
            updateUserSex_Method();
        }
    }

    @Override
    public void onDestroy() {
        // The Session observer is removed before super.onDestroy, balancing the addObserver in
        // onCreate.
        mSession.deleteObserver(this);
        super.onDestroy();
        try {
            unregisterReceiver(registerReceiver);
        } catch (IllegalArgumentException e) {
            // 未注册时忽略
        }
        LogUtils.D("servicehome--onDestroy");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        // Stored user info is re-read on every resume so PublicDataTool.userForm matches what is
        // stored. Only logged-in users fetch the weather, so the alternating title starts only for
        // them.
        super.onResume();
        if (PublicDataTool.hasLogin) {
            LogUtils.D("1111111");
            PublicDataTool.readUseInfo(ServiceHomeActivity.this);
            PublicDataTool.readLogin(ServiceHomeActivity.this);
            getWeather();
        } else {
            PublicDataTool.readNoLogin(ServiceHomeActivity.this);
        }
        /** 判断 homelist中 是否有 data,不需要updateusersex */
        if ((mSession.isInsertNewsDao())) {
            if (LogUtils.isNetworkAvailable(ServiceHomeActivity.this)) {
                b_type = true;
                if ((homeList != null) && (homeList.size() != 0)) {
                    /** serviceHomeActivity从后台返回不需要加载更多数据 */
                    adapter = new HomeAdapter(ServiceHomeActivity.this, homeList, mDisplayW, ServiceHomeActivity.this);
                    rlv_home.setAdapter(adapter);
                    rlv_home.setSelection(listIndex);
                    adapter.notifyDataSetChanged();
                }
            } else {
                b_type = false;
                netWorkError();
            }
        }
        // Runs on every resume, after the branch above: tile setup, login refresh, version check
        // and red-dot prompts.
        serverData();
        LogUtils.D("servicehome--onResume end");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the alternating title while the screen is not visible. Both the loop flag and the
        // timer are cleared; a later successful weather response starts them again.
        stopThread = false;
        stopTimer();
        LogUtils.D("servicehome--onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.D("servicehome--onRestart end");
    }

    /**
     * Fetches current temperature and PM2.5 for the logged-in user. Failures are ignored, so the
     * weather text keeps its previous value and btn_back stays unclickable.
     */
    private void getWeather() {
        String url = Constant.getWeather;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                GetWeatherBeanTools estateBeanTools = GetWeatherBeanTools.getWeatherBeanTools(response.toString());
                if (estateBeanTools.getErrorCode() == 200) {
                    // Each field is written only when the server sends a non-empty value, so a
                    // missing temperature or PM2.5 leaves the old text in place.
                    if (!TextUtils.isEmpty(estateBeanTools.getContent().getNowTemp())) {
                        tv_tianqi.setText(estateBeanTools.getContent().getNowTemp());
                    }
                    if (!TextUtils.isEmpty(estateBeanTools.getContent().getPm25())) {
                        tv_kongqi.setText(estateBeanTools.getContent().getPm25());
                    }
                    /**
                     * 获取天气成功，开始计时
                     */
                    btn_back.setClickable(true);
                    stopThread = true;
                    runTimerTask();
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * Same network-gated first-page load as in onCreate, used after the activity is restored.
     */
    private void updateUserSex_Method() {
        if (LogUtils.isNetworkAvailable(ServiceHomeActivity.this)) {
            b_type = true;
            updateUserSex();
        } else {
            b_type = false;
            netWorkError();
        }
    }

    /**
     * getSP runs first so titleList holds three entries before the infoPrompt response calls
     * showNewTitle.
     */
    private void serverData() {
        getSP();
        // The login flag is overwritten from the "youke" preferences on every resume, replacing
        // whatever onCreate or onRestoreInstanceState set. A guest takes only the log branch
        // below.
        boolean loginstateValue = getSharedPreferences("youke", MODE_PRIVATE).getBoolean("loginstate", false);
        if (loginstateValue) {
            PublicDataTool.hasLogin = true;
        } else {
            PublicDataTool.hasLogin = false;
        }
        if (PublicDataTool.hasLogin) {
            // The version check is skipped once the application reports an update is in progress.
            if (!myApp.getIsUpdata()) {
                getVersion();
            }
            // The "updata" marker requests a full feed reload: homeList is cleared, page reset and
            // regist1 logs in again, then calls updateUserSex. The marker is cleared so this
            // happens only once; otherwise regist only refreshes the login.
            if ((!TextUtils.isEmpty(myApp.getEstateType())) && myApp.getEstateType().equals("updata")) {
                b_type = true;
                homeList.clear();
                page = 1;
                regist1();
                myApp.setEstateType("");
                list.clear();
            } else {
                regist();
            }
            infoPrompt();
        } else {
            LogUtils.D("servicehome's hasLogin= false <--------------不正常");
        }
    }

    /**
     * Asks the server for the latest version with type "0". Failures are ignored, so no dialog
     * appears.
     */
    private void getVersion() {
        String url = Constant.getVersionNumber;
        RequestParams params = new RequestParams();
        params.put("type", "0");
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                VersionNumberBeanTools estateBeanTools = VersionNumberBeanTools.getVersionNumberBeanTools(response.toString());
                if (200 == estateBeanTools.getErrorCode()) {
                    try {
                        // Plain string comparison with the installed versionName: any difference,
                        // for example "1.2" installed and "1.3" served, or the reverse, shows the
                        // update dialog. Exceptions from the package lookup or a missing content
                        // object are caught and only printed.
                        if (!getVersionName().equals(estateBeanTools.getContent().getVersionNumber())) {
                            pathurl = estateBeanTools.getContent().getUrl();
                            if (estateBeanTools.getContent().getType().equals("1")) {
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
     * Update dialog. Update starts UpdateService with the app name and download URL as extras;
     * Cancel either dismisses the dialog or, when index is 1, finishes the activity and kills the
     * process, so the user cannot continue without updating.
     */
    private void showAlertNew(final String url, String mes) {
        AlertDialog.Builder alert = new AlertDialog.Builder(ServiceHomeActivity.this);
        alert.setTitle("软件升级").setMessage(mes).setPositiveButton("更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent updateIntent = new Intent(ServiceHomeActivity.this, UpdateService.class);
                updateIntent.putExtra("app_name", getResources().getString(R.string.app_name));
                updateIntent.putExtra("url", url);
                startService(updateIntent);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (index == 0) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else if (index == 1) {
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }
        });
        alert.create().show();
    }

    /**
     * Builds a confirm/cancel dialog whose buttons are the two listener classes below.
     */
    private void createAlertDialog(DialogInterface.OnClickListener NegativeButtonListener1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ServiceHomeActivity.this);
        builder.setTitle("提示");
        builder.setMessage("请更新软件");
        builder.setPositiveButton("确认", new PositiveButtonListener());
        builder.setNegativeButton("取消", new NegativeButtonListener());
        builder.show();
    }

    private class PositiveButtonListener implements DialogInterface.OnClickListener { // 确定监听
        /**
         * Opens pathurl in a viewer activity, closes every activity registered with
         * PublicDataTool, and then ends the process. pathurl must have been set by getVersion
         * before this runs.
         */
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Intent it = new Intent("android.intent.action.VIEW", Uri.parse(pathurl));
            startActivity(it);
            PublicDataTool.finishAllActivity();
            if (!isFinishing()) {
                finish();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    private class NegativeButtonListener implements DialogInterface.OnClickListener { // 取消的监听
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Reads versionName of this package from PackageManager. The lookup's checked exception is
     * passed to the caller as Exception, which getVersion catches.
     */
    private String getVersionName() throws Exception {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        String version = packInfo.versionName;
        return version;
    }

    /**
     * Fetches the red-dot prompt flags for the logged-in user. 200 updates the tiles and the red
     * dot; 405 shows LoginUtils' error dialog; failures change nothing.
     */
    private void infoPrompt() {
        String url = Constant.infoPrompt;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                InfoPromptBeanTools estateBeanTools = InfoPromptBeanTools.getInfoPromptBeanTools(response.toString());
                if (estateBeanTools.getErrorCode() == 200) {
                    showHomeList(estateBeanTools);
                } else if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils.showErrorDialog(ServiceHomeActivity.this, ServiceHomeActivity.this);
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * First updates the tile dots from the express state, then shows iv_hongdian if any of the
     * broke, second-market, help, info or feedback/proposal/complaint states is true. The else-if
     * chain acts as one OR: for example, all false except a property complaint still shows the
     * dot, and all false hides it.
     */
    private void showHomeList(InfoPromptBeanTools estateBeanTools) {
        if ((estateBeanTools != null) && (estateBeanTools.getContent() != null)) {
            /** 更新快递提醒 */
            showNewTitle(estateBeanTools.getContent().getIExpress().getState());
            if (estateBeanTools.getContent().getBroke().getState()) {
                iv_hongdian.setVisibility(View.VISIBLE);
            } else if (estateBeanTools.getContent().getSecondryMarket().getState()) {
                iv_hongdian.setVisibility(View.VISIBLE);
            } else if (estateBeanTools.getContent().getHelp().getState()) {
                iv_hongdian.setVisibility(View.VISIBLE);
            } else if (estateBeanTools.getContent().getInfo().getState()) {
                iv_hongdian.setVisibility(View.VISIBLE);
            } else if (estateBeanTools.getContent().getUseFeedback().getState() || estateBeanTools.getContent().getEstatePropose().getState()
                    || estateBeanTools.getContent().getExpressComplaint().getState() || estateBeanTools.getContent().getPropertyPropose().getState()
                    || estateBeanTools.getContent().getPropertyComplaint().getState()) {
                iv_hongdian.setVisibility(View.VISIBLE);
            } else {
                iv_hongdian.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Observer callback; it has no body, so registering with Session has no effect beyond the
     * registration itself.
     */
    @Override
    public void update(Observable observable, Object data) {
    }

    private void setGuided() {
        SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("first_home", true);
        // commit writes synchronously, so the flag is stored before the next launch reads it.
        editor.commit();// 提交
    }

    /**
     * Rebuilds titleList with exactly three beans, clearing it first so repeated resumes do not
     * grow it. Guests never read the preferences, so their tiles always use the three default ids.
     */
    private void getSP() {
        if ((titleList != null) && (titleList.size() != 0)) {
            titleList.clear();
        }
        int index1 = -1;
        int index2 = -1;
        int index3 = -1;
        SharedPreferences settings = getSharedPreferences("titleList", Activity.MODE_PRIVATE);
        if (PublicDataTool.hasLogin) {
            // A missing key yields -1. For example, a logged-in user with only index2 saved gets
            // the default bean for tile 1, the saved bean for tile 2 and the default for tile 3.
            index1 = settings.getInt("index1", -1);
            index2 = settings.getInt("index2", -1);
            index3 = settings.getInt("index3", -1);
        }

        if (index1 == -1) {
            titleList.add(ManagerUtil.getManagerUtil(getApplicationContext()).getBeanById(1008));
        } else {
            titleList.add(ManagerUtil.getManagerUtil(getApplicationContext()).getBeanById(index1));
        }
        if (index2 == -1) {
            titleList.add(ManagerUtil.getManagerUtil(getApplicationContext()).getBeanById(1003));
        } else {
            titleList.add(ManagerUtil.getManagerUtil(getApplicationContext()).getBeanById(index2));
        }
        if (index3 == -1) {
            titleList.add(ManagerUtil.getManagerUtil(getApplicationContext()).getBeanById(1002));
        } else {
            titleList.add(ManagerUtil.getManagerUtil(getApplicationContext()).getBeanById(index3));
        }
    }

    @SuppressLint("NewApi")
    private void showNewTitle(Boolean bool) {
        if (titleList.size() != 0) {
            // setBackground exists from API 16 (SDK_INT above 15); older devices use the
            // deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT > 15) {
                // API 16 以上使用 setBackground
                iv_pic01.setBackground(titleList.get(0).getDrawpic());
                iv_pic_home01.setBackground(titleList.get(0).getDrawpic());
            } else {
                iv_pic01.setBackgroundDrawable(titleList.get(0).getDrawpic());
                iv_pic_home01.setBackgroundDrawable(titleList.get(0).getDrawpic());
            }
            tv_01.setText(titleList.get(0).getText());
            // The dot follows the passed flag only on a tile whose label is the express or repair
            // label; tiles with other labels keep their current dot visibility. Both labels use
            // the same flag, which showHomeList takes from the express state.
            if (titleList.get(0).getText().toString().trim().equals("快递服务")) {
                if (bool) {
                    iv_head_hongdian01.setVisibility(View.VISIBLE);
                } else {
                    iv_head_hongdian01.setVisibility(View.GONE);
                }
            }

            if (titleList.get(0).getText().toString().trim().equals("物业报修")) {
                if (bool) {
                    iv_head_hongdian01.setVisibility(View.VISIBLE);
                } else {
                    iv_head_hongdian01.setVisibility(View.GONE);
                }
            }

            if (Build.VERSION.SDK_INT > 15) {
                iv_pic02.setBackground(titleList.get(1).getDrawpic());
                iv_pic_home02.setBackground(titleList.get(1).getDrawpic());
            } else {
                iv_pic02.setBackgroundDrawable(titleList.get(1).getDrawpic());
                iv_pic_home02.setBackgroundDrawable(titleList.get(1).getDrawpic());
            }
            tv_02.setText(titleList.get(1).getText());
            if (titleList.get(1).getText().toString().trim().equals("快递服务")) {
                if (bool) {
                    iv_head_hongdian02.setVisibility(View.VISIBLE);
                } else {
                    iv_head_hongdian02.setVisibility(View.GONE);
                }
            }

            if (titleList.get(1).getText().toString().trim().equals("物业报修")) {
                if (bool) {
                    iv_head_hongdian02.setVisibility(View.VISIBLE);
                } else {
                    iv_head_hongdian02.setVisibility(View.GONE);
                }
            }

            if (Build.VERSION.SDK_INT > 15) {
                iv_pic03.setBackground(titleList.get(2).getDrawpic());
                iv_pic_home03.setBackground(titleList.get(2).getDrawpic());
            } else {
                iv_pic03.setBackgroundDrawable(titleList.get(2).getDrawpic());
                iv_pic_home03.setBackgroundDrawable(titleList.get(2).getDrawpic());
            }
            tv_03.setText(titleList.get(2).getText());
            if (titleList.get(2).getText().toString().trim().equals("快递服务")) {
                if (bool) {
                    iv_head_hongdian03.setVisibility(View.VISIBLE);
                } else {
                    iv_head_hongdian03.setVisibility(View.GONE);
                }
            }

            if (titleList.get(2).getText().toString().trim().equals("物业报修")) {
                if (bool) {
                    iv_head_hongdian03.setVisibility(View.VISIBLE);
                } else {
                    iv_head_hongdian03.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * One listener class for every clickable view. It keeps no state, so the separate instances
     * created in initViews all behave the same.
     */
    class ClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.iv_help:
                // Hides the help overlay and stores the flag so it stays hidden on later launches.
                iv_help.setVisibility(View.GONE);
                setGuided();
                break;
            case R.id.rlt_bottom_01:
            // The bottom report entry and its duplicate view share one branch. Guests get the
            // login dialog instead of the complaint screen.
            case R.id.rlt_baoliao:
                if (PublicDataTool.hasLogin) {
                    Intent intent = new Intent(ServiceHomeActivity.this, ExpressServiceComplain.class);
                    intent.putExtra("type_info", "1");
                    intent.putExtra("name", "我要爆料");
                    startActivity(intent);
                } else {
                    showAlert();
                }
                break;
            case R.id.rlt_bottom_02:
            case R.id.rlt_nvhai:
                if (PublicDataTool.hasLogin) {
                    // A station id of exactly "0" shows a notice instead of opening the station
                    // screen. An empty or any other id opens it: "0" gives the alert, while "" or
                    // "15" opens ServiceGirlActivity.
                    if ((!TextUtils.isEmpty(PublicDataTool.userForm.getStationId())) && PublicDataTool.userForm.getStationId().equals("0")) {
                        AlertTools.showConfirmAlert(ServiceHomeActivity.this, "提示",
                                "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
                    } else {
                        Intent intent = new Intent(ServiceHomeActivity.this, ServiceGirlActivity.class);
                        startActivity(intent);
                    }
                } else {
                    showAlert();
                }
                break;
            case R.id.btn_back:
                // Both the weather button and the service entry open HomeNewActivity. Guests get
                // no response here, unlike the other entries, which show the login dialog.
                if (PublicDataTool.hasLogin) {
                    Intent intent = new Intent(ServiceHomeActivity.this, HomeNewActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.llt_fuwu:
                if (PublicDataTool.hasLogin) {
                    Intent intent = new Intent(ServiceHomeActivity.this, HomeNewActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_user:
                // Taps are ignored while the last network check failed. Once the network is back,
                // guests get the login dialog and logged-in users open the user center.
                if (b_type) {
                    if (PublicDataTool.hasLogin) {
                        Intent intent = new Intent(ServiceHomeActivity.this, MineUserCenterActivity.class);
                        startActivity(intent);
                    } else {
                        showAlert();
                    }
                }
                break;
            case R.id.rlt_03:
            case R.id.iv_pic_home03:
                // Tile 3 is dispatched on its label. The nested negated tests check, in order,
                // repair, usage feedback, handbook, suggestion, complaint, neighbour help, station
                // service, station girl, station notice, express and property notice. Each
                // else-branch below handles the label tested at its nesting depth. A label
                // matching none of them falls to the innermost branch, which launches the Activity
                // class stored in the bean.
                if ((titleList.size() <= 0) || !titleList.get(2).getText().toString().trim().equals("物业报修")) {

                    if ((titleList.size() <= 0) || !titleList.get(2).getText().toString().trim().equals("使用反馈")) {

                        if ((titleList.size() <= 0) || !titleList.get(2).getText().toString().trim().equals("物业手册")) {

                            if ((titleList.size() <= 0) || !titleList.get(2).getText().toString().trim().equals("物业建议")) {

                                if ((titleList.size() <= 0) || !titleList.get(2).getText().toString().trim().equals("物业投诉")) {

                                    if ((titleList.size() <= 0) || !titleList.get(2).getText().toString().trim().equals("邻里求助")) {
                                        if ((titleList.size() <= 0) || !titleList.get(2).getText().toString().trim().equals("驿站服务")) {
                                            if ((titleList.size() <= 0) || !titleList.get(2).getText().toString().trim().equals("驿站女孩")) {
                                                if ((titleList.size() <= 0) || !titleList.get(2).getText().toString().trim().equals("驿站公告")) {
                                                    if ((titleList.size() <= 0) || !titleList.get(2).getText().toString().trim().equals("快递服务")) {
                                                        if ((titleList.size() <= 0) || !titleList.get(2).getText().toString().trim().equals("物业通知")) {
                                                            // Generic case: the bean's own Activity class is
                                                            // started, with no login or station checks.
                                                            Intent intent = new Intent(ServiceHomeActivity.this, titleList.get(2).getActivity());
                                                            startActivity(intent);
                                                        } else {

                                                            // Property notice needs a property id other than "0"
                                                            // and does not check login. "0" shows the not-opened
                                                            // notice, and any other value, including empty,
                                                            // opens WuyeNotificationActivity.
                                                            if (!TextUtils.isEmpty(PublicDataTool.userForm.getProId()) && PublicDataTool.userForm.getProId().equals("0")) {
                                                                // 由于有些人没有物业公司搞一个警告框提示
                                                                AlertTools
                                                                        .showConfirmAlert(ServiceHomeActivity.this, "提示",
                                                                                "您目前的小区物业还没有开通掌上物业服务，您可以将希望开通的需求向小区物业公司进行反馈。");
                                                            } else {
                                                                Intent intent = new Intent(ServiceHomeActivity.this,
                                                                        WuyeNotificationActivity.class);
                                                                intent.putExtra("forhome", "forhome");
                                                                startActivity(intent);
                                                            }

                                                        }

                                                    } else {

                                                        // Express service needs a login and a station id
                                                        // other than "0". The forhome extra is passed here
                                                        // as in the other home-launched screens.
                                                        if (PublicDataTool.hasLogin) {
                                                            if ((!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()))
                                                                    && PublicDataTool.userForm.getStationId().equals("0")) {
                                                                // 由于有些人没有驿站搞一个警告框提示
                                                                AlertTools.showConfirmAlert(ServiceHomeActivity.this, "提示",
                                                                        "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
                                                            } else {
                                                                Intent intent = new Intent(ServiceHomeActivity.this, ExpressNewActivity.class);
                                                                intent.putExtra("forhome", "forhome");
                                                                intent.putExtra("name", "快递服务");
                                                                startActivity(intent);
                                                            }
                                                        } else {
                                                            showAlert();
                                                        }

                                                    }
                                                } else {
                                                    // Station notice checks only the station id, not
                                                    // login, and opens PutMessageActivity titled as the
                                                    // station notice.
                                                    if ((!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()))
                                                            && PublicDataTool.userForm.getStationId().equals("0")) {
                                                        // 由于有些人没有驿站公司搞一个警告框提示
                                                        AlertTools.showConfirmAlert(ServiceHomeActivity.this, "提示",
                                                                "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
                                                    } else {
                                                        Intent intent = new Intent(ServiceHomeActivity.this, PutMessageActivity.class);
                                                        intent.putExtra("title", "驿站公告");
                                                        intent.putExtra("forhome", "forhome");
                                                        startActivity(intent);
                                                    }
                                                }
                                            } else {
                                                if ((!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()))
                                                        && PublicDataTool.userForm.getStationId().equals("0")) {
                                                    // 由于有些人没有驿站女孩搞一个警告框提示
                                                    AlertTools.showConfirmAlert(ServiceHomeActivity.this, "提示",
                                                            "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
                                                } else {
                                                    Intent intent = new Intent(ServiceHomeActivity.this, ServiceGirlActivity.class);
                                                    intent.putExtra("forhome", "forhome");
                                                    startActivity(intent);
                                                }
                                            }
                                        } else {
                                            // Station service passes the user's station id as the
                                            // "ID" extra, so the target screen receives the
                                            // station to show.
                                            if ((!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()))
                                                    && PublicDataTool.userForm.getStationId().equals("0")) {
                                                // 由于有些人没有驿站服务搞一个警告框提示
                                                AlertTools.showConfirmAlert(ServiceHomeActivity.this, "提示",
                                                        "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
                                            } else {
                                                Intent intent = new Intent(ServiceHomeActivity.this, ServicePostActivity.class);
                                                intent.putExtra("ID", PublicDataTool.userForm.getStationId());
                                                intent.putExtra("forhome", "forhome");
                                                startActivity(intent);
                                            }
                                        }
                                    } else {
                                        // Neighbour help opens ServiceHelpActivity with type "2"
                                        // and needs neither login nor a station.
                                        Intent intent = new Intent(ServiceHomeActivity.this, ServiceHelpActivity.class);
                                        intent.putExtra("type", "2");
                                        startActivity(intent);
                                    }

                                } else {
                                    if (PublicDataTool.hasLogin) {
                                        // A null, empty or "0" building id counts as an incomplete
                                        // home address and leads to showAlog instead of the
                                        // complaint form.
                                        if (PublicDataTool.userForm.getBuildingId() == null || TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId())
                                                || "0".equals(PublicDataTool.userForm.getBuildingId())) {
                                            showAlog();
                                        } else {
                                            // Complaint and suggestion open the same
                                            // ExpressServiceComplain screen. They differ only in
                                            // fbType ("0" or "1"), propertytype ("2" or "3") and
                                            // the name extra.
                                            Intent intent = new Intent(ServiceHomeActivity.this, ExpressServiceComplain.class);
                                            intent.putExtra("type_info", "3");
                                            intent.putExtra("fbType", "0");
                                            intent.putExtra("name", "物业投诉");
                                            intent.putExtra("propertytype", "2");
                                            intent.putExtra("forhome", "forhome");
                                            startActivity(intent);
                                        }
                                    } else {
                                        showAlert();
                                    }
                                }
                            } else {
                                if (PublicDataTool.hasLogin) {
                                    if (PublicDataTool.userForm.getBuildingId() == null || TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId())
                                            || "0".equals(PublicDataTool.userForm.getBuildingId())) {
                                        showAlog();
                                    } else {
                                        Intent intent = new Intent(ServiceHomeActivity.this, ExpressServiceComplain.class);
                                        intent.putExtra("type_info", "3");
                                        intent.putExtra("fbType", "1");
                                        intent.putExtra("name", "物业建议");
                                        intent.putExtra("propertytype", "3");
                                        intent.putExtra("forhome", "forhome");
                                        startActivity(intent);
                                    }
                                } else {
                                    showAlert();
                                }
                            }

                        } else {
                            if (PublicDataTool.hasLogin) {

                                // The handbook needs three checks in order: login, a property id
                                // other than "0", then a complete building id. A failure at any
                                // step stops at its own alert.
                                if ((!TextUtils.isEmpty(PublicDataTool.userForm.getProId())) && PublicDataTool.userForm.getProId().equals("0")) {
                                    // 由于有些人没有物业公司搞一个警告框提示
                                    AlertTools.showConfirmAlert(ServiceHomeActivity.this, "提示",
                                            "您目前的小区物业还没有开通掌上物业服务，您可以将希望开通的需求向小区物业公司进行反馈。");
                                } else {
                                    if (PublicDataTool.userForm.getBuildingId() == null || TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId())
                                            || "0".equals(PublicDataTool.userForm.getBuildingId())) {
                                        showAlog();
                                    } else {
                                        Intent intent = new Intent(ServiceHomeActivity.this, WuyeNotebookActivity.class);
                                        intent.putExtra("forhome", "forhome");
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                showAlert();
                            }
                        }
                    } else {
                        if (PublicDataTool.hasLogin) {
                            // Usage feedback needs only a login. It sends type_info "2",
                            // stationtype "3", fbType "2" and index_dis "1", the same extras as
                            // the debug button apart from index_dis.
                            Intent intent = new Intent(ServiceHomeActivity.this, ExpressServiceComplain.class);
                            intent.putExtra("type_info", "2");
                            intent.putExtra("stationtype", "3");
                            intent.putExtra("fbType", "2");
                            intent.putExtra("name", "使用反馈");
                            intent.putExtra("index_dis", "1");
                            startActivity(intent);
                        } else {
                            showAlert();
                        }
                    }
                } else {
                    // Repair checks login first and then the building id. A complete address opens
                    // WuyeComplaintActivity with the repair name and forhome extra.
                    if (!PublicDataTool.hasLogin) {
                        showAlert();
                    } else {
                        if (PublicDataTool.userForm.getBuildingId() == null || TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId())
                                || "0".equals(PublicDataTool.userForm.getBuildingId())) {
                            showAlog();
                        } else {
                            Intent intent = new Intent(ServiceHomeActivity.this, WuyeComplaintActivity.class);
                            intent.putExtra("name", "物业报修");
                            intent.putExtra("forhome", "forhome");
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.rlt_02:
            case R.id.iv_pic_home02:
                // Tile 2 repeats the tile 3 dispatch label for label, reading titleList index 1,
                // so a change to one tile's routing has to be made in all three blocks.
                if ((titleList.size() <= 0) || !titleList.get(1).getText().toString().trim().equals("物业报修")) {

                    if ((titleList.size() <= 0) || !titleList.get(1).getText().toString().trim().equals("使用反馈")) {

                        if ((titleList.size() <= 0) || !titleList.get(1).getText().toString().trim().equals("物业手册")) {

                            if ((titleList.size() <= 0) || !titleList.get(1).getText().toString().trim().equals("物业建议")) {

                                if ((titleList.size() <= 0) || !titleList.get(1).getText().toString().trim().equals("物业投诉")) {

                                    if ((titleList.size() <= 0) || !titleList.get(1).getText().toString().trim().equals("邻里求助")) {
                                        if ((titleList.size() <= 0) || !titleList.get(1).getText().toString().trim().equals("驿站服务")) {
                                            if ((titleList.size() <= 0) || !titleList.get(1).getText().toString().trim().equals("驿站女孩")) {
                                                if ((titleList.size() <= 0) || !titleList.get(1).getText().toString().trim().equals("驿站公告")) {
                                                    if ((titleList.size() <= 0) || !titleList.get(1).getText().toString().trim().equals("快递服务")) {
                                                        if ((titleList.size() <= 0) || !titleList.get(1).getText().toString().trim().equals("物业通知")) {
                                                            // Generic case for tile 2: launches the Activity
                                                            // class held by the second bean.
                                                            Intent intent = new Intent(ServiceHomeActivity.this, titleList.get(1).getActivity());
                                                            startActivity(intent);
                                                        } else {

                                                            if (!TextUtils.isEmpty(PublicDataTool.userForm.getProId()) && PublicDataTool.userForm.getProId().equals("0")) {
                                                                // 由于有些人没有物业公司搞一个警告框提示
                                                                AlertTools
                                                                        .showConfirmAlert(ServiceHomeActivity.this, "提示",
                                                                                "您目前的小区物业还没有开通掌上物业服务，您可以将希望开通的需求向小区物业公司进行反馈。");
                                                            } else {
                                                                Intent intent = new Intent(ServiceHomeActivity.this,
                                                                        WuyeNotificationActivity.class);
                                                                intent.putExtra("forhome", "forhome");
                                                                startActivity(intent);
                                                            }

                                                        }
                                                    } else {

                                                        if (PublicDataTool.hasLogin) {
                                                            if ((!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()))
                                                                    && PublicDataTool.userForm.getStationId().equals("0")) {
                                                                // 由于有些人没有驿站搞一个警告框提示
                                                                AlertTools.showConfirmAlert(ServiceHomeActivity.this, "提示",
                                                                        "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
                                                            } else {
                                                                Intent intent = new Intent(ServiceHomeActivity.this, ExpressNewActivity.class);
                                                                intent.putExtra("forhome", "forhome");
                                                                intent.putExtra("name", "快递服务");
                                                                startActivity(intent);
                                                            }
                                                        } else {
                                                            showAlert();
                                                        }

                                                    }
                                                } else {
                                                    if ((!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()))
                                                            && PublicDataTool.userForm.getStationId().equals("0")) {
                                                        // 由于有些人没有驿站公司搞一个警告框提示
                                                        AlertTools.showConfirmAlert(ServiceHomeActivity.this, "提示",
                                                                "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
                                                    } else {
                                                        Intent intent = new Intent(ServiceHomeActivity.this, PutMessageActivity.class);
                                                        intent.putExtra("title", "驿站公告");
                                                        intent.putExtra("forhome", "forhome");
                                                        startActivity(intent);
                                                    }
                                                }
                                            } else {
                                                if ((!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()))
                                                        && PublicDataTool.userForm.getStationId().equals("0")) {
                                                    // 由于有些人没有驿站女孩搞一个警告框提示
                                                    AlertTools.showConfirmAlert(ServiceHomeActivity.this, "提示",
                                                            "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
                                                } else {
                                                    Intent intent = new Intent(ServiceHomeActivity.this, ServiceGirlActivity.class);
                                                    intent.putExtra("forhome", "forhome");
                                                    startActivity(intent);
                                                }
                                            }
                                        } else {
                                            if ((!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()))
                                                    && PublicDataTool.userForm.getStationId().equals("0")) {
                                                // 由于有些人没有驿站服务搞一个警告框提示
                                                AlertTools.showConfirmAlert(ServiceHomeActivity.this, "提示",
                                                        "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
                                            } else {
                                                Intent intent = new Intent(ServiceHomeActivity.this, ServicePostActivity.class);
                                                intent.putExtra("ID", PublicDataTool.userForm.getStationId());
                                                intent.putExtra("forhome", "forhome");
                                                startActivity(intent);
                                            }
                                        }
                                    } else {
                                        Intent intent = new Intent(ServiceHomeActivity.this, ServiceHelpActivity.class);
                                        intent.putExtra("type", "2");
                                        startActivity(intent);
                                    }

                                } else {
                                    // Complaint from tile 2, with the same address rule: a null,
                                    // empty or "0" building id leads to showAlog.
                                    if (PublicDataTool.hasLogin) {
                                        if (PublicDataTool.userForm.getBuildingId() == null || TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId())
                                                || "0".equals(PublicDataTool.userForm.getBuildingId())) {
                                            showAlog();
                                        } else {
                                            Intent intent = new Intent(ServiceHomeActivity.this, ExpressServiceComplain.class);
                                            intent.putExtra("type_info", "3");
                                            intent.putExtra("fbType", "0");
                                            intent.putExtra("name", "物业投诉");
                                            intent.putExtra("propertytype", "2");
                                            intent.putExtra("forhome", "forhome");
                                            startActivity(intent);
                                        }
                                    } else {
                                        showAlert();
                                    }
                                }
                            } else {
                                if (PublicDataTool.hasLogin) {
                                    if (PublicDataTool.userForm.getBuildingId() == null || TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId())
                                            || "0".equals(PublicDataTool.userForm.getBuildingId())) {
                                        showAlog();
                                    } else {
                                        Intent intent = new Intent(ServiceHomeActivity.this, ExpressServiceComplain.class);
                                        intent.putExtra("type_info", "3");
                                        intent.putExtra("fbType", "1");
                                        intent.putExtra("name", "物业建议");
                                        intent.putExtra("propertytype", "3");
                                        intent.putExtra("forhome", "forhome");
                                        startActivity(intent);
                                    }
                                } else {
                                    showAlert();
                                }
                            }

                        } else {
                            if (PublicDataTool.hasLogin) {

                                if ((!TextUtils.isEmpty(PublicDataTool.userForm.getProId())) && PublicDataTool.userForm.getProId().equals("0")) {
                                    // 由于有些人没有物业公司搞一个警告框提示
                                    AlertTools.showConfirmAlert(ServiceHomeActivity.this, "提示",
                                            "您目前的小区物业还没有开通掌上物业服务，您可以将希望开通的需求向小区物业公司进行反馈。");
                                } else {
                                    if (PublicDataTool.userForm.getBuildingId() == null || TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId())
                                            || "0".equals(PublicDataTool.userForm.getBuildingId())) {
                                        showAlog();
                                    } else {
                                        Intent intent = new Intent(ServiceHomeActivity.this, WuyeNotebookActivity.class);
                                        intent.putExtra("forhome", "forhome");
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                showAlert();
                            }
                        }
                    } else {
                        // Usage feedback from tile 2, with the same login-only rule and extras as
                        // tile 3.
                        if (PublicDataTool.hasLogin) {
                            Intent intent = new Intent(ServiceHomeActivity.this, ExpressServiceComplain.class);
                            intent.putExtra("type_info", "2");
                            intent.putExtra("stationtype", "3");
                            intent.putExtra("fbType", "2");
                            intent.putExtra("name", "使用反馈");
                            intent.putExtra("index_dis", "1");
                            startActivity(intent);
                        } else {
                            showAlert();
                        }
                    }
                } else {
                    if (!PublicDataTool.hasLogin) {
                        showAlert();
                    } else {
                        if (PublicDataTool.userForm.getBuildingId() == null || TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId())
                                || "0".equals(PublicDataTool.userForm.getBuildingId())) {
                            showAlog();
                        } else {
                            Intent intent = new Intent(ServiceHomeActivity.this, WuyeComplaintActivity.class);
                            intent.putExtra("name", "物业报修");
                            intent.putExtra("forhome", "forhome");
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.rlt_01:
            case R.id.iv_pic_home01:
                // Tile 1 uses the same label order, reading titleList index 0; only the order of
                // the express extras differs, which does not change the intent sent.
                if ((titleList.size() <= 0) || !titleList.get(0).getText().toString().trim().equals("物业报修")) {

                    if ((titleList.size() <= 0) || !titleList.get(0).getText().toString().trim().equals("使用反馈")) {

                        if ((titleList.size() <= 0) || !titleList.get(0).getText().toString().trim().equals("物业手册")) {

                            if ((titleList.size() <= 0) || !titleList.get(0).getText().toString().trim().equals("物业建议")) {

                                if ((titleList.size() <= 0) || !titleList.get(0).getText().toString().trim().equals("物业投诉")) {

                                    if ((titleList.size() <= 0) || !titleList.get(0).getText().toString().trim().equals("邻里求助")) {
                                        if ((titleList.size() <= 0) || !titleList.get(0).getText().toString().trim().equals("驿站服务")) {
                                            if ((titleList.size() <= 0) || !titleList.get(0).getText().toString().trim().equals("驿站女孩")) {
                                                if ((titleList.size() <= 0) || !titleList.get(0).getText().toString().trim().equals("驿站公告")) {
                                                    if ((titleList.size() <= 0) || !titleList.get(0).getText().toString().trim().equals("快递服务")) {
                                                        if ((titleList.size() <= 0) || !titleList.get(0).getText().toString().trim().equals("物业通知")) {
                                                            // Generic case for tile 1: launches the Activity
                                                            // class held by the first bean.
                                                            Intent intent = new Intent(ServiceHomeActivity.this, titleList.get(0).getActivity());
                                                            startActivity(intent);
                                                        } else {

                                                            if (!TextUtils.isEmpty(PublicDataTool.userForm.getProId()) && PublicDataTool.userForm.getProId().equals("0")) {
                                                                // 由于有些人没有物业公司搞一个警告框提示
                                                                AlertTools
                                                                        .showConfirmAlert(ServiceHomeActivity.this, "提示",
                                                                                "您目前的小区物业还没有开通掌上物业服务，您可以将希望开通的需求向小区物业公司进行反馈。");
                                                            } else {
                                                                Intent intent = new Intent(ServiceHomeActivity.this,
                                                                        WuyeNotificationActivity.class);
                                                                intent.putExtra("forhome", "forhome");
                                                                startActivity(intent);
                                                            }

                                                        }
                                                    } else {

                                                        if (PublicDataTool.hasLogin) {
                                                            if ((!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()))
                                                                    && PublicDataTool.userForm.getStationId().equals("0")) {
                                                                // 由于有些人没有驿站搞一个警告框提示
                                                                AlertTools.showConfirmAlert(ServiceHomeActivity.this, "提示",
                                                                        "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
                                                            } else {
                                                                Intent intent = new Intent(ServiceHomeActivity.this, ExpressNewActivity.class);
                                                                intent.putExtra("name", "快递服务");
                                                                intent.putExtra("forhome", "forhome");
                                                                startActivity(intent);
                                                            }
                                                        } else {
                                                            showAlert();
                                                        }

                                                    }
                                                } else {
                                                    if ((!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()))
                                                            && PublicDataTool.userForm.getStationId().equals("0")) {
                                                        // 由于有些人没有驿站公司搞一个警告框提示
                                                        AlertTools.showConfirmAlert(ServiceHomeActivity.this, "提示",
                                                                "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
                                                    } else {
                                                        Intent intent = new Intent(ServiceHomeActivity.this, PutMessageActivity.class);
                                                        intent.putExtra("title", "驿站公告");
                                                        intent.putExtra("forhome", "forhome");
                                                        startActivity(intent);
                                                    }
                                                }
                                            } else {
                                                if ((!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()))
                                                        && PublicDataTool.userForm.getStationId().equals("0")) {
                                                    // 由于有些人没有驿站女孩搞一个警告框提示
                                                    AlertTools.showConfirmAlert(ServiceHomeActivity.this, "提示",
                                                            "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
                                                } else {
                                                    Intent intent = new Intent(ServiceHomeActivity.this, ServiceGirlActivity.class);
                                                    intent.putExtra("forhome", "forhome");
                                                    startActivity(intent);
                                                }
                                            }
                                        } else {
                                            if ((!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()))
                                                    && PublicDataTool.userForm.getStationId().equals("0")) {
                                                // 由于有些人没有驿站服务搞一个警告框提示
                                                AlertTools.showConfirmAlert(ServiceHomeActivity.this, "提示",
                                                        "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
                                            } else {
                                                Intent intent = new Intent(ServiceHomeActivity.this, ServicePostActivity.class);
                                                intent.putExtra("ID", PublicDataTool.userForm.getStationId());
                                                intent.putExtra("forhome", "forhome");
                                                startActivity(intent);
                                            }
                                        }
                                    } else {
                                        Intent intent = new Intent(ServiceHomeActivity.this, ServiceHelpActivity.class);
                                        intent.putExtra("type", "2");
                                        startActivity(intent);
                                    }

                                } else {
                                    // Complaint from tile 1, with the same login and building-id
                                    // checks as the other tiles.
                                    if (PublicDataTool.hasLogin) {
                                        if (PublicDataTool.userForm.getBuildingId() == null || TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId())
                                                || "0".equals(PublicDataTool.userForm.getBuildingId())) {
                                            showAlog();
                                        } else {
                                            Intent intent = new Intent(ServiceHomeActivity.this, ExpressServiceComplain.class);
                                            intent.putExtra("type_info", "3");
                                            intent.putExtra("fbType", "0");
                                            intent.putExtra("name", "物业投诉");
                                            intent.putExtra("propertytype", "2");
                                            intent.putExtra("forhome", "forhome");
                                            startActivity(intent);
                                        }
                                    } else {
                                        showAlert();
                                    }
                                }
                            } else {
                                if (PublicDataTool.hasLogin) {
                                    if (PublicDataTool.userForm.getBuildingId() == null || TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId())
                                            || "0".equals(PublicDataTool.userForm.getBuildingId())) {
                                        showAlog();
                                    } else {
                                        Intent intent = new Intent(ServiceHomeActivity.this, ExpressServiceComplain.class);
                                        intent.putExtra("type_info", "3");
                                        intent.putExtra("fbType", "1");
                                        intent.putExtra("name", "物业建议");
                                        intent.putExtra("propertytype", "3");
                                        intent.putExtra("forhome", "forhome");
                                        startActivity(intent);
                                    }
                                } else {
                                    showAlert();
                                }
                            }

                        } else {
                            if (PublicDataTool.hasLogin) {

                                if ((!TextUtils.isEmpty(PublicDataTool.userForm.getProId())) && PublicDataTool.userForm.getProId().equals("0")) {
                                    // 由于有些人没有物业公司搞一个警告框提示
                                    AlertTools.showConfirmAlert(ServiceHomeActivity.this, "提示",
                                            "您目前的小区物业还没有开通掌上物业服务，您可以将希望开通的需求向小区物业公司进行反馈。");
                                } else {
                                    if (PublicDataTool.userForm.getBuildingId() == null || TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId())
                                            || "0".equals(PublicDataTool.userForm.getBuildingId())) {
                                        showAlog();
                                    } else {
                                        Intent intent = new Intent(ServiceHomeActivity.this, WuyeNotebookActivity.class);
                                        intent.putExtra("forhome", "forhome");
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                showAlert();
                            }
                        }
                    } else {
                        if (PublicDataTool.hasLogin) {
                            Intent intent = new Intent(ServiceHomeActivity.this, ExpressServiceComplain.class);
                            intent.putExtra("type_info", "2");
                            intent.putExtra("stationtype", "3");
                            intent.putExtra("fbType", "2");
                            intent.putExtra("name", "使用反馈");
                            intent.putExtra("index_dis", "1");
                            startActivity(intent);
                        } else {
                            showAlert();
                        }
                    }
                } else {
                    // Repair from tile 1: guests get the login dialog; an incomplete address gets
                    // showAlog.
                    if (!PublicDataTool.hasLogin) {
                        showAlert();
                    } else {
                        if (PublicDataTool.userForm.getBuildingId() == null || TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId())
                                || "0".equals(PublicDataTool.userForm.getBuildingId())) {
                            showAlog();
                        } else {
                            Intent intent = new Intent(ServiceHomeActivity.this, WuyeComplaintActivity.class);
                            intent.putExtra("name", "物业报修");
                            intent.putExtra("forhome", "forhome");
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.rlt_04:

                /**
                 * 保存点击量
                 */
                saveAppStatisticsClick();

                // The fixed fourth tile opens the community service list for guests and users
                // alike. The click is reported first, without waiting for the report's response.
                Intent intent = new Intent(ServiceHomeActivity.this, CommunityServiceActivity.class);
                startActivity(intent);

                break;
            default:
                break;
            }
        }
    }

    /**
     * Called after a successful login: loads the portrait into the round avatar and replaces the
     * title with the plain estate name, removing any visitor suffix.
     */
    private void initDatas() {
        if (PublicDataTool.hasLogin) {
            ImageManager.load(PublicDataTool.userForm.getPortrait(), iv_01, options1);
            cb_title_circle.setText(PublicDataTool.userForm.getEstateName());
        }
    }

    private void initViews() {

        // Debug builds show a shortcut button that opens the usage-feedback form with the same
        // extras as the tile branch, except index_dis.
        if (Constant.isDebug) {
            ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
            ibt_bug.setVisibility(View.VISIBLE);
            ibt_bug.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ServiceHomeActivity.this, ExpressServiceComplain.class);
                    intent.putExtra("type_info", "2");
                    intent.putExtra("stationtype", "3");
                    intent.putExtra("fbType", "2");
                    intent.putExtra("name", "使用反馈");
                    startActivity(intent);

                }
            });
        }

        tv_tianqi = (TextView) findViewById(R.id.tv_tianqi);
        tv_kongqi = (TextView) findViewById(R.id.tv_kongqi);
        llt_fuwu = (LinearLayout) findViewById(R.id.llt_fuwu);
        llt_fuwu.setOnClickListener(new ClickEvent());

        tv_nvhai = (TextView) findViewById(R.id.tv_nvhai);
        tv_baoliao = (TextView) findViewById(R.id.tv_baoliao);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        // Stays unclickable until getWeather succeeds, so tapping before the weather arrives does
        // nothing.
        btn_back.setClickable(false);
        btn_back.setOnClickListener(new ClickEvent());
        iv_hongdian = (ImageView) findViewById(R.id.iv_hongdian);

        tv_huifu = (TextView) findViewById(R.id.tv_huifu);
        tv_dingnum = (TextView) findViewById(R.id.tv_dingnum);

        cb_title_circle = (CheckBox) findViewById(R.id.cb_title_circle);

        cb_title_circle.setOnClickListener(new ClickEvent());
        // The estate drop-down listener is attached only if the user was logged in when the views
        // were built. Guests also lose the checkbox's compound drawables, so the title shows no
        // drop-down marker.
        if (PublicDataTool.hasLogin) {
            cb_title_circle.setOnCheckedChangeListener(new TitleChangeListener());
        } else {
            cb_title_circle.setCompoundDrawables(null, null, null, null);
        }
        iv_01 = (CircleImageView) findViewById(R.id.iv_01);
        rlt_new = (RelativeLayout) findViewById(R.id.rlt_new);
        llt_headtitle = (LinearLayout) findViewById(R.id.llt_head);
        btn_user = (Button) findViewById(R.id.btn_user);
        btn_user.setOnClickListener(new ClickEvent());
        rlt_nvhai = (RelativeLayout) findViewById(R.id.rlt_nvhai);
        rlt_baoliao = (RelativeLayout) findViewById(R.id.rlt_baoliao);
        rlt_nvhai.setOnClickListener(new ClickEvent());
        rlt_baoliao.setOnClickListener(new ClickEvent());

        rlt_bottom_01 = (RelativeLayout) findViewById(R.id.rlt_bottom_01);
        rlt_bottom_02 = (RelativeLayout) findViewById(R.id.rlt_bottom_02);
        rlt_bottom_01.setOnClickListener(new ClickEvent());
        rlt_bottom_02.setOnClickListener(new ClickEvent());

        iv_pic_home01 = (ImageView) findViewById(R.id.iv_pic_home01);
        iv_pic_home02 = (ImageView) findViewById(R.id.iv_pic_home02);
        iv_pic_home03 = (ImageView) findViewById(R.id.iv_pic_home03);
        iv_pic_home01.setOnClickListener(new ClickEvent());
        iv_pic_home02.setOnClickListener(new ClickEvent());
        iv_pic_home03.setOnClickListener(new ClickEvent());

        // The header is inflated without a parent and added to the list below. Tiles 1 to 4, their
        // icons, labels and dots all live inside it.
        llt_head = LayoutInflater.from(ServiceHomeActivity.this).inflate(R.layout.service_home_head, null);
        iv_head_hongdian01 = (ImageView) llt_head.findViewById(R.id.iv_head_hongdian01);
        iv_head_hongdian02 = (ImageView) llt_head.findViewById(R.id.iv_head_hongdian02);
        iv_head_hongdian03 = (ImageView) llt_head.findViewById(R.id.iv_head_hongdian03);
        rlt_01 = (RelativeLayout) llt_head.findViewById(R.id.rlt_01);
        rlt_02 = (RelativeLayout) llt_head.findViewById(R.id.rlt_02);
        rlt_03 = (RelativeLayout) llt_head.findViewById(R.id.rlt_03);
        rlt_04 = (RelativeLayout) llt_head.findViewById(R.id.rlt_04);
        rlt_01.setOnClickListener(new ClickEvent());
        rlt_02.setOnClickListener(new ClickEvent());
        rlt_03.setOnClickListener(new ClickEvent());
        rlt_04.setOnClickListener(new ClickEvent());
        iv_pic01 = (ImageView) llt_head.findViewById(R.id.iv_pic01);
        iv_pic02 = (ImageView) llt_head.findViewById(R.id.iv_pic02);
        iv_pic03 = (ImageView) llt_head.findViewById(R.id.iv_pic03);
        tv_01 = (TextView) llt_head.findViewById(R.id.tv_01);
        tv_02 = (TextView) llt_head.findViewById(R.id.tv_02);
        tv_03 = (TextView) llt_head.findViewById(R.id.tv_03);

        rlv_home = (RefreshListView3) findViewById(R.id.rlv_help);
        // The tile header is added as a non-selectable header before the adapter is set.
        // onItemClick's offset of 2 counts this header as one of the two rows ahead of the data.
        rlv_home.addHeaderView(llt_head, null, false);
        // The adapter is created over homeList with the display width, so mDisplayW must already
        // be set. onResume may replace it with a new adapter over the same list.
        adapter = new HomeAdapter(ServiceHomeActivity.this, homeList, mDisplayW, this);
        rlv_home.setAdapter(adapter);
        rlv_home.setOnRefreshListener(this);
        rlv_home.setOnLoadMoreListener(this);
        rlv_home.setOnItemClickListener(this);
    }

    /**
     * Logs in again with the stored phone number and password to refresh the session. On 200 the
     * returned content is written through PublicDataTool, both login flags are set and the header
     * is refreshed. On 400, the login screen opens only when Session says the same-account message
     * was already pushed.
     */
    private void regist() {
        String url = Constant.login;
        RequestParams params = new RequestParams();
        params.put("cellphone", PublicDataTool.userName);
        params.put("password", PublicDataTool.userPassWord);
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                RegistBeanTools estateBeanTools = RegistBeanTools.getRegistBeanTools(response.toString());
                int resultCode = estateBeanTools.getErrorCode();
                estateBeanTools.getMessage();

                if (resultCode == 200) {
                    PublicDataTool.writeLogin(ServiceHomeActivity.this.getApplicationContext(), estateBeanTools.getContent());
                    PublicDataTool.hasLogin = true;
                    Session.setLoginStateValue(ServiceHomeActivity.this, true);// 登陆成功标识

                    initDatas();
                    if (PublicDataTool.hasLogin) {
                        // 如果已经发出了同账号登陆提示，则只记录日志
                        if (mSession.isPushLoginMessage()) {
                            LogUtils.D("servicehome-->已经发出了一次同账号登陆");
                        } else {
                            // 锁屏状态
                            if (mSession.isLockedScreen()) {
                                LogUtils.D("regist--activate the lock screen");
                            }
                        }
                    } else {
                        LogUtils.D("regist haslogin= false");
                    }
                } else if (resultCode == 400) {
                    if (mSession.isPushLoginMessage()) {
                        startLogin();
                    }
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * Requests one page of home content. Guests omit userId, sessionid and proId but still send
     * estate, community, station and page. A waiting dialog stays up until a callback dismisses
     * it.
     */
    private void updateUserSex() {
        String url = Constant.getUserEstateIndex;
        RequestParams params = new RequestParams();
        if (PublicDataTool.hasLogin) {
            params.put("userId", PublicDataTool.userForm.getUserId());
            params.put("sessionid", PublicDataTool.userForm.getSessionid());
            params.put("proId", PublicDataTool.userForm.getProId());
        }
        params.put("estateId", PublicDataTool.userForm.getEstateId());
        params.put("comId", PublicDataTool.userForm.getComId());
        params.put("stationId", PublicDataTool.userForm.getStationId());
        params.put("page", page + "");
        ProgressDialog dialog = DialogUtil.waitingDialog(this);
        // Start time used by the JSON failure callback to tell a timeout from a server error.
        long timeStart = Session.getSystemTime();
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Session.checkDialog(dialog);
                serverError();
                rlv_home.onRefreshComplete();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // With a non-200 status, the elapsed time is compared with the client timeout:
                // with a 10000 ms timeout, a 12000 ms failure shows the timeout view and a 3000 ms
                // failure the server-error view. A 200 status with an unusable body shows neither
                // and only ends the refresh.
                long timeEnd = Session.getSystemTime();
                long timeBetween = timeEnd - timeStart;// 本次请求耗时
                Session.checkDialog(dialog);
                // statusCode 不为 200 时，按耗时区分超时与服务器错误
                if (statusCode != 200) {
                    if (timeBetween > HttpUtil.getClient().getTimeout()) {// 请求超时
                        timeOutError();
                    } else {
                        serverError();
                    }
                }
                rlv_home.onRefreshComplete();
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The dialog and loading view are cleared on every response. A non-200 code other
                // than 405 ends both the refresh and the load-more indicator.
                Session.checkDialog(dialog);
                loadingGone();
                UserEstateIndexBeanTools estateBeanTools = UserEstateIndexBeanTools.getUserEstateIndexBeanTools(response.toString());
                if (estateBeanTools.getErrorCode() == 200) {
                    showHomeList(estateBeanTools);
                } else if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils.showErrorDialog(ServiceHomeActivity.this, ServiceHomeActivity.this);
                } else {
                    rlv_home.onRefreshComplete();
                    rlv_home.onLoadMoreComplete(2);
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * Appends only the advertisement entry of the response to homeList, so each successful page
     * adds at most one row. After a fresh load, the ad is the item at index 0, which onItemClick
     * treats as the focus item. With no content, nothing is added and the refresh indicator is
     * left running.
     */
    private void showHomeList(UserEstateIndexBeanTools estateBeanTools) {

        if (estateBeanTools.getContent() != null) {
            if (estateBeanTools.getContent().getAd() != null) {
                NewsListBean bean = new NewsListBean();
                bean.setPic(estateBeanTools.getContent().getAd().getPic());
                bean.setServiceCode(estateBeanTools.getContent().getAd().getServiceCode());
                bean.setUrl(estateBeanTools.getContent().getAd().getUrl());
                bean.setID(estateBeanTools.getContent().getAd().getID());
                bean.setFocusId(estateBeanTools.getContent().getAd().getFocusId());
                homeList.add(bean);
            }
            adapter.notifyDataSetChanged();
            rlv_home.onRefreshComplete();
        }

    }

    private void startLogin() {
        Intent intent = new Intent(this, NewLoginActivity.class);
        startActivity(intent);
    }

    private void showAlert() {
        // Guest gate used by every login-only branch; LoginUtils shows the login prompt.
        LoginUtils.showLoginDialog(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) { // 监听返回键
        int keyCode = event.getKeyCode();
        boolean res;
        // Only the back key's down event is intercepted and consumed, showing the exit prompt.
        // Every other event, including the back key's up event, goes to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage("确认退出吗");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // On confirm: records the end time in Session, starts the duration thread,
                    // closes all registered activities, stops the service named by this activity's
                    // intent, and ends the process.
                    long currTime = Session.getSystemTime();
                    mSession.setEndSystemTime(currTime);
                    CheckOperateTimeThread checkOperateTimeThread = new CheckOperateTimeThread();
                    checkOperateTimeThread.start();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    PublicDataTool.finishAllActivity();
                    stopService(getIntent());
                    if (!isFinishing()) {
                        finish();
                    }
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            builder.create().show();
            res = true;
        } else {
            res = super.dispatchKeyEvent(event);
        }
        return res;

    }

    /**
     * 计算开始操作到退出之间的时间间隔
     */
    private class CheckOperateTimeThread extends Thread {
        @Override
        public void run() {
            super.run();
            long OperateTime = Long.valueOf(mSession.getOperatStartTime());// 开始时间
            long endTime = mSession.getEndSystemTime();// 结束时间
            long l = endTime - OperateTime;// 时间间隔
        }
    }

    /**
     * Prompt shown by every tile branch that needs a complete building id. The second button sets
     * the application index to 1 before opening AddHomeAddress.
     */
    private void showAlog() {
        AlertTools.showTwoBtnAlert(this, "提示", "您的家庭地址、填写不完整，无法查看物业手册", "以后再说", "去完善资料", new DialogInterface.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                myApp.setIndex(1);
                Intent intent = new Intent(ServiceHomeActivity.this, AddHomeAddress.class);
                startActivity(intent);
            }
        });
    }

    /** 更新焦点图浏览量 */
    private void updateFocusVisits(String focusId) {
        String url = Constant.updateFocusVisits;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("focusId", focusId);
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * 保存点击量
     */
    private void saveAppStatisticsClick() {
        String url = Constant.saveAppStatisticsClick;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("type", "98");// 98上传更多服务的点击量
        params.put("typeName", "更多服务");
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
            }
        });

    }

    /**
     * 列表项点击：列表前有两个头部，position - 2 为数据下标
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The data index is position minus 2. For example, position 3 maps to homeList index 1;
        // positions below 2 fall on header rows and are ignored by the check below.
        NewsListBean item = (NewsListBean) adapter.getItem(position - 2);
        ShareSDK.initSDK(this);
        String url = null;
        if (LogUtils.isNetworkAvailable(ServiceHomeActivity.this)) {
            b_type = true;
            loadingGone();

            // Guests get the login prompt for every row. Logged-in taps need a network connection,
            // checked above.
            if (!PublicDataTool.hasLogin) {
                showAlert();
            } else {
                if ((position - 2) >= 0) {
                    if ((position - 2) == 0) {
                        // Only index 0, the ad entry added by showHomeList, reports a focus view,
                        // and it always opens WebViewActivity whatever its service code.
                        updateFocusVisits(homeList.get(position - 2).getFocusId());
                    }

                    // A non-empty URL on the item wins; otherwise the URL is built from the
                    // service code's base URL by getH5Url.
                    if (!TextUtils.isEmpty(homeList.get(position - 2).getUrl())) {
                        url = homeList.get(position - 2).getUrl();
                    } else {
                        url = getH5Url(homeList.get(position - 2).getServiceCode(), position - 2);
                    }
                    if ((position - 2) == 0) {
                        Intent intent = new Intent(this, WebViewActivity.class);
                        intent.putExtra("name", "信息详情");
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("30002".equals(homeList.get(position - 2).getServiceCode())) {
                        Intent intent = new Intent(this, NewItemActivity.class);
                        intent.putExtra("id", homeList.get(position - 2).getID());
                        intent.putExtra("url", url);
                        intent.putExtra("type", "1");
                        intent.putExtra("title", homeList.get(position - 2).getTitle());
                        intent.putExtra("pic", homeList.get(position - 2).getPic());
                        startActivity(intent);
                    } else if ("30005".equals(homeList.get(position - 2).getServiceCode())) {
                        Intent intent = new Intent(this, WebCommunityActivity.class);
                        intent.putExtra("id", homeList.get(position - 2).getID());
                        intent.putExtra("name", "活动详情");
                        intent.putExtra("url", url);
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    } else if ("30030".equals(homeList.get(position - 2).getServiceCode())) {
                        Intent intent = new Intent(this, ZyysItemActivity.class);
                        intent.putExtra("id", homeList.get(position - 2).getID());
                        intent.putExtra("url", url);
                        intent.putExtra("type", "1");
                        intent.putExtra("title", homeList.get(position - 2).getTitle());
                        intent.putExtra("pic", homeList.get(position - 2).getPic());
                        startActivity(intent);
                    } else if ("30031".equals(homeList.get(position - 2).getServiceCode())) {
                        Intent intent = new Intent(this, JkysItemActivity.class);
                        intent.putExtra("id", homeList.get(position - 2).getID());
                        intent.putExtra("url", url);
                        intent.putExtra("type", "1");
                        intent.putExtra("title", homeList.get(position - 2).getTitle());
                        intent.putExtra("pic", homeList.get(position - 2).getPic());
                        startActivity(intent);
                    } else if ("30003".equals(homeList.get(position - 2).getServiceCode())) {
                        Intent intent = new Intent(this, PostItemActivity.class);
                        intent.putExtra("id", homeList.get(position - 2).getID());
                        intent.putExtra("url", url);
                        intent.putExtra("type", "1");
                        intent.putExtra("title", homeList.get(position - 2).getTitle());
                        intent.putExtra("pic", homeList.get(position - 2).getPic());
                        startActivity(intent);

                    } else if ("30004".equals(homeList.get(position - 2).getServiceCode())) {
                        Intent intent = new Intent(this, WuYeNoItemActivity.class);
                        intent.putExtra("id", homeList.get(position - 2).getID());
                        intent.putExtra("url", url);
                        intent.putExtra("type", "1");
                        intent.putExtra("title", homeList.get(position - 2).getTitle());
                        intent.putExtra("pic", homeList.get(position - 2).getPic());
                        startActivity(intent);
                    }
                }
            }
        } else {
            b_type = false;
            netWorkError();
        }
    }

    /**
     * Appends the user's id, session, the item's ID and phone number to the base URL for the
     * service code. For example, base B, user 7, session s, item 42 and phone t give
     * B?userId=7&sessionid=s&ID=42&tel=t. Values are joined without encoding, so they must not
     * contain & or =.
     */
    private String getH5Url(String type, int position) {
        String baseUrl = ManagerUtil.getManagerUtil(getApplicationContext()).getUrlById(type);
        String url = baseUrl + "?userId=" + PublicDataTool.userForm.getUserId() + "&sessionid=" + PublicDataTool.userForm.getSessionid() + "&ID="
                + homeList.get(position).getID() + "&tel=" + PublicDataTool.userForm.getTel();
        return url;
    }

    @Override
    public void OnLoadMore() {
        // 判断网络
        if (LogUtils.isNetworkAvailable(ServiceHomeActivity.this)) {
            b_type = true;
            // The page is advanced before the request, so a page-1 list asks for page 2. A failed
            // request does not undo the increment.
            page += 1;
            updateUserSex();
        } else {
            b_type = false;
            netWorkError();
        }
    }

    @Override
    public void OnRefresh() {
        if (LogUtils.isNetworkAvailable(ServiceHomeActivity.this)) {
            b_type = true;
            // A pull-to-refresh empties homeList and restarts from page 1; the cleared rows are
            // replaced when the response arrives.
            homeList.clear();
            page = 1;
            updateUserSex();
        } else {
            b_type = false;
            netWorkError();
        }
    }

    /**
     * While stopThread is true, it sends swap message 1 to the handler every 4000 ms, and it ends
     * on the first check after stopThread turns false.
     */
    class ThreadShow implements Runnable {
        @Override
        public void run() {
            while (stopThread) {
                try {
                    Thread.sleep(4000);
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The Timer runs on its own thread, so it only posts message 1 and the handler does the view
     * work on the main thread. A fresh timer swaps first after 1000 ms, then every 4000 ms: at 1
     * s, 5 s, 9 s and so on.
     */
    private void runTimerTask() {
        if (task == null) {
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    handler.sendMessage(handler.obtainMessage(1));
                }
            };
            timer.schedule(task, 1000, 4000);
        } else {
            handler.sendMessage(handler.obtainMessage(1));
        }
    }

    /**
     * Both the task and the timer are cancelled and set to null. A cancelled java.util.Timer
     * cannot schedule again, so runTimerTask must build a new one.
     */
    private void stopTimer() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Created as a field on the main thread, so messages from the timer are handled on the main
     * looper, where touching views is allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 1:
                // Shows the hidden view with animation6 and flips which. Starting with which
                // false, the service entry appears and which becomes true; the next message brings
                // back the weather button.
                if (!which) {
                    btn_back.setVisibility(View.GONE);
                    llt_fuwu.setVisibility(View.VISIBLE);
                    llt_fuwu.startAnimation(animation6);
                    which = true;
                } else {
                    llt_fuwu.setVisibility(View.GONE);
                    btn_back.setVisibility(View.VISIBLE);
                    btn_back.startAnimation(animation6);
                    which = false;
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Setup a new 3D rotation on the container view.
     * 
     * @param start
     *            the start angle at which the rotation must begin
     * @param end
     *            the end angle of the rotation
     */
    private void applyRotation(int position, float start, float end) {

        // Find the center of the container
        final float centerX = mContainer.getWidth() / 2.0f;
        final float centerY = mContainer.getHeight() / 2.0f;

        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3d rotation = new Rotate3d(start, end, centerX, centerY, 310.0f, true);
        rotation.setDuration(1000);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView());

        mContainer.startAnimation(rotation);
    }

    /**
     * This class listens for the end of the first half of the animation. It then posts a new action that effectively swaps the views when the container
     * is rotated 90 degrees and thus invisible.
     */
    private final class DisplayNextView implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        /**
         * At the end of the first half, it swaps the two views only while stopThread is true.
         * Posting SwapViews defers the second half to the next loop turn, after the visibility
         * change.
         */
        public void onAnimationEnd(Animation animation) {
            if (stopThread) {
                if (!which) {
                    btn_back.setVisibility(View.GONE);
                    llt_fuwu.setVisibility(View.VISIBLE);
                    mContainer.post(new SwapViews(0));
                } else {
                    btn_back.setVisibility(View.VISIBLE);
                    llt_fuwu.setVisibility(View.GONE);
                    mContainer.post(new SwapViews(1));
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * This class is responsible for swapping the views and start the second half of the animation.
     */
    private final class SwapViews implements Runnable {
        private final int mdirection;

        public SwapViews(int direction) {
            mdirection = direction;
        }

        /**
         * Direction 0 turns from 90 degrees back to 0 and marks the service entry as shown.
         * Direction 1 turns from -90 to 0 and marks the weather button as shown. which changes the
         * same way as in the handler.
         */
        public void run() {
            final float centerX = mContainer.getWidth() / 2.0f;
            final float centerY = mContainer.getHeight() / 2.0f;
            Rotate3d rotation;
            if (mdirection == 0) {
                rotation = new Rotate3d(90, 0, centerX, centerY, 310.0f, false);
                which = true;

            } else {
                rotation = new Rotate3d(-90, 0, centerX, centerY, 310.0f, false);
                which = false;
            }
            rotation.setDuration(1000);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());

            mContainer.startAnimation(rotation);
        }
    }

    private class TitleChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
            case R.id.cb_title_circle:
                if (isChecked) {
                    // No cached estates for a logged-in user fetches them first. Exactly one
                    // cached estate opens management and resets the checkbox. Otherwise the popup
                    // is built once; a non-null popupWindow means it is already open.
                    if (PublicDataTool.hasLogin && (list.size() == 0)) {
                        getUserEstate(buttonView);
                    } else if (list.size() == 1) {
                        Intent intent = new Intent(ServiceHomeActivity.this, EtateManageActivity.class);
                        startActivity(intent);
                        cb_title_circle.setChecked(false);
                        list.clear();
                    } else {
                        if (popupWindow == null) {
                            popupWindow = new PopupWindowHome(ServiceHomeActivity.this, ServiceHomeActivity.this, buttonView, list);
                            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popupWindow.setBackgroundDrawable(new BitmapDrawable());
                            popupWindow.setFocusable(true);
                            popupWindow.setTouchable(true);
                            popupWindow.setOutsideTouchable(true);
                            int len = LogUtils.getScreenWidth(ServiceHomeActivity.this);
                            // The popup sits below the title bar, shifted right by a quarter of
                            // the screen width minus 15 px: 255 px on a 1080 px screen.
                            popupWindow.showAsDropDown(findViewById(R.id.rlt_title), len / 4 - 15, 0);
                        }
                    }
                }

                break;
            }

        }
    }

    @Override
    public void finishThisActivity(Context context) {
    }

    @Override
    public void onClickNodata(View v) {
        // 判断网络
        if (LogUtils.isNetworkAvailable(ServiceHomeActivity.this)) {
            b_type = true;
            updateUserSex();
            serverData();

        } else {
            b_type = false;
            netWorkError();
        }
    }

    @Override
    protected void initLoading(Activity activity) {
        loading = LogUtils.getLoading(activity);
        loading.setVisibility(View.GONE);
        layoutNoData = LogUtils.getLayoutNoData(loading);
        no_data_one = LogUtils.getNo_data_one(loading);
        no_data_two = LogUtils.getNo_data_two(loading);
        Button button_try_again = LogUtils.getButtonTryAgain(loading);
        button_try_again.setOnClickListener(new NodataClicker());
    }

    /**
     * Unchecking the title fires TitleChangeListener with false, which does nothing. The popup is
     * set to null so the next check builds a new one over the current list.
     */
    private void popupwindowMarketDiss() {
        cb_title_circle.setChecked(false);
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onMarketPopDismiss(String textName) {
        if (textName.equals(getResources().getString(R.string.xiaoqu_guanli))) {
            Intent intent = new Intent(this, EtateManageActivity.class);
            startActivityForResult(intent, FORHOME);
            list.clear();
            cb_title_circle.setChecked(false);
        } else {
            switchEtate(textName);
        }
    }

    @Override
    public void onMarketPopDismissListener() {
        popupwindowMarketDiss();
    }

    /**
     * Loads the user's estates for the title drop-down. Failures dismiss the dialog and uncheck
     * the title so it can be tapped again.
     */
    private void getUserEstate(final CompoundButton buttonView) {
        String url = Constant.getUserEstate;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());

        ProgressDialog dialog = DialogUtil.waitingDialog(this);
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Session.checkDialog(dialog);
                cb_title_circle.setChecked(false);
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Session.checkDialog(dialog);
                cb_title_circle.setChecked(false);
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Session.checkDialog(dialog);
                UserEstateBeanTools estateBeanTools = UserEstateBeanTools.getUserEstateBeanTools(response.toString());
                // A 200 response replaces list. With one estate, management opens and the list is
                // cleared; with more, the popup opens. A non-200 response only dismisses the
                // dialog and leaves the title checked.
                if (estateBeanTools.getErrorCode() == 200) {
                    if ((estateBeanTools == null) || (estateBeanTools.getContent() == null)) {
                        return;
                    }
                    list.clear();
                    list.addAll(estateBeanTools.getContent().getList());
                    if (list.size() == 1) {
                        Intent intent = new Intent(ServiceHomeActivity.this, EtateManageActivity.class);
                        startActivity(intent);
                        cb_title_circle.setChecked(false);
                        list.clear();
                        return;
                    }
                    if (popupWindow == null) {
                        popupWindow = new PopupWindowHome(ServiceHomeActivity.this, ServiceHomeActivity.this, buttonView, list);
                        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.setFocusable(true);
                        popupWindow.setTouchable(true);
                        popupWindow.setOutsideTouchable(true);
                        int len = LogUtils.getScreenWidth(ServiceHomeActivity.this);
                        popupWindow.showAsDropDown(findViewById(R.id.rlt_title), len / 4 - 15, 0);
                    }
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * Switches the current estate on the server. Failures show a toast; a non-200 response shows
     * the server's message.
     */
    private void switchEtate(String estateId) {
        String url = Constant.switchEtate;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("estateId", estateId);

        ProgressDialog dialog = DialogUtil.waitingDialog(this);
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Session.checkDialog(dialog);
                Toast.makeText(getApplicationContext(), "切换小区失败", Toast.LENGTH_SHORT).show();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Session.checkDialog(dialog);
                Toast.makeText(getApplicationContext(), "切换小区失败", Toast.LENGTH_SHORT).show();
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Session.checkDialog(dialog);
                UserEstateBeanTools estateBeanTools = UserEstateBeanTools.getUserEstateBeanTools(response.toString());
                if (estateBeanTools.getErrorCode() == 200) {
                    // After a successful switch, the feed is reset to page 1 and regist1 logs in
                    // again, which reloads the home content for the new estate. list is cleared so
                    // the drop-down fetches fresh estates next time.
                    b_type = true;
                    homeList.clear();
                    page = 1;
                    regist1();
                    list.clear();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
                    toast.show();
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * Same login as regist, but on 200 it also re-reads the stored user info and calls
     * updateUserSex, so the feed reloads for the current estate. Callers clear homeList and set
     * page to 1 beforehand.
     */
    private void regist1() {
        String url = Constant.login;
        RequestParams params = new RequestParams();
        params.put("cellphone", PublicDataTool.userName);
        params.put("password", PublicDataTool.userPassWord);
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                RegistBeanTools estateBeanTools = RegistBeanTools.getRegistBeanTools(response.toString());
                int resultCode = estateBeanTools.getErrorCode();
                estateBeanTools.getMessage();

                if (resultCode == 200) {
                    PublicDataTool.writeLogin(ServiceHomeActivity.this.getApplicationContext(), estateBeanTools.getContent());
                    PublicDataTool.hasLogin = true;
                    Session.setLoginStateValue(ServiceHomeActivity.this, true);// 登陆成功标识
                    initDatas();
                    PublicDataTool.readUseInfo(ServiceHomeActivity.this);
                    PublicDataTool.readLogin(ServiceHomeActivity.this);

                    updateUserSex();

                    if (PublicDataTool.hasLogin) {
                        // 如果已经发出了同账号登陆提示，则只记录日志
                        if (mSession.isPushLoginMessage()) {
                            LogUtils.D("servicehome-->已经发出了一次同账号登陆");
                        } else {
                            // 锁屏状态
                            if (mSession.isLockedScreen()) {
                                LogUtils.D("regist--activate the lock screen");
                            }
                        }
                    } else {
                        LogUtils.D("regist haslogin= false");
                    }
                } else if (resultCode == 400) {
                    if (mSession.isPushLoginMessage()) {
                        startLogin();
                    }
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /** 监听 home 键 */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        // Values of the "reason" extra that the system sends with ACTION_CLOSE_SYSTEM_DIALOGS:
        // "homekey" for a short Home press, "recentapps" for the recent-apps key. They are
        // compared with the null-safe TextUtils.equals.
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The receiver is registered only for this action; a Home press is only logged and the
            // recent-apps case does nothing.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    // 短按Home键
                    LogUtils.D("itchen-------点击了home键----------------");
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    // 长按Home键 或者 activity切换键
                }
            }
        }
    };

    /**
     * 计算并输出操作时长
     */
    private Handler theHander = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case 9527:
                // Message code 9527 expects msg.obj to be a Long and the Session start time to be
                // a numeric string; otherwise the cast or Long.valueOf throws. The value logged is
                // the start time minus the passed time.
                long endTime = (Long) msg.obj;
                Long startTime = Long.valueOf(mSession.getOperatStartTime());
                long duringTime = startTime - endTime;
                LogUtils.D("itchen--duringTime" + duringTime);

                break;
            default:
                break;
            }
        };
    };

}
