/*
 * Shows one community chat topic: its page in a WebView inside the list header, its comments
 * below, a like action, and sharing to WeChat, Moments, Weibo, QQ and QZone. onCreate reads url,
 * id and type from the Intent and builds the views. onResume loads comment page 1, and OnLoadMore
 * loads the pages after it. Each response goes through showList, which stores title, addsurl and
 * putUrl; the share methods read those fields later. WeChat-style shares fill reqMap through
 * setContent or setContent1 and then call share(). Every ShareSDK callback is turned into a
 * Message that handleMessage handles: it shows a toast and enables the share buttons again.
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
import android.webkit.WebSettings;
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
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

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
import com.o2o.app.pagersceoller.ImagePagerOneActivity;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.CommonUtil;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.RefreshListView1;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 社区开聊详情
 */
public class NewTalkItemActivity extends ErrorActivity implements
        RefreshListView1.IOnRefreshListener, RefreshListView1.IOnLoadMoreListener, AdapterView.OnItemClickListener,
        FoodAdapterListener, View.OnClickListener, PlatformActionListener, Handler.Callback {
    /**
     * Holds the comments and gets llt_head as its first header view, so the web page scrolls along
     * with the comments.
     */
    private RefreshListView1 rlv_help;
    private WebView mWebView;
    /**
     * Handed to NewItemAdapter in initViews; nothing else in this class reads or writes it.
     */
    public EditText et_01;
    private Button btn_back, btn_publish;
    private View llt_head;// 列表头

    /**
     * Created on the main thread, so runnables posted from the JavaScript bridge run on the UI
     * thread and can start activities.
     */
    final Handler mHandler = new Handler();
    private NewItemAdapter mCommentAdapter;
    /**
     * url is the page loaded into the WebView and also the base passed to CommonUtil.openLink. id
     * is the topic sent as "ID" with every request. title is filled from each list response and
     * used as share text.
     */
    private String url, title, id;
    private Session mSession;
    private RelativeLayout rlt_huifu_num, rlt_huifu, rlt_zam,rlt_pinglun;
    private Session session;
    /**
     * type chooses the comment endpoint: "1" calls getSeekHelpReviewById, "2" calls
     * getSeekHelpReviewByUserId, and any other value loads no comments. putUrl is the link that
     * shares point to; it stays null until the first successful response.
     */
    private String type, putUrl;
    /**
     * Toggle for the share button: "1" means the bottom bar is showing, "0" means the share bar is
     * showing.
     */
    private String select = "1";
    private LinearLayout ll_Popup, rlt_bottom, llt_fenxiang;
    /**
     * 定义加载网页进度条
     */
    private ProgressBar pb;

    private Button btn_weixin, btn_pengyouquan, btn_qq, btn_qzone, btn_sina;
    /**
     * 列表加载判断转圈
     */
    private Boolean PageState1 = false;

    /**
     * Backing list shared by reference with mCommentAdapter. It is cleared only in onResume and
     * grows by one page per response, so the adapter must be notified after each addAll.
     */
    private ArrayList<MarketItemBean> commentList = new ArrayList<MarketItemBean>();

    /**
     * One-based page number sent to the server. onResume sets it back to 1, and OnLoadMore
     * increments it before each request.
     */
    private int page = 1;

    public String fullFileName = null;

    private TextView tv_num, tv_ding, tv_com_num, tv_pinglun_num;

    private Animation animation1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initLoading and initViews, because both look up views in
        // this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_item);
        session = Session.get(this);
        // Read before initViews, because findView loads this url into the WebView as soon as it is
        // set up.
        url = getIntent().getStringExtra("url");
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        getIntent().getIntExtra("platform", -1);
        BQApplication application = (BQApplication) getApplication();
        mSession = application.getSession();
        // Runs before initViews, so the no-data retry button is wired before any request can fail.
        initLoading(this);
        initViews();
        ShareSDK.initSDK(NewTalkItemActivity.this);
    }

    @Override
    protected void onResume() {
        // The share buttons were disabled when a share started. They are enabled again here as
        // well as in handleMessage, in case the activity comes back without a ShareSDK callback.
        super.onResume();
        btn_weixin.setEnabled(true);
        btn_pengyouquan.setEnabled(true);
        btn_qq.setEnabled(true);
        btn_qzone.setEnabled(true);
        // Reloads from page 1 every time the activity resumes, for example after returning from
        // NewTalkSendActivity. Clearing commentList first keeps the reloaded comments from being
        // appended to the old ones.
        if (LogUtils.isNetworkAvailable(this)) {
            page = 1;
            commentList.clear();
            if ("1".equals(type)) {
                getSeekHelpReviewById(id);
            } else if ("2".equals(type)) {
                getSeekHelpReviewByUserId(id);
            }
        } else {
            netWorkError();

        }
    }

    @Override
    protected void initLoading(Activity activity) {
        // Takes the shared loading and no-data views from LogUtils and hides the loading view at
        // first. The retry button is wired to NodataClicker so a failed load can be tried again.
        loading = LogUtils.getLoading(activity);
        loading.setVisibility(View.GONE);
        layoutNoData = LogUtils.getLayoutNoData(loading);
        no_data_one  = LogUtils.getNo_data_one(loading);
        no_data_two = LogUtils.getNo_data_two(loading);
        Button btn_no_data = LogUtils.getButtonTryAgain(loading);
        btn_no_data.setOnClickListener(new NodataClicker());
    }

    @Override
    protected void onDestroy() {

        // WebView.onPause is called through reflection. If the method can't be reached or throws,
        // the exception is printed and destruction goes on.
        if (mWebView != null) {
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
        }

        super.onDestroy();
    }

    /**
     * Builds the UI in order: share bar, title bar, the inflated header with the progress bar and
     * WebView, the list and its adapter, and then the like and comment controls. findView must run
     * before rlv_help.addHeaderView, because it sets up and loads the WebView that lives inside
     * llt_head.
     */
    private void initViews() {
        rlt_bottom = (LinearLayout) findViewById(R.id.rlt_bottom);
        llt_fenxiang = (LinearLayout) findViewById(R.id.llt_fenxiang);
        btn_weixin = (Button) findViewById(R.id.btn_weixin);
        btn_pengyouquan = (Button) findViewById(R.id.btn_pengyouquan);
        btn_sina = (Button) findViewById(R.id.btn_sina);
        btn_qq = (Button) findViewById(R.id.btn_qq);
        btn_qzone = (Button) findViewById(R.id.btn_qzone);
        btn_weixin.setOnClickListener(this);
        btn_pengyouquan.setOnClickListener(this);
        btn_sina.setOnClickListener(this);
        btn_qq.setOnClickListener(this);
        btn_qzone.setOnClickListener(this);
        tv_pinglun_num = (TextView) findViewById(R.id.tv_pinglun_num);
        rlt_huifu_num = (RelativeLayout) findViewById(R.id.rlt_huifu_num);
        rlt_huifu_num.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("社区开聊详情");

        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btn_publish = (Button) findViewById(R.id.btn_publish);
        btn_publish.setVisibility(View.VISIBLE);
        btn_publish.setText("分享");
        btn_publish.setOnClickListener(this);
        // Inflated with no parent because it becomes a list header view, not part of the content
        // layout.
        llt_head = LayoutInflater.from(this).inflate(R.layout.demo_head, null);
        pb = (ProgressBar) llt_head.findViewById(R.id.pb);
        // A scale of 100 matches WebChromeClient.onProgressChanged, which reports values from 0 to
        // 100.
        pb.setMax(100);
        mWebView = (WebView)llt_head.findViewById(R.id.wbView222);
        // Exposes CapturePhoto to page JavaScript under the name MyOpenImg. photoStr is a
        // comma-separated list of image URLs and index is the image to open first. For example,
        // "a.jpg,b.jpg" with index 1 opens ImagePagerOneActivity at the second image.
        mWebView.addJavascriptInterface(new Object()
        {
            public String CapturePhoto(String photoStr, int index)
            {
                final String path = photoStr;
                final int index1 = index;
                // JavaScript bridge calls do not come in on the UI thread, so the activity launch
                // is posted to mHandler.
                mHandler.post(new Runnable()
                {
                    public void run()
                    {
                        System.out.println("index = " + index1);
                        System.out.println("path = " + path);
                        ArrayList<String> urlStrings = new ArrayList<String>();
                        urlStrings.add(path);
                        // The whole string is split on commas into the array the pager reads as
                        // "requestImageUrls".
                        String[] arrayUrl = path.split(",");
                        Intent intent = new Intent(NewTalkItemActivity.this,
                                ImagePagerOneActivity.class);
                        intent.putExtra("index", index1);
                        intent.putExtra("requestImageUrls", arrayUrl);
                        startActivity(intent);
                    }
                });
                return fullFileName;
            }
        }, "MyOpenImg");
        // Sets up JavaScript, the clients and the URL load before the header is attached to the
        // list.
        findView();
        rlt_huifu = (RelativeLayout) llt_head.findViewById(R.id.rlt_huifu);
        tv_com_num = (TextView) llt_head.findViewById(R.id.tv_com_num);
        rlv_help = (RefreshListView1) findViewById(R.id.rlv_dialogue);
        rlv_help.addHeaderView(llt_head, null, true);
        // The adapter gets the same commentList instance, so later addAll calls show up after
        // notifyDataSetChanged.
        mCommentAdapter = new NewItemAdapter(this, mSession,
                commentList, et_01, "", this);
        // Asks the adapter to pass each row's btn_pingjia view to handlePeculiarView, which
        // attaches the reply click.
        mCommentAdapter.setPeculiarListener(this, R.id.btn_pingjia);
        rlv_help.setAdapter(mCommentAdapter);
        rlv_help.setOnLoadMoreListener(this);

        rlt_zam = (RelativeLayout) findViewById(R.id.rlt_zam);
        rlt_zam.setOnClickListener(this);
        ll_Popup = (LinearLayout) findViewById(R.id.ll_popupLayout);
        // Played on ll_Popup when a like succeeds in supportSeekHelp.
        animation1 = AnimationUtils.loadAnimation(this,
                R.anim.score_business_query_enter);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_ding = (TextView) findViewById(R.id.tv_ding);
        rlt_pinglun= (RelativeLayout) findViewById(R.id.rlt_pinglun);
        rlt_pinglun.setOnClickListener(this);
    }

    private void findView() {
        // JavaScript must be enabled for the page to call the MyOpenImg bridge and to raise
        // alerts.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setFocusable(true);
        mWebView.requestFocus();
        mWebView.setWebViewClient(new WebViewClient() {
                                      @Override
                                      public void onLoadResource(WebView view, String url) {
                                          super.onLoadResource(view, url);
                                      }

                                      @Override
                                      public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                                          // Every link the page follows goes to
                                          // CommonUtil.openLink, which also gets this activity's
                                          // own url. Returning true stops the WebView from loading
                                          // the link itself.
                                          CommonUtil.openLink(NewTalkItemActivity.this, webview, url, NewTalkItemActivity.this.url);
                                          return true;
                                      }

                                      @Override
                                      public void onPageStarted(WebView view, String url, Bitmap favicon) {

                                      }

                                      @Override
                                      public void onPageFinished(WebView view, String url) {
                                      }

                                      @Override
                                      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                          Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();
                                      }
                                  }

        );


        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress bar is hidden once the page reaches 100 and is never shown again,
                // even if the page reloads.
                pb.setProgress(newProgress);
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                // JavaScript alerts are shown as short toasts instead of dialogs. result.confirm()
                // must still be called, or the page script would stay blocked waiting for the
                // alert.
                Toast.makeText(NewTalkItemActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                result.confirm();
                return true;

            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       JsResult result) {
                return super.onJsConfirm(view, url, message,
                        result);

            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue,
                        result);

            }
        });
        // Loads the page given in the launching Intent. If that extra is missing, url is null.
        mWebView.loadUrl(url);

    }

    @Override
    public boolean handlePeculiarView(View peculiarView,
                                      final int groupPosition) {
        // Runs for each row view the adapter passes in. groupPosition indexes commentList, and the
        // comment is read when the click happens, not when the listener is attached.
        peculiarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userIDMy = PublicDataTool.userForm.getUserId();
                // Compares the signed-in user with the author of this comment. A user can't reply
                // to their own comment; any other user opens NewTalkSendActivity in reply mode
                // with the author's id, name and user type.
                if (userIDMy.equals(commentList.get(groupPosition).getUserId())) {
                    Session.displayToastShort(NewTalkItemActivity.this, "您不能自己回复自己");
                } else {
                    Intent intent = new Intent(NewTalkItemActivity.this,
                            NewTalkSendActivity.class);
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

    // 加载.
    @Override
    public void OnLoadMore() {
        // Loads the next page only when the network is up. The endpoint is chosen by type, the
        // same way as in onResume.
        if (LogUtils.isNetworkAvailable(this)) {
            page++;
            if ("1".equals(type)) {
                getSeekHelpReviewById(id);
            } else if ("2".equals(type)) {
                getSeekHelpReviewByUserId(id);
            }

        } else {
            netWorkError();

        }
    }

    // 刷新
    @Override
    public void OnRefresh() {

    }

    /**
     * 求助或推荐评论列表
     *
     * @param IDPram
     */
    private void getSeekHelpReviewById(final String IDPram) {
        // Sends the current user's id and session with the topic ID and page. The waiting dialog
        // is closed in every success and failure callback.
        String url = Constant.getSeekHelpReviewById;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("ID", IDPram);
        params.put("page", page + "");
        final ProgressDialog dialog = DialogUtil.waitingDialog(NewTalkItemActivity.this);
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Session.checkDialog(dialog);
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Session.checkDialog(dialog);
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Session.checkDialog(dialog);
                // The response is parsed by MarketDetailsReviewBeanTools. Code 200 fills the list,
                // and 405 opens LoginUtils.showErrorDialog. Any other code shows the server
                // message and completes both the refresh and load-more states, so the list stops
                // its spinner.
                MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools.getDetailsReviewTools(response.toString());
                if (estateBeanTools.getErrorCode() == 200) {
                    showList(estateBeanTools);
                } else if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils.showErrorDialog(NewTalkItemActivity.this, NewTalkItemActivity.this);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
                    toast.show();
                    rlv_help.onRefreshComplete();
                    rlv_help.onLoadMoreComplete(3);
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * 求助或推荐用户自己求助评论列表
     *
     * @param IDPram
     */
    private void getSeekHelpReviewByUserId(final String IDPram) {
        // Same request and response handling as getSeekHelpReviewById, sent to the
        // getSeekHelpReviewByUserId endpoint instead.
        String url = Constant.getSeekHelpReviewByUserId;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("ID", IDPram);
        params.put("page", page + "");
        final ProgressDialog dialog = DialogUtil.waitingDialog(NewTalkItemActivity.this);
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Session.checkDialog(dialog);
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Session.checkDialog(dialog);
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Session.checkDialog(dialog);
                MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools.getDetailsReviewTools(response.toString());
                if (estateBeanTools.getErrorCode() == 200) {
                    showList(estateBeanTools);
                } else if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils.showErrorDialog(NewTalkItemActivity.this, NewTalkItemActivity.this);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
                    toast.show();
                    rlv_help.onRefreshComplete();
                    rlv_help.onLoadMoreComplete(3);
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * Stores the share data (title, the resized image URL in addsurl, and putUrl) before anything
     * else, so sharing works even when a page has no comments. PageState1 chooses which load-more
     * state the list gets.
     */
    private void showList(MarketDetailsReviewBeanTools estateBeanTools) {
        if (estateBeanTools != null && estateBeanTools.getContent() != null) {
            PageState1 = estateBeanTools.getContent().getPageState();
            title=estateBeanTools.getContent().getTitle();
            if (!TextUtils.isEmpty(estateBeanTools.getContent().getAppPic())) {
                addsurl = Session.getImageURL(estateBeanTools.getContent().getAppPic(), Session.ONE_BAIPX, Session.ONE_BAIPX);
                LogUtils.D("itchen-社区聊吧分享小图-" + addsurl);
            }
            putUrl = estateBeanTools.getContent().getUrl();
            if (PageState1) {
                //list刷新停止
                rlv_help.onLoadMoreComplete(0);
            } else {
                //已经加载全部
                rlv_help.onLoadMoreComplete(4);
            }
            // An empty page hides the reply header and shows the counts as the server sent them,
            // with no "0" default.
            if (((MarketDetailsReviewBeanTools.DetailsReviewBeans) estateBeanTools.getContent()).getReviewList().size() == 0) {
                rlv_help.onRefreshComplete();
                rlt_huifu.setVisibility(View.GONE);
                tv_num.setText(estateBeanTools.getContent().getSupports());
                tv_pinglun_num.setText(" " + estateBeanTools.getContent().getComments());
            } else {
                // On a non-empty page, supports and comments fall back to "0" when empty. A
                // non-empty count then overrides the comments value in both views. For example,
                // with comments "5" and count "7", both views show 7.
                if (!TextUtils.isEmpty(estateBeanTools.getContent().getSupports())) {
                    tv_num.setText(estateBeanTools.getContent().getSupports());
                } else {
                    tv_num.setText("0");
                }
                if (!TextUtils.isEmpty(estateBeanTools.getContent().getComments())) {
                    tv_pinglun_num.setText(" " + estateBeanTools.getContent().getComments());
                    tv_com_num.setText(estateBeanTools.getContent().getComments());
                } else {
                    tv_pinglun_num.setText(" " + 0);
                    tv_com_num.setText("0");
                }
                if (!TextUtils.isEmpty(estateBeanTools.getContent().getCount())) {
                    tv_pinglun_num.setText(" " + estateBeanTools.getContent().getCount());
                    tv_com_num.setText(estateBeanTools.getContent().getCount());
                }
                rlt_huifu.setVisibility(View.VISIBLE);
                // Appends rather than replaces, because later pages add to the list. Page 1 starts
                // clean only because onResume clears commentList first.
                commentList.addAll(((MarketDetailsReviewBeanTools.DetailsReviewBeans) estateBeanTools.getContent()).getReviewList());
                mCommentAdapter.notifyDataSetChanged();
                rlv_help.onRefreshComplete();
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = true;
        // The first press of Back finishes the activity and returns true, which consumes the
        // event. Repeated Back events and all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!isFinishing()) {
                finish();
            }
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // The WebView is paused through reflection before finishing, just as in onDestroy.
                if (!isFinishing()) {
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
            case R.id.btn_publish:
                // Swaps the bottom bar for the share bar and flips select, so the share button
                // toggles between the two.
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
                // Each WeChat share starts with a new platform, reqMap and customers. setContent
                // fills reqMap, and share() reads the platform and reqMap fields. The share
                // buttons stay disabled until handleMessage or onResume enables them again.
                if (null != platform) {
                    platform = null;
                }
                platform = ShareSDK.getPlatform(NewTalkItemActivity.this, Wechat.NAME);
                reqMap = new HashMap<String, Object>();
                customers = new ArrayList<CustomerLogo>();
                callback = this;
                setContent();
                HashMap<String, Object> copy = new HashMap<String, Object>();
                copy.putAll(reqMap);
                HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<Platform, HashMap<String, Object>>();
                shareData.put(platform, copy);
                share(shareData);
                btn_weixin.setEnabled(false);
                btn_pengyouquan.setEnabled(false);
                btn_qq.setEnabled(false);
                btn_qzone.setEnabled(false);
                break;
            case R.id.btn_pengyouquan:
                if (null != platform) {
                    platform = null;
                }
                // Moments uses setContent1, which puts the topic title inside the share title and
                // sets no separate text.
                platform = ShareSDK.getPlatform(NewTalkItemActivity.this, WechatMoments.NAME);
                reqMap = new HashMap<String, Object>();
                customers = new ArrayList<CustomerLogo>();
                callback = this;
                setContent1();
                HashMap<String, Object> copy1 = new HashMap<String, Object>();
                copy1.putAll(reqMap);
                HashMap<Platform, HashMap<String, Object>> shareData1 = new HashMap<Platform, HashMap<String, Object>>();
                shareData1.put(platform, copy1);
                share(shareData1);
                btn_weixin.setEnabled(false);
                btn_pengyouquan.setEnabled(false);
                btn_qq.setEnabled(false);
                btn_qzone.setEnabled(false);
                break;
            case R.id.btn_qq:
                //QQ好友分享
                method_shareQQ();
                break;
            case R.id.btn_qzone:
                //QQ空间分享
                method_shareQZone();
                break;
            case R.id.btn_sina:
                // Takes the third entry of ShareSDK's platform list. The share path is otherwise
                // the same as for WeChat.
                platform = ShareSDK.getPlatformList()[2];// 微博
                reqMap = new HashMap<String, Object>();
                customers = new ArrayList<CustomerLogo>();
                callback = this;
                setContent();
                HashMap<String, Object> copy2 = new HashMap<String, Object>();
                copy2.putAll(reqMap);
                HashMap<Platform, HashMap<String, Object>> shareData2 = new HashMap<Platform, HashMap<String, Object>>();
                shareData2.put(platform, copy2);
                share(shareData2);
                btn_weixin.setEnabled(false);
                btn_pengyouquan.setEnabled(false);
                btn_qq.setEnabled(false);
                btn_qzone.setEnabled(false);
                break;
            case R.id.rlt_pinglun:
                // Commenting requires login. Without it, a dialog offers to open NewLoginActivity.
                if (PublicDataTool.hasLogin) {
                    Intent intent = new Intent(NewTalkItemActivity.this, NewTalkSendActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                } else {
                    showAlertNotLogin();
                }
                break;
            case R.id.rlt_huifu_num:
                // Scrolls the list to position 2.
                rlv_help.setSelection(2);
                break;
            case R.id.rlt_zam:
                supportSeekHelp();
                break;
            default:
                break;
        }

    }

    private void showAlertNotLogin() {
        int weith = LogUtils.getScreenWidth(NewTalkItemActivity.this);
        // Not cancelable, so the user must choose between the login button and the cancel button.
        final MessagDialogNew messageDialog = new MessagDialogNew(this,
                "抱歉，您无法使用此项服务，您还没有登录哟！", 2, R.style.ChangePwdDialog_new);
        messageDialog.setCancelable(false);
        messageDialog.setScreenWidth(weith);
        messageDialog.setTitle(R.string.tipsmessage);
        messageDialog.setConfirm(R.string.enter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        NewTalkItemActivity.this, NewLoginActivity.class);
                startActivity(intent);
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
     * Share state used by share() and the setters. reqMap holds the share fields, and disableSSO
     * is passed to SSOSetting. callback and customers are set before each WeChat or Weibo share.
     */
    private HashMap<String, Object> reqMap;
    private Platform platform;
    private boolean silent;
    private boolean disableSSO;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;
    private ArrayList<CustomerLogo> customers;

    public void share(HashMap<Platform, HashMap<String, Object>> shareData) {
        // Uses the platform field, not the keys of shareData.
        final Platform plat = platform;
        plat.SSOSetting(disableSSO);
        String name = plat.getName();
        boolean satisfy = "WechatMoments".equals(name) || "Wechat".equals(name)
                || "WechatFavorite".equals(name);
        // For the three WeChat platform names, an invalid platform stops the share. A what=-1
        // message carrying a localized string goes to handleMessage, which shows it as a toast.
        if (satisfy && !plat.isValid()) {
            // 未安装微信客户端
            Message msg = new Message();
            msg.what = -1;
            int resId = cn.sharesdk.framework.utils.R.getStringRes(this, "wechat_client_inavailable");
            msg.obj = getString(resId);
            UIHandler.sendMessage(msg, this);
            return;
        }
        HashMap<String, Object> data = reqMap;
        // Always shares as a web page. This activity is the listener, so the result comes back
        // through onComplete, onError or onCancel.
        data.put("shareType", Platform.SHARE_WEBPAGE);
        plat.setPlatformActionListener(this);
        ShareCore shareCore = new ShareCore();
        shareCore.share(plat, data);
    }
    private String addsurl;

    /**
     * Used for WeChat and Weibo: a fixed title, the topic title as text, and the image and link
     * from the last list response. setImageUrl skips an empty addsurl.
     */
    private void setContent() {
        setTitle("【OK家】小区生活 OK到家");
        setTitleUrl("http://www.sharesdk.cn");
        setText(title);
        setImageUrl(addsurl);
        setUrl(putUrl);
        setSilent(silent);
        if(platform != null) {
            setPlatform(platform.getName());
        }
        // Sets disableSSO to true before share() passes it to SSOSetting. The field is never set
        // back to false.
        disableSSOWhenAuthorize();
    }
    private void setContent1() {
        setTitle("【OK家】" + title);
        setTitleUrl("http://www.sharesdk.cn");
        setImageUrl(addsurl);
        setUrl(putUrl);
        setSilent(silent);
        if(platform != null) {
            setPlatform(platform.getName());
        }
        disableSSOWhenAuthorize();
    }

    /**
     * QQ and QZone build ShareParams directly instead of using reqMap, and use putUrl as the title
     * link. These paths do not disable the share buttons.
     */
    private void method_shareQQ() {
        Platform platform_QQ = ShareSDK.getPlatform(this, QQ.NAME);
        QQ.ShareParams shareParams = new QQ.ShareParams();
        shareParams.setTitle("【OK家】小区生活 OK到家");
        shareParams.setTitleUrl(putUrl); // 标题的超链接
        shareParams.setText(title);
        shareParams.setImageUrl(addsurl);
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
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
        platform_QZone.setPlatformActionListener(this);
        platform_QZone.share(shareParams);
    }
    /**
     * Sends a like for this topic. On code 200 it shows the server message and the pop-up with its
     * animation, updates the count and icon, and starts the timer that hides the pop-up.
     */
    private void supportSeekHelp() {
        String url = Constant.supportSeekHelp;
        RequestParams parms = new RequestParams();
        parms.put("userId", PublicDataTool.userForm.getUserId());
        parms.put("sessionid", PublicDataTool.userForm.getSessionid());
        parms.put("ID", id);
        final ProgressDialog dialog = DialogUtil
                .waitingDialog(NewTalkItemActivity.this);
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
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Session.checkDialog(dialog);
                try {
                    Gson gson = new Gson();
                    // getInt and getString throw JSONException when the fields are missing. The
                    // exception is printed, and the dialog has already been closed above.
                    int errorcode = response.getInt("errorCode");
                    String message = response.getString("message");
                    if (errorcode == 200) {
                        String supports = response.getJSONObject("content").getString("supports");
                        Session.displayToastShort(NewTalkItemActivity.this, message);
                        ll_Popup.setVisibility(View.VISIBLE);
                        ll_Popup.startAnimation(animation1);
                        tv_num.setText(supports);
                        tv_ding.setBackgroundResource(R.drawable.dianzan_2);
                        runTimerTask();
                    } else if (errorcode == 405) {
                        LoginUtils.showErrorDialog(NewTalkItemActivity.this, NewTalkItemActivity.this);
                    } else {
                        Session.displayToastShort(NewTalkItemActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * timer is replaced on every successful like. time counts the ticks left before the pop-up
     * hides.
     */
    private Timer timer;
    private int time = 0;

    // 点赞提示显示约一秒后隐藏
    private void runTimerTask() {
        // Counts down from 1 with a tick every second. The first tick at 0 ms sends 1, then time
        // drops to 0. The tick at about 1000 ms sends 0, and the handler cancels the timer and
        // hides ll_Popup.
        timer = new Timer();
        time = 1;
        TimerTask A_Timer_Task = new TimerTask() {
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = time;
                handler.sendMessage(msg);
                time--;
            }
        };
        timer.schedule(A_Timer_Task, 0, 1000);
    }

    /**
     * Created on the main thread, so timer messages from the background thread are handled on the
     * UI thread, where ll_Popup can be changed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int s = (Integer) msg.obj;
                    if (s == 0) {
                        timer.cancel();
                        ll_Popup.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Each setter writes one key into reqMap. reqMap must be created first, as the share click
     * cases do, or the put fails.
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

    /**
     * Returns null when no text has been set, and the stored value as a string otherwise.
     */
    public String getText() {
        return reqMap.containsKey("text") ? String.valueOf(reqMap.get("text")) : null;
    }

    public void setImagePath(String imagePath) {
        // Empty paths are skipped, so the key stays absent instead of holding an empty value.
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
        this.callback = callback;
    }

    public PlatformActionListener getCallback() {
        return callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public ShareContentCustomizeCallback getShareContentCustomizeCallback() {
        return customizeCallback;
    }

    /**
     * Adds to customers, which the share click cases create again for each share.
     */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener ocListener) {
        CustomerLogo cl = new CustomerLogo();
        cl.label = label;
        cl.logo = logo;
        cl.listener = ocListener;
        customers.add(cl);
    }

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }
    @Override
    public boolean handleMessage(Message msg) {
        // what == -1 comes only from share() and carries a ready-made message. Every other message
        // comes from the listener callbacks, with the result code in arg1 and the action in arg2.
        if (msg.what == -1) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            Platform plat = (Platform) msg.obj;
            // The action name is the fallback text when arg1 matches none of the cases. onComplete
            // sends 1, onError sends 2 and onCancel sends 3.
            String text = actionToString(msg.arg2);
            switch (msg.arg1) {
                case -1: {
                    text = String.valueOf(msg.obj);
                } break;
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
            }

            // Enables the share buttons again after any share result, undoing the disable done
            // when the share was sent.
            btn_weixin.setEnabled(true);
            btn_pengyouquan.setEnabled(true);
            btn_qq.setEnabled(true);
            btn_qzone.setEnabled(true);

            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
        // Returns false after handling the message.
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Makes the publish and share buttons clickable again when the activity restarts.
        btn_publish.setClickable(true);
        btn_pengyouquan.setClickable(true);
        btn_sina.setClickable(true);
        btn_weixin.setClickable(true);
    }

    @Override
    public void onCancel(Platform palt, int action) {
        // Code 3 tells handleMessage the share was cancelled. The result is passed through
        // UIHandler instead of touching views here.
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
        // Prints the stack trace, then passes code 2 to handleMessage, which shows the failure
        // toast.
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = palt;
        UIHandler.sendMessage(msg, this);
    }
    /**
     * Maps a Platform action constant to its name. Any other value gives "UNKNOWN".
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
        }
        return "UNKNOWN";
    }
}
