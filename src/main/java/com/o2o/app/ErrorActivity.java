/*
 * Abstract base activity that, like Base, keeps the static login state in step with stored state,
 * and adds itself to Session's activity list in onCreate. It also switches a screen between
 * loading, error and empty states. Subclasses must assign loading, layoutNoData, layoutNullData,
 * the no_data text views, textViewErrorNull and buttonTryAgain before any of those methods run,
 * because each one dereferences them. timeOutHandler chooses between the timeout and server-error
 * messages from the status code and the elapsed time.
 */
package com.o2o.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.listener.DialogClickListen;

public abstract class ErrorActivity extends Activity implements DialogClickListen, OnRequestListen {
	protected FrameLayout loading;
	protected RelativeLayout layoutNoData,layoutNullData;
	protected TextView no_data_one, no_data_two, no_data_three,textViewErrorNull; 
	protected Button buttonTryAgain;
	protected abstract void initLoading(Activity activity);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session.pushOneActivity(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		//先检查存放到本中的登录状态，如果为true，再读取，并赋值给PublicDataTool.hasLogin
		boolean hasLoginTemp=Session.getLoginValue(this);
		PublicDataTool.hasLogin=hasLoginTemp;
		if( PublicDataTool.hasLogin ){
			PublicDataTool.readUseInfo(this);
			PublicDataTool.readLogin(this);
		}else{
			PublicDataTool.readNoLogin(this);//若未登录，则返回初始化状态值
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("haslogin", PublicDataTool.hasLogin);
	}	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		boolean theLoginCurrentState = savedInstanceState.getBoolean("haslogin");
		PublicDataTool.hasLogin=theLoginCurrentState;
		if( theLoginCurrentState ){
			PublicDataTool.readUseInfo(this);
			PublicDataTool.readLogin(this);
		}else{
			PublicDataTool.readNoLogin(this);//若未登录，则返回初始化状态值
		}

	}

	protected void gainDatas() {
	}

	/**
	 * Sends clicks to onClickNodata, so a retry view given this listener runs the subclass's
	 * handling.
	 */
	public class NodataClicker implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onClickNodata(v);
		}
	}

	public void loadingGone(){
		LogUtils.LoadingGone(loading);
	}
	public void loadingVisible(){
		LogUtils.LoadingVisible(loading);
	}
	/**
	 * Makes the overlay visible, then shows the server-error text.
	 */
	public void resultError(){
		loadingVisible();
		serverError();		
	}
	public void serverError() {
		loading.setVisibility(View.VISIBLE);
		String textone = "抱歉,您的网络不太给力";
		String texttwo = "请您耐心等待,稍后进行访问";
		LogUtils.nodataText(layoutNoData, no_data_one, no_data_two, textone,
				texttwo);
	}
	/**
	 * Writes its first two strings through no_data_one and no_data_three, not no_data_two, and
	 * puts the third on the retry button.
	 */
	public void serverNodata(String textone,String textsecond,String textThird) {
		buttonTryAgain.setText(textThird);
		loading.setVisibility(View.VISIBLE);
		LogUtils.nodataText(layoutNoData, no_data_one, no_data_three, textone,
				textsecond);
	}

	public void timeOutError() {
		loading.setVisibility(View.VISIBLE);
		String textone = "抱歉,您的网络不太给力";
		String texttwo = "请您检查网络是否畅通后,点击页面重试";
		LogUtils.nodataText(layoutNoData, no_data_one, no_data_two, textone,
				texttwo);

	}
	/**
	 * Any status other than 200 counts as an error and gives a timeout message only if costTime
	 * exceeds the client's timeout. For example, status 500 with costTime 2000 against a timeout
	 * of 10000 shows serverError, while status 200 shows nothing.
	 */
	public void timeOutHandler(int statusCode, long costTime){
		if (200 != statusCode) {
			if (costTime > HttpUtil.getClient().getTimeout()) {
				// 超时
				timeOutError();
			} else {
				// 服务器错误
				serverError();
			}
		}
	}

	public void netWorkError() {
		loading.setVisibility(View.VISIBLE);
		String textone = "抱歉,您的网络不太给力";
		String texttwo = "请检查您的手机网络设置或者路由器设置";
		LogUtils.nodataText(layoutNoData, no_data_one, no_data_two, textone,
				texttwo);

	}
	
	public void fillNullDataView(String message){
		loadingVisible();
		layoutNullData.setVisibility(View.VISIBLE);
		textViewErrorNull.setText(message);
	}


}
