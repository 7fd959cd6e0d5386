/*
 * Activity that shows a user's complaint lists in two pages, MineComPulishFragment first and
 * MineComSelectedFragment second. The pages sit in a view pager, with a FragmentTabHost above it
 * for the tab labels. Tab changes and page swipes move each other through the index of the tab tag
 * in IDS, which has to match the order of fragments. Every pager scroll-state change sends message
 * 873 to both fragments' session handlers to end any pull-to-refresh. The top bar's back views
 * close the screen, and its button opens the post form for logged-in users or a login prompt for
 * others.
 */
package com.o2o.app.newsfresh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.adapter.NewFreshFragmentPagerAdapter;
import com.o2o.app.gridfavorite.FragmentEvent;
import com.o2o.app.service.NewPutInfoActivity;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.layer.MartetPopItemClick;
import com.o2o.app.views.DecoratorViewPager;
import com.o2o.app.views.MessagDialogNew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MineComplaintActivity extends BaseFragmentActivity implements
		FragmentEvent.OnEventListener, TabHost.OnTabChangeListener,
		ViewPager.OnPageChangeListener, MartetPopItemClick {

	/**
	 * 标识是否需要进行更新.
	 * */
	boolean[] fragmentsUpdateFlag = new boolean[2];

	/**
	 * Tab labels, in the same order as IDS and fragments. createTabView also compares a label
	 * against these to choose whether the divider shows.
	 */
	private final String[] TITLES = { "全部", "被选用" };

	/**
	 * Tab tags. A tag's index here is the pager page it stands for, e.g. "frag_2" is page 1.
	 */
	private final String[] IDS = { "frag_1", "frag_2" };
	private List<String> ids = Arrays.asList(IDS);

	private FragmentTabHost fragmentTabHost;
	private DecoratorViewPager viewPagerTwoPager;

	private ArrayList<Fragment> fragments;

	private NewFreshFragmentPagerAdapter tabsFragmentPagerAdapter;

	private HandlerMineComplaint handlerMineComplaint;

	private MineComPulishFragment mineComPulishFragment;
	private MineComSelectedFragment mineComSelectedFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// When the activity is recreated, the saved state is passed to onRestoreInstanceState
			// before the layout is set.
			super.onRestoreInstanceState(savedInstanceState);
		}
		setContentView(R.layout.minecomplaintactivity);
		handlerMineComplaint = new HandlerMineComplaint();
		initTopBar();
		initViews();
	}

	@Override
	public void initTopBar() {
		String titleName = getResources().getString(R.string.mycomplaint);
		// Hands the back area, back icon, title and action button to the shared top bar helper,
		// together with the screen title.
		TopBar.createTopBar(
				this,
				new View[] { findViewById(R.id.layoutbuttonback),
						findViewById(R.id.top_bar_back),
						findViewById(R.id.top_bar_title),
						findViewById(R.id.buttonBaoliao) }, new int[4],
				titleName);
		findViewById(R.id.layoutbuttonback).setOnClickListener(
				new ClickEvent());
		findViewById(R.id.top_bar_back).setOnClickListener(new ClickEvent());
		Button buttonComplaint = (Button) findViewById(R.id.buttonBaoliao);
		buttonComplaint.setOnClickListener(new ClickEvent());
		buttonComplaint.setText(getResources().getString(R.string.disclose));
	}

	@Override
	public void initLoading() {
	}

	@Override
	public void initViews() {
		fragments = new ArrayList<Fragment>(IDS.length);

		fragmentTabHost = (FragmentTabHost) this
				.findViewById(android.R.id.tabhost);
		fragmentTabHost.setup(this, getSupportFragmentManager(),
				android.R.id.tabcontent);

		mineComPulishFragment = new MineComPulishFragment();
		mineComSelectedFragment=new MineComSelectedFragment();

		// Order matters: index 0 is the first tab and page, index 1 the second.
		fragments.add(mineComPulishFragment);
		fragments.add(mineComSelectedFragment);

		// Each tab is backed by an empty Fragment with no arguments; the lists themselves are
		// shown by the view pager from fragments.
		fragmentTabHost.addTab(
				fragmentTabHost
						.newTabSpec(IDS[0])
						.setIndicator(createTabView(TITLES[0])), Fragment.class,
				null);
		fragmentTabHost.addTab(
				fragmentTabHost
						.newTabSpec(IDS[1])
						.setIndicator(createTabView(TITLES[1])), Fragment.class,
				null);

		fragmentTabHost.setOnTabChangedListener(this);

		viewPagerTwoPager = (DecoratorViewPager) findViewById(R.id.main_viewpager);

		// The adapter gets fragmentsUpdateFlag, which has one entry per page.
		tabsFragmentPagerAdapter = new NewFreshFragmentPagerAdapter(
				getSupportFragmentManager(), fragments, fragmentsUpdateFlag);
		viewPagerTwoPager.setAdapter(tabsFragmentPagerAdapter);

		viewPagerTwoPager.setOnPageChangeListener(this);
	}

	private class ClickEvent implements android.view.View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.layoutbuttonback:
				method_back();
				break;
			case R.id.top_bar_back:
				method_back();
				break;
			case R.id.buttonBaoliao:
				// Logged-in users go to NewPutInfoActivity with type_info, index_dis and name
				// extras; others get the login prompt.
				if (PublicDataTool.hasLogin) {
					Intent intent = new Intent(MineComplaintActivity.this,
							NewPutInfoActivity.class);
					intent.putExtra("type_info", "1");
					intent.putExtra("index_dis", "1");
					intent.putExtra("name", "小区吐槽");
					startActivity(intent);

				} else {
					showAlert();

				}
			}
		}
	}

	/** 未登录时提示用户去登录 */
	private void showAlert() {
		final int weith = LogUtils.getScreenWidth((MineComplaintActivity.this));
		final MessagDialogNew messageDialog = new MessagDialogNew(this,
				"抱歉，您无法使用此项服务，您还没有登录哟！", 2,
				R.style.ChangePwdDialog_new);
		// Back presses and outside taps cannot close the dialog, so the cancel button's dismiss is
		// what closes it here.
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setConfirm(R.string.enter, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MineComplaintActivity.this,
						NewLoginActivity.class);
				MineComplaintActivity.this.startActivity(intent);
			}
		});
		messageDialog.setCancel(R.string.buttoncancel,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						messageDialog.dismiss();
					}
				});
		messageDialog.show();
	}

	private void method_back() {
		this.finish();
	}

	private class HandlerMineComplaint extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onMarketPopDismiss(String locationMarket) {

	}

	@Override
	public void onMarketPopDismissListener() {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the tab labels in step with a swipe. The tab host then calls onTabChanged, which
		// points the pager at the same page.
		fragmentTabHost.setCurrentTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Fires on every scroll state change (dragging, settling and idle), so a swipe ends any
		// pull-to-refresh left running in either page. It relies on both fragments having
		// registered their handlers with the session in onCreate.
		mSession.getHandlerPulish().sendEmptyMessage(873);
		mSession.getHandlerSelected().sendEmptyMessage(873);
	}

	@Override
	public void finishParentActivity() {
	}

	@Override
	public void onEvent(int what, Bundle data, Object object) {
	}

	@Override
	public void onTabChanged(String tabId) {
		// Maps the tag back to its page, e.g. "frag_1" gives 0. The branches below only log.
		int position = ids.indexOf(tabId);

		if (TextUtils.equals(tabId, IDS[0])) {
			LogUtils.D("itchen-onTabChanged=" + IDS[0]);

		} else if (TextUtils.equals(tabId, IDS[1])) {
			LogUtils.D("itchen-onTabChanged=" + IDS[1]);

		}
		viewPagerTwoPager.setCurrentItem(position);
	}

	private View createTabView(final String text) {
		View view = getLayoutInflater().inflate(R.layout.tablikechoice, null);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.choosemiddleline);
		TextView textView = (TextView) view.findViewById(R.id.tab_text);
		textView.setText(text);
		// The divider image is hidden on the first tab's view and shown on the second's.
		if (TextUtils.equals(text, TITLES[0])) {
			imageView.setVisibility(View.GONE);
		} else if (TextUtils.equals(text, TITLES[1])) {
			imageView.setVisibility(View.VISIBLE);

		}
		return view;
	}

}
