/*
 * Lists the user's guides and drives a chained upload that publishes the local draft guide and its
 * per-day travel entries to the server. Row 0 can be the unpublished local draft, filled from
 * UserInfo; the other rows are published guides, filled from their beans. Tapping publish starts a
 * strict callback chain: the cover upload (upImgGongLue) leads to creating the guide on the server
 * (requestPublishGongLue), then compressing the images into per-day folders (compressImage). After
 * that, each database row is handled in turn: its images are uploaded one by one
 * (upLoadTravelInfo, upImg), then the entry is posted (publishTravel). The counters, path strings,
 * cursor and dialog views live in fields shared by all these callbacks, so only one publish can
 * run at a time.
 */
package com.lorlania.sibalu.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.app.App;
import com.lorlania.sibalu.bean.TravelDataBean;
import com.lorlania.sibalu.database.TravelDataBaseManager;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.gonglue.ui.EditJianjieActivity;
import com.lorlania.sibalu.test.BaseViewHolder;
import com.lorlania.sibalu.test.LoadImageItemBg;
import com.lorlania.sibalu.utils.CompressImage;
import com.lorlania.sibalu.utils.DateChange;
import com.lorlania.sibalu.utils.ImageLoader;
import com.lorlania.sibalu.utils.NumberProgressBar;
import com.lorlania.sibalu.utils.OnProgressBarListener;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yu.ji.layout.Yu;
import yu.ji.layout.net.HttpResponseBase;

public class MyGongLueAdapter extends BaseAdapter {
	private Context mCon;
	private List<TravelDataBean> mList;
	private LayoutInflater inflater;
	public LoadImageItemBg loadimgItemBg;
	/**
	 * Root of the per-day image folders; compressImage writes to travelDir + date + "_" + id +
	 * "/", and upLoadTravelInfo reads the same folder back, so both must build identical names.
	 */
	private String travelDir = Environment.getExternalStorageDirectory()+"/SiBaLu/Travel/";
	/**
	 * Cursor over all travel rows, set in upLoadTravelInfo; publishTravel reads its count to
	 * decide whether another row remains.
	 */
	private Cursor mCur;
	private Handler mHandler;
	private TextView TipTitle;
	private ImageView mImageViewPic;
	private NumberProgressBar mProgressBarLoading;
	private Dialog mDialog;
	private TextView mTextViewCancelBtn;
	private String TravelImagePath = "";
	/**
	 * Zero-based position of the travel row being uploaded; the database row read is travelIndex +
	 * 1, so ids are expected to start at 1 with no gaps.
	 */
	private int travelIndex = 0;
	/**
	 * Becomes false when the cancel button is pressed; the upload callbacks check it to stop early
	 * and roll back, and publishTravel sets it back to true.
	 */
	private boolean isload = true;
	private String TravelId, TravelJianJie, TravelDate, address, latlon;
	private TravelDataBaseManager mManager;
	private View mDialogView;
	/**
	 * Server path of the uploaded cover image, filled by upImgGongLue's callback and sent as the
	 * guide's picture.
	 */
	String fristPath = "";
	/**
	 * Count of images of the current row already uploaded; upImg uses it, not its index argument,
	 * to choose the next file.
	 */
	private int imageIndex;
	List<String> pathList = new ArrayList<String>();

	public MyGongLueAdapter(Context con, List<TravelDataBean> list, Handler handler) {
		mCon = con;
		mList = list;
		mHandler = handler;
		inflater = (LayoutInflater) mCon
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadimgItemBg = new LoadImageItemBg(mCon);
		// The progress dialog is built once and reused for every publish; its child views are
		// looked up again on each publish click.
		mDialog = new Dialog(mCon,R.style.tipsDialogTheme);
		mDialogView = LayoutInflater.from(mCon).inflate(R.layout.dialog_upload_travel,null);
		mDialog.setContentView(mDialogView);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View vi;
		vi = convertView == null ? inflater.inflate(
				R.layout.listview_item_mygonglue, null) : convertView;

		TextView mTextViewTitle, mTextViewDate, mTextViewDownload, mTextViewLike, mTextViewPinLun, mEditTextView, mEditTextPublishGongLue;

		ImageView mImageViewContentBg;
		RelativeLayout mRelIsPublish, mRelNotPublish;
		View mViewButtonLine;
		mTextViewTitle = (TextView) BaseViewHolder.get(vi, R.id.TextViewTitle);
		mTextViewDate = (TextView) BaseViewHolder.get(vi, R.id.TextViewDate);
		mEditTextView = (TextView) BaseViewHolder.get(vi, R.id.EditjianjieTv);
		mEditTextPublishGongLue = (TextView) BaseViewHolder.get(vi,R.id.EditTextPublishGongLue);

		mImageViewContentBg = (ImageView) BaseViewHolder.get(vi,R.id.ImageViewContentBg);
		mRelIsPublish = (RelativeLayout) BaseViewHolder.get(vi,R.id.RelIsPublish);
		mRelNotPublish = (RelativeLayout) BaseViewHolder.get(vi,R.id.RelNotPublish);

		mTextViewDownload = (TextView) BaseViewHolder.get(vi,R.id.TextViewDonwload);
		mTextViewLike = (TextView) BaseViewHolder.get(vi, R.id.TextViewLike);
		mTextViewPinLun = (TextView) BaseViewHolder.get(vi,R.id.TextViewPingLun);

		mViewButtonLine = BaseViewHolder.get(vi, R.id.ViewButtonLine);
		// Only row 0 can show the local draft, and only when its bean is marked "0"; the draft's
		// title and cover come from UserInfo, not from the bean.
		if (position == 0 && (mList.get(0).getIsLocaltion().equals("0"))) {
			mTextViewDate.setText(DateChange.getTime(mList.get(position).getDate())+"     "+mList.get(position).getDay()+"天");
			mRelIsPublish.setVisibility(View.GONE);
			mRelNotPublish.setVisibility(View.VISIBLE);
			mTextViewTitle.setText(UserInfo.getInstance().getTitle());
			ImageLoader.getInstance().loadImage(UserInfo.getInstance().getFristPath(), mImageViewContentBg);
		} else {
			mRelIsPublish.setVisibility(View.VISIBLE);
			mRelNotPublish.setVisibility(View.GONE);
			mTextViewTitle.setText(mList.get(position).getGonglue_title());
			mTextViewDate.setText(mList.get(position).getDate() + "     "
	                +mList.get(position).getDay());
			mTextViewDownload.setText(mList.get(position).getDownload());
			mTextViewLike.setText(mList.get(position).getLike());
			mTextViewPinLun.setText(mList.get(position).getPinglun());
			// 只取日期部分
            String date = mList.get(position).getDate().substring(0, 10);
            // Replaces the text set a few lines above with only the first 10 characters of the
            // date plus the day count, so getDate() must be at least 10 characters long.
            mTextViewDate.setText(date+"     "+mList.get(position).getDay()+"天");
			// The bean holds a server-relative path, so the host is prefixed before loading.
			String allpath = "http://203.0.113.10"+mList.get(position).getPath();
			loadimgItemBg.DisplayImage(allpath, mImageViewContentBg);
		}
		// Only the last row shows the bottom divider line.
		if (position == mList.size() - 1) {
			mViewButtonLine.setVisibility(View.VISIBLE);
		} else {
			mViewButtonLine.setVisibility(View.GONE);
		}
		
		mEditTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mCon, EditJianjieActivity.class);
				((Activity)mCon).startActivity(intent);
			}
		});
		
		mEditTextPublishGongLue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Publishing needs a non-blank summary on row 0; a null or whitespace-only summary
				// shows a toast instead.
				if(mList.get(0).getYouji_jianjie() != null && !"".equals(mList.get(0).getYouji_jianjie().trim())){
					App.TabHoast = "1";
					mDialog.show();
					// The dialog cannot be dismissed with Back, so the cancel button is the only
					// way to stop an upload.
					mDialog.setCancelable(false);
					TipTitle = (TextView)mDialogView.findViewById(R.id.TextViewUpTitle);
					mTextViewCancelBtn = (TextView)mDialogView.findViewById(R.id.TextViewCancelBtn);
					mProgressBarLoading = (NumberProgressBar)mDialogView.findViewById(R.id.ProgressBarLoading);
					mImageViewPic = (ImageView)mDialogView.findViewById(R.id.ImageViewPic);
					TipTitle.setText("图片处理中...");
					// Resets the bar to 0 when it reaches its maximum, so each file's progress
					// starts again from empty.
					mProgressBarLoading.setOnProgressBarListener(new OnProgressBarListener() {
						
						@Override
						public void onProgressChange(int current, int max) {
							if(current == max){
								mProgressBarLoading.setProgress(0);
							}
						}
					});
					mTextViewCancelBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Cancelling only sets the flag and closes the dialog; the request
							// already in flight still completes, and its callback performs the
							// rollback.
							isload = false;
							mDialog.cancel();
						}
					});
					// Starts the chain; its return value is ignored because the cover path arrives
					// later, in the upload callback.
					upImgGongLue(UserInfo.getInstance().getFristPath());
				}else{
					Toast.makeText(mCon, "攻略中没有任何内容", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return vi;
	}
	/**
	 * 发布攻略
	 */
	private void requestPublishGongLue(){
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken", UserInfo.getInstance().getToken());
		mParams.put("title", UserInfo.getInstance().getTitle());
		mParams.put("remark", UserInfo.getInstance().getJianJie());
		mParams.put("areaids", UserInfo.getInstance().getTagid());
		mParams.put("picture", fristPath);
		Yu.Http().post(
				mCon,
				"http://203.0.113.10/services/addradider.aspx",
				mParams, new HttpResponseBase() {
					@Override
					public void onSuccess(JSONObject json) {
						try {
							String code = json.getString("errcode");
							if (code.equals("1")) {
								JSONObject mObject = json.getJSONObject("Raider");
								TravelId = mObject.getString("ID");
								// compressImage always returns true, so on errcode "1" the first
								// travel row is always uploaded next.
								if (compressImage()) {
									mTextViewCancelBtn.setVisibility(View.VISIBLE);
									upLoadTravelInfo(travelIndex);
								}
							} else {
								
								// Any other errcode ends the chain here: the dialog is closed and
								// nothing else is uploaded.
								if(mDialog.isShowing()){
									mDialog.dismiss();
									mDialog.cancel();
								}
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(json);
					}
				});
	}
	/**
	 * 从数据库中取出每条游记的信息并且进行存储，然后上传
	 */
	private void upLoadTravelInfo(final int index) {
		// This local manager hides the field of the same name; the field used for cleanup in
		// publishTravel is the one opened in compressImage.
		TravelDataBaseManager mManager = new TravelDataBaseManager(mCon);
		mManager.open();
		mCur = mManager.selectAll();
		// Looks up the row by travelIndex + 1, not by the index argument, so travelIndex must
		// already point at the wanted row.
		Cursor mCurId = mManager.selectById(travelIndex + 1);
		if(mCur.getCount() > 0){
			if (mCurId.moveToFirst()) {
				TravelJianJie = mCurId.getString(3);
				String time = mCurId.getString(9);
				TravelDate = DateChange.getTime(time);
				address = mCurId.getString(5);
				latlon = mCurId.getString(6) + "," + mCurId.getString(7);
				// The id column index is taken from mCur, which has the same columns because both
				// cursors come from the same manager.
				String daynum = mCurId.getString(mCur.getColumnIndex("id"));
				String filepath = travelDir
						+ time + "_" + daynum
						+ "/";
				File file = new File(filepath);
				// If the folder is missing, a toast is shown and pathList stays empty, so the
				// upImg call that follows has nothing to upload.
				if(!file.exists()){
					Toast.makeText(mCon, "图片路径出错", Toast.LENGTH_SHORT).show();
				}else{
					File[] mFile = file.listFiles();
					pathList = new ArrayList<String>();
					for(int i = 0 ; i < mFile.length;i++){
						file = mFile[i];
						pathList.add(file.getPath());
					}
				}
				
				// Always starts at the row's first image; later images are chained from the upload
				// callback.
				upImg(pathList, 0);
			}
		
		}
		mCurId.close();
	}

	private void upImg(final List<String> path, int index) {
		// With an empty list nothing is posted, so no callback follows and publishTravel is not
		// called for this row.
		if (index < path.size()) {
			TipTitle.setText("上传游记中...");
			ImageLoader.getInstance().loadImage(path.get(index),mImageViewPic);
	        RequestParams mParams = new RequestParams();
			mParams.put("accesstoken",UserInfo.getInstance().getToken());
			try {
				mParams.put("file", new File(path.get(index)));
			} catch (FileNotFoundException e) {
			}
			Yu.Http().post(
					mCon,
					"http://203.0.113.10/services/uploadimage.aspx",
					mParams, new HttpResponseBase() {
						@Override
						public void onSuccess(JSONArray array) {
							try {
								// Example with 3 files: the callbacks build "a,", then "a,b,",
								// then imageIndex reaches 3, so the third URL is appended without
								// a comma to give "a,b,c" and the entry is published.
								imageIndex++;
								if (imageIndex < path.size()) {
									TravelImagePath += array.getString(0) + ",";
									if (isload == true) {
										upImg(path, imageIndex);
									} else {
										// On cancel, the URLs gathered so far are still posted;
										// publishTravel's callback then sees isload false and
										// rolls back.
										publishTravel(TravelImagePath);
									}
								} else {
									TravelImagePath += array.getString(0);
									publishTravel(TravelImagePath);
								}
	
							} catch (JSONException e) {
								e.printStackTrace();
							}
	
							super.onSuccess(array);
						};
	
						@Override
						public void onProgress(int progress, int total) {
							super.onProgress(progress, total);
							// Shows progress as a percentage; for example, 512 of 2048 bytes gives
							// 25.
							mProgressBarLoading
									.setProgress((progress * 100) / total);
						}
					});
		}
	}
	/**
	 * Uploads the cover image first, because the guide request needs its server path. The method
	 * returns before the upload finishes, so the returned value is whatever fristPath held before
	 * the call.
	 */
	private String upImgGongLue(String path) {
		TipTitle.setText("封面图片上传中...");
		ImageLoader.getInstance().loadImage(path, mImageViewPic);
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken",
				UserInfo.getInstance().getToken());
		try {
			mParams.put("file", new File(path));
		} catch (FileNotFoundException e) {
		}
		Yu.Http().post(
				mCon,
				"http://203.0.113.10/services/uploadimage.aspx",
				mParams, new HttpResponseBase() {
					@Override
					public void onSuccess(JSONArray array) {
						try {
								// Only the first element of the response array is used as the
								// uploaded path.
								fristPath = array.getString(0);
								requestPublishGongLue();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(array);
					};
					@Override
					public void onProgress(int progress, int total) {
						super.onProgress(progress, total);
						mProgressBarLoading.setProgress(progress * 100 / total);
					};
				});
		return fristPath;
	}

	/**
	 * Posts one travel entry, linked to the guide by TravelId. Its callback then either moves on
	 * to the next row, finishes the publish and clears the local draft, or rolls back after a
	 * cancel.
	 */
	private void publishTravel(String path) {
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken",
				UserInfo.getInstance().getToken());
		mParams.put("title", UserInfo.getInstance().getTitle());
		mParams.put("remark", TravelJianJie);
		mParams.put("pictures", path);
		mParams.put("start", TravelDate);
		mParams.put("address", address);
		mParams.put("coordinate", latlon);
		mParams.put("RaiderID", TravelId);
		Yu.Http().post(mCon,
				"http://203.0.113.10/services/addtravel.aspx", mParams,
				new HttpResponseBase() {
					@Override
					public void onSuccess(JSONObject json) {
						if (isload == true) {
							travelIndex++;
							// More rows remain, so the per-row state is reset before the next row
							// is read.
							if (travelIndex < mCur.getCount()) {
								TravelImagePath = "";
								pathList.clear();
								imageIndex = 0;
								upLoadTravelInfo(travelIndex);
							} else {
								/**
								 * 取消对话框,清空数据库，清空缓存
								 */
								mDialog.cancel();
								// After the last row, the local draft is cleared: database rows,
								// UserInfo fields, the cover file and the per-day folders. Then
								// message 1 goes to the handler.
								mManager.delData();
								UserInfo.getInstance().setTitle("");
		                		UserInfo.getInstance().setDate("");
		                		UserInfo.getInstance().setJianJie("");
		                		mProgressBarLoading.setProgress(0);
		                		mImageViewPic.setImageResource(R.drawable.ic_launcher);
		                		mTextViewCancelBtn.setVisibility(View.GONE);
								File delFile = new File(travelDir);
								// deleteAllFiles empties these folders but leaves the folders
								// themselves in place.
								deleteAllFiles(App.FristFile);
								deleteAllFiles(delFile);
								mManager.close();
								mHandler.sendEmptyMessage(1);
								/**
								 * 将变量初始化
								 */
								travelIndex = 0;
								imageIndex = 0; 
								pathList.clear();
								TravelImagePath = "";
							}
						} else {
							// Cancel path: the flag is restored, the local compressed images are
							// deleted and the guide already created on the server is deleted
							// again, but the database rows are kept.
							isload = true;
							mProgressBarLoading.setProgress(0);
							File delFile = new File(travelDir);
							deleteAllFiles(delFile);
							mImageViewPic
									.setImageResource(R.drawable.ic_launcher);
							mTextViewCancelBtn.setVisibility(View.GONE);
							cancelPublishGongLue();
							pathList.clear();
							TravelImagePath = "";
							travelIndex = 0;
							imageIndex = 0;
						}
						super.onSuccess(json);
					}
				});
	}

	/**
	 * Copies every row's source images, stored as a "#"-separated list in column 4, into that
	 * row's date_id folder under travelDir, creating the folder when needed.
	 */
	private boolean compressImage() {
		mManager = new TravelDataBaseManager(mCon);
		mManager.open();
		Cursor mCur = mManager.selectAll();
		while (mCur.moveToNext()) {
			String time = mCur.getString(mCur
					.getColumnIndex("date"));
			String daynum = mCur.getString(mCur.getColumnIndex("id"));
			String path[] = mCur.getString(4).split("#");
			String filepath = travelDir
					+ time + "_" + daynum
					+ "/";
			File file = new File(filepath);
			if (!file.exists()) {
				file.mkdirs();
			}
			for (int i = 0; i < path.length; i++) {
				CompressImage.save(path[i], filepath);
			}
		}
		mCur.close();
		// There is no failure path, so the result is always true.
		return true;
	}

	// 先取得该文件/文件夹所有的档案，再叫系统把档案一个一个砍掉即可。
	private void deleteAllFiles(File root) {
		// Deletes every file and subfolder under root but never root itself; a null listing
		// (missing path or plain file) returns at once.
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
						// Recursing on a plain file does nothing, because listFiles returns null
						// for it.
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
	 * Deletes the guide created by requestPublishGongLue, identified by TravelId; used only after
	 * a cancelled upload.
	 */
	private void cancelPublishGongLue(){
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken", UserInfo.getInstance().getToken());
		mParams.put("raiderid", TravelId);
		Yu.Http().post(
				mCon,
				"http://203.0.113.10/Services/deleteraider.aspx",
				mParams, new HttpResponseBase() {
					@Override
					public void onSuccess(JSONObject json) {
						Toast.makeText(mCon, "取消上传成功", Toast.LENGTH_LONG).show();
						super.onSuccess(json);
					}
				});
	}
}
