/*
 * Hands the URL and ImageView to the Universal Image Loader singleton, which must be initialised
 * before DisplayImage is called.
 */
package com.lorlania.sibalu.test;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

// Loads a user's avatar from the server (memory and disc cache of the shared image loader).
public class LoadImageUserLogo {

	public LoadImageUserLogo(Context context) {
	}

	public void DisplayImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}
}
