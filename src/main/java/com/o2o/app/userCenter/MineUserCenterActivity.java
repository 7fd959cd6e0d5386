/*
 * Implements the user's "mine" tab. On every resume it logs in again with the stored phone number
 * and password, saves the returned user form, and redraws the header from PublicDataTool.userForm
 * through initData; a second request fills in the family count and the red-dot badges. A single
 * ClickEvent class handles every tap by view id, usually recording a statistics code with
 * Session.statistics before opening the matching screen. The publish and share overlays are opened
 * and closed only by changing view visibility. Share buttons call ShareSDK, whose result callbacks
 * are sent through UIHandler and end as toasts in handleMessage.
 */
package com.o2o.app.userCenter;

import android.app.ProgressDialog;
import android.content.Context;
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
 * 个人中心
 *
 */
public class MineUserCenterActivity extends Base implements PlatformActionListener, Handler.Callback {
	/**
	 * Portrait view, loaded in initData from the user form's portrait URL with options1.
	 */
	private CircleImageView iv_pic;

	/**
	 * Enter animation loaded in onCreate and replayed on llt_01 each time the publish overlay or
	 * the share panel opens.
	 */
	private Animation animation1;

	/**
	 * llt_max is the semi-transparent backdrop behind the publish overlay, llt_share is the share
	 * panel, and llt_line01 is the divider shown and hidden together with the reporter row.
	 */
	private LinearLayout llt_share, llt_max, llt_minesetting, llt_line01;
	private LinearLayout llt_shouye, llt_xinxianshi, llt_mine, llt_youhui, llt_jiahao;
	private LinearLayout llt_myprize, llt_ticket, llt_mydiscount;
	private RelativeLayout rlt_old, rlt_disclose, rlt_help, rlt_steward, rlt_repoter_put_new, rlt_message,
			 rlt_message1, rlt_express;
	private TextView tv_name, tv_nick, tv_familynum;

	/**
	 * Red-dot badges whose visibility is set only by showHomeList, from the flags returned by the
	 * info-prompt request.
	 */
	private ImageView iv_hongdian_disclose, iv_hongdian_old, iv_hongdian_help, iv_hongdian_steward, iv_hongdian_message,
			iv_hongdian_message1;
	private Button btn_publish, btn_pengyouquan, btn_qq, btn_qzone, btn_weixin;
	/**
	 * rlt_bottom, llt_max and llt_01 are always hidden together when the publish overlay closes,
	 * and llt_jiahao makes all three visible.
	 */
	private RelativeLayout rlt_bottom;
	private LinearLayout llt_01;
	private RelativeLayout rlt_cancel, rlt_tucao, rlt_fabu, rlt_fenxiang;// 分享
	private ImageButton ib_close;
	// 底部选择
	private ImageView iv_shouye, iv_news, iv_mine, iv_youhui;
	/**
	 * Application-wide session; this activity registers as an observer in onCreate and deregisters
	 * in onDestroy, and it also stores the current tab tag here.
	 */
	private Session mSession;
	private Platform platform;
	/**
	 * Screen width in pixels, read once in onCreate.
	 */
	private int mDisplayW;
	/**
	 * Share-panel toggle: "1" means hidden, so the next rlt_fenxiang tap opens the panel and sets
	 * "0"; a tap while the value is "0", or a tap on rlt_cancel, hides the panel and restores "1".
	 */
	private String select = "1";
	/** 分享网址、分享图标 */
	private String putUrl = "", addsurl = "";
	private boolean silent;
	private boolean disableSSO;
	private String title = "";
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;
	private ArrayList<CustomerLogo> customers;
	private HashMap<String, Object> reqMap;
	/**
	 * Built once in onCreate: the default portrait drawable is shown while loading, for an empty
	 * URL and on failure, and images are cached in memory and on disk.
	 */
	private DisplayImageOptions options1 = null;

	/** 用户信息提示中familyId **/
	private String familyId;

	/**
	 * The order here matters: the session must be fetched before addObserver, and setContentView
	 * must run before initViews because the findViewById calls need the inflated layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session.pushOneActivity(this);
		// ShareSDK is initialised here so that the later ShareSDK.getPlatform calls in the share
		// methods have an initialised SDK.
		ShareSDK.initSDK(this);
		PublicDataTool.addActivity(MineUserCenterActivity.this);
		BQApplication appStature = ((BQApplication) getApplication());
		mSession = appStature.getSession();
		mSession.addObserver(this);
		// A new NewUserHandler is registered with the application each time an instance is
		// created, so other screens reach the most recently created instance.
		appStature.setUserhomeHandler(new NewUserHandler());
		// 获得屏幕的宽度
		Display mDisplay = getWindowManager().getDefaultDisplay();
		mDisplayW = mDisplay.getWidth();
		setContentView(R.layout.user_center1);
		animation1 = AnimationUtils.loadAnimation(MineUserCenterActivity.this, R.anim.score_business_query_enter);
		addsurl = "http://img.community-app.example//img/2016/04/25/1461583036816050492.png";
		putUrl = "http://www.community-app.example/community/download/index.html";

		options1 = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.moren_touxiang).showImageForEmptyUri(R.drawable.moren_touxiang)
				.showImageOnFail(R.drawable.moren_touxiang).cacheInMemory(true).cacheOnDisc(true).build();
		// initViews only binds views and listeners; header data is drawn later, when the login
		// reply arrives after onResume.
		initViews();
	}

	@Override
	protected void onDestroy() {
		// The observer is removed before super.onDestroy so the shared session stops referring to
		// this activity once it is destroyed.
		mSession.deleteObserver(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records tab 4 as current in the shared session every time the screen comes back to the
		// front.
		mSession.setTabTag(4);
		// 重新登录并设置个人用户信息
		regist();
		infoPrompt();
	}

	/***
	 * @（1）方法名：initViews
	 * @（2）描述：初始化所有的view
	 * @（3）参数：无
	 * @（4）返回值类型：void
	 */
	private void initViews() {

		// The extra feedback button is shown only when Constant.isDebug is set, and it opens the
		// feedback screen with fixed type_info 2, stationtype 3 and fbType 2.
		if (Constant.isDebug) {
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MineUserCenterActivity.this, ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}
		// Every view gets its own ClickEvent instance; the class keeps no state and routes all
		// taps by view id, so the number of instances does not matter.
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

		/** 分享 **/
		llt_share = (LinearLayout) findViewById(R.id.llt_share);
		llt_share.setOnClickListener(new ClickEvent());
		// 分享
		llt_01 = (LinearLayout) findViewById(R.id.llt_01);
		llt_01.setOnClickListener(new ClickEvent());
		rlt_cancel = (RelativeLayout) findViewById(R.id.rlt_cancel);
		rlt_cancel.setOnClickListener(new ClickEvent());
		btn_weixin = (Button) findViewById(R.id.btn_weixin);
		btn_weixin.setOnClickListener(new ClickEvent());
		btn_pengyouquan = (Button) findViewById(R.id.btn_pengyouquan);
		btn_pengyouquan.setOnClickListener(new ClickEvent());
		btn_qq = (Button) findViewById(R.id.btn_qq);
		btn_qq.setOnClickListener(new ClickEvent());
		btn_qzone = (Button) findViewById(R.id.btn_qzone);
		btn_qzone.setOnClickListener(new ClickEvent());
		rlt_fenxiang = (RelativeLayout) findViewById(R.id.rlt_fenxiang);
		rlt_fenxiang.setOnClickListener(new ClickEvent());

		llt_shouye = (LinearLayout) findViewById(R.id.llt_shouye);
		llt_xinxianshi = (LinearLayout) findViewById(R.id.llt_xinxianshi);
		llt_mine = (LinearLayout) findViewById(R.id.llt_mine);
		llt_youhui = (LinearLayout) findViewById(R.id.llt_youhui);
		llt_shouye.setOnClickListener(new ClickEvent());
		llt_xinxianshi.setOnClickListener(new ClickEvent());
		// llt_mine never gets a listener, so a tap on the current tab does nothing.
		llt_youhui.setOnClickListener(new ClickEvent());

		iv_shouye = (ImageView) findViewById(R.id.iv_shouye);
		iv_news = (ImageView) findViewById(R.id.iv_news);
		iv_mine = (ImageView) findViewById(R.id.iv_mine);
		iv_youhui = (ImageView) findViewById(R.id.iv_youhui);
		iv_shouye.setBackgroundResource(R.drawable.shouye_new);
		iv_news.setBackgroundResource(R.drawable.xinxianshi_new);
		iv_mine.setBackgroundResource(R.drawable.wode_2_new);
		iv_youhui.setBackgroundResource(R.drawable.huodong_new);

		// 设置
		llt_minesetting = (LinearLayout) findViewById(R.id.llt_minesetting);
		llt_minesetting.setOnClickListener(new ClickEvent());
		// 社区新鲜事我的:旧物
		rlt_old = (RelativeLayout) findViewById(R.id.rlt_old);
		rlt_old.setOnClickListener(new ClickEvent());
		// 社区新鲜事我的:爆料
		rlt_disclose = (RelativeLayout) findViewById(R.id.rlt_disclose);
		rlt_disclose.setOnClickListener(new ClickEvent());
		// 设置
		btn_publish = (Button) findViewById(R.id.btn_shezhi);
		// btn_publish is bound to the btn_shezhi id, so its taps reach the btn_shezhi case, which
		// opens settings.
		btn_publish.setVisibility(View.VISIBLE);
		btn_publish.setOnClickListener(new ClickEvent());
		// 我的帮助
		rlt_help = (RelativeLayout) findViewById(R.id.rlt_help);
		rlt_help.setOnClickListener(new ClickEvent());
		rlt_steward = (RelativeLayout) findViewById(R.id.rlt_steward);
		rlt_steward.setOnClickListener(new ClickEvent());
		/*********** 我的消息 *****************/
		rlt_message = (RelativeLayout) findViewById(R.id.rlt_message);
		rlt_message.setOnClickListener(new ClickEvent());
		rlt_message1 = (RelativeLayout) findViewById(R.id.rlt_message1);
		rlt_message1.setOnClickListener(new ClickEvent());
		/*********** 新鲜事 *****************/
		rlt_repoter_put_new = (RelativeLayout) findViewById(R.id.rlt_repoter_put_new);
		rlt_repoter_put_new.setOnClickListener(new ClickEvent());

		// The divider gets no listener; initData only shows or hides it together with
		// rlt_repoter_put_new.
		llt_line01 = (LinearLayout) findViewById(R.id.llt_line01);

		// Kept in local variables because these rows need nothing after their listener is set.
		RelativeLayout rlt_exercise = (RelativeLayout) findViewById(R.id.rlt_exercise);
		rlt_exercise.setOnClickListener(new ClickEvent());
		// 我的快递驿站
		rlt_express = (RelativeLayout) findViewById(R.id.rlt_express);
		rlt_express.setOnClickListener(new ClickEvent());
		RelativeLayout rlt_mypdiscount = (RelativeLayout) findViewById(R.id.rlt_mydiscount);
		rlt_mypdiscount.setOnClickListener(new ClickEvent());
		// 我的奖品
		RelativeLayout rlt_myprize = (RelativeLayout) findViewById(R.id.rlt_myprize);
		rlt_myprize.setOnClickListener(new ClickEvent());
		/** 爆料 */
		iv_hongdian_disclose = (ImageView) findViewById(R.id.iv_hongdian_disclose);
		/** 旧物 */
		iv_hongdian_old = (ImageView) findViewById(R.id.iv_hongdian_old);
		/** 帮助 */
		iv_hongdian_help = (ImageView) findViewById(R.id.iv_hongdian_help);
		/** 通知公告 */
		iv_hongdian_message = (ImageView) findViewById(R.id.iv_hongdian_message);
		/** 社区新闻 */
		iv_hongdian_message1 = (ImageView) findViewById(R.id.iv_hongdian_message1);
		/** 管家 */
		iv_hongdian_steward = (ImageView) findViewById(R.id.iv_hongdian_steward);
		// Family member count, filled in by showHomeList as the number followed by "人".
		tv_familynum = (TextView) findViewById(R.id.tv_familynum);
		iv_pic = (CircleImageView) findViewById(R.id.iv_pic);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_nick = (TextView) findViewById(R.id.tv_nick);

	}

	/**
	 * Redraws the header from the static user form and does nothing when userForm is null. It is
	 * called from regist's success callback and from NewUserHandler, and because it updates views
	 * it must run on the UI thread.
	 */
	private void initData() {
		if (null != PublicDataTool.userForm) {
			// When isQNH is "1", a badge drawable is placed left of the nickname. setBounds is
			// needed because setCompoundDrawables uses the drawable's own bounds, and without them
			// the icon has zero size.
			if (!TextUtils.isEmpty(PublicDataTool.userForm.getIsQNH())
					&& PublicDataTool.userForm.getIsQNH().equals("1")) {
				Drawable myImage = getResources().getDrawable(R.drawable.qingnianhui_1);
				myImage.setBounds(0, 0, myImage.getMinimumWidth(), myImage.getMinimumHeight());
				tv_nick.setCompoundDrawables(myImage, null, null, null);
			} else {
				tv_nick.setCompoundDrawables(null, null, null, null);
			}
			// A non-null portrait URL is turned into a size-specific URL from the width and height
			// that the Session helpers compute for iv_pic. A null URL sets a fallback background
			// instead.
			if (PublicDataTool.userForm.getPortrait() != null) {
				String imageUrlProtrait = PublicDataTool.userForm.getPortrait();
				int soWidth_protrait = Session.getSoWidth(MineUserCenterActivity.this, iv_pic);
				int soHeight_protrait = Session.getSoHeight(iv_pic);
				String finalImageUrl = Session.getImageURL(imageUrlProtrait, soWidth_protrait, soHeight_protrait);
				ImageManager.load(finalImageUrl, iv_pic, options1);
				LogUtils.D("devuser--个人中心用户头像-" + finalImageUrl);
			} else {
				iv_pic.setBackgroundResource(R.drawable.pinglun_touxiang);
			}
			// Spaces are stripped only to decide emptiness and for the plain display. The
			// sex-suffixed branches print the raw realname, so "张 三" with sex "0" shows "张 三-男",
			// while with no sex value it shows "张三". Sex "0" adds -男, "1" adds -女, and any other
			// value adds nothing.
			String realName = PublicDataTool.userForm.getRealname().getRealname().replace(" ", "");
			if (TextUtils.isEmpty(realName)) {
				tv_name.setText("设置姓名");
				if (!TextUtils.isEmpty(PublicDataTool.userForm.getSex())
						&& PublicDataTool.userForm.getSex().equals("0")) {
					tv_name.setText("设置姓名-男");
				} else if (!TextUtils.isEmpty(PublicDataTool.userForm.getSex())
						&& PublicDataTool.userForm.getSex().equals("1")) {
					tv_name.setText("设置姓名-女");
				}
			} else if (!TextUtils.isEmpty(realName)) {
				tv_name.setText(realName);
				if (!TextUtils.isEmpty(PublicDataTool.userForm.getSex())
						&& PublicDataTool.userForm.getSex().equals("0")) {
					tv_name.setText(PublicDataTool.userForm.getRealname().getRealname() + "-男");
				} else if (!TextUtils.isEmpty(PublicDataTool.userForm.getSex())
						&& PublicDataTool.userForm.getSex().equals("1")) {
					tv_name.setText(PublicDataTool.userForm.getRealname().getRealname() + "-女");
				}
			}
			// A null, empty or all-space nickname shows the "设置昵称" prompt in place of a name.
			if (TextUtils.isEmpty(PublicDataTool.userForm.getNickname())
					|| PublicDataTool.userForm.getNickname().replace(" ", "").equals("")) {
				tv_nick.setText("设置昵称");
			} else {
				tv_nick.setText(PublicDataTool.userForm.getNickname());
			}
			if (null != PublicDataTool.userForm) {
				if (null != PublicDataTool.userForm.getUserType()) {
					"1".equals(PublicDataTool.userForm.getUserType());
				}
			}
			// Only when isWorker is "1" do the reporter entry and its divider appear; any other
			// value, including empty, removes both from the layout.
			if (!TextUtils.isEmpty(PublicDataTool.userForm.getIsWorker())
					&& PublicDataTool.userForm.getIsWorker().equals("1")) {
				rlt_repoter_put_new.setVisibility(View.VISIBLE);
				llt_line01.setVisibility(View.VISIBLE);
			} else {
				rlt_repoter_put_new.setVisibility(View.GONE);
				llt_line01.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only the first back press finishes the activity; repeats from a held key have a repeat count
	 * above 0 and go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			MineUserCenterActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Spins the view from 0 to 180 degrees around its own centre in 250 ms. setFillAfter keeps it
	 * at 180 after the animation ends, and since every call restarts from 0, each overlay opening
	 * plays the same turn.
	 */
	public void showAnimation(View v) {
		float xRotate = v.getWidth() / 2.0f;
		float yRotate = v.getHeight() / 2.0f;
		RotateAnimation an = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		an.setDuration(250);
		an.setFillAfter(true);
		an.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		v.startAnimation(an);
	}

	/**
	 * Single dispatcher for every clickable view in this screen, chosen by view id; ids with no
	 * case fall to default and do nothing.
	 */
	class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent;
			Intent intentmine;
			Intent intentToPrize;
			Intent intentToMineExercise;
			switch (v.getId()) {
			// Tapping the dimmed backdrop while it is visible closes the whole publish overlay:
			// backdrop, panel and bottom bar.
			case R.id.llt_max:
				if (llt_max.getVisibility() == View.VISIBLE) {
					llt_max.setVisibility(View.GONE);
					llt_01.setVisibility(View.GONE);
					rlt_bottom.setVisibility(View.GONE);
				}
				break;
			case R.id.btn_back:
				MineUserCenterActivity.this.finish();
				break;
			// Acts only when the user is logged in; otherwise the tap is ignored and the overlay
			// stays open. The overlay closes before statistics code C1 is recorded and the report
			// screen opens with type_info 1.
			case R.id.rlt_tucao:
				if (PublicDataTool.hasLogin) {
					llt_max.setVisibility(View.GONE);
					llt_01.setVisibility(View.GONE);
					rlt_bottom.setVisibility(View.GONE);
					/*** 统计 C1 发**/
					Session.statistics(PublicDataTool.userForm.getUserId(),
							((TelephonyManager) MineUserCenterActivity.this.getSystemService(Context.TELEPHONY_SERVICE))
									.getDeviceId(),
							PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(),
							PublicDataTool.userForm.getTel(), "C1");
					intent = new Intent(MineUserCenterActivity.this, NewPutInfoActivity.class);
					intent.putExtra("type_info", "1");
					intent.putExtra("name", "我要爆料");
					startActivity(intent);
				}
				break;
			// This entry records the same C1 code as rlt_tucao before it opens the idle-item
			// publishing screen.
			case R.id.rlt_fabu:
				if (PublicDataTool.hasLogin) {
					llt_max.setVisibility(View.GONE);
					llt_01.setVisibility(View.GONE);
					rlt_bottom.setVisibility(View.GONE);
					/*** 统计 C1 发**/
					Session.statistics(PublicDataTool.userForm.getUserId(),
							((TelephonyManager) MineUserCenterActivity.this.getSystemService(Context.TELEPHONY_SERVICE))
									.getDeviceId(),
							PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(),
							PublicDataTool.userForm.getTel(), "C1");
					intent = new Intent(MineUserCenterActivity.this, PushIdleActivity.class);
					startActivity(intent);
				}
				break;
			// Closes the publish overlay without any statistics call or navigation.
			case R.id.ib_close:
				llt_01.setVisibility(View.GONE);
				llt_max.setVisibility(View.GONE);
				rlt_bottom.setVisibility(View.GONE);
				break;
			// isFastDoubleClick filters rapid repeat taps so that one tap does not start two
			// shares.
			case R.id.btn_weixin:// 微信
				// 防止快速重复点击
				if (!DoubleClickListener.isFastDoubleClick())
					method_shareWechat();
				break;
			case R.id.btn_pengyouquan:// 朋友圈
				if (!DoubleClickListener.isFastDoubleClick())
					method_shareWechatMoments();
				break;
			case R.id.btn_qq:// QQ
				if (!DoubleClickListener.isFastDoubleClick())
					method_shareQQ();
				break;
			case R.id.btn_qzone:// QQ空间
				if (!DoubleClickListener.isFastDoubleClick())
					method_shareQZone();
				break;
			// Help entry: records code LI, then opens NewTalkActivity with type "1" plus forhome
			// and usercenter markers.
			case R.id.rlt_help:
				Session.statistics(PublicDataTool.userForm.getUserId(),
						((TelephonyManager) MineUserCenterActivity.this.getSystemService(Context.TELEPHONY_SERVICE))
								.getDeviceId(),
						PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(),
						PublicDataTool.userForm.getTel(), "LI");
				intent = new Intent(MineUserCenterActivity.this, NewTalkActivity.class);
				intent.putExtra("type", "1");
				intent.putExtra("forhome", "forhome");
				intent.putExtra("usercenter", "usercenter");
				startActivity(intent);
				break;
			// Steward entry records code LL; its red dot reflects the five feedback and complaint
			// flags combined in showHomeList.
			case R.id.rlt_steward:
				Session.statistics(PublicDataTool.userForm.getUserId(),
						((TelephonyManager) MineUserCenterActivity.this.getSystemService(Context.TELEPHONY_SERVICE))
								.getDeviceId(),
						PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(),
						PublicDataTool.userForm.getTel(), "LL");
				intent = new Intent(MineUserCenterActivity.this, MineServerStewardActivity.class);
				startActivity(intent);
				break;
			// Besides hiding the panel, resetting select to "1" makes the next rlt_fenxiang tap
			// open it again and not close it.
			case R.id.rlt_cancel:
				llt_share.setVisibility(View.GONE);
				select = "1";
				break;
			// Home tab: finishing this activity reveals whatever activity lies beneath it in the
			// task.
			case R.id.llt_shouye:
				MineUserCenterActivity.this.finish();
				break;
			// Opens the activity tab, then finishes this one so that switching tabs does not stack
			// copies of this screen.
			case R.id.llt_youhui:
				intentmine = new Intent(MineUserCenterActivity.this, NewExerciseActivity.class);
				startActivity(intentmine);
				MineUserCenterActivity.this.finish();
				break;
			// Opens the publish overlay: 200 out of 255 makes the backdrop partly transparent, the
			// panel slides in with animation1, and the close button rotates.
			case R.id.llt_jiahao:
				rlt_bottom.setVisibility(View.VISIBLE);
				llt_max.setVisibility(View.VISIBLE);
				llt_max.getBackground().setAlpha(200);
				llt_01.startAnimation(animation1);
				llt_01.setVisibility(View.VISIBLE);
				showAnimation(ib_close);
				break;
			// The statistics code NBA is recorded in both cases; when not logged in, the user id
			// is sent as "0", while the device id, session, estate and phone still come from
			// userForm.
			case R.id.llt_xinxianshi:
				if (PublicDataTool.hasLogin) {
					Session.statistics(PublicDataTool.userForm.getUserId(),
							((TelephonyManager) MineUserCenterActivity.this.getSystemService(Context.TELEPHONY_SERVICE))
									.getDeviceId(),
							PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(),
							PublicDataTool.userForm.getTel(), "NBA");
				} else {
					// Only the user id differs from the logged-in branch above.
					Session.statistics("0",
							((TelephonyManager) MineUserCenterActivity.this.getSystemService(Context.TELEPHONY_SERVICE))
									.getDeviceId(),
							PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(),
							PublicDataTool.userForm.getTel(), "NBA");
				}
				intent = new Intent(MineUserCenterActivity.this, CommunityNewFreshActivity.class);
				startActivity(intent);
				MineUserCenterActivity.this.finish();
				break;
			/*** 个人信息设置***/
			case R.id.rlt_userinfo:
			// rlt_userinfo and llt_minesetting share this branch: it records code LB and opens the
			// profile editor.
			case R.id.llt_minesetting:
				Session.statistics(PublicDataTool.userForm.getUserId(),
						((TelephonyManager) MineUserCenterActivity.this.getSystemService(Context.TELEPHONY_SERVICE))
								.getDeviceId(),
						PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(),
						PublicDataTool.userForm.getTel(), "LB");
				intent = new Intent(MineUserCenterActivity.this, MineUserEditActivity.class);
				startActivity(intent);
				break;
			/*** 记者订阅 ***/
			case R.id.rlt_repoter_put_new:
				// 记者进入记者的界面
				intent = new Intent(MineUserCenterActivity.this, ReporterPutNewActivity.class);
				startActivity(intent);
				break;
			/*** 我的快递驿站***/
			case R.id.rlt_express:
				// A stationId of exactly "0" means no station serves this estate, so only a notice
				// dialog appears. An empty value or any other id records LD, clears the two
				// session jump flags and opens the delivery screen with goExpress "3".
				if (!TextUtils.isEmpty(PublicDataTool.userForm.getStationId())
						&& PublicDataTool.userForm.getStationId().equals("0")) {
					showDolg("我们晨光社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
				} else {
					Session.statistics(PublicDataTool.userForm.getUserId(),
							((TelephonyManager) MineUserCenterActivity.this
									.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(),
							PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(),
							PublicDataTool.userForm.getTel(), "LD");
					mSession.setJumpFromExpress(false);
					mSession.setJumpFromeProvide(false);
					intent = new Intent(MineUserCenterActivity.this, MyDeliveryActivity.class);
					intent.putExtra("goExpress", "3");
					startActivity(intent);
				}
				break;
			/*** 我的位置***/
			case R.id.rlt_location:
				// An empty buildingId or one of "0" means no address has been set yet, so the
				// server is asked whether the estate has building data; otherwise the saved
				// position screen opens.
				String buildingID = PublicDataTool.userForm.getBuildingId();
				if (TextUtils.isEmpty(buildingID) || TextUtils.equals("0", buildingID)) {
					getBuildingData();
				} else {
					openActivity(HomePosition.class);
				}
				break;
			/*** 我的爆料***/
			case R.id.rlt_disclose:
				Session.statistics(PublicDataTool.userForm.getUserId(),
						((TelephonyManager) MineUserCenterActivity.this.getSystemService(Context.TELEPHONY_SERVICE))
								.getDeviceId(),
						PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(),
						PublicDataTool.userForm.getTel(), "LG");
				intent = new Intent(MineUserCenterActivity.this, MineComplaintActivity.class);
				intent.putExtra("title", "我的爆料");
				startActivity(intent);
				break;
			/*** 我的旧物***/
			case R.id.rlt_old:
				/***LH**/
				Session.statistics(PublicDataTool.userForm.getUserId(),
						((TelephonyManager) MineUserCenterActivity.this.getSystemService(Context.TELEPHONY_SERVICE))
								.getDeviceId(),
						PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(),
						PublicDataTool.userForm.getTel(), "LH");
				intent = new Intent(MineUserCenterActivity.this, MineOrdNewActivity.class);
				startActivity(intent);
				break;
			/**** 通知消息****/
			case R.id.rlt_message:
				/** 统计**/
				Session.statistics(PublicDataTool.userForm.getUserId(),
						((TelephonyManager) MineUserCenterActivity.this.getSystemService(Context.TELEPHONY_SERVICE))
								.getDeviceId(),
						PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(),
						PublicDataTool.userForm.getTel(), "LJ");
				intent = new Intent(MineUserCenterActivity.this, MineNewReplyActivity.class);
				startActivity(intent);
				break;
			/**** 社区消息****/
			case R.id.rlt_message1:
				/** 统计**/
				Session.statistics(PublicDataTool.userForm.getUserId(),
						((TelephonyManager) MineUserCenterActivity.this.getSystemService(Context.TELEPHONY_SERVICE))
								.getDeviceId(),
						PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(),
						PublicDataTool.userForm.getTel(), "LK");
				intent = new Intent(MineUserCenterActivity.this, MineSystemActivity.class);
				startActivity(intent);
				break;
			/*** 设置***/
			case R.id.btn_shezhi:
				Session.statistics(PublicDataTool.userForm.getUserId(),
						((TelephonyManager) MineUserCenterActivity.this.getSystemService(Context.TELEPHONY_SERVICE))
								.getDeviceId(),
						PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(),
						PublicDataTool.userForm.getTel(), "LC");
				intent = new Intent(MineUserCenterActivity.this, MineSettingActivity.class);
				startActivity(intent);
				break;
			/*** 我的奖品***/
			case R.id.llt_myprize:
			// The header shortcut and the list row share one branch that records LE and opens
			// prizes.
			case R.id.rlt_myprize:
				/***LE**/
				Session.statistics(PublicDataTool.userForm.getUserId(),
						((TelephonyManager) MineUserCenterActivity.this.getSystemService(Context.TELEPHONY_SERVICE))
								.getDeviceId(),
						PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(),
						PublicDataTool.userForm.getTel(), "LE");
				intentToPrize = new Intent(MineUserCenterActivity.this, MinePrizeActivity.class);
				startActivity(intentToPrize);
				break;
			/*** 我的订票***/
			case R.id.llt_ticket:
				intentToPrize = new Intent(MineUserCenterActivity.this, MineTicketActivity.class);
				startActivity(intentToPrize);
				break;
			case R.id.llt_mydiscount:
			case R.id.rlt_mydiscount:
				/***LF**/
				Session.statistics(PublicDataTool.userForm.getUserId(),
						((TelephonyManager) MineUserCenterActivity.this.getSystemService(Context.TELEPHONY_SERVICE))
								.getDeviceId(),
						PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(),
						PublicDataTool.userForm.getTel(), "LF");
				intentToPrize = new Intent(MineUserCenterActivity.this, MineDiscountActivity.class);
				startActivity(intentToPrize);
				break;
			/*** 我的活动***/
			case R.id.rlt_exercise:
				intentToMineExercise = new Intent();
				intentToMineExercise.setClass(MineUserCenterActivity.this, MineExerciseActivity.class);
				startActivity(intentToMineExercise);
				break;
			/*** 分享***/
			case R.id.rlt_fenxiang:
				// Opening the panel also replays animation1 on llt_01 and sets the panel
				// background alpha to 200.
				if ("1".equals(select)) {
					llt_share.setVisibility(View.VISIBLE);
					llt_share.getBackground().setAlpha(200);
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

	/**
	 * showDolg:显示带"确定"按钮的提示对话框
	 */
	private void showDolg(String title) {
		// Shows a one-button notice sized to the screen width. Because cancelable is false, only
		// the confirm button closes it.
		int weith = LogUtils.getScreenWidth(MineUserCenterActivity.this);
		// Each call creates a new dialog and stores it in messageDialog, replacing any earlier
		// one.
		messageDialog = new MessagDialogNew(MineUserCenterActivity.this, title, 1, R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		// The confirm listener dismisses whatever messageDialog holds at the moment of the click.
		messageDialog.setIknown(R.string.confirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}

	/**
	 * 如果该小区有楼栋信息则进入设置门牌号界面，否则提示楼栋信息尚未开通
	 * 
	 */
	private void getBuildingData() {
		// Posts userId, sessionid and estateId from userForm. A 200 reply with a non-empty
		// building list opens AddHomeAddress, and an empty list shows an explanatory dialog
		// instead.
		String urlStr = Constant.getBuildingUnitByEstateId;
		RequestParams params = new RequestParams();
		String userid = PublicDataTool.userForm.getUserId();
		String sessionid = PublicDataTool.userForm.getSessionid();
		String estateid = PublicDataTool.userForm.getEstateId();
		params.put("userId", userid);
		params.put("sessionid", sessionid);
		params.put("estateId", estateid);
		// The waiting dialog is closed in every callback, success and both failure variants,
		// through Session.checkDialog.
		final ProgressDialog dialog = DialogUtil.waitingDialog(MineUserCenterActivity.this);
		HttpUtil.post(urlStr, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Session.checkDialog(dialog);
				BuildingUnitBeanTools buildingUnitBeanTools = BuildingUnitBeanTools
						.getBuildingUnitBeanTools(response.toString());
				// Server status comes from the decoded body, not from the HTTP status. A null
				// content section does nothing, and any code other than 200 or 405 is ignored.
				int serverCode = buildingUnitBeanTools.getErrorCode();
				if (serverCode == 200) {
					BuildingUnitBeanTools.BuildingUnitBean buildingUnitBean = buildingUnitBeanTools.getContent();
					if (null != buildingUnitBean) {
						ArrayList<BuildingUnitBeanTools.BuildBean> buildBeanList = buildingUnitBean.getList();
						// A non-empty list, even with a single building, is enough to open the
						// door-number screen.
						if (!buildBeanList.isEmpty()) {
							openActivity(AddHomeAddress.class);
						} else {
							String errorMessage = "目前该小区的楼栋信息尚未开通，我们会尽快对楼栋信息进行完善。";
							LogUtils.showDialogPublic(MineUserCenterActivity.this, "提示", errorMessage, false);
						}
					}

				} else if (serverCode == 405) {
					// Code 405 is passed to LoginUtils.showErrorDialog.
					LoginUtils.showErrorDialog(MineUserCenterActivity.this, MineUserCenterActivity.this);
				}
			}
		});

	}

	/**
	 * Kept as a field so the confirm listener can dismiss the dialog that showDolg created.
	 */
	private MessagDialogNew messageDialog;

	/**
	 * 首页退出登录后通知我的页面：按本地保存的用户信息刷新
	 */
	public class NewUserHandler extends Handler {
		/**
		 * Lets another screen ask this one to redraw its header from the stored user form after a
		 * login change.
		 */
		@Override
		public void handleMessage(Message msg) {
			// Only messages whose what equals android.R.id.message trigger the redraw; any other
			// message is ignored.
			if (msg.what == android.R.id.message) {
				initData();
			}
		}
	}

	/**
	 * 登录
	 * 
	 */
	private void regist() {
		// Logs in again with the phone number and password stored in PublicDataTool, and the
		// response is decoded as UTF-8.
		String url = Constant.login;
		RequestParams params = new RequestParams();
		params.put("cellphone", PublicDataTool.userName);
		params.put("password", PublicDataTool.userPassWord);
		final ProgressDialog dialog = DialogUtil.waitingDialog(MineUserCenterActivity.this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Session.checkDialog(dialog);
				RegistBeanTools estateBeanTools = RegistBeanTools.getRegistBeanTools(response.toString());
				// Only a server code of 200 overwrites the stored login with the new content.
				if (estateBeanTools.getErrorCode() == 200) {
					PublicDataTool.writeLogin(getApplicationContext(), estateBeanTools.getContent());
				}
				// initData runs whatever the server code was, so a rejected login still redraws
				// from the previously stored form; an HTTP failure skips the redraw.
				initData();
				super.onSuccess(statusCode, headers, response);
			}
		});

	}

	private void infoPrompt() {
		// Sends the current userId and sessionid. Code 200 updates the count and badges, and code
		// 405 is passed to LoginUtils.showErrorDialog.
		String url = Constant.infoPrompt;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		final ProgressDialog dialog = DialogUtil.waitingDialog(MineUserCenterActivity.this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();
				InfoPromptBeanTools estateBeanTools = InfoPromptBeanTools.getInfoPromptBeanTools(response.toString());
				// Any other server code leaves the badges and family count as they were.
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(MineUserCenterActivity.this, MineUserCenterActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * showHomeList:显示家庭人数及各项小红点提示
	 * 
	 */
	private void showHomeList(InfoPromptBeanTools estateBeanTools) {
		// Nothing changes when the bean or its content is null. All the badge updates below sit
		// inside the content check.
		if (null != estateBeanTools) {
			if (null != estateBeanTools.getContent()) {
				// The count and familyId are updated only when familyNumber is non-empty; for
				// example, "3" is shown as "3人".
				if (!TextUtils.isEmpty(estateBeanTools.getContent().getFamilyNumber())) {
					tv_familynum.setText(estateBeanTools.getContent().getFamilyNumber() + "人");
					familyId = estateBeanTools.getContent().getFamilyId();
				}

			/** 是否显示小红点--社区爆料 */
			if (estateBeanTools.getContent().getBroke().getState()) {
				// The next five badges each follow one flag directly: visible when its state is
				// true, gone otherwise.
				iv_hongdian_disclose.setVisibility(View.VISIBLE);
			} else {
				iv_hongdian_disclose.setVisibility(View.GONE);
			}
			/** 是否显示小红点--旧物 */
			if (estateBeanTools.getContent().getSecondryMarket().getState()) {
				iv_hongdian_old.setVisibility(View.VISIBLE);
			} else {
				iv_hongdian_old.setVisibility(View.GONE);
			}
			/** 是否显示小红点--帮助 */
			if (estateBeanTools.getContent().getHelp().getState()) {
				iv_hongdian_help.setVisibility(View.VISIBLE);
			} else {
				iv_hongdian_help.setVisibility(View.GONE);
			}
			/** 是否显示小红点--通知公告 */
			if (estateBeanTools.getContent().getInfo1().getState()) {
				iv_hongdian_message.setVisibility(View.VISIBLE);
			} else {
				iv_hongdian_message.setVisibility(View.GONE);
			}
			/** 是否显示小红点--社区新闻 */
			if (estateBeanTools.getContent().getInfo2().getState()) {
				iv_hongdian_message1.setVisibility(View.VISIBLE);
			} else {
				iv_hongdian_message1.setVisibility(View.GONE);
			}
			/** 是否显示小红点--管家 */
			if (estateBeanTools.getContent().getUseFeedback().getState()
					|| estateBeanTools.getContent().getEstatePropose().getState()
					|| estateBeanTools.getContent().getExpressComplaint().getState()
					|| estateBeanTools.getContent().getPropertyPropose().getState()
					|| estateBeanTools.getContent().getPropertyComplaint().getState()) {
				// The steward dot is visible when any one of the five feedback, proposal and
				// complaint flags is true, and gone only when all five are false.
				iv_hongdian_steward.setVisibility(View.VISIBLE);
			} else {
				iv_hongdian_steward.setVisibility(View.GONE);
			}
		}
		}
	}

	/**
	 * method_shareWechat:微信好友分享功能
	 */
	private void method_shareWechat() {
		// Shares a web page: putUrl is the page link and addsurl the thumbnail. This activity is
		// set as the listener, so the result comes back through onComplete, onError or onCancel.
		final Platform plat_Wechat = ShareSDK.getPlatform(MineUserCenterActivity.this, Wechat.NAME);

		Wechat.ShareParams sp = new Wechat.ShareParams();

		sp.setTitle("【OK家】社区生活OK到家");// 分享的标题
		sp.setTitleUrl("http://www.sharesdk.cn");
		sp.setText("晨光报的社区服务手机平台，看晨光社区新闻，享驿站免费服务。");
		sp.setImageUrl(addsurl);// 分享图标
		sp.setUrl(putUrl);// 分享网址
		// With SHARE_WEBPAGE the recipient receives a link card built from the title, text, image
		// and URL set here.
		sp.setShareType(Platform.SHARE_WEBPAGE);// 网页分享
		plat_Wechat.setPlatformActionListener(this); // 设置分享事件回调
		plat_Wechat.share(sp);
	}

	/**
	 * 微信朋友圈分享功能
	 */
	private void method_shareWechatMoments() {

		// The Moments share sets only a title and no body text, because its title already carries
		// the description.
		Platform plat = ShareSDK.getPlatform(MineUserCenterActivity.this, WechatMoments.NAME);
		Wechat.ShareParams sp = new Wechat.ShareParams();

		// Title and image are set here, and the link comes from putUrl as in the friend share.
		sp.setTitle("【OK家】晨光报的社区服务手机平台，看晨光社区新闻，享驿站免费服务。");
		sp.setTitleUrl("http://www.sharesdk.cn");

		sp.setImageUrl(addsurl);
		sp.setUrl(putUrl);

		sp.setShareType(Platform.SHARE_WEBPAGE);
		plat.setPlatformActionListener(this); // 设置分享事件回调
		plat.share(sp);

	}

	/**
	 * QQ分享功能
	 */
	private void method_shareQQ() {

		// QQ gets the page link through setTitleUrl, so the title itself links to putUrl.
		Platform plat = ShareSDK.getPlatform(MineUserCenterActivity.this, QQ.NAME);
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setTitle("【OK家】小区生活 OK到家");
		// Unlike the WeChat shares, no separate page URL is set; the title link carries it.
		sp.setTitleUrl(putUrl); // 标题的超链接
		sp.setText("晨光报的社区服务手机平台，看晨光社区新闻，享驿站免费服务。");

		sp.setImageUrl(addsurl);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		plat.setPlatformActionListener(this); // 设置分享事件回调
		plat.share(sp);

	}

	/**
	 * QQ空间分享功能
	 */
	private void method_shareQZone() {

		// QZone sets the same fields as QQ, and its title links to putUrl.
		Platform plat = ShareSDK.getPlatform(MineUserCenterActivity.this, QZone.NAME);

		QZone.ShareParams sp = new QZone.ShareParams();

		sp.setTitle("【OK家】小区生活 OK到家 ");
		sp.setTitleUrl(putUrl); // 标题的超链接
		sp.setText("晨光报的社区服务手机平台，看晨光社区新闻，享驿站免费服务。");

		sp.setImageUrl(addsurl);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		plat.setPlatformActionListener(this); // 设置分享事件回调
		plat.share(sp);

	}

	/**
	 * Receives the messages sent through UIHandler by the three share callbacks and turns arg1
	 * into a toast: 1 for success, 2 for failure, 3 for cancel.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		actionToString(msg.arg2);
		String toast;
		// Any other arg1 value shows nothing.
		switch (msg.arg1) {
		case 1: {
			// 成功
			toast = "分享成功";
			Toast.makeText(MineUserCenterActivity.this, toast, Toast.LENGTH_LONG).show();
		}
			break;
		case 2: {
			// 失败
			toast = "分享失败";
			Toast.makeText(MineUserCenterActivity.this, toast, Toast.LENGTH_LONG).show();
		}
			break;
		case 3: {
			// 取消
			toast = "分享已取消";
			Toast.makeText(MineUserCenterActivity.this, toast, Toast.LENGTH_LONG).show();
		}
			break;
		}
		// Returning false reports the message as not fully handled by this callback.
		return false;
	}

	/** 分享取消 */
	@Override
	public void onCancel(Platform palt, int action) {
		// 分享取消
		Message msg = new Message();
		// arg1 3 selects the cancel toast, and arg2 carries the platform action code.
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);

	}

	/** 分享成功 */
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		// 分享成功

		Message msg = new Message();
		// arg1 1 selects the success toast; the response map res is not forwarded.
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);

	}

	/** 分享错误 */
	@Override
	public void onError(Platform palt, int action, Throwable t) {
		// The error's stack trace is printed before arg1 2 routes the message to the failure
		// toast.
		t.printStackTrace();
		// 分享失败
		Message msg = new Message();
		// Only the result kind and the action code are set on this message.
		msg.arg1 = 2;
		msg.arg2 = action;

		UIHandler.sendMessage(msg, this);

	}

	/**
	 * Maps a ShareSDK Platform action constant to its name for logging, and returns "UNKNOWN" for
	 * any value not listed.
	 */
	public static String actionToString(int action) {
		switch (action) {
		case Platform.ACTION_AUTHORIZING:
			return "ACTION_AUTHORIZING";
		case Platform.ACTION_GETTING_FRIEND_LIST:
			return "ACTION_GETTING_FRIEND_LIST";
		case Platform.ACTION_FOLLOWING_USER:
			return "ACTION_FOLLOWING_USER";
		case Platform.ACTION_SENDING_DIRECT_MESSAGE:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case Platform.ACTION_TIMELINE:
			return "ACTION_TIMELINE";
		case Platform.ACTION_USER_INFOR:
			return "ACTION_USER_INFOR";
		case Platform.ACTION_SHARE:
			return "ACTION_SHARE";
		}
		return "UNKNOWN";
	}

}
