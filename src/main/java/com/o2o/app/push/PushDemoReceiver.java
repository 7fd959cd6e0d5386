/*
 * Receives the push SDK's broadcasts and splits on the command in the extras. Message payloads are
 * acknowledged, stored on the application and dispatched by messageType. A newly issued client ID
 * is posted to the server together with the logged-in user's identity. Most message types launch
 * SplashActivity; type 23 re-broadcasts an express refresh, and type 15 routes a forced-logout
 * message toward the home screen. Server replies to the client-ID upload are only logged.
 */
package com.o2o.app.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.igexin.sdk.PushConsts;
import com.igexin.sdk.PushManager;
import com.o2o.app.BQApplication;
import com.o2o.app.Session;
import com.o2o.app.SplashActivity;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.utils.JSONUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收个推广播：处理透传消息，上传 ClientID
 */
public class PushDemoReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		// Any command other than message data or a client ID is ignored.
		switch (bundle.getInt(PushConsts.CMD_ACTION)) {
		// 获取透传消息
		case PushConsts.GET_MSG_DATA:
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// 第三方回执调用接口
			PushManager.getInstance().sendFeedbackMessage(context, taskid,
					messageid, 90001);
			if (payload != null) {
				// The bytes are decoded with the platform default charset.
				String data = new String(payload);
				LogUtils.D("itchen--透传消息" + "flag=" + PushConsts.GET_MSG_DATA
						+ "内容-" + data);
				try {
					if (!TextUtils.isEmpty(data)) {
						BQApplication application = BQApplication
								.getInstance();
						// The raw payload is kept on the application before parsing, so it stays
						// stored even if parsing then fails.
						application.setPushString(data);
						JSONObject customJson = JSONUtil.getJsonObject(data);
						int messageType = customJson.getInt("messageType");
						/*
						 * 推送跳转登陆界面
						 */
						if (messageType != 15 && messageType != 23) {
							Intent intentToSplash = new Intent();
							intentToSplash.setClass(context, SplashActivity.class);
							intentToSplash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intentToSplash);
						} else if (messageType == 23) {
							// 刷新快递详情
							/**
							 * 快递已被别人签收,请刷新界面
							 */
							String expressIdHasSign = customJson
									.getString("ID");
							Intent intentToExpressQueryItemActivity = new Intent();
							intentToExpressQueryItemActivity.putExtra(
									"hassign_expressid", expressIdHasSign);
							intentToExpressQueryItemActivity
									.setAction("expressqueryitemactivity.refresh");
							// The signed express ID travels as hassign_expressid on the
							// expressqueryitemactivity.refresh action, reaching any receiver
							// registered for that action.
							context.sendBroadcast(intentToExpressQueryItemActivity);
							
						} else if (messageType == 15) {
							/**
							 * 同账号登陆在了其他手机，挤下线
							 */
							LogUtils.D("itchen--" + "收到一条同账号登陆推送");
							HomeNewActivity.HomeHandler mHandler = BQApplication.getInstance()
									.getHomeHandler();
							Session session = Session.get(context);
							// Only a log line results unless the stored home state says the home
							// screen was started.
							boolean isStart = Session.getHomeStateValue(context);
							String serverMessage = customJson
									.getString("message");
							if (isStart) {
								// The flag and the message pair are stored on the Session before
								// any of the three delivery paths below is chosen.
								session.setPushLoginMessage(true);
								BasicNameValuePair result = new BasicNameValuePair(
										"message", serverMessage);
								session.setPushResult(result);
								MianTaskManager manager = MianTaskManager
										.getInstance();
								if (manager != null) {
									Activity lastActivity = manager
											.getLastActivity();
									// If the home activity is on top and the screen is locked, or
									// another activity is on top, the text goes to the home
									// handler with what set to android.R.id.message. If home is on
									// top and unlocked, HomeNewActivity is started instead,
									// without the text in the Intent.
									if (lastActivity.equals(session.getHomeActivity())) {
										if (session.isLockedScreen()) {
											Message msg = mHandler
													.obtainMessage(android.R.id.message);
											msg.obj = serverMessage;
											mHandler.sendMessage(msg);
										} else {
											Intent intentToHome = new Intent();
											intentToHome.setClass(context,
													HomeNewActivity.class);
											intentToHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											context.startActivity(intentToHome);
										}
									} else {
										Message msg = mHandler
												.obtainMessage(android.R.id.message);
										msg.obj = serverMessage;
										mHandler.sendMessage(msg);
									}
								}
							} else {
								LogUtils.D("itchen--servicehome 没有启动");
							}
						} else {
							Intent intentToSplash = new Intent();
							intentToSplash.setClass(context, SplashActivity.class);
							intentToSplash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intentToSplash);
						}
					}
				} catch (JSONException e) {
					// Reached when messageType is missing or not an integer, or when type 23 or 15
					// lacks its key. By then the payload has already been stored.
					e.printStackTrace();
				}

			}
			break;

		case PushConsts.GET_CLIENTID:
			// 获取ClientID(CID)
			// 将CID上传到服务器，与当前用户帐号关联
			String cid = bundle.getString("clientid");
			/**
			 * 上传cid
			 */
			uploadCid(cid);
			break;

		default:
			break;
		}
	}

	/**
	 * The same client ID fills both baiduId and channelId, alongside the user ID and session ID
	 * from PublicDataTool.userForm and a fixed deviceType. The post is asynchronous, and its
	 * outcome goes to ResoposeBack.
	 */
	private void uploadCid(String data) {
		String urlString = Constant.updateBaiduId;
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.configCharset("UTF-8");
		AjaxParams params = new AjaxParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("baiduId", data);
		params.put("channelId", data);
		params.put("deviceType", "3");
		finalHttp.post(urlString, params, new ResoposeBack());
	}

	/**
	 * Only logs the outcome: a failure logs its message, and a reply counts as success only when
	 * errorCode equals the string "200". A reply without errorCode or message is printed as a
	 * JSONException.
	 */
	private class ResoposeBack extends AjaxCallBack<String> {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			LogUtils.D("itchen--updateBaiduId--onFailure=" + strMsg);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			JSONObject json = JSONUtil.getJsonObject(t);
			try {
				String errorCode = json.getString("errorCode");
				String message = json.getString("message");
				if (TextUtils.equals(errorCode, "200")) {
					LogUtils.D("itchen提交了一次设备id-errorCode=" + errorCode + "--message="
							+ message);
				} else {
					LogUtils.D("itchen提交设备id-失败");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
