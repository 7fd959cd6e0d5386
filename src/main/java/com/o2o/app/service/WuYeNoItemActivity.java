/*
 * Shows one property notice: its web page sits in a WebView used as the list header, and its
 * comments fill a paged list below, with a like button and sharing to two ShareSDK platforms.
 * onCreate reads the intent extras and builds the views. Each onResume resets to page 1 and
 * fetches comments by notice id (type "1") or by user id (type "2"). showList appends each page
 * and also stores the title, image URL and link that sharing later reads. The share buttons
 * rebuild reqMap through the setters and call share(), and the SDK callbacks come back through
 * handleMessage, which makes the buttons clickable again.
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
import com.o2o.app.bean.PutInfoBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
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
 * @Description 物业通知
 */
public class WuYeNoItemActivity extends ErrorActivity implements RefreshListView1.IOnRefreshListener, RefreshListView1.IOnLoadMoreListener, AdapterView.OnItemClickListener, FoodAdapterListener, View.OnClickListener, PlatformActionListener, Handler.Callback {
    /**
     * Comment list that holds llt_head as a non-selectable header view above the comment rows, and
     * reports load-more to this activity.
     */
    private RefreshListView1 rlv_help;
    private View llt_head;
    private boolean disableSSO;
    private boolean silent;
    private WebView mWebView;
    private LinearLayout rlt_bottom;
    private LinearLayout llt_fenxiang;
    private Button btn_weixin, btn_pengyouquan;
    private TextView tv_pinglun_num;
    private RelativeLayout rlt_huifu_num;
    private Button btn_back;
    private Button btn_publish;
    /**
     * Built over the same commentList instance, so clearing or appending to that list and calling
     * notifyDataSetChanged is how rows change.
     */
    private NewItemAdapter mCommentAdapter;
    /**
     * Cleared on every onResume and appended to by showList, so it holds every page loaded since
     * the last resume.
     */
    private ArrayList<MarketItemBean> commentList = new ArrayList<MarketItemBean>();
    /**
     * 1-based comment page sent as the "page" parameter; reset to 1 in onResume and incremented
     * before each load-more request.
     */
    private int page = 1;
    /**
     * Replaced in onCreate by the "type" extra; "1" and "2" choose the comment endpoint, and any
     * other value (including null) sends no comment request.
     */
    private String type = "1";
    /**
     * Notice link from the latest comment response, shared as the "url" entry.
     */
    private String putUrl;
    /**
     * Gates the share panel toggle: set true by a 200 from the details request, or directly in
     * onResume when the "byput" extra is not "1".
     */
    private Boolean b_put = false;
    /**
     * Notice title from the latest comment response, used as share text or appended to the share
     * title.
     */
    private String title;
    /**
     * Sized share image URL built from the notice picture; it keeps its old value when a response
     * has no picture.
     */
    private String addsurl;
    private ProgressBar pb;
    private RelativeLayout rlt_zam;
    private LinearLayout ll_Popup;
    /**
     * Enter animation played on ll_Popup after a successful like.
     */
    private Animation animation1;
    private TextView tv_num;
    private TextView tv_ding;
    public EditText et_01;
    private String id;
    private Platform platform;
    /**
     * Set to this activity on each share click; share() itself registers this activity as the
     * platform listener.
     */
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;
    /**
     * Share parameters; created anew on each share-button click before setContent/setContent1 run,
     * and every reqMap setter needs it to exist.
     */
    private HashMap<String, Object> reqMap;
    private RelativeLayout rlt_pinglun;
    private TextView tv_com_num;
    private RelativeLayout rlt_huifu;
    /**
     * Share panel toggle: "1" means the bottom bar is showing, "0" means the share panel is
     * showing.
     */
    private String select = "1";
    private ArrayList<CustomerLogo> customers;
    /**
     * Created by each runTimerTask and cancelled by the handler once the countdown reaches 0.
     */
    private Timer timer;
    /**
     * Countdown read and decremented by the timer task on the timer thread.
     */
    private int time = 0;
    /**
     * Session taken from the application object and handed to the comment adapter.
     */
    private Session mSession;
    /**
     * Session from Session.get(this), used for the notice-jump flags.
     */
    private Session session;
    /**
     * Web page address from the "url" extra; loaded into the header WebView by findView.
     */
    private String url;
    /**
     * initLoading runs before initViews, and initViews loads the web page, so url must be read
     * before it. The "platform" int extra is read but its value is not kept.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_item);
        session = Session.get(this);
        session.setJumpToWuYeNotice(false);
        url = getIntent().getStringExtra("url");
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        getIntent().getIntExtra("platform", -1);
        BQApplication mApp = (BQApplication) getApplication();
        mSession = mApp.getSession();
        initLoading(this);
        initViews();
    }


    /**
     * Overload taking String, so a String argument binds here instead of
     * Activity.setTitle(CharSequence); it writes the share title into reqMap and leaves the window
     * title alone.
     */
    public void setTitle(String title) {
        reqMap.put("title", title);
    }

    /**
     * 设置分享内容的网络链接
     *
     * @param titleUrl 网络链接
     */
    public void setTitleUrl(String titleUrl) {
        reqMap.put("titleUrl", titleUrl);
    }

    /**
     * 设置要分享的文本内容
     *
     * @param text 文本内容
     */
    public void setText(String text) {
        reqMap.put("text", text);
    }

    /**
     * 获取要分享的文本内容
     */
    public String getText() {
        // Returns null when no text was set, otherwise the stored value converted with
        // String.valueOf.
        return reqMap.containsKey("text") ? String.valueOf(reqMap.get("text")) : null;
    }

    /**
     * 设置分享内容的图片本地路径，为空时不设置
     *
     * @param imagePath 图片本地路径
     */
    public void setImagePath(String imagePath) {
        // Empty or null paths are skipped, so an earlier imagePath entry stays.
        if (!TextUtils.isEmpty(imagePath)) {
            reqMap.put("imagePath", imagePath);
        }
    }

    /**
     * 设置分享内容的网络图片Url，为空时不设置
     *
     * @param imageUrl 网络图片Url
     */
    public void setImageUrl(String imageUrl) {
        // Empty or null URLs are skipped; an empty addsurl therefore leaves no "imageUrl" entry.
        if (!TextUtils.isEmpty(imageUrl)) {
            reqMap.put("imageUrl", imageUrl);
        }
    }

    /**
     * 设置分享内容的网络链接
     *
     * @param url 网络链接
     */
    public void setUrl(String url) {
        reqMap.put("url", url);
    }

    /**
     * 设置分享的本地文件路径
     *
     * @param filePath 本地
     */
    public void setFilePath(String filePath) {
        reqMap.put("filePath", filePath);
    }

    /**
     * 设置分享内容的附加信息
     *
     * @param comment 附加信息
     */
    public void setComment(String comment) {
        reqMap.put("comment", comment);
    }

    /**
     * 设置分享内容的site字段
     *
     * @param site 站点名称
     */
    public void setSite(String site) {
        reqMap.put("site", site);
    }

    /**
     * Stores the site link in reqMap under "siteUrl".
     */
    public void setSiteUrl(String siteUrl) {
        reqMap.put("siteUrl", siteUrl);
    }

    /**
     * 设置要分享场地名称
     */
    public void setVenueName(String venueName) {
        reqMap.put("venueName", venueName);
    }

    /**
     * 设置要分享场地描述
     */
    public void setVenueDescription(String venueDescription) {
        reqMap.put("venueDescription", venueDescription);
    }

    /**
     * 设置纬度
     */
    public void setLatitude(float latitude) {
        reqMap.put("latitude", latitude);
    }

    /**
     * 设置经度
     */
    public void setLongitude(float longitude) {
        reqMap.put("longitude", longitude);
    }

    /**
     * 设置是否静默分享
     *
     * @param silent 是否静默
     */
    public void setSilent(boolean silent) {
        // Kept in a field, not in reqMap; setContent and setContent1 pass the field back to this
        // setter.
        this.silent = silent;
    }

    /**
     * 设置直接分享的平台
     *
     * @param platform 平台标记
     */
    public void setPlatform(String platform) {
        reqMap.put("platform", platform);
    }

    /**
     * 设置分享处理的监听
     *
     * @param listener 监听
     */
    public void setCallback(PlatformActionListener listener) {
        // Only stored here; share() registers this activity as the platform listener itself.
        this.callback = listener;
    }

    public PlatformActionListener getCallback() {
        return callback;
    }

    /**
     * 设置分享内容编辑页的回调监听器
     *
     * @param callback 回调监听器
     */
    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public ShareContentCustomizeCallback getShareContentCustomizeCallback() {
        return customizeCallback;
    }

    /**
     * 添加一个自定义按钮
     *
     * @param logo       按钮的图标
     * @param label      按钮的文字
     * @param ocListener 按钮点击的监听
     */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener ocListener) {
        // Appends to customers, which exists only after a share-button click has created it.
        CustomerLogo cl = new CustomerLogo();
        cl.label = label;
        cl.logo = logo;
        cl.listener = ocListener;
        customers.add(cl);
    }

    /**
     * 禁用SSO方式的授权
     */
    public void disableSSOWhenAuthorize() {
        this.disableSSO = true;
    }

    /**
     * Fills reqMap for the first share button: a fixed title, the notice title as the text, the
     * notice image and link, and the platform name when one is set. It turns SSO off, so
     * plat.SSOSetting later receives true.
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

    /**
     * Fills reqMap for the second share button; unlike setContent it puts the notice title into
     * the share title and sets no text entry.
     */
    private void setContent1() {
        setTitle("【OK家】" + title);
        setTitleUrl("http://www.sharesdk.cn");

        setImageUrl(addsurl);
        setUrl(putUrl);
        setSilent(silent);
        if (platform != null) {
            setPlatform(platform.getName());
        }

        disableSSOWhenAuthorize();
    }


    /**
     * Shares through the platform field with reqMap as the content, marking the share type as a
     * web page and routing results to onComplete, onError and onCancel here.
     */
    public void share(HashMap<Platform, HashMap<String, Object>> shareData) {
        Platform plat = platform;

        // Applies the disableSSO flag set by disableSSOWhenAuthorize before the validity check and
        // the share call.
        plat.SSOSetting(disableSSO);
        String name = plat.getName();
        boolean isWechat = "WechatMoments".equals(name) || "Wechat".equals(name)
                || "WechatFavorite".equals(name);
        // If a WeChat platform reports itself invalid, nothing is shared. A what -1 message goes
        // to handleMessage, which shows the text and makes the share buttons clickable again.
        if (isWechat && !plat.isValid()) {
            // 发消息到UI线程，显示提示
            Message msg = new Message();
            msg.what = -1;
            int resId = cn.sharesdk.framework.utils.R.getStringRes(this,
                    "wechat_client_inavailable");
            msg.obj = getString(resId);
            UIHandler.sendMessage(msg, this);
        } else {
            HashMap<String, Object> shareReqMap = reqMap;
            shareReqMap.put("shareType", Platform.SHARE_WEBPAGE);
            plat.setPlatformActionListener(this);

            ShareCore shareCore = new ShareCore();
            shareCore.share(plat, shareReqMap);
        }
    }

    /**
     * Reloads from page 1 on every resume, so coming back from the comment screen shows the
     * updated list; with no network only the error view is shown and no request is made.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (LogUtils.isNetworkAvailable(this)) {
            page = 1;
            commentList.clear();
            if ("1".equals(type)) {
                getPopertyReviewById(id);
            } else if ("2".equals(type)) {
                getPopertyReviewByUserId(id);
            }
            // The details request is sent only when the "byput" extra is exactly "1"; otherwise
            // sharing is enabled straight away.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("byput")) && getIntent().getStringExtra("byput").equals("1")) {
                getPopertyDetailsById_title(id);
            } else {
                b_put = true;
            }
        } else {
            netWorkError();
        }
    }

    /**
     * Wires the title-bar, share and comment controls to onClick, then builds the header (progress
     * bar plus WebView) and places it above the comment list before the adapter is set.
     */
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
        tv_title.setText("通知详情");
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btn_publish = (Button) findViewById(R.id.btn_publish);
        btn_publish.setVisibility(View.VISIBLE);
        btn_publish.setText("分享");
        btn_publish.setOnClickListener(this);
        // Inflated without a parent so it can be added as a list header view.
        llt_head = LayoutInflater.from(this).inflate(R.layout.demo_head, null);

        pb = (ProgressBar) llt_head.findViewById(R.id.pb);
        pb.setMax(100);
        mWebView = (WebView) llt_head.findViewById(R.id.wbView222);
        // Must run after mWebView and pb are found, since its clients use both and it starts
        // loading the page.
        findView();
        rlt_huifu = (RelativeLayout) llt_head.findViewById(R.id.rlt_huifu);
        tv_com_num = (TextView) llt_head.findViewById(R.id.tv_com_num);
        rlv_help = (RefreshListView1) findViewById(R.id.rlv_dialogue);
        // Passing false makes the header row not selectable and not clickable as a list item.
        rlv_help.addHeaderView(llt_head, null, false);

        // et_01 is never assigned in this class, so the adapter receives null for that argument.
        mCommentAdapter = new NewItemAdapter(WuYeNoItemActivity.this, mSession, commentList, et_01, "", this);
        // Rows report their R.id.btn_pingjia view to handlePeculiarView on this activity.
        mCommentAdapter.setPeculiarListener(WuYeNoItemActivity.this, R.id.btn_pingjia);
        rlv_help.setAdapter(mCommentAdapter);
        rlv_help.setOnLoadMoreListener(this);


        rlt_zam = (RelativeLayout) findViewById(R.id.rlt_zam);
        // Tapping this area sends the like request through supportProperty.
        rlt_zam.setOnClickListener(this);
        ll_Popup = (LinearLayout) findViewById(R.id.ll_popupLayout);
        animation1 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_enter);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_ding = (TextView) findViewById(R.id.tv_ding);

        rlt_pinglun = (RelativeLayout) findViewById(R.id.rlt_pinglun);
        rlt_pinglun.setOnClickListener(this);

    }

    //获取网页头部
    private void findView() {
        // JavaScript is on so the notice page can run scripts; alerts from those scripts are shown
        // by onJsAlert.
        mWebView.getSettings().setJavaScriptEnabled(true);
        //当WebView调用loadUrl时,设置WebView自己决定是否处理URL

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }


            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            /**
             * (当在当前页面需要跳转的时候做此调配)
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String Url) {
                // Every link followed inside the page loads in this same WebView, and returning
                // true stops the system from handling it.
                webview.loadUrl(Url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {    //当进度条变化时，可以做出相应的响应
                // Progress runs 0 to 100, matching pb.setMax(100); at 100 the bar is removed from
                // the layout.
                pb.setProgress(newProgress);
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The alert becomes a short toast, and confirm() releases the page script that is
                // waiting on it.
                Toast.makeText(WuYeNoItemActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

        });

        // Loads the address from the "url" extra.
        mWebView.loadUrl(url);

    }

    //点击评论
    @Override
    public boolean handlePeculiarView(View convertView, final int groupPosition) {
        // Replaces the row's click handler; the row position is captured, so commentList must
        // still hold that row when the click happens.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userIDMy = PublicDataTool.userForm.getUserId();
                // A reply to one's own comment is refused by comparing the logged-in user id with
                // the comment author id.
                if (userIDMy.equals(commentList.get(groupPosition).getUserId())) {
                    Session.displayToastShort(WuYeNoItemActivity.this, "您不能自己回复自己");
                } else {
                    Intent intent = new Intent(WuYeNoItemActivity.this, WuYeNoItemSendActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("replyId", commentList.get(groupPosition).getUserId());
                    intent.putExtra("replyName", commentList.get(groupPosition).getName());
                    intent.putExtra("replyType", commentList.get(groupPosition).getUserType());
                    // The "huifu" extra, together with the reply target fields, tells the send
                    // screen this is a reply rather than a new comment.
                    intent.putExtra("huifu", "huifu");
                    startActivity(intent);
                }

            }
        });
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void OnRefresh() {

    }

    /**
     * Requests the next page with the same endpoint choice as onResume; showList appends the
     * result to the rows already loaded.
     */
    @Override
    public void OnLoadMore() {
        if (LogUtils.isNetworkAvailable(this)) {
            // page is incremented before the request and is not changed again here if the request
            // fails.
            page++;
            if ("1".equals(type)) {
                getPopertyReviewById(id);
            } else if ("2".equals(type)) {
                getPopertyReviewByUserId(id);
            }
        } else {
            netWorkError();
        }
    }

    /**
     * Last "page state" from the server; true makes showList pass 0 to onLoadMoreComplete, false
     * passes 4.
     */
    private Boolean PageState1 = false;

    //查询通知详情，成功后允许分享
    private void getPopertyDetailsById_title(String IDPram) {
        String url = Constant.getPopertyDetailsById_title;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("ID", IDPram);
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
                PutInfoBeanTools estateBeanTools = PutInfoBeanTools.getPutInfoBeanTools(response.toString());
                if (estateBeanTools.getErrorCode() == 200) {//成功
                    b_put = true;
                } else if (estateBeanTools.getErrorCode() == 405) {//失败
                    LoginUtils.showErrorDialog(WuYeNoItemActivity.this, WuYeNoItemActivity.this);
                }
                super.onSuccess(statusCode, headers, response);
            }
        });

    }

    //根据物业通知Id获取评论详情与列表方法
    private void getPopertyReviewById(String IDPram) {
        String url = Constant.getPopertyReviewById;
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
                if (estateBeanTools.getErrorCode() == 200) {//成功
                    showList(estateBeanTools);
                } else if (estateBeanTools.getErrorCode() == 405) {//失败
                    LoginUtils.showErrorDialog(WuYeNoItemActivity.this, WuYeNoItemActivity.this);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
                    toast.show();
                    rlv_help.onRefreshComplete();
                    // Finishes load-more with state 3, the value this class uses for a
                    // server-reported error.
                    rlv_help.onLoadMoreComplete(3);
                }
                super.onSuccess(statusCode, headers, response);
            }
        });

    }

    //根据用户获取评论列表（用于个人中心-》我的评论点击列表获取hjzx_id接口）
    private void getPopertyReviewByUserId(String IDPram) {
        String url = Constant.getPopertyReviewByUserId;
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
                if (estateBeanTools.getErrorCode() == 200) {//成功
                    showList(estateBeanTools);
                } else if (estateBeanTools.getErrorCode() == 405) {//失败
                    LoginUtils.showErrorDialog(WuYeNoItemActivity.this, WuYeNoItemActivity.this);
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
     * Applies one comment page: it stores the share fields, sets the load-more state, and either
     * appends rows or, for an empty page, hides the comment header row. A null response object or
     * content is ignored.
     */
    private void showList(MarketDetailsReviewBeanTools estateBeanTools) {
        if (estateBeanTools != null && estateBeanTools.getContent() != null) {
            PageState1 = estateBeanTools.getContent().getPageState();
            title = estateBeanTools.getContent().getTitle();

            if (!TextUtils.isEmpty(estateBeanTools.getContent().getAppPic())) {
                // The picture path is turned into a full image URL with both dimensions set to
                // Session.ONE_BAIPX.
                addsurl = Session.getImageURL(estateBeanTools.getContent().getAppPic(), Session.ONE_BAIPX, Session.ONE_BAIPX);
                LogUtils.D("tester--物业通知分享图" + addsurl);
            }

            putUrl = estateBeanTools.getContent().getUrl();
            if (PageState1) {
                rlv_help.onLoadMoreComplete(0);
            } else {
                rlv_help.onLoadMoreComplete(4);
            }
            // An empty page hides rlt_huifu and writes supports and comments without the "0"
            // fallback used below.
            if (estateBeanTools.getContent().getReviewList().size() == 0) {
                rlv_help.onRefreshComplete();
                rlt_huifu.setVisibility(View.GONE);
                tv_num.setText(estateBeanTools.getContent().getSupports());
                tv_pinglun_num.setText(" " + estateBeanTools.getContent().getComments());
            } else {

                if (!TextUtils.isEmpty(estateBeanTools.getContent().getSupports())) {
                    tv_num.setText(estateBeanTools.getContent().getSupports());
                } else {
                    tv_num.setText("0");
                }
                if (!TextUtils.isEmpty(estateBeanTools.getContent().getComments())) {
                    tv_pinglun_num.setText(" " + estateBeanTools.getContent().getComments());
                    tv_com_num.setText(estateBeanTools.getContent().getComments());
                } else {
                    tv_pinglun_num.setText(" 0");
                    tv_com_num.setText("0");
                }

                // A non-empty count replaces the comment figure: with comments "5" and count "7",
                // both views show 7 and tv_pinglun_num reads " 7".
                if (!TextUtils.isEmpty(estateBeanTools.getContent().getCount())) {
                    tv_pinglun_num.setText(" " + estateBeanTools.getContent().getCount());
                    tv_com_num.setText(estateBeanTools.getContent().getCount());
                }

                rlt_huifu.setVisibility(View.VISIBLE);

                // Rows are appended, never replaced, since onResume already cleared the list for
                // page 1.
                commentList.addAll(estateBeanTools.getContent().getReviewList());
                mCommentAdapter.notifyDataSetChanged();
                rlv_help.onRefreshComplete();
            }
        }
    }

    /**
     * When the notice was opened from a message, going back starts the home screen and clears the
     * flag so later backs do not repeat it.
     */
    private void pushBackSystemMessage() {
        // 是否从消息过来的
        if (session.isJumpToWuYeNoticeproce()) {
            //启动首页
            intentToHome();
            //不再需要跳转到首页
            session.setJumpToWuYeNoticeproce(false);
            if (!this.isFinishing()) {
                this.finish();
            }
        }
    }

    private void intentToHome() {
        Intent intent = new Intent();
        intent.setClass(this, HomeNewActivity.class);
        startActivity(intent);
    }

    /**
     * A first back press (repeat count 0) is consumed and finishes the activity after the
     * home-screen check; held-key repeats and other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            pushBackSystemMessage();
            if (!this.isFinishing()) {
                this.finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onClickNodata(View v) {

    }

    @Override
    public void finishThisActivity(Context context) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                pushBackSystemMessage();
                if (!this.isFinishing()) {
                    this.finish();
                }
                break;
            case R.id.btn_publish:
                // The share panel only toggles once b_put is true; until then the button does
                // nothing.
                if (b_put) {
                    if ("1".equals(select)) {
                        rlt_bottom.setVisibility(View.INVISIBLE);
                        llt_fenxiang.setVisibility(View.VISIBLE);
                        select = "0";
                    } else {
                        rlt_bottom.setVisibility(View.VISIBLE);
                        llt_fenxiang.setVisibility(View.GONE);
                        select = "1";
                    }

                }
                break;
            case R.id.btn_weixin://分享朋友
                // Picks the platform by its index in the SDK list; a fresh reqMap and customers
                // must exist before setContent calls the setters.
                platform = ShareSDK.getPlatformList()[5];
                reqMap = new HashMap<String, Object>();
                customers = new ArrayList<CustomerLogo>();
                callback = this;
                setContent();
                final HashMap<String, Object> data = new HashMap<String, Object>();
                data.putAll(reqMap);
                HashMap<Platform, HashMap<String, Object>> dataMap = new HashMap<Platform, HashMap<String, Object>>();
                dataMap.put(platform, data);
                share(dataMap);
                // All three share controls stay disabled until handleMessage or onRestart makes
                // them clickable again.
                btn_publish.setClickable(false);
                btn_weixin.setClickable(false);
                btn_pengyouquan.setClickable(false);
                break;
            case R.id.btn_pengyouquan://分享朋友圈
                // Same sequence as the button above, with a different platform index and
                // setContent1 for the content.
                platform = ShareSDK.getPlatformList()[0];
                reqMap = new HashMap<String, Object>();
                customers = new ArrayList<CustomerLogo>();
                callback = this;
                setContent1();
                final HashMap<String, Object> data1 = new HashMap<String, Object>();
                data1.putAll(reqMap);
                HashMap<Platform, HashMap<String, Object>> dataMap1 = new HashMap<Platform, HashMap<String, Object>>();
                dataMap1.put(platform, data1);
                share(dataMap1);
                btn_publish.setClickable(false);
                btn_weixin.setClickable(false);
                btn_pengyouquan.setClickable(false);
                break;
            case R.id.rlt_pinglun:
                Intent it = new Intent(this, WuYeNoItemSendActivity.class);
                it.putExtra("id", id);
                startActivity(it);
                break;
            case R.id.rlt_huifu_num:
                // List positions count header views too, so position 2 is measured from the first
                // header, not from the first comment.
                rlv_help.setSelection(2);
                break;
            case R.id.rlt_zam://支持物业资讯类
                supportProperty();
                break;

        }
    }

    /**
     * Sends the like for this notice. On 200 it reads content.supports, shows the popup with its
     * animation, updates the count and the like icon, then starts the countdown that hides the
     * popup; 405 shows the login error and other codes show the server message.
     */
    private void supportProperty() {
        String url = Constant.supportProperty;
        RequestParams parms = new RequestParams();
        parms.put("userId", PublicDataTool.userForm.getUserId());
        parms.put("sessionid", PublicDataTool.userForm.getSessionid());
        parms.put("ID", id);

        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        HttpUtil.post(url, parms, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Session.checkDialog(dialog);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Session.checkDialog(dialog);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Session.checkDialog(dialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Session.checkDialog(dialog);
                try {
                    new Gson();
                    int errorcode = response.getInt("errorCode");
                    String message = response.getString("message");
                    if (errorcode == 200) {
                        JSONObject object = response.getJSONObject("content");
                        String supports = object.getString("supports");
                        Session.displayToastShort(WuYeNoItemActivity.this, message);
                        ll_Popup.setVisibility(View.VISIBLE);
                        ll_Popup.startAnimation(animation1);
                        tv_num.setText(supports);
                        tv_ding.setBackgroundResource(R.drawable.dianzan_2);
                        runTimerTask();
                    } else if (errorcode == 405) {
                        LoginUtils.showErrorDialog(WuYeNoItemActivity.this, WuYeNoItemActivity.this);
                    } else {
                        Session.displayToastShort(WuYeNoItemActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the main thread, so the timer thread reaches the views only through this handler.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // This local shadows the field and holds the value the task boxed into msg.obj
                    // at send time.
                    int time = (Integer) msg.obj;
                    if (time == 0) {
                        timer.cancel();
                        ll_Popup.setVisibility(View.GONE);
                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };

    /**
     * Counts down from 1 once per second. The first run fires at once and sends 1, then time drops
     * to 0; one second later it sends 0, and the handler cancels the timer and hides ll_Popup, so
     * the popup shows for about one second.
     */
    private void runTimerTask() {
        timer = new Timer();
        time = 1;
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // 需要做的事:发送消息
                Message msg = new Message();
                msg.what = 1;
                msg.obj = time;
                handler.sendMessage(msg);
                time--;
            }
        };
        timer.schedule(task, 0, 1000);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == -1) {
            btn_pengyouquan.setClickable(true);
            btn_weixin.setClickable(true);
            btn_publish.setClickable(true);
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            Platform plat = (Platform) msg.obj;
            // Starts as the action name, so an arg1 with no case below leaves that name as the
            // toast text.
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
                    text = String.valueOf(msg.obj);
                }
            }
            btn_pengyouquan.setClickable(true);
            btn_weixin.setClickable(true);
            btn_publish.setClickable(true);
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        btn_pengyouquan.setClickable(true);
        btn_weixin.setClickable(true);
        btn_publish.setClickable(true);
    }

    @Override
    public void onCancel(Platform palt, int action) {
        // SDK callbacks are turned into messages and posted to the UI thread, so the views are
        // only touched in handleMessage.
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
        // The error itself is only printed; the toast just says the share failed.
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = palt;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Turns a ShareSDK action code into a label; codes 3 and 4, and any code not listed, give
     * "UNKNOWN".
     */
    public String actionToString(int action) {
        String s;
        switch (action) {
            case 1:
                s = "ACTION_AUTHORIZING";
                break;
            case 2:
                s = "ACTION_GETTING_FRIEND_LIST";
                break;
            case 5:
                s = "ACTION_SENDING_DIRECT_MESSAGE";
                break;
            case 6:
                s = "ACTION_FOLLOWING_USER";
                break;
            case 7:
                s = "ACTION_TIMELINE";
                break;
            case 8:
                s = "ACTION_USER_INFOR";
                break;
            case 9:
                s = "ACTION_SHARE";
                break;
            default:
                s = "UNKNOWN";
        }
        return s;
    }

    @Override
    protected void initLoading(Activity context) {
        loading = LogUtils.getLoading(context);
        loading.setVisibility(View.GONE);
        layoutNoData = LogUtils.getLayoutNoData(loading);
        no_data_one = LogUtils.getNo_data_one(loading);
        no_data_two = LogUtils.getNo_data_two(loading);
        LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
    }
}
