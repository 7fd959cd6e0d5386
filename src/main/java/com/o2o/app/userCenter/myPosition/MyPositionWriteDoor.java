/*
 * Lets the user type a door number for a building and optional unit passed in by the previous
 * screen, and saves it as the home address. onCreate reads the intent extras and the shared
 * session, and initView shows the estate, building and unit as one label. Save checks that the
 * trimmed input is not empty, then posts it with the user's ids. When the reply has code 200 and
 * content, the returned address is copied into PublicDataTool.userForm, passed field by field to
 * PublicDataTool.UserFromChangeAddress, and HomePosition is opened. The activity observes the
 * session from onCreate until onDestroy, and its update callback ignores every notification.
 */
package com.o2o.app.userCenter.myPosition;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.BQApplication;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.FamilyAddrBean;
import com.o2o.app.bean.FamilyAddrBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.WebViewActivity;
import com.o2o.app.utils.DataUtil;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;

import java.util.Observable;
import java.util.Observer;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 填写门牌号并保存家庭住址
 */
public class MyPositionWriteDoor extends Activity implements View.OnClickListener, Observer{

	private TextView mpositionTv = null;
	private EditText mDoorEt;
	/**
	 * Both ids start at -1 but are overwritten in onCreate; missing extras give 0 there, not -1.
	 */
	private int mBuildId = -1;
	private int mUnitId = -1;
	private String mBuildName = null;
	private String mUnitName = null;
	
	/**
	 * Taken from the application object so that the same observer can be removed in onDestroy.
	 */
	private Session mSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BQApplication application = ( BQApplication ) getApplication();
		mSession = application.getSession();
		mSession.addObserver( this );
		PublicDataTool.addmypActivity(this);
		setContentView(R.layout.activity_myposition_write);
		Intent intent=getIntent();
		// The extra keys must match the caller's spelling exactly; a missing key yields 0 for ids
		// and null for names.
		mBuildId = intent.getIntExtra("buildtingId", 0);
		mUnitId = intent.getIntExtra("unitId", 0);
		mBuildName = intent.getStringExtra("buildName");
		mUnitName = intent.getStringExtra("unitName");
		initView();
	}
	

	private void initView() {
		// The bug button is shown only in debug builds and opens a bundled help page in
		// WebViewActivity.
		if(Constant.isDebug){
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(MyPositionWriteDoor.this,WebViewActivity.class);
					intent.putExtra("name", "BUG提交方法说明");
					intent.putExtra("url", "file:///android_asset/bugyd.html");
					startActivity(intent);
				}
			});
		}
		RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
		layoutButtonBack.setOnClickListener(this);
		Button mBackBtn = (Button) findViewById(R.id.btn_back);
		mBackBtn.setOnClickListener( this );
		TextView mSaveTv = (TextView) findViewById(R.id.btn_save);
		mSaveTv.setOnClickListener( this );
		mpositionTv = (TextView) findViewById(R.id.tv_pos);
		mDoorEt = (EditText) findViewById(R.id.posi_addr_door_et);
		
		// The label is estate name, then building name plus "号楼", then the unit name if any, e.g.
		// "Garden" and "5" with no unit give "Garden5号楼".
		StringBuilder posSb = new StringBuilder(PublicDataTool.userForm.getEstateName());
		posSb.append(mBuildName).append("号楼");
		if( !TextUtils.isEmpty(mUnitName) ){
			posSb.append(mUnitName);
		}
		
		mpositionTv.setText(posSb.toString());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId(); 
		switch (id) {
		case R.id.layoutbuttonback:
			method_back();
			break;
		case R.id.btn_back:
			method_back();
			break;
		case R.id.btn_save:
			// Trimming makes whitespace-only input count as empty, because DataUtil.isEmpty only
			// rejects null and "".
			String doorStr = mDoorEt.getText().toString().trim();
			if( DataUtil.isEmpty(doorStr) ){
				DialogUtil.msgSinglBtnAlertDialog(MyPositionWriteDoor.this, "门牌号不能为空.").show();
			}else{
				saveFamilyAddr( doorStr );
			}

			break;
		default:
			break;
		}
	}
	
	/**
	 * Both back controls route here so they behave the same.
	 */
	private void method_back(){
		onBackPressed();
		finish();
	}
	
	/**
	 * 保存家庭住址
	 */
	private void saveFamilyAddr( String houseNum ){
		String urlStr = Constant.saveFamilyAddr;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("estateId", PublicDataTool.userForm.getEstateId());
		params.put("buildtingId", mBuildId);
		// A unit id of -1 is sent as 0; an id that was missing from the intent is already 0 after
		// onCreate.
		if( mUnitId == -1 ){
			params.put("unitId", 0);	
		}else{
			params.put("unitId", mUnitId);
		}
		params.put("houseCode", houseNum);
		// The waiting dialog is dismissed on every path: in both failure overloads and after the
		// branch in onSuccess.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(urlStr, params, new JsonHttpResponseHandler("utf-8"){

			// This overload handles a failed request whose body is not JSON; the next handles a
			// JSON error body, and both show the same message.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dialog.dismiss();
				DialogUtil.msgSinglBtnAlertDialog(MyPositionWriteDoor.this, "信息保存失败。").show();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				dialog.dismiss();
				DialogUtil.msgSinglBtnAlertDialog(MyPositionWriteDoor.this, "信息保存失败。").show();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// The JSON reply is turned back into text and parsed by FamilyAddrBeanTools into
				// an error code and an address bean.
				FamilyAddrBeanTools familyAddrBeanTools = FamilyAddrBeanTools.getFamilyAddrBeanTools(response.toString());
				int errorCode = familyAddrBeanTools.getErrorCode();
				// Only 200 with non-null content updates local state and navigates; 405 shows the
				// login error dialog; any other code just closes the waiting dialog.
				if( errorCode == 200 ){
					FamilyAddrBean familyAddrBean = familyAddrBeanTools.getContent();
					if( familyAddrBean != null ){
						String homeAttr = familyAddrBean.getAttr();
						int buildingId = familyAddrBean.getBuildingId();
						String buildingName = familyAddrBean.getBuildingName();
						String houseNo = familyAddrBean.getHouseNo();
						int unitId = familyAddrBean.getUnitId();
						String unitName = familyAddrBean.getUnitName();
						
						// The ids are stored in the user form as strings, e.g. building 12 becomes
						// "12".
						PublicDataTool.userForm.setHomeAttr(homeAttr);
						PublicDataTool.userForm.setBuildingId(String.valueOf(buildingId));
						PublicDataTool.userForm.setBuildingName(buildingName);
						PublicDataTool.userForm.setHouseNo(houseNo);
						PublicDataTool.userForm.setUnitId(String.valueOf(unitId));
						PublicDataTool.userForm.setUnitName(unitName);
						
						PublicDataTool.UserFromChangeAddress(MyPositionWriteDoor.this, "homeAttr", homeAttr);
						PublicDataTool.UserFromChangeAddress(MyPositionWriteDoor.this, "buildingId", String.valueOf(buildingId));
						PublicDataTool.UserFromChangeAddress(MyPositionWriteDoor.this, "buildingName", buildingName);
						PublicDataTool.UserFromChangeAddress(MyPositionWriteDoor.this, "houseNo", houseNo);
						PublicDataTool.UserFromChangeAddress(MyPositionWriteDoor.this, "unitId", String.valueOf(unitId));
						PublicDataTool.UserFromChangeAddress(MyPositionWriteDoor.this, "unitName", unitName);
						
						// The saved bean is handed to HomePosition as an extra, so FamilyAddrBean
						// must be storable in an Intent.
						Intent intent = new Intent(MyPositionWriteDoor.this, HomePosition.class);
						intent.putExtra("familyBeanAddr", familyAddrBean);
						startActivity(intent);
					}
				}else if( errorCode == 405 ){
					LoginUtils.showErrorDialog(MyPositionWriteDoor.this, MyPositionWriteDoor.this);
				}
				// Placed after the branches so the dialog closes for 200, 405 and every other
				// code.
				dialog.dismiss();
				super.onSuccess(statusCode, headers, response);
			}
			
		});
	}


	@Override
	protected void onDestroy() {
		// Pairs with addObserver in onCreate so the session stops holding this finished activity.
		mSession.deleteObserver( this );
		super.onDestroy();
	}

	@Override
	public void update(Observable observable, Object data) {
	}
}
