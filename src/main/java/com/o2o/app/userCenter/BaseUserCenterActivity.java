/*
 * Shows the signed-in user's personal-center screen. onCreate inflates the layout, and initViews
 * wires every clickable view to the shared ClickEvent listener. Each onResume re-fetches the
 * profile by logging in again with the stored credentials and fetches the red-dot prompt flags;
 * both are asynchronous HTTP posts whose callbacks repaint the header and the badges. Taps go
 * through one switch that records a statistics event, then opens a screen, toggles the floating
 * "plus" or share panel, or starts a ShareSDK share whose result comes back through the
 * PlatformActionListener callbacks and handleMessage. The back key is caught in dispatchKeyEvent,
 * which asks for confirmation before finishing every tracked activity and ending the process.
 */
package com.o2o.app.userCenter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.CustomerLogo;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.BQApplication;
import com.o2o.app.Base;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.BuildingUnitBeanTools;
import com.o2o.app.bean.InfoPromptBeanTools;
import com.o2o.app.bean.RegistBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.discount.MineDiscountActivity;
import com.o2o.app.exercise.MineExerciseActivity;
import com.o2o.app.exercise.NewExerciseActivity;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.newsfresh.CommunityNewFreshActivity;
import com.o2o.app.newsfresh.MineComplaintActivity;
import com.o2o.app.prize.MinePrizeActivity;
import com.o2o.app.service.NewPutInfoActivity;
import com.o2o.app.service.NewTalkActivity;
import com.o2o.app.service.PushIdleActivity;
import com.o2o.app.ticket.MineTicketActivity;
import com.o2o.app.userCenter.ExpressAdress.MyDeliveryActivity;
import com.o2o.app.userCenter.myPosition.AddHomeAddress;
import com.o2o.app.userCenter.myPosition.HomePosition;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.listener.DoubleClickListener;
import com.o2o.app.views.CircleImageView;
import com.o2o.app.views.MessagDialogNew;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

/** 
 * 个人中心(Base)
 * 
 */
public class BaseUserCenterActivity extends Base implements PlatformActionListener, Handler.Callback {
	/**
	 * Bottom tab bar containers; initViews gives listeners to llt_shouye, llt_xinxianshi and
	 * llt_youhui, but not to llt_mine.
	 */
	private LinearLayout llt_youhui, llt_xinxianshi, llt_shouye, llt_mine;
	/**
	 * Tab icons whose backgrounds initViews sets once to fixed drawables.
	 */
	private ImageView iv_shouye, iv_news, iv_mine, iv_youhui;
	private LinearLayout llt_minesetting;
	private Button btn_publish;// 设置

	/**
	 * Entry rows of the center; each row's tap is routed by its view id in ClickEvent.
	 */
	private RelativeLayout rlt_old, rlt_disclose, rlt_help,rlt_steward, rlt_message, rlt_message1, rlt_express;
	private RelativeLayout rlt_repoter_put_new;
	private LinearLayout llt_line01;
	/**
	 * Shortcut tiles that share their ClickEvent branches with the matching rlt_ rows, so both
	 * open the same screen.
	 */
	private LinearLayout llt_mydiscount, llt_myprize, llt_ticket;

	/**
	 * Red-dot badges whose visibility showHomeList sets from the prompt response on every resume.
	 */
	private ImageView iv_hongdian_disclose, iv_hongdian_old, iv_hongdian_help,iv_hongdian_steward, iv_hongdian_message, iv_hongdian_message1;
	/**
	 * tv_familynum shows the family count with a "人" suffix from showHomeList; tv_name is written
	 * by initData.
	 */
	private TextView tv_familynum, tv_name;// 业主
	private TextView tv_nick;//昵称 
	private CircleImageView iv_pic;
	// 动态加号
	private LinearLayout llt_jiahao, llt_max, llt_01;
	private RelativeLayout rlt_cancel;
	/**
	 * Width of the default display, read once in onCreate.
	 */
	private int mDisplayW;
	/**
	 * Application-wide session taken from BQApplication; this activity registers as an observer in
	 * onCreate and removes itself in onDestroy.
	 */
	private Session mSession;
	private ImageButton ib_close;
	private RelativeLayout rlt_tucao, rlt_fabu, rlt_bottom;
	/**
	 * Entry animation loaded once in onCreate and replayed by both the plus overlay and the share
	 * toggle.
	 */
	private Animation animation1;
	/**
	 * Kept in a field so the confirm button's listener can dismiss the same dialog instance that
	 * showDolg built.
	 */
	private MessagDialogNew messageDialog;
	// 分享面板
	private LinearLayout llt_share;
	private Button btn_weixin;// 微信好友
	private Button btn_qq;// qq好友
	private Button btn_pengyouquan;// 微信朋友圈
	private Button btn_qzone;// qq空间
	private RelativeLayout rlt_fenxiang;
	/**
	 * Share panel toggle state: "1" when the panel is hidden, "0" when it is shown; rlt_fenxiang
	 * flips it and rlt_cancel resets it to "1".
	 */
	private String select = "1";
	//加载网络图片
	private DisplayImageOptions options1 = null;
	/**
	 * Family id from the prompt response, updated only when a non-empty family number arrives.
	 */
	private String familyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with two activity trackers; the PublicDataTool list is what finishAllActivity
		// walks when the user confirms exit.
		Session.pushOneActivity(this);

		// 在使用SDK各组件之前初始化
		ShareSDK.initSDK(this);

		PublicDataTool.addActivity(this);
		BQApplication application = (BQApplication) getApplication();
		mSession = application.getSession();
		// The matching deleteObserver in onDestroy stops the session from notifying this activity
		// after it is destroyed.
		mSession.addObserver(this);
		Display mDisplay = getWindowManager().getDefaultDisplay();
		mDisplayW = mDisplay.getWidth();
		// The layout has to be inflated before initViews, because every findViewById there looks
		// inside it.
		setContentView(R.layout.user_center1);
		animation1 = AnimationUtils.loadAnimation(BaseUserCenterActivity.this, R.anim.score_business_query_enter);

		// Thumbnail and click-through link read by all four share methods; they stay empty strings
		// until this point, so sharing depends on onCreate having run.
		addsurl = "http://g.media.example//img/2016/04/25/1461583036816050492.png";// 分享缩略图
		putUrl = "http://www.media.example/community/download/index.html";// 下载链接

		// The default avatar covers three cases: while loading, for an empty URI and on failure.
		// Loaded images are cached in memory and on disc.
		options1 = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.showStubImage(R.drawable.moren_touxiang)
		.showImageForEmptyUri(R.drawable.moren_touxiang)
		.showImageOnFail(R.drawable.moren_touxiang)
		.cacheInMemory(true)
		.cacheOnDisc(true).build();
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Deregistering before super.onDestroy keeps the session from calling back into a
		// destroyed activity.
		mSession.deleteObserver(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks this screen's tab as current in the shared session whenever it returns to the
		// front.
		mSession.setTabTag(4);
		// The two requests are posted independently, each with its own waiting dialog, and their
		// responses can arrive in either order. Both read PublicDataTool.userForm, and infoPrompt
		// dereferences it at once, so it must be non-null here.
		regist();
		infoPrompt();
	}

	private void initViews() {
		// The feedback shortcut exists only in debug builds; it opens the complaint screen with
		// fixed extras for type, station type and feedback type.
		if (Constant.isDebug) {
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(BaseUserCenterActivity.this,
							ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					BaseUserCenterActivity.this.startActivity(intent);

				}

			});
		}

		// Each view gets its own ClickEvent instance; the listener keeps no state and dispatches
		// purely on the view id.
		llt_myprize = (LinearLayout) findViewById(R.id.llt_myprize);
		llt_ticket = (LinearLayout) findViewById(R.id.llt_ticket);
		llt_mydiscount = (LinearLayout) findViewById(R.id.llt_mydiscount);
		llt_myprize.setOnClickListener(new ClickEvent());
		llt_ticket.setOnClickListener(new ClickEvent());
		llt_mydiscount.setOnClickListener(new ClickEvent());

		ib_close = (ImageButton) findViewById(R.id.ib_close);
		ib_close.setOnClickListener(new ClickEvent());

		llt_jiahao = (LinearLayout) findViewById(R.id.llt_jiahao);
		llt_jiahao.setOnClickListener(new ClickEvent());

		llt_max = (LinearLayout) findViewById(R.id.llt_max);
		llt_max.setOnClickListener(new ClickEvent());

		rlt_bottom = (RelativeLayout) findViewById(R.id.rlt_bottom);
		llt_01 = (LinearLayout) findViewById(R.id.llt_01);
		llt_01.setOnClickListener(new ClickEvent());

		rlt_tucao = (RelativeLayout) findViewById(R.id.rlt_tucao);
		rlt_fabu = (RelativeLayout) findViewById(R.id.rlt_fabu);
		rlt_tucao.setOnClickListener(new ClickEvent());
		rlt_fabu.setOnClickListener(new ClickEvent());

		llt_share = (LinearLayout) findViewById(R.id.llt_share);
		llt_share.setOnClickListener(new ClickEvent());
		// llt_01 is looked up a second time; the later setOnClickListener replaces the listener
		// set above.
		llt_01 = (LinearLayout) findViewById(R.id.llt_01);
		llt_01.setOnClickListener(new ClickEvent());

		rlt_cancel = (RelativeLayout) findViewById(R.id.rlt_cancel);
		rlt_cancel.setOnClickListener(new ClickEvent());
		btn_weixin = (Button) findViewById(R.id.btn_weixin);// 微信好友
		btn_weixin.setOnClickListener(new ClickEvent());
		btn_pengyouquan = (Button) findViewById(R.id.btn_pengyouquan);// 微信朋友圈
		btn_pengyouquan.setOnClickListener(new ClickEvent());
		btn_qq = (Button) findViewById(R.id.btn_qq);// qq好友
		btn_qq.setOnClickListener(new ClickEvent());
		btn_qzone = (Button) findViewById(R.id.btn_qzone);// qq空间
		btn_qzone.setOnClickListener(new ClickEvent());
		rlt_fenxiang = (RelativeLayout) findViewById(R.id.rlt_fenxiang);
		rlt_fenxiang.setOnClickListener(new ClickEvent());

		llt_shouye = (LinearLayout) findViewById(R.id.llt_shouye);
		llt_xinxianshi = (LinearLayout) findViewById(R.id.llt_xinxianshi);
		llt_mine = (LinearLayout) findViewById(R.id.llt_mine);
		llt_youhui = (LinearLayout) findViewById(R.id.llt_youhui);
		llt_shouye.setOnClickListener(new ClickEvent());
		llt_xinxianshi.setOnClickListener(new ClickEvent());
		llt_youhui.setOnClickListener(new ClickEvent());

		iv_shouye = (ImageView) findViewById(R.id.iv_shouye);
		iv_news = (ImageView) findViewById(R.id.iv_news);
		iv_mine = (ImageView) findViewById(R.id.iv_mine);
		iv_youhui = (ImageView) findViewById(R.id.iv_youhui);
		// Every tab gets its icon here; iv_mine gets the wode_2_new drawable, unlike the other
		// three.
		iv_shouye.setBackgroundResource(R.drawable.shouye_new);
		iv_news.setBackgroundResource(R.drawable.xinxianshi_new);
		iv_mine.setBackgroundResource(R.drawable.wode_2_new);
		iv_youhui.setBackgroundResource(R.drawable.huodong_new);


		llt_minesetting = (LinearLayout) findViewById(R.id.llt_minesetting);
		llt_minesetting.setOnClickListener(new ClickEvent());
		rlt_old = (RelativeLayout) findViewById(R.id.rlt_old);
		rlt_old.setOnClickListener(new ClickEvent());
		rlt_disclose= (RelativeLayout) findViewById(R.id.rlt_disclose);
		rlt_disclose.setOnClickListener(new ClickEvent());
		// The button with id btn_shezhi is stored in btn_publish and handled by the btn_shezhi
		// case of ClickEvent.
		btn_publish = (Button) findViewById(R.id.btn_shezhi);
		btn_publish.setVisibility(View.VISIBLE);
		btn_publish.setOnClickListener(new ClickEvent());

		rlt_help= (RelativeLayout) findViewById(R.id.rlt_help);
		rlt_help.setOnClickListener(new ClickEvent());

		rlt_steward = (RelativeLayout) findViewById(R.id.rlt_steward);
		rlt_steward.setOnClickListener(new ClickEvent());

		rlt_message= (RelativeLayout) findViewById(R.id.rlt_message);
		rlt_message.setOnClickListener(new ClickEvent());
		rlt_message1= (RelativeLayout) findViewById(R.id.rlt_message1);
		rlt_message1.setOnClickListener(new ClickEvent());

		// The news-editing row and its divider llt_line01 are shown or hidden together by
		// initData, based on the worker flag.
		rlt_repoter_put_new = (RelativeLayout) findViewById(R.id.rlt_repoter_put_new);
		rlt_repoter_put_new.setOnClickListener(new ClickEvent());
		llt_line01 = (LinearLayout) findViewById(R.id.llt_line01);

		RelativeLayout rlt_exercise = (RelativeLayout) findViewById(R.id.rlt_exercise);
		rlt_exercise.setOnClickListener(new ClickEvent());
		rlt_express = (RelativeLayout) findViewById(R.id.rlt_express);
		rlt_express.setOnClickListener(new ClickEvent());

		RelativeLayout rlt_mypdiscount = (RelativeLayout) findViewById(R.id.rlt_mydiscount);
		rlt_mypdiscount.setOnClickListener(new ClickEvent());
		RelativeLayout rlt_myprize = (RelativeLayout) findViewById(R.id.rlt_myprize);
		rlt_myprize.setOnClickListener(new ClickEvent());

		iv_hongdian_disclose= (ImageView) findViewById(R.id.iv_hongdian_disclose);
		iv_hongdian_old= (ImageView) findViewById(R.id.iv_hongdian_old);
		iv_hongdian_help= (ImageView) findViewById(R.id.iv_hongdian_help);
		iv_hongdian_message= (ImageView) findViewById(R.id.iv_hongdian_message);
		iv_hongdian_message1= (ImageView) findViewById(R.id.iv_hongdian_message1);	
		iv_hongdian_steward= (ImageView) findViewById(R.id.iv_hongdian_steward);
		tv_familynum= (TextView) findViewById(R.id.tv_familynum);
		iv_pic = (CircleImageView) findViewById(R.id.iv_pic);
		tv_name= (TextView) findViewById(R.id.tv_name);
		tv_nick= (TextView) findViewById(R.id.tv_nick);//昵称 
	}

	/**
	 * Repaints the header from PublicDataTool.userForm and skips everything when it is null.
	 * regist's success callback calls it after writeLogin, so it repaints whatever profile is
	 * current when the login response arrives.
	 */
	private void initData() {
		if (PublicDataTool.userForm != null) {
			// An isQNH value of "1" puts a badge drawable to the left of the nickname; any other
			// value clears it, so a badge from an earlier resume does not linger.
			if (!TextUtils.isEmpty(PublicDataTool.userForm.getIsQNH()) && PublicDataTool.userForm.getIsQNH().equals("1")) {// 增加青年汇标识
				Drawable myImage = getResources().getDrawable(R.drawable.qingnianhui_1);
				// 这一步必须要做,否则不会显示.
				myImage.setBounds(0, 0, myImage.getMinimumWidth(), myImage.getMinimumHeight());
				tv_nick.setCompoundDrawables(myImage, null, null, null);
			}else{//在第新赋值时，必须将其他状态设置过来
				tv_nick.setCompoundDrawables(null, null, null, null);
			}
			// A non-null portrait is turned into a URL sized to iv_pic's dimensions by the Session
			// helpers before loading. An empty string still goes to ImageManager, where options1
			// shows the default avatar; only null uses the pinglun_touxiang background.
			if (PublicDataTool.userForm.getPortrait() != null) {
				// 计算图片URL
				String imageUrlProtrait = PublicDataTool.userForm.getPortrait();
				int soWidth_protrait = Session.getSoWidth(this, iv_pic);
				int soHeight_protrait = Session.getSoHeight(iv_pic);
				String finalImageUrl = Session.getImageURL(imageUrlProtrait,
						soWidth_protrait, soHeight_protrait);
				ImageManager.load(finalImageUrl, 
						iv_pic, options1);
				LogUtils.D("tester--个人中心用户头像-"+finalImageUrl);	
			} else {
				iv_pic.setBackgroundResource(R.drawable.pinglun_touxiang);
			}
			//真实姓名显示规则
			String realName = PublicDataTool.userForm.getRealname().getRealname().replace(" ", "");
			// Example: an empty name with sex "0" shows "设置姓名-男", with sex "1" shows "设置姓名-女", and
			// with any other sex value keeps "设置姓名".
			if (TextUtils.isEmpty(realName)) {//没有真实姓名
				tv_name.setText("设置姓名");
				if (!TextUtils.isEmpty(PublicDataTool.userForm.getSex()) && PublicDataTool.userForm.getSex().equals("0")) {//显示设置姓名-男  
					tv_name.setText("设置姓名-男");
				} 
				else if (!TextUtils.isEmpty(PublicDataTool.userForm.getSex()) && PublicDataTool.userForm.getSex().equals("1")) {
					tv_name.setText("设置姓名-女");
				} 
			}
			else if (!TextUtils.isEmpty(realName)) {//有真实姓名
				tv_name.setText(realName);
				// The suffixed text uses the name as stored, not the space-stripped one: "A B"
				// with sex "1" shows "A B-女", while an unknown sex shows "AB".
				if (!TextUtils.isEmpty(PublicDataTool.userForm.getSex()) && PublicDataTool.userForm.getSex().equals("0")) {//真实名字+-男  
					tv_name.setText(PublicDataTool.userForm.getRealname().getRealname()+"-男");
				} 
				else if (!TextUtils.isEmpty(PublicDataTool.userForm.getSex()) && PublicDataTool.userForm.getSex().equals("1")) {
					tv_name.setText(PublicDataTool.userForm.getRealname().getRealname()+"-女");
				} 
			}
			//昵称显示规则
			if (!TextUtils.isEmpty(PublicDataTool.userForm.getNickname()) && !PublicDataTool.userForm.getNickname().replace(" ", "").equals("")) {//有昵称
				tv_nick.setText(PublicDataTool.userForm.getNickname());
			} else {//没有昵称
				tv_nick.setText("设置昵称");
			}	
			if(PublicDataTool.userForm!=null && PublicDataTool.userForm.getUserType()!=null){
				if("1".equals(PublicDataTool.userForm.getUserType())){
				}
			}
			// The news-editing row is visible only when isWorker is exactly "1"; null, empty or
			// any other value hides it.
			if (!TextUtils.isEmpty(PublicDataTool.userForm.getIsWorker()) && PublicDataTool.userForm.getIsWorker().equals("1")) {
				rlt_repoter_put_new.setVisibility(View.VISIBLE);
				llt_line01.setVisibility(View.VISIBLE);
			}else{
				rlt_repoter_put_new.setVisibility(View.GONE);
				llt_line01.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts only to the first down event of a press, not to auto-repeats
		// while the key is held.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {			
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Turns the view from 0 to 180 degrees about its center over 250 ms; initViews does not use
	 * it, but the llt_jiahao branch applies it to the close button.
	 */
	public void showAnimation(View view) {
		float centerX = view.getWidth() / 2.0f;
		float centerY = view.getHeight() / 2.0f;
		// RotateAnimation(起始角度,结束角度,x轴中心点类型,x轴中心点位置,y轴中心点类型,y轴中心点位置);
		RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
		// 持续时间
		rotateAnimation.setDuration(250);
		// Fill-after keeps the view at 180 degrees once the animation ends, instead of snapping
		// back to 0.
		rotateAnimation.setFillAfter(true);
		// 设置动画侦听
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation anim) {
			}
			@Override
			public void onAnimationRepeat(Animation anim) {
			}
			@Override
			public void onAnimationEnd(Animation anim) {
			}
		});
		view.startAnimation(rotateAnimation);
	}

	/**
	 * 弹出Dolg
	 * 
	 * @param title
	 */
	private void showDolg(String title) {
		int weith = LogUtils.getScreenWidth(BaseUserCenterActivity.this);

		messageDialog = new MessagDialogNew(BaseUserCenterActivity.this, title, 1, R.style.ChangePwdDialog_new);
		// use the constructor with style Dialog
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setIknown(R.string.confirm, 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
					}
				});

		messageDialog.show();
	}

	/**
	 * 获取小区楼栋信息
	 */
	private void getBuildingData() {
		String urlStr = Constant.getBuildingUnitByEstateId;
		RequestParams params = new RequestParams();
		String userid = PublicDataTool.userForm.getUserId();
		String sessionid = PublicDataTool.userForm.getSessionid();
		String estateid = PublicDataTool.userForm.getEstateId();
		params.put("userId", userid);
		params.put("sessionid", sessionid);
		params.put("estateId", estateid);
		// Final so every callback path can close the same waiting dialog; each failure and success
		// branch calls checkDialog on it.
		final ProgressDialog dialog = DialogUtil.waitingDialog(BaseUserCenterActivity.this);
		HttpUtil.post(urlStr, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// Here super.onSuccess runs before the dialog is closed, unlike the other requests
				// in this class.
				Session.checkDialog(dialog);
				BuildingUnitBeanTools buildingUnitBeanTools = BuildingUnitBeanTools.getBuildingUnitBeanTools(response.toString());
				int serverCode = buildingUnitBeanTools.getErrorCode();
				if (serverCode == 200) {
					BuildingUnitBeanTools.BuildingUnitBean buildingUnitBean = buildingUnitBeanTools.getContent();
					if (buildingUnitBean != null) {
						ArrayList<BuildingUnitBeanTools.BuildBean> buildBeanList = buildingUnitBean.getList();
						if (!buildBeanList.isEmpty()) {
							openActivity(AddHomeAddress.class);
						}else{
							String errorMessage = "目前该小区的楼栋信息尚未开通，我们会尽快对楼栋信息进行完善。";
							LogUtils.showDialogPublic(BaseUserCenterActivity.this, "提示", errorMessage, false);
						}

					}

				} else if (serverCode == 405) {
					LoginUtils.showErrorDialog(BaseUserCenterActivity.this, BaseUserCenterActivity.this);
				}
			}
		});
	}
	/**
	 * 获取用户数据
	 */
	private void regist() {
		String url = Constant.login;
		RequestParams params = new RequestParams();
		params.put("cellphone", PublicDataTool.userName);
		params.put("password", PublicDataTool.userPassWord);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				RegistBeanTools estateBeanTools = RegistBeanTools
						.getRegistBeanTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					PublicDataTool.writeLogin(getApplicationContext(), estateBeanTools.getContent());
				}
				// Runs after writeLogin, so any update that call makes is in place before the
				// header is repainted.
				initData();
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	/**
	 * 主界面红点显示
	 */
	private void infoPrompt() {
		String url = Constant.infoPrompt;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Closes the dialog directly instead of going through Session.checkDialog as the
				// other requests do.
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				dialog.dismiss();
				InfoPromptBeanTools estateBeanTools = InfoPromptBeanTools
						.getInfoPromptBeanTools(response.toString());
				// A 200 response repaints the badges, and 405 shows the login error dialog; any
				// other code leaves the badges as they were.
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
				}else if(estateBeanTools.getErrorCode() == 405){
					LoginUtils.showErrorDialog(BaseUserCenterActivity.this, BaseUserCenterActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});

	}


	/**
	 * Every badge is written on both branches, so a flag the server clears hides its dot on the
	 * next resume. Each section getter, such as getBroke or getHelp, must return a non-null
	 * object, or the repaint throws partway through.
	 */
	private void showHomeList(InfoPromptBeanTools estateBeanTools) {
		if(estateBeanTools!=null&&estateBeanTools.getContent()!=null){
			// Example: a family number of "3" shows "3人" and updates familyId. An empty number
			// keeps both the previous text and the previous familyId.
			if(!TextUtils.isEmpty(estateBeanTools.getContent().getFamilyNumber())){
				tv_familynum.setText(estateBeanTools.getContent().getFamilyNumber()+"人");
				familyId=estateBeanTools.getContent().getFamilyId();
			}
			if(estateBeanTools.getContent().getBroke().getState()){//爆料
				iv_hongdian_disclose.setVisibility(View.VISIBLE);
			}else{
				iv_hongdian_disclose.setVisibility(View.GONE);
			}
			if(estateBeanTools.getContent().getSecondryMarket().getState()){//二手
				iv_hongdian_old.setVisibility(View.VISIBLE);
			}else{
				iv_hongdian_old.setVisibility(View.GONE);
			}
			if(estateBeanTools.getContent().getHelp().getState()){//小区互助
				iv_hongdian_help.setVisibility(View.VISIBLE);
			}else{
				iv_hongdian_help.setVisibility(View.GONE);
			}
			if(estateBeanTools.getContent().getInfo1().getState()){//我的消息
				iv_hongdian_message.setVisibility(View.VISIBLE);
			}else{
				iv_hongdian_message.setVisibility(View.GONE);
			}
			if(estateBeanTools.getContent().getInfo2().getState()){//系统消息
				iv_hongdian_message1.setVisibility(View.VISIBLE);
			}else{
				iv_hongdian_message1.setVisibility(View.GONE);
			}

			//只有这些值全为false的时候，取消显示小红点，否则一直显示。
			if (estateBeanTools.getContent().getUseFeedback().getState() || 
					estateBeanTools.getContent().getEstatePropose().getState()||
					estateBeanTools.getContent().getExpressComplaint().getState()||
					estateBeanTools.getContent().getPropertyPropose().getState()||
					estateBeanTools.getContent().getPropertyComplaint().getState()) {
				iv_hongdian_steward.setVisibility(View.VISIBLE);

			}else{
				iv_hongdian_steward.setVisibility(View.GONE);
			}
		}
	}


	private Platform platform;
	private PlatformActionListener callback;
	/**
	 * addsurl and putUrl start empty and get their values in onCreate; the share methods read
	 * them.
	 */
	private String title = "", addsurl = "", putUrl = "";
	private boolean silent, disableSSO;

	private ShareContentCustomizeCallback customizeCallback;

	private ArrayList<CustomerLogo> customers;
	/* 微信分享 */
	private void method_shareWechat() {
		Platform platform_Wechat = ShareSDK.getPlatform(this, Wechat.NAME);
		Wechat.ShareParams shareParams = new Wechat.ShareParams();
		shareParams.setTitle("【OK家】社区生活OK到家");
		shareParams.setTitleUrl("http://www.sharesdk.cn");// 点击跳转
		shareParams.setText("晨光报的社区服务手机平台，看晨光社区新闻，享驿站免费服务。");
		shareParams.setImageUrl(addsurl);//缩略图
		shareParams.setUrl(putUrl);//点击跳转
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		platform_Wechat.setPlatformActionListener(this);
		platform_Wechat.share(shareParams);
	}
	/* 微信朋友圈分享 */
	private void method_shareWechatMoments() {
		Platform platform_WechatMoments = ShareSDK.getPlatform(this, WechatMoments.NAME);
		Wechat.ShareParams shareParams = new Wechat.ShareParams();
		shareParams.setTitle("【OK家】晨光报的社区服务手机平台，看晨光社区新闻，享驿站免费服务。");
		shareParams.setTitleUrl("http://www.sharesdk.cn");
		shareParams.setImageUrl(addsurl);
		shareParams.setUrl(putUrl);
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		platform_WechatMoments.setPlatformActionListener(this);
		platform_WechatMoments.share(shareParams);
	}
	/* qq分享 */
	private void method_shareQQ() {
		Platform platform_QQ = ShareSDK.getPlatform(this, QQ.NAME);
		QQ.ShareParams shareParams = new QQ.ShareParams();
		shareParams.setTitle("【OK家】小区生活 OK到家");
		shareParams.setTitleUrl(putUrl);
		shareParams.setText("晨光报的社区服务手机平台，看晨光社区新闻，享驿站免费服务。");
		shareParams.setImageUrl(addsurl);
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		platform_QQ.setPlatformActionListener(this);
		platform_QQ.share(shareParams);
	}
	/* qq空间分享 */
	private void method_shareQZone() {
		Platform platform_QZone = ShareSDK.getPlatform(this, QZone.NAME);
		QZone.ShareParams shareParams = new QZone.ShareParams();
		shareParams.setTitle("【OK家】小区生活 OK到家 ");
		shareParams.setTitleUrl(putUrl);
		shareParams.setText("晨光报的社区服务手机平台，看晨光社区新闻，享驿站免费服务。");
		shareParams.setImageUrl(addsurl);
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		platform_QZone.setPlatformActionListener(this);
		platform_QZone.share(shareParams);
	}




	/*显示分享结果*/
	@Override
	public boolean handleMessage(Message msg) {
		String text = actionToString(msg.arg2);
		switch (msg.arg1) {
		case 1: {
			text = "分享成功";
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		} break;
		case 2: {
			text = "分享失败";
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		} break;
		case 3: {
			text = "分享已取消";
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		} break;
		}
		return false;
	}
	/**
	 * Maps a ShareSDK action constant to its constant name and returns "UNKNOWN" for any value it
	 * does not list.
	 */
	public static String actionToString(int action) {
		switch (action) {
		case Platform.ACTION_AUTHORIZING: {
			return "ACTION_AUTHORIZING";
		}
		case Platform.ACTION_GETTING_FRIEND_LIST: {
			return "ACTION_GETTING_FRIEND_LIST";
		}
		case Platform.ACTION_FOLLOWING_USER: {
			return "ACTION_FOLLOWING_USER";
		}
		case Platform.ACTION_SENDING_DIRECT_MESSAGE: {
			return "ACTION_SENDING_DIRECT_MESSAGE";
		}
		case Platform.ACTION_TIMELINE: {
			return "ACTION_TIMELINE";
		}
		case Platform.ACTION_USER_INFOR: {
			return "ACTION_USER_INFOR";
		}
		case Platform.ACTION_SHARE: {
			return "ACTION_SHARE";
		}
		default: {
			return "UNKNOWN";
		}
		}
	}
	// 取消
	public void onCancel(Platform palt, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}
	// 分享完成
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}
	//分享失败
	public void onError(Platform palt, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		UIHandler.sendMessage(msg, this);
	}
	/**
	 * Shared click dispatcher for the screen. Many branches first record a Session.statistics
	 * event with the user id, device id, session id, estate id, phone and a per-entry event code,
	 * then start the matching activity.
	 */
	class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llt_max:
				// Tapping the dimmed backdrop closes the whole overlay: backdrop, panel and bottom
				// bar.
				if(llt_max.getVisibility()==View.VISIBLE){//消失
					llt_max.setVisibility(View.GONE);
					llt_01.setVisibility(View.GONE);
					rlt_bottom.setVisibility(View.GONE);
				}
				break;
			case R.id.btn_back:
				finish();
				break;
			case R.id.rlt_tucao:
				// Nothing happens when the user is not logged in. The overlay is hidden before
				// navigating, so it is already closed when the user returns.
				if(PublicDataTool.hasLogin){
					llt_max.setVisibility(View.GONE);
					llt_01.setVisibility(View.GONE);
					rlt_bottom.setVisibility(View.GONE);
					// The "phone" system service is the TelephonyManager, and getDeviceId needs
					// the phone-state permission to succeed.
					Session.statistics(PublicDataTool.userForm.getUserId(), ((TelephonyManager) getSystemService("phone")).getDeviceId(), PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(), PublicDataTool.userForm.getTel(), "C1"); 

					Intent intent = new Intent(BaseUserCenterActivity.this, NewPutInfoActivity.class);
					intent.putExtra("type_info", "1");
					intent.putExtra("name", "我要爆料");
					startActivity(intent);
				}
				break;
			case R.id.rlt_fabu:
				if(PublicDataTool.hasLogin){
					llt_max.setVisibility(View.GONE);
					llt_01.setVisibility(View.GONE);
					rlt_bottom.setVisibility(View.GONE);
					Session.statistics(PublicDataTool.userForm.getUserId(), ((TelephonyManager) getSystemService("phone")).getDeviceId(), PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(), PublicDataTool.userForm.getTel(), "C1"); 
					Intent intent = new Intent(BaseUserCenterActivity.this, PushIdleActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.ib_close:
				llt_01.setVisibility(View.GONE);
				llt_max.setVisibility(View.GONE);
				rlt_bottom.setVisibility(View.GONE);
				break;
			case R.id.btn_weixin:	
				// The fast-double-click check keeps a double tap from launching two shares.
				if(!DoubleClickListener.isFastDoubleClick()){
					method_shareWechat();						}
				break;
			case R.id.btn_pengyouquan:
				if(!DoubleClickListener.isFastDoubleClick()){
					method_shareWechatMoments();		
				}
				break;
			case R.id.btn_qq:
				if(!DoubleClickListener.isFastDoubleClick()){
					method_shareQQ();						}
				break;
			case R.id.btn_qzone:
				if(!DoubleClickListener.isFastDoubleClick()){
					method_shareQZone();						}
				break;
			case R.id.rlt_help:// 小区互助
				Session.statistics(PublicDataTool.userForm.getUserId(), ((TelephonyManager) getSystemService("phone")).getDeviceId(), PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(), PublicDataTool.userForm.getTel(), "LI"); 
				Intent intentHelp = new Intent(BaseUserCenterActivity.this, NewTalkActivity.class);
				intentHelp.putExtra("type", "1");
				intentHelp.putExtra("forhome", "forhome");
				intentHelp.putExtra("usercenter", "usercenter");
				startActivity(intentHelp);
				break;
			case R.id.rlt_steward:// 进入"我的管家"页面
				Session.statistics(PublicDataTool.userForm.getUserId(), ((TelephonyManager) getSystemService("phone")).getDeviceId(), PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(), PublicDataTool.userForm.getTel(), "LL"); 
				Intent intentSteward = new Intent(BaseUserCenterActivity.this, MineServerStewardActivity.class);
				startActivity(intentSteward);
				break;
			case R.id.rlt_cancel://取消分享
				llt_share.setVisibility(View.GONE);
				// Resetting select to "1" makes the next tap on rlt_fenxiang open the panel again.
				select = "1";
				break;
			case R.id.llt_shouye:
				finish();
				break;
			case R.id.llt_youhui://活动
					// Opens the activities screen and finishes this one, so the tab switch
					// replaces this screen instead of stacking on top of it.
					Intent intentmine12 = new Intent(BaseUserCenterActivity.this, NewExerciseActivity.class);
					startActivity(intentmine12);
					BaseUserCenterActivity.this.finish();
				break;
			case R.id.llt_jiahao://动态加号
				rlt_bottom.setVisibility(View.VISIBLE);
				llt_max.setVisibility(View.VISIBLE);
				// 200 of 255 gives the backdrop about 78 percent opacity.
				llt_max.getBackground().setAlpha(200); // 0~255透明度值
				llt_01.startAnimation(animation1);
				llt_01.setVisibility(View.VISIBLE);
				showAnimation(ib_close);
				break;
			case R.id.llt_xinxianshi://xinxianshi
				// The event is recorded either way; a logged-out user is sent as "0", but the
				// other fields still come from userForm, so it must be non-null.
				if (PublicDataTool.hasLogin) {// 统计方法
					Session.statistics(PublicDataTool.userForm.getUserId(),((TelephonyManager) getSystemService("phone")).getDeviceId(),
							PublicDataTool.userForm.getSessionid(),
							PublicDataTool.userForm.getEstateId(),
							PublicDataTool.userForm.getTel(), "NBA");
				} else {
					Session.statistics("0",((TelephonyManager) getSystemService("phone")).getDeviceId(),
							PublicDataTool.userForm.getSessionid(),
							PublicDataTool.userForm.getEstateId(),
							PublicDataTool.userForm.getTel(), "NBA");
				}
					Intent intentNews = new Intent(BaseUserCenterActivity.this, CommunityNewFreshActivity.class);
					startActivity(intentNews);

					BaseUserCenterActivity.this.finish();
				break;
			case R.id.rlt_userinfo://编辑信息
			// Both the user-info row and the settings container open the profile editor.
			case R.id.llt_minesetting:
				Session.statistics(PublicDataTool.userForm.getUserId(), ((TelephonyManager) getSystemService("phone")).getDeviceId(), PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(), PublicDataTool.userForm.getTel(), "LB"); 
				Intent intentuserinfo = new Intent(BaseUserCenterActivity.this, MineUserEditActivity.class);
				startActivity(intentuserinfo);
				break;
			case R.id.rlt_repoter_put_new://我的采编新闻
				Intent intent1 = new Intent(BaseUserCenterActivity.this, ReporterPutNewActivity.class);
				startActivity(intent1);
				break;
			case R.id.rlt_express://我的快递
				String stationId = PublicDataTool.userForm.getStationId();
				// Example: a stationId of "0" shows the notice dialog; null, empty or any other id
				// goes on to the delivery screen.
				if (!TextUtils.isEmpty(stationId) && stationId.equals("0")) {
					//这是未进驻小区，不应该弹出站点列表
					showDolg("我们晨光社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
				}else{	
					Session.statistics(PublicDataTool.userForm.getUserId(), ((TelephonyManager) getSystemService("phone")).getDeviceId(), PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(), PublicDataTool.userForm.getTel(), "LD"); 
					// Both session jump flags are cleared, and goExpress "3" marks the personal
					// center as the entry point for the delivery screen.
					mSession.setJumpFromExpress(false);
					mSession.setJumpFromeProvide(false);
					Intent intent = new Intent(BaseUserCenterActivity.this, MyDeliveryActivity.class);
					intent.putExtra("goExpress", "3");//个人中心进-->我的快递进
					startActivity(intent);
				}
				break;
			case R.id.rlt_location://请选择家庭住址或者其他住址
				String buildingID = PublicDataTool.userForm.getBuildingId();
				// A buildingId that is null, empty or "0" means no building is set, so the
				// building list is fetched first; getBuildingData opens AddHomeAddress only if the
				// estate has buildings.
				if(!TextUtils.isEmpty(buildingID) && !TextUtils.equals("0", buildingID)){
					openActivity(HomePosition.class);
				}else{
					//未设置楼栋信息，先获取楼栋信息再选择对应的位置
					getBuildingData();
				}
				break;
			case R.id.rlt_disclose://进入【我的爆料】页面
				Session.statistics(PublicDataTool.userForm.getUserId(), ((TelephonyManager) getSystemService("phone")).getDeviceId(), PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(), PublicDataTool.userForm.getTel(), "LG"); 
				Intent intentmydisclose = new Intent(BaseUserCenterActivity.this, MineComplaintActivity.class);
				intentmydisclose.putExtra("title", "我的爆料");
				startActivity(intentmydisclose);
				break;
			case R.id.rlt_old://进入【我的二手】页面
				Session.statistics(PublicDataTool.userForm.getUserId(), ((TelephonyManager) getSystemService("phone")).getDeviceId(), PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(), PublicDataTool.userForm.getTel(), "LH"); 
				Intent intentmydold = new Intent(BaseUserCenterActivity.this, MineOrdNewActivity.class);
				startActivity(intentmydold);
				break;
			case R.id.rlt_message://进入【新的回帖】页面
				Session.statistics(PublicDataTool.userForm.getUserId(), ((TelephonyManager) getSystemService("phone")).getDeviceId(), PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(), PublicDataTool.userForm.getTel(), "LJ"); 
				Intent intentnewreply = new Intent(BaseUserCenterActivity.this, MineNewReplyActivity.class);
				startActivity(intentnewreply);
				break;
			case R.id.rlt_message1://进入【系统消息】页面
				Session.statistics(PublicDataTool.userForm.getUserId(), ((TelephonyManager) getSystemService("phone")).getDeviceId(), PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(), PublicDataTool.userForm.getTel(), "LK"); 
				Intent messageintent = new Intent(BaseUserCenterActivity.this, MineSystemActivity.class);
				startActivity(messageintent);
				break;
			case R.id.btn_shezhi:
				Session.statistics(PublicDataTool.userForm.getUserId(), ((TelephonyManager) getSystemService("phone")).getDeviceId(), PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(), PublicDataTool.userForm.getTel(), "LC"); 
				Intent shezhiintent = new Intent(BaseUserCenterActivity.this, MineSettingActivity.class);
				startActivity(shezhiintent);
				break;
			case R.id.llt_myprize://进入"我的奖品"界面
			case R.id.rlt_myprize:
				Session.statistics(PublicDataTool.userForm.getUserId(), ((TelephonyManager) getSystemService("phone")).getDeviceId(), PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(), PublicDataTool.userForm.getTel(), "LE"); 
				Intent intentToPrize = new Intent(BaseUserCenterActivity.this,MinePrizeActivity.class);
				startActivity(intentToPrize);
				break;
			case R.id.llt_ticket:
				Intent intentToPrize2 = new Intent(BaseUserCenterActivity.this,MineTicketActivity.class);
				startActivity(intentToPrize2);
				break;
			case R.id.rlt_mydiscount://我的折扣
			case R.id.llt_mydiscount:
				Session.statistics(PublicDataTool.userForm.getUserId(), ((TelephonyManager) getSystemService("phone")).getDeviceId(), PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(), PublicDataTool.userForm.getTel(), "LF"); 
				Intent intentToPrize1 = new Intent(BaseUserCenterActivity.this,MineDiscountActivity.class);
				startActivity(intentToPrize1);
				break;
			case R.id.rlt_exercise://我的活动
				Intent intentToMineExercise = new Intent();
				intentToMineExercise.setClass(BaseUserCenterActivity.this, MineExerciseActivity.class);
				startActivity(intentToMineExercise);
				break;
			case R.id.rlt_fenxiang:
				// Flips the share panel. The entry animation is replayed on llt_01 while llt_share
				// becomes visible at about 78 percent opacity.
				if ("1".equals(select)) {
					llt_share.setVisibility(View.VISIBLE);
					llt_share.getBackground().setAlpha(200); // 0~255透明度值
					llt_01.startAnimation(animation1);
					select = "0";
				} else {
					llt_share.setVisibility(View.GONE);
					select = "1"; 
				}
				break;
			default:
				break;
			}
		}
	}
	// 按返回键时弹出退出确认
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				AlertDialog.Builder builder = new AlertDialog.Builder(
						BaseUserCenterActivity.this);
				builder.setMessage("确认退出吗");
				builder.setTitle("提示");

				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (dialog != null) {
									dialog.dismiss();
								}
								// Confirming clears the home state, finishes every activity in the
								// PublicDataTool list and stops the service started with this
								// activity's intent. It then finishes this activity if it is not
								// already finishing.
								Session.setHomeState(BaseUserCenterActivity.this, false);
								PublicDataTool.finishAllActivity();
								stopService(getIntent());
								if (!isFinishing()) {
									finish();
								}
								// Killing the process and calling System.exit end the app
								// outright, so the finish calls above are the last work done.
								android.os.Process.killProcess(android.os.Process.myPid());
								System.exit(0);
							}
						});

				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Cancel only closes the dialog and leaves the user on this
								// screen.
								dialog.dismiss();
							}
						});

				builder.create().show();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
