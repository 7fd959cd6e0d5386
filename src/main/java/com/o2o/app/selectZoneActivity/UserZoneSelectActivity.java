/*
 * Lets the user pick a residential estate near their current position, or pick a district and
 * continue from there. On resume, a location client starts, and each fix is stored in the shared
 * Session. The first fix that carries an address triggers a request for estates near those
 * coordinates. A manual mode instead loads the district list for the code "BJ". One adapter
 * renders whichever list mSelectType points at, so a mode switch, the list it reads and
 * notifyDataSetChanged have to stay in step. A "hasLogin" extra of "2" marks a guest: a guest
 * session id is fetched, search is hidden, and a chosen estate is saved to userForm and the
 * "youke" preferences before the home screen opens; otherwise a chosen estate opens registration.
 */
package com.o2o.app.selectZoneActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.CountyBean;
import com.o2o.app.bean.RegistBeanTools;
import com.o2o.app.bean.SelectCommunityBeanTools;
import com.o2o.app.bean.SelectEstateBean;
import com.o2o.app.bean.SelectEstateBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.userCenter.UserRegisterActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.map.BaiduMapUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Acts as the click, list-item, text-change and geocoder listener for its own views; text typed in
 * the search box is handed to the inherited search() together with the estate list.
 */
public class UserZoneSelectActivity extends SelecteZoneBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, TextWatcher, OnGetGeoCoderResultListener {

    private TextView mTitleTv = null;// 根据本地或手动改变标题
    private ImageView mLocalBtnIv = null;
    private TextView mManuabtnTv = null;
    /**
     * Empty-state view; noDate shows it in place of the list, and each mode switch hides it again.
     */
    private View mNodateView = null;

    private TextView textdectop;

    private ImageView mSearchImg = null;
    private EditText mSearchEt = null;

    private ListView mListView = null;

    private MyAdapter myAdapter = null;
    /**
     * Estates returned by findByPos for the current coordinates; shown while mSelectType is
     * LOCAl_SELECT, passed to search(), and indexed by list position in onItemClick.
     */
    private ArrayList<SelectEstateBean> mEstateBeans = new ArrayList<>();
    /**
     * Districts returned by findCounty; shown while mSelectType is MANUAL_SELECT and indexed by
     * list position in onItemClick.
     */
    private ArrayList<CountyBean> mCommunityBeans = new ArrayList<>();

    private RelativeLayout layoutTopDec;

    public final static int LOCAl_SELECT = 1;
    public final static int MANUAL_SELECT = 2;
    /**
     * Decides which of the two lists MyAdapter reads and what a row tap does; it starts in local
     * mode.
     */
    private int mSelectType = LOCAl_SELECT;

    private Button buttonSelection;
    private LinearLayout llt_search;

    /**
     * Created once by method_locOption while waiting for the first fix; dissmiss_dialog sets it
     * back to null, so a later method_locOption creates a new one.
     */
    private ProgressDialog onGetLocal_dialog;

    private Session sessionZone;

    LocationClient mLocClient; // 定位
    private MyLocationListenner myListener;

    private RelativeLayout layoutaddresss;
    private TextView loacalPositionData;

    /**
     * Set to "2" in initView from the same extra, and forwarded to UserZoneSelectedActivity;
     * onItemClick branches on "1" versus "2".
     */
    private String hasLogin = "1";// 1.even have sessionid come in registor 2.youke
    // have no sessionid come in main

    GeoCoder mSearch = null;

    /**
     * The guest session request runs in parallel with the rest of setup and is not waited for.
     * setNoDataView must come after initView, because it takes the list, empty view, button and
     * header that initView looks up; before that those fields are still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_select_zone);
        initLoading(this);
        sessionZone = Session.get(UserZoneSelectActivity.this);
        String ishaslogin = getIntent().getStringExtra("hasLogin");
        if (ishaslogin != null && "2".equals(ishaslogin)) {//  come from main
            getSessionId();
        }
        PublicDataTool.addActivity(this);
        initView();
        setNoDataView(mListView, mNodateView, buttonSelection, layoutTopDec);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the mark makes the next location callback treat its fix as the first, so every
        // return to this screen reloads the nearby estates once.
        sessionZone.setMarkLoacl(false);
        if (LogUtils.isNetworkAvailable(UserZoneSelectActivity.this)) {
            method_locOption();
        } else {
            netWorkError();
        }

    }

    /**
     * 获取sessionid 未登录调接口
     */
    private void getSessionId() {
        // Posts deviceType "3" to obtain a session id for a user who is not logged in. On success
        // with a non-empty id, it writes the id to userForm, through UserFromChangeAddress and
        // into the "youke" preferences. Both failure handlers only call super, so the user sees
        // nothing when this fails.
        String url = Constant.getSessionId;

        RequestParams params = new RequestParams();
        params.put("deviceType", "3");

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

                if (estateBeanTools.getContent() != null && !TextUtils.isEmpty(estateBeanTools.getContent().getSessionid())) {
                    PublicDataTool.userForm.setSessionid(estateBeanTools.getContent().getSessionid());
                    PublicDataTool.UserFromChangeAddress(UserZoneSelectActivity.this,"sessionid",estateBeanTools.getContent().getSessionid());
                    SharedPreferences preYouKe = getSharedPreferences("youke", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preYouKe.edit();
                    editor.putString("sessionid", estateBeanTools.getContent().getSessionid());
                    // A guest has a session id but no user id, so "0" is stored in its place.
                    editor.putString("userId", "0");// 游客用户又sessionid 没有userid,所以返回给userid 0
                    editor.commit();
                }

                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * 开始定位
     */
    private void method_locOption() {

        // Reused if it already exists; only dissmiss_dialog clears it.
        if (onGetLocal_dialog == null) {
            onGetLocal_dialog = BaiduMapUtils.addProgressDialog(this);
        }
        // A GeoCoder is created on each call, with this activity registered for its results;
        // onDestroy destroys the one held at that point.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        myListener = new MyLocationListenner();
        // The client is built and started only when none exists; onStop stops it and sets it to
        // null, so coming back to the screen creates and starts a fresh client. The options ask
        // for high-accuracy mode with GPS, bd09ll coordinates, a 1000 ms update interval and an
        // address string. The address matters, because onReceiveLocation reloads the list only
        // when getAddrStr is non-empty.
        if (mLocClient == null) {
            mLocClient = new LocationClient(this);
            mLocClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            LogUtils.isNetworkAvailable(UserZoneSelectActivity.this);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

            option.setOpenGps(true);// 打开gps
            option.setCoorType("bd09ll"); // 设置坐标类型
            option.setScanSpan(1000);
            option.setIsNeedAddress(true);
            mLocClient.setLocOption(option);
            mLocClient.start();

        }

    }

    /**
     * 获取当前地区的小区，并且刷新列表
     */
    private void getCurLocationZone() {

        // Sends the longitude and latitude that the location listener stored in Session. With
        // error code 200, the estate list is replaced and redrawn: an empty or missing result
        // calls noDate, while a non-empty one shows the description header and the manual button.
        // Code 405 opens the login error dialog through LoginUtils. Any other code is only logged
        // and leaves the list as it was.
        String url = Constant.findByPos;
        RequestParams params = new RequestParams();
        params.put("longitude", Double.valueOf(sessionZone.getLocDataLongitudeZone()));
        params.put("latitude", Double.valueOf(sessionZone.getLocDataLatitudeZone()));

        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        // The start time is taken before posting so that the failure handler can compare the
        // elapsed time with the client timeout.
        final long timeStart = Session.getSystemTime();
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loadingGone();
                noDate();
                Session.checkDialog(dialog);
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                loadingGone();
                final long timeEnd = Session.getSystemTime();
                final long timeBetween = timeEnd - timeStart;
                noDate();
                Session.checkDialog(dialog);
                if (statusCode != 200) {
                    if (timeBetween > HttpUtil.getClient().getTimeout()) {
                        Session.displayToastShort(UserZoneSelectActivity.this, "抱歉,您的网络不太给力");
                    } else {
                        Session.displayToastShort(UserZoneSelectActivity.this, "抱歉,您的网络不太给力");
                    }
                }

                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loadingGone();
                Session.checkDialog(dialog);
                // The manual-select button is hidden first and shown again only when estates came
                // back.
                Session.showView(mManuabtnTv, 0);
                SelectEstateBeanTools estateBeanTools = SelectEstateBeanTools.getEstateBeanTools(response
                        .toString());
                int errorCode = estateBeanTools.getErrorCode();
                estateBeanTools.getMessage();

                if (errorCode == 200) {
                    // Clearing before addAll keeps repeated refreshes, one per first fix or per
                    // emptied search box, from appending duplicate rows.
                    if (mEstateBeans != null && mEstateBeans.size() != 0) {
                        mEstateBeans.clear();
                    }
                    SelectEstateBeanTools.SelectEstateBeans estateBeans = estateBeanTools.getContent();
                    if (estateBeans != null) {
                        mEstateBeans.addAll(estateBeanTools.getContent().getEstateList());
                        if (mEstateBeans.size() == 0) {
                            noDate();
                        } else {
                            layoutTopDec.setVisibility(View.VISIBLE);
                            Session.showView(mManuabtnTv, 1);

                        }
                    } else {
                        noDate();
                    }
                    // Runs for every 200 response, including an empty one, so the adapter never
                    // keeps showing rows that were just cleared.
                    myAdapter.notifyDataSetChanged();
                } else if (errorCode == 405) {
                    LoginUtils.showErrorDialog(UserZoneSelectActivity.this,UserZoneSelectActivity.this);
                } else {
                    LogUtils.I(" userzoneselectactivity errorcode is not 200 ");
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * Fetches the loading overlay and its no-data parts through LogUtils and hides the overlay at
     * once. The try-again button is wired to ErrorActivity.NodataClicker.
     */
    @Override
    protected void initLoading(Activity activity) {
        super.initLoading(activity);
        loading = LogUtils.getLoading(activity);
        loading.setVisibility(View.GONE);
        layoutNoData = LogUtils.getLayoutNoData(loading);
        no_data_one = LogUtils.getNo_data_one(loading);
        no_data_two = LogUtils.getNo_data_two(loading);
        Button button = LogUtils.getButtonTryAgain(loading);
        button.setOnClickListener(new ErrorActivity.NodataClicker());
    }

    /**
     * Does the same restart as onResume: it clears the first-fix mark, then starts location again,
     * or shows the network error when offline.
     */
    @Override
    public void onClickNodata(View v) {
        super.onClickNodata(v);
        sessionZone.setMarkLoacl(false);
        if (LogUtils.isNetworkAvailable(UserZoneSelectActivity.this)) {
            method_locOption();
        } else {
            netWorkError();
        }
    }

    /**
     * The client is stopped and set to null here, so method_locOption builds a new one on the next
     * onResume instead of reusing a stopped one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient = null;

        }
        sessionZone.setMarkLoacl(false);
    }

    /**
     * On top of what onStop does, this releases the GeoCoder and closes the location progress
     * dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient = null;
        }
        if (mSearch != null) {
            mSearch.destroy();
        }

        sessionZone.setMarkLoacl(false);

        dissmiss_dialog();
    }

    /**
     * Sets the field to null even when the dialog is not showing, so the next method_locOption
     * always creates a new dialog.
     */
    private void dissmiss_dialog() {
        if (onGetLocal_dialog != null) {
            if (onGetLocal_dialog.isShowing()) {
                onGetLocal_dialog.dismiss();
            }

            onGetLocal_dialog = null;
        }

    }

    /**
     * Swaps the list for the empty-state view, hides the description header and manual button
     * through Session.showView, and toggles buttonSelection, which leads into manual selection.
     */
    private void noDate() {
        mNodateView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        Session.showView(layoutTopDec, 0);
        Session.showView(mManuabtnTv, 0);
        Session.showView(buttonSelection, 1);
    }

    /**
     * 获取所有通讯区
     */
    private void getAllZoneFromOnline() {
        // Posts city code "BJ" with the current session id. On success, mCommunityBeans is
        // replaced; empty or missing content calls noDate. Both failure handlers call noDate,
        // close the waiting dialog and show the network toast.
        String url = Constant.findCounty;
        RequestParams params = new RequestParams();
        params.put("cyCode", "BJ");
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        final long timeStart = Session.getSystemTime();
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                noDate();
                Session.checkDialog(dialog);
                Session.displayToastShort(UserZoneSelectActivity.this,
                        "抱歉,您的网络不太给力");
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                final long timeEnd = Session.getSystemTime();
                final long timeBetween = timeEnd - timeStart;
                noDate();
                Session.checkDialog(dialog);
                if (statusCode != 200) {
                    if (timeBetween > HttpUtil.getClient().getTimeout()) {
                        Session.displayToastShort(UserZoneSelectActivity.this, "抱歉,您的网络不太给力");
                    } else {
                        Session.displayToastShort(UserZoneSelectActivity.this, "抱歉,您的网络不太给力");
                    }
                }

                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                Session.checkDialog(dialog);
                SelectCommunityBeanTools communityBeanTools = SelectCommunityBeanTools.getComBeanTools(response
                        .toString());
                communityBeanTools.getErrorCode();
                // Cleared first so that repeated visits to manual mode do not stack the same
                // districts twice.
                if (!mCommunityBeans.isEmpty()) {
                    mCommunityBeans.clear();
                }

                SelectCommunityBeanTools.SelectCommunityBeans communityBeans = communityBeanTools.getContent();
                if (communityBeans != null) {
                    mCommunityBeans.addAll(communityBeanTools.getContent().getList());
                    if (mCommunityBeans.size() == 0) {
                        noDate();
                    }

                } else {
                    noDate();
                }
                myAdapter.notifyDataSetChanged();
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * 初始化视图信息
     */
    private void initView() {
        // 返回按钮监听
        RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
        layoutButtonBack.setOnClickListener(this);

        ImageView mBackBtn = (ImageView) findViewById(R.id.user_center_commmon_head_btn_back);
        mBackBtn.setOnClickListener(this);

        mTitleTv = (TextView) findViewById(R.id.user_center_common_head_tv_title);
        mTitleTv.setText(getResources().getText(R.string.user_select_local_zone_title));

        mLocalBtnIv = (ImageView) findViewById(R.id.user_center_common_headbtn_location);
        mLocalBtnIv.setOnClickListener(this);

        mManuabtnTv = (TextView) findViewById(R.id.user_center_common_headbtn_manual_btn);
        mManuabtnTv.setVisibility(View.GONE);
        mManuabtnTv.setOnClickListener(this);

        // or 初始化layout_listbottom_btn
        buttonSelection = (Button) findViewById(R.id.buttonSelection);
        buttonSelection.setOnClickListener(this);

        // or 初始化搜索图标和编辑框
        llt_search = (LinearLayout) findViewById(R.id.llt_search);
        // The extra is read again here: a guest gets hasLogin "2", and the search row is hidden.
        String ishaslogin = getIntent().getStringExtra("hasLogin");
        if (ishaslogin != null && "2".equals(ishaslogin)) {
            hasLogin = "2";
            llt_search.setVisibility(View.GONE);
        }

        mSearchImg = (ImageView) findViewById(R.id.user_center_common_search_btn);
        mSearchImg.setOnClickListener(this);

        mSearchEt = (EditText) findViewById(R.id.user_center_common_search_et);
        mSearchEt.setOnClickListener(this);
        mSearchEt.addTextChangedListener(this);

        TextView view = (TextView) findViewById(R.id.zone_around_pop_point);
        layoutaddresss = (RelativeLayout) findViewById(R.id.layoutaddresss);
        loacalPositionData = (TextView) findViewById(R.id.loacalpositiondata);

        // layout top point detetel info
        layoutTopDec = (RelativeLayout) findViewById(R.id.user_center_s_z_ll);
        layoutTopDec.setVisibility(View.GONE);
        String textTopDec = getResources().getString(R.string.user_common_disc_str);
        textdectop = (TextView) findViewById(R.id.textdectop);
        SpannableStringBuilder builder = new SpannableStringBuilder(textTopDec);
        ForegroundColorSpan goldSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.red));
        // Colors two fixed character ranges of the description string red. The offsets must lie
        // inside the string resource, or setSpan throws an IndexOutOfBoundsException. manualSelect
        // later replaces this text with a plain string.
        builder.setSpan(goldSpan1, 8, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan goldSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.red));
        builder.setSpan(goldSpan2, 19, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textdectop.setText(builder);

        // Lv
        mListView = (ListView) findViewById(R.id.user_center_s_z_lv);
        // A cache color hint of 0 makes the scroll cache transparent, so the list background shows
        // while scrolling.
        mListView.setCacheColorHint(0);
        Session.setSelector(mListView);
        myAdapter = new MyAdapter();
        mListView.setAdapter(myAdapter);

        mListView.setOnItemClickListener(this);
        // Looked up last; noDate and the mode-switch methods depend on it being non-null.
        mNodateView = findViewById(R.id.no_data);
    }

    /**
     * The bottom selection button checks the network before switching to manual mode; manualSelect
     * itself checks again before requesting districts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_center_commmon_head_btn_back:
                method_back();
                break;
            case R.id.user_center_common_headbtn_location:
                // 定位成功刷新列表
                localSelect();
                break;
            case R.id.user_center_common_headbtn_manual_btn:
                manualSelect();
                break;
            case R.id.buttonSelection:
                if (LogUtils.isNetworkAvailable(UserZoneSelectActivity.this)) {
                    manualSelect();
                } else {
                    Session.displayToastShort(UserZoneSelectActivity.this, "抱歉,您的网络不太给力");
                }
                break;

            case R.id.layoutbuttonback:
                method_back();
                break;
            default:
                break;

        }
    }

    /**
     * back
     */
    private void method_back() {

        // Stops location updates here without setting the client to null; onStop still does that
        // afterwards.
        if (mLocClient != null)
            mLocClient.stop();

        sessionZone.setMarkLoacl(false);
        // "2" (guest) goes back to the login screen. With no extra the activity is closed
        // normally. Any other non-empty value closes the activity.
        String extraHaslogin = getIntent().getStringExtra("hasLogin");
        if (!TextUtils.isEmpty(extraHaslogin)) {
            if (extraHaslogin.equals("2")) {
                Intent intentToMainLogin = new Intent();
                intentToMainLogin.setClass(UserZoneSelectActivity.this, NewLoginActivity.class);
                startActivity(intentToMainLogin);
                finish();
            } else {
                finish();
            }
        } else {
            UserZoneSelectActivity.this.onBackPressed();
            if (!UserZoneSelectActivity.this.isFinishing()) {
                UserZoneSelectActivity.this.finish();
            }
        }

        // Runs after finish or onBackPressed, so the location dialog is closed whichever branch
        // was taken.
        dissmiss_dialog();
    }

    /**
     * 领取定位信息通讯区div
     */
    private void localSelect() {
        mTitleTv.setText(getResources().getText(R.string.user_select_local_zone_title));
        mLocalBtnIv.setVisibility(View.GONE);
        mManuabtnTv.setVisibility(View.GONE);

        if (layoutaddresss.getVisibility() == View.GONE) {
            Session.showView(layoutaddresss, 1);
        }
        if (layoutTopDec.getVisibility() == View.VISIBLE) {
            Session.showView(layoutTopDec, 0);
        }
        mSelectType = LOCAl_SELECT;
        mListView.setVisibility(View.VISIBLE);
        mNodateView.setVisibility(View.GONE);
        if (LogUtils.isNetworkAvailable(UserZoneSelectActivity.this)) {
            getCurLocationZone();
        } else {

            Session.displayToastShort(UserZoneSelectActivity.this, "抱歉,您的网络不太给力");
        }
    }

    /**
     * 搜索前切换到定位小区列表
     */
    private void preSearch() {
        mLocalBtnIv.setVisibility(View.GONE);
        mManuabtnTv.setVisibility(View.VISIBLE);
        mSelectType = LOCAl_SELECT;
        mListView.setVisibility(View.VISIBLE);
        mNodateView.setVisibility(View.GONE);
    }

    /**
     * 小区信息通讯区
     */
    private void manualSelect() {
        mTitleTv.setText(getResources().getText(R.string.user_select_menul_zone_title));
        mLocalBtnIv.setVisibility(View.VISIBLE);
        mManuabtnTv.setVisibility(View.GONE);
        mSelectType = MANUAL_SELECT;
        String topdectext = "根据您选择的所在小区,您可随时接收小区周边发生的最新动态信息。";
        Session.showView(layoutTopDec, 1);
        Session.showView(layoutaddresss, 0);
        textdectop.setText(topdectext);
        mListView.setVisibility(View.VISIBLE);
        mNodateView.setVisibility(View.GONE);

        if (LogUtils.isNetworkAvailable(UserZoneSelectActivity.this)) {
            // 获取全部通讯区
            getAllZoneFromOnline();
        } else {

            Session.displayToastShort(UserZoneSelectActivity.this, "抱歉,您的网络不太给力");
        }
    }

    /**
     * Needs a network connection. The position indexes the list of the current mode. In manual
     * mode, the district id and name go to UserZoneSelectedActivity. In local mode, hasLogin "1"
     * opens registration with the estate details and keeps this screen. Guest mode "2" stores the
     * estate in userForm and in preferences, then opens the home screen and finishes. With an
     * empty estate list, a local-mode tap does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (LogUtils.isNetworkAvailable(UserZoneSelectActivity.this)) {
            if (mSelectType == MANUAL_SELECT) {
                Intent intent = new Intent(UserZoneSelectActivity.this, UserZoneSelectedActivity.class);
                intent.putExtra("hasLogin", hasLogin);
                intent.putExtra("countyId", mCommunityBeans.get(position).getCountyId());
                intent.putExtra("countyName", mCommunityBeans.get(position).getCountyName());
                startActivity(intent);
            } else {
                if (hasLogin.equals("1")) {
                    Intent intent = new Intent(UserZoneSelectActivity.this, UserRegisterActivity.class);
                    if (mEstateBeans != null && mEstateBeans.size() != 0) {
                        intent.putExtra("estateName", mEstateBeans.get(position).getEstateName());
                        intent.putExtra("estateId", mEstateBeans.get(position).getEstateId());
                        intent.putExtra("comName", mEstateBeans.get(position).getComName());
                        intent.putExtra("areaName", mEstateBeans.get(position).getAreaName());
                        startActivity(intent);
                    }
                } else if (hasLogin.equals("2")) {
                    // The flag is cleared before the empty-list check, so it changes even when no
                    // estate can be chosen.
                    PublicDataTool.hasLogin = false;
                    Intent intent = new Intent(UserZoneSelectActivity.this, HomeNewActivity.class);
                    if (mEstateBeans != null && mEstateBeans.size() != 0) {
                        PublicDataTool.userForm.setEstateName(mEstateBeans.get(position).getEstateName());
                        PublicDataTool.userForm.setEstateId(mEstateBeans.get(position).getEstateId());
                        PublicDataTool.userForm.setStationId(mEstateBeans.get(position).getStationId());
                        PublicDataTool.userForm.setStaName(mEstateBeans.get(position).getStaName());
                        PublicDataTool.userForm.setComId(mEstateBeans.get(position).getComId());
                        PublicDataTool.userForm.setComName(mEstateBeans.get(position).getComName());

                        SharedPreferences preYouKe = getSharedPreferences("youke", MODE_PRIVATE);
                        SharedPreferences.Editor editor = preYouKe.edit();
                        editor.putString("estateName", mEstateBeans.get(position).getEstateName());
                        editor.putString("estateId", mEstateBeans.get(position).getEstateId());
                        editor.putString("stationId", mEstateBeans.get(position).getStationId());
                        editor.putString("staName", mEstateBeans.get(position).getStaName());
                        editor.putString("comId", mEstateBeans.get(position).getComId());
                        editor.putString("comName", mEstateBeans.get(position).getComName());
                        // commit writes synchronously, so the guest's estate is on disk before
                        // HomeNewActivity starts.
                        editor.commit();

                        startActivity(intent);
                        finish();
                    }
                }

            }
        } else {
            Session.displayToastShort(UserZoneSelectActivity.this, "抱歉,您的网络不太给力");
        }
    }

    /**
     * Only the first back event (repeat count 0) is routed through method_back and consumed;
     * repeats from a held key fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            method_back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Reads mSelectType on every call, so changing the mode changes the rows without swapping
     * adapters. getCount returns 0 for any mode value other than the two known ones.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int size = 0;
            if (mSelectType == MANUAL_SELECT) {
                size = mCommunityBeans.size();
            } else if (mSelectType == LOCAl_SELECT) {
                size = mEstateBeans.size();
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            Object obj = null;
            if (mSelectType == MANUAL_SELECT) {
                obj = mCommunityBeans.get(position);
            } else {
                obj = mEstateBeans.get(position);
            }

            return obj;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through the ViewHolder kept in the view tag. In local mode, a null
         * bean or an empty estate name leaves the row's text as it was.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder vh;
            if (view == null) {
                view = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.user_center_select_zone_item2, null);
                vh = new ViewHolder();
                vh.nameTv = (TextView) view.findViewById(R.id.user_select_zone_item_name_tv);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            if (mSelectType == MANUAL_SELECT) {
                CountyBean communityBean = mCommunityBeans.get(position);
                vh.nameTv.setText(communityBean.getCountyName());
            } else if (mSelectType == LOCAl_SELECT) {
                SelectEstateBean estateBean = mEstateBeans.get(position);
                if (estateBean != null) {
                    String estate = estateBean.getEstateName();
                    if (!TextUtils.isEmpty(estate)) {
                        vh.nameTv.setText(estate);
                    }
                }
            }
            return view;
        }

        class ViewHolder {
            TextView nameTv;
        }
    }

    /**
     * A non-empty query is passed to the inherited search() along with the adapter and the estate
     * list. Emptying the box runs localSelect, which reloads the estates for the stored
     * coordinates. With no network, only the toast is shown.
     */
    @Override
    public void afterTextChanged(Editable s) {// 搜索通讯区小区通讯区或小区名
        if (LogUtils.isNetworkAvailable(UserZoneSelectActivity.this)) {
            String keyWords = s.toString();
            if (!TextUtils.isEmpty(keyWords)) {
                search(keyWords, myAdapter, mEstateBeans);
            } else {
                localSelect();
            }
        } else {
            Session.displayToastShort(UserZoneSelectActivity.this, "抱歉,您的网络不太给力");

        }

    }

    /**
     * Before each edit, pending HttpUtil requests for the application context are cancelled so
     * that an older request cannot answer after a newer one. preSearch then puts the list into
     * local mode.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        HttpUtil.cancelRequsets(getApplicationContext(), true);
        preSearch();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    /**
     * Only failures are acted on: a null result or any error code closes the location dialog and
     * shows a toast. A successful result is ignored.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            dissmiss_dialog();
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
            return;
        }

    }

    /**
     * 显示提示对话框，确定后切换到手动选择
     *
     * @param context 上下文环境
     * @param title 表题
     * @param message 内容
     * @param hasCancel 是否有取消按钮
     */
    private void showDialogNoData(Context context, String title, String message, boolean hasCancel) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                manualSelect();
            }
        });
        if (hasCancel) {
            builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Receives a fix about every second. Each fix overwrites the coordinates in Session, but the
     * list reacts only to the first fix after the mark was cleared. That fix sets the mark, closes
     * the dialog and, if it has an address, shows it and reloads nearby estates. If that first fix
     * has no address, the mark is still set, so no reload happens until onResume, onStop, retry or
     * back clears it.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }

            // 设置当前位置
            new MyLocationData.Builder().accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            // The latitude and longitude stored here are what getCurLocationZone later sends as
            // request parameters.
            LatLng localLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            sessionZone.setLocDataLatitudeZone(localLatLng.latitude);
            sessionZone.setLocDataLongitudeZone(localLatLng.longitude);
            if (!sessionZone.isMarkLoacl()) {
                String baiduAddress = location.getAddrStr();
                sessionZone.setMarkLoacl(true);
                if (!TextUtils.isEmpty(baiduAddress))
                    loacalPositionData.setText(baiduAddress);
                dissmiss_dialog();// 关闭dialog
                if (!TextUtils.isEmpty(baiduAddress)) {
                    if (LogUtils.isNetworkAvailable(UserZoneSelectActivity.this)) {
                        localSelect();
                    } else {
                        netWorkError();
                    }
                } else {
                    LogUtils.D(("dev--baiduAddress is null"));
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
}
