/*
 * Drives the follow-settings screen end to end against the test server: `open()` logs in, goes
 * through the guides tab and returns the settings activity it starts. `pick()` stands in for the
 * area picker by building it from the started intent and handing its result back by hand.
 * `guides()` then asks the server which guides a follow filter yields, so each test checks both
 * the screen and what was saved.
 */
package com.lorlania.sibalu.gonglue.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.addaddress.ui.AddAddressActivity;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.ui.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class GuanZhuSettingTest extends ServerTest {

	// traveler logs in and opens the follow settings from the guides tab (which loads the followed areas).
	private static GuanZhuSetting open() throws Exception {
		login("traveler", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.RadioBtnGongLue).performClick();
		// The guides tab loads the followed areas before the settings can show them, so the wait
		// holds until the user's area id is no longer empty.
		waitFor(() -> !"".equals(UserInfo.getInstance().getAreaId()));
		MainActivity.mFragments.get(1).getView().findViewById(R.id.ImageViewRightImg).performClick();
		return next(main, GuanZhuSetting.class);
	}

	private static String cell(GridView grid, int i) {
		return text(grid.getChildAt(i), R.id.TextViewContent);
	}

	// Taps the add cell, then the hot area at index in the picker, and hands its result back.
	private static void pick(GuanZhuSetting s, GridView areas, int index) throws Exception {
		// The add cell is always the grid's last item, so its position is the count minus one.
		areas.performItemClick(null, areas.getCount() - 1, 0);
		Intent intent = started(s, AddAddressActivity.class);
		AddAddressActivity picker = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
		// The picker's hot areas load asynchronously, so the wait needs both the grid and more
		// items than `index` before the tap.
		waitFor(() -> picker.findViewById(R.id.mYgridview) != null && ((GridView) picker.findViewById(R.id.mYgridview)).getCount() > index);
		((GridView) picker.findViewById(R.id.mYgridview)).performItemClick(null, index, 0);
		ShadowActivity p = shadowOf(picker);
		// Separately built activities don't pass results to each other, so the picker's result
		// code and intent are fed to the settings screen directly.
		shadowOf(s).receiveResult(intent, p.getResultCode(), p.getResultIntent());
	}

	// The guides list the tab shows under a follow filter (gz=area or gz=user), as titles.
	private static String guides(String gz) throws Exception {
		String titles = "";
		// The titles come back joined with a trailing ";", for example "A;B;", and an empty list
		// gives "".
		JSONArray a = new JSONObject(call("/services/raiderlist.aspx?gz=" + gz + "&accesstoken=" + UserInfo.getInstance().getToken(), null)).getJSONArray("raiders");
		for (int i = 0; i < a.length(); i++) titles += a.getJSONObject(i).getString("title") + ";";
		return titles;
	}

	@Test
	public void followedAreasAreRemovedAddedOnceAndSaved() throws Exception {
		GuanZhuSetting s = open();
		GridView areas = (GridView) s.findViewById(R.id.GridViewGuanZhuDiQu);
		// Three children are the two followed areas plus the add cell.
		waitFor(() -> areas.getChildCount() == 3);
		assertEquals("成都", cell(areas, 0));
		assertEquals("丽江", cell(areas, 1));
		areas.getChildAt(0).findViewById(R.id.ImageViewDelete).performClick();
		waitFor(() -> areas.getChildCount() == 2);
		// With 成都 removed, the first hot area is appended after 丽江, so 北京 ends up at child 1.
		pick(s, areas, 0);
		waitFor(() -> areas.getChildCount() == 3);
		assertEquals("北京", cell(areas, 1));
		// Picking an area that is already followed adds nothing, so the adapter stays at two areas
		// plus the add cell.
		pick(s, areas, 6);
		assertEquals(3, areas.getAdapter().getCount());
		s.findViewById(R.id.ImageViewRightImg).performClick();
		waitFor(() -> s.isFinishing());
		assertEquals("设置保存成功", ShadowToast.getTextOfLatestToast());
		// After saving, the area filter lists only guides for the areas now followed.
		assertEquals("北京周末两日游;丽江大理慢游;", guides("area"));
	}

	@Test
	public void unfollowingAnAccountTakesEffectAtOnce() throws Exception {
		GuanZhuSetting s = open();
		GridView users = (GridView) s.findViewById(R.id.GridViewZhangHao);
		waitFor(() -> users.getChildCount() == 1);
		assertEquals("roadking", text(users.getChildAt(0), R.id.TextViewNickName));
		users.getChildAt(0).findViewById(R.id.TextViewCancel).performClick();
		// The tip is shown only once the account grid is empty, so it signals that the cancel has
		// been applied.
		waitFor(() -> s.findViewById(R.id.TextView_tip).getVisibility() == View.VISIBLE);
		assertEquals(0, users.getChildCount());
		// The server already has no followed accounts, without any save on the settings screen.
		assertEquals("", guides("user"));
	}
}
