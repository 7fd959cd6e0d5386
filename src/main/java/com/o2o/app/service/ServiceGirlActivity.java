/*
 * Shows a station's staff list and lets the user phone one of them. onCreate builds the views and,
 * if the network is available, posts the user, session and station ids to the findByStationGril
 * endpoint. A response with code 200 is appended to grilList, and showView renders one inflated
 * row per entry. Every row's call button shares one view id, so the click handler finds the tapped
 * button's position in phoneList1, whose order mirrors grilList, and callPhone asks for
 * confirmation before dialing. The try-again button of the ErrorActivity loading view reruns the
 * same fetch.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.GrilBean;
import com.o2o.app.bean.StationGrilBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.CircleImageView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class ServiceGirlActivity extends ErrorActivity {
	private Button btn_back, btn_fasong;
	private ArrayList<RelativeLayout> phoneLists = new ArrayList<RelativeLayout>();
	// view id shared by every call button; the button is found again by identity
	private static final int CLICK_CALL_BPHONE = -2;
	/**
	 * Call buttons in the order their rows were added, so position i pairs with grilList entry i;
	 * checkPhoneItem depends on this pairing to pick whose number to dial.
	 */
	private ArrayList<Button> phoneList1 = new ArrayList<Button>(); 
	/**
	 * Staff entries from the server; a successful fetch appends to this list rather than replacing
	 * it, and showView walks the whole list.
	 */
	private ArrayList<GrilBean> grilList = new ArrayList<GrilBean>();
	private LinearLayout layout;
	/**
	 * Avatar options: an empty or failing image URL falls back to R.drawable.avatar, and loaded
	 * images are cached in memory and on disk.
	 */
	private DisplayImageOptions options1 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			super.onRestoreInstanceState(savedInstanceState);
		}
		setContentView(R.layout.service_girl);
		// The home button is shown and wired only when the launching intent carries the extra
		// "forhome" with the value "forhome".
		if (!TextUtils.isEmpty(getIntent().getStringExtra("forhome"))) {
			if ("forhome".equals(getIntent().getStringExtra("forhome"))) {
				Button btn_home = (Button) findViewById(R.id.btn_home);
				btn_home.setVisibility(View.VISIBLE);
				btn_home.setOnClickListener(new ClickEvent());
			}
		}
		
		options1 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// initLoading sets the loading and no-data fields and the try-again listener before any
		// fetch starts.
		initLoading(this);
		initViews();
		if (LogUtils.isNetworkAvailable(this)) {
			findByStationGril();
		} else {
			netWorkError();
		}
	}

	private void initViews() {
		// In debug builds a feedback button appears that opens ExpressServiceComplain with fixed
		// extras, without checking login.
		if (Constant.isDebug) { // 测试环境
			ImageButton ibt_bug = (ImageButton)findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ServiceGirlActivity.this,ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					ServiceGirlActivity.this.startActivity(intent);
				}
			});
		}
		
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.service_girl));
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ClickEvent());
		btn_fasong = (Button) findViewById(R.id.btn_fasong);
		btn_fasong.setOnClickListener(new ClickEvent());
	}

	private void findByStationGril() {
		String url = Constant.findByStationGril;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("stationId", PublicDataTool.userForm.getStationId());
		// The handler captures the waiting dialog and the start time; each of the three callbacks
		// closes the dialog through Session.checkDialog.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			// A failure with a plain-text body is reported through serverError.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			
			// A failure with a JSON body passes the status code and the time elapsed since
			// timeStart to timeOutHandler.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				timeOutHandler(statusCode, timeBetween);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				loadingGone();
				StationGrilBeanTools estateBeanTools = StationGrilBeanTools
						.getStationGrilBeanTools(response.toString());
				// Code 200 appends the returned list and renders it; code 405 hands off to
				// LoginUtils.showErrorDialog; any other code shows the server's message as a short
				// toast.
				if (estateBeanTools.getErrorCode() == 200) {
					grilList.addAll(estateBeanTools.getContent().getList());
					showView();
				} else if(estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(ServiceGirlActivity.this,ServiceGirlActivity.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}

		});
	}

	private void showView() {
		layout = (LinearLayout) findViewById(R.id.lly_all_content01);
		layout.setVisibility(View.VISIBLE);
		// Inflates one service_girl_item row per entry, fills in avatar, name, age and brief, and
		// records that row's call button in phoneList1.
		for (int i = 0; i < grilList.size(); i++) {
			LinearLayout child = (LinearLayout) LayoutInflater.from(
					ServiceGirlActivity.this).inflate(
					R.layout.service_girl_item, null);
			// Rows get ids 0..n-1, but the call button below is given the shared CLICK_CALL_BPHONE
			// id, so ClickEvent routes it by that id and not by row.
			child.setId(i);
			TextView tv_infotitle = (TextView) child
					.findViewById(R.id.tv_infotitle);
			TextView tv_age = (TextView) child.findViewById(R.id.tv_age);
			TextView tv_des = (TextView) child.findViewById(R.id.tv_des);
			CircleImageView iv_touxiang = (CircleImageView) child
					.findViewById(R.id.iv_touxiang);
			
			ImageManager.load(grilList.get(i).getAvatar(), iv_touxiang, options1);
			tv_infotitle.setText(grilList.get(i).getName());
			// Age is shown as the number followed by "岁", e.g. 25 becomes "25岁".
			tv_age.setText(grilList.get(i).getAge() + "岁");
			tv_des.setText(grilList.get(i).getUserBrief());

			Button btn_phone = (Button) child.findViewById(R.id.btn_phone);
			btn_phone.setId(CLICK_CALL_BPHONE);
			btn_phone.setOnClickListener(new ClickEvent());
			phoneList1.add(btn_phone);

			layout.addView(child);
		}
	}

	/**
	 * type chooses the list the tapped view is looked up in: 1 uses phoneLists, 2 uses phoneList1.
	 * The matching position selects the grilList entry whose tel is dialed; if nothing matches,
	 * the index stays -1 and no dialog appears.
	 */
	private void checkPhoneItem(View v, int type) {
		switch (type) {
		case 1:
			int index = -1;
			for (int i = 0; i < grilList.size(); i++) { 
				if(phoneLists.size()>0){
					if (phoneLists.get(i).equals(v)) { 
						index = i;
					}
				}
			}
			if (index >= 0) {
				callPhone(grilList.get(index).getTel());
			}
			break;
		case 2:
			int index1 = -1;
			for (int i = 0; i < grilList.size(); i++) { 
				if(phoneList1.size()>0){
					// For example, with three rows, tapping the second row's button matches
					// phoneList1.get(1), so grilList.get(1).getTel() is passed to callPhone.
					if (phoneList1.get(i).equals(v)) { 
						index1 = i;
					}
				}
			}
			if (index1 >= 0) {
				callPhone(grilList.get(index1).getTel());
			}
			break;
		default:
			break;
		}

	}

	/**
	 * The number is used as the dialog title; only 确认 fires ACTION_CALL, which places the call
	 * directly and needs the CALL_PHONE permission; 取消 just dismisses.
	 */
	private void callPhone(final String phone) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(phone);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Intent.ACTION_CALL, Uri
										.parse("tel:" + phone));
						startActivity(intent);
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Dispatches on view id; every call button reports CLICK_CALL_BPHONE, so all of them
			// reach the same branch.
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			// Opens HomeNewActivity and finishes this screen, so back does not return here.
			case R.id.btn_home:
				Intent intent=new Intent(ServiceGirlActivity.this,HomeNewActivity.class);
				ServiceGirlActivity.this.startActivity(intent);
				finish();
				break;
			case R.id.btn_fasong:
				// Without a login the login dialog is shown; otherwise the station suggestion form
				// opens with its fixed type extras.
				if(!PublicDataTool.hasLogin){
					showAlert();
				}else{
					Intent intent1 = new Intent(ServiceGirlActivity.this,ExpressServiceComplain.class);
					intent1.putExtra("type_info", "2");
					intent1.putExtra("stationtype", "1");
					intent1.putExtra("fbType", "3");
					intent1.putExtra("name", "驿站服务建议");
					ServiceGirlActivity.this.startActivity(intent1);
				}
				
				break;
			case CLICK_CALL_BPHONE:
				checkPhoneItem(v, 2);
				break;
			default:
				break;
			}

		}
	}

	private void startLogin(){
		Intent intent = new Intent(ServiceGirlActivity.this, NewLoginActivity.class);
		startActivity(intent);
	}
	
	private void showAlert(){
		LoginUtils.showLoginDialog(ServiceGirlActivity.this);
	}

	@Override
	public void finishThisActivity(Context context) {
	}

	@Override
	public void onClickNodata(View view) {
		// Try-again repeats the onCreate check: fetch when the network is available, otherwise
		// show the network error.
		if (LogUtils.isNetworkAvailable(this)) {
			findByStationGril();
		} else {
			netWorkError();
		}
	}
	@Override
	protected void initLoading(Activity activity) {
		// The loading view starts hidden; the no-data pieces are extracted from it by LogUtils,
		// and its try-again button is bound to NodataClicker.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	}
}
