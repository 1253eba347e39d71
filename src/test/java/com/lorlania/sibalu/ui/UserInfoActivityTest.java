/*
 * Drives the profile screen reached from the personal centre's avatar. One test edits name, phone,
 * email, address, car and password, logs out, logs back in with the new phone and password, and
 * finds the edits kept. Another checks the refusals for a taken name or phone, a wrong code and a
 * bad email, along with key handling. The password test swaps the server for one that answers 503
 * and restores it in finally. The avatar tests pass camera, album and crop results through
 * ImageSelectActivity and CropImageActivity by hand.
 */
package com.lorlania.sibalu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ServerTest;
import com.lorlania.sibalu.database.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sun.net.httpserver.HttpServer;
import com.view.WheelView.WheelView;

import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import yu.ji.layout.widget.image.ImageSelectActivity;
import yu.ji.layout.widget.image.crop.CropImageActivity;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends ServerTest {

	// The profile, opened from the avatar in the personal centre.
	static ActivityController<UserInfoActivity> profile(PersonalCenterActivity centre) throws Exception {
		// The controller is returned rather than the activity so the edit test can pause and
		// resume the profile and see saved changes appear.
		centre.findViewById(R.id.faceView).performClick();
		// Robolectric records started activities without creating them, so the recorded intent is
		// used to build and set up the profile.
		return Robolectric.buildActivity(UserInfoActivity.class, started(centre, UserInfoActivity.class)).setup();
	}

	// Logs out from the profile, back to the personal centre.
	static PersonalCenterActivity logout(UserInfoActivity info) throws Exception {
		info.findViewById(R.id.useinfoExit).performClick();
		return next(info, PersonalCenterActivity.class);
	}

	// Saves an edit screen and waits until it closes.
	private static void save(Activity screen) throws Exception {
		// Waiting for the edit screen to finish is how a successful save is seen; refused saves
		// are checked with dialog instead.
		screen.findViewById(R.id.ImageViewRightImg).performClick();
		waitFor(screen::isFinishing);
	}

	@Test
	public void eachEditIsSavedAndShowsAfterANewLogin() throws Exception {
		ActivityController<UserInfoActivity> profile = profile(login("traveler", "123456"));
		UserInfoActivity info = profile.get();
		assertEquals("traveler", text(info, R.id.name));
		// The phone is shown masked, keeping its first three and last four digits.
		assertEquals("138****0001", text(info, R.id.phonenum));
		assertEquals("未认证", text(info, R.id.sibaluVip));

		info.findViewById(R.id.ReuserInfoName).performClick();
		UserInfoNameActivity name = next(info, UserInfoNameActivity.class);
		assertEquals("traveler", text(name, R.id.nickName));
		type(name, R.id.nickName, "wanderer");
		save(name);
		// Pausing and resuming the profile is what brings the new name onto it.
		profile.pause().resume();
		assertEquals("wanderer", text(info, R.id.name));

		info.findViewById(R.id.ReuserInfophone).performClick();
		UserInfoPhoneActivity phone = next(info, UserInfoPhoneActivity.class);
		type(phone, R.id.phonenumber, "13900000009");
		assertEquals("验证码已发送", dialog(phone, R.id.yanzheng));
		// The code is the server's latest for the new number.
		type(phone, R.id.verifyEt, server.lastCode("13900000009"));
		save(phone);
		profile.pause().resume();
		assertEquals("139****0009", text(info, R.id.phonenum));

		info.findViewById(R.id.ReuserInfoYouxiang).performClick();
		// The email screen opens prefilled with the current address, which is then replaced.
		save(edit(info, UserInfoYouxiangActivity.class, R.id.youxiangEt, "traveler@example.com", "w@example.org"));

		info.findViewById(R.id.ReuserInfoDizhi).performClick();
		UserInfoDizhiActivity address = next(info, UserInfoDizhiActivity.class);
		address.findViewById(R.id.userinfoDizhi).performClick();
		waitFor(() -> popup() != null && popup().isShowing());
		View wheel = popup().getContentView();
		((WheelView) wheel.findViewById(R.id.city)).setValue(4);
		// Wheel value 4 picks the fifth province, 云南.
		wheel.findViewById(R.id.queren).performClick();
		assertEquals("云南", text(address, R.id.userinfoDizhi));
		type(address, R.id.addressEt, "大理古城1号");
		save(address);

		info.findViewById(R.id.ReuserInfochexing).performClick();
		save(edit(info, UserInfoCarActivity.class, R.id.carsize, "SUV 2.0T", "越野 2.5T"));

		info.findViewById(R.id.Reuserinfopassword).performClick();
		UserInfoMimaActicity password = next(info, UserInfoMimaActicity.class);
		type(password, R.id.editmima, "654321");
		type(password, R.id.editnewmima, "654321");
		password.findViewById(R.id.ImageViewRightImg).performClick();
		waitFor(password::isFinishing);
		// the test goes on in the first profile, whether or not the password screen opens another
		shadowOf(info).clearNextStartedActivities();

		PersonalCenterActivity centre = logout(info);
		assertEquals(View.VISIBLE, centre.findViewById(R.id.personlogin).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.LinerLogin).getVisibility());
		assertEquals(false, UserInfo.getInstance().getIs_Login());

		// Logging in with the new phone and the new password shows that both edits reached the
		// server.
		info = profile(login("13900000009", "654321")).get();
		assertEquals("wanderer", text(info, R.id.name));
		info.findViewById(R.id.ReuserInfoYouxiang).performClick();
		// Each edit screen is reopened to show that its saved value came back with the new login.
		assertEquals("w@example.org", text(next(info, UserInfoYouxiangActivity.class), R.id.youxiangEt));
		info.findViewById(R.id.ReuserInfoDizhi).performClick();
		Activity again = next(info, UserInfoDizhiActivity.class);
		assertEquals("云南", text(again, R.id.userinfoDizhi));
		assertEquals("大理古城1号", text(again, R.id.addressEt));
		info.findViewById(R.id.ReuserInfochexing).performClick();
		assertEquals("越野 2.5T", text(next(info, UserInfoCarActivity.class), R.id.carsize));
	}

	@Test
	public void takenNameOrPhoneAndABadEmailAreRefused() throws Exception {
		UserInfoActivity info = profile(login("newbie", "000000")).get();
		info.findViewById(R.id.ReuserInfoName).performClick();
		UserInfoNameActivity name = next(info, UserInfoNameActivity.class);
		type(name, R.id.nickName, "roadking");
		// Each refusal comes as a dialog and leaves its edit screen open, as the combined check
		// below confirms.
		assertEquals("此用户名已被注册", dialog(name, R.id.ImageViewRightImg));
		info.findViewById(R.id.ReuserInfophone).performClick();
		UserInfoPhoneActivity phone = next(info, UserInfoPhoneActivity.class);
		type(phone, R.id.phonenumber, "13800000002");
		assertEquals("此手机号已被注册", dialog(phone, R.id.yanzheng));
		type(phone, R.id.phonenumber, "13900000007");
		// No code was asked for 13900000007 before 1234 is typed.
		type(phone, R.id.verifyEt, "1234");
		assertEquals("手机验证码错误", dialog(phone, R.id.ImageViewRightImg));
		info.findViewById(R.id.ReuserInfoYouxiang).performClick();
		UserInfoYouxiangActivity email = next(info, UserInfoYouxiangActivity.class);
		type(email, R.id.youxiangEt, "newbie@example");
		assertEquals("请输入正确邮箱格式", dialog(email, R.id.ImageViewRightImg));
		assertEquals(false, name.isFinishing() || phone.isFinishing() || email.isFinishing());
		// After the refusals, neither UserInfo nor the server record for newbie's phone has
		// changed.
		assertEquals("newbie", UserInfo.getInstance().getNickName());
		assertEquals("newbie", server.store.user("mobile", "13800000003").get("username").getAsString());
		assertEquals("13800000003", UserInfo.getInstance().getPhoneNum());

		// a volume key leaves the profile open; back goes to the personal centre
		info.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(false, info.isFinishing());
		info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(true, info.isFinishing());
		// started confirms that back also launched the personal centre.
		started(info, PersonalCenterActivity.class);
	}

	// A refused or failed password save ends the wait; the failure says so.
	@Test
	public void aPasswordSaveThatIsRefusedOrFailsEndsTheWait() throws Exception {
		UserInfoActivity info = profile(login("newbie", "000000")).get();
		info.findViewById(R.id.Reuserinfopassword).performClick();
		UserInfoMimaActicity password = next(info, UserInfoMimaActicity.class);
		type(password, R.id.editmima, "111111");
		type(password, R.id.editnewmima, "111111");
		// A token the server won't accept makes the save fail, so the loading dialog must close
		// while the screen stays open.
		UserInfo.getInstance().setToken("expired");
		password.findViewById(R.id.ImageViewRightImg).performClick();
		// mLoadingDialog is read straight from the activity, and its closing marks that the
		// request ended.
		waitFor(() -> !password.mLoadingDialog.isShowing());
		assertEquals(false, password.isFinishing());
		// the backend answers every request with 503
		int port = Integer.getInteger("http.proxyPort");
		// The stub is stopped first to free the port.
		server.stop();
		HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		down.createContext("/", ex -> {
			// A length of -1 sends the 503 with no body.
			ex.sendResponseHeaders(503, -1);
			ex.close();
		});
		down.start();
		try {
			password.findViewById(R.id.ImageViewRightImg).performClick();
			waitFor(() -> !password.mLoadingDialog.isShowing());
			assertEquals(password.getString(R.string.timeout), ShadowToast.getTextOfLatestToast());
		} finally {
			down.stop(0);
			// The stub is restarted on the same port and stored back in server even when an assert
			// above fails.
			server = StubServer.start(port);
		}
	}

	// The camera and the crop screen answer through their results; the camera writes a real picture.
	@Test
	public void aNewAvatarFromTheCameraIsCroppedUploadedAndShown() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserInfoActivity info = profile(login("roadking", "abc123")).get();
		info.findViewById(R.id.ReuserInfoTuxiang).performClick();
		popup().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		// The profile starts the selection for a result with iscrop set, so a crop step follows
		// the picture.
		ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(true, pick.intent.getBooleanExtra("iscrop", false));
		// The selection screen is built by hand from the recorded intent, and its own camera
		// request is then read back.
		ImageSelectActivity select = Robolectric.buildActivity(ImageSelectActivity.class, pick.intent).setup().get();
		ShadowActivity.IntentForResult camera = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a 120 by 80 red PNG to the path the camera intent names, as a camera would.
		FileOutputStream out = new FileOutputStream(shot.getPath());
		Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Results are handed back in the order the screens finish: camera to selection, crop to
		// selection, then selection to the profile.
		shadowOf(select).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(select).getNextStartedActivityForResult();
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		cropper.findViewById(R.id.save).performClick();
		shadowOf(select).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		shadowOf(info).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		waitFor(() -> "图像修改成功".equals(ShadowToast.getTextOfLatestToast()));
		String headpic = server.store.user("username", "roadking").get("headpic").getAsString();
		// UserInfo holds the fixed prefix followed by the headpic path the server stored.
		assertEquals("http://203.0.113.1" + headpic, UserInfo.getInstance().getUserPicture());
		ImageView picture = (ImageView) info.findViewById(R.id.userpicture);
		// the view shows a loaded picture, and the one loaded for the new address is the cropped red square
		waitFor(() -> picture.getDrawable() instanceof RoundedDrawable && !loaded(UserInfo.getInstance().getUserPicture()).isEmpty());
		Bitmap shown = loaded(UserInfo.getInstance().getUserPicture()).get(0);
		// The crop turned the 120 by 80 shot into an 80 by 80 square, the size of the shorter
		// side.
		assertEquals(80, shown.getWidth());
		assertEquals(80, shown.getHeight());
		// Masking with 0xF0F0F0 keeps the top four bits of each channel, so the centre pixel must
		// be near pure red despite any rounding in the save and load.
		assertEquals(0xF00000, shown.getPixel(40, 40) & 0xF0F0F0);

		// a second photo goes to a JPEG file of its own
		assertTrue(shot.getPath().endsWith(".jpg"));
		ImageSelectActivity again = Robolectric.buildActivity(ImageSelectActivity.class, pick.intent).setup().get();
		assertNotEquals(shot, shadowOf(again).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
	}

	// The album answers with the Uri of a picture in the media store, which names its file.
	@Test
	public void aPictureFromTheAlbumGoesToTheCrop() throws Exception {
		UserInfoActivity info = profile(login("roadking", "abc123")).get();
		info.findViewById(R.id.ReuserInfoTuxiang).performClick();
		popup().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		ImageSelectActivity select = next(info, ImageSelectActivity.class);
		ShadowActivity.IntentForResult album = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		// A row with a name and type is inserted into the media store, and its Uri is returned as
		// the picked picture.
		ContentValues photo = new ContentValues();
		photo.put(MediaStore.Images.Media.DISPLAY_NAME, "7.jpg");
		photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri picked = select.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
		shadowOf(select).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(select).getNextStartedActivityForResult().intent;
		assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
		Cursor stored = select.getContentResolver().query(picked, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		stored.moveToFirst();
		// The crop receives the file path the media store keeps in DATA for that row.
		assertEquals(stored.getString(0), crop.getStringExtra("image-path"));

		// a picture that names no file goes to the crop without a path; leaving the crop ends the selection as cancelled, broadcast
		ImageSelectActivity other = Robolectric.buildActivity(ImageSelectActivity.class, select.getIntent()).setup().get();
		Intent album2 = shadowOf(other).getNextStartedActivityForResult().intent;
		// No provider answers this authority here, and the assert below shows the crop then gets
		// an empty path.
		shadowOf(other).receiveResult(album2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://other.gallery/images/1")));
		Intent crop2 = shadowOf(other).getNextStartedActivityForResult().intent;
		assertEquals("", crop2.getStringExtra("image-path"));
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop2).setup().get();
		cropper.findViewById(R.id.discard).performClick();
		shadowOf(other).receiveResult(crop2, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(ImageSelectActivity.ACTION_IMAGE_SELECT, sent.get(sent.size() - 1).getAction());
		assertEquals(ImageSelectActivity.IMAGE_SELECTED_STATE_CANCEL, sent.get(sent.size() - 1).getIntExtra(ImageSelectActivity.IMAGE_SELECTED_STATE, 0));
	}

	private static List<Bitmap> loaded(String url) {
		// Looks up every bitmap the image loader's memory cache holds for the address, so the test
		// can check the decoded picture itself rather than only the drawable.
		return MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
	}

	// Opens the edit screen the last tap started, checks its prefilled field and types the new value.
	private static Activity edit(Activity info, Class<? extends Activity> c, int field, String was, String now) throws Exception {
		Activity screen = next(info, c);
		assertEquals(was, text(screen, field));
		type(screen, field, now);
		return screen;
	}
}
