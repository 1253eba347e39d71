/*
 * Remembers the button's text when constructed, shows whole seconds left with the button disabled
 * on each tick, and restores the text and enabled state in onFinish.
 */
package com.lorlania.sibalu.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

// Verification-code countdown: the button is disabled and shows the seconds left, then comes back.
public class TimeCountUtil extends CountDownTimer {

	private final Button mButton;
	private final CharSequence mText;

	public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, Button btn) {
		super(millisInFuture, countDownInterval);
		mButton = btn;
		// Captured at construction, so the timer must be created before the button's text changes.
		mText = btn.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mButton.setEnabled(false);
		// Integer division truncates: 59900 ms shows 59.
		mButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		mButton.setText(mText);
		mButton.setEnabled(true);
	}
}
