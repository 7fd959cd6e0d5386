/*
 * Lets a logged-in user vote for a community station service for their estate and shows the
 * current vote count. The poll type from the intent ("0", "1" or "2") picks the explanatory texts,
 * the extras for the picture page and the type sent with a vote. Each onResume posts for the count
 * and the user's vote state; tapping the vote button posts a vote when logged in and offers login
 * otherwise. Both requests report to onSuccess and onError, told apart by the POLL_NUMBERS and
 * CLICK_POLL flags, and a successful vote fetches the count again.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.bean.PollBean;
import com.o2o.app.bean.PollTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.JSONUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.listener.ApiRequestListener;
import com.o2o.app.utils.listener.JsonDataResponseHandler;
import com.o2o.app.views.MessagDialogNew;

import org.json.JSONException;
import org.json.JSONObject;

public class PollActivity extends ErrorActivity implements ApiRequestListener{
	private TextView pollcounts;
	private TextView pollclick;
	private String pollState;
	private String polltype;
	private TextView textsorrybottom;
	
	/**
	 * Action flags given to JsonDataResponseHandler and passed back to onSuccess and onError, so
	 * the count reply can be told from the vote reply.
	 */
	private final int POLL_NUMBERS = 0;
	private final int CLICK_POLL = 1;
	/**
	 * Holds only the login prompt from showAlert(); the message dialogs from showAlert(String) are
	 * local.
	 */
	private MessagDialogNew messageDialog ;
	
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 		// The extras must carry poll_title and poll_type; polltype is read here because initViews
 		// depends on it.
 		Bundle bundle = getIntent().getExtras();
		String titleName=bundle.getString("poll_title");
		polltype = bundle.getString("poll_type");
		setContentView(R.layout.pollactivity);
		initTopbar(titleName);
	    initLoading(this);
 		initViews(); 
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate refreshes the count and button whenever the screen
		// returns, for example after the login screen started by startLogin.
		gainDatas();
	}
	
	private void initViews(){
		String estateName =PublicDataTool.userForm.getEstateName();
		TextView textsorrytop=(TextView) findViewById(R.id.textsorrytop);
		// The estate name comes from the shared user form.
		textsorrytop.setText("抱歉，"+estateName+"还没有开设社区驿站！");
		textsorrybottom=(TextView) findViewById(R.id.textsorrybottom);
		textsorrybottom.setVisibility(View.GONE);
		pollcounts = (TextView) findViewById(R.id.pollcounts);
		pollclick = (TextView) findViewById(R.id.pollclick);
		pollclick.setOnClickListener(new ClickEvent());
		TextView textzhuyibottom = (TextView) findViewById(R.id.textzhuyibottom);
		String resource_servicegril =getResources().getString(R.string.pollservicegrilbottom);
		String resource_servicenotice = getResources().getString(R.string.pollpostnoticbottom);
		String sorry_servicenotice = getResources().getString(R.string.pollsorrypostnotice);
		String resource_servicexpress =getResources().getString(R.string.pollexpresservicebottom);
		String sorry_servicexpress =getResources().getString(R.string.pollsorryexpress);
		// Any other poll type keeps the layout's default text, and the lower apology stays hidden
		// as set above.
		if(TextUtils.equals("0", polltype)){
			textzhuyibottom.setText(resource_servicegril);
			show_sorrytext("",false);
		}else if(TextUtils.equals("1", polltype)){
			textzhuyibottom.setText(resource_servicenotice);			
			show_sorrytext(sorry_servicenotice,true);
		}else if(TextUtils.equals("2", polltype)){
			textzhuyibottom.setText(resource_servicexpress);
			show_sorrytext(sorry_servicexpress,true);
		}
		textzhuyibottom.setOnClickListener(new ClickEvent());
	}
	
	private class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int mark = v.getId();
			switch (mark) {
			case R.id.pollclick:
				// Login is read from the shared PublicDataTool flag at each tap, so logging in
				// elsewhere counts from the next tap on.
				boolean loginState = PublicDataTool.hasLogin;
				if(loginState){
				method_poll();
		        }else{
		        	showAlert();
		        }
				break;
			case R.id.layoutbuttonback:
			case R.id.top_bar_back:
				PollActivity.this.finishThisActivity(PollActivity.this);
				break;
			// Passes the same title and type on to PollPictureActivity; for an unknown type the
			// extras bundle stays empty.
			case R.id.textzhuyibottom:{
				Intent intentToPicture = new Intent();
				intentToPicture.setClass(PollActivity.this, PollPictureActivity.class);
				Bundle extras = new Bundle();
				if(TextUtils.equals(polltype, "0")){
					extras.putString("poll_title", "驿站女孩");
					extras.putString("poll_type", "0");
				}else if(TextUtils.equals(polltype, "1")){
					extras.putString("poll_title", "驿站公告");
					extras.putString("poll_type", "1");
				}else if(TextUtils.equals(polltype, "2")){
					extras.putString("poll_title", "快递代收");
					extras.putString("poll_type", "2");
				}
				intentToPicture.putExtras( extras);
				startActivity(intentToPicture);
			} break;
			default:
				break;
			}
		}
	}
	
	private void show_sorrytext(String text, Boolean visibleOrgoneFlag){
		if(visibleOrgoneFlag){
			textsorrybottom.setVisibility(View.VISIBLE);
			textsorrybottom.setText(text);
		}else{
			textsorrybottom.setVisibility(View.GONE);
		}
	}
    
	@Override
	protected void gainDatas() {
		super.gainDatas();
		if (LogUtils.isNetworkAvailable(PollActivity.this)) {
			gainServerDatas();
		} else {
			netWorkError();
		}
	}
	
	private void gainServerDatas(){
		// User, session and estate come from the shared user form; the reply returns to onSuccess
		// under POLL_NUMBERS.
		String urlStr = Constant.getStationFeedbackCount;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("estateId", PublicDataTool.userForm.getEstateId());
		HttpUtil.post(urlStr, params, new JsonDataResponseHandler(POLL_NUMBERS, this,this, CLICK_POLL));
	}

	@Override
	public void onSuccess(int actionflag, Object obj) {
		switch (actionflag) {
		case POLL_NUMBERS://人气统计接口
			String pollclickString=getResources().getString(R.string.pollclick);
			String pollclickedString=getResources().getString(R.string.pollclicked);
			String jsonString= (String)obj;
			PollTools pollTools =	PollTools.getPollDatas(jsonString);
			// Code 200 updates the count and the button, code 405 asks the user to log in again,
			// and any other code leaves the screen unchanged.
			int serviceCode = pollTools.getErrorCode();
			if(serviceCode == 200) {
				PollBean pollBean =pollTools.getContent();
				if (pollBean !=null) {
					String polledCount =pollBean.getCount();
					pollState = pollBean.getState();
					pollcounts.setText(polledCount);
				
					// State "1" means the user may still vote; state "2" means the user already
					// voted, so the button is disabled and its text switches. Any other state
					// leaves the button as it was.
					if(TextUtils.equals("1", pollState)){
						pollclick.setClickable(true);
						pollclick.setText(pollclickString);
						pollclick.setBackgroundResource(R.drawable.btn_code);
						}else if(TextUtils.equals("2", pollState)){
							pollclick.setClickable(false);
							pollclick.setText(pollclickedString);
							pollclick.setBackgroundResource(R.drawable.tuichu);
						}
				}
			}else if(serviceCode == 405){//重新登陆
				LoginUtils.showErrorDialog(this, this);
			}
			break;
		case CLICK_POLL://点赞
			// On code 200 the server's message is shown and the count is fetched again, so the
			// button turns to its voted look once the server reports state "2". Any other code
			// shows the message too, except 405. A JSON error is only printed.
			JSONObject jsonObject = JSONUtil.getJsonObject((String) obj);
				int errorcode;
				try {
					errorcode = jsonObject.getInt("errorCode");
					String message = jsonObject.getString("message");
					if(errorcode ==200){
						showAlert(message);
						gainDatas();
					}else if(errorcode ==405){//重新登陆
						LoginUtils.showErrorDialog(this, this);
					}else{
						showAlert(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int actionflag, int statusCode) {
		switch (actionflag) {
		case POLL_NUMBERS://人气统计接口
			serverError();
			break;
		case CLICK_POLL://点赞
			showAlert("投票失败");
			pollclick.setClickable(true);
			pollclick.setBackgroundResource(R.drawable.btn_code);
			pollclick.setText(getResources().getString(R.string.pollclick));
			break;
		default:
			break;
	}
 	}
	//用于显示服务器端返回给客户端的提示的方法
	private void showAlert(String title){
		// Builds a new one-button dialog on each call; it cannot be cancelled, so only the confirm
		// button closes it.
		int weith =LogUtils.getScreenWidth(this);
		final MessagDialogNew messageDialog = new MessagDialogNew(this ,title, 
				1,R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setIknown(R.string.confirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
		     
			}
		});
		
		messageDialog.show();
}

	private void initTopbar(String titleName){
		View[] middleViews = new View[2];
		int[] locations = new int[2];
		middleViews[0] = findViewById(R.id.top_bar_back);
		middleViews[1] = findViewById(R.id.top_bar_title);
		TopBar.createTopBar(this, middleViews ,locations ,titleName);	
	
		// Both back views share ClickEvent, which sends them to finishThisActivity and so closes
		// the screen.
		RelativeLayout layoutButtonBack=(RelativeLayout) findViewById(R.id.layoutbuttonback);
		layoutButtonBack.setOnClickListener(new ClickEvent());
		ImageButton buttonBack =(ImageButton) findViewById(R.id.top_bar_back);
		buttonBack.setOnClickListener(new ClickEvent());
		
	}
	

	private void showAlert() {
		// Login prompt that cannot be cancelled: confirm starts NewLoginActivity, cancel dismisses
		// the dialog.
		int weith =LogUtils.getScreenWidth(this);
		messageDialog = new MessagDialogNew(this ,"抱歉，您无法使用此项服务，您还没有登录哟！", 
				2,R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setConfirm(R.string.enter, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLogin();
			}
		});
		
		messageDialog.setCancel(R.string.buttoncancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
}
	
	private void startLogin() {
		Intent intent = new Intent(this , NewLoginActivity.class);
		startActivity(intent);
	}
	
	private void method_poll(){//点击投票
		String  urlStr = Constant.saveFeedbackInformation;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("estateId", PublicDataTool.userForm.getEstateId());
		// The types map in reverse: poll type "0" sends "2", "1" sends "1", "2" sends "0"; any
		// other poll type sends no type.
		if(TextUtils.equals("0", polltype)){
			params.put("type","2");
		}else if(TextUtils.equals("1", polltype)){
			params.put("type","1");
		}else if(TextUtils.equals("2", polltype)){
			params.put("type","0");
		}
		// The reply returns to onSuccess or onError under CLICK_POLL.
		HttpUtil.post(urlStr, params, new JsonDataResponseHandler(CLICK_POLL, this,this, POLL_NUMBERS));
	}


	@Override
	public void finishThisActivity(Context context) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClickNodata(View view) {
		// Retry simply fetches the count again.
		gainDatas();
	}
	

	@Override
	protected void initLoading(Activity activity) {
		// Keeps the loading overlay hidden and routes its retry button to the NodataClicker
		// inherited from ErrorActivity.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	}
}
