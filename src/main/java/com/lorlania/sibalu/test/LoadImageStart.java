/*
 * Downloads an image URL on a worker thread into the file that FileCacheStart gives for that URL,
 * then decodes the saved file and posts the bitmap to the ImageView on the main thread. The same
 * file is what a later start can read. clearCache only delegates to FileCacheStart.clear.
 */
package com.lorlania.sibalu.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Downloads the start image into FileCacheStart's folder (shown on the next start) and shows it.
public class LoadImageStart {
	private FileCacheStart fileCache;
	/**
	 * Bound to the main looper, so setImageBitmap runs on the UI thread while the download runs on
	 * the worker thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public LoadImageStart(Context context) {
		fileCache = new FileCacheStart(context);
	}

	public void clearCache() {
		fileCache.clear();
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network is always tried and the cached file is overwritten; an existing copy
				// is not read first.
				File f = fileCache.getFile(url);
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(30000);
					InputStream is = conn.getInputStream();
					OutputStream os = new FileOutputStream(f);
					byte[] buf = new byte[8192];
					int n;
					// Copies 8 KB at a time until read returns -1 at the end of the stream.
					while ((n = is.read(buf)) != -1) {
						os.write(buf, 0, n);
					}
					os.close();
					is.close();
					// Decodes from the saved file rather than the stream, so the view shows
					// exactly the bytes that were cached; decodeFile gives null for bytes that are
					// not an image.
					final Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());
					handler.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (IOException e) {
					// a partial file would pass for the cached image on the next start
					f.delete();
					Log.e("LoadImageStart", url, e);
				}
			}
		}).start();
	}
}
