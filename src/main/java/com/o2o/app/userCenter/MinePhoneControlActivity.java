/*
 * Shows the logged-in user's phone numbers, lets the user toggle a confidentiality checkbox, and
 * lets them change or delete a number through an action panel. Each time the screen resumes,
 * getCurLocation posts to the server, replaces telList, sets the checkbox from the returned state
 * and calls showView to rebuild one row per number. Tapping a row reaches checkPhoneItem, which
 * records the row's position in phoneindex and opens the panel. Change and add start
 * MinePhoneManageActivity with request code 123, and the list reloads when it returns. A confirmed
 * delete posts deleteTel, then drops the entry at phoneindex and redraws. Lists, telList and
 * phoneindex share one index order.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.GetTelListBean;
import com.o2o.app.bean.GetTelListBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class MinePhoneControlActivity extends Activity implements View.OnClickListener {
	/**
	 * Every row's tappable area gets this same id, so a single switch case in onClick handles all
	 * rows; checkPhoneItem then tells rows apart by comparing the view against Lists.
	 */
	private static final int CLICK_CALL_PHONE = -1;
	private Button btn_back;
	private Button btn_publish;
	/**
	 * Tappable row views, rebuilt by showView in the same order as telList, so a position in Lists
	 * is also a position in telList.
	 */
	private ArrayList<RelativeLayout> Lists = new ArrayList<RelativeLayout>();
	private int i_max = 2;
	/**
	 * llt_01 is the action panel holding change, delete and cancel; onClick hides it first on
	 * every click.
	 */
	private LinearLayout llt_01, lly_change, lly_del, lly_cancel;
	/**
	 * Checked when the server's state is "1"; toggling it sends telConfidential.
	 */
	private CheckBox parking_info;
	/**
	 * Position in telList of the row last tapped; -1 until a row is chosen; the change and delete
	 * actions read it.
	 */
	private int phoneindex = -1;
	private ArrayList<GetTelListBean> telList = new ArrayList<GetTelListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_phone_manage);
		Session.pushOneActivity(this);
		initViews();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the list whenever the screen comes back to the foreground, not
		// only on first creation.
		getCurLocation();
	}

	private void initViews() {
		// The feedback button is shown and wired only in debug builds.
		if (Constant.isDebug) {
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MinePhoneControlActivity.this, ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.phone_manage));

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_publish = (Button) findViewById(R.id.btn_publish);
		btn_publish.setOnClickListener(this);
		// The add button is hidden, though onClick still handles it.
		btn_publish.setVisibility(View.GONE);
		btn_publish.setText(getResources().getString(R.string.add));

		llt_01 = (LinearLayout) findViewById(R.id.llt_01);
		lly_change = (LinearLayout) findViewById(R.id.lly_change);
		lly_del = (LinearLayout) findViewById(R.id.lly_del);
		lly_cancel = (LinearLayout) findViewById(R.id.lly_cancel);
		lly_change.setOnClickListener(this);
		lly_del.setOnClickListener(this);
		lly_cancel.setOnClickListener(this);

		parking_info = (CheckBox) findViewById(R.id.parking_info);
		
		// The listener runs on user taps and also when getCurLocation calls setChecked with a
		// different value, so loading a changed state also sends telConfidential.
		parking_info.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				telConfidential();
			}
		});

	}
	
	private void telConfidential(){
		String url = Constant.telConfidential;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		// Same mapping the list load reads back: checked sends "1", unchecked sends "0".
		params.put("type", parking_info.isChecked() ? "1" : "0");
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		
		// The start time lets the JSON failure handler compare elapsed time with the client's
		// timeout.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				dialog.dismiss();
				Session.displayToastShort(MinePhoneControlActivity.this, "抱歉,您的网络不太给力");
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				dialog.dismiss();
				// Only non-200 statuses show a toast, and both the timeout branch and the other
				// branch show the same message.
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						// 连接超时
						Session.displayToastShort(MinePhoneControlActivity.this, "抱歉,您的网络不太给力");
					} else {
						// 服务器连接失败
						Session.displayToastShort(MinePhoneControlActivity.this, "抱歉,您的网络不太给力");
					}
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();

				GetTelListBeanTools estateBeanTools = GetTelListBeanTools.getTelListBeanTools(response.toString());
				int serverCode = estateBeanTools.getErrorCode();
				// Code 200 and unrecognised codes both toast the server's message; 405 opens the
				// LoginUtils error dialog instead.
				if (serverCode == 200) {
					Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(),
							Toast.LENGTH_SHORT);
					toast.show();
				}else if(serverCode == 405){
					LoginUtils.showErrorDialog(MinePhoneControlActivity.this, MinePhoneControlActivity.this);
				}else {
					Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(),
							Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	private void getCurLocation() {
		String url = Constant.getTelList;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());

		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();

				GetTelListBeanTools estateBeanTools = GetTelListBeanTools.getTelListBeanTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					// Clearing first makes a reload replace the list rather than append
					// duplicates.
					telList.clear();
					telList.addAll(estateBeanTools.getContent().getTel());
					// Any state other than "1", including null, leaves the box unchecked.
					if("1".equals(estateBeanTools.getContent().getState())){
						parking_info.setChecked(true);
					}else{
						parking_info.setChecked(false);
					}
					showView();
				}else if(estateBeanTools.getErrorCode() == 405){
					LoginUtils.showErrorDialog(MinePhoneControlActivity.this, MinePhoneControlActivity.this);
				}else {
					Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(),
							Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	private void deleteTel(String phoneid) {
		String url = Constant.deleteTel;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("telId", phoneid);

		final ProgressDialog dialog = DialogUtil.waitingDialog(this);

		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();

				GetTelListBeanTools estateBeanTools = GetTelListBeanTools.getTelListBeanTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					// The entry is removed locally at phoneindex and the view redrawn, without
					// fetching the list again.
					telList.remove(phoneindex);
					showView();
				} else if(estateBeanTools.getErrorCode() == 405){
					LoginUtils.showErrorDialog(MinePhoneControlActivity.this, MinePhoneControlActivity.this);
				}else {
					Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(),
							Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	private void showView() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.lly_all_content01);
		// Both the container and Lists are cleared so the new rows' positions line up with telList
		// from index 0.
		layout.removeAllViews();
		Lists.clear();
		for (int i = 0; i < telList.size(); i++) {
			LinearLayout child = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.mine_phone_manage_item, null);
			child.setId(i);
			TextView tv_type = (TextView) child.findViewById(R.id.tv_type);
			TextView tv_phone = (TextView) child.findViewById(R.id.tv_phone);
			tv_phone.setText(telList.get(i).getTel());
			// A number that differs from the logged-in user's tel is labelled as an attached phone
			// in black; the matching number keeps the layout's default label.
			if (!telList.get(i).getTel().equals(PublicDataTool.userForm.getTel())) {
				tv_type.setText("附属电话");
				tv_type.setTextColor(getResources().getColor(R.color.black));
			}
			RelativeLayout rlt_b = (RelativeLayout) child.findViewById(R.id.rlt_b);
			// This overwrites the row's layout id, which is what routes its click to the
			// CLICK_CALL_PHONE case.
			rlt_b.setId(CLICK_CALL_PHONE);
			rlt_b.setOnClickListener(this);
			Lists.add(rlt_b);

			LinearLayout lly_line01 = (LinearLayout) child.findViewById(R.id.lly_line01);
			// Background by position: with three numbers, row 0 matches no branch and keeps the
			// layout default and its divider, row 1 gets lbbj_zhong, and row 2 gets lbbj_xia with
			// the divider hidden; a single number gets bj_big with the divider hidden.
			if (((telList.size() - 1) != i) && i != 0) {
				rlt_b.setBackgroundResource(R.drawable.lbbj_zhong);
			} else if ((telList.size() - 1) == i && i != 0) {
				rlt_b.setBackgroundResource(R.drawable.lbbj_xia);
				lly_line01.setVisibility(View.GONE);
			} else if (i == 0 && (telList.size() - 1) == i) {
				rlt_b.setBackgroundResource(R.drawable.bj_big);
				lly_line01.setVisibility(View.GONE);
			}
			layout.addView(child);
		}
	}

	@Override
	public void onClick(View v) {
		// The panel is hidden on any click; a row tap shows it again in checkPhoneItem.
		llt_01.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_publish:
			Intent intent = new Intent(this, MinePhoneManageActivity.class);
			intent.putExtra("title", "添加手机号");
			intent.putExtra("info", "添加手机后，下次登录可使用新手机号登录。");
			// Joins every number with commas, e.g. numbers a and b give "a,b"; with an empty list
			// phone stays null.
			String phone = null;
			for (int i = 0; i < telList.size(); i++) {
				if (i != 0)
					phone = phone + "," + telList.get(i).getTel();
				else
					phone = telList.get(i).getTel();
			}
			intent.putExtra("phone", phone);
			intent.putExtra("type", "0");
			// Request code 123 is the value onActivityResult checks before reloading.
			startActivityForResult(intent, 123);
			break;
		case R.id.lly_cancel:
			llt_01.setVisibility(View.GONE);
			break;
		case R.id.lly_change:
			Intent intent01 = new Intent(this, MinePhoneManageActivity.class);
			intent01.putExtra("title", "更换手机号");
			intent01.putExtra("info", "更换手机后，下次登录可使用新手机号登录。");
			// phoneindex was set by the row tap that opened this panel, so the change targets that
			// row's number and telId.
			intent01.putExtra("phone", telList.get(phoneindex).getTel());
			intent01.putExtra("telId", telList.get(phoneindex).getTelId());
			intent01.putExtra("type", "0");
			startActivityForResult(intent01, 123);
			break;
		case R.id.lly_del:
			delPhone();
			break;
		case CLICK_CALL_PHONE:
			checkPhoneItem(v, 1);
			break;
		}
	}

	private void delPhone() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要将此电话号码删除吗？删除后将无法进行恢复");
		// The positive button only dismisses; the negative button is the one that confirms and
		// sends the delete.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("确认删除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The delete targets the row recorded in phoneindex, which deleteTel's success
				// handler also uses to remove the local entry.
				deleteTel(telList.get(phoneindex).getTelId());
			}
		});
		builder.create().show();
	}

	// 处理控件的点击事情情
	private void checkPhoneItem(View v, int type) {
		// Type 1, a row tap, is the only handled case; other values do nothing.
		switch (type) {
		case 1:
			int index = -1;
			// Finds the tapped view's position by equality against Lists; if the view is not
			// found, index stays -1 and the panel stays hidden.
			for (int i = 0; i < Lists.size(); i++) {
				if (Lists.size() > 0) {
					if (Lists.get(i).equals(v)) {
						index = i;
					}
				}
			}
			if (index >= 0) {
				phoneindex = index;
				llt_01.setVisibility(View.VISIBLE);
				// The user's own number may be changed but not deleted; any other number may be
				// deleted but not changed.
				if(telList.get(index).getTel().equals(PublicDataTool.userForm.getTel())){
					lly_del.setVisibility(View.GONE);
					lly_change.setVisibility(View.VISIBLE);
				}else{
					lly_del.setVisibility(View.VISIBLE);
					lly_change.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from request 123 reloads the list, whatever its resultCode, so the reload
		// also happens when the user backs out.
		if (requestCode == 123) {
			getCurLocation();
		}
	}
}
