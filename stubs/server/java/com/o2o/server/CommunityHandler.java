/*
 * Stand-in for the app's backend server, not the real one: the community pages (the station with its
 * message wall, notices and poll; property notices, repairs and the handbook; the older news screens
 * and the community paper; activity pages, sign-ups and sign-ins; health articles; the yellow pages;
 * the old seek-help detail and the old service home).
 */
package com.o2o.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.o2o.server.Store.str;

/**
 * Collections: stationInfo (a station's page beside its stations record: stationId, staBrief, title,
 * content, serviceList, girls [{name, avatar, tel, userBrief, age}]), stationMessages (the message
 * wall: ID, stationId, userId, content, time), stationNotices (ID, stationId, title, brief, content,
 * pic, time, publisherName), propertyNotices (the same with proId), stationVotes (estateId, userId,
 * type), propertyManuals (proId, name, introduction, tel, portrait, bookList), repairTypes (proId,
 * typeId, typeName, desc), repairStandards (proId, title, content), repairs (a user's repair requests,
 * shared with the repair form), lifeTels (comId, type 0 community lines / 1 public service, title,
 * data [{telName, tel}]), newspapers (ID, comId, title, pic, url), healthydiet and chinmedichenacare
 * (articles: ID, title, label, pic, time, content), actRegistrations (sign-ups: ID, actId, userId,
 * brief, head = the cover's place from 1, pics [{pic, brief = its caption}]), signIns (userId, ID, day),
 * actPlayers (typeId, playerPhone and the player's team card), services (getServiceList) and focusVisits. Articles keep supportUid [userId] and supports.
 * Comments: serviceReviews by area (station, property, healthydiet, chinmed, car, help; ID = the
 * article), the news' newsComments and the activities' timeGrabReviews; seek-help posts are the helps.
 */
public class CommunityHandler extends BaseHandler {

	static final String NAMES = "getStationById getStationMessage saveStationMessage findByStation findByStationGril"
			+ " getStationDetailsById_title getStationReviewById getStationReviewByUserId supportStation saveStationReview"
			+ " saveStationReply getStationFeedbackCount saveFeedbackInformation findByProperty getPopertyDetailsById_title"
			+ " getPopertyReviewById getPopertyReviewByUserId supportProperty savePopertyReview savePropertyReply"
			+ " findByUserRepair getPropertyRepairType findByUserRepairDetails PropertyRepairEvaluation replyPropertyRepair"
			+ " getPropertyManual findByJournalism getTagList getJournalismDetailsById_title getJournalismReviewById"
			+ " getJournalismReviewByUserId findBynewspaperList getCarComment getTimeGrabReviewById sareAct"
			+ " getActivitiesDetails getActivitiesPrompt saveActRegAnd saveActivitiesRegistrationAndroid findByActivities"
			+ " saveActivitiesReview saveActivitiesReply signInQNH getActPlayerById healthydiet chinmedichenacare"
			+ " ykys_getReviewById ykys_getReviewByUserId ykys_support ykys_saveReview ykys_saveReply getReviewById"
			+ " getReviewByUserId support saveReview saveReply getSeekHelpDetailsById findByLifeTel getUserEstateIndex"
			+ " updateFocusVisits saveAppStatisticsClick getServiceList";

	@Override
	protected JsonObject handle(String name, Req q) {
		Store s = store();
		JsonObject c = new JsonObject();
		String area = area(name);
		if (area != null) {
			return articleAction(name, area, q);
		}
		switch (name) {
		case "getStationById":
			return ok("成功", station(q.need("ID"), q.sessionUser()));
		case "getStationMessage": {
			q.sessionUser();
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject m : newestFirst(s.where("stationMessages", "stationId", q.need("stationId")), "ID")) {
				JsonObject v = person(str(m, "userId"));
				v.addProperty("content", str(m, "content"));
				v.addProperty("replyName", "");
				l.add(v);
			}
			JsonObject p = page(q, l);
			p.add("reviewList", p.remove("list"));
			return ok("成功", p);
		}
		case "saveStationMessage": {
			JsonObject u = q.user();
			String stationId = q.need("stationId");
			if (s.find("stations", "stationId", stationId) == null) {
				throw fail(400, "驿站还没有进驻您的小区");
			}
			JsonObject m = new JsonObject();
			m.addProperty("stationId", stationId);
			m.addProperty("userId", str(u, "userId"));
			m.addProperty("content", q.need("content"));
			m.addProperty("time", now());
			s.add("stationMessages", "ID", m);
			return ok("发送成功", null);
		}
		case "findByStation":
		case "findByProperty": {
			q.sessionUser();
			boolean station = name.equals("findByStation");
			String owner = str(estate(q), station ? "stationId" : "proId");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject n : newestFirst(s.where(station ? "stationNotices" : "propertyNotices", station ? "stationId" : "proId", owner), "ID")) {
				l.add(notice(n));
			}
			return ok("成功", page(q, "0".equals(owner) ? new ArrayList<JsonObject>() : l));
		}
		case "findByStationGril": {
			q.sessionUser();
			JsonObject info = s.find("stationInfo", "stationId", q.need("stationId"));
			c.add("list", info != null && info.has("girls") ? info.get("girls") : new JsonArray());
			return ok("成功", c);
		}
		case "getStationFeedbackCount": {
			String me = q.sessionUser();
			String estateId = q.need("estateId");
			c.addProperty("count", String.valueOf(s.where("stationVotes", "estateId", estateId).size()));
			c.addProperty("state", voted(estateId, me) ? "2" : "1");
			return ok("成功", c);
		}
		case "saveFeedbackInformation": {
			String me = str(q.user(), "userId");
			String estateId = q.need("estateId");
			if (voted(estateId, me)) {
				throw fail(400, "您已经投过票了");
			}
			JsonObject v = new JsonObject();
			v.addProperty("estateId", estateId);
			v.addProperty("userId", me);
			v.addProperty("type", q.need("type"));
			s.list("stationVotes").add(v);
			return ok("投票成功，感谢您的支持！", null);
		}
		case "findByUserRepair": {
			String me = str(q.user(), "userId");
			String state = "4".equals(q.get("type")) ? "2" : "1";
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject r : newestFirst(s.where("repairs", "userId", me), "ID")) {
				if (state.equals(str(r, "state").isEmpty() ? "1" : str(r, "state"))) {
					JsonObject v = new JsonObject();
					for (String k : new String[] {"ID", "brief", "time", "state"}) {
						v.addProperty(k, str(r, k));
					}
					v.addProperty("type", str(r, "content").isEmpty() ? "1" : "0");
					for (JsonObject t : s.where("repairTypes", "typeId", str(r, "type"))) {
						v.addProperty("typeName", str(t, "typeName"));
					}
					v.addProperty("status", r.has("status") && r.get("status").getAsBoolean());
					l.add(v);
					seen(r);
				}
			}
			JsonObject p = page(q, l);
			p.addProperty("url", s.base + "/service/property/repairStandard.html?ID=" + q.get("propertyId"));
			return ok("成功", p);
		}
		case "getPropertyRepairType":
			q.sessionUser();
			c.add("list", Store.array(s.where("repairTypes", "proId", q.need("propertyId"))));
			return ok("成功", c);
		case "findByUserRepairDetails": {
			JsonObject r = repair(q);
			r.addProperty("status", false);
			seen(r);
			JsonObject p = page(q, objects(r.has("detail") ? r.getAsJsonArray("detail") : new JsonArray()));
			p.add("detail", p.remove("list"));
			for (String k : new String[] {"content", "time", "pics", "speechSounds"}) {
				p.add(k, r.has(k) ? r.get(k) : new JsonArray());
			}
			return ok("成功", p);
		}
		case "PropertyRepairEvaluation": {
			JsonObject r = repair(q);
			if ("2".equals(str(r, "state"))) {
				throw fail(400, "您已经评价过了");
			}
			JsonObject d = entry(q.user(), "4");
			d.addProperty("evaluationGrade", q.need("evaluationGrade"));
			d.addProperty("ifTheSolution", q.need("ifTheSolution"));
			detail(r).add(d);
			r.addProperty("state", "2");
			return ok("评价成功", null);
		}
		case "replyPropertyRepair": {
			JsonObject r = repair(q);
			JsonObject d = entry(q.user(), q.need("type"));
			if ("2".equals(q.get("type"))) {
				if (q.files.isEmpty()) {
					throw fail(400, "请录音");
				}
				d.addProperty("speechSound", q.files.get(0));
			} else {
				d.addProperty("content", q.need("content"));
			}
			detail(r).add(d);
			return ok("回复成功", null);
		}
		case "getPropertyManual": {
			q.sessionUser();
			JsonObject m = s.find("propertyManuals", "proId", q.need("ID"));
			if (m == null) {
				throw fail(400, "您的小区还没有物业手册");
			}
			return ok("成功", m);
		}
		case "findByJournalism": {
			String me = q.sessionUser();
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject n : newestFirst(s.list("news"), "ID")) {
				boolean here = str(n, "comId").isEmpty() || str(n, "comId").equals("0") || str(n, "comId").equals(q.get("comId"));
				if (here && (q.get("tag").isEmpty() || (str(n, "tag") + ",").contains(q.get("tag") + ","))) {
					JsonObject v = new JsonObject();
					for (String k : new String[] {"ID", "title", "time", "type"}) {
						v.addProperty(k, str(n, k));
					}
					v.addProperty("pic", str(n, "appPic"));
					v.addProperty("supports", String.valueOf(num(n, "supports")));
					v.addProperty("shares", String.valueOf(num(n, "shares")));
					v.addProperty("comments", String.valueOf(reviews("news", str(n, "ID"), null).size()));
					v.addProperty("url", s.base + "/service/journalism/getJournalismDetailsById.html?ID=" + str(n, "ID"));
					l.add(v);
				}
			}
			return ok("成功", page(q, l));
		}
		case "getTagList":
			q.sessionUser();
			c.add("list", Store.array(s.list("newsTags")));
			return ok("成功", c);
		case "findBynewspaperList": {
			q.sessionUser();
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject n : newestFirst(s.where("newspapers", "comId", q.need("comId")), "ID")) {
				JsonObject v = n.deepCopy();
				v.addProperty("url", s.base + "/service/newspaper/getNewspaperById.html?ID=" + str(n, "ID"));
				l.add(v);
			}
			return ok("成功", page(q, l));
		}
		case "sareAct": {
			q.sessionUser();
			JsonObject a = record("timeGrabs", q.need("ID"));
			a.addProperty("shares", num(a, "shares") + 1);
			return ok("成功", null);
		}
		case "getActivitiesDetails": {
			q.sessionUser();
			JsonObject a = record("timeGrabs", q.need("ID"));
			for (String k : new String[] {"imageCount", "discTitle", "discUrl"}) {
				c.addProperty(k, str(a, k));
			}
			return ok("成功", c);
		}
		case "getActivitiesPrompt": {
			JsonObject a = record("timeGrabs", q.need("ID"));
			c.addProperty("prompt", "请上传" + str(a, "title") + "的报名照片，勾选一张作为封面。");
			return ok("成功", c);
		}
		case "saveActRegAnd":
		case "saveActivitiesRegistrationAndroid": {
			String me = str(q.user(), "userId");
			String actId = name.equals("saveActRegAnd") ? q.need("ID") : q.need("actId");
			JsonObject a = record("timeGrabs", actId);
			for (JsonObject r : s.where("actRegistrations", "actId", actId)) {
				if (str(r, "userId").equals(me)) {
					throw fail(400, "重复报名");
				}
			}
			if (q.files.isEmpty()) {
				throw fail(400, "请上传图片");
			}
			JsonObject r = new JsonObject();
			r.addProperty("actId", actId);
			r.addProperty("userId", me);
			r.addProperty("brief", name.equals("saveActRegAnd") ? q.get("brief") : q.get("content"));
			r.addProperty("head", q.get("head"));
			// each picture (pic0..) with its caption (brief1..)
			JsonArray pics = new JsonArray();
			for (int i = 0; !q.get("pic" + i).isEmpty(); i++) {
				JsonObject p = new JsonObject();
				p.addProperty("pic", q.get("pic" + i));
				p.addProperty("brief", q.get("brief" + (i + 1)));
				pics.add(p);
			}
			r.add("pics", pics);
			r.addProperty("time", now());
			s.add("actRegistrations", "ID", r);
			if (!a.has("players")) {
				a.add("players", new JsonArray());
			}
			a.getAsJsonArray("players").add(me);
			return ok("报名成功", null);
		}
		case "findByActivities": {
			q.sessionUser();
			String comId = str(estate(q), "comId");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject a : newestFirst(s.list("timeGrabs"), "ID")) {
				boolean here = str(a, "comId").equals("0") || str(a, "comId").equals(comId);
				if (here && (q.get("type").isEmpty() || q.get("type").equals(str(a, "typeId")))) {
					l.add(activity(a));
				}
			}
			return ok("成功", page(q, l));
		}
		case "signInQNH": {
			String me = str(q.user(), "userId");
			String id = q.need("ID");
			String day = at("yyyy-MM-dd", 0);
			int count = 0;
			for (JsonObject o : s.where("signIns", "ID", id)) {
				if (str(o, "userId").equals(me)) {
					if (str(o, "day").equals(day)) {
						throw fail(401, "今天已经签到过了");
					}
					count++;
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("ID", id);
			o.addProperty("userId", me);
			o.addProperty("day", day);
			s.list("signIns").add(o);
			c.addProperty("count", String.valueOf(count + 1));
			return ok("签到成功", c);
		}
		case "getActPlayerById": {
			q.sessionUser();
			for (JsonObject p : s.where("actPlayers", "typeId", q.need("typeId"))) {
				if (str(p, "playerPhone").equals(q.get("tel"))) {
					return ok("成功", p);
				}
			}
			throw fail(400, "您还没有报名参赛");
		}
		case "healthydiet":
		case "chinmedichenacare": {
			q.sessionUser();
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject a : newestFirst(s.list(name), "ID")) {
				JsonObject v = new JsonObject();
				for (String k : new String[] {"ID", "title", "label", "pic", "time"}) {
					v.addProperty(k, str(a, k));
				}
				l.add(v);
			}
			return ok("成功", page(q, l));
		}
		case "getSeekHelpDetailsById": {
			q.sessionUser();
			JsonObject h = record("helps", q.need("ID"));
			boolean named = !"1".equals(str(h, "isNickname"));
			JsonObject v = person(str(h, "userId"));
			c.addProperty("publisherId", str(h, "userId"));
			c.addProperty("publisherName", named ? str(v, "name") : "匿名");
			c.addProperty("avatar", named ? str(v, "avatar") : "");
			c.addProperty("content", str(h, "content"));
			c.addProperty("time", str(h, "time"));
			c.addProperty("supports", String.valueOf(num(h, "supports")));
			c.addProperty("comments", String.valueOf(reviews("help", str(h, "ID"), null).size()));
			JsonArray pics = new JsonArray();
			for (JsonElement p : h.has("pics") ? h.getAsJsonArray("pics") : new JsonArray()) {
				JsonObject o = new JsonObject();
				o.addProperty("pic", p.getAsString());
				pics.add(o);
			}
			c.add("pics", pics);
			return ok("成功", c);
		}
		case "findByLifeTel": {
			q.sessionUser();
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject t : s.where("lifeTels", "type", q.get("type").isEmpty() ? "0" : q.get("type"))) {
				if (str(t, "comId").equals("0") || str(t, "comId").equals(q.get("comId"))) {
					l.add(t);
				}
			}
			c.add("list", Store.array(l));
			return ok("成功", c);
		}
		case "getUserEstateIndex": {
			q.sessionUser();
			List<JsonObject> l = new ArrayList<JsonObject>();
			String[][] kinds = {{"stationNotices", "stationId", "30003"}, {"propertyNotices", "proId", "30004"}};
			for (String[] k : kinds) {
				for (JsonObject n : s.where(k[0], k[1], q.get(k[1]))) {
					l.add(focus(n, k[2]));
				}
			}
			for (JsonObject n : s.list("news")) {
				if (str(n, "comId").equals(q.get("comId")) || str(n, "comId").equals("0")) {
					JsonObject f = focus(n, "30002");
					f.addProperty("pic", str(n, "appPic"));
					l.add(f);
				}
			}
			l.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
			JsonObject p = page(q, l);
			p.add("newsList", p.remove("list"));
			if (!l.isEmpty()) {
				p.add("ad", l.get(0));
			}
			return ok("成功", p);
		}
		case "updateFocusVisits":
		case "saveAppStatisticsClick": {
			JsonObject v = new JsonObject();
			v.addProperty("userId", q.sessionUser());
			for (String k : new String[] {"focusId", "type", "typeName"}) {
				v.addProperty(k, q.get(k));
			}
			v.addProperty("time", now());
			s.list("focusVisits").add(v);
			return ok("成功", null);
		}
		case "getServiceList": {
			q.sessionUser();
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : s.list("services")) {
				JsonObject v = o.deepCopy();
				if (!str(o, "clickName").isEmpty()) {
					v.addProperty("url", s.base + "/service/web/serviceDetails.html?ID=" + str(o, "ID"));
				}
				l.add(v);
			}
			c.add("list", Store.array(l));
			return ok("成功", c);
		}
		default:
			throw fail(404, "no endpoint " + name);
		}
	}

	/** The comment area of an article endpoint, null for the other endpoints. */
	private static String area(String name) {
		if (name.matches("(getStation|saveStation)Review.*|supportStation|saveStationReply|getStationDetailsById_title")) {
			return "station";
		}
		if (name.matches("(getPoperty|savePoperty)Review.*|supportProperty|savePropertyReply|getPopertyDetailsById_title")) {
			return "property";
		}
		if (name.startsWith("ykys_")) {
			return "healthydiet";
		}
		if (name.matches("getReviewBy(Id|UserId)|support|saveReview|saveReply")) {
			return "chinmed";
		}
		if (name.matches("getJournalism.*")) {
			return "news";
		}
		if (name.matches("getTimeGrabReviewById|saveActivitiesRe(view|ply)")) {
			return "activity";
		}
		return name.equals("getCarComment") ? "car" : null;
	}

	/** An article's title, its comments (all or the user's own), a like, or a new comment or reply. */
	private JsonObject articleAction(String name, String area, Req q) {
		JsonObject a = record(collection(area), q.need("ID"));
		String id = str(a, area.equals("car") ? "id" : "ID");
		if (name.endsWith("_title")) {
			q.sessionUser();
			JsonObject c = new JsonObject();
			c.addProperty("title", str(a, "title"));
			return ok("成功", c);
		}
		if (name.toLowerCase().contains("support")) {
			JsonObject u = q.user();
			if (!a.has("supportUid")) {
				a.add("supportUid", new JsonArray());
			}
			for (JsonElement e : a.getAsJsonArray("supportUid")) {
				if (e.getAsString().equals(str(u, "userId"))) {
					throw fail(400, "您已经支持过了");
				}
			}
			a.getAsJsonArray("supportUid").add(str(u, "userId"));
			a.addProperty("supports", num(a, "supports") + 1);
			JsonObject c = new JsonObject();
			c.addProperty("supports", String.valueOf(num(a, "supports")));
			return ok("支持成功", c);
		}
		if (name.contains("save")) {
			JsonObject u = q.user();
			JsonObject r = new JsonObject();
			r.addProperty("userId", str(u, "userId"));
			r.addProperty("content", q.need("content"));
			r.addProperty("commentTime", now());
			r.addProperty("replyId", q.get("replyId").isEmpty() ? "0" : q.get("replyId"));
			r.addProperty("replyName", q.get("replyName"));
			r.addProperty("replyType", q.get("replyType").isEmpty() ? "0" : q.get("replyType"));
			if (area.equals("activity")) {
				r.addProperty("actId", id);
				store().add("timeGrabReviews", "ID", r);
			} else {
				r.addProperty("area", area);
				r.addProperty("ID", id);
				store().add("serviceReviews", "reviewId", r);
			}
			tell(str(r, "replyId"), str(u, "userId"), "info1");
			JsonObject c = new JsonObject();
			c.addProperty("comments", String.valueOf(reviews(area, id, null).size()));
			return ok(q.get("replyId").isEmpty() ? "评论成功" : "回复成功", c);
		}
		String me = q.sessionUser();
		List<JsonObject> l = reviews(area, id, name.contains("ByUserId") ? me : null);
		JsonObject p = page(q, l);
		p.add("reviewList", p.remove("list"));
		p.addProperty("comments", String.valueOf(l.size()));
		p.addProperty("count", String.valueOf(l.size()));
		p.addProperty("supports", String.valueOf(num(a, "supports")));
		p.addProperty("title", str(a, "title"));
		p.addProperty("appPic", str(a, area.equals("news") ? "appPic" : "pic"));
		p.addProperty("typeId", str(a, "typeId"));
		p.addProperty("isNickName", "0");
		p.addProperty("url", pageUrl(area, id));
		return ok("成功", p);
	}

	private static String collection(String area) {
		switch (area) {
		case "station":
			return "stationNotices";
		case "property":
			return "propertyNotices";
		case "chinmed":
			return "chinmedichenacare";
		case "activity":
			return "timeGrabs";
		case "car":
			return "channel";
		default:
			return area;
		}
	}

	private String pageUrl(String area, String id) {
		String page = area.equals("station") ? "station/getStationDetailsById" : area.equals("property") ? "property/getPopertyDetailsById"
				: area.equals("news") ? "journalism/getJournalismDetailsById" : area.equals("healthydiet") ? "health/healthydietDetails"
				: area.equals("chinmed") ? "health/chinmedichenacareDetails" : area.equals("car") ? "activities/getCarListitem"
				: "activities/getActivitiesDetailsById";
		return store().base + "/service/" + page + ".html?ID=" + id;
	}

	/** An article's comments, newest first, as the comment lists show them; only those by or to onlyUser when given. */
	private List<JsonObject> reviews(String area, String id, String onlyUser) {
		List<JsonObject> raw = new ArrayList<JsonObject>();
		String idField = "reviewId";
		if (area.equals("news")) {
			idField = "commentId";
			for (JsonObject r : store().where("newsComments", "targetId", id)) {
				if (str(r, "target").equals("news")) {
					raw.add(r);
				}
			}
		} else if (area.equals("activity")) {
			idField = "ID";
			raw = store().where("timeGrabReviews", "actId", id);
		} else {
			for (JsonObject r : store().where("serviceReviews", "ID", id)) {
				if (str(r, "area").equals(area)) {
					raw.add(r);
				}
			}
		}
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject r : newestFirst(raw, idField)) {
			if (onlyUser == null || str(r, "userId").equals(onlyUser) || str(r, "replyId").equals(onlyUser)) {
				JsonObject v = person(str(r, "userId"));
				for (String k : new String[] {"content", "commentTime", "replyId", "replyName", "replyType"}) {
					boolean code = k.equals("replyId") || k.equals("replyType");
					v.addProperty(k, code && str(r, k).isEmpty() ? "0" : str(r, k));
				}
				l.add(v);
			}
		}
		return l;
	}

	/** The station's page: its record, its page info, its newest notice and its girls. */
	private JsonObject station(String stationId, String me) {
		JsonObject st = store().find("stations", "stationId", stationId);
		if (st == null) {
			throw fail(400, "驿站还没有进驻您的小区");
		}
		JsonObject info = store().find("stationInfo", "stationId", stationId);
		JsonObject c = info == null ? new JsonObject() : info.deepCopy();
		JsonArray girls = c.has("girls") ? c.getAsJsonArray("girls") : new JsonArray();
		c.remove("girls");
		c.add("grilList", girls);
		JsonArray personnel = new JsonArray();
		for (JsonElement g : girls) {
			JsonObject p = new JsonObject();
			p.addProperty("name", str(g.getAsJsonObject(), "name"));
			p.addProperty("portrait", str(g.getAsJsonObject(), "avatar"));
			personnel.add(p);
		}
		c.add("personnel", personnel);
		c.addProperty("name", str(st, "staName"));
		c.addProperty("tel", str(st, "tel"));
		c.addProperty("addr", str(st, "avatar"));
		c.addProperty("addrName", str(st, "addr"));
		c.addProperty("staLatitude", str(st, "latitude"));
		c.addProperty("staLongitude", str(st, "longitude"));
		if (!c.has("serviceList")) {
			c.add("serviceList", new JsonArray());
		}
		List<JsonObject> notices = newestFirst(store().where("stationNotices", "stationId", stationId), "ID");
		JsonObject n = new JsonObject();
		if (!notices.isEmpty()) {
			for (String k : new String[] {"ID", "title", "pic"}) {
				n.addProperty(k, str(notices.get(0), k));
			}
		}
		c.add("notice", n);
		return c;
	}

	private JsonObject notice(JsonObject n) {
		JsonObject v = new JsonObject();
		for (String k : new String[] {"ID", "title", "brief", "pic", "time", "publisherName"}) {
			v.addProperty(k, str(n, k));
		}
		v.addProperty("avatar", str(n, "pic"));
		return v;
	}

	/** An activity as the activity lists show it; state 0 under way, 1 not begun, 2 over. */
	private static JsonObject activity(JsonObject a) {
		JsonObject v = new JsonObject();
		for (String k : new String[] {"ID", "title", "pic", "startTime", "endTime", "url"}) {
			v.addProperty(k, str(a, k));
		}
		String now = at("yyyy-MM-dd HH:mm:ss", 0);
		v.addProperty("state", now.compareTo(str(a, "startTime")) < 0 ? "1" : now.compareTo(str(a, "endTime")) > 0 ? "2" : "0");
		v.addProperty("brief", str(a, "content"));
		v.addProperty("time", str(a, "startTime"));
		v.addProperty("typeName", str(a, "title"));
		return v;
	}

	private static JsonObject focus(JsonObject n, String serviceCode) {
		JsonObject f = new JsonObject();
		for (String k : new String[] {"ID", "title", "pic", "time"}) {
			f.addProperty(k, str(n, k));
		}
		f.addProperty("focusId", serviceCode + "-" + str(n, "ID"));
		f.addProperty("serviceCode", serviceCode);
		f.addProperty("isBroke", "0");
		f.addProperty("url", "");
		return f;
	}

	private JsonObject estate(Req q) {
		JsonObject e = store().find("estates", "estateId", q.need("estateId"));
		if (e == null) {
			throw fail(400, "小区不存在");
		}
		return e;
	}

	private boolean voted(String estateId, String userId) {
		for (JsonObject v : store().where("stationVotes", "estateId", estateId)) {
			if (str(v, "userId").equals(userId)) {
				return true;
			}
		}
		return false;
	}

	/** The session user's own repair request ID. */
	private JsonObject repair(Req q) {
		JsonObject r = store().find("repairs", "ID", q.need("ID"));
		if (r == null || !str(r, "userId").equals(str(q.user(), "userId"))) {
			throw fail(400, "没有这条记录");
		}
		return r;
	}

	private static JsonArray detail(JsonObject r) {
		if (!r.has("detail")) {
			r.add("detail", new JsonArray());
		}
		return r.getAsJsonArray("detail");
	}

	/** A repair thread entry by the user (role 0) of the given type, stamped now. */
	private JsonObject entry(JsonObject u, String type) {
		JsonObject d = person(str(u, "userId"));
		d.addProperty("role", "0");
		d.addProperty("type", type);
		d.addProperty("time", now());
		return d;
	}

	private JsonObject record(String coll, String id) {
		JsonObject o = store().find(coll, coll.equals("channel") ? "id" : "ID", id);
		if (o == null) {
			throw fail(400, "内容不存在或已删除");
		}
		return o;
	}

	/** userId, name (nickname, else the masked phone), avatar and userType of a user. */
	private JsonObject person(String userId) {
		JsonObject u = store().user(userId);
		JsonObject v = new JsonObject();
		v.addProperty("userId", userId);
		String tel = str(u, "tel");
		String name = str(u, "nickname");
		v.addProperty("name", name.isEmpty() && tel.length() > 7 ? tel.substring(0, 3) + "****" + tel.substring(7) : name);
		v.addProperty("avatar", str(u, "portrait"));
		v.addProperty("userType", "0");
		return v;
	}




}
