/*
 * Exercises the comments screen of the guides tab's last guide, opened from its detail. row
 * renders name, optional reply target, text and time, and send types and taps send. When not
 * logged in, sending starts the login screen. When logged in, a blank comment is refused, a new
 * comment appears first and clears the input, and tapping a comment prepares a reply to its
 * author, which also raises the guide's comment count in the shared guides list.
 */
package com.lorlania.sibalu.gonglue.ui;

import static com.lorlania.sibalu.fragment.TabHost_GongLueFragmentTest.guides;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.fragment.TabHost_GongLueFragment;
import com.lorlania.sibalu.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GongLuePingLunTest extends ServerTest {

	/** The comments of 成都到稻城三日自驾 (the guides tab's last row), opened from its detail. */
	static GongLuePingLun comments() throws Exception {
		GongLueDetailActivity2 d = Robolectric.buildActivity(GongLueDetailActivity2.class, GongLueDetailActivity2Test.open(guides(), 1, 5)).setup().get();
		d.findViewById(R.id.ImageViewPingLun).performClick();
		return next(d, GongLuePingLun.class);
	}

	/** Row i as the user reads it: name [回复 name] text time. */
	static String row(ListView list, int i) {
		View v = list.getAdapter().getView(i, null, list);
		String s = text(v, R.id.username);
		// The 回复 part is added only when the huifu view is visible.
		if (v.findViewById(R.id.huifu).getVisibility() == View.VISIBLE) s += " 回复 " + text(v, R.id.backname);
		return s + " " + text(v, R.id.contentComment) + " " + text(v, R.id.time_comment);
	}

	static void send(GongLuePingLun a, String text) throws Exception {
		type(a, R.id.common_content, text);
		a.findViewById(R.id.common_next).performClick();
	}

	@Test
	public void listsCommentsAndRepliesAndSendsBothAfterLogin() throws Exception {
		GongLuePingLun a = comments();
		ListView list = (ListView) a.findViewById(R.id.listview_comment);
		waitFor(() -> list.getCount() == 3);
		assertEquals("newbie 照片太美了，收藏了！ 2015-05-12 20:45", row(list, 0));
		assertEquals("traveler 折多山路况怎么样？小车能过吗？ 2015-05-11 09:12", row(list, 1));
		assertEquals("roadking 回复 traveler 全程柏油路，小车慢点开没问题。 2015-05-11 10:30", row(list, 2));
		assertEquals("未关注", text(a, R.id.TextViewStatue));
		send(a, "路上有加油站吗？");
		// Sending while not logged in starts LoginActivity instead.
		started(a, LoginActivity.class);

		login("traveler", "123456");
		GongLuePingLun b = comments();
		ListView listB = (ListView) b.findViewById(R.id.listview_comment);
		waitFor(() -> listB.getCount() == 3);
		// Two spaces count as empty.
		send(b, "  ");
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		send(b, "路上有加油站吗？");
		waitFor(() -> listB.getCount() == 4);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// The new comment is at row 0. Its time varies, so only the start is compared.
		assertTrue(row(listB, 0).startsWith("traveler 路上有加油站吗？ "));
		assertEquals("", text(b, R.id.common_content));

		// After the new comment, row 1 holds newbie's comment, and tapping it sets the hint to
		// @newbie.
		listB.performItemClick(null, 1, 0);
		assertEquals("@newbie", ((EditText) b.findViewById(R.id.common_content)).getHint().toString());
		send(b, "谢谢！");
		waitFor(() -> listB.getCount() == 5);
		// The reply is at row 2, not row 0 as a new comment is.
		assertTrue(row(listB, 2).startsWith("traveler 回复 newbie 谢谢！ "));
		// Index 4 is the tapped guide, and its comment count is 5, matching the list.
		assertEquals("5", TabHost_GongLueFragment.mList.get(4).getPinglun());
	}
}
