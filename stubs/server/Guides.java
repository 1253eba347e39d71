// Part of the stand-in backend: guides (raiders) with their entries by day, likes, comments, followed users and areas; seeded from guides.json.
package server;

import static server.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.TreeMap;

class Guides implements Endpoint {
	private static final String[] PATHS = {"raiderlist", "raiderdetail", "attention", "gzuser", "gzuser/deletegz", "gzuser/isganzhu",
			"gzuser/getmyuser", "comments", "addcomment", "gzarea", "raiderarea/getmyarea", "raiderarea/delmyarea", "raiderarea/getall",
			"myraiders", "addradider", "addtravel", "deleteraider"};
	private final Store store;
	private final JsonObject g = Store.read("guides.json");
	private final JsonArray areas = g.getAsJsonArray("areas"), raiders = g.getAsJsonArray("raiders"), comments = g.getAsJsonArray("comments");

	private Guides(Store store) {
		this.store = store;
		for (JsonElement e : raiders) {
			store.image(text(e, "picture"), 640, 360);
			for (JsonElement t : e.getAsJsonObject().getAsJsonArray("travels"))
				for (JsonElement i : t.getAsJsonObject().getAsJsonArray("images")) store.image(i.getAsString(), 640, 480);
		}
	}

	static void register(StubServer s) {
		Guides g = new Guides(s.store);
		for (String p : PATHS) s.route("/services/" + p + ".aspx", g);
		s.route("/wap/raider.aspx", g);
	}

	public Object handle(Request r) {
		String p = r.path.toLowerCase();
		p = p.substring(p.indexOf('/', 1) + 1, p.length() - 5);
		JsonObject u = store.userByToken(r.param("accesstoken")), raider = Store.find(raiders, "ID", r.param("raiderid"));
		String k = u == null ? null : u.get("ID").getAsString();
		if (p.equals("raiderlist")) return list(r, k, false);
		if (p.equals("raiderdetail")) return detail(raider);
		if (p.equals("comments")) return comments(r.param("raiderid"));
		if (p.equals("raiderarea/getall")) return areas;
		if (p.equals("raider")) return page(Store.find(raiders, "ID", r.param("id")));
		if (u == null) return Store.err("-1");
		JsonObject o = Store.ok();
		JsonArray follows = of("follows", k), mine = of("myareas", k);
		JsonPrimitive who = new JsonPrimitive(String.valueOf(r.param("userid"))), area = new JsonPrimitive(String.valueOf(r.param("areaid")));
		JsonArray a = new JsonArray();
		switch (p) {
		case "myraiders":
			JsonObject l = list(r, k, true);
			l.add("hasNextPage", l.remove("HasNext"));
			return l;
		case "attention":
			if (raider == null) return Store.err("0");
			if (!raider.getAsJsonArray("lovers").remove(new JsonPrimitive(k))) raider.getAsJsonArray("lovers").add(k);
			return o;
		case "gzuser":
			if (store.user("ID", who.getAsString()) == null) return Store.err("0");
			if (!follows.contains(who)) follows.add(who);
			return o;
		case "gzuser/deletegz":
			follows.remove(who);
			return o;
		case "gzuser/isganzhu":
			return follows.contains(who) ? o : Store.err("0");
		case "gzuser/getmyuser":
			for (JsonElement e : follows) {
				JsonObject by = store.user("ID", e.getAsString()), b = new JsonObject();
				b.add("ID", by.get("ID"));
				b.add("userName", by.get("username"));
				b.add("headPicture", by.get("headpic"));
				a.add(b);
			}
			o.add("users", a);
			return o;
		case "gzarea":
			if (Store.find(areas, "RaiderAreaID", area.getAsString()) == null) return Store.err("0");
			if (!mine.contains(area)) mine.add(area);
			return o;
		case "raiderarea/delmyarea":
			mine.remove(area);
			return o;
		case "raiderarea/getmyarea":
			for (JsonElement e : mine) a.add(copy(new JsonObject(), Store.find(areas, "RaiderAreaID", e.getAsString()), "RaiderAreaID", "AreaName"));
			o.add("myareas", a);
			return o;
		case "addcomment":
			if (raider == null) return Store.err("0");
			JsonObject c = new JsonObject(), to = Store.find(comments, "ID", r.param("backid"));
			c.addProperty("ID", store.nextId());
			c.add("RaiderID", raider.get("ID"));
			c.add("UserID", u.get("ID"));
			// a reply to a reply joins the thread of its top-level comment
			c.addProperty("backid", to == null ? "" : text(to, "backid").isEmpty() ? text(to, "ID") : text(to, "backid"));
			c.addProperty("CommentText", r.param("comment"));
			c.addProperty("addtime", Store.now());
			comments.add(c);
			return o;
		case "addradider":
			JsonObject n = new JsonObject();
			n.addProperty("ID", store.nextId());
			n.add("UserID", u.get("ID"));
			n.addProperty("title", r.param("title"));
			n.addProperty("remark", r.param("remark"));
			n.addProperty("picture", r.param("picture"));
			n.add("areaids", split(r.param("areaids")));
			n.addProperty("addtime", Store.now());
			n.addProperty("DownCount", 0);
			n.add("lovers", new JsonArray());
			n.add("travels", new JsonArray());
			raiders.add(n);
			o.add("Raider", copy(new JsonObject(), n, "ID"));
			return o;
		case "addtravel":
			raider = Store.find(raiders, "ID", r.param("RaiderID"));
			if (raider == null || !text(raider, "UserID").equals(k)) return Store.err("0");
			JsonObject t = new JsonObject();
			t.addProperty("ID", store.nextId());
			t.addProperty("remark", r.param("remark"));
			t.addProperty("address", r.param("address"));
			t.addProperty("Coordinate", r.param("coordinate"));
			t.addProperty("startDate", r.param("start"));
			t.add("images", split(r.param("pictures")));
			raider.getAsJsonArray("travels").add(t);
			return o;
		case "deleteraider":
			if (raider == null || !text(raider, "UserID").equals(k)) return Store.err("0");
			raiders.remove(raider);
			for (int i = comments.size() - 1; i >= 0; i--)
				if (text(comments.get(i), "RaiderID").equals(text(raider, "ID"))) comments.remove(i);
			return o;
		}
		return null;
	}

	// Guides newest first, one page: all, by followed users (gz=user), in followed areas (gz=area), or the caller's own (mine).
	private JsonObject list(Request r, String k, boolean mine) {
		String gz = r.param("gz");
		JsonArray all = new JsonArray();
		for (int i = raiders.size() - 1; i >= 0; i--) {
			JsonObject o = raiders.get(i).getAsJsonObject();
			String uid = text(o, "UserID");
			boolean shown = mine ? uid.equals(k) : "user".equals(gz) ? of("follows", k).contains(new JsonPrimitive(uid))
					: !"area".equals(gz) || meets(o.getAsJsonArray("areaids"), of("myareas", k));
			if (!shown) continue;
			JsonObject by = store.user("ID", uid);
			TreeMap<String, JsonArray> days = days(o);
			JsonArray lovers = o.getAsJsonArray("lovers");
			int count = 0;
			for (JsonElement c : comments) if (text(c, "RaiderID").equals(text(o, "ID"))) count++;
			JsonObject a = copy(new JsonObject(), o, "DownCount");
			a.add("HeadUrl", by.get("headpic"));
			a.addProperty("DayCount", days.size());
			a.addProperty("LoveCount", lovers.size());
			if (mine) {
				a.add("startDate", days.isEmpty() ? o.get("addtime") : days.firstEntry().getValue().get(0).getAsJsonObject().get("startDate"));
				a.addProperty("CommentCount", count);
				a.add("raider", copy(new JsonObject(), o, "ID", "title", "remark", "picture"));
			} else {
				copy(a, o, "ID", "title", "remark", "addtime");
				a.add("UserName", by.get("username"));
				a.add("FirstImgUrl", o.get("picture"));
				a.addProperty("Islove", lovers.contains(new JsonPrimitive(String.valueOf(k))) ? "1" : "0");
				a.addProperty("colltioincount", count);
			}
			all.add(a);
		}
		return StubServer.page("raiders", all, r);
	}

	// The guide's entries as an array of days, each an array of entries; reading it counts a download.
	private JsonArray detail(JsonObject o) {
		if (o == null) return null;
		o.addProperty("DownCount", o.get("DownCount").getAsInt() + 1);
		JsonArray a = new JsonArray();
		for (JsonArray d : days(o).values()) a.add(d);
		return a;
	}

	// Entries as the app reads them, grouped by the date of startDate, earliest day first.
	private static TreeMap<String, JsonArray> days(JsonObject o) {
		TreeMap<String, JsonArray> days = new TreeMap<String, JsonArray>();
		for (JsonElement e : o.getAsJsonArray("travels")) {
			JsonObject a = copy(new JsonObject(), e.getAsJsonObject(), "address", "remark", "startDate", "Coordinate");
			a.add("UerID", o.get("UserID"));
			JsonArray images = new JsonArray();
			for (JsonElement i : e.getAsJsonObject().getAsJsonArray("images")) {
				JsonObject m = new JsonObject();
				m.add("url", i);
				images.add(m);
			}
			a.add("images", images);
			String day = text(e, "startDate").substring(0, 10);
			if (!days.containsKey(day)) days.put(day, new JsonArray());
			days.get(day).add(a);
		}
		return days;
	}

	// Top-level comments newest first, each with its replies (backs) oldest first.
	private JsonArray comments(String id) {
		JsonArray a = new JsonArray();
		for (int i = comments.size() - 1; i >= 0; i--) {
			JsonElement c = comments.get(i);
			if (!text(c, "RaiderID").equals(id) || !text(c, "backid").isEmpty()) continue;
			JsonObject o = comment(c);
			JsonArray backs = new JsonArray();
			for (JsonElement b : comments) if (text(b, "backid").equals(text(c, "ID"))) backs.add(comment(b));
			o.add("backs", backs);
			a.add(o);
		}
		return a;
	}

	private JsonObject comment(JsonElement c) {
		JsonObject o = copy(new JsonObject(), c.getAsJsonObject(), "ID", "RaiderID", "CommentText", "addtime"), by = store.user("ID", text(c, "UserID"));
		o.add("UserName", by.get("username"));
		o.add("userHeadPic", by.get("headpic"));
		return o;
	}

	// The share page of a guide.
	private static String page(JsonObject o) {
		if (o == null) return null;
		StringBuilder b = new StringBuilder("<p>").append(text(o, "remark")).append("</p><img src=\"").append(text(o, "picture")).append("\" width=\"100%\">");
		TreeMap<String, JsonArray> days = days(o);
		for (String day : days.keySet()) {
			b.append("<h4>").append(day).append("</h4>");
			for (JsonElement e : days.get(day)) {
				b.append("<p>").append(text(e, "address")).append("<br>").append(text(e, "remark")).append("</p>");
				for (JsonElement i : e.getAsJsonObject().getAsJsonArray("images")) b.append("<img src=\"").append(text(i, "url")).append("\" width=\"100%\">");
			}
		}
		return StubServer.html(text(o, "title"), b.toString());
	}

	// The caller's list of followed user ids or area ids (empty when not logged in).
	private JsonArray of(String name, String k) {
		JsonObject m = g.getAsJsonObject(name);
		if (k == null) return new JsonArray();
		if (!m.has(k)) m.add(k, new JsonArray());
		return m.getAsJsonArray(k);
	}

	private static boolean meets(JsonArray a, JsonArray b) {
		for (JsonElement e : a) if (b.contains(e)) return true;
		return false;
	}

	private static JsonArray split(String s) {
		JsonArray a = new JsonArray();
		for (String x : s.split(",")) a.add(x);
		return a;
	}

	private static JsonObject copy(JsonObject to, JsonObject from, String... names) {
		for (String n : names) to.add(n, from.get(n));
		return to;
	}
}
