/*
 * Stand-in for the app's backend server, not the real one: the home screen and the everyday
 * services (weather, the number-plate reminder, the second-hand market, the neighbours' talk posts,
 * reports on tip-offs).
 */
package com.o2o.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.o2o.server.Store.str;

/**
 * Collections: homeAds (the home carousel, Homead by comId, "0" everywhere), weather (by countyId:
 * nowTemp, weath, wind, pm25, pm25Key, forecast [{weath, temp}] from today on), limitRules (week 1-7
 * -> the restricted tail numbers), productTypes and helpTypes {typeId, typeName, typeImage},
 * products (second-hand items: ID, userId, type 0 sale / 1 wanted, typeId, typeName, brief, price,
 * contact, cellphone, estateId, comId, pics [url], time, onSale, dealState, visits, supports, shares,
 * supportUid), helps (talk posts: ID, userId, estateId, comId, typeId, typeName, content,
 * isNickname "1" = anonymous, isTop, pics [url], voices [url], time, supports, supportUid),
 * serviceReviews (comments on both: area market/help, ID, userId, content, commentTime, replyId,
 * replyName, replyType), reportTypes {typeId, title} and reports. A user's plate tail numbers are its
 * limitNumbers; the news headlines come from news, the parcel banner from expresses.
 */
public class ServiceHandler extends BaseHandler {

	static final String NAMES = "getAppIndex getHomeWeather getWeather setWeatherSwitch getLimit addNumber deleteNumber"
			+ " updateNumber setLimitSwitch getproductTypeList findBySecondaryMarket productKeywordList"
			+ " getsecondaryMarketDetailsById getSecondaryMarketReviewById getSecondaryMarketReviewByUserId"
			+ " saveSecondaryMarketReview getSecondMarketReplay saveSupportMarket market_sharesIncrease addProduct editProduct"
			+ " getTypeList findBySeekHelp findSeekHelpListByUser supportSeekHelp getSeekHelpReviewById"
			+ " getSeekHelpReviewByUserId saveSeekHelpReview saveSeekHelpReply publishSeekHelpRepair getReportList report";
	private static final String[] WEEK = {"一", "二", "三", "四", "五", "六", "日"};

	@Override
	protected JsonObject handle(String name, Req q) {
		Store s = store();
		String me = q.sessionUser();
		JsonObject u = s.user(me);
		JsonObject c = new JsonObject();
		switch (name) {
		case "getAppIndex": {
			String comId = q.get("comId");
			List<JsonObject> ads = new ArrayList<JsonObject>();
			for (JsonObject a : s.list("homeAds")) {
				if (str(a, "comId").equals("0") || str(a, "comId").equals(comId)) {
					ads.add(a);
				}
			}
			c.add("adList", Store.array(ads));
			JsonArray news = new JsonArray();
			for (JsonObject n : newestFirst(s.list("news"), "ID")) {
				if (news.size() < 3 && (str(n, "comId").matches("0?") || str(n, "comId").equals(comId))) {
					news.add(obj("ID", str(n, "ID"), "pic", str(n, "appPic"), "title", str(n, "title")));
				}
			}
			c.add("newsList", news);
			List<JsonObject> products = new ArrayList<JsonObject>();
			for (JsonObject p : first(3, products(q, "1", "0", "0", ""))) {
				products.add(item(p));
			}
			c.add("productList", Store.array(products));
			List<JsonObject> helps = new ArrayList<JsonObject>();
			for (JsonObject h : helps(comId, "0")) {
				helps.add(help(h, me));
			}
			c.add("helpList", Store.array(first(3, helps)));
			// the parcel banner: a parcel waiting at the station for the user to choose how to get it
			c.addProperty("expState", "1");
			for (JsonObject p : s.where("expresses", "userId", me)) {
				if (str(p, "expType").equals("0") && str(p, "type").equals("3")) {
					c.addProperty("expState", "2");
					c.addProperty("expId", str(p, "expressId"));
				}
			}
			return ok("成功", c);
		}
		case "getHomeWeather":
		case "getWeather":
			return ok("成功", weather(u));
		case "setWeatherSwitch":
		case "setLimitSwitch":
			q.user().addProperty(name.equals("setWeatherSwitch") ? "weatherSwitch" : "limitSwitch", "0".equals(q.need("type")));
			return ok("设置成功", null);
		case "getLimit":
			return ok("成功", limit(u));
		case "addNumber":
		case "deleteNumber":
		case "updateNumber": {
			JsonArray l = numbers(q.user());
			String add = name.equals("updateNumber") ? q.need("addNumber") : name.equals("addNumber") ? q.need("numberName") : null;
			String del = name.equals("updateNumber") ? q.need("deleteNumber") : name.equals("deleteNumber") ? q.need("numberName") : null;
			if (add != null && !add.matches("[0-9]")) {
				throw fail(400, "尾号只能是0-9的一位数字");
			}
			if (add != null && l.contains(new JsonPrimitive(add))) {
				throw fail(400, "您已添加过该尾号");
			}
			if (del != null && !l.remove(new JsonPrimitive(del))) {
				throw fail(400, "您没有添加过该尾号");
			}
			if (add != null) {
				l.add(add);
			}
			return ok(del == null ? "添加成功" : add == null ? "删除成功" : "修改成功", null);
		}
		case "getproductTypeList":
			c.add("list", Store.array(s.list("productTypes")));
			return ok("成功", c);
		case "getTypeList":
			c.add("list", Store.array(s.list("helpTypes")));
			return ok("成功", c);
		case "findBySecondaryMarket": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject p : products(q, q.get("type"), q.get("dealType"), q.get("typeId"), q.get("like"))) {
				l.add(item(p));
			}
			JsonObject p = page(q, l);
			p.addProperty("count", l.size());
			return ok("成功", p);
		}
		case "productKeywordList": {
			// the categories that have items on sale, the busiest first
			Map<String, Integer> n = new LinkedHashMap<String, Integer>();
			for (JsonObject p : products(q, "0", "0", "0", "")) {
				if (!str(p, "typeName").isEmpty()) {
					n.merge(str(p, "typeName"), 1, Integer::sum);
				}
			}
			List<Map.Entry<String, Integer>> e = new ArrayList<Map.Entry<String, Integer>>(n.entrySet());
			e.sort((a, b) -> b.getValue() - a.getValue());
			JsonArray l = new JsonArray();
			for (Map.Entry<String, Integer> k : e) {
				l.add(obj("keyword", k.getKey()));
			}
			c.add("list", l);
			c.addProperty("PageState", false);
			return ok("成功", c);
		}
		case "getsecondaryMarketDetailsById": {
			JsonObject p = record("products", q.need("ID"), "该商品不存在");
			p.addProperty("visits", num(p, "visits") + 1);
			JsonObject v = item(p);
			JsonObject pub = s.user(str(p, "userId"));
			for (String k : new String[] {"typeName", "contact", "cellphone"}) {
				v.addProperty(k, str(p, k));
			}
			v.addProperty("content", str(p, "brief"));
			v.addProperty("address", str(v, "addr"));
			v.addProperty("publisherName", str(pub, "nickname"));
			v.addProperty("avatar", str(pub, "portrait"));
			v.addProperty("supports", String.valueOf(num(p, "supports")));
			v.addProperty("shares", String.valueOf(num(p, "shares")));
			v.addProperty("comments", String.valueOf(reviews("market", str(p, "ID"), null).size()));
			v.add("pics", pics(p));
			return ok("成功", v);
		}
		case "getSecondaryMarketReviewById":
		case "getSecondaryMarketReviewByUserId":
		case "getSeekHelpReviewById":
		case "getSeekHelpReviewByUserId": {
			boolean market = name.contains("Market");
			JsonObject t = record(market ? "products" : "helps", q.need("ID"), market ? "该商品不存在" : "该帖子不存在");
			List<JsonObject> all = reviews(market ? "market" : "help", str(t, "ID"), name.endsWith("ByUserId") ? me : null);
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject r : all) {
				l.add(review(r));
			}
			JsonObject pg = page(q, l);
			c.add("PageState", pg.get("PageState"));
			c.add("reviewList", pg.get("list"));
			c.addProperty("count", String.valueOf(l.size()));
			c.addProperty("comments", String.valueOf(reviews(market ? "market" : "help", str(t, "ID"), null).size()));
			c.addProperty("supports", String.valueOf(num(t, "supports")));
			c.addProperty("title", str(t, market ? "brief" : "content"));
			c.addProperty("appPic", pics(t).size() > 0 ? str(pics(t).get(0).getAsJsonObject(), "pic") : "");
			c.addProperty("typeId", str(t, "typeId"));
			c.addProperty("url", market ? "" : helpUrl(t));
			return ok("成功", c);
		}
		case "saveSecondaryMarketReview":
		case "getSecondMarketReplay":
		case "saveSeekHelpReview":
		case "saveSeekHelpReply": {
			boolean market = name.contains("Market");
			JsonObject t = record(market ? "products" : "helps", q.need("ID"), market ? "该商品不存在" : "该帖子不存在");
			JsonObject r = new JsonObject();
			r.addProperty("area", market ? "market" : "help");
			r.addProperty("ID", str(t, "ID"));
			r.addProperty("userId", str(q.user(), "userId"));
			r.addProperty("content", need(q, "content", "请输入评论内容"));
			r.addProperty("commentTime", now());
			boolean reply = name.contains("Repl");
			// a comment that replies to no one has replyId 0, as the app's comment rows read it
			r.addProperty("replyId", reply ? q.need("replyId") : "0");
			r.addProperty("replyName", reply ? q.get("replyName") : "");
			r.addProperty("replyType", reply ? q.get("replyType") : "0");
			s.add("serviceReviews", "reviewId", r);
			tell(str(r, "replyId"), str(r, "userId"), "info1");
			tell(str(t, "userId"), str(r, "userId"), market ? "secondryMarket" : "help");
			c.addProperty("comments", String.valueOf(reviews(str(r, "area"), str(t, "ID"), null).size()));
			return ok(reply ? "回复成功" : "评论成功", c);
		}
		case "saveSupportMarket":
		case "supportSeekHelp": {
			JsonObject t = name.equals("saveSupportMarket") ? record("products", q.need("ID"), "该商品不存在")
					: record("helps", q.need("ID"), "该帖子不存在");
			JsonArray uids = t.has("supportUid") ? t.getAsJsonArray("supportUid") : new JsonArray();
			if (uids.contains(new JsonPrimitive(str(q.user(), "userId")))) {
				throw fail(400, "您已经赞过了");
			}
			uids.add(str(q.user(), "userId"));
			t.add("supportUid", uids);
			t.addProperty("supports", num(t, "supports") + 1);
			c.addProperty("supports", String.valueOf(num(t, "supports")));
			return ok("点赞成功", c);
		}
		case "market_sharesIncrease": {
			JsonObject p = record("products", q.need("ID"), "该商品不存在");
			p.addProperty("shares", num(p, "shares") + 1);
			return ok("成功", null);
		}
		case "addProduct":
		case "editProduct": {
			String owner = str(q.user(), "userId");
			JsonObject p;
			if (name.equals("editProduct")) {
				p = record("products", q.need("productId"), "该商品不存在");
				if (!str(p, "userId").equals(owner)) {
					throw fail(400, "只能修改自己发布的商品");
				}
				// the user centre's own items: submitType 0 stops one (dealState 3), 2 restores it, 3 deletes it
				if (q.get("submitType").matches("[023]")) {
					if (q.get("submitType").equals("3")) {
						s.list("products").remove(p);
						return ok("删除成功", null);
					}
					boolean stop = q.get("submitType").equals("0");
					p.addProperty("dealState", stop ? "3" : "0");
					p.addProperty("onSale", stop ? "0" : "1");
					return ok(stop ? "已停止" : "已恢复", null);
				}
			} else {
				p = new JsonObject();
				p.addProperty("userId", owner);
				JsonObject e = s.find("estates", "estateId", q.get("estateId").isEmpty() ? str(u, "estateId") : q.get("estateId"));
				if (e == null) {
					throw fail(400, "请先选择小区");
				}
				p.addProperty("estateId", str(e, "estateId"));
				p.addProperty("comId", str(e, "comId"));
				for (String k : new String[] {"onSale:1", "dealState:0", "visits:0", "supports:0", "shares:0"}) {
					p.addProperty(k.split(":")[0], k.split(":")[1]);
				}
			}
			// an edit that names no sale (0) or wanted (1) keeps the item's own
			String type = q.get("type").matches("[01]") || name.equals("addProduct") ? q.get("type") : str(p, "type");
			if (!type.matches("[01]")) {
				throw fail(400, "请选择出售或求购");
			}
			String price = q.get("price").isEmpty() ? "0" : q.get("price");
			if (!price.matches("\\d+(\\.\\d+)?")) {
				throw fail(400, "价格只能输入数字");
			}
			p.addProperty("type", type);
			p.addProperty("brief", need(q, "desc", "请填写描述"));
			p.addProperty("price", price);
			p.addProperty("contact", q.get("contact"));
			p.addProperty("cellphone", q.get("cellphone"));
			// an edit that names no category (the wanted form sends 0) keeps the item's own
			if (!q.get("typeId").matches("0?") || name.equals("addProduct")) {
				p.addProperty("typeId", q.get("typeId").isEmpty() ? "0" : q.get("typeId"));
				p.addProperty("typeName", q.get("typeName"));
			}
			p.addProperty("time", now());
			p.add("pics", files(q, true));
			if (name.equals("addProduct")) {
				s.add("products", "ID", p);
			}
			return ok(name.equals("addProduct") ? "发布成功" : "修改成功", null);
		}
		case "findBySeekHelp":
		case "findSeekHelpListByUser": {
			if (name.equals("findSeekHelpListByUser")) {
				s.prompt(me, "help", 0);
			}
			List<JsonObject> l = new ArrayList<JsonObject>();
			String comId = q.get("comId").isEmpty() ? str(s.find("estates", "estateId", q.get("estateId")), "comId") : q.get("comId");
			for (JsonObject h : name.equals("findBySeekHelp") ? helps(comId, q.get("typeId")) : newestFirst(s.where("helps", "userId", me), "ID")) {
				l.add(help(h, me));
			}
			return ok("成功", page(q, l));
		}
		case "publishSeekHelpRepair": {
			JsonObject h = new JsonObject();
			JsonObject e = s.find("estates", "estateId", q.get("estateId").isEmpty() ? str(u, "estateId") : q.get("estateId"));
			h.addProperty("userId", str(q.user(), "userId"));
			h.addProperty("estateId", str(e, "estateId"));
			h.addProperty("comId", str(e, "comId"));
			h.add("pics", files(q, true));
			h.add("voices", files(q, false));
			if (q.get("content").isEmpty() && h.getAsJsonArray("pics").size() == 0) {
				throw fail(400, "请输入内容");
			}
			h.addProperty("content", q.get("content"));
			h.addProperty("typeId", need(q, "typeId", "请选择类别"));
			h.addProperty("typeName", q.get("typeName"));
			// the app sends these two keys with a trailing space
			h.addProperty("isNickname", q.get("isNickname ").isEmpty() ? q.get("isNickname") : q.get("isNickname "));
			h.addProperty("isExpend", q.get("isExpend "));
			h.addProperty("isTop", "0");
			h.addProperty("time", now());
			s.add("helps", "ID", h);
			return ok("发布成功", null);
		}
		case "getReportList":
			c.add("list", Store.array(s.list("reportTypes")));
			return ok("成功", c);
		case "report": {
			String uid = str(q.user(), "userId");
			JsonObject r = obj("ID", q.get("ID"), "typeId", need(q, "typeId", "请选择举报类型"));
			if (!q.get("ID").isEmpty()) {
				JsonObject b = record("brokes", q.get("ID"), "该爆料不存在");
				JsonArray uids = b.has("reportUid") ? b.getAsJsonArray("reportUid") : new JsonArray();
				if (uids.contains(new JsonPrimitive(uid))) {
					throw fail(400, "您已经举报过了");
				}
				uids.add(uid);
				b.add("reportUid", uids);
				b.addProperty("complaintCount", num(b, "complaintCount") + 1);
			}
			r.addProperty("userId", uid);
			r.addProperty("time", now());
			s.add("reports", "reportId", r);
			return ok("举报成功", null);
		}
		default:
			throw fail(404, "no endpoint " + name);
		}
	}

	/** The weather of the user's estate's county (the first county's for a guest), dated today. */
	private JsonObject weather(JsonObject u) {
		Store s = store();
		JsonObject e = s.find("estates", "estateId", str(u, "estateId"));
		JsonObject w = e == null ? null : s.find("weather", "countyId", str(e, "countyId"));
		w = w != null ? w : s.list("weather").get(0);
		LocalDate d = LocalDate.now(ZONE.toZoneId());
		JsonObject c = new JsonObject();
		for (String k : new String[] {"nowTemp", "weath", "wind", "pm25", "pm25Key"}) {
			c.addProperty(k, str(w, k));
		}
		c.addProperty("data", d.getMonthValue() + "月" + d.getDayOfMonth() + "日 星期" + WEEK[d.getDayOfWeek().getValue() - 1]);
		JsonArray l = new JsonArray();
		for (JsonElement f : w.getAsJsonArray("forecast")) {
			int i = l.size();
			JsonObject v = obj("weath", str(f.getAsJsonObject(), "weath"), "temp", str(f.getAsJsonObject(), "temp"));
			v.addProperty("day", i == 0 ? "今天" : i == 1 ? "明天" : "周" + WEEK[d.plusDays(i).getDayOfWeek().getValue() - 1]);
			l.add(v);
		}
		c.add("list", l);
		return c;
	}

	/** Today's and tomorrow's restricted tail numbers by the weekday rules, with the user's own numbers. */
	private JsonObject limit(JsonObject u) {
		JsonObject c = new JsonObject();
		LocalDate d = LocalDate.now(ZONE.toZoneId());
		String[] day = {"today", "tomorrow"};
		for (int i = 0; i < 2; i++) {
			JsonObject r = store().find("limitRules", "week", String.valueOf(d.plusDays(i).getDayOfWeek().getValue()));
			c.addProperty(day[i] + "State", r == null ? "1" : "0");
			c.add(day[i] + "Arr", r == null ? new JsonArray() : r.getAsJsonArray("numbers"));
			c.addProperty(day[i] + "Alert", "");
		}
		c.addProperty("image", store().base + "/img/limit.png");
		c.add("list", u == null ? new JsonArray() : numbers(u));
		return c;
	}

	private static JsonArray numbers(JsonObject u) {
		if (!u.has("limitNumbers")) {
			u.add("limitNumbers", new JsonArray());
		}
		return u.getAsJsonArray("limitNumbers");
	}

	/**
	 * Items on sale, newest first. area: 0 everywhere, 1 the community (comId),
	 * 2 the estate (estateId); dealType 1 wanted items only; typeId 0 every category; like a word in the
	 * text or the category's name (productKeywordList suggests those names).
	 */
	private List<JsonObject> products(Req q, String area, String dealType, String typeId, String like) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject p : newestFirst(store().list("products"), "ID")) {
			boolean here = area.equals("1") ? str(p, "comId").equals(q.get("comId"))
					: !area.equals("2") || str(p, "estateId").equals(q.get("estateId"));
			if (here && !str(p, "onSale").equals("0") && (!dealType.equals("1") || str(p, "type").equals("1"))
					&& (typeId.matches("0?") || str(p, "typeId").equals(typeId))
					&& (str(p, "brief").contains(like) || str(p, "typeName").contains(like))) {
				l.add(p);
			}
		}
		return l;
	}

	/** An item as the lists show it (ListByUserBean). */
	private JsonObject item(JsonObject p) {
		JsonArray pics = pics(p);
		JsonObject v = obj("ID", str(p, "ID"), "brief", str(p, "brief"), "price", str(p, "price"));
		v.addProperty("pic", pics.size() > 0 ? str(pics.get(0).getAsJsonObject(), "pic") : "");
		v.addProperty("publisherId", str(p, "userId"));
		v.addProperty("time", str(p, "time"));
		v.addProperty("type", str(p, "type"));
		v.addProperty("onSale", str(p, "onSale"));
		v.addProperty("addr", str(store().find("estates", "estateId", str(p, "estateId")), "estateName"));
		return v;
	}

	/** Talk posts of a community (typeId 0: every kind), the pinned first, then the newest. */
	private List<JsonObject> helps(String comId, String typeId) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject h : newestFirst(store().list("helps"), "ID")) {
			if (str(h, "comId").equals(comId) && (typeId.matches("0?") || str(h, "typeId").equals(typeId))) {
				l.add(h);
			}
		}
		l.sort((a, b) -> str(b, "isTop").compareTo(str(a, "isTop")));
		return l;
	}

	/** A talk post as the lists show it (HelpBean, HomeHelp); an anonymous one hides its author. */
	private JsonObject help(JsonObject h, String me) {
		JsonObject pub = "1".equals(str(h, "isNickname")) ? null : store().user(str(h, "userId"));
		JsonObject v = obj("ID", str(h, "ID"), "brief", str(h, "content"), "typeName", str(h, "typeName"));
		v.addProperty("publisherName", pub == null ? "匿名邻居" : str(pub, "nickname"));
		v.addProperty("avatar", str(pub, "portrait"));
		v.addProperty("time", str(h, "time"));
		v.addProperty("isTop", str(h, "isTop"));
		v.addProperty("supports", String.valueOf(num(h, "supports")));
		v.addProperty("comments", String.valueOf(reviews("help", str(h, "ID"), null).size()));
		v.addProperty("status", h.has("supportUid") && h.getAsJsonArray("supportUid").contains(new JsonPrimitive(me)));
		v.add("pics", pics(h));
		v.addProperty("url", helpUrl(h));
		return v;
	}

	private String helpUrl(JsonObject h) {
		return store().base + "/service/seekHelp/getSeekHelpDetailsByIdHTML.html?ID=" + str(h, "ID");
	}

	/** The comments on an item or post, oldest first; with me, only those by or to that user. */
	private List<JsonObject> reviews(String area, String id, String me) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject r : store().where("serviceReviews", "ID", id)) {
			if (str(r, "area").equals(area) && (me == null || str(r, "userId").equals(me) || str(r, "replyId").equals(me))) {
				l.add(r);
			}
		}
		return l;
	}

	/** A comment as the app shows it (MarketItemBean). */
	private JsonObject review(JsonObject r) {
		JsonObject a = store().user(str(r, "userId"));
		JsonObject v = obj("userId", str(r, "userId"), "content", str(r, "content"), "commentTime", str(r, "commentTime"));
		v.addProperty("name", str(a, "nickname").isEmpty() ? str(a, "tel") : str(a, "nickname"));
		v.addProperty("avatar", str(a, "portrait"));
		v.addProperty("userType", "0");
		for (String k : new String[] {"replyId", "replyName", "replyType"}) {
			v.addProperty(k, str(r, k));
		}
		return v;
	}

	/** The uploaded files of a form: images, or the others (voice notes). */
	private static JsonArray files(Req q, boolean images) {
		JsonArray a = new JsonArray();
		for (String f : q.files) {
			if (f.matches("(?i).*\\.(jpe?g|png|gif)") == images) {
				a.add(f);
			}
		}
		return a;
	}

	/** A record's pictures as [{pic}]. */
	private static JsonArray pics(JsonObject r) {
		JsonArray a = new JsonArray();
		for (JsonElement p : r.has("pics") ? r.getAsJsonArray("pics") : new JsonArray()) {
			a.add(obj("pic", p.getAsString()));
		}
		return a;
	}

	private JsonObject record(String coll, String id, String missing) {
		JsonObject r = store().find(coll, "ID", id);
		if (r == null) {
			throw fail(400, missing);
		}
		return r;
	}

	private static String need(Req q, String key, String message) {
		if (q.get(key).isEmpty()) {
			throw fail(400, message);
		}
		return q.get(key);
	}

	private static <T> List<T> first(int n, List<T> l) {
		return l.subList(0, Math.min(n, l.size()));
	}



}
