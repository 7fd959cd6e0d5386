/*
 * Shows the current user's tickets: a header with counts of used and expired tickets, and a paged
 * list of tickets below it. onResume and each load-more post two requests that carry the user id
 * and session id from PublicDataTool.userForm. One returns the two counts and sets the header's
 * visibility and text; the other returns one page of tickets, which is appended to mDataResources,
 * the list the adapter reads. The page field is shared between the request builder and its
 * handlers, which roll it back when a request fails. Tapping a header row opens
 * MineTicketOverActivity with type "2" or "3", and tapping a list row opens
 * MineTicketStartActivity with that ticket's id and type "1".
 */
package com.o2o.app.ticket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.MinTicketAdapter;
import com.o2o.app.bean.MyTicketActListBeanTools;
import com.o2o.app.bean.PrizeCountTools;
import com.o2o.app.bean.TicketActListBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.RefreshListViewPrize;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 我的门票
 */
public class MineTicketActivity extends ErrorActivity implements RefreshListViewPrize.IOnRefreshListener,
        RefreshListViewPrize.IOnLoadMoreListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * This same list instance is handed to MinTicketAdapter in initViews, so clearing or adding
     * here and then calling notifyDataSetChanged is how the list view gets updated; entries build
     * up across pages until onResume clears them.
     */
    private ArrayList<TicketActListBean> mDataResources = new ArrayList<TicketActListBean>(); // 数据源

    private RelativeLayout layoutPrizetop;
    private RelativeLayout layoutyituihuan;
    private RelativeLayout laytouyiguoqi;

    private RefreshListViewPrize refreshListViewPrize; // 界面

    private MinTicketAdapter mtAdapter; // 适配器

    /**
     * The 1-based page sent as the "page" parameter. OnLoadMore increments it, onResume resets it
     * to 1, and the failure handlers step it back by one but never below 1.
     */
    private int page = 1;// 页数

    private TextView texttop_middle;
    private TextView textbottom_middle;
    private TextView texttop_right;
    private TextView textbottom_right;

    /**
     * Sets up the error and empty-state views through initLoading, then the title, header and
     * list; loading data is left to onResume, which runs after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_ticket);

        initLoading(this);    // 初始化异常提示布局
        initViews();
    }

    private void initViews() {
        // Title
        ((TextView) findViewById(R.id.tv_title)).setText("我的门票");
        Button back = (Button) findViewById(R.id.btn_back);
        back.setOnClickListener(this);

        // header
        layoutPrizetop = (RelativeLayout) findViewById(R.id.layoutheaderprize);
        // The header stays hidden until the response from getMyTicket decides, from the two
        // counts, whether to show it.
        layoutPrizetop.setVisibility(View.GONE);

        layoutyituihuan = (RelativeLayout) findViewById(R.id.layoutyituihuan);
        layoutyituihuan.setOnClickListener(this);
        laytouyiguoqi = (RelativeLayout) findViewById(R.id.laytouyiguoqi);
        laytouyiguoqi.setOnClickListener(this);

        texttop_middle = (TextView) findViewById(R.id.texttop_middle);
        textbottom_middle = (TextView) findViewById(R.id.textbottom_middle);
        texttop_right = (TextView) findViewById(R.id.texttop_right);
        textbottom_right = (TextView) findViewById(R.id.textbottom_right);
        // Fixed suffix labels; the numbers themselves go into the two middle text views.
        texttop_right.setText("张门票已使用");
        textbottom_right.setText("张门票已过期");

        // listview
        refreshListViewPrize = (RefreshListViewPrize) findViewById(R.id.refreshlistviewprize);
        mtAdapter = new MinTicketAdapter(this, mDataResources);
        refreshListViewPrize.setAdapter(mtAdapter);
        mtAdapter.notifyDataSetChanged();

        // Load-more calls OnLoadMore, which advances page and requests the next page.
        refreshListViewPrize.setOnLoadMoreListener(this);// 加载更多事件监听
        refreshListViewPrize.setOnItemClickListener(this);
    }

    /**
     * Runs on first display and again each time the user returns from a ticket screen, so counts
     * and list are fetched fresh. Clearing the list and resetting page to 1 first matters because
     * the success handler appends, so without it the same tickets would appear twice. When
     * offline, netWorkError is shown and both counts read "0".
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 检查网络连接
        boolean net = LogUtils.isNetworkAvailable(this);
        if (net) {
            mDataResources.clear();
            page = 1;
            getMyTicket();// 获取已使用、已过期门票张数
            getMyTicketActList(); // 获取活动列表
        } else {
            this.netWorkError(); // 网络错误
            this.texttop_middle.setText("0");
            this.textbottom_middle.setText("0");
        }
    }

    // 获取当前用户已使用、已过期的门票张数
    private void getMyTicket() {
        String url = Constant.getMyTicket;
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
                PrizeCountTools estateBeanTools = PrizeCountTools.getPrizeCount(response.toString());
                if (estateBeanTools.getErrorCode() == 200) {
                    String count_hasExchange = estateBeanTools.getContent()
                            .getCount1();
                    String count_hasOverdue = estateBeanTools.getContent()
                            .getCount2();
                    // The branches below reduce to one rule: an empty count is treated like "0"; a
                    // row gets flag 1 and its count only when its value is non-empty and not "0",
                    // otherwise flag 0 and text "0"; the header gets flag 1 when either row does.
                    // Example: count1 "3" and count2 "" give used row 1 with "3", expired row 0
                    // with "0", and header 1. Comparisons are on strings, so a value such as "00"
                    // counts as non-zero.
                    if (!TextUtils.isEmpty(count_hasExchange)
                            && !TextUtils.isEmpty(count_hasOverdue)) {
                        // 已使用张不等于0，已过期：不等于0,都显示
                        if (!TextUtils.equals(count_hasExchange, "0")
                                && !TextUtils.equals(count_hasOverdue, "0")) {
                            Session.objectVisivle(layoutPrizetop, 1);
                            Session.objectVisivle(layoutyituihuan, 1);
                            texttop_middle.setText(count_hasExchange);

                            Session.objectVisivle(laytouyiguoqi, 1);
                            textbottom_middle.setText(count_hasOverdue);
                            // 已使用张等于0，已过期：不等于0,就隐藏已使用
                        } else if (TextUtils.equals(count_hasExchange, "0")
                                && !TextUtils.equals(count_hasOverdue, "0")) {
                            Session.objectVisivle(layoutPrizetop, 1);
                            Session.objectVisivle(layoutyituihuan, 0);
                            texttop_middle.setText("0");

                            Session.objectVisivle(laytouyiguoqi, 1);
                            textbottom_middle.setText(count_hasOverdue);
                            // 已使用张不等于0，已过期：等于0,就隐藏已过期
                        } else if (!TextUtils.equals(count_hasExchange, "0")
                                && TextUtils.equals(count_hasOverdue, "0")) {
                            Session.objectVisivle(layoutPrizetop, 1);
                            Session.objectVisivle(layoutyituihuan, 1);
                            texttop_middle.setText(count_hasExchange);

                            Session.objectVisivle(laytouyiguoqi, 0);
                            textbottom_middle.setText("0");
                            // 已使用张等于0，已过期：等于0,都隐藏,并且隐藏头部布局
                        } else if (TextUtils.equals(count_hasExchange, "0")
                                && TextUtils.equals(count_hasOverdue, "0")) {
                            Session.objectVisivle(layoutPrizetop, 0);
                            Session.objectVisivle(layoutyituihuan, 0);
                            texttop_middle.setText("0");

                            Session.objectVisivle(laytouyiguoqi, 0);
                            textbottom_middle.setText("0");
                        }
                        // 已使用张不存在，已过期：存在
                    } else if (TextUtils.isEmpty(count_hasExchange)
                            && !TextUtils.isEmpty(count_hasOverdue)) {
                        Session.objectVisivle(layoutyituihuan, 0);
                        texttop_middle.setText("0");

                        if (TextUtils.equals(count_hasOverdue, "0")) {
                            Session.objectVisivle(layoutPrizetop, 0);

                            Session.objectVisivle(laytouyiguoqi, 0);
                            textbottom_middle.setText("0");
                        } else {
                            Session.objectVisivle(layoutPrizetop, 1);

                            Session.objectVisivle(laytouyiguoqi, 1);
                            textbottom_middle.setText(count_hasOverdue);
                        }
                        // 已使用张存在，已过期：不存在
                    } else if (!TextUtils.isEmpty(count_hasExchange)
                            && TextUtils.isEmpty(count_hasOverdue)) {
                        Session.objectVisivle(laytouyiguoqi, 0);
                        textbottom_middle.setText("0");

                        if (TextUtils.equals(count_hasExchange, "0")) {
                            Session.objectVisivle(layoutPrizetop, 0);

                            Session.objectVisivle(layoutyituihuan, 0);
                            texttop_middle.setText("0");
                        } else {
                            Session.objectVisivle(layoutPrizetop, 1);

                            Session.objectVisivle(layoutyituihuan, 1);
                            texttop_middle.setText(count_hasExchange);
                        }
                        // 已使用张不存在，已过期：不存在
                    } else if (TextUtils.isEmpty(count_hasExchange)
                            && TextUtils.isEmpty(count_hasOverdue)) {
                        Session.objectVisivle(layoutPrizetop, 0);

                        Session.objectVisivle(layoutyituihuan, 0);
                        texttop_middle.setText("0");

                        Session.objectVisivle(laytouyiguoqi, 0);
                        textbottom_middle.setText("0");
                    }

                } else {
                    estateBeanTools.getErrorCode();
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    // 获取活动门票列表
    private void getMyTicketActList() {
        // Shows a waiting dialog and records the start time before posting; every handler below
        // dismisses the dialog through Session.checkDialog.
        String url = Constant.getMyTicketActList;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("page", page + "");

        // 等待加载框
        final ProgressDialog dialog = DialogUtil.waitingDialog(this);

        // 开启获取系统时间
        final long timeStart = Session.getSystemTime();

        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

            // Failure with a plain-string body always reports serverError, with no timeout check,
            // and resets the list's refresh and load-more state.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // 注销进度条
                Session.checkDialog(dialog);
                // 服务器错误
                serverError();
                // 刷新列表设置为原先样式
                refreshListViewPrize.onLoadMoreComplete(3);
                refreshListViewPrize.onRefreshComplete();
                // Undoes OnLoadMore's increment so the next load-more asks for the same page
                // again; the first page stays at 1.
                if (page > 1) {
                    page--;
                }
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            // Failure with a JSON body: when statusCode is not 200, the time elapsed since
            // timeStart is compared with the client's timeout. For example, with both in the same
            // unit, 12000 elapsed against a 10000 timeout picks timeOutError, and 3000 picks
            // serverError.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // 停止获取系统时间，用来判断是否超时
                long timeEnd = Session.getSystemTime();
                long timeBetween = timeEnd - timeStart;
                // 注销进度条
                Session.checkDialog(dialog);
                // 服务器异常
                if (statusCode != 200) {
                    if (timeBetween > HttpUtil.getClient().getTimeout()) {
                        timeOutError(); // 请求超时
                    } else {
                        serverError(); // 服务器异常
                    }
                }
                // 刷新列表设置为原先样式
                refreshListViewPrize.onLoadMoreComplete(3);
                refreshListViewPrize.onRefreshComplete();
                if (page > 1) {
                    page--;
                }
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // 注销进度条
                Session.checkDialog(dialog);
                // 隐藏错误信息
                loadingGone();

                MyTicketActListBeanTools estateBeanTools = MyTicketActListBeanTools.getMyTicketActListBeanTools(response.toString());
                if (estateBeanTools.getErrorCode() == 200) {
                    // The page's rows are appended to the data already shown, so earlier pages
                    // stay in place.
                    mDataResources.addAll(estateBeanTools.getContent().getList());
                    // 数据为空，显示空数据提示
                    if (mDataResources.isEmpty()) {
                        fillNullDataView("您目前没有可使用的门票");
                    }
                    boolean PageState = estateBeanTools.getContent().getPageState();
                    // 判断是否还有更多内容
                    if (PageState) {
                        refreshListViewPrize.onLoadMoreComplete(0);
                    } else {
                        refreshListViewPrize.onLoadMoreComplete(4);
                    }
                    // 刷新列表
                    mtAdapter.notifyDataSetChanged();
                    refreshListViewPrize.onRefreshComplete();
                } else if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils.showErrorDialog(MineTicketActivity.this,
                            MineTicketActivity.this);
                } else {
                    // Any other code shows the server's message as a toast and ends the refresh
                    // with load-more code 2.
                    Toast toast = Toast.makeText(getApplicationContext(),
                            estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
                    toast.show();
                    refreshListViewPrize.onRefreshComplete();
                    refreshListViewPrize.onLoadMoreComplete(2);
                }

                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    // ----------------- overrides -------------------------
    @Override
    protected void initLoading(Activity context) {
        loading = LogUtils.getLoading(context);
        loading.setVisibility(View.GONE);
        layoutNoData = LogUtils.getLayoutNoData(loading);
        no_data_one = LogUtils.getNo_data_one(loading);
        no_data_two = LogUtils.getNo_data_two(loading);
        no_data_three = LogUtils.getNo_data_three(loading);
        buttonTryAgain = LogUtils.getButtonTryAgain(loading);
        LogUtils.getButtonTryAgain(loading).setOnClickListener(
                new NodataClicker());
        layoutNullData = LogUtils.getLayoutNullData(loading);
        textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
    }

    @Override
    public void finishThisActivity(Context context) {
    }

    // 网络错误点击方法
    @Override
    public void onClickNodata(View view) {
    }

    /**
     * Advances page and fetches the next page, and also fetches the header counts again. When
     * offline, page is left unchanged, the network error is shown and both counts are set to "0".
     */
    @Override
    public void OnLoadMore() {
        boolean net = LogUtils.isNetworkAvailable(this);
        if (net) {
            page++;
            getMyTicket();// 获取已使用、已过期门票张数
            getMyTicketActList(); // 获取活动列表
        } else {
            this.netWorkError(); // 网络错误
            this.texttop_middle.setText("0");
            this.textbottom_middle.setText("0");
        }
    }

    @Override
    public void OnRefresh() {
    }

    /**
     * The used-tickets row opens MineTicketOverActivity with type "2" and the expired row with
     * type "3"; the back button closes this screen.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.layoutyituihuan:
                intent = new Intent(this, MineTicketOverActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.laytouyiguoqi:
                intent = new Intent(this, MineTicketOverActivity.class);
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * The clicked position is shifted down by one, so position 1 opens mDataResources.get(0). The
     * ticket's getID value is sent as "id" along with type "1".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 我的门票详情页面
        Intent intent = new Intent(this, MineTicketStartActivity.class);
        intent.putExtra("id", mDataResources.get(position - 1).getID());
        intent.putExtra("type", "1");
        startActivity(intent);
    }
}
