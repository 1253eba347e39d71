/*
 * Shows the draft's entries list, grouped by day with date, weekday, place and a photo grid, where
 * a later entry on the same day hides its day header. A tap opens that entry in the editor and
 * finishes the list. An empty draft shows the tip, and the right header button leads to AddTravel.
 * A header title is set before each test.
 */
package com.lorlania.sibalu.gonglue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.bean.TravelDataBean;
import com.lorlania.sibalu.database.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditTravelTowActivityTest extends ServerTest {

	@Before
	public void header() {
		UserInfo.getInstance().setTitle("川西自驾");
	}

	@Test
	public void entriesShowByDayAndATapOpensOneInTheEditor() throws Exception {
		Phone.entry("傍晚到康定。", "四川省甘孜州康定县", "30.05,101.96", "1", "2015-05-01", "/a.jpg", "/b.jpg");
		Phone.entry("翻越折多山", "四川省甘孜州折多山", "30.08,101.80", "2", "2015-05-02", "/c.jpg");
		Phone.entry("到稻城", "暂未定位", "0.00,0.00", "2", "2015-05-02", "/d.jpg");
		EditTravelTowActivity a = Robolectric.buildActivity(EditTravelTowActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.ListViewEditTravel)).getRefreshableView();
		// Children 1 to 3 hold the three entries in order.
		View first = list.getChildAt(1), second = list.getChildAt(2), third = list.getChildAt(3);
		assertEquals("DAY1", text(first, R.id.TextViewDay));
		// The date and weekday are separated by four spaces, and 2015-05-01 was a Friday.
		assertEquals("2015-05-01    星期五", text(first, R.id.TextViewDate));
		assertEquals("四川省甘孜州康定县", text(first, R.id.TextViewLocal));
		// Two photos give 2 grid items here, with no extra cell as in the editors' grid.
		assertEquals(2, ((GridView) first.findViewById(R.id.travelGriedView)).getAdapter().getCount());
		assertEquals("DAY2", text(second, R.id.TextViewDay));
		assertEquals("2015-05-02    星期六", text(second, R.id.TextViewDate));
		assertEquals(View.GONE, third.findViewById(R.id.DayRelative).getVisibility());
		assertEquals("暂未定位", text(third, R.id.TextViewLocal));
		list.performItemClick(second, 2, 2);
		Intent edit = started(a, EditTravel.class);
		// Position 2 is the second entry, and the editor receives it as a TravelDataBean under
		// Data.
		assertEquals("翻越折多山", ((TravelDataBean) edit.getSerializableExtra("Data")).getYouji_jianjie());
		assertTrue(a.isFinishing());
	}

	@Test
	public void anEmptyDraftShowsTheTipAndAddsAnEntry() throws Exception {
		EditTravelTowActivity a = Robolectric.buildActivity(EditTravelTowActivity.class).setup().get();
		// With no entries, the tip is visible and the content line is gone.
		assertEquals(View.VISIBLE, a.findViewById(R.id.RelTipContent).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.LineContent).getVisibility());
		a.findViewById(R.id.ImageViewRightImg).performClick();
		started(a, AddTravel.class);
	}
}
