/*
 * Shows the signed-in user's messages in two tabbed, paged lists and decides what a tapped message
 * opens. The type field picks the active tab. Every load, refresh, page step and failure goes
 * through findInformationByUser, which sends that tab's page number. On reply it appends rows to
 * that tab's list via showHomeList, then calls infoPrompt to update the two red-dot markers. Each
 * tab keeps its own page counter, row list, adapter and pageState flag, and onResume reloads the
 * active tab from page 1, so the first load runs there after onCreate has built the views.
 */
package com.o2o.app.userCenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.FoodAdapterListener;
import com.o2o.app.adapter.MessageListAdapter;
import com.o2o.app.adapter.MessageListAdapter1;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.bean.InfoPromptBeanTools;
import com.o2o.app.bean.InformationByUserBean;
import com.o2o.app.bean.InformationByUserBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.service.ServiceHelpItemActivity;
import com.o2o.app.service.ServiceMarketItemActivity;
import com.o2o.app.service.WebViewActivity;
import com.o2o.app.utils.AlertTools;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @describe 我的消息
 */
public class MineMessageActivity extends Activity
        implements RefreshListView1.IOnRefreshListener, RefreshListView1.IOnLoadMoreListener,
        AdapterView.OnItemClickListener, FoodAdapterListener {
    private Button btn_back;

    /**
     * List for tab 1; its rows come from messageList through adapter, and only this list has an
     * item click listener.
     */
    private RefreshListView1 rlv_comment;

    /**
     * Rows of tab 1, built up page by page: cleared before any reload from page 1 and only
     * appended to otherwise.
     */
    private ArrayList<InformationByUserBean> messageList = new ArrayList<InformationByUserBean>();

    /**
     * Rows of tab 2, shown in rlv_system through adapterSystem, following the same
     * clear-then-append rule as messageList.
     */
    private ArrayList<InformationByUserBean> messageList1 = new ArrayList<InformationByUserBean>();

    private MessageListAdapter1 adapter;
    private MessageListAdapter adapterSystem;

    /**
     * Read both when a request is built and again when its reply arrives, so switching tabs while
     * a request is running routes the reply to the newly chosen tab.
     */
    private String type = "1";// 1-评论 2-通知

    /**
     * Next page to request for each tab, starting at 1; raised by OnLoadMore and lowered again by
     * onLoadFailed when that load fails.
     */
    private int page1 = 1;
    private int page2 = 1;

    private RelativeLayout rlt_01, rlt_02;
    private TextView tv_01, tv_02;
    private ImageView iv_huaxian1, iv_huaxian2;
    private RefreshListView1 rlv_system;
    /**
     * Last pageState reported for each tab; starts false and keeps its previous value when a reply
     * has null content.
     */
    private Boolean PageState1 = false;
    private Boolean PageState2 = false;
    /**
     * Unread markers on the two tab headers, toggled by the InfoPromptBeanTools overload of
     * showHomeList and by the tab 2 header click.
     */
    private ImageView iv_hongdian01, iv_hongdian02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mine_message);
        Session.pushOneActivity(this);
        initViews();
    }

    @Override
    protected void onResume() {
        // Reloads the active tab from page 1 whenever the activity returns to the foreground, for
        // example after a detail screen closes. The list is cleared and the adapter notified
        // first, so old rows vanish before new ones arrive.
        super.onResume();
        if ("1".equals(type)) {
            page1 = 1;
            messageList.clear();
            adapter.notifyDataSetChanged();
            findInformationByUser();
        } else if ("2".equals(type)) {
            page2 = 1;
            messageList1.clear();
            adapterSystem.notifyDataSetChanged();
            findInformationByUser();
        }
    }

    /**
     * @describe 查询提示
     */
    private void infoPrompt() {
        // Runs after each successful list load. A 200 reply goes to showHomeList to toggle the red
        // dots, and a 405 reply opens the LoginUtils error dialog; any other code leaves the
        // markers unchanged.
        String url = Constant.infoPrompt;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());

        // The waiting dialog is dismissed in all three callbacks, so a failed check never leaves
        // it on screen.
        final ProgressDialog dialog = DialogUtil.waitingDialog(MineMessageActivity.this);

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
                InfoPromptBeanTools estateBeanTools = InfoPromptBeanTools.getInfoPromptBeanTools(response.toString());
                if (estateBeanTools.getErrorCode() == 200) {
                    showHomeList(estateBeanTools);
                } else if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils.showErrorDialog(MineMessageActivity.this, MineMessageActivity.this);
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * @describe 显示未读提示红点
     */
    private void showHomeList(InfoPromptBeanTools estateBeanTools) {
        // Each marker changes only when its info entry is present; a null Info1 or Info2 leaves
        // that dot as it was. Example: Info1 state true and Info2 state false shows the tab 1 dot
        // and hides the tab 2 dot.
        if (estateBeanTools != null && estateBeanTools.getContent() != null) {
            if (estateBeanTools.getContent().getInfo1() != null) {
                if (estateBeanTools.getContent().getInfo1().getState()) {
                    iv_hongdian01.setVisibility(View.VISIBLE);
                } else {
                    iv_hongdian01.setVisibility(View.GONE);
                }
            }
            if (estateBeanTools.getContent().getInfo2() != null) {
                if (estateBeanTools.getContent().getInfo2().getState()) {
                    iv_hongdian02.setVisibility(View.VISIBLE);
                } else {
                    iv_hongdian02.setVisibility(View.GONE);
                }
            }
        }

    }

    //初始化UI
    private void initViews() {
        // When Constant.isDebug is set, an extra button opens ExpressServiceComplain with fixed
        // feedback extras.
        if (Constant.isDebug) {
            ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
            ibt_bug.setVisibility(View.VISIBLE);
            ibt_bug.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(MineMessageActivity.this, ExpressServiceComplain.class);
                    intent.putExtra("type_info", "2");
                    intent.putExtra("stationtype", "3");
                    intent.putExtra("fbType", "2");
                    intent.putExtra("name", "使用反馈");
                    startActivity(intent);
                }
            });

        }

        iv_hongdian01 = (ImageView) findViewById(R.id.iv_hongdian01);
        iv_hongdian02 = (ImageView) findViewById(R.id.iv_hongdian02);

        // Both tab headers and the back button share ClickEvent, which tells them apart by view
        // id.
        rlt_01 = (RelativeLayout) findViewById(R.id.rlt_01);
        rlt_01.setOnClickListener(new ClickEvent());
        rlt_02 = (RelativeLayout) findViewById(R.id.rlt_02);
        rlt_02.setOnClickListener(new ClickEvent());
        tv_01 = (TextView) findViewById(R.id.tv_01);
        tv_02 = (TextView) findViewById(R.id.tv_02);
        iv_huaxian1 = (ImageView) findViewById(R.id.iv_huaxian1);
        iv_huaxian2 = (ImageView) findViewById(R.id.iv_huaxian2);

        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new ClickEvent());
        rlv_comment = (RefreshListView1) findViewById(R.id.rlv_comment);
        // Tab 1 gets refresh, load-more and row-click callbacks from this activity; the OnRefresh
        // and OnLoadMore handlers decide which list they serve by reading type.
        adapter = new MessageListAdapter1(this, messageList, 0);
        rlv_comment.setAdapter(adapter);
        rlv_comment.setOnRefreshListener(this);
        rlv_comment.setOnLoadMoreListener(this);
        rlv_comment.setOnItemClickListener(this);

        // Tab 2 shares the same refresh and load-more callbacks but has no item click listener.
        // Its rows react only through handlePeculiarView, since the adapter receives this activity
        // as FoodAdapterListener together with R.id.rlt_01.
        rlv_system = (RefreshListView1) findViewById(R.id.rlv_comment1);
        adapterSystem = new MessageListAdapter(this, messageList1, 1);
        adapterSystem.setPeculiarListener(this, R.id.rlt_01);
        rlv_system.setAdapter(adapterSystem);
        rlv_system.setOnRefreshListener(this);
        rlv_system.setOnLoadMoreListener(this);
    }

    /**
     * @describe 查看我的消息
     */
    public void findInformationByUser() {

        // Sends the active tab's type together with that tab's own counter: page1 for tab 1, page2
        // for tab 2. The user id and session id come from the shared PublicDataTool.userForm.
        String url = Constant.findInformationByUser;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("type", type);
        if ("1".equals(type)) {
            params.put("page", page1 + "");
        } else if ("2".equals(type)) {
            params.put("page", page2 + "");
        }

        final ProgressDialog dialog = DialogUtil.waitingDialog(MineMessageActivity.this);
        // timeStart lets the JSON failure branch compare the elapsed time with the HTTP client's
        // timeout.
        final long timeStart = Session.getSystemTime();

        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A plain-text failure always rolls the page counter back through onLoadFailed and
                // shows the network toast.
                Session.checkDialog(dialog);
                onLoadFailed();
                Toast toast = Toast.makeText(MineMessageActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT);

                toast.show();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                long timeEnd = Session.getSystemTime();
                long timeBetween = timeEnd - timeStart;
                Session.checkDialog(dialog);
                onLoadFailed();
                // The toast appears only for non-200 status codes, and both elapsed-time branches
                // show the same text; onLoadFailed has already run either way.
                if (statusCode != 200) {
                    if (timeBetween > HttpUtil.getClient().getTimeout()) {
                        Toast.makeText(MineMessageActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MineMessageActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
                    }
                }

                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Session.checkDialog(dialog);
                InformationByUserBeanTools estateBeanTools = InformationByUserBeanTools
                        .getInformationByUserBeanTools(response.toString());
                // On 200, rows are appended and infoPrompt updates the markers. On 405, the login
                // error dialog opens. Any other code shows the server message and sets the footer
                // of the active list to state 2, like onLoadFailed does, but leaves the page
                // counter raised.
                if (estateBeanTools.getErrorCode() == 200) {
                    showHomeList(estateBeanTools);
                    infoPrompt();
                } else if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils.showErrorDialog(MineMessageActivity.this, MineMessageActivity.this);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(),
                                                                Toast.LENGTH_SHORT);
                    toast.show();
                    if ("1".equals(type)) {
                        rlv_comment.onLoadMoreComplete(2);
                        rlv_comment.onRefreshComplete();
                    } else if ("2".equals(type)) {
                        rlv_system.onLoadMoreComplete(2);
                        rlv_system.onRefreshComplete();
                    }
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * @describe 展示消息列表
     */
    private void showHomeList(InformationByUserBeanTools estateBeanTools) {
        // Applies the reply only to the tab named by type when it arrives. The footer gets state 0
        // while pageState is true and 4 otherwise (3 on tab 2). Rows are added after those already
        // shown, and the list jumps to the top only for page 1, so later pages keep the scroll
        // position.
        if ("1".equals(type)) {
            if (estateBeanTools.getContent() != null) {
                PageState1 = estateBeanTools.getContent().getPageState();
            }
            if (PageState1) {
                rlv_comment.onLoadMoreComplete(0);
            } else {
                rlv_comment.onLoadMoreComplete(4);
            }
            rlv_comment.onRefreshComplete();
            // A missing or empty list adds nothing, so a reply without rows leaves earlier pages
            // in place while the footer still reflects pageState.
            if (estateBeanTools.getContent() != null && estateBeanTools.getContent().getList() != null
                                && estateBeanTools.getContent().getList().size() > 0) {
                messageList.addAll(estateBeanTools.getContent().getList());
                adapter.notifyDataSetChanged();
                rlv_comment.onRefreshComplete();
                if (page1 == 1) {
                    rlv_comment.setSelection(0);
                }
            }
        } else if ("2".equals(type)) {
            if (estateBeanTools.getContent() != null) {
                PageState2 = estateBeanTools.getContent().getPageState();
            }
            if (PageState2) {
                rlv_system.onLoadMoreComplete(0);
            } else {
                rlv_system.onLoadMoreComplete(3);
            }
            rlv_system.onRefreshComplete();
            if (estateBeanTools.getContent() != null && estateBeanTools.getContent().getList() != null
                                && estateBeanTools.getContent().getList().size() > 0) {
                messageList1.addAll(estateBeanTools.getContent().getList());
                adapterSystem.notifyDataSetChanged();
                rlv_system.onRefreshComplete();
                if (page2 == 1) {
                    rlv_system.setSelection(0);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts one ahead of messageList, so position 1 maps to index 0. The visibility
        // check makes taps count only while tab 1 is showing, and a message with an empty type is
        // ignored.
        if (rlv_comment.getVisibility() == View.VISIBLE
                            && !TextUtils.isEmpty(messageList.get(position - 1).getType())) {
            // Types 0 to 4 open a web page built by getH5Url. Type 7 opens ServiceHelpItemActivity
            // and type 8 opens ServiceMarketItemActivity, both with type 2 and the message ID; any
            // other type does nothing.
            if ("0".equals(messageList.get(position - 1).getType()) ||
                                "1".equals(messageList.get(position - 1).getType()) ||
                                "2".equals(messageList.get(position - 1).getType()) ||
                                "3".equals(messageList.get(position - 1).getType()) ||
                                "4".equals(messageList.get(position - 1).getType())) {
                String url = getH5Url(messageList.get(position - 1).getType(), position - 1);
                Intent intent = new Intent(MineMessageActivity.this, WebViewActivity.class);
                intent.putExtra("name", "信息详情");
                intent.putExtra("url", url);
                startActivity(intent);
            } else if ("7".equals(messageList.get(position - 1).getType())) {
                Intent intent = new Intent(MineMessageActivity.this, ServiceHelpItemActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("ID", messageList.get(position - 1).getID());
                startActivity(intent);
            } else if ("8".equals(messageList.get(position - 1).getType())) {
                //市场
                Intent intentMyEstate = new Intent(MineMessageActivity.this, ServiceMarketItemActivity.class);
                intentMyEstate.putExtra("type", "2");
                intentMyEstate.putExtra("ID", messageList.get(position - 1).getID());
                startActivity(intentMyEstate);
            }
        }
    }

    private String getH5Url(String type, int index) {
        // The base address is looked up in ManagerUtil by message type, then the user id, session
        // id and message ID are appended as query parameters. Example: user 7, session s and ID 42
        // give the base followed by ?userId=7&sessionid=s&ID=42.
        String url = ManagerUtil.getManagerUtil(getApplicationContext()).getUrlById(type) + "?userId="
                            + PublicDataTool.userForm.getUserId() + "&sessionid="
                            + PublicDataTool.userForm.getSessionid() + "&ID="
                            + messageList.get(index).getID();
        return url;
    }

    @Override
    public void OnLoadMore() {
        if ("1".equals(type)) {
            page1++;
            findInformationByUser();
        } else if ("2".equals(type)) {
            page2++;
            findInformationByUser();
        }
    }

    /**
     * Undoes the page step from OnLoadMore but never goes below 1, so a failed page 1 refresh
     * stays at 1. It then sets the active list's footer to state 2 and ends any refresh animation.
     */
    private void onLoadFailed() {
        if ("1".equals(type)) {
            if (page1 > 1) {
                page1--;
            }
            rlv_comment.onLoadMoreComplete(2);
            rlv_comment.onRefreshComplete();
        } else if ("2".equals(type)) {
            if (page2 > 1) {
                page2--;
            }
            rlv_system.onLoadMoreComplete(2);
            rlv_system.onRefreshComplete();
        }
    }

    /**
     * Pull-to-refresh restarts the active tab at page 1, clearing its rows and notifying the
     * adapter before the request so stale rows do not linger.
     */
    @Override
    public void OnRefresh() {
        if ("1".equals(type)) {
            page1 = 1;
            messageList.clear();
            adapter.notifyDataSetChanged();
            findInformationByUser();
        } else if ("2".equals(type)) {
            page2 = 1;
            messageList1.clear();
            adapterSystem.notifyDataSetChanged();
            findInformationByUser();
        }
    }

    /**
     * Receives a row view and its row index, which is used directly with no offset. The checks run
     * at click time. On tab 1 it opens the same web page as onItemClick. On tab 2, only type 2
     * messages open the join dialog, with the message content and ID. Always returns false.
     */
    @Override
    public boolean handlePeculiarView(View v, final int groupPosition) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlv_comment.getVisibility() == View.VISIBLE
                                    && !TextUtils.isEmpty(messageList.get(groupPosition).getType())) {
                    String url = getH5Url(messageList.get(groupPosition).getType(), groupPosition);
                    Intent intent = new Intent(MineMessageActivity.this, WebViewActivity.class);
                    intent.putExtra("name", "信息详情");
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if (rlv_system.getVisibility() == View.VISIBLE && messageList1.get(groupPosition).getType().equals("2")) {
                    showAlert(messageList1.get(groupPosition).getContent(), messageList1.get(groupPosition).getID());
                }
            }
        });
        return false;
    }

    /**
     * Both buttons pass the same applyId to informationAgreeAdd: agree sends 0 and refuse sends 1.
     */
    private void showAlert(String title, final String applyId) {
        AlertTools.showTwoBtnAlert(MineMessageActivity.this, "申请加入家庭", title, "同意", "拒绝",
                                                new DialogInterface.OnClickListener() {
                                                    @SuppressLint("NewApi")
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        informationAgreeAdd(applyId, "0");
                                                    }
                                                },
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        informationAgreeAdd(applyId, "1");
                                                    }
                                                });
    }

    /**
     * @describe 用户申请加入家庭处理接口
     */
    private void informationAgreeAdd(String ID, String type) {

        // Posts the decision for one join request; here the type parameter carries the decision
        // code and hides the tab field. On 200, the server message is shown and the rows of tab 2
        // are cleared before the reload. The reload itself reads the type field, so it fetches
        // whichever tab is active when the reply arrives.
        String url = Constant.informationAgreeAdd;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("applyId", ID);
        params.put("type", type);

        final ProgressDialog dialog = DialogUtil.waitingDialog(MineMessageActivity.this);
        final long timeStart = Session.getSystemTime();

        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A network failure only dismisses the dialog and shows the toast; the decision is
                // not resent and the list is left as it was.
                dialog.dismiss();
                Toast toast = Toast.makeText(MineMessageActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT);

                toast.show();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                long timeEnd = Session.getSystemTime();
                long timeBetween = timeEnd - timeStart;
                dialog.dismiss();
                if (statusCode != 200) {
                    if (timeBetween > HttpUtil.getClient().getTimeout()) {
                        Toast.makeText(MineMessageActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MineMessageActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
                    }
                }

                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                GetCodeBeanTools estateBeanTools = GetCodeBeanTools.getBeanTools(response.toString());
                int serverCode = estateBeanTools.getErrorCode();
                // page2 is reset together with the cleared list so the reload starts again from
                // the first page instead of appending to an old position.
                if (serverCode == 200) {
                    Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(),
                                                                Toast.LENGTH_SHORT);
                    toast.show();
                    page2 = 1;
                    messageList1.clear();
                    findInformationByUser();
                } else if (serverCode == 405) {
                    LoginUtils.showErrorDialog(MineMessageActivity.this, MineMessageActivity.this);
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
     * Tab headers swap highlight colour, underline and list visibility, then set type. Tab 1 never
     * reloads here. Tab 2 loads only while its list is empty and always hides its red dot, so rows
     * already loaded survive tab switches until a refresh or onResume.
     */
    class ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rlt_01:
                    tv_01.setTextColor(getResources().getColor(R.color.gold1));
                    iv_huaxian1.setVisibility(View.VISIBLE);
                    tv_02.setTextColor(getResources().getColor(R.color.gray02));
                    iv_huaxian2.setVisibility(View.GONE);
                    type = "1";
                    rlv_comment.setVisibility(View.VISIBLE);
                    rlv_system.setVisibility(View.GONE);
                    break;

                case R.id.btn_back:
                    MineMessageActivity.this.finish();
                    break;

                case R.id.rlt_02:
                    tv_01.setTextColor(getResources().getColor(R.color.gray02));
                    iv_huaxian1.setVisibility(View.GONE);
                    tv_02.setTextColor(getResources().getColor(R.color.gold1));
                    iv_huaxian2.setVisibility(View.VISIBLE);
                    type = "2";
                    rlv_comment.setVisibility(View.GONE);
                    rlv_system.setVisibility(View.VISIBLE);
                    if (messageList1.size() == 0) {
                        findInformationByUser();
                    }
                    iv_hongdian02.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    }
}
