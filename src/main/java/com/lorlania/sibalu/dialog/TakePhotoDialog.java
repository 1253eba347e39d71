/*
 * Shows a full-width dialog with three text options, filled in order from the constructor's three
 * strings. The caller attaches one click handler per option. The dialog appears during
 * construction, so listeners are set afterwards, and setCancel closes it.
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

public class TakePhotoDialog
{
	 AlertDialog dialog;
	 Context context;
	 private TextView mTextViewFrist,mTextViewSecond,mTextViewThird;
	 
	@SuppressLint("NewApi")
	public TakePhotoDialog(Activity context,String frist,String second,String third)
	{
		this.context = context;
		dialog = new AlertDialog.Builder(context,R.style.TakePhotoDialogTheme).create();
	    dialog.show();
		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams attr = mWindow.getAttributes();
		// MATCH_PARENT width stretches the window across the screen, while the height follows the
		// layout.
		attr.width = WindowManager.LayoutParams.MATCH_PARENT;
		attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(attr); //此处设置大小
		mWindow.setContentView(R.layout.take_photo_dialog);
		
		// These ids must exist in take_photo_dialog; otherwise findViewById returns null and the
		// setText calls below fail.
		mTextViewFrist = (TextView) mWindow.findViewById(R.id.TextViewFrist);
		mTextViewSecond = (TextView) mWindow.findViewById(R.id.TextViewSecond);
		mTextViewThird = (TextView) mWindow.findViewById(R.id.TextViewThird);
		
		mTextViewFrist.setText(frist);
		mTextViewSecond.setText(second);
		mTextViewThird.setText(third);
		
	}
	
     public void setFristListener(View.OnClickListener mlistener)
     {
    	 mTextViewFrist.setOnClickListener(mlistener);
     }
	
    public void setSecondListener(View.OnClickListener mlistener)
    {
   	 mTextViewSecond.setOnClickListener(mlistener);
    }
    
    public void setThirdListener(View.OnClickListener mlistener)
    {
   	 mTextViewThird.setOnClickListener(mlistener);
    }
    
    /**
     * Closes the dialog. Tapping an option does not close it by itself, so listeners call this
     * after handling their choice.
     */
    public void setCancel()
    {
    	dialog.cancel();
    	dialog.dismiss();
    }
}
