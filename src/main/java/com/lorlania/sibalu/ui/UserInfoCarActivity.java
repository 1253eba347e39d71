/*
 * Edits the cached cardsize value. onCreate fills the text field from UserInfo, and the save icon
 * posts the field's text together with the access token. Only a reply with errcode "1" copies the
 * text back into UserInfo and closes the screen. A LoadingDialog covers the request and is
 * dismissed on success and on failure; a failure also shows a timeout toast.
 */
package com.lorlania.sibalu.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.dialog.LoadingDialog;
import com.lorlania.sibalu.utils.TopActivity;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import yu.ji.layout.Yu;
import yu.ji.layout.net.HttpResponseBase;

public class UserInfoCarActivity extends TopActivity {
	
	private final String Tag = "UserInfoYouxiangActivity";
	LoadingDialog mLoadingDialog = null;
	EditText carsize;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViews(R.layout.activity_userinfo_car,"车型",
				R.drawable.login_backbtn,R.drawable.savebtn,Tag);
		carsize=(EditText) findViewById(R.id.carsize);
		carsize.setText(UserInfo.getInstance().getCardsize());
		mLoadingDialog = new LoadingDialog(this);
		
	}
	public void BtnOnclickListener(View v){
		switch (v.getId()) {
		case R.id.ImageViewLeftImg:
				finish();
			break;
		// The right icon saves; the dialog is shown before the request so it covers the whole
		// round trip.
		case R.id.ImageViewRightImg:
			mLoadingDialog.show();
			requestCarModelData();
		break;
	
		}
	}
	
//	修改车型 
	private void requestCarModelData() {
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken", UserInfo.getInstance().getToken());
		mParams.put("cardsize", carsize.getText().toString());
		Log.i("@@@@@@@@@@@@@@","UserinfoCar");
		Yu.Http().post(this, "http://203.0.113.1/services/Modify.aspx?type=cardsize", mParams, new HttpResponseBase() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				Log.i("jsonObject", jsonObject.toString());
				mLoadingDialog.dismiss();
				try {
					// Any other error code leaves the screen open with the dialog closed and no
					// message.
					if((jsonObject.getString("errcode")).equals("1")){
						// The cache changes only after the server confirms, so a rejected value
						// never reaches UserInfo.
						UserInfo.getInstance().setCardsize(carsize.getText().toString());
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(jsonObject);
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
	protected void onResume() {
		StatService.onResume(this);
		TCAgent.onResume(this);
		MobclickAgent.onResume(this);
		// Uses the same page name that onPause ends, so start and end pair up.
		MobclickAgent.onPageStart("车型绑定");
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("车型绑定");
		super.onPause();
	}
	
}
