/*
 * Checks EditTraveloneActivity's sample entries: day labels in the Day1 form, a row that hides its
 * day header, and that both a row tap and the right header button start AddTravel.
 */
package com.lorlania.sibalu.gonglue.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditTraveloneActivityTest extends ServerTest {

	static View row(ListView list, int position) {
		// The view is built straight from the adapter with no recycled view, so positions not laid
		// out on screen can be read.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void theSampleEntriesShowByDayAndOpenAddingAnEntry() throws Exception {
		EditTraveloneActivity a = Robolectric.buildActivity(EditTraveloneActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.ListViewEditTravel)).getRefreshableView();
		assertEquals("Day1", text(row(list, 1), R.id.TextViewDay));
		// Row 2 hides its day header, and row 3 starts Day2.
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.DayRelative).getVisibility());
		assertEquals("Day2", text(row(list, 3), R.id.TextViewDay));
		list.performItemClick(row(list, 3), 3, 3);
		started(a, AddTravel.class);
		a.findViewById(R.id.ImageViewRightImg).performClick();
		started(a, AddTravel.class);
	}
}
