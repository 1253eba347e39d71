/*
 * Opens My Attention from a logged-in personal centre and checks its two grids: followed accounts
 * on page 0 and followed areas on page 1. open also checks that the header tabs switch pages and
 * that the back image finishes the screen. It then returns both grids so the test can read them
 * after the screen has finished. The second half removes an area on the server and reopens as
 * roadking, who then follows no one.
 */
package com.lorlania.sibalu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.database.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAttentionTest extends ServerTest {

	// Logs in, taps 我的关注 in the personal centre and answers the accounts and areas pages.
	private static GridView[] open(String name, String password) throws Exception {
		PersonalCenterActivity centre = login(name, password);
		centre.findViewById(R.id.RelMyAttention).performClick();
		MyAttention a = next(centre, MyAttention.class);
		ViewPager pager = (ViewPager) a.findViewById(R.id.ViewPageContent);
		// The grids are the pager's first two children, taken before any tab is tapped.
		GridView[] pages = { (GridView) pager.getChildAt(0), (GridView) pager.getChildAt(1) };
		// Tapping the tabs waits until page 1 has an adapter.
		waitFor(() -> pages[1].getAdapter() != null);
		a.findViewById(R.id.RightRel).performClick();
		assertEquals(1, pager.getCurrentItem());
		a.findViewById(R.id.LeftRel).performClick();
		assertEquals(0, pager.getCurrentItem());
		a.findViewById(R.id.ImageViewLeftImg).performClick();
		assertTrue(a.isFinishing());
		return pages;
	}

	@Test
	public void showsTheFollowedAccountsThenTheFollowedAreasAndNothingForAUserWhoFollowsNothing() throws Exception {
		GridView[] pages = open("traveler", "123456");
		// traveler follows one account and three areas, so the wait ends once both grids have laid
		// out that many cells.
		waitFor(() -> pages[0].getChildCount() == 1 && pages[1].getChildCount() == 3);
		assertEquals("roadking", text(pages[0].getChildAt(0), R.id.TextViewNickName));
		assertEquals("成都", text(pages[1].getChildAt(0), R.id.TextViewContent));
		assertEquals("丽江", text(pages[1].getChildAt(1), R.id.TextViewContent));

		login("roadking", "abc123");
		// Removes the area with id 19 for roadking directly on the server, using the token the
		// login just stored in UserInfo.
		call("/services/Raiderarea/delmyarea.aspx", "accesstoken=" + UserInfo.getInstance().getToken() + "&areaid=19");
		GridView[] none = open("roadking", "abc123");
		assertEquals(0, none[0].getAdapter().getCount());
		assertEquals(1, none[1].getAdapter().getCount()); // only the add cell of the follow settings' grid
	}
}
