/*
 * Shows five notification toggles whose starting states come from the in-memory user form in
 * PublicDataTool, and sends each change the user makes to the server before accepting it.
 * initViews copies each stored flag onto its toggle before attaching a ChangeListen, so filling in
 * the starting state does not post a request. ChangeListen maps the toggled view's id to an
 * endpoint in Constant and calls setRequest, which posts the new state with the user id and
 * session id. A server code of 200 writes the state into the user form and commits it to storage
 * through UserFromCommitChange. Network failures put the toggle back to the user-form value
 * through init_AllToggleButton.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The five ToggleButton fields are bound once in initViews and read again from the response
 * callbacks, so they must be assigned before any request can start.
 */
public class MinePutInfoActivity extends Activity {
	private Button btn_back;
	private ToggleButton buttonBaoliao;
	private ToggleButton buttonTiaozao;
	private ToggleButton buttonQiuzhu;
	private ToggleButton buttonKuaiJian;
	private ToggleButton buttontSystemMessage;  //系统消息
	private ToggleButton tbn_messi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session.pushOneActivity(this);
		setContentView(R.layout.mine_put_info);		
		initViews();		
	}
	
	private void initViews(){
		// The feedback shortcut is shown only when Constant.isDebug is set. It opens
		// ExpressServiceComplain with fixed extras, the same ones the password screen sends.
		if (Constant.isDebug){
			ImageButton ibt_bug=(ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(MinePutInfoActivity.this, ExpressServiceComplain.class);
					intent.putExtra("type_info","2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});		
		}
		//标题
		TextView tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.put_info));
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ClickEvent());
		buttonBaoliao=(ToggleButton) findViewById(R.id.buttonBaoliao);
		// Setting the checked state before the listener is attached keeps this first fill from
		// reaching onCheckedChanged and posting a request; the same order is kept for every toggle
		// below.
		init_BaoLiao();
		buttonBaoliao.setOnCheckedChangeListener(new ChangeListen());
		
		buttonTiaozao=(ToggleButton) findViewById(R.id.tbn_tiaozao);
		init_TiaoZao();
		buttonTiaozao.setOnCheckedChangeListener(new ChangeListen());
		
		buttonQiuzhu=(ToggleButton) findViewById(R.id.buttonQiuzhu);
		init_QiuZhu();
		buttonQiuzhu.setOnCheckedChangeListener(new ChangeListen());
		
		buttonKuaiJian=(ToggleButton) findViewById(R.id.buttonKuaiJian);
		init_KuaiJian();
		buttonKuaiJian.setOnCheckedChangeListener(new ChangeListen());
		
		buttontSystemMessage=(ToggleButton) findViewById(R.id.tbn_systemMessage);
		init_SysMessage();
		buttontSystemMessage.setOnCheckedChangeListener(new ChangeListen());
	}
	
	/**
	 * Copies brokeSwitch from the user form onto its toggle, both at start-up and to undo a change
	 * that could not reach the server. The other init_ methods follow the same pattern, each for
	 * its own flag.
	 */
	private void init_BaoLiao(){
		boolean SysStr=PublicDataTool.userForm.getBrokeSwitch();
		if (SysStr){
			buttonBaoliao.setChecked(true);
		}else{
			buttonBaoliao.setChecked(false);
		}
	}
	
	private void init_TiaoZao(){
		boolean SysStr=PublicDataTool.userForm.getSecondaryMarketMessageReply();
		if (SysStr){
			buttonTiaozao.setChecked(true);
		}else{
			buttonTiaozao.setChecked(false);
		}
	}
	
	private void init_QiuZhu(){
		boolean SysStr=PublicDataTool.userForm.getSeekHelpMessageReply();
		if (SysStr){
			buttonQiuzhu.setChecked(true);
		}else{
			buttonQiuzhu.setChecked(false);
		}
	}
	
	private void init_SysMessage(){
		boolean SysStr=PublicDataTool.userForm.getServiceSwitch();
		if (SysStr){
			buttontSystemMessage.setChecked(true);
		}else{
			buttontSystemMessage.setChecked(false);
		}
	}
	
	private void init_KuaiJian(){
		boolean SysStr=PublicDataTool.userForm.getExpressSwitch();
		if (SysStr){
			buttonKuaiJian.setChecked(true);
		}else{
			buttonKuaiJian.setChecked(false);
		}
	}
	
	//请求方法
	private void setRequest(String url,final boolean isChecked,final int buttonId){
		// Posts one toggle change: checked is sent as type "0" and unchecked as type "1", so
		// switching a toggle off posts type=1. buttonId tells the callbacks which toggle and which
		// user-form flag to update.
		RequestParams params=new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		if (isChecked){
			params.put("type", "0");
		}else{
			params.put("type", "1");
		}
		// The waiting dialog is closed in every callback through Session.checkDialog.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// timeStart is compared with the client timeout in the JSON failure callback.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8"){
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable throwable) {
						Session.checkDialog(dialog);
						// A plain-text failure always restores the toggle to the value still held
						// in the user form, so the tap is undone.
						MinePutInfoActivity.this.init_AllToggleButton(buttonId);
						super.onFailure(statusCode, headers, responseString, throwable);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						long timeEnd = Session.getSystemTime();
						long timeBetween = timeEnd - timeStart;

						Session.checkDialog(dialog);
						// In this callback only a non-200 status restores the toggle and shows the
						// network message.
						if (statusCode != 200) {
							if (timeBetween > HttpUtil.getClient().getTimeout()) {
								Session.displayToastShort(MinePutInfoActivity.this,
										"抱歉,您的网络不太给力");
							} else {
								Session.displayToastShort(MinePutInfoActivity.this,
										"抱歉,您的网络不太给力");
							}
							MinePutInfoActivity.this.init_AllToggleButton(buttonId);
						}
						super.onFailure(statusCode, headers, throwable, errorResponse);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Session.checkDialog(dialog);
						// The code in the response body decides the outcome, not the HTTP status.
						// Its message is shown for every code.
						GetCodeBeanTools estateBeanTools = GetCodeBeanTools.getBeanTools(response.toString());
						int code = estateBeanTools.getErrorCode();
						String message = estateBeanTools.getMessage();
						Session.displayToastShort(MinePutInfoActivity.this, message);
						// On code 200 the toggle named by buttonId is set to the sent state, and
						// that state is stored in the user form and committed under its key. For
						// example, turning buttonKuaiJian off sets expressSwitch to false in both
						// places. Other codes leave the toggle and the user form untouched.
						if (code == 200){
							if (buttonId == R.id.buttonBaoliao){
								if (isChecked){
									buttonBaoliao.setChecked(true);
									PublicDataTool.userForm.setBrokeSwitch(true);
									PublicDataTool.UserFromCommitChange(MinePutInfoActivity.this,"brokeSwitch", true);
								}else{
									buttonBaoliao.setChecked(false);
									PublicDataTool.userForm.setBrokeSwitch(false);
									PublicDataTool.UserFromCommitChange(MinePutInfoActivity.this,"brokeSwitch", false);
								}
							}
							if (buttonId == R.id.tbn_tiaozao){
								if (isChecked){
									buttonTiaozao.setChecked(true);
									PublicDataTool.userForm.setSecondaryMarketMessageReply(true);	
									PublicDataTool.UserFromCommitChange(MinePutInfoActivity.this,"SecondaryMarketMessageReply", true);
								}else{
									buttonTiaozao.setChecked(false);
									PublicDataTool.userForm.setSecondaryMarketMessageReply(false);	
									PublicDataTool.UserFromCommitChange(MinePutInfoActivity.this,"SecondaryMarketMessageReply", false);
								}
							}
							if (buttonId == R.id.buttonQiuzhu){
								if (isChecked){
									buttonQiuzhu.setChecked(true);
									PublicDataTool.userForm.setSeekHelpMessageReply(true);	
									PublicDataTool.UserFromCommitChange(MinePutInfoActivity.this,"SeekHelpMessageReply", true);
								}else{
									buttonQiuzhu.setChecked(false);
									PublicDataTool.userForm.setSeekHelpMessageReply(false);	
									PublicDataTool.UserFromCommitChange(MinePutInfoActivity.this,"SeekHelpMessageReply",false);
								}
							}
							if (buttonId == R.id.buttonKuaiJian){
								if (isChecked){
									buttonKuaiJian.setChecked(true);
									PublicDataTool.userForm.setExpressSwitch(true);
									PublicDataTool.UserFromCommitChange(MinePutInfoActivity.this, "expressSwitch", true);
								}else{
									buttonKuaiJian.setChecked(false);
									PublicDataTool.userForm.setExpressSwitch(false);
									PublicDataTool.UserFromCommitChange(MinePutInfoActivity.this, "expressSwitch", false);
								}
							}
							if (buttonId == R.id.tbn_systemMessage){
								if (isChecked){
									buttontSystemMessage.setChecked(true);
									PublicDataTool.userForm.setServiceSwitch(true);	
									PublicDataTool.UserFromCommitChange(MinePutInfoActivity.this,"serviceSwitch", true);
								}else{
									buttontSystemMessage.setChecked(false);
									PublicDataTool.userForm.setServiceSwitch(false);	
									PublicDataTool.UserFromCommitChange(MinePutInfoActivity.this,"serviceSwitch", false);
								}
							}
						}else if (code == 405){							
							// Code 405 goes to LoginUtils.showErrorDialog, with this activity
							// passed as both arguments.
							LoginUtils.showErrorDialog(MinePutInfoActivity.this, MinePutInfoActivity.this);
		                }
						
					}
					
				});
		
	}
	
	/**
	 * Re-reads the stored flag for the single toggle named by buttonId. An id that matches none of
	 * the five does nothing.
	 */
	private void init_AllToggleButton(int buttonId){
		if (buttonId == R.id.buttonBaoliao){
			init_BaoLiao();
		}
		if (buttonId == R.id.tbn_tiaozao){
			init_TiaoZao();
		}
		if (buttonId == R.id.buttonQiuzhu){
			init_QiuZhu();
		}
		if (buttonId == R.id.buttonKuaiJian){
			init_KuaiJian();
		}
		if (buttonId == R.id.tbn_systemMessage){
			init_SysMessage();
		}
	}
	
	/**
	 * Sends each toggle change to its endpoint in Constant, for example tbn_systemMessage to
	 * setServiceSwitch. With no network it sends nothing, puts the toggle back from the user form
	 * and shows the network message.
	 */
	private final class ChangeListen implements CompoundButton.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			String urlStr;
			if (buttonView.getId() == R.id.buttonBaoliao){
				urlStr=Constant.setBrokeSwitch;
				if (LogUtils.isNetworkAvailable(MinePutInfoActivity.this)){
					if (isChecked){
						setRequest(urlStr, true,R.id.buttonBaoliao);
					}else{
						setRequest(urlStr, false,R.id.buttonBaoliao);
					}
				}else{
					init_BaoLiao();
					Session.displayToastShort(MinePutInfoActivity.this,
							"抱歉,您的网络不太给力");
				}
			}else if (buttonView.getId() == R.id.tbn_tiaozao){
				urlStr=Constant.setSecondaryMarketMessageReply;
				if (LogUtils.isNetworkAvailable(MinePutInfoActivity.this)){
					if (isChecked){
						setRequest(urlStr, true,R.id.tbn_tiaozao);
					}else{
						setRequest(urlStr, false,R.id.tbn_tiaozao);
					}
				}else{
					init_TiaoZao();
					Session.displayToastShort(MinePutInfoActivity.this,
							"抱歉,您的网络不太给力");
				}
			}else if (buttonView.getId() == R.id.buttonQiuzhu){
				urlStr=Constant.setSeekHelpMessageReply;
				if (LogUtils.isNetworkAvailable(MinePutInfoActivity.this)){
					if (isChecked){
						setRequest(urlStr, true,R.id.buttonQiuzhu);
					}else{
						setRequest(urlStr, false,R.id.buttonQiuzhu);
					}
				}else{
					init_QiuZhu();
					Session.displayToastShort(MinePutInfoActivity.this,
							"抱歉,您的网络不太给力");
				}
			}else if (buttonView.getId() == R.id.buttonKuaiJian){
				urlStr=Constant.setExpressSwitch;
				if (LogUtils.isNetworkAvailable(MinePutInfoActivity.this)){
					if (isChecked){
						setRequest(urlStr, true,R.id.buttonKuaiJian);
					}else{
						setRequest(urlStr, false,R.id.buttonKuaiJian);
					}
				}else{
					init_KuaiJian();
					Session.displayToastShort(MinePutInfoActivity.this,
							"抱歉,您的网络不太给力");
				}
			}else if (buttonView.getId() == R.id.tbn_systemMessage){
				urlStr=Constant.setServiceSwitch;
				if (LogUtils.isNetworkAvailable(MinePutInfoActivity.this)){
					if (isChecked){
						setRequest(urlStr, true,R.id.tbn_systemMessage);
					}else{
						setRequest(urlStr, false,R.id.tbn_systemMessage);
					}
				}else{
					init_SysMessage();
					Session.displayToastShort(MinePutInfoActivity.this,
							"抱歉,您的网络不太给力");
				}
			}
		}
	}
	
	/**
	 * Only btn_back is handled, and it closes the screen.
	 */
	class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				MinePutInfoActivity.this.finish();
				break;			
			default:
				break;
			}
		}
	}

}
