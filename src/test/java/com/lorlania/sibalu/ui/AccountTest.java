package com.lorlania.sibalu.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** What the account tests share: typing, clicking, the next screen, and the text of the next SureDialog. */
abstract class AccountTest extends ServerTest {

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for the screen a opens next and starts it, checking that it is of class c. */
	static <T extends Activity> T next(Activity a, Class<T> c) throws Exception {
		ShadowActivity s = shadowOf(a);
		waitFor(() -> s.peekNextStartedActivity() != null);
		Intent i = s.getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Clicks view id of a and returns the message of the SureDialog that this brings up. */
	static String dialog(Activity a, int id) throws Exception {
		Dialog before = ShadowDialog.getLatestDialog();
		a.findViewById(id).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.text) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString();
	}

	/** Logs in on the login screen and returns the personal centre it opens. */
	static PersonalCenterActivity login(LoginActivity login, String name, String password) throws Exception {
		type(login, R.id.EditTextMobile, name);
		type(login, R.id.EditTextPassWord, password);
		login.findViewById(R.id.BtnLogin).performClick();
		return next(login, PersonalCenterActivity.class);
	}
}
