/*
 * Wraps one SharedPreferences file per name. All instances use a static application context, which
 * init must store before any instance reads or writes. prefs() looks the file up again on every
 * call, so two instances with the same name see the same data. Setters use commit, so the value is
 * written before they return, on the calling thread.
 */
package yu.ji.layout.preference;

import android.content.Context;
import android.content.SharedPreferences;

// A named SharedPreferences store: each getter reads the store, each setter commits one key.
public class YuSharePreference {
	private static Context context;
	private String name;

	public static void init(Context c) {
		// The application context is kept instead of the caller's. This way the static field never
		// keeps an Activity alive.
		context = c.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	public YuSharePreference(String name) {
		this.name = name;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public boolean getBooleanValue(String key, boolean def) {
		return prefs().getBoolean(key, def);
	}

	public void editBooleanValue(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public String getStringValue(String key, String def) {
		return prefs().getString(key, def);
	}

	public void editStringValue(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	public int getIntValue(String key, int def) {
		return prefs().getInt(key, def);
	}

	public void editIntValue(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}
}
