/*
 * Shows one article in a WebView placed as the header of a paged comment list, and lets the user
 * like it, comment on it, reply to comments and share it through ShareSDK. onCreate reads the
 * intent extras and builds the views, and findView starts the page load. Each onResume starts
 * again from page 1 and fetches comments by review id or by user id, depending on type. OnLoadMore
 * fetches the next page, and every response goes through showList. Sharing fills reqMap through
 * the setter methods and hands it to ShareCore. Share results come back as Messages through
 * UIHandler to handleMessage, which shows a toast and re-enables the share buttons.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.CustomerLogo;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.onekeyshare.ShareCore;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.FoodAdapterListener;
import com.o2o.app.adapter.NewItemAdapter;
import com.o2o.app.bean.MarketDetailsReviewBeanTools;
import com.o2o.app.bean.MarketItemBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The interfaces tie the screen to its collaborators. RefreshListView1 calls back for refresh and
 * load-more, the adapter calls handlePeculiarView for each row's reply button, ShareSDK reports
 * share results through PlatformActionListener, and UIHandler delivers those results to
 * handleMessage.
 */
public class JkysItemActivity extends ErrorActivity implements RefreshListView1.IOnRefreshListener, RefreshListView1.IOnLoadMoreListener, AdapterView.OnItemClickListener, FoodAdapterListener, View.OnClickListener
                                                               ,PlatformActionListener, Handler.Callback {
    private WebView mWebView;
    /**
     * url is loaded into the WebView and, with "&download=1" appended, becomes the shared link;
     * addsurl comes from the "pic" extra and is used as the share image URL.
     */
    private String url, addsurl;
    private Button btn_back, btn_publish, btn_weixin, btn_pengyouquan;
    private View llt_head;
    private RefreshListView1 rlv_help;
    /**
     * id is sent as the ID parameter of both comment queries and of the like request, and is
     * passed on to JkysItemSendActivity.
     */
    private String id;
    private NewItemAdapter mCommentAdapter;
    private RelativeLayout rlt_pinglun, rlt_huifu_num, rlt_zam, rlt_huifu;
    private ProgressBar pb;
    private Session mSession;
    public EditText et_01;//输入框
    /**
     * Holds the pageState of the last response; true leads to onLoadMoreComplete(0), false to
     * onLoadMoreComplete(4).
     */
    private Boolean PageState1 = false;
    /**
     * Pages are appended here, and the list is emptied only in onResume; the adapter receives this
     * list and is notified after each change.
     */
    private ArrayList<MarketItemBean> commentList = new ArrayList<>();//回复的集合
    /**
     * The page number is 1-based; OnLoadMore increments it before the request, and
     * endLoadOnFailure steps it back when a request fails.
     */
    private int page = 1;
    private TextView tv_num, tv_pinglun_num, tv_ding, tv_com_num;
    /**
     * Replaced in onCreate by the "type" extra, so the "1" default does not survive; "1" queries
     * by review id, "2" by user id, and any other value, including null from a missing extra,
     * loads no comments.
     */
    private String type = "1";
    /**
     * "1" means the bottom bar is showing and "0" means the share panel is showing; each
     * btn_publish click flips it.
     */
    private String select = "1";
    private LinearLayout rlt_bottom, ll_Popup, llt_fenxiang;
    private Animation animation1;
    private Timer timer;
    /**
     * Countdown value that the timer task reads and decrements; see runTimerTask.
     */
    private int time = 0;

    // 使用到的系统字段，手动修改需谨慎
    private PlatformActionListener callback;
    /**
     * Passed to SSOSetting in share; setContent and setContent1 set it to true before share is
     * called.
     */
    private boolean disableSSO;
    private Platform platform;
    private ArrayList<CustomerLogo> customers;
    private ShareContentCustomizeCallback customizeCallback;
    /**
     * A fresh map is created for every share click, and the setters below write into it; it is
     * null until the first such click.
     */
    private HashMap<String, Object> reqMap;
    private Session session;

    private boolean silent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_item);
        // Two sessions are kept: session from Session.get and mSession from the application, and
        // only mSession is handed to the adapter.
        session = Session.get(this);
        url = getIntent().getStringExtra("url");
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        addsurl = getIntent().getStringExtra("pic");
        int platformDirect = getIntent().getIntExtra("platform", -1);
        //进入activity之后及时更新session
        BQApplication app = (BQApplication) getApplication();
        this.mSession = app.getSession();
        // initLoading runs before initViews so the loading and no-data views exist before any
        // request can fail.
        initLoading(this);
        // initViews starts only the web page load; comments are fetched in onResume, which follows
        // onCreate.
        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen, for example after posting in JkysItemSendActivity, restarts
        // from page 1 with an empty list, so a new comment shows up and earlier pages are not
        // appended twice.
        if (LogUtils.isNetworkAvailable(this)) {
            page = 1;
            commentList.clear();
            mCommentAdapter.notifyDataSetChanged();
            if("1".equals(type)){
                ykys_getReviewById(id);
            }else if("2".equals(type)){
                ykys_getReviewByUserId(id);
            }
        } else {
            netWorkError();
        }
    }


    private void initViews() {
        rlt_bottom = (LinearLayout) findViewById(R.id.rlt_bottom);
        llt_fenxiang = (LinearLayout) findViewById(R.id.llt_fenxiang);

        btn_weixin = (Button) findViewById(R.id.btn_weixin);
        btn_pengyouquan = (Button) findViewById(R.id.btn_pengyouquan);
        btn_weixin.setOnClickListener(this);
        btn_pengyouquan.setOnClickListener(this);

        tv_pinglun_num = (TextView) findViewById(R.id.tv_pinglun_num);
        rlt_huifu_num = (RelativeLayout) findViewById(R.id.rlt_huifu_num);
        rlt_huifu_num.setOnClickListener(this);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("健康饮食详情");
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btn_publish = (Button) findViewById(R.id.btn_publish);
        // The publish button is relabelled as a share button, and its clicks toggle the share
        // panel in onClick.
        btn_publish.setVisibility(View.VISIBLE);
        btn_publish.setText("分享");
        btn_publish.setOnClickListener(this);


        // The head layout is inflated without a parent because it is attached to the list as a
        // header in the lines below.
        llt_head = LayoutInflater.from(this).inflate(R.layout.demo_head, null);
        pb = (ProgressBar) llt_head.findViewById(R.id.pb);
        pb.setMax(100);
        mWebView = (WebView) llt_head.findViewById(R.id.wbView222);
        // findView needs mWebView and pb, so it must run after both are looked up.
        findView();
        rlt_huifu = (RelativeLayout) llt_head.findViewById(R.id.rlt_huifu);

        tv_com_num =(TextView)llt_head.findViewById(R.id.tv_com_num);

        rlv_help = (RefreshListView1) findViewById(R.id.rlv_dialogue);
        // The last argument false makes the header not selectable, so list positions of comments
        // start after it.
        rlv_help.addHeaderView(llt_head, null, false);
        mCommentAdapter = new NewItemAdapter(this, mSession, commentList, et_01, "", this);
        // Registers this activity for the btn_pingjia view in each row, and the adapter calls
        // handlePeculiarView for it.
        mCommentAdapter.setPeculiarListener(this, R.id.btn_pingjia);
        rlv_help.setAdapter(mCommentAdapter);

        // Only the load-more listener is registered; pull-to-refresh has no listener, and
        // OnRefresh is empty in any case.
        rlv_help.setOnLoadMoreListener(this);
        rlt_zam = (RelativeLayout) findViewById(R.id.rlt_zam);
        rlt_zam.setOnClickListener(this);

        ll_Popup = (LinearLayout) findViewById(R.id.ll_popupLayout);
        // This animation is played on ll_Popup when a like succeeds.
        animation1 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_enter);

        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_ding = (TextView) findViewById(R.id.tv_ding);

        rlt_pinglun = (RelativeLayout) findViewById(R.id.rlt_pinglun);
        rlt_pinglun.setOnClickListener(this);
    }


    private void findView() {
        // JavaScript is enabled so page scripts run, and their alerts are routed to the chrome
        // client below.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            // Every link is loaded in this same WebView; returning true tells the WebView the load
            // was already handled here.
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                webview.loadUrl(url);
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            public void onPageFinished(WebView view, String url) {
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Progress runs from 0 to 100; the bar is hidden at 100, and no shown code makes it
            // visible again.
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

            // The alert text is shown as a toast, and confirm() is called right away so the page
            // script blocked on alert() can continue.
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
        // Both clients are set before the load so the first load already reports progress and link
        // handling.
        mWebView.loadUrl(url);
    }

    /**
     * 处理业务代码，客户化点击回复
     *
     */
    @Override
    public boolean handlePeculiarView(View v, final int groupPosition) {
        // The listener captures groupPosition when the row is bound and reads commentList when the
        // click happens, so the list must still hold that index.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userIDMy = PublicDataTool.userForm.getUserId();
                // Compares the signed-in user with the author of the comment; a user who replies
                // to their own comment gets a toast and no screen opens.
                if(userIDMy.equals(commentList.get(groupPosition).getUserId())){
                    Session.displayToastShort(JkysItemActivity.this, "您不能自己回复自己");
                }else{
                    // The reply screen receives the article id plus the author's user id, name and
                    // user type; the "huifu" extra marks the start as a reply, unlike the plain
                    // comment started from rlt_pinglun.
                    Intent intent = new Intent(JkysItemActivity.this, JkysItemSendActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("replyId", commentList.get(groupPosition).getUserId());
                    intent.putExtra("replyName", commentList.get(groupPosition).getName());
                    intent.putExtra("replyType", commentList.get(groupPosition).getUserType());
                    intent.putExtra("huifu", "huifu");
                    startActivity(intent);
                }
            }
        });
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    @Override
    public void OnLoadMore() {
        if (LogUtils.isNetworkAvailable(this)) {
            // The page is increased first so the request asks for the next page, for example page
            // 2 after the first load; a failure sets it back.
            page += 1;
            if("1".equals(type)){
                ykys_getReviewById(id);
            }else if("2".equals(type)){
                ykys_getReviewByUserId(id);
            }
        } else {
            netWorkError();
        }
    }

    @Override
    public void OnRefresh() {

    }


    //获取商品评论
    private void ykys_getReviewById(String IDPram) {
        // Posts the user id, session id, article ID and page number as strings to the by-review-id
        // endpoint.
        String url = Constant.ykys_getReviewById;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("ID", IDPram);
        params.put("page", page + "");

        // The waiting dialog is closed through Session.checkDialog in every success and failure
        // callback.
        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Session.checkDialog(dialog);
                // Both failure overloads behave the same way: close the dialog, roll back the page
                // and stop the list's loading indicators.
                endLoadOnFailure();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Session.checkDialog(dialog);
                endLoadOnFailure();
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Session.checkDialog(dialog);
                // The whole JSON response is handed to MarketDetailsReviewBeanTools as a string
                // and parsed there.
                MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools.getDetailsReviewTools(response.toString());
                // Only errorCode 200 counts as success; any other code shows the server message
                // and stops the refresh and load-more indicators with state 3.
                if (estateBeanTools.getErrorCode() == 200) {
                    showList(estateBeanTools);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
                    toast.show();
                    //失败
                    rlv_help.onRefreshComplete();
                    rlv_help.onLoadMoreComplete(3);
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * Same request and callbacks as ykys_getReviewById, but posted to the by-user-id endpoint;
     * onResume and OnLoadMore choose between the two by type.
     */
    private void ykys_getReviewByUserId(String IDPram) {
        String url = Constant.ykys_getReviewByUserId;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("ID", IDPram);
        params.put("page", page + "");

        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Session.checkDialog(dialog);
                endLoadOnFailure();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Session.checkDialog(dialog);
                endLoadOnFailure();
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Session.checkDialog(dialog);
                MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools.getDetailsReviewTools(response.toString());
                if (estateBeanTools.getErrorCode() == 200) {
                    showList(estateBeanTools);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
                    toast.show();
                    //失败
                    rlv_help.onRefreshComplete();
                    rlv_help.onLoadMoreComplete(3);
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * Undoes the increment made in OnLoadMore. For example, if loading page 3 fails, page returns
     * to 2 and the next load-more asks for 3 again; page 1 is never lowered.
     */
    private void endLoadOnFailure() {
        if (page > 1) {
            page -= 1;
        }
        rlv_help.onRefreshComplete();
        rlv_help.onLoadMoreComplete(3);
    }

    /**
     * Applies one page of results. A null tool or null content changes nothing, not even the
     * loading indicators.
     */
    private void showList(MarketDetailsReviewBeanTools estateBeanTools) {
        if (estateBeanTools != null) {
            if (estateBeanTools.getContent() != null) {
                // pageState from the server decides which load-more state is set, before the
                // review list is checked.
                PageState1 = estateBeanTools.getContent().getPageState();
                if (PageState1) {
                    rlv_help.onLoadMoreComplete(0);
                } else {
                    rlv_help.onLoadMoreComplete(4);
                }
                // This branch runs for any page that comes back empty, including a later load-more
                // page: it hides rlt_huifu and writes the counts without the "0" fallback used in
                // the other branch.
                if (estateBeanTools.getContent().getReviewList().size() == 0) {
                    rlv_help.onRefreshComplete();
                    rlt_huifu.setVisibility(View.GONE);
                    tv_num.setText(estateBeanTools.getContent().getSupports());
                    tv_pinglun_num.setText(estateBeanTools.getContent().getComments());
                } else {
                    // Empty or null counts are shown as "0" instead of being left blank.
                    if (!TextUtils.isEmpty(estateBeanTools.getContent().getSupports())){
                        tv_num.setText(estateBeanTools.getContent().getSupports());
                    }else{
                        tv_num.setText("0");
                    }
                    if (!TextUtils.isEmpty(estateBeanTools.getContent().getComments())) {
                        tv_pinglun_num.setText(estateBeanTools.getContent().getComments());
                        tv_com_num.setText(estateBeanTools.getContent().getComments());
                    } else {
                        tv_pinglun_num.setText("0");
                        tv_com_num.setText("0");
                    }
                    // A non-empty count overrides the comments value. For example, comments "5"
                    // and count "7" make both labels show 7.
                    if (!TextUtils.isEmpty(estateBeanTools.getContent().getCount())){
                        tv_pinglun_num.setText(estateBeanTools.getContent().getCount());
                        tv_com_num.setText(estateBeanTools.getContent().getCount());
                    }

                    rlt_huifu.setVisibility(View.VISIBLE);

                    // New reviews are appended after earlier pages, and the adapter is notified so
                    // the list redraws.
                    commentList.addAll(estateBeanTools.getContent().getReviewList());
                    mCommentAdapter.notifyDataSetChanged();
                    rlv_help.onRefreshComplete();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the first back press (repeat count 0) finishes the screen; repeated and other key
        // events go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            if (!isFinishing()) {
                finish();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void finishThisActivity(Context context) {

    }

    @Override
    public void onClickNodata(View view) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.btn_publish:
                // For example, the first click hides the bottom bar, shows the share panel and
                // sets select to "0"; the next click reverses this.
                if ("1".equals(select)) {
                    rlt_bottom.setVisibility(View.INVISIBLE);
                    llt_fenxiang.setVisibility(View.VISIBLE);
                    select = "0";
                } else {
                    rlt_bottom.setVisibility(View.VISIBLE);
                    llt_fenxiang.setVisibility(View.GONE);
                    select = "1";
                }
                break;
            case R.id.btn_weixin:
                platform = ShareSDK.getPlatformList()[5];//微信
                // Each share click starts with an empty reqMap and customers list, setContent
                // fills reqMap, and a copy keyed by the chosen platform is passed to share.
                reqMap = new HashMap<>();
                customers = new ArrayList<>();
                callback = this;
                setContent();
                HashMap<String, Object> data = new HashMap<>();
                data.putAll(reqMap);
                HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<Platform, HashMap<String, Object>>();
                shareData.put(platform, data);
                share(shareData);
                // All three share buttons stay disabled until handleMessage or onRestart turns
                // them back on, which blocks repeat shares while one is in progress.
                btn_publish.setClickable(false);
                btn_weixin.setClickable(false);
                btn_pengyouquan.setClickable(false);
                break;
            case R.id.btn_pengyouquan:
                platform = ShareSDK.getPlatformList()[0];//朋友圈
                // Same flow as the other share button, but the content comes from setContent1.
                reqMap = new HashMap<>();
                customers = new ArrayList<>();
                callback = this;
                setContent1();
                HashMap<String, Object> data1 = new HashMap<>();
                data1.putAll(reqMap);
                HashMap<Platform, HashMap<String, Object>> shareData1 = new HashMap<Platform, HashMap<String, Object>>();
                shareData1.put(platform, data1);
                share(shareData1);
                btn_publish.setClickable(false);
                btn_pengyouquan.setClickable(false);
                btn_weixin.setClickable(false);
                break;
            case R.id.rlt_pinglun:
                // Opens the send screen with only the article id, which starts a new top-level
                // comment rather than a reply.
                Intent intent = new Intent(this, JkysItemSendActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.rlt_huifu_num:
                rlv_help.setSelection(2);
                break;
            case R.id.rlt_zam:
                support();
                break;
            default:
                break;
        }
    }

    public void share(HashMap<Platform, HashMap<String, Object>> shareData) {
        Platform plat = platform;
        // Uses the platform chosen in onClick, and disableSSO has already been set to true by
        // setContent or setContent1.
        plat.SSOSetting(disableSSO);
        String pname = plat.getName();
        boolean isCP = false;

        // The installed-client check applies only to these three platform names.
        if ("WechatMoments".equals(pname) || "Wechat".equals(pname) || "WechatFavorite".equals(pname)) {
            isCP = true;
        }

        // If a checked platform reports isValid() false, no share is attempted; a what == -1
        // message carrying the localized string "wechat_client_inavailable" goes through UIHandler
        // to handleMessage.
        if (isCP && !plat.isValid()) {
            Message msg = new Message();
            msg.what = -1;
            int resId = cn.sharesdk.framework.utils.R.getStringRes(this, "wechat_client_inavailable");
            msg.obj = getString(resId);
            UIHandler.sendMessage(msg, this);
        } else {
            // pdata refers to reqMap itself, so shareType is added to the same map that the
            // setters filled.
            HashMap<String, Object> pdata = reqMap;
            //平台设置
            pdata.put("shareType", Platform.SHARE_WEBPAGE);
            // Results arrive at onComplete, onError or onCancel of this activity.
            plat.setPlatformActionListener(this);
            ShareCore shareCore = new ShareCore();
            shareCore.share(plat, pdata);
        }
    }

    /**
     * 微信
     */
    private void setContent() {
        // Fills reqMap with a fixed title, title URL, the "title" extra as text, the image and the
        // page URL with "&download=1"; setImageUrl skips an empty pic, so the key is then left
        // out.
        setTitle("【OK家】小区生活 OK到家");
        setTitleUrl("http://www.sharesdk.cn");
        setText(getIntent().getStringExtra("title"));
        setImageUrl(addsurl);
        setUrl(url+"&download=1");
        setSilent(silent);
        if (platform != null) {
            setPlatform(platform.getName());
        }
        disableSSOWhenAuthorize();
    }

    /**
     * 朋友圈
     */
    private void setContent1() {
        // Unlike setContent, the article title becomes part of the share title and no text entry
        // is set.
        setTitle("【OK家】"+getIntent().getStringExtra("title"));
        setTitleUrl("http://www.sharesdk.cn");
        setImageUrl(addsurl);
        setUrl(url+"&download=1");
        setSilent(silent);
        if (platform != null) {
            setPlatform(platform.getName());
        }
        disableSSOWhenAuthorize();
    }

    /**  点赞 */
    private void support() {
        // Posts the user id, session id and article id to the like endpoint.
        String url = Constant.ykys_support;
        RequestParams parms = new RequestParams();
        parms.put("userId", PublicDataTool.userForm.getUserId());
        parms.put("sessionid", PublicDataTool.userForm.getSessionid());
        parms.put("ID", id);
        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        HttpUtil.post(url, parms, new JsonHttpResponseHandler("utf-8"){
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
                Session.checkDialog(dialog);
                try {
                    Gson gson = new Gson();
                    // errorCode is read as an int and turned into a String and back, and a missing
                    // key throws the JSONException caught below.
                    int errorcode = Integer.parseInt(response.getInt("errorCode") + "");
                    String message = response.getString("message");
                    if (errorcode == 200) {
                        // On success the server's supports count replaces the displayed count, the
                        // popup slides in, the like icon changes, and the timer hides the popup.
                        String supports = response.getJSONObject("content").getString("supports");
                        Session.displayToastShort(JkysItemActivity.this, message);
                        ll_Popup.setVisibility(View.VISIBLE);
                        ll_Popup.startAnimation(animation1);
                        tv_num.setText(supports);
                        tv_ding.setBackgroundResource(R.drawable.ding_2);
                        runTimerTask();
                    } else {
                        Session.displayToastShort(JkysItemActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * TimerTask runs on the timer thread, so it only posts messages, and the UI work is done in
     * handler. Trace: the tick at 0 ms sends 1 and time becomes 0; the tick at 1000 ms sends 0, so
     * the handler cancels the timer and hides the popup about one second after the like.
     */
    private void runTimerTask() {
        timer = new Timer();
        time = 1;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = time;
                handler.sendMessage(msg);
                time--;
            }
        };
        timer.schedule(task, 0, 1000);
    }

    /**
     * Built during activity construction, so it handles messages on the main thread's looper,
     * where changing views is allowed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // This local variable holds the value carried in the message, not the field,
                    // which the timer thread has already decremented.
                    int time = (int) msg.obj;
                    if (time == 0) {
                        timer.cancel();
                        ll_Popup.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void initLoading(Activity activity) {
        // The loading view starts hidden, and the try-again button gets a NodataClicker.
        loading = LogUtils.getLoading(activity);
        loading.setVisibility(View.GONE);
        layoutNoData = LogUtils.getLayoutNoData(loading);
        no_data_one = LogUtils.getNo_data_one(loading);
        no_data_two = LogUtils.getNo_data_two(loading);
        Button btn_tryagain = LogUtils.getButtonTryAgain(loading);
        btn_tryagain.setOnClickListener(new NodataClicker());
    }

    /**
     * These setters write into reqMap, so they work only after a share click has created the map;
     * before that reqMap is null.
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
        // Returns null when no text was set; otherwise it returns String.valueOf of the stored
        // value.
        return reqMap.containsKey("text") ? String.valueOf(reqMap.get("text")) : null;
    }

    public void setImagePath(String imagePath) {
        // Empty or null paths are not stored, so the key stays absent instead of holding an empty
        // value.
        if (!TextUtils.isEmpty(imagePath)) {
            reqMap.put("imagePath", imagePath);
        }
    }

    public void setImageUrl(String imageUrl) {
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
        // The float is boxed into a Float when stored in the map.
        reqMap.put("latitude", latitude);
    }

    public void setLongitude(float longitude) {
        reqMap.put("longitude", longitude);
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setPlatform(String platform) {
        reqMap.put("platform", platform);
    }

    public void setCallback(PlatformActionListener callback) {
        // Only stores the listener; share registers this activity directly as the platform
        // listener.
        this.callback = callback;
    }

    public PlatformActionListener getCallback() {
        return this.callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public ShareContentCustomizeCallback getShareContentCustomizeCallback() {
        return this.customizeCallback;
    }


    @SuppressWarnings("unused")
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener ocListener) {
        CustomerLogo cl = new CustomerLogo();
        cl.label = label;
        cl.logo = logo;
        cl.listener = ocListener;
        customers.add(cl);
    }

    /**
     * 设置此方法后，只在执行客户端授权，不使用SSO方式授权
     */
    public void disableSSOWhenAuthorize() {
        // Only ever sets true; no shown code resets it to false.
        disableSSO = true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what == -1 carries only an error text, which is toasted. The buttons are re-enabled in
        // both branches and by onRestart.
        if (msg.what == -1) {
            btn_publish.setClickable(true);
            btn_pengyouquan.setClickable(true);
            btn_weixin.setClickable(true);
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            // arg1 comes from the listener methods: onComplete sends 1, onError 2 and onCancel 3.
            // When arg1 matches no case, the text falls back to the action name from
            // actionToString.
            Platform plat = (Platform) msg.obj;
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
                    // error
                    text = String.valueOf(msg.obj);
                }
                break;
            }

            btn_publish.setClickable(true);
            btn_pengyouquan.setClickable(true);
            btn_weixin.setClickable(true);
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
        // Returns false after the buttons are re-enabled and the toast is shown.
        return false;
    }

    @Override
    protected void onRestart() {
        // Re-enables the share buttons when the user comes back to this screen, for example from a
        // share client that sent no result to the listener.
        super.onRestart();
        btn_publish.setClickable(true);
        btn_pengyouquan.setClickable(true);
        btn_weixin.setClickable(true);
    }

    @Override
    public void onCancel(Platform palt, int action) {
        // Each listener method packs its status code, the action and the platform into a Message
        // and sends it through UIHandler to handleMessage, where the UI is updated.
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = palt;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform palt, int action, Throwable t) {
        // The error is only printed; the user sees the generic failure toast chosen by arg1 2.
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = palt;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Maps Platform action constants to their names; handleMessage uses the name as the toast text
     * when arg1 matches none of its cases.
     */
    public String actionToString(int action) {
        switch (action) {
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
            default: {
                return "UNKNOWN";
            }
        }
    }

}
