/*
 * Starts the splash screen in two ways. On a first run it must save a start image into
 * App.startFile, launch GuridActivity and clear the first-run flag. Once the flag is false, it
 * launches MainActivity instead.
 */
package com.lorlania.sibalu.ui;

import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.app.App;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.guild.GuridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsActivityTest extends ServerTest {

	@Test
	public void firstRunCachesTheStartImageAndOpensTheGuide() throws Exception {
		AdsActivity ads = Robolectric.buildActivity(AdsActivity.class).setup().get();
		waitFor(() -> App.startFile.listFiles().length > 0);
		started(ads, GuridActivity.class);
		waitFor(() -> !UserInfo.getInstance().getIsfrist());
	}

	@Test
	public void laterRunsOpenTheMainScreen() throws Exception {
		// The flag is preset so the screen takes the later-run branch.
		UserInfo.getInstance().setIsFrist(false);
		started(Robolectric.buildActivity(AdsActivity.class).setup().get(), MainActivity.class);
	}
}
