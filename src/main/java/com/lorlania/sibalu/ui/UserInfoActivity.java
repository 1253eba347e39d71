/*
 * Shows the logged-in user's profile from the UserInfo singleton (nickname, masked phone number,
 * authentication label and rounded avatar) and sends taps on each row to that row's edit screen.
 * Tapping the avatar row opens a bottom sheet that launches ImageSelectActivity with request code
 * 0 for a cropped camera or gallery image. onActivityResult uploads that file, then a second
 * request stores the returned server path as the user's head picture. Back, whether the toolbar
 * arrow or the hardware key, starts PersonalCenterActivity and finishes this screen, and the exit
 * row clears the cached profile fields before doing the same. onResume redraws name and phone so
 * values changed on child screens show on return.
 */
package com.lorlania.sibalu.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.utils.CheckUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yu.ji.layout.Yu;
import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.ui.activity.YuActivity;
import yu.ji.layout.widget.image.ImageSelectActivity;

public class UserInfoActivity extends YuActivity {
	TextView name,phoneNum;
	ImageView userPicture;
	TextView sibaluVip;
	/**
	 * Avatar URL read from UserInfo in onCreate and used only there; the upload callback declares
	 * its own local of the same name.
	 */
	private String path="";
	/**
	 * 创建DisplayImageOptions对象 用来配置图片加载及显示的配置信息
	 * 
	 */
	public static final DisplayImageOptions options_cover = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.grzx_wk3x).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(500))
			.showImageForEmptyUri(R.drawable.grzx_wk3x)
			.showImageOnFail(R.drawable.grzx_wk3x).cacheInMemory(true)
			.cacheOnDisk(true).build();
	
	/**
	 * Views are bound before any UserInfo read so every setText below has its target; the name and
	 * phone steps run again in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		name = (TextView) findViewById(R.id.name);
		phoneNum= (TextView) findViewById(R.id.phonenum);
		userPicture = (ImageView) findViewById(R.id.userpicture);
		sibaluVip = (TextView) findViewById(R.id.sibaluVip);
		
		// After logout this is an empty string, so the loader shows the same placeholder drawable
		// it uses while loading and on failure, rounded with a 500 px corner radius.
		path = UserInfo.getInstance().getUserPicture();
		/**
		 * 显示图片
		 */
		ImageLoader.getInstance().displayImage(path, userPicture, options_cover);
		
		// Only the exact string "true" counts as authenticated; logout stores an empty string, so
		// a logged-out profile gets the second label.
		if(UserInfo.getInstance().getIsauth().equals("true")){
			sibaluVip.setText("已认证");
		} else {
			sibaluVip.setText("未认证");
		}
		
		name.setText(UserInfo.getInstance().getNickName()); 
		// Keeps the first three characters and the characters at positions 7 to 10, with four
		// asterisks in between: 13812345678 becomes 138****5678. The number must be at least 11
		// characters long.
		String num = UserInfo.getInstance().getPhoneNum().substring(0,3)+"****"+UserInfo.getInstance().getPhoneNum().substring(7,11);
		phoneNum.setText(num);
	}
	/**
	 * 点击事件
	 * @param view
	 */
	public void myClick(View view) {
		switch (view.getId()) {
		// The toolbar back arrow starts PersonalCenterActivity instead of only finishing, the same
		// as onKeyDown does for the hardware key.
		case R.id.ImageViewLeftImg:
			startActivity(PersonalCenterActivity.class);
			finish();
			break;
		case R.id.ReuserInfoVip:
			startActivity(UserInfosibaluVipActivity.class);
			break;
			
		case R.id.ReuserInfoTuxiang:
			// The constructor shows the sheet itself, so the new instance is not kept.
			new PopupWindows(this, (RelativeLayout)findViewById(R.id.ReuserInfoTuxiang));
			break;

		case R.id.ReuserInfoName:
			startActivity(UserInfoNameActivity.class);
			break;

		case R.id.ReuserInfophone:
			startActivity(UserInfoPhoneActivity.class);
			break;
		case R.id.ReuserInfoYouxiang:
			startActivity(UserInfoYouxiangActivity.class);
			break;
		case R.id.Reuserinfopassword:
			startActivity(UserInfoMimaActicity.class);
			break;
		case R.id.ReuserInfoDizhi:
			startActivity(UserInfoDizhiActivity.class);
			break;
		case R.id.ReuserInfochexing:
			startActivity(UserInfoCarActivity.class);
			break;
			
		case R.id.useinfoExit://退出账号
			// Logout resets the cached profile fields to empty defaults; email becomes a single
			// space, and the token and phone number are not touched here.
			CheckUtils.loginStyle = "";
			UserInfo.getInstance().setIs_Login(false);
			UserInfo.getInstance().setIs_vip("0");
			UserInfo.getInstance().setNickName("");
			UserInfo.getInstance().setIntegral("0");
			UserInfo.getInstance().setUserPicture("");
			UserInfo.getInstance().setEmail(" ");
			UserInfo.getInstance().setDetailAddress("");
			UserInfo.getInstance().setChejiahao("");
			UserInfo.getInstance().setRealname("");
			UserInfo.getInstance().setIsauth("");
			UserInfo.getInstance().setListAreaCode("");
			startActivity(PersonalCenterActivity.class);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The super call below still runs after this, so the default back handling also applies to
		// the finishing activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(PersonalCenterActivity.class);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	 /**
	  * Inner, non-static class, so its button listeners can launch the picker through the outer
	  * activity and receive the result in its onActivityResult. It fills the screen, takes focus
	  * and shows itself at the bottom of the given parent as soon as it is constructed.
	  */
	 public class PopupWindows extends PopupWindow {

	        @SuppressWarnings("deprecation")
			public PopupWindows(Context mContext, RelativeLayout parent) {

	            View view = View
	                    .inflate(mContext, R.layout.item_popupwindows, null);
	            view.startAnimation(AnimationUtils.loadAnimation(mContext,
	                    R.anim.fade_ins));
	            LinearLayout ll_popup = (LinearLayout) view
	                    .findViewById(R.id.ll_popup);
	            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
	                    R.anim.push_bottom_in_2));

	            setWidth(ViewGroup.LayoutParams.FILL_PARENT);
	            setHeight(ViewGroup.LayoutParams.FILL_PARENT);
	            // An empty background drawable lets outside touches and the back key dismiss the
	            // popup; on older platforms PopupWindow ignores these without a background.
	            setBackgroundDrawable(new BitmapDrawable());
	            setFocusable(true);
	            setOutsideTouchable(true);
	            setContentView(view);
	            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	            update();

	            Button bt1 = (Button) view
	                    .findViewById(R.id.item_popupwindows_camera);
	            Button bt2 = (Button) view
	                    .findViewById(R.id.item_popupwindows_Photo);
	            Button bt3 = (Button) view
	                    .findViewById(R.id.item_popupwindows_cancel);
	            // The camera and gallery buttons differ only in image_select_type. Both ask for
	            // cropping, use request code 0, which onActivityResult checks, and dismiss the
	            // sheet after launching.
	            bt1.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
	                	Intent mIntent=new Intent(UserInfoActivity.this, ImageSelectActivity.class);
	                	mIntent.putExtra("iscrop", true);
	                	mIntent.putExtra("image_select_type", ImageSelectActivity.IMAGE_SELECT_CAMERA);
	                    startActivityForResult(mIntent, 0);
	                    dismiss();
	                }
	            });
	            bt2.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {

	                	Intent mIntent=new Intent(UserInfoActivity.this, ImageSelectActivity.class);
	                	mIntent.putExtra("iscrop", true);
	                	mIntent.putExtra("image_select_type", ImageSelectActivity.IMAGE_SELECT_GRALLY);
	                    startActivityForResult(mIntent, 0);
	                    dismiss();
	                }
	            });
	            bt3.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
	                    dismiss();
	                }
	            });

	        }
	    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a picker result (code 0) with RESULT_OK is handled; the picker returns the local
		// file path under imgPath.
		if(requestCode==0 && resultCode == RESULT_OK){
			final String fileUrl = data.getStringExtra("imgPath");
			Log.e("ImagePaht", fileUrl + "");
			try {
				RequestParams mParams = new RequestParams();
				mParams.put("accesstoken", UserInfo.getInstance().getToken());
				// Adding a File throws FileNotFoundException if the file is missing; it is caught
				// below and nothing is sent.
				mParams.put("file", new File(fileUrl));
				// The upload replies with a JSON array whose first element is a server-relative
				// path.
				Yu.Http().post(this, "http://203.0.113.1/services/uploadimage.aspx", mParams, new HttpResponseBase() {
					@Override
					public void onSuccess(JSONArray array) {
						super.onSuccess(array);
						try {
							String path = array.getString(0);
							// The relative path is sent to the profile endpoint before the host
							// prefix is added. The server therefore stores the relative form,
							// while ImageLoader and the cache get the full URL.
							requestHeadpicData(path);
							path = "http://203.0.113.1" + path;
							ImageLoader.getInstance().displayImage(path, userPicture , options_cover);
							UserInfo.getInstance().setUserPicture(path);
							showToast("上传成功");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Saves the uploaded picture's relative path as the user's head picture. Only errcode "1"
	 * counts as success and shows a toast; other codes show nothing, and no onFailure handler is
	 * set.
	 */
	private void requestHeadpicData(String path) {
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken", UserInfo.getInstance().getToken());
		mParams.put("headpic", path);
		Yu.Http().post(this, "http://203.0.113.1/services/Modify.aspx?type=headpic", mParams, new HttpResponseBase() {
			@Override
			public void onSuccess(JSONObject json) {
				try {
					if((json.getString("errcode")).equals("1")){
						showToast("图像修改成功");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(json);
			}
		});
	}
	
	@Override
	protected void onResume() {
		// The analytics services are notified before super; the page started here is ended under
		// the same name in onPause.
		StatService.onResume(this);
		TCAgent.onResume(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("用户信息");
		super.onResume();
		// Redraws name and phone so values changed while a child screen was on top appear on
		// return; the avatar is not redrawn here.
		name.setText(UserInfo.getInstance().getNickName()); //nicheng
		String num = UserInfo.getInstance().getPhoneNum().substring(0,3)+"****"+UserInfo.getInstance().getPhoneNum().substring(7,11);
		phoneNum.setText(num);//shoujihao
	}
	
	@Override
	protected void onPause() {
		StatService.onPause(this);
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("用户信息");
		super.onPause();
	}
}
