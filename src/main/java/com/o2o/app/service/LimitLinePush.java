/*
 * Fills a limit-line notice from the intent's "number" and "week" extras and sends both buttons
 * and the back key through back(). back() reads a Session flag. When the flag is set, back()
 * clears it and starts HomeNewActivity, and in every case it finishes. The confirm button then
 * also opens LimitLineRemind.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.Session;

/**
 * 限行推送：推送带来的车牌尾号number与限行日week，从这里可进入限行提醒设置。
 */
public class LimitLinePush extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.limitlinepush);
		// This clears the JumpToLimitPush flag, which is a different flag from the
		// JumpToLimitPushpore one that back() reads.
		Session.get(this).setJumpToLimitPush(false);
		((TextView) findViewById(R.id.tv_title)).setText("限行提醒");
		((TextView) findViewById(R.id.tv_number)).setText("您的车辆尾号：" + getIntent().getStringExtra("number"));
		((TextView) findViewById(R.id.tv_des)).setText("周" + getIntent().getStringExtra("week") + "限行，请合理安排出行");
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_sure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// back() runs first for either button, and finish() does not stop this method, so btn_sure
		// still starts LimitLineRemind.
		back();
		if (v.getId() == R.id.btn_sure) {
			startActivity(new Intent(this, LimitLineRemind.class));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is taken; returning true keeps the default handling from
		// finishing without the home check.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 由推送打开时，返回到首页 */
	private void back() {
		Session session = Session.get(this);
		if (session.isJumpToLimitPushpore()) {
			session.setJumpToLimitPushpore(false);
			startActivity(new Intent(this, HomeNewActivity.class));
		}
		finish();
	}
}
