/*
 * Lists the signed-in user's estates, up to four, in fixed slots and lets the user add one, edit
 * one or delete one. onCreate picks a layout by screen width, clears the application's estate id,
 * binds the views and then calls getUserEstate. getUserEstate posts the user id and session id; on
 * code 200, showHomeList copies the returned entries into list and into BQApplication and redraws
 * the slots. Tapping a filled slot stores that entry's id in etateID and opens an overlay panel.
 * From the panel, lly_pic hands the id to EtateRegisterActivity in "updata" mode, and lly_img
 * calls deleteEtate, which reloads the list when the delete succeeds.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.EstateBean;
import com.o2o.app.bean.UserEstateBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.userCenter.EtateRegisterActivity;
import com.o2o.app.utils.AlertTools;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class EtateManageActivity extends ErrorActivity implements View.OnClickListener{
	
	/**
	 * rlt_01 is the add button, and rlt_02 to rlt_05 show list entries 0 to 3. Each rlt_dangqianNN
	 * marker is shown only on the slot whose entry has type "1".
	 */
	private RelativeLayout  rlt_dangqian04,rlt_dangqian02,rlt_dangqian03,rlt_dangqian05,rlt_01,rlt_02,
	                        rlt_04,rlt_03,rlt_05;
	/**
	 * llt_max is the dimmed overlay; tapping it closes both it and llt_01, the action panel inside
	 * it.
	 */
	private LinearLayout llt_01,llt_max;
	/**
	 * tv_01 shows how many estates can still be added, and tv_del is the label of the delete
	 * action.
	 */
	private TextView tv_01,tv_02,tv_03,tv_04,tv_05,tv_del;
	private ImageView iv_02,iv_03,iv_05,iv_04;
	private LinearLayout lly_pic,lly_img;
	private Button btn_back;
	/**
	 * Index i of this list is drawn in slot rlt_0(i+2), so the slot click handlers read
	 * list.get(i) by that same mapping.
	 */
	private ArrayList<EstateBean> list = new ArrayList<EstateBean>();
	/**
	 * Holds the estate id of the slot tapped most recently; lly_pic and deleteEtate both read it.
	 */
	private String etateID;
	/**
	 * Replayed on llt_01 every time the panel opens.
	 */
	private Animation animation1;
	private BQApplication myApp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display mDisplay = getWindowManager().getDefaultDisplay();
		int mDisplayW = mDisplay.getWidth();
		// A width of 720 or at least 1080 gets etate_manage; any other width gets etate_manage1.
		// For example, 1080 gives etate_manage and 800 gives etate_manage1.
		if (mDisplayW==720 || mDisplayW>=1080) {
			setContentView(R.layout.etate_manage);
		}else{
			setContentView(R.layout.etate_manage1);
		}
        animation1 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_enter);
		myApp = (BQApplication) getApplication();
		// Starts with an empty application-wide estate id; only the edit path (lly_pic) sets a
		// real id.
		myApp.setEstateID("");
		// Registered so that both back paths can call PublicDataTool.finishEtateActivity after
		// finishing this screen.
		PublicDataTool.addEtateActivity(this);
		// Views must be bound before the load, because the response callback writes straight into
		// tv_01 and the slot views.
		initViews();
		getUserEstate();
	}
	
	private void initViews() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("小区管理");
		lly_pic = (LinearLayout) findViewById(R.id.lly_pic);
		lly_pic.setOnClickListener(this);
		lly_img = (LinearLayout) findViewById(R.id.lly_img);
		lly_img.setOnClickListener(this);
		tv_del = (TextView) findViewById(R.id.tv_del);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		llt_max = (LinearLayout) findViewById(R.id.llt_max);
		llt_01 = (LinearLayout) findViewById(R.id.llt_01);
		// Only the overlay gets a listener, so a tap anywhere on it outside the panel's own
		// buttons closes it.
		llt_max.setOnClickListener(this);
		rlt_01 = (RelativeLayout) findViewById(R.id.rlt_01);
		rlt_02 = (RelativeLayout) findViewById(R.id.rlt_02);
		rlt_03 = (RelativeLayout) findViewById(R.id.rlt_03);
		rlt_04 = (RelativeLayout) findViewById(R.id.rlt_04);
		rlt_05 = (RelativeLayout) findViewById(R.id.rlt_05);
		rlt_01.setOnClickListener(this);
		rlt_02.setOnClickListener(this);
		rlt_03.setOnClickListener(this);
		rlt_04.setOnClickListener(this);
		rlt_05.setOnClickListener(this);
		rlt_dangqian02 = (RelativeLayout) findViewById(R.id.rlt_dangqian02);
		rlt_dangqian03 = (RelativeLayout) findViewById(R.id.rlt_dangqian03);
		rlt_dangqian04 = (RelativeLayout) findViewById(R.id.rlt_dangqian04);
		rlt_dangqian05 = (RelativeLayout) findViewById(R.id.rlt_dangqian05);
		tv_01 = (TextView) findViewById(R.id.tv_01);
		tv_02 = (TextView) findViewById(R.id.tv_02);
		tv_03 = (TextView) findViewById(R.id.tv_03);
		tv_04 = (TextView) findViewById(R.id.tv_04);
		tv_05 = (TextView) findViewById(R.id.tv_05);
		iv_02 = (ImageView) findViewById(R.id.iv_02);
		iv_03 = (ImageView) findViewById(R.id.iv_03);
		iv_04 = (ImageView) findViewById(R.id.iv_04);
		iv_05 = (ImageView) findViewById(R.id.iv_05);
	}
	
	
	/**
	 * 获取小区列表
	 */
	private void getUserEstate() {
		final String url =Constant.getUserEstate;
		RequestParams params = new RequestParams();
		// Reads from PublicDataTool.userForm, so a user must already be signed in when this runs.
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		// The waiting dialog appears before the request and is dismissed through
		// Session.checkDialog in the callbacks below.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			// Both failure variants dismiss the dialog and then defer to the library's default
			// handling.
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				UserEstateBeanTools estateBeanTools = UserEstateBeanTools
						.getUserEstateBeanTools(response.toString());
				// Code 200 with content redraws the slots, 405 opens LoginUtils' error dialog, and
				// any other code only dismisses the dialog.
				if (estateBeanTools.getErrorCode() == 200) {
					if (estateBeanTools == null
							|| estateBeanTools.getContent() == null) {
						Session.checkDialog(dialog);
						return;
					}
					showHomeList(estateBeanTools);
					Session.checkDialog(dialog);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(EtateManageActivity.this, EtateManageActivity.this);
				}else {
					Session.checkDialog(dialog);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	private void showHomeList(UserEstateBeanTools estateBeanTools) {
		// Replaces the list contents wholesale, so a reload after a delete leaves no stale entries
		// behind.
		if (estateBeanTools.getContent() != null) {
			list.clear();
			list.addAll(estateBeanTools.getContent().getList());
			myApp.setListEstate(list);
			if (list.size() ==4) {
				tv_01.setText("您可添加的小区已满");
			}else {
				// Capacity is 4 minus the entry count; for example, 1 entry gives "还可添加3个小区".
				tv_01.setText("还可添加"+(4-list.size())+"个小区");
			}
			// Slots 3 to 5 and every marker are hidden first, so slots left over from a longer
			// earlier list disappear. rlt_02 is never hidden here.
			rlt_03.setVisibility(View.GONE);
			rlt_04.setVisibility(View.GONE);
			rlt_05.setVisibility(View.GONE);
			rlt_dangqian02.setVisibility(View.GONE);
			rlt_dangqian03.setVisibility(View.GONE);
			rlt_dangqian04.setVisibility(View.GONE);
			rlt_dangqian05.setVisibility(View.GONE);
			for (int i = 0; i < list.size(); i++) {
				switch (i) {
				case 0:
					// Type "1" marks the current estate, which gets the xuanzhongxiaoqu background
					// and the visible marker; every other entry gets xiaoqu.
					if ("1".equals(list.get(i).getType())) {
						rlt_02.setBackgroundResource(R.drawable.xuanzhongxiaoqu);
						rlt_dangqian02.setVisibility(View.VISIBLE);
					}else {
						rlt_02.setBackgroundResource(R.drawable.xiaoqu);
						rlt_dangqian02.setVisibility(View.GONE);
					}
					tv_02.setText(list.get(i).getEstateName());
					break;
				case 1:
					if ("1".equals(list.get(i).getType())) {
						rlt_03.setBackgroundResource(R.drawable.xuanzhongxiaoqu);
						rlt_dangqian03.setVisibility(View.VISIBLE);
					}else {
						rlt_03.setBackgroundResource(R.drawable.xiaoqu);
						rlt_dangqian03.setVisibility(View.GONE);
					}
					// Later slots become visible only when an entry exists for them, which is why
					// case 0 never touches visibility.
					rlt_03.setVisibility(View.VISIBLE);
					tv_03.setText(list.get(i).getEstateName());
					break;
				case 2:
					if ("1".equals(list.get(i).getType())) {
						rlt_04.setBackgroundResource(R.drawable.xuanzhongxiaoqu);
						rlt_dangqian04.setVisibility(View.VISIBLE);
					}else {
						rlt_04.setBackgroundResource(R.drawable.xiaoqu);
						rlt_dangqian04.setVisibility(View.GONE);
					}
					rlt_04.setVisibility(View.VISIBLE);
					tv_04.setText(list.get(i).getEstateName());
					break;
				case 3:
					if ("1".equals(list.get(i).getType())) {
						rlt_05.setBackgroundResource(R.drawable.xuanzhongxiaoqu);
						rlt_dangqian05.setVisibility(View.VISIBLE);
					}else {
						rlt_05.setBackgroundResource(R.drawable.xiaoqu);
						rlt_dangqian05.setVisibility(View.GONE);
					}
					rlt_05.setVisibility(View.VISIBLE);
					tv_05.setText(list.get(i).getEstateName());
					break;
				// Entries past index 3 have no slot and are not drawn.
				default:
					break;
				}
			}
		}
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this activity and the registered ones, then still passes the key to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			PublicDataTool.finishEtateActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlt_01:
			// More than three entries means all four slots are full, so the user is told to change
			// an existing estate instead of adding one.
			if (list.size()>3) {
				AlertTools.showConfirmAlert(EtateManageActivity.this, "提示", "您可添加的小区已满，请点击已有小区变更");
			}else {
				// Adding uses an empty estate id, unlike the edit path, which sets the chosen id.
				myApp.setEstateID("");
				Intent intent = new Intent(this, EtateRegisterActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rlt_02:
			// rlt_02 stays visible even when the list is empty, so a tap on it with no data is
			// ignored.
			if (list.isEmpty()) {
				break;
			}
			// The current estate (type "1") cannot be deleted: its delete action is made
			// non-clickable, greyed out and relabelled. Any other estate gets an enabled red
			// delete action.
			if (list.get(0).getType().equals("1")) {
				lly_img.setClickable(false);
				lly_img.setBackgroundResource(R.drawable.btn_gray_cencel);
				tv_del.setText("当前选择小区不可删除");
			}else {
				lly_img.setClickable(true);
				lly_img.setBackgroundResource(R.drawable.btn_red_del_sel);
				tv_del.setText("删除小区");
			}
			etateID = list.get(0).getEstateId();
			llt_max.setVisibility(View.VISIBLE);
	        // An alpha of 200 out of 255 keeps the overlay mostly opaque while the screen behind
	        // it still shows through.
	        llt_max.getBackground().setAlpha(200);
	        llt_01.startAnimation(animation1);
	        llt_01.setVisibility(View.VISIBLE);
			break;
		case R.id.llt_max:
			if (llt_max.getVisibility() == View.VISIBLE) {
				llt_max.setVisibility(View.GONE);
				llt_01.setVisibility(View.GONE);
			}
			break;
		case R.id.rlt_03:
			// This slot is visible only when the list has an entry at index 1, per showHomeList;
			// the same holds for indices 2 and 3 below.
			if (list.get(1).getType().equals("1")) {
				lly_img.setClickable(false);
				lly_img.setBackgroundResource(R.drawable.btn_gray_cencel);
				tv_del.setText("当前选择小区不可删除");
			}else {
				lly_img.setClickable(true);
				lly_img.setBackgroundResource(R.drawable.btn_red_del_sel);
				tv_del.setText("删除小区");
			}
			etateID = list.get(1).getEstateId();
			llt_max.setVisibility(View.VISIBLE);
			llt_max.getBackground().setAlpha(200);
			llt_01.startAnimation(animation1);
			llt_01.setVisibility(View.VISIBLE);
			break;
		case R.id.rlt_04:
			if (list.get(2).getType().equals("1")) {
				lly_img.setClickable(false);
				lly_img.setBackgroundResource(R.drawable.btn_gray_cencel);
				tv_del.setText("当前选择小区不可删除");
			}else {
				lly_img.setClickable(true);
				lly_img.setBackgroundResource(R.drawable.btn_red_del_sel);
				tv_del.setText("删除小区");
			}
			etateID = list.get(2).getEstateId();
			llt_max.setVisibility(View.VISIBLE);
			llt_max.getBackground().setAlpha(200);
			llt_01.startAnimation(animation1);
			llt_01.setVisibility(View.VISIBLE);
			break;
		case R.id.rlt_05:
			if (list.get(3).getType().equals("1")) {
				lly_img.setClickable(false);
				lly_img.setBackgroundResource(R.drawable.btn_gray_cencel);
				tv_del.setText("当前选择小区不可删除");
			}else {
				lly_img.setClickable(true);
				lly_img.setBackgroundResource(R.drawable.btn_red_del_sel);
				tv_del.setText("删除小区");
			}
			etateID = list.get(3).getEstateId();
			llt_max.setVisibility(View.VISIBLE);
			llt_max.getBackground().setAlpha(200);
			llt_01.startAnimation(animation1);
			llt_01.setVisibility(View.VISIBLE);
			break;
		case R.id.lly_pic:
			// Puts the chosen id and the "updata" type on the application for
			// EtateRegisterActivity to read, then finishes this screen rather than returning to
			// it.
			myApp.setEstateID(etateID);
			myApp.setEstateType("updata");
			Intent intent1 = new Intent(this, EtateRegisterActivity.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.lly_img:
			// The overlay closes before the request is sent, so the panel cannot be used again
			// while the delete is in flight.
			if (llt_max.getVisibility() == View.VISIBLE) {
				llt_max.setVisibility(View.GONE);
				llt_01.setVisibility(View.GONE);
			}
			deleteEtate();
			break;
		case R.id.btn_back:
			this.finish();
			PublicDataTool.finishEtateActivity();
			break;
		default:
			break;
		}

	}
	
	
	/**
	 * 删除小区
	 */
	private void deleteEtate() {
		final String url =Constant.deleteEtate;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		// Sends the id of the last tapped slot, which is always one whose delete action was left
		// clickable.
		params.put("estateId", etateID);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				UserEstateBeanTools estateBeanTools = UserEstateBeanTools
						.getUserEstateBeanTools(response.toString());
				// The dialog is dismissed as soon as any successful response arrives, whatever its
				// code.
				Session.checkDialog(dialog);
				if (estateBeanTools.getErrorCode() == 200) {
					// After a delete, the estate id is cleared and the list reloads; getUserEstate
					// shows its own dialog and redraws every slot.
					myApp.setEstateID("");
                    getUserEstate();
				}else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(EtateManageActivity.this, EtateManageActivity.this);
				} else {
					Session.checkDialog(dialog);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	/**
	 * Empty override: this screen does nothing for the loading, no-data and finish hooks of
	 * ErrorActivity.
	 */
	@Override
	protected void initLoading(Activity activity) {
		
	}
	@Override
	public void onClickNodata(View view) {
		
	}
	@Override
	public void finishThisActivity(Context context) {
		
	}
}
