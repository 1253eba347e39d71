/*
 * Collects a travel guide's title, summary, cover picture and region tags, checks them, and passes
 * them on through the shared UserInfo singleton before opening the next editing screen. The cover
 * comes from the camera or the gallery through onActivityResult, and its path is kept in
 * picturePath. Region tags come back from the address picker and are kept in two parallel lists of
 * names and ids. The tag grid's adapter removes a tag by sending message 1 to mHandler, which
 * deletes the same index from both lists. The submit button checks each field in turn and shows
 * one hint for the first rule that fails.
 */
package com.lorlania.sibalu.gonglue.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.adapter.GridViewGuanZhuDiQuAdapter;
import com.lorlania.sibalu.addaddress.ui.AddAddressActivity;
import com.lorlania.sibalu.app.App;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.dialog.TakePhotoDialog;
import com.lorlania.sibalu.third.MyGridView;
import com.lorlania.sibalu.utils.CompressImage;
import com.lorlania.sibalu.utils.ImageLoader;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import yu.ji.layout.ui.activity.YuActivity;

public class AddGonglueActivity extends YuActivity {
	private EditText  mEditTextTitle,mEditTextContent;
	private ImageView mImageViewFristPicBg;
	
	protected static final int REQUESTTAG = 0;
	private GridViewGuanZhuDiQuAdapter mSpaceTag;
	private MyGridView mGridViewSpaceTag;
	/**
	 * Region ids, kept index-aligned with mListTag. Every add and remove touches both lists at the
	 * same position.
	 */
	private List<String> mListDiQuId = new ArrayList<String>();
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// getInt returns an int, so remove(int) deletes by position, not by value.
				// Resetting the adapter makes the grid redraw its cells.
				mListTag.remove(msg.getData().getInt("content"));
				mListDiQuId.remove(msg.getData().getInt("content"));
				mGridViewSpaceTag.setAdapter(mSpaceTag);
				mSpaceTag.notifyDataSetChanged();
				super.handleMessage(msg);
				break;

			default:
				break;
			}
		};
	};
	private List<String> mListTag = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_gonglue);
		initViews();
		initData();
		initEvents();
	}
	private void initEvents() {
		mGridViewSpaceTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The grid shows one cell past the last tag. Only that cell, at position
				// mListTag.size(), opens the address picker; tag cells do nothing here.
				if(arg2 == mListTag.size()){
					Intent intent = new Intent(AddGonglueActivity.this, AddAddressActivity.class);
					startActivityForResult(intent, 2);
				}
			}
		});
	}
	private void initData() {
		mSpaceTag = new GridViewGuanZhuDiQuAdapter(this, mListTag, mHandler);
		mGridViewSpaceTag.setAdapter(mSpaceTag);
	}
	private void initViews() {
		mEditTextTitle = (EditText)findViewById(R.id.EditTextTitle);
		mEditTextContent = (EditText)findViewById(R.id.EditTextContent);
		mImageViewFristPicBg = (ImageView)findViewById(R.id.ImageViewFristPicBg);
		mGridViewSpaceTag = (MyGridView)findViewById(R.id.GridViewSpaceTag);
	}
	public void BtnOnclickListener(View  v){
		switch (v.getId()) {
		case R.id.ImageViewLeftImg:
			finish();
			break;
		case R.id.ImageViewRightImg:
			// Rules are checked in this order: title non-empty and at most 15 characters, content
			// non-empty and at most 300, a cover chosen, and at least one tag.
			if(!"".equals(mEditTextTitle.getText().toString()) && !(mEditTextTitle.getText().toString().length() == 0)){
				if(!(mEditTextTitle.getText().toString().length()>15)){
					if(!(mEditTextContent.getText().toString().length() == 0) && !"".equals(mEditTextContent.getText().toString())){
						if(!(mEditTextContent.getText().toString().length()>300)){
							if(picturePath != null){
								if(!(mListTag.size()==0)){
									UserInfo.getInstance().setTitle(mEditTextTitle.getText().toString());
									UserInfo.getInstance().setJianJie(mEditTextContent.getText().toString());
									UserInfo.getInstance().setDate(System.currentTimeMillis()+"");
									CompressImage.save(picturePath, App.FristImgPath);
				    				File[] mFileList = App.FristFile.listFiles();
				    				// The cover path comes from the first entry of the cover
				    				// folder's listing, not from picturePath.
				    				UserInfo.getInstance().setFristPath(mFileList[0].getAbsolutePath());
									startActivity(AddTravel.class);
									String tag="";
									String tagid="";
									// Joins names with # and ids with commas, with no trailing
									// separator. For example, tags [A, B] with ids [1, 2] give
									// "A#B" and "1,2".
									for (int i = 0; i < mListTag.size(); i++) {
										if(i == mListTag.size()-1){
											tag = tag + mListTag.get(i);
											tagid = tagid + mListDiQuId.get(i);
										}else{
											tag = tag + mListTag.get(i) + "#";
											tagid = tagid + mListDiQuId.get(i) + ",";
										}
									}
									UserInfo.getInstance().setTag(tag);
									UserInfo.getInstance().setTagid(tagid);
									finish();
								}else{
									showToast("请添加地区标签");
								}
							}else{
								showToast("请选择攻略封面图片");
							}
						}else{
							showToast(R.string.addGongLueTip_content_long);
						}
					}else{
						showToast(R.string.addGonglueJian);
					}
				}else{
					showToast(R.string.addGongLueTip_title_long);
				}
			}else{
				showToast(R.string.addGonglueTitleHint);
			}
			break;
		case R.id.RelAddFristPic:
			final TakePhotoDialog mDialog = new TakePhotoDialog(AddGonglueActivity.this, "拍照", "相册", "取消");
			mDialog.setFristListener(new View.OnClickListener() {
				public void onClick(View v) {
					mDialog.setCancel();
					Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
					startActivityForResult(camera, CAMERA);
				}
			});
			mDialog.setSecondListener(new View.OnClickListener() {
				public void onClick(View v) {
					mDialog.setCancel();
					Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(picture, PICTURE);
				}
			});
			mDialog.setThirdListener(new View.OnClickListener() {
				public void onClick(View v) {
					mDialog.setCancel();
				}
			});
			break;
		}
	}
	protected static final int CAMERA = 0;
	protected static final int PICTURE = CAMERA+1;
	protected static final int ZOOMTAG = PICTURE+1;
	private String picturePath = null;
	/**
	 * Request 1 reads a gallery pick, request 0 a camera shot, and request 2 with result code 18
	 * an added region tag.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == PICTURE && resultCode == RESULT_OK && data != null){
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };  
			Cursor c = getContentResolver().query(selectedImage, filePathColumn, null, null, null);  
			// a picture that no file path can be read for leaves picturePath as it was
			if (c != null) {
				int columnIndex = c.getColumnIndex(filePathColumn[0]);
				if (c.moveToFirst() && columnIndex >= 0) {
					picturePath = c.getString(columnIndex);
				}
				c.close();
			}
			ImageLoader.getInstance().loadImage(picturePath, mImageViewFristPicBg);
		}else if(requestCode == CAMERA && resultCode == RESULT_OK && data != null){
			
	       //sd卡是否挂载
        	String sdState = Environment.getExternalStorageState();
        	//判断sd卡是否挂载
        	if(!sdState.equals(Environment.MEDIA_MOUNTED)){
        		// Without mounted external storage the shot is dropped and super.onActivityResult
        		// is not reached.
        		return;
        	}
        	//以当前时间为名称,生成图片
        	DateFormat df = new DateFormat();
        	// The name follows yyyyMMdd_hhmmss, where hh is the 12-hour hour, and ends in .jpg.
        	String name = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        	//取得拍摄效果
        	Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        	FileOutputStream fout = null;
        	//指定路径
        	File file = new File(Environment.getExternalStorageDirectory(), "SiBaLu/FristImg");
        	file.mkdirs();
        	picturePath = file.getPath()+"/"+name;        	
        	try {  
        	    fout = new FileOutputStream(picturePath);  
        	    //文件保存
        	    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
        	} catch (FileNotFoundException e) {  
        	    e.printStackTrace();
        	    picturePath = null;
        	}finally{  
        	    // The stream is flushed and closed only if it was opened. If opening failed,
        	    // picturePath is cleared, so no cover is saved.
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
        	// Unlike a gallery pick, a camera shot is compressed into App.FristImgPath right away,
        	// and submit compresses it again from picturePath.
        	CompressImage.save(picturePath, App.FristImgPath);
		}else if(requestCode == 2 && resultCode == 18 && data != null){
			// The data extra holds the region name and id holds its id. A name already present is
			// ignored, so both lists stay free of repeats.
			if(needAdd(data.getStringExtra("data"))){
				mListTag.add(data.getStringExtra("data"));
				mListDiQuId.add(data.getStringExtra("id"));
				mGridViewSpaceTag.setAdapter(mSpaceTag);
				mSpaceTag.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Joins the existing tags with * and returns false when data occurs anywhere in that text. A
	 * name contained in an existing tag therefore counts as present: with tag "AB", "A" is
	 * rejected.
	 */
	private boolean needAdd(String data) {
		String place = "";
		for (int i = 0; i < mListTag.size(); i++) {
			place = place + place + mListTag.get(i) + "*";
		}
		if(place.contains(data)){
			return false;
		}
		return true;
	}
	protected void onResume() {
		// Each analytics agent gets onResume here and onPause in onPause. The page is started and
		// ended under the same name, so the two calls match.
		StatService.onResume(this);
		TCAgent.onResume(this);
		 MobclickAgent.onResume(this);
		 MobclickAgent.onPageStart("启动闪屏（AdsActivity）");
		super.onResume();
	}
	protected void onPause() {
		StatService.onPause(this);
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("启动闪屏（AdsActivity）");
		super.onPause();
	}
}
