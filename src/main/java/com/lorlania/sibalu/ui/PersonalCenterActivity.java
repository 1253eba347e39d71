/*
 * Personal centre screen. When UserInfo reports a login, it shows name, points, VIP badge and a
 * rounded avatar; otherwise it shows the login and register images. onResume re-reads UserInfo
 * each time, so changes made on other screens appear on return. Protected entries open their
 * screen when logged in; otherwise they lead to login, first fetching the province list if
 * UserInfo holds no area codes, and storing it as '#'-joined strings. Back always returns to the
 * main screen.
 */
package com.lorlania.sibalu.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.dialog.LoadingDialog;
import com.lorlania.sibalu.gonglue.ui.MyGonglueActivity;
import com.lorlania.sibalu.huodong.ui.MyHuoDongActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yu.ji.layout.Yu;
import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.ui.activity.YuActivity;

public class PersonalCenterActivity extends YuActivity {

	LoadingDialog mLoadingDialog = null;
	/**
	 * Accumulators for requestCityData. They start empty and grow by concatenation, with entries
	 * joined by '#'.
	 */
	String listAreaCode = "",listArea="";
	ImageView perRegist;
	ImageView personLogin;
	LinearLayout linearLogin;
	ImageView userPicture;
	ImageView vipIm;
	TextView nameTv;
	TextView jiFenTv;
	TextView sibaluVip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gerenzhongxin);
		// Dismissed by both callbacks of requestCityData.
		mLoadingDialog = new LoadingDialog(this);

		personLogin = (ImageView) findViewById(R.id.personlogin);
		perRegist = (ImageView) findViewById(R.id.personZhuce);
		linearLogin = (LinearLayout) findViewById(R.id.LinerLogin);
		userPicture = (ImageView) findViewById(R.id.faceView);
		vipIm = (ImageView) findViewById(R.id.personVip);
		nameTv = (TextView) findViewById(R.id.nameTv);
		jiFenTv = (TextView) findViewById(R.id.jifen);
		sibaluVip = (TextView) findViewById(R.id.sibaluVip);
		// Set once in onCreate, unlike the login views, which are refreshed in onResume. getIsauth
		// is called first, so it must not return null.
		if (UserInfo.getInstance().getIsauth().equals("true")&&UserInfo.getInstance().getIs_Login()) {
			sibaluVip.setText("已认证");
		}else {
			sibaluVip.setText("未认证");
		}
	}

	private void requestCityData() {
		String uriAPI = "http://203.0.113.10/services/getarea.aspx?type=Province";
		Yu.Http().get(uriAPI, new HttpResponseBase() {
			public void onSuccess(JSONArray response) {
				Log.i("array", response.toString());
				mLoadingDialog.dismiss();
				// Joins without a trailing separator. Example: codes 11, 12 and 13 give
				// "11#12#13", because only the last entry skips the '#'.
				for (int i = 0; i < response.length(); i++) {
					try {
						JSONObject mj = (JSONObject) response.get(i);
						if (i < response.length() - 1) {
							listAreaCode = listAreaCode + mj.getString("code")
									+ "#";
							listArea = listArea + mj.getString("name")
									+ "#";
						} else {
							listAreaCode = listAreaCode + mj.getString("code");
							listArea = listArea + mj.getString("name");
						}
					} catch (JSONException e) {
						// A bad entry is skipped and the others are still appended. If the bad
						// entry is the last one, the previous '#' stays at the end.
						e.printStackTrace();
					}
				}
				// The lists are stored before LoginActivity opens, so a later visit finds a
				// non-empty code list and skips this request.
				UserInfo.getInstance().setListAreaCode(listAreaCode);
				UserInfo.getInstance().setListArea(listArea);
				startActivity(LoginActivity.class);
				finish();
				super.onSuccess(response);
			}

			// Only the no-argument failure is handled here: the user sees a timeout toast and
			// stays on this screen.
			public void onFailure() {
				mLoadingDialog.dismiss();
				showToast(R.string.timeout);
				super.onFailure();
			}

		});
	}

	public void myClick(View view) {

		// Protected entries share one rule: open the target when logged in, else go to login by
		// the same path as personlogin.
		switch (view.getId()) {
		case R.id.ImageViewLeftImg:
			startActivity(MainActivity.class);
			finish();
			break;
		case R.id.faceView:
			if (UserInfo.getInstance().getIs_Login()) {
				startActivity(UserInfoActivity.class);
			} else {
				// With no cached codes, requestCityData opens LoginActivity itself on success.
				// Either way this activity is finished once login opens.
				if ("".equals(UserInfo.getInstance().getListAreaCode())) {
					requestCityData();
				} else {
					startActivity(LoginActivity.class);
					finish();
				}
			}

			break;
		case R.id.personlogin:
			if ("".equals(UserInfo.getInstance().getListAreaCode())) {
				requestCityData();
			} else {
				startActivity(LoginActivity.class);
				finish();
			}
			break;
		case R.id.personZhuce:
			startActivity(RegiestOneActivity.class);
			finish();
			break;
		// Opens without a login check, and this activity stays on the back stack.
		case R.id.RelMyAttention:
			startActivity(MyAttention.class);
			break;
		case R.id.ReMyHuodong:
			if (UserInfo.getInstance().getIs_Login()) {
				startActivity(MyHuoDongActivity.class);
			} else {
				if ("".equals(UserInfo.getInstance().getListAreaCode())) {
					requestCityData();
				} else {
					startActivity(LoginActivity.class);
					finish();
				}
			}
			break;
		case R.id.RemyGonglue:
			if (UserInfo.getInstance().getIs_Login()) {
				startActivity(MyGonglueActivity.class);
			} else {
				if ("".equals(UserInfo.getInstance().getListAreaCode())) {
					requestCityData();
				} else {
					startActivity(LoginActivity.class);
					finish();
				}
			}
			break;
		case R.id.ReuserInfoVip:
			if (UserInfo.getInstance().getIs_Login()) {
				startActivity(UserInfosibaluVipActivity.class);
			} else {
				if ("".equals(UserInfo.getInstance().getListAreaCode())) {
					requestCityData();
				} else {
					startActivity(LoginActivity.class);
					finish();
				}
			}
			break;
		default:
			break;
		}
	}
	//返回主界面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{                              
		// Back always opens MainActivity and finishes here. The key still goes to super, whose
		// result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(MainActivity.class);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onResume() {
		StatService.onResume(this);
		TCAgent.onResume(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("用户中心");
		// Runs on every resume, so logging in or out on another screen is reflected here.
		if (UserInfo.getInstance().getIs_Login()) {
			perRegist.setVisibility(View.INVISIBLE);
			personLogin.setVisibility(View.INVISIBLE);
			linearLogin.setVisibility(View.VISIBLE);
			// The logged-in branch only ever shows the badge; it is hidden only in the logged-out
			// branch.
			if (UserInfo.getInstance().getIs_vip().equals("1")) {
				vipIm.setVisibility(View.VISIBLE);
			} 
			Log.i("getNickName()", ""+UserInfo.getInstance().getNickName());
			nameTv.setText(UserInfo.getInstance().getNickName());
			jiFenTv.setText("积分: "+UserInfo.getInstance().getIntegral());
			// A null or empty picture leaves the current image in place.
			if (UserInfo.getInstance().getUserPicture() != null
					&& !UserInfo.getInstance().getUserPicture().equals("")) {
				// options_cover shows the default face while loading and on failure, rounds with a
				// corner radius of 500, and caches in memory and on disk.
				ImageLoader.getInstance().displayImage(
						UserInfo.getInstance().getUserPicture(), userPicture,
						options_cover);
			}
		}else {
			linearLogin.setVisibility(View.GONE);
			vipIm.setVisibility(View.GONE);
			perRegist.setVisibility(View.VISIBLE);
			personLogin.setVisibility(View.VISIBLE);
			userPicture.setImageResource(R.drawable.person_face_none);
		}
		super.onResume();

	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("用户中心");
		super.onPause();
	}

	// 设置显示图片
	public static final DisplayImageOptions options_cover = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.person_face_none)
			// 默认图片
			.considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(500))
			.showImageOnFail(R.drawable.person_face_none)
			// 加载失败图片
			.cacheInMemory(true)
			// 缓存
			.cacheOnDisk(true)// sdcard
			.build();
}
