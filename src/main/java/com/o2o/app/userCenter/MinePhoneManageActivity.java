/*
 * Lets the user add a phone number to the logged-in account, or replace an existing one, after
 * checking a verification code. Intent extras supply the screen text and the request data:
 * "title", "info", "phone", "type" and "telId". Tapping the code button calls getCode; a 200 reply
 * starts a 120-second countdown that runs on a Timer thread and is drawn through handler. Tapping
 * the submit button calls verifyCode. A 200 reply then chains to replaceTel or addTel, chosen by
 * b_type. A 200 from either of those returns result 123 to the caller and closes the screen.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

public class MinePhoneManageActivity extends Activity implements View.OnClickListener{
	private TextView tv_title,tv_info,tv_phone;
	private EditText et_mobileNo,et_code;
	private Button btn_code,btn_fpass,btn_back;
	/**
	 * Created anew on each successful code request in runTimerTask, and cancelled by handler once
	 * the countdown reaches zero.
	 */
	private Timer timer;
	/**
	 * False means adding a number and true means replacing one; only initData sets it, from the
	 * title extra.
	 */
	private Boolean b_type = false;
	/**
	 * Seconds left in the countdown; the TimerTask posts this value and then decrements it.
	 */
	private int time = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_phone);
		Session.pushOneActivity(this);
		// initViews must run first because initData writes into the views it looks up.
		initViews();
		initData();
	}

	private void initViews(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		et_mobileNo = (EditText) findViewById(R.id.et_mobileNo);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_code = (Button) findViewById(R.id.btn_code);
		btn_fpass = (Button) findViewById(R.id.btn_fpass);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_code.setOnClickListener(this);
		btn_fpass.setOnClickListener(this);
	}
	
	private void initData(){
		tv_title.setText(getIntent().getStringExtra("title"));			
		tv_info.setText(getIntent().getStringExtra("info"));
		tv_phone.setText(getIntent().getStringExtra("phone"));
		// Calling equals on the literal means a missing "title" extra gives false instead of
		// throwing; only this exact title switches the hint and puts the screen in replace mode.
		if("更换手机号".equals(getIntent().getStringExtra("title"))){
			et_mobileNo.setHint(getResources().getText(R.string.change_phone_info));
			b_type = true;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			MinePhoneManageActivity.this.finish();
			break;
		case R.id.btn_fpass:
			// Both fields must be non-blank after trimming; the first empty one shows a toast and
			// returns before any network call.
			if(TextUtils.isEmpty(et_mobileNo.getText().toString().trim())){
				Toast toast = Toast.makeText(getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			if(TextUtils.isEmpty(et_code.getText().toString().trim())){
				Toast toast = Toast.makeText(getApplicationContext(), "请填写验证码", Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			verifyCode();
			break;
		case R.id.btn_code:
			// Requesting a code needs only the number, not the code field.
			if(TextUtils.isEmpty(et_mobileNo.getText().toString().trim())){
				Toast toast = Toast.makeText(getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			getCode();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Posts the trimmed number and the "type" extra; only errorCode 200 in the parsed body counts
	 * as success, and any other code shows the server's message.
	 */
	private void getCode(){
		String url = Constant.getCode;
		RequestParams params = new RequestParams();
		params.put("cellphone", et_mobileNo.getText().toString().trim());
		params.put("type", getIntent().getStringExtra("type"));
		// The waiting dialog is dismissed in both failure callbacks and in onSuccess, so it closes
		// however the request ends.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8"){
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
				
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {	
				dialog.dismiss();
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools.getBeanTools(response.toString());
				if(estateBeanTools.getErrorCode() == 200){
					// Swaps the button background for the countdown look; handler restores the
					// normal one when the count ends.
					btn_code.setBackgroundResource(R.drawable.btn_yanzheng);
					runTimerTask();
				}else{
					Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
			
		});
	}
	
	/**
	 * With time = 120 and a period of 1000 ms, ticks post 120, 119, … 1, then 0 at about 120 s,
	 * and handler cancels the timer on 0.
	 */
	private void runTimerTask(){
		timer = new Timer();
		time = 120;
		TimerTask task = new TimerTask() {
	        
	        @Override
	        public void run() {
	        	// 需要做的事:发送消息
	        	Message msg = new Message();
	        	msg.what = 1;
	        	// time is autoboxed to an Integer here, which handler casts back before comparing.
	        	msg.obj = time;
	        	handler.sendMessage(msg);
	        	time --;
	        }
	    };
	    // Zero delay makes the first tick, showing 120, fire at once.
	    timer.schedule(task, 0, 1000);
	}
	
	/**
	 * Checks the number and code pair with the server; only after errorCode 200 does the matching
	 * add or replace request run.
	 */
	private void verifyCode(){
		String url = Constant.verifyCode;
		RequestParams params = new RequestParams();
		params.put("cellphone", et_mobileNo.getText().toString().trim());
		params.put("verifyCode", et_code.getText().toString().trim());
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8"){
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
				
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {	
				dialog.dismiss();
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools.getBeanTools(response.toString());
				if(estateBeanTools.getErrorCode() == 200){
					// b_type picks the follow-up request: true replaces the number held by
					// "telId", false adds a new one.
					if(b_type){
						replaceTel();
					}else{
						addTel();
					}
					
				}else{
					Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
			
		});
	}
	
	
	/**
	 * Sends the user id and session id from PublicDataTool.userForm together with the trimmed
	 * number under "tel".
	 */
	private void addTel(){
		String url = Constant.addTel;		
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("tel", et_mobileNo.getText().toString().trim());	
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// The start time is kept so the JSON failure callback can compare elapsed time with the
		// HTTP client's timeout.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				dialog.dismiss();
				Toast.makeText(MinePhoneManageActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				dialog.dismiss();
				// A failure that still carries status 200 shows nothing; any other status shows
				// the network toast.
				if (statusCode == 200) {

				} else {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						Toast.makeText(MinePhoneManageActivity.this, "抱歉,您的网络不太给力",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(MinePhoneManageActivity.this, "抱歉,您的网络不太给力",
								Toast.LENGTH_SHORT).show();
					}
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();			
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools.getBeanTools(response.toString());
				// The server message is shown for every parsed reply, success or not, before the
				// code is checked.
				Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
				if (estateBeanTools.getErrorCode() == 200) {			
					Intent intent = new Intent();
					// Result code 123 with an empty Intent tells the calling screen the number
					// changed, then this screen finishes.
					MinePhoneManageActivity.this.setResult(123, intent);
					MinePhoneManageActivity.this.finish();
				}else if(estateBeanTools.getErrorCode() == 405){
					// Error code 405 is passed to LoginUtils.showErrorDialog; other non-200 codes
					// leave the screen open with only the toast.
					LoginUtils.showErrorDialog(MinePhoneManageActivity.this,MinePhoneManageActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * Same flow as addTel, but the number goes under "value" and the "telId" extra names the entry
	 * to replace.
	 */
	private void replaceTel(){
		String url = Constant.replaceTel;		
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("value", et_mobileNo.getText().toString().trim());
		params.put("telId",getIntent().getStringExtra("telId"));
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				dialog.dismiss();
				Toast.makeText(MinePhoneManageActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				dialog.dismiss();
				if (statusCode == 200) {

				} else {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						Toast.makeText(MinePhoneManageActivity.this, "抱歉,您的网络不太给力",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(MinePhoneManageActivity.this, "抱歉,您的网络不太给力",
								Toast.LENGTH_SHORT).show();
					}
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools.getBeanTools(response.toString());
				Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
				if (estateBeanTools.getErrorCode() == 200) {			
					Intent intent = new Intent();
					MinePhoneManageActivity.this.setResult(123, intent);
					MinePhoneManageActivity.this.finish();
				}else if(estateBeanTools.getErrorCode() == 405){
					LoginUtils.showErrorDialog(MinePhoneManageActivity.this,MinePhoneManageActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	
	/**
	 * The no-argument Handler binds to the thread that builds the activity, the UI thread, so
	 * TimerTask ticks from the Timer thread can safely update btn_code here.
	 */
	private Handler handler = new Handler() {
	  	@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A positive count, such as 57, shows that number in the label and blocks taps; a
				// count of 0 ends the countdown.
				if((Integer)msg.obj > 0){
					btn_code.setText("获取验证码("+msg.obj+")");
					btn_code.setClickable(false);
				}else{
					// Cancelling stops further ticks; the background, label and clickability are
					// then restored so a new code can be requested.
					timer.cancel();
					btn_code.setBackgroundResource(R.drawable.btn_code);
					btn_code.setText("重新发送");
					btn_code.setClickable(true);
					
				}
				break;
			default:
				break;
			}
		}
	};
	
}
