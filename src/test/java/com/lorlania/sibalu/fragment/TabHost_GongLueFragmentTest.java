/*
 * Drives the guides tab of MainActivity against the stub server. It covers the first page of five
 * guides, an up pull that meets the no-more toast, and a down pull that reloads the same five. It
 * also covers a row opening the detail screen, filters that need login, and the title icons, whose
 * targets depend on login and draft state. State kept in statics is reset so tests do not see each
 * other's leftovers: the fragments' lists by guides(), the filter by the @After method, App.Create
 * before its check.
 */
package com.lorlania.sibalu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.app.App;
import com.lorlania.sibalu.bean.TravelDataBean;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.gonglue.ui.AddGonglueActivity;
import com.lorlania.sibalu.gonglue.ui.GongLueDetailActivity2;
import com.lorlania.sibalu.gonglue.ui.GuanZhuSetting;
import com.lorlania.sibalu.gonglue.ui.MyGonglueActivity;
import com.lorlania.sibalu.ui.MainActivity;
import com.lorlania.sibalu.utils.GongLueAttentionState;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabHost_GongLueFragmentTest extends ServerTest {

	/** The guides tab of a new main screen, without the lists an earlier test left in the shared statics. */
	public static MainActivity guides() {
		// Both fragments keep mList in a static that outlives activities. They are cleared before
		// the new main screen loads.
		TabHost_GongLueFragment.mList.clear();
		TabHost_MainFragment.mList.clear();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Clicking this radio button switches the main screen to the guides fragment.
		main.findViewById(R.id.RadioBtnGongLue).performClick();
		return main;
	}

	/** The titles of the rows the list holds (the rows the user scrolls through). */
	static List<String> titles(MainActivity main) {
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.ListViewGongLue)).getRefreshableView();
		List<String> t = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			Object o = list.getItemAtPosition(i);
			// Items that are not TravelDataBean are skipped, so only guide rows count.
			if (o instanceof TravelDataBean) t.add(((TravelDataBean) o).getGonglue_title());
		}
		return t;
	}

	@After
	public void showAll() {
		// The filter choice is a static, so it is put back to "all" after each test. Otherwise a
		// filter test would leave the next test with a filtered list.
		GongLueAttentionState.AttentionState = "all";
	}

	@Test
	public void listShowsTheFirstPageLoadsMoreAndOpensAGuide() throws Exception {
		MainActivity main = guides();
		waitFor(() -> titles(main).size() == 5);
		assertEquals("厦门鼓浪屿三天", titles(main).get(0));
		PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.ListViewGongLue);
		ListView list = ptr.getRefreshableView();
		// List position 1 holds the first guide; the click at the end confirms this by sending
		// position 0. The date view joins the date and the day count with five spaces.
		assertEquals("2015-06-20     3天", text(list.getAdapter().getView(1, null, list), R.id.TextViewDate));
		// An up pull asks for another page. The server has none, so the fragment shows the
		// no-more-data toast.
		pull(ptr, true);
		waitFor(() -> "已经没有数据了".equals(ShadowToast.getTextOfLatestToast()));
		pull(ptr, false);
		// Right after the down pull the view is refreshing, which proves the gesture started a
		// reload.
		assertTrue(ptr.isRefreshing());
		waitFor(() -> !ptr.isRefreshing());
		// The reload replaces the rows instead of appending, so there are still five.
		assertEquals(5, titles(main).size());
		list.performItemClick(null, 1, 0);
		Intent i = started(main, GongLueDetailActivity2.class);
		assertEquals(0, i.getIntExtra("position", -1));
		assertEquals("厦门鼓浪屿三天", ((TravelDataBean) i.getSerializableExtra("GongLueInfo")).getGonglue_title());
	}

	// Taps an option of the filter popup.
	static void filter(MainActivity main, int option) {
		// regonglue opens the filter popup, which popup() finds as the application's latest popup
		// window.
		main.findViewById(R.id.regonglue).performClick();
		popup().getContentView().findViewById(option).performClick();
	}

	@Test
	public void filtersNeedLoginAndShowOnlyWhatTheUserFollows() throws Exception {
		filter(guides(), R.id.diqu_attention);
		// Without a login, the filter is refused with a toast.
		assertEquals("您尚未登录，请登录", ShadowToast.getTextOfLatestToast());
		login("traveler", "123456");
		MainActivity main = guides();
		// After login, a new guides screen stores the user's followed areas in UserInfo. Names and
		// ids are joined with '#' in the same order.
		waitFor(() -> "成都#丽江".equals(UserInfo.getInstance().getArea()));
		assertEquals("7#11", UserInfo.getInstance().getAreaId());
		filter(main, R.id.zhuanghao_attention);
		// The route filter leaves only the two guides this user follows.
		waitFor(() -> titles(main).size() == 2);
		assertEquals("[青海湖环湖两日, 成都到稻城三日自驾]", titles(main).toString());
		filter(main, R.id.diqu_attention);
		waitFor(() -> titles(main).contains("丽江大理慢游"));
		assertEquals("[丽江大理慢游, 成都到稻城三日自驾]", titles(main).toString());
		filter(main, R.id.all_attention);
		waitFor(() -> titles(main).size() == 5);
		// newbie follows no area: an empty list and its tip
		login("newbie", "000000");
		MainActivity newbie = guides();
		waitFor(() -> titles(newbie).size() == 5);
		filter(newbie, R.id.diqu_attention);
		// The tip becoming visible is the sign that the empty filter result has been handled.
		waitFor(() -> newbie.findViewById(R.id.TextView_tip).getVisibility() == View.VISIBLE);
		assertEquals(0, titles(newbie).size());
	}

	@Test
	public void iconsOpenMyGuidesWritingOrFollowSettings() throws Exception {
		MainActivity main = guides();
		View tab = MainActivity.mFragments.get(1).getView();
		tab.findViewById(R.id.ImageViewRightImg).performClick();
		// Without a login, the right icon only toasts.
		assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
		login("traveler", "123456");
		// App.Create is reset here, so the assert below proves this tap set it.
		App.Create = false;
		tab.findViewById(R.id.ImageViewRightMapImg).performClick();
		started(main, AddGonglueActivity.class);
		assertTrue(App.Create);
		// Once a draft title is stored in UserInfo, the same icon opens MyGonglueActivity instead
		// of the writing screen.
		UserInfo.getInstance().setTitle("草稿");
		tab.findViewById(R.id.ImageViewRightMapImg).performClick();
		started(main, MyGonglueActivity.class);
		tab.findViewById(R.id.ImageViewRightImg).performClick();
		// With a login, the right icon now opens the follow settings.
		started(main, GuanZhuSetting.class);
	}
}
