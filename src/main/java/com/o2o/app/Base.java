/*
 * Base for screens hosted in an ActivityGroup that keeps PublicDataTool's static login state in
 * step with what is stored. onCreate caches the application, its context and a session. onResume
 * reloads the login flag from Session, then either reads user and login data or resets to the
 * logged-out values. The flag is also saved to and restored from the instance-state bundle under
 * "haslogin". The other helpers start activities by class or action, hide the keyboard, fetch
 * typed views by id and post Handler messages; update and onClick are empty for subclasses to
 * override.
 */
package com.o2o.app;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;

import java.util.Observable;
import java.util.Observer;

public class Base extends ActivityGroup implements Observer, View.OnClickListener {

	public BQApplication application;// 该变量随Activity的生命周期变化
	public Context mContext;

	private Session sesionbase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (BQApplication) this.getApplication();
		mContext = getApplicationContext();
		sesionbase = Session.get(this);

	}
	@Override
	protected void onResume() {
		super.onResume();
		//先检查存放到本中的登录状态，如果为true，再读取，并赋值给PublicDataTool.hasLogin
		boolean hasLoginTemp=Session.getLoginValue(this);
		// onResume runs after onRestoreInstanceState, so the stored value replaces whatever was
		// restored from the bundle.
		PublicDataTool.hasLogin=hasLoginTemp;
		if( PublicDataTool.hasLogin ){
			PublicDataTool.readUseInfo(this);
			PublicDataTool.readLogin(this);
		}else{
			PublicDataTool.readNoLogin(this);//若未登录，则返回初始化状态值
		}
		LogUtils.D("itchen-Base---onResume");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("haslogin", PublicDataTool.hasLogin);
	}	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// getBoolean returns false when the key is absent, which leads to the logged-out branch.
		boolean theLoginCurrentState = savedInstanceState.getBoolean("haslogin");
		PublicDataTool.hasLogin=theLoginCurrentState;
		if( theLoginCurrentState ){
			PublicDataTool.readUseInfo(this);
			PublicDataTool.readLogin(this);
		}else{
			PublicDataTool.readNoLogin(this);//若未登录，则返回初始化状态值
		}
		
	}


	/**
	 * 启动一个新的Activity
	 * 
	 * @param pClass
	 *            Activity类
	 */
	protected void openActivity(Class<?> pClass) {
		this.openActivity(pClass, null);
	}

	/**
	 * 启动一个新的Activity
	 * 
	 * @param pClass
	 *            Activity类
	 * @param pBundle
	 *            传递数据封装
	 */
	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);

		// A null bundle starts the activity with no extras instead of failing.
		if (null != pBundle) {
			intent.putExtras(pBundle);
		}

		startActivity(intent);
	}

	/**
	 * 启动一个新的Activity
	 * 
	 * @param pAction
	 *            Action
	 */
	protected void openActivity(String pAction) {
		this.openActivity(pAction, null);
	}

	/**
	 * 启动一个新的Activity
	 * 
	 * @param pAction
	 *            Action
	 * @param pBundle
	 *            传递数据封装
	 */
	protected void openActivity(String pAction, Bundle pBundle) {
		// Implicit intent, so the activity opened depends on which intent filters match the
		// action; startActivity throws ActivityNotFoundException if none does.
		Intent intent = new Intent(pAction);

		if (null != pBundle) {
			intent.putExtras(pBundle);
		}

		startActivity(intent);
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param pView
	 *            调用键盘的View
	 */
	protected void hideKeyboard(View pView) {
		((InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(pView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Each get helper searches the given activity, which need not be this one, and casts the
	 * result. It returns null when the id is absent and throws ClassCastException when the view is
	 * of another type.
	 */
	public Button getButton(Activity activity, int resid) {
		return (Button) activity.findViewById(resid);
	}

	public TextView getTextView(Activity activity, int resid) {
		return (TextView) activity.findViewById(resid);
	}

	public ImageButton getImageButton(Activity activity, int resid) {
		return (ImageButton) activity.findViewById(resid);
	}

	public LinearLayout getLinearLayout(Activity activity, int resid) {
		return (LinearLayout) activity.findViewById(resid);
	}
	
	public RelativeLayout getRelativeLayout(Activity activity, int resid) {
		return (RelativeLayout) activity.findViewById(resid);
	}
	
	public ImageView getImageView(Activity activity, int resid) {
		return (ImageView) activity.findViewById(resid);
	}

	public ListView getListView(Activity activity, int resid) {
		return (ListView) activity.findViewById(resid);
	}
	
	public EditText getEditText(Activity activity, int resid) {
		return (EditText) activity.findViewById(resid);
	}

	@Override
	public void update(Observable observable, Object data) {

	}

	/**
	 * Takes a pooled Message whose what is eventObj, attaches obj and queues it on the handler's
	 * looper; mBaseHandler must not be null.
	 */
	public static void sendMsg(Handler mBaseHandler, int eventObj, Object obj) {
		/* 获取一个消息 */
		Message msg = mBaseHandler.obtainMessage(eventObj);
		/* 设置传递给mHandler的对象 */
		msg.obj = obj;
		/* 向mHandler发送消息 */
		mBaseHandler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Calls the inherited finish directly, so any finish override in a subclass is skipped.
	 */
	public void defaultFinish() {
		super.finish();
	}

}
