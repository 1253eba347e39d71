package com.lorlania.sibalu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.TextViewTitle);
			if (t != null) s.append(t.getText()).append(' ');
		}
		return s.toString();
	}

	// Scrolls to the last row.
	private static void toEnd(ListView list) throws Exception {
		list.setSelection(list.getCount() - 2);
		waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 2);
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

		toEnd(list);
		TabHost_MainFragmentTest.pull(ptr, -1);
		waitFor(() -> list.getCount() == 15);
		toEnd(list);
		assertTrue(shown(list).endsWith("洗车年卡优惠 "));
		TabHost_MainFragmentTest.pull(ptr, -1);
		waitFor(() -> "已经没有数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(15, list.getCount());

		server.store.data.getAsJsonArray("discounts").get(0).getAsJsonObject().addProperty("Title", "夏日洗车优惠");
		list.setSelection(0);
		waitFor(() -> list.getFirstVisiblePosition() == 1);
		TabHost_MainFragmentTest.pull(ptr, 1);
		waitFor(() -> shown(list).startsWith("夏日洗车优惠") && list.getCount() == 12);

		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(YouHuiDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("四轮定位优惠", ((YouhuiBean) detail.getSerializableExtra("data")).getTitle());
		tab.findViewById(R.id.ImageViewLeftImg).performClick();
		assertEquals(PersonalCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
