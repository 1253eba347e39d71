/*
 * Edits one saved diary entry reached from EditTravelTowActivity's list. The setup stores a header
 * title and two entries, on days 1 and 2, with one and two photos. edit opens the list, taps row n
 * and builds EditTravel from the exact intent the list started. save types the text, clicks save
 * and then chooses the date. The tests check that an entry saved without a new fix is stored as
 * not located, that a fresh fix replaces the place, and that no location listener is left after
 * destroy.
 */
package com.lorlania.sibalu.gonglue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.adapter.SelectAdapter;
import com.lorlania.sibalu.database.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EditTravelTest extends ServerTest {

	@Before
	public void draft() throws Exception {
		Phone.setUp();
		UserInfo.getInstance().setTitle("川西自驾");
		Phone.entry("傍晚到康定。", "四川省甘孜州康定县", "30.05,101.96", "1", "2015-05-01", Phone.path(Phone.photo("a.jpg")));
		Phone.entry("翻越折多山", "四川省甘孜州折多山", "30.08,101.8", "2", "2015-05-02",
				Phone.path(Phone.photo("b.jpg")), Phone.path(Phone.photo("c.jpg")));
	}

	// The editor as the entries list opens it for the entry in list row n.
	private static ActivityController<EditTravel> edit(int n) throws Exception {
		EditTravelTowActivity list = Robolectric.buildActivity(EditTravelTowActivity.class).setup().get();
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.ListViewEditTravel)).getRefreshableView();
		// edit(1) and edit(2) open the first and second entries, because in
		// EditTravelTowActivityTest the first entry is child 1.
		rows.performItemClick(rows.getChildAt(n), n, n);
		// The editor is built from the intent the list started, so it receives what the list sent.
		return Robolectric.buildActivity(EditTravel.class, started(list, EditTravel.class)).setup();
	}

	private static void save(EditTravel e, String text, String date) throws Exception {
		type(e, R.id.EditTextContent, text);
		e.findViewById(R.id.ImageViewRightImg).performClick();
		Phone.date(date);
	}

	@Test
	public void anEntryEditedWithoutAFixIsStoredAsNotLocated() throws Exception {
		ActivityController<EditTravel> c = edit(2);
		EditTravel e = c.get();
		assertEquals("翻越折多山", text(e, R.id.EditTextContent));
		GridView grid = (GridView) e.findViewById(R.id.GridView);
		// The entry's 2 photos show as 3 grid items.
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		c.pause().stop();
		Phone.photo("d.jpg");
		Phone.pick(e, 1);
		c.restart().resume();
		// The entry had 2 photos. After the first cell is tapped and d.jpg is picked, the
		// selection holds 2.
		assertEquals(2, SelectAdapter.mSelectedImage.size());
		// The date 2015-05-04 is three days after the first entry's 2015-05-01, which gives DAY4
		// below.
		save(e, "翻越折多山，风很大。", "2015-05-04");
		started(e, EditTravelTowActivity.class);
		assertTrue(e.isFinishing());
		assertEquals("傍晚到康定。|1|四川省甘孜州康定县|30.05,101.96|DAY1|2015-05-01\n"
				+ "翻越折多山，风很大。|2|暂未定位|0.00,0.00|DAY4|2015-05-04\n", Phone.rows());
		c.pause().stop().destroy();
		assertEquals(0, shadowOf((LocationManager) e.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().size());
	}

	@Test
	public void aNewFixGivesTheEntryANewPlace() throws Exception {
		EditTravel e = edit(1).get();
		// The fix arrives before saving, so the saved entry takes the new place.
		Phone.fix(e, 30.1, 102.0, "四川省甘孜州新都桥");
		waitFor(() -> "四川省甘孜州新都桥".equals(text(e, R.id.TextViewLocaltion)));
		save(e, "傍晚到康定。", "2015-05-01");
		// The new coordinates appear as 30.1,102.0, and the second entry is left unchanged.
		assertEquals("傍晚到康定。|1|四川省甘孜州新都桥|30.1,102.0|DAY1|2015-05-01\n"
				+ "翻越折多山|2|四川省甘孜州折多山|30.08,101.8|DAY2|2015-05-02\n", Phone.rows());
	}
}
