/*
 * Drives the photo pager with three image addresses and a title. It checks the page indicator and
 * that a downloaded picture replaces the placeholder on the first page. It also checks that an
 * address the server has no image for still ends its spinner, with the placeholder kept. The same
 * walk runs on ImagePagerActivity and on its subclass ImagePagerGuide, and a second test checks
 * that MainActivity starts the pager with two addresses.
 */
package com.lorlania.sibalu.photo.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest extends ServerTest {

	// The resource the page's picture came from (0 for a downloaded one).
	static int picture(View page) {
		return shadowOf(((ImageView) page.findViewById(R.id.image)).getDrawable()).getCreatedFromResId();
	}

	/** Pages through the photos from the first; a photo the server lacks ends its spinner as well. */
	static void pages(Class<? extends ImagePagerActivity> screen) throws Exception {
		Intent i = new Intent().putExtra("image_urls", new String[] {"http://203.0.113.10/images/raider4-1.png",
				"http://203.0.113.10/images/raider4-2.png", "http://203.0.113.10/images/none.png"}).putExtra("title", "故宫");
		ImagePagerActivity a = Robolectric.buildActivity(screen, i).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		assertEquals("1/3 故宫", text(a, R.id.indicator) + " " + text(a, R.id.title));
		// Waits until the pager has attached a first page and that page's loading view is GONE,
		// which marks the end of its image load whether or not it succeeded.
		waitFor(() -> pager.getChildCount() > 0 && pager.getChildAt(0).findViewById(R.id.loading).getVisibility() == View.GONE);
		// A picture decoded from downloaded bytes was not created from any resource, so its id
		// differs from the placeholder's.
		assertNotEquals(R.drawable.img_loading, picture(pager.getChildAt(0)));
		pager.setCurrentItem(2);
		assertEquals("3/3", text(a, R.id.indicator));
		// Takes the highest attached child as the third page once the pager sits at index 2.
		View last = pager.getChildAt(pager.getChildCount() - 1);
		waitFor(() -> last.findViewById(R.id.loading).getVisibility() == View.GONE);
		// The missing image leaves the placeholder in place, so here the id equals img_loading,
		// where on the first page it did not.
		assertEquals(R.drawable.img_loading, picture(last));
	}

	@Test
	public void pagesThroughTheGuidePhotos() throws Exception {
		pages(ImagePagerActivity.class);
		pages(ImagePagerGuide.class);
	}

	@Test
	public void photoListOpensThePager() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// started hands back the intent MainActivity launched, and its address array has two
		// entries.
		assertEquals(2, started(a, ImagePagerActivity.class).getStringArrayExtra("image_urls").length);
	}
}
