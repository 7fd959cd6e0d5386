/*
 * Shows the signed-in user's replies as a paged list with pull-to-refresh and load-more, and opens
 * a detail screen for the tapped reply. onResume, the retry view and pull-to-refresh all reset
 * page1 to 1 and clear messageList before calling findInformationByUser, while load-more only
 * advances page1 first. Each successful response is appended by showHomeList to messageList, the
 * same list the adapter displays, and its page state sets the list footer. A tap is routed by the
 * item's type string to one of several target activities, most of which get a URL built by
 * getH5Url.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.FoodAdapterListener;
import com.o2o.app.adapter.MessageListAdapter1;
import com.o2o.app.bean.InformationByUserBean;
import com.o2o.app.bean.InformationByUserBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.discount.DiscountTalkListActivity;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.newsfresh.CommunityNewFreshItem;
import com.o2o.app.service.JkysItemActivity;
import com.o2o.app.service.NewTalkItemActivity;
import com.o2o.app.service.PostItemActivity;
import com.o2o.app.service.ServiceMarketItemActivity;
import com.o2o.app.service.WebCommunityActivity;
import com.o2o.app.service.WebViewActivity;
import com.o2o.app.service.WuYeNoItemActivity;
import com.o2o.app.service.ZyysItemActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 我的回复
 *
 */
public class MineReplyActivity extends ErrorActivity implements RefreshListView1.IOnRefreshListener, RefreshListView1.IOnLoadMoreListener, AdapterView.OnItemClickListener, FoodAdapterListener, View.OnClickListener {

    /**
     * Owned here but also held by the adapter from initViews, so every clear or addAll must be
     * followed by adapter.notifyDataSetChanged(); rows are read back in onItemClick at position -
     * 1.
     */
    private ArrayList<InformationByUserBean> messageList = new ArrayList<InformationByUserBean>();
    private RefreshListView1 rlv_comment;
    private Button btn_back;
    private MessageListAdapter1 adapter;

    /**
     * Sent as the "page" parameter; reset to 1 by every full reload and raised by one per
     * load-more, so after two load-mores the request asks for page 3.
     */
    private int page1 = 1;//回复列表的页码
    /**
     * Boxed, but starts as false so the unboxing in showHomeList works even when the first
     * response has no content; on a null content it keeps the previous page's value.
     */
    private Boolean PageState1 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            super.onRestoreInstanceState(savedInstanceState);
        }
        setContentView(R.layout.mine_reply);
        // Must run before any request, because the success and empty paths rely on the loading and
        // no-data views set up here.
        initLoading(MineReplyActivity.this);
        // Creates the adapter, which requestServerData touches on the first onResume, so this has
        // to stay in onCreate.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so coming back from a detail screen reloads from
        // page 1 and drops any extra pages already loaded.
        if (LogUtils.isNetworkAvailable(MineReplyActivity.this)) {
            requestServerData();
        } else {
            netWorkError();
        }
    }

    private void requestServerData() {
        // Reset to page 1 before clearing, so the request below asks for the first page and the
        // list holds nothing stale when results are appended.
        page1 = 1;
        messageList.clear();
        adapter.notifyDataSetChanged();
        findInformationByUser();
    }

    private void initViews() {
        // Only in debug builds, a visible button opens the feedback screen with fixed extras;
        // release builds leave the button in its layout state.
        if (Constant.isDebug) {
            ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
            ibt_bug.setVisibility(View.VISIBLE);
            ibt_bug.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MineReplyActivity.this, ExpressServiceComplain.class);
                    intent.putExtra("type_info", "2");
                    intent.putExtra("stationtype", "3");
                    intent.putExtra("fbType", "2");
                    intent.putExtra("name", "使用反馈");
                    MineReplyActivity.this.startActivity(intent);
                }
            });
        }
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.mine_message01));
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        rlv_comment = (RefreshListView1) findViewById(R.id.rlv_comment);
        // Passes the field's list instance itself, which is why showHomeList and the reset paths
        // change the list and only notify the adapter.
        adapter = new MessageListAdapter1(MineReplyActivity.this, messageList, 0);
        rlv_comment.setAdapter(adapter);
        rlv_comment.setOnRefreshListener(this);
        rlv_comment.setOnLoadMoreListener(this);
        rlv_comment.setOnItemClickListener(this);
    }

    /**
     * 回复
     */
    public void findInformationByUser() {
        String url = Constant.findInformationByUser;

        RequestParams params = new RequestParams();

        // Session values come from the shared user form; type "1" limits the query to comment
        // replies, and page1 is read at call time, so callers set the page first.
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("type", "1"); // 1评论回复
        params.put("page", page1 + "");

        // 显示等待
        final ProgressDialog dialog = DialogUtil.waitingDialog(this);


        // Start time kept only so the JSON failure handler can pass the elapsed time to
        // timeOutHandler together with the status code.
        final long timeStart = Session.getSystemTime(); // 获取请求开始时间
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {


            // Failure with a non-JSON body: the wait dialog is dismissed and the generic server
            // error view is shown.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // 取消等待
                Session.checkDialog(dialog);

                serverError();

                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Elapsed time between sending the request and this failure, in the units
                // Session.getSystemTime uses.
                long timeEnd = Session.getSystemTime();

                long timeBetween = timeEnd - timeStart;

                // 取消等待
                Session.checkDialog(dialog);

                timeOutHandler(statusCode,
                        timeBetween);
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // 取消等待
                Session.checkDialog(dialog);
                // Hides the loading view before any branch, so it is gone even when the server
                // reports an error code.
                loadingGone();
                InformationByUserBeanTools estateBeanTools = InformationByUserBeanTools
                        .getInformationByUserBeanTools(response.toString());
                // 200 fills the list, 405 means the login has lapsed and shows the re-login
                // dialog, and any other code shows the server's message as a toast.
                if (estateBeanTools.getErrorCode() == 200) { //请求成功

                    showHomeList(estateBeanTools);
                } else if (estateBeanTools.getErrorCode() == 405) { //登入状态失效
                    LoginUtils.showErrorDialog(MineReplyActivity.this, MineReplyActivity.this);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
                    toast.show(); // 将Toast显示出来
                    // Both list indicators are closed here because showHomeList, which normally
                    // closes them, is not reached on this branch.
                    rlv_comment.onLoadMoreComplete(2);
                    rlv_comment.onRefreshComplete();
                }
                super.onSuccess(statusCode, headers, response);

            }
        });

    }

    /**
     * 显示回复列表
     */
    private void showHomeList(
            InformationByUserBeanTools estateBeanTools) {
        if (estateBeanTools.getContent() != null) {
            // Read before the footer is set, so the footer reflects whether the server says
            // another page exists.
            PageState1 = estateBeanTools.getContent().getPageState();//获取页面状态 true=有下一页，false=没有下一页
        }

        // State 0 keeps load-more open when another page exists; state 4 is the same value used
        // below when a page brings no new rows.
        if (PageState1) {
            rlv_comment.onLoadMoreComplete(0);
        } else {
            rlv_comment.onLoadMoreComplete(4);
        }
        // Pull-to-refresh is ended on every successful response, whether or not rows came back.
        rlv_comment.onRefreshComplete();

        if (estateBeanTools.getContent() != null) {

            // Results are appended, not replaced, so the adapter (which holds this same list)
            // shows every page loaded so far. Only the first page scrolls the list back to row 0.
            if (estateBeanTools.getContent().getList() != null && estateBeanTools.getContent().getList().size() > 0) {
                messageList.addAll(estateBeanTools.getContent().getList());
                adapter.notifyDataSetChanged();
                if (page1 == 1) rlv_comment.setSelection(0);
            } else {
                // An empty page means different things: with nothing loaded yet it shows the empty
                // message, but after earlier pages it only ends load-more, e.g. page 3 returning
                // no rows after two full pages keeps those rows and sets state 4.
                if (messageList.size() == 0) {
                    fillNullDataView("抱歉，没有关于您的回复消息");
                } else {
                    rlv_comment.onLoadMoreComplete(4);
                }
            }
        } else {
            // A missing content object is treated like an empty page.
            if (messageList.size() == 0) {
                fillNullDataView("抱歉，没有关于您的回复消息");
            } else {
                rlv_comment.onLoadMoreComplete(4);
            }
        }

    }

    /**
     * Always false, so the adapter gets no special view handling from this screen.
     */
    @Override
    public boolean handlePeculiarView(View view, int position) {
        return false;
    }

    /**
     * 监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表带有头部，数据下标为 position - 1
        if (TextUtils.isEmpty(messageList.get(position - 1).getType())) {
            // Rows with no type open nothing.
            return;
        }
        // Each branch compares the type as a string and reads the row again at position - 1; a
        // type with no branch, for example "5", does nothing.
        if ("2".equals(messageList.get(position - 1).getType())) {
            // The page URL is looked up by the row's type and carries the session and the row's
            // ID.
            String url = getH5Url(messageList.get(position - 1).getType(), position - 1);
            Intent intent = new Intent(this,
                    WebViewActivity.class);
            intent.putExtra("name", "信息详情");
            intent.putExtra("title", messageList.get(position - 1).getTitle());

            intent.putExtra("url", url);
            startActivity(intent);
        } else if ("7".equals(messageList.get(position - 1).getType())) {

            // Type 7 goes to the talk item screen with the row ID under "id" plus the built URL.
            String url = getH5Url(messageList.get(position - 1).getType(), position - 1);
            Intent intent = new Intent(this,
                    NewTalkItemActivity.class);
            intent.putExtra("type", "2");
            intent.putExtra("id", messageList.get(position - 1).getID());
            intent.putExtra("url", url);
            startActivity(intent);
        } else if ("8".equals(messageList.get(position - 1)
                .getType())) {

            // 二手市场跳转
            final Intent intentMyEstate = new Intent(this,
                    ServiceMarketItemActivity.class);
            // Type 8 needs no URL; note that the ID is sent under "ID", not "id" as in the
            // branches that build a URL.
            intentMyEstate.putExtra("type", "2");
            intentMyEstate.putExtra("ID",
                    messageList.get(position - 1).getID());
            startActivity(intentMyEstate);
        } else if ("9".equals(messageList.get(position - 1)
                .getType())) {
            // Types 9 and 10 send the same extras (id, url, type, title, pic) and differ only in
            // the target activity.
            String url = getH5Url(messageList.get(position - 1)
                    .getType(), position - 1);
            Intent intent = new Intent(this, ZyysItemActivity.class);
            intent.putExtra("id", messageList.get(position - 1)
                    .getID());
            intent.putExtra("url", url);
            intent.putExtra("type", "2");
            intent.putExtra("title", messageList.get(position - 1)
                    .getTitle());
            intent.putExtra("pic", messageList.get(position - 1)
                    .getPic());
            startActivity(intent);
        } else if ("10".equals(messageList.get(position - 1)
                .getType())) {

            String url = getH5Url(messageList.get(position - 1)
                    .getType(), position - 1);
            Intent intent = new Intent(this, JkysItemActivity.class);
            intent.putExtra("id", messageList.get(position - 1)
                    .getID());
            intent.putExtra("url", url);
            intent.putExtra("type", "2");
            intent.putExtra("title", messageList.get(position - 1)
                    .getTitle());
            intent.putExtra("pic", messageList.get(position - 1)
                    .getPic());
            startActivity(intent);
        } else if ("0".equals(messageList.get(position - 1).getType())) {
            String url = getH5Url(messageList.get(position - 1)
                    .getType(), position - 1);
            Intent intent = new Intent(this,
                    CommunityNewFreshItem.class);

            intent.putExtra("id", messageList.get(position - 1).getID());
            intent.putExtra("url", url);
            intent.putExtra("type", "2");
            intent.putExtra("title", messageList.get(position - 1).getTitle());
            intent.putExtra("pic", messageList.get(position - 1).getPic());
            startActivity(intent);
        } else if ("1".equals(messageList.get(position - 1).getType())) {
            String url = getH5Url(messageList.get(position - 1)
                    .getType(), position - 1);
            Intent intent = new Intent(this,
                    WebCommunityActivity.class);
            intent.putExtra("id", messageList.get(position - 1).getID());
            intent.putExtra("name", "活动详情");
            intent.putExtra("url", url);
            intent.putExtra("type", "2");
            startActivity(intent);
        } else if ("4".equals(messageList.get(position - 1).getType())) {
            String url = getH5Url(messageList.get(position - 1)
                    .getType(), position - 1);
            Intent intent = new Intent(this,
                    PostItemActivity.class);
            intent.putExtra("id", messageList.get(position - 1).getID());
            intent.putExtra("url", url);
            intent.putExtra("type", "2");
            intent.putExtra("title", messageList.get(position - 1).getTitle());
            intent.putExtra("pic", messageList.get(position - 1).getPic());
            startActivity(intent);
        } else if ("3".equals(messageList.get(position - 1).getType())) {
            String url = getH5Url(messageList.get(position - 1)
                    .getType(), position - 1);
            Intent intent = new Intent(this,
                    WuYeNoItemActivity.class);
            intent.putExtra("id", messageList.get(position - 1).getID());
            intent.putExtra("url", url);
            intent.putExtra("type", "2");
            intent.putExtra("title", messageList.get(position - 1).getTitle());
            intent.putExtra("pic", messageList.get(position - 1).getPic());
            startActivity(intent);
        } else if ("11".equals(messageList.get(position - 1).getType())) { // 11 优惠动态

            // Type 11 opens the discount comment list by ID alone, with no URL.
            Intent intentToSeeDiscountComents = new Intent();
            intentToSeeDiscountComents.setClass(this,
                    DiscountTalkListActivity.class);
            intentToSeeDiscountComents.putExtra("ID",
                    messageList.get(position - 1).getID());
            intentToSeeDiscountComents.putExtra("type", "2");
            startActivity(intentToSeeDiscountComents);
        } else if ("14".equals(messageList.get(position - 1).getType())) { // 14 帮帮忙
            // Type 14 opens the help reply screen, passing only the row ID.
            Intent intent = new Intent();
            intent.setClass(this, MineReplyHelpActivity.class);
            intent.putExtra("ID", messageList.get(position - 1).getID());
            startActivity(intent);
        }
    }

    private String getH5Url(String type, int index) {
        String url;
        url = ManagerUtil.getManagerUtil(this.getApplicationContext()).getUrlById(
                type)
                + "?"
                + "userId="
                + PublicDataTool.userForm.getUserId()
                + "&" + "sessionid="
                + PublicDataTool.userForm.getSessionid()
                + "&" + "ID=" + messageList.get(index).getID() + "&" + "tel=" + PublicDataTool.userForm.getTel();
        return url;
    }

    /**
     * 上拉监听
     */
    @Override
    public void OnLoadMore() {
        // 判断网络有效
        if (LogUtils.isNetworkAvailable(this)) {
            // The page is raised only when the network is up, so an offline load-more does not
            // skip a page; after page 1 this requests page 2.
            page1++;
            findInformationByUser();
        } else {
            netWorkError();
        }
    }

    /**
     * 下拉监听
     */
    @Override
    public void OnRefresh() {
        // Checked before clearing, so an offline pull keeps the rows already shown and only shows
        // the network error.
        if (LogUtils.isNetworkAvailable(this)) {
            // Pull-to-refresh starts again from page 1 with an empty list, the same as
            // requestServerData. The adapter is notified of the clear and again once the response adds data.
            page1 = 1;
            messageList.clear();
            adapter.notifyDataSetChanged();
            findInformationByUser();
        } else {
            netWorkError();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button just closes this screen.
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Left empty, so this hook does nothing for this screen.
     */
    @Override
    public void finishThisActivity(Context context) {

    }

    /**
     * 加载错误的再次加载
     *
     * @param view
     */
    @Override
    public void onClickNodata(View view) {
        // The retry button on the no-data view repeats the same full reload as onResume.
        if (LogUtils.isNetworkAvailable(MineReplyActivity.this)) {
            requestServerData();
        } else {
            netWorkError();
        }
    }

    @Override
    protected void initLoading(Activity activity) {
        // The loading and no-data fields are inherited, and each is looked up inside the loading
        // view; it starts hidden, and the try-again button is wired to NodataClicker.
        loading = LogUtils.getLoading(activity);
        loading.setVisibility(View.GONE);
        layoutNoData = LogUtils.getLayoutNoData(loading);
        no_data_one = LogUtils.getNo_data_one(loading);
        no_data_two = LogUtils.getNo_data_two(loading);
        LogUtils.getButtonTryAgain(loading).setOnClickListener(
                new NodataClicker());
        layoutNullData = LogUtils.getLayoutNullData(loading);
        textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
    }


}
