package com.lorlania.sibalu.ui.shangcheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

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
	public void theShopTabOpensTheAccountAndTheGoodsCountStaysWithinOneToFour() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.RadioShangCheng).performClick();
		MainActivity.mFragments.get(4).getView().findViewById(R.id.ImageViewLeftImg).performClick();
		assertEquals(PersonalCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		ShangchengDetailsActivity goods = Robolectric.buildActivity(ShangchengDetailsActivity.class).setup().get();
		TextView count = (TextView) goods.findViewById(R.id.tv_prod_num);
		View add = goods.findViewById(R.id.btn_add), sub = goods.findViewById(R.id.btn_sub);
		sub.performClick();
		assertEquals("1", count.getText().toString());
		for (int i = 0; i < 3; i++) add.performClick();
		assertEquals("4", count.getText().toString());
		assertNull(ShadowToast.getLatestToast());
		add.performClick();
		assertEquals("4", count.getText().toString());
		assertEquals("库存不足！", ShadowToast.getTextOfLatestToast());
		sub.performClick();
		assertEquals("3", count.getText().toString());
		goods.findViewById(R.id.iv_back).performClick();
		assertTrue(goods.isFinishing());
	}
}
