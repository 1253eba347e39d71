/*
 * Lazily creates one settings object and works out its image folder once, from the context that
 * YuSharePreference.init stored. That init must therefore run before the first getInstance.
 */
package yu.ji.layout;

import android.content.Context;

import java.io.File;

import yu.ji.layout.preference.YuSharePreference;

// Library settings: the folder for cached, shot and cropped images (ends with '/').
public class YuConfigPreferen {
	private static YuConfigPreferen instance;
	private String imagePath;

	public static synchronized YuConfigPreferen getInstance() {
		if (instance == null) {
			instance = new YuConfigPreferen();
		}
		return instance;
	}

	private YuConfigPreferen() {
		Context context = YuSharePreference.getContext();
		File dir = context.getExternalFilesDir("images");
		// getExternalFilesDir returns null when external storage is not available. In that case
		// the folder goes under the app's internal files directory instead.
		if (dir == null) {
			dir = new File(context.getFilesDir(), "images");
		}
		dir.mkdirs();
		imagePath = dir.getPath() + "/";
	}

	public String getImagePath() {
		return imagePath;
	}
}
