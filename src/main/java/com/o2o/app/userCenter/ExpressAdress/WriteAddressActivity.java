/*
 * Collects a recipient name, phone number and door number for a delivery address, then saves it on
 * the server. The building and an optional unit come from the launching intent and are held in
 * fields. When the intent carries an addrId other than -1, the save edits that address through
 * updateExpAddr; otherwise uploadAddr creates a new one. Both requests send the logged-in user's
 * id, session and estate from PublicDataTool.userForm with the building and unit ids, and show a
 * waiting dialog. On a 200 errorCode they open MyDeliveryActivity and close this screen.
 */
package com.o2o.app.userCenter.ExpressAdress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.BQApplication;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.WebViewActivity;
import com.o2o.app.utils.DataUtil;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.views.MessagDialogNew;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WriteAddressActivity extends Activity implements OnClickListener {
    /**
     * Address being edited; -1, the default when the intent has no addrId, means a new address is
     * being created.
     */
    private int mAddrId;
    private TextView mpositionTv = null;
    private EditText mNameEt;// 姓名 Et
    private EditText mPhoneEt;// 电话号码Et
    private EditText mDoorEt;// 门牌号
    /**
     * Both ids are overwritten in onCreate with intent extras that default to 0 when absent, so
     * these -1 starting values only last until then.
     */
    private int mBuildId = -1;
    private int mUnitId = -1;
    private String mBuildName = null;
    /**
     * Null when the caller sends no unitName; the position label then leaves out the unit part.
     */
    private String mUnitName = null;
    private Session session;
    private MessagDialogNew messageDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_write);
        Session.pushOneActivity(this);
        BQApplication application = (BQApplication)getApplication();
        session = application.getSession();
        Intent intent = getIntent();
        mAddrId = getIntent().getIntExtra("addrId", -1);
        // The extra key is spelled buildtingId, the same spelling as the request parameter sent to
        // the server.
        mBuildId = intent.getIntExtra("buildtingId", 0);
        mUnitId = intent.getIntExtra("unitId", 0);
        mBuildName = intent.getStringExtra("buildName");
        mUnitName = intent.getStringExtra("unitName");
        initTopBar();
        initView();
    }

    private void initView() {
    	submitBug();
        mpositionTv = (TextView)findViewById(R.id.tv_pos);
        mNameEt = (EditText)findViewById(R.id.expr_addr_user_name_et);
        mPhoneEt = (EditText)findViewById(R.id.exp_addr_phone_et);
        mDoorEt = (EditText)findViewById(R.id.exp_addr_door_et);
        // Builds the label from the estate name, "、", the building name with 号楼, and then "、" and
        // the unit name if there is one; for example estate A, building 3 and unit 2单元 give
        // A、3号楼、2单元.
        StringBuilder posSb = new StringBuilder(PublicDataTool.userForm.getEstateName());
        posSb.append("、").append(mBuildName).append("号楼");
        if (mUnitName != null) {
            posSb.append("、").append(mUnitName);
        }
        mpositionTv.setText(posSb.toString());
        LogUtils.D("您现在的位置-"+posSb.toString());
    }

    
    // 初始化顶部
    private void initTopBar() {
    	String navTitle="地址填写";
    	TopBar.createTopBar(this,
    			new View[]{
    			findViewById(R.id.top_bar_back),
    			findViewById(R.id.top_bar_title),
    			findViewById(R.id.buttonsend)},
    			new int[3],navTitle);

    	// Both the back button and the layout around it send taps to onClick, so a tap on either
    	// one leaves the screen.
    	RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
    	layoutButtonBack.setOnClickListener(this);

    	ImageButton mBackBtn = (ImageButton) findViewById(R.id.top_bar_back);
    	mBackBtn.setOnClickListener(this);

    	// The top bar's send button is relabelled 保存; in onClick it runs the field check and then
    	// the save.
    	Button buttonSave=(Button)findViewById(R.id.buttonsend);
    	buttonSave.setText("保存");
    	buttonSave.setOnClickListener(this);
    }

    /**
     * 上传地址
     */
    private void uploadAddr() {
        // Creates a new address; onClick only calls this when mAddrId is -1.
        String urlStr = Constant.addExpAddr;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("estateId", PublicDataTool.userForm.getEstateId());
        params.put("buildtingId", mBuildId);
        // A unit id of -1 or 0 is sent as an empty string; any other value is sent as the number.
        if (mUnitId == -1 || mUnitId == 0) {
            params.put("unitId", "");
        } else {
            params.put("unitId", mUnitId);
        }
        // The raw text is sent here, not the trimmed values that onClick checked, so leading and
        // trailing spaces reach the server.
        params.put("realname", mNameEt.getText().toString());
        params.put("tel", mPhoneEt.getText().toString());
        params.put("houseCode", mDoorEt.getText().toString());
        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        // The start time is kept so the JSON failure callback can measure how long the request
        // took.
        final long  timeStart = Session.getSystemTime();
        HttpUtil.post(urlStr, params, new JsonHttpResponseHandler("utf-8") {
             	

            // Handles failures whose body arrived as plain text rather than JSON: it closes the
            // waiting dialog and shows the network toast.
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            	 dialog.dismiss();
                 Toast.makeText(WriteAddressActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
                 super.onFailure(statusCode, headers, responseString, throwable);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            
                 final long timeEnd =Session.getSystemTime();
                 final long timeBetween = timeEnd -timeStart;
                 dialog.dismiss();

                  // The elapsed time is compared with the HTTP client's timeout; both branches
                  // show the same network message.
                  if(statusCode != 200 ){
                    	if(timeBetween > HttpUtil.getClient().getTimeout()){
                    		
                            Toast.makeText(WriteAddressActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
                    	}else{

                            Toast.makeText(WriteAddressActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
                    	}
                  }	

                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
                
           
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            	// Sets the session's express-address mark to 1 on any parsed JSON response, before
            	// errorCode is read, so it is set even when the server reports an error.
            	session.setExperssAddMarked(1);
                Session.checkDialog(dialog);//关闭小菊花
                try {
                    // errorCode is read as a string. "200" opens the delivery list, "405" shows
                    // the login error dialog, and any other code shows the server's message. A
                    // missing key throws JSONException, which is only printed.
                    String errorCode = response.getString("errorCode");
                    String message = response.getString("message");
                    if (TextUtils.equals(errorCode, "200")) {
                        // This screen is finished after the list is started, so going back from
                        // the list does not return to the form.
                        Intent intent = new Intent(WriteAddressActivity.this, MyDeliveryActivity.class);
                        startActivity(intent);
                        finish();
                    } else if(TextUtils.equals(errorCode, "405")){
			LoginUtils.showErrorDialog(WriteAddressActivity.this,WriteAddressActivity.this);
		    }else {
                        Session.displayToastShort(WriteAddressActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    
  
    /**
     * 更新地址
     */
    private void updateExpAddr() {
        // Edits the address given by mAddrId, sending the same fields as uploadAddr plus addrId.
        String urlStr = Constant.updateExpAddr;
        RequestParams params = new RequestParams();
        params.put("addrId", mAddrId);
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("estateId", PublicDataTool.userForm.getEstateId());
        params.put("buildtingId", mBuildId);
        // unitId is sent empty when it is 0 (a building without units).
        if (mUnitId == 0) {
            params.put("unitId", "");
        } else {
            params.put("unitId", mUnitId);
        }
        params.put("realname", mNameEt.getText().toString());
        params.put("tel", mPhoneEt.getText().toString());
        params.put("houseCode", mDoorEt.getText().toString());
        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        final long  timeStart = Session.getSystemTime();
        HttpUtil.post(urlStr, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            	 Session.checkDialog(dialog);
                 Toast.makeText(WriteAddressActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
                 super.onFailure(statusCode, headers, responseString, throwable);
            	
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                 final long timeEnd =Session.getSystemTime();
                 final long timeBetween = timeEnd -timeStart;
                 Session.checkDialog(dialog);
                  if(statusCode != 200 ){
                    	if(timeBetween > HttpUtil.getClient().getTimeout()){
                            Toast.makeText(WriteAddressActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
                    	}else{
                            Toast.makeText(WriteAddressActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
                    	}
                  }	
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
          

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Session.checkDialog(dialog);//关闭小菊花
                try {
                    String errorCode = response.getString("errorCode");
                    String message = response.getString("message");

                    if (TextUtils.equals(errorCode, "200")) {
                        Intent intent = new Intent(WriteAddressActivity.this, MyDeliveryActivity.class);
                        startActivity(intent);
                        finish();
                    } else if(TextUtils.equals(errorCode, "405")){
			LoginUtils.showErrorDialog(WriteAddressActivity.this,WriteAddressActivity.this);
		    }else {
			Session.displayToastShort(WriteAddressActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }
    
    public void submitBug(){
    	// The bug button stays hidden unless Constant.isDebug is set; when shown, it opens a
    	// bundled HTML page in WebViewActivity titled BUG提交方法说明.
    	if(Constant.isDebug){
    			ImageButton ibt_bug = (ImageButton)findViewById(R.id.ibt_bug);
    			ibt_bug.setVisibility(View.VISIBLE);
    			ibt_bug.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						
						Intent intent = new Intent(WriteAddressActivity.this,WebViewActivity.class);
						intent.putExtra("name","BUG提交方法说明");
						intent.putExtra("url","file:///android_asset/bugyd.html");
						startActivity(intent);
					}
    			});
    	}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
            	method_back();
                break;
            case R.id.layoutbuttonback:
            	method_back();
            	break;
            case R.id.buttonsend:// 保存地址
                // The fields are trimmed only for this check, so input made up only of spaces
                // counts as empty and stops the save.
                String name = mNameEt.getText().toString().trim();
                String phone = mPhoneEt.getText().toString().trim();
                String door = mDoorEt.getText().toString().trim();
                if (DataUtil.isEmpty(name) || DataUtil.isEmpty(phone) || DataUtil.isEmpty(door))  {
                	showDolg("请将信息填写完整。");
                    return;
                }
                // An addrId of -1 means no existing address was passed, so a new one is created;
                // any other id, including 0, is updated.
                if (mAddrId != -1) {
                    updateExpAddr();
                }else{
                    uploadAddr();
                }
                break;
        }
    }
    /**
     * Shows a tip dialog that can't be cancelled and is sized to the screen width; its single
     * confirm button only dismisses it.
     */
    private void showDolg(String title){
    	int weith=LogUtils.getScreenWidth(this);
    	messageDialog=new MessagDialogNew(this,title,1,R.style.ChangePwdDialog_new);
    	messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setIknown( R.string.confirm, new OnClickListener(){

			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
				
			}
			
		});
		messageDialog.show();
    	
    }
    /**
     * Hides the input method for each of the three edit fields before closing the screen.
     */
    private void method_back(){
    	Session.hideIM(this, mNameEt);
    	Session.hideIM(this, mPhoneEt);
    	Session.hideIM(this, mDoorEt);
    	finish();
    }
}
