/*
 * Base for the Robolectric tests. One stub server is started per test class on the port in the
 * http.proxyPort property. That port is also the proxy of the app's Yu client, so app requests to
 * any host reach the server. HTTP answers arrive on background threads and are handled through the
 * main looper. For that reason waitFor is the centre of every helper: it keeps advancing the
 * paused main looper until a condition holds. The other helpers act as a user would (typing,
 * clicking, pulling lists, logging in) and read back what the screens started, showed or shared.
 * call talks to the server without the proxy.
 */
package com.lorlania.sibalu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorlania.sibalu.ui.LoginActivity;
import com.lorlania.sibalu.ui.PersonalCenterActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** Base of the tests: the stub server on the proxy port that surefire sets, and what a user does on the screens. */
public abstract class ServerTest {
	protected static StubServer server;

	@BeforeClass
	public static void startServer() {
		server = StubServer.start(Integer.getInteger("http.proxyPort"));
	}

	@AfterClass
	public static void stopServer() {
		// server is static, so this stops the one server that all tests in the class shared.
		server.stop();
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The 10 000 ms deadline is wall-clock time, not looper time.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// Advancing the paused main looper by 50 ms runs posted callbacks and delayed messages
			// that have come due, such as timers. The 20 ms sleep then gives the HTTP threads real
			// time to answer.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Waits until the screen started last (from any screen) is c, and returns its intent. */
	protected static Intent started(Activity a, Class<?> c) throws Exception {
		// peekNextStartedActivity leaves the intent in the queue, so the condition can be checked
		// again. getNextStartedActivity then removes it, so a later call waits for a new start.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null && new ComponentName(a, c).equals(shadowOf(a).peekNextStartedActivity().getComponent()));
		return shadowOf(a).getNextStartedActivity();
	}

	/** Waits until screen c is started, and opens it. */
	protected static <T extends Activity> T next(Activity a, Class<T> c) throws Exception {
		// setup drives the new activity through create, start, postCreate and resume, and makes it
		// visible.
		return Robolectric.buildActivity(c, started(a, c)).setup().get();
	}

	/** Clicks view id of a and returns the message of the SureDialog that this brings up. */
	protected static String dialog(Activity a, int id) throws Exception {
		// Remembering the previous latest dialog makes the wait ignore any dialog that was already
		// up before the click.
		Dialog before = ShadowDialog.getLatestDialog();
		a.findViewById(id).performClick();
		// The R.id.text check also waits until the new dialog's content view exists.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.text) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString();
	}

	/** Taps the share icon of a and returns the text it shares. */
	protected static String share(Activity a) {
		a.findViewById(R.id.ImageViewShare).performClick();
		// The share tap starts a chooser intent that carries the real send intent in EXTRA_INTENT.
		// The shared text is read from that inner intent.
		return ((Intent) shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	protected static PopupWindow popup() {
		// This is the popup shown most recently anywhere in the application, not only in one
		// activity.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Logs in as a user does, from the personal centre; returns the personal centre the login opens. */
	protected static PersonalCenterActivity login(String name, String password) throws Exception {
		// A fresh personal centre is built every time, so login works from any point in a test.
		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		centre.findViewById(R.id.personlogin).performClick();
		LoginActivity login = next(centre, LoginActivity.class);
		type(login, R.id.EditTextMobile, name);
		type(login, R.id.EditTextPassWord, password);
		login.findViewById(R.id.BtnLogin).performClick();
		// Login counts as done only when the login screen starts a new personal centre, which is
		// the one returned.
		return next(login, PersonalCenterActivity.class);
	}

	/** Once the last refresh is over, a finger drags over the view from its end: down from the top reloads, up from the bottom loads more. */
	protected static void pull(PullToRefreshBase<?> v, boolean up) throws Exception {
		waitFor(() -> !v.isRefreshing());
		if (v.getRefreshableView() instanceof ListView) {
			ListView l = (ListView) v.getRefreshableView();
			l.setSelection(up ? l.getCount() - 2 : 0); // the last row: the footer can not be selected
		}
		// Idling 500 ms lets the selection scroll settle, so the drag really starts at the list's
		// end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		long t = SystemClock.uptimeMillis();
		// The drag stays 5 px inside the edges. For a 400 px tall view, an up pull runs from y 395
		// to 5 and a down pull from 5 to 395.
		float x = v.getWidth() / 2f, from = up ? v.getHeight() - 5 : 5, to = up ? 5 : v.getHeight() - 5;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		// Ten moves, 10 ms apart, split the drag evenly. For example, step 3 of a down pull over
		// 400 px is at 5 + 390*3/10 = 122. The UP event comes 120 ms after DOWN.
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
	}

	/** The stub server's answer to path (with a form body: a POST), asked directly; an error status throws. */
	protected static String call(String path, String form) throws IOException {
		// Proxy.NO_PROXY makes the connection go straight to the loopback port instead of through
		// any configured proxy.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Integer.getInteger("http.proxyPort") + path)
				.openConnection(Proxy.NO_PROXY);
		if (form != null) {
			// setDoOutput makes HttpURLConnection send the form as a POST body.
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		// For a status of 400 or above, getInputStream throws an IOException, which is how an
		// error status reaches the caller.
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
