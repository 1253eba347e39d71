/*
 * Draws three pieces along the vertical centre: a reached bar from the left padding to the
 * progress point, the percentage text, and an unreached bar to the right padding, with mOffset
 * gaps on both sides of the text. Colours, sizes, visibility, max and start value come from the
 * NumberProgressBar attributes with built-in defaults. setProgress stores a value, redraws and
 * notifies the listener.
 */
package com.lorlania.sibalu.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorlania.sibalu.R;

// Horizontal progress bar with the percentage drawn at the progress point.
public class NumberProgressBar extends View {

	/**
	 * Read once from the attributes; fixed after construction.
	 */
	private final int mMax;
	private int mCurrent;
	private final float mReachedHeight, mUnreachedHeight, mOffset;
	private final boolean mShowText;
	private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnProgressBarListener mListener;

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float dp = getResources().getDisplayMetrics().density;
		float sp = getResources().getDisplayMetrics().scaledDensity;
		int blue = Color.rgb(66, 145, 241);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberProgressBar, R.attr.numberProgressBarStyle, 0);
		mReachedPaint.setColor(a.getColor(R.styleable.NumberProgressBar_progress_reached_color, blue));
		mUnreachedPaint.setColor(a.getColor(R.styleable.NumberProgressBar_progress_unreached_color, Color.rgb(204, 204, 204)));
		mTextPaint.setColor(a.getColor(R.styleable.NumberProgressBar_progress_text_color, blue));
		mTextPaint.setTextSize(a.getDimension(R.styleable.NumberProgressBar_progress_text_size, 10 * sp));
		mReachedHeight = a.getDimension(R.styleable.NumberProgressBar_progress_reached_bar_height, 1.5f * dp);
		mUnreachedHeight = a.getDimension(R.styleable.NumberProgressBar_progress_unreached_bar_height, 1f * dp);
		mOffset = a.getDimension(R.styleable.NumberProgressBar_progress_text_offset, 3 * dp);
		// 0 shows the text; any other value hides it and its gaps, so the two bars meet at the
		// progress point.
		mShowText = a.getInt(R.styleable.NumberProgressBar_progress_text_visibility, 0) == 0;
		mMax = a.getInt(R.styleable.NumberProgressBar_progress_max, 100);
		mCurrent = a.getInt(R.styleable.NumberProgressBar_progress_current, 0);
		a.recycle();
	}

	public void setOnProgressBarListener(OnProgressBarListener l) {
		mListener = l;
	}

	public void setProgress(int progress) {
		// Out-of-range values are ignored entirely: no redraw, no listener call, and mCurrent
		// keeps its value.
		if (progress < 0 || progress > mMax) {
			return;
		}
		mCurrent = progress;
		invalidate();
		// The listener is called even when the new value equals the old one.
		if (mListener != null) {
			mListener.onProgressChange(mCurrent, mMax);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is the tallest of the two bars and the text's line height, plus padding; width
		// takes what the parent offers.
		int h = (int) Math.max(Math.max(mReachedHeight, mUnreachedHeight), mTextPaint.descent() - mTextPaint.ascent());
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft(), right = getWidth() - getPaddingRight(), cy = getHeight() / 2f;
		// Integer percentage, truncated: 37 of 120 gives 3700/120 = 30, so "30%".
		String text = mCurrent * 100 / mMax + "%";
		float tw = mShowText ? mTextPaint.measureText(text) : 0, off = mShowText ? mOffset : 0;
		// The text starts at the progress point but is capped so it ends at the right edge; with
		// content from 0 to 200, 100% and 30 px of text, it starts at 170.
		float ts = Math.min(left + (right - left) * mCurrent / mMax, right - tw);
		// The reached bar stops one gap before the text and is skipped when that point is at or
		// before the left edge, as at 0%.
		if (ts - off > left) {
			canvas.drawRect(left, cy - mReachedHeight / 2, ts - off, cy + mReachedHeight / 2, mReachedPaint);
		}
		if (mShowText) {
			// Subtracting half of descent+ascent, which is negative, centres the text on cy.
			canvas.drawText(text, ts, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
		}
		// The unreached bar is drawn only if room is left after the text and its gap.
		if (ts + tw + off < right) {
			canvas.drawRect(ts + tw + off, cy - mUnreachedHeight / 2, right, cy + mUnreachedHeight / 2, mUnreachedPaint);
		}
	}
}
