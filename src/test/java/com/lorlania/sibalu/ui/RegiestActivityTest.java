/*
 * Walks registration through its two screens. Step one sends a code to a new phone, counts down
 * before the code may be asked again, and needs the agreement box and the right code. Step two
 * takes a name, two matching passwords, a province from a wheel popup and a car type. The main
 * test checks the stored user on the server, the personal centre it lands on and a later login,
 * and the other tests check each refusal message.
 */
package com.lorlania.sibalu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.database.UserInfo;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.WheelView.WheelView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegiestActivityTest extends ServerTest {

	/** Step 2 with a province picked on the wheel: returns the message the register button brings up. */
	private static String register(RegiestTwoActivity two, String name, String password, String again) throws Exception {
		type(two, R.id.username, name);
		type(two, R.id.loginpassword, password);
		type(two, R.id.msurepassword, again);
		two.findViewById(R.id.citytv).performClick();
		// popup is read twice in the condition because it is null until the city tap shows the
		// wheel.
		waitFor(() -> popup() != null && popup().isShowing());
		PopupWindow pop = popup();
		((WheelView) pop.getContentView().findViewById(R.id.city)).setValue(3);
		// Wheel value 3 picks the fourth province, 四川, as the assert below confirms; confirming
		// must also close the popup.
		pop.getContentView().findViewById(R.id.queren).performClick();
		assertFalse(pop.isShowing());
		assertEquals("四川", text(two, R.id.citytv));
		type(two, R.id.cartv, "SUV 2.5i");
		return dialog(two, R.id.zhucelogin);
	}

	@Test
	public void registersInTwoStepsAndTheNewUserCanLogIn() throws Exception {
		PersonalCenterActivity pc = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		pc.findViewById(R.id.personZhuce).performClick();
		RegiestOneActivity one = next(pc, RegiestOneActivity.class);
		type(one, R.id.phonenumber, "13900000009");
		assertEquals("验证码已发送", dialog(one, R.id.yanzheng));
		// One idle runs the first countdown tick, which turns the button text to 59 seconds.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("59秒后重新获取", text(one, R.id.yanzheng));
		assertFalse(one.findViewById(R.id.yanzheng).isEnabled());
		// Sixty simulated seconds run the countdown out, which restores the text and re-enables
		// the button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("获取验证码", text(one, R.id.yanzheng));
		assertTrue(one.findViewById(R.id.yanzheng).isEnabled());
		// The code is the one the server last issued for this number, read from the server object.
		type(one, R.id.phonetest, server.lastCode("13900000009"));
		one.findViewById(R.id.checkbox).performClick();
		assertTrue(one.findViewById(R.id.nextBt).isEnabled());
		one.findViewById(R.id.nextBt).performClick();
		RegiestTwoActivity two = next(one, RegiestTwoActivity.class);
		assertEquals("注册成功请完善个人信息", register(two, "wanderer", "pass99", "pass99"));
		// Looks up the new user on the server by name to check that the phone from step one and
		// the province code and car type from step two all reached it.
		JsonObject u = server.store.user("username", "wanderer");
		assertEquals("13900000009", u.get("mobile").getAsString());
		assertEquals("510000", u.get("areacode").getAsString());
		assertEquals("SUV 2.5i", u.get("cardsize").getAsString());
		// Confirming the success dialog moves on to the personal centre, now showing the new user.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		pc = next(two, PersonalCenterActivity.class);
		assertEquals("wanderer", text(pc, R.id.nameTv));
		assertEquals("四川", UserInfo.getInstance().getAddress());
		ImageView face = (ImageView) pc.findViewById(R.id.faceView);
		waitFor(() -> face.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		login("13900000009", "pass99");
	}

	@Test
	public void stepOneChecksThePhoneTheAgreementAndTheCode() throws Exception {
		RegiestOneActivity one = Robolectric.buildActivity(RegiestOneActivity.class).setup().get();
		type(one, R.id.phonenumber, "13800000001");
		// 13800000001 is already registered, so asking for a code is refused.
		assertEquals("此手机号已被注册", dialog(one, R.id.yanzheng));
		type(one, R.id.phonetest, "124");
		one.findViewById(R.id.nextBt).performClick();
		// With the box unticked, the next button only shows a toast and does no code check.
		assertEquals("您尚未同意远行家协议", ShadowToast.getTextOfLatestToast());
		one.findViewById(R.id.checkbox).performClick();
		assertEquals("手机验证码错误", dialog(one, R.id.nextBt));
	}

	@Test
	public void stepTwoChecksThePasswordsAndTheName() throws Exception {
		// Step two is started directly, so the phone that step one would have stored is set by
		// hand.
		UserInfo.getInstance().setPhoneNum("13900000008");
		RegiestTwoActivity two = Robolectric.buildActivity(RegiestTwoActivity.class).setup().get();
		assertEquals("两次输入密码不一致", register(two, "roadking", "pass99", "pass98"));
		assertEquals("此用户名已被注册", register(two, "roadking", "pass99", "pass99"));
	}
}
