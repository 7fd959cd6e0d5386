/*
 * Shows the name, phone, address and time details passed in the intent, and on submit posts them
 * to one of two endpoints chosen by the "type" extra. Type "1" sends a pickup request through
 * sendExpress, and type "2" sends a station collection through updateRecipient. onClick disables
 * the submit button, and each response callback re-enables it, which blocks repeat taps while a
 * request is in flight. When the parsed body has error code 200, the screen calls
 * PublicDataTool.finishPutActivity and finishes itself. Code 405 brings up the login error dialog,
 * and any other code leaves the screen open for a retry.
 */
package com.o2o.app.expressService;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 
 * 确认发件信息页面
 * 
 */
public class PutFreightAffirmActivity extends Activity implements View.OnClickListener{
	private TextView  bookdoor_add_content_name,bookdoor_add_content_phone,bookdoor_get_time_range_tv;
	private TextView bookdoor_time_date_time_tv,bookdoor_express_tv,tv_title,bookdoor_time_get_date_tv,bookdoor_time_get_date_tv02;
	private TextView bookdoor_add_content_addr;
	private Button btn_cancel;
	private Button btn_submit;
	private Button btn_back;
	/**
	 * Overwritten in onCreate by the "type" extra, so it is null when the extra is missing; in
	 * that case initData fills only name, phone and address, and submit does nothing.
	 */
	private String type = "1";
	private LinearLayout bookdoor_express_info_ll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.put_freight_affirm);
		// Registers this screen with PublicDataTool; both success paths later call
		// finishPutActivity.
		PublicDataTool.addPutActivity(this);
		type = getIntent().getStringExtra("type");
		initViews();
		initData();
	}

	
	
	private void initViews() {
		bookdoor_express_info_ll = (LinearLayout)findViewById(R.id.bookdoor_express_info_ll);
		bookdoor_add_content_name = (TextView)findViewById(R.id.bookdoor_add_content_name);
		bookdoor_add_content_phone = (TextView)findViewById(R.id.bookdoor_add_content_phone);
		bookdoor_add_content_addr = (TextView)findViewById(R.id.bookdoor_add_content_addr);
		bookdoor_time_date_time_tv  = (TextView)findViewById(R.id.bookdoor_time_date_time_tv);
		bookdoor_get_time_range_tv = (TextView)findViewById(R.id.bookdoor_get_time_range_tv);
		bookdoor_express_tv = (TextView)findViewById(R.id.bookdoor_express_tv);
		tv_title = (TextView)findViewById(R.id.tv_title);
		bookdoor_time_get_date_tv = (TextView)findViewById(R.id.bookdoor_time_get_date_tv);
		bookdoor_time_get_date_tv02= (TextView)findViewById(R.id.bookdoor_time_get_date_tv02);
		btn_cancel = (Button)findViewById(R.id.btn_cancel);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		btn_back  = (Button)findViewById(R.id.btn_back);
		btn_submit.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}



	/**
	 * Puts "data" and "time" into different views per type. Type "1" uses the date and time-range
	 * views and shows the courier row; type "2" uses the two get-date views and hides the
	 * time-range view and the courier row.
	 */
	private void initData() {
		bookdoor_add_content_name.setText(getIntent().getStringExtra("name"));
		bookdoor_add_content_phone.setText(getIntent().getStringExtra("phone"));
		bookdoor_add_content_addr.setText(getIntent().getStringExtra("adds"));
		if("1".equals(type)){
			bookdoor_time_date_time_tv.setText(getIntent().getStringExtra("data"));
			bookdoor_get_time_range_tv.setText(getIntent().getStringExtra("time"));
			tv_title.setText("发件信息确认");
			bookdoor_express_tv.setText(getIntent().getStringExtra("company"));
			bookdoor_express_info_ll.setVisibility(View.VISIBLE);
		}else if("2".equals(type)){ //到驿站收件API
			bookdoor_time_get_date_tv.setText(getIntent().getStringExtra("data"));
			bookdoor_time_get_date_tv02.setText(getIntent().getStringExtra("time"));
			bookdoor_get_time_range_tv.setVisibility(View.GONE);
			tv_title.setText("收件信息确认");
			bookdoor_express_info_ll.setVisibility(View.GONE);
		}
		
	}

	
	/**
	 * 发件
	 */
	private void sendExpress() {
		// Most fields come from the views filled in initData and from the logged-in user in
		// PublicDataTool.userForm, so userForm must be set before submit; getDate and timeGap are
		// read from the type "1" views.
		String url = Constant.sendExpress;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("address", bookdoor_add_content_addr.getText().toString().trim());
		params.put("station", PublicDataTool.userForm.getStationId());
		params.put("senderName", bookdoor_add_content_name.getText().toString().trim());
		params.put("tel", bookdoor_add_content_phone.getText().toString().trim());
		params.put("getDate", bookdoor_time_date_time_tv.getText().toString().trim());
		params.put("estateId", PublicDataTool.userForm.getEstateId());
		// isAnytime is "0" when the time-range text equals that phrase and "1" for any other text;
		// the raw text is still sent as timeGap either way.
		if("任何时间均可".equals(bookdoor_get_time_range_tv.getText().toString().trim())){
			params.put("isAnytime", "0");
		}else{
			params.put("isAnytime", "1");
		}
		params.put("timeGap", bookdoor_get_time_range_tv.getText().toString().trim());
		params.put("expressId", getIntent().getStringExtra("id"));
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// The elapsed time from here lets the JSON failure callback compare the request's duration
		// with the client timeout.
		final long timeStart = Session.getSystemTime(); // 计时器 开始 时间
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			// Called for failures whose body is plain text; it always shows the network toast.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				dialog.dismiss();
				btn_submit.setClickable(true);
				Toast.makeText(PutFreightAffirmActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime(); // 计时器 结束 时间
				long timeBetween = timeEnd - timeStart; // 时间差
				dialog.dismiss();
				btn_submit.setClickable(true);
				// Toasts only for non-200 statuses; for example, a request that took 12000 against
				// a client timeout of 10000 takes the timeout branch.
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) { // 测试网络超时
						Toast.makeText(PutFreightAffirmActivity.this,
								"抱歉,您的网络不太给力", 0).show();
					} else { // 服务器异常解决方案
						Toast.makeText(PutFreightAffirmActivity.this,
								"抱歉,您的网络不太给力", 0).show();
					}
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				dialog.dismiss();
				btn_submit.setClickable(true);
				// The body is parsed into GetCodeBeanTools and its message is toasted whatever the
				// code; the errorCode in the body, not the HTTP status, decides what happens next.
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools
						.getBeanTools(response.toString());
				Toast toast = Toast.makeText(PutFreightAffirmActivity.this,
						estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
				if (estateBeanTools.getErrorCode() == 200) {
					// On 200, finishPutActivity runs, and this screen also calls finish on itself.
					PublicDataTool.finishPutActivity();
					PutFreightAffirmActivity.this.finish();
				}else if(estateBeanTools.getErrorCode() == 405){
					LoginUtils.showErrorDialog(PutFreightAffirmActivity.this, PutFreightAffirmActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	/**
	 * 到驿站收件
	 */
	private void updateRecipient() {
		// Sends the "id" extra as ID and the "typeindex" extra as type, and adds orderCode only
		// when that extra is present.
		String url = Constant.updateRecipient;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("ID", getIntent().getStringExtra("id"));
		params.put("address", bookdoor_add_content_addr.getText().toString().trim());
		params.put("station", PublicDataTool.userForm.getStationId());
		params.put("senderName", bookdoor_add_content_name.getText().toString().trim());
		params.put("tel", bookdoor_add_content_phone.getText().toString().trim());
		params.put("type", getIntent().getStringExtra("typeindex"));
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		if(getIntent().getStringExtra("orderCode") != null){
			params.put("orderCode", getIntent().getStringExtra("orderCode"));
		}
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// Failures here only dismiss the dialog and re-enable submit, with no message to the user.
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				dialog.dismiss();
				btn_submit.setClickable(true);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				btn_submit.setClickable(true);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				dialog.dismiss();
				btn_submit.setClickable(true);
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools
						.getBeanTools(response.toString());
				Toast toast = Toast.makeText(PutFreightAffirmActivity.this,
						estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
				if (estateBeanTools.getErrorCode() == 200) {
					// On success ExpressServiceActivity is started before this screen finishes, so
					// the user lands there.
					Intent intent = new Intent(PutFreightAffirmActivity.this,ExpressServiceActivity.class);
					startActivity(intent);
					PublicDataTool.finishPutActivity();
					PutFreightAffirmActivity.this.finish();
				}else if(estateBeanTools.getErrorCode() == 405){
					LoginUtils.showErrorDialog(PutFreightAffirmActivity.this, PutFreightAffirmActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	/**
	 * Confirming finishes only this screen, without calling finishPutActivity; the negative button
	 * just closes the dialog.
	 */
	private void showAlert() {
		AlertDialog.Builder buider = new AlertDialog.Builder(this);
		buider.setTitle("提示");
		buider.setMessage("您确定要取消发件预约吗");
		buider.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				if(dialog != null){
					dialog.dismiss();
				}
				PutFreightAffirmActivity.this.finish();
			}
		});
		buider.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				if(dialog != null){
					dialog.dismiss();
				}
			}
		});
		buider.show();
	}



	@Override
	public void onClick(View v) {
		// Back finishes at once with no prompt, while cancel asks for confirmation first.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_cancel:
			showAlert();
			break;  
		case R.id.btn_submit:
			// Disabled before dispatch; the else branch re-enables it at once when type is neither
			// "1" nor "2", since no request callback will run to do so.
			btn_submit.setClickable(false); // 屏蔽点击 提交预约按钮控件 响应
			if("1".equals(type)){
				sendExpress();
			}else if("2".equals(type)){ //到驿站收件API
				updateRecipient();
			}else{
				btn_submit.setClickable(true);
			}
			break;
		}
		
	}
	

}
