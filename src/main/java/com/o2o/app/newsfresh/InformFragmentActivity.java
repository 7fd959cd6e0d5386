/*
 * Shows tabbed pages. onCreate copies the tag categories held by Session into tagsCategoryBeans,
 * then builds a ViewPager whose adapter picks a fragment type from each tag id, and binds a
 * CategoryTabStrip to that pager. Each onResume posts message 2 to mHandler, which refreshes the
 * adapter and the tab strip and stores the current estate id under "estateidflag" in shared
 * preferences. A loading overlay offers a retry when the network is missing. Pressing back asks
 * for confirmation, then closes every activity and ends the process.
 */
package com.o2o.app.newsfresh;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.TagsCategoryBean;
import com.o2o.app.gridfavorite.FragmentEvent;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.listener.SharePreferecesUtils;
import com.o2o.app.views.CategoryTabStrip;
import com.o2o.app.views.NewBaseFragmentActivity;

import java.util.ArrayList;

public class InformFragmentActivity extends NewBaseFragmentActivity implements FragmentEvent.OnEventListener {
    private FrameLayout loading;
    private RelativeLayout layoutNoData;
    private TextView no_data_one,no_data_two;
    private Session mSession;
    private ViewPager mPager;
    private CategoryTabStrip mTabStrip;
    private TabPageIndicatorAdapter mAdapter;
    /**
     * Shared with the adapter, which reads this field directly, so its contents decide the page
     * count, the titles and the fragment types.
     */
    ArrayList<TagsCategoryBean> tagsCategoryBeans;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.informactivity);
        tagsCategoryBeans = new ArrayList<TagsCategoryBean>();
        if (!tagsCategoryBeans.isEmpty()){
            tagsCategoryBeans.clear();
        }
        mSession = Session.get(InformFragmentActivity.this);
        // This must be filled before initViews, because the adapter's getCount and getPageTitle
        // read this list as soon as it is attached to the pager.
        tagsCategoryBeans.addAll(mSession.getTagsCategoryBeans());
        initLoading();
        initViews();
        // Stores the estate id at creation time, giving the later comparison in mHandler a
        // baseline.
        SharePreferecesUtils.saveData(this, "estateidflag", PublicDataTool.userForm.getEstateId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the session's tab tag to the first tab each time the activity returns to the
        // foreground.
        mSession.setTabTag(0);
        // The message is queued rather than run inline, so the refresh happens on the main looper
        // after onResume has returned.
        Message msg = mHandler.obtainMessage(2);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onEvent(int requestCode, Bundle data, Object object) {

    }

    @Override
    public void finishParentActivity() {

    }

	@Override
	public void initViews() {
        // This depends on initLoading and the category list from onCreate already being in place.
        mTabStrip = (CategoryTabStrip)findViewById(R.id.category_strip);
        mPager = (ViewPager) findViewById(R.id.view_pager);
        mAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager(),tagsCategoryBeans);
        mPager.setAdapter(mAdapter);
        mTabStrip.setViewPager(mPager);
	}

    @Override
    public void initLoading() {
        super.initLoading();
        // The overlay starts hidden; only networkError makes it visible again.
        loading = LogUtils.getLoading(this);
        loading.setVisibility(View.GONE);
        layoutNoData = LogUtils.getLayoutNoData(loading);
        no_data_one = LogUtils.getNo_data_one(loading);
        no_data_two = LogUtils.getNo_data_two(loading);
        // The no-data text and the try-again button share one retry listener.
        no_data_one.setOnClickListener(new requestListener());
        LogUtils.getButtonTryAgain(loading).setOnClickListener(new requestListener());
    }

    private void networkError() {
        loading.setVisibility(View.VISIBLE);
        // Fills the no-data layout with a "network is weak" headline and a hint to check phone or
        // router settings.
        LogUtils.nodataText(layoutNoData, no_data_one, no_data_two, "抱歉,您的网络不太给力","请检查您的手机网络设置或者路由器设置");
    }

    private final class requestListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // When the network is up the retry calls gainDatas; otherwise it shows the
            // network-error overlay again.
            if (LogUtils.isNetworkAvailable(InformFragmentActivity.this))
                gainDatas();
            else
                networkError();
        }
    }
    /**
     * Created with no Looper argument during activity construction, so it runs on the main thread
     * and may touch views directly.
     */
    Handler mHandler = new Handler(){

        public void handleMessage(Message msg) {
            if (msg != null){
                switch (msg.what) {

                    case 2:
                        // Because the adapter's getItemPosition returns POSITION_NONE, this call
                        // rebuilds every page fragment rather than only updating titles.
                        mAdapter.notifyDataSetChanged();
                        String estateidflag = (String) SharePreferecesUtils.getData(InformFragmentActivity.this, "estateidflag", "");
                        if(!Boolean.valueOf(TextUtils.equals(estateidflag, PublicDataTool.userForm.getEstateId()))){

                        }
                        mTabStrip.notifyDataSetChanged();
                        // Overwrites the stored estate id, so the next resume compares against the
                        // current value.
                        SharePreferecesUtils.saveData(InformFragmentActivity.this, "estateidflag", PublicDataTool.userForm.getEstateId());
                        break;

                }
            }
        };
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean consume;
        // Only the back key's ACTION_DOWN is taken here; every other event, including the back
        // key's ACTION_UP, goes through normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(InformFragmentActivity.this);
            builder.setMessage("确认退出吗");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Confirming clears the home state, finishes all tracked activities, stops the
                    // service named by this activity's intent, finishes this activity, and then
                    // ends the process.
                    Session.setHomeState(InformFragmentActivity.this, false);
                    PublicDataTool.finishAllActivity();
                    stopService(getIntent());
                    if (!isFinishing()) {
                        InformFragmentActivity.this.finish();
                    }
                    android.os.Process.killProcess(android.os.Process.myPid() );
                    System.exit(0);

                }
            });
            builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            // Returning true keeps the back press from reaching the default handling, so the
            // activity closes only through the dialog.
            consume = true;
        } else {
            consume = super.dispatchKeyEvent(event);
        }
        return consume;
    }
    private final class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        /**
         * The list argument is not stored; every method reads the activity's tagsCategoryBeans
         * field.
         */
        public TabPageIndicatorAdapter(FragmentManager fm, ArrayList<TagsCategoryBean> tagsCategoryBeans) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {

            // A plain Fragment is the fallback: it is returned empty when the list is empty, and
            // with only the title argument when the tag id matches none of the four cases. For
            // example, tag "1003" gives NewCarLifeFragment, while an unknown id gives a blank
            // Fragment titled from its bean.
            Fragment fragment = new Fragment();
            Bundle args = new Bundle();

            if(!tagsCategoryBeans.isEmpty()){
                String typeString = tagsCategoryBeans.get(pos).getTagId();
                if (TextUtils.equals(typeString, "1001")){
                    fragment = new NewFreshFragment();
                }else if (TextUtils.equals(typeString,"1002")){
                    fragment = new NewBaoLiaoFragment();
                }else if (TextUtils.equals(typeString,"1003")){
                    fragment = new NewCarLifeFragment();
                }else if (TextUtils.equals(typeString,"1004")){
                    fragment = new NewHomeLifeFragment();
                }
                // Each page gets its category title under the key "arg".
                args.putString("arg", tagsCategoryBeans.get(pos).getTitle());
                fragment.setArguments(args);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tagsCategoryBeans.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return tagsCategoryBeans.size();
        }

        @Override
        public int getItemPosition(Object o) {
            // Reporting every item as gone makes the pager drop and recreate its fragments on each
            // notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // The pager also builds neighbouring pages, so this tag holds the position
            // instantiated most recently, not necessarily the one on screen.
            container.setTag(Integer.valueOf(position));
            return fragment;
        }

    }
}
