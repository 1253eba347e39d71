/*
 * Hosts the five main tabs: a pager of five fragments kept in step with a bottom radio group,
 * opening on the centre page at index 2. Checking a radio button moves the pager, and selecting a
 * page checks the matching button, so each side drives the other. The centre image also jumps to
 * page 2. Every touch event is first handed to registered listeners and then dispatched as usual.
 * A second back press within two seconds ends the process, and the analytics agents are started
 * and stopped along with resume and pause.
 */
package com.lorlania.sibalu.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.adapter.TabHostViewPageAdapter;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.dialog.LoadingDialog;
import com.lorlania.sibalu.fragment.TabHost_GongLueFragment;
import com.lorlania.sibalu.fragment.TabHost_HuoDongFragment;
import com.lorlania.sibalu.fragment.TabHost_MainFragment;
import com.lorlania.sibalu.fragment.TabHost_ShangChengFragment;
import com.lorlania.sibalu.fragment.TabHost_YouHuiFragment;
import com.lorlania.sibalu.third.TabHostViewPage;
import com.lorlania.sibalu.utils.TopActivity;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import yu.ji.layout.Yu;
import yu.ji.layout.net.HttpResponseBase;

public class MainActivity extends TopActivity {

	/**
	 * setCanScroll(false) is called on it in initData, so page changes here come from
	 * setCurrentItem calls made by the radio group, the centre image or startup.
	 */
	private TabHostViewPage mViewPageContent;
	private RadioButton mRadioBtnHuoDong;// 活动
	private RadioButton mRadionBtnGongLue;// 攻略
	private RadioButton mRadioBtnMain;// 首页
	private RadioButton mRadioBtnYouHui;// 优惠
	private RadioButton mRadioBtnShangCheng;// 商城
	private RadioGroup mRadioGroupTabHost;
	private ImageView mImageViewCenterBtn;
	TabHostViewPageAdapter mAdapter;
	/**
	 * Static, so it outlives this instance and is replaced on every initData. Its order fixes the
	 * page indices 0 to 4 that both listeners in initData rely on.
	 */
	public static List<Fragment> mFragments;
	public static LoadingDialog mDialog;

	/**
	 * 退出时间
	 */
	private long mExitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// initView must run first, because initData and initEvents use the views it looks up and
		// would hit null fields otherwise.
		initView();
		initData();
		initEvents();
	}

	private void initView() {
		mViewPageContent = (TabHostViewPage) findViewById(R.id.ViewPagerContent);
		mRadioBtnHuoDong = (RadioButton) findViewById(R.id.RadioBtnHuoDong);
		mRadionBtnGongLue = (RadioButton) findViewById(R.id.RadioBtnGongLue);
		mRadioBtnMain = (RadioButton) findViewById(R.id.RadioCenter);
		mRadioBtnYouHui = (RadioButton) findViewById(R.id.RadioBtnYouHui);
		mRadioBtnShangCheng = (RadioButton) findViewById(R.id.RadioShangCheng);
		mRadioGroupTabHost = (RadioGroup) findViewById(R.id.RadioGroupTabHost);
		mImageViewCenterBtn = (ImageView) findViewById(R.id.ImageViewCenterBtn);
	}

	private void initData() {

		// With five pages there are at most four others, so a limit of 5 keeps every fragment's
		// view alive and switching tabs never rebuilds one.
		mViewPageContent.setOffscreenPageLimit(5);
		mFragments = new ArrayList<Fragment>();
		mFragments.add(new TabHost_HuoDongFragment());
		mFragments.add(new TabHost_GongLueFragment());
		mFragments.add(new TabHost_MainFragment());
		mFragments.add(new TabHost_YouHuiFragment());
		mFragments.add(new TabHost_ShangChengFragment());
		mViewPageContent.setCanScroll(false);
		mAdapter = new TabHostViewPageAdapter(getSupportFragmentManager(),
				mFragments);
		mViewPageContent.setAdapter(mAdapter);
		// Starts on index 2, the TabHost_MainFragment entry, which matches the RadioCenter button
		// and the centre image.
		mViewPageContent.setCurrentItem(2);
		mRadioGroupTabHost
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The case-to-index mapping must match the order of mFragments. The
						// two-way loop with onPageSelected stops because calling setChecked on a
						// button that is already checked raises no further change event.
						switch (group.getCheckedRadioButtonId()) {
						case R.id.RadioBtnHuoDong:
							mViewPageContent.setCurrentItem(0);
							break;
						case R.id.RadioBtnGongLue:
							mViewPageContent.setCurrentItem(1);
							break;
						case R.id.RadioCenter:
							mViewPageContent.setCurrentItem(2);
							break;
						case R.id.RadioBtnYouHui:
							mViewPageContent.setCurrentItem(3);
							break;
						case R.id.RadioShangCheng:
							mViewPageContent.setCurrentItem(4);
							break;
						default:
							break;
						}

					}
				});

		// Mirrors the pager back to the buttons. This is needed because the centre image and the
		// startup setCurrentItem change the page without touching the radio group.
		mViewPageContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Positions outside 0 to 4 leave the checked button as it is.
				if (position == 0) {
					mRadioBtnHuoDong.setChecked(true);
				} else if (position == 1) {
					mRadionBtnGongLue.setChecked(true);
				} else if (position == 2) {
					mRadioBtnMain.setChecked(true);
				} else if (position == 3) {
					mRadioBtnYouHui.setChecked(true);
				} else if (position == 4) {
					mRadioBtnShangCheng.setChecked(true);
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void initEvents() {
		// Only sets the page. The page listener above then checks mRadioBtnMain, which keeps the
		// group in step.
		mImageViewCenterBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPageContent.setCurrentItem(2);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for BACK and MENU consumes them, so super never finishes the activity or
		// opens a menu. Every other key falls through to super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// mExitTime starts at 0, so the first press always shows the toast. Example: a press
			// at 10000 ms stores 10000, and a press at 11500 ms gives 1500 ≤ 2000 and exits. A
			// press at 12500 ms would instead show the toast again and store the new time.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(MainActivity.this, "呀~再按一次返回键就退出啦",
						Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				// finishAll runs first, and then System.exit(0) ends the whole process, so nothing
				// after this line runs.
				finishAll();
				System.exit(0);
			}
			return true;
		case KeyEvent.KEYCODE_MENU:
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Observer type fed by dispatchTouchEvent, which passes it every touch event this activity
	 * receives, before the views see it.
	 */
	public interface MyTouchListener {
		public void onTouchEvent(MotionEvent event);
	}

	// 保存MyTouchListener接口的列表
	private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<MainActivity.MyTouchListener>();

	/**
	 * 注册触摸事件监听
	 */
	public void registerMyTouchListener(MyTouchListener listener) {
		// No duplicate check: a listener added twice is called twice for each event.
		myTouchListeners.add(listener);
	}

	/**
	 * 取消注册触摸事件监听
	 */
	public void unRegisterMyTouchListener(MyTouchListener listener) {
		// Removes one occurrence. Removing a listener that was never added does nothing.
		myTouchListeners.remove(listener);
	}

	/**
	 * 分发触摸事件给所有注册了MyTouchListener的接口
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Iterates the live list, so listeners must not register or unregister from inside
		// onTouchEvent.
		for (MyTouchListener listener : myTouchListeners) {
			listener.onTouchEvent(ev);
		}
		// Listeners cannot consume an event; the result always comes from normal dispatch.
		return super.dispatchTouchEvent(ev);
	}

	private void requestUserInfo() {

		final RequestParams mParams = new RequestParams();
		mParams.put("signature", "123sfsdfsdfsdfsdfsfsd");
		// 时间戳
		mParams.put("timestamp", System.currentTimeMillis() / 1000 + "");
		// 随机字符
		mParams.put("nonce", "nonce");
		mParams.put("appid", "123");
		mParams.put("nameormobile", UserInfo.getInstance().getPhoneNum());
		mParams.put("password", UserInfo.getInstance().getPassword());
		Yu.Http().post(this, "http://203.0.113.10/Services/login.aspx", mParams, new HttpResponseBase() {
					public void onSuccess(JSONObject response) {
						try {
							String errcode = response.getString("errcode");
							Log.i("code.equals", errcode.equals("1") + "");
							if (errcode.equals("1")) {
								// 成功登录跳转个人中心 并将值写入数据库
								UserInfo.getInstance().setIs_Login(true);
								JSONObject mj = response.getJSONObject("user");
								Log.i("mj", mj.toString());
								Log.i("addtime", mj.getString("addtime"));
								if (!response.getString("vipUath").equals(
										"null")) {
									JSONObject vipUath = response
											.getJSONObject("vipUath");
									Log.i("vipUath", vipUath.getString("RealName")+vipUath.getString("CardFameNo"));
									if (!vipUath.getString("RealName").equals("null")) {
										UserInfo.getInstance().setRealname(vipUath.getString("RealName"));
									}
									if (!vipUath.getString("CardFameNo").equals("null")) {
										UserInfo.getInstance().setChejiahao(vipUath.getString("CardFameNo"));
									}
									if (!vipUath.getString("IsAuth").equals("null")) {
										UserInfo.getInstance().setIsauth(vipUath.getString("IsAuth"));
										Log.i("isauth", vipUath.getString("IsAuth")+"");
									}
									
								}
								if (!mj.getString("email").equals("null")) {
									UserInfo.getInstance().setEmail(mj.getString("email"));
								}
								
								UserInfo.getInstance().setIs_vip(mj.getString("isvip"));
								UserInfo.getInstance().setNickName(mj.getString("username"));
								UserInfo.getInstance().setPhoneNum(mj.getString("mobile"));
								UserInfo.getInstance().setDetailAddress(mj.getString("address"));
								UserInfo.getInstance().setAddress(mj.getString("areacode"));
								UserInfo.getInstance().setCardsize(mj.getString("cardsize"));
								UserInfo.getInstance().setToken(response.getString("accesstoken"));
								UserInfo.getInstance().setUserPicture(mj.getString("headpic"));
								UserInfo.getInstance().setIntegral(mj.getString("integral"));
								startActivity(PersonalCenterActivity.class);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(response);
					}

					public void onFailure(int statusCode,
							Header[] headers,
							String responseString,
							Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

					public void onFailure() {
						super.onFailure();
					}
				});
	}

	@Override
	protected void onResume() {
		// The page name passed to onPageStart here must match the one passed to onPageEnd in
		// onPause, so each visit is recorded as a pair.
		StatService.onResume(this);
		TCAgent.onResume(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("主界面");
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("主界面");
		super.onPause();
	}

}
