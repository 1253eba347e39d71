/*
 * Runs once per process before any activity. It makes the start and frist image folders, keeps
 * their paths with a trailing slash in static fields, and initialises the preferences helper and
 * the shared image loader. The other static fields are globals that screens share, and they reset
 * when the process restarts.
 */
package com.lorlania.sibalu.app;

import android.app.Application;

import java.io.File;

import yu.ji.layout.preference.YuSharePreference;
import yu.ji.layout.tools.ImageLoaderHelper;

// The application: shared state between screens and the app's image folders.
public class App extends Application {
	/** Folder of the cached start (splash) image. */
	public static File startFile;
	public static String StartImgPath;
	/** Folder of the compressed cover image of the guide being written. */
	public static File FristFile;
	public static String FristImgPath;
	public static boolean Create;
	public static boolean Edit;
	/** "1" when the guides tab must reload. */
	public static String TabHoast;
	public static String day;
	public static int i;

	@Override
	public void onCreate() {
		super.onCreate();
		File root = getExternalFilesDir(null);
		if (root == null) {
			// getExternalFilesDir returns null when external storage is unavailable; internal
			// storage then holds both folders.
			root = getFilesDir();
		}
		startFile = new File(root, "start");
		startFile.mkdirs();
		StartImgPath = startFile.getPath() + "/";
		FristFile = new File(root, "frist");
		FristFile.mkdirs();
		FristImgPath = FristFile.getPath() + "/";
		YuSharePreference.init(this);
		ImageLoaderHelper.initImageLoader(this);
	}
}
