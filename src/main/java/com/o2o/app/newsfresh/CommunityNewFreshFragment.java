/*
 * Shows the community news feed in a pull-to-refresh list, fetches pages for the saved tag, mixes
 * in feed ads, and handles like, comment and share actions on each item. List and like requests go
 * out through HttpUtil tagged with FILL_NEWS or CLICK_SUPPORT, and the replies return through
 * onSuccess or onError. mDataResources is the one list the adapter shows, and feed ads are spliced
 * into it at index 2 once it holds more than ten entries. A share begins in wrapContentClick,
 * which stores the item's link, title, image and row position in fields and shows the panel
 * through HandlerCommunitynews; the platform buttons read those fields, and ShareSDK results
 * return through handleMessage(Message), which uses the stored row to raise its share count. Row
 * taps and the like, comment and share actions each check the login flag first and otherwise open
 * a login prompt.
 */
package com.o2o.app.newsfresh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.adsmogo.config.AdsMogoFeedAdInfo;
import com.adsmogo.listener.AdsMogoFeedListener;
import com.telnenor.mobile.sdk.AdsMogoSDK;
import com.telnenor.mobile.sdk.config.AdsMogoFeedProperties;
import com.telnenor.mobile.sdk.config.AdsMogoSDKFactory;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.CommunityNewsAdapter;
import com.o2o.app.bean.CommunityNewFreshBean;
import com.o2o.app.bean.CommunityNewFreshBeans;
import com.o2o.app.bean.CommunityNewFreshTools;
import com.o2o.app.service.WebCommunityActivity;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.JSONUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.listener.ApiRequestListener;
import com.o2o.app.utils.listener.DoubleClickListener;
import com.o2o.app.utils.listener.ItemClickListener;
import com.o2o.app.utils.listener.JsonDataFragmentHandler;
import com.o2o.app.utils.listener.SharePreferecesUtils;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.RefreshListViewNewsFresh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小区资讯
 */
public class CommunityNewFreshFragment extends FragmentClamour implements ApiRequestListener,
        RefreshListViewNewsFresh.IOnRefreshListener, RefreshListViewNewsFresh.IOnLoadMoreListener,
        android.widget.AdapterView.OnItemClickListener, ItemClickListener, PlatformActionListener,
        Handler.Callback {

    /**
     * Created in onCreate, which runs on the main thread, so its handleMessage runs there too. It
     * is also registered with the session, so code that holds the session can post to it.
     */
    private HandlerCommunitynews handlerCommunitynews;
    /**
     * The page number starts at 1 and is sent with each list request. OnRefresh resets it to 1,
     * OnLoadMore raises it, and onError lowers it again when a page above 1 fails.
     */
    private int pagePass = 1;
    /**
     * The tag filter sent with each request. It is empty when the saved choice is "全部", which
     * means no filter.
     */
    private String tagPass = "";
    private RefreshListViewNewsFresh newsListView;
    /**
     * These action flags are passed to JsonDataFragmentHandler. They come back as actionflag in
     * onSuccess and as method in onError, and they tell a list reply apart from a like reply.
     */
    public final int FILL_NEWS = 876;
    public final int CLICK_SUPPORT = 877;
    private CommunityNewsAdapter communityNewsAdapter;
    /**
     * Used as the message what for HandlerCommunitynews. msg.obj true shows the share panel and
     * false hides it.
     */
    public final int HANDLE_SHAREVIEW = 116; // 显示和关闭分享框
    /**
     * The one list the adapter shows. onSuccess appends pages to it, both ad paths insert into it,
     * and OnRefresh clears it. _position_curFlag indexes into it.
     */
    private ArrayList<CommunityNewFreshBean> mDataResources = new ArrayList<CommunityNewFreshBean>();
    /**
     * True while the share panel is hidden. The handler sets it false when showing the panel and
     * true when hiding it, and onResume sets it back to true.
     */
    private boolean view_share_flag = true;

    private AdsMogoSDK mogoSDK;
    /**
     * Holds every feed ad received so far. Nothing here clears it, so each ad callback and each
     * successful page walks all the ads collected up to that point.
     */
    private ArrayList<AdsMogoFeedAdInfo> adsmogoFeedAdInfoList = new ArrayList<AdsMogoFeedAdInfo>();
    private String slotId11 = "14670753";

    // 分享
    private LinearLayout layoutpackagesharebottom;
    private Button btn_weixin, btn_pengyouquan, btn_qq, btn_qzone;
    private Animation animation1; // 动画
    private RelativeLayout rlt_cancel;
    /**
     * The share fields are filled by wrapContentClick and read by the four share methods. putUrl
     * is the item link plus the community id, and addsurl is the sized image address.
     */
    private String putUrl = "";
    private String title = "";
    private String addsurl = "";
    // shareSDK的分享弹框的父控件
    private LinearLayout layout_share_content_into;

    /**
     * The row of the last liked or shared item, set by supportClick and wrapContentClick; -2 means
     * none has been set yet. The later of the two calls overwrites it, so a like reply and a share
     * result both read whichever row was stored last.
     */
    private int _position_curFlag = -2; // 当前操作（点赞、分享）的item位置
    /**
     * Sent to the detail screen as an intent extra. commentClick raises it only for the length of
     * its own intentToNewsItem call.
     */
    private boolean isClickFromListBottom = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mogoSDK = AdsMogoSDKFactory.getAdsMogoSDK();
        // The ad SDK needs the application context before xinxiliu attaches the feed request to
        // it.
        mogoSDK.init(getActivity().getApplication());

        handlerCommunitynews = new HandlerCommunitynews();
        mSession.setHandlerNews(handlerCommunitynews);

        // The ad request starts here, before onCreateView has built the adapter. That is why the
        // ad callback checks the adapter for null.
        xinxiliu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.D("itchen-CommunityNewFreshFragment-onCreateView");
        View view_CommunityNewFreshFragment = inflater.inflate(R.layout.communitynewfreshfragment, container, false);
        view_CommunityNewFreshFragment.setFocusable(false);
        initLoading(view_CommunityNewFreshFragment);

        newsListView = (RefreshListViewNewsFresh) view_CommunityNewFreshFragment
                .findViewById(R.id.refreshlistviewnewsfresh);
        newsListView.setOnItemClickListener(this);
        newsListView.setOnRefreshListener(this);
        newsListView.setOnLoadMoreListener(this);

        // The adapter is built only once and kept when the view is recreated. It always wraps the
        // same mDataResources list, so a recreated view still shows the items already loaded.
        if (communityNewsAdapter == null) {
            communityNewsAdapter = new CommunityNewsAdapter(this.getActivity(), this.getActivity(), mDataResources);
            communityNewsAdapter.setItemClickListener(this);
        }
        newsListView.setAdapter(communityNewsAdapter);
        communityNewsAdapter.notifyDataSetChanged();

        layoutpackagesharebottom = (LinearLayout) view_CommunityNewFreshFragment
                .findViewById(R.id.layoutpackagesharebottom);// 最外层的分享布局

        layout_share_content_into = (LinearLayout) view_CommunityNewFreshFragment.findViewById(R.id.llt_share);
        layout_share_content_into.setOnClickListener(new ClickListener());
        // The share panel starts hidden, and HandlerCommunitynews shows it when a share begins.
        layout_share_content_into.setVisibility(View.GONE);

        rlt_cancel = (RelativeLayout) view_CommunityNewFreshFragment.findViewById(R.id.rlt_cancel);
        rlt_cancel.setOnClickListener(new ClickListener());

        // 加载动画
        animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.score_business_query_enter);

        btn_weixin = (Button) view_CommunityNewFreshFragment.findViewById(R.id.btn_weixin);
        btn_pengyouquan = (Button) view_CommunityNewFreshFragment.findViewById(R.id.btn_pengyouquan);
        btn_qq = (Button) view_CommunityNewFreshFragment.findViewById(R.id.btn_qq);
        btn_qzone = (Button) view_CommunityNewFreshFragment.findViewById(R.id.btn_qzone);

        // Each button gets its own ClickListener instance. All of them switch on the view id, so
        // one class serves the four platforms and the cancel area.
        btn_weixin.setOnClickListener(new ClickListener());
        btn_pengyouquan.setOnClickListener(new ClickListener());
        btn_qq.setOnClickListener(new ClickListener());
        btn_qzone.setOnClickListener(new ClickListener());
        return view_CommunityNewFreshFragment;
    }

    /**
     * 信息流
     * 
     */
    private void xinxiliu() {
        // The feed request is bound to the ad slot held in slotId11, and the listener below
        // receives its outcome.
        AdsMogoFeedProperties feedProperties = new AdsMogoFeedProperties(this.getActivity(), slotId11);
        feedProperties.setAdsMogoFeedListener(new AdsMogoFeedListener() {
            // 请求信息流广告成功回调
            @Override
            public void onRequestFeedAdSuccess(String slotId, List<AdsMogoFeedAdInfo> adsMogoFeedAdInfos) {
                // New ads are added to the running list, and then the whole list, including ads
                // received earlier, is walked again.
                adsmogoFeedAdInfoList.addAll(adsMogoFeedAdInfos);
                for (int i = 0; i < adsmogoFeedAdInfoList.size(); i++) {
                    AdsMogoFeedAdInfo adsMogoFeedAdInfo = adsmogoFeedAdInfoList.get(i);

                    CommunityNewFreshBean bean = new CommunityNewFreshBean();
                    try {
                        // If the content map lacks "link" or "image_url", toString throws. The
                        // empty catch then leaves the bean without those fields, and it is still a
                        // candidate for insertion.
                        HashMap<String, Object> content = adsMogoFeedAdInfo.getContent();
                        bean.setUrl(content.get("link").toString());
                        bean.setMogoUrl(content.get("image_url").toString());
                    } catch (Exception e) {
                    }

                    // An ad is inserted only when the list already holds more than ten entries,
                    // and always at index 2. With two ads and twelve news items, the second ad
                    // lands at index 2 and pushes the first ad to index 3. Ads that arrive while
                    // the list is shorter stay in adsmogoFeedAdInfoList and are tried again on the
                    // next page reply.
                    if (mDataResources.size() > 10)
                        mDataResources.add(2, bean);
                }
                if (communityNewsAdapter != null) {
                    communityNewsAdapter.setList(mDataResources);
                    communityNewsAdapter.notifyDataSetChanged();
                }
            }

            // 请求信息流广告失败回调
            @Override
            public void onRequestFeedAdFail(String slotId, int errorCode) {
                MMLog.i("广告请求失败");
            }

            // 广告点击时调用, 可无视~
            @Override
            public void onClicked(String slotId) {
            }

        });

        mogoSDK.attach(feedProperties);
    }

    // 关闭分享面板
    public void method_showOrCloseSharePanel() {

        // 调用Handler来关闭分享框
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The message is sent from a worker thread, and the main-thread handler makes the
                // actual view change.
                sendMsg(handlerCommunitynews, HANDLE_SHAREVIEW, false);
            }
        }).start();

        Bundle bundle = new Bundle();
        bundle.putBoolean("key", false);

        // The host is told through onEventlistener, with "key" set to false, that the panel has
        // closed. This matches the true that wrapContentClick sends when a share starts.
        onEventlistener.onEvent(0, bundle, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.D("itchen-CommunityNewFreshFragment-onActivityCreated");
        // Data is fetched only when the list is empty, so returning to an existing instance keeps
        // the loaded pages and the current page number.
        if (mDataResources.isEmpty()) {
            gainDatas();
        }
    }

    @Override
    protected void gainDatas() {
        super.gainDatas();
        if (LogUtils.isNetworkAvailable(getActivity())) {
            /** 加载数据 **/
            String sharedpreferencestag = (String) SharePreferecesUtils.getData(getActivity(), "tag_chooseString", "");
            // The saved choice "全部" means all tags and is sent as an empty tag. Any other saved
            // value, including the "" default, is sent as it is.
            if (TextUtils.equals(sharedpreferencestag, "全部")) {
                tagPass = "";
            } else {
                tagPass = sharedpreferencestag;
            }
            // This neither resets pagePass nor clears the list, so a retry asks again for whatever
            // page is current.
            gainDataResources(pagePass, tagPass);
        } else {
            netWorkError();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags go back to their idle values each time the fragment resumes.
        isClickFromListBottom = false;
        view_share_flag = true;

        if (communityNewsAdapter != null) {
            communityNewsAdapter.updateItem();
        }
    }

    // 加载新闻资讯接口
    public void gainDataResources(int _page, String _tag) {
        // The request posts userId, comId and sessionid from the logged-in user along with the
        // page and tag. The reply arrives in onSuccess or onError under FILL_NEWS.
        String stringUrl = com.o2o.app.constant.Constant.findByNewsList;
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", PublicDataTool.userForm.getUserId());
        requestParams.put("comId", PublicDataTool.userForm.getComId());
        requestParams.put("sessionid", PublicDataTool.userForm.getSessionid());
        requestParams.put("page", _page);
        requestParams.put("tag", _tag);
        HttpUtil.post(stringUrl, requestParams, new JsonDataFragmentHandler(FILL_NEWS, this, this, 1));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (PublicDataTool.hasLogin) {
            // The list position is one higher than the adapter index, so list row 1 maps to
            // adapter item 0.
            CommunityNewFreshBean bean = (CommunityNewFreshBean) communityNewsAdapter.getItem(position - 1);
            isClickFromListBottom = false;
            // A non-empty mogoUrl marks an inserted ad bean. An ad opens its link in the web
            // screen and is logged with code "QD", while a news item goes to the detail screen.
            if (!TextUtils.isEmpty(bean.getMogoUrl())) {
                Session.statistics(PublicDataTool.userForm.getUserId(), ((TelephonyManager) getActivity()
                        .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(), PublicDataTool.userForm
                        .getSessionid(), PublicDataTool.userForm.getEstateId(), PublicDataTool.userForm.getTel(), "QD");
                Intent intentinfo = new Intent();
                intentinfo.putExtra("name", "信息详情");
                intentinfo.setClass(getActivity(), WebCommunityActivity.class);
                intentinfo.putExtra("url", bean.getUrl());

                startActivity(intentinfo);
            } else {
                intentToNewsItem(bean, position);
            }
        } else {
            showAlert();

        }
    }

    // 跳转到房讯item
    private void intentToNewsItem(CommunityNewFreshBean bean, int _position) {
        if (PublicDataTool.hasLogin) {
            if (LogUtils.isNetworkAvailable(getActivity())) {
                String id = bean.getID();
                String title = bean.getTitle();
                String pic = bean.getPic();
                // The detail page address is built for service code "30002" with this item's id.
                String url = getH5Url("30002", id);

                TelephonyManager telephonymanager = (TelephonyManager) getActivity().getSystemService(
                        Context.TELEPHONY_SERVICE);

                // 操作记录
                Session.statistics(PublicDataTool.userForm.getUserId(), telephonymanager.getDeviceId(),
                        PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(),
                        PublicDataTool.userForm.getTel(), "NBC" + id);
                // The visit is logged as "NBC" plus the item id, so id 57 gives "NBC57".
                Intent intent = new Intent();
                intent.setClass(getActivity(), CommunityNewFreshItem.class);
                intent.putExtra("id", id);
                intent.putExtra("url", url);
                intent.putExtra("type", "1");
                intent.putExtra("title", title);
                intent.putExtra("pic", pic);
                intent.putExtra("isClickFromListBottom", isClickFromListBottom);

                // The tapped bean is stored in the session before the detail screen starts.
                mSession.insertNewsFreshBean(bean);
                startActivity(intent);

            } else {
                netWorkError();
            }
        }
    }

    @Override
    public void onSuccess(int actionflag, Object obj) {
        switch (actionflag) {
        // 加载新闻资讯接口
        case FILL_NEWS:
            // The raw reply is parsed into CommunityNewFreshTools. A null result ends the case
            // without changing the list or stopping the refresh indicator.
            CommunityNewFreshTools bean = CommunityNewFreshTools.getNewsFresh((String) obj);
            if (bean != null) {
                int errorCode = bean.getErrorCode();
                bean.getMessage();
                if (errorCode == 200) {
                    CommunityNewFreshBeans communityNewFreshBeans = bean.getContent();
                    boolean PageState = communityNewFreshBeans.isPageState();
                    ArrayList<CommunityNewFreshBean> list = communityNewFreshBeans.getList();
                    // Items are appended, so after OnRefresh clears the list this becomes page 1,
                    // and after OnLoadMore it follows the rows already shown.
                    mDataResources.addAll(list);

                    // On every successful page, all collected ads are inserted again at index 2
                    // once the list has more than ten entries. OnLoadMore removes one ad at index
                    // 2 before it asks for the next page.
                    for (int i = 0; i < adsmogoFeedAdInfoList.size(); i++) {
                        AdsMogoFeedAdInfo adsMogoFeedAdInfo = adsmogoFeedAdInfoList.get(i);

                        CommunityNewFreshBean bean2 = new CommunityNewFreshBean();
                        try {
                            HashMap<String, Object> content = adsMogoFeedAdInfo.getContent();
                            bean2.setUrl(content.get("link").toString());
                            bean2.setMogoUrl(content.get("image_url").toString());
                        } catch (Exception e) {
                        }

                        if (mDataResources.size() > 10)
                            mDataResources.add(2, bean2);
                    }

                    communityNewsAdapter.setList(mDataResources);

                    // The empty-data view appears only when the list is still empty after the new
                    // page and the ads are added.
                    if (mDataResources.isEmpty()) {
                        fillNullDataView(getActivity().getResources().getString(R.string.shenghuoredian));
                    }

                    // A true PageState keeps the load-more footer visible so another page can be
                    // requested; false hides it.
                    if (PageState) {
                        newsListView.onLoadMoreComplete(View.VISIBLE);
                    } else {
                        newsListView.onLoadMoreComplete(View.INVISIBLE);
                    }
                    newsListView.onRefreshComplete();
                } else if (errorCode == 405) {
                    // A 405 code opens the login error dialog and leaves the footer and the
                    // refresh indicator as they are.
                    LoginUtils.showErrorDialog(getActivity(), getActivity());
                } else {
                    // Any other code shows the empty-data view, hides the footer and stops the
                    // refresh.
                    fillNullDataView(getActivity().getResources().getString(R.string.shenghuoredian));
                    newsListView.onLoadMoreComplete(View.INVISIBLE);
                    newsListView.onRefreshComplete();
                }
            }
            break;

        case CLICK_SUPPORT:
            JSONObject response = JSONUtil.getJsonObject((String) obj);
            try {
                // getInt and getString throw JSONException when a key is missing. The catch below
                // only prints the stack trace, so nothing is shown to the user.
                int errorcode = response.getInt("errorCode");
                String messageString = response.getString("message");
                if (errorcode == 200) {

                    JSONObject jsonObject = response.getJSONObject("content");
                    // 点赞成功后的回调
                    jsonObject.getString("supports");

                    Session.displayToastShort(getActivity(), messageString);
                    // The adapter is given the row stored by supportClick and then redrawn.
                    communityNewsAdapter.setSelectIndex(_position_curFlag);
                    communityNewsAdapter.notifyDataSetChanged();

                    Session.displayToastShort(getActivity(), messageString);

                    TelephonyManager telephonymanager = (TelephonyManager) getActivity().getSystemService(
                            Context.TELEPHONY_SERVICE);

                    // _position_curFlag is the position stored by supportClick. The record is
                    // skipped when it no longer indexes mDataResources, for example after a
                    // refresh has cleared the list.
                    if (_position_curFlag >= 0 && _position_curFlag < mDataResources.size()) {
                        // The like is logged as "NBN" plus the item's id.
                        String newsID = mDataResources.get(_position_curFlag).getID();
                        // 操作记录
                        Session.statistics(PublicDataTool.userForm.getUserId(), telephonymanager.getDeviceId(),
                                PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(),
                                PublicDataTool.userForm.getTel(), "NBN" + newsID);
                    }

                } else if (errorcode == 405) {
                    LoginUtils.showErrorDialog(getActivity(), getActivity());
                } else {
                    Session.displayToastShort(getActivity(), messageString);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        }
    }

    @Override
    public void onError(int method, int resultCode) {
        switch (method) {
        case CLICK_SUPPORT:
            // A failed like only shows a toast, and _position_curFlag keeps its value.
            Session.displayToastShort(getActivity(), "点赞失败");
            break;
        case FILL_NEWS:
            // This undoes the raise made in OnLoadMore so a retry asks for the same page. If page
            // 3 fails, pagePass goes back to 2 with the footer visible, and the next load-more
            // asks for page 3 again. If the first page fails, the footer is hidden instead.
            if (pagePass > 1) {
                pagePass = pagePass - 1;
                newsListView.onLoadMoreComplete(View.VISIBLE);
            } else {
                newsListView.onLoadMoreComplete(View.INVISIBLE);
            }
            newsListView.onRefreshComplete();
            break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isClickFromListBottom = false;
    }

    // 底部加载更多数据
    @Override
    public void OnLoadMore() {
        // Without a network, neither the list nor the page number changes, and netWorkError runs.
        if (LogUtils.isNetworkAvailable(getActivity())) {
            // 移除插在第三位的广告，避免重复
            if (mDataResources.size() > 2 && !TextUtils.isEmpty(mDataResources.get(2).getMogoUrl()))
                mDataResources.remove(2);

            // The page number is raised before the request, and onError lowers it if the request fails.
            pagePass = pagePass + 1;
            gainDataResources(pagePass, tagPass);
        } else {
            netWorkError();
        }
    }

    @Override
    public void OnRefresh() {
        if (LogUtils.isNetworkAvailable(getActivity())) {

            // The page is reset and the list cleared before the request. If the refresh then
            // fails, the list stays empty until a later request succeeds.
            pagePass = 1;
            if (!mDataResources.isEmpty()) {
                mDataResources.clear();
            }

            // The tag is read again from preferences, using the same "全部" rule as gainDatas, so a
            // changed tag choice takes effect on refresh.
            String sharedpreferencestag = (String) SharePreferecesUtils.getData(getActivity(), "tag_chooseString", "");
            if (TextUtils.equals(sharedpreferencestag, "全部")) {
                tagPass = "";
            } else {
                tagPass = sharedpreferencestag;
            }
            gainDataResources(pagePass, tagPass);

        } else {
            netWorkError();
        }
    }

    @Override
    protected void initLoading(View v) {
        super.initLoading(v);

        // The loading frame starts hidden. The no-data and null-data views are looked up inside
        // it.
        loading = (FrameLayout) v.findViewById(R.id.loading);
        loading.setVisibility(View.GONE);
        this.layoutNoData = getLayoutNoData(loading);
        this.no_data_one = getNo_data_one(loading);
        this.no_data_two = getNo_data_two(loading);

        getButtonTryAgain(loading).setOnClickListener(new NodataClicker());

        this.layoutNullData = LogUtils.getLayoutNullData(loading);
        this.textViewErrorNull = LogUtils.getTextViewErrorNull(loading);

    }

    @Override
    public void onClickNodata(View v) {
        // Retrying from the no-data view runs gainDatas again with the current page and tag.
        gainDatas();
    }

    // 访问H5页面
    private String getH5Url(String serviceCodeType, String ID) {
        ManagerUtil mManagerUtil = ManagerUtil.getManagerUtil(getActivity());
        // The base address comes from ManagerUtil for the given service code, and the user fields
        // are appended by plain concatenation. For ID 57 the tail reads
        // "&ID=57&tel=…&isAndroid=1&isApp=1", so no value may contain '&' or '='.
        String url = mManagerUtil.getUrlById(serviceCodeType)
                + "?userId=" + PublicDataTool.userForm.getUserId()
                + "&sessionid=" + PublicDataTool.userForm.getSessionid()
                + "&ID=" + ID
                + "&tel=" + PublicDataTool.userForm.getTel()
                + "&isAndroid=" + 1
                + "&isApp=" + 1;
        return url;
    }

    // 点赞
    @Override
    public void supportClick(Object object, int position) {
        if (PublicDataTool.hasLogin) {
            CommunityNewFreshBean communityNewsFreshBean = (CommunityNewFreshBean) object;
            // The row is stored before the request so that the reply in onSuccess can mark and log
            // that row.
            _position_curFlag = position;

            String urlSupport = com.o2o.app.constant.Constant.supportJournalism;
            RequestParams parmsSupport = new RequestParams();
            parmsSupport.put("userId", PublicDataTool.userForm.getUserId());
            parmsSupport.put("sessionid", PublicDataTool.userForm.getSessionid());
            parmsSupport.put("ID", communityNewsFreshBean.getID());

            // The reply returns through onSuccess or onError under CLICK_SUPPORT.
            HttpUtil.post(urlSupport, parmsSupport, new JsonDataFragmentHandler(CLICK_SUPPORT, this, this, 1));

        } else {
            showAlert();
        }
    }

    /**
     * 评论
     */
    @Override
    public void commentClick(Object object, int position) {
        if (PublicDataTool.hasLogin) {
            CommunityNewFreshBean communityNewsFreshBean = (CommunityNewFreshBean) object;
            // The flag is true only during this call. As a result, the detail intent carries true
            // for comment taps and false for row taps.
            isClickFromListBottom = true;
            intentToNewsItem(communityNewsFreshBean, position);
            isClickFromListBottom = false;
        } else {
            showAlert();
        }
    }

    // 点击分享换数据源
    @Override
    public void wrapContentClick(Object object, int position) {
        if (PublicDataTool.hasLogin) {
            CommunityNewFreshBean communityNewsFreshBean = (CommunityNewFreshBean) object;

            Bundle bundle = new Bundle();
            bundle.putBoolean("key", true);

            // The host is told through onEventlistener, with "key" set to true and the item
            // attached, that sharing has begun.
            onEventlistener.onEvent(0, bundle, object);

            _position_curFlag = position;

            String share_title = communityNewsFreshBean.getTitle();
            String share_puturl = communityNewsFreshBean.getUrl();
            String share_pic = communityNewsFreshBean.getPic();
            // The community id is appended with '&', so the item's URL must already carry a query
            // string.
            putUrl = share_puturl + "&staComId=" + PublicDataTool.userForm.getComId();
            title = share_title;
            // The image address is requested as a square of ONE_BAIPX on each side.
            addsurl = Session.getImageURL(share_pic, Session.ONE_BAIPX, Session.ONE_BAIPX);

            method_shareEvent(); // 点击切换分享面板
        } else {
            showAlert();

        }
    }

    /**
     * 点击分享按键后改变状态
     */
    private void method_shareEvent() {
        // 调用双击监听、解决重复按键的情况
        if (!DoubleClickListener.isFastDoubleClick()) {
            // 设置分享界面弹出
            if (PublicDataTool.hasLogin) {
                // The panel is shown from a worker thread through the handler. A second tap that
                // arrives within the fast-double-click window is dropped.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        sendMsg(handlerCommunitynews, HANDLE_SHAREVIEW, true);
                    }
                }).start();

            } else {
                showAlert();
            }
        }
    }

    private void showAlert() {
        int weith = LogUtils.getScreenWidth(getActivity());
        // The prompt is sized to the screen width, and the back key cannot cancel it. The cancel
        // button dismisses it, and the confirm button opens the login screen.
        final MessagDialogNew messageDialog = new MessagDialogNew(getActivity(), "抱歉，您无法使用此项服务，您还没有登录哟！", 2,
                R.style.ChangePwdDialog_new);
        messageDialog.setCancelable(false);
        messageDialog.setScreenWidth(weith);
        messageDialog.setTitle(R.string.tipsmessage);
        messageDialog.setConfirm(R.string.enter, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommunityNewFreshFragment.this.getActivity(), NewLoginActivity.class);
                startActivity(intent);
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

    /**
     * shareSDK 分享QQ
     */
    private void method_shareQQ() {
        // QQ and QZone take the page link through setTitleUrl, while both WeChat variants take it
        // through setUrl.
        Platform platform_QQ = ShareSDK.getPlatform(CommunityNewFreshFragment.this.getActivity(), QQ.NAME);

        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle("【OK家】小区生活 OK到家");
        sp.setTitleUrl(putUrl);
        sp.setText(title);
        sp.setImageUrl(addsurl);
        sp.setShareType(Platform.SHARE_WEBPAGE);

        // The fragment receives the share result callbacks itself, and those callbacks pass the
        // outcome on to handleMessage(Message).
        platform_QQ.setPlatformActionListener(CommunityNewFreshFragment.this); // 设置分享事件回调
        // 执行图文分享
        platform_QQ.share(sp);
    }

    /**
     * shareSDK 分享QQZone
     */
    private void method_shareQZone() {
        Platform platform_QZone = ShareSDK.getPlatform(CommunityNewFreshFragment.this.getActivity(),
                QZone.NAME);

        QZone.ShareParams sp = new QZone.ShareParams();
        sp.setTitle("【OK家】小区生活 OK到家");
        sp.setTitleUrl(putUrl);
        sp.setText(title);
        sp.setImageUrl(addsurl);
        sp.setShareType(Platform.SHARE_WEBPAGE);

        platform_QZone.setPlatformActionListener(CommunityNewFreshFragment.this); // 设置分享事件回调
        // 执行图文分享
        platform_QZone.share(sp);
    }

    /**
     * shareSDK 朋友圈
     */
    private void method_shareWechatMoments() {
        Platform platform_WechatMoments = ShareSDK.getPlatform(CommunityNewFreshFragment.this.getActivity(),
                WechatMoments.NAME);

        // The moments share builds its parameters with Wechat.ShareParams but sends them through
        // the WechatMoments platform.
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle("【OK家】小区生活 OK到家");
        sp.setTitleUrl("http://www.sharesdk.cn"); // 标题的超链接
        sp.setText(title);
        sp.setImageUrl(addsurl);
        sp.setUrl(putUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);

        platform_WechatMoments.setPlatformActionListener(CommunityNewFreshFragment.this); // 设置分享事件回调
        // 执行图文分享
        platform_WechatMoments.share(sp);
    }

    /**
     * shareSDK 微信
     */
    private void method_shareWechat() {
        Platform platform_Wechat = ShareSDK.getPlatform(CommunityNewFreshFragment.this.getActivity(),
                Wechat.NAME);

        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle("【OK家】小区生活 OK到家");
        sp.setTitleUrl("http://www.sharesdk.cn"); // 标题的超链接
        sp.setText(title);
        sp.setImageUrl(addsurl);
        sp.setUrl(putUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);

        platform_Wechat.setPlatformActionListener(CommunityNewFreshFragment.this); // 设置分享事件回调
        // 执行图文分享
        platform_Wechat.share(sp);
    }

    /**
     * Routes panel clicks by view id. Each platform button is guarded by the fast-double-click
     * check, while the cancel area is not guarded and simply closes the panel.
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_weixin:
                if (!DoubleClickListener.isFastDoubleClick()) {
                    method_shareWechat(); // 微信分享
                }
                break;
            case R.id.btn_pengyouquan:
                if (!DoubleClickListener.isFastDoubleClick()) {
                    method_shareWechatMoments(); // 朋友圈分享
                }
                break;
            case R.id.btn_qq:
                if (!DoubleClickListener.isFastDoubleClick()) {
                    method_shareQQ(); // QQ分享
                }
                break;
            case R.id.btn_qzone:
                if (!DoubleClickListener.isFastDoubleClick()) {
                    method_shareQZone(); // QQ空间分享
                }
                break;
            case R.id.rlt_cancel:
                method_showOrCloseSharePanel();
                break;
            }
        }
    }

    private class HandlerCommunitynews extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 分享布局
            case HANDLE_SHAREVIEW: {
                // msg.obj must be a Boolean, or this cast throws.
                boolean viewflag = (Boolean) msg.obj;
                if (viewflag) {
                    layout_share_content_into.setVisibility(viewflag ? View.VISIBLE : View.GONE);
                    // The panel background is set to alpha 200 out of 255 on each show, and the
                    // same enter animation runs on both the panel and the cancel area.
                    layout_share_content_into.getBackground().setAlpha(200);// 透明度
                    layout_share_content_into.startAnimation(animation1);
                    rlt_cancel.startAnimation(animation1);

                    view_share_flag = false;
                } else {
                    layout_share_content_into.setVisibility(!viewflag ? View.GONE : View.VISIBLE);
                    view_share_flag = true;
                }
                break;
            }
            case 875: // 结束刷新
                // Message 875 stops the pull refresh. Nothing in this class sends it.
                newsListView.onRefreshComplete();
                break;
            }
        }
    }

    @Override
    public void onCancel(Platform palt, int action) {
        // 取消分享
        Message msg = new Message();
        // Each ShareSDK callback packs its outcome into arg1 (1 done, 2 error, 3 cancelled), the
        // action into arg2 and the platform into obj. UIHandler then delivers the message to this
        // fragment's handleMessage(Message).
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = palt;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // 成功分享回调
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, CommunityNewFreshFragment.this);
    }

    @Override
    public void onError(Platform palt, int action, Throwable t) {
        // 分享出错时的动作
        t.printStackTrace();

        // The error's stack trace is printed before the failure is reported the same way as the
        // other outcomes.
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = palt;
        UIHandler.sendMessage(msg, CommunityNewFreshFragment.this);
    }

    // shareSDK
    public String actionToString(int action) {
        // Maps a ShareSDK action code to its constant name. The name remains the toast text only
        // when arg1 is none of -1, 1, 2 or 3.
        switch (action) {
        case Platform.ACTION_AUTHORIZING:
            return "ACTION_AUTHORIZING";
        case Platform.ACTION_GETTING_FRIEND_LIST:
            return "ACTION_GETTING_FRIEND_LIST";
        case Platform.ACTION_FOLLOWING_USER:
            return "ACTION_FOLLOWING_USER";
        case Platform.ACTION_SENDING_DIRECT_MESSAGE:
            return "ACTION_SENDING_DIRECT_MESSAGE";
        case Platform.ACTION_TIMELINE:
            return "ACTION_TIMELINE";
        case Platform.ACTION_USER_INFOR:
            return "ACTION_USER_INFOR";
        case Platform.ACTION_SHARE:
            return "ACTION_SHARE";
        }
        return "UNKNOWN";
    }

    // shareSDK 分享结果的回调函数
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == -1) {
            // A message whose what is -1 carries ready-made text in obj, and that text is shown as
            // it is.
            Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
            return false;
        }

        // obj is cast to Platform before the arg1 switch runs.
        Platform plat = (Platform) msg.obj;
        String text = actionToString(msg.arg2);
        switch (msg.arg1) {
        case -1: {
            text = String.valueOf(msg.obj);
            break;
        }
        case 1: { // 成功
            text = "分享成功";
            // _position_curFlag must index mDataResources; a value still at -2 throws here. Shares
            // must be a decimal integer string, since Integer.parseInt throws
            // NumberFormatException on null or any other text.
            CommunityNewFreshBean newsFreshBean = mDataResources.get(_position_curFlag);

            // 将分享的ID 转给服务器
            String newIdString = newsFreshBean.getID();

            // 分享次数增加+1
            String shareCountString = newsFreshBean.getShares();
            // The count is kept as a string, so "12" is parsed, raised to 13 and stored back as
            // "13".
            int shareCountLast = Integer.parseInt(shareCountString);
            shareCountLast++;
            newsFreshBean.setShares(shareCountLast + "");

            // After a success the panel closes, and the server is asked to add one to the share
            // count for this item id.
            method_showOrCloseSharePanel();
            sharesIncrease(newIdString);

            break;
        }
        case 2: { // 失败
            text = "分享失败";
            break;
        }
        case 3: { // 取消
            text = "分享取消";
            break;
        }
        default:
            break;
        }

        // Every path except what -1 ends with a single toast showing the chosen text.
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * 自增分享次数
     * 
     * @param newsIDNews
     *            分享的资讯ID
     */
    private void sharesIncrease(String newsIDNews) {
        // The request posts the user and the item id. The response handlers only call the library
        // defaults, so the result goes unchecked and the local count raised in handleMessage stays
        // either way.
        String sharesURL = com.o2o.app.constant.Constant.sharesIncrease;

        RequestParams parms = new RequestParams();
        parms.put("userId", PublicDataTool.userForm.getUserId());
        parms.put("sessionid", PublicDataTool.userForm.getSessionid());
        parms.put("ID", newsIDNews);

        HttpUtil.post(sharesURL, parms, new JsonHttpResponseHandler("utf-8") {
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {
                super.onSuccess(statusCode, headers, response);

            };

            public void onFailure(int statusCode, org.apache.http.Header[] headers, java.lang.String responseString,
                    java.lang.Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            };

            public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable,
                    org.json.JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            };
        });
    }
}
