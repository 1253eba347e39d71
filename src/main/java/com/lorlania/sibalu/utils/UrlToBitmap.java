/*
 * Reads only an image's header over HTTP with a bounds-only decode and scales its height to a
 * target width, keeping the aspect ratio. getImageHeight targets DriverTool's screen width;
 * getImageHeightHuoDong targets a width given as a decimal string.
 */
package com.lorlania.sibalu.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import yu.ji.layout.tools.DriverTool;

// Blocking (call off the main thread): the height an image at a URL takes when shown at a given width; 0 if it cannot be read.
public class UrlToBitmap {

	public static int getImageHeight(String url, Context context) {
		return scaledHeight(url, DriverTool.getScreenWidth(context));
	}

	public static int getImageHeightHuoDong(String url, String width) {
		// Integer.parseInt throws NumberFormatException if width is not a decimal integer.
		return scaledHeight(url, Integer.parseInt(width));
	}

	private static int scaledHeight(String url, int width) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			InputStream is = conn.getInputStream();
			// With inJustDecodeBounds only outWidth and outHeight are filled; no pixels are read.
			BitmapFactory.decodeStream(is, null, opts);
			is.close();
		} catch (IOException e) {
			Log.e("UrlToBitmap", url, e);
		}
		// An 800×600 image shown 1080 wide gives 600 * 1080 / 800 = 810; integer division
		// truncates.
		return opts.outWidth > 0 ? opts.outHeight * width / opts.outWidth : 0;
	}
}
