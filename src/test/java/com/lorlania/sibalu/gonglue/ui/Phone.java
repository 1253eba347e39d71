/*
 * Stands in for the phone's media store and gives the tests helpers that act as the user would on
 * the guide screens. Photos are real JPEG files whose paths go into a static list. A photo's
 * content id is its 1-based place in that list, and `query` reads from the same list. The entry
 * helpers write and read the draft table through `TravelDataBaseManager`. The remaining helpers
 * feed a location fix, drive the photo picker and confirm the date dialog on a given activity.
 * `setUp()` must run before photos are added, or ids carry over from earlier tests.
 */
package com.lorlania.sibalu.gonglue.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.GridView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.bean.TravelDataBean;
import com.lorlania.sibalu.database.TravelDataBaseManager;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.selectpic.SelectImg;
import com.lorlania.sibalu.selectpic.SelectImg2;
import com.lorlania.sibalu.utils.DateChange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The phone for these tests: its photo store (JPEG files listed to the album and the picker) and the local draft's table. */
public class Phone extends ContentProvider {
	/**
	 * Index i holds the photo with content id i + 1. The list is static because Robolectric
	 * creates the provider instance while the helpers are static.
	 */
	private static final List<String> paths = new ArrayList<String>();

	static void setUp() {
		paths.clear();
		// Registering under the `MediaStore` authority sends every media content-resolver call in
		// the test to this class.
		Robolectric.setupContentProvider(Phone.class, MediaStore.AUTHORITY);
	}

	/** A new photo in DCIM, added to the store; its content uri. */
	static Uri photo(String name) throws IOException {
		File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		// A 64×48 bitmap written as JPEG gives the picker and compressor a decodable image.
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DATA, f.getPath());
		// The returned uri ends in the new id, for example the third photo gets `.../3`.
		return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
	}

	/** An entry of the draft as the add screen stores it (header from UserInfo); date is yyyy-MM-dd. */
	static void entry(String text, String place, String latLon, String day, String date, String... photos) {
		TravelDataBaseManager m = new TravelDataBaseManager(RuntimeEnvironment.getApplication());
		m.open();
		// `latLon` must contain a comma; "30.05,101.96" becomes latitude "30.05" and longitude
		// "101.96".
		String[] ll = latLon.split(",");
		// Photo paths are stored joined by "#", and the date is turned into a stamp by
		// `DateChange`.
		m.insert(new TravelDataBean(UserInfo.getInstance().getTitle(), UserInfo.getInstance().getJianJie(), text,
				TextUtils.join("#", photos), place, ll[0], ll[1], day, DateChange.StringToStamp(date)));
		m.close();
	}

	/** The draft's rows in date order, one a line: text|photos|place|lat,lon|DAYn|date. */
	static String rows() {
		TravelDataBaseManager m = new TravelDataBaseManager(RuntimeEnvironment.getApplication());
		m.open();
		Cursor c = m.selectAll();
		StringBuilder b = new StringBuilder();
		while (c.moveToNext())
			b.append(c.getString(3)).append('|').append(c.getString(4).split("#").length).append('|').append(c.getString(5)).append('|')
					.append(c.getString(6)).append(',').append(c.getString(7)).append("|DAY").append(c.getString(8)).append('|')
					.append(DateChange.getTime(c.getString(9))).append('\n');
		m.close();
		return b.toString();
	}

	/** A fix of the network provider, which the geocoder of screen a names address. */
	static void fix(Activity a, double lat, double lng, String address) {
		Address at = new Address(Locale.CHINA);
		at.setAddressLine(0, address);
		// The activity's own geocoder is reached through its `geocoderSearch` field, so `a` must
		// have that field holding a `geocoder`.
		Geocoder g = ReflectionHelpers.getField(ReflectionHelpers.getField(a, "geocoderSearch"), "geocoder");
		shadowOf(g).setFromLocation(Collections.singletonList(at));
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		// Simulating the fix on the shadow location manager delivers it to the activity's
		// registered listeners.
		shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
	}

	/** Opens the picker from the grid's add cell of screen a, taps its first n photos and leaves it. */
	static void pick(Activity a, int n) {
		GridView grid = (GridView) a.findViewById(R.id.GridView);
		// Idling the main looper lets the grid lay out its children before the last one is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The add cell is the grid's last child.
		grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.id_item_image).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		// The started intent names either picker; a class name ending in "2" selects `SelectImg2`.
		Activity p = i.getComponent().getClassName().endsWith("2") ? Robolectric.buildActivity(SelectImg2.class, i).setup().get()
				: Robolectric.buildActivity(SelectImg.class, i).setup().get();
		GridView photos = (GridView) p.findViewById(R.id.id_gridView);
		for (int k = 0; k < n; k++)
			photos.getChildAt(k).findViewById(R.id.id_item_image).performClick();
		// Tapping back leaves the picker with the photos tapped so far.
		p.findViewById(R.id.back).performClick();
	}

	/** Confirms the date dialog on day (yyyy-MM-dd). */
	static void date(String day) {
		Dialog d = ShadowDialog.getLatestDialog();
		String[] p = day.split("-");
		((DatePicker) d.findViewById(R.id.datePicker)).updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
		d.findViewById(R.id.btn_datetime_sure).performClick();
	}

	static String path(Uri photo) {
		// Content id 1 maps to index 0, the first inserted photo.
		return paths.get((int) ContentUris.parseId(photo) - 1);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		paths.add(values.getAsString(MediaStore.Images.Media.DATA));
		// The id is the list size after adding, so ids start at 1 and never repeat until `setUp`
		// clears the list.
		return ContentUris.withAppendedId(uri, paths.size());
	}

	// One photo by its uri, or all, newest first.
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
		// A numeric last segment is one photo's uri. Any other uri lists every photo in reverse
		// insertion order.
		if (uri.getLastPathSegment().matches("\\d+"))
			c.addRow(new Object[] {path(uri)});
		else
			for (int i = paths.size() - 1; i >= 0; i--)
				c.addRow(new Object[] {paths.get(i)});
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
