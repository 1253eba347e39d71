/*
 * Changes the user's phone number in two steps. The verify button checks the number with
 * CheckUtils.isMobileNO and requests an SMS code; on success the reply's code is kept in verify
 * and a 60-second countdown runs on the button. The save button compares the typed code with
 * verify and only then posts the number, with the access token, to the mobile-modify endpoint. The
 * cached phone number changes only after that endpoint returns errcode "1". A text watcher enables
 * the verify button only while the number field holds exactly 11 characters.
 */
package com.lorlania.sibalu.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.dialog.LoadingDialog;
import com.lorlania.sibalu.dialog.SureDialog;
import com.lorlania.sibalu.utils.CheckUtils;
import com.lorlania.sibalu.utils.TimeCountUtil;
import com.lorlania.sibalu.utils.TopActivity;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import yu.ji.layout.Yu;
import yu.ji.layout.net.HttpResponseBase;

/**
 * 电话号码设置
 * 
 */
public class UserInfoPhoneActivity extends TopActivity {

	/**
	 * Header back view, wired by hand in initView because this screen does not use
	 * setContentViews.
	 */
	ImageView back;
	EditText phoneNum;
	EditText verifynum;
	RelativeLayout relativeYanzheng;
	Button yanzheng;
	/**
	 * Stays null until a code reply arrives; the typed text is never null, so equals(null) is
	 * false and save shows the wrong-code dialog until a code has been received.
	 */
	public String verify = null;

	LoadingDialog mLoadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout must be set before initView runs its findViewById lookups.
		setContentView(R.layout.activity_userinfo_phone);
		initView();
	}

	public void initView() {
		mLoadingDialog = new LoadingDialog(this);
		back = (ImageView) findViewById(R.id.ImageViewLeftImg);
		phoneNum = (EditText) findViewById(R.id.phonenumber);
		// Set before the watcher is attached below, so this prefill does not trigger
		// afterTextChanged and the button's first state comes from the layout.
		phoneNum.setText(UserInfo.getInstance().getPhoneNum());
		verifynum = (EditText) findViewById(R.id.verifyEt);
		relativeYanzheng = (RelativeLayout) findViewById(R.id.relativeYanzhneg);
		yanzheng = (Button) findViewById(R.id.yanzheng);
		yanzheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both checks must pass: a blank field or one rejected by CheckUtils.isMobileNO
				// only shows a toast and sends nothing.
				if (!"".equals(phoneNum.getText().toString())
						&& CheckUtils.isMobileNO(phoneNum.getText().toString())) {
					requestVerifyData();
				}else{
					showToast("请输入有效手机号码");
				}
			}
		});

		phoneNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Length alone decides the state: "13800000000" (11 chars) enables the button,
				// deleting one character greys and disables it again.
				if (phoneNum.getText().length() == 11) {
					relativeYanzheng
							.setBackgroundResource(R.drawable.yanzheng_zhijiao);
					yanzheng.setBackgroundResource(R.drawable.yanzheng_zhijiao);
					yanzheng.setEnabled(true);
				} else {
					relativeYanzheng
							.setBackgroundResource(R.drawable.huidu_zhijiao);
					yanzheng.setBackgroundResource(R.drawable.huidu_zhijiao);
					yanzheng.setEnabled(false);
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Requires the whole string to be 11 characters starting with 1, e.g. "13812345678" matches
	 * and "1381234567" does not; the click handler uses CheckUtils.isMobileNO, not this method.
	 */
	public static boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^1[3|4|5|7|8][0-9]{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	public void BtnOnclickListener(View v) {
		switch (v.getId()) {
		case R.id.ImageViewLeftImg:
			finish();
			break;
		case R.id.ImageViewRightImg:
			// The typed code is compared with the code returned by the last successful verify
			// request, without trimming.
			if (!verifynum.getText().toString().equals(verify)) {
				final SureDialog mDialog = new SureDialog(this, "手机验证码错误", "确定");
				mDialog.setSureListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.cancel();
					}
				});
				// Leaves the switch early so the loading dialog is not shown and nothing is sent.
				break;
			}
			mLoadingDialog.show();
			requestPhoneData();
			break;
		default:
			break;
		}
	}
	
	private void requestVerifyData(){
		RequestParams mParams = new RequestParams();
		mParams.put("signature", "YOUR_SIGNATURE");
		// Seconds since the epoch, using integer division, so 5999 ms becomes "5".
		mParams.put("timestamp", ""+System.currentTimeMillis()/1000);
		mParams.put("nonce", "nonce");
		mParams.put("appid", "YOUR_APP_ID");
		mParams.put("mobile", phoneNum.getText().toString());
		mParams.put("y", "reg"); 
		// This request shows no loading dialog and has no failure override, so a failed send gives
		// no feedback and leaves verify unchanged.
		Yu.Http().post(this, "http://203.0.113.10/Services/getmobileverfiy.aspx?type=android",mParams, new HttpResponseBase(){
			
			@Override
			public void onSuccess(JSONObject json) {
				try {
					String code = json.getString("errcode");
					if(code.equals("1")){
						// Even with errcode "1", hasReg "true" means the number is already taken:
						// no countdown starts and verify is not set.
						if(json.getString("hasReg").equals("true")){
							final SureDialog mDialog = new SureDialog(UserInfoPhoneActivity.this, "此手机号已被注册", "确定");
							mDialog.setSureListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									mDialog.cancel();
								}
							});	
						} else {
							// Counts down 60000 ms in 1000 ms ticks on the verify button, i.e. 60
							// ticks.
							new TimeCountUtil(UserInfoPhoneActivity.this, 60000, 1000,
									yanzheng).start();
							// The countdown has already started, so if mobileVerfiy or verfiy is
							// missing the exception leaves the timer running with verify
							// unchanged.
							JSONObject mj = json.getJSONObject("mobileVerfiy");
							verify = mj.getString("verfiy");
							final SureDialog mDialog = new SureDialog(UserInfoPhoneActivity.this, "验证码已发送", "确定");
							mDialog.setSureListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									mDialog.cancel();
								}
							});	
						}
						
					} else if(code.equals("2")){
						// errcode "2" shows the same already-registered message as the hasReg
						// case.
						final SureDialog mDialog = new SureDialog(UserInfoPhoneActivity.this, "此手机号已被注册", "确定");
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
		});
	}

	private void requestPhoneData() {
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken", UserInfo.getInstance().getToken());
		mParams.put("type", "Tipe=mobile");
		mParams.put("mobile", phoneNum.getText().toString());
		Yu.Http().post(this, "http://203.0.113.10/services/Modify.aspx?type=mobile",
				mParams, new HttpResponseBase() {

					@Override
					public void onSuccess(JSONObject json) {

						// Dismissed before parsing, so the dialog closes even when the reply
						// cannot be parsed.
						mLoadingDialog.dismiss();

						try {
							String code = json.getString("errcode");

							// On "1", caches the number from the field at response time and
							// closes; any other code leaves the screen open without a message.
							if ("1".equals(code)) {
								UserInfo.getInstance().setPhoneNum(
										phoneNum.getText().toString());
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
	protected void onResume() {
		// The page name passed here is also used in onPause, so start and end pair up.
		StatService.onResume(this);
		TCAgent.onResume(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("电话号码设置");

		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("电话号码设置");
		super.onPause();
	}

}
