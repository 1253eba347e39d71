package com.lorlania.sibalu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lorlania.sibalu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAttentionTest {

	private static int colour(MyAttention a, int text) {
		return ((TextView) a.findViewById(text)).getCurrentTextColor();
	}

	@Test
	public void opensFromThePersonalCentreSwitchesTabsAndGoesBack() {
		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		centre.findViewById(R.id.RelMyAttention).performClick();
		Intent intent = shadowOf(centre).getNextStartedActivity();
		assertNotNull(centre.getPackageManager().resolveActivity(intent, 0));
		MyAttention a = Robolectric.buildActivity(MyAttention.class, intent).setup().get();
		int on = a.getResources().getColor(R.color.huodong_269), off = a.getResources().getColor(R.color.huodong_9F9f);
		a.findViewById(R.id.RightRel).performClick();
		assertEquals(on, colour(a, R.id.RightText));
		assertEquals(off, colour(a, R.id.LeftText));
		a.findViewById(R.id.LeftRel).performClick();
		assertEquals(on, colour(a, R.id.LeftText));
		assertEquals(off, colour(a, R.id.RightText));
		a.findViewById(R.id.ImageViewLeftImg).performClick();
		assertTrue(a.isFinishing());
	}
}
