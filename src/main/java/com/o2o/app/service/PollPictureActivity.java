/*
 * Shows a screen with a top bar titled from the launching intent's "poll_title" extra and one
 * image whose background is picked from the "poll_type" extra. onCreate reads both extras before
 * building the views, because initViews reads the stored type. Both back controls close the
 * activity.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.o2o.app.R;
import com.o2o.app.utils.TopBar;

public class PollPictureActivity extends Activity {

	private String polltype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();
		String titleName = bundle.getString("poll_title");
		// Stored in a field because initViews runs later and reads it; it has to be set before
		// initViews is called.
		polltype = bundle.getString("poll_type");
		setContentView(R.layout.pollpictureactivity);
		
		initTopbar(titleName);
		initViews();
		
	}
	
	/** 初始化控件  **/
	private void initViews() {
		ImageView imageview = (ImageView) findViewById(R.id.imageview);
		// TextUtils.equals accepts null, so a missing extra or any value other than "0", "1" or
		// "2" matches no branch and no background is set here.
		if (TextUtils.equals(polltype, "0")) {
			imageview.setBackgroundResource(R.drawable.othernvhai);
		}else if (TextUtils.equals(polltype, "1")) {
			imageview.setBackgroundResource(R.drawable.othergonggao);
		}else if (TextUtils.equals(polltype, "2")) {
			imageview.setBackgroundResource(R.drawable.otherkuaidi);
		}
	}

	/**
	 * 初始化顶部的布局
	 */
	private void initTopbar(String titleName) {
		TopBar.createTopBar(PollPictureActivity.this, new View[] {
				findViewById(R.id.top_bar_back),
				findViewById(R.id.top_bar_title) }, new int[2],
				titleName);
		RelativeLayout button_back = (RelativeLayout) findViewById(R.id.layoutbuttonback);
		// The same close action goes on both the surrounding layout and the button, so a tap on
		// either one closes the screen.
		button_back.setOnClickListener(new ClickEvent());
		ImageButton top_back = (ImageButton) findViewById(R.id.top_bar_back);
		top_back.setOnClickListener(new ClickEvent());
	}
	
	/**
	 * 界面返回
	 */
	private void method_back() {
		this.finish();
	}

	private class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Both back ids lead to method_back; taps on any other view are ignored.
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

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
