/*
 * Offers a choice between consigning an idle item and asking to buy one, and both choices open
 * PushNewTwoActivity with the extra marksaleorbuy set to "iwantsale" or "iwantbuy". One listener
 * class, ClickEvent, handles every clickable view by switching on its id. The two choices first
 * check PublicDataTool.hasLogin and show a login prompt instead when the user is not logged in.
 * The cancel and back views simply finish the screen.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.views.MessagDialogNew;

/**
 * @說明  發布閒置
 */
public class PushIdleActivity extends ErrorActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushidleactivity);
		 initTopBar();
		 initViews();
	}
	
	/**
	 * @說明 初始化UI控件
	 */
	private void initViews(){
	   /**我想寄賣*/	
	   RelativeLayout layoutWantSale=(RelativeLayout) findViewById(R.id.layoutwantsale);
	   // Each view gets its own ClickEvent instance; the class holds no state, so all the
	   // instances behave identically.
	   layoutWantSale.setOnClickListener(new ClickEvent());
	   /**我想求購*/
	   RelativeLayout layoutWantBuy=(RelativeLayout) findViewById(R.id.layoutwantbuy);
	   layoutWantBuy.setOnClickListener(new ClickEvent());
	  
	}
	
	/**
	 * 初始化TopBar
	 */
	private void initTopBar() {
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.buttonleft),
				findViewById(R.id.top_bar_title) }, new int[2],
				getString(R.string.pushidle));
		findViewById(R.id.layoutcanelhelp).setOnClickListener(new ClickEvent());
		findViewById(R.id.buttonleft).setOnClickListener(new ClickEvent());
	}

	/**
	 * The ErrorActivity hooks for the no-data click, finishing and loading are left empty, so none
	 * of them does anything on this screen.
	 */
	@Override
	public void onClickNodata(View view) {
		
	}

	@Override
	public void finishThisActivity(Context context) {
		
	}
	
	@Override
	protected void initLoading(Activity activity) {
		
	}
	
	/**
	 * 监听事件
	 */
    private final class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layoutwantsale://我想寄卖
				// The login flag is read at click time, so a user who logs in from the prompt and
				// comes back can tap again and proceed.
				if(PublicDataTool.hasLogin){
					Intent intentSale=new Intent();
					intentSale.setClass(PushIdleActivity.this,PushNewTwoActivity.class);
					intentSale.putExtra("marksaleorbuy", "iwantsale");
					startActivity(intentSale);
				}else{
					showAlert();
				}
				break;
			case R.id.layoutwantbuy:
				if(PublicDataTool.hasLogin){
					Intent intentBuy=new Intent();
					intentBuy.setClass(PushIdleActivity.this,PushNewTwoActivity.class);
					intentBuy.putExtra("marksaleorbuy", "iwantbuy");
					startActivity(intentBuy);
				}else{
					showAlert();
				}
				break;
			case R.id.layoutcanelhelp:
				PushIdleActivity.this.finish();
				break;
			case R.id.buttonleft:
				PushIdleActivity.this.finish();
				break;
			default:
				break;
			}
		}
    }
    
    private void showAlert() {
    	int weith = LogUtils.getScreenWidth(this);
		final MessagDialogNew messageDialog = new MessagDialogNew(this,
				"抱歉，您无法使用此项服务，您还没有登录哟！",
				2, R.style.ChangePwdDialog_new);
		// The dialog cannot be dismissed with back or an outside tap. Confirm starts the login
		// screen, and only the cancel button closes the dialog.
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setConfirm(R.string.enter, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PushIdleActivity.this,
						NewLoginActivity.class);
				PushIdleActivity.this.startActivity(intent);
			}
		});
		messageDialog.setCancel(R.string.buttoncancel, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}
}
