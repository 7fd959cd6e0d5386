/*
 * Stand-in for the app's backend server, not the real one: the account area (version, sessions,
 * estates, verify codes, registration, login, profile, phone numbers, switches, addresses).
 */
package com.o2o.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.o2o.server.Store.str;

/**
 * Users are kept in the shape of the app's RegistBean (login answers one), plus password, tels
 * [{telId, tel}], telState, estates [estateId...] and prompts; estates carry buildings [{buildingId,
 * name, units [{unitId, name}]}]. Delivery addresses are the collection expAddrs.
 */
public class AccountHandler extends BaseHandler {

	/** Calls that need a logged-in user's session; the others answer guests too. */
	private static final List<String> USER_CALLS = Arrays.asList(("logout verifyPassword updateUserBirthday updateUserRealname"
			+ " updateUserNickname updateUserSingature updateUserSex updateUserAvatar getTelList addTel replaceTel deleteTel"
			+ " telConfidential infoPrompt switchEtateId getUserEstate addEtate editEtate deleteEtate setBrokeSwitch"
			+ " setSecondaryMarketMessageReply setSeekHelpMessageReply setExpressSwitch setServiceSwitch getExpAddrList"
			+ " addExpAddr updateExpAddr delExpAddr setDefault saveFamilyAddr").split(" "));
	/** Notification switch calls -> the user's field; type 0 turns it on, 1 off. */
	private static final Map<String, String> SWITCHES = new HashMap<String, String>();
	/** The red dots infoPrompt answers, each {state, number}. */
	private static final String[] PROMPTS = ("propertyRepair propertyRepair1 propertyRepair2 IExpress IExpress1 IExpress2"
			+ " IExpress3 IExpress4 expressComplaint expressComplaint1 expressComplaint2 propertyComplaint propertyComplaint1"
			+ " propertyComplaint2 broke broke1 broke2 secondryMarket secondryMarket1 secondryMarket2 secondryMarket3 help"
			+ " info info1 info2 useFeedback estatePropose propertyPropose").split(" ");
	/** The estate's fields a user's answer carries. */
	private static final String[] ESTATE_FIELDS = ("estateName estateAttr stationId staName comId comName proId proName"
			+ " estateLongitude estateLatitude").split(" ");
	private static final String NEW_USER = "{userType:'1',isWorker:'0',portrait:'',nickname:'',realname:{realname:'',state:'0'},"
			+ "signatrue:'',sex:'',birthday:'',familyId:'0',familyNumber:'0',familyState:'0',buildingId:'',buildingName:'',"
			+ "unitId:'',unitName:'',houseNo:'',homeAttr:'',isDoor:'0',isQNH:'0',isstaff:'0',telState:'0',informationState:false,"
			+ "SeekHelpMessageReply:true,SecondaryMarketMessageReply:true,expressSwitch:true,serviceSwitch:true,"
			+ "brokeSwitch:true,weatherSwitch:true,limitSwitch:true}";
	private static final Random RANDOM = new Random();

	static {
		for (String s : ("setBrokeSwitch brokeSwitch setSecondaryMarketMessageReply SecondaryMarketMessageReply"
				+ " setSeekHelpMessageReply SeekHelpMessageReply setExpressSwitch expressSwitch setServiceSwitch serviceSwitch")
				.replaceAll("(\\w+) (\\w+)", "$1=$2").split(" ")) {
			SWITCHES.put(s.split("=")[0], s.split("=")[1]);
		}
	}

	/** The last verify code the server sent to phone (SMS and voice calls are stand-ins that print it). */
	public static String lastCode(String phone) {
		return Store.get().codes.get(phone);
	}

	@Override
	protected JsonObject handle(String name, Req q) {
		Store s = store();
		JsonObject u = USER_CALLS.contains(name) ? q.user() : null;
		String phone = q.get("cellphone");
		if (SWITCHES.containsKey(name)) {
			u.addProperty(SWITCHES.get(name), "0".equals(q.need("type")));
			return ok("设置成功", null);
		}
		JsonObject c = new JsonObject();
		switch (name) {
		case "getVersionNumber": {
			JsonObject v = s.find("versions", "platform", q.get("type").isEmpty() ? "0" : q.get("type"));
			if (v == null) {
				throw fail(400, "没有版本信息");
			}
			return ok("成功", v);
		}
		case "save":
			s.add("statistics", "id", GSON.toJsonTree(q.params).getAsJsonObject());
			return ok("成功", null);
		case "getSessionId":
			c.addProperty("sessionid", s.newSession("0"));
			c.addProperty("userId", "0");
			return ok("成功", c);
		case "findByPos": {
			final double lat = dbl(q.need("latitude")), lng = dbl(q.need("longitude"));
			List<JsonObject> near = new ArrayList<JsonObject>();
			for (JsonObject e : s.list("estates")) {
				if (km(e, lat, lng) <= 5) {
					near.add(e);
				}
			}
			near.sort(Comparator.comparingDouble(e -> km(e, lat, lng)));
			return ok("成功", estates("estateList", near, null));
		}
		case "findCounty":
			c.add("list", Store.array(s.where("counties", "cyCode", q.need("cyCode"))));
			return ok("成功", c);
		case "findEstateByCounty":
			return ok("成功", estates("list", s.where("estates", "countyId", q.need("countyId")), null));
		case "search":
		case "search_new": {
			if (name.equals("search_new")) {
				q.sessionUser();
			}
			List<JsonObject> hits = new ArrayList<JsonObject>();
			for (JsonObject e : s.list("estates")) {
				if (str(e, "estateName").contains(q.need("keyword"))) {
					hits.add(e);
				}
			}
			return ok("成功", estates("estateList", hits, null));
		}
		case "getTypicalEstate": {
			JsonObject me = s.user(q.sessionUser());
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject e : s.where("estates", "typical", "true")) {
				if (!str(e, "estateId").equals(str(me, "estateId"))) {
					l.add(e);
				}
			}
			return ok("成功", estates("list", l, null));
		}
		case "getBuildingUnitByEstateId":
			q.sessionUser();
			c.add("list", estate(q.need("estateId")).get("buildings"));
			return ok("成功", c);
		case "getUserEstate": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonElement id : u.getAsJsonArray("estates")) {
				l.add(estate(id.getAsString()));
			}
			return ok("成功", estates("list", l, str(u, "estateId")));
		}
		case "switchEtateId":
		case "addEtate": {
			String id = str(estate(q.need("estateId")), "estateId");
			JsonArray mine = u.getAsJsonArray("estates");
			if (name.equals("addEtate") && indexOf(mine, id) >= 0) {
				throw fail(400, "已添加过该小区");
			}
			if (indexOf(mine, id) < 0) {
				mine.add(id);
			}
			if (name.equals("switchEtateId")) {
				u.addProperty("estateId", id);
			}
			return ok(name.equals("addEtate") ? "添加成功" : "切换成功", null);
		}
		case "editEtate":
		case "deleteEtate": {
			String old = q.need(name.equals("editEtate") ? "ordestateId" : "estateId");
			JsonArray mine = u.getAsJsonArray("estates");
			if (indexOf(mine, old) < 0) {
				throw fail(400, "没有这个小区");
			}
			if (name.equals("deleteEtate")) {
				if (old.equals(str(u, "estateId"))) {
					throw fail(400, "不能删除当前小区");
				}
				mine.remove(indexOf(mine, old));
				return ok("删除成功", null);
			}
			String now = str(estate(q.need("currestateId")), "estateId");
			mine.set(indexOf(mine, old), new JsonPrimitive(now));
			if (old.equals(str(u, "estateId"))) {
				u.addProperty("estateId", now);
			}
			return ok("修改成功", null);
		}
		case "getCode":
		case "getCodeSpeech":
		case "getLoginCode": {
			if (!phone.matches("1\\d{10}")) {
				throw fail(400, "请输入正确的手机号");
			}
			if ("0".equals(q.get("type")) && !name.equals("getLoginCode") && owner(phone) != null) {
				throw fail(400, "该手机号已注册");
			}
			if ("1".equals(q.get("type")) && owner(phone) == null) {
				throw fail(400, "该手机号未注册");
			}
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			s.codes.put(phone, code);
			System.out.println("o2o server: verify code for " + phone + " is " + code);
			return ok(name.equals("getCodeSpeech") ? "语音验证码已发送，请注意接听" : "验证码已发送", null);
		}
		case "verifyCode":
		case "verifyCodeLogin":
			if (!q.need("verifyCode").equals(s.codes.get(phone))) {
				throw fail(400, "验证码错误");
			}
			if (name.equals("verifyCode")) {
				s.verified.add(phone);
			} else if (owner(phone) == null) {
				register(phone, "", q.get("estateId"));
			}
			return ok("验证成功", null);
		case "loginByVerFicCode":
			if (!q.need("verifyCode").equals(s.codes.get(phone)) || owner(phone) == null) {
				throw fail(400, "验证码错误");
			}
			return ok("登录成功", view(owner(phone), s));
		case "regist": {
			if (owner(q.need("cellphone")) != null) {
				throw fail(400, "该手机号已注册");
			}
			estate(q.need("estateId"));
			if (!s.verified.remove(phone)) {
				throw fail(400, "请先验证手机号");
			}
			return ok("注册成功", view(register(phone, q.need("password"), q.get("estateId")), s));
		}
		case "login": {
			JsonObject me = owner(q.need("cellphone"));
			if (me == null) {
				throw fail(400, "该手机号未注册");
			}
			if (!str(me, "password").equals(q.need("password"))) {
				throw fail(400, "密码错误");
			}
			return ok("登录成功", view(me, s));
		}
		case "logout":
			s.endSession(q.get("sessionid"));
			return ok("退出成功", null);
		case "changePassword": {
			JsonObject me = owner(q.need("cellphone"));
			if (me == null) {
				throw fail(400, "该手机号未注册");
			}
			String password = q.need("password");
			if (!s.verified.remove(phone) && !s.verified.remove(str(me, "tel"))) {
				throw fail(400, "请先验证手机号");
			}
			me.addProperty("password", password);
			return ok("修改成功", null);
		}
		case "verifyPassword":
			if (!str(u, "password").equals(q.need("password"))) {
				throw fail(400, "密码错误");
			}
			s.verified.add(str(u, "tel"));
			return ok("验证成功", null);
		case "updateUserBirthday":
			u.addProperty("birthday", q.need("birthday"));
			return ok("保存成功", null);
		case "updateUserNickname":
			u.addProperty("nickname", q.need("nickname"));
			return ok("保存成功", null);
		case "updateUserSingature":
			u.addProperty("signatrue", q.get("signature"));
			return ok("保存成功", null);
		case "updateUserSex":
			u.addProperty("sex", q.need("sex"));
			return ok("保存成功", null);
		case "updateUserRealname":
			c.addProperty("realname", q.need("realname"));
			c.addProperty("state", q.get("type"));
			u.add("realname", c);
			return ok("保存成功", null);
		case "updateUserAvatar":
			if (q.files.isEmpty()) {
				throw fail(400, "请选择图片");
			}
			u.addProperty("portrait", q.files.get(0));
			c.addProperty("portrait", q.files.get(0));
			return ok("上传成功", c);
		case "getTelList":
			c.add("tel", u.get("tels"));
			c.addProperty("state", str(u, "telState"));
			return ok("成功", c);
		case "telConfidential":
			u.addProperty("telState", q.need("type"));
			return ok("设置成功", null);
		case "addTel":
		case "replaceTel": {
			String tel = q.need(name.equals("addTel") ? "tel" : "value");
			JsonObject t = name.equals("addTel") ? null : tel(u, q.need("telId"));
			if (owner(tel) != null) {
				throw fail(400, "该手机号已被使用");
			}
			if (!s.verified.remove(tel)) {
				throw fail(400, "请先验证手机号");
			}
			if (t == null) {
				t = new JsonObject();
				long max = 0;
				for (JsonElement e : u.getAsJsonArray("tels")) {
					max = Math.max(max, e.getAsJsonObject().get("telId").getAsLong());
				}
				t.addProperty("telId", max + 1);
				u.getAsJsonArray("tels").add(t);
			} else if (str(t, "tel").equals(str(u, "tel"))) {
				u.addProperty("tel", tel);
			}
			t.addProperty("tel", tel);
			return ok(name.equals("addTel") ? "添加成功" : "更换成功", null);
		}
		case "deleteTel": {
			JsonObject t = tel(u, q.need("telId"));
			if (str(t, "tel").equals(str(u, "tel"))) {
				throw fail(400, "登录手机号不能删除");
			}
			u.getAsJsonArray("tels").remove(t);
			return ok("删除成功", null);
		}
		case "infoPrompt": {
			JsonObject p = u.has("prompts") ? u.getAsJsonObject("prompts").deepCopy() : new JsonObject();
			UserCenterHandler.unread(u, p);
			for (String k : PROMPTS) {
				int n = p.has(k) ? p.get(k).getAsInt() : 0;
				JsonObject b = new JsonObject();
				b.addProperty("state", n > 0);
				b.addProperty("number", String.valueOf(n));
				c.add(k, b);
			}
			for (String k : new String[] {"familyNumber", "familyId", "familyState"}) {
				c.addProperty(k, str(u, k));
			}
			return ok("成功", c);
		}
		case "getExpAddrList":
			c.add("addrList", Store.array(addresses(u, q.get("estateId"))));
			return ok("成功", c);
		case "addExpAddr":
		case "updateExpAddr":
		case "saveFamilyAddr": {
			JsonObject e = estate(q.need("estateId")), b = child(e, "buildings", "buildingId", q.need("buildtingId"));
			JsonObject unit = child(b, "units", "unitId", q.get("unitId"));
			if (name.equals("saveFamilyAddr")) {
				c.addProperty("attr", str(e, "estateAttr"));
				c.add("buildingId", b.get("buildingId"));
				c.addProperty("buildingName", str(b, "name"));
				c.addProperty("unitId", unit == null ? "0" : str(unit, "unitId"));
				c.addProperty("unitName", str(unit, "name"));
				c.addProperty("houseNo", q.need("houseCode"));
				for (String k : new String[] {"buildingId", "buildingName", "unitId", "unitName", "houseNo"}) {
					u.addProperty(k, str(c, k));
				}
				u.addProperty("homeAttr", str(c, "attr"));
				return ok("保存成功", c);
			}
			JsonObject a = name.equals("addExpAddr") ? c : address(u, q.need("addrId"));
			a.addProperty("estateId", str(e, "estateId"));
			a.add("buildingId", b.get("buildingId"));
			a.addProperty("unitId", str(unit, "unitId"));
			a.addProperty("name", q.need("realname"));
			a.addProperty("cellphone", q.need("tel"));
			a.addProperty("houseCode", q.need("houseCode"));
			a.addProperty("address", str(e, "estateName") + str(b, "name") + "号楼" + str(unit, "name") + q.get("houseCode"));
			if (a == c) {
				a.addProperty("userId", str(u, "userId"));
				a.addProperty("type", addresses(u, str(e, "estateId")).isEmpty() ? 1 : 0);
				s.add("expAddrs", "addrId", a);
			}
			return ok("保存成功", a);
		}
		case "delExpAddr":
		case "setDefault": {
			JsonObject a = address(u, q.need("addrId"));
			List<JsonObject> same = addresses(u, str(a, "estateId"));
			if (name.equals("setDefault")) {
				for (JsonObject o : same) {
					o.addProperty("type", o == a ? 1 : 0);
				}
				return ok("设置成功", null);
			}
			s.list("expAddrs").remove(a);
			same.remove(a);
			if (str(a, "type").equals("1") && !same.isEmpty()) {
				same.get(0).addProperty("type", 1);
			}
			return ok("删除成功", null);
		}
		default:
			throw fail(404, "no endpoint " + name);
		}
	}

	/** A new user on the phone and estate, with the defaults of a fresh account. */
	private JsonObject register(String phone, String password, String estateId) {
		JsonObject u = JsonParser.parseString(NEW_USER).getAsJsonObject();
		u.addProperty("tel", phone);
		u.addProperty("password", password);
		u.addProperty("estateId", str(estate(estateId), "estateId"));
		u.add("estates", new JsonArray());
		u.getAsJsonArray("estates").add(str(u, "estateId"));
		u.add("tels", new JsonArray());
		JsonObject t = new JsonObject();
		t.addProperty("telId", 1);
		t.addProperty("tel", phone);
		u.getAsJsonArray("tels").add(t);
		store().add("users", "userId", u);
		u.addProperty("twoCode", "o2o://user/" + str(u, "userId"));
		return u;
	}

	/** The answer of login and regist: the user with its estate's fields and a new session. */
	private static JsonObject view(JsonObject u, Store s) {
		JsonObject v = u.deepCopy();
		for (String k : new String[] {"password", "tels", "estates", "prompts", "telState"}) {
			v.remove(k);
		}
		JsonObject e = s.find("estates", "estateId", str(u, "estateId"));
		for (String k : ESTATE_FIELDS) {
			v.addProperty(k, str(e, k));
		}
		v.addProperty("username", str(u, "tel"));
		v.addProperty("sessionid", s.newSession(str(u, "userId")));
		return v;
	}

	/** {key: [estate without its buildings, with estateNameNum (how many estates share the name) and, given
	 * the current estate, type 1 for it and 0 for the others]} */
	private JsonObject estates(String key, List<JsonObject> l, String current) {
		JsonArray a = new JsonArray();
		for (JsonObject e : l) {
			JsonObject v = e.deepCopy();
			v.remove("buildings");
			v.remove("typical");
			v.addProperty("estateNameNum", String.valueOf(store().where("estates", "estateName", str(e, "estateName")).size()));
			if (current != null) {
				v.addProperty("type", str(e, "estateId").equals(current) ? "1" : "0");
			}
			a.add(v);
		}
		JsonObject c = new JsonObject();
		c.add(key, a);
		return c;
	}

	private JsonObject estate(String id) {
		JsonObject e = store().find("estates", "estateId", id);
		if (e == null) {
			throw fail(400, "请选择小区");
		}
		return e;
	}

	/** The element of o's array whose field is id; null for no id, 400 for an unknown one. */
	private static JsonObject child(JsonObject o, String array, String field, String id) {
		if (id.isEmpty() || id.equals("0")) {
			if (array.equals("units")) {
				return null;
			}
			throw fail(400, "请选择楼号");
		}
		for (JsonElement x : o.getAsJsonArray(array)) {
			if (id.equals(str(x.getAsJsonObject(), field))) {
				return x.getAsJsonObject();
			}
		}
		throw fail(400, "没有这个" + (array.equals("units") ? "单元" : "楼号"));
	}

	/** The user one of whose numbers is phone. */
	private JsonObject owner(String phone) {
		for (JsonObject u : store().list("users")) {
			if (tel(u, phone, "tel") != null) {
				return u;
			}
		}
		return null;
	}

	private static JsonObject tel(JsonObject u, String telId) {
		JsonObject t = tel(u, telId, "telId");
		if (t == null) {
			throw fail(400, "没有这个号码");
		}
		return t;
	}

	private static JsonObject tel(JsonObject u, String value, String field) {
		for (JsonElement t : u.getAsJsonArray("tels")) {
			if (value.equals(str(t.getAsJsonObject(), field))) {
				return t.getAsJsonObject();
			}
		}
		return null;
	}

	/** The user's delivery addresses, of one estate unless estateId is "". */
	private List<JsonObject> addresses(JsonObject u, String estateId) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject a : store().where("expAddrs", "userId", str(u, "userId"))) {
			if (estateId.isEmpty() || estateId.equals(str(a, "estateId"))) {
				l.add(a);
			}
		}
		return l;
	}

	private JsonObject address(JsonObject u, String addrId) {
		for (JsonObject a : addresses(u, "")) {
			if (addrId.equals(str(a, "addrId"))) {
				return a;
			}
		}
		throw fail(400, "没有这个地址");
	}

	private static int indexOf(JsonArray a, String id) {
		for (int i = 0; i < a.size(); i++) {
			if (a.get(i).getAsString().equals(id)) {
				return i;
			}
		}
		return -1;
	}

	private static double dbl(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			throw fail(400, "位置不对");
		}
	}

	/** Distance in km from the estate to (lat, lng), flat-earth, good at a city's scale. */
	private static double km(JsonObject e, double lat, double lng) {
		double dy = (dbl(str(e, "estateLatitude")) - lat) * 111.0;
		double dx = (dbl(str(e, "estateLongitude")) - lng) * 111.0 * Math.cos(Math.toRadians(lat));
		return Math.sqrt(dx * dx + dy * dy);
	}
}
