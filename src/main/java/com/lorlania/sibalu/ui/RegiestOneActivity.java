/*
 * Runs the first registration screen, where the user enters a phone number, asks for an SMS code,
 * types the code and ticks the agreement box before moving on. Listeners set up in initView read
 * the shared EditText and CheckBox fields. They re-enable or grey out the code button and the next
 * button whenever any input changes. requestVerifyData posts the number and saves the returned
 * code in verify and the number in the UserInfo singleton. mclick later checks the typed code
 * against verify before opening RegiestTwoActivity. onResume and onPause bracket the page for
 * three analytics agents.
 */
package com.lorlania.sibalu.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import yu.ji.layout.Yu;
import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.ui.activity.YuActivity;

/**
 * 注册 首页
 */
public class  RegiestOneActivity extends YuActivity {

	public EditText phoneNum;
	public EditText phoneTest;
	public CheckBox sureXieyi;

	public TextView nextTv;
	public Button getTest;
	/**
	 * Holds the code from the most recent successful verification response. A new request replaces
	 * it, and mclick reads it when the next button is pressed.
	 */
	public String verify = "";
 
	
	Timer timer;
	RelativeLayout verifyRe;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regiest_one);
		// This must run after setContentView, because every findViewById inside it needs the
		// inflated layout.
		initView();
	}

	public void initView() {

		phoneNum = (EditText) findViewById(R.id.phonenumber);
		phoneTest = (EditText) findViewById(R.id.phonetest);
		sureXieyi = (CheckBox) findViewById(R.id.checkbox);

		nextTv = (TextView) findViewById(R.id.nextBt);
		getTest = (Button) findViewById(R.id.yanzheng);
		verifyRe = (RelativeLayout) findViewById(R.id.relativeBt);
		timer = new Timer();
		// Created only here. requestNextData's callbacks dismiss it, so that method depends on
		// initView having run first.
		mLoadingDialog = new LoadingDialog(this);
		
		getTest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Log.v("sureXieyi.isChecked()","");
				
					// The empty-string test short-circuits, so isMobileNO is only called on
					// non-empty text.
					if (!"".equals(phoneNum.getText().toString()) && CheckUtils.isMobileNO(phoneNum.getText().toString())) {
						
						requestVerifyData();
					} else {
						showToast("请输入有效电话号码");
					}

			}
		});

		phoneTest.addTextChangedListener(new TextWatcher() {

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
				// Next is enabled only when both fields are non-empty and the box is ticked. For
				// example, typing a code while the box is unticked leaves it disabled. The same
				// rule is repeated in the other two listeners so that a change to any input
				// updates the button.
				if (phoneNum.getText().length() == 0
						|| phoneTest.getText().length() == 0
						|| sureXieyi.isChecked() == false) {
					nextTv.setBackgroundResource(R.drawable.huidu);
					nextTv.setEnabled(false);
				} else {
					nextTv.setBackgroundResource(R.drawable.login_loginbtn);
					nextTv.setEnabled(true);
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
				// The code button turns on as soon as the number has one character. The number's
				// format is only checked when the button is clicked.
				if (phoneNum.getText().length() != 0) {
					verifyRe.setBackgroundResource(R.drawable.yanzheng_bg);
					getTest.setBackgroundResource(R.drawable.yanzheng_bg);
					getTest.setEnabled(true);
				} else {
					verifyRe.setBackgroundResource(R.drawable.huidu_verify);
					getTest.setBackgroundResource(R.drawable.huidu_verify);
					getTest.setEnabled(false);
				}
				if (phoneNum.getText().length() == 0
						|| phoneTest.getText().length() == 0
						|| sureXieyi.isChecked() == false) {
					nextTv.setBackgroundResource(R.drawable.huidu);
					nextTv.setEnabled(false);
				} else {
					nextTv.setBackgroundResource(R.drawable.register_onenext);
					nextTv.setEnabled(true);
				}
			}
		});

		// A CheckBox has no text watcher, so its click re-checks the rule. Inside onClick,
		// isChecked already reflects the new state.
		sureXieyi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (phoneNum.getText().length() == 0
						|| phoneTest.getText().length() == 0
						|| sureXieyi.isChecked() == false) {
					nextTv.setBackgroundResource(R.drawable.huidu);
					nextTv.setEnabled(false);
				} else {
					nextTv.setBackgroundResource(R.drawable.register_onenext);
					nextTv.setEnabled(true);
				}
			}
		});

	}

	/**
	 * 请求验证
	 */
	private void requestVerifyData() {
		RequestParams mParams = new RequestParams();

		mParams.put("signature", "YOUR_SIGNATURE");
		// Integer division turns milliseconds into whole seconds before string concatenation, for
		// example 12345678 becomes "12345".
		mParams.put("timestamp",
				System.currentTimeMillis() / 1000 + "");
		mParams.put("nonce", "nonce");
		mParams.put("appid", "YOUR_APP_ID");
		mParams.put("mobile", phoneNum.getText().toString());
		mParams.put("y", "reg");

		Yu.Http().post(this,
				"http://203.0.113.10/Services/getmobileverfiy.aspx?type=android", mParams,
				new HttpResponseBase() {

					@Override
					public void onSuccess(JSONObject json) {

						try {
							// Missing keys throw JSONException. It is printed and swallowed, and
							// super.onSuccess still runs. An errcode other than "1" or "2"
							// produces no feedback.
							String code = json.getString("errcode");
							if (code.equals("1")) {

								// Even with errcode "1", the server can report the number as
								// already registered. In that case no countdown starts and verify
								// keeps its old value.
								if (json.getString("hasReg").equals("true")) {
									final SureDialog mDialog = new SureDialog(
											RegiestOneActivity.this, "此手机号已被注册", "确定");
									mDialog.setSureListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											mDialog.cancel();
										}
									});
								} else {

									// The countdown starts only when a new code has actually been
									// issued. It gets 60000 ms in total and a 1000 ms step, and it
									// is handed the button.
									new TimeCountUtil(
											RegiestOneActivity.this, 60000, 1000,
											getTest).start();

									JSONObject mj = json
											.getJSONObject("mobileVerfiy");
									// The server's echoed mobile is stored because requestNextData
									// reads the number back from UserInfo rather than from the
									// field.
									verify = mj.getString("verfiy");
									UserInfo.getInstance().setPhoneNum(
											mj.getString("mobile"));
									final SureDialog mDialog = new SureDialog(
											RegiestOneActivity.this, "验证码已发送",
											"确定");
									mDialog.setSureListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											mDialog.cancel();
										}
									});
								}
							} else if (code.equals("2")) {

								final SureDialog mDialog = new SureDialog(
										RegiestOneActivity.this, "此手机号已被注册", "确定");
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

	/**
	 * 下一步
	 */
	private void requestNextData() {
		RequestParams mParams = new RequestParams();

		mParams.put("signature", "YOUR_SIGNATURE");
		mParams.put("timestamp",
				System.currentTimeMillis() / 1000 + "");
		mParams.put("nonce", "nonce");
		mParams.put("appid", "");
		mParams.put("areacode", "");
		// This only holds the intended number if requestVerifyData succeeded earlier. Otherwise it
		// sends whatever UserInfo already held.
		mParams.put("mobile", UserInfo.getInstance().getPhoneNum());

		mParams.put("address", "");
		mParams.put("username", "");
		mParams.put("cardsize", "");
		mParams.put("password", "");
		Yu.Http().post(this,
				"http://203.0.113.10/services/register.aspx", mParams,
				new HttpResponseBase() {

					@Override
					public void onSuccess(JSONObject json) {

						// Dismissing before parsing closes the dialog in every branch, including a
						// JSONException.
						mLoadingDialog.dismiss();
						try {
							String code = json.getString("errcode");
							if (code.equals("1")) {
								JSONObject mj = json.getJSONObject("user");
								Log.v("username", "username");
								UserInfo.getInstance().setIs_vip(
										mj.getString("isvip"));
								UserInfo.getInstance().setNickName(
										mj.getString("username"));
								UserInfo.getInstance().setPhoneNum(
										mj.getString("mobile"));
								UserInfo.getInstance().setAddress(
										mj.getString("address"));
								UserInfo.getInstance().setCardsize(
										mj.getString("cardsize"));
								UserInfo.getInstance().setToken(
										json.getString("accesstoken"));
								UserInfo.getInstance().setUserPicture(
										mj.getString("headpic"));
								UserInfo.getInstance().setIntegral(
										mj.getString("integral"));
								UserInfo.getInstance().setIs_Login(true);
								// This second assignment overwrites the server's mobile set a few
								// lines above, so the typed field value wins.
								UserInfo.getInstance().setPhoneNum(
										phoneNum.getText().toString());

								startActivity(RegiestTwoActivity.class);
								// Finishing here removes this screen, so going back from the next
								// step does not return to it.
								finish();
							} else if (code.equals("2")) {
								final SureDialog mDialog = new SureDialog(
										RegiestOneActivity.this, "此手机号已被注册", "确定");
								mDialog.setSureListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										mDialog.cancel();
									}
								});
							} else {
								showToast("请确认网络");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						super.onSuccess(json);
					}

					@Override
					public void onFailure() {

						// A failed request also closes the loading dialog and shows the timeout
						// string resource.
						mLoadingDialog.dismiss();
						showToast(R.string.timeout);
						super.onFailure();
					}

				});
	}

	/**
	 * 点击事件
	 */
	public void mclick(View v) {
		// Chooses the action from the clicked view's id. Ids not listed are ignored.
		switch (v.getId()) {
		case R.id.nextBt:
			if (sureXieyi.isChecked()) {
				// Both tests reject only empty text, and either one alone would be enough. Each
				// early return keeps the code comparison from running on missing input.
				if ("".equals(phoneNum.getText().toString())
						|| phoneNum.getText().length() == 0) {
					showToast("请输入电话号码");
					return;
				}
				if ("".equals(phoneTest.getText().toString())
						|| phoneTest.getText().length() == 0) {
					showToast("请输入验证码");
					return;
				}
				// The next step opens only on an exact, case-sensitive match with the code from
				// the last verification response. No further server check happens on this path.
				if (verify.equals(phoneTest.getText().toString())) {

					startActivity(RegiestTwoActivity.class);
					finish();
				} else {
					final SureDialog mDialog = new SureDialog(
							RegiestOneActivity.this, "手机验证码错误", "确定");
					mDialog.setSureListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.cancel();
						}
					});
				}
			} else {
				// The application context is used, so the toast does not hold a reference to this
				// activity.
				Toast.makeText(getApplicationContext(), "您尚未同意远行家协议", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// The back image closes the screen without saving anything.
		case R.id.ImageViewLeftImg:
			finish();
			break;
		default:
			break;
		}
	}
	
	LoadingDialog mLoadingDialog = null;
	
	@Override
	protected void onResume() {
		// All three agents are notified before the superclass. The same page name is passed to
		// onPageStart here and onPageEnd in onPause, so each visit is recorded as a matching pair.
		StatService.onResume(this);
		TCAgent.onResume(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("注册（手机号）"); 
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		StatService.onPause(this);
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
		// Ends the page session opened in onResume, using the identical name string so the two
		// calls match.
		MobclickAgent.onPageEnd("注册（手机号）"); 
		super.onPause();
	}
	
	int time = 60;
}
