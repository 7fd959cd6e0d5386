/*
 * Shows one post's detail screen: a header with the publisher, text, pictures and like and comment
 * counts, above a paged list of replies. The user can like the post, post a top-level review, or
 * reply to a chosen commenter. onCreate reads the "type" and "ID" extras, then requestServer3
 * fetches the detail and, depending on type, one of two reply-list endpoints. showList appends
 * each page to commentList, which HelpItemAdapter shows inside RefreshListView1. Pull-to-refresh
 * and a successful send clear the list and reload from page 1, while load-more advances the page.
 * Session holds the reply target: a row tap sets it and sending consumes it.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.FoodAdapterListener;
import com.o2o.app.adapter.HelpItemAdapter;
import com.o2o.app.bean.MarketDetailsReviewBeanTools;
import com.o2o.app.bean.MarketItemBean;
import com.o2o.app.bean.PicBean;
import com.o2o.app.bean.SeekHelpDetailsByIdBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.MagusTools;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.CircleImageView;
import com.o2o.app.views.HorizontalListView;
import com.o2o.app.views.KeyboardListenRelativeLayout;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the refresh, load-more and item-click listener and as the adapter callback. All of
 * these run on the main thread, so page, commentList and the Session reply fields change without
 * locking.
 */
public class ServiceHelpItemActivity extends ErrorActivity implements RefreshListView1.IOnRefreshListener,
        RefreshListView1.IOnLoadMoreListener, AdapterView.OnItemClickListener, FoodAdapterListener {
    private CircleImageView iv_head;
    private ImageView iv_ding;
    private TextView tv_name, tv_time, tv_des, tv_com_num, tv_dingnum, tv_huifu;
    private HorizontalListView mAdvListView;
    private HorizListAdapter mHorizListAdapter;
    private Button btn_back;
    private Button btn_fasong;// 发送按钮
    private PopupWindow foodPop1 = null;
    private RelativeLayout rlt_huifu, rlt_demo;
    private View llt_head;
    private HelpItemAdapter mCommentAdapter;
    private LinearLayout ll_Popup;

    private RefreshListView1 rlv_help;
    /**
     * Post ID taken from the "ID" extra. Every request in this class sends it as the "ID"
     * parameter.
     */
    private String productid;// 发现id
    public EditText et_01;
    /**
     * The same list instance is handed to HelpItemAdapter in initViews, so any clear or addAll
     * here must be followed by notifyDataSetChanged to refresh the rows.
     */
    private ArrayList<MarketItemBean> commentList = new ArrayList<MarketItemBean>();
    private Session mSession;
    private KeyboardListenRelativeLayout relativeLayout;
    private DisplayImageOptions options1 = null;
    private Animation animation1;
    /**
     * Backing list shared with HorizListAdapter. showDetailHelp refills it in place rather than
     * replacing the reference, so the adapter keeps seeing current data.
     */
    private ArrayList<PicBean> bitmaplist = new ArrayList<PicBean>();
    /**
     * Last page state reported by the reply-list response. It decides which code showList passes
     * to onLoadMoreComplete.
     */
    private Boolean PageState1 = false;
    /**
     * One-based page number sent with reply-list requests. Refresh and successful sends reset it
     * to 1, and load-more increments it before requesting.
     */
    private int page = 1;
    /**
     * Value of the "type" extra. "1" selects getSeekHelpReviewById and "2" selects
     * getSeekHelpReviewByUserId. Any other value loads the detail only, and refresh and load-more
     * then request nothing.
     */
    private String type;
    private Timer timer;

    /**
     * Countdown shared between the timer thread, which posts and decrements it, and handler, which
     * stops the timer when a posted value is 0.
     */
    private int time = 0;
    /**
     * Appended with the full current input each time afterTextChanged accepts it. It is only
     * printed when sending.
     */
    private String des;
    /**
     * Filled by showDetailHelp from the detail response and sent with reviews and replies. It
     * stays null until that response arrives.
     */
    private String publisherId;
    /**
     * The Handler is created during field initialisation on the thread that builds the activity,
     * the main thread. Timer ticks from the background thread are therefore turned into view
     * updates safely.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is the boxed int that runTimerTask posted. A 0 means the second
                    // tick, so the like popup is hidden and the timer stops. Example: ticks carry
                    // 1 and then 0, which hides the popup about one second after it appeared.
                    if ((Integer) (msg.obj) == 0) {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Session.pushOneActivity(this);
        BQApplication application = (BQApplication) getApplication();
        mSession = application.getSession();
        mSession.setJumpToHelp(false);
        // Both extras may be null if the caller omits them. String.equals checks against "1" and
        // "2" then simply fail.
        type = getIntent().getStringExtra("type");
        productid = getIntent().getStringExtra("ID");
        setContentView(R.layout.service_help_item);
        options1 = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.thtp1).showImageOnFail(R.drawable.thtp1).cacheInMemory(true)
                .cacheOnDisc(true).build();
        // 无网络效果

        initLoading(this);

        // initLoading runs first so the error and no-data views exist before initViews and before
        // the network check below can show them.
        initViews();

        // Without a network no request is sent and the error state is shown. onClickNodata later
        // retries this same path.
        if (LogUtils.isNetworkAvailable(this)) {
            requestServer3(type, productid);
        } else {
            netWorkError();
        }
    }

    /**
     * 请求网络
     */
    private void requestServer3(String typeParm, String IDPram) {
        // The detail request is sent for every type. The reply list is added only for "1" or "2",
        // and both requests run in parallel with their own progress dialogs.
        getSeekHelpDetailsById(IDPram);
        if ("1".equals(typeParm)) {
            getSeekHelpReviewById(IDPram);

        } else if ("2".equals(typeParm)) {
            getSeekHelpReviewByUserId();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // 调试模式下显示反馈入口
        if (Constant.isDebug) {
            // The feedback button is shown and wired only when Constant.isDebug is set. Otherwise
            // it keeps its layout visibility.
            ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
            ibt_bug.setVisibility(View.VISIBLE);
            ibt_bug.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(ServiceHelpItemActivity.this, ExpressServiceComplain.class);
                    intent.putExtra("type_info", "2");
                    intent.putExtra("stationtype", "3");
                    intent.putExtra("fbType", "2");
                    intent.putExtra("name", "使用反馈");
                    startActivity(intent);
                }
            });
        }
        relativeLayout = (KeyboardListenRelativeLayout) findViewById(R.id.keyboardRelativeLayout);
        relativeLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {

            @Override
            public void onKeyboardStateChanged(int state) {
                switch (state) {
                    // State -2 resets every reply field in Session and restores the default hint,
                    // so the next send posts a top-level review instead of a reply.
                    case -2:
                        et_01.setHint(getResources().getString(R.string.send_info));
                        mSession.setReplayClick(false);
                        mSession.setReplayerType("");
                        mSession.setReplayId("");
                        mSession.setReplayWho("");
                        break;
                    default:
                        break;
                }
            }
        });
        // 头
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.help_item));
        // A separate ClickEvent instance is created for each view. They share no state, and
        // ClickEvent tells the views apart by view ID.
        btn_fasong = (Button) findViewById(R.id.btn_fasong);
        btn_fasong.setOnClickListener(new ClickEvent());
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new ClickEvent());

        et_01 = (EditText) findViewById(R.id.et_01);
        et_01.setOnClickListener(new ClickEvent());
        et_01.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String regex = "[\\w\u4e00-\u9fa5`~!@#$%^&*()+=|{}':;\",\\t\\r\\n\\s//[//]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～《》]+";
                if (s.toString().matches(regex)) {
                    // Accepted text is appended whole, so each keystroke adds the entire current
                    // contents again.
                    des += s;
                } else {
                    // Rejected text is trimmed by its last character. Editing the Editable inside
                    // afterTextChanged triggers this watcher again, so the check repeats on the
                    // shorter text until it matches or becomes empty.
                    if (s.length() > 0) {
                        int p = s.length() - 1;
                        char c = s.charAt(p);
                        s.delete(p, p + 1);
                        Toast toast = Toast.makeText(getApplicationContext(), "不支持表情图片，您只能输入文字、数字、英文", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }
        });

        animation1 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_enter);
        // The header is inflated without a parent and added to the list below, which is why its
        // child views are looked up on llt_head rather than on the activity.
        llt_head = LayoutInflater.from(this).inflate(R.layout.service_help_head, null);
        rlt_demo = (RelativeLayout) llt_head.findViewById(R.id.rlt_demo);
        rlt_demo.setOnClickListener(new ClickEvent());
        tv_com_num = (TextView) llt_head.findViewById(R.id.tv_com_num);
        iv_head = (CircleImageView) llt_head.findViewById(R.id.iv_head);
        tv_name = (TextView) llt_head.findViewById(R.id.tv_name);
        tv_time = (TextView) llt_head.findViewById(R.id.tv_time);
        tv_des = (TextView) llt_head.findViewById(R.id.tv_des);
        tv_huifu = (TextView) llt_head.findViewById(R.id.tv_huifu);
        rlt_huifu = (RelativeLayout) llt_head.findViewById(R.id.rlt_huifu);

        mAdvListView = (HorizontalListView) llt_head.findViewById(R.id.expr_img);
        // The strip's height equals one picture's side from getAdvHeight, so it holds a single row
        // of square images.
        mAdvListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getAdvHeight()));
        mAdvListView.setOnItemClickListener(this);
        // 将适配器与控件关联
        mHorizListAdapter = new HorizListAdapter(this, bitmaplist);
        mAdvListView.setAdapter(mHorizListAdapter);
        tv_dingnum = (TextView) llt_head.findViewById(R.id.tv_dingnum);
        iv_ding = (ImageView) llt_head.findViewById(R.id.iv_ding);
        ll_Popup = (LinearLayout) llt_head.findViewById(R.id.ll_popupLayout);
        // 列表
        rlv_help = (RefreshListView1) findViewById(R.id.rlv_help);
        // Passing false makes the header non-selectable. Adapter positions seen by HelpItemAdapter
        // therefore index commentList directly.
        rlv_help.addHeaderView(llt_head, null, false);
        // The adapter receives the input field and this activity. The adapter's calls back to
        // handlePeculiarView let a row turn the field into a reply to that commenter.
        mCommentAdapter = new HelpItemAdapter(ServiceHelpItemActivity.this, mSession, commentList, et_01, "", this);
        // Views with ID btn_pingjia inside rows are handed back to handlePeculiarView, which
        // attaches the reply click handler.
        mCommentAdapter.setPeculiarListener(this, R.id.btn_pingjia);
        rlv_help.setAdapter(mCommentAdapter);
        rlv_help.setOnRefreshListener(this);
        rlv_help.setOnLoadMoreListener(this);
    }

    /**
     * 横向滑动控件 广告图高度
     */
    private int getAdvHeight() {
        // Screen size comes from the application object, so the result does not depend on this
        // activity's window.
        Point point = ((BQApplication) getApplicationContext()).getScreenSize();
        int width = point.x;
        // Integer division drops the remainder. For example, a width of 1080 gives (1080 - 45) / 4
        // = 1035 / 4 = 258 pixels.
        int halfWidth = (width - 25 - 20) / 4; // - 25 - 20 是减去边距的
        return halfWidth;
    }

    /**
     * 发现详情
     */
    private void getSeekHelpDetailsById(String IDPram) {
        String url = Constant.getSeekHelpDetailsById;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("ID", IDPram);

        // Each request has its own dialog, captured by the anonymous handler so its callbacks can
        // close it.
        ProgressDialog dialog = DialogUtil.waitingDialog(this);
        // The start time is taken before posting so the JSON failure path can pass the elapsed
        // time to timeOutHandler.
        final long timeStart = Session.getSystemTime();
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(final int statusCode, final Header[] headers, String responseString,
                    final Throwable throwable) {
                Session.checkDialog(dialog);
                // A failure with a plain-text body switches the screen to the server-error state,
                // while a JSON failure body goes through timeOutHandler instead.
                serverError();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable,
                    final JSONObject errorResponse) {
                final long timeEnd = Session.getSystemTime();
                long timeBetween = timeEnd - timeStart;
                Session.checkDialog(dialog);
                timeOutHandler(statusCode, timeBetween);
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Only a successful detail response hides the loading overlay. The reply-list
                // callbacks never touch it.
                loadingGone();
                Session.checkDialog(dialog);
                SeekHelpDetailsByIdBeanTools estateBeanTools = SeekHelpDetailsByIdBeanTools
                        .getSeekHelpDetailsByIdBeanTools(response.toString());
                // 200 fills the header, 405 opens the login error dialog, and any other code shows
                // the server message as a toast.
                if (estateBeanTools.getErrorCode() == 200) { // 操作成功
                    showDetailHelp(estateBeanTools);
                } else if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils
                            .showErrorDialog(ServiceHelpItemActivity.this, ServiceHelpItemActivity.this);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(),
                            Toast.LENGTH_SHORT);
                    toast.show();
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * 详情填充
     * 
     * @param estateBeanTools
     */
    private void showDetailHelp(SeekHelpDetailsByIdBeanTools estateBeanTools) {
        // A missing bean or content leaves the header unchanged, so the views keep their layout
        // defaults.
        if (estateBeanTools != null && estateBeanTools.getContent() != null) {
            String head_url = estateBeanTools.getContent().getAvatar();
            int soWidth = Session.getSoWidth(this, iv_head);
            int soHeight = Session.getSoHeight(iv_head);
            String finalImageUrl = Session.getImageURL(head_url, soWidth, soHeight);
            ImageManager.load(finalImageUrl, iv_head, options1);
            publisherId = estateBeanTools.getContent().getPublisherId();
            // An empty or null name shows the anonymous label instead.
            if (!TextUtils.isEmpty(estateBeanTools.getContent().getPublisherName())) {
                tv_name.setText(estateBeanTools.getContent().getPublisherName());
            } else {
                tv_name.setText("匿名");

            }
            if (!TextUtils.isEmpty(estateBeanTools.getContent().getTime())) {
                tv_time.setText(estateBeanTools.getContent().getTime());
            }
            if (!TextUtils.isEmpty(estateBeanTools.getContent().getContent())) {
                tv_des.setText(estateBeanTools.getContent().getContent());
            }
            if (!TextUtils.isEmpty(estateBeanTools.getContent().getSupports())) {
                tv_dingnum.setText(estateBeanTools.getContent().getSupports());
            }
            if (!TextUtils.isEmpty(estateBeanTools.getContent().getComments())) {
                // The comment count appears twice: wrapped in full-width parentheses in tv_com_num
                // and bare in tv_huifu. For example, "12" becomes "（12）" and "12".
                tv_com_num.setText("（" + estateBeanTools.getContent().getComments() + "）");
                tv_huifu.setText(estateBeanTools.getContent().getComments());
            }
            // 设置图片
            if (estateBeanTools.getContent().getPics() != null
                    && estateBeanTools.getContent().getPics().size() > 0) {
                // Clear and addAll keep the instance shared with HorizListAdapter. When the
                // response has no pictures, the previous list and the strip's visibility are left
                // as they were.
                bitmaplist.clear();
                bitmaplist.addAll(estateBeanTools.getContent().getPics());
                mAdvListView.setVisibility(View.VISIBLE);
                mHorizListAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * 此人回复列表
     */
    private void getSeekHelpReviewByUserId() {
        String url = Constant.getSeekHelpReviewByUserId;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("ID", productid);
        // The page field is read when the request is built, so load-more must change it before
        // calling this method.
        params.put("page", page);
        ProgressDialog dialog = DialogUtil.waitingDialog(this);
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
                MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools
                        .getDetailsReviewTools(response.toString());
                // On success this endpoint also updates the header count from the reply-list
                // response, which getSeekHelpReviewById does not do.
                if (estateBeanTools.getErrorCode() == 200) { // 操作成功
                    // 头部评论人数
                    if (estateBeanTools != null && estateBeanTools.getContent() != null) {
                        tv_com_num.setText("（" + estateBeanTools.getContent().getCount() + "）");
                        tv_huifu.setText(estateBeanTools.getContent().getCount());
                    }
                    // 回复人列表
                    showList(estateBeanTools);
                } else if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils
                            .showErrorDialog(ServiceHelpItemActivity.this, ServiceHelpItemActivity.this);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(),
                            Toast.LENGTH_SHORT);
                    toast.show();
                    // Only the error branch ends the refresh and load-more indicators here. On
                    // success showList ends them.
                    rlv_help.onRefreshComplete();
                    rlv_help.onLoadMoreComplete(3);
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * 回复列表
     */
    private void getSeekHelpReviewById(String IDPram) {
        String url = Constant.getSeekHelpReviewById;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("ID", IDPram);
        // Same paging rule as the other list request: the current value of page is sent.
        params.put("page", page);

        ProgressDialog dialog = DialogUtil.waitingDialog(this);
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
                MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools
                        .getDetailsReviewTools(response.toString());
                if (estateBeanTools.getErrorCode() == 200) { // 操作成功
                    showList(estateBeanTools);
                } else if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils
                            .showErrorDialog(ServiceHelpItemActivity.this, ServiceHelpItemActivity.this);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(),
                            Toast.LENGTH_SHORT);
                    toast.show();
                    // On a non-200, non-405 code the list indicators are released with load-more
                    // code 3.
                    rlv_help.onRefreshComplete();
                    rlv_help.onLoadMoreComplete(3);
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * 回复列表填充
     * 
     * @param estateBeanTools
     */
    private void showList(MarketDetailsReviewBeanTools estateBeanTools) {
        if (estateBeanTools != null && estateBeanTools.getContent() != null) {
            // The page state is stored before the list is touched. True passes 0 to
            // onLoadMoreComplete and false passes 4.
            PageState1 = estateBeanTools.getContent().getPageState();
            if (PageState1) {
                rlv_help.onLoadMoreComplete(0);
            } else {
                rlv_help.onLoadMoreComplete(4);
            }
            // An empty page hides the reply header section, and this includes a later page reached
            // by load-more. The refresh indicator is released in both branches.
            if (estateBeanTools.getContent().getReviewList().size() == 0) {
                rlt_huifu.setVisibility(View.GONE);
                rlv_help.onRefreshComplete();
            } else {
                rlt_huifu.setVisibility(View.VISIBLE);
                // Rows are appended, never replaced. A reload from page 1 relies on the caller
                // clearing commentList first, as OnRefresh and both send methods do.
                commentList.addAll(estateBeanTools.getContent().getReviewList());

                mCommentAdapter.notifyDataSetChanged();
                rlv_help.onRefreshComplete();
            }
        }
    }

    /**
     * 觉得说的在理
     */
    private void supportSeekHelp() {
        String url = Constant.supportSeekHelp;
        // Sends the user, session and post ID only. The server response supplies the new like
        // count.
        RequestParams parms = new RequestParams();
        parms.put("userId", PublicDataTool.userForm.getUserId());
        parms.put("sessionid", PublicDataTool.userForm.getSessionid());
        parms.put("ID", productid);

        ProgressDialog dialog = DialogUtil.waitingDialog(this);
        HttpUtil.post(url, parms, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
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
                    // The raw JSON is read instead of a bean. A missing errorCode, message or
                    // content.supports throws JSONException, which is caught below and leaves the
                    // screen unchanged.
                    int errorcode = response.getInt("errorCode");
                    String message = response.getString("message");
                    if (errorcode == 200) {
                        // supports is read as a string and shown as given, replacing the count
                        // from the detail response.
                        String supports = response.getJSONObject("content").getString("supports");

                        Session.displayToastShort(ServiceHelpItemActivity.this, message);

                        // The popup inside the header is shown with the enter animation.
                        // runTimerTask then hides it after the second timer tick.
                        ll_Popup.setVisibility(View.VISIBLE);
                        ll_Popup.startAnimation(animation1); // 开始动画

                        tv_dingnum.setText(supports);
                        iv_ding.setBackgroundResource(R.drawable.ding_2);
                        tv_dingnum.setTextColor(getResources().getColor(R.color.red));

                        // Each call creates a new Timer and overwrites the field, and handler
                        // cancels only the timer the field holds at that moment.
                        runTimerTask();

                    } else if (errorcode == 405) {

                        LoginUtils.showErrorDialog(ServiceHelpItemActivity.this,
                                ServiceHelpItemActivity.this);

                    } else {// 显示服务器返回的错误信息
                        Session.displayToastShort(ServiceHelpItemActivity.this, message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        });

    }

    /**
     * 发表说点什么
     */
    private void saveSeekHelpReview() {
        String url = Constant.saveSeekHelpReview;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("ID", productid);
        // The content is trimmed the same way as the emptiness check in ClickEvent, so what is
        // sent is never blank.
        params.put("content", et_01.getText().toString().trim());
        // Taken from the detail response. It is null when that response has not yet succeeded.
        params.put("publisherId", publisherId);
        ProgressDialog dialog = DialogUtil.waitingDialog(this);
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools
                        .getDetailsReviewTools(response.toString());
                // On success the comment count in the response updates the header, and the list
                // reloads through the endpoint that matches type.
                if (estateBeanTools.getErrorCode() == 200) { // 操作成功
                    // Clearing here makes the reload that follows replace the list instead of
                    // appending to it. The reload starts again from page 1.
                    page = 1;
                    commentList.clear();
                    // The header count is updated only when the response carries a non-empty
                    // comments value. Otherwise the old count stays.
                    if (!TextUtils.isEmpty(estateBeanTools.getContent().getComments())) {
                        tv_com_num.setText("（" + estateBeanTools.getContent().getComments() + "）");
                        tv_huifu.setText(estateBeanTools.getContent().getComments());
                    }
                    if ("1".equals(type)) {
                        getSeekHelpReviewById(productid);

                    } else if ("2".equals(type)) {
                        getSeekHelpReviewByUserId();
                    }

                    // The hint is cleared together with the text, so the reply prompt set by
                    // showEdit disappears after sending.
                    et_01.setHint("");
                    et_01.setText("");

                } else if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils
                            .showErrorDialog(ServiceHelpItemActivity.this, ServiceHelpItemActivity.this);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(),
                            Toast.LENGTH_SHORT);
                    toast.show();
                    rlv_help.onRefreshComplete();
                    rlv_help.onLoadMoreComplete(3);
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * 回复
     * 
     * @param replyId
     * @param replyName
     * @param content
     * @param replayerType
     */
    private void saveSeekHelpReply(String replyId, String replyName, String content, String replayerType) {
        String url = Constant.saveSeekHelpReply;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("ID", productid);
        // replyId is the other user's ID that handlePeculiarView stored in Session.
        params.put("replyId", replyId);
        params.put("replyName", replyName);
        // replayerType is whatever Session holds. Within this class it is only ever reset to an
        // empty string.
        params.put("replyType", replayerType);
        params.put("content", content);
        params.put("publisherId", publisherId);
        ProgressDialog dialog = DialogUtil.waitingDialog(this);
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools
                        .getDetailsReviewTools(response.toString());
                if (estateBeanTools.getErrorCode() == 200) { // 操作成功
                    // Same reset and reload as after a review, so the new reply shows up in a
                    // fresh page-1 list.
                    page = 1;
                    commentList.clear();
                    if (!TextUtils.isEmpty(estateBeanTools.getContent().getComments())) {
                        tv_com_num.setText("（" + estateBeanTools.getContent().getComments() + "）");
                        tv_huifu.setText(estateBeanTools.getContent().getComments());
                    }
                    if ("1".equals(type)) {
                        getSeekHelpReviewById(productid);

                    } else if ("2".equals(type)) {
                        getSeekHelpReviewByUserId();
                    }
                    et_01.setText("");
                    et_01.setHint("");
                } else if (estateBeanTools.getErrorCode() == 405) {

                    LoginUtils
                            .showErrorDialog(ServiceHelpItemActivity.this, ServiceHelpItemActivity.this);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(),
                            Toast.LENGTH_SHORT);
                    toast.show();
                    rlv_help.onRefreshComplete();
                    rlv_help.onLoadMoreComplete(3);
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    // 横向图片列表适配器
    private class HorizListAdapter extends BaseAdapter {

        /**
         * The context is stored but not used for inflation, which uses the application context
         * instead.
         */
        private Context context;
        private ArrayList<PicBean> list;

        public HorizListAdapter(Context context, ArrayList<PicBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard view recycling: a new row is inflated and sized once, and later calls reuse
            // it through the ViewHolder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.horizontal_img_item, null);
                ImageView img = (ImageView) convertView.findViewById(R.id.horizental_img);
                ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
                // Each picture is made a square with the same side as the strip height from
                // getAdvHeight, for example 258 by 258 on a 1080-pixel-wide screen.
                layoutParams.height = getAdvHeight();
                layoutParams.width = getAdvHeight();
                img.setLayoutParams(layoutParams);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.AdvImg = img;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Guards the position against the current list size. An empty or null picture URL
            // leaves the recycled view showing its previous image.
            if (list != null && list.size() > 0 && list.size() > position) {
                if (!TextUtils.isEmpty(list.get(position).getPic())) {
                    String pic_url = list.get(position).getPic();
                    // The requested image size comes from Session helpers. getImageURL then builds
                    // the URL that ImageManager loads with options1.
                    int soWidth = Session.getSoWidth(ServiceHelpItemActivity.this, 4);
                    int soHeight = Session.getSoHeight(ServiceHelpItemActivity.this, 3);
                    String finalImageUrl = Session.getImageURL(pic_url, soWidth, soHeight);
                    ImageManager.load(finalImageUrl, holder.AdvImg, options1);
                }
            }

            return convertView;
        }

    }

    /**
     * 返回键监听
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int keyCode = event.getKeyCode();

        // Only the key-down half is handled, so one back press finishes once here. The event is
        // still passed to super afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // finish() runs before super dispatches the event. When the event then reaches
                    // onKeyDown, pushBack may still start the home screen, and isFinishing() is
                    // already true.
                    finish();

                    break;

            }

        }
        // The event is not consumed here, so onKeyDown below can also see it.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Only the first press of a held key is handled. Auto-repeats go to the default
                // behaviour.
                if (event.getRepeatCount() == 0) {
                    pushBack();
                    // Skips a second finish() when pushBack or dispatchKeyEvent has already
                    // finished the activity.
                    if (!isFinishing())
                        finish();
                    result = true;
                } else
                    result = super.onKeyDown(keyCode, event);
                break;
            }
            default: {
                result = super.onKeyDown(keyCode, event);
            }
            break;
        }
        return result;
    }

    /**
     * 返回前做的事情，此处为回到首页
     */
    private void pushBack() {
        // The Session flag is cleared before navigating, so only one back press opens
        // HomeNewActivity.
        if (mSession.isJumpToHelpproce()) {
            mSession.setJumpToHelpproce(false);
            Intent intent = new Intent();
            intent.setClass(this, HomeNewActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 定时隐藏提示框
     * 
     */
    private void runTimerTask() {
        // A Timer runs on its own thread, which is why run() posts a Message instead of touching
        // views.
        timer = new Timer();
        // Starting at 1 yields exactly two ticks before the stop: the first posts 1, the second
        // posts 0.
        time = 1;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;

                // The value is boxed before the decrement, so the handler sees 1 and then 0.
                msg.obj = time;
                handler.sendMessage(msg);
                time--;
            }
        };
        // No initial delay and a 1000 ms period. The tick at 0 ms posts 1, and the tick at about
        // 1000 ms posts 0 and stops the timer.
        timer.schedule(task, 0, 1000);
    }

    // 点击事件
    class ClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Every click resizes the window around the keyboard and asks for the keyboard to stay
            // hidden by default.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            switch (v.getId()) {

                case R.id.btn_fasong:
                    // Logged-out users get no feedback at all: the button does nothing.
                    if (PublicDataTool.hasLogin) {
                        // 发送按钮
                        // 输入框无回复
                        if (TextUtils.isEmpty(et_01.getText().toString().trim())) {
                            Toast toast = Toast.makeText(getApplicationContext(), "请输入回复内容",
                                    Toast.LENGTH_SHORT);
                            toast.show();
                        } else {

                            // The same trimmed text checked above becomes the reply content.
                            // saveSeekHelpReview reads the field again itself.
                            String replayEditInput = et_01.getText().toString().trim();
                            System.out.println("des = " + des);

                            // Reply mode comes from the Session flag that a row tap sets in
                            // handlePeculiarView. The flag is cleared right after sending, so the
                            // next send is a review unless another row is tapped.
                            if (mSession.isReplayClick()) {
                                String who = mSession.getReplayWho();
                                String id = mSession.getReplayId();
                                String replayerType = mSession.getReplayerType();

                                saveSeekHelpReply(id, who, replayEditInput, replayerType);
                                mSession.setReplayClick(false);

                            } else {
                                saveSeekHelpReview();
                            }
                            // 回复后要隐藏键盘
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The keyboard is hidden using the currently focused view's window
                            // token.
                            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }

                    }
                    break;

                case R.id.btn_back:
                    // The back button follows the same path as the hardware back key: an optional
                    // jump home, then finish.
                    pushBack();
                    finish();

                    break;
                case R.id.rlt_demo:
                    // 点赞
                    supportSeekHelp();

                    break;
                default:
                    break;
            }

        }

    }

    /**
     * 下拉刷新
     */
    @Override
    public void OnRefresh() {
        // Refresh needs both a network and a login. When logged out nothing is requested.
        if (LogUtils.isNetworkAvailable(this)) {
            if (PublicDataTool.hasLogin) {
                // Both types reset to page 1, clear the rows and re-fetch the detail as well,
                // unlike load-more, which fetches only the next reply page.
                if ("1".equals(type)) {
                    page = 1;
                    commentList.clear();
                    getSeekHelpDetailsById(productid);
                    getSeekHelpReviewById(productid);

                } else if ("2".equals(type)) {
                    page = 1;
                    commentList.clear();
                    getSeekHelpDetailsById(productid);
                    getSeekHelpReviewByUserId();
                }

            }

        } else {
            netWorkError();
        }
    }

    @Override
    public void OnLoadMore() {
        if (LogUtils.isNetworkAvailable(this)) {
            if ("1".equals(type)) {
                // page is increased before the request so the call sends the next number. For
                // example, 1 becomes 2.
                page++;
                getSeekHelpReviewById(productid);

            } else if ("2".equals(type)) {
                page++;
                getSeekHelpReviewByUserId();
            }

        } else {
            netWorkError();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        ArrayList<String> urlStrings = new ArrayList<String>();
        // arg2 indexes bitmaplist directly, because that list backs the horizontal strip. Only the
        // tapped picture is passed on, which is why the index is 0.
        urlStrings.add(bitmaplist.get(arg2).getPic());
        String[] arrayUrl = urlStrings.toArray(new String[urlStrings.size()]);
        Intent intent = new Intent(this, ServiceMarketItemViewPager.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray("requestImageUrls", arrayUrl);
        bundle.putInt("index", 0);
        intent.putExtras(bundle);
        intent.putExtra("type", "1");
        startActivity(intent);
        overridePendingTransition(R.anim.fade, R.anim.hold); // 渐现渐隐效果
    }

    /**
     * 图片看大图
     */
    private PopupWindow showPop(PopupWindow pop, String url) {
        // Builds a full-screen popup that shows one image at the given URL, fitted and centred.
        PopupWindow mPop = MagusTools.getPopupWindow(this, R.layout.pop_user_pic, R.style.wheel_animation,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View conent = mPop.getContentView();
        ImageView pic = (ImageView) conent.findViewById(R.id.pop_pic);
        pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout pop_parent = (RelativeLayout) conent.findViewById(R.id.pop_parent);
        // Tapping the background closes the popup.
        pop_parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // This dismisses the foodPop1 field, not mPop, so the caller must store the
                // returned popup in foodPop1 for this tap to close it.
                foodPop1.dismiss();
            }
        });
        ImageManager.load(url, pic, options1);
        // The anchor is a newly inflated copy of the screen layout, used only to supply
        // showAtLocation's parent view.
        View mainView = LayoutInflater.from(this).inflate(R.layout.service_help_item, null);
        mPop.showAtLocation(mainView, Gravity.CENTER, 0, 0);
        return mPop;

    }

    @Override
    public boolean handlePeculiarView(View v, final int groupPosition) {
        // The row's user ID and name are captured when the adapter calls this method, so the click
        // handler below uses the values at that time even if the list changes later.
        final String userIDOther = commentList.get(groupPosition).getUserId();
        final String userIDMy = PublicDataTool.userForm.getUserId();
        final String replayerName = commentList.get(groupPosition).getName();
        // Sets the same soft-input mode as ClickEvent: resize for the keyboard and keep it hidden
        // by default.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Any earlier click listener on v is replaced. The reply set-up happens only when the view
        // is tapped.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping your own comment only shows a toast and leaves the reply state
                // untouched.
                if (!userIDOther.equals(userIDMy)) {

                    String replayContent = "回复" + replayerName + ":";
                    showEdit(replayContent);
                    mSession.setReplayId(userIDOther);// 对方的id
                    // The full hint text, the reply prefix followed by the name and a colon, is
                    // what saveSeekHelpReply later sends as replyName.
                    mSession.setReplayWho(replayContent);// 内容回复“val”：对方的名字
                    mSession.setReplayClick(true);

                } else {
                    // 自己不能回复自己
                    Session.displayToastShort(ServiceHelpItemActivity.this, "您不能自己回复自己");
                }
            }
        });
        return false;
    }

    /**
     * Only the hint changes. Text the user has already typed stays in the field.
     */
    private void showEdit(String name) {
        et_01.setHint(name);
    }

    @Override
    public void finishThisActivity(Context context) {

    }

    @Override
    public void onClickNodata(View view) {
        // Retries the same requests as onCreate, or shows the network error again if there is
        // still no connection.
        if (LogUtils.isNetworkAvailable(this)) {
            requestServer3(type, productid);
        } else {
            netWorkError();
        }
    }

    @Override
    protected void initLoading(Activity activity) {
        // The loading overlay starts hidden. The no-data views and the try-again button are looked
        // up inside it.
        loading = LogUtils.getLoading(activity);
        loading.setVisibility(View.GONE);
        layoutNoData = LogUtils.getLayoutNoData(loading);
        no_data_one = LogUtils.getNo_data_one(loading);
        no_data_two = LogUtils.getNo_data_two(loading);
        Button btn_tryagain = LogUtils.getButtonTryAgain(loading);
        // The try-again button is wired to NodataClicker.
        btn_tryagain.setOnClickListener(new NodataClicker());
    }

    /**
     * Holds the recycled picture view so getView can skip the findViewById and sizing work for
     * reused rows.
     */
    static private class ViewHolder {
        ImageView AdvImg;
    }

}
