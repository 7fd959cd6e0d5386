/*
 * Stand-in for the app's backend server, not the real one: parcels at the community stations
 * (lists, details, sign codes, collecting and sending), the stations' couriers and charges, and the
 * feedback, complaint and repair forms.
 */
package com.o2o.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.o2o.server.Store.str;

/**
 * Collections: expresses (a user's parcels: expressId, userId, stationId, expType "0" coming to the
 * user / "1" sent by the user, type = its stage, company, logo, orderCode, time, lastReply, code,
 * isVideo, isAgent, money, isPay, payMount, receiverName, receiverTel, receiverAddr, status = unread,
 * list = its track [{type "0" text / "1" voice, content, commentTime, avatar, videoUrl, videoTime}]);
 * stations (stationId, staName, addr, latitude, longitude, tel, expressAd, attr, avatar, briefs by
 * form type); couriers (ID, name, pic, state "1" = paused, stations, priceList); intros (the forms'
 * headers by kind and id); complaints (shared with the user centre) and repairs.
 *
 * Stages: coming parcels "3" at the station, the way to collect not chosen yet, "1" to be fetched at
 * the station, "2" to be delivered, "4" signed for; sent parcels "1" booked, "2" sent, "0" cancelled.
 */
public class ExpressHandler extends BaseHandler {

	static final String NAMES = "IExpress IExpressDetails getExpressCode updateExpress updateRecipient updateRecipientSound"
			+ " sendExpress sendExpressSound findExpressAdByStation findListByEstate findExpressDetail getExpCode signExp"
			+ " findByStationIntroduction getCommunityRepairIntroduction getPropertyRepairIntroduction"
			+ " publishPropertyComplaint publishPropertyRepair";
	/** The forms' fbType -> the name the user centre lists them under. */
	private static final String[] FB_NAMES = {"物业投诉", "物业服务建议", "使用反馈", "驿站服务建议", "快递投诉"};

	@Override
	protected JsonObject handle(String name, Req q) {
		Store s = store();
		if (name.equals("getExpressCode")) {
			// the only call the app makes without its session
			return ok("成功", obj("code", str(parcel(q.need("ID")), "code")));
		}
		JsonObject u = q.user();
		String me = str(u, "userId");
		JsonObject c = new JsonObject();
		switch (name) {
		case "IExpress": {
			String type = q.need("type");
			s.prompt(me, "IExpress" + type, 0);
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject p : s.where("expresses", "userId", me)) {
				if (inList(p, type)) {
					l.add(p);
				}
			}
			JsonObject page = page(q, newestFirst(l));
			// the station of the user's estate
			JsonObject estate = s.find("estates", "estateId", str(u, "estateId"));
			page.addProperty("tel", str(s.find("stations", "stationId", str(estate, "stationId")), "tel"));
			return ok("成功", page);
		}
		case "IExpressDetails": {
			JsonObject p = mine(me, q.need("ID"));
			p.addProperty("status", false);
			JsonObject d = p.deepCopy();
			d.addProperty("ID", str(p, "expressId"));
			d.addProperty("content", str(p, "lastReply"));
			return ok("成功", d);
		}
		case "updateExpress": {
			JsonObject p = mine(me, q.need("ID"));
			if ("1".equals(q.get("type")) && is(p, "1", "1")) {
				p.addProperty("type", "0");
				track(p, "已取消寄件预约");
				return ok("已取消寄件", null);
			}
			if ("3".equals(q.get("type")) && "0".equals(str(p, "expType")) && !"4".equals(str(p, "type"))) {
				sign(p, "您已确认收件");
				return ok("已确认收件", null);
			}
			throw fail(400, "快件状态已变化，请刷新");
		}
		case "updateRecipient":
		case "updateRecipientSound": {
			JsonObject p = mine(me, q.need("ID"));
			if (!is(p, "0", "3")) {
				throw fail(400, "该快件已选择取件方式");
			}
			if (name.equals("updateRecipientSound")) {
				JsonObject v = voice(q);
				p.getAsJsonArray("list").add(v);
				p.addProperty("type", "2");
				p.addProperty("lastReply", "已按您的语音留言安排送件");
			} else if (q.get("address").isEmpty()) {
				p.addProperty("type", "1");
				track(p, "您已选择到驿站自提，取件时出示签收码");
			} else {
				p.addProperty("type", "2");
				p.addProperty("receiverName", q.get("senderName"));
				p.addProperty("receiverTel", q.get("tel"));
				p.addProperty("receiverAddr", q.get("address"));
				track(p, "驿站将送件上门：" + q.get("address"));
			}
			return ok("提交成功", null);
		}
		case "sendExpress":
		case "sendExpressSound": {
			JsonObject station = station(q.need("station"));
			JsonObject p = new JsonObject();
			p.addProperty("userId", me);
			p.addProperty("stationId", str(station, "stationId"));
			p.addProperty("expType", "1");
			p.addProperty("type", "1");
			p.addProperty("orderCode", "");
			p.addProperty("status", false);
			p.add("list", new JsonArray());
			if (name.equals("sendExpressSound")) {
				p.addProperty("company", "语音预约");
				p.addProperty("logo", "");
				p.addProperty("isVideo", "1");
				p.getAsJsonArray("list").add(voice(q));
				p.addProperty("lastReply", "语音预约寄件，驿站会尽快联系您");
			} else {
				JsonObject courier = s.find("couriers", "ID", q.get("expressId"));
				if (courier == null) {
					throw fail(400, "请选择快递公司");
				}
				for (String k : new String[] {"senderName", "tel", "address", "getDate"}) {
					q.need(k);
				}
				p.addProperty("company", str(courier, "name"));
				p.addProperty("logo", str(courier, "pic"));
				p.addProperty("isVideo", "0");
				p.addProperty("receiverName", q.get("senderName"));
				p.addProperty("receiverTel", q.get("tel"));
				p.addProperty("receiverAddr", q.get("address"));
				track(p, "预约上门取件：" + q.get("getDate") + " " + q.get("timeGap"));
			}
			p.addProperty("time", now());
			s.add("expresses", "expressId", p);
			return ok("预约成功", null);
		}
		case "findExpressAdByStation": {
			JsonObject st = station(q.need("stationId"));
			for (String k : new String[] {"expressAd", "attr", "tel"}) {
				c.addProperty(k, str(st, k));
			}
			c.addProperty("addrName", str(st, "staName") + " " + str(st, "addr"));
			c.addProperty("staLatitude", str(st, "latitude"));
			c.addProperty("staLongitude", str(st, "longitude"));
			return ok("成功", c);
		}
		case "findListByEstate": {
			JsonObject st = station(q.need("stationId"));
			String sid = str(st, "stationId");
			List<JsonObject> couriers = new ArrayList<JsonObject>();
			for (JsonObject o : s.list("couriers")) {
				if (o.getAsJsonArray("stations").toString().matches(".*\\b" + sid + "\\b.*")) {
					couriers.add(obj("ID", str(o, "ID"), "name", str(o, "name"), "pic", str(o, "pic"), "state", str(o, "state")));
				}
			}
			int recipient = 0, sendA = 0;
			for (JsonObject p : s.where("expresses", "userId", me)) {
				recipient += inList(p, "3") ? 1 : 0;
				sendA += inList(p, "1") ? 1 : 0;
			}
			c.addProperty("tel", str(st, "tel"));
			c.addProperty("recipient", recipient);
			c.addProperty("sendA", sendA);
			c.add("list", Store.array(couriers));
			return ok("成功", c);
		}
		case "findExpressDetail": {
			JsonObject courier = s.find("couriers", "ID", q.need("expressId"));
			if (courier == null) {
				throw fail(400, "没有这家快递公司");
			}
			c.add("priceList", courier.get("priceList"));
			return ok("成功", c);
		}
		case "getExpCode": {
			JsonObject p = parcel(q.need("ID"));
			if (!"0".equals(str(p, "expType")) || "4".equals(str(p, "type"))) {
				throw fail(400, "该快件已签收");
			}
			JsonObject owner = s.user(str(p, "userId"));
			c.addProperty("expName", str(p, "company"));
			c.addProperty("code", str(p, "orderCode"));
			c.addProperty("logo", str(p, "logo"));
			c.addProperty("receiver", str(owner, "nickname").isEmpty() ? str(owner, "tel") : str(owner, "nickname"));
			c.addProperty("tel", str(owner, "tel"));
			c.addProperty("addr", str(p, "receiverAddr").isEmpty() ? str(station(str(p, "stationId")), "staName") : str(p, "receiverAddr"));
			c.addProperty("receiverTime", str(p, "time"));
			c.addProperty("time", now());
			return ok("成功", c);
		}
		case "signExp": {
			JsonObject p = parcel(q.need("ID"));
			if (!"0".equals(str(p, "expType")) || "4".equals(str(p, "type"))) {
				throw fail(400, "该快件已签收");
			}
			sign(p, "快件已在驿站签收");
			return ok("签收成功", null);
		}
		case "findByStationIntroduction": {
			JsonObject st = station(q.need("stationId"));
			JsonObject briefs = st.getAsJsonObject("briefs");
			String type = briefs.has(q.get("type")) ? q.get("type") : "0";
			return ok("成功", obj("avatar", str(st, "avatar"), "serviceTel", str(st, "tel"), "brief", str(briefs, type)));
		}
		case "getCommunityRepairIntroduction":
			return ok("成功", intro("community", q.need("comId"), "0"));
		case "getPropertyRepairIntroduction":
			return ok("成功", intro("property", q.need("propertyId"), q.get("type")));
		case "publishPropertyComplaint": {
			String fbType = q.need("fbType");
			int kind = "01234".indexOf(fbType.length() == 1 ? fbType : "x");
			if (kind < 0) {
				throw fail(400, "反馈类型不对");
			}
			JsonObject a = post(q, me);
			a.addProperty("fbType", fbType);
			a.addProperty("typeName", FB_NAMES[kind]);
			a.addProperty("type", "0");
			a.addProperty("status", false);
			a.add("detail", new JsonArray());
			JsonObject p = s.find("expresses", "expressId", q.get("ID"));
			if (kind == 4 && p != null && str(p, "userId").equals(me)) {
				for (String k : new String[] {"company", "logo", "orderCode", "expressId"}) {
					a.addProperty(k, str(p, k));
				}
				a.addProperty("type", str(p, "expType"));
			}
			s.add("complaints", "ID", a);
			return ok("提交成功", null);
		}
		case "publishPropertyRepair": {
			JsonObject r = post(q, me);
			r.addProperty("type", q.get("type"));
			s.add("repairs", "ID", r);
			return ok("提交成功", null);
		}
		default:
			throw fail(404, "no endpoint " + name);
		}
	}

	/** Whether parcel p belongs in the IExpress list of the given type (6: all still under way). */
	private static boolean inList(JsonObject p, String type) {
		switch (type) {
		case "1":
		case "2":
			return is(p, "1", type);
		case "3":
			return "0".equals(str(p, "expType")) && !"4".equals(str(p, "type"));
		case "4":
			return is(p, "0", "4");
		case "6":
			return inList(p, "1") || inList(p, "3");
		default:
			throw fail(400, "列表类型不对");
		}
	}

	private static boolean is(JsonObject p, String expType, String stage) {
		return expType.equals(str(p, "expType")) && stage.equals(str(p, "type"));
	}

	private JsonObject parcel(String id) {
		JsonObject p = store().find("expresses", "expressId", id);
		if (p == null) {
			throw fail(400, "快件不存在");
		}
		if (!p.has("list")) {
			p.add("list", new JsonArray());
		}
		return p;
	}

	/** The user's own parcel; 400 when there is none. */
	private JsonObject mine(String me, String id) {
		JsonObject p = parcel(id);
		if (!str(p, "userId").equals(me)) {
			throw fail(400, "快件不存在");
		}
		return p;
	}

	private JsonObject station(String id) {
		JsonObject st = store().find("stations", "stationId", id);
		if (st == null) {
			throw fail(400, "您的小区还没有社区驿站");
		}
		return st;
	}

	private JsonObject intro(String kind, String id, String type) {
		for (JsonObject o : store().where("intros", "kind", kind)) {
			if (str(o, "id").equals(id)) {
				JsonObject briefs = o.getAsJsonObject("briefs");
				String brief = str(briefs, briefs.has(type) ? type : "0");
				return obj("avatar", str(o, "avatar"), "serviceTel", str(o, "serviceTel"), "brief", brief);
			}
		}
		throw fail(400, "暂无介绍");
	}

	/** Marks parcel p as signed for and tells its owner. */
	private void sign(JsonObject p, String text) {
		p.addProperty("type", "4");
		p.addProperty("status", true);
		track(p, text);
		store().prompt(str(p, "userId"), "IExpress4", 1);
	}

	/** Adds a text entry to the parcel's track and shows it as its latest news. */
	private static void track(JsonObject p, String text) {
		if (!p.has("list")) {
			p.add("list", new JsonArray());
		}
		JsonObject t = obj("type", "0", "content", text, "commentTime", now(), "avatar", "");
		p.getAsJsonArray("list").add(t);
		p.addProperty("lastReply", text);
	}

	/** The first voice note of an upload as a track entry; 400 without one. */
	private static JsonObject voice(Req q) {
		if (q.get("voice0").isEmpty()) {
			throw fail(400, "请录音");
		}
		String time = q.get("voiceTime0").isEmpty() ? "1" : q.get("voiceTime0");
		return obj("type", "1", "videoUrl", q.get("voice0"), "videoTime", time, "commentTime", now());
	}

	/** A feedback or repair form as posted: its text, pictures and voice notes. */
	private static JsonObject post(Req q, String me) {
		String content = q.get("content").replace("\\r\\n", " ").trim();
		JsonArray pics = new JsonArray(), sounds = new JsonArray();
		for (int i = 0; !q.get("pic" + i).isEmpty(); i++) {
			pics.add(obj("pic", q.get("pic" + i)));
		}
		for (int i = 0; !q.get("voice" + i).isEmpty(); i++) {
			sounds.add(obj("speechSound", q.get("voice" + i), "time", q.get("voiceTime" + i)));
		}
		if (content.isEmpty() && sounds.size() == 0) {
			throw fail(400, "请输入文字");
		}
		JsonObject a = obj("userId", me, "estateId", q.get("estateId"), "state", "1", "content", content, "time", now());
		a.addProperty("brief", content.length() > 20 ? content.substring(0, 20) + "…" : content.isEmpty() ? "[语音]" : content);
		a.add("pics", pics);
		a.add("speechSounds", sounds);
		return a;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> l) {
		return newestFirst(l, "expressId");
	}

}
