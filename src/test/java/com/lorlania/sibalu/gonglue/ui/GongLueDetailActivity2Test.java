/*
 * Tests the guide detail screen opened from the guides tab (tab 1) or the home tab's recommended
 * list (tab 2). open waits for both tabs' static lists, taps a row, and passes the started intent
 * through a Parcel so the detail gets a delivered copy. row renders one day row as a pipe-joined
 * string, and image reads the like button's drawable resource. The tests cover the day rows and
 * the photo, comment, map and share actions, then like and follow as a logged-in user. They also
 * check which of these changes show in the guides tab's shared list at once and which only after a
 * reload.
 */
package com.lorlania.sibalu.gonglue.ui;

import static com.lorlania.sibalu.fragment.TabHost_GongLueFragmentTest.guides;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.bean.TravelDataBean;
import com.lorlania.sibalu.fragment.TabHost_GongLueFragment;
import com.lorlania.sibalu.fragment.TabHost_MainFragment;
import com.lorlania.sibalu.photo.image.ImagePagerActivity;
import com.lorlania.sibalu.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GongLueDetailActivity2Test extends ServerTest {

	/** The intent the guides tab (tab 1) or the home tab (tab 2) sends for its row, as delivered (a parcelled copy). */
	static Intent open(MainActivity main, int tab, int row) throws Exception {
		// Both lists must be loaded, because either tab may be tapped, and the home list's first
		// gonglue id must be filled in.
		waitFor(() -> TabHost_GongLueFragment.mList.size() == 5 && !TabHost_MainFragment.mList.isEmpty()
				&& !"".equals(TabHost_MainFragment.mList.get(0).getGonglue_id()));
		((ListView) MainActivity.mFragments.get(tab).getView().findViewById(tab == 1 ? android.R.id.list : R.id.ListViewTuiJianGongLue))
				.performItemClick(null, row, 0);
		// The parcel is rewound to position 0 before it is read back. Without that, reading would
		// start after the written data.
		Parcel p = Parcel.obtain();
		started(main, GongLueDetailActivity2.class).writeToParcel(p, 0);
		p.setDataPosition(0);
		return Intent.CREATOR.createFromParcel(p);
	}

	/** Row i of the detail list as the user sees it when scrolled there. */
	static String row(GongLueDetailActivity2 a, int i) {
		ListView list = (ListView) a.findViewById(R.id.ListViewContent);
		// Each call builds a fresh view from the adapter, so rows off screen can also be read.
		View v = list.getAdapter().getView(i, null, list);
		return text(v, R.id.TextViewDAY) + "|" + text(v, R.id.TextViewDayOfWeek) + "|" + text(v, R.id.TextViewLocaltion) + "|"
				+ text(v, R.id.TextViewImgCount) + "|" + v.findViewById(R.id.LineDate).getVisibility();
	}

	static int image(GongLueDetailActivity2 a) {
		// getCreatedFromResId names the drawable resource the like image was loaded from.
		return shadowOf(((ImageView) a.findViewById(R.id.ImageViewLike)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheEntriesByDayAndOpensPhotosCommentsMapAndShare() throws Exception {
		MainActivity main = guides();
		GongLueDetailActivity2 a = Robolectric.buildActivity(GongLueDetailActivity2.class, open(main, 1, 2)).setup().get();
		assertEquals("北京周末两日游", text(a, R.id.TextViewGongLueTitle));
		assertEquals("2015-06-10    2天", text(a, R.id.TextViewGongLueDate));
		ListView list = (ListView) a.findViewById(R.id.ListViewContent);
		waitFor(() -> list.getCount() == 3);
		// The detail separates the date and weekday with three spaces, where the entries list uses
		// four.
		assertEquals("DAY1|2015-06-06   星期六|北京市东城区景山前街4号|2张|0", row(a, 1));
		assertEquals("DAY2|2015-06-07   星期日|北京市延庆县八达岭|1张|0", row(a, 2));
		assertEquals("未关注", text(a, R.id.TextViewGongLueStatue));
		a.findViewById(R.id.ImageViewLike).performClick();
		// When not logged in, liking only shows a toast.
		assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());

		// Tapping day row 1 opens the photo pager with that entry's two images and its text as the
		// title.
		list.performItemClick(null, 1, 0);
		Intent photos = started(a, ImagePagerActivity.class);
		assertArrayEquals(new String[] {"http://203.0.113.10/images/raider4-1.png", "http://203.0.113.10/images/raider4-2.png"},
				photos.getStringArrayExtra("image_urls"));
		assertEquals("故宫从午门进，神武门出，再上景山。", photos.getStringExtra("title"));

		a.findViewById(R.id.ImageViewPingLun).performClick();
		// Guides-tab row 2 reaches the comments screen as position 1, the guide's index in
		// TabHost_GongLueFragment.mList.
		assertEquals(1, started(a, GongLuePingLun.class).getIntExtra("position", -1));
		a.findViewById(R.id.ImageViewToMap).performClick();
		started(a, GongLueTravelLine2.class);
		// The share text is the title, a space, then the guide's link.
		assertEquals("北京周末两日游 http://203.0.113.10/wap/raider.aspx?id=4", share(a));
	}

	@Test
	public void likeAndFollowChangeThatGuideOnly() throws Exception {
		login("traveler", "123456");
		MainActivity main = guides();
		// from the guides tab: 北京周末两日游 (row 2), liked by nobody yet
		GongLueDetailActivity2 a = Robolectric.buildActivity(GongLueDetailActivity2.class, open(main, 1, 2)).setup().get();
		// the follow button needs the author, which comes with the entries
		waitFor(() -> ((ListView) a.findViewById(R.id.ListViewContent)).getCount() == 3);
		a.findViewById(R.id.ImageViewLike).performClick();
		// The like shows as public_islove once the server answers.
		waitFor(() -> image(a) == R.drawable.public_islove);
		TravelDataBean beijing = TabHost_GongLueFragment.mList.get(1);
		// The shared guides list's bean at index 1 shows like 1 and islove 1, so the detail writes
		// the like back into it.
		assertEquals("1|1", beijing.getLike() + "|" + beijing.getIslove());
		a.findViewById(R.id.TextViewGongLueStatue).performClick();
		waitFor(() -> "已关注".equals(text(a, R.id.TextViewGongLueStatue)));

		// from the home tab (no position): 青海湖环湖两日, which traveler liked and whose author he follows
		Intent home = open(main, 2, 2);
		GongLueDetailActivity2 b = Robolectric.buildActivity(GongLueDetailActivity2.class, home).setup().get();
		assertEquals("青海湖环湖两日", text(b, R.id.TextViewGongLueTitle));
		waitFor(() -> "已关注".equals(text(b, R.id.TextViewGongLueStatue)));
		b.findViewById(R.id.ImageViewLike).performClick();
		// Unliking returns the icon to gonglue_deatil_like_default.
		waitFor(() -> image(b) == R.drawable.gonglue_deatil_like_default);
		b.findViewById(R.id.TextViewGongLueStatue).performClick();
		waitFor(() -> "未关注".equals(text(b, R.id.TextViewGongLueStatue)));
		b.findViewById(R.id.ImageViewPingLun).performClick();
		ListView comments = (ListView) next(b, GongLuePingLun.class).findViewById(R.id.listview_comment);
		waitFor(() -> comments.getCount() == 1);
		TravelDataBean first = TabHost_GongLueFragment.mList.get(0), qinghai = TabHost_GongLueFragment.mList.get(2);
		// Index 0 reads 2|0|0, and index 2 still reads 1|1 although it was just unliked: opened
		// from the home tab with no position, the change does not reach the guides list.
		assertEquals("2|0|0 1|1", first.getLike() + "|" + first.getIslove() + "|" + first.getPinglun() + " " + qinghai.getLike() + "|" + qinghai.getIslove());

		// the server kept both: the guides list reloads them
		MainActivity again = guides();
		// After the reload, row 2's islove of 1 and row 3's 0|0 come from the server.
		waitFor(() -> TabHost_GongLueFragment.mList.size() == 5 && TabHost_GongLueFragment.mList.get(1).getIslove().equals("1"));
		assertEquals("0|0", TabHost_GongLueFragment.mList.get(2).getLike() + "|" + TabHost_GongLueFragment.mList.get(2).getIslove());

		// my own guide (厦门鼓浪屿三天, row 1) can not be liked, and shows no follow button
		GongLueDetailActivity2 own = Robolectric.buildActivity(GongLueDetailActivity2.class, open(again, 1, 1)).setup().get();
		own.findViewById(R.id.ImageViewLike).performClick();
		// Liking your own guide is refused with a toast.
		assertEquals("自己的攻略不能收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, own.findViewById(R.id.TextViewGongLueStatue).getVisibility());
	}
}
