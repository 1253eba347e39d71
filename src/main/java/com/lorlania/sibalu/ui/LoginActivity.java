/*
 * Login screen: the login button stays disabled until both the phone and password fields hold
 * text. A click then posts the credentials, and a successful reply copies the user's profile into
 * the UserInfo singleton before the personal center opens. The reply's area code is turned into an
 * area name through two parallel arrays that initAREadata splits out of '#'-separated strings in
 * UserInfo. Error codes -9 and -4 open a confirmation dialog, and failure callbacks close the
 * loading dialog and show a toast.
 */
package com.lorlania.sibalu.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.dialog.LoadingDialog;
import com.lorlania.sibalu.dialog.SureDialog;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import yu.ji.layout.Yu;
import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.ui.activity.YuActivity;

public class LoginActivity extends YuActivity {
	/**
	 * 登录按钮 设置背景 和 设置 可点击状态
	 */
	Button loginBt;
	/**
	 * 电话号码输入
	 */
	private EditText mEditTextPhone;
	/**
	 * 密码框
	 */
	private EditText mEditTextPassWord;
	/**
	 * 登录进度条
	 */
	LoadingDialog mLoadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The area arrays are only read in the login reply, which cannot arrive before a click, so
		// loading them after initView is enough.
		initView();
		initAREadata();
	}

	/**
	 * Area codes, index-aligned with ArreayArea: entry i of each array describes the same area.
	 */
	public String[] ArreayAreaCode;

	public String[] ArreayArea;

	private void initAREadata() {
		// "01#02" splits into {"01","02"}; split drops trailing empty strings, so "01#02#" gives
		// the same two entries.
		ArreayAreaCode = UserInfo.getInstance().getListAreaCode().split("#");// 地区code码
		ArreayArea = UserInfo.getInstance().getListArea().split("#");// 地区列表
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		mLoadingDialog = new LoadingDialog(this);
		mEditTextPassWord = (EditText) findViewById(R.id.EditTextPassWord);
		loginBt = (Button) findViewById(R.id.BtnLogin);
		mEditTextPhone = (EditText) findViewById(R.id.EditTextMobile);

		/**
		 * 监听输入框内的内容 如果 电话号码输入框为空 或者 密码框为空 则 登录按钮不可点击 并且更换背景
		 */
		mEditTextPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// state becomes 1 when the phone field is non-empty and is not reset here when the
				// field empties again.
				if (!"".equals(mEditTextPhone.getText().toString()) || mEditTextPhone.getText().length() != 0) {
					state = 1;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Both watchers run this check, so an edit to either field re-evaluates the
				// button; phone "138" with an empty password keeps it disabled.
				if (mEditTextPhone.getText().length() == 0 || mEditTextPassWord.getText().length() == 0) {
					loginBt.setBackgroundResource(R.drawable.huidu);
					loginBt.setEnabled(false);
				} else {
					loginBt.setBackgroundResource(R.drawable.login_loginbtn);
					loginBt.setEnabled(true);
				}

			}
		});
		// Mirrors the phone watcher's afterTextChanged so that password edits update the button
		// too.
		mEditTextPassWord.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mEditTextPhone.getText().length() == 0 || mEditTextPassWord.getText().length() == 0) {
					loginBt.setBackgroundResource(R.drawable.huidu);
					loginBt.setEnabled(false);
				} else {
					loginBt.setBackgroundResource(R.drawable.login_loginbtn);
					loginBt.setEnabled(true);
				}

			}
		});
	}

	public void BtnOnclickListener(View v) {
		switch (v.getId()) {
		case R.id.ImageViewLeftImg:
			finish();
			break;
		case R.id.BtnLogin:
			if (("".equals(mEditTextPhone.getText().toString())) && mEditTextPhone.getText().length() != 11) {// 没有输入手机号码提示请输入手机号
				showToast(R.string.login_please_phonenum);
				break;
			} else if (("".equals(mEditTextPassWord.getText().toString()))
					&& mEditTextPassWord.getText().length() != 11) {
				showToast(R.string.login_please_password);
			} else {
				// The dialog opened here is closed in requestUserInfo's reply and failure
				// callbacks.
				mLoadingDialog.show();
				requestUserInfo();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * count holds the index of the matched area code, or -1 when none matches; state is set by the
	 * phone watcher.
	 */
	public int state = 0;
	public int count = 0;

	/**
	 * Opens the registration screen or the verify-login screen from the two text links.
	 */
	public void BtnOnCliek(View v) {
		switch (v.getId()) {
		case R.id.TextViewRegiestText:
			startActivity(RegiestOneActivity.class);
			break;
		case R.id.TextViewFindWord:
			startActivity(VerifyLoginActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 登录
	 */
	private void requestUserInfo() {
		// Credentials go in the POST body with fixed signature, nonce and appid values and a
		// timestamp in whole seconds.
		RequestParams mParams = new RequestParams();
		mParams.put("signature", "123sfsdfsdfsdfsdfsfsd");
		mParams.put("timestamp", System.currentTimeMillis() / 1000 + "");
		mParams.put("nonce", "nonce");
		mParams.put("appid", "123");
		mParams.put("nameormobile", mEditTextPhone.getText().toString());// 电话号码或name
		mParams.put("password", mEditTextPassWord.getText().toString());// 密码
		Yu.Http().post(this, "http://203.0.113.10/Services/login.aspx", mParams, new HttpResponseBase() {
			@Override
			public void onSuccess(JSONObject json) {
				try {
					// "1" means success; "-9" and "-4" get dialogs, and any other code only closes
					// the loading dialog.
					final String code = json.getString("errcode");
					Log.i("code.equals", "" + code.equals("1"));
					// The dialog is closed before branching, so every errcode path, including
					// unhandled ones, closes it.
					mLoadingDialog.dismiss();
					if (code.equals("1")) {
						UserInfo.getInstance().setIs_Login(true);
						JSONObject mj = json.getJSONObject("user");
						Log.i("mj", mj.toString());
						Log.i("addtime", mj.getString("addtime"));
						// getString turns a JSON null into the text "null", so comparing with
						// "null" skips absent values.
						if (!json.getString("vipUath").equals("null")) {
							JSONObject vipUath = json.getJSONObject("vipUath");
							Log.i("vipUath",
									vipUath.getString("RealName") + vipUath.getString("CardFameNo"));
							if (!vipUath.getString("RealName").equals("null")) {
								UserInfo.getInstance().setRealname(vipUath.getString("RealName"));
							}
							if (!vipUath.getString("EngineNo").equals("null")) {
								UserInfo.getInstance().setChejiahao(vipUath.getString("EngineNo"));
							}
							if (!vipUath.getString("IsAuth").equals("null")) {
								UserInfo.getInstance().setIsauth(vipUath.getString("IsAuth"));
								Log.i("isauth", "" + vipUath.getString("IsAuth"));
							}
						}
						if (!mj.getString("email").equals("null")) {
							UserInfo.getInstance().setEmail(mj.getString("email"));
						}
						// These fields skip the "null" check, so a JSON null is stored as the text
						// "null".
						UserInfo.getInstance().setIs_vip(mj.getString("isvip"));// vip
						UserInfo.getInstance().setNickName(mj.getString("username"));// 昵称
						UserInfo.getInstance().setPhoneNum(mj.getString("mobile"));// 电话
						UserInfo.getInstance().setDetailAddress(mj.getString("address"));// 详细地址
						UserInfo.getInstance().setCode(mj.getString("areacode"));// code码
						UserInfo.getInstance().setCardsize(mj.getString("cardsize"));
						UserInfo.getInstance().setToken(json.getString("accesstoken"));// Token
						// The head picture path is relative and gets the server host in front.
						UserInfo.getInstance().setUserPicture("http://203.0.113.10" + mj.getString("headpic"));// 头像
						UserInfo.getInstance().setIntegral(mj.getString("integral"));// 积分
						UserInfo.getInstance().setPassword(mEditTextPassWord.getText().toString());// 保存密码

						String code1 = mj.getString("areacode");
						Log.i("code1", "code1 is" + code1 + "ArreayAreaCode.length is " + ArreayAreaCode.length
								+ "ArreayArea.length:" + ArreayArea.length);

						// Every code is scanned and the last match wins; code1 "02" against
						// {"01","02"} gives count 1 and the address ArreayArea[1], and no match
						// stores an empty address.
						count = -1;
						for (int i = 0; i < ArreayAreaCode.length; i++) {
							if (code1.equals(ArreayAreaCode[i]) || (code1 == ArreayAreaCode[i])) {
								count = i;
								Log.i("code1", "count is " + i);
							}
						}
						UserInfo.getInstance().setAddress(count < 0 ? "" : ArreayArea[count]);
						Log.i("area ", "" + UserInfo.getInstance().getAddress());
						// Finishing after the start removes login from the back stack.
						startActivity(PersonalCenterActivity.class);
						LoginActivity.this.finish();
					} else if (code.equals("-9")) {
						// The button only cancels the dialog, leaving the user on this screen to
						// try again.
						final SureDialog mDialog = new SureDialog(LoginActivity.this, "该账户不存在", "确定");
						mDialog.setSureListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDialog.cancel();
							}
						});
					} else if (code.equals("-4")) {
						final SureDialog mDialog = new SureDialog(LoginActivity.this, "登录密码错误", "确定");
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
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Only status 0 is handled here as a timeout; other statuses go only to the
				// superclass handler.
				if (statusCode == 0) {
					mLoadingDialog.dismiss();
					showToast("连接超时，请重试");
				}
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure() {
				// The no-argument failure always closes the dialog and shows the timeout string.
				mLoadingDialog.dismiss();
				showToast(R.string.timeout);
				super.onFailure();
			}
		});
	}

	@Override
	protected void onResume() {
		// Resumes the analytics SDKs and opens the page session that onPause closes under the same
		// name.
		StatService.onResume(this);
		TCAgent.onResume(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("用户登录");
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("用户登录");
		super.onPause();
	}
}
