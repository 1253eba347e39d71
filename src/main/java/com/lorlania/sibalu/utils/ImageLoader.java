package com.lorlania.sibalu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Shows a picture in an ImageView: a local file is decoded (sampled down to the view) off the main thread, a URL goes to Universal Image Loader.
public class ImageLoader {
	private static ImageLoader instance;
	private ExecutorService pool = Executors.newFixedThreadPool(2);
	private Handler handler = new Handler(Looper.getMainLooper());
	/** The last path asked for each view, so a late decode does not overwrite a newer one. */
	private Map<ImageView, String> views = new WeakHashMap<ImageView, String>();

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void loadImage(final String path, final ImageView imageView) {
		if (path.startsWith("http://") || path.startsWith("https://")) {
			views.remove(imageView);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(path, imageView);
			return;
		}
		views.put(imageView, path);
		final int width = imageView.getWidth() > 0 ? imageView.getWidth() : imageView.getResources().getDisplayMetrics().widthPixels;
		pool.execute(new Runnable() {
			@Override
			public void run() {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, opts);
				opts.inSampleSize = 1;
				while (opts.outWidth / (opts.inSampleSize * 2) >= width) {
					opts.inSampleSize *= 2;
				}
				opts.inJustDecodeBounds = false;
				final Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(views.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
