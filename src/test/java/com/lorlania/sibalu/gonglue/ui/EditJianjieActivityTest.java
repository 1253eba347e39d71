/*
 * Edits the header of an existing draft opened from MyGonglueActivity. The title and introduction
 * come prefilled, a blank title and a missing cover are refused, a gallery answer without a file
 * path is ignored, and a real photo becomes the new cover. The draft and list helpers come from
 * MyGonglueActivityTest, and cover comes from AddGonglueActivityTest.
 */
package com.lorlania.sibalu.gonglue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.app.App;
import com.lorlania.sibalu.database.UserInfo;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditJianjieActivityTest extends ServerTest {

	@Before
	public void media() {
		Phone.setUp();
	}

	@Test
	public void theDraftsHeaderIsEditedWithANewCover() throws Exception {
		login("traveler", "123456");
		MyGonglueActivityTest.draft();
		MyGonglueActivity m = MyGonglueActivityTest.open().get();
		// Child 1 of the drafts list carries the edit-introduction button used here.
		MyGonglueActivityTest.list(m).getChildAt(1).findViewById(R.id.EditjianjieTv).performClick();
		EditJianjieActivity e = next(m, EditJianjieActivity.class);
		assertEquals("川西自驾", text(e, R.id.editJianjieTitle));
		assertEquals("成都出发走318国道。", text(e, R.id.editJianjieCotent));
		// A title made only of a space is refused as empty.
		type(e, R.id.editJianjieTitle, " ");
		e.findViewById(R.id.ImageViewRightImg).performClick();
		assertEquals("请输入攻略标题", ShadowToast.getTextOfLatestToast());
		type(e, R.id.editJianjieTitle, "川西自驾七日");
		e.findViewById(R.id.ImageViewRightImg).performClick();
		// Once the title is valid, the next refusal is the missing cover.
		assertEquals("请选择攻略封面图片", ShadowToast.getTextOfLatestToast());
		// a gallery that gives no file path leaves the cover unchosen
		Intent other = AddGonglueActivityTest.cover(e, R.id.TextViewSecond);
		shadowOf(e).receiveResult(other, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://other.gallery/images/1")));
		e.findViewById(R.id.ImageViewRightImg).performClick();
		// The same refusal after the content answer shows that no cover was taken from it.
		assertEquals("请选择攻略封面图片", ShadowToast.getTextOfLatestToast());
		Intent album = AddGonglueActivityTest.cover(e, R.id.TextViewSecond);
		shadowOf(e).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Phone.photo("new.jpg")));
		e.findViewById(R.id.ImageViewRightImg).performClick();
		assertTrue(e.isFinishing());
		assertEquals("川西自驾七日", UserInfo.getInstance().getTitle());
		// The cover is stored under App.FristFile with the source file's name.
		assertEquals(new File(App.FristFile, "new.jpg").getPath(), UserInfo.getInstance().getFristPath());
		// Exactly one file remains in App.FristFile, the new cover.
		assertEquals(1, App.FristFile.listFiles().length);
	}
}
