/*
 * Shows a pageable list of community activities fetched from the server, together with a bottom
 * tab bar and a pop-up plus menu for posting. onCreate sets the layout and calls initView before
 * the first request, because findByActivities and its callbacks use the list view and adapter that
 * initView creates. Each request sends the current page and the type extra, and successful rows
 * are appended to newList, the same list the adapter holds. Pull-to-refresh resets page to 1 and
 * clears newList, load-more increments page, and a failed request steps page back. Tapping a row
 * builds a URL from the row and the user's session data and opens it in WebCommunityActivity.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.ExerciseListAdapter;
import com.o2o.app.bean.JournalismBean;
import com.o2o.app.bean.JournalismBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.newsfresh.CommunityNewFreshActivity;
import com.o2o.app.userCenter.MineUserCenterActivity;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @Description: 社区活动
 */
public class NewCommunityExerciseActivity extends ErrorActivity implements View.OnClickListener, RefreshListView1.IOnRefreshListener,RefreshListView1.IOnLoadMoreListener,AdapterView.OnItemClickListener{

    private RefreshListView1 rlv_comment;

    private ExerciseListAdapter adapter;
    /**
     * One-based page number sent with every request; set to 1 by OnRefresh, raised by OnLoadMore
     * and lowered again when a request fails.
     */
    private int page = 1;

    /**
     * Same list object the adapter is built with, so rows added here or cleared in OnRefresh
     * appear once notifyDataSetChanged is called; the list is only appended to in showHomeList.
     */
    private ArrayList<JournalismBean> newList = new ArrayList<JournalismBean>();

    private LinearLayout llt_jiahao;
    private RelativeLayout rlt_bottom;
    private LinearLayout llt_max;
    private LinearLayout llt_01;
    private RelativeLayout rlt_tucao;
    private RelativeLayout rlt_fabu;
    private ImageButton ib_close;
    private LinearLayout llt_shouye;
    private LinearLayout llt_xinxianshi;
    private LinearLayout llt_mine;
    private LinearLayout llt_youhui;
    private ImageView iv_shouye;
    private ImageView iv_news;
    private ImageView iv_mine;
    private ImageView iv_youhui;

    /**
     * Entry animation for the plus menu layout llt_01, loaded once in onCreate and replayed on
     * each open.
     */
    private Animation animation1;
    /**
     * Last page-state flag read from a response; showHomeList uses it to choose the value passed
     * to onLoadMoreComplete, and it keeps its old value when a response has no content.
     */
    private Boolean PageState = false;

    private MessagDialogNew messageDialog;
    /**
     * Read from the intent extra "type" before any request; sent as the request's type parameter
     * and checked in onItemClick to decide whether login is needed.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated, the saved bundle is handed to onRestoreInstanceState
        // here, before the layout is set.
        if (savedInstanceState != null) {
            super.onRestoreInstanceState(savedInstanceState);
        }
        setContentView(R.layout.new_bq_newspaper);
        animation1 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_enter);
        // Assigns the inherited loading and no-data views and wires their retry button before the
        // first request, so the callbacks and error states have views to work with.
        initLoading(NewCommunityExerciseActivity.this);
        type = getIntent().getStringExtra("type");
        initView();
        // 获取数据
        if(LogUtils.isNetworkAvailable(this)) findByActivities();
        else netWorkError();

    }

    /**
     * 实例化视图组件
     */
    private void initView() {

        //用于显示反馈按钮
        if (Constant.isDebug) {
            // The feedback button exists in the layout but is only shown and wired when
            // Constant.isDebug is set.
            ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
            //bug反馈按钮
            ibt_bug.setVisibility(View.VISIBLE);
            //bug反馈按钮加监听事件
            ibt_bug.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewCommunityExerciseActivity.this, ExpressServiceComplain.class);
                    intent.putExtra("type_info", "2");
                    intent.putExtra("stationtype", "3");
                    intent.putExtra("fbType", "2");
                    intent.putExtra("name", "使用反馈");
                    startActivity(intent);
                }
            });
        }
        ib_close = (ImageButton) findViewById(R.id.ib_close);
        ib_close.setOnClickListener(this);
        //加号
        llt_jiahao = (LinearLayout) findViewById(R.id.llt_jiahao);
        llt_jiahao.setOnClickListener(this);
        llt_max = (LinearLayout) findViewById(R.id.llt_max);
        llt_max.setOnClickListener(this);

        rlt_bottom = (RelativeLayout) findViewById(R.id.rlt_bottom);
        //点击加号之后显示的布局
        llt_01 = (LinearLayout) findViewById(R.id.llt_01);
        llt_01.setOnClickListener(this);
        rlt_tucao = (RelativeLayout) findViewById(R.id.rlt_tucao);
        rlt_fabu = (RelativeLayout) findViewById(R.id.rlt_fabu);
        rlt_tucao.setOnClickListener(this);
        rlt_fabu.setOnClickListener(this);
        //首页
        llt_shouye = (LinearLayout) findViewById(R.id.llt_shouye);
        llt_shouye.setOnClickListener(this);
        //我的
        llt_mine = (LinearLayout) findViewById(R.id.llt_mine);
        llt_mine.setOnClickListener(this);
        //新鲜事
        llt_xinxianshi = (LinearLayout) findViewById(R.id.llt_xinxianshi);
        llt_xinxianshi.setOnClickListener(this);

        iv_shouye = (ImageView) findViewById(R.id.iv_shouye);
        iv_news = (ImageView) findViewById(R.id.iv_news);
        iv_mine = (ImageView) findViewById(R.id.iv_mine);
        iv_youhui = (ImageView) findViewById(R.id.iv_youhui);


        iv_shouye.setBackgroundResource(R.drawable.shouye_new);
        iv_news.setBackgroundResource(R.drawable.xinxianshi_new);
        iv_mine.setBackgroundResource(R.drawable.wode_new);
        iv_youhui.setBackgroundResource(R.drawable.huodong_2_new);


        rlv_comment = (RefreshListView1) findViewById(R.id.rlv_comment);
        // The adapter receives newList itself rather than a copy, which is why later changes to
        // newList are enough to change the list on screen.
        adapter = new ExerciseListAdapter(this, newList,this);
        rlv_comment.setAdapter(adapter);
        rlv_comment.setOnRefreshListener(this);
        rlv_comment.setOnLoadMoreListener(this);
        rlv_comment.setOnItemClickListener(this);
    }


    /**
     * 社区活动接口
     */
    private void findByActivities() {

        String url = Constant.findByActivities;
        RequestParams params = new RequestParams();
        // User, session and estate ids come from the global PublicDataTool.userForm; page is sent
        // as a decimal string, for example "2".
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("estateId", PublicDataTool.userForm.getEstateId());
        params.put("page", page + "");
        params.put("type", type);
        // A waiting dialog is shown for every request; each success and failure callback closes it
        // through Session.checkDialog.
        final ProgressDialog dialog = DialogUtil.waitingDialog(this);

        // Start time of the request, compared in the JSON failure callback with the client timeout
        // to tell a timeout from a server error.
        final long timeStart = Session.getSystemTime();
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                // A failure with a plain-text body is always reported as a server error,
                // regardless of elapsed time.
                Session.checkDialog(dialog);
                serverError();
                // Steps page back so the next load-more asks for the same page again; for example
                // a failed page 3 leaves page at 2, and the next OnLoadMore raises it to 3 once
                // more. Page 1 is never lowered.
                if (page > 1) page--;
                // Ends both the load-more footer (with value 3) and the pull-to-refresh header, so
                // neither stays in its loading state after a failure.
                rlv_comment.onLoadMoreComplete(3);
                rlv_comment.onRefreshComplete();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                long timeEnd = Session.getSystemTime();
                long timeBetween = timeEnd - timeStart;
                Session.checkDialog(dialog);
                // Only a non-200 status shows an error view; if more time passed than HttpUtil's
                // client timeout it is shown as a timeout, otherwise as a server error. A 200
                // arriving here still rolls page back.
                if (statusCode != 200) {
                    if (timeBetween > HttpUtil.getClient().getTimeout()) {
                        timeOutError();
                    } else {
                        serverError();
                    }
                }
                if (page > 1) page--;
                rlv_comment.onLoadMoreComplete(3);
                rlv_comment.onRefreshComplete();
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                Session.checkDialog(dialog);
                // 进度框结束 关闭网络出错界面 并显示icon图标
                loadingGone();
                // The response text is parsed into JournalismBeanTools, and its error code, not
                // the HTTP status, picks the branch: 200 shows the list, 405 is handed to
                // LoginUtils.showErrorDialog, and any other code toasts the server's message.
                JournalismBeanTools estateBeanTools = JournalismBeanTools.getJournalismBeanTools(response
                        .toString());
                if (estateBeanTools.getErrorCode() == 200) {
                    showHomeList(estateBeanTools);
                } else if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils.showErrorDialog(NewCommunityExerciseActivity.this, NewCommunityExerciseActivity.this);

                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(),
                            Toast.LENGTH_SHORT);
                    toast.show();
                    // For other error codes the header is ended and the footer is given value 2.
                    rlv_comment.onRefreshComplete();
                    rlv_comment.onLoadMoreComplete(2);
                }
                super.onSuccess(statusCode, headers, response);
            }

        });
    }

    /**
     * 显示活动列表
     *
     * @param estateBeanTools
     */
    private void showHomeList(JournalismBeanTools estateBeanTools) {
        if (estateBeanTools.getContent() != null) {
            PageState = estateBeanTools.getContent().getPageState();
        }
        // A true page state passes 0 to onLoadMoreComplete and false passes 4.
        if (PageState) {
            rlv_comment.onLoadMoreComplete(0);
        } else {
            rlv_comment.onLoadMoreComplete(4);
        }
        // Rows are appended only when the content holds a non-empty list; an empty result on any
        // page, including a later one, passes 3 to the footer and shows the no-activities dialog
        // while keeping rows already listed.
        if (estateBeanTools.getContent() != null && estateBeanTools.getContent().getList() != null && estateBeanTools.getContent().getList().size() > 0) {
            newList.addAll(estateBeanTools.getContent().getList());
            adapter.notifyDataSetChanged();
            rlv_comment.onRefreshComplete();
        } else {
            rlv_comment.onLoadMoreComplete(3);
            rlv_comment.onRefreshComplete();
            LogUtils.showDialogPublic(NewCommunityExerciseActivity.this, "提示", "抱歉，目前没有社区活动信息", false);
        }
    }

    public void showAnimation(View v) {
        final float centerX = v.getWidth() / 2.0f;
        final float centerY = v.getHeight() / 2.0f;
        // Turns the view from 0 to 180 degrees about its own centre in 250 ms; setFillAfter keeps
        // it at 180 degrees when the animation ends, and the listener does nothing.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(250);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        v.startAnimation(rotateAnimation);
    }

    @Override
    public void onClick(View view) {

        // Routes all clicks registered in initView by view id.
        switch (view.getId()) {
            case R.id.btn_back:
                //返回按钮
                finish();
                break;
            case R.id.btn_home:
                //首页
                Intent intent = new Intent(this, HomeNewActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.ib_close:
                // The close button hides the menu, the dimmed backdrop and the bottom layout
                // together.
                llt_01.setVisibility(View.GONE);
                llt_max.setVisibility(View.GONE);
                rlt_bottom.setVisibility(View.GONE);
                break;
            case R.id.llt_max:
                // Tapping the backdrop closes the menu, but only while the backdrop is visible.
                if (llt_max.getVisibility() == View.VISIBLE) {
                    llt_max.setVisibility(View.GONE);
                    llt_01.setVisibility(View.GONE);
                    rlt_bottom.setVisibility(View.GONE);
                }
                break;
            case R.id.llt_jiahao:
                // Opening the menu shows the bottom layout and backdrop, sets the backdrop's
                // background alpha to 200 of 255 so the list stays partly visible, then plays
                // animation1 on llt_01 and turns the close button.
                rlt_bottom.setVisibility(View.VISIBLE);
                llt_max.setVisibility(View.VISIBLE);
                llt_max.getBackground().setAlpha(200);
                llt_01.startAnimation(animation1);
                llt_01.setVisibility(View.VISIBLE);
                //加号按钮动画封装
                showAnimation(ib_close);
                break;
            case R.id.rlt_tucao:
                //发报料
                if (PublicDataTool.hasLogin) {
                    llt_max.setVisibility(View.GONE);
                    llt_01.setVisibility(View.GONE);
                    rlt_bottom.setVisibility(View.GONE);

                    Session.statistics(PublicDataTool.userForm.getUserId(),
                            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
                                    .getDeviceId(), PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(),
                            PublicDataTool.userForm.getTel(), "C1");
                    Intent intent1 = new Intent(this, NewPutInfoActivity.class);
                    intent1.putExtra("type_info", "1");
                    intent1.putExtra("name", "我要说说");
                    startActivity(intent1);
                } else {
                    showAlert();
                }
                break;
            case R.id.rlt_fabu:
                //发家具
                if (PublicDataTool.hasLogin) {
                    llt_max.setVisibility(View.GONE);
                    llt_01.setVisibility(View.GONE);
                    rlt_bottom.setVisibility(View.GONE);

                    Session.statistics(PublicDataTool.userForm.getUserId(),
                            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
                                    .getDeviceId(), PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(),
                            PublicDataTool.userForm.getTel(), "C1");
                    Intent intent2 = new Intent(this, PushIdleActivity.class);
                    startActivity(intent2);
                } else {
                    showAlert();
                }
                break;
            case R.id.llt_shouye:
                //首页
                finish();
                break;
            case R.id.llt_xinxianshi:
                //社区新鲜事
                Intent intentmine = new Intent(this, CommunityNewFreshActivity.class);
                startActivity(intentmine);
                finish();
                break;
            case R.id.llt_mine:
                //个人中心
                if (PublicDataTool.hasLogin){
                    Session.statistics(PublicDataTool.userForm.getUserId(),
                            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
                                    .getDeviceId(), PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(),
                            PublicDataTool.userForm.getTel(), "LA");
                    Intent intent4 = new Intent(this, MineUserCenterActivity.class);
                    startActivity(intent4);
                    finish();
                }else{
                    showAlert();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finishThisActivity(Context context) {

    }

    /**
     * 用户点击无网的更新按钮后执行此方法/ 访问加载
     *
     * @param view
     */
    @Override
    public void onClickNodata(View view) {
        // Retry from the no-data view requests the current page again without resetting page or
        // newList.
        if(LogUtils.isNetworkAvailable(this)) findByActivities();
        else netWorkError();
    }

    @Override
    protected void initLoading(Activity activity) {
        // Takes the loading view and its no-data parts from LogUtils, hides the loading view at
        // first, and routes the try-again button to NodataClicker.
        loading = LogUtils.getLoading(activity);
        loading.setVisibility(View.GONE);
        layoutNoData = LogUtils.getLayoutNoData(loading);
        no_data_one = LogUtils.getNo_data_one(loading);
        no_data_two = LogUtils.getNo_data_two(loading);
        LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());

    }

    @Override
    public void onItemClick(AdapterView<?> view, View parent, int position,long id) {

        // Login is required only when type is "1"; for any other type rows open without login.
        if (type.equals("1") && !PublicDataTool.hasLogin) {
            //用户没有登录,提醒用户登录
            showAlert();
        }else{
            parent.setSelected(true);

            String urlStr = "";
            // position counts one ahead of newList, so position 1 maps to newList index 0. When
            // the row has its own URL, the user parameters are appended with "&" if it already
            // contains "?" past index 0, otherwise with "?"; for example "a.html?x=1" gets
            // "&userId=..." and "a.html" gets "?userId=...".
            if (!TextUtils.isEmpty(newList.get(position - 1).getUrl())) {
                if (newList.get(position - 1).getUrl().indexOf("?")>0) {
                    urlStr = newList.get(position - 1).getUrl()
                            + "&userId=" + PublicDataTool.userForm.getUserId() +
                            "&tel=" + PublicDataTool.userForm.getTel() + "&isAndroid=1" +
                            "&comId=" + PublicDataTool.userForm.getComId() +
                            "&estateId=" + PublicDataTool.userForm.getEstateId() +
                            "&sessionid=" + PublicDataTool.userForm.getSessionid() + "&isApp=1";
                }else{
                    urlStr = newList.get(position - 1).getUrl()
                            + "?userId=" + PublicDataTool.userForm.getUserId() +
                            "&tel=" + PublicDataTool.userForm.getTel() + "&isAndroid=1" +
                            "&comId=" + PublicDataTool.userForm.getComId() +
                            "&estateId=" + PublicDataTool.userForm.getEstateId() +
                            "&sessionid=" + PublicDataTool.userForm.getSessionid() + "&isApp=1";
                }
            } else {
                // A row without a URL uses the base URL that ManagerUtil returns for "30005", with
                // the row's ID added to the user and session parameters.
                urlStr = ManagerUtil.getManagerUtil(getApplicationContext()).getUrlById("30005")
                        + "?userId=" + PublicDataTool.userForm.getUserId() + "&sessionid="
                        + PublicDataTool.userForm.getSessionid() + "&ID=" + newList.get(position - 1).getID() + "&tel=" + PublicDataTool.userForm.getTel() + "&isAndroid=1" +
                        "&comId=" + PublicDataTool.userForm.getComId() + "&estateId=" + PublicDataTool.userForm.getEstateId() + "&isApp=1";
            }
            // The web screen always receives type "1", whatever type this activity was started
            // with, plus the row's ID and the built URL.
            Intent intent = new Intent(this, WebCommunityActivity.class);
            intent.putExtra("id", newList.get(position - 1).getID());
            intent.putExtra("url", urlStr);
            intent.putExtra("type", "1");
            startActivity(intent);
        }

    }

    @Override
    public void OnLoadMore() {
        if(LogUtils.isNetworkAvailable(this)){
            // page is raised before the request; the failure callbacks lower it again, so a failed
            // load-more does not skip a page.
            page++;
            findByActivities();
        }else{
            netWorkError();
        }

    }

    @Override
    public void OnRefresh() {
        if(LogUtils.isNetworkAvailable(this)){
            // Resets to page 1 and clears and redraws the list before requesting, so the new first
            // page is not appended after the old rows.
            page = 1;
            newList.clear();
            adapter.notifyDataSetChanged();
            findByActivities();
        }else{
            netWorkError();
        }

    }

    //跳转登录界面
    private void startLogin() {
        // Opens the login screen on top of this activity, which stays on the back stack.
        Intent intent = new Intent(NewCommunityExerciseActivity.this, NewLoginActivity.class);
        startActivity(intent);
    }

    //用户未登录时 提醒
    private void showAlert(){
        int weith = LogUtils.getScreenWidth(NewCommunityExerciseActivity.this);
        // Every call builds a new non-cancelable dialog and stores it in messageDialog; the
        // confirm button starts login and only the cancel button dismisses it.
        messageDialog = new MessagDialogNew(NewCommunityExerciseActivity.this,
                "抱歉，您无法使用此项服务，您还没有登录哟！",
                2,
                R.style.ChangePwdDialog_new);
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
}
