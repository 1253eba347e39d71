/*
 * Logs a user in with a phone number and an SMS code. Two text watchers enable the code button
 * once a number is entered and the login button once both fields are filled. mclick validates the
 * number with CheckUtils before either request is sent. requestVerifyData asks the server to send
 * a code and starts a 60-second countdown on the button. requestData posts the number and code; on
 * errcode "1" it copies the returned user and VIP data into the UserInfo singleton, maps the area
 * code to an area name through the arrays built in initAREadata, and opens UserInfoMimaActicity.
 */
package com.lorlania.sibalu.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.dialog.LoadingDialog;
import com.lorlania.sibalu.dialog.SureDialog;
import com.lorlania.sibalu.utils.CheckUtils;
import com.lorlania.sibalu.utils.TimeCountUtil;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import yu.ji.layout.Yu;
import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.ui.activity.YuActivity;

public class VerifyLoginActivity extends YuActivity {

	TextView loginTv;
	public EditText phoneNu;
	public EditText phoneVerify;
	RelativeLayout verifyRe;
	Button verifyBt;
	/**
	 * Overwritten with the server's code whenever a code is sent; the login request sends the
	 * typed code, not this field.
	 */
	public String verify = "1234";
	LoadingDialog mLoadingDialog = null ;
	
	/**
	 * Parallel to ArreayArea: index i of each names the same area. Both '#'-separated strings in
	 * UserInfo must therefore list their entries in the same order, and ArreayArea must be at
	 * least as long.
	 */
	public String[] ArreayAreaCode;
	
	public String[] ArreayArea;
	
	/**
	 * Holds the index of the matched area code after a successful login, or -1 when nothing
	 * matched.
	 */
	public int count = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verifylogin);

		initView();
		// Runs in onCreate so the arrays exist before any login response indexes them.
		initAREadata();
	}
	
	/**
	 * 地址和地区代码转换
	 */
	private void initAREadata() {
		// String.split drops trailing empty strings, so "a#b#" yields two entries, not three.
		ArreayAreaCode = UserInfo.getInstance().getListAreaCode().split("#");
		ArreayArea = UserInfo.getInstance().getListArea().split("#");

	}

	public void initView() {
		mLoadingDialog = new LoadingDialog(this) ;
		phoneNu = (EditText) findViewById(R.id.phonenum);
		loginTv = (TextView) findViewById(R.id.login);
		phoneVerify = (EditText) findViewById(R.id.phonevitify);
		verifyRe = (RelativeLayout) findViewById(R.id.RelativeVeriBt);
		verifyBt = (Button) findViewById(R.id.yanzhengBt);
		// The code field's watcher only updates the login button. The code button depends on the
		// phone field alone and is handled by the second watcher.
		phoneVerify.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Only checks lengths; the number's format is checked on click.
				if (phoneNu.getText().length() != 0
						&& phoneVerify.getText().length() != 0) {
					loginTv.setBackgroundResource(R.drawable.login_loginbtn);
					loginTv.setEnabled(true);
				} else {
					loginTv.setBackgroundResource(R.drawable.huidu);
					loginTv.setEnabled(false);
				}
			}
		});
		phoneNu.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Enables the code button for any non-empty text. For example, typing "1" enables
				// it, and the click handler then rejects it with a toast.
				if (phoneNu.getText().length() != 0) {
					verifyRe.setBackgroundResource(R.drawable.yanzheng_bg);
					verifyBt.setBackgroundResource(R.drawable.yanzheng_bg);
					verifyBt.setEnabled(true);
				} else {
					verifyRe.setBackgroundResource(R.drawable.huidu_verify);
					verifyBt.setBackgroundResource(R.drawable.huidu_verify);
					verifyBt.setEnabled(false);
				}
				// Repeats the login-button rule, so clearing the number disables login even though
				// the code field did not change.
				if (phoneNu.getText().length() != 0
						&& phoneVerify.getText().length() != 0) {
					loginTv.setBackgroundResource(R.drawable.login_loginbtn);
					loginTv.setEnabled(true);
				} else {
					loginTv.setBackgroundResource(R.drawable.huidu);
					loginTv.setEnabled(false);
				}
			}
		});
	}

	public void mclick(View v) {
		switch (v.getId()) {
		case R.id.ImageViewLeftImg:
			finish();
			break;

		case R.id.yanzhengBt:
			// Invalid numbers stop here with a toast, so requestVerifyData only sends a number
			// that CheckUtils accepts.
			if ("".equals(phoneNu.getText().toString())
					|| !CheckUtils.isMobileNO(phoneNu.getText().toString())) {
				showToast("请输入有效电话号码");
			} else {
				requestVerifyData();
			}
			break;
		case R.id.login:

			if ("".equals(phoneNu.getText().toString())
					|| !CheckUtils.isMobileNO(phoneNu.getText().toString())) {
				showToast("请输入有效手机号码");
			} else {
				// The loading dialog is shown only for login. The code request has no dialog to
				// show or dismiss.
				if ("".equals(phoneVerify.getText().toString())
						|| phoneVerify.getText().length() == 0) {
					showToast("请输入验证码");
				} else {
					mLoadingDialog.show();
					requestData();
				}

			}
			break;
		}
	}

	/**
	 * 获取验证码
	 */

	private void requestVerifyData() {
		RequestParams mParams = new RequestParams();
		mParams.put("signature", "YOUR_SIGNATURE");
		// Unix time in whole seconds; for example, 1700000000123 ms becomes "1700000000".
		mParams.put("timestamp",
				(System.currentTimeMillis() / 1000) + "");
		mParams.put("nonce", "nonce");
		mParams.put("appid", "YOUR_APP_ID");
		mParams.put("mobile", phoneNu.getText().toString());
		mParams.put("y", "login");
		Yu.Http().post(
				this,
				"http://203.0.113.10/Services/getmobileverfiy.aspx?type=android",
				mParams, new HttpResponseBase() {

					public void onSuccess(JSONObject json) {
						try {

							// Only errcode "1" is acted on; other codes end here silently. hasReg
							// is compared as the text "false", so an unregistered number gets a
							// notice and no countdown.
							if (json.getString("errcode").equals("1")) {
								if (json.getString("hasReg").equals("false")) {
									
									SureDialog mDialog = new SureDialog(
											VerifyLoginActivity.this,"此手机号未被注册","确定") ;
	
									mDialog.setSureListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											mDialog.cancel();
										}
									});
								} else {
									// 开始验证码倒计时
									new TimeCountUtil(VerifyLoginActivity.this,60000, 1000,(Button) findViewById(R.id.yanzhengBt)).start();
									// The code arrives nested under mobileVerfiy; if that key or
									// verfiy is missing, the exception skips the confirmation
									// dialog.
									JSONObject mj = json.getJSONObject("mobileVerfiy") ;
									verify = mj.getString("verfiy") ;
									SureDialog mDialog = new SureDialog(
											VerifyLoginActivity.this,"验证码已发送","确定");

									mDialog.setSureListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											mDialog.cancel();
										}
									});
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(json);
					};
				});
	}

	private void requestData() {
		RequestParams mParams = new RequestParams();
		mParams.put("signature", "YOUR_SIGNATURE");
		mParams.put("timestamp",
				(System.currentTimeMillis() / 1000) + "");
		mParams.put("nonce", "nonce");
		mParams.put("appid", "YOUR_APP_ID");
		mParams.put("mobile", phoneNu.getText().toString());
		mParams.put("verfiy", phoneVerify.getText().toString());
		Yu.Http().post(this,
				"http://203.0.113.10/Services/mobilelogin.aspx", mParams,
				new HttpResponseBase() {

					public void onSuccess(JSONObject json) {
						
						try {
							// The branches below handle errcode 1 (success), 2 (wrong code), 3
							// (expired code) and 4 (unregistered number), going by the dialog
							// texts. Any other code does nothing.
							String code = json.getString("errcode");
							mLoadingDialog.dismiss();
							if (code.equals("1")) {
								Log.v("username", "username");
								JSONObject mj = json.getJSONObject("user");
								// vipUath may arrive as JSON null, which getString turns into the
								// text "null". The same text comparison guards each nested value,
								// so an absent value keeps the earlier UserInfo entry.
								if (!json.getString("vipUath").equals("null")) {

										JSONObject vipUath = json.getJSONObject("vipUath");
										
								
										if(!vipUath.getString("RealName").equals("null")){
										UserInfo.getInstance().setRealname(vipUath.getString("RealName"));
										}
										if(!vipUath.getString("EngineNo").equals("null")){
										// EngineNo is stored through setChejiahao, the slot the
										// VIP screen prefills its engine-number field from.
										UserInfo.getInstance().setChejiahao(vipUath.getString("EngineNo"));
										}
										if(!vipUath.getString("IsAuth").equals("null")){
										UserInfo.getInstance().setIsauth(vipUath.getString("IsAuth"));
										}
							
								}
								if (!mj.getString("email").equals("null")) {
									UserInfo.getInstance().setEmail(
											mj.getString("email"));

								}
								// These values are stored without a null check, so a JSON null is
								// saved as the text "null". A missing key throws and skips the
								// rest of the login, including the screen change.
								UserInfo.getInstance().setIs_vip(
										mj.getString("isvip"));
								UserInfo.getInstance().setNickName(
										mj.getString("username"));
								UserInfo.getInstance().setPhoneNum(
										mj.getString("mobile"));
								UserInfo.getInstance().setDetailAddress(
										mj.getString("address"));
								UserInfo.getInstance().setCode(
										mj.getString("areacode"));
								UserInfo.getInstance().setCardsize(
										mj.getString("cardsize"));
								UserInfo.getInstance().setToken(json.getString("accesstoken"));
								// headpic is treated as a server-relative path and prefixed with
								// the host.
								UserInfo.getInstance().setUserPicture("http://203.0.113.10" + mj.getString("headpic"));
								UserInfo.getInstance().setIntegral(mj.getString("integral"));
								UserInfo.getInstance().setIs_Login(true);
								String code1 = mj.getString("areacode");
								// Reset to -1 so that a code with no match leaves the address
								// empty. With duplicate codes the last index wins. For example,
								// code1 "b" with ArreayAreaCode ["a","b"] gives count 1 and
								// selects ArreayArea[1].
								count = -1;
								for (int i = 0; i < ArreayAreaCode.length; i++) {

									if (code1.equals(ArreayAreaCode[i])
											|| code1 == ArreayAreaCode[i]) {
										count = i;
									}

								}
								// Records in the shared CheckUtils.loginStyle that this login came
								// through the SMS-code path.
								CheckUtils.loginStyle = "verifylogin";
								UserInfo.getInstance().setAddress(
										count < 0 ? "" : ArreayArea[count]);
							    // The next screen starts before this one finishes, so going back
							    // does not return to the login form.
							    startActivity(UserInfoMimaActicity.class);
								finish();
							} else if (code.equals("2")) {
								// The sure button only cancels the dialog, and the user stays on
								// this screen to correct the code.
								SureDialog mDialog = new SureDialog(
										VerifyLoginActivity.this,"手机验证码错误","确定");
								mDialog.setSureListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										mDialog.cancel();
									}
								});

							} else if (code.equals("3")) {
								SureDialog mDialog = new SureDialog(
										VerifyLoginActivity.this,"验证码已过期请重新获取","确定");
								mDialog.setSureListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										mDialog.cancel();
									}
								});
								

							} else if (code.equals("4")) {
								SureDialog mDialog = new SureDialog(
										VerifyLoginActivity.this,"手机未注册","确定");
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
					};

					// On a network failure, dismisses the dialog that the click handler showed and
					// shows the timeout toast.
					public void onFailure() {
						mLoadingDialog.dismiss();
						showToast(R.string.timeout);
						super.onFailure();
					};
				});
	}
	@Override
	protected void onResume() {
		// Paired with the onPause calls; the same page name is passed to onPageStart and
		// onPageEnd.
		StatService.onResume(this);
		TCAgent.onResume(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("验证登陆");
		super.onResume();
	}
	@Override
	protected void onPause(){
		StatService.onPause(this);
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("验证登陆");
		super.onPause();
	}
}
