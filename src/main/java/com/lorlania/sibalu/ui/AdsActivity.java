/*
 * Timed entry screen: it shows the cached start image, sends three background requests and, after
 * four seconds, moves to the guide or the main screen. The discount and banner requests use only
 * the first item of each reply. They measure that item's image on a separate thread and store the
 * sizes as strings in the UserInfo singleton. The start-image request compares the server's file
 * name with the first file in App.startFile and downloads through LoadImageStart into ImageViewPic
 * only when the names differ. A Timer task scheduled in initActivity picks the next screen and
 * finishes this activity, so replies that come later reach an activity that has already finished.
 */
package com.lorlania.sibalu.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.app.App;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.guild.GuridActivity;
import com.lorlania.sibalu.photo.image.ImagePagerGuide;
import com.lorlania.sibalu.test.LoadImageStart;
import com.lorlania.sibalu.utils.DensityUtil;
import com.lorlania.sibalu.utils.ImageLoader;
import com.lorlania.sibalu.utils.UrlToBitmap;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yu.ji.layout.Yu;
import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.DriverTool;
import yu.ji.layout.ui.activity.YuActivity;

public class AdsActivity extends YuActivity {

	/**
	 * Used by requestStartImg's reply callback; onCreate sets it before that request starts.
	 */
	private LoadImageStart mBg;

	/**
	 * Source list that MyTask copies into an array for imageBrower.
	 */
	List<String> path = new ArrayList<String>();
	/**
	 * 显示图片
	 */
	private ImageView ImageViewPic;

	/**
	 * Shows the first cached start image, or the loading drawable when the cache directory is
	 * empty.
	 */
	private ImageView ImageViewAds;

	/**
	 * One-shot timer from initActivity that fires the navigation.
	 */
	private Timer adsTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ads);
		ImageViewPic = (ImageView) findViewById(R.id.ImageViewPic);
		ImageViewAds = (ImageView) findViewById(R.id.ImageViewAds);
		requestBannerData();
		requestYouHuiOrHuoDongData();
		// Only the first listed file is used, so the cache is read as holding a single start
		// image.
		if (App.startFile.listFiles().length <= 0) {
			ImageViewAds.setImageResource(R.drawable.loading);
		} else {

			String name = App.startFile.listFiles()[0].getName();
			ImageLoader.getInstance().loadImage(App.StartImgPath + name, ImageViewAds);
		}
		mBg = new LoadImageStart(this);
		requestStartImg();
		// The countdown starts last, after all three requests are sent.
		initActivity();
	}

	/**
	 * Fetches page 1 of discounts, page size 1, and records the item width and the first image's
	 * heights in UserInfo.
	 */
	private void requestYouHuiOrHuoDongData() {
		// Item width is the screen width minus 10dp on each side; if dip2px(10) returns 20, wh is
		// 40 and a 1080px-wide screen stores "1040".
		int wh = DensityUtil.dip2px(this, 10) * 2;
		UserInfo.getInstance().setHuoDongWidth(DriverTool.getScreenWidth(this) - wh + "");
		// No parameters are added; the timestamp (in whole seconds), nonce, appid and paging all
		// go in the query string.
		RequestParams mParams = new RequestParams();
		Log.i("优惠列表上传参数", mParams.toString());
		Yu.Http().get(this, "http://203.0.113.10/services/discounts.aspx?timestamp="+(System.currentTimeMillis()/1000)+"&nonce=nonce&appid=123&page=1&pagesize=1", mParams, new HttpResponseBase() {
			@Override
			public void onSuccess(JSONObject json) {
				Log.i("优惠列表返回参数", json.toString());
				JSONArray mJsonArray;
				try {
					mJsonArray = json.getJSONArray("Discounts");
					for (int i = 0; i < mJsonArray.length(); i++) {
						JSONObject mJso = mJsonArray.getJSONObject(i);
						// Only the first discount is measured; later entries are read but ignored.
						if (i == 0) {
							final String url = "http://203.0.113.10" + mJso.getString("ImageUrl");
							Log.i("图片路径", "http://203.0.113.10" + mJso.getString("ImageUrl"));
							// Heights are computed off the callback thread, so the log after the
							// loop can run before they are stored.
							new Thread(new Runnable() {
								@Override
								public void run() {
									// This height depends on the width stored before the request,
									// which is set synchronously before this thread can start.
									UserInfo.getInstance().setHuoDongHeight(UrlToBitmap.getImageHeightHuoDong(url, UserInfo.getInstance().getHuoDongWidth()) + "");
									UserInfo.getInstance().setContentDetailWidth(DriverTool.getScreenWidth(AdsActivity.this) + "");
									UserInfo.getInstance().setContentDetailHeight(UrlToBitmap.getImageHeight(url,AdsActivity.this) + "");
									Log.i("优惠的高度", UserInfo.getInstance().getHuoDongHeight());
								}
							}).start();
						}
					}
					Log.i("优惠的item宽高", UserInfo.getInstance().getHuoDongWidth() + "--" + UserInfo.getInstance().getHuoDongHeight());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The superclass handler still runs after a JSONException, because the catch does
				// not rethrow.
				super.onSuccess(json);
			}

		});
		Log.i("左右间隔", UserInfo.getInstance().getHuoDongWidth());
	}

	/**
	 * Fetches banners and stores the first banner image's height and the screen width in UserInfo.
	 */
	private void requestBannerData() {
		Log.i("isvip!!!!!!!!!!!!", UserInfo.getInstance().getIs_vip() + "");
		String uriAPI = "http://203.0.113.10/services/getbanners.aspx?isvip=1";
		Yu.Http().get(uriAPI, new HttpResponseBase() {
			@Override
			public void onSuccess(JSONArray array) {

				// An empty reply leaves the banner sizes in UserInfo unchanged.
				if (array.length() == 0) {

				} else {

					for (int i = 0; i < array.length(); i++) {
						JSONObject mj;
						try {
							mj = (JSONObject) array.get(i);
							if (i == 0) {
								// Image paths in the reply are relative, so the server host is put
								// in front.
								final String fristUrl = "http://203.0.113.10" + mj.getString("Url");
								new Thread(new Runnable() {
									@Override
									public void run() {
										UserInfo.getInstance().setBannerheight(UrlToBitmap.getImageHeight(fristUrl,AdsActivity.this) + "");
										UserInfo.getInstance().setBannerWidht(DriverTool.getScreenWidth(AdsActivity.this) + "");
										Log.i("banner图片的预设宽高", UserInfo.getInstance().getBannerWidth() + "--"
												+ UserInfo.getInstance().getBannerHeigth());
									}
								}).start();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				super.onSuccess(array);
			}

		});
	}

	/**
	 * 下载启动页
	 */
	private void requestStartImg() {
		RequestParams mParams = new RequestParams();
		Yu.Http().get(this, "http://203.0.113.10/services/getpicture.aspx?type=loading", mParams, new HttpResponseBase() {
			@Override
			public void onSuccess(JSONArray array) {
				try {
					File[] mFile = App.startFile.listFiles();
					// The name is the last path segment of the first entry, the same rule
					// FileCacheStart.getFile uses; for /upload/a.jpg it is a.jpg.
					String fileName = array.getString(0).split("/")[array.getString(0).split("/").length - 1];
					// 本地没有启动图或与服务器的不同时才重新下载
					if (mFile.length <= 0 || !fileName.equals(mFile[0].getName())) {
						// This local path hides the field of the same name.
						String path = "http://203.0.113.10" + array.getString(0);

						Log.i("启动图片路径", path);
						mBg.clearCache();
						mBg.DisplayImage(path, ImageViewPic);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(array);
			}
		});
	}

	/**
	 * Schedules the one-shot navigation 4000 ms after onCreate.
	 */
	private void initActivity() {
		TimerTask timeTask = new TimerTask() {

			@Override
			public void run() {

				// Runs on the Timer's own thread, not the main thread.
				if (UserInfo.getInstance().getIsfrist()) {

					startActivity(GuridActivity.class);

					// The flag is cleared only after the guide starts, so only the first launch
					// goes to the guide.
					UserInfo.getInstance().setIsFrist(false);

				} else {
					// With no import of photo.image.MainActivity, this simple name resolves to the
					// MainActivity in this package.
					startActivity(MainActivity.class);
				}

				AdsActivity.this.finish();

			}
		};

		adsTimer = new Timer();
		adsTimer.schedule(timeTask, 4000);
	}

	/**
	 * Copies path into an array off the main thread, then opens ImagePagerGuide at index 0 on the
	 * main thread.
	 */
	class MyTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			String[] imageUrls = new String[path.size()];
			for (int i = 0; i < path.size(); i++) {
				imageUrls[i] = path.get(i);
			}
			return imageUrls;
		}

		@Override
		protected void onPostExecute(String[] imageUrls) {
			imageBrower(0, imageUrls);
		}
	}

	/**
	 * Passes the URL array under image_urls and the start position under image_index.
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(this, ImagePagerGuide.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		// Resumes the push and analytics SDKs before super and opens this page's statistics
		// session.
		JPushInterface.onResume(this);
		StatService.onResume(this);
		TCAgent.onResume(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("启动闪屏");
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Closes the page session under the same name that onResume opened.
		JPushInterface.onPause(this);
		StatService.onPause(this);
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("启动闪屏");
		super.onPause();
	}

}
