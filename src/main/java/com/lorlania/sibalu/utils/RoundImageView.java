/*
 * Clips the picture to a rounded rectangle path before ImageView draws it, then strokes the same
 * path as a border when borderWidth is above 0. In circle mode onMeasure squares the view to its
 * smaller side and the radius is half the width, so the rounded rectangle becomes a circle. The
 * path is inset by half the border width so the stroke's outer edge meets the view's bounds.
 */
package com.lorlania.sibalu.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorlania.sibalu.R;

// ImageView clipped to a circle (type circle, the default) or a rounded rectangle (type round,
// corner borderRadius), with an optional ring of borderWidth in the colour "background".
public class RoundImageView extends ImageView {

	/**
	 * Any other value of the type attribute gives the rounded rectangle.
	 */
	private static final int TYPE_CIRCLE = 0;

	private final int mType;
	private final float mRadius;
	private final float mBorderWidth;
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float dp = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		mType = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
		// Used only for the rounded type; 10 dp by default.
		mRadius = a.getDimension(R.styleable.RoundImageView_borderRadius, 10 * dp);
		mBorderWidth = a.getDimension(R.styleable.RoundImageView_borderWidth, 0);
		mBorderPaint.setColor(a.getColor(R.styleable.RoundImageView_background, Color.WHITE));
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mType == TYPE_CIRCLE) {
			// A measured 120×80 becomes 80×80.
			int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
			setMeasuredDimension(size, size);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = mBorderWidth / 2;
		// A stroke is centred on its path, so insetting by half its width keeps the whole border
		// inside the view.
		mRect.set(half, half, getWidth() - half, getHeight() - half);
		float r = mType == TYPE_CIRCLE ? mRect.width() / 2 : mRadius;
		mPath.reset();
		mPath.addRoundRect(mRect, r, r, Path.Direction.CW);
		// save/restore confines the clip to the picture; the border is drawn after restore so
		// neither half of the stroke is cut off.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderWidth > 0) {
			canvas.drawPath(mPath, mBorderPaint);
		}
	}
}
