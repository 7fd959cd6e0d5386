/*
 * Shows a two-tab screen where a FragmentTabHost and a ViewPager are kept in step: picking a tab
 * moves the pager to that tab's index in IDS, and swiping the pager selects the matching tab. The
 * visible pages are the two fragments given to the pager adapter; the tab host only supplies the
 * tab labels. Fragment events come in through onEvent and are queued on a local Handler, which
 * passes what 0 on to the Session handler as message 9520. Leaving by the back key, the top-bar
 * back views or finishParentActivity saves the settings fragment's channels and finishes.
 */
package com.o2o.app.gridfavorite;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.o2o.app.BQApplication;
import com.o2o.app.R;
import com.o2o.app.adapter.NewFreshFragmentPagerAdapter;
import com.o2o.app.Session;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.TopBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Title MyLikeChoiceActivity.java
 * @Package com.o2o.app.gridfavorite
 * @Description: 我的喜好选择界面activity
 *
 */
public class MyLikeChoiceActivity extends FragmentActivity implements
		FragmentEvent.OnEventListener,TabHost.OnTabChangeListener,ViewPager.OnPageChangeListener {

	private FragmentTabHost fragmentTabHost;
	private ViewPager viewPagerTwoPager;
	private NewFreshFragmentPagerAdapter tabsFragmentPagerAdapter;

	private MyLikeChoiceHandler myLikeChoiceHandler;
	private Session mSession;
	private ChannelManage channelManage;

	/**
	 * Starts empty and is passed by reference to ChooseMyLikeFragment, so both hold the same list.
	 */
	private ArrayList<String> _tagUserStrings;// 标签所有数据

	private ChooseMyLikeFragment chooseMyLikeFragment;
	private FavoriteSettingFragment favoriteSettingFragment;

	private ArrayList<Fragment> fragments;

	private final String[] IDS = new String[] { "frag_1",
			"frag_2" };
	private final String[] TITLES = new String[] { "我的订制", "订制设置" };
	private List<String> ids;
	/**
	 * One flag per tab, all false at start, handed to the pager adapter with the fragment list.
	 */
	boolean[] fragmentsUpdateFlag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			super.onRestoreInstanceState(savedInstanceState);
		}
		Session.pushOneActivity(this);
		// Lets onTabChanged turn a tab id into a pager index: "frag_1" maps to 0 and "frag_2" to
		// 1.
		ids = Arrays.asList(IDS);
		fragmentsUpdateFlag = new boolean[IDS.length];
		mSession = Session.get(this);
		channelManage = ChannelManage.getManage(BQApplication.getInstance().getSQLHelper());
		myLikeChoiceHandler = new MyLikeChoiceHandler();
		_tagUserStrings = new ArrayList<String>();
		setContentView(R.layout.mylikechoiceactivity);
		initTopBar();
		fragments = new ArrayList<Fragment>(IDS.length);
		fragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab call, because the tab host needs the fragment manager
		// and content container first.
		fragmentTabHost.setup(this, this.getSupportFragmentManager(),
				android.R.id.tabcontent);
		
		// The order of adds sets the page index, and it must match the IDS order for tab and page
		// syncing to line up.
		chooseMyLikeFragment = new ChooseMyLikeFragment(_tagUserStrings);
		fragments.add(chooseMyLikeFragment);
		
		favoriteSettingFragment = new FavoriteSettingFragment();
		fragments.add(favoriteSettingFragment);

		// Tabs register plain Fragment.class with no arguments, so the real content comes from the
		// ViewPager, not the tab host.
		fragmentTabHost.addTab(
				fragmentTabHost.newTabSpec(IDS[0]).setIndicator(
						createTabView(TITLES[0])), Fragment.class, null);

		fragmentTabHost.addTab(
				fragmentTabHost.newTabSpec(IDS[1]).setIndicator(
						createTabView(TITLES[1])), Fragment.class, null);
		
		fragmentTabHost.setOnTabChangedListener(this);
		viewPagerTwoPager = (ViewPager) findViewById(R.id.main_viewpager);
		tabsFragmentPagerAdapter = new NewFreshFragmentPagerAdapter(getSupportFragmentManager(),
					fragments,fragmentsUpdateFlag);
		viewPagerTwoPager.setAdapter(tabsFragmentPagerAdapter);
		viewPagerTwoPager.setOnPageChangeListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * @Title: gainPartLocalDatas
	 * @Return ArrayList<ChannelItem>
	 * @Description: 获取已订阅的生活服务栏目
	 */
	private ArrayList<ChannelItem> gainPartLocalDatas() {
		ArrayList<ChannelItem>	partChannelList = (ArrayList<ChannelItem>)channelManage.getParticipate();
		return partChannelList;
	}

	/**
	 * @Title: initTopBar
	 * @Return void
	 * @Description: 初始化布局
	 */
	private void initTopBar() {
		String titleName = getResources().getString(R.string.mylikechoice);
		
		// view and STATE are parallel arrays: the back and title views are shown, and the share
		// layout is hidden.
		View[] view = new View[3];
		view[0] = findViewById(R.id.top_bar_back);
		view[1] = findViewById(R.id.top_bar_title);
		view[2] = findViewById(R.id.layoutShareImage);
		int[] STATE = new int[3];
		STATE[0] = View.VISIBLE;
		STATE[1] = View.VISIBLE;
		STATE[2] = View.GONE;
		TopBar.createTopBar(MyLikeChoiceActivity.this, view, STATE, titleName);
		// Both back views lead to method_back, so any exit saves the settings first.
		findViewById(R.id.layoutbuttonback).setOnClickListener(new ClickEvent());
		findViewById(R.id.top_bar_back).setOnClickListener(new ClickEvent());
	}

	/**
	 * @Title: createTabView
	 * @Return View
	 * @param text
	 * @Description: 创建tab栏目的标签
	 */
	private View createTabView(String text) {
		View tabView = null;
			tabView = getLayoutInflater().inflate(R.layout.tablikechoice,
					null);
			ImageView imageView = (ImageView) tabView
					.findViewById(R.id.choosemiddleline);
			TextView textView = (TextView) tabView.findViewById(R.id.tab_text);
			textView.setText(text);
			// The middle divider image is hidden on the first tab's label and shown on the
			// second's; any other text leaves it as inflated.
			if (TextUtils.equals(text, TITLES[0])) {
				imageView.setVisibility(View.GONE);
			} else if (TextUtils.equals(text, TITLES[1])) {
				imageView.setVisibility(View.VISIBLE);
			}
		return tabView;
	}

	@Override
	public void onTabChanged(String tabId) {
		// indexOf returns -1 for an unknown id, but only the two IDS values are ever added as
		// tabs.
		int position = ids.indexOf(tabId);
		if (TextUtils.equals(tabId, IDS[0])) {
			LogUtils.D("itchen-onTabChanged="+IDS[0]);
		} else if (TextUtils.equals(tabId, IDS[1])) {
			LogUtils.D("itchen-onTabChanged="+IDS[1]);
		}
		// Together with onPageSelected this mirrors selection both ways: a tab tap moves the
		// pager, and a swipe moves the tab.
		viewPagerTwoPager.setCurrentItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		fragmentTabHost.setCurrentTab(position);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first, then method_back saves the channels.
		super.onBackPressed();
		method_back();
	}

	/**
	 * @Title: method_back
	 * @Return void
	 * @Description: 点击硬件机返回键处理请求（包括点击topbar返回键）
	 */
	private void method_back() {
		
		//保存当前订制设置
		favoriteSettingFragment.saveChannel();
		finish();
	}

	/**
	 * @ClassName: ClickEvent
	 * @Description:点击事件
	 * 
	 */
	private class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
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

	/**
	 * @ClassName: MyLikeChoiceHandler
	 * @Description:接收通知刷新界面数据
	 * 
	 */
	private class MyLikeChoiceHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// For what 0 the object is a channel string from a fragment, forwarded unchanged
				// as the obj of message 9520.
				final String curDeleteChannelString = (String) msg.obj;
				Message messageCur = mSession.getHandler().obtainMessage(
						9520);
				messageCur.obj = curDeleteChannelString;
				mSession.getHandler().sendMessage(messageCur);						
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onEvent(int what, Bundle data, Object object) {
		// The Bundle is ignored; only what and object travel on. The handler was created in
		// onCreate, so handling runs on the main thread.
		Message messageEventMessage = myLikeChoiceHandler.obtainMessage();
		messageEventMessage.what = what;
		messageEventMessage.obj = object;
		myLikeChoiceHandler.sendMessage(messageEventMessage);
	}
	
	@Override
	public void finishParentActivity() {
		// Fragments asking to close the activity take the same save-then-finish path as the back
		// buttons.
		method_back();
	}
}
