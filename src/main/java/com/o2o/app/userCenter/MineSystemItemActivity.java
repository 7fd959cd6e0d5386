/*
 * Shows the title, time and content of one system message, all taken from intent extras set by the
 * list screen. Either of the two back controls in the top bar closes the screen.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.TopBar;

public class MineSystemItemActivity extends ErrorActivity {
	private String title_detail;
	private String time_detail;
	private String content_detail;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.minesystemitemactivity);
		
		// Extras may be missing, in which case all three fields stay null and every text view
		// keeps its layout text.
		Bundle bundle_extra = getIntent().getExtras();
		if(bundle_extra!=null){
			title_detail = bundle_extra.getString("title_detail");
			time_detail = bundle_extra.getString("time_detail");
			content_detail = bundle_extra.getString("content_detail");
		}
		initTopbar();
		initViews();

	}

	private void initViews() {
		TextView textView_title = (TextView) findViewById(R.id.textView_title);
		TextView textView_time = (TextView) findViewById(R.id.textView_time);
		TextView textView_content = (TextView) findViewById(R.id.textView_content);
		
		// Null or empty values skip setText, so the layout's own text remains.
		if(!TextUtils.isEmpty(title_detail)){
			textView_title.setText(title_detail);
		}
		if(!TextUtils.isEmpty(time_detail)){
			textView_time.setText(time_detail);
		}
		if(!TextUtils.isEmpty(content_detail)){
			
			// The content is indented by screen width: for example, a width of 480 gets one tab,
			// 720 gets two and 1080 gets three.
			String finaltextDesc = "";
			int screenWith = LogUtils.getScreenWidth(this);
			if(screenWith<720){
				finaltextDesc = "\t"+content_detail;
			}else if(screenWith>720){
				finaltextDesc = "\t\t\t"+content_detail;
			}else if(screenWith == 720){
				finaltextDesc = "\t\t"+content_detail;
			}
			textView_content.setText(finaltextDesc);
		}
	}

	private void initTopbar() {
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.top_bar_back),
				findViewById(R.id.top_bar_title), }, new int[2], "详细信息");

		RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
		// The surrounding layout and the back button each get their own ClickEvent, so a tap on
		// either one finishes the screen.
		layoutButtonBack.setOnClickListener(new ClickEvent());
		ImageButton buttonBack = (ImageButton) findViewById(R.id.top_bar_back);
		buttonBack.setOnClickListener(new ClickEvent());

	}

	private void method_back() {
		finish();

	}


	
	/**
	 * Routes clicks by view id; both back ids call method_back, and any other id is ignored.
	 */
	private class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			int mark = v.getId();
			switch (mark) {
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

	@Override
	public void finishThisActivity(Context context) {
		
	}

	@Override
	public void onClickNodata(View view) {
		
	}

	@Override
	protected void initLoading(Activity activity) {
		
	}



}
