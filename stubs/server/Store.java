// Part of the stand-in backend: its state, the data seeded from data.json, tokens, and the files it serves.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import javax.imageio.ImageIO;

public class Store {
	public final JsonObject data;
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private int id = 1000;
	private int colours;

	Store() {
		data = read("data.json");
		for (Entry<String, JsonElement> e : data.getAsJsonObject("images").entrySet()) {
			JsonArray size = e.getValue().getAsJsonArray();
			image(e.getKey(), size.get(0).getAsInt(), size.get(1).getAsInt());
		}
	}

	// A JSON file of stubs/server, read from the source tree.
	static JsonObject read(String name) {
		try (Reader in = Files.newBufferedReader(Paths.get("stubs/server", name))) {
			return JsonParser.parseReader(in).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	JsonObject userByToken(String token) {
		return token == null ? null : user("ID", tokens.get(token));
	}

	public JsonObject user(String field, String value) {
		return find(data.getAsJsonArray("users"), field, value);
	}

	// The first object of the array whose field, read as text, equals value.
	static JsonObject find(JsonArray a, String field, String value) {
		for (JsonElement e : a) {
			JsonElement f = e.getAsJsonObject().get(field);
			if (f != null && !f.isJsonNull() && f.getAsString().equals(value)) return e.getAsJsonObject();
		}
		return null;
	}

	static String text(JsonElement o, String field) {
		return o.getAsJsonObject().get(field).getAsString();
	}

	public String token(JsonObject user) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, user.get("ID").getAsString());
		return t;
	}

	synchronized int nextId() {
		return ++id;
	}

	String saveUpload(byte[] bytes, String name) {
		int dot = name == null ? -1 : name.lastIndexOf('.');
		String path = "/upload/" + nextId() + (dot < 0 ? "" : name.substring(dot).toLowerCase());
		files.put(path, bytes);
		return path;
	}

	// A solid PNG of w x h in a colour of its own, served at path.
	void image(String path, int w, int h) {
		int[] pixels = new int[w * h];
		Arrays.fill(pixels, Color.HSBtoRGB(colours++ * 0.618f % 1, 0.45f, 0.9f));
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, w, h, pixels, 0, w);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		files.put(path.toLowerCase(), out.toByteArray());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static JsonObject ok() {
		return err("1");
	}

	static JsonObject err(String code) {
		JsonObject o = new JsonObject();
		o.addProperty("errcode", code);
		return o;
	}
}
