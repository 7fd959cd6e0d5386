/*
 * Builds a swipeable guide from the string array guide_pages: each entry gets one centred 18sp
 * TextView page and one inflated page_indicator radio button, so a page and its indicator always
 * share an index. The pager's page-change callback checks the indicator at the selected index. The
 * start button runs goHome, which records that the guide was seen, picks the next screen from the
 * saved login fields in PublicDataTool and closes the guide.
 */
package com.o2o.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.o2o.app.adapter.MyPagerAdapter;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.PublicDataTool;

import java.util.ArrayList;

/**
 * The first-run guide that SplashActivity opens (GO_GUIDE). Its button ends the first run: it
 * writes first_pref/isFirstIn false, which SplashActivity reads, and goes on as GO_HOME does,
 * to the home screen when a login is saved, else to the login screen.
 */
public class GuideActivity extends Activity {
	/**
	 * Preferences file that holds the isFirstIn flag written by goHome.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		ViewPager vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		final RadioGroup rg = (RadioGroup) findViewById(R.id.rg_guide_indicators);
		ArrayList<View> pages = new ArrayList<View>();
		for (String text : getResources().getStringArray(R.array.guide_pages)) {
			TextView page = new TextView(this);
			page.setGravity(Gravity.CENTER);
			page.setTextSize(18);
			page.setText(text);
			pages.add(page);
			rg.addView(getLayoutInflater().inflate(R.layout.page_indicator, rg, false));
		}
		((RadioButton) rg.getChildAt(0)).setChecked(true);
		vp_guide.setAdapter(new MyPagerAdapter(pages));
		// The callback looks up the indicator by page index, which is correct only because the
		// loop above adds exactly one radio button per page.
		vp_guide.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) rg.getChildAt(position)).setChecked(true);
			}
		});
		findViewById(R.id.btn_guide_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});
	}

	private void goHome() {
		// commit writes synchronously, so the flag is stored before this activity starts the next
		// screen and finishes.
		SharedPreferences.Editor editor = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE).edit();
		editor.putBoolean("isFirstIn", false);
		editor.commit();
		Intent intent;
		// Both the saved name and the password must be non-empty; for example, a name with an
		// empty password still goes to login and leaves hasLogin untouched.
		if (!TextUtils.isEmpty(PublicDataTool.userName) && !TextUtils.isEmpty(PublicDataTool.userPassWord)) {
			PublicDataTool.hasLogin = true;
			intent = new Intent(this, HomeNewActivity.class);
		} else {
			intent = new Intent(this, NewLoginActivity.class);
		}
		startActivity(intent);
		// Finishing removes the guide from the back stack, so Back from the next screen does not
		// return here.
		finish();
	}
}
