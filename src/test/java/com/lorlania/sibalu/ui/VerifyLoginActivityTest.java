/*
 * Tests of signing in with an SMS code, then setting a new password, driven through the activities
 * against the test server. The server issues the codes, and lastCode reads the last one sent to a
 * phone so a test can type it back. Its codeLife decides when an issued code counts as expired.
 * Login state is read from the UserInfo singleton.
 */
package com.lorlania.sibalu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.utils.CheckUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerifyLoginActivityTest extends ServerTest {

	/**
	 * Runs after every test. The expiry test sets codeLife to 0, and loginStyle is static, so
	 * without this reset both values would carry into later tests.
	 */
	@After
	public void reset() {
		CheckUtils.loginStyle = "";
		server.codeLife = 5 * 60 * 1000;
	}

	@Test
	public void logsInWithAnSmsCodeThenSetsANewPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.TextViewFindWord).performClick();
		VerifyLoginActivity verify = next(login, VerifyLoginActivity.class);
		type(verify, R.id.phonenum, "13800000003");
		// Asking for a code shows the sent dialog and leaves the button disabled.
		assertEquals("验证码已发送", dialog(verify, R.id.yanzhengBt));
		assertFalse(verify.findViewById(R.id.yanzhengBt).isEnabled());
		// The code is taken from the server itself, so the test never depends on a fixed value.
		type(verify, R.id.phonevitify, server.lastCode("13800000003"));
		verify.findViewById(R.id.login).performClick();
		UserInfoMimaActicity mima = next(verify, UserInfoMimaActicity.class);
		// A correct code logs in the phone's owner: 13800000003 belongs to newbie, who is still
		// unverified.
		assertTrue(UserInfo.getInstance().getIs_Login());
		assertEquals("newbie", UserInfo.getInstance().getNickName());
		assertEquals("false", UserInfo.getInstance().getIsauth());
		type(mima, R.id.editmima, "n3wpass");
		type(mima, R.id.editnewmima, "n3wpass");
		mima.findViewById(R.id.ImageViewRightImg).performClick();
		// Matching passwords open the profile. No other activity is started after it, and the
		// password form finishes.
		next(mima, UserInfoActivity.class);
		assertNull(shadowOf(mima).getNextStartedActivity());
		assertTrue(mima.isFinishing());
		assertEquals("n3wpass", UserInfo.getInstance().getPassword());
		// A fresh login screen shows that the server changed too: the old password 000000 is
		// refused and n3wpass is accepted.
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.EditTextMobile, "newbie");
		type(login, R.id.EditTextPassWord, "000000");
		assertEquals("登录密码错误", dialog(login, R.id.BtnLogin));
		login("newbie", "n3wpass");
	}

	@Test
	public void unregisteredPhoneWrongAndExpiredCodes() throws Exception {
		VerifyLoginActivity verify = Robolectric.buildActivity(VerifyLoginActivity.class).setup().get();
		type(verify, R.id.phonenum, "13900000000");
		// An unregistered phone is refused twice, when asking for a code and when logging in, and
		// each refusal has its own message.
		assertEquals("此手机号未被注册", dialog(verify, R.id.yanzhengBt));
		type(verify, R.id.phonevitify, "1234");
		assertEquals("手机未注册", dialog(verify, R.id.login));
		type(verify, R.id.phonenum, "13800000001");
		dialog(verify, R.id.yanzhengBt);
		// Appending a digit gives a code that cannot match the one issued.
		type(verify, R.id.phonevitify, server.lastCode("13800000001") + "0");
		assertEquals("手机验证码错误", dialog(verify, R.id.login));
		// The code was issued before codeLife changed, yet it is refused once codeLife is 0. So
		// expiry is judged against codeLife at login time, and even the right code fails.
		server.codeLife = 0;
		type(verify, R.id.phonevitify, server.lastCode("13800000001"));
		assertEquals("验证码已过期请重新获取", dialog(verify, R.id.login));
		// None of the failed attempts may leave a session behind.
		assertFalse(UserInfo.getInstance().getIs_Login());
	}

	@Test
	public void newPasswordsMustMatch() throws Exception {
		UserInfoMimaActicity mima = Robolectric.buildActivity(UserInfoMimaActicity.class).setup().get();
		type(mima, R.id.editmima, "abc");
		type(mima, R.id.editnewmima, "abd");
		// The two entries differ only in their last letter, and the mismatch dialog must still
		// appear.
		assertEquals("两次输入密码不一致", dialog(mima, R.id.ImageViewRightImg));
	}
}
