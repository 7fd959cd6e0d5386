/*
 * Hosts two content fragments in a ViewPager, with a FragmentTabHost acting as a header that is
 * kept in step with it: choosing a tab moves the pager, and swiping the pager selects the tab. A
 * bottom navigation bar leaves for other screens, and a plus button opens an overlay panel with
 * two posting actions that need a login, otherwise a login prompt is shown. The top-right button
 * acts on the current tab: on the first it opens a tag-choice screen whose result refreshes the
 * first fragment, and on the second it toggles a popup whose choice is stored in preferences and
 * reloads the second fragment. The showOrClosePanel flag is set by fragment events and decides
 * whether Back closes a fragment panel or finishes the activity.
 */
package com.o2o.app.newsfresh;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.o2o.app.constant.ConstantNetQ;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.NewFreshFragmentPagerAdapter;
import com.o2o.app.exercise.NewExerciseActivity;
import com.o2o.app.gridfavorite.FragmentEvent;
import com.o2o.app.gridfavorite.MyLikeChoiceActivity;
import com.o2o.app.service.JuBaoActivity;
import com.o2o.app.service.NewPutInfoActivity;
import com.o2o.app.service.PushIdleActivity;
import com.o2o.app.userCenter.MineUserCenterActivity;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.layer.MartetPopItemClick;
import com.o2o.app.utils.listener.SharePreferecesUtils;
import com.o2o.app.views.DecoratorViewPager;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.PopupwindowNewsFreshTitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommunityNewFreshActivity extends BaseFragmentActivity implements FragmentEvent.OnEventListener, TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener, MartetPopItemClick {

	private ArrayList<Fragment> fragments;
	private RelativeLayout layoutSetting;
	private ImageView buttonSetting;
	/**
	 * Set from the "key" boolean in onEvent, cleared in onResume and after Back closes a panel;
	 * onBackPressed reads it to decide between closing a fragment panel and finishing.
	 */
	private boolean showOrClosePanel;
	/**
	 * Null means no popup is shown; method_rightClick uses the null check to toggle it, and
	 * popupwindowNewsfreshDiss resets it to null.
	 */
	private PopupwindowNewsFreshTitle popupwindowNewsFreshTitle;
	private ImageButton ib_close;
	private Animation animation1;

	private CommunityNewFreshHanlder communityNewFreshHanlder;

	private CommunityNewFreshFragment communityNewFreshFragment;
	private EstateComplaintFragment estateComplaintFragment;
	private RelativeLayout rlt_bottom;
	private LinearLayout llt_01;
	private LinearLayout llt_max;
	private LinearLayout llt_jiahao;

	private RelativeLayout rlt_tucao;
	private RelativeLayout rlt_fabu;

	private ImageView iv_shouye;
	private ImageView iv_news;
	private ImageView iv_mine;
	private ImageView iv_youhui;

	private LinearLayout llt_shouye;
	private LinearLayout llt_mine;
	private LinearLayout llt_xinxianshi;
	private LinearLayout llt_youhui;

	private FragmentTabHost fragmentTabHost;
	private DecoratorViewPager viewPagerTwoPager;
	private NewFreshFragmentPagerAdapter tabsFragmentPagerAdapter;

	private MessagDialogNew messageDialog;
	/**
	 * Handed to the pager adapter together with fragments, one slot for each of the two fragments.
	 */
	boolean[] fragmentsUpdateFlag = new boolean[2];
	/**
	 * Tab tags; their index order must match the order of the fragments list, because onTabChanged
	 * turns a tag's index straight into a pager position.
	 */
	private final String[] IDS = { "frag_1", "frag_2" };
	private final String[] TITLES = { "生活热点", "社区爆料" };

	/**
	 * List view over IDS so onTabChanged can use indexOf; an unknown tag would give -1.
	 */
	private List<String> ids = Arrays.asList(IDS);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			super.onRestoreInstanceState(savedInstanceState);

		}
		setContentView(R.layout.communitynewfreshactivity);
		// Both preference keys are reset on every creation; method_rightClick reads the second key
		// when it builds the popup, and onMarketPopDismiss overwrites it with the user's choice.
		SharePreferecesUtils.saveData(this, "tag_chooseString", "全部");
		SharePreferecesUtils.saveData(this, "tag_choosecomunityorestate", "2");
		// Loaded once and replayed on the panel each time the plus button is pressed.
		animation1 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_enter);

		// Must exist before any tab change, because onTabChanged sends a message to it.
		communityNewFreshHanlder = new CommunityNewFreshHanlder();

		initTopBar();
		initViews();

	}

	/***
	 * 标题
	 */
	@Override
	public void initTopBar() {
		String titleName = getResources().getString(R.string.comunitytitle);
		// The four views are passed in the order left button, title, right layout, right button.
		TopBar.createTopBar(this, new View[] { findViewById(R.id.buttonleft), findViewById(R.id.top_bar_title), findViewById(R.id.layoutsetting), findViewById(R.id.buttonSetting) }, new int[4], titleName);
		layoutSetting = (RelativeLayout) findViewById(R.id.layoutsetting);
		// The right layout and its image both get listeners, and both cases end in
		// method_rightClick.
		layoutSetting.setOnClickListener(new ClickListener());

		buttonSetting = (ImageView) findViewById(R.id.buttonSetting);
		// Icon for the first tab, which is current at start; onTabChanged swaps it when the tab
		// changes.
		buttonSetting.setBackgroundDrawable(getResources().getDrawable(R.drawable.xingqusheding));
		buttonSetting.setOnClickListener(new ClickListener());

	}

	private void showPopu() {

	}

	/****** 吐槽 */
	private void toComplaintReportActivity() {
		Intent intent = new Intent();
		intent.setClass(CommunityNewFreshActivity.this, JuBaoActivity.class);
		startActivity(intent);
	}

	@Override
	public void initViews() {

		ib_close = (ImageButton) findViewById(R.id.ib_close);
		ib_close.setOnClickListener(new ClickListener());

		llt_jiahao = (LinearLayout) findViewById(R.id.llt_jiahao);
		llt_jiahao.setOnClickListener(new ClickListener());

		llt_max = (LinearLayout) findViewById(R.id.llt_max);
		llt_max.setOnClickListener(new ClickListener());

		rlt_bottom = (RelativeLayout) findViewById(R.id.rlt_bottom);

		llt_01 = (LinearLayout) findViewById(R.id.llt_01);
		llt_01.setOnClickListener(new ClickListener());

		rlt_tucao = (RelativeLayout) findViewById(R.id.rlt_tucao);
		rlt_fabu = (RelativeLayout) findViewById(R.id.rlt_fabu);

		rlt_tucao.setOnClickListener(new ClickListener());
		rlt_fabu.setOnClickListener(new ClickListener());

		llt_shouye = (LinearLayout) findViewById(R.id.llt_shouye);
		llt_shouye.setOnClickListener(new ClickListener());

		llt_mine = (LinearLayout) findViewById(R.id.llt_mine);
		llt_mine.setOnClickListener(new ClickListener());

		llt_xinxianshi = (LinearLayout) findViewById(R.id.llt_xinxianshi);
		llt_xinxianshi.setOnClickListener(new ClickListener());

		llt_youhui = (LinearLayout) findViewById(R.id.llt_youhui);
		llt_youhui.setOnClickListener(new ClickListener());

		iv_shouye = (ImageView) findViewById(R.id.iv_shouye);
		iv_news = (ImageView) findViewById(R.id.iv_news);
		iv_mine = (ImageView) findViewById(R.id.iv_mine);
		iv_youhui = (ImageView) findViewById(R.id.iv_youhui);

		iv_shouye.setBackgroundResource(R.drawable.shouye_new);
		iv_news.setBackgroundResource(R.drawable.xinxianshi_2_new);
		iv_mine.setBackgroundResource(R.drawable.wode_new);
		iv_youhui.setBackgroundResource(R.drawable.huodong_new);

		// Capacity matches the number of tab tags; the two fragments are added in the same order
		// as IDS.
		fragments = new ArrayList<Fragment>(IDS.length);
		fragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before addTab so the host has a fragment manager and a content container.
		fragmentTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

		communityNewFreshFragment = new CommunityNewFreshFragment();
		estateComplaintFragment = new EstateComplaintFragment();

		fragments.add(communityNewFreshFragment);
		fragments.add(estateComplaintFragment);

		// Each tab registers a plain Fragment class; the visible content comes from the pager
		// adapter, so the tab host only supplies the header views.
		fragmentTabHost.addTab(fragmentTabHost.newTabSpec(IDS[0]).setIndicator(createTabView(TITLES[0])), Fragment.class, null);
		fragmentTabHost.addTab(fragmentTabHost.newTabSpec(IDS[1]).setIndicator(createTabView(TITLES[1])), Fragment.class, null);
		// The listener is attached after both tabs exist, so adding the tabs does not reach
		// onTabChanged.
		fragmentTabHost.setOnTabChangedListener(this);

		viewPagerTwoPager = (DecoratorViewPager) findViewById(R.id.main_viewpager);
		// The adapter receives the same list, so page 0 is the first fragment and page 1 the
		// second.
		tabsFragmentPagerAdapter = new NewFreshFragmentPagerAdapter(getSupportFragmentManager(), fragments, fragmentsUpdateFlag);
		viewPagerTwoPager.setAdapter(tabsFragmentPagerAdapter);
		viewPagerTwoPager.setOnPageChangeListener(this);

	}

	/**
	 * Turns the view half a turn about its own centre (pivot 0.5 of its width and height) in 250
	 * ms; fillAfter keeps it at 180 degrees after the animation ends.
	 */
	public void showAnimation(View view) {
		final float centerX = view.getWidth() / 2f;
		final float centerY = view.getHeight() / 2f;
		RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(250);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		view.startAnimation(rotateAnimation);
	}

	/**
	 * One listener class for all clickable views, dispatching on the view id; each view gets its
	 * own instance.
	 */
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llt_max:
				// Hides the whole overlay (dimmed background, panel and bottom area) when the
				// dimmed area is tapped while visible.
				if (llt_max.getVisibility() == View.VISIBLE) {
					llt_max.setVisibility(View.GONE);
					llt_01.setVisibility(View.GONE);
					rlt_bottom.setVisibility(View.GONE);

				}
				break;
			case R.id.rlt_tucao:
				// Only a logged-in user gets through; the overlay is hidden first, a statistics
				// record is sent with the device id from TelephonyManager, then the posting screen
				// opens with type "1".
				if (PublicDataTool.hasLogin) {
					llt_max.setVisibility(View.GONE);
					llt_01.setVisibility(View.GONE);
					rlt_bottom.setVisibility(View.GONE);
					// 获取deviceId
					Session.statistics(PublicDataTool.userForm.getUserId(), ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(), PublicDataTool.userForm.getSessionid(),
							PublicDataTool.userForm.getEstateId(), PublicDataTool.userForm.getTel(), "C1");
					Intent intent = new Intent(CommunityNewFreshActivity.this, NewPutInfoActivity.class);
					intent.putExtra("type_info", "1");
					intent.putExtra("name", "我要爆料");
					startActivity(intent);

				} else {
					showAlert();
				}

				break;

			case R.id.rlt_fabu:
				// Same login gate, overlay hiding and statistics call as above, but opens a
				// different posting screen with no extras.
				if (PublicDataTool.hasLogin) {
					llt_max.setVisibility(View.GONE);
					llt_01.setVisibility(View.GONE);
					rlt_bottom.setVisibility(View.GONE);
					// 获取deviceId
					Session.statistics(PublicDataTool.userForm.getUserId(), ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(), PublicDataTool.userForm.getSessionid(),
							PublicDataTool.userForm.getEstateId(), PublicDataTool.userForm.getTel(), "C1");
					Intent intent = new Intent(CommunityNewFreshActivity.this, PushIdleActivity.class);
					startActivity(intent);
				} else {
					showAlert();
				}

				break;
			case R.id.ib_close:// 关闭
				llt_01.setVisibility(View.GONE);
				llt_max.setVisibility(View.GONE);
				rlt_bottom.setVisibility(View.GONE);
				break;

			case R.id.llt_shouye:// 首页

				// Finishing returns to whatever screen lies beneath this one.
				finish();
				break;
			case R.id.llt_youhui:
				Intent intent = new Intent(CommunityNewFreshActivity.this, NewExerciseActivity.class);
				intent.putExtra("forhome", "forhome");
				intent.putExtra("name", "社区活动");
				intent.putExtra("type", "1");
				startActivity(intent);
				// The activity screen is started and then this one finishes, so Back from there
				// does not come back here.
				finish();

				break;
			case R.id.llt_jiahao:
				// Shows the overlay: the dimmed layer's background alpha is set to 200 of 255, the
				// panel plays the enter animation as it appears, and the close button rotates half
				// a turn.
				rlt_bottom.setVisibility(View.VISIBLE);
				llt_max.setVisibility(View.VISIBLE);
				llt_max.getBackground().setAlpha(200);
				llt_01.startAnimation(animation1);
				llt_01.setVisibility(View.VISIBLE);

				showAnimation(ib_close);
				break;
			case R.id.llt_mine:
				// Logged-in users open the user centre after a statistics record and this screen
				// finishes; others get the login prompt.
				if (PublicDataTool.hasLogin) {
					Session.statistics(PublicDataTool.userForm.getUserId(), ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(), PublicDataTool.userForm.getSessionid(),
							PublicDataTool.userForm.getEstateId(), PublicDataTool.userForm.getTel(), "LA");
					Intent intentmine = new Intent(CommunityNewFreshActivity.this, MineUserCenterActivity.class);
					startActivity(intentmine);
					finish();
				} else {

					showAlert();
				}

				break;
			case R.id.layoutsetting:
				method_rightClick();
				break;
			case R.id.buttonSetting:
				method_rightClick();
				break;
			default:
				break;
			}
		}

	}

	// 选择登录
	private void startLogin() {
		Intent intent = new Intent(this, NewLoginActivity.class);
		startActivity(intent);
	}

	// 提升 登陆 随便逛逛
	private void showAlert() {
		// Builds a new dialog on each call and replaces the stored reference; since it is not
		// cancelable, only its two buttons act on it: confirm opens the login screen and cancel
		// dismisses it.
		int weith = LogUtils.getScreenWidth(CommunityNewFreshActivity.this);
		messageDialog = new MessagDialogNew(CommunityNewFreshActivity.this, "抱歉，您无法使用此项服务，您还没有登录哟！", 2, R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setConfirm(R.string.enter, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startLogin();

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

	/******
	 * 右边标题栏点击方法
	 */
	private void method_rightClick() {

		// Without a login the prompt is shown and neither tab action runs; with a login the action
		// depends on the current tab tag.
		if (PublicDataTool.hasLogin) {
			if (TextUtils.equals(fragmentTabHost.getCurrentTabTag(), IDS[0])) {
				Intent intentToChoiceIntent = new Intent();
				intentToChoiceIntent.setClass(CommunityNewFreshActivity.this, MyLikeChoiceActivity.class);
				// The result arrives in onActivityResult under the same request code.
				startActivityForResult(intentToChoiceIntent, ConstantNetQ.ACTIVITYRESULTNEWSLIST);

			} else if (TextUtils.equals(fragmentTabHost.getCurrentTabTag(), IDS[1])) {

				String communityNameString = PublicDataTool.userForm.getComName();
				String estateNameString = PublicDataTool.userForm.getEstateName();

				// Works as a toggle: the first click builds the popup from the stored choice
				// (default "2") and shows it under the right layout, a second click dismisses it
				// and drops the reference.
				if (popupwindowNewsFreshTitle == null) {
					String tag_communityOrestateString = (String) SharePreferecesUtils.getData(this, "tag_choosecomunityorestate", "2");
					popupwindowNewsFreshTitle = new PopupwindowNewsFreshTitle(CommunityNewFreshActivity.this, this, communityNameString, estateNameString, tag_communityOrestateString);
					popupwindowNewsFreshTitle.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
					popupwindowNewsFreshTitle.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					// A non-null background lets a PopupWindow close on outside touches along with
					// setOutsideTouchable.
					popupwindowNewsFreshTitle.setBackgroundDrawable(new BitmapDrawable());
					popupwindowNewsFreshTitle.setFocusable(true);
					popupwindowNewsFreshTitle.setTouchable(true);
					popupwindowNewsFreshTitle.setOutsideTouchable(true);
					popupwindowNewsFreshTitle.showAsDropDown(findViewById(R.id.layoutsetting), 0, 0);

				} else if (popupwindowNewsFreshTitle != null) {
					popupwindowNewsFreshTitle.dismiss();
					popupwindowNewsFreshTitle = null;
				}

			}
		} else {
			showAlert();
		}

	}

	// 选择标签
	@Override
	protected void onActivityResult(int requestCode, int resuleCode, Intent data) {
		super.onActivityResult(requestCode, resuleCode, data);

		// A null Intent, for example when the chosen screen is left without a result, skips the
		// refresh; a non-empty tag string calls OnRefresh, an empty or missing one calls
		// gainDatas.
		if (data != null && requestCode == ConstantNetQ.ACTIVITYRESULTNEWSLIST) {
			String intentDataString = data.getStringExtra("tag_chooseString");
			if (!TextUtils.isEmpty(intentDataString)) {
				communityNewFreshFragment.OnRefresh();
			} else {
				communityNewFreshFragment.gainDatas();
			}

		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// Clearing the flag on each resume means Back finishes the activity until a fragment
		// reports an open panel again.
		this.showOrClosePanel = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	private class CommunityNewFreshHanlder extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}
		}
	}

	@Override
	public void onEvent(int what, Bundle data, Object object) {
		// Bundle.getBoolean gives false when "key" is absent; data itself must not be null, and
		// what and object are not read.
		boolean keyBoolean = data.getBoolean("key");
		this.showOrClosePanel = keyBoolean;

	}

	@Override
	public void finishParentActivity() {
		finish();
	}

	@Override
	public void initLoading() {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The resulting onTabChanged sets the pager to the page it already shows, so the two
		// listeners do not keep calling each other.
		fragmentTabHost.setCurrentTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// notify both tab fragments through the session handlers
		mSession.getHandlerNews().sendEmptyMessage(875);

		mSession.getHandlerEstate().sendEmptyMessage(874);

	}

	@Override
	public void onTabChanged(String tabId) {
		// Tags come from IDS, so the position is 0 or 1; for example "frag_2" gives 1.
		int position = ids.indexOf(tabId);

		communityNewFreshHanlder.sendEmptyMessage(0);
		if (TextUtils.equals(tabId, IDS[0])) {
			// First tab shows one right-hand icon and the second another, matching the different
			// actions in method_rightClick.
			buttonSetting.setBackgroundDrawable(getResources().getDrawable(R.drawable.xingqusheding));
			LogUtils.D("tabtrace-onTabChanged=" + IDS[0]);
		} else if (TextUtils.equals(tabId, IDS[1])) {
			buttonSetting.setBackgroundDrawable(getResources().getDrawable(R.drawable.dingweiright));
			LogUtils.D("tabtrace-onTabChanged=" + IDS[1]);
		}
		// Moves the pager to the chosen tab; if it already shows that page, no page change
		// follows.
		viewPagerTwoPager.setCurrentItem(position);

	}

	/**
	 * Inflates one tab header; the middle line is hidden for the first title and shown for the
	 * second, so only the second tab draws the divider.
	 */
	private View createTabView(final String text) {
		View tabTextView = getLayoutInflater().inflate(R.layout.tablikechoice, null);

		ImageView tabMiddleLine = (ImageView) tabTextView.findViewById(R.id.choosemiddleline);
		TextView tv = (TextView) tabTextView.findViewById(R.id.tab_text);
		tv.setText(text);
		if (TextUtils.equals(text, TITLES[0])) {
			tabMiddleLine.setVisibility(View.GONE);
		} else if (TextUtils.equals(text, TITLES[1])) {
			tabMiddleLine.setVisibility(View.VISIBLE);
		}

		return tabTextView;
	}

	/****
	 * 选择标签 弹出框onClick事件
	 */
	@Override
	public void onMarketPopDismiss(String textName) {
		// The popup is closed first; only "1" and "2" are stored and sent to the second fragment
		// with 1 as the first argument, and any other value just closes the popup.
		popupwindowNewsfreshDiss();

		if (TextUtils.equals(textName, "2")) {
			// Stored so the next popup is built with this choice marked.
			SharePreferecesUtils.saveData(this, "tag_choosecomunityorestate", textName);
			estateComplaintFragment.getServerDatas(1, "2");
		} else if (TextUtils.equals(textName, "1")) {
			SharePreferecesUtils.saveData(this, "tag_choosecomunityorestate", textName);
			estateComplaintFragment.getServerDatas(1, "1");
		}

	}

	/****
	 * 选择标签popupwindow消失监听
	 */
	@Override
	public void onMarketPopDismissListener() {
		popupwindowNewsfreshDiss();
	}

	/**
	 * Can be called repeatedly: it dismisses only a showing popup and always clears the reference,
	 * so the next right-hand click builds a fresh one.
	 */
	private void popupwindowNewsfreshDiss() {
		if (popupwindowNewsFreshTitle != null) {
			if (popupwindowNewsFreshTitle.isShowing()) {
				popupwindowNewsFreshTitle.dismiss();
			}
			popupwindowNewsFreshTitle = null;
		}
	}

	/****
	 * 按照返回键，界面消失
	 */
	@Override
	public void onBackPressed() {

		// When a fragment has reported an open panel, Back closes that panel of the current tab's
		// fragment instead of leaving; if the tag matched neither id, nothing would happen and the
		// flag would stay set.
		if (showOrClosePanel) {
			
			if (TextUtils.equals(fragmentTabHost.getCurrentTabTag(),IDS[0])) {
				
				communityNewFreshFragment.method_showOrCloseSharePanel();
				showOrClosePanel = false;
			} else if (TextUtils.equals(fragmentTabHost.getCurrentTabTag(), IDS[1])) {
				// The second fragment's panel method takes an argument, here 0, unlike the first
				// fragment's.
				estateComplaintFragment.method_showOrCloseTaiduPanel(0);
				showOrClosePanel = false;
			}
		} else {
			// With no panel open, Back just finishes the activity.
			showOrClosePanel = false;
			finish();
		}

	}
}
