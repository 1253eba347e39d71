/*
 * Tests the map screen of a guide's route: markers for located entries, a timeline popup of days
 * and places, choosing an entry from the timeline or by tapping a marker, and sending the chosen
 * entry back to the detail, which scrolls to it. icons reads the mMarker field by reflection and
 * names each marker's icon resource. info reads the info window's title, or returns null when none
 * is shown. The second test opens a guide with no located entry.
 */
package com.lorlania.sibalu.gonglue.ui;

import static com.lorlania.sibalu.fragment.TabHost_GongLueFragmentTest.guides;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.bean.ShiJianZhouAddress;
import com.lorlania.sibalu.bean.ShiJianZhouDay;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

// A low screen, so that the detail list can scroll any entry to its top.
@Config(qualifiers = "w360dp-h320dp")
@RunWith(RobolectricTestRunner.class)
public class GongLueTravelLine2Test extends ServerTest {

	static String icons(GongLueTravelLine2 a) {
		// The field is read by name, so it must stay mMarker and hold a list of markers.
		List<Marker> markers = ReflectionHelpers.getField(a, "mMarker");
		String s = "";
		for (Marker m : markers) s += a.getResources().getResourceEntryName(shadowOf(m.getIcon().getDrawable(a.getResources())).getCreatedFromResId()) + " ";
		return s.trim();
	}

	static String info(MapView map) {
		TextView t = (TextView) map.findViewById(R.id.title);
		// Gives null when the map holds no title view.
		return t == null ? null : t.getText().toString();
	}

	@Test
	public void marksLocatedEntriesAndTheTappedOneOpensInTheDetail() throws Exception {
		// 丽江大理慢游: a located entry, one not located, then a located one the next day
		GongLueDetailActivity2 detail = Robolectric.buildActivity(GongLueDetailActivity2.class, GongLueDetailActivity2Test.open(guides(), 1, 4)).setup().get();
		ListView list = (ListView) detail.findViewById(R.id.ListViewContent);
		waitFor(() -> list.getCount() == 4);
		detail.findViewById(R.id.ImageViewToMap).performClick();
		Intent toMap = started(detail, GongLueTravelLine2.class);
		GongLueTravelLine2 a = Robolectric.buildActivity(GongLueTravelLine2.class, toMap).setup().get();
		// Only the two located entries get markers, with start and end logos, and the entry that
		// is not located gets none.
		assertEquals("gonglue_map_start_logo gonglue_map_end_logo", icons(a));

		a.findViewById(R.id.ImageViewRightMapLine).performClick();
		ExpandableListView timeline = (ExpandableListView) popup().getContentView();
		assertEquals(4, timeline.getCount());
		assertEquals("DAY2", ((TextView) timeline.getExpandableListAdapter().getGroupView(1, true, null, timeline)).getText().toString());
		// Choosing flat position 1 selects the first marker: it takes the select logo, and the
		// info window shows its place.
		timeline.performItemClick(null, 1, 0);
		MapView map = (MapView) a.findViewById(R.id.map);
		assertEquals("云南省丽江市古城区", info(map));
		assertEquals("gonglue_map_select_logo gonglue_map_end_logo", icons(a));

		// a tap on the second marker, then on its info window
		Point p = map.getMap().getProjection().toScreenLocation(new LatLng(25.908, 100.19));
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same time and point make one tap near the second marker.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
		assertEquals("云南省大理州双廊镇", info(map));
		// The selection moves to the second marker, and the first marker goes back to its start
		// logo.
		assertEquals("gonglue_map_start_logo gonglue_map_select_logo", icons(a));
		((View) map.findViewById(R.id.title).getParent()).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The two activities are built separately, so the map's result is handed to the detail
		// here.
		shadowOf(detail).receiveResult(toMap, Activity.RESULT_OK, shadowOf(a).getResultIntent());
		// The detail scrolls so the chosen entry is the top child, which the low screen makes
		// possible.
		waitFor(() -> list.getFirstVisiblePosition() > 0);
		assertEquals("云南省大理州双廊镇", text(list.getChildAt(0), R.id.TextViewLocaltion));
	}

	@Test
	public void aGuideWithNoLocatedEntryOpens() throws Exception {
		ShiJianZhouDay day = new ShiJianZhouDay();
		day.setDayName("DAY1");
		day.setAddressName(new ArrayList<ShiJianZhouAddress>());
		ArrayList<ShiJianZhouDay> days = new ArrayList<ShiJianZhouDay>();
		days.add(day);
		// The days list holds one day with no places.
		GongLueTravelLine2 a = Robolectric.buildActivity(GongLueTravelLine2.class, new Intent().putExtra("data", days)).setup().get();
		// With no located entry there are no markers, yet the timeline still shows the one day.
		assertEquals("", icons(a));
		a.findViewById(R.id.ImageViewRightMapLine).performClick();
		assertEquals(1, ((ExpandableListView) popup().getContentView()).getCount());
	}
}
