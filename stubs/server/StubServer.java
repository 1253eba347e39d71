package server;

import static server.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

// Stand-in for the app's backend, on 127.0.0.1. The app reaches it through the JVM proxy setting, so
// request lines carry absolute URIs; the host is ignored and paths are matched without regard to case.
public class StubServer implements HttpHandler {
	private static final List<String> FIELDS = Arrays.asList("headpic", "cardsize", "password", "username", "mobile", "email");
	public final Store store = new Store();
	// how long an SMS code stays good, in ms
	public long codeLife = 5 * 60 * 1000;
	private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, Long> codeTimes = new HashMap<String, Long>();
	private final Random random = new Random();
	private HttpServer http;

	StubServer() {
		Guides.register(this);
	}

	public static StubServer start(int port) {
		StubServer s = new StubServer();
		try {
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.http.createContext("/", s);
		s.http.start();
		return s;
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] a) {
		int port = a.length > 0 ? Integer.parseInt(a[0]) : 18080;
		start(port);
		System.out.println("stub server listening on 127.0.0.1:" + port);
	}

	// For tests: makes the user with this phone a verified VIP (the server never does so by itself).
	public synchronized void setVip(String mobile) {
		JsonObject u = store.user("mobile", mobile);
		u.addProperty("isvip", "1");
		if (!u.get("vipUath").isJsonObject()) u.add("vipUath", auth(null, null, null, null, null));
		u.getAsJsonObject("vipUath").addProperty("IsAuth", "true");
	}

	// For tests: the last SMS code made for this phone.
	public synchronized String lastCode(String mobile) {
		return codes.get(mobile);
	}

	void route(String lowerCasePath, Endpoint e) {
		routes.put(lowerCasePath, e);
	}

	public synchronized void handle(HttpExchange ex) throws IOException {
		int status = 200;
		byte[] body = null;
		String type = "application/json; charset=utf-8";
		try {
			Request r = new Request(ex);
			String p = r.path.toLowerCase();
			Endpoint e = routes.get(p);
			Object a = e != null ? e.handle(r) : answer(p, r);
			if (a instanceof byte[]) {
				body = (byte[]) a;
				type = URLConnection.guessContentTypeFromName(p);
				if (type == null) type = "application/octet-stream";
			} else if (a instanceof String) {
				body = ((String) a).getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else if (a != null) {
				body = a.toString().getBytes(StandardCharsets.UTF_8);
			} else {
				status = 404;
			}
		} catch (Exception x) {
			x.printStackTrace();
			status = 500;
		}
		if (body != null) ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body == null ? -1 : body.length);
		if (body != null) ex.getResponseBody().write(body);
		ex.close();
	}

	private Object answer(String p, Request r) {
		JsonObject d = store.data;
		switch (p) {
		case "/services/getpicture.aspx":
			return list(d.getAsJsonObject("pictures").get(String.valueOf(r.param("type"))));
		case "/services/getbanners.aspx":
			return d.get("banners");
		case "/services/discounts.aspx":
			return page("Discounts", d.getAsJsonArray("discounts"), r);
		case "/services/getarea.aspx":
			return "Province".equals(r.param("type")) ? d.get("provinces") : null;
		case "/services/getmobileverfiy.aspx":
			return verify(r);
		case "/services/register.aspx":
			return register(r);
		case "/services/login.aspx":
			return login(r);
		case "/services/login2.aspx":
			JsonObject u = me(r);
			return u == null ? Store.err("-1") : session(u, r.param("accesstoken"));
		case "/services/mobilelogin.aspx":
			return mobileLogin(r);
		case "/services/modify.aspx":
			return modify(r);
		case "/services/uploadimage.aspx":
			return upload(r);
		case "/services/uservipauth.aspx":
			return vipAuth(r);
		case "/services/addorder.aspx":
			return order(r);
		case "/services/acititys.aspx":
			return activities(r);
		case "/services/joinacitity.aspx":
			return join(r, false);
		case "/services/loveacitity.aspx":
			return join(r, true);
		case "/services/wap/acitity.aspx":
			return activity(r, false);
		case "/wap/acitity.aspx":
			return activity(r, true);
		case "/wap/discount.aspx":
			JsonObject o = Store.find(d.getAsJsonArray("discounts"), "ID", r.param("id"));
			return o == null ? null : html(text(o, "Title"), "<img src=\"" + text(o, "ImageUrl") + "\" width=\"100%\"><p>价格：" + text(o, "Price") + "</p>");
		case "/wap/banner.aspx":
			JsonObject b = Store.find(d.getAsJsonArray("banners"), "ID", r.param("id"));
			return b == null ? null : html(text(b, "title"), "<img src=\"" + text(b, "Url") + "\" width=\"100%\">" + ("1".equals(r.param("vip")) ? "<p>车主专享</p>" : ""));
		default:
			return store.files.get(p);
		}
	}

	private JsonObject me(Request r) {
		return store.userByToken(r.param("accesstoken"));
	}

	private static JsonArray list(JsonElement e) {
		if (e == null) return null;
		JsonArray a = new JsonArray();
		a.add(e);
		return a;
	}

	private static int number(String s, int def) {
		return s == null ? def : Integer.parseInt(s);
	}

	static String html(String title, String body) {
		return "<!doctype html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	// One page (params page, pagesize) of all, under key, with HasNext "true"/"false".
	static JsonObject page(String key, JsonArray all, Request r) {
		int page = number(r.param("page"), 1), size = number(r.param("pagesize"), 10);
		JsonArray a = new JsonArray();
		for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) a.add(all.get(i));
		JsonObject o = Store.ok();
		o.add(key, a);
		o.addProperty("HasNext", String.valueOf(page * size < all.size()));
		return o;
	}

	// A code for signing up (y=reg, phone not registered) or for logging in (y=login, phone registered).
	private JsonObject verify(Request r) {
		String mobile = r.param("mobile");
		boolean reg = store.user("mobile", mobile) != null;
		JsonObject o = Store.ok();
		o.addProperty("hasReg", String.valueOf(reg));
		if (reg == "login".equals(r.param("y"))) {
			StringBuilder code = new StringBuilder();
			for (int n = 4 + random.nextInt(3); code.length() < n;) code.append(random.nextInt(10));
			codes.put(mobile, code.toString());
			codeTimes.put(mobile, System.currentTimeMillis());
			System.out.println("SMS code for " + mobile + ": " + code);
			JsonObject v = new JsonObject();
			v.addProperty("verfiy", code.toString());
			v.addProperty("mobile", mobile);
			o.add("mobileVerfiy", v);
		}
		return o;
	}

	private JsonObject register(Request r) {
		if (store.user("username", r.param("username")) != null) return Store.err("12");
		if (store.user("mobile", r.param("mobile")) != null) return Store.err("2");
		JsonObject u = new JsonObject();
		u.addProperty("ID", store.nextId());
		for (String k : new String[] {"mobile", "username", "password", "areacode", "address", "cardsize"}) u.addProperty(k, r.param(k));
		u.add("headpic", store.data.get("defaultHead"));
		u.addProperty("integral", 0);
		u.addProperty("isvip", "0");
		u.add("email", JsonNull.INSTANCE);
		u.addProperty("addtime", Store.now());
		u.add("vipUath", JsonNull.INSTANCE);
		store.data.getAsJsonArray("users").add(u);
		return session(u, store.token(u));
	}

	// By phone or user name: -9 no such account, -4 wrong password.
	private JsonObject login(Request r) {
		String name = r.param("nameormobile");
		JsonObject u = store.user("mobile", name);
		if (u == null) u = store.user("username", name);
		if (u == null) return Store.err("-9");
		if (!text(u, "password").equals(r.param("password"))) return Store.err("-4");
		return session(u, store.token(u));
	}

	// By phone and SMS code: 4 not registered, 2 wrong code, 3 expired.
	private JsonObject mobileLogin(Request r) {
		String mobile = r.param("mobile");
		JsonObject u = store.user("mobile", mobile);
		if (u == null) return Store.err("4");
		if (codes.get(mobile) == null || !codes.get(mobile).equals(r.param("verfiy"))) return Store.err("2");
		if (System.currentTimeMillis() - codeTimes.get(mobile) > codeLife) return Store.err("3");
		codes.remove(mobile);
		return session(u, store.token(u));
	}

	private static JsonObject session(JsonObject u, String token) {
		JsonObject user = u.deepCopy();
		user.remove("password");
		JsonObject o = Store.ok();
		o.add("user", user);
		o.add("vipUath", user.remove("vipUath"));
		o.addProperty("accesstoken", token);
		return o;
	}

	// Modify.aspx?type=...: one profile field, or address and area code; 2 = name or phone taken.
	private JsonObject modify(Request r) {
		JsonObject u = me(r);
		String type = r.param("type");
		if (u == null) return Store.err("-1");
		if ("areaaddress".equals(type)) {
			u.addProperty("address", r.param("address"));
			u.addProperty("areacode", r.param("areacode"));
			return Store.ok();
		}
		if (!FIELDS.contains(type)) return Store.err("0");
		String value = r.param(type);
		JsonObject holder = type.equals("username") || type.equals("mobile") ? store.user(type, value) : null;
		if (holder != null && holder != u) return Store.err("2");
		u.addProperty(type, value);
		return Store.ok();
	}

	private JsonElement upload(Request r) {
		if (me(r) == null) return Store.err("-1");
		return list(new JsonPrimitive(store.saveUpload(r.file("file"), r.fileName("file"))));
	}

	// Owner verification: stored as submitted, not granted.
	private JsonObject vipAuth(Request r) {
		JsonObject u = me(r);
		if (u == null) return Store.err("-1");
		u.add("vipUath", auth(r.param("realname"), r.param("CardNumber"), r.param("EngineNo"), r.param("CardFameNo"), r.param("buyAddress")));
		return Store.ok();
	}

	private static JsonObject auth(String name, String card, String engine, String frame, String buy) {
		JsonObject v = new JsonObject();
		v.addProperty("RealName", name);
		v.addProperty("CardNumber", card);
		v.addProperty("EngineNo", engine);
		v.addProperty("CardFameNo", frame);
		v.addProperty("buyAddress", buy);
		v.addProperty("IsAuth", "false");
		return v;
	}

	// A reservation of a discount.
	private JsonObject order(Request r) {
		JsonObject u = me(r), d = Store.find(store.data.getAsJsonArray("discounts"), "ID", r.param("discountid"));
		if (u == null) return Store.err("-1");
		if (d == null) return Store.err("0");
		JsonObject o = new JsonObject();
		o.addProperty("ID", store.nextId());
		o.add("UserID", u.get("ID"));
		o.add("DiscountID", d.get("ID"));
		o.addProperty("UserCount", number(r.param("usercount"), 1));
		o.addProperty("AddTime", Store.now());
		store.data.getAsJsonArray("orders").add(o);
		return Store.ok();
	}

	// Activities with IsJoin/IsLover for the caller ("false" without a token).
	private JsonObject activities(Request r) {
		JsonObject u = me(r);
		JsonElement id = u == null ? null : u.get("ID");
		JsonArray all = new JsonArray();
		for (JsonElement e : store.data.getAsJsonArray("activities")) {
			JsonObject a = e.getAsJsonObject().deepCopy();
			a.addProperty("IsJoin", String.valueOf(a.remove("Joins").getAsJsonArray().contains(id)));
			a.addProperty("IsLover", String.valueOf(a.remove("Lovers").getAsJsonArray().contains(id)));
			all.add(a);
		}
		return page("acititys", all, r);
	}

	// Join (once; 2 = joined already) or like (toggles) an activity; the count follows.
	private JsonObject join(Request r, boolean love) {
		JsonObject u = me(r), a = Store.find(store.data.getAsJsonArray("activities"), "AcitityID", r.param("acitityid"));
		if (u == null) return Store.err("-1");
		if (a == null) return Store.err("0");
		JsonArray who = a.getAsJsonArray(love ? "Lovers" : "Joins");
		String count = love ? "LoveCount" : "UserCount";
		boolean in = who.contains(u.get("ID"));
		if (in && !love) return Store.err("2");
		if (in) who.remove(u.get("ID"));
		else who.add(u.get("ID"));
		a.addProperty(count, a.get(count).getAsInt() + (in ? -1 : 1));
		return Store.ok();
	}

	// The activity's HTML: as JSON {"Context"} for the app, or as a page for its share link.
	private Object activity(Request r, boolean page) {
		JsonObject a = Store.find(store.data.getAsJsonArray("activities"), "AcitityID", r.param("id"));
		if (a == null) return null;
		if (page) return html(text(a, "Title"), text(a, "Context"));
		JsonObject o = new JsonObject();
		o.add("Context", a.get("Context"));
		return o;
	}
}
