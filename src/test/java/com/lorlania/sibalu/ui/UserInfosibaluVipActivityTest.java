/*
 * Robolectric tests of owner verification, run against the test server that ServerTest provides.
 * The profile screen opens the verification form, and submitting it writes the form into the
 * server's user record. The verified label follows only a grant made on the server. The tests also
 * check that the label is loaded again at each login and is never carried over from an earlier
 * session. Both tests reach the profile through the static profile and logout helpers of
 * UserInfoActivityTest.
 */
package com.lorlania.sibalu.ui;

import static com.lorlania.sibalu.ui.UserInfoActivityTest.logout;
import static com.lorlania.sibalu.ui.UserInfoActivityTest.profile;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfosibaluVipActivityTest extends ServerTest {

	@Test
	public void theFormIsStoredButOnlyTheServerSideGrantShowsVerified() throws Exception {
		// The newbie account has no verification granted yet, so the form below must not change
		// that on its own.
		UserInfoActivity info = profile(login("newbie", "000000")).get();
		info.findViewById(R.id.ReuserInfoVip).performClick();
		UserInfosibaluVipActivity form = next(info, UserInfosibaluVipActivity.class);
		type(form, R.id.editrealname, "张行");
		type(form, R.id.editshenfenzheng, "110100199001010033");
		type(form, R.id.editfadongji, "EN1234567");
		type(form, R.id.editchejiahao, "CF0000000000001");
		type(form, R.id.editbuydizhi, "北京");
		form.findViewById(R.id.ImageViewRightImg).performClick();
		waitFor(form::isFinishing);
		// The submitted fields are read straight from the server's store, under vipUath, to prove
		// the form reached the server.
		JsonObject user = server.store.user("username", "newbie");
		JsonObject auth = user.getAsJsonObject("vipUath");
		// After a complete submission IsAuth stays false and isvip stays "0": sending the form
		// records the details but verifies no one.
		assertEquals("张行 110100199001010033 EN1234567 CF0000000000001 北京 false", auth.get("RealName").getAsString() + " "
				+ auth.get("CardNumber").getAsString() + " " + auth.get("EngineNo").getAsString() + " "
				+ auth.get("CardFameNo").getAsString() + " " + auth.get("buyAddress").getAsString() + " " + auth.get("IsAuth").getAsString());
		assertEquals("0", user.get("isvip").getAsString());

		// Logging out and in again makes the profile load from the server, so the label and the
		// refilled form fields must come from the stored record.
		logout(info);
		info = profile(login("newbie", "000000")).get();
		assertEquals("未认证", text(info, R.id.sibaluVip));
		info.findViewById(R.id.ReuserInfoVip).performClick();
		form = next(info, UserInfosibaluVipActivity.class);
		assertEquals("张行", text(form, R.id.editrealname));
		assertEquals("EN1234567", text(form, R.id.editfadongji));

		// 13800000003 is the phone that signs in as newbie in VerifyLoginActivityTest, so this
		// grants newbie verification on the server side only; the app is expected to show it after
		// the next login, on both the personal centre and the profile.
		server.setVip("13800000003");
		logout(info);
		PersonalCenterActivity centre = login("newbie", "000000");
		assertEquals(View.VISIBLE, centre.findViewById(R.id.personVip).getVisibility());
		info = profile(centre).get();
		assertEquals("已认证", text(info, R.id.sibaluVip));
	}

	// A verified owner logs out; the next user, never verified, must not show as verified.
	@Test
	public void logoutForgetsTheVerification() throws Exception {
		// roadking is already verified in the server data, so the label starts as verified.
		UserInfoActivity info = profile(login("roadking", "abc123")).get();
		assertEquals("已认证", text(info, R.id.sibaluVip));
		logout(info);
		// The next account is checked on both the personal centre and the profile, so neither
		// screen may keep the label of the user who logged out.
		PersonalCenterActivity centre = login("13800000001", "123456");
		assertEquals("未认证", text(centre, R.id.sibaluVip));
		assertEquals("未认证", text(profile(centre).get(), R.id.sibaluVip));
	}
}
