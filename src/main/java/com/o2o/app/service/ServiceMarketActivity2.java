/*
 * Shows a paged list of second-hand market posts. The list is filtered by a scope type picked in a
 * checkbox popup, a deal type and category from a horizontal title strip, and an optional search
 * keyword that arrives in the launch Intent or in the Session. gainData stores the filters in
 * fields and clears the list, findBySecondaryMarket posts them, and showHomeList appends the rows,
 * while pull-to-refresh, load-more and retry reuse the stored fields. Feed ads become list beans
 * that carry a link and image URL and are inserted at index 2 once the list has more than ten
 * rows. mHandler applies the title list and switches between the title strip and the search-result
 * bar, and search state is cleared on onStop and on back.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adsmogo.config.AdsMogoFeedAdInfo;
import com.adsmogo.listener.AdsMogoFeedListener;
import com.telnenor.mobile.sdk.AdsMogoSDK;
import com.telnenor.mobile.sdk.config.AdsMogoFeedProperties;
import com.telnenor.mobile.sdk.config.AdsMogoSDKFactory;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.HorListViewTitleAdapter;
import com.o2o.app.adapter.MarketAdapterNew;
import com.o2o.app.bean.CategoryTitle;
import com.o2o.app.bean.CategoryTools;
import com.o2o.app.bean.CategoryfFea;
import com.o2o.app.bean.ListByUserBean;
import com.o2o.app.bean.ListByUserBeanTools;
import com.o2o.app.bean.MarketTitle;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.layer.MartetPopItemClick;
import com.o2o.app.utils.layer.MartetPopItemClickTitle;
import com.o2o.app.utils.listener.DialogClickListen;
import com.o2o.app.utils.listener.DoubleClickListener;
import com.o2o.app.views.HorizontalListView;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.PopupwindowMarket;
import com.o2o.app.views.PopupwindowMarketTitle;
import com.o2o.app.views.RefreshListViewMarket;
import com.valledor.app.mg.natives.MgNative;
import com.valledor.app.mg.natives.MgNativeAdInfo;
import com.valledor.app.mg.natives.adapters.MgCustomEventPlatformEnum;
import com.valledor.app.mg.natives.adapters.MgNativeCustomEventPlatformAdapter;
import com.valledor.app.mg.natives.listener.MgNativeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Acts as the callback target for the refresh list's pull and load-more events, list item clicks,
 * the scope popup (MartetPopItemClick), the category popup (MartetPopItemClickTitle), the dialog
 * listener and native-ad results, so most entry points below arrive through these interfaces.
 */
public class ServiceMarketActivity2 extends ErrorActivity implements RefreshListViewMarket.IOnRefreshListener, RefreshListViewMarket.IOnLoadMoreListener, AdapterView.OnItemClickListener, DialogClickListen, MartetPopItemClick, MartetPopItemClickTitle, AbsListView.OnScrollListener, MgNativeListener {
    /**
     * Search extras, taken from the launch Intent or from Session.getBundleSearch(); while
     * non-null, onResume does not fall into its non-search branch, and the scope popup reads
     * key_isSearch from it.
     */
    private Bundle receiveBundle;
    /**
     * Message codes handled by mHandler: FILLMARKETTITLES carries the category list, ISSEARCH
     * carries the scope type of a search, and ISNOTSEARCH carries nothing used.
     */
    public static final int FILLMARKETTITLES = 4;
    public static final int ISSEARCH = 5;
    public static final int ISNOTSEARCH = 6;
    private HorizontalListView horizontalScrollViewTitle;
    private HorListViewTitleAdapter mHorListViewTitleAdapter;
    private PopupwindowMarket popupWindowMarket;
    private PopupwindowMarketTitle popupwindowMarketTitle;
    private RelativeLayout layoutWantPublish2, layoutHopeBuy2;
    private RelativeLayout layoutnavigation;
    private CheckBox titleRadioButton;
    private RelativeLayout layoutMiddleInHorListView;
    private RelativeLayout layoutMiddleInSearch;
    private ImageView buttonSearch;
    private TextView textSearchResultDec;
    private RefreshListViewMarket rlv_comment;
    private MarketAdapterNew adapterAllList;
    private MessagDialogNew messageDialog;
    private Session mSession;
    /**
     * When true, the next successful list response writes its total count into textSearchResultDec
     * and resets this to false, so only the first response after a search updates the count.
     */
    private boolean isSearch = false;
    /**
     * Backing list shared with adapterAllList through its constructor; it holds post beans and
     * interleaved ad beans, and an ad bean is recognised by a non-empty mogoUrl.
     */
    private ArrayList<ListByUserBean> marketListAll = new ArrayList<ListByUserBean>();
    /**
     * Current 1-based page: OnLoadMore advances it, while gainData and OnRefresh reset it to 1.
     */
    private int page1 = 1;
    /**
     * Copied from the server's page state; true sets the load-more footer to state 0, false to
     * state 4.
     */
    private Boolean PageState1 = false;
    /**
     * These four fields hold the filters of the last request gainData accepted; the defaults ask
     * for scope "1", dealType "0", typeId "0" and no keyword.
     */
    private String type = "1";
    private String dealType = "0";
    private String typeId = "0";
    private String like = "";
    private AdsMogoSDK mogoSDK;
    /**
     * Accumulates every ad the feed callback has delivered; nothing in this class removes entries,
     * so each page shown re-inserts all of them.
     */
    private ArrayList<AdsMogoFeedAdInfo> adsmogoFeedAdInfoList = new ArrayList<AdsMogoFeedAdInfo>();
    /**
     * Slot id passed to AdsMogoFeedProperties in xinxiliu.
     */
    private String slotId11 = "14670760";
    private MgNative adsMogoNative;

    /**
     * Runs on the main thread, so posts from sendMarketMessage are applied after the caller
     * returns.
     */
    @SuppressWarnings("unchecked")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            ArrayList<MarketTitle> titleList;
            String xiaoquType = "0";
            switch (msg.what) {
                case FILLMARKETTITLES:
                    titleList = (ArrayList<MarketTitle>) msg.obj;
                    // The two fixed entries take positions 0 and 1, and server categories start at
                    // 2; both use typeId "0", so onMarketTitleCallBackContent tells them apart by
                    // their title text.
                    titleList.add(0, new MarketTitle("最新", "newest", "0"));
                    titleList.add(1, new MarketTitle("求购", "purchase", "0"));
                    mSession.setMarketTitles(titleList);
                    // The adapter is built only on the first delivery, and later deliveries only
                    // notify it.
                    if (null == mHorListViewTitleAdapter) {
                        mHorListViewTitleAdapter = new HorListViewTitleAdapter(ServiceMarketActivity2.this, titleList);
                        horizontalScrollViewTitle.setAdapter(mHorListViewTitleAdapter);
                    }
                    mHorListViewTitleAdapter.notifyDataSetChanged();
                    break;
                case ISSEARCH:
                    // obj is the key_type string of the search bundle, which method_titleCheckbox
                    // turns into the checkbox label.
                    xiaoquType = (String) msg.obj;
                    method_titleCheckbox(xiaoquType);
                    layoutMiddleInHorListView.setVisibility(View.GONE);
                    layoutMiddleInSearch.setVisibility(View.VISIBLE);
                    break;
                case ISNOTSEARCH:
                    // This leaves search mode in the UI and state only, without loading data;
                    // buttonClear calls gainData right after posting it.
                    buttonSearch.setVisibility(View.VISIBLE);
                    isSearch = false;
                    // 处理搜索内容
                    receiveBundle = null;
                    like = "";
                    layoutMiddleInHorListView.setVisibility(View.VISIBLE);
                    layoutMiddleInSearch.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Receives native-ad results as what 0 (failure) and what 1 (success, with the ad list in
     * obj); both cases are empty, so these messages change nothing.
     */
    private Handler mHandler11 = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    break;
                case 1:

                    break;
            }
        }


    };

    /**
     * Maps a scope code to the checkbox label: "0" gives all, "1" gives community, "2" gives
     * estate. Any other value, null included, leaves the label as it is, because TextUtils.equals
     * returns false for it.
     */
    private void method_titleCheckbox(String xiaoquType) {
        String textEetareAll = getResources().getString(R.string.nav_all);
        String textnEstate = getResources().getString(R.string.nav_estate);
        String textCommunity = getResources().getString(R.string.nav_community);
        if (TextUtils.equals(xiaoquType, "0")) {
            titleRadioButton.setText(textEetareAll);
        } else if (TextUtils.equals(xiaoquType, "1")) {
            titleRadioButton.setText(textCommunity);
        } else if (TextUtils.equals(xiaoquType, "2")) {
            titleRadioButton.setText(textnEstate);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intentMarket = getIntent();
        receiveBundle = intentMarket.getExtras();
        mSession = Session.get(this);
        // Clearing the flag means the first onResume does not force the "最新" reload that the flag
        // triggers.
        mSession.setClickIknow(false);
        Session.pushOneActivity(this);
        // The layout must be set before initLoading and initViews, because both look up views by
        // id.
        setContentView(R.layout.service_market2);
        mogoSDK = AdsMogoSDKFactory.getAdsMogoSDK();
        // The SDK is initialised with the Application before xinxiliu attaches the feed
        // properties.
        mogoSDK.init(this.getApplication());
        initLoading(this);
        initViews();
        gainTitles();
        xinxiliu();
        // With extras present, method_search decides what happens; if the extras do not carry
        // key_isSearch true, it only logs, so no list request starts here.
        if (null != receiveBundle) {
            method_search(receiveBundle);
        } else {
            // These defaults equal the fields' initial values, so the first page matches what
            // OnRefresh would later request.
            String _type = "1";
            String _dealType = "0";
            String _typeId = "0";
            String _like = "";
            int _page1 = 1;
            gainData(_type, _dealType, _typeId, _like, _page1);
        }
    }

    /**
     * Registers a feed-ad listener for slotId11 and attaches it; ads arrive asynchronously, before
     * or after the first list page, and both paths insert them.
     */
    private void xinxiliu() {

        AdsMogoFeedProperties properties = new AdsMogoFeedProperties(ServiceMarketActivity2.this, slotId11);
        properties.setAdsMogoFeedListener(new AdsMogoFeedListener() {
            @Override
            public void onRequestFeedAdSuccess(String slotid,
                                               List<AdsMogoFeedAdInfo> adsmogoFeedAdInfos) {
                // onDestroy sets marketListAll to null when it held rows, so an ad delivered after
                // destruction is dropped here.
                if (null == marketListAll) {
                    return;
                }
                // New ads are appended to the accumulated list, and the loop below walks the whole
                // accumulated list, not only this delivery.
                adsmogoFeedAdInfoList.addAll(adsmogoFeedAdInfos);
                if (adsmogoFeedAdInfoList != null) {
                    for (int i = 0; i < adsmogoFeedAdInfoList.size(); i++) {
                        AdsMogoFeedAdInfo adInfo = adsmogoFeedAdInfoList.get(i);
                        ListByUserBean item = new ListByUserBean();
                        // A missing "link" or "image_url" key makes toString throw; the exception
                        // is swallowed, so the bean may lack its url or image and is still used
                        // below.
                        try {
                            HashMap<String, Object> info = adInfo.getContent();
                            item.setUrl(info.get("link").toString());
                            item.setMogoUrl(info.get("image_url").toString());
                        } catch (Exception e) {
                        }

                        // Ads are inserted only when the list already has more than ten rows, and
                        // each one goes to index 2; with ads A then B, B ends at index 2 and A at
                        // index 3.
                        if (marketListAll.size() > 10) {
                            marketListAll.add(2, item);
                        }
                    }
                    if (adapterAllList != null) {
                        adapterAllList.setList(marketListAll);
                        adapterAllList.notifyDataSetChanged();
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
        mogoSDK.attach(properties);
    }

    /**
     * Reads key_isSearch, key_keyWords and key_type. A search resets deal type and category to
     * "0", keeps the scope from key_type and starts page 1. The ISSEARCH message swaps the bars
     * only after this method returns, while gainData starts the request at once.
     */
    private void method_search(Bundle _receiveBundle) {
        isSearch = _receiveBundle.getBoolean("key_isSearch", false);
        String keyWord = _receiveBundle.getString("key_keyWords");
        String lastType = _receiveBundle.getString("key_type");
        if (isSearch) {
            String _type = lastType;
            String _dealType = "0";
            String _typeId = "0";
            String _like = keyWord;
            like = keyWord;
            int _page1 = 1;
            sendMarketMessage(mHandler, lastType, ISSEARCH);
            gainData(_type, _dealType, _typeId, _like, _page1);
        } else {
            LogUtils.I("is not jump from SearchFlyActivity ");
        }
    }

    /**
     * Clearing on every stop means that returning from another screen does not rerun the old
     * search; onResume then finds both bundles null and shows the title strip again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        method_clearBundle();
        LogUtils.D("itchen-- onStop");
    }

    /**
     * Clears the Session's search bundle as well as the local one, because onResume would
     * otherwise adopt it and search again; the result count text is reset to "0".
     */
    private void method_clearBundle() {
        isSearch = false;
        if (null != receiveBundle) {
            receiveBundle.clear();
            receiveBundle = null;
        }
        if (null != mSession.getBundleSearch()) {
            mSession.getBundleSearch().clear();
            mSession.setBundleSearch(null);
        }
        if (null != adapterAllList) {
            adapterAllList.notifyDataSetChanged();
        }
        textSearchResultDec.setText("0");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Only the first back event (repeat count 0) clears search state and finishes; held-key
        // repeats go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            method_clearBundle();
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        buttonSearch.setVisibility(View.VISIBLE);
        // Resets the stored title position to 0 on every resume, which
        // onMarketTitleCallBackContent reads when it highlights a title.
        mSession.setCurPosition(0);
        // Three cases: a Session bundle is adopted and searched; with no local bundle, search mode
        // ends and an optional "最新" reload runs; a local bundle left only by onCreate's extras
        // leads to nothing.
        if (null != mSession.getBundleSearch()) {
            receiveBundle = mSession.getBundleSearch();
            method_search(receiveBundle);
        } else if (null == receiveBundle) {
            isSearch = false;
            receiveBundle = null;
            like = "";
            sendMarketMessage(mHandler, "", ISNOTSEARCH);
            // The flag is consumed once here; the synthetic title with typeId "0" and title "最新"
            // takes the dealType "0" branch of onMarketTitleCallBackContent, and gainData then
            // writes every filter field.
            if (mSession.isClickIknow()) {
                dealType = "0";
                mSession.setClickIknow(false);
                MarketTitle marketTitle = new MarketTitle();
                marketTitle.setTitle("最新");
                marketTitle.setTypeId("0");
                marketTitle.setViewType("newest");
                onMarketTitleCallBackContent(0, marketTitle);
            } else {
                LogUtils.D("you is not ClickIknow");
            }
        }
    }

    /**
     * The arguments go to the request and are written back to the type, dealType, typeId, like
     * and page1 fields; OnLoadMore, OnRefresh and onClickNodata read those fields.
     * Offline, the current list and fields are left untouched.
     */
    private void gainData(String type, String dealType, String typeId, String like, int curpage) {
        if (LogUtils.isNetworkAvailable(this)) {
            this.type = type;
            this.dealType = dealType;
            this.typeId = typeId;
            this.like = like;
            page1 = curpage;
            // The list is emptied before the asynchronous request, so it stays empty until the
            // response arrives or the request fails.
            listAllClear();
            findBySecondaryMarket(type, dealType, typeId, like, curpage);
        } else {
            netWorkError();
        }
    }

    private void initViews() {
        if (Constant.isDebug) {
            // Debug builds show a button that opens the feedback screen with fixed extras.
            final ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
            ibt_bug.setVisibility(View.VISIBLE);
            ibt_bug.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(ServiceMarketActivity2.this, ExpressServiceComplain.class);
                    intent.putExtra("type_info", "2");
                    intent.putExtra("stationtype", "3");
                    intent.putExtra("fbType", "2");
                    intent.putExtra("name", "使用反馈");
                    startActivity(intent);
                }
            });
        }
        layoutnavigation = (RelativeLayout) findViewById(R.id.layoutnavigation);
        RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
        layoutButtonBack.setOnClickListener(new ClickEvent());
        ImageView btn_back = (ImageView) findViewById(R.id.iv_topbar_left_back);
        btn_back.setOnClickListener(new ClickEvent());

        titleRadioButton = (CheckBox) findViewById(R.id.tv_title_circle);
        titleRadioButton.setText(getResources().getString(R.string.nav_community));
        titleRadioButton.setOnCheckedChangeListener(new TitleChangeListener());
        RelativeLayout layoutBigSearch = (RelativeLayout) findViewById(R.id.layoutbigsearch);
        layoutBigSearch.setOnClickListener(new ClickEvent());
        buttonSearch = (ImageView) findViewById(R.id.buttonsearch);
        buttonSearch.setOnClickListener(new ClickEvent());
        LinearLayout layout = (LinearLayout) findViewById(R.id.llt_01);
        layoutMiddleInHorListView = (RelativeLayout) findViewById(R.id.rlt_02);
        layoutMiddleInSearch = (RelativeLayout) findViewById(R.id.layoutSearchResult);
        horizontalScrollViewTitle = (HorizontalListView) findViewById(R.id.horizontalScrollViewTitle);
        horizontalScrollViewTitle.setOnItemClickListener(new HorListItemListener());
        textSearchResultDec = (TextView) findViewById(R.id.textSearchResultDec);
        Button buttonClear = (Button) findViewById(R.id.buttonClear);
        buttonClear.setOnClickListener(new ClickEvent());
        FrameLayout framelayouright = (FrameLayout) findViewById(R.id.framelayouright);
        // This frame is hidden and gets no click listener here.
        framelayouright.setVisibility(View.GONE);
        rlv_comment = (RefreshListViewMarket) findViewById(R.id.rlv_comment);
        int screenWidth = LogUtils.getScreenWidth(this);
        int screenHigh = LogUtils.getScreenHeigh(this);
        LogUtils.D("itchen--screen=" + screenWidth + "--" + screenHigh);
        // The adapter receives marketListAll itself, so adding to or removing from that list and
        // then calling notifyDataSetChanged is enough to redraw.
        adapterAllList = new MarketAdapterNew(this, marketListAll, screenWidth,this);
        rlv_comment.setAdapter(adapterAllList);
        adapterAllList.notifyDataSetChanged();
        rlv_comment.setOnRefreshListener(this);// 下拉刷新
        rlv_comment.setOnLoadMoreListener(this);// 加载更多
        rlv_comment.setOnItemClickListener(this);

        // Both publish buttons go through AnimationListener, which checks login before opening the
        // publish screen.
        layoutWantPublish2 = (RelativeLayout) findViewById(R.id.layoutwantpublish2);
        layoutWantPublish2.setOnClickListener(new AnimationListener());
        layoutHopeBuy2 = (RelativeLayout) findViewById(R.id.layouthopebuy2);
        layoutHopeBuy2.setOnClickListener(new AnimationListener());
    }

    /**
     * Compares the chosen label with the three resource strings and sets scope "0", "2" or "1". It
     * then closes the popup, restores isSearch from the bundle so a search refreshes its count,
     * and reloads page 1 with the current deal type, category and keyword. Unmatched text does
     * nothing, and the popup stays open.
     */
    @Override
    public void onMarketPopDismiss(String textName) {
        if (textName.equals(getResources().getString(R.string.nav_all))) {
            titleRadioButton.setText(textName);
            popupwindowMarketDiss();
            // 发起网络请求
            String _type = "0";
            // Because the field is written here, the scope changes even when gainData finds no
            // network and writes nothing.
            type = "0";
            String _dealType = dealType;
            String _typeId = typeId;
            String _like = like;
            int _page1 = 1;
            if (null != receiveBundle) {
                boolean searchBoolean = receiveBundle.getBoolean("key_isSearch", false);
                isSearch = searchBoolean;
            }
            gainData(_type, _dealType, _typeId, _like, _page1);
        } else if (textName.equals(getResources().getString(R.string.nav_estate))) {
            titleRadioButton.setText(textName);
            popupwindowMarketDiss();
            // 发起网络请求
            String _type = "2";
            type = "2";
            String _dealType = dealType;
            String _typeId = typeId;
            String _like = like;
            int _page1 = 1;
            if (null != receiveBundle) {
                boolean searchBoolean = receiveBundle.getBoolean("key_isSearch", false);
                isSearch = searchBoolean;
            }
            gainData(_type, _dealType, _typeId, _like, _page1);
        } else if (textName.equals(getResources().getString(R.string.nav_community))) {
            titleRadioButton.setText(textName);
            popupwindowMarketDiss();
            // 发起网络请求
            String _type = "1";
            type = "1";
            String _dealType = dealType;
            String _typeId = typeId;
            String _like = like;
            int _page1 = 1;
            if (null != receiveBundle) {
                boolean searchBoolean = receiveBundle.getBoolean("key_isSearch", false);
                isSearch = searchBoolean;
            }
            gainData(_type, _dealType, _typeId, _like, _page1);
        }
    }

    @Override
    public void onMarketPopDismissListener() {
        popupwindowMarketDiss();
    }

    /**
     * Empties both the adapter's data and the shared backing list, so a following request starts
     * from an empty screen.
     */
    private void listAllClear() {
        if (null != adapterAllList)
            adapterAllList.clearData();
        if (!marketListAll.isEmpty()) {
            marketListAll.clear();
        }
    }

    /**
     * Title 回调
     */
    @Override
    public void onMarketTitleCallBackContent(int postation, MarketTitle callBackMarketTitle) {
        onMarketTitleCallBackDismiss();
        String typeidCurrItem = callBackMarketTitle.getTypeId();
        if (TextUtils.equals(typeidCurrItem, "0")) {
            String typeName = callBackMarketTitle.getTitle();
            if (TextUtils.equals(typeName, "最新")) {
                String _type = type;
                String _dealType = "0";
                String _typeId = typeidCurrItem;
                int _page1 = 1;
                gainData(_type, _dealType, _typeId, like, _page1);
            } else if (TextUtils.equals(typeName, "求购")) {
                String _type = type;
                String _dealType = "1";
                String _typeId = typeidCurrItem;
                int _page1 = 1;
                gainData(_type, _dealType, _typeId, like, _page1);
            }
            // The highlight comes from mSession.getCurPosition(), not postation;
            // HorListItemListener stores the tapped position first, while onResume stores 0, so
            // the forced "最新" reload highlights index 0.
            mHorListViewTitleAdapter.setSelectIndex(mSession.getCurPosition());
            horizontalScrollViewTitle.setSelection(postation);
            mHorListViewTitleAdapter.notifyDataSetChanged();
        } else {
            String _type = type;
            String _dealType = "0";
            String _typeId = typeidCurrItem;
            int _page1 = 1;
            gainData(_type, _dealType, _typeId, like, _page1);
            mHorListViewTitleAdapter.setSelectIndex(mSession.getCurPosition());
            horizontalScrollViewTitle.setSelection(postation);
            mHorListViewTitleAdapter.notifyDataSetChanged();
        }
    }

    private void popupwindowMarketDiss() {
        // Unchecking triggers TitleChangeListener's unchecked branch, which already dismisses the
        // popup and nulls it, so the null check below is needed.
        titleRadioButton.setChecked(false);
        if (null != popupWindowMarket) {
            popupWindowMarket.dismiss();
            popupWindowMarket = null;
        }
    }

    /**
     * Dismisses only if the popup is showing, then drops the reference so ClickEvent can create a
     * new one.
     */
    @Override
    public void onMarketTitleCallBackDismiss() {
        if (null != popupwindowMarketTitle) {
            if (popupwindowMarketTitle.isShowing()) {
                popupwindowMarketTitle.dismiss();
            }
            popupwindowMarketTitle = null;
        }
    }

    @Override
    public void onMarketTitleCallBackDismissListener() {
        if (null != popupwindowMarketTitle) {
            popupwindowMarketTitle.dismiss();
            popupwindowMarketTitle = null;
        }
    }

    /**
     * Nulling the list and adapter is what the null checks in the feed-ad callback and in the list
     * response rely on to ignore late results.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isSearch = false;
        receiveBundle = null;
        like = "";
        if (null != mHorListViewTitleAdapter) {
            mHorListViewTitleAdapter = null;
        }
        if (!marketListAll.isEmpty()) {
            marketListAll.clear();
            marketListAll = null;
        }
        if (null != adapterAllList) {
            adapterAllList.clearData();
            adapterAllList = null;
        }
    }

    /**
     * Posts the user id and session id, shows a waiting dialog, and on success turns each category
     * into a "general" MarketTitle that is handed to mHandler, which prepends the two fixed
     * titles.
     */
    private void gainTitles() {
        String urlStrTitle = Constant.getproductTypeList;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());

        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        final long timeStart = Session.getSystemTime();
        HttpUtil.post(urlStrTitle, params, new JsonHttpResponseHandler("utf-8") {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A non-JSON failure body always counts as a server error.
                Session.checkDialog(dialog);
                serverError();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                long timeEnd = Session.getSystemTime();
                long timeBetween = timeEnd - timeStart;
                Session.checkDialog(dialog);
                // Elapsed time decides the message: with a client timeout of 10000 and 12000
                // elapsed, timeOutError runs, and with 3000 elapsed, serverError runs. A failure
                // reported with status 200 only dismisses the dialog.
                if (statusCode != 200) {
                    if (timeBetween > HttpUtil.getClient().getTimeout()) {
                        timeOutError();
                    } else {
                        serverError();
                    }

                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Session.checkDialog(dialog);
                CategoryTools categoryTools = CategoryTools.getCategory(response.toString());
                int errorCode = categoryTools.getErrorCode();
                if (errorCode == 200) {
                    if (categoryTools != null) {
                        CategoryTitle categoryTitle = categoryTools.getContent();
                        ArrayList<CategoryfFea> categoryfFeaList = categoryTitle.getList();
                        ArrayList<MarketTitle> marketTitleList = new ArrayList<MarketTitle>();
                        for (CategoryfFea categoryfFea : categoryfFeaList) {
                            MarketTitle marketTitle = new MarketTitle();
                            String categoryName = categoryfFea.getTypeName();
                            String typeid = categoryfFea.getTypeId();
                            marketTitle.setTypeId(typeid);
                            marketTitle.setTitle(categoryName);
                            marketTitle.setViewType("general");
                            marketTitleList.add(marketTitle);
                        }
                        sendMarketMessage(mHandler, marketTitleList, FILLMARKETTITLES);
                    }
                } else if (errorCode == 405) {
                    LoginUtils.showErrorDialog(ServiceMarketActivity2.this, ServiceMarketActivity2.this);
                } else {
                    LogUtils.I("errorCode != 200");
                }
            }
        });
    }

    /**
     * Posts user, session, estate and community ids with the filters; the page number is sent as
     * its decimal string, for example "3".
     */
    private void findBySecondaryMarket(String type, String dealType, String typeId, String like, int curpage) {
        String url = Constant.findBySecondaryMarket;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("estateId", PublicDataTool.userForm.getEstateId());
        params.put("comId", PublicDataTool.userForm.getComId());
        params.put("type", type);
        params.put("dealType", dealType);
        params.put("typeId", typeId);
        params.put("like", like);
        params.put("page", new StringBuilder(String.valueOf(curpage)).toString());

        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        final long timeStart = Session.getSystemTime();
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Session.checkDialog(dialog);
                serverError();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                long timeEnd = Session.getSystemTime();
                long timeBetween = timeEnd - timeStart;
                Session.checkDialog(dialog);
                if (statusCode != 200) {
                    if (timeBetween > HttpUtil.getClient().getTimeout()) {
                        timeOutError();
                    } else {
                        serverError();
                    }

                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Session.checkDialog(dialog);
                // The dialog is dismissed before this check, so a response arriving after
                // onDestroy still closes it and then stops.
                if (null == marketListAll || null == adapterAllList) {
                    return;
                }
                loadingGone();
                ListByUserBeanTools estateBeanTools = ListByUserBeanTools.getListByUserBeanTools(response.toString());
                int errorCode = estateBeanTools.getErrorCode();
                String errorMessage = estateBeanTools.getMessage();
                if (errorCode == 200) {
                    int count = estateBeanTools.getContent().getCount();
                    // Only the first response after a search writes the total count; isSearch is
                    // reset so later pages leave it unchanged.
                    if (isSearch) {
                        textSearchResultDec.setText(String.valueOf(count));
                        isSearch = false;
                    }
                    if (estateBeanTools.getErrorCode() == 200) {
                        showHomeList(estateBeanTools);
                    } else {
                        String displayMessage = estateBeanTools.getMessage();
                        if (!TextUtils.isEmpty(displayMessage)) {
                            Session.displayToastShort(ServiceMarketActivity2.this, displayMessage);
                        }
                        rlv_comment.onLoadMoreComplete(4);
                        rlv_comment.onRefreshComplete();
                    }
                } else if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils.showErrorDialog(ServiceMarketActivity2.this, ServiceMarketActivity2.this);
                } else {
                    // Other codes show the server message in a dialog and stop both the load-more
                    // footer (state 4) and the refresh spinner.
                    showError(errorMessage);
                    rlv_comment.onLoadMoreComplete(4);
                    rlv_comment.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Sets the footer from the page state, appends the rows, and re-inserts ads. For example, 15
     * rows and 2 ads give 17 rows with the ads at indexes 2 and 3. The next load-more strips them
     * back to 15, appends 15 more to reach 30, and re-inserts both to reach 32.
     */
    private void showHomeList(ListByUserBeanTools estateBeanTools) {
        ListByUserBeanTools.ListByUserBeans listbyuserbeans = estateBeanTools.getContent();
        if (null != listbyuserbeans) {
            PageState1 = listbyuserbeans.getPageState();
        }
        if (PageState1)
            rlv_comment.onLoadMoreComplete(0);
        else
            rlv_comment.onLoadMoreComplete(4);

        rlv_comment.onRefreshComplete();
        // When content is null, PageState1 keeps its previous value, and getList is then called on
        // the null content.
        ArrayList<ListByUserBean> resultList = listbyuserbeans.getList();
        if (resultList != null && resultList.size() > 0) {
            // Rows are appended, so load-more grows the list; gainData and OnRefresh empty it
            // first.
            marketListAll.addAll(resultList);
            if (adsmogoFeedAdInfoList != null) {
                for (int i = 0; i < adsmogoFeedAdInfoList.size(); i++) {
                    AdsMogoFeedAdInfo adInfo = adsmogoFeedAdInfoList.get(i);
                    ListByUserBean item = new ListByUserBean();
                    try {
                        HashMap<String, Object> info = adInfo.getContent();
                        item.setUrl(info.get("link").toString());
                        item.setMogoUrl(info.get("image_url").toString());
                    } catch (Exception e) {
                    }

                    if (marketListAll.size() > 10) {
                        marketListAll.add(2, item);
                    }
                }
            }
            adapterAllList.notifyDataSetChanged();
            rlv_comment.onRefreshComplete();
        } else if (marketListAll.size() == 0) {
            showError("抱歉，目前您还没有相关信息");
        } else {
            rlv_comment.onLoadMoreComplete(4);
        }
    }

    /**
     * Single-button, non-cancelable dialog; messageDialog is shared with showAlert, so it always
     * refers to the last dialog shown.
     */
    private void showError(String errorMessage) {
        int weith = LogUtils.getScreenWidth(this);
        messageDialog = new MessagDialogNew(this, errorMessage, 1, R.style.ChangePwdDialog_new);
        messageDialog.setCancelable(false);
        messageDialog.setScreenWidth(weith);
        messageDialog.setTitle(R.string.tipsmessage);
        messageDialog.setIknown(R.string.confirm, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * Both buttons open PushNewTwoActivity, differing only in marksaleorbuy ("iwantsale" or
     * "iwantbuy"); without login they show the login prompt.
     */
    private class AnimationListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int mark = v.getId();
            switch (mark) {
                case R.id.layoutwantpublish2:
                    boolean islogined_sale = PublicDataTool.hasLogin;
                    if (islogined_sale) {
                        Intent intentToPushSecondHandle = new Intent();
                        intentToPushSecondHandle.setClass(ServiceMarketActivity2.this, PushNewTwoActivity.class);
                        intentToPushSecondHandle.putExtra("marksaleorbuy", "iwantsale");
                        intentToPushSecondHandle.putExtra("mineord_gone_type", "default");
                        startActivity(intentToPushSecondHandle);
                    } else {
                        showAlert();
                    }
                    break;
                case R.id.layouthopebuy2:
                    boolean islogined_buy = PublicDataTool.hasLogin;
                    if (islogined_buy) {
                        Intent intentToPushBuy = new Intent();
                        intentToPushBuy.setClass(ServiceMarketActivity2.this, PushNewTwoActivity.class);
                        intentToPushBuy.putExtra("marksaleorbuy", "iwantbuy");
                        intentToPushBuy.putExtra("mineord_gone_type", "default");
                        startActivity(intentToPushBuy);
                    } else {
                        showAlert();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (LogUtils.isNetworkAvailable(this)) {
            // One is subtracted from the list position before indexing the adapter, so list
            // position 1 reads adapter item 0.
            ListByUserBean listByUserBeanAll = (ListByUserBean) adapterAllList.getItem(position - 1);
            String salePublishType = listByUserBeanAll.getType();
            // An ad row (non-empty mogoUrl) logs a "QC" statistics event with the device id and
            // opens its link in WebCommunityActivity; getDeviceId needs the phone-state permission
            // on Android.
            if (!TextUtils.isEmpty(listByUserBeanAll.getMogoUrl())) {
                TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                Session.statistics(PublicDataTool.userForm.getUserId(), mTelephonyMgr.getDeviceId(), PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(), PublicDataTool.userForm.getTel(), "QC");
                Intent intent = new Intent();
                intent.putExtra("name", "信息详情");
                intent.setClass(this, WebCommunityActivity.class);
                intent.putExtra("url", listByUserBeanAll.getUrl());
                startActivity(intent);
            } else {
                // Post rows need login and open ServiceMarketItemActivity with the row's type and
                // ID; when logged out, a fast double click does not stack a second prompt.
                if (PublicDataTool.hasLogin) {
                    Intent intent = new Intent(this, ServiceMarketItemActivity.class);
                    String productid = listByUserBeanAll.getID();
                    intent.putExtra("salePublishType", salePublishType);
                    intent.putExtra("ID", productid);
                    startActivity(intent);
                } else {
                    if (!DoubleClickListener.isFastDoubleClick()) {
                        showAlert();
                    }
                }
            }
        } else {

            netWorkError();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        LogUtils.D(" ithcen  onScroll(firstVisibleItem=)" + firstVisibleItem + ",visibleItemCount=" + visibleItemCount + "totalItemCount==" + totalItemCount);
    }

    @Override
    public void OnLoadMore() {
        // Offline, page1 stays unchanged, so the next attempt asks for the same page.
        if (LogUtils.isNetworkAvailable(this)) {
            // 移除插在第三位的广告项
            while (marketListAll.size() > 2 && !TextUtils.isEmpty(marketListAll.get(2).getMogoUrl())) {
                marketListAll.remove(2);
            }
            // page1 is advanced before the request, using the field filters, which gainData keeps
            // in step with the last values passed to it.
            page1 += 1;

            findBySecondaryMarket(type, dealType, typeId, like, page1);
        } else {
            netWorkError();
        }
    }

    /**
     * Resets to page 1 and empties the backing list, then refetches with the stored filters;
     * showHomeList re-inserts the ads.
     */
    @Override
    public void OnRefresh() {
        if (LogUtils.isNetworkAvailable(this)) {
            page1 = 1;
            if (!marketListAll.isEmpty()) {
                marketListAll.clear();

            }
            findBySecondaryMarket(type, dealType, typeId, like, page1);
        } else {
            netWorkError();
        }
    }

    private void startLogin() {
        Intent intent = new Intent(this, NewLoginActivity.class);
        startActivity(intent);
    }

    /**
     * Listener callback that closes this screen.
     */
    @Override
    public void finishThisActivity(Context context) {
        finish();
    }

    /**
     * Login prompt: confirm opens NewLoginActivity without dismissing the dialog, and cancel only
     * dismisses it.
     */
    private void showAlert() {
        int weith = LogUtils.getScreenWidth(this);
        messageDialog = new MessagDialogNew(this, "抱歉，您无法使用此项服务，您还没有登录哟！", 2, R.style.ChangePwdDialog_new);
        messageDialog.setCancelable(false);
        messageDialog.setScreenWidth(weith);
        messageDialog.setTitle(R.string.tipsmessage);
        messageDialog.setConfirm(R.string.enter, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startLogin();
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
     * The two back views and the two search views share the same handlers.
     */
    class ClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layoutbuttonback:
                    method_back();
                    break;
                case R.id.iv_topbar_left_back:
                    method_back();
                    break;
                case R.id.layoutbigsearch:
                    method_searchview();
                    break;
                case R.id.buttonsearch:
                    method_searchview();
                    break;
                case R.id.framelayouright:
                    if (popupwindowMarketTitle == null) {
                        popupwindowMarketTitle = new PopupwindowMarketTitle(ServiceMarketActivity2.this, ServiceMarketActivity2.this, ServiceMarketActivity2.this, mSession);
                        popupwindowMarketTitle.setAnimationStyle(R.style.animationmark);
                        popupwindowMarketTitle.showAsDropDown(findViewById(R.id.layoutnavigation));
                    } else {
                        LogUtils.D("popupwindowMarketTitle has already exists");
                    }
                    break;
                // Leaves search mode, then reloads page 1 with the current scope, deal type and
                // category but no keyword.
                case R.id.buttonClear:
                    sendMarketMessage(mHandler, "", ISNOTSEARCH);
                    String _type = type;
                    String _dealType = dealType;
                    String _typeId = typeId;
                    String _like = "";
                    int _page1 = 1;
                    gainData(_type, _dealType, _typeId, _like, _page1);
                    break;
            }
        }

        private void method_searchview() {
            Intent intentToSearchFly = new Intent();
            // The current scope goes out as key_type, which comes back in the search bundle to set
            // the checkbox label.
            intentToSearchFly.putExtra("key_type", type);
            intentToSearchFly.setClass(ServiceMarketActivity2.this, SearchFlyActivity.class);
            startActivity(intentToSearchFly);
        }

        private void method_back() {
            // Same clean-up as the back key, so no search bundle survives this screen.
            method_clearBundle();
            finish();
        }
    }

    /**
     * Hides the loading overlay at first and connects its retry button to a NodataClicker.
     */
    @Override
    protected void initLoading(Activity activity) {
        loading = LogUtils.getLoading(activity);
        loading.setVisibility(View.GONE);
        layoutNoData = LogUtils.getLayoutNoData(loading);
        no_data_one = LogUtils.getNo_data_one(loading);
        no_data_two = LogUtils.getNo_data_two(loading);
        Button buttonReLoad = LogUtils.getButtonTryAgain(loading);
        buttonReLoad.setOnClickListener(new NodataClicker());
    }

    /**
     * Wraps obj in a Message whose what is mark; the handler runs it later on its own thread, not
     * during this call.
     */
    public void sendMarketMessage(Handler mHandler, Object obj, int mark) {
        Message messge = mHandler.obtainMessage(mark);
        messge.obj = obj;
        mHandler.sendMessage(messge);
    }

    @Override
    public void onClickNodata(View view) {
        gainData(type, dealType, typeId, like, page1);
    }

    /*------------------------------------- 水平滑动的小标题栏listItem点击处理-----------------------*/
    private class HorListItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mHorListViewTitleAdapter.setSelectIndex(position);
            mHorListViewTitleAdapter.notifyDataSetChanged();
            mSession.setCurPosition(position);
            MarketTitle marketTitle = (MarketTitle) mHorListViewTitleAdapter.getItem(position);
            String callBackName = marketTitle.getTitle();
            if (!TextUtils.isEmpty(callBackName)) {
                onMarketTitleCallBackContent(position, marketTitle);
                LogUtils.D("itchen--callBackName = " + callBackName);
            } else {
                LogUtils.D("callBackName in mHorListViewTitleAdapter is null");
            }

        }

    }

    /*------------------------------------- 小区、小区、不限切换-----------------------*/
    private class TitleChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking creates the popup only if none exists and drops it below layouin, offset by
            // a quarter of the screen width plus 30 on screens at least 720 wide, else plus 20.
            // For example, 1080 gives 300 and 480 gives 140.
            int theid = buttonView.getId();
            switch (theid) {
                case R.id.tv_title_circle:
                    if (buttonView instanceof CheckBox) {
                        if (isChecked) {
                            if (popupWindowMarket == null) {
                                popupWindowMarket = new PopupwindowMarket(ServiceMarketActivity2.this, ServiceMarketActivity2.this, buttonView);
                                popupWindowMarket.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                                popupWindowMarket.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                popupWindowMarket.setBackgroundDrawable(new BitmapDrawable());
                                popupWindowMarket.setFocusable(true);
                                popupWindowMarket.setTouchable(true);
                                popupWindowMarket.setOutsideTouchable(true);

                                int len = LogUtils.getScreenWidth(ServiceMarketActivity2.this);
                                LogUtils.D("itchen--len=" + len);
                                RelativeLayout layoutLen = (RelativeLayout) findViewById(R.id.layouin);
                                int len2 = layoutLen.getWidth();
                                LogUtils.D("itchen--len2=" + len2);

                                if (len >= 720) {
                                    popupWindowMarket.showAsDropDown(findViewById(R.id.layouin), (len / 4) + 30, 0);
                                } else {
                                    popupWindowMarket.showAsDropDown(findViewById(R.id.layouin), (len / 4) + 20, 0);
                                }
                            }
                        } else {
                            // Unchecking dismisses and drops the popup; setChecked(false) on a box
                            // that is already unchecked does not fire this listener again.
                            if (null != popupWindowMarket) {
                                popupWindowMarket.dismiss();
                                popupWindowMarket = null;
                            }
                            titleRadioButton.setChecked(false);
                            LogUtils.D("popupWindowMarket  has already exists");
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onRequestNativeAdFail(int errorCode) {
        // Native-ad failures and successes are forwarded to mHandler11 as what 0 and what 1.
        mHandler11.sendEmptyMessage(0);

    }

    @Override
    public Class<? extends MgNativeCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
            MgCustomEventPlatformEnum platformEnum) {
        // No custom platform adapter class is supplied for any platform.
        return null;
    }

    @Override
    public void onRequestNativeAdSuccess(
            List<MgNativeAdInfo> nativeAdList) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = nativeAdList;
        mHandler11.sendMessage(msg);

    }
}
