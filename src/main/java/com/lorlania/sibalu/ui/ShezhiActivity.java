/*
 * Settings screen holding one SwitchButton. Each toggle only logs the new on/off state and shows
 * it in a short toast; nothing is stored.
 */
package com.lorlania.sibalu.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.utils.SwitchButton;

import yu.ji.layout.ui.activity.YuActivity;

public class ShezhiActivity extends YuActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shezhi);
		SwitchButton sb = (SwitchButton) findViewById(R.id.switchbutton);
		// 设置回调监听
		sb.setOnChangeListener(new SwitchButton.OnChangeListener() {
			@Override
			public void onChange(SwitchButton sb, boolean state) {
				// The boolean from the callback is the new switch state, shown as on or off.
				Log.d("switchButton", (state ? "开" : "关"));
				Toast.makeText(ShezhiActivity.this, state ? "开" : "关", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
