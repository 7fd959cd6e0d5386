/*
 * Base for fragment activities: onCreate fetches the Session into mSession and registers the
 * activity with Session.pushOneActivity, so subclasses must call super.onCreate before using
 * mSession. Subclasses supply the top bar, loading and view setup, and gainDatas is an empty hook.
 */
package com.o2o.app.newsfresh;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.o2o.app.Session;

public abstract class BaseFragmentActivity extends FragmentActivity {

	protected Session mSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSession = Session.get(this);
		Session.pushOneActivity(this);
	}

	public abstract void initTopBar();

	public abstract void initLoading();

	public void gainDatas() {

	};

	public abstract void initViews();

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * @ClassName: ClickEvent
	 * @Description:单击事件
	 */
	abstract class ClickEvent implements View.OnClickListener {
	}

	/**
	 * @Title: sendMsg
	 * @Return void
	 * @param mBaseHandler
	 * @param what
	 * @param obj
	 * @Description: 发送消息
	 */
	protected void sendMsg(Handler mBaseHandler, int what, Object obj) {
		// The message is taken from the handler's pool already targeted at mBaseHandler, and it is
		// delivered on that handler's thread.
		Message msg = mBaseHandler.obtainMessage(what);
		msg.obj = obj;
		mBaseHandler.sendMessage(msg);
	}
}
