/*
 * Builds each screen from an explicit intent after checking that the manifest declares it. It then
 * checks that two taps on the settings switch toast on and then off. It also checks that the
 * account binding screen shows its title and finishes from the back image. Unlike the other tests
 * here, it uses no server.
 */
package com.lorlania.sibalu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.utils.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// The settings and the account binding screens, which nothing in the app starts.
@RunWith(RobolectricTestRunner.class)
public class ShezhiActivityTest {

	private static Intent declared(Class<?> screen) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// resolveActivity returns null for an activity the manifest does not declare, so the test
		// fails here rather than building an undeclared screen.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		return intent;
	}

	private static void tap(View v) {
		// A down and an up at (5, 5), 50 ms apart, reach the switch through its touch handling
		// rather than as a click.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
		// Idling lets the toast the switch raises become the latest toast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aTapTurnsTheSwitchOnAndTheNextOff() {
		ShezhiActivity s = Robolectric.buildActivity(ShezhiActivity.class, declared(ShezhiActivity.class)).setup().get();
		SwitchButton sb = (SwitchButton) s.findViewById(R.id.switchbutton);
		tap(sb);
		assertEquals("开", ShadowToast.getTextOfLatestToast());
		tap(sb);
		assertEquals("关", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void accountBindingOpensAndGoesBack() {
		UserInfoBangdingActivity b = Robolectric.buildActivity(UserInfoBangdingActivity.class, declared(UserInfoBangdingActivity.class)).setup().get();
		assertEquals("账户绑定", ((TextView) b.findViewById(R.id.TextViewCenterText)).getText().toString());
		b.findViewById(R.id.ImageViewLeftImg).performClick();
		assertTrue(b.isFinishing());
	}
}
