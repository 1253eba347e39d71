/*
 * Covers the screen that starts a new guide, with a title, an introduction, a cover from the album
 * or camera, and region tags picked through AddAddressActivity. The first test enters from the
 * guides tab, saves, and checks that the header is stored in the UserInfo singleton and that
 * AddTravel comes next. The second test steps through each refusal message in the order the save
 * button checks them. cover and tag are helpers, and EditJianjieActivityTest reuses cover.
 */
package com.lorlania.sibalu.gonglue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.addaddress.ui.AddAddressActivity;
import com.lorlania.sibalu.app.App;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.ui.MainActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddGonglueActivityTest extends ServerTest {

	@Before
	public void media() {
		Phone.setUp();
	}

	// The cover dialog's option (R.id.TextViewFrist camera, TextViewSecond album); the request it starts.
	static Intent cover(Activity a, int option) {
		// The cover row opens a dialog, and the option is clicked in the most recent dialog.
		a.findViewById(R.id.RelAddFristPic).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(option).performClick();
		// getNextStartedActivityForResult takes the next pending request, so each call must follow
		// exactly one option click.
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	private static void tag(AddGonglueActivity a, String name, String id) throws Exception {
		GridView tags = (GridView) a.findViewById(R.id.GridViewSpaceTag);
		// Clicking the last grid position starts AddAddressActivity, as the next line expects. The
		// view passed is null and the id is 0.
		tags.performItemClick(null, tags.getAdapter().getCount() - 1, 0);
		Intent pick = started(a, AddAddressActivity.class);
		// The answer is delivered with request code 18 and carries the place name under data and
		// its id under id.
		shadowOf(a).receiveResult(pick, 18, new Intent().putExtra("data", name).putExtra("id", id));
	}

	private static void save(Activity a, String toast) {
		a.findViewById(R.id.ImageViewRightImg).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theGuidesTabStartsAGuideWhoseHeaderIsSavedBeforeTheFirstEntry() throws Exception {
		// The guides tab's right map image leads to AddGonglueActivity, and the user is logged in
		// first.
		login("traveler", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.RadioBtnGongLue).performClick();
		main.findViewById(R.id.ImageViewRightMapImg).performClick();
		AddGonglueActivity a = next(main, AddGonglueActivity.class);
		type(a, R.id.EditTextTitle, "川西自驾");
		type(a, R.id.EditTextContent, "成都出发走318国道。");
		Intent album = cover(a, R.id.TextViewSecond);
		assertEquals(Intent.ACTION_PICK, album.getAction());
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Phone.photo("cover.jpg")));
		tag(a, "成都", "7");
		tag(a, "稻城", "21");
		tag(a, "成都", "7");
		// Saving opens AddTravel and finishes this screen.
		a.findViewById(R.id.ImageViewRightImg).performClick();
		started(a, AddTravel.class);
		assertTrue(a.isFinishing());
		UserInfo u = UserInfo.getInstance();
		assertEquals("川西自驾", u.getTitle());
		assertEquals("成都出发走318国道。", u.getJianJie());
		assertEquals("成都#稻城", u.getTag());
		assertEquals("7,21", u.getTagid());
		assertEquals(new File(App.FristFile, "cover.jpg").getPath(), u.getFristPath());
	}

	@Test
	public void eachCheckHasItsTextInTurn() throws Exception {
		AddGonglueActivity a = Robolectric.buildActivity(AddGonglueActivity.class).setup().get();
		save(a, "请输入攻略标题");
		type(a, R.id.EditTextTitle, "一二三四五六七八九十一二三四五六");
		save(a, "攻略标题不能超过15个字");
		type(a, R.id.EditTextTitle, "一二三四五六七八九十一二三四五");
		save(a, "请输入攻略简介");
		type(a, R.id.EditTextContent, new String(new char[301]).replace('\0', '字'));
		save(a, "攻略简介不能超过300个字");
		type(a, R.id.EditTextContent, new String(new char[300]).replace('\0', '字'));
		save(a, "请选择攻略封面图片");
		Intent camera = cover(a, R.id.TextViewFrist);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
		assertEquals(1, App.FristFile.listFiles().length);
		save(a, "请添加地区标签");
		// The title is still empty after a refused save, so nothing reaches UserInfo until every
		// check passes.
		assertEquals("", UserInfo.getInstance().getTitle());
	}
}
