/*
 * Lets the user edit a text and share it to one ShareSDK platform, picked by an index passed in
 * the launching intent. onCreate builds the request map reqMap with fixed defaults through
 * setContent. A click on the button writes the edited text into reqMap and calls share, which
 * hands reqMap to ShareCore. Results come back through the PlatformActionListener callbacks, which
 * post messages through UIHandler to handleMessage, and that method shows a Toast. Every setter
 * below either writes a key into reqMap or stores a field.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.CustomerLogo;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.onekeyshare.ShareCore;

import com.o2o.app.R;
import com.o2o.app.Session;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareContentActivity extends Activity implements View.OnClickListener, PlatformActionListener, Handler.Callback {

	private static final int MSG_TOAST = 1;
	private static final int MSG_ACTION_CCALLBACK = 2;
	private static final int MSG_CANCEL_NOTIFY = 3;

	// ////////// 分享参数
	private HashMap<String, Object> reqMap;
	/**
	 * Filled by setCustomerLogo in call order, one entry per call.
	 */
	private ArrayList<CustomerLogo> customers;
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformActionListener callback;
	private String notifyTitle;
	private boolean silent;
	/**
	 * setContent calls disableSSOWhenAuthorize, so this is true by the time share passes it to
	 * SSOSetting.
	 */
	private boolean disableSSO;
	private Platform platform;

	private EditText et_content;
	private Button btn_share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_content);

		Session.pushOneActivity(ShareContentActivity.this);

		// Initialised before getPlatformList is read two lines below.
		ShareSDK.initSDK(this);

		// The extra is a position in the array returned by getPlatformList, not a platform id.
		int plat = getIntent().getIntExtra("platform", -1);
		platform = ShareSDK.getPlatformList()[plat];

		et_content = (EditText) findViewById(R.id.et_content);
		btn_share = (Button) findViewById(R.id.btn_share);
		btn_share.setOnClickListener(this);

		// reqMap must exist before setContent runs, because every setter it calls writes into this
		// map.
		reqMap = new HashMap<String, Object>();
		customers = new ArrayList<CustomerLogo>();
		// Results go to this activity's own callbacks unless setCallback replaces the field.
		callback = this;

		setContent();

	}

	/**
	 * Applies the SSO flag, then stops early for the three platform names below if the client is
	 * not valid, and posts an arg1 of -1 message instead. Otherwise it marks reqMap as a web page
	 * share, registers this activity as the listener so the outcome reaches onComplete, onError or
	 * onCancel, and passes reqMap to ShareCore.
	 */
	public void share(HashMap<Platform, HashMap<String, Object>> shareData) {

		Platform plat = platform;

		plat.SSOSetting(disableSSO);

		final String name = plat.getName();
		boolean b = "WechatMoments".equals(name) || "Wechat".equals(name) || "WechatFavorite".equals(name);
		if (b && !plat.isValid()) {
			Message msg = new Message();
			msg.arg1 = -1;
			// The string resource is looked up by name through ShareSDK's R helper;
			// handleMessage's -1 case shows msg.obj as the toast text.
			msg.obj = getString(cn.sharesdk.framework.utils.R.getStringRes(this, "wechat_client_inavailable"));
			UIHandler.sendMessage(msg, this);
			return;
		}

		// data is the same map object as reqMap, so the shareType put on the next line is part of
		// what ShareCore receives.
		HashMap<String, Object> data = reqMap;
		reqMap.put("shareType", Platform.SHARE_WEBPAGE);
		plat.setPlatformActionListener(this);

		ShareCore shareCore = new ShareCore();
		shareCore.share(plat, data);
	}

	/**
	 * Fills reqMap with fixed default values; onClick later replaces "text" with what the user
	 * typed.
	 */
	private void setContent() {
		this.setTitle("分享");
		this.setTitleUrl("http://www.sharesdk.cn");
		this.setText("分享测试分享测试分享测试分享测试分享测试分享测试分享测试分享测试");
		this.setImageUrl("http://a.hiphotos.baidu.com/image/pic/item/3ac79f3df8dcd10072d234ce708b4710b8122f97.jpg");
		this.setUrl("http://a.hiphotos.baidu.com/image/pic/item/3ac79f3df8dcd10072d234ce708b4710b8122f97.jpg");
		this.setSilent(silent);

		// Stores the selected platform's name under the "platform" key.
		if (platform != null) {
			this.setPlatform(platform.getName());
		}

		this.disableSSOWhenAuthorize();

	}

	/**
	 * text starts as the action name from arg2, and arg1 values 1, 2, 3 and -1 replace it. For
	 * example, onComplete with action 9 gives arg1 1 and the toast "分享成功". An arg1 outside those
	 * cases would show "ACTION_SHARE". Returns false in every case.
	 */
	public boolean handleMessage(Message msg) {
		String text = null;
		text = actionToString(msg.arg2);
		switch (msg.arg1) {
		case 1:
			text = "分享成功";
			break;
		case 2:
			text = "分享失败";
			break;
		case 3:
			text = "分享取消";
			break;
		case -1:
			text = String.valueOf(msg.obj);
			break;
		default:
			break;
		}

		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();

		return false;
	}

	/** 分享操作回调 */
	public void onCancel(Platform palt, int action) {

		// The callback only packs a message; the Toast is made in handleMessage. arg1 3 selects
		// the cancel text.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);

	}

	/** 分享操作回调 */
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {

		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);

	}

	/** 分享操作回调 */
	public void onError(Platform palt, int action, Throwable t) {

		// The stack trace is printed before arg1 2 selects the failure text.
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);

	}

	/**
	 * Maps literal action codes to names. Codes 3, 4 and any other unlisted value give "UNKNOWN".
	 */
	public String actionToString(int action) {
		switch (action) {
		case 1:
			return "ACTION_AUTHORIZING";
		case 2:
			return "ACTION_GETTING_FRIEND_LIST";
		case 6:
			return "ACTION_FOLLOWING_USER";
		case 5:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case 7:
			return "ACTION_TIMELINE";
		case 8:
			return "ACTION_USER_INFOR";
		case 9:
			return "ACTION_SHARE";
		default: {
			return "UNKNOWN";
		}
		}
	}

	@Override
	public void onClick(View v) {
		// Input that is empty or only whitespace does nothing. The emptiness test trims, but the
		// untrimmed text is what gets stored.
		if (!TextUtils.isEmpty(et_content.getText().toString().trim())) {
			setText(et_content.getText().toString());
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.putAll(reqMap);

			HashMap<Platform, HashMap<String, Object>> maps = new HashMap<Platform, HashMap<String, Object>>();
			maps.put(platform, data);
			share(maps);
		}

	}

	// 下面的代码都是平台属性设置区

	/**
	 * 设置分享标题
	 * 
	 * @param title
	 *            标题
	 */
	public void setTitle(String title) {
		reqMap.put("title", title);
	}

	/**
	 * 设置分享超链接
	 * 
	 * @param titleUrl
	 *            超链接
	 */
	public void setTitleUrl(String titleUrl) {
		reqMap.put("titleUrl", titleUrl);
	}

	/**
	 * 设置分享文本
	 * 
	 * @param text
	 *            文本
	 */
	public void setText(String text) {
		reqMap.put("text", text);
	}

	/**
	 * 获取分享文本
	 * 
	 * @return 分享文本
	 */
	public String getText() {
		// Returns null when the key is absent. A stored null value comes back as the string "null"
		// through String.valueOf.
		return reqMap.containsKey("text") ? String.valueOf(reqMap.get("text")) : null;
	}

	/**
	 * 设置分享本地图片路径
	 * 
	 * @param imagePath
	 *            本地路径
	 */
	public void setImagePath(String imagePath) {
		// An empty or null path is ignored, so any earlier value stays in the map.
		if (!TextUtils.isEmpty(imagePath)) {
			reqMap.put("imagePath", imagePath);
		}
	}

	/**
	 * 设置分享网络图片路径
	 * 
	 * @param imageUrl
	 *            网络图片
	 */
	public void setImageUrl(String imageUrl) {
		// Like setImagePath, empty or null input keeps the previous imageUrl.
		if (!TextUtils.isEmpty(imageUrl)) {
			reqMap.put("imageUrl", imageUrl);
		}
	}

	/**
	 * 设置分享链接地址
	 * 
	 * @param url
	 *            URL地址
	 */
	public void setUrl(String url) {
		reqMap.put("url", url);
	}

	/**
	 * 设置分享文件
	 * 
	 * @param filePath
	 *            文件路径
	 */
	public void setFilePath(String filePath) {
		reqMap.put("filePath", filePath);
	}

	/**
	 * 设置分享评论
	 * 
	 * @param comment
	 *            评论
	 */
	public void setComment(String comment) {
		reqMap.put("comment", comment);
	}

	/**
	 * 设置网站名称
	 * 
	 * @param site
	 *            网站名称
	 */
	public void setSite(String site) {
		reqMap.put("site", site);
	}

	/**
	 * 设置网站地址
	 * 
	 * @param siteUrl
	 *            网址
	 */
	public void setSiteUrl(String siteUrl) {
		reqMap.put("siteUrl", siteUrl);
	}

	/**
	 * 设置分享地址名称
	 * 
	 * @param venueName
	 *            场地名称
	 */
	public void setVenueName(String venueName) {
		reqMap.put("venueName", venueName);
	}

	/**
	 * 设置分享地址描述
	 * 
	 * @param venueDescription
	 *            场地描述
	 */
	public void setVenueDescription(String venueDescription) {
		reqMap.put("venueDescription", venueDescription);
	}

	/**
	 * 设置纬度
	 * 
	 * @param latitude
	 *            纬度
	 */
	public void setLatitude(float latitude) {
		// The float is stored boxed as a Float.
		reqMap.put("latitude", latitude);
	}

	/**
	 * 设置经度
	 * 
	 * @param longitude
	 *            经度
	 */
	public void setLongitude(float longitude) {
		reqMap.put("longitude", longitude);
	}

	/**
	 * 设置勿扰模式
	 * 
	 * @param silent
	 *            是否是勿扰模式
	 */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	/**
	 * 设置要分享到的平台名称
	 * 
	 * @param platform
	 *            平台的名称
	 */
	public void setPlatform(String platform) {
		reqMap.put("platform", platform);
	}

	/**
	 * 设置平台分享监听
	 * 
	 * @param callback
	 *            监听
	 */
	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * 获取平台分享监听
	 * 
	 * @return 平台分享监听
	 */
	public PlatformActionListener getCallback() {
		return callback;
	}

	/**
	 * 设置分享二次编辑回调监听器
	 * 
	 * @param callback
	 *            监听器
	 */
	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	/**
	 * 获取二次编辑回调监听器
	 * 
	 * @return 监听器
	 */
	public ShareContentCustomizeCallback getShareContentCustomizeCallback() {
		return customizeCallback;
	}

	/**
	 * 添加一个自定义平台图标及操作
	 * 
	 * @param logo
	 *            平台对应的图标
	 * @param label
	 *            平台对应的名称
	 * @param ocListener
	 *            操作某一个平台的事件
	 */
	public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener ocListener) {
		CustomerLogo cl = new CustomerLogo();
		cl.label = label;
		cl.logo = logo;
		cl.listener = ocListener;
		// Appends without checking, so the same label can be added more than once.
		customers.add(cl);
	}

	/**
	 * 授权时禁用SSO方式
	 */
	public void disableSSOWhenAuthorize() {
		// One-way switch: no method here sets disableSSO back to false.
		disableSSO = true;
	}

}
