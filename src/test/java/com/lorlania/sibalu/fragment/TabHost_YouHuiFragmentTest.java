/*
 * Drives the discounts tab of the main screen against the server: the first page, paging by
 * pulling up until the server has no more, refreshing by pulling down after the served data
 * changes, opening a row's detail and the left header image, and a refresh whose answer is
 * malformed. shown reads titles only from laid-out children, so every check sees what is on
 * screen. The server's data is edited in place through server.store.data, and the next pull picks
 * up the change.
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
import com.lorlania.sibalu.bean.YouhuiBean;
import com.lorlania.sibalu.ui.MainActivity;
import com.lorlania.sibalu.ui.PersonalCenterActivity;
import com.lorlania.sibalu.youhui.ui.YouHuiDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabHost_YouHuiFragmentTest extends ServerTest {

	// The titles the list shows, first to last on screen.
	private static String shown(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Children without a TextViewTitle add nothing. Each title is followed by one space,
			// so a full result always ends in a space, as the endsWith and equals checks below
			// expect.
			if (list.getChildAt(i).findViewById(R.id.TextViewTitle) != null) s.append(text(list.getChildAt(i), R.id.TextViewTitle)).append(' ');
		}
		return s.toString();
	}

	@Test
	public void discountsPageOnPullAndOpenTheDetail() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.RadioBtnYouHui).performClick();
		View tab = MainActivity.mFragments.get(3).getView();
		PullToRefreshListView ptr = (PullToRefreshListView) tab.findViewById(R.id.ListViewYouhui);
		ListView list = ptr.getRefreshableView();
		waitFor(() -> shown(list).startsWith("保养套餐优惠 四轮定位优惠"));
		assertEquals(12, list.getCount());

		// pull(ptr, true) asks for the next page here: the count goes from 12 to 15, so the second
		// page holds three discounts.
		pull(ptr, true);
		waitFor(() -> list.getCount() == 15);
		// A further pull up when nothing is left keeps the count at 15 and shows the 已经没有数据了 toast
		// instead.
		pull(ptr, true);
		assertTrue(shown(list).endsWith("洗车年卡优惠 "));
		waitFor(() -> "已经没有数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(15, list.getCount());

		// Renaming the first served discount lets the refresh be told apart from the list already
		// shown.
		server.store.data.getAsJsonArray("discounts").get(0).getAsJsonObject().addProperty("Title", "夏日洗车优惠");
		pull(ptr, false);
		// The count falls back from 15 to 12, so a pull down reloads the first page rather than
		// appending to the list.
		waitFor(() -> shown(list).startsWith("夏日洗车优惠") && list.getCount() == 12);

		// Child 2 holds the second title, since shown() read 保养套餐优惠 before 四轮定位优惠, and the detail
		// receives that discount as its data extra.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent detail = started(main, YouHuiDetailActivity.class);
		assertEquals("四轮定位优惠", ((YouhuiBean) detail.getSerializableExtra("data")).getTitle());
		tab.findViewById(R.id.ImageViewLeftImg).performClick();
		started(main, PersonalCenterActivity.class);

		// an answer whose second discount lacks a field: the pull ends, showing what was read
		server.store.data.getAsJsonArray("discounts").get(1).getAsJsonObject().remove("Stat");
		pull(ptr, false);
		waitFor(() -> !ptr.isRefreshing());
		// Only the first discount, which comes before the broken second one, is shown, followed by
		// its trailing space.
		assertEquals("夏日洗车优惠 ", shown(list));
	}
}
