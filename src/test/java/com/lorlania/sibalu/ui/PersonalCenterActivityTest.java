/*
 * Checks the personal centre in both login states. Logged out, it shows the login and register
 * buttons and reports unverified. Tapping login loads the province list into UserInfo, and every
 * profile link goes to LoginActivity, while My Attention, register and the back image open their
 * own screens. Logged in as roadking, it shows name, points and verified status and waits for the
 * avatar to load as a rounded drawable. Each link then opens its own screen.
 */
package com.lorlania.sibalu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.gonglue.ui.MyGonglueActivity;
import com.lorlania.sibalu.huodong.ui.MyHuoDongActivity;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest extends ServerTest {

	/**
	 * Taps the view and then asks started to confirm that the tap launched the given screen.
	 */
	private static void opens(PersonalCenterActivity pc, int id, Class<?> screen) throws Exception {
		pc.findViewById(id).performClick();
		started(pc, screen);
	}

	@Test
	public void loggedOutItOffersLoginAndRegisterAndFetchesTheProvincesFirst() throws Exception {
		PersonalCenterActivity pc = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		assertEquals(View.VISIBLE, pc.findViewById(R.id.personlogin).getVisibility());
		assertEquals(View.VISIBLE, pc.findViewById(R.id.personZhuce).getVisibility());
		assertEquals(View.GONE, pc.findViewById(R.id.LinerLogin).getVisibility());
		assertEquals("未认证", text(pc, R.id.sibaluVip));
		pc.findViewById(R.id.personlogin).performClick();
		next(pc, LoginActivity.class);
		// Provinces and their codes are stored as '#'-joined lists in matching order, so the
		// fourth code, 510000, pairs with the fourth name, 四川.
		assertEquals("110000#310000#440000#510000#530000#540000#630000", UserInfo.getInstance().getListAreaCode());
		assertEquals("北京#上海#广东#四川#云南#西藏#青海", UserInfo.getInstance().getListArea());
		// A fresh instance is built for the link checks, since the first one has already moved on
		// to LoginActivity.
		pc = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		for (int id : new int[] {R.id.faceView, R.id.ReMyHuodong, R.id.RemyGonglue, R.id.ReuserInfoVip})
			opens(pc, id, LoginActivity.class);
		opens(pc, R.id.personZhuce, RegiestOneActivity.class);
		opens(pc, R.id.RelMyAttention, MyAttention.class);
		// The back image both opens MainActivity and finishes the centre.
		opens(pc, R.id.ImageViewLeftImg, MainActivity.class);
		assertTrue(pc.isFinishing());
	}

	@Test
	public void loggedInItShowsTheProfileAndOpensTheLinks() throws Exception {
		PersonalCenterActivity pc = login("roadking", "abc123");
		assertEquals(View.INVISIBLE, pc.findViewById(R.id.personlogin).getVisibility());
		assertEquals(View.INVISIBLE, pc.findViewById(R.id.personZhuce).getVisibility());
		assertEquals(View.VISIBLE, pc.findViewById(R.id.LinerLogin).getVisibility());
		assertEquals("roadking", text(pc, R.id.nameTv));
		assertEquals("积分: 860", text(pc, R.id.jifen));
		assertEquals(View.VISIBLE, pc.findViewById(R.id.personVip).getVisibility());
		assertEquals("已认证", text(pc, R.id.sibaluVip));
		ImageView face = (ImageView) pc.findViewById(R.id.faceView);
		waitFor(() -> face.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		opens(pc, R.id.faceView, UserInfoActivity.class);
		opens(pc, R.id.ReMyHuodong, MyHuoDongActivity.class);
		opens(pc, R.id.RemyGonglue, MyGonglueActivity.class);
		opens(pc, R.id.ReuserInfoVip, UserInfosibaluVipActivity.class);
	}
}
