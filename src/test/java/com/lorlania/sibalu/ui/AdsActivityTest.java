package com.lorlania.sibalu.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.app.App;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.guild.GuridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AdsActivityTest extends ServerTest {

	private static Intent next(ShadowActivity ads) throws Exception {
		waitFor(() -> ads.peekNextStartedActivity() != null);
		return ads.getNextStartedActivity();
	}

	@Test
	public void firstRunCachesTheStartImageAndOpensTheGuide() throws Exception {
		ShadowActivity ads = shadowOf(Robolectric.buildActivity(AdsActivity.class).setup().get());
		waitFor(() -> App.startFile.listFiles().length > 0);
		assertEquals(GuridActivity.class.getName(), next(ads).getComponent().getClassName());
		waitFor(() -> !UserInfo.getInstance().getIsfrist());
	}

	@Test
	public void laterRunsOpenTheMainScreen() throws Exception {
		UserInfo.getInstance().setIsFrist(false);
		ShadowActivity ads = shadowOf(Robolectric.buildActivity(AdsActivity.class).setup().get());
		assertEquals(MainActivity.class.getName(), next(ads).getComponent().getClassName());
	}
}
