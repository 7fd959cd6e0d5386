/*
 * Shows the service categories from MyExpandableListViewAdapter as an expandable list whose groups
 * are all opened at start and cannot be collapsed by tapping. Child taps come back through
 * onChildItemClicked, which first checks the stored login flag. A logged-in user has the session's
 * point-entity list emptied. They are then sent to the subway screen, to one of two station
 * screens chosen by service code, or to ZoneTypeValueActivity with the category's extras. A user
 * who is not logged in gets a dialog whose confirm button opens the login screen.
 */
package com.o2o.app.zoneAround;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.o2o.app.constant.ConstantNetQ;
import com.o2o.app.Base;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.TypeCategory;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.listener.DoubleClickListener;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.zoneAround.adapter.MyExpandableListViewAdapter;

public class ZoneTypeExpanListActivity extends Base implements
		ExpandableListView.OnGroupExpandListener, MyExpandableListViewAdapter.OnChildItemClickListener{
	private ExpandableListView mExpandableListView;
	private Session mSession;
	/**
	 * Holds the dialog from the latest showAlert call so its cancel handler can dismiss it; each
	 * call replaces the previous one.
	 */
	private MessagDialogNew messageDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session.pushOneActivity(this);
		setContentView(R.layout.zonetypeexpanlistactivity);
		mSession = Session.get(this);
		initTopbar();
		mExpandableListView = (ExpandableListView) findViewById(R.id.expandablelistview);
		mExpandableListView.setDivider(null);
		mExpandableListView.setOnGroupExpandListener(this);
		MyExpandableListViewAdapter adapter = new MyExpandableListViewAdapter(this);
		mExpandableListView.setAdapter(adapter);
		adapter.setOnChildItemClickListener(this);
		// Runs once, after setAdapter, because getGroupCount comes from the adapter; every group
		// present at that point is opened.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			mExpandableListView.expandGroup(i);
		}
		// Groups stay expanded; swallow group clicks
		mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the click, so ExpandableListView never runs its own
				// collapse for the tapped group.
				return true;
			}
		});
	}

	private void initTopbar() {
		String navTitle = getResources().getString(R.string.service_text_info_11);
		TopBar.createTopBar(this,new View[]{findViewById(R.id.top_bar_back),findViewById(R.id.top_bar_title)},new int[3],navTitle);
		RelativeLayout layoutButtonBack=(RelativeLayout)findViewById(R.id.layoutbuttonback);
		// The back layout and the back image button each get their own ClickEvent, so a tap on
		// either one finishes the activity.
		layoutButtonBack.setOnClickListener(new ClickEvent());
		ImageButton buttonBack=(ImageButton)findViewById(R.id.top_bar_back);
		buttonBack.setOnClickListener(new ClickEvent());
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	private class ClickEvent implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int markid=v.getId();
			switch(markid){
			case R.id.layoutbuttonback:
				method_back();
				break;
			case R.id.top_bar_back:
				method_back();
				break;
			default:
				break;
			}
		}
		
		private void method_back(){
			finish();
		}
	
	}
	

	@Override
	public void onGroupExpand(int groupPosition) {
	}


	/**
	 * Branch order matters: the type id "北京地铁" is tested before any service code, so that entry
	 * always opens ZoneSubWayActivity. Codes 996 and ConstantNetQ.COMSTATIONCODE are checked next,
	 * and every other category falls through to ZoneTypeValueActivity.
	 */
	@Override
	public void onChildItemClicked(int groupPosition,
			int childPosition, TypeCategory typeCategory) {
		boolean haslogined = Session.getLoginValue(this);
		int mServiceCode = typeCategory.getServiceCode();
		if(haslogined){
			String typeId  = typeCategory.getTypeId();
			String typename = typeCategory.getTypeName();
			mServiceCode = typeCategory.getServiceCode();
			// Empties the session's shared point-entity list before any of the four destinations
			// starts; a null or already empty list is left alone.
			if (mSession.getPointEntitys() != null
					&& mSession.getPointEntitys().size() != 0) {
				mSession.getPointEntitys().clear();
			}
			if (TextUtils.equals(typeId, "北京地铁")) {
				Intent intent = new Intent();
				intent.setClass(ZoneTypeExpanListActivity.this, ZoneSubWayActivity.class);
				startActivity(intent);
			}else if (mServiceCode == 996) {
				Intent intentToZoneYoung = new Intent();
				intentToZoneYoung.setClass(this, ZoneYoungServicestationActivity.class);
				startActivity(intentToZoneYoung);
			}else if (mServiceCode == ConstantNetQ.COMSTATIONCODE) {
				Intent intentToZoneComStation = new Intent();
				intentToZoneComStation.setClass(this, ZoneCommunityStationActivity.class);
				startActivity(intentToZoneComStation);
			}else{
				Intent intent = new Intent();
				intent.setClass(ZoneTypeExpanListActivity.this, ZoneTypeValueActivity.class);
				Bundle bundle = new Bundle();
				// These extra keys are the same ones ZoneTypeListActivity puts when it opens
				// ZoneTypeValueActivity.
				bundle.putString("typeid_extra", typeId);
				bundle.putString("typename_extra", typename);
				bundle.putInt("mServiceCode", mServiceCode);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else {
			// No dialog is shown when DoubleClickListener reports a fast repeat tap.
			if(!DoubleClickListener.isFastDoubleClick()){
				showAlert();
			}
		}
	}
	
	private void showAlert() {
		int weith = LogUtils.getScreenWidth(this);
		messageDialog = new MessagDialogNew(ZoneTypeExpanListActivity.this,
				"抱歉，您无法使用此项服务，您还没有登录哟！", 0x002,R.style.ChangePwdDialog_new);
		// The cancel handler below is the one that dismisses the dialog; the confirm handler only
		// starts the login screen and leaves the dialog as it is.
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setConfirm(R.string.enter, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLogin();
			}
		});
		messageDialog.setCancel(R.string.buttoncancel,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
					}
				});
		messageDialog.show();
	}
	
	/**
	 * Opens NewLoginActivity on top of this activity, which is not finished here.
	 */
	private void startLogin(){
		Intent intent = new Intent(ZoneTypeExpanListActivity.this,
				NewLoginActivity.class);
		startActivity(intent);
	}
	
}
