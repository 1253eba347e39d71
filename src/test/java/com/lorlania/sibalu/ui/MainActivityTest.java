/*
 * Checks MainActivity's bottom bar. The pager opens on page 2, and each radio button moves it to
 * its own page. The centre image selects page 2 again and checks RadioCenter. The first back press
 * is consumed and shows a toast instead of leaving.
 */
package com.lorlania.sibalu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

	@Test
	public void tabsSwitchAndTheFirstBackPressWarns() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.ViewPagerContent);
		assertEquals(2, pager.getCurrentItem());
		((RadioButton) main.findViewById(R.id.RadioBtnYouHui)).performClick();
		assertEquals(3, pager.getCurrentItem());
		((RadioButton) main.findViewById(R.id.RadioBtnHuoDong)).performClick();
		assertEquals(0, pager.getCurrentItem());
		main.findViewById(R.id.ImageViewCenterBtn).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(((RadioButton) main.findViewById(R.id.RadioCenter)).isChecked());
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Idles the main looper so work queued by the key press runs before the latest toast is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("呀~再按一次返回键就退出啦", ShadowToast.getTextOfLatestToast());
	}
}
