/*
 * Lets the user choose one of three options (the man, woman and baomi buttons) and saves the
 * choice to the server. initViews wires the buttons. Each button sets the shared index field and
 * highlights itself with drawable v_1 while the others get v_2. initData then preselects an option
 * from the "info" extra. The save button calls updateUserSex, which posts index. On server code
 * 200 it stores the value in PublicDataTool.userForm, returns it to the caller and finishes.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserInfoSexActivity extends Activity {
	private Button btn_back;
	private Button btn_publish;
	private Button btn_man;
	private Button btn_woman;
	private Button btn_baomi;
	private TextView tv_title;
	/**
	 * Selected option, shared by the click handlers, initData and updateUserSex: 0 for the man
	 * button, 1 for woman, 2 for baomi. It is sent as the sex parameter, and after a successful
	 * save it is stored as its string form, for example 1 becomes "1".
	 */
	private int index = 0;
	/**
	 * Passed to setResult as the result code when the save succeeds, so the caller can recognise
	 * this result by the value 5558.
	 */
	private static int FORUSERITEMSEX =5558;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_sex);
		Session.pushOneActivity(this);
		initViews();
		// initData must run after initViews because it sets backgrounds on the buttons that
		// initViews looks up; in the other order the button fields would still be null.
		initData();
	}
	private void initViews() {
		// The feedback shortcut is made visible and wired only when Constant.isDebug is set.
		if(Constant.isDebug){
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(UserInfoSexActivity.this,ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btn_publish = (Button) findViewById(R.id.btn_publish);
		// The title bar's publish button is shown and relabelled with the save string for this
		// screen.
		btn_publish.setVisibility(View.VISIBLE);
		btn_publish.setText(getResources().getString(R.string.save));
		btn_publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				updateUserSex();
			}
		});
		btn_man = (Button) findViewById(R.id.btn_man);
		btn_woman = (Button) findViewById(R.id.btn_woman);
		btn_man = (Button) findViewById(R.id.btn_man);
		// Each option handler follows the same pattern: store its index, give its own button v_1
		// and the other two v_2, so one button at a time looks selected.
		btn_man.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				index = 0;
				btn_man.setBackgroundResource(R.drawable.v_1);
				btn_woman.setBackgroundResource(R.drawable.v_2);
				btn_baomi.setBackgroundResource(R.drawable.v_2);
			}
		});
		btn_woman = (Button) findViewById(R.id.btn_woman);
		btn_woman.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				index = 1;
				btn_man.setBackgroundResource(R.drawable.v_2);
				btn_woman.setBackgroundResource(R.drawable.v_1);
				btn_baomi.setBackgroundResource(R.drawable.v_2);
			}
		});
		// btn_baomi is looked up after the man and woman handlers are created; those handlers
		// touch it only when clicked, by which time it is set.
		btn_baomi = (Button) findViewById(R.id.btn_baomi);
		btn_baomi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				index = 2;
				btn_man.setBackgroundResource(R.drawable.v_2);
				btn_woman.setBackgroundResource(R.drawable.v_2);
				btn_baomi.setBackgroundResource(R.drawable.v_1);
			}
		});
	}
	/**
	 * Preselection from the "info" extra: null gives index 2 (baomi), the exact string "女" gives
	 * 1, and any other non-null value gives 0.
	 */
	private void initData(){
		tv_title.setText(getIntent().getStringExtra("title"));
		if(getIntent().getStringExtra("info")!=null){
			if("女".equals(getIntent().getStringExtra("info"))){
				index = 1;
				btn_man.setBackgroundResource(R.drawable.v_2);
				btn_woman.setBackgroundResource(R.drawable.v_1);
				btn_baomi.setBackgroundResource(R.drawable.v_2);
			}else{
				index = 0;
				btn_man.setBackgroundResource(R.drawable.v_1);
				btn_woman.setBackgroundResource(R.drawable.v_2);
				btn_baomi.setBackgroundResource(R.drawable.v_2);
			}
		}else{
			index = 2;
			btn_man.setBackgroundResource(R.drawable.v_2);
			btn_woman.setBackgroundResource(R.drawable.v_2);
			btn_baomi.setBackgroundResource(R.drawable.v_1);
		}
	}
	/**
	 * Sends the current index together with the logged-in user's id and session id from
	 * PublicDataTool.userForm; each callback dismisses the waiting dialog before doing anything
	 * else.
	 */
	private void updateUserSex() {
		String url = Constant.updateUserSex;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("sex", index);
		final ProgressDialog dialog = DialogUtil
				.waitingDialog(this);
		// The start time is kept so the JSON failure handler can compare elapsed time with the
		// HTTP client's timeout.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dialog.dismiss();
				Toast.makeText(UserInfoSexActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {
				final long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				dialog.dismiss();
				// A network-error toast is shown only when the status code is not 200.
				if(statusCode != 200){
					if(timeBetween>HttpUtil.getClient().getTimeout()){
						Toast.makeText(UserInfoSexActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(UserInfoSexActivity.this,
								"抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
					}
				}
				super.onFailure(statusCode, headers, throwable,
						errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				dialog.dismiss();
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools
						.getBeanTools(response.toString());
				// The errorCode inside the JSON body decides the outcome, not the HTTP status: 200
				// saves, 405 hands over to LoginUtils.showErrorDialog, and any other code shows
				// the server's message.
				if(estateBeanTools.getErrorCode()==200){
					// index is read when the response arrives; the cached user form is updated and
					// persisted through writeLogin before the result is returned.
					PublicDataTool.userForm.setSex(index+"");
					PublicDataTool.writeLogin(
							getApplicationContext(), PublicDataTool.userForm);
					Intent intent = new Intent();
					intent.putExtra("sex", index+"");
					// The caller receives the new value in the "sex" extra, for example "2" for
					// baomi, under result code FORUSERITEMSEX.
					setResult(FORUSERITEMSEX, intent);
					finish();
				}else if(estateBeanTools.getErrorCode()==405){
					LoginUtils.showErrorDialog(UserInfoSexActivity.this,UserInfoSexActivity.this);
				}else{
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(),
							Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
}
