/*
 * Checks login against the server. A phone-number login fills UserInfo with every profile field
 * and a 32-character token. The login button stays disabled until both fields hold text, and then
 * a wrong password or an unknown account brings up the server's refusal in a dialog without
 * marking the user logged in.
 */
package com.lorlania.sibalu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.database.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTest {

	@Test
	public void logsInByPhoneAndKeepsTheUser() throws Exception {
		login("13800000002", "abc123");
		UserInfo u = UserInfo.getInstance();
		assertTrue(u.getIs_Login());
		// Only the token's length is fixed, since its value comes from the server on each login.
		assertEquals(32, u.getToken().length());
		assertEquals("roadking", u.getNickName());
		assertEquals("13800000002", u.getPhoneNum());
		assertEquals("四川", u.getAddress());
		assertEquals("510000", u.getCode());
		assertEquals("http://203.0.113.10/images/head2.png", u.getUserPicture());
		// The typed password is kept alongside the profile fields the server returned.
		assertEquals("abc123", u.getPassword());
		assertEquals("1", u.getIs_vip());
		assertEquals("王路", u.getRealname());
		assertEquals("EN2500123", u.getChejiahao());
		assertEquals("true", u.getIsauth());
	}

	@Test
	public void wrongPasswordUnknownAccountAndEmptyFields() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertFalse(login.findViewById(R.id.BtnLogin).isEnabled());
		type(login, R.id.EditTextMobile, "newbie");
		assertFalse(login.findViewById(R.id.BtnLogin).isEnabled());
		type(login, R.id.EditTextPassWord, "123456");
		assertTrue(login.findViewById(R.id.BtnLogin).isEnabled());
		// dialog returns the message the tap brings up; newbie is an account with another
		// password, so this is a wrong-password case.
		assertEquals("登录密码错误", dialog(login, R.id.BtnLogin));
		type(login, R.id.EditTextMobile, "13900000000");
		// No account has 13900000000, so the refusal changes to the unknown-account message.
		assertEquals("该账户不存在", dialog(login, R.id.BtnLogin));
		assertFalse(UserInfo.getInstance().getIs_Login());
	}
}
