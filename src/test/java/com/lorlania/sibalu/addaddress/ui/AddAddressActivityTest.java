/*
 * Exercises the area picker. Its list sorts areas by pinyin, showing a letter header only on the
 * first area of each letter. The side index bar jumps to a letter, and a tap returns the area name
 * and id. The overseas tab returns its own areas. The later blocks run with the server's monitor
 * held, then wait for the PersonSS statics to fill. This checks that answers landing after the
 * picker closed are still stored.
 */
package com.lorlania.sibalu.addaddress.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.bean.PersonSS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AddAddressActivityTest extends ServerTest {

	/**
	 * A row's text is its letter header, when shown, followed by its name. So "B北京" starts letter
	 * B, and "敦煌" continues D without a header.
	 */
	private static String row(ListView lv, int i) {
		View row = lv.getAdapter().getView(i, null, lv);
		return shown(row, R.id.tv_py) + shown(row, R.id.tv_name);
	}

	private static String shown(View row, int id) {
		TextView t = (TextView) row.findViewById(id);
		// A header that is not VISIBLE counts as empty, so rows without a letter yield only the
		// name.
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	@Test
	public void areasByPinyinWithIndexAndBothTabsReturnTheChoiceEvenBeforeTheOverseasAnswer() throws Exception {
		AddAddressActivity picker = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
		// The picker loads its areas asynchronously. The asserts below read positions 1 to 4, so
		// the wait needs more than one row.
		waitFor(() -> picker.findViewById(R.id.lv) != null && ((ListView) picker.findViewById(R.id.lv)).getCount() > 1);
		ListView lv = (ListView) picker.findViewById(R.id.lv);
		assertEquals("B北京", row(lv, 1));
		assertEquals("C成都", row(lv, 2));
		assertEquals("D稻城", row(lv, 3));
		assertEquals("敦煌", row(lv, 4));
		// the index bar lists 热门 and A-Z; touching X jumps to the first X area
		View bar = picker.findViewById(R.id.slideBar);
		// The bar has 27 equal slots: 热门 at 0, then A at 1 through Z at 26. So y = height * 24.5 /
		// 27 is the middle of slot 24, which is X.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 24.5f / 27, 0));
		// The tv_zimu letter overlay is looked up from the content root, because it is part of the
		// activity layout, not a row.
		assertEquals("X", shown(picker.findViewById(android.R.id.content), R.id.tv_zimu));
		// The wait holds until the jump has put position 20, the first X area, on screen.
		waitFor(() -> lv.getFirstVisiblePosition() > 15 && lv.getLastVisiblePosition() >= 20);
		lv.performItemClick(null, 20, 0);
		ShadowActivity p = shadowOf(picker);
		// 18 is the result code the picker sets for a chosen area. "西安" and "9" come from the stub
		// server's area data.
		assertEquals(18, p.getResultCode());
		assertEquals("西安", p.getResultIntent().getStringExtra("data"));
		assertEquals("9", p.getResultIntent().getStringExtra("id"));

		// a picker closed before the server answers the areas
		PersonSS.names = null;
		// names was cleared first, so the wait below can only succeed through the answer to this
		// closed picker.
		synchronized (server) {
			Robolectric.buildActivity(AddAddressActivity.class).setup().pause().stop().destroy();
		}
		waitFor(() -> PersonSS.names != null);

		// an area picked at once: the server answers the overseas list only after the picker has closed
		PersonSS.froeignCounty = null;
		// froeignCounty was cleared first, for the same reason. The pick is asserted while the
		// overseas answer is still pending.
		synchronized (server) {
			ActivityController<AddAddressActivity> quick = Robolectric.buildActivity(AddAddressActivity.class).setup();
			((ListView) quick.get().findViewById(R.id.lv)).performItemClick(null, 20, 0);
			assertEquals("西安", shadowOf(quick.get()).getResultIntent().getStringExtra("data"));
			quick.pause().stop().destroy();
		}
		waitFor(() -> PersonSS.froeignCounty != null);

		AddAddressActivity abroad = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
		abroad.findViewById(R.id.TextViewCenterRightText).performClick();
		assertEquals(1, ((ViewPager) abroad.findViewById(R.id.ViewPagerContent)).getCurrentItem());
		// Fragment 1 is the overseas page of the pager, and its root view is the list itself.
		ListView list = (ListView) abroad.getSupportFragmentManager().getFragments().get(1).getView();
		waitFor(() -> list.getChildCount() > 0);
		assertEquals("东京", ((TextView) list.getChildAt(0)).getText().toString());
		list.performItemClick(null, 0, 0);
		// "26" is the id the server gives that overseas area.
		assertEquals("26", shadowOf(abroad).getResultIntent().getStringExtra("id"));
	}
}
