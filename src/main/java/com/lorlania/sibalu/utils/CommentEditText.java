/*
 * EditText that gives up focus when the back key is released while the soft keyboard is up.
 */
package com.lorlania.sibalu.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

// Comment input: the back key that closes the keyboard also leaves the field.
public class CommentEditText extends EditText {

	public CommentEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			// Acts only on ACTION_UP, so focus clears once per key press; returning super's result
			// lets the keyboard still close.
			clearFocus();
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
