/*
 * Shows a themed confirmation dialog as soon as it is constructed. It has a top message and a
 * center text that also serves as the confirm button. A cancel button is wired up only through
 * setCancleListener.
 */
package com.lorlania.sibalu.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorlania.sibalu.R;

public class SureDialog
{
	Context context;
	AlertDialog dialog;
	private TextView mTextViewTopTip,mTextViewCenterTip,mTextViewLeftBtn,mTextViewRightBtn;
	private TextView mTextViewTel;

	/**
	 * Suppresses the lint API-level check raised by the AlertDialog.Builder constructor that takes
	 * a theme.
	 */
	@SuppressLint("NewApi")
	public SureDialog(Activity context,String tipTop,String tipCenter)
	{
		this.context = context;
		dialog = new AlertDialog.Builder(context,R.style.tipsDialogTheme).create();
	    dialog.show();
		Window mWindow = dialog.getWindow();
		// The size is set after show(), once the window exists, so the dialog wraps its layout
		// instead of taking the theme's size.
		WindowManager.LayoutParams attr = mWindow.getAttributes();
		attr.width = WindowManager.LayoutParams.WRAP_CONTENT;
		attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(attr); //此处设置大小
		mWindow.setContentView(R.layout.dialog);
		mTextViewTopTip = (TextView) mWindow.findViewById(R.id.text);
		mTextViewCenterTip = (TextView) mWindow.findViewById(R.id.sure);
		mTextViewRightBtn = (TextView) mWindow.findViewById(R.id.quxiao);
		mTextViewTopTip.setText(tipTop);
		mTextViewCenterTip.setText(tipCenter);
   }
	
	/**
	 * Shows the cancel button, which the dialog hides until a listener is set on it.
	 */
	public void setCancleListener(View.OnClickListener mlistener)
	{
		mTextViewRightBtn.setVisibility(View.VISIBLE);
		mTextViewRightBtn.setOnClickListener(mlistener);
	}
	
	/**
	 * The listener goes on the center tip view, so tapping the second message is what confirms.
	 */
	public void setSureListener(View.OnClickListener mlistener)
	{
		mTextViewCenterTip.setOnClickListener(mlistener);
	}
		
	public void cancel()
	{
		dialog.cancel();
	}

}
