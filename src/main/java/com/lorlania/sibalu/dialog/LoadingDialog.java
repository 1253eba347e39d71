/*
 * Uses the Dialog_bocop style and its own layout. The spin starts each time the dialog is shown
 * and is cleared when it stops, so a hidden dialog runs no animation.
 */
package com.lorlania.sibalu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.lorlania.sibalu.R;

// Modal "please wait" dialog: an image spinning while it is shown.
public class LoadingDialog extends Dialog {
	private ImageView mImageView;

	public LoadingDialog(Context context) {
		super(context, R.style.Dialog_bocop);
		setContentView(R.layout.activity_custom_loding_dialog_layout);
		mImageView = (ImageView) findViewById(R.id.iv_route);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The pivot is 0.5 of the image's own size, its centre; each turn takes 1000 ms and
		// repeats forever at constant speed from the linear interpolator.
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		mImageView.startAnimation(rotate);
	}

	@Override
	protected void onStop() {
		mImageView.clearAnimation();
		super.onStop();
	}
}
