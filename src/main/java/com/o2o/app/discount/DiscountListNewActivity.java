/*
 * Shows a paged, filterable list of coupons and discounts under a swipeable ad carousel, with a
 * bottom tab bar for moving to other sections. onCreate sets default filter values and fires three
 * POST requests: category lists, the first coupon page and the ads. Three header check boxes open
 * drop-down lists over a translucent mask. Committing a row writes type/typeId, distance or sort,
 * resets page to 1, clears discountList and requests again, while pull-to-refresh and load-more
 * move page. A single-thread scheduled executor posts the next carousel index to a main-thread
 * Handler every 3 seconds; method_executor starts it, and the pause, stop and destroy callbacks,
 * OnBackStop and the single-ad case shut it down.
 */
package com.o2o.app.discount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.DiscountImgAdapter;
import com.o2o.app.adapter.DiscountListNewAdapter;
import com.o2o.app.bean.BdiscountTypeListTools;
import com.o2o.app.bean.CouponListBean;
import com.o2o.app.bean.CouponListTools;
import com.o2o.app.bean.DiscountTypeBean;
import com.o2o.app.bean.Homead;
import com.o2o.app.bean.NewHomeBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.NewsFreshActivity;
import com.o2o.app.userCenter.MineUserCenterActivity;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.DensityUtil;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.listener.ICallbackResult;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.RefreshListViewNewsFresh;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 优惠列表
 */
public class DiscountListNewActivity extends ErrorActivity implements View.OnClickListener,
        RefreshListViewNewsFresh.IOnRefreshListener, RefreshListViewNewsFresh.IOnLoadMoreListener,
        AdapterView.OnItemClickListener {

    /**
     * Translucent mask shown behind whichever drop-down list is open; a tap on it closes every
     * list and unchecks all three headers.
     */
    private LinearLayout llt_max;
    private LinearLayout llt_shouye, llt_xinxianshi, llt_youhui, llt_mine;
    private TextView tv_shouye, tv_news, tv_mine, tv_youhui;
    private ImageView iv_shouye, iv_news, iv_mine, iv_youhui;
    private RelativeLayout rlt_title_01, rlt_title_02, rlt_title_03;
    private LinearLayout viewGroup;
    private ViewPager viewPager;// 页卡内容
    private DiscountImgAdapter mProductPagerAdapter;
    /**
     * lv_first and lv_second form the two-level category drop-down, lv_juli picks the distance
     * filter and lv_type picks the sort order.
     */
    private ListView lv_first, lv_second, lv_juli, lv_type;
    private CheckBox cb_title_circle1, cb_title_circle2, cb_title_circle3;
    private FirstAdapter mFirstAdapter = null;
    private SecondAdapter mSecondAdapter = null;
    private JuliAdapter mJuliAdapter = null;
    private TypeAdapter mTypeAdapter = null;
    /**
     * Group labels whose indices 0 to 2 line up with TypeBean1 to TypeBean3 and with the type
     * request value, which SecondItemCLS parses back into an index here.
     */
    private ArrayList<String> mFirstBeans = new ArrayList<String>();// 第一级父列表
    /**
     * Rows the second-level list currently displays; FirstItemCLS and getDiscountTypeList refill
     * it from one of the three lists below.
     */
    private ArrayList<DiscountTypeBean> listTypeBean = new ArrayList<DiscountTypeBean>();// 第二级子列表
    /**
     * TypeBean1 to TypeBean3 are refilled by getDiscountTypeList, each with one shared "全部分类"
     * entry of typeId "0" inserted at index 0.
     */
    private ArrayList<DiscountTypeBean> TypeBean1 = new ArrayList<DiscountTypeBean>();// 全部类表集合
    private ArrayList<DiscountTypeBean> TypeBean2 = new ArrayList<DiscountTypeBean>();// 打折类表集合
    private ArrayList<DiscountTypeBean> TypeBean3 = new ArrayList<DiscountTypeBean>();// 优惠类表集合
    private ArrayList<String> mJuliBeans = new ArrayList<String>();// 距离子列表
    private ArrayList<String> mTypeBeans = new ArrayList<String>();// 类型子列表
    /**
     * First-level row of the last committed category choice, kept as a string so it can be copied
     * from type; opening the first header highlights this row.
     */
    private String lastPosition = "0";
    private String browseType = "0";// 第一级列表当前浏览的分组，选中子类后才写入type
    private int lastSecond = 0;// 保留第二级列表点击的position，方便下次打开时还原
    /**
     * 1-based page number sent to getCouponList. Load-more raises it before the request, a failed
     * request lowers it again when it is above 1, and every filter change or refresh puts it back
     * to 1.
     */
    private int page = 1;
    private RefreshListViewNewsFresh rlv_comment;// 优惠列表
    private DiscountListNewAdapter discountAdapter;// 优惠列表适配器
    private ArrayList<CouponListBean> discountList = new ArrayList<CouponListBean>();// 优惠数据集合
    /**
     * Copied from each successful coupon response; true makes showHomeList pass 0 to the load-more
     * footer, false makes it pass 4.
     */
    private Boolean PageState = false;// 是否还有更多页
    /**
     * One indicator per ad, recreated in setDataToView; the page listener reads whichever list is
     * current when a page is selected.
     */
    private ArrayList<ImageView> dots;// 存放轮播的点
    /**
     * Current filter values sent with every coupon request. onCreate and onClickNodata set type
     * and typeId to "0" and sort to "1"; the drop-down listeners overwrite them.
     */
    private String type, typeId, sort;
    /**
     * Distance code sent with coupon requests, written by JuliItemCLS from the chosen row; the
     * default is "3".
     */
    private String distance;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Ads accumulated from getCopActFoc; each successful response is appended and the whole list
     * is handed to setDataToView.
     */
    private ArrayList<Homead> adList = new ArrayList<Homead>();
    /**
     * List last given to setDataToView; checked there to detect the single-ad case.
     */
    private ArrayList<Homead> listPics = new ArrayList<Homead>();
    private MessagDialogNew messageDialog;
    /**
     * 添加自动滚动
     */
    private ScheduledExecutorService executor;
    /*
     * 无数据提示处理
     */

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 1 is the only message handled; showHomeList sends it when a coupon page comes
            // back with no items, and the empty-data view is shown with this text.
            if (msg.what == 1) {
                fillNullDataView("一大波优惠正在路上，请您不要着急哟！");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run first because initLoading and initViews both look up views from
        // the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discount_list_new);
        initLoading(this);
        // Drops images cached in memory by the shared ImageLoader before the carousel loads fresh
        // ones.
        imageLoader.clearMemoryCache();
        initViews();
        if (LogUtils.isNetworkAvailable(this)) {
            // 获取数据
            type = "0";
            // These defaults agree with the rows pre-highlighted in initViews: distance "3" is
            // what JuliItemCLS writes for row 2, and sort "1" is what TypeItemCLS writes for row
            // 0, since it sends position + 1.
            typeId = "0";
            distance = "3";
            sort = "1";
            getDiscountTypeList();
            getCouponList();
            getCopActFoc();
        } else {
            // 网络错误
            netWorkError();
        }
        // Started even when offline; the timer task posts nothing until setDataToView has assigned
        // viewPager.
        method_executor();
    }

    /**
     * 初始化ui
     */
    private void initViews() {
        // Binds the title bar, bottom tabs, header check boxes, the four drop-down lists and the
        // coupon list, and seeds the fixed row labels of three drop-downs.
        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("找优惠");

        llt_max = (LinearLayout) findViewById(R.id.llt_max);
        llt_max.setOnClickListener(this);
        // 100 out of 255 leaves the mask background about 39 percent opaque.
        llt_max.getBackground().setAlpha(100);// 0~255透明度值

        tv_shouye = (TextView) findViewById(R.id.tv_shouye);
        tv_news = (TextView) findViewById(R.id.tv_news);
        tv_mine = (TextView) findViewById(R.id.tv_mine);
        tv_youhui = (TextView) findViewById(R.id.tv_youhui);

        iv_shouye = (ImageView) findViewById(R.id.iv_shouye);
        iv_news = (ImageView) findViewById(R.id.iv_news);
        iv_mine = (ImageView) findViewById(R.id.iv_mine);
        iv_youhui = (ImageView) findViewById(R.id.iv_youhui);

        // Marks the discount tab as current: its label uses gray24 and its icon the active
        // variant, while the other three tabs use gray07.
        tv_shouye.setTextColor(this.getResources().getColor(R.color.gray07));
        tv_news.setTextColor(this.getResources().getColor(R.color.gray07));
        tv_mine.setTextColor(this.getResources().getColor(R.color.gray07));
        tv_youhui.setTextColor(this.getResources().getColor(R.color.gray24));

        iv_shouye.setBackgroundResource(R.drawable.home);
        iv_news.setBackgroundResource(R.drawable.new_1);
        iv_mine.setBackgroundResource(R.drawable.me);
        iv_youhui.setBackgroundResource(R.drawable.youhui_2);

        llt_mine = (LinearLayout) findViewById(R.id.llt_mine);
        llt_mine.setOnClickListener(this);
        llt_xinxianshi = (LinearLayout) findViewById(R.id.llt_xinxianshi);
        llt_xinxianshi.setOnClickListener(this);
        llt_youhui = (LinearLayout) findViewById(R.id.llt_youhui);
        llt_youhui.setOnClickListener(this);
        llt_shouye = (LinearLayout) findViewById(R.id.llt_shouye);
        llt_shouye.setOnClickListener(this);
        // Only the discount tab keeps the selected-tab background.
        llt_shouye.setBackgroundResource(0);
        llt_xinxianshi.setBackgroundResource(0);
        llt_mine.setBackgroundResource(0);
        llt_youhui.setBackgroundResource(R.drawable.xzbj);

        rlt_title_01 = (RelativeLayout) findViewById(R.id.rlt_title_01);
        rlt_title_02 = (RelativeLayout) findViewById(R.id.rlt_title_02);
        rlt_title_03 = (RelativeLayout) findViewById(R.id.rlt_title_03);

        lv_first = (ListView) findViewById(R.id.lv_first);
        lv_second = (ListView) findViewById(R.id.lv_second);

        mFirstAdapter = new FirstAdapter();
        lv_first.setAdapter(mFirstAdapter);
        lv_first.setOnItemClickListener(new FirstItemCLS());

        mSecondAdapter = new SecondAdapter();
        lv_second.setAdapter(mSecondAdapter);
        lv_second.setOnItemClickListener(new SecondItemCLS());

        // Order matters: FirstItemCLS maps rows 0, 1 and 2 to TypeBean1, TypeBean2 and TypeBean3,
        // and the row index later becomes the type request value.
        mFirstBeans.add("全部优惠");
        mFirstBeans.add("打折信息");
        mFirstBeans.add("优惠券");

        // Both category lists start with row 0 highlighted, matching type "0" and typeId "0".
        mFirstAdapter.setSelectedpoint(0);
        mSecondAdapter.setSelectedpoint(0);
        mFirstAdapter.notifyDataSetChanged();

        cb_title_circle1 = (CheckBox) findViewById(R.id.cb_title_circle1);
        cb_title_circle2 = (CheckBox) findViewById(R.id.cb_title_circle2);
        cb_title_circle3 = (CheckBox) findViewById(R.id.cb_title_circle3);

        cb_title_circle1.setOnCheckedChangeListener(new TitleChangeListener());
        cb_title_circle2.setOnCheckedChangeListener(new TitleChangeListener());
        cb_title_circle3.setOnCheckedChangeListener(new TitleChangeListener());

        mJuliAdapter = new JuliAdapter();
        lv_juli = (ListView) findViewById(R.id.lv_juli);
        lv_juli.setAdapter(mJuliAdapter);
        lv_juli.setOnItemClickListener(new JuliItemCLS());

        // Row order fixes the distance codes in JuliItemCLS: rows 0 to 3 send "0", "2", "3" and
        // "4".
        mJuliBeans.add("全北京");
        mJuliBeans.add("我家小区\t附近1千米");
        mJuliBeans.add("我家小区\t附近3千米");
        mJuliBeans.add("我家小区\t附近5千米");

        // Row 2 matches the default distance "3" set in onCreate.
        mJuliAdapter.setSelectedpoint(2);
        mJuliAdapter.notifyDataSetChanged();

        mTypeAdapter = new TypeAdapter();
        lv_type = (ListView) findViewById(R.id.lv_type);
        lv_type.setAdapter(mTypeAdapter);
        lv_type.setOnItemClickListener(new TypeItemCLS());
        // TypeItemCLS sends position + 1 as sort, so these rows send "1", "2" and "3" in order.
        mTypeBeans.add("离家最近");
        mTypeBeans.add("最新发布");
        mTypeBeans.add("热门优惠");

        mTypeAdapter.setSelectedpoint(0);
        mTypeAdapter.notifyDataSetChanged();
        rlv_comment = (RefreshListViewNewsFresh) findViewById(R.id.rlv_comment);
        // 适配器
        discountAdapter = new DiscountListNewAdapter(DiscountListNewActivity.this, discountList, this);
        // The activity changes discountList and then calls notifyDataSetChanged on this adapter
        // for refreshes, filter changes and page appends; it also handles pull-to-refresh,
        // load-more and row taps itself.
        rlv_comment.setAdapter(discountAdapter);
        rlv_comment.setOnRefreshListener(this);
        rlv_comment.setOnLoadMoreListener(this);
        rlv_comment.setOnItemClickListener(this);

    }

    @Override
    protected void onResume() {

        // Only defers to the superclass; the carousel timer is restarted in onRestart, not here.
        super.onResume();
    }

    /**
     * 显示广告轮播图
     *
     * @param listAds
     */
    private void setDataToView(final ArrayList<Homead> listAds) {

        // Rebuilds the carousel from the given ads: clears the old indicators, creates the pager
        // adapter when none exists, attaches a page listener that moves the red indicator, adds
        // one indicator per ad and stops auto-scroll when there is exactly one ad.
        viewGroup = (LinearLayout) findViewById(R.id.viewGroup);

        // Old indicators are removed first so repeated calls do not stack dots.
        viewGroup.removeAllViews();
        listPics = listAds;

        viewPager = (ViewPager) findViewById(R.id.pager);

        // With no ads the method returns after clearing the indicators, leaving the pager as it
        // was.
        if (listAds == null || listAds.size() <= 0) {
            return;
        }
        viewPager.setVisibility(View.VISIBLE);
        if (mProductPagerAdapter == null) {
            // 图片适配器
            mProductPagerAdapter = new DiscountImgAdapter(this, this, imageLoader, listAds, callBackResult);
            // 加载图片
            viewPager.setAdapter(mProductPagerAdapter);
            // Starting at size * 100 keeps the pager far from position 0 while position % size is
            // still 0; with 4 ads the start item is 400 and 400 % 4 = 0, matching the red first
            // indicator.
            viewPager.setCurrentItem(listAds.size() * 100);
        } else {
            // When an adapter already exists the pager is hidden instead; getCopActFoc nulls the
            // adapter before calling, so its calls take the branch above.
            viewPager.setVisibility(View.GONE);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // 根据当前选择的页改变小点状态，选中为红色，其余为白色
                for (int i = 0; i < dots.size(); i++) {
                    // Maps the pager position back onto an ad; with 4 ads position 403 lights
                    // indicator 3.
                    if (i == position % listAds.size()) {
                        dots.get(i).setImageResource(R.drawable.dian_hong);
                    } else {
                        dots.get(i).setImageResource(R.drawable.dian_bai);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // 手指松开、页面自动滑向目标位置（状态2）时恢复自动轮播
            @Override
            public void onPageScrollStateChanged(int state) {

                // The condition reduces to state == 2, ViewPager.SCROLL_STATE_SETTLING; restarting
                // through OnBackResume does nothing while an executor already exists.
                if (state != 0 && state != 1 && state == 2) {
                    callBackResult.OnBackResume();
                }
            }
        });
        // The listener above reads dots only when a page is selected, so it sees this new list.
        dots = new ArrayList<ImageView>();
        dots.clear();
        // 创建出和轮播图数量相当的点
        for (int i = 0; i < listAds.size(); i++) {
            ImageView dot = new ImageView(getApplicationContext());
            // Each indicator is 6 dp square with 2 dp on either side, converted to pixels by
            // DensityUtil.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(getApplicationContext(), 6),
                    DensityUtil.dip2px(getApplicationContext(), 6));
            params.setMargins(DensityUtil.dip2px(getApplicationContext(), 2), 0, DensityUtil.dip2px(getApplicationContext(), 2), 0);
            dot.setLayoutParams(params);
            if (i == 0) {// 第一个点为红色，其余为白色
                dot.setImageResource(R.drawable.dian_hong);
            } else {
                dot.setImageResource(R.drawable.dian_bai);
            }
            dots.add(dot);
            viewGroup.addView(dot);
        }

        // With exactly one ad the viewPager field is cleared, though the view stays on screen, and
        // the executor is shut down; a later method_executor call from onRestart still finds
        // viewPager null and its task posts nothing.
        if (!listPics.isEmpty() && listPics.size() < 2) {// 如果轮播图只有一条
            if (viewPager != null) {
                viewPager = null;
            }
            if (executor != null) {
                executor.shutdown();
                executor = null;
            }
            LogUtils.D("listPics length<2");
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so no further ticks post to mHandler1 after the activity is gone.
        super.onDestroy();
        if (viewPager != null) {
            viewPager = null;
        }
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }

    }

    @Override
    protected void onStop() {
        // Repeats the release done in onPause; the null checks make the second pass do nothing.
        super.onStop();
        if (mProductPagerAdapter != null) {
            mProductPagerAdapter = null;
        }

        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    @Override
    protected void onPause() {

        // Releases the pager adapter and stops auto-scroll whenever the activity leaves the
        // foreground.
        super.onPause();
        if (mProductPagerAdapter != null) {
            mProductPagerAdapter = null;
        }
        // 释放内存
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    @Override
    protected void onRestart() {
        // onPause and onStop shut the executor down and onResume does not restart it, so
        // auto-scroll resumes here when the user returns.
        super.onRestart();
        method_executor();
    }

    private void method_executor() {
        // 添加轮播
        if (executor == null) {
            // The null guard means repeated calls, such as OnBackResume after every settled swipe,
            // never stack a second timer.
            executor = Executors.newSingleThreadScheduledExecutor();
            // The task runs on the executor's own thread, first after 3 seconds and then every 3
            // seconds, and only hands the next index to mHandler1.
            executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {

                    // Skipped while viewPager is null, that is before any ads have arrived or
                    // after the single-ad case cleared it.
                    if (viewPager != null) {
                        // 当前图片索引
                        int index = viewPager.getCurrentItem();
                        Message msg = Message.obtain();
                        // Boxed as an Integer in obj; e.g. a current item of 400 sends 401.
                        msg.obj = index + 1;
                        mHandler1.sendMessage(msg);

                    }
                }

            }, 3, 3, TimeUnit.SECONDS);
        }
    }

    /*
     * 消息管理器
     */
    private Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, where the pager may be touched; obj carries the index
            // computed by the timer task.
            if (msg.obj != null) {
                int currentItem = (Integer) msg.obj;
                viewPager.setCurrentItem(currentItem);// 显示下一张
            } else {
                LogUtils.I("msg.obj is null");
            }
        }
    };

    /**
     * Handed to DiscountImgAdapter; OnBackStop stops auto-scroll and OnBackResume starts it again,
     * and the page listener in setDataToView also calls OnBackResume when a swipe settles.
     */
    private ICallbackResult callBackResult = new ICallbackResult() {

        @Override
        public void OnBackResume() {
            method_executor();
        }

        @Override
        public void OnBackStop() {
            // 释放内存
            if (executor != null) {
                executor.shutdown();
                executor = null;
            }
        }
    };

    /**
     * 获取广告
     */
    private void getCopActFoc() {
        // Requests the carousel ads with userId ("0" when not logged in), sessionid and comId.
        // Both failure callbacks only call the superclass, so a failed request leaves the carousel
        // unchanged and shows no error.
        String url = Constant.getCopActFoc;
        RequestParams params = new RequestParams();
        if (PublicDataTool.hasLogin) {
            params.put("userId", PublicDataTool.userForm.getUserId());
        } else {
            params.put("userId", "0");
        }
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("comId", PublicDataTool.userForm.getComId());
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
                NewHomeBeanTools estateBeanTools = NewHomeBeanTools.getNewHomeBeanTools(response.toString());
                if (estateBeanTools.getContent() != null) {
                    // Appended to adList; a response without content still goes on to rebuild from
                    // whatever adList already holds.
                    adList.addAll(estateBeanTools.getContent().getList());
                }
                // Clearing the adapter makes setDataToView build a new DiscountImgAdapter over the
                // full adList instead of taking its hide branch.
                if (mProductPagerAdapter != null) {
                    mProductPagerAdapter = null;
                }
                if (dots != null) {
                    dots.clear();
                }
                // 数据设置在页面上
                setDataToView(adList);
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * 获取优惠列表
     */
    private void getCouponList() {
        // Requests one page of coupons for the current filters under a waiting dialog, 15 rows per
        // page; the start time lets the JSON failure path tell a timeout from a server error.
        String url = Constant.getCouponList;
        RequestParams params = new RequestParams();
        if (PublicDataTool.hasLogin) {
            params.put("userId", PublicDataTool.userForm.getUserId());
        } else {
            params.put("userId", "0");
        }
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("page", page + "");
        params.put("type", type);
        params.put("typeId", typeId);
        params.put("distance", distance);
        params.put("estateId", PublicDataTool.userForm.getEstateId());
        params.put("sort", sort);
        params.put("rows", "15");
        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        final long timeStart = Session.getSystemTime();
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // String failure: close the dialog, show the server-error view, roll back the page
                // and end both list gestures.
                Session.checkDialog(dialog);
                serverError();
                // Undoes the increment made by OnLoadMore so the next pull-up asks for the same
                // page again; e.g. a failed request for page 3 leaves page at 2. Page 1 is never
                // lowered.
                if (page > 1) {
                    page--;
                }
                // Both complete calls are made because the request may have come from either a
                // refresh or a load-more.
                rlv_comment.onLoadMoreComplete(3);
                rlv_comment.onRefreshComplete();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                long timeEnd = Session.getSystemTime();
                long timeBetween = timeEnd - timeStart;
                Session.checkDialog(dialog);
                // A non-200 status is reported as a timeout when the elapsed time exceeds the HTTP
                // client's timeout, otherwise as a server error; a status of 200 shows neither.
                if (statusCode != 200) {
                    if (timeBetween > HttpUtil.getClient().getTimeout()) {
                        timeOutError();
                    } else {
                        serverError();
                    }
                }
                if (page > 1) {
                    page--;
                }
                rlv_comment.onLoadMoreComplete(3);
                rlv_comment.onRefreshComplete();
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Session.checkDialog(dialog);
                // Hides the loading and error overlay before the body is parsed.
                loadingGone();
                CouponListTools estateBeanTools = CouponListTools.getCouponListTools(response.toString());
                // errorCode 200 with content fills the list; 405 shows the login error dialog from
                // LoginUtils and leaves the list gestures as they were; any other code shows the
                // server message as a toast and ends both gestures, the load-more one with code 2.
                if (estateBeanTools.getErrorCode() == 200 && estateBeanTools.getContent() != null) {
                    showHomeList(estateBeanTools);
                } else if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils.showErrorDialog(DiscountListNewActivity.this, DiscountListNewActivity.this);
                } else {
                    serverError();
                    Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
                    toast.show();
                    rlv_comment.onRefreshComplete();
                    rlv_comment.onLoadMoreComplete(2);
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * Sets the load-more footer from the response's page flag, then either appends the items or,
     * for an empty page, asks mHandler to show the empty-data view. Callers clear discountList
     * before requesting page 1, so appending gives a fresh list after a refresh and a longer one
     * after a load-more.
     */
    private void showHomeList(CouponListTools estateBeanTools) {
        if (estateBeanTools.getContent() != null) {
            // If content were null here, PageState would keep its value from the previous
            // response.
            PageState = estateBeanTools.getContent().getPageState();
        }
        if (PageState) {
            rlv_comment.onLoadMoreComplete(0);
        } else {
            rlv_comment.onLoadMoreComplete(4);
        }
        if (estateBeanTools.getContent() == null || estateBeanTools.getContent().getList() == null || estateBeanTools.getContent().getList().size() <= 0) {
            // Posted to mHandler, whose what == 1 branch shows the empty-data text.
            Message message = mHandler.obtainMessage(1);
            mHandler.sendMessage(message);
        } else {
            discountList.addAll(estateBeanTools.getContent().getList());
            discountAdapter.notifyDataSetChanged();
            rlv_comment.onRefreshComplete();
        }

    }

    /**
     * 获取优惠类型
     */
    private void getDiscountTypeList() {
        // Loads the three category lists for the second-level drop-down; the type parameter
        // carries the current type, which both calling paths, onCreate and onClickNodata, have
        // just set to "0".
        String url = Constant.getDiscountTypeList;
        RequestParams params = new RequestParams();
        if (PublicDataTool.hasLogin) {
            params.put("userId", PublicDataTool.userForm.getUserId());
        } else {
            params.put("userId", "0");
        }
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("type", type);
        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        final long timeStart = Session.getSystemTime();
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Session.checkDialog(dialog);
                serverError();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                long timeEnd = Session.getSystemTime();
                long timeBetween = timeEnd - timeStart;
                Session.checkDialog(dialog);
                if (statusCode != 200) {
                    if (timeBetween > HttpUtil.getClient().getTimeout()) {
                        timeOutError();
                    } else {
                        serverError();
                    }
                }
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Session.checkDialog(dialog);
                BdiscountTypeListTools estateBeanTools = BdiscountTypeListTools.getBdiscountTypeListTools(response.toString());
                if (estateBeanTools.getErrorCode() == 200) {
                    // One synthetic "全部分类" entry with typeId "0" heads all three lists, so
                    // choosing it sends typeId "0" whichever group is active; the three lists
                    // share this one instance.
                    DiscountTypeBean bean = new DiscountTypeBean();
                    bean.setTypeId("0");
                    bean.setTypeName("全部分类");
                    TypeBean1.clear();
                    TypeBean2.clear();
                    TypeBean3.clear();
                    TypeBean1.addAll(estateBeanTools.getContent().getAllList());
                    TypeBean2.addAll(estateBeanTools.getContent().getSaleList());
                    TypeBean3.addAll(estateBeanTools.getContent().getCupList());
                    TypeBean1.add(0, bean);
                    TypeBean2.add(0, bean);
                    TypeBean3.add(0, bean);
                    // The second level starts out showing the "全部优惠" group, and browseType is
                    // reset to match.
                    listTypeBean.clear();
                    listTypeBean.addAll(TypeBean1);
                    browseType = "0";
                    mSecondAdapter.notifyDataSetChanged();
                } else if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils.showErrorDialog(DiscountListNewActivity.this, DiscountListNewActivity.this);
                } else {
                    Session.checkDialog(dialog);
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * No work is done for this callback in this activity.
     */
    @Override
    public void finishThisActivity(Context thisactivity) {
    }

    /*
     * 错误设置
     */
    @Override
    public void onClickNodata(View v) {

        // Retry handler for the error view: restores the default filters and requests categories
        // and coupons again, but unlike onCreate it does not request the ads.
        if (LogUtils.isNetworkAvailable(this)) {

            // 获取数据
            type = "0";
            typeId = "0";
            distance = "3";
            sort = "1";
            getDiscountTypeList();
            getCouponList();
        } else {
            // 网络错误
            netWorkError();
        }
    }

    /**
     * 点击条目
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Looks up the adapter item at position - 1, so a tap reported at position 1 opens the
        // first coupon; the detail screen gets the coupon's ID and mold plus the current typeId,
        // distance and sort.
        CouponListBean couponListBean = (CouponListBean) discountAdapter.getItem(position - 1);
        String couponID = couponListBean.getID();
        String restype = couponListBean.getMold();
        Intent intentToDetail = new Intent();
        intentToDetail.setClass(this, DiscountDetailActivity.class);
        intentToDetail.putExtra("id", couponID);
        intentToDetail.putExtra("resType", restype);
        intentToDetail.putExtra("typeId", typeId);
        intentToDetail.putExtra("distance", distance);
        intentToDetail.putExtra("sort", sort);
        startActivity(intentToDetail);

    }

    /*
     * 上拉加载
     */
    @Override
    public void OnLoadMore() {

        if (LogUtils.isNetworkAvailable(DiscountListNewActivity.this)) {
            // page is raised before the request; both failure paths in getCouponList lower it
            // again.
            page++;

            getCouponList();
        } else {
            netWorkError();
        }

    }

    /*
     * 下拉刷新
     */
    @Override
    public void OnRefresh() {
        if (LogUtils.isNetworkAvailable(DiscountListNewActivity.this)) {
            // The list is emptied and the adapter told before the request, so the response
            // replaces the old rows instead of extending them.
            page = 1;
            // 清空集合
            discountList.clear();
            discountAdapter.notifyDataSetChanged();
            // 获取数据
            getCouponList();
        } else {
            netWorkError();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.llt_max:
            // Unchecking the headers also runs their unchecked branches in TitleChangeListener;
            // the lists are then hidden here directly as well.
            if (llt_max.getVisibility() == View.VISIBLE) {
                llt_max.setVisibility(View.GONE);
                cb_title_circle1.setChecked(false);
                cb_title_circle2.setChecked(false);
                cb_title_circle3.setChecked(false);
                lv_first.setVisibility(View.GONE);
                lv_second.setVisibility(View.GONE);
                lv_juli.setVisibility(View.GONE);
                lv_type.setVisibility(View.GONE);
            }
            break;
        case R.id.btn_back:
            finish();
            break;
        case R.id.llt_shouye:
            // Finishing returns to the activity beneath this one on the back stack.
            finish();
            break;
        case R.id.llt_xinxianshi:
            Intent intent2 = new Intent(DiscountListNewActivity.this, NewsFreshActivity.class);
            startActivity(intent2);
            // Finished after starting the target so this screen does not stay on the back stack.
            finish();
            break;
        case R.id.llt_mine:
            if (PublicDataTool.hasLogin) {
                Intent intent_minie = new Intent(DiscountListNewActivity.this, MineUserCenterActivity.class);
                startActivity(intent_minie);
                finish();
            } else {
                // The tab stays disabled while the login prompt is up; both dialog buttons enable
                // it again, so repeated taps cannot open more dialogs.
                llt_mine.setClickable(false);
                showAlert();
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void initLoading(Activity activity) {
        // Binds the inherited loading, no-data and null-data views through LogUtils helpers and
        // hides the loading view at first; the retry button gets a NodataClicker.
        loading = LogUtils.getLoading(activity);
        loading.setVisibility(View.GONE);
        layoutNoData = LogUtils.getLayoutNoData(loading);
        no_data_one = LogUtils.getNo_data_one(loading);
        no_data_two = LogUtils.getNo_data_two(loading);
        LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
        layoutNullData = LogUtils.getLayoutNullData(loading);
        textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
    }

    /**
     * 未登录弹出对话框方法
     */
    private void showAlert() {

        // The dialog cannot be cancelled, so only its two buttons leave the prompt, and each of
        // them re-enables the mine tab.
        int weith = LogUtils.getScreenWidth(this);
        messageDialog = new MessagDialogNew(this, "抱歉，您无法使用此项服务，您还没有登录哟！", 2,
                R.style.ChangePwdDialog_new);
        messageDialog.setCancelable(false);
        messageDialog.setScreenWidth(weith);
        messageDialog.setTitle(R.string.tipsmessage);
        messageDialog.setConfirm(R.string.enter, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                llt_mine.setClickable(true);
                startLogin();
            }
        });
        messageDialog.setCancel(R.string.buttoncancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                llt_mine.setClickable(true);
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * 启动登录
     */
    private void startLogin() {
        // This activity stays open under the login screen.
        Intent intent = new Intent(this, NewLoginActivity.class);
        startActivity(intent);
    }

    /**
     * 大类列表适配器
     * 
     */
    private class FirstAdapter extends BaseAdapter {

        /**
         * -1 means no row is highlighted; callers set it through setSelectedpoint and then call
         * notifyDataSetChanged.
         */
        private int selectedPoint = -1;

        @Override
        public int getCount() {
            return mFirstBeans.size();
        }

        public int getSelectedPoint() {
            return selectedPoint;
        }

        public void setSelectedpoint(int point) {
            selectedPoint = point;
        }

        @Override
        public Object getItem(int position) {
            return mFirstBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows reuse the ViewHolder stored in the view's tag, so findViewById runs
            // once per inflated row.
            ViewHolder viewHolder = null;
            if (null == convertView) {
                convertView = LayoutInflater.from(DiscountListNewActivity.this.getApplicationContext())
                        .inflate(R.layout.discount_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.iv_high = (ImageView) convertView.findViewById(R.id.iv_high);
                viewHolder.iv_arro = (ImageView) convertView.findViewById(R.id.iv_arro);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The selected row shows gray24 text and the highlight image with no arrow; other rows
            // show the arrow, with the highlight INVISIBLE so it still takes up space.
            if (position == selectedPoint) {
                viewHolder.tv_name.setTextColor(DiscountListNewActivity.this.getResources().getColor(R.color.gray24));
                viewHolder.iv_high.setVisibility(View.VISIBLE);
                viewHolder.iv_arro.setVisibility(View.GONE);
            } else {
                viewHolder.tv_name.setTextColor(DiscountListNewActivity.this.getResources().getColor(R.color.hortext));
                viewHolder.iv_high.setVisibility(View.INVISIBLE);
                viewHolder.iv_arro.setVisibility(View.VISIBLE);
            }

            viewHolder.tv_name.setText(mFirstBeans.get(position));
            return convertView;
        }

    }

    /**
     * 第一级列表点击事件
     * 
     */
    class FirstItemCLS implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Tapping a group only previews its categories: type, typeId and the coupon list stay
            // unchanged until a second-level row is picked.
            mFirstAdapter.setSelectedpoint(position);
            mFirstAdapter.notifyDataSetChanged();
            if (position == 0) {// 全部--分类表
                listTypeBean.clear();
                listTypeBean.addAll(TypeBean1);
                // Under "全部优惠" the "全部分类" row starts highlighted; the other two groups start with
                // nothing highlighted.
                mSecondAdapter.setSelectedpoint(0);
            } else if (position == 1) {// 打折--分类表
                listTypeBean.clear();
                listTypeBean.addAll(TypeBean2);
                mSecondAdapter.setSelectedpoint(-1);
            } else if (position == 2) {// 优惠劵--分类表
                listTypeBean.clear();
                listTypeBean.addAll(TypeBean3);
                mSecondAdapter.setSelectedpoint(-1);
            }
            mSecondAdapter.notifyDataSetChanged();
            // The first-level row as a string, "0" to "2". SecondItemCLS copies it into type and
            // parses it back into an index into mFirstBeans.
            browseType = position + "";// 加参数

        }

    }

    /**
     * 距离列表适配器
     * 
     */
    private class JuliAdapter extends BaseAdapter {

        /**
         * Same -1 convention as FirstAdapter.
         */
        private int selectedPoint = -1;

        @Override
        public int getCount() {
            return mJuliBeans.size();
        }

        public int getSelectedPoint() {
            return selectedPoint;
        }

        public void setSelectedpoint(int point) {
            selectedPoint = point;
        }

        @Override
        public Object getItem(int position) {
            return mJuliBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Same ViewHolder reuse and highlight scheme as FirstAdapter, but using the
            // discount_juli_item layout.
            ViewHolder viewHolder = null;
            if (null == convertView) {
                convertView = LayoutInflater.from(DiscountListNewActivity.this.getApplicationContext())
                        .inflate(R.layout.discount_juli_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.iv_high = (ImageView) convertView.findViewById(R.id.iv_high);
                viewHolder.iv_arro = (ImageView) convertView.findViewById(R.id.iv_arro);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (position == selectedPoint) {
                viewHolder.tv_name.setTextColor(DiscountListNewActivity.this.getResources().getColor(R.color.gray24));
                viewHolder.iv_high.setVisibility(View.VISIBLE);
                viewHolder.iv_arro.setVisibility(View.GONE);
            } else {
                viewHolder.tv_name.setTextColor(DiscountListNewActivity.this.getResources().getColor(R.color.hortext));
                viewHolder.iv_high.setVisibility(View.INVISIBLE);
                viewHolder.iv_arro.setVisibility(View.VISIBLE);
            }

            viewHolder.tv_name.setText(mJuliBeans.get(position));

            return convertView;
        }

    }

    /**
     * 距离列表点击事件
     * 
     */
    class JuliItemCLS implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Commits a distance: highlights the row, shows a short label on the distance header,
            // writes the distance code and reloads from page 1.
            mJuliAdapter.setSelectedpoint(position);
            mJuliAdapter.notifyDataSetChanged();
            // Unchecking the header also runs its unchecked branch, which hides lv_juli and the
            // mask.
            cb_title_circle2.setChecked(false);
            // Row to code: 0 gives "0", 1 gives "2", 2 gives "3" and 3 gives "4"; the header
            // labels for rows 1 to 3 drop the "我家小区" prefix.
            if (position == 0) {
                cb_title_circle2.setText("全北京");
                distance = "0";
            } else if (position == 1) {
                cb_title_circle2.setText("1千米");
                distance = "2";
            } else if (position == 2) {
                cb_title_circle2.setText("3千米");
                distance = "3";
            } else if (position == 3) {
                cb_title_circle2.setText("5千米");
                distance = "4";
            }
            lv_juli.setVisibility(View.GONE);
            llt_max.setVisibility(View.GONE);
            // Page and list are reset before the request so results start from the first page
            // under the new filter.
            page = 1;
            // 清空集合
            discountList.clear();
            discountAdapter.notifyDataSetChanged();
            // 获取数据
            getCouponList();
        }
    }

    /**
     * 类型列表点击事件
     *
     */
    class TypeItemCLS implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Commits a sort order: the header shows the row label and sort becomes position + 1,
            // e.g. "最新发布" at row 1 sends "2"; the list then reloads from page 1.
            mTypeAdapter.setSelectedpoint(position);
            mTypeAdapter.notifyDataSetChanged();
            cb_title_circle3.setChecked(false);
            cb_title_circle3.setText(mTypeBeans.get(position));
            sort = (position + 1) + "";
            lv_type.setVisibility(View.GONE);
            llt_max.setVisibility(View.GONE);
            page = 1;
            // 清空集合
            discountList.clear();
            discountAdapter.notifyDataSetChanged();
            // 获取数据
            getCouponList();
        }
    }

    /**
     * 类型列表适配器
     *
     */
    private class TypeAdapter extends BaseAdapter {

        /**
         * Same -1 convention; rows use the same discount_juli_item layout as the distance list.
         */
        private int selectedPoint = -1;

        @Override
        public int getCount() {
            return mTypeBeans.size();
        }

        public int getSelectedPoint() {
            return selectedPoint;
        }

        public void setSelectedpoint(int point) {
            selectedPoint = point;
        }

        @Override
        public Object getItem(int position) {
            return mTypeBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (null == convertView) {
                convertView = LayoutInflater.from(DiscountListNewActivity.this.getApplicationContext())
                        .inflate(R.layout.discount_juli_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.iv_high = (ImageView) convertView.findViewById(R.id.iv_high);
                viewHolder.iv_arro = (ImageView) convertView.findViewById(R.id.iv_arro);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (position == selectedPoint) {
                viewHolder.tv_name.setTextColor(DiscountListNewActivity.this.getResources().getColor(R.color.gray24));
                viewHolder.iv_high.setVisibility(View.VISIBLE);
                viewHolder.iv_arro.setVisibility(View.GONE);
            } else {
                viewHolder.tv_name.setTextColor(DiscountListNewActivity.this.getResources().getColor(R.color.hortext));
                viewHolder.iv_high.setVisibility(View.INVISIBLE);
                viewHolder.iv_arro.setVisibility(View.VISIBLE);
            }

            viewHolder.tv_name.setText(mTypeBeans.get(position));

            return convertView;
        }

    }

    /**
     * 第二级列表适配器
     * 
     */
    private class SecondAdapter extends BaseAdapter {

        /**
         * -1 leaves every category row in the normal colour; FirstItemCLS sets it to 0 or -1 on
         * each group change.
         */
        private int selectedPoint = -1;

        @Override
        public int getCount() {
            return listTypeBean.size();
        }

        public int getSelectedPoint() {
            return selectedPoint;
        }

        public void setSelectedpoint(int point) {
            selectedPoint = point;
        }

        @Override
        public Object getItem(int position) {
            return listTypeBean.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates discount_item_right and binds only tv_name, so the selected row is marked
            // by text colour alone.
            ViewHolder viewHolder = null;
            if (null == convertView) {
                convertView = LayoutInflater.from(DiscountListNewActivity.this.getApplicationContext())
                        .inflate(R.layout.discount_item_right, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (position == selectedPoint) {
                viewHolder.tv_name.setTextColor(DiscountListNewActivity.this.getResources().getColor(R.color.gray24));
            } else {
                viewHolder.tv_name.setTextColor(DiscountListNewActivity.this.getResources().getColor(R.color.hortext));
            }

            // Row 0 is the "全部分类" entry once getDiscountTypeList has succeeded.
            viewHolder.tv_name.setText(listTypeBean.get(position).getTypeName());

            return convertView;
        }

    }

    /**
     * 第二级列表点击事件
     * 
     */
    class SecondItemCLS implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Commits the category: the row is remembered for the first header, the browsed group
            // becomes type, the row's typeId is taken and the list reloads from page 1.
            lastSecond = position;
            type = browseType;
            mSecondAdapter.setSelectedpoint(position);
            mSecondAdapter.notifyDataSetChanged();

            typeId = listTypeBean.get(position).getTypeId();
            lv_first.setVisibility(View.GONE);
            lv_second.setVisibility(View.GONE);
            // The three branches give the same result: for row 0 with type "0", "1" or "2" the
            // header shows the group label, e.g. type "1" shows "打折信息"; any other row shows the
            // category name.
            if (position == 0 && type.equals("0")) {
                cb_title_circle1.setText(mFirstBeans.get(Integer.parseInt(type)));
            } else if (position == 0 && type.equals("1")) {
                cb_title_circle1.setText(mFirstBeans.get(Integer.parseInt(type)));
            } else if (position == 0 && type.equals("2")) {
                cb_title_circle1.setText(mFirstBeans.get(Integer.parseInt(type)));
            } else {
                cb_title_circle1.setText(listTypeBean.get(position).getTypeName());
            }
            // Unchecking runs the header's unchecked branch, which also hides both category lists
            // and the mask.
            cb_title_circle1.setChecked(false);
            llt_max.setVisibility(View.GONE);
            page = 1;
            // 清空集合
            discountList.clear();
            discountAdapter.notifyDataSetChanged();
            // 获取数据
            getCouponList();
            // Remembered so TitleChangeListener reopens the first header with the committed group
            // highlighted.
            lastPosition = type;
        }
    }

    /**
     * 便于使用
     * 
     */
    static class ViewHolder {
        /**
         * SecondAdapter rows fill only tv_name; the two image fields stay null there and are never
         * read for those rows.
         */
        TextView tv_name;
        ImageView iv_high, iv_arro;
    }

    /**
     * 监听动态按钮点击事件
     * 
     */
    private class TitleChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // Keeps one drop-down open at a time: checking a header shows its list with a
            // slide-in, gives its header a white background, unchecks the other two and shows the
            // mask; unchecking hides its list and the mask.
            switch (buttonView.getId()) {
            case R.id.cb_title_circle1:
                if (isChecked) {// 选中

                    lv_first.setVisibility(View.VISIBLE);
                    lv_second.setVisibility(View.VISIBLE);
                    lv_juli.setVisibility(View.GONE);
                    lv_type.setVisibility(View.GONE);
                    // Slides the lists down from 200 pixels above their position over 250 ms; one
                    // animation object drives both lists.
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -200, 0);
                    translateAnimation.setDuration(250);// 动画显示时间，单位毫秒
                    lv_first.startAnimation(translateAnimation);
                    lv_second.startAnimation(translateAnimation);

                    rlt_title_01.setBackgroundResource(R.color.white);
                    rlt_title_02.setBackgroundResource(0);
                    rlt_title_03.setBackgroundResource(0);
                    // The other headers are unchecked before the mask is shown, because their
                    // unchecked branches hide the mask; this order lets VISIBLE win.
                    cb_title_circle2.setChecked(false);
                    cb_title_circle3.setChecked(false);
                    llt_max.setVisibility(View.VISIBLE);
                    // Restores the highlight of the committed group; the second level is reset to
                    // row 0 only when the committed choice is the first group's first row.
                    mFirstAdapter.setSelectedpoint(Integer.parseInt(lastPosition));
                    mFirstAdapter.notifyDataSetChanged();
                    if (lastPosition.equals("0") && lastSecond == 0) {
                        mSecondAdapter.setSelectedpoint(0);
                        mSecondAdapter.notifyDataSetChanged();
                    }

                } else {
                    lv_first.setVisibility(View.GONE);
                    lv_second.setVisibility(View.GONE);
                    rlt_title_01.setBackgroundResource(0);
                    llt_max.setVisibility(View.GONE);
                }
                break;
            case R.id.cb_title_circle2:
                if (isChecked) {
                    rlt_title_01.setBackgroundResource(0);
                    rlt_title_02.setBackgroundResource(R.color.white);
                    rlt_title_03.setBackgroundResource(0);
                    // Same ordering as the first header: the others are unchecked before the mask
                    // is made visible.
                    cb_title_circle1.setChecked(false);
                    cb_title_circle3.setChecked(false);
                    lv_juli.setVisibility(View.VISIBLE);
                    lv_type.setVisibility(View.GONE);
                    lv_first.setVisibility(View.GONE);
                    lv_second.setVisibility(View.GONE);
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -200, 0);
                    translateAnimation.setDuration(250);// 动画显示时间，单位毫秒
                    lv_juli.startAnimation(translateAnimation);
                    llt_max.setVisibility(View.VISIBLE);

                } else {
                    lv_juli.setVisibility(View.GONE);
                    rlt_title_02.setBackgroundResource(0);
                    llt_max.setVisibility(View.GONE);
                }
                break;
            case R.id.cb_title_circle3:
                if (isChecked) {
                    lv_type.setVisibility(View.VISIBLE);
                    lv_first.setVisibility(View.GONE);
                    lv_second.setVisibility(View.GONE);
                    lv_juli.setVisibility(View.GONE);
                    rlt_title_01.setBackgroundResource(0);
                    rlt_title_02.setBackgroundResource(0);
                    rlt_title_03.setBackgroundResource(R.color.white);
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -200, 0);
                    translateAnimation.setDuration(250);// 动画显示时间，单位毫秒
                    lv_type.startAnimation(translateAnimation);

                    // Same ordering again: the mask is made visible after the other headers'
                    // unchecked branches have hidden it.
                    cb_title_circle2.setChecked(false);
                    cb_title_circle1.setChecked(false);
                    llt_max.setVisibility(View.VISIBLE);

                } else {
                    lv_type.setVisibility(View.GONE);
                    rlt_title_03.setBackgroundResource(0);
                    llt_max.setVisibility(View.GONE);
                }
                break;
            }

        }
    }
}
