/*
 * Builds the launcher AdsActivity under Robolectric and uses ServerTest.waitFor until it starts
 * another screen. It then builds that screen from the started intent and prints both class names.
 * It starts no server of its own, so one must already be listening on the proxy port.
 */
package com.lorlania.sibalu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorlania.sibalu.ui.AdsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The README's start command (not one of the tests): launches App and the launcher activity against the
 * server already listening on the proxy port, and follows the app to the screen it opens next.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity ads = Robolectric.buildActivity(AdsActivity.class).setup().get();
		System.out.println("started " + ads.getClass().getName());
		ShadowActivity shadow = shadowOf(ads);
		ServerTest.waitFor(() -> shadow.peekNextStartedActivity() != null);
		Intent next = shadow.getNextStartedActivity();
		// The intent's component class name is loaded and narrowed with asSubclass. A class that
		// is not an Activity fails here with a ClassCastException.
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("opened " + screen.getClass().getName());
	}
}
