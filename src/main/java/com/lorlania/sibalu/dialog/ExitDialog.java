/*
 * Builds a dialog from a custom layout, lets the caller hook a click handler onto one of its text
 * views, and dismisses it on request. getDialog must run first, since setSureListener and cancel
 * use the fields it fills.
 */
package com.lorlania.sibalu.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorlania.sibalu.R;

import java.util.ArrayList;

import yu.ji.layout.ui.activity.YuActivity;

public class ExitDialog
{
	
	AlertDialog dialog;
	
	private static ArrayList<YuActivity> onlineActivityList = new ArrayList<YuActivity>();
    TextView tv_gg;
	
	public AlertDialog getDialog(Context con)
	{
		AlertDialog.Builder build = new AlertDialog.Builder(con);
		dialog = build.create();
		dialog.show();
		Window mWindow = dialog.getWindow();
		View mView = View.inflate(con, R.layout.dialog_friend_cannot_navigation, null);
		// The content view is set on the window after show(), which replaces the default
		// AlertDialog layout with the custom one.
		mWindow.setContentView(mView);
		TextView mTextView = (TextView) mView.findViewById(R.id.somelogin);//立马登录
	    tv_gg = (TextView) mView.findViewById(R.id.tv_gg);
	   return dialog; 
	}
	
	

	
	public static void finishAll()
	{
		for(YuActivity mActivity:onlineActivityList)
		{
		     mActivity.finish();
		}
	}
	public void setSureListener(View.OnClickListener mlistener)
	{
		tv_gg.setOnClickListener(mlistener);
	}
	
	
	public void cancel()
	{
		dialog.dismiss();
	}

}
