/*
 * Holds app-wide state in one lazily created instance that screens share: flags, IDs, lists, views
 * and handlers that one screen sets and another reads, plus static helpers for views, preferences,
 * files, image URLs and opening screens. Session extends Observable. Its settings setters call
 * setChanged and then notifyObservers with a key/value Pair, and readSettings registers the
 * SessionManager as an observer and reloads four keyed values from it on a background thread. The
 * constructor builds the news, exercise and auto-channel DAOs, so Session.get must run before the
 * DAO methods or finishAllActivity are used. Push-driven navigation works through pairs of jumpTo
 * flags and matching ID fields, which finishAllActivity clears before it closes the tracked
 * activities.
 */
package com.o2o.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.bean.CategoryfFea;
import com.o2o.app.bean.CommunityNewFreshBean;
import com.o2o.app.bean.TagsCategoryBean;
import com.o2o.app.bean.ListByUserBean;
import com.o2o.app.bean.MarketDetailsBean;
import com.o2o.app.bean.MarketTitle;
import com.o2o.app.bean.NewExerciseBeanCustom;
import com.o2o.app.bean.PicBean;
import com.o2o.app.bean.PrizeDetailBeanNew;
import com.o2o.app.bean.SelectEstateBean;
import com.o2o.app.bean.VoiceBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.exercise.ExerciseBeabDao;
import com.o2o.app.expressService.ExpressGetTypeActivity;
import com.o2o.app.expressService.ExpressQueryItemActivity;
import com.o2o.app.gridfavorite.ChannelItem;
import com.o2o.app.newsfresh.CommunityNewFreshItem;
import com.o2o.app.newsfresh.SmileyParser2;
import com.o2o.app.pautochannel.AutoChannelDao;
import com.o2o.app.pautochannel.AutoChannelDaoProxy;
import com.o2o.app.push.MianTaskManager;
import com.o2o.app.service.PostItemActivity;
import com.o2o.app.service.WebCommunityActivity;
import com.o2o.app.service.WebViewActivity;
import com.o2o.app.service.WuYeNoItemActivity;
import com.o2o.app.utils.ExpressionUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.NewsFreshBeanDao;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.zoneAround.PointEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The single shared instance is reached through get. Most members are plain getters and setters
 * that only store a reference, so a value set by one screen stays until another screen overwrites
 * it or the process ends.
 */
public class Session extends Observable {

	private BasicNameValuePair pushResult;

	public BasicNameValuePair getPushResult() {
		return pushResult;
	}

	public void setPushResult(BasicNameValuePair pushResult) {
		this.pushResult = pushResult;
	}

	private boolean changePassWord;

	public boolean isChangePassWord() {
		return changePassWord;
	}

	public void setChangePassWord(boolean changePassWord) {
		this.changePassWord = changePassWord;
	}

	/**
	 * Also used as the extra key for the item ID in PushExpressItem.
	 */
	public final static String ID = "ID";// expressList 取快递用

	/**
	 * Message code and observer payload for the reply-click event. setReplayClick passes it to
	 * notifyObservers and also sends it to handler, whose handleMessage notifies observers again
	 * when it sees this code.
	 */
	public final static int ISREPALAYCLICK = 114;

	public static final String CONTENT_ADDRESS = "content_address";
	public static final String CONTENT_NAME = "content_name";
	public static final String CONTENT_PHONE = "content_phone";
	public static final String DESCRIBET = "describet";
	public static final String ERSHOUCHANGE = "\u4e8c\u624b\u4ea4\u6362";
	public static final String FREE = "\u95f2\u7f6e\u5b9d\u8d1d";
	public static final String HOPEBUY = "\u6c42\u8d2d";
	public static final String HOPEBUYDOWN = "\u5143\u4ee5\u4e0b";
	public static final String LOCALNAME = "localname";
	public static final String LOCALNETADDRESS = "localnetaddress";
	public static final String MARKTABMAP = "marktabmap";
	public static final String MESSAGETYPE = "messageType";
	public static final String SALEPUBLISHTYPE = "salePublishType";
	public static final String SELLAGENTTYPE = "sellAgentType";
	public static final String SUCCESSLOAD = "200";
	public static final String TITLE = "title";
	public static final String YUAN = "\u5143";

	private long timeTest;

	/**
	 * Turns push on through the push SDK's PushManager, then asks whether push is on. It calls
	 * initialize only if push still reports off, so a device where turnOnPush already took effect
	 * skips initialization.
	 */
	public static void AutoBunldeGeTui(Context context) {
		com.igexin.sdk.PushManager.getInstance().turnOnPush(context);// 自动绑定个推
		boolean state = com.igexin.sdk.PushManager.getInstance()
				.isPushTurnedOn(context);
		if (!state) {
			com.igexin.sdk.PushManager.getInstance().initialize(context);
		}
	}

	public boolean isMarkLoacl() {
		return markLoacl;
	}

	public void setMarkLoacl(boolean markLoacl) {
		this.markLoacl = markLoacl;
	}

	private boolean isClickWifiDialog;

	public double getLocDataLatitudeZone() {
		return locDataLatitudeZone;
	}

	public void setLocDataLatitudeZone(double locDataLatitudeZone) {
		this.locDataLatitudeZone = locDataLatitudeZone;
	}

	public double getLocDataLongitudeZone() {
		return locDataLongitudeZone;
	}

	public void setLocDataLongitudeZone(double locDataLongitudeZone) {
		this.locDataLongitudeZone = locDataLongitudeZone;
	}

	public boolean isClickWifiDialog() {
		return isClickWifiDialog;
	}

	public void setClickWifiDialog(boolean isClickWifiDialog) {
		this.isClickWifiDialog = isClickWifiDialog;
	}

	private double locDataLatitudeZone;
	private double locDataLongitudeZone;

	private boolean markLoacl;

	private boolean isCheckBaoLiao;
	private boolean isCheckTiaoZao;
	private boolean isCheckKuaiJian;
	private boolean isCheckQiuZhu;
	private boolean isCheckSysMessage;
	private boolean isCheckVoice;

	public boolean isCheckBaoLiao() {
		return isCheckBaoLiao;
	}

	public void setCheckBaoLiao(boolean isCheckBaoLiao) {
		this.isCheckBaoLiao = isCheckBaoLiao;
		// setChanged must come before notifyObservers, because Observable drops a notification
		// while the changed flag is clear, and delivery resets the flag. The Pair key tells
		// observers such as the SessionManager which setting changed. The other notifying setCheck
		// setters below follow the same pattern, each with its own key.
		super.setChanged();
		super.notifyObservers(new Pair<String, Boolean>(
				"p_mark_isbaoliao", isCheckBaoLiao));
	}

	public boolean isCheckTiaoZao() {
		return isCheckTiaoZao;
	}

	public void setCheckTiaoZao(boolean isCheckTiaoZao) {
		this.isCheckTiaoZao = isCheckTiaoZao;
		super.setChanged();
		super.notifyObservers(new Pair<String, Boolean>(
				"p_mark_istiazao", isCheckTiaoZao));
	}

	public boolean isCheckQiuZhu() {
		return isCheckQiuZhu;
	}

	public void setCheckQiuZhu(boolean isCheckQiuZhu) {
		this.isCheckQiuZhu = isCheckQiuZhu;
		super.setChanged();
		super.notifyObservers(new Pair<String, Boolean>(
				"p_mark_isqiuzhu", isCheckQiuZhu));
	}

	public boolean isCheckKuaiJian() {
		return isCheckKuaiJian;
	}

	public void setCheckKuaiJian(boolean isCheckKuaiJian) {
		this.isCheckKuaiJian = isCheckKuaiJian;
		super.setChanged();
		super.notifyObservers(new Pair<String, Boolean>(
				"p_mark_iskuaijian", isCheckKuaiJian));
	}

	public boolean isCheckSysMessage() {
		return isCheckSysMessage;
	}

	public void setCheckSysMessage(boolean isCheckSysMessage) {
		this.isCheckSysMessage = isCheckSysMessage;
		super.setChanged();
		super.notifyObservers(new Pair<String, Boolean>(
				"p_mark_issysmessage", isCheckSysMessage));
	}

	public boolean isCheckVoice() {
		return isCheckVoice;
	}

	public void setCheckVoice(boolean isCheckVoice) {
		this.isCheckVoice = isCheckVoice;
		super.setChanged();
		super.notifyObservers(new Pair<String, Boolean>(
				"p_mark_voice", isCheckVoice));
	}

	private boolean lockedScreen;

	public boolean isLockedScreen() {
		return lockedScreen;
	}

	public void setLockedScreen(boolean lockedScreen) {
		this.lockedScreen = lockedScreen;
	}

	private String estateid;

	public String getEstateid() {
		return estateid;
	}

	/**
	 * Here the Pair carries a String value, unlike the Boolean and Integer pairs of the other
	 * keyed setters, so observers have to handle the value type per key.
	 */
	public void setEstateid(String estateid) {
		this.estateid = estateid;
		super.setChanged();
		super.notifyObservers(new Pair<String, String>(
				"p_mark_estateid", estateid));
	}

	/**
	 * Copies the bean's estate ID through setEstateid, so observers are notified, and then logs
	 * it. A null bean throws before anything is stored.
	 */
	public void savaEstateID(SelectEstateBean mEstateBeansTemp) {
		String esateid = mEstateBeansTemp.getEstateId();
		setEstateid(esateid);
		LogUtils.D("dev--esateid" + esateid);
	}

	private long cametime;
	private int imgindex;

	public int getImgindex() {
		return imgindex;
	}

	public void setImgindex(int imgindex) {
		this.imgindex = imgindex;
	}

	public long getCametime() {
		return cametime;
	}

	public void setCametime(long cametime) {
		this.cametime = cametime;
	}

	public static long getSystemTime() {
		long currSysTime = System.currentTimeMillis();
		return currSysTime;
	}

	// 回复评论的人的类型
	private String replayerType;
	private String replayId;

	public String getReplayerType() {
		return replayerType;
	}

	public void setReplayerType(String replayerType) {
		this.replayerType = replayerType;
	}

	public String getReplayId() {
		return replayId;
	}

	public void setReplayId(String replayId) {
		this.replayId = replayId;
	}

	private String replayWho;

	public String getReplayWho() {
		return replayWho;
	}

	public void setReplayWho(String replayWho) {
		this.replayWho = replayWho;
	}

	private boolean isReplayClick;

	public boolean isReplayClick() {
		return isReplayClick;
	}

	public void setReplayClick(boolean isReplayClick) {
		this.isReplayClick = isReplayClick;
		// Observers are notified twice: once here on the calling thread, and again when handler
		// processes the ISREPALAYCLICK message on its looper's thread. If setHandler has replaced
		// handler, the second notification depends on the replacement's handleMessage.
		super.setChanged();
		super.notifyObservers(ISREPALAYCLICK);
		handler.sendEmptyMessage(ISREPALAYCLICK);
	}

	public String getUserIDOther() {
		return userIDOther;
	}

	public void setUserIDOther(String userIDOther) {
		this.userIDOther = userIDOther;
	}

	public String getUserIDMy() {
		return userIDMy;
	}

	public void setUserIDMy(String userIDMy) {
		this.userIDMy = userIDMy;
	}

	private String userIDMy;
	private String userIDOther;

	private ListByUserBean listByUserBean;

	public ListByUserBean getListByUserBean() {
		return listByUserBean;
	}

	public void setListByUserBean(ListByUserBean listByUserBean) {
		this.listByUserBean = listByUserBean;
	}

	private boolean isJumpFromeProvide;

	public boolean isJumpFromeProvide() {
		return isJumpFromeProvide;
	}

	public void setJumpFromeProvide(boolean isJumpFromeProvide) {
		this.isJumpFromeProvide = isJumpFromeProvide;
	}

	private HashMap<String, Object> mapProide;

	public HashMap<String, Object> getMapProide() {
		return mapProide;
	}

	public void setMapProide(HashMap<String, Object> mapProide) {
		this.mapProide = mapProide;
		// The payload is the map itself. setMapDrawables and setMapExpress send the same HashMap
		// type, so observers can tell these three apart only by comparing the payload with the
		// getters' current values, not by type.
		super.setChanged();
		super.notifyObservers(mapProide);
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
		// Observers receive the bare Integer, which is the same type as the ISREPALAYCLICK
		// payload. A request code of 114 therefore cannot be told apart from a reply click by the
		// payload alone.
		super.setChanged();
		super.notifyObservers(requestCode);
	}

	private int requestCode;

	private LinearLayout mLayout;

	public LinearLayout getmLayout() {
		return mLayout;
	}

	public void setmLayout(LinearLayout mLayout) {
		this.mLayout = mLayout;
	}

	private HashMap<String, Object> mapDrawables;

	public HashMap<String, Object> getMapDrawables() {
		return mapDrawables;
	}

	public void setMapDrawables(HashMap<String, Object> mapDrawables) {
		this.mapDrawables = mapDrawables;
		super.setChanged();
		super.notifyObservers(mapDrawables);
	}

	private Drawable imagePhoto;

	public Drawable getImagePhoto() {
		return imagePhoto;
	}

	public void setImagePhoto(Drawable imagePhoto) {
		this.imagePhoto = imagePhoto;
		super.setChanged();
		// The Drawable itself is the payload, so observers can pick it out with an instanceof
		// Drawable check.
		super.notifyObservers(imagePhoto);
	}

	/**
	 * Assumes the child at index is a FrameLayout whose third child (index 2) is the delete icon.
	 * An out-of-range index gives null and then a NullPointerException, and any other view type
	 * throws ClassCastException. The call also makes the icon visible as well as returning it.
	 */
	public static ImageView getDeleteImage(LinearLayout mLayout, int index) {
		FrameLayout frameLayout = (FrameLayout) mLayout.getChildAt(index);
		ImageView viewDelete = (ImageView) frameLayout.getChildAt(2);
		viewDelete.setVisibility(View.VISIBLE);
		return viewDelete;
	}

	/**
	 * Same layout contract as getDeleteImage, but it takes child index 1 as the photo view. That
	 * view is also made visible, so calling this only to read the view still changes the UI.
	 */
	public static ImageView getPhotoImage(LinearLayout mLayout, int index) {
		FrameLayout frameLayout = (FrameLayout) mLayout.getChildAt(index);
		ImageView viewPhoto = (ImageView) frameLayout.getChildAt(1);
		viewPhoto.setVisibility(View.VISIBLE);
		return viewPhoto;
	}

	private HashMap<String, Object> mapExpress;

	public HashMap<String, Object> getMapExpress() {
		return mapExpress;
	}

	public void setMapExpress(HashMap<String, Object> mapExpress) {
		this.mapExpress = mapExpress;
		super.setChanged();
		super.notifyObservers(mapExpress);
	}

	private boolean isJumpFromExpress;

	public boolean isJumpFromExpress() {
		return isJumpFromExpress;
	}

	public void setJumpFromExpress(boolean isJumpFromExpress) {
		this.isJumpFromExpress = isJumpFromExpress;
	}

	/**
	 * Builds a new params object on each call, so a caller can change it without affecting other
	 * views.
	 */
	public static FrameLayout.LayoutParams getFraneParm() {
		FrameLayout.LayoutParams framelayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		return framelayoutParams;
	}

	public static LinearLayout.LayoutParams getParm() {// 动态生成图片的邻边框布局
		// LinearLayout.LayoutParams takes raw pixels, so the 89x89 size and the 46 and 40 margins
		// are not scaled for screen density. Each thumbnail slot therefore takes 89 + 46 + 40 =
		// 175 pixels of row width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(89, 89);
		params.leftMargin = 46;
		params.gravity = Gravity.CENTER;
		params.rightMargin = 40;
		return params;
	}

	private ArrayList<PointEntity> pointEntitys;

	private PointEntity pointEntity;

	public ArrayList<PointEntity> getPointEntitys() {
		return pointEntitys;
	}

	public void setPointEntitys(ArrayList<PointEntity> pointEntitys) {
		this.pointEntitys = pointEntitys;
	}

	public PointEntity getPointEntity() {
		return pointEntity;
	}

	public void setPointEntity(PointEntity pointEntity) {
		this.pointEntity = pointEntity;
	}

	/** Pointer count of the last touch on a map (utils.layer.MyOntouchListener). */
	private int mode;

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * These map category toggles are plain fields, unlike the notifying setCheck setters above, so
	 * no observer is told when they change.
	 */
	private boolean isCheckAtm;
	private boolean isCheckHospital;
	private boolean isCheckBus;
	private boolean isCheckGas;
	private boolean isCheckDrugstore;
	private boolean isCheckPolice;
	private boolean isCheckPolicestation;
	private boolean isCheckOffice;
	private boolean isCheckBank;

	public boolean isCheckAtm() {
		return isCheckAtm;
	}

	public void setCheckAtm(boolean isCheckAtm) {
		this.isCheckAtm = isCheckAtm;
	}

	public boolean isCheckHospital() {
		return isCheckHospital;
	}

	public void setCheckHospital(boolean isCheckHospital) {
		this.isCheckHospital = isCheckHospital;
	}

	public boolean isCheckBus() {
		return isCheckBus;
	}

	public void setCheckBus(boolean isCheckBus) {
		this.isCheckBus = isCheckBus;
	}

	public boolean isCheckGas() {
		return isCheckGas;
	}

	public void setCheckGas(boolean isCheckGas) {
		this.isCheckGas = isCheckGas;
	}

	public boolean isCheckDrugstore() {
		return isCheckDrugstore;
	}

	public void setCheckDrugstore(boolean isCheckDrugstore) {
		this.isCheckDrugstore = isCheckDrugstore;
	}

	public boolean isCheckPolice() {
		return isCheckPolice;
	}

	public void setCheckPolice(boolean isCheckPolice) {
		this.isCheckPolice = isCheckPolice;
	}

	public boolean isCheckPolicestation() {
		return isCheckPolicestation;
	}

	public void setCheckPolicestation(boolean isCheckPolicestation) {
		this.isCheckPolicestation = isCheckPolicestation;
	}

	public boolean isCheckOffice() {
		return isCheckOffice;
	}

	public void setCheckOffice(boolean isCheckOffice) {
		this.isCheckOffice = isCheckOffice;
	}

	public boolean isCheckBank() {
		return isCheckBank;
	}

	public void setCheckBank(boolean isCheckBank) {
		this.isCheckBank = isCheckBank;
	}

	/**
	 * Returns null instead of throwing when the response has no errorCode, because the
	 * JSONException is caught and only printed. A null response still throws a
	 * NullPointerException, which is not caught.
	 */
	public static String getErrorCode(JSONObject response) {
		String errorCode = null;
		try {
			errorCode = response.getString("errorCode");
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return errorCode;
	}

	public long getTimeTest() {
		return timeTest;
	}

	public void setTimeTest(long timeTest) {
		this.timeTest = timeTest;
	}

	/**
	 * Same contract as getErrorCode, for the message key: a missing key gives null.
	 */
	public static String getMessage(JSONObject response) {
		String message = null;
		try {
			message = response.getString("message");
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return message;
	}

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that constructs the Session. Constructing on a thread without a Looper throws a
	 * RuntimeException. It re-notifies observers for ISREPALAYCLICK and ignores every other what
	 * value.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Session.ISREPALAYCLICK:
				Session.this.setChanged();
				Session.this.notifyObservers(Session.ISREPALAYCLICK);
				break;
			default:
				break;
			}
		}
	};

	private List<PicBean> adsList;

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Replacing the handler sends the message from setReplayClick to the new handler instead.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public List<PicBean> getAdsList() {
		return adsList;
	}

	public void setAdsList(List<PicBean> adsList) {
		this.adsList = adsList;
	}

	private MarketDetailsBean marketDetailsBean;

	public MarketDetailsBean getMarketDetailsBean() {
		return marketDetailsBean;
	}

	public void setMarketDetailsBean(MarketDetailsBean marketDetailsBean) {
		this.marketDetailsBean = marketDetailsBean;
	}

	// 新鲜事选中位置
	private int newsPosition;

	public int getNewsPosition() {
		return newsPosition;
	}

	public void setNewsPosition(int newsPosition) {
		this.newsPosition = newsPosition;
	}

	private int myMarketPosition;

	public int getMyMarketPosition() {
		return myMarketPosition;
	}

	public void setMyMarketPosition(int myMarketPosition) {
		this.myMarketPosition = myMarketPosition;
	}

	/**
	 * Accepts a null dialog or one already dismissed, so it can be called from every completion
	 * path of a request.
	 */
	public static void checkDialog(ProgressDialog dialog) {// 关闭加载对话框
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private LatLng centerLatlng;

	/**
	 * These are public as well as reachable through getters, so a write can bypass
	 * setLocalLatitude and setLocalLongitude.
	 */
	public double localLatitude;
	public double localLongitude;

	/**
	 * Runs on a new thread. Right after the constructor returns, homePositionMarked and
	 * experssAddMarked may still be -1 and the two booleans false, and main-thread readers see
	 * those values until the thread finishes. The casts require readPreference to map each key to
	 * an Integer or a Boolean. A missing key gives null, which fails when unboxed into the
	 * primitive field.
	 */
	private void readSettings() {
		new Thread() {
			@Override
			public void run() {

				mSessionManager = SessionManager.get(mContext);
				// Registration happens here rather than in the constructor, so notifications fired
				// before this thread runs do not reach the SessionManager.
				Session.this.addObserver(mSessionManager);// 注册观察着
				HashMap<String, Object> preference = mSessionManager
						.readPreference();
				Session.this.homePositionMarked = (Integer) preference
						.get("p_mark_homeposition");
				Session.this.experssAddMarked = (Integer) preference
						.get("p_mark_experssadd");

				Session.this.pushLoginMark = (Boolean) preference
						.get("p_mark_ispushlogin");
				Session.this.insertNewsDao = (Boolean) preference
						.get("p_mark_insertnewsdao");
			}
		}.start();
	}

	private boolean clickIknow;

	public boolean isClickIknow() {
		return clickIknow;
	}

	public void setClickIknow(boolean clickIknow) {
		this.clickIknow = clickIknow;
	}

	private int curPosition = 0;

	public int getCurPosition() {
		return curPosition;
	}

	public void setCurPosition(int curPosition) {
		this.curPosition = curPosition;
	}

	/**
	 * Reads the loginstate flag from the private preferences file youke. With nothing stored it
	 * returns false, the same value that setLoginStateValue(context, false) writes.
	 */
	public static boolean getLoginValue(Context context) {
		boolean value;
		SharedPreferences pre = context.getSharedPreferences("youke",
				Context.MODE_PRIVATE);
		value = pre.getBoolean("loginstate", false);
		return value;

	}

	/**
	 * Same pattern as getLoginValue, reading homeStateValue from the homeonstate file and
	 * defaulting to false.
	 */
	public static boolean getHomeStateValue(Context context) {
		boolean value;
		SharedPreferences pre = context.getSharedPreferences("homeonstate",
				Context.MODE_PRIVATE);
		value = pre.getBoolean("homeStateValue", false);
		return value;

	}

	public static void setHomeState(Context context, boolean value) {
		SharedPreferences homepre = context.getSharedPreferences("homeonstate",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor homeedit = homepre.edit();
		homeedit.putBoolean("homeStateValue", value);
		// commit writes synchronously on the calling thread, so a following getHomeStateValue
		// already sees the new value.
		homeedit.commit();
	}

	/**
	 * Returns an Editor, not a value: it only opens the youke file for editing. Changes take
	 * effect only after the caller commits or applies them.
	 */
	public static SharedPreferences.Editor getLoginStateValue(Context context) {
		SharedPreferences prebackrunning = context.getSharedPreferences(
				"youke", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prebackrunning.edit();
		return editor;

	}

	public static void setLoginStateValue(Context context, boolean value) {
		// Goes through getLoginStateValue, so reads and writes share the youke file and the
		// loginstate key.
		SharedPreferences.Editor editor = Session.getLoginStateValue(context);
		editor.putBoolean("loginstate", value);
		editor.commit();
	}

	private String operatStartTime;

	public String getOperatStartTime() {
		return operatStartTime;
	}

	public void setOperatStartTime(String operatStartTime) {
		this.operatStartTime = operatStartTime;
	}

	private long endSystemTime;

	public long getEndSystemTime() {
		return endSystemTime;
	}

	public void setEndSystemTime(long endSystemTime) {
		this.endSystemTime = endSystemTime;
	}

	private List<ChannelItem> gridUserChannels;
	private List<ChannelItem> gridPartChannels;

	public static void setSelector(AbsListView absListView) {
		// A fully transparent ColorDrawable (alpha 0) replaces the list selector, so pressed and
		// focused rows show no highlight.
		absListView.setSelector(new ColorDrawable(0x00000000));
	}

	private ArrayList<CategoryfFea> categoryfFeaList;
	private ArrayList<VoiceBean> picNameList;

	private ArrayList<MarketTitle> marketTitles;

	private List<PoiInfo> poiInfoListCur;

	private ArrayList<Bitmap> bitmapsInAdapter;

	private Bundle bundleSearch;

	private String talkType;

	public Bundle getBundleSearch() {
		return bundleSearch;
	}

	public void setBundleSearch(Bundle bundleSearch) {
		this.bundleSearch = bundleSearch;
	}

	public String getTalkType() {
		return talkType;
	}

	public void setTalkType(String talkType) {
		this.talkType = talkType;
	}

	public ArrayList<Bitmap> getBitmapsInAdapter() {
		return bitmapsInAdapter;
	}

	public void setBitmapsInAdapter(ArrayList<Bitmap> bitmapsInAdapter) {
		this.bitmapsInAdapter = bitmapsInAdapter;
	}

	public List<PoiInfo> getPoiInfoListCur() {
		return poiInfoListCur;
	}

	public void setPoiInfoListCur(List<PoiInfo> poiInfoListCur) {
		this.poiInfoListCur = poiInfoListCur;
	}

	public static final String TAB_MAP = "tab_map";
	public static final String TAB_LIST = "tab_list";

	private int listViewScrollMark = 1;

	public int getListViewScrollMark() {
		return listViewScrollMark;
	}

	public void setListViewScrollMark(int listViewScrollMark) {
		this.listViewScrollMark = listViewScrollMark;
	}

	public ArrayList<VoiceBean> getPicNameList() {
		return picNameList;
	}

	public void setPicNameList(ArrayList<VoiceBean> picNameList) {
		this.picNameList = picNameList;
	}

	public ArrayList<CategoryfFea> getCategoryfFeaList() {
		return categoryfFeaList;
	}

	public void setCategoryfFeaList(ArrayList<CategoryfFea> categoryfFeaList) {
		this.categoryfFeaList = categoryfFeaList;
	}

	public ArrayList<MarketTitle> getMarketTitles() {
		return marketTitles;
	}

	public void setMarketTitles(ArrayList<MarketTitle> marketTitles) {
		this.marketTitles = marketTitles;
	}

	/**
	 * Set lazily by get and kept for the life of the process. The static finishAllActivity reads
	 * it directly.
	 */
	private static Session mInstance;
	private SessionManager mSessionManager;
	/**
	 * The context passed to the first get call. Later get calls do not replace it, though
	 * setmContext can.
	 */
	private Context mContext;

	/**
	 * Both start at -1 until readSettings copies the stored values in. clearData sets
	 * homePositionMarked to 0, not back to -1.
	 */
	private int homePositionMarked = -1;
	private int experssAddMarked = -1;

	private boolean pushLoginMark;
	private boolean pushLoginMessage;

	/**
	 * Each push destination has a pair of flags, one plain and one with a proce, pore or proe
	 * suffix. Most also have ID strings, and some have title and picture strings, declared below.
	 * Screens set and read these fields, and finishAllActivity clears most of the pairs.
	 */
	private boolean jumpToCommunityExerciseproce;
	private boolean jumpToCommunityExercise;
	private boolean JumpToMarketItemproe;
	private boolean jumpToMarketItem;
	private boolean jumpToHelpproce;
	private boolean jumpToHelp;
	private boolean jumpToDiscloseproce;
	private boolean jumpToDisclose;
	private boolean jumpToBQNewspaperDeatilproce;
	private boolean jumpToBQNewspaperDeatil;
	private boolean jumpToYiZhanNoticeproce;
	private boolean jumpToYiZhanNotice;
	private boolean jumpToWuYeNoticeproce;
	private boolean jumpToWuYeNotice;
	private boolean jumpToExpressShangMenQuJianproce;
	private boolean jumpToExpressShangMenQuJian;
	private boolean jumpToExpressKaiShiPeiSong;
	private boolean jumpToExpressKaiShiPeiSongpore;//分享
	private boolean jumpToExpressRuKu;
	private boolean jumpToExpressRuKupore;//分享
	private boolean jumpToExpressSended;
	private boolean jumpToExpressSendedpore;//分享
	private boolean jumpToSystemMessage;
	private boolean jumpToSystemMessagepore;//分享
	private boolean jumpToWeatherpore;//天气分享
	private boolean jumpToWeather;
	private boolean jumpToLimitPush;//限行
	private boolean jumpToLimitPushpore;//限行分享
	private boolean jumpToAdvertiseMent;//广告
	private boolean jumpToAdvertiseMentpore;//广告分享
	private boolean jumpToMinePrizeExchangedDetail;//奖品兑换
	private boolean jumpToMinePrizeExchangedDetailpore;//奖品分享
	private boolean jumpToMineDiscountDetail;//电子礼券
	private boolean jumpToMineDiscountDetailpore;//电子礼券分享

	private View popuView;

	private String limitPushWeek;
	private String limitPushNumber;
	private String adverImageUrl;
	private String adverName;
	private String adverID;
	private String adverUrl;//广告分享
	private String discountID;
	private String ticketHasUsedID;
	private String discountTime7days;
	private boolean isJumpToTicketHasUsed;
	private boolean isJumpToTicketHasUsedproe;
	private boolean isJumpToMineDiscountDetail7days;
	private boolean isJumpToMineDiscountDetail7daysproe;
	private String discountID7days;
	private String couponPulishID;//电子优惠券发布
	private String discountPulishID;//礼券优惠发布
	private boolean isJumpToPulishDiscountDetailCoupon;
	private boolean isJumpToPulishDiscountDetailCouponproe;//优惠券分享进入
	private boolean isJumpToPulishDiscountDetailDiscount;//优惠券打折
	private boolean isJumpToPulishDiscountDetailDiscountproe;


	private String prizeExchangedID;
	private String intentToCommunityExerciseID;
	private String intentToMarketItemID;
	private String intentToHelpID;
	private String intentToDiscloseID;
	private String intentToBQNewspaperDeatilID;
	private String intentToBQNewspaperDeatilTitle;
	private String intentToBQNewspaperDeatilPic;
	private String intentToYiZhanNoticeID;
	private String intentToYiZhanNoticeTitle;
	private String intentToYiZhanNoticePic;
	private String intentToWuYeNoticeID;
	private String intentToWuYeNoticeTitle;
	private String intentToWuYeNoticePic;
	private String intentToExpressShangMenQuJianID;
	private String intentToExpressShangMenQuJianType;
	private String intentToExpressKaiShiPeiSongID;
	private String intentToExpressKaiShiPeiSongType;
	private String intentToExpressIsVideo;//快递从分享进入是否是从视频进入
	private String intentToExpressRuKuID;
	private String intentToExpressSendedID;
	private String intentToSystemMessageID;
	private Activity homeActivity;

	private String expState;
	private String rukuExpState;
	
	public static final int DBVERSION = 27;

	private ArrayList<PrizeDetailBeanNew.PrizeAddressBean> prizeAddrList;//奖品详情兑换地址

	private TextView textViewSupportCounts;

	public TextView getTextViewSupportCounts() {
		return textViewSupportCounts;
	}

	public void setTextViewSupportCounts(TextView textViewSupportCounts) {
		this.textViewSupportCounts = textViewSupportCounts;
	}

	
	public View getPopuView() {
		return popuView;
	}

	public void setPopuView(View popuView) {
		this.popuView = popuView;
	}

	private Activity webviewActivity;

	public Activity getWebviewActivity() {
		return webviewActivity;
	}

	public void setWebviewActivity(Activity webviewActivity) {
		this.webviewActivity = webviewActivity;
	}

	public Session(Context con) {
		// The DAOs, and the AutoChannelDao handed to AutoChannelDaoProxy, are all built from the
		// context given here. The two channel lists start empty rather than null, so their getters
		// can be iterated at once. readSettings runs last and returns immediately, leaving the
		// preference load to its own thread.
		synchronized (this) {
			this.mContext = con;
			newsFreshBeanDao = new NewsFreshBeanDao(con);
			exerciseBeabDao = new ExerciseBeabDao(con);

			// Installs a new AutoChannelDao into the proxy's shared instance, which clearDao later
			// empties through deleteDao.
			AutoChannelDaoProxy.getInstance().setAutoChannelDao(
					new AutoChannelDao(con));
			this.gridUserChannels = new ArrayList<ChannelItem>();
			this.gridPartChannels = new ArrayList<ChannelItem>();
			readSettings();
		}
	}

	/**
	 * Creates the instance on the first call only, and ignores the context argument on later
	 * calls. The first context is the one every DAO and clearData use.
	 */
	public static Session get(Context con) {
		if (mInstance == null) {
			mInstance = new Session(con);
		}
		return mInstance;
	}

	/**
	 * First sets homePositionMarked to 0, which notifies observers under p_mark_homeposition, and
	 * then clears the whole default SharedPreferences file. The youke and homeonstate files are
	 * separate and are not touched.
	 */
	public void clearData() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		this.setHomePositionMarked(0);
		sp.edit().clear().commit();
	}

	private NewsFreshBeanDao newsFreshBeanDao;
	private ExerciseBeabDao exerciseBeabDao;

	public ExerciseBeabDao getExerciseBeabDao() {
		return exerciseBeabDao;
	}

	public void setExerciseBeabDao(ExerciseBeabDao exerciseBeabDao) {
		this.exerciseBeabDao = exerciseBeabDao;
	}

	/**
	 * After the insert, setInsertNewsDao(true) notifies observers under p_mark_insertnewsdao, the
	 * same key readSettings loads at startup.
	 */
	public void insertNewsFreshBean(CommunityNewFreshBean newsfreshbean) {
		newsFreshBeanDao.insert(newsfreshbean);
		this.setInsertNewsDao(true);
	}
	/**
	 * Deletes every stored exercise whose timestamp is more than 259200000 ms (3 × 24 × 3600 ×
	 * 1000) before now. For example, an item stamped 4 days ago has an interval of 345600000 and
	 * is deleted, while one stamped 2 days ago (172800000) stays. A timestamp in the future gives
	 * a negative interval and is kept. The cast requires getAll to return an ArrayList.
	 */
	public void checkTimeStamp() {
		ArrayList<NewExerciseBeanCustom> tempList = (ArrayList<NewExerciseBeanCustom>) findAllItems();
		long currentTimeMillis = System.currentTimeMillis();
		for (NewExerciseBeanCustom newExerciseBeanCustom : tempList) {
			String exerciseBeanID = newExerciseBeanCustom.getID();
			long timestampItem = newExerciseBeanCustom.getTimestamp();
			long interval = currentTimeMillis - timestampItem;
			// 超过三天的活动记录删除
			if (interval > 259200000L) {
				deleOneItem(exerciseBeanID);
			}
		}
	}

	/**
	 * Pruning runs before each insert, so expired items are removed on every write. The new item
	 * is inserted even if its own timestamp is already more than three days old, and it is removed
	 * only by a later insert.
	 */
	public void insertExerciseBean(NewExerciseBeanCustom exerciseBean) {
		checkTimeStamp();
		exerciseBeabDao.insert(exerciseBean);
	}
	public void deleOneItem(String exerciseBeanID) {
		exerciseBeabDao.deleteExercise(exerciseBeanID);
	}
	public List<NewExerciseBeanCustom> findAllItems() {
		return exerciseBeabDao.getAll();
	}
	public void deleAllItems() {
		exerciseBeabDao.deleteAll();
	}
	/**
	 * Loaded from p_mark_insertnewsdao by readSettings, set to true by insertNewsFreshBean and set
	 * to false by finishAllActivity.
	 */
	private boolean insertNewsDao;

	public boolean isInsertNewsDao() {
		return insertNewsDao;
	}

	public void setInsertNewsDao(boolean insertNewsDao) {
		this.insertNewsDao = insertNewsDao;
		super.setChanged();
		super.notifyObservers(new Pair<String, Boolean>("p_mark_insertnewsdao", insertNewsDao));
	}

	public List<CommunityNewFreshBean> getAllNews() {
		List<CommunityNewFreshBean> entitys = newsFreshBeanDao.getAll();
		return entitys;
	}

	/**
	 * Empties the news table, the exercise table and the auto-channel store, in that order. The
	 * insertNewsDao flag is not reset here.
	 */
	public void clearDao() {
		newsFreshBeanDao.deleteAll();
		exerciseBeabDao.deleteAll();
		AutoChannelDaoProxy.getInstance().deleteDao();
	}

	// 把Drawable转化为Bitmap
	public static Bitmap convertDrawable2BitmapSimple(Drawable drawable) {
		// The cast requires a BitmapDrawable; a ColorDrawable, for example, throws
		// ClassCastException. The returned Bitmap is the one backing the drawable, so recycling it
		// also leaves the drawable unusable.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}

	/**
	 * Null is ignored. After recycle, the bitmap must not be drawn or read again.
	 */
	public static void recybitmap(Bitmap bitmapload) {
		if (bitmapload != null)
			bitmapload.recycle();
	}
	
	public static void hideIM(Activity activity, View edt) {
		try {
			InputMethodManager im = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// A view not attached to a window has a null token, and then nothing happens. Any
			// exception, such as one from a null activity, is caught and logged under
			// HideInputMethod instead of propagating.
			IBinder windowToken = edt.getWindowToken();
			if (windowToken != null) {
				im.hideSoftInputFromWindow(windowToken, 0);
			}
		} catch (Exception e) {
			Log.e("HideInputMethod", "failed:" + e.getMessage());
		}
	}

	// 使Activity不弹出键盘
	public static void hideIMSimple(Activity activity) {
		// The two flags are combined with bitwise OR: the keyboard stays hidden when the window
		// gains focus, and the window resizes when the keyboard does appear.
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	// 手动显示软键盘
	public static void showSoftInput(Activity activity, EditText editText) {
		InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(editText, 0);
	}

	/**
	 * Only index 1 shows the view and only 0 hides it, with GONE, so the view also gives up its
	 * space. Any other index leaves the visibility unchanged.
	 */
	public static void showView(View subView, int index) {
		if (index == 1) {
			subView.setVisibility(View.VISIBLE);
		} else if (index == 0) {
			subView.setVisibility(View.GONE);
		}
	}

	/**
	 * Null or empty strings show nothing, so a caller can pass a server message straight in.
	 */
	public static void displayToastLong(Context mContext, String str) {
		if (!TextUtils.isEmpty(str)) {
			Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
		}
	}

	public static void displayToastShort(Context mContext, String str) {
		if (!TextUtils.isEmpty(str)) {
			Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
		}
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public int getHomePositionMarked() {
		return homePositionMarked;
	}

	public void setHomePositionMarked(int homePositionMarked) {
		this.homePositionMarked = homePositionMarked;
		super.setChanged();
		// Notifies with an Integer Pair under p_mark_homeposition, the key that readSettings casts
		// back to Integer.
		super.notifyObservers(new Pair<String, Integer>(
				"p_mark_homeposition", homePositionMarked));
	}

	public int getExperssAddMarked() {
		return experssAddMarked;
	}

	public void setExperssAddMarked(int experssAddMarked) {
		this.experssAddMarked = experssAddMarked;
		super.setChanged();
		// Same Integer Pair pattern under p_mark_experssadd, which readSettings also reads back.
		super.notifyObservers(new Pair<String, Integer>(
				"p_mark_experssadd", experssAddMarked));
	}

	/**
	 * Only builds the intent; the caller must start it. ACTION_CALL places the call directly and
	 * needs the CALL_PHONE permission. For the number 12345 the data is tel:12345.
	 */
	public static Intent callThePhoneNum(String phoneNumber) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phoneNumber));
		return intent;
	}

	public LatLng getCenterLatlng() {
		return centerLatlng;
	}

	public void setCenterLatlng(LatLng centerLatlng) {
		this.centerLatlng = centerLatlng;
	}

	public double getLocalLatitude() {
		return localLatitude;
	}

	public void setLocalLatitude(double localLatitude) {
		this.localLatitude = localLatitude;
	}

	public double getLocalLongitude() {
		return localLongitude;
	}

	public void setLocalLongitude(double localLongitude) {
		this.localLongitude = localLongitude;
	}

	public boolean isJumpToMarketItemproe() {
		return JumpToMarketItemproe;
	}

	public void setJumpToMarketItemproe(boolean jumpToMarketItemprot) {
		JumpToMarketItemproe = jumpToMarketItemprot;
	}

	public boolean isJumpToMarketItem() {
		return jumpToMarketItem;
	}

	public void setJumpToMarketItem(boolean jumpToMarketItem) {
		this.jumpToMarketItem = jumpToMarketItem;
	}

	public String getIntentToMarketItemID() {
		return intentToMarketItemID;
	}

	public void setIntentToMarketItemID(String intentToMarketItemID) {
		this.intentToMarketItemID = intentToMarketItemID;
	}

	// 物业通知相关
	public String getIntentToWuYeNoticePic() {
		return intentToWuYeNoticePic;
	}

	public void setIntentToWuYeNoticePic(String intentToWuYeNoticePic) {
		this.intentToWuYeNoticePic = intentToWuYeNoticePic;
	}

	public String getIntentToWuYeNoticeTitle() {
		return intentToWuYeNoticeTitle;
	}

	public void setIntentToWuYeNoticeTitle(String intentToWuYeNoticeTitle) {
		this.intentToWuYeNoticeTitle = intentToWuYeNoticeTitle;
	}

	public String getIntentToWuYeNoticeID() {
		return intentToWuYeNoticeID;
	}

	public void setIntentToWuYeNoticeID(String intentToWuYeNoticeID) {
		this.intentToWuYeNoticeID = intentToWuYeNoticeID;
	}

	public boolean isJumpToWuYeNotice() {
		return jumpToWuYeNotice;
	}

	public void setJumpToWuYeNotice(boolean jumpToWuYeNotice) {
		this.jumpToWuYeNotice = jumpToWuYeNotice;
	}

	public boolean isJumpToWuYeNoticeproce() {
		return jumpToWuYeNoticeproce;
	}

	public void setJumpToWuYeNoticeproce(boolean jumpToWuYeNoticeproce) {
		this.jumpToWuYeNoticeproce = jumpToWuYeNoticeproce;
	}

	public String getIntentToYiZhanNoticePic() {
		return intentToYiZhanNoticePic;
	}

	public void setIntentToYiZhanNoticePic(String intentToYiZhanNoticePic) {
		this.intentToYiZhanNoticePic = intentToYiZhanNoticePic;
	}

	public String getIntentToYiZhanNoticeTitle() {
		return intentToYiZhanNoticeTitle;
	}

	public void setIntentToYiZhanNoticeTitle(String intentToYiZhanNoticeTitle) {
		this.intentToYiZhanNoticeTitle = intentToYiZhanNoticeTitle;
	}

	public String getIntentToYiZhanNoticeID() {
		return intentToYiZhanNoticeID;
	}

	public void setIntentToYiZhanNoticeID(String intentToToYiZhanNoticeID) {
		this.intentToYiZhanNoticeID = intentToToYiZhanNoticeID;
	}

	public boolean isJumpToYiZhanNotice() {
		return jumpToYiZhanNotice;
	}

	public void setJumpToYiZhanNotice(boolean jumpToYiZhanNotice) {
		this.jumpToYiZhanNotice = jumpToYiZhanNotice;
	}

	public boolean isJumpToYiZhanNoticeproce() {
		return jumpToYiZhanNoticeproce;
	}

	public void setJumpToYiZhanNoticeproce(boolean jumpToYiZhanNoticeproce) {
		this.jumpToYiZhanNoticeproce = jumpToYiZhanNoticeproce;
	}

	// 报纸详情相关
	public String getIntentToBQNewspaperDeatilPic() {
		return intentToBQNewspaperDeatilPic;
	}

	public void setIntentToBQNewspaperDeatilPic(String intentToBQNewspaperDeatilPic) {
		this.intentToBQNewspaperDeatilPic = intentToBQNewspaperDeatilPic;
	}

	public String getIntentToBQNewspaperDeatilTitle() {
		return intentToBQNewspaperDeatilTitle;
	}

	public void setIntentToBQNewspaperDeatilTitle(
			String intentToBQNewspaperDeatilTitle) {
		this.intentToBQNewspaperDeatilTitle = intentToBQNewspaperDeatilTitle;
	}

	public boolean isJumpToBQNewspaperDeatil() {
		return jumpToBQNewspaperDeatil;
	}

	public void setJumpToBQNewspaperDeatil(boolean jumpToBQNewspaperDeatil) {
		this.jumpToBQNewspaperDeatil = jumpToBQNewspaperDeatil;
	}

	public boolean isJumpToBQNewspaperDeatilproce() {
		return jumpToBQNewspaperDeatilproce;
	}

	public void setJumpToBQNewspaperDeatilproce(
			boolean jumpToBQNewspaperDeatilproce) {
		this.jumpToBQNewspaperDeatilproce = jumpToBQNewspaperDeatilproce;
	}

	public String getIntentToBQNewspaperDeatilID() {
		return intentToBQNewspaperDeatilID;
	}

	public void setIntentToBQNewspaperDeatilID(
			String intentToBQNewspaperDeatilUrl) {
		this.intentToBQNewspaperDeatilID = intentToBQNewspaperDeatilUrl;
	}

	public boolean isJumpToDisclose() {
		return jumpToDisclose;
	}

	public void setJumpToDisclose(boolean jumpToDisclose) {
		this.jumpToDisclose = jumpToDisclose;
	}

	public boolean isJumpToDiscloseproce() {
		return jumpToDiscloseproce;
	}

	public void setJumpToDiscloseproce(boolean jumpToDiscloselproce) {
		this.jumpToDiscloseproce = jumpToDiscloselproce;
	}

	public String getIntentToDiscloseID() {
		return intentToDiscloseID;
	}

	public void setIntentToDiscloseID(String intentToDiscloseID) {
		this.intentToDiscloseID = intentToDiscloseID;
	}

	public boolean isJumpToCommunityExerciseproce() {
		return jumpToCommunityExerciseproce;
	}

	public void setJumpToCommunityExerciseproce(
			boolean jumpToCommunityExerciseproce) {
		this.jumpToCommunityExerciseproce = jumpToCommunityExerciseproce;
	}

	public boolean isJumpToCommunityExercise() {
		return jumpToCommunityExercise;
	}

	public void setJumpToCommunityExercise(boolean jumpToCommunityExercise) {
		this.jumpToCommunityExercise = jumpToCommunityExercise;
	}

	public String getIntentToCommunityExerciseID() {
		return intentToCommunityExerciseID;
	}

	public void setIntentToCommunityExerciseID(
			String intentToCommunityExerciseID) {
		this.intentToCommunityExerciseID = intentToCommunityExerciseID;
	}

	public boolean isJumpToHelp() {
		return jumpToHelp;
	}

	public void setJumpToHelp(boolean jumpToHelp) {
		this.jumpToHelp = jumpToHelp;
	}

	public boolean isJumpToHelpproce() {
		return jumpToHelpproce;
	}

	public void setJumpToHelpproce(boolean jumpToHelpproce) {
		this.jumpToHelpproce = jumpToHelpproce;
	}

	public String getIntentToHelpID() {
		return intentToHelpID;
	}

	public void setIntentToHelpID(String intentToHelpID) {
		this.intentToHelpID = intentToHelpID;
	}

	public String getIntentToExpressShangMenQuJianType() {
		return intentToExpressShangMenQuJianType;
	}

	public void setIntentToExpressShangMenQuJianType(
			String intentToExpressShangMenQuJianType) {
		this.intentToExpressShangMenQuJianType = intentToExpressShangMenQuJianType;
	}

	public boolean isJumpToExpressShangMenQuJian() {
		return jumpToExpressShangMenQuJian;
	}

	public void setJumpToExpressShangMenQuJian(
			boolean jumpToExpressShangMenQuJian) {
		this.jumpToExpressShangMenQuJian = jumpToExpressShangMenQuJian;
	}

	public boolean isJumpToExpressShangMenQuJianproce() {
		return jumpToExpressShangMenQuJianproce;
	}

	public void setJumpToExpressShangMenQuJianproce(
			boolean jumpToExpressShangMenQuJianproce) {
		this.jumpToExpressShangMenQuJianproce = jumpToExpressShangMenQuJianproce;
	}

	public String getIntentToExpressShangMenQuJianID() {
		return intentToExpressShangMenQuJianID;
	}

	public void setIntentToExpressShangMenQuJianID(
			String intentToExpressShangMenQuJianID) {
		this.intentToExpressShangMenQuJianID = intentToExpressShangMenQuJianID;
	}

	public String getIntentToExpressIsVideo() {
		return intentToExpressIsVideo;
	}

	public void setIntentToExpressIsVideo(String intentToExpressIsVideo) {
		this.intentToExpressIsVideo = intentToExpressIsVideo;
	}

	public boolean isJumpToExpressKaiShiPeiSong() {
		return jumpToExpressKaiShiPeiSong;
	}

	public void setJumpToExpressKaiShiPeiSong(boolean jumpToExpressKaiShiPeiSong) {
		this.jumpToExpressKaiShiPeiSong = jumpToExpressKaiShiPeiSong;
	}
	
	public boolean isJumpToExpressKaiShiPeiSongpore() {
		return jumpToExpressKaiShiPeiSongpore;
	}

	public void setJumpToExpressKaiShiPeiSongpore(
			boolean jumpToExpressKaiShiPeiSongpore) {
		this.jumpToExpressKaiShiPeiSongpore = jumpToExpressKaiShiPeiSongpore;
	}

	public String getIntentToExpressKaiShiPeiSongID() {
		return intentToExpressKaiShiPeiSongID;
	}

	public void setIntentToExpressKaiShiPeiSongID(
			String intentToExpressKaiShiPeiSongID) {
		this.intentToExpressKaiShiPeiSongID = intentToExpressKaiShiPeiSongID;
	}

	public String getExpState() {
		return expState;
	}

	public void setExpState(String expState) {
		this.expState = expState;
	}

	public String getRukuExpState() {
		return rukuExpState;
	}

	public void setRukuExpState(String rukuExpState) {
		this.rukuExpState = rukuExpState;
	}

	public boolean isJumpToExpressRuKu() {
		return jumpToExpressRuKu;
	}

	public void setJumpToExpressRuKu(boolean jumpToExpressRuKu) {
		this.jumpToExpressRuKu = jumpToExpressRuKu;
	}

	public boolean isJumpToExpressRuKupore() {
		return jumpToExpressRuKupore;
	}

	public void setJumpToExpressRuKupore(boolean jumpToExpressRuKupore) {
		this.jumpToExpressRuKupore = jumpToExpressRuKupore;
	}

	public String getIntentToExpressRuKuID() {
		return intentToExpressRuKuID;
	}

	public void setIntentToExpressRuKuID(String intentToExpressRuKuID) {
		this.intentToExpressRuKuID = intentToExpressRuKuID;
	}

	public boolean isJumpToExpressSended() {
		return jumpToExpressSended;
	}

	public void setJumpToExpressSended(boolean jumpToExpressSended) {
		this.jumpToExpressSended = jumpToExpressSended;
	}

	public boolean isJumpToExpressSendedpore() {
		return jumpToExpressSendedpore;
	}

	public void setJumpToExpressSendedpore(boolean jumpToExpressSendedpore) {
		this.jumpToExpressSendedpore = jumpToExpressSendedpore;
	}

	public String getIntentToExpressSendedID() {
		return intentToExpressSendedID;
	}

	public void setIntentToExpressSendedID(String intentToExpressSendedID) {
		this.intentToExpressSendedID = intentToExpressSendedID;
	}

	public boolean isJumpToSystemMessage() {
		return jumpToSystemMessage;
	}

	public void setJumpToSystemMessage(boolean jumpToSystemMessage) {
		this.jumpToSystemMessage = jumpToSystemMessage;
	}

	public boolean isJumpToSystemMessagepore() {
		return jumpToSystemMessagepore;
	}

	public void setJumpToSystemMessagepore(boolean jumpToSystemMessagepore) {
		this.jumpToSystemMessagepore = jumpToSystemMessagepore;
	}

	/** 发布物品时输入的描述 */
	private String editContent;
	/** 发布物品时输入的其他联系方式 */
	private org.apache.http.message.BasicNameValuePair otherLinkWay;

	public void setEditContent(String editContent) {
		this.editContent = editContent;
	}

	public void setOtherLinkWay(org.apache.http.message.BasicNameValuePair otherLinkWay) {
		this.otherLinkWay = otherLinkWay;
	}

	public String getIntentToSystemMessageID() {
		return intentToSystemMessageID;
	}

	public void setIntentToSystemMessageID(String intentToSystemMessageID) {
		this.intentToSystemMessageID = intentToSystemMessageID;
	}

	public boolean isJumpToWeather() {
		return jumpToWeather;
	}

	public void setJumpToWeather(boolean jumpToWeather) {
		this.jumpToWeather = jumpToWeather;
	}
	
	public boolean isJumpToWeatherpore() {
		return jumpToWeatherpore;
	}

	public void setJumpToWeatherpore(boolean jumpToWeatherpore) {
		this.jumpToWeatherpore = jumpToWeatherpore;
	}

	public String getLimitPushWeek() {
		return limitPushWeek;
	}

	public void setLimitPushWeek(String limitPushWeek) {
		this.limitPushWeek = limitPushWeek;
	}

	public String getLimitPushNumber() {
		return limitPushNumber;
	}

	public void setLimitPushNumber(String limitPushNumber) {
		this.limitPushNumber = limitPushNumber;
	}

	public boolean isJumpToLimitPush() {
		return jumpToLimitPush;
	}

	public void setJumpToLimitPush(boolean jumpToLimitPush) {
		this.jumpToLimitPush = jumpToLimitPush;
	}

	public boolean isJumpToLimitPushpore() {
		return jumpToLimitPushpore;
	}

	public void setJumpToLimitPushpore(boolean jumpToLimitPushpore) {
		this.jumpToLimitPushpore = jumpToLimitPushpore;
	}

	public String getAdverImageUrl() {
		return adverImageUrl;
	}

	public void setAdverImageUrl(String adverImageUrl) {
		this.adverImageUrl = adverImageUrl;
	}

	public String getAdverName() {
		return adverName;
	}

	public void setAdverName(String adverName) {
		this.adverName = adverName;
	}

	public String getAdverID() {
		return adverID;
	}

	public void setAdverID(String adverID) {
		this.adverID = adverID;
	}

	public String getAdverUrl() {
		return adverUrl;
	}

	public void setAdverUrl(String adverUrl) {
		this.adverUrl = adverUrl;
	}

	public boolean isJumpToAdvertiseMent() {
		return jumpToAdvertiseMent;
	}

	public void setJumpToAdvertiseMent(boolean jumpToAdvertiseMent) {
		this.jumpToAdvertiseMent = jumpToAdvertiseMent;
	}
	
	public boolean isJumpToAdvertiseMentpore() {
		return jumpToAdvertiseMentpore;
	}

	public void setJumpToAdvertiseMentpore(boolean jumpToAdvertiseMentpore) {
		this.jumpToAdvertiseMentpore = jumpToAdvertiseMentpore;
	}

	public String getPrizeExchangedID() {
		return prizeExchangedID;
	}

	public void setPrizeExchangedID(String prizeExchangedID) {
		this.prizeExchangedID = prizeExchangedID;
	}

	public boolean isJumpToMinePrizeExchangedDetail() {
		return jumpToMinePrizeExchangedDetail;
	}

	public void setJumpToMinePrizeExchangedDetail(
			boolean jumpToMinePrizeExchangedDetail) {
		this.jumpToMinePrizeExchangedDetail = jumpToMinePrizeExchangedDetail;
	}

	public boolean isJumpToMinePrizeExchangedDetailpore() {
		return jumpToMinePrizeExchangedDetailpore;
	}

	public void setJumpToMinePrizeExchangedDetailpore(
			boolean jumpToMinePrizeExchangedDetailpore) {
		this.jumpToMinePrizeExchangedDetailpore = jumpToMinePrizeExchangedDetailpore;
	}

	public boolean isJumpToMineDiscountDetail() {
		return jumpToMineDiscountDetail;
	}

	public void setJumpToMineDiscountDetail(boolean jumpToMineDiscountDetail) {
		this.jumpToMineDiscountDetail = jumpToMineDiscountDetail;
	}

	public boolean isJumpToMineDiscountDetailpore() {
		return jumpToMineDiscountDetailpore;
	}

	public void setJumpToMineDiscountDetailpore(
			boolean jumpToMineDiscountDetailpore) {
		this.jumpToMineDiscountDetailpore = jumpToMineDiscountDetailpore;
	}

	public String getDiscountID() {
		return discountID;
	}

	public void setDiscountID(String discountID) {
		this.discountID = discountID;
	}

	public boolean isJumpToTicketHasUsed() {
		return isJumpToTicketHasUsed;
	}

	public void setJumpToTicketHasUsed(boolean isJumpToTicketHasUsed) {
		this.isJumpToTicketHasUsed = isJumpToTicketHasUsed;
	}

	public boolean isJumpToTicketHasUsedproe() {
		return isJumpToTicketHasUsedproe;
	}

	public void setJumpToTicketHasUsedproe(boolean isJumpToTicketHasUsedproe) {
		this.isJumpToTicketHasUsedproe = isJumpToTicketHasUsedproe;
	}

	public String getTicketHasUsedID() {
		return ticketHasUsedID;
	}

	public void setTicketHasUsedID(String ticketHasUsedID) {
		this.ticketHasUsedID = ticketHasUsedID;
	}

	public String getDiscountTime7days() {
		return discountTime7days;
	}

	public void setDiscountTime7days(String discountTime7days) {
		this.discountTime7days = discountTime7days;
	}

	public boolean isJumpToMineDiscountDetail7days() {
		return isJumpToMineDiscountDetail7days;
	}

	public void setJumpToMineDiscountDetail7days(
			boolean isJumpToMineDiscountDetail7days) {
		this.isJumpToMineDiscountDetail7days = isJumpToMineDiscountDetail7days;
	}

	public boolean isJumpToMineDiscountDetail7daysproe() {
		return isJumpToMineDiscountDetail7daysproe;
	}

	public void setJumpToMineDiscountDetail7daysproe(
			boolean isJumpToMineDiscountDetail7daysproe) {
		this.isJumpToMineDiscountDetail7daysproe = isJumpToMineDiscountDetail7daysproe;
	}

	public String getDiscountID7days() {
		return discountID7days;
	}

	public void setDiscountID7days(String discountID7days) {
		this.discountID7days = discountID7days;
	}

	public boolean isJumpToPulishDiscountDetailCoupon() {
		return isJumpToPulishDiscountDetailCoupon;
	}

	public void setJumpToPulishDiscountDetailCoupon(
			boolean isJumpToPulishDiscountDetailCoupon) {
		this.isJumpToPulishDiscountDetailCoupon = isJumpToPulishDiscountDetailCoupon;
	}

	public boolean isJumpToPulishDiscountDetailCouponproe() {
		return isJumpToPulishDiscountDetailCouponproe;
	}

	public void setJumpToPulishDiscountDetailCouponproe(
			boolean isJumpToPulishDiscountDetailCouponproe) {
		this.isJumpToPulishDiscountDetailCouponproe = isJumpToPulishDiscountDetailCouponproe;
	}

	public String getCouponPulishID() {
		return couponPulishID;
	}

	public void setCouponPulishID(String couponPulishID) {
		this.couponPulishID = couponPulishID;
	}

	public boolean isJumpToPulishDiscountDetailDiscount() {
		return isJumpToPulishDiscountDetailDiscount;
	}

	public void setJumpToPulishDiscountDetailDiscount(
			boolean isJumpToPulishDiscountDetailDiscount) {
		this.isJumpToPulishDiscountDetailDiscount = isJumpToPulishDiscountDetailDiscount;
	}

	public boolean isJumpToPulishDiscountDetailDiscountproe() {
		return isJumpToPulishDiscountDetailDiscountproe;
	}

	public void setJumpToPulishDiscountDetailDiscountproe(
			boolean isJumpToPulishDiscountDetailDiscountproe) {
		this.isJumpToPulishDiscountDetailDiscountproe = isJumpToPulishDiscountDetailDiscountproe;
	}

	public String getDiscountPulishID() {
		return discountPulishID;
	}

	public void setDiscountPulishID(String discountPulishID) {
		this.discountPulishID = discountPulishID;
	}

	public boolean isPushLoginMark() {
		return pushLoginMark;
	}

	public void setPushLoginMark(boolean pushLoginMark) {
		this.pushLoginMark = pushLoginMark;
		// Unlike the keyed setters, this sends observers the bare Boolean rather than a Pair under
		// p_mark_ispushlogin, even though readSettings loads this field from that key.
		super.setChanged();
		super.notifyObservers(pushLoginMark);
	}

	public boolean isPushLoginMessage() {
		return pushLoginMessage;
	}

	/**
	 * Plain setter with no notification, unlike setPushLoginMark.
	 */
	public void setPushLoginMessage(boolean pushLoginMessage) {
		this.pushLoginMessage = pushLoginMessage;
	}

	public SessionManager getmSessionManager() {
		return mSessionManager;
	}

	public void setmSessionManager(SessionManager mSessionManager) {
		this.mSessionManager = mSessionManager;
	}

	/**
	 * Picks the screen and the type extra from type and expState. Type 5 goes to
	 * ExpressGetTypeActivity with type 5. Any other type goes to ExpressQueryItemActivity, with
	 * expState 0 or 1 mapped to 1, 2 to 2, and 3 or 4 to 3; any other state adds no type extra.
	 * For example, type 2 with expState 4 opens the query screen with type 3. Both strings must be
	 * non-null, because equals is called on them.
	 */
	public static void PushExpressItem(Context context, String IDStr,
			String expState, Intent intentToGoExpress,String isVideo, String type,String isv) {
		intentToGoExpress.putExtra(Session.ID, IDStr);
		intentToGoExpress.putExtra("isVideo", isVideo);
		// The isV extra is always 1.
		intentToGoExpress.putExtra("isV", "1");
		if (!type.equals("5")) {
			if (expState.equals("0") || expState.equals("1")) {
				intentToGoExpress.putExtra("type", "1");
			} else if (expState.equals("2")) {
				intentToGoExpress.putExtra("type", "2");
			} else if (expState.equals("3") || expState.equals("4")) {
				intentToGoExpress.putExtra("type", "3");
			}
			intentToGoExpress.setClass(context, ExpressQueryItemActivity.class);
		} else {
			intentToGoExpress.putExtra("type", "5");
			intentToGoExpress.setClass(context, ExpressGetTypeActivity.class);

		}
		context.startActivity(intentToGoExpress);
	}

	/**
	 * Reloads the saved login into PublicDataTool.userForm, looks up the base URL for servercode,
	 * and appends the user and the item as query parameters. With base B the URL is
	 * B?userId=U&sessionid=S&ID=I&tel=T&isAndroid=1&isApp=1, and a null field appears as the text
	 * null. It then opens CommunityNewFreshItem with the id, url, type 1 and byput 1 extras.
	 */
	public static void PushNewH5Public(Context context, Intent intent,
			String navigationTitle, String servercode, String IDString,
			Session session) {
		PublicDataTool.readLogin(context);
		ManagerUtil mManagerUtil = ManagerUtil.getManagerUtil(context);
		String serverCode = mManagerUtil.getUrlById(servercode);
		String userid = PublicDataTool.userForm.getUserId();
		String sessionid = PublicDataTool.userForm.getSessionid();
		String tel = PublicDataTool.userForm.getTel();
		String url = serverCode + "?userId=" + userid + "&sessionid="
				+ sessionid + "&ID=" + IDString + "&tel=" + tel
				+ "&isAndroid=1&isApp=1";
		intent.putExtra("id", IDString);
		intent.putExtra("url", url);
		intent.putExtra("type", "1");
		intent.putExtra("byput", "1");
		intent.setClass(context, CommunityNewFreshItem.class);
		context.startActivity(intent);
		LogUtils.D("dev--url-webview-" + serverCode);
	}

	/**
	 * Same login reload and URL lookup as PushNewH5Public, with four differences: the URL leaves
	 * out isAndroid and isApp, no byput extra is added, the name extra is a fixed title, and
	 * WebCommunityActivity is opened.
	 */
	public static void PushCommunityH5Public(Context context, Intent intent,
			String navigationTitle, String servercode, String IDString,
			Session session) {
		PublicDataTool.readLogin(context);
		ManagerUtil mManagerUtil = ManagerUtil.getManagerUtil(context);
		String serverCode = mManagerUtil.getUrlById(servercode);
		String userid = PublicDataTool.userForm.getUserId();
		String sessionid = PublicDataTool.userForm.getSessionid();
		String tel = PublicDataTool.userForm.getTel();
		String url = serverCode + "?userId=" + userid + "&sessionid="
				+ sessionid + "&ID=" + IDString + "&tel=" + tel;
		intent.putExtra("id", IDString);
		intent.putExtra("url", url);
		intent.putExtra("type", "1");
		intent.putExtra("name", "活动详情");
		intent.setClass(context, WebCommunityActivity.class);
		context.startActivity(intent);
		LogUtils.D("dev--url-webview-" + serverCode);
	}

	/**
	 * Uses the same extras as PushNewH5Public (id, url, type 1, byput 1) with the shorter URL of
	 * PushCommunityH5Public, and opens PostItemActivity.
	 */
	public static void PushPostH5Public(Context context, Intent intent,
			String navigationTitle, String servercode, String IDString,
			Session session) {
		PublicDataTool.readLogin(context);
		ManagerUtil mManagerUtil = ManagerUtil.getManagerUtil(context);
		String serverCode = mManagerUtil.getUrlById(servercode);
		String userid = PublicDataTool.userForm.getUserId();
		String sessionid = PublicDataTool.userForm.getSessionid();
		String tel = PublicDataTool.userForm.getTel();
		String url = serverCode + "?userId=" + userid + "&sessionid="
				+ sessionid + "&ID=" + IDString + "&tel=" + tel;
		intent.putExtra("id", IDString);
		intent.putExtra("url", url);
		intent.putExtra("type", "1");
		intent.putExtra("byput", "1");
		intent.setClass(context, PostItemActivity.class);
		context.startActivity(intent);
		LogUtils.D("dev--url-webview-" + serverCode);
	}

	/**
	 * Same as PushPostH5Public, except that WuYeNoItemActivity is opened.
	 */
	public static void PushWuYeH5Public(Context context, Intent intent,
			String navigationTitle, String servercode, String IDString,
			Session session) {
		PublicDataTool.readLogin(context);
		ManagerUtil mManagerUtil = ManagerUtil.getManagerUtil(context);
		String serverCode = mManagerUtil.getUrlById(servercode);
		String userid = PublicDataTool.userForm.getUserId();
		String sessionid = PublicDataTool.userForm.getSessionid();
		String tel = PublicDataTool.userForm.getTel();
		String url = serverCode + "?userId=" + userid + "&sessionid="
				+ sessionid + "&ID=" + IDString + "&tel=" + tel;
		intent.putExtra("id", IDString);
		intent.putExtra("url", url);
		intent.putExtra("type", "1");
		intent.putExtra("byput", "1");
		intent.setClass(context, WuYeNoItemActivity.class);
		context.startActivity(intent);
		LogUtils.D("dev--url-webview-" + serverCode);
	}

	/**
	 * Unlike the other H5 helpers, it does not call PublicDataTool.readLogin, so userForm must
	 * already be loaded. It passes navigationTitle as the name extra, adds no id extra, and opens
	 * WebViewActivity.
	 */
	public static void PushWebViewPublic(Context context, Intent intent,
			String navigationTitle, String servercode, String IDString,
			Session session) {
		ManagerUtil mManagerUtil = ManagerUtil.getManagerUtil(context);
		String serverCode = mManagerUtil.getUrlById(servercode);
		String userid = PublicDataTool.userForm.getUserId();
		String sessionid = PublicDataTool.userForm.getSessionid();
		String tel = PublicDataTool.userForm.getTel();
		String url = serverCode + "?userId=" + userid + "&sessionid="
				+ sessionid + "&ID=" + IDString + "&tel=" + tel
				+ "&isAndroid=1&isApp=1";
		intent.putExtra("name", navigationTitle);
		intent.putExtra("url", url);
		intent.putExtra("type", "1");
		intent.setClass(context, WebViewActivity.class);
		context.startActivity(intent);
		LogUtils.D("dev--url-webview-" + serverCode);
	}

	/**
	 * Registers the activity with MianTaskManager so that finishAllActivity can finish it later.
	 */
	public static void pushOneActivity(Activity actvity) {
		MianTaskManager.getInstance().pushOneActivity(actvity);
	}

	/**
	 * This needs Session.get to have run first, because every reset goes through mInstance. It
	 * clears the jump flags listed below, drops all observers except the SessionManager, and then
	 * finishes every activity tracked by MianTaskManager.
	 */
	public static void finishAllActivity() {
		mInstance.setJumpToMarketItem(false);
		mInstance.setJumpToMarketItemproe(false);
		mInstance.setJumpToWuYeNotice(false);
		mInstance.setJumpToWuYeNoticeproce(false);
		mInstance.setJumpToYiZhanNotice(false);
		mInstance.setJumpToYiZhanNoticeproce(false);
		mInstance.setJumpToDisclose(false);
		mInstance.setJumpToDiscloseproce(false);
		mInstance.setJumpToBQNewspaperDeatil(false);
		mInstance.setJumpToBQNewspaperDeatilproce(false);
		mInstance.setJumpToCommunityExercise(false);
		mInstance.setJumpToCommunityExerciseproce(false);
		mInstance.setJumpToHelp(false);
		mInstance.setJumpToHelpproce(false);
		mInstance.setJumpToSystemMessage(false);
		mInstance.setJumpToSystemMessagepore(false);
		mInstance.setJumpToExpressShangMenQuJian(false);
		mInstance.setJumpToExpressShangMenQuJianproce(false);
		mInstance.setJumpToExpressRuKu(false);
		mInstance.setJumpToExpressRuKupore(false);
		mInstance.setJumpToExpressSended(false);
		mInstance.setJumpToExpressSendedpore(false);
		mInstance.setJumpToExpressKaiShiPeiSong(false);
		mInstance.setJumpToExpressKaiShiPeiSongpore(false);
		mInstance.setJumpToWeather(false);
		mInstance.setJumpToWeatherpore(false);
		mInstance.setJumpToLimitPush(false);//限行
		mInstance.setJumpToLimitPushpore(false);//限行分享
		mInstance.setJumpToMinePrizeExchangedDetail(false);
		mInstance.setJumpToMinePrizeExchangedDetailpore(false);
		// deleteObservers drops every observer, so the setInsertNewsDao(false) on the next line
		// reaches none of them. That includes the SessionManager, which is added back only
		// afterwards and only when it is non-null.
		mInstance.deleteObservers();
		mInstance.setInsertNewsDao(false);
		if (mInstance.mSessionManager != null) {
			mInstance.addObserver(mInstance.mSessionManager);
		}
		mInstance.setLockedScreen(false);
		// Activities are finished only after all flags and observers above have been reset.
		MianTaskManager.getInstance().finishAllActivity();
	}

	// 关闭正在运行的进程
	public static void killBackgroundProcess(Context context) {
		// Needs the KILL_BACKGROUND_PROCESSES permission. The platform kills this package's
		// processes only while they are in the background, so a call made from the foreground
		// leaves the running app alive.
		ActivityManager myManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		myManager.killBackgroundProcesses(context.getPackageName());

	}

	public Activity getHomeActivity() {
		return homeActivity;
	}

	public void setHomeActivity(Activity homeActivity) {
		this.homeActivity = homeActivity;
	}

	/**
	 * Deletes the contents first, because File.delete does not remove a non-empty directory; if
	 * anything is left, the final delete has no effect. Exceptions are printed, not thrown.
	 */
	public static void delFolder(String folderPath) {
		try {
			delAllFile(folderPath); // 删除完里面所有内容
			String filePath = folderPath;
			filePath = filePath.toString();
			java.io.File myFilePath = new java.io.File(filePath);
			myFilePath.delete(); // 删除空文件夹

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when the path does not exist or is not a directory. Otherwise it returns true
	 * only if at least one subdirectory was found, so a directory holding only files is emptied
	 * but still returns false. Each subdirectory is emptied recursively and then removed through
	 * delFolder. Child paths are joined with File.separator, or with nothing when path already
	 * ends in one.
	 */
	public static boolean delAllFile(String path) {
		boolean flag = false;
		File file = new File(path);
		if (!file.exists()) {
			return flag;
		}
		if (!file.isDirectory()) {
			return flag;
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
				delFolder(path + "/" + tempList[i]);// 再删除空文件夹
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Public and non-final, so any code can change these offsets for every later call.
	 */
	public static int SMALL_PX = 25;
	public static int HALF_BAIPX = 50;
	public static int ONE_BAIPX = 100;

	/**
	 * Adds ONE_BAIPX (100) to the view's layout height, so 300 becomes 400. A null view gives 0,
	 * and a MATCH_PARENT height of -1 gives 99.
	 */
	public static int getSoHeight(ImageView imageView) {
		int i = 0;
		if (imageView != null) {
			int height_true = imageView.getLayoutParams().height;
			i = height_true + ONE_BAIPX;
		}
		return i;
	}

	/**
	 * Integer division of the screen width from LogUtils: 1080 with multiple 3 gives 360, and
	 * multiple 0 throws ArithmeticException.
	 */
	public static int getSoWidth(Activity activity, int multiple) {
		int soWidth = LogUtils.getScreenWidth(activity) / multiple;
		return soWidth;
	}

	/**
	 * The same integer division, applied to the screen height.
	 */
	public static int getSoHeight(Activity activity, int multiple) {
		int soHeight = LogUtils.getScreenHeigh(activity) / multiple;
		return soHeight;
	}

	/**
	 * Rounds the view width to a whole fraction of the screen, then adds ONE_BAIPX. With screen
	 * 1080 and width 400, the denominator is 2, 1080 / 2 = 540, and adding 100 gives 640. A width
	 * larger than the screen makes the denominator 0 and throws ArithmeticException. A null view
	 * gives 0.
	 */
	public static int getSoWidth(Activity activity, ImageView imageView) {
		int i = 0;
		if (imageView != null) {
			int width_true = imageView.getLayoutParams().width;
			int width_screen = LogUtils.getScreenWidth(activity);
			int denominator = width_screen / width_true;
			i = width_screen / denominator + ONE_BAIPX;
		}
		return i;
	}

	/**
	 * Same fraction without the 100-pixel offset and without the null check: screen 1080 and width
	 * 400 give 540.
	 */
	public static int getSoWidthAccurate(Activity activity, ImageView imageView) {
		int width_true = imageView.getLayoutParams().width;
		int width_screen = LogUtils.getScreenWidth(activity);
		int denominator = width_screen / width_true;
		int soWidth = width_screen / denominator;
		return soWidth;
	}

	public static String getImageURL(String url, int width, int height) {
		int index = url.indexOf("/test/img/20");

		if (index > 0) {
			if ((url.toLowerCase().endsWith(".jpg"))
					|| (url.toLowerCase().endsWith(".png"))
					|| (url.toLowerCase().endsWith(".jpeg"))
					|| (url.toLowerCase().endsWith(".webp"))
					|| (url.toLowerCase().endsWith(".bmp"))) {
				String suffix = url.substring(url.lastIndexOf("."))
						.toLowerCase();
				url = "http://img.app.example" + url.substring(index) + "@" + width
						+ "w_" + height + "h_90Q_100sh_1l_2o" + suffix;
			} else if (url.toLowerCase().endsWith(".gif")) {
				url = "http://img.app.example" + url.substring(index);
			}
		} else {
			index = url.indexOf("/img/20");
			if (index > 0) {
				if ((url.toLowerCase().endsWith(".jpg"))
						|| (url.toLowerCase().endsWith(".png"))
						|| (url.toLowerCase().endsWith(".jpeg"))
						|| (url.toLowerCase().endsWith(".webp"))
						|| (url.toLowerCase().endsWith(".bmp"))) {
					String suffix = url.substring(url.lastIndexOf("."))
							.toLowerCase();
					url = "http://img.app.example" + url.substring(index) + "@"
							+ width + "w_" + height + "h_90Q_100sh_1l_2o"
							+ suffix;
				} else if (url.toLowerCase().endsWith(".gif")) {
					url = "http://img.app.example" + url.substring(index);
				}
			}
		}
		return url;
	}

	/**
	 * Moves any URL that contains either marker after position 0 onto the image host with no size
	 * suffix, whatever its extension. Other URLs are returned unchanged, and a null url throws.
	 */
	public static String getImageUrlFirst(String url) {
		int index = url.indexOf("/test/img/20");
		if (index > 0) {
			if ((url.toLowerCase().endsWith(".jpg"))
					|| (url.toLowerCase().endsWith(".png"))
					|| (url.toLowerCase().endsWith(".jpeg"))
					|| (url.toLowerCase().endsWith(".webp"))
					|| (url.toLowerCase().endsWith(".bmp"))
					|| (url.toLowerCase().endsWith(".gif"))) {
				String suffix = url.substring(url.lastIndexOf("."));
			}
			url = "http://img.app.example" + url.substring(index);
		} else {
			index = url.indexOf("/img/20");
			if (index > 0) {
				if ((url.toLowerCase().endsWith(".jpg"))
						|| (url.toLowerCase().endsWith(".png"))
						|| (url.toLowerCase().endsWith(".jpeg"))
						|| (url.toLowerCase().endsWith(".webp"))
						|| (url.toLowerCase().endsWith(".bmp"))
						|| (url.toLowerCase().endsWith(".gif"))) {
					String suffix = url.substring(url.lastIndexOf("."));
				}
				url = "http://img.app.example" + url.substring(index);
			}
		}
		return url;
	}

	/**
	 * Posts the user and device fields to Constant.save through HttpUtil, with deviceType fixed at
	 * 3. Each callback only calls its superclass, so the response and any failure are ignored and
	 * the caller gets no result.
	 */
	public static void statistics(final String userId, String deviceId,
			final String sessionid, final String estateId,
			final String cellphone, final String type) {
		String url = Constant.save;

		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("deviceId", deviceId);
		params.put("sessionid", sessionid);
		params.put("estateId", estateId);
		params.put("deviceType", "3");
		params.put("cellphone", cellphone);
		params.put("type", type);

		// The handler is given utf-8 as the charset for decoding the response.
		HttpUtil.post(url, params, new JsonHttpResponseHandler(
				"utf-8") {
			// 请求成功
				@Override
				public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);

			}

			// 请求失败时方法
				@Override
				public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {

					super.onFailure(statusCode, headers, responseString,
						throwable);

			}

			@Override
				public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);

			}
		});
	}

	/**
	 * Casts the object to View, so anything else throws ClassCastException. As in showView, only 1
	 * and 0 change the visibility.
	 */
	public static void objectVisivle(Object object, int value) {
		if (value == 1) {
			((View) object).setVisibility(View.VISIBLE);
		} else if (value == 0) {
			((View) object).setVisibility(View.GONE);
		}
	}

	/**
	 * Starts as an empty list, so getTagUserStrings returns null only after
	 * setTagUserStrings(null).
	 */
	private java.util.ArrayList<String> tagUserStrings = new java.util.ArrayList<String>();
	/**
	 * Handlers that other screens register so they can be reached through the singleton. Session
	 * only stores and returns them and sends nothing to them itself.
	 */
	private android.os.Handler handlerNews;
	private android.os.Handler handlerPulish;
	private android.os.Handler handlerSelected;
	private android.os.Handler handlerEstate;

	public ArrayList<String> getTagUserStrings() {
		return tagUserStrings;
	}

	public void setTagUserStrings(ArrayList<String> tagUserStrings) {
		this.tagUserStrings = tagUserStrings;
	}

	public List<ChannelItem> getGridUserChannels() {
		return gridUserChannels;
	}

	public void setGridUserChannels(List<ChannelItem> gridUserChannels) {
		this.gridUserChannels = gridUserChannels;
	}

	public List<ChannelItem> getGridPartChannels() {
		return gridPartChannels;
	}

	public void setGridPartChannels(List<ChannelItem> gridPartChannels) {
		this.gridPartChannels = gridPartChannels;
	}
	
	public android.os.Handler getHandlerPulish() {
		return handlerPulish;
	}

	public void setHandlerPulish(android.os.Handler handlerPulish) {
		this.handlerPulish = handlerPulish;
	}
	
	public android.os.Handler getHandlerSelected() {
		return handlerSelected;
	}

	public void setHandlerSelected(android.os.Handler handlerSelected) {
		this.handlerSelected = handlerSelected;
	}

	public android.os.Handler getHandlerEstate() {
		return handlerEstate;
	}

	public void setHandlerEstate(android.os.Handler handlerEstate) {
		this.handlerEstate = handlerEstate;
	}

	public android.os.Handler getHandlerNews() {
		return handlerNews;
	}

	public void setHandlerNews(android.os.Handler handlerNews) {
		this.handlerNews = handlerNews;
	}

	/**
	 * 解析 及其 替换 表情
	 */
	public static CharSequence SmileParser(Context context, String titleResult) {
		// The pattern matches one bracketed token made of letters, digits, underscores or
		// characters from the given Unicode range, such as [smile]. Tokens containing spaces or
		// other punctuation are not matched. ExpressionUtil first turns the matches into spans,
		// and SmileyParser2 then runs a second replacement over that result.
		String zhengze = "\\[[a-zA-Z0-9\\u4e00-\\u9fa5_]+\\]";
		SpannableString spannableString = ExpressionUtil.getExpressionString(
				context, titleResult, zhengze);
		SmileyParser2 smileyParser2 = new SmileyParser2(context);
		CharSequence finalResultString = smileyParser2
				.replace(spannableString);
		return finalResultString;
	}

	public ArrayList<PrizeDetailBeanNew.PrizeAddressBean> getPrizeAddrList() {
		return prizeAddrList;
	}

	public void setPrizeAddrList(ArrayList<PrizeDetailBeanNew.PrizeAddressBean> addrList) {
		this.prizeAddrList = addrList;
	}

	/** The news category tabs HomeNewTabActivity sets up and InformFragmentActivity pages through. */
	private ArrayList<TagsCategoryBean> tagsCategoryBeans = new ArrayList<TagsCategoryBean>();
	/** The bottom tab last shown (HomeNewTabActivity's tab index). */
	private int tabTag;

	public ArrayList<TagsCategoryBean> getTagsCategoryBeans() {
		return tagsCategoryBeans;
	}

	public void setTagsCategoryBeans(ArrayList<TagsCategoryBean> tagsCategoryBeans) {
		this.tagsCategoryBeans = tagsCategoryBeans;
	}

	public int getTabTag() {
		return tabTag;
	}

	public void setTabTag(int tabTag) {
		this.tabTag = tabTag;
	}

}
