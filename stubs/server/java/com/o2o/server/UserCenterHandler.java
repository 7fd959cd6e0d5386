/*
 * Stand-in for the app's backend server, not the real one: the user centre's lists (comments
 * received, system messages, online-help threads, feedback and complaint threads, my parcels, my
 * second-hand items) and the reporter's news.
 */
package com.o2o.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static com.o2o.server.Store.str;

/**
 * Collections: comments (what others wrote to a user: userId, type, ID, newsId, title, content,
 * count, newCount), informations (messages to a user: userId, type, id, title, content, time),
 * timeGrabAdvice (a user's questions on an activity ID and the answers: content, replyConent),
 * complaints (feedback and complaints: userId, fbType, state 1 open / 2 done, brief, content, time,
 * pics, speechSounds and the thread detail [{role 0 user / 1 staff, type, content, time, ...}]),
 * expresses (a user's parcels), products (second-hand items), appPics and news.
 */
public class UserCenterHandler extends BaseHandler {

	@Override
	protected JsonObject handle(String name, Req q) {
		Store s = store();
		JsonObject u = q.user();
		String me = str(u, "userId");
		JsonObject c = new JsonObject();
		switch (name) {
		case "findCommentByUser":
			return ok("成功", page(q, newestFirst(s.where("comments", "userId", me), "commentId")));
		case "findInformationByUser": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : s.where("informations", "userId", me)) {
				if (str(o, "type").equals(q.need("type"))) {
					l.add(o);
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
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : s.where("complaints", "userId", me)) {
				if (str(o, "fbType").equals(q.need("fbType")) && str(o, "state").equals(q.need("type"))) {
					l.add(o);
				}
			}
			return ok("成功", page(q, newestFirst(l, "ID")));
		}
		case "findExpressListByUser":
			return ok("成功", page(q, newestFirst(s.where("expresses", "userId", me), "expressId")));
		case "findPropertyAdvicen": {
			JsonObject a = complaint(me, q.need("ID"));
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
				if (q.files.isEmpty()) {
					throw fail(400, "请录音");
				}
				d.addProperty("speechSound", q.files.get(0));
				d.addProperty("time", q.get("time").isEmpty() ? "1" : q.get("time"));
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
			JsonArray pics = new JsonArray();
			for (String f : q.files) {
				pics.add(f);
			}
			n.add("pics", pics);
			n.addProperty("userId", me);
			n.addProperty("time", now());
			s.add("news", "ID", n);
			return ok("发布成功", null);
		}
		default:
			throw fail(404, "no endpoint " + name);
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

	/** The records, largest idField first (the newest comes first). */
	private static List<JsonObject> newestFirst(List<JsonObject> l, final String idField) {
		List<JsonObject> out = new ArrayList<JsonObject>(l);
		Collections.sort(out, (a, b) -> Long.compare(num(b, idField), num(a, idField)));
		return out;
	}

	private static long num(JsonObject o, String field) {
		try {
			return Long.parseLong(str(o, field));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static List<JsonObject> objects(JsonArray a) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : a) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
