/*
 * Shows the community service screen: a grid of service tiles, plus three pinned slots at the top
 * whose services the user chooses. onCreate binds the views in initViews, and getSP loads the
 * pinned bean ids from the "titleList" preferences, or the defaults 1008, 1003 and 1002, and ticks
 * their checkboxes. For a logged-in user, onResume asks the server for express and repair status,
 * then redraws the slots and the tile markers. btn_publish toggles an edit mode, held in
 * b_youshang, in which checkboxes appear and at most three may be ticked; leaving it runs
 * checkList, which saves exactly three ids or restores the saved ones. ClickEvent routes every
 * tap, checking login and the user's building, station and property ids before starting the target
 * screen.
 */
package com.o2o.app.service;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.BQApplication;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.InfoPromptBeanTools;
import com.o2o.app.bean.ServiceEditBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressNewActivity;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.userCenter.myPosition.AddHomeAddress;
import com.o2o.app.utils.AlertTools;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.zoneAround.ZoneTypeListActivity;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * All state lives in instance fields shared by the listeners, checkList and showNewTitle, chiefly
 * titleList, serviceList, b_youshang and index. A change to one path usually means checking the
 * others too.
 */
public class CommunityServiceActivity extends Activity {

	/**
	 * btn_publish toggles edit mode; initViews sets its first label and its listener.
	 */
	private Button btn_back,btn_publish;
	/**
	 * Per-tile marker images for the express and repair tiles. showServiceHongDian shows them from
	 * b_kuaidi and b_baoxiu, and showCheckBox hides both while editing.
	 */
	private ImageView iv_kuaidi_hongdian,iv_baoxiu_hongdian;

	/**
	 * Tile and pinned-slot containers. Each gets its own ClickEvent instance in initViews, and
	 * ClickEvent picks the action by view id, so a new tile needs both a findViewById there and a
	 * case in onClick.
	 */
	private RelativeLayout rlt_title1, rlt_title2, rlt_title3, rlt_04,
			rlt_05, rlt_11, rlt_16, rlt_18, rlt_17, rlt_19,
			rlt_12, rlt_23, rlt_24, rlt_25, rlt_26, rlt_27;
	private RelativeLayout rlt_06, rlt_14, rlt_13, rlt_08, rlt_22, rlt_20, rlt_zyys, rlt_jkys, rlt_fankui,rlt_15;
	/**
	 * True while edit mode is on. Only the btn_publish case flips it, and most click branches
	 * start nothing while it is true.
	 */
	private Boolean b_youshang = false;
	/**
	 * Screen width in pixels, read once in onCreate and used only to choose the layout.
	 */
	private int mDisplayW;
	private ImageView iv_01, iv_02, iv_03;
	private TextView tv_01, tv_02, tv_03;
	/**
	 * One checkbox per tile, visible only in edit mode. checkBoxEvent ties each box to a
	 * serviceList entry through setCb, and getcheckbox ties it to a bean id; the two mappings must
	 * stay in step, e.g. cb_edit08 ↔ serviceList index 3 ↔ id 1003.
	 */
	private CheckBox cb_edit04,cb_edit05,cb_edit06,cb_edit07,cb_edit08, cb_edit10,cb_edit11,cb_edit12,
			cb_edit14, cb_edit18, cb_edit17, cb_edit19, cb_edit20,cb_edit21, 
			cb_edit23,cb_edit22, cb_edit24, cb_edit25, cb_edit26, cb_edit27, cb_zyys, cb_jkys,cb_editfankui;
	/**
	 * Beans for ids 1000 to 1021 in order, filled by initViews, so the bean at index i has id 1000
	 * + i. checkList walks this list in order to build the new pins.
	 */
	private ArrayList<ServiceEditBean> serviceList = new ArrayList<ServiceEditBean>();
	/**
	 * The three pinned beans in slot order: entry 0 drives rlt_title1, iv_01 and tv_01, entry 1
	 * the second slot, and so on. It is empty from the start of an edit session until checkList
	 * refills it.
	 */
	private ArrayList<ServiceEditBean> titleList = new ArrayList<ServiceEditBean>();
	
	/**
	 * iv_help is the first-visit overlay. iv_head_hongdian01..03 are per-slot markers, set by
	 * showNewTitle only when their slot holds the express or repair service.
	 */
	private ImageView iv_help,iv_head_hongdian01,iv_head_hongdian02,iv_head_hongdian03;
	/**
	 * Preferences file that holds only the "first_service" flag written by setGuided.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_service_pref";  
	/**
	 * True once the help overlay has been dismissed; read once in onCreate.
	 */
	private boolean isFirstIn = false;
	/**
	 * Status flags taken from the infoPrompt response; both stay false until a response with code
	 * 200 is handled.
	 */
	private Boolean b_kuaidi=false,b_baoxiu=false;
	/**
	 * Application object, used by showAlog's second button before it opens AddHomeAddress.
	 */
	private BQApplication myApp;
	

	/**
	 * Order matters here. The layout must be set before any findViewById, and initViews must run
	 * before getSP, because getSP ticks checkboxes whose fields and listeners initViews assigns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with the app-wide activity registries held by Session and
		// PublicDataTool.
		Session.pushOneActivity(this);
		PublicDataTool.addActivity(CommunityServiceActivity.this);
		
		Display mDisplay = getWindowManager().getDefaultDisplay();
		mDisplayW = mDisplay.getWidth();
		
		myApp = (BQApplication)getApplication();

		// Both width branches inflate the same community_service1 layout, so the measured width
		// does not change the result.
		if (mDisplayW == 720 || mDisplayW == 1080) {
			setContentView(R.layout.community_service1);
		} else {
			setContentView(R.layout.community_service1);
		}
		
		iv_help = (ImageView) findViewById(R.id.iv_help);
		iv_help.setOnClickListener(new ClickEvent());
		
		// A missing key reads as false, so a fresh install shows the help overlay until it is
		// tapped.
		SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
		            MODE_PRIVATE);  
		isFirstIn = preferences.getBoolean("first_service", false);
		
		if(isFirstIn){
			iv_help.setVisibility(View.GONE);
		}else {
			iv_help.setVisibility(View.VISIBLE);
		}

		initViews();
		getSP();
	}
	
	/**
	 * Runs on every return to the screen, so slots and markers are refreshed after the user comes
	 * back from a service page. Logged-out users send no request, and their slots keep whatever
	 * the layout drew.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (PublicDataTool.hasLogin) {
			infoPrompt();
		}
		
	}
	
	// -------------- 网络请求 --------------
		
		// 是否有快递 送到 小区  和 是否有物业报修
		private void infoPrompt() {
			// Posts the current user id and session id to Constant.infoPrompt. It is called only
			// from onResume, after the hasLogin check, so userForm is read only for a logged-in
			// user.
			String url = Constant.infoPrompt;
			RequestParams params = new RequestParams();

			params.put("userId", PublicDataTool.userForm.getUserId());
			params.put("sessionid", PublicDataTool.userForm.getSessionid());
			HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

				// Both failure overloads only defer to the library defaults, so a network error
				// leaves the flags, slots and markers as they were.
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString,
							throwable);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable,
							errorResponse);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					// ---------------请求到的数据-----------------
					InfoPromptBeanTools estateBeanTools = InfoPromptBeanTools.getInfoPromptBeanTools(response.toString());
					// Code 200 applies the status flags and 405 opens the shared login-error
					// dialog; any other code changes nothing on screen.
					if (estateBeanTools.getErrorCode() == 200) {
						// 返回正确信息
						showHomeList(estateBeanTools);
					} else if (estateBeanTools.getErrorCode() == 405) {
						LoginUtils.showErrorDialog(CommunityServiceActivity.this,CommunityServiceActivity.this);
					}
					super.onSuccess(statusCode, headers, response);
				}
			});
		}
		
		/**
		 * Copies the two status flags out of the response, treating a missing IExpress or
		 * PropertyRepair block as false. It then redraws the slots and the tile markers, in that
		 * order. A null bean or content leaves both flags unchanged.
		 */
		private void showHomeList(InfoPromptBeanTools estateBeanTools) {
			if (estateBeanTools == null || estateBeanTools.getContent() == null)
				return;
			if(estateBeanTools.getContent().getIExpress() == null){
				b_kuaidi = false;
			}else {
				b_kuaidi = estateBeanTools.getContent().getIExpress().getState();
			}
			if(estateBeanTools.getContent().getPropertyRepair() == null){
				b_baoxiu = false;
			}else {
				b_baoxiu = estateBeanTools.getContent().getPropertyRepair().getState();
			}
			// showNewTitle returns early when titleList is empty, so a response that lands during
			// edit mode updates only the tile markers.
			showNewTitle();
			showServiceHongDian();
			
		}
		
		/**
		 * Shows or removes (GONE) each tile marker from its flag; no other state is touched.
		 */
		private void showServiceHongDian(){
			if (b_kuaidi){
				iv_kuaidi_hongdian.setVisibility(View.VISIBLE);
			}else {
				iv_kuaidi_hongdian.setVisibility(View.GONE);
			}
			
			if (b_baoxiu){
				iv_baoxiu_hongdian.setVisibility(View.VISIBLE);
			}else {
				iv_baoxiu_hongdian.setVisibility(View.GONE);
			}
			
		}
		
		/**
		 * Marks the help overlay as seen. commit writes synchronously, so the flag is stored
		 * before the click handler returns.
		 */
		private void setGuided(){  
	        SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,  
	                    MODE_PRIVATE);  
	        SharedPreferences.Editor editor = preferences.edit();  
	        
	        //存入数据  
	        editor.putBoolean("first_service", true);  
	        
	        //提交修改  
	        editor.commit();  
	    }  

	/**
	 * Rebuilds titleList from the saved pins and ticks the matching checkboxes. Saved ids are read
	 * only for a logged-in user; otherwise every slot takes its default, so a logged-out user
	 * always gets ids 1008, 1003 and 1002. It does not draw the slots; that waits for
	 * showNewTitle.
	 */
	private void getSP() {
		if (titleList!=null && titleList.size() != 0) {
			titleList.clear();
		}
		SharedPreferences settings = getSharedPreferences("titleList", Context.MODE_PRIVATE);
		// -1 means "not saved". It is also what getInt returns when the key is missing, so a first
		// run falls to the defaults.
		int position1 = -1,position2 = -1,position3 = -1;
		if (PublicDataTool.hasLogin) {
			position1 = settings.getInt("index1", -1);
			position2 = settings.getInt("index2", -1);
			position3 = settings.getInt("index3", -1);
		}
		// The default id is written back into the position variable so that getcheckbox below
		// ticks the default's box too.
		if (position1 == -1) {
			titleList.add(ManagerUtil.getManagerUtil(getApplicationContext())
					.getBeanById(1008));
			position1 = 1008;
		}else {
			titleList.add(ManagerUtil.getManagerUtil(getApplicationContext())
					.getBeanById(position1));
		}
		
		// Same default handling for the second slot, with id 1003.
		if (position2 == -1) {
			titleList.add(ManagerUtil.getManagerUtil(getApplicationContext())
					.getBeanById(1003));
			position2 = 1003;
		}else {
			titleList.add(ManagerUtil.getManagerUtil(getApplicationContext())
					.getBeanById(position2));
		}
		
		// Same default handling for the third slot, with id 1002.
		if (position3 == -1) {
			titleList.add(ManagerUtil.getManagerUtil(getApplicationContext())
					.getBeanById(1002));
			position3 = 1002;
		}else {
			titleList.add(ManagerUtil.getManagerUtil(getApplicationContext())
					.getBeanById(position3));
		}
		
		// Each setChecked(true) on an unticked box fires checkBoxEvent, which binds the box to its
		// serviceList entry and bumps index. That is why index is usually non-zero before edit
		// mode, and why btn_publish resets it.
		getcheckbox(position1); 
		getcheckbox(position2);
		getcheckbox(position3);
		
	}

	/**
	 * Finds every view and binds one listener per view. serviceList is filled here, before getSP
	 * ticks any box, so the serviceList.get calls in checkBoxEvent find their entries when they
	 * first fire.
	 */
	private void initViews() {
		// Debug builds get an extra button that opens the usage-feedback screen with the same
		// extras as the rlt_fankui tile, minus index_dis.
		if(Constant.isDebug){
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					 Intent intent = new Intent(CommunityServiceActivity.this, ExpressServiceComplain.class);
				     intent.putExtra("type_info", "2");
				     intent.putExtra("stationtype", "3");
				     intent.putExtra("fbType", "2");
				     intent.putExtra("name", "使用反馈");
				     startActivity(intent);
				}
			});
		}
        // btn_publish starts with the setting1 label, and the edit toggle relabels it later.
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.service_title));
        btn_publish = (Button) findViewById(R.id.btn_publish);
        btn_publish.setVisibility(View.VISIBLE);
        btn_publish.setText(getResources().getString(R.string.setting1));
		btn_back = (Button) findViewById(R.id.btn_back);

		btn_back.setOnClickListener(new ClickEvent());
		btn_publish.setOnClickListener(new ClickEvent());
		
		iv_head_hongdian01 = (ImageView) findViewById(R.id.iv_head_hongdian01);
		iv_head_hongdian02 = (ImageView) findViewById(R.id.iv_head_hongdian02);
		iv_head_hongdian03 = (ImageView) findViewById(R.id.iv_head_hongdian03);
		
		iv_kuaidi_hongdian = (ImageView) findViewById(R.id.iv_kuaidi_hongdian);
		iv_baoxiu_hongdian = (ImageView) findViewById(R.id.iv_baoxiu_hongdian);
		
		
		// Every box gets its own checkBoxEvent instance; all of them run the same logic, keyed on
		// the box id.
		cb_edit04 = (CheckBox) findViewById(R.id.cb_edit04);
		cb_edit04.setOnCheckedChangeListener(new checkBoxEvent());
		cb_edit05 = (CheckBox) findViewById(R.id.cb_edit05);
		cb_edit05.setOnCheckedChangeListener(new checkBoxEvent());
		cb_edit06 = (CheckBox) findViewById(R.id.cb_edit06);
		cb_edit06.setOnCheckedChangeListener(new checkBoxEvent());
		cb_edit07 = (CheckBox) findViewById(R.id.cb_edit07);
		cb_edit07.setOnCheckedChangeListener(new checkBoxEvent());
		cb_edit08 = (CheckBox) findViewById(R.id.cb_edit08);
		cb_edit08.setOnCheckedChangeListener(new checkBoxEvent());
		cb_edit10 = (CheckBox) findViewById(R.id.cb_edit10);
		cb_edit10.setOnCheckedChangeListener(new checkBoxEvent());
		cb_edit11 = (CheckBox) findViewById(R.id.cb_edit11);
		cb_edit11.setOnCheckedChangeListener(new checkBoxEvent());
		cb_edit12 = (CheckBox) findViewById(R.id.cb_edit12);
		cb_edit12.setOnCheckedChangeListener(new checkBoxEvent());
		cb_edit14 = (CheckBox) findViewById(R.id.cb_edit14);
		cb_edit14.setOnCheckedChangeListener(new checkBoxEvent());
		cb_edit18 = (CheckBox) findViewById(R.id.cb_edit18);
		cb_edit18.setOnCheckedChangeListener(new checkBoxEvent());
		cb_edit17 = (CheckBox) findViewById(R.id.cb_edit17);
		cb_edit17.setOnCheckedChangeListener(new checkBoxEvent());
		cb_edit19 = (CheckBox) findViewById(R.id.cb_edit19);
		cb_edit19.setOnCheckedChangeListener(new checkBoxEvent());
		cb_edit21 = (CheckBox) findViewById(R.id.cb_edit21);
		cb_edit21.setOnCheckedChangeListener(new checkBoxEvent());
		cb_edit20 = (CheckBox) findViewById(R.id.cb_edit20);
		cb_edit20.setOnCheckedChangeListener(new checkBoxEvent());
		cb_edit23 = (CheckBox) findViewById(R.id.cb_edit23);
		cb_edit23.setOnCheckedChangeListener(new checkBoxEvent());
		cb_edit22 = (CheckBox) findViewById(R.id.cb_edit22);
		cb_edit22.setOnCheckedChangeListener(new checkBoxEvent());
		cb_edit24 = (CheckBox) findViewById(R.id.cb_edit24);
		cb_edit24.setOnCheckedChangeListener(new checkBoxEvent());
		cb_zyys = (CheckBox) findViewById(R.id.cb_zyys);
		cb_zyys.setOnCheckedChangeListener(new checkBoxEvent());
		cb_jkys = (CheckBox) findViewById(R.id.cb_jkys);
		cb_jkys.setOnCheckedChangeListener(new checkBoxEvent());
		cb_edit25 = (CheckBox) findViewById(R.id.cb_edit25);
		cb_edit25.setOnCheckedChangeListener(new checkBoxEvent());
		cb_edit26 = (CheckBox) findViewById(R.id.cb_edit26);
		cb_edit26.setOnCheckedChangeListener(new checkBoxEvent());
		cb_edit27 = (CheckBox) findViewById(R.id.cb_edit27);
		cb_edit27.setOnCheckedChangeListener(new checkBoxEvent());
		cb_editfankui = (CheckBox) findViewById(R.id.cb_editfankui);
		cb_editfankui.setOnCheckedChangeListener(new checkBoxEvent());

		// The three pinned slots. What a tap on one does depends on the bean titleList holds at
		// click time, not on the view itself.
		rlt_title1 = (RelativeLayout) findViewById(R.id.rlt_title1);
		rlt_title1.setOnClickListener(new ClickEvent());
		rlt_title2 = (RelativeLayout) findViewById(R.id.rlt_title2);
		rlt_title2.setOnClickListener(new ClickEvent());
		rlt_title3 = (RelativeLayout) findViewById(R.id.rlt_title3);
		rlt_title3.setOnClickListener(new ClickEvent());
		
		iv_01 = (ImageView) findViewById(R.id.iv_01);
		iv_02 = (ImageView) findViewById(R.id.iv_02);
		iv_03 = (ImageView) findViewById(R.id.iv_03);
		
		tv_01 = (TextView) findViewById(R.id.tv_01);
		tv_02 = (TextView) findViewById(R.id.tv_02);
		tv_03 = (TextView) findViewById(R.id.tv_03);

		// 服务管理集合
		for (int i = 1000; i < 1022; i++) {
			// Index i holds bean id 1000 + i, e.g. index 3 holds id 1003. The index cases in
			// checkBoxEvent and the id cases in getcheckbox both depend on this offset.
			serviceList.add(ManagerUtil.getManagerUtil(getApplicationContext())
					.getBeanById(i));
		}

		// Tile view names and bean ids do not run in the same order; the pairing between them
		// lives only in checkBoxEvent and getcheckbox.
		rlt_04 = (RelativeLayout) findViewById(R.id.rlt_04);
		rlt_04.setOnClickListener(new ClickEvent());
		rlt_24 = (RelativeLayout) findViewById(R.id.rlt_24);
		rlt_24.setOnClickListener(new ClickEvent());
		rlt_12 = (RelativeLayout) findViewById(R.id.rlt_12);
		rlt_12.setOnClickListener(new ClickEvent());
		rlt_14 = (RelativeLayout) findViewById(R.id.rlt_14);
		rlt_14.setOnClickListener(new ClickEvent());
		rlt_13 = (RelativeLayout) findViewById(R.id.rlt_13);
		rlt_13.setOnClickListener(new ClickEvent());
		rlt_22 = (RelativeLayout) findViewById(R.id.rlt_22);
		rlt_22.setOnClickListener(new ClickEvent());
		rlt_23 = (RelativeLayout) findViewById(R.id.rlt_23);
		rlt_23.setOnClickListener(new ClickEvent());

		rlt_06 = (RelativeLayout) findViewById(R.id.rlt_06);
		rlt_06.setOnClickListener(new ClickEvent());
		rlt_15 = (RelativeLayout) findViewById(R.id.rlt_15);
		rlt_15.setOnClickListener(new ClickEvent());
		rlt_20 = (RelativeLayout) findViewById(R.id.rlt_20);
		rlt_20.setOnClickListener(new ClickEvent());

		rlt_05 = (RelativeLayout) findViewById(R.id.rlt_05);
		rlt_05.setOnClickListener(new ClickEvent());
		rlt_16 = (RelativeLayout) findViewById(R.id.rlt_16);
		rlt_16.setOnClickListener(new ClickEvent());
		rlt_18 = (RelativeLayout) findViewById(R.id.rlt_18);
		rlt_18.setOnClickListener(new ClickEvent());

		rlt_17 = (RelativeLayout) findViewById(R.id.rlt_17);
		rlt_17.setOnClickListener(new ClickEvent());
		rlt_19 = (RelativeLayout) findViewById(R.id.rlt_19);
		rlt_19.setOnClickListener(new ClickEvent());

		rlt_08 = (RelativeLayout) findViewById(R.id.rlt_08);
		rlt_08.setOnClickListener(new ClickEvent());

		rlt_11 = (RelativeLayout) findViewById(R.id.rlt_11);
		rlt_11.setOnClickListener(new ClickEvent());

		rlt_zyys = (RelativeLayout) findViewById(R.id.rlt_zyys);
		rlt_zyys.setOnClickListener(new ClickEvent());
		rlt_jkys = (RelativeLayout) findViewById(R.id.rlt_jkys);
		rlt_jkys.setOnClickListener(new ClickEvent());
		rlt_25 = (RelativeLayout) findViewById(R.id.rlt_25);
		rlt_25.setOnClickListener(new ClickEvent());
		rlt_26 = (RelativeLayout) findViewById(R.id.rlt_26);
		rlt_26.setOnClickListener(new ClickEvent());
		rlt_27 = (RelativeLayout) findViewById(R.id.rlt_27);
		rlt_27.setOnClickListener(new ClickEvent());

		rlt_fankui = (RelativeLayout) findViewById(R.id.rlt_fankui);
		rlt_fankui.setOnClickListener(new ClickEvent());

	}

	/**
	 * Binds each changed checkbox to its serviceList entry and enforces the three-pin limit. Every
	 * change counts in index, including programmatic ones from getSP and the revert below.
	 */
	class checkBoxEvent implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			// The cases map box ids to serviceList indexes, which are bean id minus 1000.
			// getcheckbox holds the same pairing keyed by bean id.
			switch (arg0.getId()) {
			case R.id.cb_edit04:
				index++;
				serviceList.get(0).setCb(cb_edit04);
			case R.id.cb_edit05:
				index++;
				serviceList.get(1).setCb(cb_edit05);
				break;
			case R.id.cb_edit06:
				index++;
				serviceList.get(2).setCb(cb_edit06);
				break;
			case R.id.cb_edit07:
				index++;
				serviceList.get(4).setCb(cb_edit07);
				break;
			case R.id.cb_edit08:
				index++;
				serviceList.get(3).setCb(cb_edit08);
				break;

			case R.id.cb_edit10:
				index++;
				serviceList.get(6).setCb(cb_edit10);
				break;
			case R.id.cb_edit11:
				index++;
				serviceList.get(5).setCb(cb_edit11);
				break;
			case R.id.cb_edit12:
				index++;
				serviceList.get(7).setCb(cb_edit12);
				break;
			case R.id.cb_edit14:
				index++;
				serviceList.get(8).setCb(cb_edit14);
				break;
			case R.id.cb_edit17:
				index++;
				serviceList.get(10).setCb(cb_edit17);
				break;
			case R.id.cb_edit18:
				index++;
				serviceList.get(9).setCb(cb_edit18);
				break;
			case R.id.cb_edit19:
				index++;
				serviceList.get(11).setCb(cb_edit19);
				break;
			case R.id.cb_edit20:
				index++;
				serviceList.get(13).setCb(cb_edit20);
				break;
			case R.id.cb_edit21:
				index++;
				serviceList.get(12).setCb(cb_edit21);
				break;

			case R.id.cb_edit22:
				index++;
				serviceList.get(15).setCb(cb_edit22);
				break;
			case R.id.cb_edit23:
				index++;
				serviceList.get(14).setCb(cb_edit23);
				break;
			case R.id.cb_edit24:
				index++;
				serviceList.get(16).setCb(cb_edit24);
				break;
			case R.id.cb_edit25:
				index++;
				serviceList.get(20).setCb(cb_edit25);
				break;
			case R.id.cb_edit26:
				index++;
				serviceList.get(19).setCb(cb_edit26);
				break;
			case R.id.cb_edit27:
				index++;
				serviceList.get(4).setCb(cb_edit27);
				break;
				
			case R.id.cb_editfankui:
				index++;
				serviceList.get(21).setCb(cb_editfankui);
				break;

			case R.id.cb_zyys:
				index++;
				serviceList.get(17).setCb(cb_zyys);
				break;

			case R.id.cb_jkys:
				index++;
				serviceList.get(18).setCb(cb_jkys);
				break;
			default:
				break;
			}
			
			// Counts ticked boxes across all of serviceList, through the box bound to each entry.
			int k =0 ;
			for (int i = 0; i < serviceList.size(); i++) {
				if(serviceList.get(i).getCb().isChecked()){
					k++;
				}
			}
			
			// A fourth tick is undone at once. With three pins ticked and one more checked, k is
			// 4, so the new box is unticked and the user is told to adjust. The untick fires this
			// listener again with k = 3, and no second alert is shown.
			if( k > 3){
				arg0.setChecked(false);
				AlertTools.showConfirmAlert(CommunityServiceActivity.this,"提示", "您只能制定3个应用，请点击页面中红色对勾进行调整。");
			}
			
		}

	}

	/**
	 * One handler for every clickable view, dispatched on view id. The three slot cases share one
	 * chain keyed on the slot's bean label, and each tile case opens one screen. Gate order varies
	 * by case: usually login, then edit mode, then the station, property or building check.
	 */
	class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back: // 返回
				finish();
				break;
//***************************************** 置顶设置 ************************************//
			case R.id.rlt_title1:
				
				// The b_youshang guard also keeps these get calls away from titleList while edit
				// mode has emptied it. Labels are matched against the bean's trimmed display text,
				// and a label not listed falls through to the bean's own activity.
				if (!b_youshang) {
					if (titleList.size() > 0
							&& titleList.get(0).getText().toString().trim()
									.equals("物业报修")) {	//  物业报修
						
						if (!PublicDataTool.hasLogin) {
							showAlert();
						}else {
							// A building id that is null, empty or "0" counts as no home address,
							// and shows showAlog instead of opening the screen.
							if(PublicDataTool.userForm.getBuildingId()!=null && !TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId()) && !"0".equals(PublicDataTool.userForm.getBuildingId())){
								Intent intentyes = new Intent(
										CommunityServiceActivity.this,
										WuyeComplaintActivity.class);
								intentyes.putExtra("name", "物业报修");
								intentyes.putExtra("forhome", "forhome");
								startActivity(intentyes);
							}else {
								showAlog();
							}
						
						}
					} else if (titleList.size() > 0
							&& titleList.get(0).getText().toString().trim()
									.equals("物业手册")) {	//  物业手册
						if (PublicDataTool.hasLogin) {
							if (!b_youshang) {
								// A property id of exactly "0" stops here with an alert; an empty
								// property id passes on to the building check.
								if(!TextUtils.isEmpty(PublicDataTool.userForm.getProId()) && PublicDataTool.userForm.getProId().equals("0")){  // 0:无小区物业公司
									AlertTools.showConfirmAlert(CommunityServiceActivity.this,
											"提示", "您目前的小区物业还没有开通掌上物业服务，您可以将希望开通的需求向小区物业公司进行反馈。");
									return;
								}
								if(PublicDataTool.userForm.getBuildingId()!=null && !TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId()) && !"0".equals(PublicDataTool.userForm.getBuildingId())){
									Intent intentyesb = new Intent(
											CommunityServiceActivity.this,
											WuyeNotebookActivity.class);
									intentyesb.putExtra("forhome", "forhome");
									startActivity(intentyesb);
								}else {
									showAlog();
								}
								
								
							}
						} else {
							showAlert();
						}

					} else if (titleList.size() > 0
							&& titleList.get(0).getText().toString().trim()
									.equals("物业建议")) {
						// Suggestion and complaint differ only in extras: fbType "1" with
						// propertytype "3" for a suggestion, fbType "0" with propertytype "2" for
						// a complaint.
						if (!PublicDataTool.hasLogin) {
							showAlert();
						}else {
							if(PublicDataTool.userForm.getBuildingId()!=null && !TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId()) && !"0".equals(PublicDataTool.userForm.getBuildingId())){
								Intent intent2b = new Intent(
										CommunityServiceActivity.this,
										ExpressServiceComplain.class);
								intent2b.putExtra("type_info", "3");
								intent2b.putExtra("fbType", "1");
								intent2b.putExtra("name", "物业建议");
								intent2b.putExtra("propertytype", "3");
								intent2b.putExtra("forhome", "forhome");
								startActivity(intent2b);
							}else {
								showAlog();
							}

						}
					} else if (titleList.size() > 0
							&& titleList.get(0).getText().toString().trim()
									.equals("物业投诉")) {
						if (!PublicDataTool.hasLogin) {
							showAlert();
						}else {
							if(PublicDataTool.userForm.getBuildingId()!=null && !TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId()) && !"0".equals(PublicDataTool.userForm.getBuildingId())){
								Intent intent2b = new Intent(
										CommunityServiceActivity.this,
										ExpressServiceComplain.class);
								intent2b.putExtra("type_info", "3");
								intent2b.putExtra("fbType", "0");
								intent2b.putExtra("name", "物业投诉");
								intent2b.putExtra("propertytype", "2");
								intent2b.putExtra("forhome", "forhome");
								startActivity(intent2b);
							}else {
								showAlog();
							}
						
						}
					} else if (titleList.size() > 0
								&& titleList.get(0).getText().toString().trim()
										.equals("邻里求助")) {
							// This branch opens the help screen with no login check, and unlike
							// the rlt_13 tile it passes no forhome extra.
							Intent intent2b = new Intent(
									CommunityServiceActivity.this,
									ServiceHelpActivity.class);
							intent2b.putExtra("type", "2");
							startActivity(intent2b);
					}else if (titleList.size() > 0
							&& titleList.get(0).getText().toString().trim()
									.equals("使用反馈")) {
						
						// Usage feedback needs a login and passes index_dis "1"; the inner
						// b_youshang check repeats the outer guard.
						if (PublicDataTool.hasLogin) {
							if (!b_youshang) {
								Intent intentyese = new Intent(
										CommunityServiceActivity.this,
										ExpressServiceComplain.class);
								intentyese.putExtra("type_info", "2");
								intentyese.putExtra("stationtype", "3");
								intentyese.putExtra("fbType", "2");
								intentyese.putExtra("name", "使用反馈");
								intentyese.putExtra("index_dis", "1");
								startActivity(intentyese);
							}
						} else {
							showAlert();
						}
					} else if (titleList.size() > 0
							&& titleList.get(0).getText().toString().trim()
									.equals("驿站服务")) {
						
						// Station-based services have no login check here. Only a station id of
						// exactly "0" blocks them; an empty id still opens the screen.
						if (!b_youshang) {
							if(!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()) && PublicDataTool.userForm.getStationId().equals("0")){  // 0:无小区驿站
								AlertTools.showConfirmAlert(CommunityServiceActivity.this, "提示", "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
								return;
							}
							Intent intentyese = new Intent(
									CommunityServiceActivity.this,
									ServicePostActivity.class);
							// The station id goes along as the "ID" extra, so the post screen
							// opens for the user's own station.
							intentyese.putExtra("ID", PublicDataTool.userForm.getStationId());
							intentyese.putExtra("forhome", "forhome");
							startActivity(intentyese);
						} 
					} else if (titleList.size() > 0
							&& titleList.get(0).getText().toString().trim()
									.equals("驿站女孩")) {
						
						if (!b_youshang) {
							if(!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()) && PublicDataTool.userForm.getStationId().equals("0")){  // 0:无小区驿站
								AlertTools.showConfirmAlert(CommunityServiceActivity.this, "提示", "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
								return;
							}
							Intent intentyese = new Intent(
									CommunityServiceActivity.this,
									ServiceGirlActivity.class);
							intentyese.putExtra("forhome", "forhome");
							startActivity(intentyese);
						}
					} else if (titleList.size() > 0
							&& titleList.get(0).getText().toString().trim()
									.equals("驿站公告")) {
						
						if (!b_youshang) {
							if(!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()) && PublicDataTool.userForm.getStationId().equals("0")){  // 0:无小区驿站
								AlertTools.showConfirmAlert(CommunityServiceActivity.this, "提示", "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
								return;
							}
							Intent intentyesc = new Intent(
									CommunityServiceActivity.this,
									PutMessageActivity.class);
							intentyesc.putExtra("title", "驿站公告");
							intentyesc.putExtra("forhome", "forhome");
							startActivity(intentyesc);
						} 
					} else if (titleList.size() > 0
							&& titleList.get(0).getText().toString().trim()
									.equals("快递服务")) {
						
						if (!b_youshang) {
							// Express service needs both a login and a station. Login is checked
							// first, so a logged-out user sees the login prompt rather than the
							// station alert.
							if (PublicDataTool.hasLogin) {
								if(!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()) && PublicDataTool.userForm.getStationId().equals("0")){  // 0:无小区驿站
									AlertTools.showConfirmAlert(CommunityServiceActivity.this, "提示", "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
									return;
								}
								Intent intentyesf = new Intent(
										CommunityServiceActivity.this,
										ExpressNewActivity.class);
								intentyesf.putExtra("forhome", "forhome");
								intentyesf.putExtra("name", "快递服务");
								startActivity(intentyesf);
							} else {
								showAlert();
							}
						}
					} else if (titleList.size() > 0
							&& titleList.get(0).getText().toString().trim()
									.equals("物业通知")) {
						
						// The property check runs ahead of the inner b_youshang check, but this
						// whole chain already sits inside the edit-mode guard.
						if(!TextUtils.isEmpty(PublicDataTool.userForm.getProId()) && PublicDataTool.userForm.getProId().equals("0")){  // 0:无小区物业公司
							AlertTools.showConfirmAlert(CommunityServiceActivity.this,
									"提示", "您目前的小区物业还没有开通掌上物业服务，您可以将希望开通的需求向小区物业公司进行反馈。");
							return;
						}
						
						if (!b_youshang) {
							Intent intentyesf = new Intent(
									CommunityServiceActivity.this,
									WuyeNotificationActivity.class);
							intentyesf.putExtra("forhome", "forhome");
							startActivity(intentyesf);
						}
					}
					
					else if (titleList.size() > 0) {
						// Any other pinned label opens the activity class the bean carries, with
						// no extras and no checks.
						Intent intentyes = new Intent(
								CommunityServiceActivity.this, titleList.get(0).getActivity());
						startActivity(intentyes);
					}
				}
				break;
			// Same chain as rlt_title1, read from titleList entry 1. The label checks come in a
			// different order, but each label leads to the same screen and extras.
			case R.id.rlt_title2:
				
				if (!b_youshang) {
					if (titleList.size() > 0
							&& titleList.get(1).getText().toString().trim()
									.equals("物业报修")) {	//  物业报修
						
						if (!PublicDataTool.hasLogin) {
							showAlert();
						}else {
							if(PublicDataTool.userForm.getBuildingId()!=null && !TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId()) && !"0".equals(PublicDataTool.userForm.getBuildingId())){
								Intent intentyes = new Intent(
										CommunityServiceActivity.this,
										WuyeComplaintActivity.class);
								intentyes.putExtra("name", "物业报修");
								intentyes.putExtra("forhome", "forhome");
								startActivity(intentyes);
							}else {
								showAlog();
							}
						
						}
					} else if (titleList.size() > 0
							&& titleList.get(1).getText().toString().trim()
									.equals("使用反馈")) {
						if (PublicDataTool.hasLogin) {
							if (!b_youshang) {
								Intent intentyese = new Intent(
										CommunityServiceActivity.this,
										ExpressServiceComplain.class);
								intentyese.putExtra("type_info", "2");
								intentyese.putExtra("stationtype", "3");
								intentyese.putExtra("fbType", "2");
								intentyese.putExtra("name", "使用反馈");
								intentyese.putExtra("index_dis", "1");
								startActivity(intentyese);
							}
						} else {
							showAlert();
						}
						
					}  else if (titleList.size() > 0
							&& titleList.get(1).getText().toString().trim()
									.equals("物业手册")) {	//  物业手册
						if (PublicDataTool.hasLogin) {
							if (!b_youshang) {
								if(!TextUtils.isEmpty(PublicDataTool.userForm.getProId()) && PublicDataTool.userForm.getProId().equals("0")){  // 0:无小区物业公司
									AlertTools.showConfirmAlert(CommunityServiceActivity.this,
											"提示", "您目前的小区物业还没有开通掌上物业服务，您可以将希望开通的需求向小区物业公司进行反馈。");
									return;
								}
								if(PublicDataTool.userForm.getBuildingId()!=null && !TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId()) && !"0".equals(PublicDataTool.userForm.getBuildingId())){
									Intent intentyesb = new Intent(
											CommunityServiceActivity.this,
											WuyeNotebookActivity.class);
									intentyesb.putExtra("forhome", "forhome");
									startActivity(intentyesb);
								}else {
									showAlog();
								}
								
								
							}
					} else {
							showAlert();
						}

					} else if (titleList.size() > 0
							&& titleList.get(1).getText().toString().trim()
									.equals("物业建议")) {
						if (!PublicDataTool.hasLogin) {
							showAlert();
						}else {
							if(PublicDataTool.userForm.getBuildingId()!=null && !TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId()) && !"0".equals(PublicDataTool.userForm.getBuildingId())){
								Intent intent2b = new Intent(
										CommunityServiceActivity.this,
										ExpressServiceComplain.class);
								intent2b.putExtra("type_info", "3");
								intent2b.putExtra("fbType", "1");
								intent2b.putExtra("name", "物业建议");
								intent2b.putExtra("propertytype", "3");
								intent2b.putExtra("forhome", "forhome");
								startActivity(intent2b);
							}else {
								showAlog();
							}

						}
					} else if (titleList.size() > 0
							&& titleList.get(1).getText().toString().trim()
									.equals("物业投诉")) {
						if (!PublicDataTool.hasLogin) {
							showAlert();
						}else {
							if(PublicDataTool.userForm.getBuildingId()!=null && !TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId()) && !"0".equals(PublicDataTool.userForm.getBuildingId())){
								Intent intent2b = new Intent(
										CommunityServiceActivity.this,
										ExpressServiceComplain.class);
								intent2b.putExtra("type_info", "3");
								intent2b.putExtra("fbType", "0");
								intent2b.putExtra("name", "物业投诉");
								intent2b.putExtra("propertytype", "2");
								intent2b.putExtra("forhome", "forhome");
								startActivity(intent2b);
							}else {
								showAlog();
							}
						
						}
					} else if (titleList.size() > 0
								&& titleList.get(1).getText().toString().trim()
										.equals("邻里求助")) {
							Intent intent2b = new Intent(
									CommunityServiceActivity.this,
									ServiceHelpActivity.class);
							intent2b.putExtra("type", "2");
							startActivity(intent2b);
					}else if (titleList.size() > 0
							&& titleList.get(1).getText().toString().trim()
									.equals("驿站服务")) {
						
						if (!b_youshang) {
							if(!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()) && PublicDataTool.userForm.getStationId().equals("0")){  // 0:无小区驿站
								AlertTools.showConfirmAlert(CommunityServiceActivity.this, "提示", "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
								return;
							}
							Intent intentyese = new Intent(
									CommunityServiceActivity.this,
									ServicePostActivity.class);
							intentyese.putExtra("ID", PublicDataTool.userForm.getStationId());
							intentyese.putExtra("forhome", "forhome");
							startActivity(intentyese);
						} 
					} else if (titleList.size() > 0
							&& titleList.get(1).getText().toString().trim()
									.equals("驿站女孩")) {
						
						if (!b_youshang) {
							if(!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()) && PublicDataTool.userForm.getStationId().equals("0")){  // 0:无小区驿站
								AlertTools.showConfirmAlert(CommunityServiceActivity.this, "提示", "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
								return;
							}
							Intent intentyese = new Intent(
									CommunityServiceActivity.this,
									ServiceGirlActivity.class);
							intentyese.putExtra("forhome", "forhome");
							startActivity(intentyese);
						}
					} else if (titleList.size() > 0
							&& titleList.get(1).getText().toString().trim()
									.equals("驿站公告")) {
						
						if (!b_youshang) {
							if(!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()) && PublicDataTool.userForm.getStationId().equals("0")){  // 0:无小区驿站
								AlertTools.showConfirmAlert(CommunityServiceActivity.this, "提示", "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
								return;
							}
							Intent intentyesc = new Intent(
									CommunityServiceActivity.this,
									PutMessageActivity.class);
							intentyesc.putExtra("title", "驿站公告");
							intentyesc.putExtra("forhome", "forhome");
							startActivity(intentyesc);
						} 
					} else if (titleList.size() > 0
							&& titleList.get(1).getText().toString().trim()
									.equals("快递服务")) {
						
						if (!b_youshang) {
							if (PublicDataTool.hasLogin) {
								if(!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()) && PublicDataTool.userForm.getStationId().equals("0")){  // 0:无小区驿站
									AlertTools.showConfirmAlert(CommunityServiceActivity.this, "提示", "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
									return;
								}
								Intent intentyesf = new Intent(
										CommunityServiceActivity.this,
										ExpressNewActivity.class);
								intentyesf.putExtra("forhome", "forhome");
								intentyesf.putExtra("name", "快递服务");
								startActivity(intentyesf);
							} else {
								showAlert();
							}
						}
					} else if (titleList.size() > 0
							&& titleList.get(1).getText().toString().trim()
									.equals("物业通知")) {
						
						if(!TextUtils.isEmpty(PublicDataTool.userForm.getProId()) && PublicDataTool.userForm.getProId().equals("0")){  // 0:无小区物业公司
							AlertTools.showConfirmAlert(CommunityServiceActivity.this,
									"提示", "您目前的小区物业还没有开通掌上物业服务，您可以将希望开通的需求向小区物业公司进行反馈。");
							return;
						}
						
						if (!b_youshang) {
							Intent intentyesf = new Intent(
									CommunityServiceActivity.this,
									WuyeNotificationActivity.class);
							intentyesf.putExtra("forhome", "forhome");
							startActivity(intentyesf);
						}
					}
					
					
					else if (titleList.size() > 0) {
						Intent intentyes = new Intent(
								CommunityServiceActivity.this, titleList.get(1).getActivity());
						startActivity(intentyes);
					}
					
				}
				break;
			// Same chain again, read from titleList entry 2. Keep all three slot chains in step
			// when adding or changing a label.
			case R.id.rlt_title3:
				
				if (!b_youshang) {
					if (titleList.size() > 0
							&& titleList.get(2).getText().toString().trim()
									.equals("物业报修")) {	//  物业报修
						
						if (!PublicDataTool.hasLogin) {
							showAlert();
						}else {
							if(PublicDataTool.userForm.getBuildingId()!=null && !TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId()) && !"0".equals(PublicDataTool.userForm.getBuildingId())){
								Intent intentyes = new Intent(
										CommunityServiceActivity.this,
										WuyeComplaintActivity.class);
								intentyes.putExtra("name", "物业报修");
								intentyes.putExtra("forhome", "forhome");
								startActivity(intentyes);
							}else {
								showAlog();
							}
						
						}
					} else if (titleList.size() > 0
							&& titleList.get(2).getText().toString().trim()
									.equals("使用反馈")) {
						if (PublicDataTool.hasLogin) {
							if (!b_youshang) {
								Intent intentyese = new Intent(
										CommunityServiceActivity.this,
										ExpressServiceComplain.class);
								intentyese.putExtra("type_info", "2");
								intentyese.putExtra("stationtype", "3");
								intentyese.putExtra("fbType", "2");
								intentyese.putExtra("name", "使用反馈");
								intentyese.putExtra("index_dis", "1");
								startActivity(intentyese);
							}
						} else {
							showAlert();
						}
						
					}  else if (titleList.size() > 0
							&& titleList.get(2).getText().toString().trim()
									.equals("物业手册")) {	//  物业手册
						if (PublicDataTool.hasLogin) {
							if (!b_youshang) {
								if(!TextUtils.isEmpty(PublicDataTool.userForm.getProId()) && PublicDataTool.userForm.getProId().equals("0")){  // 0:无小区物业公司
									AlertTools.showConfirmAlert(CommunityServiceActivity.this,
											"提示", "您目前的小区物业还没有开通掌上物业服务，您可以将希望开通的需求向小区物业公司进行反馈。");
									return;
								}
								if(PublicDataTool.userForm.getBuildingId()!=null && !TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId()) && !"0".equals(PublicDataTool.userForm.getBuildingId())){
									Intent intentyesb = new Intent(
											CommunityServiceActivity.this,
											WuyeNotebookActivity.class);
									intentyesb.putExtra("forhome", "forhome");
									startActivity(intentyesb);
								}else {
									showAlog();
								}
								
								
							}
					} else {
							showAlert();
						}

					} else if (titleList.size() > 0
							&& titleList.get(2).getText().toString().trim()
									.equals("物业建议")) {
						if (!PublicDataTool.hasLogin) {
							showAlert();
						}else {
							if(PublicDataTool.userForm.getBuildingId()!=null && !TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId()) && !"0".equals(PublicDataTool.userForm.getBuildingId())){
								Intent intent2b = new Intent(
										CommunityServiceActivity.this,
										ExpressServiceComplain.class);
								intent2b.putExtra("type_info", "3");
								intent2b.putExtra("fbType", "1");
								intent2b.putExtra("name", "物业建议");
								intent2b.putExtra("propertytype", "3");
								intent2b.putExtra("forhome", "forhome");
								startActivity(intent2b);
							}else {
								showAlog();
							}

						}
					} else if (titleList.size() > 0
							&& titleList.get(2).getText().toString().trim()
									.equals("物业投诉")) {
						if (!PublicDataTool.hasLogin) {
							showAlert();
						}else {
							if(PublicDataTool.userForm.getBuildingId()!=null && !TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId()) && !"0".equals(PublicDataTool.userForm.getBuildingId())){
								Intent intent2b = new Intent(
										CommunityServiceActivity.this,
										ExpressServiceComplain.class);
								intent2b.putExtra("type_info", "3");
								intent2b.putExtra("fbType", "0");
								intent2b.putExtra("name", "物业投诉");
								intent2b.putExtra("propertytype", "2");
								intent2b.putExtra("forhome", "forhome");
								startActivity(intent2b);
							}else {
								showAlog();
							}
						
						}
					} else if (titleList.size() > 0
								&& titleList.get(2).getText().toString().trim()
										.equals("邻里求助")) {
							Intent intent2b = new Intent(
									CommunityServiceActivity.this,
									ServiceHelpActivity.class);
							intent2b.putExtra("type", "2");
							startActivity(intent2b);
					}else if (titleList.size() > 0
							&& titleList.get(2).getText().toString().trim()
									.equals("驿站服务")) {
						
						if (!b_youshang) {
							if(!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()) && PublicDataTool.userForm.getStationId().equals("0")){  // 0:无小区驿站
								AlertTools.showConfirmAlert(CommunityServiceActivity.this, "提示", "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
								return;
							}
							Intent intentyese = new Intent(
									CommunityServiceActivity.this,
									ServicePostActivity.class);
							intentyese.putExtra("ID", PublicDataTool.userForm.getStationId());
							intentyese.putExtra("forhome", "forhome");
							startActivity(intentyese);
						} 
					} else if (titleList.size() > 0
							&& titleList.get(2).getText().toString().trim()
									.equals("驿站女孩")) {
						
						if (!b_youshang) {
							if(!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()) && PublicDataTool.userForm.getStationId().equals("0")){  // 0:无小区驿站
								AlertTools.showConfirmAlert(CommunityServiceActivity.this, "提示", "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
								return;
							}
							Intent intentyese = new Intent(
									CommunityServiceActivity.this,
									ServiceGirlActivity.class);
							intentyese.putExtra("forhome", "forhome");
							startActivity(intentyese);
						}
					} else if (titleList.size() > 0
							&& titleList.get(2).getText().toString().trim()
									.equals("驿站公告")) {
						
						if (!b_youshang) {
							if(!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()) && PublicDataTool.userForm.getStationId().equals("0")){  // 0:无小区驿站
								AlertTools.showConfirmAlert(CommunityServiceActivity.this, "提示", "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
								return;
							}
							Intent intentyesc = new Intent(
									CommunityServiceActivity.this,
									PutMessageActivity.class);
							intentyesc.putExtra("title", "驿站公告");
							intentyesc.putExtra("forhome", "forhome");
							startActivity(intentyesc);
						} 
					} else if (titleList.size() > 0
							&& titleList.get(2).getText().toString().trim()
									.equals("快递服务")) {
						
						if (!b_youshang) {
							if (PublicDataTool.hasLogin) {
								if(!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()) && PublicDataTool.userForm.getStationId().equals("0")){  // 0:无小区驿站
									AlertTools.showConfirmAlert(CommunityServiceActivity.this, "提示", "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
									return;
								}
								Intent intentyesf = new Intent(
										CommunityServiceActivity.this,
										ExpressNewActivity.class);
								intentyesf.putExtra("forhome", "forhome");
								intentyesf.putExtra("name", "快递服务");
								startActivity(intentyesf);
							} else {
								showAlert();
							}
						}
					} else if (titleList.size() > 0
							&& titleList.get(2).getText().toString().trim()
									.equals("物业通知")) {
						
						if(!TextUtils.isEmpty(PublicDataTool.userForm.getProId()) && PublicDataTool.userForm.getProId().equals("0")){  // 0:无小区物业公司
							AlertTools.showConfirmAlert(CommunityServiceActivity.this,
									"提示", "您目前的小区物业还没有开通掌上物业服务，您可以将希望开通的需求向小区物业公司进行反馈。");
							return;
						}
						
						if (!b_youshang) {
							Intent intentyesf = new Intent(
									CommunityServiceActivity.this,
									WuyeNotificationActivity.class);
							intentyesf.putExtra("forhome", "forhome");
							startActivity(intentyesf);
						}
					}
					
					
					else if (titleList.size() > 0) {
						Intent intentyes = new Intent(
								CommunityServiceActivity.this, titleList.get(2).getActivity());
						startActivity(intentyes);
					}
					
				}
				
				break;
//***************************************** 置顶设置 ************************************//			
			case R.id.rlt_11:
				// Open to every user; only edit mode blocks it.
				if (!b_youshang) {
					Intent intent2 = new Intent(CommunityServiceActivity.this,
							CommunityExerciseActivity.class);
					intent2.putExtra("forhome", "forhome");
					intent2.putExtra("name", "社区活动");
					startActivity(intent2);
				}
				break;
			case R.id.rlt_12:
				// The newspaper tile needs no login and passes only the forhome extra.
				if (!b_youshang) {
					Intent intent1 = new Intent(CommunityServiceActivity.this,
							BQNewspaperActivity.class);
					intent1.putExtra("forhome", "forhome");
					startActivity(intent1);
				}
				break;
			case R.id.rlt_13:
				// Tile version of the help screen: like the slot branch it passes type "2", but it
				// also adds forhome and is blocked in edit mode.
				if (!b_youshang) {
					Intent intent2 = new Intent(CommunityServiceActivity.this,
							ServiceHelpActivity.class);
					intent2.putExtra("type", "2");
					intent2.putExtra("forhome", "forhome");
					startActivity(intent2);
				}
				break;

			case R.id.rlt_14:
				// Login is checked before edit mode here, so the login prompt wins over the
				// edit-mode block.
				if (PublicDataTool.hasLogin) {
					if (!b_youshang) {
						Intent intent2 = new Intent(
								CommunityServiceActivity.this,
								ServiewHealthydietActivity.class);
						intent2.putExtra("forhome", "forhome");
						intent2.putExtra("name", "健康饮食");
						startActivity(intent2);
					}
				} else {
					showAlert();
				}
				break;
			case R.id.rlt_15:
				// The market tile passes no extras and has no login check.
				if (!b_youshang) {
					Intent intent1 = new Intent(CommunityServiceActivity.this,
							ServiceMarketActivity2.class);
					startActivity(intent1);
				}
				break;
			
			case R.id.rlt_04: // 驿站女孩
				if (!b_youshang) {
					// Tile version of the station-girl slot branch, with the same station check
					// and the same extras.
					if(!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()) && PublicDataTool.userForm.getStationId().equals("0")){  // 0:无小区驿站
						AlertTools.showConfirmAlert(CommunityServiceActivity.this, "提示", "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
						return;
					}
					Intent intent1 = new Intent(CommunityServiceActivity.this,
							ServiceGirlActivity.class);
					intent1.putExtra("forhome", "forhome");
					startActivity(intent1);
				}
				break;
			case R.id.rlt_05: // 驿站服务
				// Tile version of the station-service slot branch; the station id is passed as
				// "ID".
				if (!b_youshang) {
					if(!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()) && PublicDataTool.userForm.getStationId().equals("0")){  // 0:无小区驿站
						AlertTools.showConfirmAlert(CommunityServiceActivity.this, "提示", "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
						return;
					}
					Intent intent2 = new Intent(CommunityServiceActivity.this,
							ServicePostActivity.class);
					intent2.putExtra("ID", PublicDataTool.userForm.getStationId());
					intent2.putExtra("forhome", "forhome");
					startActivity(intent2);
				}
				break;
			case R.id.rlt_06: // 驿站公告
				// Tile version of the station-notice slot branch; PutMessageActivity receives the
				// notice title as its "title" extra.
				if (!b_youshang) {
					if(!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()) && PublicDataTool.userForm.getStationId().equals("0")){  // 0:无小区驿站
						AlertTools.showConfirmAlert(CommunityServiceActivity.this, "提示", "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
						return;
					}
					Intent intent2 = new Intent(CommunityServiceActivity.this,
							PutMessageActivity.class);
					intent2.putExtra("title", "驿站公告");
					intent2.putExtra("forhome", "forhome");
					startActivity(intent2);
				}
				break;

			case R.id.rlt_08: // 快递服务
				if (!b_youshang) {
					// Same order as the express slot branch: login first, then the station check.
					if (PublicDataTool.hasLogin) {
						if(!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()) && PublicDataTool.userForm.getStationId().equals("0")){  // 0:无小区驿站
							AlertTools.showConfirmAlert(CommunityServiceActivity.this, "提示", "我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
							return;
						}
						Intent intent2 = new Intent(
								CommunityServiceActivity.this,
								ExpressNewActivity.class);
						intent2.putExtra("forhome", "forhome");
						intent2.putExtra("name", "快递服务");
						startActivity(intent2);
					} else {
						showAlert();
					}
				}
				break;
			case R.id.rlt_16:
				// Property is checked before building, so a property id of "0" stops with an alert
				// even when the building is set.
				if (PublicDataTool.hasLogin) {
					if (!b_youshang) {
						if(!TextUtils.isEmpty(PublicDataTool.userForm.getProId()) && PublicDataTool.userForm.getProId().equals("0")){  // 0:无小区物业公司
							AlertTools.showConfirmAlert(CommunityServiceActivity.this,
									"提示", "您目前的小区物业还没有开通掌上物业服务，您可以将希望开通的需求向小区物业公司进行反馈。");
							return;
						}
						if(PublicDataTool.userForm.getBuildingId()!=null && !TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId()) && !"0".equals(PublicDataTool.userForm.getBuildingId())){
							Intent intent2 = new Intent(
									CommunityServiceActivity.this,
									WuyeNotebookActivity.class);
							intent2.putExtra("forhome", "forhome");
							startActivity(intent2);
						}else {
							showAlog();
						}
					}
				} else {
					showAlert();
				}
				break;
			case R.id.rlt_17:
				
				// Unlike the other tiles, the property check here runs before the edit-mode check,
				// so a tap during edit mode can still show this alert.
				if(!TextUtils.isEmpty(PublicDataTool.userForm.getProId()) && PublicDataTool.userForm.getProId().equals("0")){  // 0:无小区物业公司
					AlertTools.showConfirmAlert(CommunityServiceActivity.this,
							"提示", "您目前的小区物业还没有开通掌上物业服务，您可以将希望开通的需求向小区物业公司进行反馈。");
					return;
				}
				if (!b_youshang) {
					Intent intentyesf = new Intent(
							CommunityServiceActivity.this,
							WuyeNotificationActivity.class);
					intentyesf.putExtra("forhome", "forhome");
					startActivity(intentyesf);
				}
				break;
			case R.id.rlt_18:
				// Opens the same notification screen as rlt_17, but without the property check.
				if (!b_youshang) {
					Intent intentyesf = new Intent(
							CommunityServiceActivity.this,
							WuyeNotificationActivity.class);
					intentyesf.putExtra("forhome", "forhome");
					startActivity(intentyesf);
				}
				break;
			case R.id.rlt_19:
				if (PublicDataTool.hasLogin) {
					if (!b_youshang) {
						// Complaint and suggestion tiles share ExpressServiceComplain and differ
						// only in fbType, name and propertytype: "0" and "2" for a complaint, "1"
						// and "3" for a suggestion.
						if(PublicDataTool.userForm.getBuildingId()!=null && !TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId()) && !"0".equals(PublicDataTool.userForm.getBuildingId())){
							Intent intent2 = new Intent(
									CommunityServiceActivity.this,
									ExpressServiceComplain.class);
							intent2.putExtra("type_info", "3");
							intent2.putExtra("fbType", "0");
							intent2.putExtra("name", "物业投诉");
							intent2.putExtra("propertytype", "2");
							intent2.putExtra("forhome", "forhome");
							startActivity(intent2);
						}else {
							showAlog();
						}
						
					}
				} else {
					showAlert();
				}
				
				break;
			case R.id.rlt_20:
				if (PublicDataTool.hasLogin) {
					if (!b_youshang) {
						if(PublicDataTool.userForm.getBuildingId()!=null && !TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId()) && !"0".equals(PublicDataTool.userForm.getBuildingId())){
							Intent intent2 = new Intent(
									CommunityServiceActivity.this,
									ExpressServiceComplain.class);
							intent2.putExtra("type_info", "3");
							intent2.putExtra("fbType", "1");
							intent2.putExtra("name", "物业建议");
							intent2.putExtra("propertytype", "3");
							intent2.putExtra("forhome", "forhome");
							startActivity(intent2);
						}else {
							showAlog();
						}
						
					}
				} else {
					showAlert();
				}

				break;
			case R.id.rlt_22:
				if (PublicDataTool.hasLogin) {
					if (!b_youshang) {
						// Reports the map click to the server, then opens the map without waiting
						// for the report's result.
						saveAppStatisticsClick();
						Intent intent2 = new Intent(
								CommunityServiceActivity.this,
								CommunityMapActivity.class);
						intent2.putExtra("forhome", "forhome");
						startActivity(intent2);
					}
				} else {
					showAlert();
				}

				break;
			case R.id.rlt_23:
				if (!b_youshang) {
					// For the logged-out case this tile uses LoginUtils.showLoginDialog rather
					// than showAlert.
					final boolean islogined=PublicDataTool.hasLogin;
					if(islogined)
					{
						Intent intent3 = new Intent(CommunityServiceActivity.this,
								ZoneTypeListActivity.class);
						intent3.putExtra("forhome", "forhome");
						startActivity(intent3);
					}
					else
						LoginUtils.showLoginDialog(CommunityServiceActivity.this);
				}

				break;
			case R.id.rlt_24:
				if (!b_youshang) {
					// The yellow-pages tile needs no login; only edit mode blocks it.
					Intent intent3 = new Intent(CommunityServiceActivity.this,
							YellowPagesActivity.class);
					intent3.putExtra("forhome", "forhome");
					startActivity(intent3);
				}

				break;
			case R.id.iv_help:
				// Hides and persists together: the overlay stays hidden on later launches because
				// onCreate reads the flag that setGuided writes.
				iv_help.setVisibility(View.GONE);
				setGuided();
				break;
			case R.id.rlt_25:
				// The restriction-reminder, weather and scan tiles all need a login, and only the
				// scan tile passes forhome.
				if (PublicDataTool.hasLogin) {
					if (!b_youshang) {
						Intent intent3 = new Intent(
								CommunityServiceActivity.this,
								LimitLineRemind.class);
						startActivity(intent3);
					}
				} else {
					showAlert();
				}

				break;
			case R.id.rlt_26:
				if (PublicDataTool.hasLogin) {
					if (!b_youshang) {
						Intent intent3 = new Intent(
								CommunityServiceActivity.this,
								ServiceWeatherActivity.class);
						startActivity(intent3);
					}
				} else {
					showAlert();
				}

				break;
			case R.id.rlt_27:
				if (PublicDataTool.hasLogin) {
					if (!b_youshang) {
						Intent intent3 = new Intent(
								CommunityServiceActivity.this,
								MipcaActivityCapture.class);
						intent3.putExtra("forhome", "forhome");
						startActivity(intent3);
					}
				} else {
					showAlert();
				}

				break;
			// 反馈
			case R.id.rlt_fankui:
				// Same screen and extras as the usage-feedback slot branch.
				if (PublicDataTool.hasLogin) {
					if (!b_youshang) {
						Intent intent2 = new Intent(
								CommunityServiceActivity.this,
								ExpressServiceComplain.class);
						intent2.putExtra("type_info", "2");
						intent2.putExtra("stationtype", "3");
						intent2.putExtra("fbType", "2");
						intent2.putExtra("name", "使用反馈");
						intent2.putExtra("index_dis", "1");
						startActivity(intent2);
					}
				} else {
					showAlert();
				}

				break;
			case R.id.rlt_zyys: // 中医
				// Neither health tile has a login check here, while the rlt_14 tile opening the
				// same diet screen needs one.
				if (!b_youshang) {
					Intent intent2 = new Intent(CommunityServiceActivity.this,
							ServiewZyYsActivity.class);
					intent2.putExtra("forhome", "forhome");
					intent2.putExtra("name", "中医养生");
					startActivity(intent2);
				}
				break;
			case R.id.rlt_jkys: // 健康饮食
				if (!b_youshang) {
					Intent intent2 = new Intent(CommunityServiceActivity.this,
							ServiewHealthydietActivity.class);
					intent2.putExtra("forhome", "forhome");
					intent2.putExtra("name", "健康饮食");
					startActivity(intent2);
				}
				break;

			case R.id.btn_publish:
				// Only logged-in users can enter edit mode, so checkList's save always runs for a
				// logged-in user.
				if (PublicDataTool.hasLogin) {
					b_youshang = !b_youshang;
					if (b_youshang) {
						// Clearing titleList and index marks the start of an edit session.
						// checkList later treats index 0 as "nothing changed" and restores the
						// saved pins.
						titleList.clear();
						index = 0;
						btn_publish.setText("完成");
						showCheckBox();
					} else {
						// checkList builds and saves the new pins from the ticked boxes. Hiding
						// the boxes does not untick them, so the ticks carry into the next edit
						// session.
						btn_publish.setText("置顶设置");
						checkList();
						hideCheckBox();
					}
				} else {
					showAlert();
				}
				break;
			}
		}

	}

	/**
	 * Turns the ticked boxes into the new pins. Each ticked bean is added in serviceList order, so
	 * slots follow bean id, not tick order: ticking ids 1008, 1003 and 1002 in that order saves
	 * index1=1002, index2=1003 and index3=1008. The limit in checkBoxEvent keeps k at most 3.
	 */
	@SuppressLint("NewApi")
	private void checkList() {
		int k = 0;
		// index 0 means no box changed since edit mode began. titleList is refilled but not
		// redrawn, and the tile markers hidden by showCheckBox stay hidden until the next
		// infoPrompt response.
		if(index == 0){
			restoreTitleList();
			return;
		}else {
			for (int i = 0; i < serviceList.size(); i++) {
				if (serviceList.get(i).getCb().isChecked()) {
					k++;
					titleList.add(serviceList.get(i));
				}
			}
		}
		
		// Fewer than three checks shows the alert, reloads the list from the saved pins and saves
		// nothing, so the earlier pins stay in preferences.
		if (k < 3) {
			// The alert's title is the instruction to pick three services; the second string is
			// passed as its message.
			AlertTools.showConfirmAlert(CommunityServiceActivity.this,
					"请选择3个服务功能", "确定");
			restoreTitleList();
			return;
		}

		// Only the first three ids are stored, under the same keys that getSP and restoreTitleList
		// read.
		SharedPreferences settings = getSharedPreferences("titleList",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("index1", titleList.get(0).getId());
		editor.putInt("index2", titleList.get(1).getId());
		editor.putInt("index3", titleList.get(2).getId());
		// 提交当前编辑
		editor.commit();
		// Redraws the slots, then brings back the tile markers that showCheckBox hid when edit
		// mode started.
		showNewTitle();
		showServiceHongDian();
	}
	
	
	/**
	 * Reloads titleList from the saved pins, using the same defaults as getSP, without touching
	 * any checkbox.
	 */
	private void restoreTitleList() {
		SharedPreferences settings = getSharedPreferences("titleList", Context.MODE_PRIVATE);
		// Cleared first, so the list ends with exactly three entries whatever it held. Unlike
		// getSP, saved ids are read whatever the login state.
		titleList.clear();
		titleList.add(ManagerUtil.getManagerUtil(getApplicationContext())
				.getBeanById(settings.getInt("index1", 1008)));
		titleList.add(ManagerUtil.getManagerUtil(getApplicationContext())
				.getBeanById(settings.getInt("index2", 1003)));
		titleList.add(ManagerUtil.getManagerUtil(getApplicationContext())
				.getBeanById(settings.getInt("index3", 1002)));
	}

	/**
	 * Usage report for the map tile. All three callbacks only call the library defaults, so the
	 * outcome never reaches the screen.
	 */
	private void saveAppStatisticsClick() {
		String url = Constant.saveAppStatisticsClick;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		// The type code and its label are what the server receives for this click; this class
		// sends no other pair.
		params.put("type", "99");
		params.put("typeName", "小区地图");
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {

				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {	
				 super.onSuccess(statusCode, headers, response);
			}
		});
	}
	/**
	 * Shown when the building id is null, empty or "0". The first button only dismisses; the
	 * second sets the application index to 1, then opens AddHomeAddress so the user can complete
	 * the address.
	 */
	private void showAlog() {
		
		AlertTools.showTwoBtnAlert(CommunityServiceActivity.this,
				"提示", "您的家庭地址、填写不完整，无法查看物业手册",
				"以后再说", "去完善资料", new DialogInterface.OnClickListener() {

					@SuppressLint("NewApi")
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();

					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						myApp.setIndex(1);
						Intent intent = new Intent(CommunityServiceActivity.this, AddHomeAddress.class);						
						startActivity(intent);

					}
				});
	}

	/**
	 * Draws each slot from titleList: icon, label, slot marker and a fade-in. It needs three
	 * entries and returns without drawing on an empty list, which is the state during edit mode.
	 */
	@SuppressLint("NewApi")
	private void showNewTitle() {
		
		if (titleList.size() == 0) {
			return;
		}
		
		// setBackground exists from API 16, so SDK_INT > 15 selects it, and older devices fall
		// back to setBackgroundDrawable.
		if (Build.VERSION.SDK_INT > 15) {
			iv_01.setBackground(titleList.get(0).getDrawpic());
		}else{
			iv_01.setBackgroundDrawable(titleList.get(0).getDrawpic());
		}
		tv_01.setText(titleList.get(0).getText());
		// The slot marker is set only for the express and repair labels; for any other label it
		// keeps its previous visibility.
		if (titleList.get(0).getText().toString().trim().equals("快递服务")){
			if (b_kuaidi){
				iv_head_hongdian01.setVisibility(View.VISIBLE);
			}else {
				iv_head_hongdian01.setVisibility(View.GONE);
			}
		}
		
		if (titleList.get(0).getText().toString().trim().equals("物业报修")){
			if (b_baoxiu){
				iv_head_hongdian01.setVisibility(View.VISIBLE);
			}else {
				iv_head_hongdian01.setVisibility(View.GONE);
			}
		}
		
		// Fades the icon from transparent to opaque over 2000 ms on every redraw; the other two
		// slots repeat this.
		ObjectAnimator oa = ObjectAnimator.ofFloat(iv_01, "alpha", 0f, 1f);     
		oa.setDuration(2000);  
		oa.start();
		
		if (Build.VERSION.SDK_INT > 15) {
			iv_02.setBackground(titleList.get(1).getDrawpic());
		}else{
			iv_02.setBackgroundDrawable(titleList.get(1).getDrawpic());
		}
		tv_02.setText(titleList.get(1).getText());
		if (titleList.get(1).getText().toString().trim().equals("快递服务")){
			if (b_kuaidi){
				iv_head_hongdian02.setVisibility(View.VISIBLE);
			}else {
				iv_head_hongdian02.setVisibility(View.GONE);
			}
		}
		
		if (titleList.get(1).getText().toString().trim().equals("物业报修")){
			if (b_baoxiu){
				iv_head_hongdian02.setVisibility(View.VISIBLE);
			}else {
				iv_head_hongdian02.setVisibility(View.GONE);
			}
		}
		
		ObjectAnimator ob = ObjectAnimator.ofFloat(iv_02, "alpha", 0f, 1f);     
		ob.setDuration(2000);  
		ob.start();
		
		if (Build.VERSION.SDK_INT > 15) {
			iv_03.setBackground(titleList.get(2).getDrawpic());
		}else{
			iv_03.setBackgroundDrawable(titleList.get(2).getDrawpic());
		}
		tv_03.setText(titleList.get(2).getText());
		if (titleList.get(2).getText().toString().trim().equals("快递服务")){
			if (b_kuaidi){
				iv_head_hongdian03.setVisibility(View.VISIBLE);
			}else {
				iv_head_hongdian03.setVisibility(View.GONE);
			}
		}
		
		if (titleList.get(2).getText().toString().trim().equals("物业报修")){
			if (b_baoxiu){
				iv_head_hongdian03.setVisibility(View.VISIBLE);
			}else {
				iv_head_hongdian03.setVisibility(View.GONE);
			}
		}
		
		ObjectAnimator oc = ObjectAnimator.ofFloat(iv_03, "alpha", 0f, 1f);     
		oc.setDuration(2000);  
		oc.start();
		
	}
	
	/**
	 * Counts checkbox changes. btn_publish resets it to 0 when edit mode starts, and checkList
	 * reads it to tell whether anything changed.
	 */
	private int index = 0;
	/**
	 * Shows all 23 checkboxes for edit mode and removes (GONE) both tile markers; the slot markers
	 * are left as they are.
	 */
	private void showCheckBox(){
		cb_edit04.setVisibility(View.VISIBLE);
		cb_edit05.setVisibility(View.VISIBLE);
		cb_edit06.setVisibility(View.VISIBLE);
		cb_edit07.setVisibility(View.VISIBLE);
		cb_edit08.setVisibility(View.VISIBLE);
		cb_edit10.setVisibility(View.VISIBLE);
		cb_edit11.setVisibility(View.VISIBLE);
		cb_edit12.setVisibility(View.VISIBLE);
		cb_edit14.setVisibility(View.VISIBLE);
		cb_edit18.setVisibility(View.VISIBLE);
		cb_edit17.setVisibility(View.VISIBLE);
		cb_edit19.setVisibility(View.VISIBLE);
		cb_edit21.setVisibility(View.VISIBLE);
		cb_edit20.setVisibility(View.VISIBLE);
		cb_edit23.setVisibility(View.VISIBLE);
		cb_edit22.setVisibility(View.VISIBLE);
		cb_edit24.setVisibility(View.VISIBLE);
		cb_zyys.setVisibility(View.VISIBLE);
		cb_jkys.setVisibility(View.VISIBLE);
		cb_edit25.setVisibility(View.VISIBLE);
		cb_edit26.setVisibility(View.VISIBLE);
		cb_edit27.setVisibility(View.VISIBLE);
		cb_editfankui.setVisibility(View.VISIBLE);
		
		iv_kuaidi_hongdian.setVisibility(View.GONE);
		iv_baoxiu_hongdian.setVisibility(View.GONE);
	}
	
	/**
	 * INVISIBLE keeps each box's space in the layout, so tiles do not shift between modes, and
	 * every tick state is kept.
	 */
	private void hideCheckBox(){
		cb_edit04.setVisibility(View.INVISIBLE);
		cb_edit05.setVisibility(View.INVISIBLE);
		cb_edit06.setVisibility(View.INVISIBLE);
		cb_edit07.setVisibility(View.INVISIBLE);
		cb_edit08.setVisibility(View.INVISIBLE);
		cb_edit10.setVisibility(View.INVISIBLE);
		cb_edit11.setVisibility(View.INVISIBLE);
		cb_edit12.setVisibility(View.INVISIBLE);
		cb_edit14.setVisibility(View.INVISIBLE);
		cb_edit18.setVisibility(View.INVISIBLE);
		cb_edit17.setVisibility(View.INVISIBLE);
		cb_edit19.setVisibility(View.INVISIBLE);
		cb_edit21.setVisibility(View.INVISIBLE);
		cb_edit20.setVisibility(View.INVISIBLE);
		cb_edit23.setVisibility(View.INVISIBLE);
		cb_edit22.setVisibility(View.INVISIBLE);
		cb_edit24.setVisibility(View.INVISIBLE);
		cb_zyys.setVisibility(View.INVISIBLE);
		cb_jkys.setVisibility(View.INVISIBLE);
		cb_edit25.setVisibility(View.INVISIBLE);
		cb_edit26.setVisibility(View.INVISIBLE);
		cb_edit27.setVisibility(View.INVISIBLE);
		cb_editfankui.setVisibility(View.INVISIBLE);
	}

	/**
	 * Ticks the box for a saved bean id, pairing ids with boxes the same way checkBoxEvent pairs
	 * boxes with serviceList indexes. An id with no case changes no box.
	 */
	private void getcheckbox(int x) {
		switch (x) {
		case 1000:
			cb_edit04.setChecked(true);
			break;
		case 1001:
			cb_edit05.setChecked(true);
			break;
		case 1002:
			cb_edit06.setChecked(true);
			break;
		case 1003:
			cb_edit08.setChecked(true);
			break;
		case 1004:
			cb_edit07.setChecked(true);
			break;
		case 1005:
			cb_edit11.setChecked(true);
			break;
		case 1006:
			cb_edit10.setChecked(true);
			break;
		case 1007:
			cb_edit12.setChecked(true);
			break;
		case 1008:
			cb_edit14.setChecked(true);
			break;
		case 1009:
			cb_edit18.setChecked(true);
			break;
		case 1010:
			cb_edit17.setChecked(true);
			break;
		case 1011:
			cb_edit19.setChecked(true);
			break;
		case 1012:
			cb_edit21.setChecked(true);
			break;
		case 1013:
			cb_edit20.setChecked(true);
			break;
		case 1014:
			cb_edit23.setChecked(true);
			break;
		case 1015:
			cb_edit22.setChecked(true);
			break;
		case 1016:
			cb_edit24.setChecked(true);
			break;
		case 1017:
			cb_zyys.setChecked(true);
			break;
		case 1018:
			cb_jkys.setChecked(true);
			break;
		case 1019:
			cb_edit26.setChecked(true);
			break;
		case 1020:
			cb_edit25.setChecked(true);
			break;
		}
	}

	/**
	 * Opens the login screen; showAlert's first button calls it.
	 */
	private void startLogin(){
		Intent intent=new Intent(this,NewLoginActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Login prompt for most gated branches: the first button opens the login screen and the second
	 * dismisses.
	 */
	private void showAlert() {
		AlertTools.showTwoBtnAlert(CommunityServiceActivity.this,
				"提示", "抱歉，您无法使用此项服务，您还没有登录哟！",
				"立即登录", "取消", new DialogInterface.OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						startLogin();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
	}

	
}
