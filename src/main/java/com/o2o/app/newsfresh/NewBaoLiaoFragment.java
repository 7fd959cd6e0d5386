/*
 * Shows a paged, pull-to-refresh list of complaint entries. onCreateView resets the list and the
 * page counter and loads page 1; OnRefresh clears the list and reloads page 1, and OnLoadMore
 * advances pagePass and loads the next page. getServerDatas posts the user and estate ids to
 * Constant.getBrokeList. On success it parses the reply into CommunityComplaintTools, and
 * showHomeList appends the entries to mDataResources, which is shared with the adapter; on failure
 * it rolls pagePass back. Tapping an item opens MakeComplaintsItemActivity with an H5 URL built
 * from the entry id.
 */
package com.o2o.app.newsfresh;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.NewBaoLiaoAdapter;
import com.o2o.app.bean.CommunityComplaintBean;
import com.o2o.app.bean.CommunityComplaintBeans;
import com.o2o.app.bean.CommunityComplaintTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.RefreshListViewNewsFresh;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class NewBaoLiaoFragment extends FragmentClamour implements AdapterView.OnItemClickListener,RefreshListViewNewsFresh.IOnRefreshListener,RefreshListViewNewsFresh.IOnLoadMoreListener {

    /**
     * Holds the page last requested, counting from 1. A failed request for a page above 1 resets
     * it to the page before, so the next load-more asks for the same page again: if page 3 fails,
     * pagePass becomes 2 and OnLoadMore requests 3 again.
     */
    private  int pagePass=1;
    /**
     * The adapter is given this same list at construction and in showHomeList, so appending here
     * changes what it shows.
     */
    private ArrayList<CommunityComplaintBean> mDataResources=new ArrayList<CommunityComplaintBean>();
    private RefreshListViewNewsFresh newsListView;
    private NewBaoLiaoAdapter communityComplaintsAdapter;
    private ViewPager viewPager;
    private LinearLayout viewGroup;
    private ArrayList<ImageView> dots;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view_fresh = inflater.inflate(R.layout.autochannelactivity,container,false);

        // Fields survive when the view is rebuilt for the same fragment instance, so the list and
        // page are reset here to keep page 1 from being appended twice.
        if(!mDataResources.isEmpty()){
            mDataResources.clear();
        }
        pagePass = 1;
        initLoading(view_fresh);

        newsListView = (RefreshListViewNewsFresh) view_fresh.findViewById(R.id.refreshlistviewautochannel);
        newsListView.setOnItemClickListener(this);
        newsListView.setOnRefreshListener(this);
        newsListView.setOnLoadMoreListener(this);

        communityComplaintsAdapter = new NewBaoLiaoAdapter(getActivity(),getActivity(),mDataResources);
        newsListView.setAdapter(communityComplaintsAdapter);

        communityComplaintsAdapter.notifyDataSetChanged();

        // Without a network this first load does nothing, and the list stays empty until a refresh
        // or a tap on the no-data view.
        gainDatas1();

        return  view_fresh;
    }


    private void gainDatas1(){
        if (LogUtils.isNetworkAvailable(getActivity())) {
            getServerDatas(pagePass);
        }
    }

    private void getServerDatas(final int page) {

        String url = Constant.getBrokeList;

        RequestParams params = new RequestParams();

        // Guests are sent userId "0"; the session, estate and community ids are sent whether or
        // not the user is logged in.
        if (PublicDataTool.hasLogin){
            params.put("userId", PublicDataTool.userForm.getUserId());
        }else{
            params.put("userId", "0");
        }
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("estateId", PublicDataTool.userForm.getEstateId());
        params.put("comId",PublicDataTool.userForm.getComId());

        params.put("page", page);
        params.put("type","2");

        // Every callback below passes this waiting dialog to Session.checkDialog, so it is closed
        // on both success and failure.
        final ProgressDialog dialog = DialogUtil.waitingDialog(getActivity());

        final long timeStart = Session.getSystemTime();

        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                Session.checkDialog(dialog);
                // Only later pages are rolled back; a failed page 1 leaves pagePass at 1.
                if (page > 1) {
                    pagePass = page - 1;
                }
                // Both failure callbacks end the list's refresh and load-more states.
                newsListView.onLoadMoreComplete(3);
                newsListView.onRefreshComplete();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                long timeEnd = Session.getSystemTime();
                long constTime = (timeEnd - timeStart);
                Session.checkDialog(dialog);
                if (page > 1) {
                    pagePass = page - 1;
                }

                if (statusCode == 200) {

                } else {
                    int timeout = HttpUtil.getClient().getTimeout();
                    if (constTime <= timeout) {

                    } else {

                    }
                }
                newsListView.onLoadMoreComplete(3);
                newsListView.onRefreshComplete();
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Session.checkDialog(dialog);
                // The fragment may be detached by the time the reply arrives; the dialog is closed
                // first, and then nothing else runs.
                if (getActivity() == null) {
                    return;
                }
                CommunityComplaintTools autoChannelTools = CommunityComplaintTools
                        .getCommunityComplaint(response.toString());

                // Code 200 fills the list, 405 relaunches the app's launch activity with
                // CLEAR_TOP, and any other code shows the server's message as a toast and ends the
                // list's loading states.
                if (autoChannelTools.getErrorCode() == 200) {

                    showHomeList(autoChannelTools);

                } else if (autoChannelTools.getErrorCode() == 405) {

                    Intent intent = getActivity().getPackageManager()
                            .getLaunchIntentForPackage(getActivity().getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else {

                    Toast toast = Toast.makeText(getActivity(), autoChannelTools.getMessage(),
                            Toast.LENGTH_SHORT);
                    toast.show();

                    newsListView.onRefreshComplete();
                    newsListView.onLoadMoreComplete(2);

                }

                super.onSuccess(statusCode, headers, response);
            }

        });
    }

    private void showHomeList(CommunityComplaintTools communityNewFreshTools) {

        int errorCode = communityNewFreshTools.getErrorCode();
        String message = communityNewFreshTools.getMessage();
        if (errorCode == 200) {
            CommunityComplaintBeans communityComplaintBeans = communityNewFreshTools.getContent();
            boolean PageState = communityComplaintBeans.isPageState();
            ArrayList<CommunityComplaintBean> communityNewFreshBeanList = communityComplaintBeans.getList();

            // Pages accumulate by appending; only OnRefresh and onCreateView empty the list.
            mDataResources.addAll(communityNewFreshBeanList);

            communityComplaintsAdapter.setList(mDataResources);

            // The server's PageState flag decides which load-more state the list is put in: true
            // gives 0 and false gives 4.
            if (PageState) {
                newsListView.onLoadMoreComplete(0);
            } else {
                newsListView.onLoadMoreComplete(4);
            }

            // The empty view appears only when the accumulated list is still empty, that is, when
            // the first page returned no entries.
            if (mDataResources.isEmpty()) {
                fillNullDataView(getActivity().getResources().getString(R.string.jumingshuoshuo));
            }

            newsListView.onRefreshComplete();

        } else if (errorCode == 405) {

            Intent intent = getActivity().getPackageManager()
                    .getLaunchIntentForPackage(getActivity().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else {
            newsListView.onLoadMoreComplete(4);
            newsListView.onRefreshComplete();
        }

    }

    @Override
    public void OnLoadMore() {

        // The page is advanced before the request; the failure handlers undo this step.
        pagePass++;//页数加1
        getServerDatas(pagePass);
    }

    @Override
    public void OnRefresh() {

        // Clearing and notifying before the request empties the list on screen at once, before the
        // new page 1 arrives.
        mDataResources.clear();
        communityComplaintsAdapter.notifyDataSetChanged();
        pagePass = 1;
        getServerDatas(pagePass);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of adapter indexes, so tapping list position 1 opens item
        // 0; the same shifted index is passed on as positionCur.
        CommunityComplaintBean communityNewFreshBean = (CommunityComplaintBean) communityComplaintsAdapter
                .getItem(position - 1);

        int listPosition = position -1;

        intentToNewsItem(communityNewFreshBean,listPosition);
    }

    private void intentToNewsItem(CommunityComplaintBean communityNewFreshBean,int position) {
        if (LogUtils.isNetworkAvailable(getActivity())) {

            String newID = communityNewFreshBean.getID();
            String newTitle = communityNewFreshBean.getBrief();
            String url = getH5Url("30002",newID);

            Intent intent = new Intent();
            intent.setClass(getActivity(), MakeComplaintsItemActivity.class);
            intent.putExtra("id", newID);
            intent.putExtra("url", url);
            intent.putExtra("type", "1");
            intent.putExtra("title", newTitle);
            intent.putExtra("positionCur", position);
            intent.putExtra("isClickFromListBottom", false);
            startActivity(intent);
        } else {
            netWorkError();
        }
    }

    /**
     * Builds the page URL from the base URL that ManagerUtil returns for the service code,
     * followed by userId, sessionid, ID, tel, isAndroid=1 and isApp=1, with each value
     * concatenated as is. An id of 7 gives
     * base?userId=…&sessionid=…&ID=7&tel=…&isAndroid=1&isApp=1.
     */
    private String getH5Url(String serviceCodeType,String id) {

        String url = "";

        url = ManagerUtil.getManagerUtil(getActivity()).getUrlById(serviceCodeType)
                + "?userId="
                + PublicDataTool.userForm.getUserId()
                + "&sessionid="
                + PublicDataTool.userForm.getSessionid()
                + "&ID="
                + id
                + "&tel="
                + PublicDataTool.userForm.getTel() + "&isAndroid=1" + "&isApp=1";

        return url;
    }

    @Override
    public void onClickNodata(View view) {
        // Tapping the no-data view retries the current page, and again only when the network is
        // available.
        gainDatas1();
    }
    @Override
    protected void initLoading(View view) {
        // Assigns the overlay fields inherited from FragmentClamour; the overlay starts hidden,
        // and its try-again button uses NodataClicker.
        super.initLoading(view);

        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading.setVisibility(View.GONE);

        layoutNoData = getLayoutNoData(loading);
        no_data_one = getNo_data_one(loading);
        no_data_two = getNo_data_two(loading);

        getButtonTryAgain(loading).setOnClickListener(new NodataClicker());

		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);

    }
}
