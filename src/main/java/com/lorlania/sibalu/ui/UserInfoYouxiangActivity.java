/*
 * Edits the user's e-mail address. The field starts with the cached address, and save only
 * proceeds when the text is non-empty and passes CheckUtils.isEmail; otherwise a format dialog is
 * shown. Valid input is posted with the access token to the email-modify endpoint behind a loading
 * dialog. Only when errcode "1" comes back is the cached address replaced and the screen closed.
 */
package com.lorlania.sibalu.ui;

import android.os.Bundle;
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
 * 设置邮箱界面
 * 
 */
public class UserInfoYouxiangActivity extends TopActivity {

	EditText email;

	private final String Tag = "UserInfoYouxiangActivity";
	LoadingDialog mLoadingDialog = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViews(R.layout.activity_userinfo_youxiang, "邮箱",
				R.drawable.login_backbtn, R.drawable.savebtn, Tag);
		email = (EditText) findViewById(R.id.youxiangEt);
		// Prefilled, so saving without edits re-validates and resends the current address.
		email.setText(UserInfo.getInstance().getEmail());
		mLoadingDialog = new LoadingDialog(this);
	}

	public void BtnOnclickListener(View v) {
		switch (v.getId()) {
		case R.id.ImageViewLeftImg:
			finish();
			break;
		case R.id.ImageViewRightImg:

			// The empty-string test runs first, so isEmail is only called with non-empty text.
			if (!"".equals(email.getText().toString())
					&& CheckUtils.isEmail(email.getText().toString())) {
				// Dialog is shown only on the valid path, so the invalid path leaves nothing to
				// dismiss.
				mLoadingDialog.show();
				requestEmailData();
			} else {
				final SureDialog mDialog = new SureDialog(
						UserInfoYouxiangActivity.this, "请输入正确邮箱格式",
						"确定");
				mDialog.setSureListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.cancel();
					}
				});
			}

			break;
		default:
			break;
		}
	}

	private void requestEmailData() {
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken", UserInfo.getInstance().getToken());
		// Sends the raw field text, the same value isEmail accepted.
		mParams.put("email", email.getText().toString());
		Yu.Http().post(this,
				"http://203.0.113.10/services/Modify.aspx?type=email", mParams,
				new HttpResponseBase() {

					@Override
					public void onSuccess(JSONObject json) {

						// Dismissed before parsing, so a reply without errcode still closes the
						// dialog while the catch keeps the screen open.
						mLoadingDialog.dismiss();

						try {
							String code = json.getString("errcode");

							// Any code other than "1" is ignored without a message, and the cache
							// keeps the old address.
							if (code.equals("1")) {
								UserInfo.getInstance().setEmail(
										email.getText().toString());
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						super.onSuccess(json);
					}

					@Override
					public void onFailure() {
						// On failure, only the timeout message appears and the cached e-mail is
						// left unchanged.
						mLoadingDialog.dismiss();
						showToast(R.string.timeout);
						super.onFailure();
					}

				});

	}
	@Override
	protected void onResume() {
		// pageStart here and pageEnd in onPause use the same string so the analytics page view
		// pairs up.
		StatService.onResume(this);
		TCAgent.onResume(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("头像选择");

		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("头像选择");
		super.onPause();
	}
}
