/*
 * Edits the user's province and detailed address. Tapping the area label loads the province list
 * from the server once, as names and codes in two parallel lists, caches both in UserInfo as
 * '#'-joined strings and shows the names in a cyclic WheelView inside a drop-down popup.
 * Confirming the wheel copies the chosen name into the label and its code into citycode. Saving
 * posts the detail text and citycode, and on errcode "1" writes the label, detail and code back to
 * UserInfo before finishing.
 */
package com.lorlania.sibalu.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.dialog.LoadingDialog;
import com.lorlania.sibalu.utils.TopActivity;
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

public class UserInfoDizhiActivity extends TopActivity {

	private final String Tag = "UserInfoDizhiActivity";
	
	private WheelView City = null;
	EditText address;
	TextView dizhi;
	LoadingDialog mLoadingDialog = null;
	/**
	 * cityArray and cityCode are filled in server order, so index i of cityArray names the area
	 * whose code is at index i of cityCode; the confirm button relies on this.
	 */
	public List<String> cityArray = new ArrayList<String>();
	public List<String> cityCode = new ArrayList<String>();
	String  listAreaCode = "";
	String  listArea = "";
	/**
	 * Null until the first successful province request; the label's click handler uses it to
	 * choose between fetching the list and showing it.
	 */
	String[] citylist = null;
	/**
	 * Starts as the cached code, so saving without touching the wheel keeps the current area.
	 */
	String citycode = null;
	private int widthWindow = 0;
	/**
	 * showCityPop replaces this with a new PopupWindow each time it opens the wheel, so the
	 * instance built in onCreate serves only the first isShowing check.
	 */
	private static PopupWindow mPopupWindow;
	private View addressWheel;
	Button querenBt,quxiaoBt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViews(R.layout.activity_userinfo_dizhi, "地址管理",
				R.drawable.login_backbtn, R.drawable.savebtn, Tag);
		address = (EditText) findViewById(R.id.addressEt);
		dizhi= (TextView) findViewById(R.id.userinfoDizhi);
		citycode = UserInfo.getInstance().getCode();
		dizhi.setText(UserInfo.getInstance().getAddress()+"");
		if(UserInfo.getInstance().getDetailAddress()!=null)
			address.setText(UserInfo.getInstance().getDetailAddress());
		
		// The click can only fire after onCreate returns, so mLoadingDialog, which is assigned
		// further down, is set by then.
		dizhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (citylist != null) {
					showCityPop();
				} else {
					mLoadingDialog.show();
					requestCityData();
				}
			}
		});
		// 获取屏幕的宽度
		DisplayMetrics mDm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDm);
		// Equals widthPixels, so the popup spans the full screen width.
		widthWindow = mDm.widthPixels * 11 / 11;

		mLoadingDialog = new LoadingDialog(this);

		addressWheel = getLayoutInflater().inflate(
				R.layout.address_wheelview, null);
		mPopupWindow = new PopupWindow(addressWheel, widthWindow,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);

		City = (WheelView) addressWheel.findViewById(R.id.city);
		querenBt = (Button) addressWheel.findViewById(R.id.queren);
		quxiaoBt = (Button) addressWheel.findViewById(R.id.quxiao);
		querenBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the wheel's current index in both parallel lists: at index 2 the label
				// becomes cityArray[2] and cityCode[2] is the code that will be saved.
				String name = citylist[City.getCurrentItem()];
				citycode = cityCode.get(City.getCurrentItem());
				dizhi.setText(name);
				//弹窗消失
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			}
		});
		quxiaoBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//弹窗消失
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			}
		});
	}
	//左上角返回，右上角保存
	public void BtnOnclickListener(View view) {
		switch (view.getId()) {
		case R.id.ImageViewLeftImg:
			finish();
			break;
		case R.id.ImageViewRightImg:
			mLoadingDialog.show();
			requestAddressData();
			break;
		}
	}
	
	// 获取城市信息
	private void requestCityData() {
		String uriAPI = "http://203.0.113.1/services/getarea.aspx?type=Province";
		Yu.Http().get(uriAPI, new HttpResponseBase() {
			@Override
			public void onSuccess(JSONArray array) {
				mLoadingDialog.dismiss();
				// Builds the '#'-joined strings with no trailing separator; codes 11, 12 and 13
				// give 11#12#13.
				for (int i = 0; i < array.length(); i++) {
					try {
						JSONObject mj = (JSONObject) array.get(i);
						cityArray.add(mj.getString("name"));
						cityCode.add(mj.getString("code"));
						
						if (i < array.length() - 1) {
							listAreaCode += mj.getString("code") + "#";
							listArea += mj.getString("name") + "#";
						} else {
							listAreaCode += mj.getString("code");
							listArea += mj.getString("name");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// These strings go to UserInfo, where logout in UserInfoActivity clears
				// listAreaCode.
				UserInfo.getInstance().setListAreaCode(listAreaCode);
				UserInfo.getInstance().setListArea(listArea);
				int size = cityArray.size();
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

	// 显示城市列表
	public void showCityPop() {
		// The adapter is rebuilt on every call, showing five rows with wrap-around. If the popup
		// is already open, the call closes it instead, so repeated calls toggle it.
		City.setAdapter(new ArrayWheelAdapter<String>(citylist));
		// 可见的条目数
		City.setVisibleItems(5);
		// 循环
		City.setCyclic(true);
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();// 关闭
		} else {
			// 设置宽度
			mPopupWindow = new PopupWindow(addressWheel, widthWindow,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置popupWindow的显示和消失动画
			mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
			int offsetY = 0;
			// The wheel drops directly below the area label with zero offsets.
			mPopupWindow.showAsDropDown(dizhi, 0, offsetY);
		}
	}

	// 收货地址修改
	private void requestAddressData() {
		// Sends citycode, which is the cached code unless a wheel choice replaced it.
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken", UserInfo.getInstance().getToken());
		mParams.put("address", address.getText().toString());
		mParams.put("areacode", citycode);
		Yu.Http().post(this, "http://203.0.113.1/services/Modify.aspx?type=areaaddress", mParams,
				new HttpResponseBase() {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						mLoadingDialog.dismiss();
						try {
							// Only errcode "1" updates the cache and closes; the cached address is
							// the label's text, not a value returned by the server.
							if ((jsonObject.getString("errcode")).equals("1")) {
								UserInfo.getInstance().setAddress(
										dizhi.getText().toString()); // 修改缓存数据
								UserInfo.getInstance().setDetailAddress(
										address.getText().toString());
								UserInfo.getInstance().setCode(citycode);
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
		// Uses the same page name that onPause ends, so the analytics start and end pair up.
		MobclickAgent.onPageStart("地址设置");
		super.onResume();
	}
	@Override
	protected void onPause() {
		StatService.onPause(this);
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("地址设置");
		super.onPause();
	}
}
