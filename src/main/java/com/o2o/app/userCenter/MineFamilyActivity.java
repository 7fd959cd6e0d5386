/*
 * Entry screen for family actions. The add-member and create-family buttons both open
 * MineFamilyTypeActivity, passing type "1" or "2" to tell the two flows apart, and back finishes
 * the screen. On creation it registers itself with Session and with PublicDataTool's
 * family-activity collection before wiring the buttons.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.utils.PublicDataTool;

//我的家庭
public class MineFamilyActivity extends Activity{
	private Button btn_add;
	private Button btn_creat;
	private Button btn_back;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_family);
		//将该Activity对象保存进集合
		Session.pushOneActivity(this);
		//将该Activity对象保存进集合
		PublicDataTool.addFamilyActivity(this);
		initViews();
	}

	//获得对应的Id，并设置各种监听
	private void initViews() {
		// Debug builds show a feedback button that opens ExpressServiceComplain with the same
		// feedback extras as the disclosure list.
		if (Constant.isDebug) {
			ImageButton ibt_bug = (ImageButton)findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(MineFamilyActivity.this,ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name","使用反馈");
					startActivity(intent);
				}
			});
		}
		btn_add=(Button)findViewById(R.id.btn_add);
		// All three buttons use ClickEvent, which switches on the view id.
		btn_add.setOnClickListener(new ClickEvent());
		
		btn_creat=(Button)findViewById(R.id.btn_creat);
		btn_creat.setOnClickListener(new ClickEvent());
		
		btn_back=(Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ClickEvent());
		
	}

	/*
	 * 监听事件的处理方法
	 */
	class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:    //返回
				finish();
				break;
			case R.id.btn_add:    //添加家属
				Intent intent_add=new Intent(MineFamilyActivity.this,MineFamilyTypeActivity.class);
				// Type "1" selects the add-member flow in MineFamilyTypeActivity; btn_creat sends
				// "2" instead.
				intent_add.putExtra("type", "1");
				startActivity(intent_add);
				break;
			case R.id.btn_creat:    //创建家庭
				Intent intent_create=new Intent(MineFamilyActivity.this,MineFamilyTypeActivity.class);
				intent_create.putExtra("type", "2");
				startActivity(intent_create);
				break;
			default:
				break;
			}
		
		}
	}

	

}
