/*
 * Edits the user's nickname. The field starts with the cached nickname, and the save button posts
 * its current text with the access token to the username-modify endpoint behind a loading dialog.
 * Only after the server answers errcode "1" is the cached nickname replaced and the screen closed;
 * errcode "2" means the name is taken.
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
import com.lorlania.sibalu.utils.TopActivity;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import yu.ji.layout.Yu;
import yu.ji.layout.net.HttpResponseBase;

/**
 * 设置用户名界面
 *
 */
public class UserInfoNameActivity extends TopActivity {
	
	EditText nickname;
	
	LoadingDialog mLoadingDialog = null;
	
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViews(R.layout.activity_userinfo_name, "用户名",R.drawable.login_backbtn, R.drawable.savebtn, "");
		nickname = (EditText)findViewById(R.id.nickName);
		// Prefilling means saving without edits resends the current nickname.
		nickname.setText(UserInfo.getInstance().getNickName());
		mLoadingDialog = new LoadingDialog(this);
	}
	
	public void BtnOnclickListener(View v){
		switch (v.getId()) {
		case R.id.ImageViewLeftImg:
			finish();
			break;
		case R.id.ImageViewRightImg:
			
			// No validation here: an empty or unchanged field is sent as-is.
			mLoadingDialog.show();
			requestNicknameData();
			break;
		default:
			break;
		}
	}
	
	private void requestNicknameData(){
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken", UserInfo.getInstance().getToken());
		mParams.put("username", nickname.getText().toString());
		
		Yu.Http().post(this, "http://203.0.113.10/services/Modify.aspx?type=username" ,mParams, new HttpResponseBase(){

			@Override
			public void onSuccess(JSONObject json) {
				mLoadingDialog.dismiss();
				try {
					// Codes other than "1" and "2" do nothing visible apart from dismissing the
					// loading dialog.
					String code = json.getString("errcode");
					if(code.equals("1")){
						// Reads the field at response time, so text typed while the request was in
						// flight is what gets cached.
						UserInfo.getInstance().setNickName(nickname.getText().toString());
						finish();
					} else if(code.equals("2")){
						// Keeps the screen open so the user can enter another name.
						final SureDialog mDialog = new SureDialog(UserInfoNameActivity.this, "此用户名已被注册", "确定");
						mDialog.setSureListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								mDialog.cancel();
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			
				super.onSuccess(json);
			}
			
			@Override
			public void onFailure() {
				// Network failure leaves the field and cache untouched and only shows the timeout
				// message.
				mLoadingDialog.dismiss();
				showToast(R.string.timeout);
				super.onFailure();
			}
			
		});
	}
	@Override
	protected void onResume() {
		// Page name here matches the one in onPause so the analytics page view is closed properly.
		StatService.onResume(this);
		TCAgent.onResume(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("昵称设置");

		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("昵称设置");
		super.onPause();
	}
	
	
}
