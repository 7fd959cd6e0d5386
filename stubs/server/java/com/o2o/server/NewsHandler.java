/*
 * Stand-in for the app's backend server, not the real one: the news and tip-off area (the news list,
 * likes and shares, comments and replies on news and tip-offs, the news tags, tip-offs and their
 * posting, the car-life and home-life channels).
 */
package com.o2o.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.o2o.server.Store.str;

/**
 * Collections: news (title, content, tag: tag titles joined by commas, comId (0: every community),
 * comName, nickname, avatar, appPic, type 0 reporter / 1 resident, mold, quotations, time, supports,
 * shares, supportUid [userIds]; the reporter's releaseNews adds here too), newsTags {tagId, title},
 * brokes (tip-offs: publisherId, content, estateId, comId, isNickname, isTope, time, pics [url],
 * speechSounds [{speechSound, time}], loveCount, complaintCount, shares, supportUid, reportUid; selTime and prizeName once chosen as a
 * good tip-off), newsComments (comments on news and tip-offs: commentId, target news/broke, targetId,
 * userId, content, commentTime, supportUid; replyId, replyName, replyType on the older news screens'
 * replies), newsReplies (commentId, parentId, userId, content, commentTime, replyId, replyName, replyType), channel (kind 1 cars / 2 home life: id, title, pic,
 * publishTime, type, typeName, url, content), channelAds (kind, ID, pic, title, type, url) and
 * newsFocus (Homead). A user's chosen tags are its newsTags [tagId] (all tags until it chooses).
 */
public class NewsHandler extends BaseHandler {

	@Override
	protected JsonObject handle(String name, Req q) {
		Store s = store();
		String me = q.sessionUser();
		JsonObject c = new JsonObject();
		switch (name) {
		case "findByNewsList": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject n : newestFirst(s.list("news"), "ID")) {
				boolean here = str(n, "comId").isEmpty() || str(n, "comId").equals("0") || str(n, "comId").equals(q.get("comId"));
				if (here && (q.get("tag").isEmpty() || (str(n, "tag") + ",").contains(q.get("tag") + ","))) {
					l.add(news(n, me));
				}
			}
			return ok("成功", page(q, l));
		}
		case "supportJournalism": {
			JsonObject n = record("news", "ID", q.need("ID"));
			mark(n, "supportUid", q.user(), "您已经赞过了");
			n.addProperty("supports", num(n, "supports") + 1);
			c.addProperty("supports", str(n, "supports"));
			return ok("点赞成功", c);
		}
		case "sharesIncrease": {
			JsonObject n = s.find("news", "ID", q.need("ID"));
			n = n != null ? n : record("brokes", "ID", q.get("ID"));
			n.addProperty("shares", num(n, "shares") + 1);
			return ok("成功", null);
		}
		case "getNewsCommentById":
			return ok("成功", comments("news", record("news", "ID", q.need("ID")), q, me));
		case "getBrokeReviewById":
			return ok("成功", comments("broke", record("brokes", "ID", q.need("ID")), q, me));
		case "saveJournalismReview":
		case "savebrokeReview": {
			boolean isNews = name.equals("saveJournalismReview");
			JsonObject t = record(isNews ? "news" : "brokes", "ID", q.need("ID"));
			JsonObject r = new JsonObject();
			r.addProperty("target", isNews ? "news" : "broke");
			r.addProperty("targetId", q.get("ID"));
			r.addProperty("userId", str(q.user(), "userId"));
			r.addProperty("content", need(q, "content", "请输入评论内容"));
			r.addProperty("commentTime", now());
			for (String k : new String[] {"replyId", "replyName", "replyType"}) {
				if (!q.get(k).isEmpty()) {
					r.addProperty(k, q.get(k));
				}
			}
			s.add("newsComments", "commentId", r);
			tell(q.get("replyId"), me, "info1");
			tell(str(t, "publisherId"), me, "broke");
			return ok("评论成功", null);
		}
		case "newCommentSupports":
		case "commentSupports": {
			JsonObject r = record("newsComments", "commentId", q.need("ID"));
			mark(r, "supportUid", q.user(), "您已经赞过了");
			c.addProperty("supports", String.valueOf(r.getAsJsonArray("supportUid").size()));
			return ok("点赞成功", c);
		}
		case "newsDelCommentId":
		case "delCommentId":
			s.remove("newsComments", "commentId", own(record("newsComments", "commentId", q.need("ID")), q));
			s.remove("newsReplies", "parentId", q.get("ID"));
			return ok("删除成功", null);
		case "newsDelCommentIdReply":
		case "delCommentIdReply":
			s.remove("newsReplies", "commentId", own(record("newsReplies", "commentId", q.need("ID")), q));
			return ok("删除成功", null);
		case "readComment":
			UserCenterHandler.read(q.user(), q.get("newsId"));
			return ok("成功", null);
		case "getNewsCommentReviewById":
		case "getBrokeReviewByCommentId": {
			JsonObject r = record("newsComments", "commentId", q.need("commentId"));
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject p : s.where("newsReplies", "parentId", str(r, "commentId"))) {
				l.add(reply(p, ""));
			}
			JsonObject v = review(r, me);
			JsonObject pg = page(q, l);
			v.add("PageState", pg.get("PageState"));
			v.add("reviewList", pg.get("list"));
			return ok("成功", v);
		}
		case "saveJournalismReply":
		case "savebrokeReply": {
			if (name.equals("saveJournalismReply") && q.get("commentId").isEmpty()) {
				// the older news screens (service.NewItemActivity, NewItemSendActivity) reply on the news ID:
				// a comment that names whom it answers
				handle("saveJournalismReview", q);
				return ok("回复成功", null);
			}
			JsonObject r = record("newsComments", "commentId", q.need("commentId"));
			JsonObject p = new JsonObject();
			p.addProperty("parentId", str(r, "commentId"));
			p.addProperty("userId", str(q.user(), "userId"));
			p.addProperty("content", need(q, "content", "请输入回复内容"));
			p.addProperty("commentTime", now());
			p.addProperty("replyId", q.get("replyId").isEmpty() ? "0" : q.get("replyId"));
			p.addProperty("replyName", q.get("replyName"));
			p.addProperty("replyType", q.get("replyType").isEmpty() ? "0" : q.get("replyType"));
			s.add("newsReplies", "commentId", p);
			tell(str(r, "userId"), me, "info1");
			return ok("回复成功", null);
		}
		case "getMyTagList":
			c.add("list", Store.array(tags(q.user(), true)));
			return ok("成功", c);
		case "getMyTagAddList":
			c.add("list", Store.array(tags(q.user(), "0".equals(q.need("type")))));
			return ok("成功", c);
		case "addTag":
		case "delTag": {
			JsonObject u = q.user();
			String tagId = str(record("newsTags", "tagId", q.need("tagId")), "tagId");
			JsonArray mine = new JsonArray();
			for (JsonObject t : tags(u, true)) {
				mine.add(str(t, "tagId"));
			}
			boolean has = mine.contains(new JsonPrimitive(tagId));
			if (name.equals("addTag") == has) {
				throw fail(400, has ? "已经订制了这个标签" : "没有订制这个标签");
			}
			if (has) {
				mine.remove(new JsonPrimitive(tagId));
			} else {
				mine.add(tagId);
			}
			u.add("newsTags", mine);
			return ok(has ? "删除成功" : "添加成功", null);
		}
		case "getBrokeList": {
			boolean community = "1".equals(q.get("type"));
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject b : newestFirst(s.list("brokes"), "ID")) {
				if (community ? str(b, "comId").equals(q.get("comId")) : str(b, "estateId").equals(q.get("estateId"))) {
					l.add(broke(b, me));
				}
			}
			Collections.sort(l, (a, b) -> str(b, "isTope").compareTo(str(a, "isTope")));
			return ok("成功", page(q, l));
		}
		case "eval": {
			JsonObject b = record("brokes", "ID", q.need("ID"));
			if (!"0".equals(brokeState(b, str(q.user(), "userId")))) {
				throw fail(400, "您已经表过态了");
			}
			mark(b, "supportUid", q.user(), "");
			b.addProperty("loveCount", num(b, "loveCount") + 1);
			return ok("支持成功", null);
		}
		case "getDetailsById": {
			JsonObject v = broke(record("brokes", "ID", q.need("ID")), me);
			v.addProperty("content", v.get("brief").getAsString());
			return ok("成功", v);
		}
		case "getMyBrokeList":
		case "getMySelBrokeList": {
			s.prompt(me, "broke", 0);
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject b : newestFirst(s.where("brokes", "publisherId", str(q.user(), "userId")), "ID")) {
				if (name.equals("getMyBrokeList") || !str(b, "selTime").isEmpty()) {
					JsonObject v = broke(b, me);
					v.addProperty("selTime", str(b, "selTime"));
					v.addProperty("prizeName", str(b, "prizeName"));
					l.add(v);
				}
			}
			return ok("成功", page(q, l));
		}
		case "delBroke":
			s.remove("brokes", "ID", own(record("brokes", "ID", q.need("ID")), q));
			for (JsonObject r : s.where("newsComments", "targetId", q.get("ID"))) {
				if (str(r, "target").equals("broke")) {
					s.list("newsComments").remove(r);
				}
			}
			return ok("删除成功", null);
		case "publishBroke": {
			JsonObject u = q.user();
			JsonObject b = new JsonObject();
			JsonArray pics = new JsonArray(), sounds = new JsonArray();
			for (String f : q.files) {
				if (f.matches("(?i).*\\.(jpe?g|png|gif)")) {
					pics.add(f);
				}
			}
			for (int i = 0; !q.get("voice" + i).isEmpty(); i++) {
				sounds.add(obj("speechSound", q.get("voice" + i), "time", q.get("voiceTime" + i)));
			}
			if (q.get("content").isEmpty() && pics.size() == 0 && sounds.size() == 0) {
				throw fail(400, "请输入爆料内容");
			}
			b.addProperty("publisherId", str(u, "userId"));
			b.addProperty("content", q.get("content"));
			b.addProperty("estateId", q.get("estateId").isEmpty() ? str(u, "estateId") : q.get("estateId"));
			b.addProperty("comId", q.get("comId"));
			b.addProperty("isNickname", q.get("isNickname"));
			b.addProperty("time", now());
			b.add("pics", pics);
			b.add("speechSounds", sounds);
			s.add("brokes", "ID", b);
			return ok("发布成功", null);
		}
		case "autoChannelgetCarList":
		case "getFurnitureList":
			return ok("成功", page(q, newestFirst(s.where("channel", "kind", name.equals("getFurnitureList") ? "2" : "1"), "id")));
		case "autoChannelgetAppIndex":
		case "getHomeIndex":
			c.add("adList", Store.array(s.where("channelAds", "kind", name.equals("getHomeIndex") ? "2" : "1")));
			return ok("成功", c);
		case "getAppFocus":
			c.add("list", Store.array(s.list("newsFocus")));
			return ok("成功", c);
		default:
			throw fail(404, "no endpoint " + name);
		}
	}

	/** A news record as the list shows it (NewsBean of the app's CommunityNewFreshBean). */
	private JsonObject news(JsonObject n, String me) {
		JsonObject v = new JsonObject();
		for (String k : new String[] {"ID", "title", "type", "mold", "quotations", "comName", "avatar", "time"}) {
			v.addProperty(k, str(n, k));
		}
		if (str(n, "type").isEmpty()) {
			v.addProperty("type", "0");
		}
		v.addProperty("pic", str(n, "appPic"));
		v.addProperty("publisherName", str(n, "nickname"));
		v.addProperty("supports", String.valueOf(num(n, "supports")));
		v.addProperty("shares", String.valueOf(num(n, "shares")));
		v.addProperty("comments", String.valueOf(targetComments("news", str(n, "ID")).size()));
		v.addProperty("suppType", has(n, "supportUid", me) ? "1" : "0");
		v.addProperty("url", store().base + "/service/journalism/getJournalismDetailsById.html?ID=" + str(n, "ID"));
		return v;
	}

	/** A tip-off as the lists and its detail show it; type is the user's stand: 0 none, 1 supported, 3 reported. */
	private JsonObject broke(JsonObject b, String me) {
		JsonObject v = new JsonObject();
		JsonObject u = store().user(str(b, "publisherId"));
		boolean named = !"0".equals(str(b, "isNickname"));
		v.addProperty("ID", str(b, "ID"));
		v.addProperty("publisherId", str(b, "publisherId"));
		v.addProperty("publisherName", named ? str(u, "nickname") : "");
		v.addProperty("avatar", named ? str(u, "portrait") : "");
		v.addProperty("estateName", str(store().find("estates", "estateId", str(b, "estateId")), "estateName"));
		v.addProperty("brief", str(b, "content"));
		v.addProperty("time", str(b, "time"));
		v.addProperty("isTope", str(b, "isTope").isEmpty() ? "0" : str(b, "isTope"));
		v.addProperty("loveCount", String.valueOf(num(b, "loveCount")));
		v.addProperty("complaintCount", String.valueOf(num(b, "complaintCount")));
		v.addProperty("shares", String.valueOf(num(b, "shares")));
		v.addProperty("comments", String.valueOf(targetComments("broke", str(b, "ID")).size()));
		v.addProperty("type", brokeState(b, me));
		JsonArray pics = new JsonArray();
		for (JsonElement p : b.has("pics") ? b.getAsJsonArray("pics") : new JsonArray()) {
			JsonObject o = new JsonObject();
			o.addProperty("pic", p.getAsString());
			pics.add(o);
		}
		v.add("pics", pics);
		return v;
	}

	private static String brokeState(JsonObject b, String me) {
		return has(b, "supportUid", me) ? "1" : has(b, "reportUid", me) ? "3" : "0";
	}

	/** A page of a news item's or tip-off's comments, newest first, with its title, picture and link. */
	private JsonObject comments(String target, JsonObject t, Req q, String me) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject r : newestFirst(targetComments(target, str(t, "ID")), "commentId")) {
			l.add(review(r, me));
		}
		JsonObject pg = page(q, l);
		JsonObject c = new JsonObject();
		c.add("PageState", pg.get("PageState"));
		c.add("reviewList", pg.get("list"));
		c.addProperty("comments", String.valueOf(l.size()));
		c.addProperty("title", target.equals("news") ? str(t, "title") : str(t, "content"));
		c.addProperty("appPic", str(t, "appPic"));
		String page = target.equals("news") ? "/service/journalism/getJournalismDetailsById.html" : "/service/broke/getBrokeDetailsById.html";
		c.addProperty("url", store().base + page + "?ID=" + str(t, "ID"));
		return c;
	}

	private List<JsonObject> targetComments(String target, String id) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject r : store().where("newsComments", "targetId", id)) {
			if (str(r, "target").equals(target)) {
				l.add(r);
			}
		}
		return l;
	}

	/** A comment (the app's ReviewBean) with its two latest replies as the fields ...1 and ...2. */
	private JsonObject review(JsonObject r, String me) {
		JsonObject v = person(str(r, "userId"));
		v.addProperty("commentId", str(r, "commentId"));
		v.addProperty("content", str(r, "content"));
		v.addProperty("commentTime", str(r, "commentTime"));
		v.addProperty("supports", String.valueOf(r.has("supportUid") ? r.getAsJsonArray("supportUid").size() : 0));
		v.addProperty("suppType", has(r, "supportUid", me) ? "1" : "0");
		List<JsonObject> replies = newestFirst(store().where("newsReplies", "parentId", str(r, "commentId")), "commentId");
		v.addProperty("comments", String.valueOf(replies.size()));
		for (int i = 0; i < Math.min(2, replies.size()); i++) {
			JsonObject p = reply(replies.get(i), String.valueOf(i + 1));
			for (String k : p.keySet()) {
				v.add(k, p.get(k));
			}
		}
		return v;
	}

	/** A reply as a ReviewBean; with a suffix (1, 2) its fields are named as a comment's replies are. */
	private JsonObject reply(JsonObject p, String n) {
		JsonObject who = person(str(p, "userId"));
		JsonObject v = new JsonObject();
		v.addProperty("commentId" + n, str(p, "commentId"));
		v.addProperty("userId" + n, str(p, "userId"));
		v.addProperty("name" + n, str(who, "name"));
		v.addProperty("userType" + n, "0");
		v.addProperty("commentTime" + n, str(p, "commentTime"));
		v.addProperty(n.isEmpty() ? "content" : "replyContent" + n, str(p, "content"));
		v.addProperty("replyId" + n, str(p, "replyId"));
		v.addProperty("replyName" + n, str(p, "replyName"));
		v.addProperty("replyType" + n, str(p, "replyType"));
		v.addProperty(n.isEmpty() ? "estateName" : "reply" + n + "EstateName", str(who, "estateName"));
		if (n.isEmpty()) {
			v.addProperty("avatar", str(who, "avatar"));
		}
		return v;
	}

	/** userId, name, avatar, userType and estateName of a user. */
	private JsonObject person(String userId) {
		JsonObject u = store().user(userId);
		JsonObject v = new JsonObject();
		v.addProperty("userId", userId);
		String name = str(u, "nickname");
		v.addProperty("name", name.isEmpty() && str(u, "tel").length() > 7 ? str(u, "tel").substring(0, 3) + "****" + str(u, "tel").substring(7) : name);
		v.addProperty("avatar", str(u, "portrait"));
		v.addProperty("userType", "0");
		v.addProperty("estateName", str(store().find("estates", "estateId", str(u, "estateId")), "estateName"));
		return v;
	}

	/** The user's tags (mine) or the others, in the tag list's order. */
	private List<JsonObject> tags(JsonObject u, boolean mine) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject t : store().list("newsTags")) {
			boolean chosen = !u.has("newsTags") || has(u, "newsTags", str(t, "tagId"));
			if (chosen == mine) {
				l.add(t);
			}
		}
		return l;
	}

	private JsonObject record(String coll, String idField, String id) {
		JsonObject o = store().find(coll, idField, id);
		if (o == null) {
			throw fail(400, "内容不存在或已删除");
		}
		return o;
	}

	/** The record's id when the session's user wrote it; 400 otherwise. */
	private static String own(JsonObject o, Req q) {
		String author = o.has("publisherId") ? str(o, "publisherId") : str(o, "userId");
		if (!author.equals(str(q.user(), "userId"))) {
			throw fail(400, "只能删除自己发布的内容");
		}
		return str(o, o.has("ID") ? "ID" : "commentId");
	}

	/** Adds the user to the record's array of userIds; 400 with message when it is there already. */
	private static void mark(JsonObject o, String array, JsonObject u, String message) {
		if (has(o, array, str(u, "userId"))) {
			throw fail(400, message);
		}
		if (!o.has(array)) {
			o.add(array, new JsonArray());
		}
		o.getAsJsonArray(array).add(str(u, "userId"));
	}

	private static boolean has(JsonObject o, String array, String value) {
		if (o.has(array)) {
			for (JsonElement e : o.getAsJsonArray(array)) {
				if (e.getAsString().equals(value)) {
					return true;
				}
			}
		}
		return false;
	}

	private static String need(Req q, String key, String message) {
		if (q.get(key).isEmpty()) {
			throw fail(400, message);
		}
		return q.get(key);
	}


}
