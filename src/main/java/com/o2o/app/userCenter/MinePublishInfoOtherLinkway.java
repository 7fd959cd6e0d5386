/*
 * Edits an alternative contact entry and stores it in the shared Session as a BasicNameValuePair
 * named "otherlinkway". The field is prefilled from the "describet" extra only when it is
 * non-empty, and the keyboard is forced open. Unlike a blank description, a blank entry is still
 * saved, with an empty value, so it clears any earlier entry. The activity joins Session's
 * activity list and observes the Session until onDestroy. Debug builds add a button that opens the
 * feedback form.
 */
package com.o2o.app.userCenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.o2o.app.BQApplication;
import com.o2o.app.Base;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;

import java.util.Observer;

import org.apache.http.message.BasicNameValuePair;

public class MinePublishInfoOtherLinkway extends Base implements View.OnClickListener, Observer{
	
	private Button btn_back;
	private TextView title;
	private TextView buttonRight;
	private String contentDec;
	private EditText editContent;

	
	private Session mSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same "describet" key as the description screen, read here as the current contact
		// text.
		contentDec = getIntent().getStringExtra("describet");
		BQApplication application = (BQApplication) getApplication();
		mSession = application.getSession();
		// Observer registration is undone in onDestroy, which checks mSession for null first.
		mSession.addObserver(this);
		setContentView(R.layout.inputcontentlinkway);
		Session.pushOneActivity(this);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		initViews();
	}

	private void initViews() {
		/**	提示错误信息	*/
		if(Constant.isDebug){
			// Shown only under Constant.isDebug, it opens ExpressServiceComplain with the same
			// fixed feedback extras.
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MinePublishInfoOtherLinkway.this,
							ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}
		btn_back = (Button) findViewById(R.id.commmon_head_back_btn);
		btn_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.common_head_title_tv);
		// The header title text is the same as on the description screen.
		title.setText("物品描述");
		buttonRight =(TextView) findViewById(R.id.common_head_right_tv);
		buttonRight.setVisibility(View.VISIBLE);
		buttonRight.setText("完成");
		buttonRight.setOnClickListener(this);
		editContent = (EditText) findViewById(R.id.expr_service_received_et);
		// A null or empty extra leaves the field's layout default untouched.
		if(!TextUtils.isEmpty(contentDec)){
			editContent.setText(contentDec);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSession != null) {
			mSession.deleteObserver(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commmon_head_back_btn:
			defaultFinish();
			break;
		case R.id.common_head_right_tv:
			String content = editContent.getText().toString().trim();
			if(!TextUtils.isEmpty(content)){
				// The pair's name is fixed, and only its value follows the input.
				BasicNameValuePair basicNameValuePair = new BasicNameValuePair("otherlinkway",content);
				mSession.setOtherLinkWay(basicNameValuePair);
			}else{
				// Saving an empty value overwrites, in the Session, whatever entry was stored
				// earlier.
				BasicNameValuePair basicNameValuePair = new BasicNameValuePair("otherlinkway","");
				mSession.setOtherLinkWay(basicNameValuePair);
			}
			// Runs after either branch, so "完成" always closes the screen.
			defaultFinish();
			break;
		}
	}
}
