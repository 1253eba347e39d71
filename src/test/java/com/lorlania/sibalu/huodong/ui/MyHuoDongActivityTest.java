/*
 * Walks the "my activities" flow: create an activity draft with a cover from the gallery, see it
 * listed, then publish it. The cover comes from a gallery row inserted through the content
 * resolver, with a real PNG written at the path the resolver reports. While the draft exists the
 * screen refuses a second one. The test also checks the draft table's two read orders and that a
 * row's day is updated by row id. Publishing empties the list and lets a new activity be started
 * again.
 */
package com.lorlania.sibalu.huodong.ui;

import static com.lorlania.sibalu.huodong.ui.HuoDongLeftTest.row;
import static com.lorlania.sibalu.huodong.ui.HuoDongLeftTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.database.HuoDongDataBaseManger;
import com.lorlania.sibalu.ui.PersonalCenterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyHuoDongActivityTest extends ServerTest {

	private static ListView list(MyHuoDongActivity my) {
		return ((PullToRefreshListView) my.findViewById(R.id.ListViewMyHuoDong)).getRefreshableView();
	}

	@Test
	public void aNewActivityIsKeptAsTheOneDraftUntilPublished() throws Exception {
		// `login` returns the personal centre, where "my activities" starts.
		PersonalCenterActivity centre = login("traveler", "123456");
		centre.findViewById(R.id.ReMyHuodong).performClick();
		MyHuoDongActivity my = next(centre, MyHuoDongActivity.class);
		assertEquals(0, rows(list(my)));
		my.findViewById(R.id.ImageViewRightImg).performClick();
		AddHuoDongActivity add = next(my, AddHuoDongActivity.class);

		// the cover from the gallery
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DISPLAY_NAME, "cover.png");
		// The resolver chooses the file path for the new gallery row, so it is read back through
		// `_data` before the image is written there.
		Uri uri = add.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		Cursor q = add.getContentResolver().query(uri, new String[] { "_data" }, null, null, null);
		q.moveToFirst();
		File pic = new File(q.getString(0));
		pic.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(pic)) {
			// A 40×30 PNG gives a cover whose width can be recognised later in the list.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		add.findViewById(R.id.RelAddFristPic).performClick();
		// The picker isn't run; the started intent gets back `RESULT_OK` with the gallery uri, as
		// a gallery app would return it.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
		type(add, R.id.EditTextTitle, "秋游九寨沟");
		type(add, R.id.EditTextStartDate, "2015-10-01");
		// Saving with a title and start date keeps the draft locally and opens "my activities".
		add.findViewById(R.id.ImageViewRightImg).performClick();

		MyHuoDongActivity mine = next(add, MyHuoDongActivity.class);
		ListView list = list(mine);
		waitFor(() -> row(list, "秋游九寨沟") != null);
		ImageView cover = (ImageView) row(list, "秋游九寨沟").findViewById(R.id.ImageViewContentBg);
		// The row's image is loaded asynchronously; a width of 40 shows it came from the written
		// cover.
		waitFor(() -> cover.getDrawable() != null && cover.getDrawable().getIntrinsicWidth() == 40);
		mine.findViewById(R.id.ImageViewRightImg).performClick();
		// One unpublished draft blocks starting another.
		assertEquals("您还有个未发布的活动", ShadowToast.getTextOfLatestToast());
		// the drafts' table is read in order of day and of start date, and a day is written by row id
		HuoDongDataBaseManger db = new HuoDongDataBaseManger(mine);
		db.open();
		Cursor byDay = db.selectAllDay(), byDate = db.selectAll();
		assertEquals(1, byDay.getCount());
		assertEquals(1, byDate.getCount());
		byDate.moveToFirst();
		// Column 0 of the date-ordered cursor is the row id; updating that one row to day "2"
		// reports one changed row.
		assertEquals(1, db.updateById("2", new String[] { byDate.getString(0) }));
		byDay.close();
		byDate.close();
		db.close();

		row(list, "秋游九寨沟").findViewById(R.id.TextViewFabu).performClick();
		// Publishing removes the draft from the list, leaving no rows.
		waitFor(() -> rows(list) == 0);
		mine.findViewById(R.id.ImageViewRightImg).performClick();
		next(mine, AddHuoDongActivity.class);
	}
}
