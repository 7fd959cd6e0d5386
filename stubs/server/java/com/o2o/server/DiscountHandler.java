/*
 * Stand-in for the app's backend server, not the real one: discounts and coupons with their
 * comments and ratings, prizes with their delivery addresses, community activities with their
 * comment threads, tickets, and the redeeming of prizes and tickets by QR code.
 */
package com.o2o.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.o2o.server.Store.str;

/**
 * Collections (fields as the app's beans name them):
 * discountTypes {typeId, typeName, mold 1 discount / 2 coupon}; coupons (discounts and coupons, mold
 * 1/2: ID, typeId, title, shopsName, shopsAddr, shopsLatitude, shopsLongitude, tel, pic, pics, appPic,
 * money, discount, count (coupons left), isTimeLimit, startTime (grabbing opens), validStartTime,
 * validEndTime, desc, rules, publishTime, supporters [userId]); couponThemes {ID, comId, title, pic,
 * coupons [ID]}; saleReviews {ID, saleId, userId, content, commentTime, replyId, replyName, replyType};
 * myCoupons (a user's grabbed coupon: ID = codeId, couId, userId, code, time, useTime when used);
 * evaluations {ID, couId, codeId, userId, type 0 good / 1 fair / 2 bad, content, evaluationTime};
 * prizes {ID, userId, prizeName, prizeImg, prizeIntr, prizeProv, prizeContent, shippingType 0 fetched
 * / 1 delivered, state 2 won / 1 redeemed, endReceiveTime, receiveTime, addrList (pick-up points),
 * the chosen receiver and the logistics}; prizeAddrs {addrId, userId, consignee, consigneeTel,
 * consigneeAttr, sex, isDefault}; timeGrabs (community activities: ID, comId 0 for all, title, pic,
 * typeId, startTime, endTime, url, placeName, lat, lon, tel, content, players [userId], and for a sign-up
 * with photos imageCount, discTitle and discUrl, its terms' page);
 * timeGrabReviews {ID, actId, userId, content, commentTime, supporters} and timeGrabReplies {ID,
 * commentId, userId, replyId, replyName, replyType, content, commentTime}; tickets {ID, userId, actId,
 * ticketName, price, useCode, state 1 unused / 2 used / 3 expired, time}. Reviews of people who have
 * no user record carry their own name and avatar.
 */
public class DiscountHandler extends BaseHandler {

	/** Calls a guest may make; every other one needs a logged-in user. */
	private static final List<String> GUEST_CALLS = Arrays.asList(("getDiscountTypeList getCouponList getSaleDetails"
			+ " getCouponDetails getCouponReviewById getEvaluationList getMyEvaluationCount getCopActFoc getCouActListt"
			+ " findByActivitiesList findByActivitiesIdList getTimeGrabReviewByCommentId").split(" "));

	@Override
	protected JsonObject handle(String name, Req q) {
		Store s = store();
		JsonObject u = GUEST_CALLS.contains(name) ? null : q.user();
		String me = u == null ? q.sessionUser() : str(u, "userId");
		JsonObject c = new JsonObject();
		switch (name) {
		// discounts and coupons
		case "getDiscountTypeList": {
			JsonArray all = new JsonArray(), sale = new JsonArray(), cup = new JsonArray();
			for (JsonObject t : s.list("discountTypes")) {
				all.add(t);
				("1".equals(str(t, "mold")) ? sale : cup).add(t);
			}
			c.add("allList", all);
			c.add("saleList", sale);
			c.add("cupList", cup);
			return ok("成功", c);
		}
		case "getCouponList": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			String type = q.get("type"), typeId = q.get("typeId");
			double max = new double[] {0, 0, 1000, 3000, 5000}[Math.max(0, Math.min(4, q.num("distance", 0)))];
			for (JsonObject o : s.list("coupons")) {
				double d = meters(q.get("estateId"), o);
				if ((type.isEmpty() || "0".equals(type) || type.equals(str(o, "mold")))
						&& (typeId.isEmpty() || "0".equals(typeId) || typeId.equals(str(o, "typeId")))
						&& (max == 0 || d <= max) && !str(o, "ID").equals(q.get("ID")) && !"2".equals(couponState(o))) {
					l.add(listItem(o, d));
				}
			}
			final String sort = q.get("sort");
			Collections.sort(l, new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					if ("2".equals(sort)) {
						return str(b, "publishTime").compareTo(str(a, "publishTime"));
					}
					if ("3".equals(sort)) {
						return Integer.compare(b.get("hot").getAsInt(), a.get("hot").getAsInt());
					}
					return Double.compare(a.get("meters").getAsDouble(), b.get("meters").getAsDouble());
				}
			});
			return ok("成功", page(q, l));
		}
		case "getSaleDetails":
		case "getCouponDetails": {
			JsonObject o = coupon(q.need("ID"));
			String[] keys = ("ID title shopsName shopsAddr shopsLatitude shopsLongitude tel appPic desc contentUrl url"
					+ " validStartTime validEndTime startTime isTimeLimit count").split(" ");
			for (String k : keys) {
				c.add(k, o.get(k));
			}
			c.add("pics", o.get("pics"));
			c.addProperty("distance", distanceText(meters(q.get("estateId"), o)));
			c.addProperty("supports", String.valueOf(arr(o, "supporters").size()));
			c.addProperty("comments", String.valueOf(s.where("saleReviews", "saleId", str(o, "ID")).size()));
			c.addProperty("evaluations", String.valueOf(s.where("evaluations", "couId", str(o, "ID")).size()));
			c.addProperty("state", couponState(o));
			c.addProperty("time", now());
			c.addProperty("couId", str(o, "ID"));
			JsonObject mine = myCode(me, str(o, "ID"));
			c.addProperty("codeId", str(mine, "ID"));
			c.addProperty("flag", mine == null ? "0" : flag(mine));
			int[] n = ratings(str(o, "ID"));
			c.addProperty("praiseCount", String.valueOf(n[0]));
			c.addProperty("zpCount", String.valueOf(n[1]));
			c.addProperty("badCount", String.valueOf(n[2]));
			return ok("成功", c);
		}
		case "supportSale":
		case "supportCoup": {
			JsonArray who = arr(coupon(q.need("ID")), "supporters");
			for (JsonElement e : who) {
				if (e.getAsString().equals(me)) {
					throw fail(400, "您已经赞过了");
				}
			}
			who.add(me);
			return ok("点赞成功", null);
		}
		case "getCouponReviewById":
		case "getCouponReviewByUser": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject r : newestFirst(s.where("saleReviews", "saleId", q.need("ID")))) {
				if (name.equals("getCouponReviewById") || me.equals(str(r, "userId")) || me.equals(str(r, "replyId"))) {
					l.add(withUser(r, "avatar", "name"));
				}
			}
			JsonObject p = page(q, l);
			c.addProperty("comments", l.size());
			c.add("PageState", p.get("PageState"));
			c.add("reviewList", p.get("list"));
			return ok("成功", c);
		}
		case "saveSaleReview":
		case "saveSaleReply": {
			coupon(q.need("ID"));
			JsonObject r = new JsonObject();
			r.addProperty("saleId", q.get("ID"));
			r.addProperty("userId", me);
			r.addProperty("content", q.need("content"));
			r.addProperty("commentTime", now());
			r.addProperty("replyId", q.get("replyId").isEmpty() ? "0" : q.get("replyId"));
			r.addProperty("replyName", q.get("replyName"));
			r.addProperty("replyType", q.get("replyType"));
			s.add("saleReviews", "ID", r);
			tell(q.get("replyId"), me, "info1");
			return ok("评论成功", null);
		}
		case "getEvaluationList": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			int type = q.num("type", 1);
			for (JsonObject e : newestFirst(s.where("evaluations", "couId", q.need("ID")))) {
				if (type <= 1 || String.valueOf(type - 2).equals(str(e, "type"))) {
					l.add(withUser(e, "portrait", "nickname"));
				}
			}
			return ok("成功", page(q, l));
		}
		case "getMyEvaluationCount": {
			int[] n = ratings(q.need("ID"));
			c.addProperty("praiseCount", String.valueOf(n[0]));
			c.addProperty("zpCount", String.valueOf(n[1]));
			c.addProperty("badCount", String.valueOf(n[2]));
			return ok("成功", c);
		}
		case "getMyEvaluationList": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject e : s.where("evaluations", "couId", q.need("ID"))) {
				if (me.equals(str(e, "userId"))) {
					l.add(withUser(e, "portrait", "nickname"));
				}
			}
			c.add("list", Store.array(l));
			return ok("成功", c);
		}
		case "saveEvaluationList": {
			JsonObject code = mine("myCoupons", "ID", q.need("codeId"), me);
			String f = flag(code);
			if ("1".equals(f)) {
				throw fail(400, "优惠券使用后才能评价");
			}
			if ("4".equals(f)) {
				throw fail(400, "您已评价过了");
			}
			JsonObject e = new JsonObject();
			e.addProperty("couId", str(code, "couId"));
			e.addProperty("codeId", str(code, "ID"));
			e.addProperty("userId", me);
			e.addProperty("type", String.valueOf(Math.max(0, Math.min(2, q.num("type", 0)))));
			e.addProperty("content", q.need("content"));
			e.addProperty("evaluationTime", now());
			s.add("evaluations", "ID", e);
			return ok("评价成功", null);
		}
		case "delEvaluationList":
			mine("evaluations", "ID", q.need("ID"), me);
			s.remove("evaluations", "ID", q.get("ID"));
			return ok("删除成功", null);
		case "saveCoupon": {
			JsonObject o = coupon(q.need("ID"));
			if (myCode(me, str(o, "ID")) != null) {
				throw fail(400, "您已领取过了");
			}
			if (!"0".equals(couponState(o))) {
				throw fail(401, "1".equals(couponState(o)) ? "领取还没有开始" : "优惠已结束");
			}
			int left = o.get("count").getAsInt();
			if (left <= 0) {
				throw fail(402, "来晚了,被抢光喽");
			}
			o.addProperty("count", String.valueOf(left - 1));
			JsonObject code = new JsonObject();
			code.addProperty("couId", str(o, "ID"));
			code.addProperty("userId", me);
			code.addProperty("time", now());
			code.addProperty("useTime", "");
			s.add("myCoupons", "ID", code);
			code.addProperty("code", String.format("%08d", 10000000 + code.get("ID").getAsInt() * 7919));
			return ok("领取成功", null);
		}
		case "getMyCouponCount": {
			int used = 0, over = 0;
			for (JsonObject code : s.where("myCoupons", "userId", me)) {
				String state = codeState(code);
				used += "1".equals(state) ? 1 : 0;
				over += "3".equals(state) ? 1 : 0;
			}
			c.addProperty("count1", String.valueOf(used));
			c.addProperty("count2", String.valueOf(over));
			return ok("成功", c);
		}
		case "getMyCoupon": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject code : newestFirst(s.where("myCoupons", "userId", me))) {
				if (codeState(code).equals(q.need("type"))) {
					JsonObject o = coupon(str(code, "couId"));
					JsonObject v = new JsonObject();
					v.add("ID", code.get("ID"));
					v.add("couponName", o.get("title"));
					v.add("couponPrice", o.get("money"));
					v.add("shopsName", o.get("shopsName"));
					v.add("validStartTime", o.get("validStartTime"));
					v.add("validEndTime", o.get("validEndTime"));
					v.addProperty("time", "1".equals(codeState(code)) ? str(code, "useTime") : str(code, "time"));
					v.addProperty("flag", flag(code));
					l.add(v);
				}
			}
			return ok("成功", page(q, l));
		}
		case "getMyCouponDetails": {
			JsonObject code = mine("myCoupons", "ID", q.need("ID"), me);
			JsonObject o = coupon(str(code, "couId"));
			for (String k : "title shopsName shopsAddr shopsLatitude shopsLongitude tel pics rules contentUrl validStartTime validEndTime".split(" ")) {
				c.add(k, o.get(k));
			}
			c.addProperty("distance", distanceText(meters(q.get("estateId"), o)));
			c.addProperty("couId", str(o, "ID"));
			c.addProperty("codeId", str(code, "ID"));
			c.add("code", code.get("code"));
			c.add("useTime", code.get("useTime"));
			c.addProperty("orCode", s.base + "/img/qr-" + str(code, "code") + ".png");
			c.addProperty("flag", flag(code));
			return ok("成功", c);
		}
		case "detMyCoupon":
			for (String id : q.need("ID").split(",")) {
				if (!"2".equals(codeState(mine("myCoupons", "ID", id.trim(), me)))) {
					s.remove("myCoupons", "ID", id.trim());
				}
			}
			return ok("删除成功", null);
		case "getCopActFoc": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject t : s.list("couponThemes")) {
				if ("0".equals(str(t, "comId")) || str(t, "comId").equals(q.get("comId"))) {
					l.add(t);
				}
			}
			c.add("list", Store.array(l));
			return ok("成功", c);
		}
		case "getCouActListt": {
			JsonObject t = s.find("couponThemes", "ID", q.need("ID"));
			if (t == null) {
				throw fail(400, "主题不存在");
			}
			List<JsonObject> l = new ArrayList<JsonObject>();
			String estateId = str(s.user(me), "estateId");
			for (JsonElement id : t.getAsJsonArray("coupons")) {
				JsonObject o = coupon(id.getAsString());
				l.add(listItem(o, meters(estateId, o)));
			}
			c.addProperty("PageState", false);
			c.add("list", Store.array(l));
			return ok("成功", c);
		}
		// prizes and their delivery addresses
		case "getMyPrizeCount": {
			int done = 0, over = 0;
			for (JsonObject p : s.where("prizes", "userId", me)) {
				done += "1".equals(prizeState(p)) ? 1 : 0;
				over += "3".equals(prizeState(p)) ? 1 : 0;
			}
			c.addProperty("count1", String.valueOf(done));
			c.addProperty("count2", String.valueOf(over));
			return ok("成功", c);
		}
		case "getMyPrize": {
			String want = q.need("type");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject p : newestFirst(s.where("prizes", "userId", me))) {
				if (prizeState(p).equals(want)) {
					JsonObject v = new JsonObject();
					for (String k : "ID prizeName prizeImg shippingType stateReceiveTime endReceiveTime".split(" ")) {
						v.add(k, p.get(k));
					}
					v.addProperty("type", p.has("addrId") ? "1" : "0");
					v.addProperty("time", "1".equals(want) ? str(p, "receiveTime") : str(p, "endReceiveTime"));
					v.addProperty("phpIp", s.base + "/service/prize/getPrizePage.html?from=app");
					l.add(v);
				}
			}
			return ok("成功", page(q, l));
		}
		case "getMyPrizeDetails": {
			JsonObject p = mine("prizes", "ID", q.need("ID"), me);
			for (String k : ("prizeName prizeImg prizeIntr prizeProv prizeContent shippingType receiveTime addrList consignee"
					+ " consigneeTel consigneeAttr expressName expressTel expressIcon expCode logisticsState").split(" ")) {
				c.add(k, p.get(k));
			}
			c.addProperty("state", prizeState(p));
			c.addProperty("delivery", "1".equals(str(p, "shippingType")) ? "Y" : "N");
			c.add("endRecTime", p.get("endReceiveTime"));
			c.add("stateRecTime", p.get("stateReceiveTime"));
			c.addProperty("timeContent", str(p, "stateReceiveTime") + " 至 " + str(p, "endReceiveTime"));
			if (p.has("addrList") && p.getAsJsonArray("addrList").size() > 0) {
				JsonObject a = p.getAsJsonArray("addrList").get(0).getAsJsonObject();
				c.add("prizeAddrName", a.get("staName"));
				c.add("prizeAddr", a.get("addrName"));
				c.add("prizeTel", a.get("staTel"));
			}
			c.addProperty("phpIp", s.base + "/service/prize/getPrizePage.html?");
			return ok("成功", c);
		}
		case "detMyPrize":
			for (String id : q.need("ID").split(",")) {
				if (!"2".equals(prizeState(mine("prizes", "ID", id.trim(), me)))) {
					s.remove("prizes", "ID", id.trim());
				}
			}
			return ok("删除成功", null);
		case "seeWinning":
		case "duihuanAct": {
			JsonObject p = s.find("prizes", "ID", q.get("ID"));
			JsonObject winner = s.user(q.get("honoreeId"));
			if (p == null || winner == null || !str(p, "userId").equals(q.get("honoreeId"))) {
				throw fail(401, "无效的领奖二维码");
			}
			if (name.equals("duihuanAct")) {
				if (!"2".equals(prizeState(p))) {
					throw fail(400, "1".equals(prizeState(p)) ? "该奖品已兑换" : "该奖品已过期");
				}
				p.addProperty("state", "1");
				p.addProperty("receiveTime", now());
				p.addProperty("record", "已由工作人员兑换");
				return ok("兑换成功", null);
			}
			for (String k : "prizeImg prizeName prizeContent receiveTime record".split(" ")) {
				c.add(k, p.get(k));
			}
			c.addProperty("state", prizeState(p));
			c.add("nickname", winner.get("nickname"));
			c.add("tel", winner.get("tel"));
			c.addProperty("realname", winner.has("realname") && winner.get("realname").isJsonObject()
					? str(winner.getAsJsonObject("realname"), "realname") : str(winner, "realname"));
			return ok("成功", c);
		}
		case "getMyaddrList":
			c.add("list", Store.array(s.where("prizeAddrs", "userId", me)));
			return ok("成功", c);
		case "getConAttr":
			return ok("成功", mine("prizeAddrs", "addrId", q.need("addrId"), me));
		case "saveConAttr":
		case "updateConAttr": {
			JsonObject a = name.equals("saveConAttr") ? new JsonObject() : mine("prizeAddrs", "addrId", q.need("addrId"), me);
			for (String k : new String[] {"consignee", "consigneeTel", "consigneeAttr", "sex"}) {
				a.addProperty(k, q.need(k));
			}
			if (name.equals("updateConAttr")) {
				return ok("修改成功", null);
			}
			a.addProperty("userId", me);
			a.addProperty("isDefault", s.where("prizeAddrs", "userId", me).isEmpty() ? "1" : "0");
			s.add("prizeAddrs", "addrId", a);
			c.add("addrId", a.get("addrId"));
			return ok("保存成功", c);
		}
		case "detConAttr": {
			JsonObject a = mine("prizeAddrs", "addrId", q.need("addrId"), me);
			s.remove("prizeAddrs", "addrId", str(a, "addrId"));
			List<JsonObject> left = s.where("prizeAddrs", "userId", me);
			if ("1".equals(str(a, "isDefault")) && !left.isEmpty()) {
				left.get(0).addProperty("isDefault", "1");
			}
			return ok("删除成功", null);
		}
		case "setUpConAttr": {
			String id = str(mine("prizeAddrs", "addrId", q.need("addrId"), me), "addrId");
			for (JsonObject a : s.where("prizeAddrs", "userId", me)) {
				a.addProperty("isDefault", id.equals(str(a, "addrId")) ? "1" : "0");
			}
			return ok("设置成功", null);
		}
		case "choiceMyPrizeConAddr": {
			if (q.get("addrId").isEmpty()) {
				throw fail(400, "请选择收货地址");
			}
			JsonObject a = mine("prizeAddrs", "addrId", q.get("addrId"), me);
			JsonObject p = mine("prizes", "ID", q.need("ID"), me);
			if (!"2".equals(prizeState(p)) || !str(p, "expCode").isEmpty()) {
				throw fail(400, "奖品已发货，不能修改收货人");
			}
			p.add("addrId", a.get("addrId"));
			for (String k : new String[] {"consignee", "consigneeTel", "consigneeAttr"}) {
				p.add(k, a.get(k));
			}
			return ok("收货人已选定", null);
		}
		// community activities and their comment threads
		case "findByActivitiesList": {
			JsonObject estate = s.find("estates", "estateId", q.get("estateId"));
			String type = q.get("type");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject a : newestFirst(s.list("timeGrabs"))) {
				String kind = "2".equals(str(a, "typeId")) || "5".equals(str(a, "typeId")) ? "2" : "1";
				if (("0".equals(str(a, "comId")) || str(a, "comId").equals(str(estate, "comId")))
						&& (type.isEmpty() || "0".equals(type) || type.equals(kind))) {
					l.add(activity(a));
				}
			}
			c = page(q, l);
			c.addProperty("type", type.isEmpty() || "0".equals(type) ? 1 : 2);
			return ok("成功", c);
		}
		case "findByActivitiesIdList":
		case "findByUserActList": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			if (name.equals("findByActivitiesIdList")) {
				for (String id : q.need("ID").split(",")) {
					JsonObject a = s.find("timeGrabs", "ID", id.trim());
					if (a != null) {
						l.add(activity(a));
					}
				}
			} else {
				for (JsonObject a : newestFirst(s.list("timeGrabs"))) {
					if (arr(a, "players").contains(new JsonPrimitive(me))) {
						l.add(activity(a));
					}
				}
			}
			c.addProperty("PageState", false);
			c.add("list", Store.array(l));
			return ok("成功", c);
		}
		case "getTimeGrabReviewByCommentId": {
			JsonObject r = s.find("timeGrabReviews", "ID", q.need("commentId"));
			if (r == null) {
				throw fail(400, "该评论已删除");
			}
			c = withUser(r, "avatar", "name");
			JsonArray who = arr(r, "supporters");
			c.addProperty("supports", String.valueOf(who.size()));
			c.addProperty("suppType", who.contains(new JsonPrimitive(me)) ? "1" : "0");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject reply : s.where("timeGrabReplies", "commentId", str(r, "ID"))) {
				JsonObject v = withUser(reply, "avatar", "name");
				v.add("commentId", reply.get("ID"));
				l.add(v);
			}
			c.addProperty("comments", String.valueOf(l.size()));
			JsonObject p = page(q, l);
			c.add("PageState", p.get("PageState"));
			c.add("reviewList", p.get("list"));
			return ok("成功", c);
		}
		case "savetimeGrabReply": {
			JsonObject r = s.find("timeGrabReviews", "ID", q.need("commentId"));
			if (r == null) {
				throw fail(400, "该评论已删除");
			}
			JsonObject reply = new JsonObject();
			for (String k : new String[] {"commentId", "replyName", "replyType"}) {
				reply.addProperty(k, q.get(k));
			}
			reply.addProperty("replyId", q.get("replyId").isEmpty() ? "0" : q.get("replyId"));
			reply.addProperty("userId", me);
			reply.addProperty("content", q.need("content"));
			reply.addProperty("commentTime", now());
			s.add("timeGrabReplies", "ID", reply);
			tell(str(r, "userId"), me, "info1");
			return ok("回复成功", null);
		}
		case "timeGrabcommentSupports": {
			JsonObject r = s.find("timeGrabReviews", "ID", q.need("ID"));
			if (r == null) {
				throw fail(400, "该评论已删除");
			}
			if (arr(r, "supporters").contains(new JsonPrimitive(me))) {
				throw fail(400, "您已经赞过了");
			}
			arr(r, "supporters").add(me);
			return ok("点赞成功", null);
		}
		case "timeGrabdelCommentId":
			mine("timeGrabReviews", "ID", q.need("ID"), me);
			s.remove("timeGrabReviews", "ID", q.get("ID"));
			s.remove("timeGrabReplies", "commentId", q.get("ID"));
			return ok("删除成功", null);
		case "timeGrabdelCommentIdReply":
			mine("timeGrabReplies", "ID", q.need("ID"), me);
			s.remove("timeGrabReplies", "ID", q.get("ID"));
			return ok("删除成功", null);
		// tickets
		case "getMyTicket": {
			int used = 0, over = 0;
			for (JsonObject t : s.where("tickets", "userId", me)) {
				used += "2".equals(str(t, "state")) ? 1 : 0;
				over += "3".equals(str(t, "state")) ? 1 : 0;
			}
			c.addProperty("count1", String.valueOf(used));
			c.addProperty("count2", String.valueOf(over));
			return ok("成功", c);
		}
		case "getMyTicketActList": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject a : newestFirst(s.list("timeGrabs"))) {
				int n = unusedTickets(me, str(a, "ID")).size();
				if (n > 0) {
					JsonObject v = new JsonObject();
					v.add("ID", a.get("ID"));
					v.add("actName", a.get("title"));
					v.addProperty("time", str(a, "startTime") + " 至 " + str(a, "endTime"));
					v.addProperty("count", String.valueOf(n));
					JsonObject place = new JsonObject();
					for (String k : new String[] {"placeName", "lat", "lon", "tel"}) {
						place.add(k, a.get(k));
					}
					v.add("actPlace", place);
					l.add(v);
				}
			}
			return ok("成功", page(q, l));
		}
		case "getActMyTicketList": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject t : unusedTickets(me, q.need("ID"))) {
				JsonObject v = ticket(t);
				JsonObject a = s.find("timeGrabs", "ID", str(t, "actId"));
				v.addProperty("time", str(a, "startTime") + " 至 " + str(a, "endTime"));
				v.add("useCode", t.get("useCode"));
				v.addProperty("qrCode", s.base + "/img/ticket-" + str(t, "useCode") + ".png");
				l.add(v);
			}
			c.add("list", Store.array(l));
			return ok("成功", c);
		}
		case "getMyTicketList": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject t : newestFirst(s.where("tickets", "userId", me))) {
				if (str(t, "state").equals(q.need("type"))) {
					l.add(ticket(t));
				}
			}
			return ok("成功", page(q, l));
		}
		case "detMyTicket":
			for (String id : q.need("ID").split(",")) {
				if ("1".equals(str(mine("tickets", "ID", id.trim(), me), "state"))) {
					throw fail(400, "未使用的门票不能删除");
				}
			}
			for (String id : q.get("ID").split(",")) {
				s.remove("tickets", "ID", id.trim());
			}
			return ok("删除成功", null);
		case "seeTicket":
		case "duihuanActTicket": {
			JsonObject t = s.find("tickets", "ID", q.get("ID"));
			if (t == null || !str(t, "userId").equals(q.get("honoreeId"))) {
				throw fail(401, "无效的门票二维码");
			}
			if (name.equals("duihuanActTicket")) {
				if (!"1".equals(str(t, "state"))) {
					throw fail(400, "2".equals(str(t, "state")) ? "该门票已使用" : "该门票已过期");
				}
				t.addProperty("state", "2");
				t.addProperty("time", now());
				return ok("验票成功", null);
			}
			JsonObject a = s.find("timeGrabs", "ID", str(t, "actId"));
			c.add("actName", a.get("title"));
			c.addProperty("actTime", str(a, "startTime") + " 至 " + str(a, "endTime"));
			c.add("ticketName", t.get("ticketName"));
			c.add("ticketPrice", t.get("price"));
			c.add("state", t.get("state"));
			c.add("time", t.get("time"));
			return ok("成功", c);
		}
		default:
			throw fail(404, "no endpoint " + name);
		}
	}

	private JsonObject coupon(String id) {
		JsonObject o = store().find("coupons", "ID", id);
		if (o == null) {
			throw fail(400, "该优惠已下架");
		}
		return o;
	}

	/** A record of coll whose idField is id and that belongs to userId; 400 otherwise. */
	private JsonObject mine(String coll, String idField, String id, String userId) {
		JsonObject o = store().find(coll, idField, id);
		if (o == null || !userId.equals(str(o, "userId"))) {
			throw fail(400, "记录不存在");
		}
		return o;
	}

	/** The user's grabbed code of coupon couId, null when none. */
	private JsonObject myCode(String userId, String couId) {
		for (JsonObject code : store().where("myCoupons", "userId", userId)) {
			if (couId.equals(str(code, "couId"))) {
				return code;
			}
		}
		return null;
	}

	/** A grabbed code: 1 used, 2 usable, 3 expired (the getMyCoupon types). */
	private String codeState(JsonObject code) {
		if (!str(code, "useTime").isEmpty()) {
			return "1";
		}
		return str(coupon(str(code, "couId")), "validEndTime").compareTo(today()) < 0 ? "3" : "2";
	}

	/** 1 usable, 2 used and not rated, 3 rated once (one more allowed), 4 rated twice. */
	private String flag(JsonObject code) {
		if (str(code, "useTime").isEmpty()) {
			return "1";
		}
		return String.valueOf(2 + Math.min(2, store().where("evaluations", "codeId", str(code, "ID")).size()));
	}

	/** 0 open, 1 grabbing not open yet, 2 over. */
	private static String couponState(JsonObject o) {
		if (str(o, "validEndTime").compareTo(today()) < 0) {
			return "2";
		}
		return str(o, "startTime").compareTo(now()) > 0 ? "1" : "0";
	}

	/** Good, fair and bad ratings of a coupon. */
	private int[] ratings(String couId) {
		int[] n = new int[3];
		for (JsonObject e : store().where("evaluations", "couId", couId)) {
			n[Math.max(0, Math.min(2, e.get("type").getAsInt()))]++;
		}
		return n;
	}

	/** A prize: 1 redeemed, 2 to redeem, 3 expired. */
	private static String prizeState(JsonObject p) {
		if ("1".equals(str(p, "state"))) {
			return "1";
		}
		return str(p, "endReceiveTime").compareTo(today()) < 0 ? "3" : "2";
	}

	private JsonObject listItem(JsonObject o, double meters) {
		JsonObject v = new JsonObject();
		for (String k : "ID mold typeId title shopsName pic money discount count isTimeLimit startTime validStartTime validEndTime publishTime".split(" ")) {
			v.add(k, o.get(k));
		}
		v.addProperty("type", !str(o, "money").isEmpty() ? "0" : !str(o, "discount").isEmpty() ? "1" : "2");
		v.add("surplus", o.get("count"));
		v.addProperty("state", couponState(o));
		v.addProperty("distance", distanceText(meters));
		v.addProperty("meters", meters);
		v.addProperty("hot", arr(o, "supporters").size() + store().where("myCoupons", "couId", str(o, "ID")).size());
		return v;
	}

	/** Metres from the estate to the shop (0 when either place is unknown). */
	private double meters(String estateId, JsonObject shop) {
		JsonObject e = store().find("estates", "estateId", estateId);
		try {
			double la1 = Math.toRadians(Double.parseDouble(str(e, "estateLatitude")));
			double la2 = Math.toRadians(Double.parseDouble(str(shop, "shopsLatitude")));
			double dlo = Math.toRadians(Double.parseDouble(str(shop, "shopsLongitude")) - Double.parseDouble(str(e, "estateLongitude")));
			double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dlo / 2), 2);
			return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	private static String distanceText(double m) {
		return m < 1000 ? (long) m + "m" : String.format("%.1fkm", m / 1000);
	}

	/** An activity as NewExerciseBean reads it, its state from its dates and its players counted. */
	private static JsonObject activity(JsonObject a) {
		JsonObject v = new JsonObject();
		for (String k : "title pic startTime endTime url".split(" ")) {
			v.add(k, a.get(k));
		}
		v.add("id", a.get("ID"));
		v.addProperty("typeId", Integer.parseInt("0" + str(a, "typeId")));
		v.addProperty("particpates", String.valueOf(arr(a, "players").size()));
		String t = now();
		boolean before = str(a, "startTime").compareTo(t) > 0, after = str(a, "endTime").compareTo(t) < 0;
		v.addProperty("state", before ? 1 : after ? 2 : 0);
		v.addProperty("stateType", before ? "1" : !after && str(a, "endTime").compareTo(plusDays(3)) < 0 ? "2" : "");
		return v;
	}

	private List<JsonObject> unusedTickets(String userId, String actId) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject t : store().where("tickets", "userId", userId)) {
			if (actId.equals(str(t, "actId")) && "1".equals(str(t, "state"))) {
				l.add(t);
			}
		}
		return l;
	}

	private JsonObject ticket(JsonObject t) {
		JsonObject v = new JsonObject();
		v.add("ID", t.get("ID"));
		v.add("actName", store().find("timeGrabs", "ID", str(t, "actId")).get("title"));
		v.add("price", t.get("price"));
		v.add("state", t.get("state"));
		v.add("time", t.get("time"));
		return v;
	}

	/**
	 * A copy of a review with its writer's avatar, name and estate (the record's own when it has no
	 * user record); userType 1 marks staff answers, residents are 0.
	 */
	private JsonObject withUser(JsonObject r, String avatarKey, String nameKey) {
		JsonObject v = r.deepCopy();
		if (!v.has("userType")) {
			v.addProperty("userType", "0");
		}
		JsonObject w = store().user(str(r, "userId"));
		if (w != null) {
			v.add(avatarKey, w.get("portrait"));
			v.add(nameKey, w.get("nickname"));
			JsonObject e = store().find("estates", "estateId", str(w, "estateId"));
			v.add("estateName", e == null ? null : e.get("estateName"));
		}
		return v;
	}

	/** The array field k of o, made empty on first use. */
	private static JsonArray arr(JsonObject o, String k) {
		if (!o.has(k) || !o.get(k).isJsonArray()) {
			o.add(k, new JsonArray());
		}
		return o.getAsJsonArray(k);
	}

	private static List<JsonObject> newestFirst(List<JsonObject> l) {
		List<JsonObject> r = new ArrayList<JsonObject>(l);
		Collections.reverse(r);
		return r;
	}

	static String now() {
		return at("yyyy-MM-dd HH:mm:ss", 0);
	}

	private static String today() {
		return now().substring(0, 10);
	}

	private static String plusDays(int days) {
		return at("yyyy-MM-dd HH:mm:ss", days);
	}
}
