/*
 * Shows the signed-in user's exchanged prizes in a list with pull-to-refresh and load-more, and
 * opens a detail screen for a tapped row. Every resume, pull-to-refresh or retry resets to page 1,
 * empties mDataResources and the adapter, then posts a request. Load-more raises passPage and
 * posts the next page. Replies reach onSuccess, which appends rows, notifies the adapter and sets
 * the load-more footer, or onError, which takes back a failed page. Requests read the user id and
 * session id from PublicDataTool.userForm, so it must be set before this screen resumes.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.adapter.MyPrizeExchangedAdapter;
import com.o2o.app.bean.PrizeBean;
import com.o2o.app.bean.PrizeListTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.listener.ApiRequestListener;
import com.o2o.app.utils.listener.JsonDataResponseHandler;
import com.o2o.app.views.RefreshListViewPrizeExchanged;

import java.util.ArrayList;

public class MinePrizeExchangedActivity extends ErrorActivity implements ApiRequestListener, RefreshListViewPrizeExchanged.IOnRefreshListener, RefreshListViewPrizeExchanged.IOnLoadMoreListener {
    private RefreshListViewPrizeExchanged refreshlistviewPrizeExchanged;
    /**
     * 1-based number of the last page requested. OnLoadMore raises it before the request, and
     * onError lowers it again when that page fails.
     */
    private int passPage = 1;
    private MyPrizeExchangedAdapter prizeExchangedAdapter;

    /**
     * Rows from every page loaded so far, in arrival order. The same list is handed to the adapter
     * in initViews, onSuccess appends to it, and gainDatas and onDestroy empty it.
     */
    private ArrayList<PrizeBean> mDataResources;
    /**
     * Action flag given to JsonDataResponseHandler. onSuccess ignores its actionflag argument,
     * because this screen sends only one kind of request.
     */
    private final int FILL_PRIZEEXCHANGEDDATA = 305;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mineprizeexchangedactivity);

        // Must be created before initViews passes it to the adapter and before onResume calls
        // gainDatas.
        mDataResources = new ArrayList<PrizeBean>();

        initTopBar();
        initLoading(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt from page 1 on every resume, including a return from the detail
        // screen.
        gainDatas();
    }

    @Override
    protected void gainDatas() {
        super.gainDatas();
        if (LogUtils.isNetworkAvailable(this)) {
            // Resetting before the request keeps rows from doubling. For example, after pages 1 to
            // 3 are loaded passPage is 3, and a refresh starts again at 1 with an empty list.
            passPage = 1;
            if (!mDataResources.isEmpty()) {
                mDataResources.clear();
            }
            // After onDestroy the adapter is null, so this guard covers a late call.
            if(prizeExchangedAdapter!=null) {
                prizeExchangedAdapter.clearData();
            }
            gainPrizeExchangedDatas(passPage);
        } else {
            netWorkError();
        }
    }

    //获取已经领奖各种数据
    private void gainPrizeExchangedDatas(int curPage) {
        String urlStrPrize = Constant.getMyPrize;
        RequestParams paramsPrize = new RequestParams();
        paramsPrize.put("userId", PublicDataTool.userForm.getUserId());
        paramsPrize.put("sessionid", PublicDataTool.userForm.getSessionid());
        // The type is always 1 here; only the page number changes between calls.
        paramsPrize.put("type", 1);
        paramsPrize.put("page", curPage);
        // The reply is delivered to this activity's onSuccess or onError.
        HttpUtil.post(urlStrPrize, paramsPrize, new JsonDataResponseHandler(FILL_PRIZEEXCHANGEDDATA, this, this, 1));
    }

    @Override
    public void onSuccess(int actionflag, Object obj) {
        PrizeListTools prizeListTools = PrizeListTools.getPrizeList((String) obj);
        int serverCode = prizeListTools.getErrorCode();
        if (serverCode == 200) {
            ArrayList<PrizeBean> tempData = prizeListTools.getContent().getList();
            // Appends rather than replaces, so a second page of 10 rows after a first page of 10
            // leaves 20 rows.
            mDataResources.addAll(tempData);
            // Checked after the append, so the empty message shows only when no page so far has
            // returned a row.
            if (mDataResources.isEmpty()) {
                fillNullDataView("您目前没有奖品信息");
            }
            //返回上拉加载数据
            boolean PageState = prizeListTools.getContent().getPageState();
            // The server's page flag decides whether the load-more footer is shown (true) or
            // hidden (false).
            if (PageState) {
                refreshlistviewPrizeExchanged.onLoadMoreComplete(View.VISIBLE);
            } else {
                refreshlistviewPrizeExchanged.onLoadMoreComplete(View.INVISIBLE);
            }
            if (prizeExchangedAdapter != null) {
                prizeExchangedAdapter.notifyDataSetChanged();
            }
            refreshlistviewPrizeExchanged.onRefreshComplete();
        } else if(serverCode==405) {
            LoginUtils.showErrorDialog(this, this);
        }
    }

    @Override
    public void onError(int method, int statusCode) {
        // Only a failed load-more is rolled back. For example, if page 3 fails, passPage goes back
        // to 2 and the next load-more asks for page 3 again. A failed refresh stays at page 1.
        if (passPage > 1) {
            passPage--;
            refreshlistviewPrizeExchanged.onLoadMoreComplete(2);
        }
        refreshlistviewPrizeExchanged.onRefreshComplete();
    }

    private void initViews() {
        refreshlistviewPrizeExchanged = (RefreshListViewPrizeExchanged) findViewById(R.id.refreshlistviewprizeexchanged);
        // The adapter receives the shared row list, so later appends only need
        // notifyDataSetChanged.
        prizeExchangedAdapter = new MyPrizeExchangedAdapter(this, this, mDataResources);
        refreshlistviewPrizeExchanged.setOnRefreshListener(this);
        refreshlistviewPrizeExchanged.setOnLoadMoreListener(this);
        refreshlistviewPrizeExchanged.setAdapter(prizeExchangedAdapter);
        refreshlistviewPrizeExchanged.setOnItemClickListener(new PrizeExchangedOnItemClickListener());
    }

    private void initTopBar() {
        String titleName = getResources().getString(R.string.mine_prize);
        TopBar.createTopBar(this, new View[] { findViewById(R.id.top_bar_back), findViewById(R.id.top_bar_title)}, new int[2], titleName);

        RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
        layoutButtonBack.setOnClickListener(new ClickEvent());
        ImageButton buttonBack = (ImageButton) findViewById(R.id.top_bar_back);
        buttonBack.setOnClickListener(new ClickEvent());
    }

    private class ClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int flag = v.getId();
            switch (flag) {
                case R.id.layoutbuttonback:
                    method_back();
                    break;
                case R.id.top_bar_back:
                    method_back();
                    break;
                default:
                    break;
            }
        }

    }

    public void method_back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the rows and the adapter, then drops the adapter, which the null checks in
        // gainDatas and onSuccess rely on.
        passPage = 1;
        if (!mDataResources.isEmpty()) {
            mDataResources.clear();
        }

        if(prizeExchangedAdapter!=null) {
            prizeExchangedAdapter.clearData();
        }
        prizeExchangedAdapter = null;
    }

    @Override
    public void finishThisActivity(Context context) {

    }

    @Override
    public void onClickNodata(View view) {
        //点击了重试
        gainDatas();
    }

    @Override
    protected void initLoading(Activity activity) {
        // The loading view starts hidden. The try-again button and the empty-data views are taken
        // from it for ErrorActivity's error and empty states, and onClickNodata reloads from page
        // 1.
        loading = LogUtils.getLoading(activity);
        loading.setVisibility(View.GONE);

        layoutNoData = LogUtils.getLayoutNoData(loading);
        no_data_one = LogUtils.getNo_data_one(loading);
        no_data_two = LogUtils.getNo_data_two(loading);
        no_data_three = LogUtils.getNo_data_three(loading);
        buttonTryAgain = LogUtils.getButtonTryAgain(loading);
        LogUtils.getButtonTryAgain(loading).setOnClickListener(new ErrorActivity.NodataClicker());

        layoutNullData = LogUtils.getLayoutNullData(loading);
        textViewErrorNull = LogUtils.getTextViewErrorNull(loading);}

    @Override
    public void OnLoadMore() {
        if (LogUtils.isNetworkAvailable(this)) {
            // The page is raised before posting; if the request fails, onError undoes this.
            passPage++;
            gainPrizeExchangedDatas(passPage);
        } else {
            netWorkError();
        }

    }

    @Override
    public void OnRefresh() {
        gainDatas();
    }


    private class PrizeExchangedOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions run one ahead of adapter items, so a tap at position 1 opens item 0.
            PrizeBean prizeBean = (PrizeBean) prizeExchangedAdapter.getItem(position - 1);
            String prizeID = prizeBean.getID();

            Intent intenToPrizeExchangedDetail = new Intent();
            intenToPrizeExchangedDetail.setClass(MinePrizeExchangedActivity.this, MinePrizeExchangedDetailActivity.class);
            // The detail screen reads this id under the same "prizeID" key.
            intenToPrizeExchangedDetail.putExtra("prizeID", prizeID);
            startActivity(intenToPrizeExchangedDetail);
        }
    }
}
