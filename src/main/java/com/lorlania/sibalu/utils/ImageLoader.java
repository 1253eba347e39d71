package com.lorlania.sibalu.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

// Shows a picture in an ImageView through Universal Image Loader: a URL with the app's defaults, a local
// file sampled down to the view, without placeholder or cache.
public class ImageLoader {
	private static final ImageLoader instance = new ImageLoader();
	private static final DisplayImageOptions FILE = DisplayImageOptions.createSimple();

	public static ImageLoader getInstance() {
		return instance;
	}

	// No path (a picture that named no file) shows nothing new.
	public void loadImage(String path, ImageView imageView) {
		if (path == null) {
			return;
		}
		if (path.startsWith("http://") || path.startsWith("https://")) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(path, imageView);
		} else {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + path, imageView, FILE);
		}
	}
}
