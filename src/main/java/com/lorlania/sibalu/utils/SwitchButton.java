/*
 * Sized to the mask bitmap and drawn in an offscreen layer: the mask first, then the track with
 * SRC_IN so it shows only where the mask is opaque, then the frame and the knob normally. mBtnX,
 * the knob's left edge, runs from 0 to mRange and also shifts the track, so the two move together.
 * Touches drag mBtnX, and release snaps it to one end and reports any change of state.
 */
package com.lorlania.sibalu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorlania.sibalu.R;

// On/off switch: the track (switch_bottom: on part, knob slot, off part) slides under the mask;
// the frame and the knob are drawn on top. Tap toggles, dragging moves the knob.
public class SwitchButton extends View {

	public interface OnChangeListener {
		void onChange(SwitchButton sb, boolean state);
	}

	private final Bitmap mBottom, mBtn, mFrame, mMask;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final PorterDuffXfermode mSrcIn = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	/**
	 * Knob travel: mask width minus knob width, e.g. 100 − 40 = 60.
	 */
	private final int mRange;
	/**
	 * false is off with the knob at x 0; both start there.
	 */
	private boolean mState;
	private float mBtnX, mDownX, mDownBtnX;
	private boolean mMoved;
	private OnChangeListener mListener;

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBottom = BitmapFactory.decodeResource(getResources(), R.drawable.switch_bottom);
		mBtn = BitmapFactory.decodeResource(getResources(), R.drawable.switch_btn_press);
		mFrame = BitmapFactory.decodeResource(getResources(), R.drawable.switch_frame);
		mMask = BitmapFactory.decodeResource(getResources(), R.drawable.switch_mask);
		mRange = mMask.getWidth() - mBtn.getWidth();
	}

	public void setOnChangeListener(OnChangeListener l) {
		mListener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(mMask.getWidth(), mMask.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The layer keeps SRC_IN combining only with the mask, not with whatever lies under the
		// view.
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		canvas.drawBitmap(mMask, 0, 0, mPaint);
		mPaint.setXfermode(mSrcIn);
		// The track's left edge is mBtnX − mRange: −mRange when off, 0 when on.
		canvas.drawBitmap(mBottom, mBtnX - mRange, 0, mPaint);
		mPaint.setXfermode(null);
		canvas.drawBitmap(mFrame, 0, 0, mPaint);
		canvas.drawBitmap(mBtn, mBtnX, 0, mPaint);
		canvas.restoreToCount(layer);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownBtnX = mBtnX;
			mMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - mDownX;
			// Sticky: once the finger has gone more than a quarter of the knob's width from the
			// down point (10 px for a 40 px knob), the gesture counts as a drag even if it comes
			// back.
			mMoved |= Math.abs(dx) > mBtn.getWidth() / 4;
			// Keeps the knob between the two ends.
			mBtnX = Math.max(0, Math.min(mRange, mDownBtnX + dx));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// A drag settles by which half the knob is in (with a range of 60, 35 > 30 means on);
			// a tap flips the state.
			boolean state = mMoved ? mBtnX > mRange / 2 : !mState;
			mBtnX = state ? mRange : 0;
			invalidate();
			// The listener is called only on a real change; a drag that ends on the side it
			// started snaps back silently.
			if (state != mState) {
				mState = state;
				if (mListener != null) {
					mListener.onChange(this, state);
				}
			}
			break;
		}
		return true;
	}
}
