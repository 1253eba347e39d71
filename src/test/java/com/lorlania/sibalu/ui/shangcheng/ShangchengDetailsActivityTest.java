/*
 * Tests the shop: the left header image of the shop tab opens the personal centre, and the goods
 * page keeps its quantity between 1 and 4, with a toast when more than 4 is asked for.
 */
package com.lorlania.sibalu.ui.shangcheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.ui.MainActivity;
import com.lorlania.sibalu.ui.PersonalCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShangchengDetailsActivityTest extends ServerTest {

	@Test
	public void theShopTabOpensTheAccountAndTheGoodsCountStaysWithinOneToFour() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.RadioShangCheng).performClick();
		// The tab's fragment is taken from the static MainActivity.mFragments list at index 4, and
		// its left image is clicked.
		MainActivity.mFragments.get(4).getView().findViewById(R.id.ImageViewLeftImg).performClick();
		started(main, PersonalCenterActivity.class);

		ShangchengDetailsActivity goods = Robolectric.buildActivity(ShangchengDetailsActivity.class).setup().get();
		View add = goods.findViewById(R.id.btn_add), sub = goods.findViewById(R.id.btn_sub);
		// Subtracting at 1 leaves the count at 1, so it never drops below one.
		sub.performClick();
		assertEquals("1", text(goods, R.id.tv_prod_num));
		// Three adds go 1 → 2 → 3 → 4 with no toast. A fourth add is refused at 4 and shows the
		// out-of-stock toast.
		for (int i = 0; i < 3; i++) add.performClick();
		assertEquals("4", text(goods, R.id.tv_prod_num));
		assertNull(ShadowToast.getLatestToast());
		add.performClick();
		assertEquals("4", text(goods, R.id.tv_prod_num));
		assertEquals("库存不足！", ShadowToast.getTextOfLatestToast());
		// Subtracting still works from the top, 4 → 3.
		sub.performClick();
		assertEquals("3", text(goods, R.id.tv_prod_num));
		// The back image closes the page.
		goods.findViewById(R.id.iv_back).performClick();
		assertTrue(goods.isFinishing());
	}
}
