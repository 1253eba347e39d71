/*
 * Draws 27 labels in equal slices of the view's height and maps a touch's Y to a slice index. Down
 * and move events call onBack only when the slice changes and highlight that label in blue; up or
 * cancel clears the highlight. cellHeight serves both drawing and hit-testing, so labels and touch
 * areas stay aligned.
 */
package com.lorlania.sibalu.third;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// Vertical index bar: "热门" then A-Z; touching or sliding reports the letter under the finger.
public class QuickindexBar extends View {

	public interface OnSlideTouchListener {
		void onBack(String letter);
	}

	private static final String[] LETTERS = { "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnSlideTouchListener mListener;
	/**
	 * Index of the highlighted label, -1 while no finger is down.
	 */
	private int mTouched = -1;

	public QuickindexBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 11sp in pixels, so the labels follow the user's font scale.
		mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnSlideTouchListener(OnSlideTouchListener l) {
		mListener = l;
	}

	private float cellHeight() {
		return (float) getHeight() / LETTERS.length;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = cellHeight();
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mTouched ? Color.BLUE : Color.DKGRAY);
			// Centres the text in its cell: ascent is negative, so for a 20 px cell with ascent
			// -10 and descent 3 the baseline is 20*i + 13.5.
			canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + (h - mPaint.ascent() - mPaint.descent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// With a height of 540 each cell is 20 px, so y 45 gives index 2, "B"; y -10 truncates
			// toward zero to 0, while y below -20 gives -1 and is ignored.
			int i = (int) (event.getY() / cellHeight());
			if (i >= 0 && i < LETTERS.length && i != mTouched) {
				mTouched = i;
				if (mListener != null) {
					mListener.onBack(LETTERS[i]);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouched = -1;
			invalidate();
			break;
		}
		// Returns true for every event so the view keeps getting the move and up events of the
		// gesture.
		return true;
	}
}
