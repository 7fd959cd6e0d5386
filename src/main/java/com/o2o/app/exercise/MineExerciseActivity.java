/*
 * Shows a two-page screen of the user's activities, where a FragmentTabHost header and a
 * DecoratorViewPager body keep each other in step: choosing a tab moves the pager, and swiping the
 * pager selects the tab. The tab host holds only placeholder Fragment classes, while the two real
 * fragments are created once in initViews and handed to the pager adapter. A top-bar button
 * switches the browse fragment's list in and out of delete mode and is visible only on the first
 * tab. initTopBar runs before initViews so that buttonRightEdit exists by the time tab callbacks
 * use it.
 */
package com.o2o.app.exercise;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.o2o.app.constant.ConstantNetQ;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.NewExerciseListAdapter;
import com.o2o.app.adapter.NewFreshFragmentPagerAdapter;
import com.o2o.app.gridfavorite.FragmentEvent;
import com.o2o.app.newsfresh.BaseFragmentActivity;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.listener.DoubleClickListener;
import com.o2o.app.views.DecoratorViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MineExerciseActivity extends BaseFragmentActivity implements FragmentEvent.OnEventListener,
		TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

    private ExerciseBrowseFragment exerciseBrowseFragment;
    private ExercisePartakeFragment exercisePartakeFragment;
	
	/*************************** variables defined *******************************/
	private FragmentTabHost fragmentTabHost;
	private DecoratorViewPager viewPagerTwoPager;
	/**
	 * Passed to the pager adapter with one entry per fragment, in the same order as the fragments
	 * list.
	 */
	boolean[] fragmentsUpdateFlag = { false, false };
	private NewFreshFragmentPagerAdapter tabsFragmentPagerAdapter;
	private ArrayList<Fragment> fragments;
	/**
	 * Tab tags whose index order matches TITLES and the fragments list, so a tab's index is also
	 * its pager page.
	 */
	private final String[] IDS = { "frag_1", "frag_2" };
	private final String[] TITLES = { "最近浏览", "参与过的" };

	/**
	 * List view of IDS, used by onTabChanged to turn a tab tag back into its index.
	 */
	private List<String> ids = Arrays.asList(IDS);
	
	///////////////////////////集合编辑///////////////
	private boolean isEditListView = false;
	private TextView buttonRightEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			super.onRestoreInstanceState(savedInstanceState);
		}
		Session.get(this).checkTimeStamp();
		setContentView(R.layout.mineexerciseactivity);
		initTopBar();
		initViews();
	}

	@Override
	public void initTopBar() {
		String titleName = "我的活动";
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.top_bar_back),findViewById(R.id.top_bar_title), 
				findViewById(R.id.buttonRightEdit)},
				new int[3], titleName);
		findViewById(R.id.layoutbuttonback).setOnClickListener(new ClickEvent());
		findViewById(R.id.top_bar_back).setOnClickListener(new ClickEvent());
		
		//编辑
		buttonRightEdit = (TextView) findViewById(R.id.buttonRightEdit);
		// The button starts with the "编辑" label, which matches isEditListView starting false.
		setGrayAttribute(buttonRightEdit);
		buttonRightEdit.setOnClickListener(new ClickEvent());
	}

	@Override
	public void initViews() {
		fragments = new ArrayList<Fragment>(IDS.length);

		fragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab call; the tab host's own content goes into
		// android.R.id.tabcontent.
		fragmentTabHost.setup(this, getSupportFragmentManager(),
				android.R.id.tabcontent);
		
		exerciseBrowseFragment = new ExerciseBrowseFragment();
		exercisePartakeFragment = new ExercisePartakeFragment();
		fragments.add(exerciseBrowseFragment);
		fragments.add(exercisePartakeFragment);
		
		// Both tabs register plain Fragment.class, so the tab host supplies only the header and
		// the visible pages come from the pager.
		fragmentTabHost.addTab(
				fragmentTabHost.newTabSpec(IDS[0]).setIndicator(
						createTabView(TITLES[0])), Fragment.class, null);
		fragmentTabHost.addTab(
				fragmentTabHost.newTabSpec(IDS[1]).setIndicator(
						createTabView(TITLES[1])), Fragment.class, null);
		fragmentTabHost.setOnTabChangedListener(this);

		viewPagerTwoPager = (DecoratorViewPager) findViewById(R.id.main_viewpager);
		// The adapter gets the same fragment instances the click and scroll handlers later call
		// into.
		tabsFragmentPagerAdapter = new NewFreshFragmentPagerAdapter(
				getSupportFragmentManager(), fragments, fragmentsUpdateFlag);
		viewPagerTwoPager.setAdapter(tabsFragmentPagerAdapter);
		viewPagerTwoPager.setOnPageChangeListener(this);
	}

	//编辑模式切换///////////////////////////////////////////////////////////////////
	private void toggleEditMode( View layoutTextDelete,
			NewExerciseListAdapter subAdapter) {

		// Each call flips the mode; when subAdapter is null only the button label changes and the
		// delete layout is left alone.
		if (!isEditListView) {
			isEditListView = true;
			if (subAdapter != null) {
					Session.objectVisivle(layoutTextDelete,1);
					subAdapter.showDeleteButton();
					setGoldAttribute(buttonRightEdit);
			}
			setGoldAttribute(buttonRightEdit);
		} else {
				// Leaving edit mode hides the delete layout and the row delete buttons and
				// restores the "编辑" label.
				if (subAdapter != null) {
					Session.objectVisivle(layoutTextDelete,0);
					subAdapter.hideDeleteButton();
					setGrayAttribute(buttonRightEdit);
				}
				setGrayAttribute(buttonRightEdit);
				isEditListView = false;
			}
		}
	
	@Override
	public void onEvent(int what, Bundle extra, Object attach) {
		extra.getBoolean("key");
	}

	@Override
	public void finishParentActivity() {
		finish();
	}

	

	private final class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int flag = v.getId();
			switch (flag) {
			case R.id.layoutbuttonback:
				finishParentActivity();
				break;
				
			case R.id.top_bar_back:
				finishParentActivity();
				break;
				
			case R.id.buttonRightEdit:
				// Ignores a second tap that arrives too soon, so one quick double tap cannot
				// toggle the mode twice.
				if(!DoubleClickListener.isFastDoubleClick()){
					// Always works on the browse fragment, since the button is shown only while
					// the first tab is active.
					toggleEditMode( exerciseBrowseFragment.getLayoutTextDelete(),	exerciseBrowseFragment.getAdapter());
				}
				break;
			}
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// For example, "frag_2" maps to 1, so the pager moves to its second page.
		int position = ids.indexOf(tabId);
		if (TextUtils.equals(tabId, IDS[0])) {
			buttonRightEdit.setVisibility(View.VISIBLE);
			LogUtils.D("itchen-onTabChanged=" + IDS[0]);
	    } else if (TextUtils.equals(tabId, IDS[1])) {
			 buttonRightEdit.setVisibility(View.GONE);

	    }

		viewPagerTwoPager.setCurrentItem(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the tab header in step when the user changes pages by swiping.
		fragmentTabHost.setCurrentTab(position);

	}

	//滑动状态变化时通知参与过的页面
	@Override
	public void onPageScrollStateChanged(int state) {
		// Sends the same empty message on every scroll state change, not only when the pager comes
		// to rest.
		exercisePartakeFragment.getHandler().sendEmptyMessage(ConstantNetQ.EXERCISEPARTAKEFRAGMENT);
	}

	private View createTabView(String text) {
		View view = getLayoutInflater()
				.inflate(R.layout.tablikechoice, null);
		ImageView tabMiddleLine = (ImageView) view
				.findViewById(R.id.choosemiddleline);
		TextView tv = (TextView) view.findViewById(R.id.tab_text);
		tv.setText(text);
		// Only the second tab's indicator shows the middle divider line.
		if (TextUtils.equals(text, TITLES[0])) {
			tabMiddleLine.setVisibility(View.GONE);
		} else if (TextUtils.equals(text, TITLES[1])) {
			tabMiddleLine.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public void initLoading() {
	}
	
	/**
	 * Differs from setGoldAttribute only in its label, since both apply the gold5 color.
	 */
	private void setGrayAttribute(TextView buttonRight){
		buttonRight.setTextColor(getResources().getColor(R.color.gold5));
		buttonRight.setText("编辑");
	}
	
	private void setGoldAttribute(TextView buttonRight){
		buttonRight.setTextColor(getResources().getColor(R.color.gold5));
		buttonRight.setText("取消");
	}
}
