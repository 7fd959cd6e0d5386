/*
 * Shows the delivery price list for one express company. It reads the company id and display name
 * from the launching intent and titles the screen with the name followed by a string resource. It
 * posts the id to the express detail endpoint and appends each price entry in the response to a
 * ListView. MyAdapter reads the shared mChargeBeans list directly, so the UI changes only after
 * notifyDataSetChanged. The retry button on the no-data view repeats the request through
 * onClickNodata.
 */
package com.o2o.app.expressService;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.BaseActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.ExpressChargeBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 快递收费标准
 */
public class ExpressChargeStandard extends BaseActivity implements
        View.OnClickListener {
    // 返回
    private Button mBackBtn = null;
    // 标题
    private TextView mTitleTv = null;
    // 收费标准列表
    private ListView mList = null;
    // 公司id
    private String mId;
    // 适配器
    private MyAdapter mAdapter = null;
    // 收费标准集合
    private ArrayList<ExpressChargeBeanTools.ExpressChargeBean> mChargeBeans = new ArrayList<ExpressChargeBeanTools.ExpressChargeBean>();
    private String mExprName = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_charge_standard);
        // Registers this activity with Session's activity stack.
        Session.pushOneActivity(this);
        Intent intent = getIntent();
        // The id is sent as expressId. It is read before initLoading and initView so the title can
        // use the name.
        mId = intent.getStringExtra("id");
        mExprName = intent.getStringExtra("exprName");
        // 初始化view
        initLoading(this);
        initView();
        // 网络请求
        if (LogUtils.isNetworkAvailable(this)) {
            getContentByline();
        } else {
            netWorkError();
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // 返回
        mBackBtn = (Button) findViewById(R.id.commmon_head_back_btn);
        // 标题
        mTitleTv = (TextView) findViewById(R.id.common_head_title_tv);
        // 收费标准列表
        mList = (ListView) findViewById(R.id.expr_charge_stan_lv);
        // 适配器
        mAdapter = new MyAdapter();
        mList.setAdapter(mAdapter);

        // 设置标题
        String titleStr = new StringBuilder(String.valueOf(mExprName)).append(getString(R.string.expr_charge_stand)).toString();
        mTitleTv.setText(titleStr);

        mBackBtn.setOnClickListener(this);
    }

    /**
     * 从网络加载内容
     */
    private void getContentByline() {
        // 访问网络对象
        String url = Constant.findExpressDetail;
        // 参数
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("expressId", mId);

        // The dialog and start time are shared by the callbacks below. The start time lets the
        // JSON failure path pass the elapsed time to timeOutHandler.
        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        final long timeStart = Session.getSystemTime();

        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // Raw-string failures always show the server error screen regardless of the status
                // code.
                Session.checkDialog(dialog);
                serverError();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                final long timeEnd = Session.getSystemTime();
                final long timeBetween = timeEnd - timeStart;
                Session.checkDialog(dialog);
                timeOutHandler(statusCode, timeBetween);
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                loadingGone();
                ExpressChargeBeanTools chargeBeanTools = ExpressChargeBeanTools.getExpressChargeBeanTools(response.toString());
                // A null parse result maps to -1, which matches neither branch, so nothing is
                // shown beyond hiding the loading view.
                int serverCode = chargeBeanTools != null ? chargeBeanTools.getErrorCode() : -1;
                if (serverCode == 200) {
                    if (chargeBeanTools != null) {
                        ExpressChargeBeanTools.ExpressChargeBeans chargeBeans = chargeBeanTools.getContent();
                        if (chargeBeans != null) {
                            // Entries are appended to any already loaded, and the adapter is
                            // refreshed only when content is present.
                            mChargeBeans.addAll(chargeBeans.getPriceList());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (serverCode == 405) {
                    LoginUtils.showErrorDialog(ExpressChargeStandard.this,
                            ExpressChargeStandard.this);
                }
                // The dialog is closed after the list update on every success path, including the
                // 405 and unmatched-code cases.
                Session.checkDialog(dialog);
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mChargeBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return mChargeBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position, because the entries carry no id of their own
            // here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated and its two text views cached in a ViewHolder only when no
            // recycled view is supplied. Otherwise the holder is taken from the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.express_charge_standard_item, null);
                holder = new ViewHolder();
                holder.topTv = (TextView) convertView.findViewById(R.id.expr_charge_stan_item_top_tv);
                holder.btmTv = (TextView) convertView.findViewById(R.id.expr_charge_stan_item_btm_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 样式
            if (mChargeBeans.size() == 1) {
                convertView.setBackgroundResource(R.drawable.bj_big);
            } else if (position == mChargeBeans.size() - 1) {
                convertView.setBackgroundResource(R.drawable.lbbj_xia);
            } else if (position == 0) {
                convertView.setBackgroundResource(R.drawable.lbbj_top);
            } else {
                convertView.setBackgroundResource(R.drawable.lbbj_zhong);
            }
            ExpressChargeBeanTools.ExpressChargeBean chargeBean = mChargeBeans.get(position);
            // The area description goes in the upper text and the price description in the lower
            // text.
            holder.topTv.setText(chargeBean.getAreaDesc());
            holder.btmTv.setText(chargeBean.getPriceDesc());
            return convertView;
        }
    }

    class ViewHolder {
        TextView topTv, btmTv;
    }

    /**
     * 如果有重试按钮
     */
    @Override
    public void onClickNodata(View view) {
        // Runs the superclass handling first, then repeats the same network check and request as
        // onCreate.
        super.onClickNodata(view);
        if (LogUtils.isNetworkAvailable(this)) {
            getContentByline();
        } else {
            netWorkError();
        }
    }

    /**
     * 初始化加载视图
     */
    @Override
    protected void initLoading(Activity activity) {
        // The superclass setup runs first, then the loading, no-data and retry views are looked up
        // again. The retry button is attached to NodataClicker, which leads to onClickNodata.
        super.initLoading(activity);

        loading = LogUtils.getLoading(activity);
        loading.setVisibility(View.GONE);
        layoutNoData = LogUtils.getLayoutNoData(loading);
        no_data_one = LogUtils.getNo_data_one(loading);
        no_data_two = LogUtils.getNo_data_two(loading);
        buttonTryAgain = LogUtils.getButtonTryAgain(loading);
        buttonTryAgain.setOnClickListener(new NodataClicker());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commmon_head_back_btn:
                // Back handling runs before finish() is called explicitly.
                this.onBackPressed();
                finish();
                break;
            default:
                break;
        }
    }
}
