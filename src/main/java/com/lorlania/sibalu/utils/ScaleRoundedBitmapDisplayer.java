/*
 * Universal Image Loader displayer that wraps each bitmap in a CropDrawable with a fixed corner
 * radius. The drawable paints through a clamped BitmapShader whose matrix, recomputed on each
 * bounds change, scales the bitmap to cover the drawing rect and centres it there. draw fills a
 * rounded rect with that shader, so whatever falls outside the rect is cropped away.
 * CircleBitmapDisplayer uses the same drawable with a negative radius.
 */
package com.lorlania.sibalu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

// UIL displayer: the picture scaled to cover its bounds (centre crop) with rounded corners.
public class ScaleRoundedBitmapDisplayer implements BitmapDisplayer {

	/**
	 * Corner radius in pixels, passed to CropDrawable unchanged.
	 */
	private final int mRadius;

	public ScaleRoundedBitmapDisplayer(int cornerRadiusPixels) {
		mRadius = cornerRadiusPixels;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageDrawable(new CropDrawable(bitmap, mRadius));
	}

	/** Centre-cropped bitmap drawn as a rounded rectangle, or as a centred circle when radius < 0. */
	static class CropDrawable extends Drawable {
		private final Bitmap mBitmap;
		private final float mRadius;
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final BitmapShader mShader;
		private final RectF mRect = new RectF();

		CropDrawable(Bitmap bitmap, float radius) {
			mBitmap = bitmap;
			mRadius = radius;
			// CLAMP repeats edge pixels, but since the scale always covers the rect they are never
			// reached inside it.
			mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			mPaint.setShader(mShader);
		}

		@Override
		protected void onBoundsChange(Rect bounds) {
			super.onBoundsChange(bounds);
			mRect.set(bounds);
			// Circle mode shrinks the longer side to make a centred square: bounds of 200×120 give
			// d = 40 and a 40 px inset on each side, leaving 120×120.
			if (mRadius < 0) {
				float d = (mRect.width() - mRect.height()) / 2;
				mRect.inset(Math.max(d, 0), Math.max(-d, 0));
			}
			int w = mBitmap.getWidth(), h = mBitmap.getHeight();
			// The larger ratio makes the bitmap cover both sides: a 400×200 bitmap in a 120×120
			// rect scales by max(0.3, 0.6) = 0.6 to 240×120 and extends 60 px beyond each side.
			float scale = Math.max(mRect.width() / w, mRect.height() / h);
			Matrix m = new Matrix();
			m.setScale(scale, scale);
			m.postTranslate(mRect.centerX() - w * scale / 2, mRect.centerY() - h * scale / 2);
			mShader.setLocalMatrix(m);
		}

		@Override
		public void draw(Canvas canvas) {
			// Half the square's width as radius turns the rounded rect into a circle.
			float r = mRadius < 0 ? mRect.width() / 2 : mRadius;
			canvas.drawRoundRect(mRect, r, r, mPaint);
		}

		@Override
		public int getIntrinsicWidth() {
			// The intrinsic size is the bitmap's, so a wrap_content view sizes itself to the
			// picture.
			return mBitmap.getWidth();
		}

		@Override
		public int getIntrinsicHeight() {
			return mBitmap.getHeight();
		}

		@Override
		public int getOpacity() {
			// TRANSLUCENT because the area outside the rounded rect stays transparent.
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void setAlpha(int alpha) {
			mPaint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			mPaint.setColorFilter(cf);
		}
	}
}
