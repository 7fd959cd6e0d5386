/*
 * Final step of phone registration. It shows the phone, estate and community passed by the
 * launching screen, collects a password twice, and posts it with the phone and estateId. On a 200
 * reply it marks the user as logged in, stores the credentials and login content through
 * PublicDataTool and Session, and opens UserInfoActivity with type "1". Any other code only shows
 * the server message, and network failures only dismiss the waiting dialog.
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
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.RegistBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.PublicDataTool;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserRegisterPhoneActivity extends Activity {
	private TextView user_phone,user_home,user_area;
	private EditText et_code1,et_code2;
	private Button btn_fpass;
	private Button btn_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register_phone);
		PublicDataTool.addActivity(this);
		initViews();
	}

	private void initViews() {
		user_phone = (TextView) findViewById(R.id.user_phone);
		user_home = (TextView) findViewById(R.id.user_home);
		user_area = (TextView) findViewById(R.id.user_area);
		user_phone.setText(getIntent().getStringExtra("phone"));
		user_home.setText(getIntent().getStringExtra("estateName"));
		// String concatenation turns a missing comName extra into "null" inside the full-width
		// parentheses.
		user_area.setText("（"+getIntent().getStringExtra("comName")+"）");
		et_code1 = (EditText) findViewById(R.id.et_code1);
		et_code2 = (EditText) findViewById(R.id.et_code2);
		btn_fpass = (Button) findViewById(R.id.btn_fpass);
		btn_fpass.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Toast t = null;
				// Length is checked before equality, both on trimmed text. For example, "abc12"
				// typed twice is rejected for being shorter than 6 characters.
				if(et_code1.getText().toString().trim().length()<6){
					t = Toast.makeText(getApplicationContext(), "密码不能少于6位字母或数字", Toast.LENGTH_SHORT);
					t.show();
				}else{
					if(!et_code1.getText().toString().trim().equals(et_code2.getText().toString().trim())){
						t = Toast.makeText(getApplicationContext(), "两次密码输入不一致，请检查后重试", Toast.LENGTH_SHORT);
						t.show();
					}else{
							regist();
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
	
	private void regist(){
		String url = Constant.regist;
		RequestParams params = new RequestParams();
		// The phone and estateId are read again from the launching Intent, not from the displayed
		// views.
		params.put("cellphone", getIntent().getStringExtra("phone"));
		params.put("password", et_code1.getText().toString().trim());
		params.put("estateId", getIntent().getStringExtra("estateId"));
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// The response is decoded as UTF-8 before it is parsed as JSON.
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Closing the dialog before parsing makes sure it closes on both the success and
				// the error code paths.
				dialog.dismiss();
				RegistBeanTools etb = RegistBeanTools.getRegistBeanTools(response.toString());
				if(200 == etb.getErrorCode()){
				Toast t = Toast.makeText(getApplicationContext(), etb.getMessage(), Toast.LENGTH_SHORT);
				t.show();
				
				// The login state is set in memory and persisted before navigating, so the next
				// screen already sees a logged-in user.
				PublicDataTool.hasLogin = true;
				Session.setLoginStateValue(UserRegisterPhoneActivity.this, true);
				// The stored user name is the displayed phone text, which holds the same value as
				// the phone extra.
				PublicDataTool.writeUseInfo(getApplicationContext(),
						user_phone.getText().toString().trim(),
						et_code1.getText().toString().trim());// 写入用户名密码，标记已经登陆
				PublicDataTool.writeLogin(getApplicationContext(),etb.getContent());
				PublicDataTool.userName = user_phone.getText().toString().trim();
				PublicDataTool.userPassWord = et_code1.getText().toString().trim();
				Intent it = new Intent(UserRegisterPhoneActivity.this,UserInfoActivity.class);
				it.putExtra("type", "1");
				it.putExtra("phone", getIntent().getStringExtra("phone"));
				// This activity is not finished, so it remains on the back stack under
				// UserInfoActivity.
				startActivity(it);				
				}else{
					Toast t = Toast.makeText(getApplicationContext(), etb.getMessage(), Toast.LENGTH_SHORT);
					t.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

}
