/*
 * Decodes an image in two passes, bounds first and then pixels at a power-of-two sample size, and
 * writes it as JPEG at quality 80 into destDir.
 */
package com.lorlania.sibalu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// Shrinks a picture (longer side at most MAX px, JPEG) into a folder, keeping its file name.
public class CompressImage {

	private static final int MAX = 1280;

	public static void save(String srcPath, String destDir) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// Bounds-only decode: fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(srcPath, opts);
		int size = Math.max(opts.outWidth, opts.outHeight);
		opts.inSampleSize = 1;
		// Doubles until the longer side divided by the sample is at most 1280; for 4000 px: 4000/1
		// and 4000/2 are too big, 4000/4 = 1000 stops it, so it decodes at about 1000 px.
		while (size / opts.inSampleSize > MAX) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(srcPath, opts);
		File dir = new File(destDir);
		// Creates destDir and any missing parents; an existing folder is left as it is.
		dir.mkdirs();
		// The source name is kept as is, so a PNG source gets JPEG bytes under its .png name.
		File out = new File(dir, new File(srcPath).getName());
		try {
			FileOutputStream fos = new FileOutputStream(out);
			bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();
			bm.recycle();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
