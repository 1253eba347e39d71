/*
 * Turns every fling into a single arrow-key step, so the gallery moves exactly one picture however
 * fast the swipe.
 */
package com.lorlania.sibalu.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/** Goods picture gallery that moves one picture per fling. */
@SuppressWarnings("deprecation")
public class ShangchengGallery extends Gallery {

	public ShangchengGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A finger moving right (end x greater than start x) steps left to the previous picture;
		// returning true stops the gallery's own fling scroll from running.
		onKeyDown(e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
