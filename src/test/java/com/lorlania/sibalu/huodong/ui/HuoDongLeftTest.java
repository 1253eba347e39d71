package com.lorlania.sibalu.huodong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.bean.HouDongBean;
import com.lorlania.sibalu.database.HuoDongDataBaseManger;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.ui.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HuoDongLeftTest extends ServerTest {

	// What LoginActivity keeps after a login answer.
	static void logIn(String phone) {
		UserInfo.getInstance().setIs_Login(true);
		UserInfo.getInstance().setPhoneNum(phone);
		UserInfo.getInstance().setToken(server.store.token(server.store.user("mobile", phone)));
	}

	// The activities tab of the main screen.
	static View openTab(MainActivity main) {
		((RadioButton) main.findViewById(R.id.RadioBtnHuoDong)).performClick();
		return MainActivity.mFragments.get(0).getView();
	}

	static ListView list(View tab) {
		return ((PullToRefreshListView) tab.findViewById(R.id.listviewhoudong)).getRefreshableView();
	}

	static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	// The shown row whose title is this text.
	static View row(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.TextViewTitle);
			if (t != null && title.equals(t.getText().toString()))
				return list.getChildAt(i);
		}
		return null;
	}

	// A finger drag over the list, dy px down (negative: up), once the last refresh is over.
	private static void drag(PullToRefreshListView v, int dy) throws Exception {
		waitFor(() -> !v.isRefreshing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		int x = v.getWidth() / 2, y = v.getHeight() / 2;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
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
		assertEquals("2015-07-03     4天", ((TextView) first.findViewById(R.id.TextViewDate)).getText().toString());
		list.performItemClick(first, 1, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(HuoDongDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(0, detail.getIntExtra("position", -1));
		assertEquals("川西环线", ((HouDongBean) detail.getSerializableExtra("HuoDongInfo")).getTitle());

		list.setSelection(list.getCount() - 2);
		drag(ptr, -600);
		waitFor(() -> rows(list) == 12);
		assertEquals("额济纳胡杨", ((HouDongBean) list.getAdapter().getItem(11)).getTitle());
		assertEquals("漠河北极村", ((HouDongBean) list.getAdapter().getItem(12)).getTitle());
		list.setSelection(list.getCount() - 2);
		drag(ptr, -600);
		waitFor(() -> "已经没有数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows(list));

		list.setSelection(0);
		drag(ptr, 600);
		waitFor(() -> rows(list) == 10);

		tab.findViewById(R.id.RightRel).performClick();
		assertEquals(1, ((ViewPager) tab.findViewById(R.id.ViewPageContent)).getCurrentItem());
	}

	@Test
	public void theMapIconNeedsALoginAndNoUnpublishedDraft() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View map = openTab(main).findViewById(R.id.ImageViewRightMapImg);
		map.performClick();
		assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());

		logIn("13800000001");
		map.performClick();
		assertEquals(AddHuoDongActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		HuoDongDataBaseManger db = new HuoDongDataBaseManger(main);
		db.open();
		db.insert(new HouDongBean("草稿", "2015-08-01", "2", null, "/x.png", null, null, "成都", "稻城", null, null, "", null, null), "13800000001");
		db.close();
		map.performClick();
		assertEquals("您已经有个未发布活动", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
