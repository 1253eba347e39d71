/*
 * Lets a signed-in user set a new password. The save button first requires both fields to hold
 * identical text, then posts the confirmation field with the stored access token to the
 * password-modify endpoint. The shared loading dialog is shown before the request and dismissed in
 * whichever callback runs. On errcode "1" the cached password is updated and the screen finishes;
 * in the "verifylogin" login style, UserInfoActivity is opened first. The back key and the left
 * header button always reopen UserInfoActivity before finishing.
 */
package com.lorlania.sibalu.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.dialog.LoadingDialog;
import com.lorlania.sibalu.dialog.SureDialog;
import com.lorlania.sibalu.utils.CheckUtils;
import com.lorlania.sibalu.utils.TopActivity;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import yu.ji.layout.Yu;
import yu.ji.layout.net.HttpResponseBase;

/**
 * 密码activity
 * 
 */
public class UserInfoMimaActicity extends TopActivity {

	/**
	 * password is the first entry and passwordtwo the confirmation; the save path only sends when
	 * their texts are equal.
	 */
	EditText password, passwordtwo;

	private final String TAG = "UserInfoMimaActicity";
	LoadingDialog mLoadingDialog = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViews(R.layout.activity_userinfo_mima, "密码重置",
				R.drawable.login_backbtn, R.drawable.savebtn, TAG);
		password = (EditText) findViewById(R.id.editmima);
		passwordtwo = (EditText) findViewById(R.id.editnewmima);
		// One dialog per activity, shown by the save click and dismissed by both network
		// callbacks.
		mLoadingDialog = new LoadingDialog(this);
	}

	/**
	 * Sends only passwordtwo's text; the only caller runs after the equality check, so it matches
	 * password's text.
	 */
	private void requestMimaData() {
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken", UserInfo.getInstance().getToken());
		mParams.put("password", passwordtwo.getText().toString());
		Yu.Http().post(this,
				"http://203.0.113.10/services/Modify.aspx?type=password", mParams,
				new HttpResponseBase() {

					@Override
					public void onSuccess(JSONObject json) {

						mLoadingDialog.dismiss();
						try {
							// A reply without errcode makes getString throw, which the catch only
							// prints, leaving the screen open with the dialog already dismissed;
							// any code other than "1" is also ignored silently.
							String code = json.getString("errcode");

							if (code.equals("1")) {
								// Caches the first field's text, which is equal to the sent value
								// because of the earlier check.
								UserInfo.getInstance().setPassword(
										password.getText().toString());
								// Only the verify-login style returns to UserInfoActivity
								// explicitly; otherwise finish falls back to the previous screen.
								if(CheckUtils.loginStyle.equals("verifylogin")){
									startActivity(UserInfoActivity.class);
								}
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						super.onSuccess(json);
					}

					@Override
					public void onFailure() {
						mLoadingDialog.dismiss();
						showToast(R.string.timeout);
						super.onFailure();
					}

				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The event is still passed to the superclass after redirecting, so the default back
		// handling also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(UserInfoActivity.class);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void BtnOnclickListener(View v) {
		switch (v.getId()) {
		case R.id.ImageViewLeftImg:
			startActivity(UserInfoActivity.class);
			finish();
			break;
		case R.id.ImageViewRightImg:

			// Exact string comparison, so "abc" and "abc " block the request, while two empty
			// fields pass and an empty password is sent.
			if (!password.getText().toString()
					.equals(passwordtwo.getText().toString())) {
				final SureDialog mDialog = new SureDialog(this,
						"两次输入密码不一致", "确定");
				mDialog.setSureListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.cancel();
					}
				});
			} else {

				mLoadingDialog.show();
				requestMimaData();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		// Each SDK gets a resume/pageStart here that onPause mirrors with the same page name,
		// keeping sessions paired.
		StatService.onResume(this);
		TCAgent.onResume(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("密码设置");

		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("密码设置");
		super.onPause();
	}

}
