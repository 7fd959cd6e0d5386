/*
 * Stand-in for the app's backend server, not the real one: the user centre's lists (comments
 * received, system messages, online-help threads, feedback and complaint threads, my parcels, my
 * second-hand items) and the reporter's news.
 */
package com.o2o.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.o2o.server.Store.str;

/**
 * Collections: the comments a user received come from each area's comments and replies (SOURCES; the
 * user's readReplies keeps how many of each row's replies were read); informations (messages to a
 * user: userId, type, id, title, content, time; read once listed),
 * timeGrabAdvice (a user's questions on an activity ID and the answers: content, replyConent),
 * complaints (feedback and complaints: userId, fbType, state 1 open / 2 done, brief, content, time,
 * pics, speechSounds, the thread detail [{role 0 user / 1 staff, type, content, time, ...}] and seen, how
 * many of its entries the user has opened),
 * expresses (a user's parcels), products (second-hand items), appPics and news; brokes (a user's
 * tip-offs, with their thread detail), families (familyId, familyIName, info, avatar, verifyCode,
 * codeAddr, members [userId], pets [petName]) and petKinds.
 */
public class UserCenterHandler extends BaseHandler {

	/**
	 * Where 我收到的回复 looks: the row type (as MineNewReplyActivity opens it), the comments' collection,
	 * the field naming their item, a field and the value an area's comments carry there ("-" for all),
	 * the items' collection and the item's title field.
	 */
	private static final String[] SOURCES = {"0 newsComments targetId target news news title",
			"13 newsComments targetId target broke brokes content", "1 timeGrabReviews actId - - timeGrabs title",
			"8 serviceReviews ID area market products brief", "7 serviceReviews ID area help helps content",
			"3 serviceReviews ID area property propertyNotices title", "4 serviceReviews ID area station stationNotices title",
			"9 serviceReviews ID area chinmed chinmedichenacare title", "10 serviceReviews ID area healthydiet healthydiet title",
			"11 saleReviews saleId - - coupons title", "14 timeGrabAdvice ID - - timeGrabs title"};
	/** The red dot keys of the user's threads: complaints by fbType 0-4, then repairs. */
	private static final String[] THREADS = ("propertyComplaint propertyPropose useFeedback estatePropose expressComplaint"
			+ " propertyRepair").split(" ");

	@Override
	protected JsonObject handle(String name, Req q) {
		Store s = store();
		JsonObject u = q.user();
		String me = str(u, "userId");
		JsonObject c = new JsonObject();
		switch (name) {
		case "findCommentByUser":
			s.prompt(me, "info1", 0);
			return ok("成功", page(q, received(u)));
		case "findInformationByUser": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : s.where("informations", "userId", me)) {
				if (str(o, "type").equals(q.need("type"))) {
					l.add(o);
					o.addProperty("read", true);
				}
			}
			return ok("成功", page(q, newestFirst(l, "id")));
		}
		case "informationAgreeAdd": {
			JsonObject o = s.find("informations", "applyId", q.need("applyId"));
			if (o == null || !str(o, "userId").equals(me)) {
				throw fail(400, "申请不存在");
			}
			o.addProperty("state", q.need("type"));
			return ok("0".equals(q.get("type")) ? "已同意" : "已拒绝", null);
		}
		case "getTimeGrabAdviceByUserList": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : s.where("timeGrabAdvice", "ID", q.need("ID"))) {
				if (str(o, "userId").equals(me)) {
					l.add(o);
				}
			}
			JsonObject p = page(q, newestFirst(l, "adviceId"));
			p.add("reviewList", p.remove("list"));
			p.addProperty("tel", str(s.find("timeGrabs", "ID", q.get("ID")), "tel"));
			return ok("成功", p);
		}
		case "savetimeGrabAdvice": {
			JsonObject a = new JsonObject();
			a.addProperty("ID", q.need("ID"));
			a.addProperty("userId", me);
			a.addProperty("name", str(u, "nickname").isEmpty() ? str(u, "tel") : str(u, "nickname"));
			a.addProperty("avatar", str(u, "portrait"));
			a.addProperty("content", q.need("content"));
			a.addProperty("replyConent", "");
			a.addProperty("createTime", now());
			s.add("timeGrabAdvice", "adviceId", a);
			return ok("提交成功", null);
		}
		case "findStationAdviceListByUser":
		case "findExpressSpeedListByUser":
		case "findPropertyComplaintListByUser": {
			// the tabs: type 1 (advice) or 3 (complaints) lists the open ones, 2 or 4 the done ones
			String state = q.need("type").matches("[24]") ? "2" : "1";
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : s.where("complaints", "userId", me)) {
				if (str(o, "fbType").equals(q.need("fbType")) && str(o, "state").equals(state)) {
					JsonObject v = o.deepCopy();
					if (state.equals("2") && o.has("expressId")) {
						// a parcel's kind, type 0 coming / 1 sent, reads 1 coming / 2 sent on the done tab
						v.addProperty("type", String.valueOf(num(o, "type") + 1));
					}
					l.add(v);
					seen(o);
				}
			}
			return ok("成功", page(q, newestFirst(l, "ID")));
		}
		case "findExpressListByUser":
			return ok("成功", page(q, newestFirst(s.where("expresses", "userId", me), "expressId")));
		case "findPropertyAdvicen": {
			JsonObject a = complaint(me, q.need("ID"));
			seen(a);
			JsonObject p = page(q, objects(a.getAsJsonArray("detail")));
			p.add("detail", p.remove("list"));
			for (String k : new String[] {"content", "time", "pics", "speechSounds"}) {
				p.add(k, a.get(k));
			}
			return ok("成功", p);
		}
		case "replyPropertyAdvice": {
			JsonObject a = complaint(me, q.need("ID"));
			JsonObject d = entry(u, q.need("type"));
			if ("2".equals(q.get("type"))) {
				if (q.get("voice0").isEmpty()) {
					throw fail(400, "请录音");
				}
				d.addProperty("speechSound", q.get("voice0"));
				d.addProperty("time", q.get("voiceTime0").isEmpty() ? "1" : q.get("voiceTime0"));
			} else {
				d.addProperty("content", q.need("content"));
			}
			a.getAsJsonArray("detail").add(d);
			return ok("回复成功", null);
		}
		case "publishExpressEvaluation": {
			JsonObject a = complaint(me, q.need("ID"));
			JsonObject d = entry(u, "4");
			d.addProperty("evaluationGrade", q.need("evaluationGrade"));
			d.addProperty("ifTheSolution", q.need("ifTheSolution"));
			a.getAsJsonArray("detail").add(d);
			a.addProperty("state", "2");
			return ok("评价成功", null);
		}
		case "findListByUser":
			s.prompt(me, "secondryMarket", 0);
			return ok("成功", page(q, newestFirst(s.where("products", "userId", me), "ID")));
		case "getAppPicAll":
			c.add("list", Store.array(s.list("appPics")));
			return ok("成功", c);
		case "releaseNews": {
			if (!"1".equals(str(u, "isWorker"))) {
				throw fail(400, "您不是记者，不能发布新闻");
			}
			JsonObject n = new JsonObject();
			for (String k : new String[] {"title", "content", "tag", "comId", "comName", "nickname", "appPic"}) {
				n.addProperty(k, q.get(k));
			}
			if (str(n, "title").isEmpty() || str(n, "content").isEmpty()) {
				throw fail(400, "请填写标题和内容");
			}
			// the app sends its tags as "tagId:title,tagId:title"; news keeps the titles
			n.addProperty("tag", q.get("tag").replaceAll("(^|,)[^,:]*:", "$1"));
			JsonArray pics = new JsonArray();
			for (String f : q.files) {
				pics.add(f);
			}
			n.add("pics", pics);
			n.addProperty("userId", me);
			n.addProperty("avatar", str(u, "portrait"));
			n.addProperty("type", "0");
			n.addProperty("time", now());
			n.addProperty("supports", 0);
			n.addProperty("shares", 0);
			s.add("news", "ID", n);
			return ok("发布成功", null);
		}
		case "findByUser": {
			// my tip-offs: type 1 all I sent, 2 those chosen as good tip-offs
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject b : newestFirst(s.where("brokes", "publisherId", me), "ID")) {
				if ("1".equals(q.need("type")) || b.has("selTime")) {
					JsonObject v = new JsonObject();
					v.add("ID", b.get("ID"));
					v.add("brokeId", b.get("ID"));
					v.addProperty("title", str(b, "prizeName"));
					v.addProperty("brief", str(b, "content"));
					v.addProperty("pic", b.has("pics") && b.getAsJsonArray("pics").size() > 0 ? b.getAsJsonArray("pics").get(0).getAsString() : "");
					v.addProperty("publisherName", str(u, "nickname"));
					v.addProperty("avatar", str(u, "portrait"));
					v.addProperty("time", str(b, "time"));
					v.addProperty("type", b.has("speechSounds") && b.getAsJsonArray("speechSounds").size() > 0 ? "1" : "0");
					v.addProperty("status", false);
					l.add(v);
				}
			}
			return ok("成功", page(q, l));
		}
		case "getBrokeById": {
			JsonObject b = broke(me, q.need("brokeId"));
			JsonObject p = page(q, objects(b.getAsJsonArray("detail")));
			p.add("detail", p.remove("list"));
			JsonArray pics = new JsonArray();
			for (JsonElement e : b.has("pics") ? b.getAsJsonArray("pics") : new JsonArray()) {
				JsonObject pic = new JsonObject();
				pic.add("pic", e);
				pics.add(pic);
			}
			p.add("pics", pics);
			p.add("speechSounds", b.has("speechSounds") ? b.get("speechSounds") : new JsonArray());
			p.addProperty("content", str(b, "content"));
			p.addProperty("time", str(b, "time"));
			return ok("成功", p);
		}
		case "replyBroke": {
			JsonObject d = entry(u, "1");
			d.addProperty("content", q.need("content"));
			broke(me, q.need("ID")).getAsJsonArray("detail").add(d);
			return ok("回复成功", null);
		}
		case "create": {
			if (!"0".equals(str(u, "familyId")) && !str(u, "familyId").isEmpty()) {
				throw fail(400, "您已经加入了一个家庭");
			}
			JsonObject f = new JsonObject();
			f.addProperty("familyIName", q.need("familyName"));
			f.addProperty("info", "");
			f.addProperty("avatar", "");
			f.addProperty("verifyCode", String.format("%06d", new java.util.Random().nextInt(1000000)));
			f.add("members", new JsonArray());
			f.add("pets", new JsonArray());
			s.add("families", "familyId", f);
			f.addProperty("codeAddr", s.base + "/img/family" + str(f, "familyId") + ".png");
			join(f, u);
			c.addProperty("familyId", str(f, "familyId"));
			c.addProperty("codeAddr", str(f, "codeAddr"));
			return ok("创建成功", c);
		}
		case "joinFamily": {
			JsonObject f = s.find("families", "verifyCode", q.need("verifyCode"));
			if (f == null) {
				throw fail(400, "家庭邀请码不正确");
			}
			join(f, u);
			return ok("加入成功", null);
		}
		case "getFamilyInfo": {
			JsonObject f = family(u, q.need("familyId"));
			for (String k : new String[] {"familyId", "familyIName", "info", "avatar", "verifyCode", "codeAddr"}) {
				c.add(k, f.get(k));
			}
			JsonObject e = s.find("estates", "estateId", str(u, "estateId"));
			c.addProperty("attr", str(e, "estateName") + (str(u, "buildingName").isEmpty() ? "" : str(u, "buildingName") + "号楼")
					+ str(u, "unitName") + str(u, "houseNo"));
			return ok("成功", c);
		}
		case "getFamilyMember": {
			JsonArray members = new JsonArray();
			for (JsonElement id : family(u, q.need("familyId")).getAsJsonArray("members")) {
				JsonObject m = s.user(id.getAsString()), v = new JsonObject();
				v.addProperty("avatar", str(m, "portrait"));
				v.addProperty("realname", m.getAsJsonObject("realname").get("realname").getAsString().isEmpty()
						? str(m, "nickname") : m.getAsJsonObject("realname").get("realname").getAsString());
				v.addProperty("tel", str(m, "tel"));
				members.add(v);
			}
			c.add("amilyIMembers", members);
			return ok("成功", c);
		}
		case "saveName":
			family(u, q.need("familyId")).addProperty("familyIName", q.need("name"));
			return ok("保存成功", null);
		case "saveInfo":
			family(u, q.need("familyId")).addProperty("info", q.need("info"));
			return ok("保存成功", null);
		case "saveAvatar":
			if (q.files.isEmpty()) {
				throw fail(400, "请选择图片");
			}
			family(u, q.need("familyId")).addProperty("avatar", q.files.get(0));
			return ok("上传成功", null);
		case "leave": {
			JsonObject f = family(u, q.need("familyId"));
			JsonArray members = f.getAsJsonArray("members");
			for (int i = members.size() - 1; i >= 0; i--) {
				if (members.get(i).getAsString().equals(me)) {
					members.remove(i);
				}
			}
			u.addProperty("familyId", "0");
			u.addProperty("familyNumber", "0");
			u.addProperty("familyState", "0");
			count(f);
			return ok("已退出家庭", null);
		}
		case "getPetList": {
			JsonArray chosen = family(u, q.need("familyId")).getAsJsonArray("pets"), pets = new JsonArray();
			for (JsonObject kind : s.list("petKinds")) {
				JsonObject v = new JsonObject();
				v.addProperty("petName", str(kind, "petName"));
				v.addProperty("state", chosen.contains(kind.get("petName")));
				pets.add(v);
			}
			c.add("pet", pets);
			return ok("成功", c);
		}
		case "savePet": {
			JsonArray pets = new JsonArray();
			for (String p : q.get("petIds").split(",")) {
				if (!p.trim().isEmpty()) {
					pets.add(p.trim());
				}
			}
			family(u, q.need("familyId")).add("pets", pets);
			return ok("保存成功", null);
		}
		default:
			throw fail(404, "no endpoint " + name);
		}
	}

	/**
	 * 我收到的回复: a row per item the user commented on, the newest comment first, with the user's newest
	 * comment there; count is the others' replies to the user there (flat ones name the user in replyId,
	 * threaded ones answer one of the user's comments, a question's answer is its replyConent), newCount
	 * those not read yet. ID is the item, or the comment whose thread the row opens (types 13, and 0 and
	 * 1 once replied to); newsId (type-item) names the row to readComment.
	 */
	static List<JsonObject> received(JsonObject u) {
		Store s = Store.get();
		String me = str(u, "userId");
		Map<String, JsonObject> rows = new HashMap<String, JsonObject>();
		Map<String, Integer> got = new HashMap<String, Integer>();
		for (String source : SOURCES) {
			String[] f = source.split(" ");
			for (JsonObject o : s.list(f[1])) {
				String key = f[0] + "-" + str(o, f[2]), time = str(o, o.has("createTime") ? "createTime" : "commentTime");
				if (!f[3].equals("-") && !str(o, f[3]).equals(f[4])) {
					continue;
				}
				if (!str(o, "userId").equals(me)) {
					got.merge(key, str(o, "replyId").equals(me) ? 1 : 0, Integer::sum);
					continue;
				}
				// the replies under this comment: news and tip-off comments' newsReplies, activity comments' timeGrabReplies
				List<JsonObject> replies = f[1].equals("newsComments") ? s.where("newsReplies", "parentId", str(o, "commentId"))
						: f[1].equals("timeGrabReviews") ? s.where("timeGrabReplies", "commentId", str(o, "ID")) : new ArrayList<JsonObject>();
				for (JsonObject p : replies) {
					got.merge(key, str(p, "userId").equals(me) ? 0 : 1, Integer::sum);
				}
				got.merge(key, str(o, "replyConent").isEmpty() ? 0 : 1, Integer::sum);
				if (!rows.containsKey(key) || time.compareTo(str(rows.get(key), "time")) > 0) {
					JsonObject v = new JsonObject();
					v.addProperty("type", f[0]);
					v.addProperty("ID", str(o, f[1].equals("newsComments") ? "commentId" : "ID"));
					v.addProperty("newsId", key);
					v.addProperty("title", str(s.find(f[5], "ID", str(o, f[2])), f[6]));
					v.addProperty("content", str(o, "content"));
					v.addProperty("time", time);
					rows.put(key, v);
				}
			}
		}
		List<JsonObject> l = new ArrayList<JsonObject>(rows.values());
		for (JsonObject v : l) {
			int n = got.get(str(v, "newsId"));
			if (!str(v, "type").equals("13") && (n == 0 || !str(v, "type").matches("[01]"))) {
				v.addProperty("ID", str(v, "newsId").substring(str(v, "type").length() + 1));
			}
			v.addProperty("count", String.valueOf(n));
			v.addProperty("newCount", String.valueOf(Math.max(0, n - num(reads(u), str(v, "newsId")))));
		}
		Collections.sort(l, (a, b) -> str(b, "time").compareTo(str(a, "time")));
		return l;
	}

	/**
	 * The red dots of what the staff sent the user, added to the counters p: for each kind of thread
	 * (THREADS; and per tab, the kind + 1 open / 2 done) those with a staff answer (role 1) the user
	 * hasn't opened since (seen), and info2 the system messages (informations type 2) not listed yet.
	 */
	static void unread(JsonObject u, JsonObject p) {
		Store s = Store.get();
		List<JsonObject> threads = s.where("complaints", "userId", str(u, "userId"));
		threads.addAll(s.where("repairs", "userId", str(u, "userId")));
		for (JsonObject t : threads) {
			JsonArray d = t.has("detail") ? t.getAsJsonArray("detail") : new JsonArray();
			for (int i = (int) num(t, "seen"); i < d.size(); i++) {
				if (str(d.get(i).getAsJsonObject(), "role").equals("1")) {
					String k = THREADS[t.has("fbType") ? (int) num(t, "fbType") : 5];
					add(p, k);
					add(p, k + (str(t, "state").equals("2") ? "2" : "1"));
					break;
				}
			}
		}
		for (JsonObject o : s.where("informations", "userId", str(u, "userId"))) {
			if (str(o, "type").equals("2") && !o.has("read")) {
				add(p, "info2");
			}
		}
	}

	private static void add(JsonObject p, String key) {
		p.addProperty(key, (p.has(key) ? p.get(key).getAsInt() : 0) + 1);
	}

	/** readComment: the user has read the replies of the row newsId; the red dot drops by as many. */
	static void read(JsonObject u, String newsId) {
		for (JsonObject v : received(u)) {
			if (str(v, "newsId").equals(newsId) && num(v, "newCount") > 0) {
				Store.get().prompt(str(u, "userId"), "info1", (int) -num(v, "newCount"));
				reads(u).addProperty(newsId, num(v, "count"));
			}
		}
	}

	/** How many replies of each row of 我收到的回复 the user has read, by newsId. */
	private static JsonObject reads(JsonObject u) {
		if (!u.has("readReplies")) {
			u.add("readReplies", new JsonObject());
		}
		return u.getAsJsonObject("readReplies");
	}

	/** The user's own tip-off ID; 400 when there is none. */
	private JsonObject broke(String me, String id) {
		JsonObject b = store().find("brokes", "ID", id);
		if (b == null || !str(b, "publisherId").equals(me)) {
			throw fail(400, "没有这条爆料");
		}
		if (!b.has("detail")) {
			b.add("detail", new JsonArray());
		}
		return b;
	}

	/** The user's family familyId; 400 when the user isn't in it. */
	private JsonObject family(JsonObject u, String familyId) {
		JsonObject f = store().find("families", "familyId", familyId);
		if (f == null || !f.getAsJsonArray("members").contains(u.get("userId"))) {
			throw fail(400, "您不在这个家庭中");
		}
		return f;
	}

	/** Puts the user into family f. */
	private void join(JsonObject f, JsonObject u) {
		if (!f.getAsJsonArray("members").contains(u.get("userId"))) {
			f.getAsJsonArray("members").add(u.get("userId"));
		}
		u.addProperty("familyId", str(f, "familyId"));
		u.addProperty("familyState", "1");
		count(f);
	}

	/** Each member's familyNumber follows the family's size. */
	private void count(JsonObject f) {
		for (JsonElement id : f.getAsJsonArray("members")) {
			store().user(id.getAsString()).addProperty("familyNumber", String.valueOf(f.getAsJsonArray("members").size()));
		}
	}

	/** The user's own complaint ID; 400 when there is none. */
	private JsonObject complaint(String me, String id) {
		JsonObject a = store().find("complaints", "ID", id);
		if (a == null || !str(a, "userId").equals(me)) {
			throw fail(400, "没有这条记录");
		}
		if (!a.has("detail")) {
			a.add("detail", new JsonArray());
		}
		return a;
	}

	/** A thread entry by the user (role 0) of the given type, stamped now. */
	private static JsonObject entry(JsonObject u, String type) {
		JsonObject d = new JsonObject();
		d.addProperty("role", "0");
		d.addProperty("type", type);
		d.addProperty("name", str(u, "nickname"));
		d.addProperty("avatar", str(u, "portrait"));
		d.addProperty("time", now());
		return d;
	}




}
