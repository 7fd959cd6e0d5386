/*
 * Shows a community talk feed as a pull-to-refresh, paged list, either the signed-in user's own
 * posts (type "1") or all posts filtered by a category chosen from a horizontal title bar (type
 * "2"). On creation it fetches the category titles and the first page. Each page response is
 * appended to the shared messageList, and feed ad rows are inserted at its head once it holds more
 * than 10 entries. Loading more first strips those head ad rows, then bumps page and reloads.
 * Refreshing or picking a category resets page to 1 and clears the list. Taps open a detail page,
 * an ad web page or a login prompt, and likes update the matching item's count locally after the
 * server confirms.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adsmogo.config.AdsMogoFeedAdInfo;
import com.adsmogo.listener.AdsMogoFeedListener;
import com.telnenor.mobile.sdk.AdsMogoSDK;
import com.telnenor.mobile.sdk.config.AdsMogoFeedProperties;
import com.telnenor.mobile.sdk.config.AdsMogoSDKFactory;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.HorListViewTitleAdapter;
import com.o2o.app.adapter.NewTalkAdapter;
import com.o2o.app.bean.CategoryTitle;
import com.o2o.app.bean.CategoryTools;
import com.o2o.app.bean.CategoryfFea;
import com.o2o.app.bean.HelpBean;
import com.o2o.app.bean.MarketTitle;
import com.o2o.app.bean.SeekHelpListByUserBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.layer.MartetPopItemClickTitle;
import com.o2o.app.utils.listener.MakeComplaintsListener;
import com.o2o.app.views.HorizontalListView;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.RefreshListViewTalk;
import com.valledor.app.mg.natives.MgNative;
import com.valledor.app.mg.natives.MgNativeAdInfo;
import com.valledor.app.mg.natives.adapters.MgCustomEventPlatformEnum;
import com.valledor.app.mg.natives.adapters.MgNativeCustomEventPlatformAdapter;
import com.valledor.app.mg.natives.listener.MgNativeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's refresh and load-more listener, the click listener for the back and talk
 * buttons and for list rows, the category-title callback, the native ad listener and the adapter's
 * comment/like callback, so most list and ad events arrive back in this one class.
 */
public class NewTalkActivity extends ErrorActivity implements RefreshListViewTalk.IOnRefreshListener, RefreshListViewTalk.IOnLoadMoreListener,
        View.OnClickListener, AdapterView.OnItemClickListener, MartetPopItemClickTitle, MgNativeListener, MakeComplaintsListener {


    // 横向滚动条
    private HorizontalListView horizontalScrollViewTitle;
    /**
     * Shares titleList with the horizontal bar; its select index marks the highlighted category
     * and is reset to 0 whenever titles are reloaded.
     */
    private HorListViewTitleAdapter mHorListViewTitleAdapter;

    // 列表数据
    private RefreshListViewTalk rlv_home;

    // 列表汇总需要的数据
    private ArrayList<HelpBean> messageList = new ArrayList<HelpBean>();
    /**
     * Built in initViews with messageList, so notifyDataSetChanged after any change to messageList
     * redraws the rows.
     */
    private NewTalkAdapter adapter;
    /**
     * One-based page number sent to the server; reset to 1 on refresh, on a category change and on
     * the initial load, and incremented before each load-more request.
     */
    private int page = 1;
    /**
     * Last page-state flag the server returned; showHomeList uses it to pick the load-more footer
     * state, and it keeps its previous value when a response has no content.
     */
    private Boolean PageState1 = false;
    /**
     * Category filter sent only by findBySeekHelp; requestServerData resets it to "0", and a
     * category tap replaces it with that title's typeId.
     */
    private String typeId = "0";// 列表类型id

    // 横向滚动条的数据
    private ArrayList<MarketTitle> titleList = new ArrayList<MarketTitle>();

    private Button btn_back;// 返回
    private Button btn_talk;// 我要开聊
    /**
     * Read from the launching intent; "1" selects the user's own posts, "2" the category-filtered
     * feed, and any other value makes requestServerData and OnRefresh skip loading.
     */
    private String type;

    private Session mSession;
    private RelativeLayout llt_bottom;

    private MessagDialogNew messageDialog;

    // 评论点击
    private RelativeLayout rlt_01;
    private EditText et_name1;

    /**
     * The what code that sendMarketMessage uses to hand a category title list to mHandler.
     */
    public static final int FILLMARKETTITLES = 4;

    /**
     * Position of the row last liked, kept so the like's success callback can pass it to the
     * adapter; -2 until the first like.
     */
    private int _position_curFlag = -2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_talk);
        // Registers this activity with PublicDataTool before anything else runs.
        PublicDataTool.addTalkActivity(this);
        // Must run before any request, because the error and loading helpers it sets up are used
        // by every failure callback.
        initLoading(this);
        mogoSDK = AdsMogoSDKFactory.getAdsMogoSDK();
        // The ad SDK is initialised with the application context before xinxiliu attaches the feed
        // ad slot to it.
        mogoSDK.init(this.getApplication());
        type = getIntent().getStringExtra("type");
        // initViews runs before xinxiliu so the adapter already exists if an ad result arrives
        // early; the ad callback also checks adapter for null.
        initViews();
        xinxiliu();
        // Opened from the user centre, the screen hides the bottom bar holding the talk button, so
        // no new post can be started from here.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("usercenter")) && getIntent().getStringExtra("usercenter").equals("usercenter")) {
            llt_bottom.setVisibility(View.GONE);
        }
        // With no network, neither the category titles nor the list are requested; the no-data
        // retry button repeats both calls through onClickNodata.
        if (LogUtils.isNetworkAvailable(NewTalkActivity.this)) {
            getTypeList();
            requestServerData();
        } else {
            netWorkError();
        }
    }

    private AdsMogoSDK mogoSDK;

    // 资讯流
    private ArrayList<AdsMogoFeedAdInfo> adsmogoFeedAdInfoList = new ArrayList<AdsMogoFeedAdInfo>();
    /**
     * Slot identifier handed to the feed ad properties; results come back through the listener set
     * in xinxiliu.
     */
    private String slotId11 = "YOUR_SLOT_ID";

    /**
     * 信息流广告
     */
    private void xinxiliu() {
        // Requests feed ads for the slot; the received ads are kept in adsmogoFeedAdInfoList so
        // showHomeList can re-insert them after each page loads.
        AdsMogoFeedProperties properties = new AdsMogoFeedProperties(this, slotId11);
        properties.setAdsMogoFeedListener(new AdsMogoFeedListener() {

            @Override
            public void onRequestFeedAdSuccess(String slotid, List<AdsMogoFeedAdInfo> adsmogoFeedAdInfos) {
                // New ads are added to the stored ones and then every stored ad is turned into a
                // row, not just the new ones.
                adsmogoFeedAdInfoList.addAll(adsmogoFeedAdInfos);
                for (int i = 0; i < adsmogoFeedAdInfoList.size(); i++) {
                    AdsMogoFeedAdInfo adInfo = adsmogoFeedAdInfoList.get(i);// 具体广告的event
                    HelpBean item = new HelpBean();
                    try {
                        // An ad's content is read as a map with "link" and "image_url" keys; any
                        // cast or missing-key failure is swallowed and leaves the row's fields
                        // unset.
                        HashMap<String, Object> info = (HashMap<String, Object>) adInfo.getContent();
                        item.setUrl(info.get("link").toString());
                        item.setMogoUrl(info.get("image_url").toString());
                    } catch (Exception e) {
                    }
                    // Ads go to the head only when the list already has more than 10 entries; for
                    // example, with 12 posts and 2 ads the list grows to 14 with the second ad at
                    // index 0 and the first at 1.
                    if (messageList.size() > 10) {
                        messageList.add(0, item);
                    }
                }
                if (adapter != null) {
                    adapter.setList(messageList);
                    adapter.notifyDataSetChanged();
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

    private void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("社区开聊");

        mSession = Session.get(NewTalkActivity.this);
        // Starts in talk type "1"; the category bar switches this to "2" for any title other than
        // "最新".
        mSession.setTalkType("1");
        rlt_01 = ((RelativeLayout) findViewById(R.id.rlt_01));
        et_name1 = (EditText) findViewById(R.id.et_name1);
        // 横向滚动条的初始化
        horizontalScrollViewTitle = (HorizontalListView) findViewById(R.id.horizontalScrollViewTitle);
        horizontalScrollViewTitle.setOnItemClickListener(new HorListItemListener());

        mHorListViewTitleAdapter = new HorListViewTitleAdapter(NewTalkActivity.this, titleList);
        // Index 0 is selected up front; after titles load it holds the "最新" entry prepended by
        // mHandler.
        mHorListViewTitleAdapter.setSelectIndex(0);
        horizontalScrollViewTitle.setSelection(0);
        horizontalScrollViewTitle.setAdapter(mHorListViewTitleAdapter);

        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btn_talk = (Button) findViewById(R.id.btn_talk);
        btn_talk.setOnClickListener(this);

        llt_bottom = (RelativeLayout) findViewById(R.id.llt_bottom);


        rlv_home = (RefreshListViewTalk) findViewById(R.id.rlv_new_talk);
        // The adapter gets the comment box views and this activity twice, as the two callback
        // interfaces it reports comment and like actions to.
        adapter = new NewTalkAdapter(NewTalkActivity.this, messageList, rlt_01, et_name1, this, this);
        rlv_home.setAdapter(adapter);
        rlv_home.setOnRefreshListener(this);
        rlv_home.setOnLoadMoreListener(this);
        // The list has a header row, so positions passed to onItemClick are one higher than
        // indexes in messageList.
        rlv_home.setOnItemClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Full reload: empties the list and resets both page and category before choosing the request
     * by type.
     */
    private void requestServerData() {
        messageList.clear();
        page = 1;
        typeId = "0";
        if ("2".equals(type)) {
            // Only the category feed shows the title bar, since only findBySeekHelp sends typeId.
            horizontalScrollViewTitle.setVisibility(View.VISIBLE);
            findBySeekHelp();

        } else if ("1".equals(type)) {
            horizontalScrollViewTitle.setVisibility(View.GONE);
            findSeekHelpListByUser();
        }

    }

    /**
     * Loads the category titles for the user's community; on success the titles reach the UI
     * through mHandler, which prepends the "最新" entry.
     */
    private void getTypeList() {
        String url = Constant.getTypeList;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("comId", PublicDataTool.userForm.getComId());
        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        // Start time recorded so a failure can be told apart as a timeout by comparing elapsed
        // time with the HTTP client's timeout.
        final long timeStart = Session.getSystemTime();
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Session.checkDialog(dialog);
                serverError();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                long timeEnd = Session.getSystemTime();
                long timeBetween = timeEnd - timeStart;
                Session.checkDialog(dialog);
                // With status 200 no error screen is shown, only the waiting dialog is closed.
                if (statusCode != 200) {
                    // For example, a 15000 ms elapsed time against a 10000 ms client timeout shows
                    // the timeout screen; a quicker failure shows the server error screen.
                    if (timeBetween > HttpUtil.getClient().getTimeout()) {
                        timeOutError();
                    } else {
                        serverError();
                    }
                }
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loadingGone();
                // The raw JSON is handed to CategoryTools for parsing; errorCode 200 means success
                // and 405 triggers the login error dialog.
                CategoryTools categoryTools = CategoryTools.getCategory(response.toString());
                int errorCode = categoryTools.getErrorCode();
                if (errorCode == 200) {
                    if (categoryTools != null) {
                        CategoryTitle categoryTitle = categoryTools.getContent();
                        ArrayList<CategoryfFea> categoryfFeaList = categoryTitle.getList();
                        ArrayList<MarketTitle> marketTitleList = new ArrayList<MarketTitle>();
                        // Each server category becomes a MarketTitle with viewType "general",
                        // keeping its typeId for later list requests.
                        for (CategoryfFea categoryfFea : categoryfFeaList) {
                            MarketTitle marketTitle = new MarketTitle();
                            String categoryName = categoryfFea.getTypeName();
                            String typeid = categoryfFea.getTypeId();
                            marketTitle.setTypeId(typeid);
                            marketTitle.setTitle(categoryName);
                            marketTitle.setViewType("general");
                            marketTitleList.add(marketTitle);
                        }
                        for (int i = 0; i < marketTitleList.size(); i++) {
                            if ("房屋租赁".equals(marketTitleList.get(i).getTitle())) {
                            }
                        }
                        // The titles are posted to mHandler rather than applied directly, so
                        // titleList is only changed inside handleMessage.
                        sendMarketMessage(mHandler, marketTitleList, FILLMARKETTITLES);
                    }
                } else if (errorCode == 405) {
                    LoginUtils.showErrorDialog(NewTalkActivity.this, NewTalkActivity.this);
                } else {
                    Session.displayToastShort(NewTalkActivity.this, categoryTools.getMessage());

                }
                Session.checkDialog(dialog);
                super.onSuccess(statusCode, headers, response);
            }
        });

    }

    /**
     * Fetches one page of the category feed, sending the community identifiers, the current page
     * and typeId; the result is appended by showHomeList.
     */
    private void findBySeekHelp() {
        String url = Constant.findBySeekHelp;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("estateId", PublicDataTool.userForm.getEstateId());
        params.put("comId", PublicDataTool.userForm.getComId());
        params.put("page", page + "");
        params.put("typeId", typeId);
        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        final long timeStart = Session.getSystemTime();
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Session.checkDialog(dialog);
                serverError();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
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
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loadingGone();
                SeekHelpListByUserBeanTools estateBeanTools = SeekHelpListByUserBeanTools.getSeekHelpListByUserBeanTools(response.toString());
                if (estateBeanTools.getErrorCode() == 200) {
                    showHomeList(estateBeanTools);
                } else if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils.showErrorDialog(NewTalkActivity.this, NewTalkActivity.this);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
                    toast.show();
                    rlv_home.onLoadMoreComplete(2);
                    rlv_home.onRefreshComplete();
                }
                Session.checkDialog(dialog);
                super.onSuccess(statusCode, headers, response);
            }

        });

    }

    /**
     * Fetches one page of the user's own posts; unlike findBySeekHelp it sends neither estateId
     * nor typeId.
     */
    private void findSeekHelpListByUser() {
        String url = Constant.findSeekHelpListByUser;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("page", page + "");
        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        final long timeStart = Session.getSystemTime();
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Session.checkDialog(dialog);
                serverError();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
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
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loadingGone();
                SeekHelpListByUserBeanTools estateBeanTools = SeekHelpListByUserBeanTools.getSeekHelpListByUserBeanTools(response.toString());
                if (estateBeanTools.getErrorCode() == 200) {
                    showHomeList(estateBeanTools);
                } else if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils.showErrorDialog(NewTalkActivity.this, NewTalkActivity.this);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
                    toast.show();
                    rlv_home.onLoadMoreComplete(2);
                }
                Session.checkDialog(dialog);
                super.onSuccess(statusCode, headers, response);
            }

        });

    }

    /**
     * Appends a page response to messageList and sets the list's footer and header states; the
     * three branches cover a non-empty page, an empty first load and an empty later page.
     */
    private void showHomeList(SeekHelpListByUserBeanTools estateBeanTools) {
        if (estateBeanTools.getContent() != null) {
            PageState1 = estateBeanTools.getContent().getPageState();
        }
        // Footer state 0 is used when the server's page state is true, 4 when it is false.
        if (PageState1) {
            rlv_home.onLoadMoreComplete(0);
        } else {
            rlv_home.onLoadMoreComplete(4);
        }
        if (estateBeanTools.getContent() != null && estateBeanTools.getContent().getList() != null && estateBeanTools.getContent().getList().size() > 0) {
            // New rows go to the tail, after any ad rows still at the head.
            messageList.addAll(estateBeanTools.getContent().getList());
            if (adsmogoFeedAdInfoList != null) {
                // Stored ads are re-inserted at the head once the list exceeds 10; for example, a
                // first page of 10 posts gets no ads, while after a second page the 20 posts get
                // every stored ad in front.
                for (int i = 0; i < adsmogoFeedAdInfoList.size(); i++) {
                    AdsMogoFeedAdInfo adInfo = adsmogoFeedAdInfoList.get(i);// 具体广告的event
                    HelpBean item = new HelpBean();
                    try {
                        HashMap<String, Object> info = (HashMap<String, Object>) adInfo.getContent();
                        item.setMogoUrl(info.get("image_url").toString());
                        item.setUrl(info.get("link").toString());
                    } catch (Exception e) {
                    }
                    if (messageList.size() > 10) {
                        messageList.add(0, item);
                    }
                }
            }
            if (messageList != null && messageList.size() != 0) {
                adapter.notifyDataSetChanged();
                rlv_home.onRefreshComplete();
            }

        } else if (messageList.size() == 0) {
            rlv_home.onRefreshComplete();
            if (type.equals("1")) {
                showDolg("您还没有发过言呢，快来说两句吧！");
            } else if (type.equals("2")) {
                showDolg("您还没有发过言呢，快来说两句吧！");
            }
        } else {
            // An empty later page ends refreshing and sets the footer to state 4.
            rlv_home.onRefreshComplete();
            rlv_home.onLoadMoreComplete(4);
        }

    }

    /**
     * Single-button notice dialog (mode 1) sized to the screen width; it can only be closed with
     * its confirm button.
     */
    private void showDolg(String title) {
        int weith = LogUtils.getScreenWidth(this);
        messageDialog = new MessagDialogNew(NewTalkActivity.this, title, 1, R.style.ChangePwdDialog_new);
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

    @Override
    public void finishThisActivity(Context context) {

    }

    @Override
    public void onClickNodata(View v) {
        // Retry from the no-data screen repeats the same two loads as onCreate.
        if (LogUtils.isNetworkAvailable(NewTalkActivity.this)) {
            getTypeList();
            requestServerData();
        } else {
            netWorkError();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                NewTalkActivity.this.finish();
                break;
            case R.id.btn_talk:
                // Posting needs a login; otherwise the login prompt is shown instead of the post
                // screen.
                if (PublicDataTool.hasLogin) {
                    Intent intent = new Intent(this, PutHelpActivity.class);
                    startActivity(intent);
                } else {
                    showAlert();
                }
                break;
        }

    }

    @Override
    public void OnLoadMore() {
        if (LogUtils.isNetworkAvailable(NewTalkActivity.this)) {
            // Ads sit at the head, so the ad rows there are dropped before the next page is appended.
            while (!messageList.isEmpty() && !TextUtils.isEmpty(messageList.get(0).getMogoUrl())) {
                messageList.remove(0);
            }
            // The incremented page is what the following request sends; type "1" loads the user's
            // posts and any other type loads the category feed.
            page++;
            if ("1".equals(type)) {
                findSeekHelpListByUser();
            } else {
                findBySeekHelp();
            }
        } else {
            netWorkError();
        }

    }

    @Override
    public void OnRefresh() {
        if (LogUtils.isNetworkAvailable(NewTalkActivity.this)) {
            // Refresh keeps the current typeId, so the selected category stays applied; only types
            // "1" and "2" reload.
            if ("2".equals(type)) {
                page = 1;
                messageList.clear();
                findBySeekHelp();
            } else if ("1".equals(type)) {
                page = 1;
                messageList.clear();
                findSeekHelpListByUser();
            }
        } else {
            netWorkError();
        }
    }

    @Override
    protected void initLoading(Activity activity) {
        // Binds the shared loading view from the layout and hides it; the try-again button is
        // routed to NodataClicker.
        loading = LogUtils.getLoading(activity);
        loading.setVisibility(View.GONE);
        layoutNoData = LogUtils.getLayoutNoData(loading);
        no_data_one = LogUtils.getNo_data_one(loading);
        no_data_two = LogUtils.getNo_data_two(loading);
        LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both ad rows and post rows need a login; without one the login prompt is shown.
        if (PublicDataTool.hasLogin) {
            // 列表带有头部，位置需要减一
            if (!TextUtils.isEmpty(messageList.get(position - 1).getMogoUrl())) {
                Session.statistics(PublicDataTool.userForm.getUserId(), ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId(),
                        PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(), PublicDataTool.userForm.getTel(), "QB");
                Intent intent = new Intent();
                intent.putExtra("name", "信息详情");
                intent.setClass(this, WebCommunityActivity.class);
                intent.putExtra("url", messageList.get(position - 1).getUrl());
                startActivity(intent);
                return;
            }
            // Post rows open a detail page whose URL carries the user, session, post ID and phone
            // number as query parameters.
            String url = Constant.getSeekHelpDetailsByIdHTML + "?userId=" + PublicDataTool.userForm.getUserId() + "&sessionid=" + PublicDataTool.userForm.getSessionid() + "&ID="
                    + messageList.get(position - 1).getID() + "&tel=" + PublicDataTool.userForm.getTel() + "&isAndroid=1" + "&isApp=1";
            Intent intent = new Intent(this, NewTalkItemActivity.class);
            intent.putExtra("type", "1");
            intent.putExtra("url", url);
            intent.putExtra("id", messageList.get(position - 1).getID());
            startActivity(intent);
        } else {
            showAlert();
        }

    }

    private void startLogin() {
        Intent intent = new Intent(this, NewLoginActivity.class);
        startActivity(intent);
    }

    /**
     * Two-button prompt (mode 2): confirm opens the login screen without closing the dialog,
     * cancel closes it.
     */
    private void showAlert() {
        int weith = LogUtils.getScreenWidth(this);
        messageDialog = new MessagDialogNew(NewTalkActivity.this, "抱歉，您无法使用此项服务，您还没有登录哟！", 2, R.style.ChangePwdDialog_new);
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

    /*********************************************************
     * 横向滚动条的操作
     **********************************************************/

    private class HorListItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped title is highlighted first so the bar reflects the choice before the list
            // reload starts.
            mHorListViewTitleAdapter.setSelectIndex(position);
            mHorListViewTitleAdapter.notifyDataSetChanged();

            MarketTitle marketTitle = (MarketTitle) mHorListViewTitleAdapter.getItem(position);

            String callBackName = marketTitle.getTitle();
            // The session talk type becomes "1" for the "最新" title and "2" for any other category.
            if (!callBackName.equals("最新")) {
                mSession.setTalkType("2");
            } else {
                mSession.setTalkType("1");
            }

            // Titles with no text do not trigger a reload.
            if (!TextUtils.isEmpty(callBackName)) {
                onMarketTitleCallBackContent(position, marketTitle);
            }

        }
    }

    private void listAllClear() {
        if (!messageList.isEmpty()) {
            messageList.clear();
        }
        if (adapter != null) {
            // Clears the adapter's own data as well as messageList, so no stale rows remain while
            // the new category loads.
            adapter.clearData();
        }
    }


    @Override
    public void onMarketTitleCallBackContent(int postation, MarketTitle callBackMarketTitle) {
        // The chosen category's typeId replaces the filter before the reload, so findBySeekHelp
        // sends it.
        typeId = callBackMarketTitle.getTypeId();

        // 清空链表

        listAllClear();

        if (LogUtils.isNetworkAvailable(NewTalkActivity.this)) {
            if ("2".equals(type)) {
                page = 1;
                messageList.clear();
                findBySeekHelp();
            } else if ("1".equals(type)) {
                page = 1;
                messageList.clear();
                findSeekHelpListByUser();
            }
        } else {
            netWorkError();
        }
    }

    @Override
    public void onMarketTitleCallBackDismissListener() {
    }

    @Override
    public void onMarketTitleCallBackDismiss() {
    }

    private MgNative adsMogoNative;

    /**
     * Runs on the thread that created the activity, so titleList and the title adapter are only
     * changed there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case FILLMARKETTITLES:

                    titleList.clear();
                    // msg.obj is expected to be the ArrayList of MarketTitle built in getTypeList.
                    titleList.addAll((ArrayList<MarketTitle>) msg.obj);
                    // The "最新" entry is always put at index 0, ahead of the server categories, and
                    // is then selected.
                    titleList.add(0, new MarketTitle("最新", "newest", "0"));
                    if (mHorListViewTitleAdapter != null) {
                        mHorListViewTitleAdapter.notifyDataSetChanged();
                    }

                    mHorListViewTitleAdapter.setSelectIndex(0);
                    horizontalScrollViewTitle.setSelection(0);

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives native ad results, what 0 for a failure and 1 for a success carrying the ad list;
     * neither case acts on them.
     */
    private Handler mHandler11 = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1:

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Wraps obj in a message whose what is mark and queues it on the given handler, so the handler
     * processes it on its own thread.
     */
    public void sendMarketMessage(Handler mHandler, Object obj, int mark) {
        Message messge = mHandler.obtainMessage(mark);
        messge.obj = obj;
        mHandler.sendMessage(messge);
    }

    @Override
    public void onRequestNativeAdFail(int errorCode) {
        mHandler11.sendEmptyMessage(0);

    }

    @Override
    public Class<? extends MgNativeCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(MgCustomEventPlatformEnum platformEnum) {
        // No custom platform adapter class is supplied for any platform.
        return null;
    }

    @Override
    public void onRequestNativeAdSuccess(List<MgNativeAdInfo> adInfos) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = adInfos;
        mHandler11.sendMessage(msg);
    }

    @Override
    public void DianZan(String iDString) {
    }

    @Override
    public void DelMePingLun(String iDString) {

    }

    @Override
    public void DelMeHuiFu(String iDString) {

    }

    @Override
    public void PutHuiFu(String replyId, String replyName, String replyType) {

    }

    /**
     * Sends a like for post iDString; after the server confirms, the matching rows' like counts
     * are bumped locally instead of reloading the page.
     */
    private void supportSeekHelp(final String iDString) {
        String url = Constant.supportSeekHelp;
        RequestParams parms = new RequestParams();
        parms.put("userId", PublicDataTool.userForm.getUserId());
        parms.put("sessionid", PublicDataTool.userForm.getSessionid());
        parms.put("ID", iDString);
        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        HttpUtil.post(url, parms, new JsonHttpResponseHandler("utf-8") {


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Session.checkDialog(dialog);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Session.checkDialog(dialog);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Session.checkDialog(dialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The waiting dialog is closed before the body is parsed, so it goes away even if
                // parsing fails.
                Session.checkDialog(dialog);

                try {
                    Gson gson = new Gson();
                    final int errorcode = response.getInt("errorCode");
                    final String message = response.getString("message");
                    if (errorcode == 200) {
                        String supports = response.getJSONObject("content").getString("supports");
                        Session.displayToastShort(NewTalkActivity.this, message);
                        for (int i = 0; i < messageList.size(); i++) {
                            // Every row whose ID matches is updated; the count has spaces removed,
                            // is parsed and incremented, e.g. " 12" becomes "13".
                            if (iDString.equals(messageList.get(i).getID())) {
                                messageList.get(i).setSupports((Integer.valueOf(messageList.get(i).getSupports().replace(" ", "")) + 1) + "");
                            }
                        }
                        // The liked row's position, stored by DianNewZan, is passed to the adapter
                        // before redrawing.
                        adapter.setSelectIndex(_position_curFlag);
                        adapter.notifyDataSetChanged();
                    } else if (errorcode == 405) {
                        LoginUtils.showErrorDialog(NewTalkActivity.this, NewTalkActivity.this);
                    } else {
                        Session.displayToastShort(NewTalkActivity.this, message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    @Override
    public void DianNewZan(String iDString, int position) {
        // The position must be stored before the request, because the success callback reads
        // _position_curFlag rather than receiving the position.
        _position_curFlag = position;
        supportSeekHelp(iDString);
    }
}
