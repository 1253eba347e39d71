/*
 * Edits a guide's title, summary and cover picture, all held in the UserInfo singleton. onCreate
 * fills the fields and shows any stored cover. A tap on the cover area offers camera, album or
 * cancel, and onActivityResult turns the result into a file path in picturePath. Confirming needs
 * both texts and a picture chosen on this screen; it then empties App.FristFile, compresses the
 * picture into App.FristImgPath, and stores the resulting file path, title and summary in
 * UserInfo.
 */
package com.lorlania.sibalu.gonglue.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.app.App;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.dialog.TakePhotoDialog;
import com.lorlania.sibalu.utils.CompressImage;
import com.lorlania.sibalu.utils.ImageLoader;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import yu.ji.layout.ui.activity.YuActivity;

public class EditJianjieActivity extends YuActivity {
	private EditText editJianjieTitle;
	private EditText editJianjieCotent;
	/**
	 * Request codes that onActivityResult uses to tell a camera result from an album pick.
	 */
	protected static final int CAMERA = 0;
	protected static final int PICTURE = 1;
	/**
	 * Path of the cover picked on this screen. It starts null each time, so a cover already stored
	 * in UserInfo does not satisfy the confirm check.
	 */
	private String picturePath = null;
	private ImageView mImageViewFristPicBg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_jianjie);
		editJianjieTitle = (EditText) findViewById(R.id.editJianjieTitle);
		editJianjieCotent = (EditText) findViewById(R.id.editJianjieCotent);
		mImageViewFristPicBg = (ImageView) findViewById(R.id.ImageViewFristPicBg);
		editJianjieCotent.setText(UserInfo.getInstance().getJianJie());
		editJianjieTitle.setText(UserInfo.getInstance().getTitle());
		// The stored cover is loaded only when its path is non-empty and non-null; calling equals
		// on the literal avoids a call on null.
		if(!"".equals(UserInfo.getInstance().getFristPath()) 
				&& UserInfo.getInstance().getFristPath() != null){
			ImageLoader.getInstance().loadImage(UserInfo.getInstance().getFristPath(), mImageViewFristPicBg);
		}
	}
	public void BtnOnclickListener(View v) {
		switch (v.getId()) {
		case R.id.ImageViewLeftImg:
			finish();
			break;
		case R.id.ImageViewRightImg:
			if(editJianjieTitle.getText().toString().trim().length()==0){
				showToast("请输入攻略标题");
			}else if(editJianjieCotent.getText().toString().trim().length()==0){
				showToast("请输入攻略简介");
			}else if("".equals(picturePath)||picturePath == null){
				showToast("请选择攻略封面图片");
			}else{
				// The folder is emptied first so that the first entry listed after the save is the
				// newly written cover, which the next lines rely on.
				deleteAllFiles(App.FristFile);
				CompressImage.save(picturePath, App.FristImgPath);
				File[] mFileList = App.FristFile.listFiles();
				UserInfo.getInstance().setFristPath(mFileList[0].getAbsolutePath());
				UserInfo.getInstance().setTitle(editJianjieTitle.getText().toString().trim());
				UserInfo.getInstance().setJianJie(editJianjieCotent.getText().toString().trim());
				finish();
			}
			break;
		case R.id.RelAddFristPic:
			// Each of the three choices dismisses the dialog first; the first two start the camera
			// or the album with their own request code.
			final TakePhotoDialog mDialog = new TakePhotoDialog(
					EditJianjieActivity.this, "拍照", "相册", "取消");
			mDialog.setFristListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.setCancel();
					Intent camera = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(camera, CAMERA);
				}
			});
			mDialog.setSecondListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.setCancel();
					Intent picture = new Intent(
							Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(picture, PICTURE);
				}
			});
			mDialog.setThirdListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.setCancel();
				}
			});
			break;
		default:
			break;
		}
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICTURE && resultCode == RESULT_OK
				&& null != data) {
			// The album returns a content Uri, and the MediaStore DATA column holds its file path.
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// a picture that no file path can be read for leaves picturePath as it was
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (cursor.moveToFirst() && columnIndex >= 0) {
					picturePath = cursor.getString(columnIndex);
				}
				cursor.close();
			}
			ImageLoader.getInstance().loadImage(picturePath, mImageViewFristPicBg);
		} else if (requestCode == CAMERA && resultCode == RESULT_OK
				&& null != data) {
			// Without mounted external storage the camera result is dropped and picturePath keeps
			// its earlier value.
			String sdState = Environment.getExternalStorageState();
			if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
				return;
			}
			DateFormat df = new DateFormat();
			// hh is the 12-hour field, so a shot at 14:05:09 gets a time part of 020509.
			String name = df.format("yyyyMMdd_hhmmss",
					Calendar.getInstance(Locale.CHINA))
					+ ".jpg";
			Bundle bundle = data.getExtras();
			// Without an output Uri in the request, the camera puts only a small thumbnail bitmap
			// under "data", so that thumbnail is what gets saved.
			Bitmap bitmap = (Bitmap) bundle.get("data");// 获取相机返回的数据，并转换为Bitmap图片格式
			FileOutputStream fout = null;
			File file = new File(Environment.getExternalStorageDirectory(), "SiBaLu/FristImg");
			file.mkdirs();
			picturePath = file.getPath() + "/" + name;
			try {
				fout = new FileOutputStream(picturePath);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// Resetting the path on a failed open makes the confirm check ask for a cover
				// again.
				picturePath = null;
			} finally {
				// flush and close run whether or not compress succeeded, and a failure there is
				// only printed.
				if (fout != null) {
					try {
						fout.flush();
						fout.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			ImageLoader.getInstance().loadImage(picturePath, mImageViewFristPicBg);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Deletes everything under root but keeps root itself. A directory's contents go before the
	 * directory, since File.delete does not remove a non-empty one. For a plain file listFiles
	 * returns null, so the recursive call does nothing before the delete.
	 */
	private void deleteAllFiles(File root) {
		File files[] = root.listFiles();
		if (files != null)
			for (File f : files) {
				if (f.isDirectory()) { // 判断是否为文件夹
					deleteAllFiles(f);
					try {
						f.delete();
					} catch (Exception e) {
					}
				} else {
					if (f.exists()) { // 判断是否存在
						deleteAllFiles(f);
						try {
							f.delete();
						} catch (Exception e) {
						}
					}
				}
			}
	}
	/**
	 * Analytics sessions pair with onPause under the same page name.
	 */
	@Override
	protected void onResume() {
		StatService.onResume(this);
		TCAgent.onResume(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("启动闪屏（AdsActivity）");
		super.onResume();
	}
	@Override
	protected void onPause() {
		StatService.onPause(this);
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("启动闪屏（AdsActivity）");
		super.onPause();
	}
}
