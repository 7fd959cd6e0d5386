/*
 * Shows four tabs of express parcel records, fetched page by page from the server, and sets
 * red-dot markers from a separate prompt request. The string field type names the active tab ("1"
 * to "4"). Every request, response handler, row render and item click branches on it to pick that
 * tab's page counter, list, adapter and list view. onResume and the no-data retry go through
 * requestServerData, which resets the active tab to page 1 and also calls infoPrompt. Tab clicks,
 * pull-to-refresh and load-more call IExpress directly, and its responses land in showHomeList,
 * which appends to the ArrayList that the tab's adapter reads.
 */
package com.o2o.app.expressService;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.IExpressBean;
import com.o2o.app.bean.IExpressBeanTools;
import com.o2o.app.bean.InfoPromptBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.AlertTools;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.CircleImageView;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Implements the click, refresh, load-more and item-click listeners itself, so one instance serves
 * all four list views and every button, and each callback has to consult type to know which tab it
 * acts for.
 */
public class ExpressQueryActivity extends ErrorActivity implements View.OnClickListener,
        RefreshListView1.IOnRefreshListener, RefreshListView1.IOnLoadMoreListener, AdapterView.OnItemClickListener {

    /**
     * Page number last requested for each tab. It is reset to 1 on refresh, tab switch or resume,
     * and raised by one just before each load-more request.
     */
    private int page1 = 1;
    private int page2 = 1;
    private int page3 = 1;
    private int page4 = 1;
    /**
     * Active tab key, "1" through "4". It starts at "1", so the first load after creation fills
     * the first tab.
     */
    private String type = "1";
    private TextView tv_01;
    private TextView tv_02;
    private TextView tv_03;
    private TextView tv_04;
    private RelativeLayout rlt_01;
    private RelativeLayout rlt_02;
    private RelativeLayout rlt_03;
    private RelativeLayout rlt_04;
    private Button gostage_phone_btn;

    /**
     * Tab-level red dots. Tabs 2 to 4 hide theirs when clicked, and showHongDian updates all of
     * them from the prompt response.
     */
    private ImageView iv_hongdian01;
    private ImageView iv_hongdian02;
    private ImageView iv_hongdian03;
    private ImageView iv_hongdian04;

    /**
     * Row data per tab. Each list object is handed to its adapter in initView and only ever
     * cleared or appended in place, never reassigned, so the adapter always sees the same
     * instance.
     */
    private ArrayList<IExpressBean> List1 = new ArrayList<>();
    private ArrayList<IExpressBean> List2 = new ArrayList<>();
    private ArrayList<IExpressBean> List3 = new ArrayList<>();
    private ArrayList<IExpressBean> List4 = new ArrayList<>();

    /**
     * Last page state the server reported for each tab; showHomeList uses it to choose the
     * load-more completion code.
     */
    private Boolean PageState1 = false;
    private Boolean PageState2 = false;
    private Boolean PageState3 = false;
    private Boolean PageState4 = false;
    /**
     * Underline images under the tab titles; after any tab click exactly one of them is visible.
     */
    private ImageView iv_huaxian1;
    private ImageView iv_huaxian2;
    private ImageView iv_huaxian3;
    private ImageView iv_huaxian4;
    private RefreshListView1 rlv_comment1;
    private RefreshListView1 rlv_comment2;
    private RefreshListView1 rlv_comment3;
    private RefreshListView1 rlv_comment4;
    private ExpressListAdapter adapter1;
    private ExpressListAdapter adapter2;
    private ExpressListAdapter adapter3;
    private ExpressListAdapter adapter4;
    private Button commmon_head_back_btn;
    private TextView common_head_title_tv;
    /**
     * Number to dial, taken from the launching intent's "phone" extra in initView and passed to
     * callPhone.
     */
    private String phone;
    /**
     * Image options for row logos: scale exactly to the view, fall back to the avatar drawable for
     * an empty URI or a failed load, and cache in memory and on disk.
     */
    private DisplayImageOptions options1 = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_express);
        PublicDataTool.addPutActivity(this);
        options1 = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.avatar).showImageOnFail(R.drawable.avatar)
                .cacheInMemory(true).cacheOnDisc(true)
                .build();
        // initLoading has to run before any request so that the loading and no-data views exist.
        // The first data load happens in onResume, which Android calls after onCreate.
        initLoading(this);
        initView();
    }


    private void initView() {
        // In debug builds only, reveals a feedback button that opens the complaint screen with
        // fixed extras.
        if (Constant.isDebug) {
            ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
            ibt_bug.setVisibility(View.VISIBLE);
            ibt_bug.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ExpressQueryActivity.this, ExpressServiceComplain.class);
                    intent.putExtra("type_info", "2");
                    intent.putExtra("stationtype", "3");
                    intent.putExtra("fbType", "2");
                    intent.putExtra("name", "使用反馈");
                    startActivity(intent);
                }
            });
        }
        gostage_phone_btn = (Button) findViewById(R.id.gostage_phone_btn);
        // Read once here; the call button later hands this value to callPhone.
        phone = getIntent().getStringExtra("phone");
        gostage_phone_btn.setOnClickListener(this);

        common_head_title_tv = (TextView) findViewById(R.id.common_head_title_tv);
        common_head_title_tv.setText("快件查询");
        commmon_head_back_btn = (Button) findViewById(R.id.commmon_head_back_btn);
        commmon_head_back_btn.setOnClickListener(this);

        rlt_01 = (RelativeLayout) findViewById(R.id.rlt_01);
        rlt_02 = (RelativeLayout) findViewById(R.id.rlt_02);
        rlt_03 = (RelativeLayout) findViewById(R.id.rlt_03);
        rlt_04 = (RelativeLayout) findViewById(R.id.rlt_04);

        rlt_01.setOnClickListener(this);
        rlt_02.setOnClickListener(this);
        rlt_03.setOnClickListener(this);
        rlt_04.setOnClickListener(this);

        tv_01 = (TextView) findViewById(R.id.tv_01);
        tv_02 = (TextView) findViewById(R.id.tv_02);
        tv_03 = (TextView) findViewById(R.id.tv_03);
        tv_04 = (TextView) findViewById(R.id.tv_04);

        iv_huaxian1 = (ImageView) findViewById(R.id.iv_huaxian1);
        iv_huaxian2 = (ImageView) findViewById(R.id.iv_huaxian2);
        iv_huaxian3 = (ImageView) findViewById(R.id.iv_huaxian3);
        iv_huaxian4 = (ImageView) findViewById(R.id.iv_huaxian4);

        iv_hongdian01 = (ImageView) this.findViewById(R.id.iv_hongdian01);
        iv_hongdian02 = (ImageView) this.findViewById(R.id.iv_hongdian02);
        iv_hongdian03 = (ImageView) this.findViewById(R.id.iv_hongdian03);
        iv_hongdian04 = (ImageView) this.findViewById(R.id.iv_hongdian04);

        // Each list view gets its own adapter but the same listener (this), so the callbacks
        // cannot tell the lists apart except through type.
        rlv_comment1 = (RefreshListView1) findViewById(R.id.rlv_comment1);
        adapter1 = new ExpressListAdapter(this, List1);
        rlv_comment1.setAdapter(adapter1);
        rlv_comment1.setOnRefreshListener(this);
        rlv_comment1.setOnLoadMoreListener(this);
        rlv_comment1.setOnItemClickListener(this);

        rlv_comment2 = (RefreshListView1) findViewById(R.id.rlv_comment2);
        adapter2 = new ExpressListAdapter(this, List2);
        rlv_comment2.setAdapter(adapter2);
        rlv_comment2.setOnRefreshListener(this);
        rlv_comment2.setOnLoadMoreListener(this);
        rlv_comment2.setOnItemClickListener(this);


        rlv_comment3 = (RefreshListView1) findViewById(R.id.rlv_comment3);
        adapter3 = new ExpressListAdapter(this, List3);
        rlv_comment3.setAdapter(adapter3);
        rlv_comment3.setOnRefreshListener(this);
        rlv_comment3.setOnLoadMoreListener(this);
        rlv_comment3.setOnItemClickListener(this);

        rlv_comment4 = (RefreshListView1) findViewById(R.id.rlv_comment4);
        adapter4 = new ExpressListAdapter(this, List4);
        rlv_comment4.setAdapter(adapter4);
        rlv_comment4.setOnRefreshListener(this);
        rlv_comment4.setOnLoadMoreListener(this);
        rlv_comment4.setOnItemClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to this screen, for example after closing a
        // detail page. The active tab is therefore always reloaded from page 1.
        if (LogUtils.isNetworkAvailable(this)) {
            requestServerData();
        } else {
            netWorkError();
        }

    }

    /**
     * Resets the active tab to page 1 and clears its rows before fetching, so the response
     * replaces the shown list instead of extending it. infoPrompt then refreshes the red dots
     * independently of the list request.
     */
    private void requestServerData() {
        if ("1".equals(type)) {
            page1 = 1;
            List1.clear();
            adapter1.notifyDataSetChanged();
            IExpress();
        } else if ("2".equals(type)) {
            page2 = 1;
            List2.clear();
            adapter2.notifyDataSetChanged();
            IExpress();
        } else if ("3".equals(type)) {
            page3 = 1;
            List3.clear();
            adapter3.notifyDataSetChanged();
            IExpress();
        } else if ("4".equals(type)) {
            page4 = 1;
            List4.clear();
            adapter4.notifyDataSetChanged();
            IExpress();
        }
        infoPrompt();
    }


    /**
     * 信息提示接口信息
     */

    private void infoPrompt() {
        // Asks the server for the prompt state with the user's id and session. Code 200 updates
        // the tab dots, code 405 opens the login error dialog, and any other code changes nothing
        // visible.
        String url = Constant.infoPrompt;
        RequestParams params = new RequestParams();

        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());

        // The waiting dialog is handed to Session.checkDialog on every outcome, success or either
        // failure form.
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
                // Parses the JSON text into InfoPromptBeanTools before the error code is checked.
                InfoPromptBeanTools estateBeanTools = InfoPromptBeanTools.getInfoPromptBeanTools(response.toString());
                if (estateBeanTools.getErrorCode() == 200) {
                    showHongDian(estateBeanTools);
                } else if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils.showErrorDialog(ExpressQueryActivity.this, ExpressQueryActivity.this);
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * 是否显示小红点
     */
    private void showHongDian(InfoPromptBeanTools estateBeanTools) {
        // Tab 1's dot is only ever hidden here, never made visible. Tabs 2 to 4 switch between
        // VISIBLE and INVISIBLE, which keeps their layout space.
        if (estateBeanTools != null && estateBeanTools.getContent() != null) {
            if (estateBeanTools.getContent().getIExpress1().getState() == false) {
                iv_hongdian01.setVisibility(View.GONE);
            }
            if (estateBeanTools.getContent().getIExpress2().getState() == true) {
                iv_hongdian02.setVisibility(View.VISIBLE);
            } else {
                iv_hongdian02.setVisibility(View.INVISIBLE);
            }
            if (estateBeanTools.getContent().getIExpress3().getState() == true) {
                iv_hongdian03.setVisibility(View.VISIBLE);
            } else {
                iv_hongdian03.setVisibility(View.INVISIBLE);
            }
            if (estateBeanTools.getContent().getIExpress4().getState() == true) {
                iv_hongdian04.setVisibility(View.VISIBLE);
            } else {
                iv_hongdian04.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Posts one page request for the active tab. It sends userId and sessionid from the logged-in
     * user, the tab key as "type", and that tab's page counter as "page". For example, after two
     * load-mores on tab 3, page3 is 3 and the request carries type "3" and page 3.
     */
    private void IExpress() {
        String url = Constant.IExpress;
        RequestParams params = new RequestParams();

        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("type", type);


        if ("1".equals(type)) {
            params.put("page", page1);
        } else if ("2".equals(type)) {
            params.put("page", page2);
        } else if ("3".equals(type)) {
            params.put("page", page3);
        } else if ("4".equals(type)) {
            params.put("page", page4);
        }

        final ProgressDialog dialog = DialogUtil.waitingDialog(this);

        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request shows the server error state through serverError, which is
                // inherited from the base activity.
                Session.checkDialog(dialog);
                serverError();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Session.checkDialog(dialog);
                serverError();
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // loadingGone runs first on any successful HTTP response, even when the payload
                // carries an error code.
                loadingGone();
                IExpressBeanTools serviceBeanTools = IExpressBeanTools.getIExpressBeanTools(response.toString());
                // Only a parsed payload with non-null content reaches the error-code check. Code
                // 200 renders rows, 405 opens the login error dialog, and any other code leaves
                // the list as it is.
                if (serviceBeanTools != null && serviceBeanTools.getContent() != null) {
                    int serviceCode = serviceBeanTools.getErrorCode();
                    if (serviceCode == 200) {
                        showHomeList(serviceBeanTools);
                    } else if (serviceCode == 405) {
                        LoginUtils.showErrorDialog(ExpressQueryActivity.this, ExpressQueryActivity.this);
                    }
                } else {
                    // Without content, shows the server message when parsing produced an object.
                    // It then ends both the load-more and refresh states of the active tab's list,
                    // so its indicators stop.
                    if (serviceBeanTools != null) {
                        Toast toast = Toast.makeText(ExpressQueryActivity.this, serviceBeanTools.getMessage(), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    // Picks the list from type as it stands when the response arrives.
                    if ("1".equals(type)) {
                        rlv_comment1.onLoadMoreComplete(2);
                        rlv_comment1.onRefreshComplete();
                    } else if ("2".equals(type)) {
                        rlv_comment2.onLoadMoreComplete(2);
                        rlv_comment2.onRefreshComplete();
                    } else if ("3".equals(type)) {
                        rlv_comment3.onLoadMoreComplete(2);
                        rlv_comment3.onRefreshComplete();
                    } else if ("4".equals(type)) {
                        rlv_comment4.onLoadMoreComplete(2);
                        rlv_comment4.onRefreshComplete();
                    }
                }
                Session.checkDialog(dialog);
                super.onSuccess(statusCode, headers, response);

            }
        });
    }

    /**
     * Applies one page of results to the active tab. The server's page state picks the load-more
     * completion code (0 when true, 4 when false), then the rows are appended and the adapter is
     * notified. An empty page on an empty list shows the no-records alert; an empty page on a
     * filled list just ends load-more and refresh. Example: tab 2 holds 10 rows and load-more
     * returns 10 more with page state true, so List2 grows to 20 and load-more completes with 0.
     */
    private void showHomeList(IExpressBeanTools estateBeanTools) {

        if ("1".equals(type)) {
            if (estateBeanTools.getContent() == null) {

                rlv_comment1.onLoadMoreComplete(3);

            } else {

                if (estateBeanTools.getContent() != null) {
                    // PageState1 keeps the last reported value across pages of tab 1 until the
                    // next response overwrites it.
                    PageState1 = estateBeanTools.getContent().getPageState();
                }

                if (PageState1) {
                    rlv_comment1.onLoadMoreComplete(0);
                } else {
                    rlv_comment1.onLoadMoreComplete(4);
                }
                rlv_comment1.onRefreshComplete();

                if (estateBeanTools.getContent() != null && estateBeanTools.getContent().getList() != null && estateBeanTools.getContent().getList().size() > 0) {
                    // Copies the current rows out, clears and refills the list, then appends the
                    // new page. The result is the old rows followed by the new ones, in the same
                    // list instance the adapter holds.
                    ArrayList<IExpressBean> Listff = new ArrayList<>();
                    Listff.addAll(List1);
                    List1.clear();
                    List1.addAll(Listff);
                    List1.addAll(estateBeanTools.getContent().getList());
                    adapter1.notifyDataSetChanged();
                    rlv_comment1.onRefreshComplete();
                    // Tab 1 scrolls back to the first row when page 1 arrives; load-more pages keep
                    // the current position.
                    if (page1 == 1) {
                        rlv_comment1.setSelection(0);
                    }
                } else {
                    // An empty page with nothing shown yet means the tab has no records at all, so
                    // a confirm alert is shown over the empty list.
                    if ((List1.size() == 0)) {
                        AlertTools.showConfirmAlert(ExpressQueryActivity.this, "提示", "抱歉，目前还没有快件信息");
                    } else {
                        rlv_comment1.onLoadMoreComplete(4);
                        rlv_comment1.onRefreshComplete();
                    }
                }
            }

        } else if ("2".equals(type)) {
            if (estateBeanTools.getContent() == null) {
                rlv_comment2.onLoadMoreComplete(3);
            } else {

                if (estateBeanTools.getContent() != null) {
                    PageState2 = estateBeanTools.getContent().getPageState();
                }

                if (PageState2) {
                    rlv_comment2.onLoadMoreComplete(0);
                } else {
                    rlv_comment2.onLoadMoreComplete(4);
                }
                rlv_comment2.onRefreshComplete();

                if (estateBeanTools.getContent() != null && estateBeanTools.getContent().getList() != null && estateBeanTools.getContent().getList().size() > 0) {
                    // Tabs 2 to 4 append straight to their list and keep the scroll position on
                    // every page.
                    List2.addAll(estateBeanTools.getContent().getList());
                    adapter2.notifyDataSetChanged();
                    rlv_comment2.onRefreshComplete();
                } else {

                    if ((List2.size() == 0)) {
                        AlertTools.showConfirmAlert(ExpressQueryActivity.this, "提示", "抱歉，目前还没有快件信息");
                    } else {
                        rlv_comment2.onLoadMoreComplete(4);
                        rlv_comment2.onRefreshComplete();
                    }
                }
            }
        } else if ("3".equals(type)) {
            if (estateBeanTools.getContent() == null) {
                rlv_comment3.onLoadMoreComplete(3);
            } else {

                if (estateBeanTools.getContent() != null) {
                    PageState3 = estateBeanTools.getContent().getPageState();
                }

                if (PageState3) {
                    rlv_comment3.onLoadMoreComplete(0);
                } else {
                    rlv_comment3.onLoadMoreComplete(4);
                }
                rlv_comment3.onRefreshComplete();

                if (estateBeanTools.getContent() != null && estateBeanTools.getContent().getList() != null && estateBeanTools.getContent().getList().size() > 0) {
                    List3.addAll(estateBeanTools.getContent().getList());
                    adapter3.notifyDataSetChanged();
                    rlv_comment3.onRefreshComplete();
                } else {

                    if ((List3.size() == 0)) {
                        AlertTools.showConfirmAlert(ExpressQueryActivity.this, "提示", "抱歉，目前还没有快件信息");
                    } else {
                        rlv_comment3.onLoadMoreComplete(4);
                        rlv_comment3.onRefreshComplete();
                    }
                }
            }
        } else if ("4".equals(type)) {
            if (estateBeanTools.getContent() == null) {
                rlv_comment4.onLoadMoreComplete(3);
            } else {

                if (estateBeanTools.getContent() != null) {
                    PageState4 = estateBeanTools.getContent().getPageState();
                }

                if (PageState4) {
                    rlv_comment4.onLoadMoreComplete(0);
                } else {
                    rlv_comment4.onLoadMoreComplete(4);
                }
                rlv_comment4.onRefreshComplete();

                if (estateBeanTools.getContent() != null && estateBeanTools.getContent().getList() != null && estateBeanTools.getContent().getList().size() > 0) {
                    List4.addAll(estateBeanTools.getContent().getList());
                    adapter4.notifyDataSetChanged();
                    rlv_comment4.onRefreshComplete();
                } else {

                    if ((List4.size() == 0)) {
                        AlertTools.showConfirmAlert(ExpressQueryActivity.this, "提示", "抱歉，目前还没有快件信息");
                    } else {
                        rlv_comment4.onLoadMoreComplete(4);
                        rlv_comment4.onRefreshComplete();
                    }
                }
            }
        }
    }

    /**
     * Opens the detail screen for the tapped row of the active tab, passing the tab key as "type"
     * and the row's express id as "ID". The reported position is one ahead of the backing list, so
     * position 1 reads element 0. Tab 1 also passes the row's type as "isV" and its video flag.
     * Tab 3 also passes "isV", and a tab-3 row whose type is "3" opens ExpressGetTypeActivity
     * instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ExpressQueryActivity.this, ExpressQueryItemActivity.class);
        intent.putExtra("type", type);

        if ("1".equals(type)) {
            intent.putExtra("isV", List1.get(position - 1).getType());
            intent.putExtra("ID", List1.get(position - 1).getExpressId());
            intent.putExtra("isVideo", List1.get(position - 1).getIsVideo());
        } else if ("2".equals(type)) {
            intent.putExtra("ID", List2.get(position - 1).getExpressId());
        }else if ("3".equals(type)) {
            if ("3".equals(List3.get(position - 1).getType())) {
                // The new intent drops the "type" extra set above. This screen receives "type" "5"
                // plus only the extras added after this block.
                intent = new Intent(ExpressQueryActivity.this, ExpressGetTypeActivity.class);
                intent.putExtra("type", "5");
            }
            intent.putExtra("isV", List3.get(position - 1).getType());
            intent.putExtra("ID", List3.get(position - 1).getExpressId());
        } else if ("4".equals(type)) {
            intent.putExtra("ID", List4.get(position - 1).getExpressId());
        }

        startActivity(intent);
    }

    /**
     * Requests the next page of the active tab when online. The counter is raised before IExpress
     * reads it, so after page 1 the request carries page 2. Offline, it shows the network error
     * state and leaves the counter unchanged.
     */
    @Override
    public void OnLoadMore() {
        if (LogUtils.isNetworkAvailable(this)) {
            if ("1".equals(type)) {
                page1 = page1 + 1;
                IExpress();
            } else if ("2".equals(type)) {
                page2 = page2 + 1;
                IExpress();
            } else if ("3".equals(type)) {
                page3 = page3 + 1;
                IExpress();
            } else if ("4".equals(type)) {
                page4 = page4 + 1;
                IExpress();
            }
        } else {
            netWorkError();
        }

    }

    /**
     * Pull-to-refresh for the active tab: reset to page 1, clear the rows, and notify the adapter
     * so the list empties at once, then fetch. Unlike requestServerData, it does not refresh the
     * red dots.
     */
    @Override
    public void OnRefresh() {
        if (LogUtils.isNetworkAvailable(this)) {
            if ("1".equals(type)) {
                page1 = 1;
                List1.clear();
                adapter1.notifyDataSetChanged();
                IExpress();
            } else if ("2".equals(type)) {
                page2 = 1;
                List2.clear();
                adapter2.notifyDataSetChanged();
                IExpress();
            } else if ("3".equals(type)) {
                page3 = 1;
                List3.clear();
                adapter3.notifyDataSetChanged();
                IExpress();
            } else if ("4".equals(type)) {
                page4 = 1;
                List4.clear();
                adapter4.notifyDataSetChanged();
                IExpress();
            }
        } else {
            netWorkError();
        }

    }


    /**
     * A tab click highlights the chosen title in gold1, greys out the rest, shows only the chosen
     * underline and list view, sets type, and reloads that tab from page 1 without a network
     * check. Clicking tab 2, 3 or 4 hides its red dot at once; tab 1's dot is left alone.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_01:
                tv_01.setTextColor(getResources().getColor(R.color.gold1));
                iv_huaxian1.setVisibility(View.VISIBLE);
                tv_02.setTextColor(getResources().getColor(R.color.gray02));
                iv_huaxian2.setVisibility(View.GONE);
                tv_03.setTextColor(getResources().getColor(R.color.gray02));
                iv_huaxian3.setVisibility(View.GONE);
                tv_04.setTextColor(getResources().getColor(R.color.gray02));
                iv_huaxian4.setVisibility(View.GONE);
                rlv_comment1.setVisibility(View.VISIBLE);
                rlv_comment2.setVisibility(View.GONE);
                rlv_comment3.setVisibility(View.GONE);
                rlv_comment4.setVisibility(View.GONE);
                type = "1";
                page1 = 1;
                List1.clear();
                adapter1.notifyDataSetChanged();
                IExpress();
                break;
            case R.id.rlt_02:
                tv_01.setTextColor(getResources().getColor(R.color.gray02));
                iv_huaxian1.setVisibility(View.GONE);
                tv_02.setTextColor(getResources().getColor(R.color.gold1));
                iv_huaxian2.setVisibility(View.VISIBLE);
                tv_03.setTextColor(getResources().getColor(R.color.gray02));
                iv_huaxian3.setVisibility(View.GONE);
                tv_04.setTextColor(getResources().getColor(R.color.gray02));
                iv_huaxian4.setVisibility(View.GONE);
                rlv_comment1.setVisibility(View.GONE);
                rlv_comment2.setVisibility(View.VISIBLE);
                rlv_comment3.setVisibility(View.GONE);
                rlv_comment4.setVisibility(View.GONE);
                type = "2";
                iv_hongdian02.setVisibility(View.INVISIBLE);
                page2 = 1;
                List2.clear();
                adapter2.notifyDataSetChanged();
                IExpress();
                break;
            case R.id.rlt_03:
                tv_01.setTextColor(getResources().getColor(R.color.gray02));
                iv_huaxian1.setVisibility(View.GONE);
                tv_02.setTextColor(getResources().getColor(R.color.gray02));
                iv_huaxian2.setVisibility(View.GONE);
                tv_03.setTextColor(getResources().getColor(R.color.gold1));
                iv_huaxian3.setVisibility(View.VISIBLE);
                tv_04.setTextColor(getResources().getColor(R.color.gray02));
                iv_huaxian4.setVisibility(View.GONE);
                rlv_comment1.setVisibility(View.GONE);
                rlv_comment2.setVisibility(View.GONE);
                rlv_comment3.setVisibility(View.VISIBLE);
                rlv_comment4.setVisibility(View.GONE);
                type = "3";
                iv_hongdian03.setVisibility(View.INVISIBLE);
                page3 = 1;
                List3.clear();
                adapter3.notifyDataSetChanged();
                IExpress();
                break;
            case R.id.rlt_04:
                tv_01.setTextColor(getResources().getColor(R.color.gray02));
                iv_huaxian1.setVisibility(View.GONE);
                tv_02.setTextColor(getResources().getColor(R.color.gray02));
                iv_huaxian2.setVisibility(View.GONE);
                tv_03.setTextColor(getResources().getColor(R.color.gray02));
                iv_huaxian3.setVisibility(View.GONE);
                tv_04.setTextColor(getResources().getColor(R.color.gold1));
                iv_huaxian4.setVisibility(View.VISIBLE);
                rlv_comment1.setVisibility(View.GONE);
                rlv_comment2.setVisibility(View.GONE);
                rlv_comment3.setVisibility(View.GONE);
                rlv_comment4.setVisibility(View.VISIBLE);
                type = "4";
                iv_hongdian04.setVisibility(View.INVISIBLE);
                page4 = 1;
                List4.clear();
                adapter4.notifyDataSetChanged();
                IExpress();
                break;
            // The back button closes the screen.
            case R.id.commmon_head_back_btn:
                finish();
                break;
            // The call button asks for confirmation before dialing.
            case R.id.gostage_phone_btn:
                callPhone(phone);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the number in a dialog. Confirming starts ACTION_CALL with a tel: URI, which dials
     * directly and on Android needs the CALL_PHONE permission. Cancelling only dismisses the
     * dialog.
     */
    private void callPhone(final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(phone);


        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }

        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Renders one tab's rows from the activity's own ArrayList, so clears and appends show up as
     * soon as notifyDataSetChanged is called. Row layout depends on the activity's current type,
     * not on which list view owns the adapter.
     */
    private class ExpressListAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<IExpressBean> list;

        public ExpressListAdapter(Context context, ArrayList<IExpressBean> list) {
            super();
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

        /**
         * The row id is simply the row's position.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Myhold mh = null;
            // View holder pattern: child views are looked up once per inflated row and stored in
            // its tag, and recycled rows reuse them.
            if (convertView == null) {
                mh = new Myhold();
                convertView = LayoutInflater.from(context).inflate(R.layout.complaint_item, null);
                mh.rlt_title = (RelativeLayout) convertView.findViewById(R.id.rlt_title);
                mh.lly_line01 = (LinearLayout) convertView.findViewById(R.id.lly_line01);
                mh.iv_01 = (CircleImageView) convertView.findViewById(R.id.iv_01);
                mh.iv_hongdian = (ImageView) convertView.findViewById(R.id.iv_hongdian);
                mh.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
                mh.tv_01 = (TextView) convertView.findViewById(R.id.tv_01);
                mh.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                mh.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                mh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                mh.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
                convertView.setTag(mh);
            } else {
                mh = (Myhold) convertView.getTag();
            }
            mh.iv_arrow.setVisibility(View.GONE);
            // Picks the card background from the row's place in the list. With three rows,
            // position 0 gets the top piece, 1 the middle piece with its divider, and 2 the bottom
            // piece. A single row, where position 0 is also the last, gets the full-card
            // background and no divider.
            if (list.size() - 1 != position && position != 0) {//中间
                mh.rlt_title.setBackgroundResource(R.drawable.lbbj_zhong);
                mh.lly_line01.setVisibility(View.VISIBLE);
            } else if (list.size() - 1 == position && position != 0) {//底部
                mh.rlt_title.setBackgroundResource(R.drawable.lbbj_xia);
                mh.lly_line01.setVisibility(View.GONE);
            } else if (position == 0 && list.size() - 1 == position) {//整个
                mh.rlt_title.setBackgroundResource(R.drawable.bj_big);
                mh.lly_line01.setVisibility(View.GONE);
            } else if (position == 0) {//头部
                mh.rlt_title.setBackgroundResource(R.drawable.lbbj_top);
                mh.lly_line01.setVisibility(View.VISIBLE);
            }

            // Base text shared by every tab: company, last reply, time and order code. The type
            // branches below then hide or override some of these.
            IExpressBean bean = list.get(position);
            mh.tv_01.setText(bean.getCompany());
            mh.tv_number.setText(bean.getLastReply());
            mh.tv_time.setText(bean.getTime());
            mh.tv_type.setText(bean.getOrderCode());

            // Tab 1 hides the order code. Tabs 2 and 4 hide the last-reply line and load the logo.
            // Tab 3 puts the order code, with a prefix, on the number line, moves the last reply
            // into the description line and loads the logo.
            if ("1".equals(type)) {
                mh.tv_type.setVisibility(View.GONE);
            } else if ("2".equals(type) || "4".equals(type)) {
                mh.tv_number.setVisibility(View.GONE);
                ImageManager.load(bean.getLogo(), mh.iv_01, options1);
            } else if ("3".equals(type)) {
                mh.tv_type.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.getOrderCode())) {
                    mh.tv_number.setText("运单号：" + bean.getOrderCode());
                }
                mh.tv_des.setVisibility(View.VISIBLE);
                mh.tv_des.setText(bean.getLastReply());
                ImageManager.load(bean.getLogo(), mh.iv_01, options1);
            } else if ("4".equals(type)) {
                ImageManager.load(bean.getLogo(), mh.iv_01, options1);
            }
            //iv_01 显示不同的图片
            if ("1".equals(type)) {
                // On tab 1, a video flag of "1" sets a fixed icon and label in place of the
                // company name and hides the number line. Any other non-null flag sets the other
                // icon and shows the number line, and a null flag leaves the row as set above.
                if (list.get(position).getIsVideo() != null) {
                    if (list.get(position).getIsVideo().equals("1")) {
                        mh.iv_01.setBackgroundResource(R.drawable.yuyinyuyue);
                        mh.tv_01.setText("语音预约");
                        mh.tv_number.setVisibility(View.GONE);
                    } else {
                        mh.iv_01.setBackgroundResource(R.drawable.shunfeng);
                        mh.tv_number.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The per-row red dot follows the row's status flag.
            if (list.get(position).getStatus()) {
                mh.iv_hongdian.setVisibility(View.VISIBLE);
            } else {
                mh.iv_hongdian.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * Holds one row's child views; getView fills it once and keeps it in the row's tag.
     */
    class Myhold {
        RelativeLayout rlt_title;
        LinearLayout lly_line01;
        CircleImageView iv_01;
        ImageView iv_hongdian;
        ImageView iv_arrow;
        TextView tv_01;//名称
        TextView tv_02;
        TextView tv_03;
        TextView tv_des;
        TextView tv_number;
        TextView tv_time;
        TextView tv_type;
    }

    /**
     * Empty override of the base activity callback; nothing is done here.
     */
    @Override
    public void finishThisActivity(Context context) {

    }

    /**
     * Retry from the no-data screen follows the same path as onResume. Online, it reloads the
     * active tab from page 1 and the red dots; offline, it shows the network error state.
     */
    @Override
    public void onClickNodata(View view) {
        if (LogUtils.isNetworkAvailable(this)) {
            requestServerData();
        } else {
            netWorkError();
        }
    }

    /**
     * Looks up the loading overlay, its no-data layout and its texts through LogUtils, starts with
     * the overlay hidden, and binds the retry button to a NodataClicker. These fields are
     * inherited, since this class declares none of them.
     */
    @Override
    protected void initLoading(Activity activity) {
        loading = LogUtils.getLoading(activity);
        loading.setVisibility(View.GONE);
        layoutNoData = LogUtils.getLayoutNoData(loading);
        no_data_one = LogUtils.getNo_data_one(loading);
        no_data_two = LogUtils.getNo_data_two(loading);
        LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
    }
}
