/*
 * Tests the "my guides" list with a local draft, published guides from the server, paging and
 * publishing. `draft()` fills `UserInfo` and the local entry table the way writing a guide would.
 * It also puts photos in the `Phone` media store, which `media()` resets before each test.
 * `open()` reaches the list through the personal centre and waits for both list requests to answer
 * before returning the controller. The list is header-wrapped, so the draft sits at position 1 and
 * published guides follow.
 */
package com.lorlania.sibalu.gonglue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.app.App;
import com.lorlania.sibalu.bean.TravelDataBean;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.ui.PersonalCenterActivity;
import com.lorlania.sibalu.utils.CompressImage;

import java.io.File;
import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyGonglueActivityTest extends ServerTest {

	@Before
	public void media() {
		// Clears the photo list and registers `Phone` as the media provider, so photo ids start at
		// 1 in every test.
		Phone.setUp();
	}

	// A draft as writing a guide leaves it: header, compressed cover, areas, and entries on two days.
	static void draft() throws Exception {
		UserInfo u = UserInfo.getInstance();
		u.setTitle("川西自驾");
		u.setJianJie("成都出发走318国道。");
		u.setDate(System.currentTimeMillis() + "");
		u.setTagid("7,21");
		// The cover is compressed into the app's first-image path; the draft then points at
		// cover.jpg under `App.FristFile`.
		CompressImage.save(Phone.path(Phone.photo("cover.jpg")), App.FristImgPath);
		u.setFristPath(new File(App.FristFile, "cover.jpg").getPath());
		// Day 1 gets two photos and a real location. Day 2 gets one photo and the "not located"
		// placeholder at 0.00,0.00.
		Phone.entry("傍晚到康定。", "四川省甘孜州康定县", "30.05,101.96", "1", "2015-05-01",
				Phone.path(Phone.photo("a.jpg")), Phone.path(Phone.photo("b.jpg")));
		Phone.entry("随手拍", "暂未定位", "0.00,0.00", "2", "2015-05-02", Phone.path(Phone.photo("c.jpg")));
	}

	// My guides from the personal centre, once its list has come.
	static ActivityController<MyGonglueActivity> open() throws Exception {
		PersonalCenterActivity p = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		p.findViewById(R.id.RemyGonglue).performClick();
		// Only `create()` runs here, so the watcher is attached before `start`/`resume` fire the
		// second request.
		ActivityController<MyGonglueActivity> c = Robolectric.buildActivity(MyGonglueActivity.class, started(p, MyGonglueActivity.class)).create();
		// the list is asked for in onCreate and again in onResume: wait for both answers
		int[] answers = {0};
		((TextView) c.get().findViewById(R.id.TextViewNum)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int a, int b, int d) {}
			public void onTextChanged(CharSequence s, int a, int b, int d) {}
			public void afterTextChanged(Editable e) {
				answers[0]++;
			}
		});
		c.start().postCreate(null).resume().visible();
		// Each answer rewrites the count text once, so two changes mean both the `onCreate` and
		// `onResume` answers have arrived.
		waitFor(() -> answers[0] == 2);
		return c;
	}

	private static String count(MyGonglueActivity m) {
		return text(m, R.id.TextViewNum);
	}

	static ListView list(MyGonglueActivity m) {
		return ((PullToRefreshListView) m.findViewById(R.id.ListViewMyGongLue)).getRefreshableView();
	}

	private static View row(MyGonglueActivity m, int position) {
		// A null convert view builds a fresh row, so rows that are off-screen can still be read.
		return list(m).getAdapter().getView(position, null, list(m));
	}

	@Test
	public void theDraftComesFirstThenThePublishedGuidesPageByPage() throws Exception {
		login("roadking", "abc123");
		// Ten guides published through the service give roadking a full first page of published
		// guides.
		for (int i = 1; i <= 10; i++)
			call("/services/addradider.aspx", "accesstoken=" + UserInfo.getInstance().getToken() + "&title=" + URLEncoder.encode("路书" + i, "UTF-8")
					+ "&remark=r&areaids=7&picture=/images/raider1.png");
		draft();
		ActivityController<MyGonglueActivity> c = open();
		MyGonglueActivity m = c.get();
		// 11 is the 10 published guides plus the local draft.
		assertEquals("共11篇攻略，已发布10篇", count(m));
		// Position 0 is the pull-to-refresh header, so the draft is the first real row.
		View first = row(m, 1);
		assertEquals("川西自驾", text(first, R.id.TextViewTitle));
		assertEquals(View.VISIBLE, first.findViewById(R.id.RelNotPublish).getVisibility());
		assertEquals("路书10", text(row(m, 2), R.id.TextViewTitle));
		PullToRefreshListView ptr = (PullToRefreshListView) m.findViewById(R.id.ListViewMyGongLue);
		// Pulling up asks for the next page, which adds two guides and makes 13 in all with the
		// draft.
		pull(ptr, true);
		waitFor(() -> count(m).equals("共13篇攻略，已发布12篇"));
		// Position 13 is the last of 12 published rows after the draft and the header.
		assertEquals("成都到稻城三日自驾", text(row(m, 13), R.id.TextViewTitle));
		pull(ptr, true);
		assertEquals("已经没有更多数据了", ShadowToast.getTextOfLatestToast());
		// While a draft exists, the right button refuses to start a new guide.
		m.findViewById(R.id.ImageViewRightImg).performClick();
		assertEquals("您有未发布攻略，请发布后在添加", ShadowToast.getTextOfLatestToast());
		list(m).performItemClick(first, 1, 1);
		started(m, EditTravelTowActivity.class);
		// A published row opens the detail screen with its bean, which carries the server's id and
		// the full logo URL.
		list(m).performItemClick(row(m, 13), 13, 13);
		TravelDataBean guide = (TravelDataBean) started(m, GongLueDetailActivity2.class).getSerializableExtra("GongLueInfo");
		assertEquals("1", guide.getGonglue_id());
		assertEquals("http://203.0.113.10/images/head2.png", guide.getUserlogo());
		// Resuming again reloads only the first page, so the count falls back from 13/12 to 11/10.
		c.pause().stop().restart().resume();
		waitFor(() -> count(m).equals("共11篇攻略，已发布10篇"));
	}

	@Test
	public void withoutADraftTheRightButtonStartsAGuide() throws Exception {
		login("newbie", "000000");
		MyGonglueActivity m = open().get();
		assertEquals("共1篇攻略，已发布1篇", count(m));
		m.findViewById(R.id.ImageViewRightImg).performClick();
		started(m, AddGonglueActivity.class);
	}

	@Test
	public void publishingSendsTheDraftWithItsPhotosAndEntries() throws Exception {
		login("traveler", "123456");
		draft();
		MyGonglueActivity m = open().get();
		// Shown child 0 is the header, so child 1 is the draft row, whose publish button is
		// tapped.
		list(m).getChildAt(1).findViewById(R.id.EditTextPublishGongLue).performClick();
		waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> count(m).equals("共3篇攻略，已发布3篇"));
		// A successful publish empties the draft's title and local rows and sets `App.TabHoast` to
		// "1".
		assertEquals("", UserInfo.getInstance().getTitle());
		assertEquals("", Phone.rows());
		assertEquals("1", App.TabHoast);
		JsonObject g = JsonParser.parseString(call("/services/raiderlist.aspx", null)).getAsJsonObject().getAsJsonArray("raiders").get(0).getAsJsonObject();
		assertEquals("川西自驾", g.get("title").getAsString());
		assertEquals("成都出发走318国道。", g.get("remark").getAsString());
		// Fetching the cover URL checks that the cover image was actually uploaded.
		call(g.get("FirstImgUrl").getAsString(), null);
		JsonArray days = JsonParser.parseString(call("/services/raiderdetail.aspx?raiderid=" + g.get("ID").getAsString(), null)).getAsJsonArray();
		JsonObject one = days.get(0).getAsJsonArray().get(0).getAsJsonObject(), two = days.get(1).getAsJsonArray().get(0).getAsJsonObject();
		// Each server day holds its entries in order. Day 1's entry keeps its text, address,
		// coordinate, date and both photos.
		assertEquals("傍晚到康定。|四川省甘孜州康定县|30.05,101.96|2015-05-01|2", one.get("remark").getAsString() + "|" + one.get("address").getAsString() + "|"
				+ one.get("Coordinate").getAsString() + "|" + one.get("startDate").getAsString() + "|" + one.getAsJsonArray("images").size());
		assertEquals("随手拍|暂未定位|2015-05-02|1", two.get("remark").getAsString() + "|" + two.get("address").getAsString() + "|"
				+ two.get("startDate").getAsString() + "|" + two.getAsJsonArray("images").size());
	}

	@Test
	public void aPhotoFolderThatCannotBeMadeIsToldWithoutStoppingTheApp() throws Exception {
		login("traveler", "123456");
		draft();
		// a file stands where the entries' photo folders go
		File travel = new File(Environment.getExternalStorageDirectory(), "SiBaLu/Travel");
		travel.getParentFile().mkdirs();
		assertTrue(travel.createNewFile());
		MyGonglueActivity m = open().get();
		list(m).getChildAt(1).findViewById(R.id.EditTextPublishGongLue).performClick();
		// The failure only shows a toast; the test reaching this wait shows the activity was not
		// stopped.
		waitFor(() -> "图片路径出错".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void cancellingThePublishTakesTheGuideOffTheServer() throws Exception {
		login("traveler", "123456");
		draft();
		UserInfo.getInstance().setTitle("青藏线");
		MyGonglueActivity m = open().get();
		list(m).getChildAt(1).findViewById(R.id.EditTextPublishGongLue).performClick();
		// Waiting until the server lists the title means the upload is under way, so its dialog
		// can be cancelled.
		waitFor(() -> call("/services/raiderlist.aspx", null).contains("青藏线"));
		View cancel = ShadowDialog.getLatestDialog().findViewById(R.id.TextViewCancelBtn);
		waitFor(() -> cancel.getVisibility() == View.VISIBLE);
		cancel.performClick();
		waitFor(() -> "取消上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(call("/services/raiderlist.aspx", null).contains("青藏线"));
		// Cancelling removes the guide from the server but keeps the local draft's header and
		// entries.
		assertEquals("青藏线", UserInfo.getInstance().getTitle());
		assertTrue(Phone.rows().startsWith("傍晚到康定。"));
	}
}
