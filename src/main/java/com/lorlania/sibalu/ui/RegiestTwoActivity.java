/*
 * Runs the second registration step. The form collects a user name, the password twice, an
 * optional card size, and a city chosen from a wheel popup. Submitting posts these fields, plus
 * the phone number already held in the UserInfo singleton, to the register service; on success it
 * fills UserInfo and opens PersonalCenterActivity. The city list is fetched only on the first tap
 * of the city field and is then cached in citylist. Its names and codes are also stored in
 * UserInfo as '#'-joined strings. Text watchers keep the submit view enabled only while the four
 * required fields are non-empty, and onResume/onPause open and close the same analytics page on
 * three SDKs.
 */
package com.lorlania.sibalu.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.dialog.LoadingDialog;
import com.lorlania.sibalu.dialog.SureDialog;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.view.WheelView.ArrayWheelAdapter;
import com.view.WheelView.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yu.ji.layout.Yu;
import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.ui.activity.YuActivity;

public class RegiestTwoActivity extends YuActivity {

	public int durationTime = 2000;
	public EditText userName;
	public EditText loginPword;
	public EditText mSurePword;
	public EditText carTv;
	public TextView loginTv;
	public TextView cityTv;
	/**
	 * Content view of the city popup, inflated once and passed to every PopupWindow that
	 * showCityPop creates, so the wheel and its two buttons keep their listeners.
	 */
	private View addressWheel;
    private WheelView City = null;
    /**
     * Stays null until requestCityData succeeds; the city field's click handler uses the null
     * check to decide between fetching the list and showing the popup.
     */
    String[] citylist = null;
    String citycode = null;//区域码
    String name = null;//区域名

	/**
	 * cityArray and cityCode are parallel lists filled in the same loop, so index i of one belongs
	 * to index i of the other; the confirm button depends on this.
	 */
	public List<String> cityArray = new ArrayList<String>();
	public List<String> cityCode = new ArrayList<String>();
	LoadingDialog mLoadingDialog = null;
	private static PopupWindow mPopupWindow;
	Button querenBt, quxiaoBt;
	LinearLayout recity;
	/**
	 * Accumulates every area code across the loop in requestCityData before being saved to
	 * UserInfo; it starts empty so the first item has no leading '#'.
	 */
	String listAreaCode = "";
    String listArea = "";
	private int widthWindow = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regiest_two);
		initView();
		setChangeView();
	}

	public void initView() {
		mLoadingDialog = new LoadingDialog(this);// 加载动画
		userName = (EditText) findViewById(R.id.username);
		loginPword = (EditText) findViewById(R.id.loginpassword);
		mSurePword = (EditText) findViewById(R.id.msurepassword);
		cityTv = (TextView) findViewById(R.id.citytv);
		carTv = (EditText) findViewById(R.id.cartv);
		recity = (LinearLayout) findViewById(R.id.recity);
		loginTv = (TextView) findViewById(R.id.zhucelogin);

		addressWheel = getLayoutInflater().inflate(
				R.layout.address_wheelview, null);
		DisplayMetrics mDm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDm);
		// The layout has not been measured yet during onCreate, so recity reports width 0 here.
		// The window built with widthWindow (also 0) is replaced by a correctly sized one the
		// first time showCityPop opens it.
		Log.i("recity.getWidth()", recity.getWidth() + "");
		mPopupWindow = new PopupWindow(addressWheel, widthWindow,
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);

		City = (WheelView) addressWheel.findViewById(R.id.city);

		querenBt = (Button) addressWheel.findViewById(R.id.queren);
		quxiaoBt = (Button) addressWheel.findViewById(R.id.quxiao);
		querenBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The wheel position indexes citylist and cityCode alike, so the displayed name
				// and the code sent as areacode always come from the same server item.
				name = citylist[City.getCurrentItem()];
				citycode = cityCode.get(City.getCurrentItem());
				cityTv.setText(name);
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			}
		});
		quxiaoBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			}
		});

		loginTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// If any required field is empty the click does nothing; card size is not part of
				// this check and may be sent empty.
				if (userName.getText().length() == 0
						|| loginPword.getText().length() == 0
						|| mSurePword.getText().length() == 0
						|| cityTv.getText().length() == 0) {
				} else {
					// When the two passwords differ, only the dialog is set up and no request is
					// made.
					if (!mSurePword.getText().toString()
							.equals(loginPword.getText().toString())) {
						final SureDialog mDialog = new SureDialog(
								RegiestTwoActivity.this, "两次输入密码不一致", "确定");
						mDialog.setSureListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								mDialog.cancel();
							}
						});
					} else {
						// The loading dialog is dismissed in both onSuccess and onFailure of
						// requestData.
						mLoadingDialog.show();
						requestData();
					}
				}
			}
		});

		cityTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// After the first successful fetch, later taps reuse the cached list with no
				// network call.
				if (citylist != null) {
					showCityPop();
				} else {
					mLoadingDialog.show();
					requestCityData();
				}
			}
		});
	}

	public void setChangeView() {
		userName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.i("phoneNu", "phoneNu onTextChanged");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.i("phoneNu", "phoneNu  beforeTextChanged");
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The same rule appears in all five watchers: the submit view is greyed and
				// disabled if user name, password, confirmation or city is empty, regardless of
				// which field changed.
				if (userName.getText().length() == 0
						|| loginPword.getText().length() == 0
						|| mSurePword.getText().length() == 0
						|| cityTv.getText().length() == 0) {
					Log.i("phoneNu", "phoneNu == 0");
					loginTv.setBackgroundResource(R.drawable.huidu);
					loginTv.setEnabled(false);
				} else {
					Log.i("phoneNu", "phoneNu != 0");
					loginTv.setBackgroundResource(R.drawable.login_loginbtn);
					loginTv.setEnabled(true);
				}
			}
		});

		loginPword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.i("phoneNu", "phoneNu onTextChanged");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.i("phoneNu", "phoneNu  beforeTextChanged");
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (userName.getText().length() == 0
						|| loginPword.getText().length() == 0
						|| mSurePword.getText().length() == 0
						|| cityTv.getText().length() == 0) {
					Log.i("phoneNu", "phoneNu == 0");
					loginTv.setBackgroundResource(R.drawable.huidu);
					loginTv.setEnabled(false);
				} else {
					Log.i("phoneNu", "phoneNu != 0");
					loginTv.setBackgroundResource(R.drawable.login_loginbtn);
					loginTv.setEnabled(true);
				}
			}
		});

		mSurePword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.i("phoneNu", "phoneNu onTextChanged");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.i("phoneNu", "phoneNu  beforeTextChanged");
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (userName.getText().length() == 0
						|| loginPword.getText().length() == 0
						|| mSurePword.getText().length() == 0
						|| cityTv.getText().length() == 0) {
					Log.i("phoneNu", "phoneNu == 0");
					loginTv.setBackgroundResource(R.drawable.huidu);
					loginTv.setEnabled(false);
				} else {
					Log.i("phoneNu", "phoneNu != 0");
					loginTv.setBackgroundResource(R.drawable.login_loginbtn);
					loginTv.setEnabled(true);
				}
			}
		});

		carTv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.i("phoneNu", "phoneNu onTextChanged");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.i("phoneNu", "phoneNu  beforeTextChanged");
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (userName.getText().length() == 0
						|| loginPword.getText().length() == 0
						|| mSurePword.getText().length() == 0
						|| cityTv.getText().length() == 0) {
					Log.i("phoneNu", "phoneNu == 0");
					loginTv.setBackgroundResource(R.drawable.huidu);
					loginTv.setEnabled(false);
				} else {
					Log.i("phoneNu", "phoneNu != 0");
					loginTv.setBackgroundResource(R.drawable.login_loginbtn);
					loginTv.setEnabled(true);
				}
			}
		});

		// This watcher fires when the confirm button writes the chosen city name into cityTv, so
		// picking a city can enable submit without any typing.
		cityTv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.i("phoneNu", "phoneNu onTextChanged");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.i("phoneNu", "phoneNu  beforeTextChanged");
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (userName.getText().length() == 0
						|| loginPword.getText().length() == 0
						|| mSurePword.getText().length() == 0
						|| cityTv.getText().length() == 0) {
					Log.i("phoneNu", "phoneNu == 0");
					loginTv.setBackgroundResource(R.drawable.huidu);
					loginTv.setEnabled(false);
				} else {
					Log.i("phoneNu", "phoneNu != 0");
					loginTv.setBackgroundResource(R.drawable.login_loginbtn);
					loginTv.setEnabled(true);
				}
			}
		});

	}

	private void requestData() {
		RequestParams mParams = new RequestParams();
		mParams.put("signature", "YOUR_SIGNATURE");
		// Timestamp in whole seconds, e.g. 1700000000123 ms becomes "1700000000".
		mParams.put("timestamp", System.currentTimeMillis() / 1000 + "");
		mParams.put("nonce", "nonce");
		mParams.put("appid", "YOUR_APP_ID");
		mParams.put("areacode", citycode);
		// The mobile number comes from the UserInfo singleton, not from this form, so it must
		// already be set when this screen opens.
		mParams.put("mobile", UserInfo.getInstance().getPhoneNum());// 手机号码
		mParams.put("address", "");
		mParams.put("username", userName.getText().toString());// 用户名

		mParams.put("cardsize", carTv.getText().toString());
		mParams.put("password", loginPword.getText().toString());// 登录密码

		Yu.Http().post(RegiestTwoActivity.this, "http://203.0.113.10/services/register.aspx", mParams,
				new HttpResponseBase() {

					@Override
					public void onSuccess(JSONObject json) {
						// Dismissed before parsing so a JSONException in the body cannot leave the
						// loading dialog on screen.
						mLoadingDialog.dismiss();
						try {
							String code = json.getString("errcode");
							Log.i("errcode", "is " + code + " "
									+ (code.equals("1")));
							// errcode "1" means registered: user fields from the "user" object,
							// the access token and the local password are copied into UserInfo,
							// and the session is marked logged in.
							if (code.equals("1")) {
								JSONObject mj = json.getJSONObject("user");
								UserInfo.getInstance().setIs_vip(mj.getString("isvip"));
								UserInfo.getInstance().setNickName(mj.getString("username"));
								UserInfo.getInstance().setPhoneNum(mj.getString("mobile"));
								UserInfo.getInstance().setAddress(cityTv.getText().toString());
								UserInfo.getInstance().setCode(citycode);
								UserInfo.getInstance().setCardsize(mj.getString("cardsize"));
								
								UserInfo.getInstance().setToken(json.getString("accesstoken"));
								// headpic is appended to the server root to form an absolute
								// picture URL.
								UserInfo.getInstance().setUserPicture("http://203.0.113.10" + mj.getString("headpic"));
								UserInfo.getInstance().setIntegral(mj.getString("integral"));
								UserInfo.getInstance().setPassword(loginPword.getText().toString());
								UserInfo.getInstance().setIs_Login(true);
								final SureDialog mDialog = new SureDialog(
										RegiestTwoActivity.this, "注册成功请完善个人信息",
										"确定");
								mDialog.setSureListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										mDialog.cancel();
										// Leaving only after the dialog is confirmed makes the
										// success message be read before this screen finishes.
										startActivity(PersonalCenterActivity.class);
										finish();
									}
								});
							} else if (code.equals("12")) {
								final SureDialog mDialog = new SureDialog(
										RegiestTwoActivity.this, "此用户名已被注册",
										"确定");
								mDialog.setSureListener(new OnClickListener() {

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
						mLoadingDialog.dismiss();
						showToast(R.string.timeout);
						super.onFailure();
					}

				});
	}

	private void requestCityData() {
		String uriAPI = "http://203.0.113.10/services/getarea.aspx?type=Province";
		Yu.Http().get(uriAPI, new HttpResponseBase() {

			@Override
			public void onSuccess(JSONArray array) {
				Log.i("array", array.toString());
				mLoadingDialog.dismiss();
				// Each item adds its name and code to the parallel lists and to the joined
				// strings, e.g. codes "11" and "12" produce listAreaCode "11#12".
				for (int i = 0; i < array.length(); i++) {
					try {
						JSONObject mj = (JSONObject) array.get(i);
						cityArray.add(mj.getString("name"));
						cityCode.add(mj.getString("code"));
						// 以 "#" 分隔拼接，最后一项后不加分隔符
						if (i < array.length() - 1) {
							listAreaCode = listAreaCode + mj.getString("code")
									+ "#";
							listArea = listArea + mj.getString("name") + "#";

						} else {
							listAreaCode = listAreaCode + mj.getString("code");
							listArea = listArea + mj.getString("name");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				UserInfo.getInstance().setListAreaCode(listAreaCode);
				UserInfo.getInstance().setListArea(listArea);
				int size = cityArray.size();
				// Setting citylist marks the list as loaded for the city field's click handler; it
				// is then shown at once.
				citylist = cityArray.toArray(new String[size]);
				showCityPop();
				super.onSuccess(array);
			}

			@Override
			public void onFailure() {
				mLoadingDialog.dismiss();
				showToast(R.string.timeout);
				super.onFailure();
			}
		});
	}

	public void showCityPop() {
		// The adapter and wheel settings are reapplied on every call: five rows visible, wrapping
		// from the last city back to the first.
		City.setAdapter(new ArrayWheelAdapter<String>(citylist));
		City.setVisibleItems(5);
		City.setCyclic(true);
		// Calling this while the popup is open closes it, so it works as a toggle.
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			Log.i("width", recity.getWidth() + "");
			// A new window is built on every open, sized to recity's width as measured now, after
			// layout.
			mPopupWindow = new PopupWindow(addressWheel, recity.getWidth(),
					LayoutParams.WRAP_CONTENT);
			mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
			mPopupWindow.showAsDropDown(recity, 0, 0);
		}
	}

	/**
	 * Click handler for views whose id matches; only the left image view is handled, and it closes
	 * the screen.
	 */
	public void mClick(View v) {
		switch (v.getId()) {
		case R.id.ImageViewLeftImg:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		// The three analytics SDKs are notified before super, and the page name must match the one
		// passed to onPageEnd in onPause.
		StatService.onResume(this);
		TCAgent.onResume(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("注册（验证码）");
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("注册（验证码）");
		super.onPause();
	}
}
