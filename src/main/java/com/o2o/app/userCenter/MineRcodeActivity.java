/*
 * Lets the user set a new password. The stored phone number is shown, and the two entries are
 * checked for length and for matching before being posted to the changePassword endpoint with the
 * cellphone from PublicDataTool.userName. On a server code of 200 the new password replaces
 * PublicDataTool.userPassWord, is saved with writeUseInfo, and the screen closes. Code 405 opens
 * the login error dialog instead.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.RegistBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;

import org.apache.http.Header;
import org.json.JSONObject;

public class MineRcodeActivity extends Activity {
	private Button btn_back;
	private Button btn_fpass;
	private TextView tv_user_phoneinfo;
	private EditText et_code1;
	private EditText et_code2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_rcode);	
		Session.pushOneActivity(this);
		initViews();
	}
	private void initViews(){
		if (Constant.isDebug){
			ImageButton ibt_bug=(ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(MineRcodeActivity.this, ExpressServiceComplain.class);
					intent.putExtra("type_info","2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});		
		}		
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ClickEvent());
		btn_fpass=(Button) findViewById(R.id.btn_fpass);
		btn_fpass.setOnClickListener(new ClickEvent());
		tv_user_phoneinfo=(TextView) findViewById(R.id.tv_user_phoneinfo);
		// The phone number shown comes from the user form's tel, while the request itself sends
		// PublicDataTool.userName.
		tv_user_phoneinfo.setText(PublicDataTool.userForm.getTel());
		et_code1=(EditText) findViewById(R.id.et_code1);
		et_code2=(EditText) findViewById(R.id.et_code2);
	}
	class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				MineRcodeActivity.this.finish();
				break;
			case R.id.btn_fpass:
				// Length is counted after trimming, so "abc12 " counts as 5 characters and is
				// rejected without a request. The break skips the match check.
				if (et_code1.getText().toString().trim().length()<6){
					Toast toast = Toast.makeText(getApplicationContext(), "密码不能少于6位字母或数字",Toast.LENGTH_SHORT);
					toast.show();
					break;
				}
				// Both entries are trimmed before they are compared, so "abc123" and " abc123 "
				// count as the same password.
				if (et_code1.getText().toString().trim().equals(et_code2.getText().toString().trim())){
					changePassword();
				}else{
					Toast toast = Toast.makeText(getApplicationContext(), "两次密码输入不一致，请检查后重试",Toast.LENGTH_SHORT);
					toast.show();
				}			
				
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Only the trimmed first entry is sent; the second entry is used just for the match check.
	 */
	private void changePassword(){
		String url=Constant.changePassword;
		RequestParams params=new RequestParams();
		params.put("cellphone", PublicDataTool.userName);
		params.put("password", et_code1.getText().toString().trim());
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8"){

          @Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable throwable) {
						// A plain-text failure always dismisses the dialog and shows the network
						// message.
						dialog.dismiss();
						Toast.makeText(MineRcodeActivity.this, "抱歉,您的网络不太给力",
								Toast.LENGTH_SHORT).show();
						super.onFailure(statusCode, headers, responseString, throwable);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						long timeEnd = Session.getSystemTime();
						long timeBetween = timeEnd - timeStart;

						dialog.dismiss();
						// In this callback the toast appears only for a non-200 status, and both
						// timing branches show the same text.
						if (statusCode != 200) {
							if (timeBetween > HttpUtil.getClient().getTimeout()) {
								Toast.makeText(MineRcodeActivity.this,
										"抱歉,您的网络不太给力", Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(MineRcodeActivity.this,
										"抱歉,您的网络不太给力", Toast.LENGTH_SHORT)
										.show();
							}
						}
						super.onFailure(statusCode, headers, throwable, errorResponse);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						dialog.dismiss();
						RegistBeanTools estateBeanTools=RegistBeanTools.getRegistBeanTools(response.toString());
						Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(),Toast.LENGTH_SHORT);
						
						toast.show();
						// The body's own error code decides the result, and its message is toasted
						// for every code. The password is read from et_code1 again here, so the
						// saved value is whatever that field holds when the reply arrives.
						if (200 ==estateBeanTools.getErrorCode()){		
							PublicDataTool.userPassWord=et_code1.getText().toString().trim();
							PublicDataTool.writeUseInfo(getApplicationContext(), PublicDataTool.userName, PublicDataTool.userPassWord);
							MineRcodeActivity.this.finish();
						}else if(estateBeanTools.getErrorCode() == 405){
							LoginUtils.showErrorDialog(MineRcodeActivity.this, MineRcodeActivity.this);
                        }
					  super.onSuccess(statusCode, headers, response);
					}					
					
				});			
	}
	

}
