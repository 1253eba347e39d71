/*
 * Shows the account-binding layout inside TopActivity's title bar, with a back and a save icon,
 * and handles only the back arrow, which finishes the screen.
 */
package com.lorlania.sibalu.ui;

import android.os.Bundle;
import android.view.View;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.utils.TopActivity;

public class UserInfoBangdingActivity extends TopActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViews(R.layout.activity_userinfo_bangding,"账户绑定",
				R.drawable.login_backbtn,R.drawable.savebtn,"");
	}
	
	public void BtnOnclickListener(View v){
		switch (v.getId()) {
		case R.id.ImageViewLeftImg:
			finish();
			break;
		}
	}

}
