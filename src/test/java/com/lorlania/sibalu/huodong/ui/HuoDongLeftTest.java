/*
 * Covers the activities tab of the main screen: paging the list, opening an item and the map
 * icon's checks. The static helpers `openTab`, `list`, `rows` and `row` are also used by the other
 * activity tests to find the tab, its list and rows. The list sits in a pull-to-refresh view whose
 * adapter wraps the data with a header. For that reason `rows` counts data only and item positions
 * are offset by one.
 */
package com.lorlania.sibalu.huodong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.bean.HouDongBean;
import com.lorlania.sibalu.database.HuoDongDataBaseManger;
import com.lorlania.sibalu.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HuoDongLeftTest extends ServerTest {

	// The activities tab of the main screen.
	static View openTab(MainActivity main) {
		((RadioButton) main.findViewById(R.id.RadioBtnHuoDong)).performClick();
		// Fragment 0 holds the activities tab, and its view exists once the radio button has
		// switched to it.
		return MainActivity.mFragments.get(0).getView();
	}

	static ListView list(View tab) {
		return ((PullToRefreshListView) tab.findViewById(R.id.listviewhoudong)).getRefreshableView();
	}

	static int rows(ListView list) {
		// Unwrapping the header adapter counts only data rows, so the header doesn't add one.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	// The shown row whose title is this text.
	static View row(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// Children without a title view, such as the header, are skipped; null means no shown
			// row has that title.
			if (list.getChildAt(i).findViewById(R.id.TextViewTitle) != null && title.equals(text(list.getChildAt(i), R.id.TextViewTitle)))
				return list.getChildAt(i);
		}
		return null;
	}

	@Test
	public void pagesLoadInTurnByPullAndAnItemOpensItsDetail() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tab = openTab(main);
		PullToRefreshListView ptr = (PullToRefreshListView) tab.findViewById(R.id.listviewhoudong);
		ListView list = list(tab);
		waitFor(() -> row(list, "川西环线") != null);
		assertEquals(10, rows(list));

		View first = row(list, "川西环线");
		assertEquals("2015-07-03     4天", text(first, R.id.TextViewDate));
		// List position 1 is the first data row, sent to the detail as "position" 0 because the
		// header is not counted.
		list.performItemClick(first, 1, 0);
		Intent detail = started(main, HuoDongDetailActivity.class);
		assertEquals(0, detail.getIntExtra("position", -1));
		assertEquals("川西环线", ((HouDongBean) detail.getSerializableExtra("HuoDongInfo")).getTitle());

		// Pulling up loads the next page of two, giving 12 rows.
		pull(ptr, true);
		waitFor(() -> rows(list) == 12);
		// On the wrapped adapter, position 11 is the 11th data row and position 12 the 12th.
		assertEquals("额济纳胡杨", ((HouDongBean) list.getAdapter().getItem(11)).getTitle());
		assertEquals("漠河北极村", ((HouDongBean) list.getAdapter().getItem(12)).getTitle());
		pull(ptr, true);
		// A third pull finds no data, so the toast is shown and the count stays 12.
		waitFor(() -> "已经没有数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows(list));

		// Pulling down refreshes from the first page, dropping the loaded pages back to 10 rows.
		pull(ptr, false);
		waitFor(() -> rows(list) == 10);

		// The right header area moves the tab's pager to its second page.
		tab.findViewById(R.id.RightRel).performClick();
		assertEquals(1, ((ViewPager) tab.findViewById(R.id.ViewPageContent)).getCurrentItem());
	}

	@Test
	public void theMapIconNeedsALoginAndNoUnpublishedDraft() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View map = openTab(main).findViewById(R.id.ImageViewRightMapImg);
		map.performClick();
		// Logged out, the map icon stops at a toast.
		assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());

		login("traveler", "123456");
		map.performClick();
		started(main, AddHuoDongActivity.class);

		HuoDongDataBaseManger db = new HuoDongDataBaseManger(main);
		db.open();
		// A row in the local activity draft table counts as an unpublished activity.
		db.insert(new HouDongBean("草稿", "2015-08-01", "2", null, "/x.png", null, null, "成都", "稻城", null, null, "", null, null), "13800000001");
		db.close();
		map.performClick();
		assertEquals("您已经有个未发布活动", ShadowToast.getTextOfLatestToast());
		// With a draft present, nothing is started.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
