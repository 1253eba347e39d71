/*
 * Tests the home tab, fragment 2 of MainActivity.mFragments. It checks three banners with dots,
 * two discount rows and five guide rows, and the carousel that turns by itself. It checks each row
 * kind opening its detail screen, and the banner web page keeping its history over a pause and
 * back. It checks a pull refresh that picks up a title changed directly in the server's store. A
 * second test checks that a VIP flag set on the server shows in banner links only after a resume
 * refreshes UserInfo.
 */
package com.lorlania.sibalu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.bean.TravelDataBean;
import com.lorlania.sibalu.bean.YouhuiBean;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.gonglue.ui.GongLueDetailActivity2;
import com.lorlania.sibalu.huodong.ui.BannerDetailActivityKyuYi;
import com.lorlania.sibalu.ui.MainActivity;
import com.lorlania.sibalu.ui.PersonalCenterActivity;
import com.lorlania.sibalu.youhui.ui.YouHuiDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabHost_MainFragmentTest extends ServerTest {

	/**
	 * i counts child views currently laid out, not adapter positions.
	 */
	private static String title(AdapterView<?> list, int i) {
		return text(list.getChildAt(i), R.id.TextViewTitle);
	}

	// Taps row i of the list (or the banner) and answers the screen it opens.
	private static Intent tap(MainActivity main, AdapterView<?> list, int i) {
		// performItemClick gets the row's view, found with getChildAt relative to the first
		// visible position. Both the position and the id passed are i. The result is the next
		// started intent, or null when the tap opened nothing.
		list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void homeTurnsItsBannersAndShowsDiscountsAndGuidesAndOpensThem() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = MainActivity.mFragments.get(2).getView();
		AdapterView<?> banner = (AdapterView<?>) home.findViewById(R.id.myvp);
		AdapterView<?> offers = (AdapterView<?>) home.findViewById(R.id.ListViewTuiJian);
		AdapterView<?> guides = (AdapterView<?>) home.findViewById(R.id.ListViewTuiJianGongLue);
		// The wait covers every async part: three dots in vb, a banner child, the first discount
		// title, and a non-empty fifth guide title.
		waitFor(() -> ((LinearLayout) home.findViewById(R.id.vb)).getChildCount() == 3 && banner.getChildCount() > 0
				&& "保养套餐优惠".equals(title(offers, 0)) && !"".equals(title(guides, 4)));
		assertEquals(2, offers.getChildCount());
		assertEquals("四轮定位优惠", title(offers, 1));
		assertEquals(5, guides.getChildCount());

		// the carousel turns to the next banner by itself, and its dot follows
		int shown = banner.getSelectedItemPosition();
		// The carousel moves on through messages on the main looper, which waitFor's idling
		// advances.
		waitFor(() -> banner.getSelectedItemPosition() != shown);
		assertEquals(shown + 1, banner.getSelectedItemPosition());
		// With three banners, the banner and its dot are the position mod 3. For example, position
		// 7 gives 1, so dot 1 must show point_select, the link ends in id=2, and the title is the
		// second one.
		int n = banner.getSelectedItemPosition() % 3;
		assertEquals(R.drawable.point_select, shadowOf(((ImageView) ((LinearLayout) home.findViewById(R.id.vb)).getChildAt(n)).getDrawable()).getCreatedFromResId());
		Intent page = tap(main, banner, banner.getSelectedItemPosition());
		assertEquals(BannerDetailActivityKyuYi.class.getName(), page.getComponent().getClassName());
		// Banner ids start at 1, so banner n opens the page with id n + 1.
		assertEquals("http://203.0.113.10/wap/banner.aspx?id=" + (n + 1), page.getStringExtra("web_url"));
		assertEquals(new String[] {"夏季自驾节", "车主专享保养季", "川藏线集结"}[n], page.getStringExtra("title"));
		// The detail page sizes its header image from this UserInfo size, which is why the height
		// below reads 140.
		UserInfo.getInstance().setContentDetailWidth("320");
		UserInfo.getInstance().setContentDetailHeight("140");
		ActivityController<BannerDetailActivityKyuYi> shownPage = Robolectric.buildActivity(BannerDetailActivityKyuYi.class, page).setup();
		BannerDetailActivityKyuYi web = shownPage.get();
		WebView view = (WebView) web.findViewById(R.id.youhui_web);
		assertEquals(page.getStringExtra("web_url"), shadowOf(view).getLastLoadedUrl());
		// a link followed on the page is kept over a pause, and back returns to the banner's page
		shadowOf(view).pushEntryToHistory(page.getStringExtra("web_url"));
		// Robolectric's WebView does not load pages, so history entries and client callbacks are
		// fed in by hand. They imitate loading the banner page and then following a link.
		shadowOf(view).getWebViewClient().onPageFinished(view, page.getStringExtra("web_url"));
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://203.0.113.10/wap/discount.aspx?id=1");
		shadowOf(view).pushEntryToHistory("http://203.0.113.10/wap/discount.aspx?id=1");
		// After a pause and resume, the followed link is still the current URL.
		shownPage.pause().resume();
		assertEquals("http://203.0.113.10/wap/discount.aspx?id=1", view.getUrl());
		// With history present, back goes back one page instead of finishing. So the activity
		// stays open and the URL is the banner page again.
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(web.isFinishing());
		assertEquals(page.getStringExtra("web_url"), view.getUrl());
		assertEquals(140, web.findViewById(R.id.backgImg).getLayoutParams().height);
		// A banner page has no TextViewAttend in its layout.
		assertNull(web.findViewById(R.id.TextViewAttend));
		// The shared text is the title, a space, then the page URL.
		assertEquals(page.getStringExtra("title") + " " + page.getStringExtra("web_url"), share(web));
		web.findViewById(R.id.ImageViewLeftImg).performClick();
		assertTrue(web.isFinishing());

		Intent offer = tap(main, offers, 1);
		assertEquals(YouHuiDetailActivity.class.getName(), offer.getComponent().getClassName());
		assertEquals("2", ((YouhuiBean) offer.getSerializableExtra("data")).getId());

		Intent guide = tap(main, guides, 0);
		assertEquals(GongLueDetailActivity2.class.getName(), guide.getComponent().getClassName());
		assertEquals(title(guides, 0), ((TravelDataBean) guide.getSerializableExtra("GongLueInfo")).getGonglue_title());

		// The first cell of GridViewTuiJianNiuRen opens nothing and only shows a toast.
		tap(main, (AdapterView<?>) home.findViewById(R.id.GridViewTuiJianNiuRen), 0);
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.ImageViewLeftImg).performClick();
		started(main, PersonalCenterActivity.class);

		// Changing the server's first discount title directly shows whether the pull really
		// fetches again.
		server.store.data.getAsJsonArray("discounts").get(0).getAsJsonObject().addProperty("Title", "夏日洗车优惠");
		pull((PullToRefreshBase<?>) home.findViewById(R.id.ScrollViewMain), false);
		waitFor(() -> "夏日洗车优惠".equals(title(offers, 0)));
		// The refresh rebuilds the home rows without doubling them: there are still three dots and
		// five guides.
		assertEquals(3, ((LinearLayout) home.findViewById(R.id.vb)).getChildCount());
		assertEquals(5, guides.getChildCount());
	}

	@Test
	public void aVipUserGetsTheVipLinkOnceTheRefreshSeesIt() throws Exception {
		// login stores the user in UserInfo, and the main screen's banner request reads it from
		// there.
		login("traveler", "123456");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		AdapterView<?> banner = (AdapterView<?>) MainActivity.mFragments.get(2).getView().findViewById(R.id.myvp);
		waitFor(() -> banner.getChildCount() > 0);
		// Before the server marks the user as VIP, the link ends in a one-digit id with no vip
		// flag.
		assertTrue(tap(c.get(), banner, banner.getSelectedItemPosition()).getStringExtra("web_url").matches(".*id=\\d"));

		// The app learns the server's change only on its next user refresh, which the resume below
		// triggers.
		server.setVip("13800000001");
		c.pause().resume();
		waitFor(() -> "1".equals(UserInfo.getInstance().getIs_vip()));
		// After that refresh, "&vip=1" is appended to the banner link.
		assertTrue(tap(c.get(), banner, banner.getSelectedItemPosition()).getStringExtra("web_url").endsWith("&vip=1"));
	}
}
