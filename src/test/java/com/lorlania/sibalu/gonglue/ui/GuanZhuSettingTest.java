package com.lorlania.sibalu.gonglue.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.addaddress.ui.AddAddressActivity;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.fragment.TabHost_GongLueFragment;
import com.lorlania.sibalu.ui.LoginActivity;
import com.lorlania.sibalu.ui.MainActivity;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import yu.ji.layout.Yu;
import yu.ji.layout.net.HttpResponseBase;

@RunWith(RobolectricTestRunner.class)
public class GuanZhuSettingTest extends ServerTest {
	private JSONObject answer;

	// traveler logs in and opens the follow settings from the guides tab (which loads the followed areas).
	private static GuanZhuSetting open() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.EditTextMobile)).setText("traveler");
		((EditText) login.findViewById(R.id.EditTextPassWord)).setText("123456");
		login.findViewById(R.id.BtnLogin).performClick();
		waitFor(() -> UserInfo.getInstance().getIs_Login());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.RadioBtnGongLue).performClick();
		waitFor(() -> !"".equals(UserInfo.getInstance().getAreaId()));
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof TabHost_GongLueFragment) f.getView().findViewById(R.id.ImageViewRightImg).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(GuanZhuSetting.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(GuanZhuSetting.class, next).setup().get();
	}

	private static String cell(GridView grid, int i) {
		return ((TextView) grid.getChildAt(i).findViewById(R.id.TextViewContent)).getText().toString();
	}

	// Taps the add cell, then the hot area at index in the picker, and hands its result back.
	private static void pick(GuanZhuSetting s, GridView areas, int index) throws Exception {
		areas.performItemClick(null, areas.getCount() - 1, 0);
		Intent intent = shadowOf(s).getNextStartedActivityForResult().intent;
		AddAddressActivity picker = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
		waitFor(() -> picker.findViewById(R.id.mYgridview) != null);
		GridView hot = (GridView) picker.findViewById(R.id.mYgridview);
		hot.performItemClick(null, index, 0);
		ShadowActivity p = shadowOf(picker);
		shadowOf(s).receiveResult(intent, p.getResultCode(), p.getResultIntent());
	}

	// The guides list the tab shows under a follow filter (gz=area or gz=user), as titles.
	private String guides(String gz) throws Exception {
		RequestParams params = new RequestParams();
		params.put("accesstoken", UserInfo.getInstance().getToken());
		answer = null;
		Yu.Http().post(null, "http://203.0.113.10/services/raiderlist.aspx?gz=" + gz, params, new HttpResponseBase() {
			@Override
			public void onSuccess(JSONObject json) {
				answer = json;
			}
		});
		waitFor(() -> answer != null);
		String titles = "";
		JSONArray a = answer.getJSONArray("raiders");
		for (int i = 0; i < a.length(); i++) titles += a.getJSONObject(i).getString("title") + ";";
		return titles;
	}

	@Test
	public void followedAreasAreRemovedAddedOnceAndSaved() throws Exception {
		GuanZhuSetting s = open();
		GridView areas = (GridView) s.findViewById(R.id.GridViewGuanZhuDiQu);
		waitFor(() -> areas.getChildCount() == 3);
		assertEquals("成都", cell(areas, 0));
		assertEquals("丽江", cell(areas, 1));
		areas.getChildAt(0).findViewById(R.id.ImageViewDelete).performClick();
		waitFor(() -> areas.getChildCount() == 2);
		pick(s, areas, 0);
		waitFor(() -> areas.getChildCount() == 3);
		assertEquals("北京", cell(areas, 1));
		pick(s, areas, 6);
		assertEquals(3, areas.getAdapter().getCount());
		s.findViewById(R.id.ImageViewRightImg).performClick();
		waitFor(() -> s.isFinishing());
		assertEquals("设置保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("北京周末两日游;丽江大理慢游;", guides("area"));
	}

	@Test
	public void unfollowingAnAccountTakesEffectAtOnce() throws Exception {
		GuanZhuSetting s = open();
		GridView users = (GridView) s.findViewById(R.id.GridViewZhangHao);
		waitFor(() -> users.getChildCount() == 1);
		assertEquals("roadking", ((TextView) users.getChildAt(0).findViewById(R.id.TextViewNickName)).getText().toString());
		users.getChildAt(0).findViewById(R.id.TextViewCancel).performClick();
		waitFor(() -> s.findViewById(R.id.TextView_tip).getVisibility() == View.VISIBLE);
		assertEquals(0, users.getChildCount());
		assertEquals("", guides("user"));
	}
}
