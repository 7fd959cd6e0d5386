/*
 * Edits one item-description text, prefilled from the "describet" intent extra with the keyboard
 * forced open. On "完成" the trimmed text is written to the shared Session through setEditContent,
 * and the screen closes. The activity is pushed onto Session's activity list and observes the
 * Session from onCreate until onDestroy. Debug builds also show a button that opens the feedback
 * form.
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

/**
 * 物品描述
 */
public class MinePublishInfoInputContent extends Base implements View.OnClickListener, Observer{
	
	private Button btn_back;
	private TextView title;
	private TextView buttonRight;
	private String contentDec;
	private EditText editContent;

	
	private Session mSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the extra this is null, and the field then starts empty.
		contentDec = getIntent().getStringExtra("describet");
		BQApplication application = (BQApplication) getApplication();
		mSession = application.getSession();
		// Registered before the layout is set; onDestroy removes it before super.onDestroy.
		mSession.addObserver(this);
		setContentView(R.layout.inputcontent);
		Session.pushOneActivity(this);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		initViews();
	}

	@Override
	protected void onDestroy() {
		mSession.deleteObserver(this);
		super.onDestroy();
	}

	private void initViews() {
		/**	提示错误信息	*/
		if(Constant.isDebug){
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MinePublishInfoInputContent.this,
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
		title.setText("物品描述");
		buttonRight =(TextView) findViewById(R.id.common_head_right_tv);
		buttonRight.setVisibility(View.VISIBLE);
		buttonRight.setText("完成");
		buttonRight.setOnClickListener(this);
		editContent = (EditText) findViewById(R.id.expr_service_received_et);
		editContent.setText(contentDec);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commmon_head_back_btn:
			// Back closes without touching the Session.
			defaultFinish();
			break;
		case R.id.common_head_right_tv:
			String content = editContent.getText().toString().trim();
			// Blank or whitespace-only input leaves the Session's earlier content in place, yet
			// the screen still closes.
			if(!TextUtils.isEmpty(content)){
				mSession.setEditContent(content);
			}
			defaultFinish();
			break;
		}
	}
}
