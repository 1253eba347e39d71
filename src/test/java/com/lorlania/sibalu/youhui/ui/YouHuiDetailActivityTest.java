/*
 * Tests the discount detail page, reached by tapping the first discount in the home tab's
 * recommended list. The first test checks the title, the web page loaded for the discount, the
 * header image, a bar that moves between two containers as the page scrolls, and the shared text.
 * The second checks that reserving needs a login and is stored as an order for that user and
 * discount. Both tests go through open, which waits for the list to arrive from the test server
 * before tapping.
 */
package com.lorlania.sibalu.youhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.bean.YouhuiBean;
import com.lorlania.sibalu.ui.LoginActivity;
import com.lorlania.sibalu.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class YouHuiDetailActivityTest extends ServerTest {

	// Opens the newest discount from the home tab.
	private static ActivityController<YouHuiDetailActivity> open() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AdapterView<?> offers = (AdapterView<?>) MainActivity.mFragments.get(2).getView().findViewById(R.id.ListViewTuiJian);
		// The list fills asynchronously. Waiting until position 0 holds id 1 makes the tap open
		// the discount the later asserts expect.
		waitFor(() -> "1".equals(((YouhuiBean) offers.getItemAtPosition(0)).getId()));
		offers.performItemClick(offers.getChildAt(0), 0, 0);
		// The detail page is built again from the intent MainActivity started, so the controller
		// can drive its lifecycle and window focus.
		return Robolectric.buildActivity(YouHuiDetailActivity.class, started(main, YouHuiDetailActivity.class)).setup();
	}

	@Test
	@Config(qualifiers = "w320dp-h140dp")
	public void showsTheDiscountWithAStickyBarAndSharesIt() throws Exception {
		ActivityController<YouHuiDetailActivity> c = open();
		YouHuiDetailActivity d = c.get();
		assertEquals("保养套餐优惠", text(d, R.id.TextViewTitle));
		assertEquals("http://203.0.113.10/wap/discount.aspx?id=1", shadowOf((WebView) d.findViewById(R.id.WebViewContent)).getLastLoadedUrl());
		ImageView top = (ImageView) d.findViewById(R.id.ImageViewTopBg);
		// The header image arrives asynchronously, so the test waits until its drawable is 640
		// pixels wide.
		waitFor(() -> top.getDrawable().getIntrinsicWidth() == 640);

		// Window focus is delivered before any scrolling, so the sticky bar is checked only after
		// focus.
		c.windowFocusChanged(true);
		d.findViewById(R.id.myScrollView).scrollTo(0, 300);
		// Scrolled down, chanpingRe sits inside search01; back at the top it returns to search02.
		// The bar is moved between containers, not only drawn in another place.
		assertEquals(R.id.search01, ((View) d.findViewById(R.id.chanpingRe).getParent()).getId());
		d.findViewById(R.id.myScrollView).scrollTo(0, 0);
		assertEquals(R.id.search02, ((View) d.findViewById(R.id.chanpingRe).getParent()).getId());

		// The shared text is the title, a space and the page URL.
		assertEquals("保养套餐优惠 http://203.0.113.10/wap/discount.aspx?id=1", share(d));
	}

	@Test
	public void reservingNeedsALoginAndIsRecordedForTheUser() throws Exception {
		YouHuiDetailActivity d = open().get();
		// With no session, reserving opens the login screen.
		d.findViewById(R.id.TextViewYuYue).performClick();
		started(d, LoginActivity.class);

		// traveler is logged in directly, and the same detail page takes the second tap.
		login("traveler", "123456");
		assertEquals("恭喜您,预约成功！\n我们将在24小时之内和您取得联系！", dialog(d, R.id.TextViewYuYue));
		Dialog done = ShadowDialog.getLatestDialog();
		// The first stored order holds traveler's UserID 1 and DiscountID 1, the discount that was
		// opened.
		JsonObject order = server.store.data.getAsJsonArray("orders").get(0).getAsJsonObject();
		assertEquals(1, order.get("UserID").getAsInt());
		assertEquals(1, order.get("DiscountID").getAsInt());
		// The confirm button in the success dialog closes it.
		done.findViewById(R.id.sure).performClick();
		assertFalse(done.isShowing());
	}
}
