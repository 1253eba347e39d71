package com.lorlania.sibalu.youhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.bean.YouhuiBean;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.ui.LoginActivity;
import com.lorlania.sibalu.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class YouHuiDetailActivityTest extends ServerTest {

	// Opens the newest discount from the home tab.
	private static ActivityController<YouHuiDetailActivity> open() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AdapterView<?> offers = (AdapterView<?>) MainActivity.mFragments.get(2).getView().findViewById(R.id.ListViewTuiJian);
		waitFor(() -> "1".equals(((YouhuiBean) offers.getItemAtPosition(0)).getId()));
		offers.performItemClick(offers.getChildAt(0), 0, 0);
		return Robolectric.buildActivity(YouHuiDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	@Test
	@Config(qualifiers = "w320dp-h140dp")
	public void showsTheDiscountWithAStickyBarAndSharesIt() throws Exception {
		ActivityController<YouHuiDetailActivity> c = open();
		YouHuiDetailActivity d = c.get();
		assertEquals("保养套餐优惠", ((TextView) d.findViewById(R.id.TextViewTitle)).getText().toString());
		assertEquals("http://203.0.113.10/wap/discount.aspx?id=1", shadowOf((WebView) d.findViewById(R.id.WebViewContent)).getLastLoadedUrl());
		ImageView top = (ImageView) d.findViewById(R.id.ImageViewTopBg);
		waitFor(() -> top.getDrawable().getIntrinsicWidth() == 640);

		c.windowFocusChanged(true);
		d.findViewById(R.id.myScrollView).scrollTo(0, 300);
		assertEquals(R.id.search01, ((View) d.findViewById(R.id.chanpingRe).getParent()).getId());
		d.findViewById(R.id.myScrollView).scrollTo(0, 0);
		assertEquals(R.id.search02, ((View) d.findViewById(R.id.chanpingRe).getParent()).getId());

		d.findViewById(R.id.ImageViewShare).performClick();
		Intent share = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("保养套餐优惠 http://203.0.113.10/wap/discount.aspx?id=1", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void reservingNeedsALoginAndIsRecordedForTheUser() throws Exception {
		YouHuiDetailActivity d = open().get();
		d.findViewById(R.id.TextViewYuYue).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.EditTextMobile)).setText("traveler");
		((EditText) login.findViewById(R.id.EditTextPassWord)).setText("123456");
		login.findViewById(R.id.BtnLogin).performClick();
		waitFor(() -> UserInfo.getInstance().getIs_Login());
		d.findViewById(R.id.TextViewYuYue).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text) != null);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("恭喜您,预约成功！\n我们将在24小时之内和您取得联系！", ((TextView) done.findViewById(R.id.text)).getText().toString());
		JsonObject order = server.store.data.getAsJsonArray("orders").get(0).getAsJsonObject();
		assertEquals(1, order.get("UserID").getAsInt());
		assertEquals(1, order.get("DiscountID").getAsInt());
		done.findViewById(R.id.sure).performClick();
		assertFalse(done.isShowing());
	}
}
