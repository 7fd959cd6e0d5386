/*
 * Turns a push payload into deferred navigation. handPush parses the JSON, picks a branch by its
 * messageType and records on the shared Session a pair of jump flags plus the ID and other fields
 * that branch needs. The intentTo* methods are called later with that same Session and read those
 * values back. They build and start the matching screen, either as an activity Intent with extras
 * or through a web-page helper on Session. handPush must therefore run before the matching
 * intentTo* method, otherwise the target reads whatever the Session last held for that field.
 */
package com.o2o.app.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.o2o.app.Session;
import com.o2o.app.expressService.ExpressGetTypeActivity;
import com.o2o.app.expressService.ExpressQueryItemActivity;
import com.o2o.app.service.ServiceHelpItemActivity;
import com.o2o.app.service.ServiceMarketItemActivity;
import com.o2o.app.userCenter.MineSystemActivity;
import com.o2o.app.utils.JSONUtil;
import com.o2o.app.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IntentUtils {
	/**
	 * 处理推送
	 */
	public static void handPush(String customContentString,
			Session session) {

		// An empty or null string skips all work. Most branches set their two flags before reading
		// keys, so if a key is missing the flags stay set while the ID keeps its old value.
		if (!TextUtils.isEmpty(customContentString) ) {
			
			JSONObject customJson = JSONUtil.getJsonObject(customContentString);
			try {
				// Types with no case here, such as 11, 12 or 23, leave the Session untouched. So
				// does type 15, whose case is empty.
				int messageType = customJson.getInt("messageType");

				switch (messageType) {
				// Example: a payload with messageType 7 and ID "42" sets both newspaper-detail
				// flags and stores "42" for intentToBQNewspaperDeatil.
				case 7:
					// 他人回复评论
					session.setJumpToBQNewspaperDeatil(true);
					session.setJumpToBQNewspaperDeatilproce(true);
					String IDStringBQNewspaperDeatil = customJson
							.getString("ID");
					session.setIntentToBQNewspaperDeatilID(IDStringBQNewspaperDeatil);
					break;
				case 1:
					// 物业通知
					session.setJumpToWuYeNotice(true);
					session.setJumpToWuYeNoticeproce(true);
					String IDToWuYeNotice = customJson
							.getString("ID");
					session.setIntentToWuYeNoticeID(IDToWuYeNotice);
					break;
				case 2:
					// 东邻曝光台
					session.setJumpToYiZhanNotice(true);
					session.setJumpToYiZhanNoticeproce(true);
					String IDYiZhanNotice = customJson
							.getString("ID");
					session.setIntentToYiZhanNoticeID(IDYiZhanNotice);
					break;
				// Both keys are read before any Session write, so a payload lacking ID or expState
				// changes nothing in this branch.
				case 3:
					// 我的快递（单）入库通知
					// 我的快递（单）分拣中心派送中
					String IDString = customJson.getString("ID");
					String expState = customJson.getString("expState");
					session.setJumpToExpressRuKu(true);
					session.setJumpToExpressRuKupore(true);
					session.setIntentToExpressRuKuID(IDString);
					// expState is one shared Session slot that cases 3 through 6 all overwrite, so
					// it holds the value from the most recent express push.
					session.setExpState(expState);
					break;
				case 4:
					// 我的快递（单）分拣中心开始配送
					session.setJumpToExpressKaiShiPeiSong(true);
					session.setJumpToExpressKaiShiPeiSongpore(true);
					String IDStringKaiShiPeiSong = customJson
							.getString("ID");
					session.setIntentToExpressKaiShiPeiSongID(IDStringKaiShiPeiSong);
					String expStateKaiShiPeiSong = customJson
							.getString("expState");
					session.setExpState(expStateKaiShiPeiSong);
					break;
				case 5:
					// 我的快递（单）上门取件确认
					// 我的快递（单）上门取件未取件
					session.setJumpToExpressShangMenQuJian(true);
					session.setJumpToExpressShangMenQuJianproce(true);
					String IDStringShangMenQuJian = customJson
							.getString("ID");
					session.setIntentToExpressShangMenQuJianID(IDStringShangMenQuJian);
					String expStateShangMenQuJian = customJson
							.getString("expState");
					//是否为视频Id
					String videoStringShangMenQuJian = customJson
							.getString("isVideo");
					session.setIntentToExpressIsVideo(videoStringShangMenQuJian);
					session.setExpState(expStateShangMenQuJian);
					break;
				case 6:
					// 我的快递（单）订单完成
					session.setJumpToExpressSended(true);
					session.setJumpToExpressSendedpore(true);
					String IDStringSended = customJson
							.getString("ID");
					session.setIntentToExpressSendedID(IDStringSended);
					String expStateSended = customJson
							.getString("expState");
					session.setExpState(expStateSended);
					break;
				case 8:
					// 物业报修通知
					session.setJumpToDisclose(true);
					session.setJumpToDiscloseproce(true);
					String IDStringDisclose = customJson
							.getString("ID");
					session.setIntentToDiscloseID(IDStringDisclose);
					break;
				case 9:
					// 我的团购通知
					session.setJumpToCommunityExercise(true);
					session.setJumpToCommunityExerciseproce(true);
					String IDStringCommunityExercise = customJson
							.getString("ID");
					session.setIntentToCommunityExerciseID(IDStringCommunityExercise);
					break;
				case 10:
					// 我的闲置通知
					session.setJumpToMarketItem(true);
					session.setJumpToMarketItemproe(true);
					String ID = customJson
							.getString("ID");
					session.setIntentToMarketItemID(ID);
					break;
				case 13:
					// 我的服务通知
					session.setJumpToHelp(true);
					session.setJumpToHelpproce(true);
					String IDStringHelp = customJson
							.getString("ID");
					session.setIntentToHelpID(IDStringHelp);
					break;
				case 14:
					//系统消息
					session.setJumpToSystemMessage(true);
					session.setJumpToSystemMessagepore(true);
					break;
				case 15:
					//同账号登陆挤下
					break;
				case 16:
					//天气通知
					session.setJumpToWeather(true);
					session.setJumpToWeatherpore(true);
					break;
				case 17:
					//限次推送
					session.setJumpToLimitPush(true);
					session.setJumpToLimitPushpore(true);
					// Both values are read before either setter runs, so a missing week leaves
					// only the two flags changed.
					String limitPushNumber = customJson.getString("number");
					String limitPushWeek = customJson.getString("week");
					session.setLimitPushNumber(limitPushNumber);
					session.setLimitPushWeek(limitPushWeek);
					break;
				case 18:
					//礼品兑换
					session.setJumpToMinePrizeExchangedDetail(true);
					session.setJumpToMinePrizeExchangedDetailpore(true);
					String IDPrizeExchanged = customJson
							.getString("ID");
					session.setPrizeExchangedID(IDPrizeExchanged);
					break;
				case 19:
					//优惠券过期
					session.setJumpToMineDiscountDetail(true);
					session.setJumpToMineDiscountDetailpore(true);
					String discountID = customJson
							.getString("ID");
					session.setDiscountID(discountID);
					break;
				case 20:
					//优惠券发布
					session.setJumpToPulishDiscountDetailCoupon(true);
					session.setJumpToPulishDiscountDetailCouponproe(true);
					String pulishConpouID = customJson
							.getString("ID");
					session.setCouponPulishID(pulishConpouID);
					break;
				case 21:
					//优惠发布
					session.setJumpToPulishDiscountDetailDiscount(true);
					session.setJumpToPulishDiscountDetailDiscountproe(true);
					String pulishDiscountID = customJson
							.getString("ID");
					session.setDiscountPulishID(pulishDiscountID);
					break;
				case 22:
					//优惠券七天失效
					session.setJumpToMineDiscountDetail7days(true);
					session.setJumpToMineDiscountDetail7daysproe(true);
					String discountID7days = customJson
							.getString("ID");
					session.setDiscountID7days(discountID7days);
					break;
				case 24:
					//用过的优惠券详情
					session.setJumpToTicketHasUsed(true);
					session.setJumpToTicketHasUsedproe(true);
					String ticketHasUsedID = customJson
							.getString("ID");
					session.setTicketHasUsedID(ticketHasUsedID);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Opens the idle-item detail screen in edit mode marked as the user's own item. It uses the ID
	 * stored by handPush type 10 with fixed type and salePublishType values.
	 */
	public static void intentToMarketItem(Session mSession,Context context){
		Intent intentToMarketItem = new Intent();
		intentToMarketItem.setClass(context, ServiceMarketItemActivity.class);
		intentToMarketItem.putExtra("type", "1");
		intentToMarketItem.putExtra("salePublishType", "0");

		String ID = mSession.getIntentToMarketItemID();
		intentToMarketItem.putExtra("edit", "edit");
		intentToMarketItem.putExtra("ID", ID);
		
		intentToMarketItem.putExtra("publisher", "ismine");
		context.startActivity(intentToMarketItem);
	}
	/**
	 * An empty Intent, a fixed title and a fixed code string are handed to
	 * Session.PushWuYeH5Public together with the ID stored by type 1.
	 */
	public static void intentToWuYeNotice(Session mSession,Context context){
		Intent intentWuYeNotice = new Intent();
		String IDString = mSession.getIntentToWuYeNoticeID();
		Session.PushWuYeH5Public(context, intentWuYeNotice, "信息详情", "30004", IDString,
				mSession);
	}
	/**
	 * Same pattern as intentToWuYeNotice, with the ID stored by type 2, its own code string and
	 * PushPostH5Public.
	 */
	public static void intentToYiZhanNotice(Session mSession,Context context){
		Intent intentToYiZhanNotice = new Intent();
		String IDString = mSession.getIntentToYiZhanNoticeID();
		Session.PushPostH5Public(context, intentToYiZhanNotice, "信息详情", "30003", IDString,
				mSession);
	}
	/**
	 * Uses the ID stored by type 8 and PushWebViewPublic. Its code string is the same one
	 * intentToBQNewspaperDeatil passes.
	 */
	public static void intentDisclose(Session mSession,Context context){
		Intent intentDisclose = new Intent();
		String IDString = mSession.getIntentToDiscloseID();
		Session.PushWebViewPublic(context, intentDisclose, "信息详情",
				"30002", IDString, mSession);
	}
	/**
	 * Uses the ID stored by type 7 and the newspaper web-page helper.
	 */
	public static void intentToBQNewspaperDeatil(Session mSession,Context context){
		Intent intentToBQNewspaperDeatil = new Intent();
		String IDString = mSession.getIntentToBQNewspaperDeatilID();
		Session.PushNewH5Public(context, intentToBQNewspaperDeatil, "信息详情", "30002", IDString, mSession);
	}
	/**
	 * Uses the ID stored by type 9 and the community web-page helper.
	 */
	public static void intentToCommunityExercise(Session mSession,Context context){
		Intent intentToCommunityExercise = new Intent();
		String IDString = mSession.getIntentToCommunityExerciseID();
		Session.PushCommunityH5Public(context, intentToCommunityExercise, "信息详情", "30005", IDString, mSession);
	}
	/**
	 * Starts the help-item screen with the ID stored by type 13 and a fixed type of "1".
	 */
	public static void intentToHelp(Session mSession,Context context){
		Intent intentToHelp = new Intent();
		intentToHelp.setClass(context, ServiceHelpItemActivity.class);
		String IDString = mSession.getIntentToHelpID();
		intentToHelp.putExtra("ID", IDString);
		intentToHelp.putExtra("type", "1");
		context.startActivity(intentToHelp);
	}
	/**
	 * Reads nothing from the Session, because type 14 only sets flags. The system-message screen
	 * opens with a fixed type of "2".
	 */
	public static void intentToSystemMessage(Session mSession,Context context){
		Intent intentToSystemMessage = new Intent();
		intentToSystemMessage.setClass(context, MineSystemActivity.class);
		intentToSystemMessage.putExtra("type", "2");
		context.startActivity(intentToSystemMessage);
	}
	/**
	 * 处理上门取件订单详情
	 * @param mSession
	 * @param context
	 */
	public static void intentToExpressShangMenQuJian(Session mSession,Context context){
		Intent intentToExpressShangMenQuJian = new Intent();
		intentToExpressShangMenQuJian.setClass(context,
				ExpressQueryItemActivity.class);
		String isvideoResult = mSession.getIntentToExpressIsVideo();
		String shangMenQuJianID = mSession.getIntentToExpressShangMenQuJianID();
		String expStateCurr = mSession.getExpState();
		// isV is always "1" here, unlike the other express targets, which carry expState in isV.
		intentToExpressShangMenQuJian.putExtra("isV", "1");
		intentToExpressShangMenQuJian.putExtra("ID", shangMenQuJianID);
		intentToExpressShangMenQuJian.putExtra("isVideo", isvideoResult);
		
		// type is added only when the stored expState is "0" or "1". TextUtils.equals is false for
		// null, so a missing state or a value such as "2" starts the screen with no type extra.
		if (TextUtils.equals(
				expStateCurr, "0")
				|| TextUtils.equals(
						expStateCurr, "1")) {
			// 0 1 上门取件确认
			intentToExpressShangMenQuJian.putExtra("type", "1");
		}
		context.startActivity(intentToExpressShangMenQuJian);
	}
	/**
	 * 快递（单）入库通知
	 * @param mSession
	 * @param context
	 */
	public static void intentToExpressRuKu(Session mSession,Context context){
		Intent intentToExpressRuKu = new Intent();
		String expState = mSession.getExpState();
		String IDString = mSession.getIntentToExpressRuKuID();
		LogUtils.D("itchen--快递入库-expState="+expState+"-IDString="+IDString);
		// The Intent made first is replaced by this one before use. expState from type 3 goes in
		// as isV, and type is fixed at "5" for the pick-up screen.
		intentToExpressRuKu = new Intent(context,
				ExpressGetTypeActivity.class);
		
		intentToExpressRuKu.putExtra("type", "5");
		intentToExpressRuKu
				.putExtra("isV", expState);
		intentToExpressRuKu.putExtra("ID", IDString);
		context.startActivity(intentToExpressRuKu);
	}
	/**
	 * 快递（单）订单完成
	 */
	public static void intentToExpressSended(Session mSession,Context context){
		Intent intentToExpressSended = new Intent();
		intentToExpressSended.setClass(context, ExpressQueryItemActivity.class);
		String IDString = mSession.getIntentToExpressSendedID();
		// Here the stored expState itself becomes type, so an expState of "4" arrives as type "4".
		intentToExpressSended.putExtra("type", mSession.getExpState());
		intentToExpressSended.putExtra("ID", IDString);
		context.startActivity(intentToExpressSended);
	}
	/**
	 * 快递（单）分拣中心开始配送
	 * @param mSession
	 * @param context
	 */
	public static void intentToExpressKaiShiPeiSong(Session mSession,Context context){
		Intent intentToExpressKaiShiPeiSong = new Intent();
		intentToExpressKaiShiPeiSong.setClass(context,
				ExpressQueryItemActivity.class);
		String expState = mSession.getExpState();
		String IDString = mSession.getIntentToExpressKaiShiPeiSongID();
		// type is fixed at "3" and the stored expState travels as isV, the reverse of
		// intentToExpressSended.
		intentToExpressKaiShiPeiSong.putExtra("type", "3");
		intentToExpressKaiShiPeiSong.putExtra("ID", IDString);
		intentToExpressKaiShiPeiSong
				.putExtra("isV", expState);
		context.startActivity(intentToExpressKaiShiPeiSong);
	}
}
