/*
 * Opens an activity's detail screen from the activities tab and checks what it shows and how
 * joining and liking change the counts. `open()` clicks the titled row and pauses the main screen.
 * It then returns the started detail activity, keeping the main controller and list in fields.
 * That lets a test resume the main screen and read the list's refreshed row. The counts each test
 * expects depend on the test server's seeded data and on the earlier clicks in that test.
 */
package com.lorlania.sibalu.huodong.ui;

import static com.lorlania.sibalu.huodong.ui.HuoDongLeftTest.list;
import static com.lorlania.sibalu.huodong.ui.HuoDongLeftTest.openTab;
import static com.lorlania.sibalu.huodong.ui.HuoDongLeftTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.ui.MainActivity;
import com.lorlania.sibalu.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HuoDongDetailActivityTest extends ServerTest {
	/**
	 * Kept so the test can resume the paused main screen after working on the detail.
	 */
	private ActivityController<MainActivity> main;
	private ListView list;

	// Opens the activity of this title from the activities tab.
	private HuoDongDetailActivity open(String title) throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		list = list(openTab(main.get()));
		waitFor(() -> row(list, title) != null);
		// The position is the row's child index, which matches the adapter position only while the
		// list is scrolled to the top.
		list.performItemClick(row(list, title), list.indexOfChild(row(list, title)), 0);
		// Pausing now means the later `resume()` reloads the list, so it shows the server's new
		// counts.
		main.pause();
		return next(main.get(), HuoDongDetailActivity.class);
	}

	@Test
	public void showsJoinsLikesAndShares() throws Exception {
		login("traveler", "123456");
		HuoDongDetailActivity d = open("川西环线");
		assertEquals("目的地：稻城", text(d, R.id.ToAddress));
		assertEquals("出发地：成都", text(d, R.id.fromAddress));
		assertEquals("出发日期：2015年07月03日", text(d, R.id.fromDate));
		assertEquals("行程天数：4天", text(d, R.id.dateAll));
		assertEquals("6", text(d, R.id.TextViewRen));
		assertEquals("13", text(d, R.id.TextViewLike));
		WebView web = (WebView) d.findViewById(R.id.huodong_web);
		// The description is loaded asynchronously into the web view, so the wait holds until some
		// HTML has been given to it.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("川西环线：从成都出发"));
		ImageView cover = (ImageView) d.findViewById(R.id.mainImage);
		// The cover is loaded asynchronously; a 640-wide drawable shows the server image has
		// replaced any placeholder.
		waitFor(() -> cover.getDrawable() != null && cover.getDrawable().getIntrinsicWidth() == 640);

		d.findViewById(R.id.TextViewAttend).performClick();
		// Joining raises the participant count from 6 to 7, as the server returns it.
		waitFor(() -> text(d, R.id.TextViewRen).equals("7"));
		d.findViewById(R.id.TextViewAttention).performClick();
		waitFor(() -> text(d, R.id.TextViewLike).equals("14"));
		// After a like, the button's label switches to the "already followed" text.
		assertEquals(d.getString(R.string.hasattention), text(d, R.id.TextViewAttention));

		assertTrue(share(d).endsWith("http://203.0.113.10/wap/acitity.aspx?id=1"));
		// `getActivityInfo` throws if no such activity is declared, so this line checks the share
		// callback activity is in the manifest.
		d.getPackageManager().getActivityInfo(new ComponentName(d, WXEntryActivity.class), 0);

		// back on the list, the row shows the server's new counts
		main.resume();
		waitFor(() -> "14".equals(text(row(list, "川西环线"), R.id.TextViewLike)));
		assertEquals("7", text(row(list, "川西环线"), R.id.TextViewRen));
	}

	@Test
	public void aSecondLikeTakesItBackAndLoggedOutUsersAreTurnedAway() throws Exception {
		login("traveler", "123456");
		HuoDongDetailActivity d = open("青海湖骑行");
		// This activity is already liked by the user when the screen opens.
		assertEquals(d.getString(R.string.hasattention), text(d, R.id.TextViewAttention));
		d.findViewById(R.id.TextViewAttention).performClick();
		waitFor(() -> text(d, R.id.TextViewLike).equals("15"));
		// One tap flips the label back to "follow"; the server's count goes from 14 to 15.
		assertEquals(d.getString(R.string.attention), text(d, R.id.TextViewAttention));
		d.findViewById(R.id.TextViewAttention).performClick();
		waitFor(() -> text(d, R.id.TextViewLike).equals("16"));

		// With the login flag cleared, joining stops at a toast before any request.
		UserInfo.getInstance().setIs_Login(false);
		d.findViewById(R.id.TextViewAttend).performClick();
		assertEquals("您还没有登录。。", ShadowToast.getTextOfLatestToast());
	}
}
