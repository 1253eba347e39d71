/*
 * initActivity creates a new Timer and schedules a TimerTask with an empty body to run once after
 * 2000 ms.
 */
package com.lorlania.sibalu.utils;

import java.util.Timer;
import java.util.TimerTask;

public class NeedLoad {
	
	private Timer adsTimer;
	
	private void initActivity() {
		TimerTask timeTask = new TimerTask() {

			@Override
			public void run() {
				
			}
		};
		adsTimer = new Timer();
		adsTimer.schedule(timeTask, 2000);// 两秒后执行
	}

}
