package com.lorlania.sibalu.gonglue.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void theSampleEntriesShowByDayAndOpenAddingAnEntry() {
		EditTraveloneActivity a = Robolectric.buildActivity(EditTraveloneActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.ListViewEditTravel)).getRefreshableView();
		assertEquals("Day1", ((TextView) row(list, 1).findViewById(R.id.TextViewDay)).getText().toString());
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.DayRelative).getVisibility());
		assertEquals("Day2", ((TextView) row(list, 3).findViewById(R.id.TextViewDay)).getText().toString());
		list.performItemClick(row(list, 3), 3, 3);
		assertEquals(AddTravel.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.ImageViewRightImg).performClick();
		assertEquals(AddTravel.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
