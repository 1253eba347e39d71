/*
 * Universal Image Loader displayer that wraps the bitmap in
 * ScaleRoundedBitmapDisplayer.CropDrawable, which crops it to the centred square of its bounds and
 * rounds it fully.
 */
package com.lorlania.sibalu.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

// UIL displayer: the picture centre-cropped into a circle.
public class CircleBitmapDisplayer implements BitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// Any negative radius puts CropDrawable in circle mode.
		imageAware.setImageDrawable(new ScaleRoundedBitmapDisplayer.CropDrawable(bitmap, -1));
	}
}
