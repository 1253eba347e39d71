/*
 * Tests the screen that adds one diary entry to the draft guide: the location fix, photo picking
 * through SelectAdapter.mSelectedImage, the content checks, and the date chosen after saving.
 * Before each test the draft header is put into UserInfo, the shared selection is emptied, and
 * eleven photos are created. Phone.rows() renders the saved entries one per line as text|photo
 * count|place|lat,lng|day label|date.
 */
package com.lorlania.sibalu.gonglue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.widget.GridView;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddTravelTest extends ServerTest {

	@Before
	public void draft() throws Exception {
		Phone.setUp();
		// mSelectedImage is static, so picks from an earlier test would carry over without this.
		SelectAdapter.mSelectedImage.clear();
		UserInfo.getInstance().setTitle("川西自驾");
		UserInfo.getInstance().setJianJie("成都出发走318国道。");
		// Eleven photos are one more than the limit of ten checked in the second test.
		for (int i = 1; i <= 11; i++)
			Phone.photo("p" + i + ".jpg");
	}

	private static void save(AddTravel a, String text) {
		type(a, R.id.EditTextContent, text);
		a.findViewById(R.id.ImageViewRightImg).performClick();
	}

	@Test
	public void anEntryGetsItsTextPhotosPlaceAndDate() throws Exception {
		ActivityController<AddTravel> c = Robolectric.buildActivity(AddTravel.class).setup();
		AddTravel a = c.get();
		assertEquals("正在定位，请稍后...", text(a, R.id.TextViewLocaltion));
		Phone.fix(a, 30.05, 101.96, "四川省甘孜州康定县");
		waitFor(() -> "四川省甘孜州康定县".equals(text(a, R.id.TextViewLocaltion)));
		// The pick happens while the activity is stopped, and the grid is read after restart and
		// resume. Two picked photos show as 3 grid items.
		c.pause().stop();
		Phone.pick(a, 2);
		c.restart().resume();
		assertEquals(3, ((GridView) a.findViewById(R.id.GridView)).getAdapter().getCount());
		save(a, "傍晚到康定。");
		// The date is chosen after the save click, and only then does the entries list start.
		Phone.date("2015-05-01");
		started(a, EditTravelTowActivity.class);
		assertTrue(a.isFinishing());
		// The entry has 2 photos, the fixed place and coordinates, and DAY1 because it is the only
		// entry.
		assertEquals("傍晚到康定。|2|四川省甘孜州康定县|30.05,101.96|DAY1|2015-05-01\n", Phone.rows());
		// A save leaves the shared selection empty.
		assertEquals(0, SelectAdapter.mSelectedImage.size());
		c.pause().stop().destroy();
		// After destroy, no location update listener is left registered.
		assertEquals(0, shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().size());
	}

	@Test
	public void checksAndDaysRenumberedByDate() throws Exception {
		// An existing entry dated 2015-05-03 is stored with day number 1.
		Phone.entry("到稻城", "四川省甘孜州稻城县", "29.03,100.29", "1", "2015-05-03");
		AddTravel a = Robolectric.buildActivity(AddTravel.class).setup().get();
		save(a, "");
		assertEquals("请输入游记内容", ShadowToast.getTextOfLatestToast());
		save(a, new String(new char[301]).replace('\0', '字'));
		assertEquals("游记内容不能超过300个字", ShadowToast.getTextOfLatestToast());
		save(a, "出发");
		assertEquals("请先选择照片", ShadowToast.getTextOfLatestToast());
		// Picking 11 shows the limit toast, and the selection stops at 10.
		Phone.pick(a, 11);
		assertEquals("最多只能选10张照片", ShadowToast.getTextOfLatestToast());
		assertEquals(10, SelectAdapter.mSelectedImage.size());
		save(a, "出发");
		Phone.date("2015-05-01");
		// The new 05-01 entry becomes DAY1 and comes first, while the 05-03 entry is renumbered
		// from 1 to DAY3, two days later. With no fix the new entry is stored as 暂未定位 at
		// 0.00,0.00.
		assertEquals("出发|10|暂未定位|0.00,0.00|DAY1|2015-05-01\n到稻城|1|四川省甘孜州稻城县|29.03,100.29|DAY3|2015-05-03\n", Phone.rows());
	}
}
