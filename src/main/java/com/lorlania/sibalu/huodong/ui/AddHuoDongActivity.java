/*
 * The layout's buttons call BtnOnclickListener: back closes, the cover area opens the gallery
 * picker, and save validates and stores the form. onActivityResult keeps the picked image's file
 * path in picturePath and previews it. Saving needs a non-empty title and then a picked cover,
 * checked in that order, and writes one HouDongBean through HuoDongDataBaseManger under the
 * current user's phone number.
 */
package com.lorlania.sibalu.huodong.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.bean.HouDongBean;
import com.lorlania.sibalu.database.HuoDongDataBaseManger;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.utils.ImageLoader;

import yu.ji.layout.ui.activity.YuActivity;

// New activity form: saves a local draft for the user's phone, then shows My activities.
public class AddHuoDongActivity extends YuActivity {
	private EditText mEditTextTitle, mEditTextStartAddress, mEditTextEndAddress, mEditTextStartDate,
			mEditTextTianshu, mEditTextDetail;
	private ImageView mImageViewFristPicBg;
	private String picturePath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_huodong);
		mEditTextTitle = (EditText) findViewById(R.id.EditTextTitle);
		mEditTextStartAddress = (EditText) findViewById(R.id.EditTextStartAddress);
		mEditTextEndAddress = (EditText) findViewById(R.id.EditTextEndAddress);
		mEditTextStartDate = (EditText) findViewById(R.id.EditTextStartDate);
		mEditTextTianshu = (EditText) findViewById(R.id.EditTextTianshu);
		mEditTextDetail = (EditText) findViewById(R.id.EditTextDetail);
		mImageViewFristPicBg = (ImageView) findViewById(R.id.ImageViewFristPicBg);
	}

	public void BtnOnclickListener(View v) {
		switch (v.getId()) {
		case R.id.ImageViewLeftImg:
			finish();
			break;
		case R.id.RelAddFristPic:
			// Request code 1 is what onActivityResult matches to recognise this pick's result.
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
			break;
		case R.id.ImageViewRightImg:
			if (mEditTextTitle.getText().length() == 0) {
				showToast(R.string.add_huodong_title_hint);
			} else if (picturePath == null) {
				showToast("请选择活动封面图片");
			} else {
				// Only title, start date, day count, cover path, start and end address and details
				// come from the form; every other constructor argument is passed as null.
				HouDongBean bean = new HouDongBean(mEditTextTitle.getText().toString(),
						mEditTextStartDate.getText().toString(), mEditTextTianshu.getText().toString(), null,
						picturePath, null, null, mEditTextStartAddress.getText().toString(),
						mEditTextEndAddress.getText().toString(), null, null,
						mEditTextDetail.getText().toString(), null, null);
				HuoDongDataBaseManger mManager = new HuoDongDataBaseManger(this);
				// The database is opened just before insert and closed right after, so no manager
				// is kept between saves.
				mManager.open();
				mManager.insert(bean, UserInfo.getInstance().getPhoneNum());
				mManager.close();
				// MyHuoDongActivity reads the drafts when created, so a fresh one replaces any below
				Intent intent = new Intent(this, MyHuoDongActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			Cursor c = getContentResolver().query(data.getData(),
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (c != null) {
				// Only the DATA column was requested, so it is index 0. When the cursor is empty
				// or lacks the column, picturePath keeps its earlier value, which is null if
				// nothing was picked before.
				if (c.moveToFirst() && c.getColumnIndex(MediaStore.Images.Media.DATA) >= 0) {
					picturePath = c.getString(0);
				}
				c.close();
			}
			ImageLoader.getInstance().loadImage(picturePath, mImageViewFristPicBg);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
