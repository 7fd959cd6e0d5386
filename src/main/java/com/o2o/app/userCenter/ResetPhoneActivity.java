/*
 * Second step of the password reset, in which the user sets a new password for the phone passed in
 * the "phone" extra. Two matching entries of at least six characters are sent by changePassword.
 * When the server answers errorCode 200, regist logs in with the new password. That login stores
 * the credentials in PublicDataTool's static fields and in persistent storage, marks the session
 * as logged in and opens HomeNewActivity. It reuses the user_register_phone layout, hiding two
 * sections and changing the title.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.RegistBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;

import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 重设密码-第二页-修改密码
 * 
 */
public class ResetPhoneActivity extends Activity {

	private Button btn_back, btn_fpass;
	private EditText et_code1, et_code2;
	private TextView user_phone;
	private TextView title_Text;
	/**
	 * Obtained in onCreate and used in regist to clear the push-login flag after a successful
	 * login.
	 */
	private Session mSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register_phone);
		
		Session.pushOneActivity(ResetPhoneActivity.this);
        mSession = Session.get(ResetPhoneActivity.this);
        
		initViews();
	}
	
	private void initViews() {
		if (Constant.isDebug) {
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ResetPhoneActivity.this,ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}
		
		
		title_Text = (TextView) findViewById(R.id.tv_title);
		title_Text.setText("重设密码");
		// Hides llt_01 and llt_02 of the shared layout and retitles it so that the screen serves
		// the reset.
		LinearLayout llt_01 = (LinearLayout) findViewById(R.id.llt_01);
		LinearLayout llt_02 = (LinearLayout) findViewById(R.id.llt_02);
		llt_01.setVisibility(View.GONE);
		llt_02.setVisibility(View.GONE);
		user_phone = (TextView) findViewById(R.id.user_phone);
		// The number shown here is later read back by regist as the login cellphone.
		user_phone.setText(getIntent().getStringExtra("phone"));
		et_code1 = (EditText) findViewById(R.id.et_code1);
		et_code2 = (EditText) findViewById(R.id.et_code2);
		btn_fpass = (Button) findViewById(R.id.btn_fpass);
		btn_fpass.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Rules: the trimmed first entry must be at least 6 characters, and both entries
				// must match after trimming. For example, "12345" is rejected, while "abc123 " and
				// "abc123" are accepted as equal.
				if (et_code1.getText().toString().trim().length()<6) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"密码不能少于6位字母或数字", Toast.LENGTH_SHORT);
					toast.show();
				}else{
					if (!et_code1.getText().toString().trim().equals(et_code2.getText().toString().trim())) {
						Toast toast = Toast.makeText(getApplicationContext(),
							"两次密码输入不一致，请检查后重试", Toast.LENGTH_SHORT);
						toast.show();
					}else{
						changePassword();
					}
				}
			}
		});
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	
	}
	/**
	 * 完成修改
	 */
	private void changePassword() {
		String url = Constant.changePassword;
		RequestParams params = new RequestParams();
		// The cellphone comes straight from the intent extra, while regist reads it from
		// user_phone; both hold the same value.
		params.put("cellphone", getIntent().getStringExtra("phone"));
		params.put("password", et_code1.getText().toString().trim());
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// Start time, compared with the client timeout if the request fails.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				dialog.dismiss();
				Toast.makeText(ResetPhoneActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				dialog.dismiss();
				// Both branches show the same text, so the elapsed-time comparison does not change
				// what the user sees; nothing is shown when statusCode is 200.
				if(statusCode!=200){
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						Toast.makeText(ResetPhoneActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ResetPhoneActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
					}
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				dialog.dismiss();
				RegistBeanTools estateBeanTools = RegistBeanTools.getRegistBeanTools(response.toString());

				// 200 goes on to log in, 405 hands over to LoginUtils.showErrorDialog, and any
				// other code shows the server's message.
				if (200 == estateBeanTools.getErrorCode()) {
					regist();
					
				} else if (estateBeanTools. getErrorCode() == 405) {
					LoginUtils.showErrorDialog(ResetPhoneActivity.this,ResetPhoneActivity.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	/**
	 * 修改成功后用新密码登录
	 */
	private void regist() {
		// Logs in by posting the displayed phone and the new password to Constant.login.
		String url = Constant.login;
		RequestParams params = new RequestParams();
		params.put("cellphone", user_phone.getText().toString().trim());
		params.put("password", et_code1.getText().toString().trim());
		final ProgressDialog dialog = DialogUtil.waitingDialog(ResetPhoneActivity.this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Unlike changePassword, these failure handlers do not call the superclass
				// implementation.
				Session.checkDialog(dialog);
				Session.displayToastShort(ResetPhoneActivity.this, "抱歉,您的网络不太给力");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				
				// Both branches show the same message, so a socket timeout is not reported
				// differently.
				if (throwable.getCause() instanceof SocketTimeoutException) {
					Session.displayToastShort(ResetPhoneActivity.this, "抱歉,您的网络不太给力");
				} else {
					Session.displayToastShort(ResetPhoneActivity.this, "抱歉,您的网络不太给力");
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				final RegistBeanTools  mRegistBeanTools = RegistBeanTools.getRegistBeanTools(response.toString());

				if (200 == mRegistBeanTools.getErrorCode()) {
					Session.AutoBunldeGeTui(ResetPhoneActivity.this);
					if (mSession.isPushLoginMessage()) {
						mSession.setPushLoginMessage(false);
					}
					// The credentials are written and the static fields set here, and again below;
					// the second pass also stores the response content with writeLogin.
					PublicDataTool.writeUseInfo(getApplicationContext(),user_phone.getText()
							.toString().trim(), et_code1.getText()
							.toString().trim());
					PublicDataTool.userName = user_phone.getText()
							.toString().trim();
					PublicDataTool.userPassWord = et_code1.getText()
							.toString().trim();
					PublicDataTool.hasLogin = true;
					// hasLogin and the Session login state are both set, so both places report the
					// user as logged in.
					Session.setLoginStateValue(ResetPhoneActivity.this, true);
					if (mSession.isPushLoginMessage()) {
						mSession.setPushLoginMessage(false);
					}
					
					PublicDataTool.writeUseInfo(getApplicationContext(),user_phone.getText()
							.toString().trim(), et_code1.getText()
							.toString().trim());
					PublicDataTool.writeLogin(getApplicationContext(), mRegistBeanTools.getContent());
					PublicDataTool.userName = user_phone.getText()
							.toString().trim();
					PublicDataTool.userPassWord = et_code1.getText()
							.toString().trim();
					
					// Passes "type" "1" and the original phone to HomeNewActivity; this activity
					// is not finished here.
					Intent intent = new Intent(ResetPhoneActivity.this, HomeNewActivity.class);
					intent.putExtra("type", "1");
					intent.putExtra("phone", getIntent().getStringExtra("phone"));
					startActivity(intent);
				} else { 
					Toast toast = Toast.makeText(getApplicationContext(),
							mRegistBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				} 
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

}
