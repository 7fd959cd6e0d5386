/*
 * Shows a grid of service entries loaded from the server each time the screen resumes, with four
 * fixed local entries placed ahead of the server's list. onResume empties the shared listService
 * and calls getServiceList, whose success handler refills it and attaches a new NewServiceAdapter
 * to the grid. onItemClick reads that same list by position. Entries with a click name are logged
 * and opened as a web page with user query parameters appended; the fixed entries are matched by
 * display name and open native screens. The back key is intercepted to confirm before finishing
 * all activities and ending the process.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.NewServiceAdapter;
import com.o2o.app.bean.NewServiceBean;
import com.o2o.app.bean.VersionNumberBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.zoneAround.ZoneCommunityStationActivity;
import com.o2o.app.zoneAround.ZoneTypeExpanListActivity;
import com.o2o.app.zoneAround.ZoneYoungServicestationActivity;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class NewServiceActivity extends ErrorActivity implements View.OnClickListener,
AdapterView.OnItemClickListener{
	private GridView gridCategoryView;
	private NewServiceAdapter mGridCategoryViewAdapter;
	/**
	 * Backs the grid and is indexed directly by onItemClick, so its order must match what the
	 * adapter shows.
	 */
	private ArrayList<NewServiceBean> listService= new ArrayList<NewServiceBean>();
	private Session mSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.new_service);
		mSession=Session.get(this);
		// Sets up the inherited loading and no-data views before the grid is looked up, so
		// serverError, timeOutError and loadingGone have views to act on once a request returns.
		initLoading(NewServiceActivity.this);
		initViews();
	}

	private void initViews() {
		gridCategoryView = (GridView) findViewById(R.id.gridcategory);
		gridCategoryView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mSession.setTabTag(3);
		// Clearing is required because each successful load adds four fixed entries plus the
		// server list; without it every resume would append duplicates.
		listService.clear();
		getServiceList();
	}

	private void getServiceList() {
		String url = Constant.getServiceList;
		// Logged-out users are sent as userId "0", but the session id is still read from userForm,
		// so userForm must be non-null even when hasLogin is false.
		String userId = "0";
		if (PublicDataTool.hasLogin) {
			 userId =PublicDataTool.userForm.getUserId(); 
		}
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// Captured before posting so the JSON failure handler can compare elapsed time with the
		// client timeout.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// This variant carries a plain string body instead of JSON; it closes the dialog
				// and shows the server-error view whatever the status.
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				// With a client timeout of 10000 ms, a failure after 12000 ms shows timeOutError
				// while one after 300 ms shows serverError; a failure reported with status 200
				// shows neither.
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						timeOutError();
					} else {
						serverError();
					}
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				loadingGone();
				// The body is parsed again from its string form, and getErrorCode, not the HTTP
				// status, picks the branch: 200 fills the grid, 405 opens the login error dialog,
				// anything else only hides the loading views.
				VersionNumberBeanTools estateBeanTools = VersionNumberBeanTools.getVersionNumberBeanTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					NewServiceBean mServiceRefuge=new NewServiceBean();
					mServiceRefuge.setName("跳蚤市场");
					NewServiceBean mNeighborAround=new NewServiceBean();
					mNeighborAround.setName("小区周边");
					NewServiceBean mServiceStation=new NewServiceBean();
					mServiceStation.setName("身边驿站");
					NewServiceBean mQncService=new NewServiceBean();
					mQncService.setName("青年汇");
					// The fixed entries take positions 0 to 3 and server entries follow from 4, so
					// a server list of 5 gives 9 cells. onItemClick matches these by their exact
					// names, so the strings here and there must stay identical.
					listService.add(0, mServiceRefuge);
					listService.add(1,mNeighborAround);
					listService.add(2,mServiceStation);
					listService.add(3,mQncService);
					listService.addAll(((VersionNumberBeanTools.VersionNumberBeans) estateBeanTools.getContent()).getList());
					if (listService.size()>0) {
						// A new adapter is built and attached on each successful load instead of
						// reusing the earlier one.
						mGridCategoryViewAdapter = new NewServiceAdapter(
								NewServiceActivity.this, listService, NewServiceActivity.this);
						gridCategoryView.setAdapter(mGridCategoryViewAdapter);
					}
					mGridCategoryViewAdapter.notifyDataSetChanged();
				}else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(NewServiceActivity.this, NewServiceActivity.this);
				} else {
					Session.checkDialog(dialog);
					loadingGone();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * Overrides an inherited hook and does nothing on this screen.
	 */
	@Override
	public void finishThisActivity(Context context) {

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onClickNodata(View view) {
		
	}
	
	@Override
	protected void initLoading(Activity activity) {
		// The loading layout starts hidden; the no-data views and the try-again button are found
		// inside it through LogUtils, and the button is wired to NodataClicker.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes listService directly, which lines up because the adapter was built from
		// this same list.
		NewServiceBean list=listService.get(position);
		// A non-empty click name marks an entry opened as a web page; otherwise the entry is
		// matched by display name.
		if (!TextUtils.isEmpty(list.getClickName())) {
			String url = list.getUrl();
			// Statistics send userId "0" when logged out, as getServiceList does, and read the
			// device id from TelephonyManager on each tap.
			if (PublicDataTool.hasLogin) {
				Session.statistics(
						PublicDataTool.userForm.getUserId(),
						((TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE))
								.getDeviceId(),
								PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),
						list.getClickName());
			} else {
				Session.statistics(
						"0",
						((TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE))
								.getDeviceId(),
								PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(), 
						list.getClickName());
			}
			if (url.indexOf("?") > 0) {
				url = url + "&comId="+PublicDataTool.userForm.getComId()+"&estateId="+PublicDataTool.userForm.getEstateId()+"&tel="+PublicDataTool.userForm.getTel()+"&isApp=1"+"&isAndroid=1";
			} else {
				url = url + "?comId="+PublicDataTool.userForm.getComId()+"&estateId="+PublicDataTool.userForm.getEstateId()+"&tel="+PublicDataTool.userForm.getTel()+"&isApp=1"+"&isAndroid=1";
			}
			// WebCommunityActivity receives the entry's name, a "gone" flag and the URL with its
			// parameters appended.
			Intent intent=new Intent(NewServiceActivity.this,WebCommunityActivity.class );
			intent.putExtra("name",list.getName());
			intent.putExtra("gone","gone");
			intent.putExtra("url",url);
			startActivity(intent);
		} else {
			// Each fixed entry logs its own page tag, with userId "0" when logged out, and starts
			// its native screen. An entry with no click name and none of these four names does
			// nothing.
			if ("跳蚤市场".equals(list.getName())) {
				if (PublicDataTool.hasLogin) {
					Session.statistics(
						PublicDataTool.userForm.getUserId(), // 当前用户ID
							((TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE))
									.getDeviceId(), // 设备号
						PublicDataTool.userForm.getSessionid(), // 用户Session
						PublicDataTool.userForm.getEstateId(),  // 当前小区ID
						PublicDataTool.userForm.getTel(),       // 当前Tel
						"HA1"); 					// 当前页面标签
									
				}
				else {
					Session.statistics(
						"0",
						((TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE))
								.getDeviceId(),
						PublicDataTool.userForm.getSessionid(),
						PublicDataTool.userForm.getEstateId(),
						PublicDataTool.userForm.getTel(),
						"HA1"); 
				}
				// 跳蚤市场
				Intent intent=new Intent(NewServiceActivity.this,ServiceMarketActivity2.class );
				startActivity(intent);
			}else if ("小区周边".equals(list.getName())) {
				if (PublicDataTool.hasLogin) {
					Session.statistics(
						PublicDataTool.userForm.getUserId(), // 当前用户ID
							((TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE))
									.getDeviceId(), // 设备号
						PublicDataTool.userForm.getSessionid(), // 用户Session
						PublicDataTool.userForm.getEstateId(),  // 当前小区ID
						PublicDataTool.userForm.getTel(),       // 当前Tel
						"J002"); 					// 当前页面标签
				}
				else {
					Session.statistics(
						"0",
						((TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE))
								.getDeviceId(),
						PublicDataTool.userForm.getSessionid(),
						PublicDataTool.userForm.getEstateId(),
						PublicDataTool.userForm.getTel(),
						"J002"); 
				}
				// 小区周边
				Intent intent =new Intent(NewServiceActivity.this, ZoneTypeExpanListActivity.class);
				startActivity(intent);
			}else if ("身边驿站".equals(list.getName())) {
				// Unlike the other fixed entries, this one starts its screen without a statistics
				// call.
				Intent intentToZoneComStation = new Intent();
				intentToZoneComStation.setClass(NewServiceActivity.this,
						ZoneCommunityStationActivity.class);
				startActivity(intentToZoneComStation);
			}else if ("青年汇".equals(list.getName())) {
				if (PublicDataTool.hasLogin) {
					Session.statistics(
						PublicDataTool.userForm.getUserId(), // 当前用户ID
							((TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE))
									.getDeviceId(), // 设备号
								PublicDataTool.userForm.getSessionid(), // 用户Session
							PublicDataTool.userForm.getEstateId(),  // 当前小区ID
							PublicDataTool.userForm.getTel(),       // 当前Tel
						"J006"); 					// 当前页面标签
				}
				else {
					Session.statistics(
						"0",
						((TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE))
								.getDeviceId(),
						PublicDataTool.userForm.getSessionid(),
						PublicDataTool.userForm.getEstateId(),
						PublicDataTool.userForm.getTel(),
						"J006"); 		
				}
				// 青年汇
				Intent intent=new Intent(NewServiceActivity.this,ZoneYoungServicestationActivity.class );
				startActivity(intent);
			}
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's ACTION_DOWN is consumed by returning true; every other key event,
		// including the back key's ACTION_UP, goes to the default dispatch.
		int keyCode = event.getKeyCode();
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_BACK)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确认退出吗");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (dialog != null) {
								dialog.dismiss();
							}
							// Confirming clears the home state, finishes every activity
							// PublicDataTool tracks, then ends the process; finish is skipped if
							// this activity is already finishing.
							Session.setHomeState(NewServiceActivity.this,false);
							PublicDataTool.finishAllActivity();
							stopService(getIntent());
							if (!isFinishing()) {
								finish();
							}
							android.os.Process.killProcess(android.os.Process
									.myPid());
							System.exit(0);
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Cancelling only closes the dialog and leaves the app running.
							dialog.dismiss();
						}
					});
			builder.create().show();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
}
