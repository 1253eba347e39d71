package com.lorlania.sibalu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.gonglue.ui.MyGonglueActivity;
import com.lorlania.sibalu.huodong.ui.MyHuoDongActivity;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest extends AccountTest {

	private static String opened(PersonalCenterActivity pc, int id) {
		pc.findViewById(id).performClick();
		return shadowOf(pc).getNextStartedActivity().getComponent().getClassName();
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
		assertEquals("110000#310000#440000#510000#530000#540000#630000", UserInfo.getInstance().getAreacode());
		assertEquals("北京#上海#广东#四川#云南#西藏#青海", UserInfo.getInstance().getListArea());
		pc = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		for (int id : new int[] {R.id.faceView, R.id.ReMyHuodong, R.id.RemyGonglue, R.id.ReuserInfoVip})
			assertEquals(LoginActivity.class.getName(), opened(pc, id));
		assertEquals(RegiestOneActivity.class.getName(), opened(pc, R.id.personZhuce));
		assertEquals(MyAttention.class.getName(), opened(pc, R.id.RelMyAttention));
		assertEquals(MainActivity.class.getName(), opened(pc, R.id.ImageViewLeftImg));
		assertTrue(pc.isFinishing());
	}

	@Test
	public void loggedInItShowsTheProfileAndOpensTheLinks() throws Exception {
		PersonalCenterActivity pc = login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "roadking", "abc123");
		assertEquals(View.INVISIBLE, pc.findViewById(R.id.personlogin).getVisibility());
		assertEquals(View.INVISIBLE, pc.findViewById(R.id.personZhuce).getVisibility());
		assertEquals(View.VISIBLE, pc.findViewById(R.id.LinerLogin).getVisibility());
		assertEquals("roadking", text(pc, R.id.nameTv));
		assertEquals("积分: 860", text(pc, R.id.jifen));
		assertEquals(View.VISIBLE, pc.findViewById(R.id.personVip).getVisibility());
		assertEquals("已认证", text(pc, R.id.sibaluVip));
		ImageView face = (ImageView) pc.findViewById(R.id.faceView);
		waitFor(() -> face.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		assertEquals(UserInfoActivity.class.getName(), opened(pc, R.id.faceView));
		assertEquals(MyHuoDongActivity.class.getName(), opened(pc, R.id.ReMyHuodong));
		assertEquals(MyGonglueActivity.class.getName(), opened(pc, R.id.RemyGonglue));
		assertEquals(UserInfosibaluVipActivity.class.getName(), opened(pc, R.id.ReuserInfoVip));
	}
}
