// Stand-in for the TalkingData analytics SDK: sessions are not sent anywhere.
package com.tendcloud.tenddata;

import android.app.Activity;

public class TCAgent {
	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
