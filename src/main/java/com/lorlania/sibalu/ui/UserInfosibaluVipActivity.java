/*
 * Lets a logged-in user submit VIP verification details: real name, ID card number, engine number,
 * frame number and purchase address. When the server accepts them, the name and engine number are
 * stored back into the UserInfo singleton. onCreate binds the fields and prefills two of them from
 * UserInfo. The right title-bar image shows the loading dialog and posts the form. The response
 * callback dismisses the dialog and then either finishes the screen or shows a retry toast.
 */
package com.lorlania.sibalu.ui;

import android.os.Bundle;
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

public class UserInfosibaluVipActivity extends TopActivity {

	EditText realnameEt;
	EditText chejiahaoEt;
	EditText fadongjiEt;
	EditText shenfenzhengEt;
	EditText buydizhiEt;
	LoadingDialog mLoadingDialog = null ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViews(R.layout.activity_userinfo_sibaluvip, "斯巴鲁VIP认证",
				R.drawable.login_backbtn, R.drawable.savebtn, "");
		fadongjiEt = (EditText)findViewById(R.id.editfadongji);
		shenfenzhengEt = (EditText)findViewById(R.id.editshenfenzheng);
		buydizhiEt = (EditText)findViewById(R.id.editbuydizhi);
		realnameEt = (EditText)findViewById(R.id.editrealname);
		chejiahaoEt = (EditText)findViewById(R.id.editchejiahao);
		realnameEt.setText(UserInfo.getInstance().getRealname());
		// The engine-number field is prefilled from getChejiahao, the same slot the success
		// handler writes the engine-number text into, so the value makes a round trip.
		fadongjiEt.setText(UserInfo.getInstance().getChejiahao());
		mLoadingDialog = new LoadingDialog(this) ;

	}

	/**
	 * Click handler bound by view id. The left image closes the screen without sending, and the
	 * right image sends. The dialog is shown before the request, so both callbacks dismiss it.
	 */
	public void BtnOnclickListener(View v) {
		switch (v.getId()) {
		case R.id.ImageViewLeftImg:
			finish();
			break;
		case R.id.ImageViewRightImg:
			mLoadingDialog.show();
			requestVIPData() ;
			break;
		}
	}
	

	/**
	 * Builds the form from the current field text plus the session token from UserInfo. Nothing is
	 * validated here, so empty fields are sent as empty strings.
	 */
	private void requestVIPData() {
		RequestParams mParams = new RequestParams();
		mParams.put("realname", realnameEt.getText().toString()) ;
		mParams.put("accesstoken",UserInfo.getInstance().getToken());
		mParams.put("CardNumber", shenfenzhengEt.getText().toString()) ;
		mParams.put("EngineNo", fadongjiEt.getText().toString()) ;
		mParams.put("CardFameNo", chejiahaoEt.getText().toString()) ;
		
		mParams.put("buyAddress", buydizhiEt.getText().toString()) ;
		Yu.Http().post(this,"http://203.0.113.10/services/uservipauth.aspx", 
				mParams, new HttpResponseBase() {
			
			public void onSuccess(JSONObject json) {

				mLoadingDialog.dismiss();
				try {
					// errcode is read as a string. "1" means accepted and "500" asks the user to
					// retry; any other code leaves the screen open with no message. A missing
					// errcode throws JSONException, which is only logged, after the dialog has
					// already been dismissed.
					String code = json.getString("errcode") ;
					if (code.equals("1")) {

						UserInfo.getInstance().setRealname(realnameEt.getText().toString());
						UserInfo.getInstance().setChejiahao(fadongjiEt.getText().toString());
						finish() ;
					} else if(code.equals("500")) {
						showToast("请重试") ;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(json);
			}
			public void onFailure() {
				mLoadingDialog.dismiss();
				showToast(R.string.timeout);
				super.onFailure();
			};
		}) ;
	}
	
	@Override
	protected void onResume() {
		// Each analytics call here is paired with the matching call in onPause, and the page name
		// passed to onPageStart and onPageEnd is identical in both.
		StatService.onResume(this);
		TCAgent.onResume(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("VIP认证");
		super.onResume();
	}
	@Override
	protected void onPause(){
		StatService.onPause(this);
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("VIP认证");
		super.onPause();
	}
}
