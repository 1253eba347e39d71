/*
 * Builds a travel entry from typed text, the shared image selection and the current location,
 * saves it under a picked date, then renumbers the day of every stored entry. onCreate starts
 * location updates, and each fix is reverse-geocoded asynchronously into mLocal and the location
 * label. The picked images live in the static SelectAdapter.mSelectedImage list, which the grid
 * both shows and edits. Saving inserts one TravelDataBean, recomputes each row's day number from
 * the stored dates, writes the numbers back by id, clears the selection and returns to
 * EditTravelTowActivity.
 */
package com.lorlania.sibalu.gonglue.ui;

import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.mobstat.StatService;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.adapter.MainAdapter;
import com.lorlania.sibalu.adapter.SelectAdapter;
import com.lorlania.sibalu.bean.TravelDataBean;
import com.lorlania.sibalu.database.TravelDataBaseManager;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.utils.DateChange;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.datepicker.DatePickDialog;

import yu.ji.layout.ui.activity.YuActivity;

public class AddTravel extends YuActivity implements
		GeocodeSearch.OnGeocodeSearchListener {
	private RelativeLayout mBtnOnclickListener;
	/**
	 * Held so that onDestroy can remove the listener registered in startGetLocation.
	 */
	private LocationManagerProxy lmp;
	/**
	 * The last fix that was reverse-geocoded; saving reads its coordinates whenever the label
	 * shows a real address.
	 */
	private LatLonPoint latLonPoint;
	private GeocodeSearch geocoderSearch;
	private TextView mTextViewLocaltion;
	/**
	 * Formatted address from the latest successful reverse geocode; it stays null until one
	 * arrives.
	 */
	private String mLocal;
	private LinearLayout mLineLocatlion;
	private GridView mGridView;
	private MainAdapter mAdapter = null;
	private EditText mEditTextContent;
	/**
	 * After initData this is the same list object as SelectAdapter.mSelectedImage, not a copy.
	 */
	List<String> mList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_travle);
		startGetLocation();
		// initViews must run before initData, which sets the adapter on mGridView.
		initViews();
		initData();
		initEvents();
	}
	private void initEvents() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// Tapping a thumbnail removes that image from the shared selection, and the grid
				// is then rebuilt with a new adapter rather than notified.
				SelectAdapter.mSelectedImage.remove(position);
				initData();
			}
		});
	}
	private void initData() {
		mList = SelectAdapter.mSelectedImage;
		mAdapter = new MainAdapter(this, mList);
		mGridView.setAdapter(mAdapter);
	}
	private void initViews() {
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		mTextViewLocaltion = (TextView) findViewById(R.id.TextViewLocaltion);
		mEditTextContent = (EditText) findViewById(R.id.EditTextContent);
		mLineLocatlion = (LinearLayout) findViewById(R.id.LineLocatlion);
		mGridView = (GridView) findViewById(R.id.GridView);
	}

	/**
	 * 声明AMapLocationListener接口，用于接收定位结果回调
	 */
	private AMapLocationListener locationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(AMapLocation location) {
			// Every non-null fix starts a new reverse geocode, so the shown address can change on
			// each update.
			if (location != null) {
				latLonPoint = new LatLonPoint(location.getLatitude(),
						location.getLongitude());
				getAddress(latLonPoint);
			}
		}

		@Override
		public void onLocationChanged(Location arg0) {
		}

		@Override
		public void onProviderDisabled(String arg0) {
		}

		@Override
		public void onProviderEnabled(String arg0) {
		}

		@Override
		public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		}
	};

	/**
	 * 开始进行定位
	 */
	private final void startGetLocation() {
		// 在线定位利用高德云图的数据，初始化数据
		lmp = LocationManagerProxy.getInstance(this);
		lmp.setGpsEnable(true);
		// 每三秒定位一次，定位信息由locationListener的onLocationChanged()得到
		lmp.requestLocationData("lbs", 3000,
				10, locationListener);
	}

	/**
	 * 响应地理编码
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only code 0 with a non-empty formatted address updates mLocal and the label, and
		// otherwise the label keeps its text. Other codes pick a toast by value, and any code not
		// listed gets the generic one.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& !result.getRegeocodeAddress().getFormatAddress().toString()
					.equals("")) {
				mLocal = result.getRegeocodeAddress().getFormatAddress();
				mTextViewLocaltion.setText(mLocal);
			}
		} else if (rCode == 27) {
			showToast(R.string.error_network);
		} else if (rCode == 32) {
			showToast(R.string.error_key);
		} else {
			showToast(R.string.error_other);
		}
	}
	public void BtnOnclickListener(View v) {
		switch (v.getId()) {
		case R.id.ImageViewLeftImg:
			// Back returns to EditTravelTowActivity without saving and leaves the image selection
			// as it is.
			startActivity(EditTravelTowActivity.class);
			finish();
			break;
		case R.id.ImageViewRightImg:
			// The text must be non-empty and at most 300 characters, and at least one image must
			// be chosen, before the date dialog opens.
			if ("".equals(mEditTextContent.getText().toString())||mEditTextContent.getText().toString().length() == 0) {
				showToast(R.string.gonglue_add_travel_content);
			}else if(mEditTextContent.getText().toString().length()>300){
				showToast(R.string.gonglue_add_travel_tip_content_error);
			}else{
				if (SelectAdapter.mSelectedImage.size()==0) {
					showToast("请先选择照片");
				} else {
					final DatePickDialog mDialog = new DatePickDialog(
							this);
					mDialog.show();
					mDialog.sureOnClick(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TravelDataBaseManager mManager = new TravelDataBaseManager(AddTravel.this);
							mManager.open();
							// This is computed before the insert, so it compares the picked date
							// with the row that was last before this entry.
							String day = getLastTime(mManager, mDialog.getDate());
							String path = "";
							// Joins image paths with '#' and no trailing separator, e.g. [a, b, c]
							// gives "a#b#c".
							for (int i = 0; i < SelectAdapter.mSelectedImage.size(); i++) {
								if(i<SelectAdapter.mSelectedImage.size() -1){
									path += SelectAdapter.mSelectedImage.get(i).toString() + "#";
								}else{
									path += SelectAdapter.mSelectedImage.get(i).toString();
								}
							}
							TravelDataBean mBean = null ;
							// While the label still shows the locating placeholder or is empty,
							// the entry gets the fallback place name and "0.00" coordinates
							// instead of mLocal and latLonPoint.
							if("正在定位，请稍后...".equals(mTextViewLocaltion.getText().toString())||"".equals(mTextViewLocaltion.getText().toString())){
								mBean = new TravelDataBean(UserInfo.getInstance().getTitle(), UserInfo.getInstance().getJianJie(), 
										mEditTextContent.getText().toString(), path, "暂未定位", "0.00", "0.00", day, DateChange.StringToStamp(mDialog.getDate()));
							}else{
								mBean = new TravelDataBean(UserInfo.getInstance().getTitle(), UserInfo.getInstance().getJianJie(), 
										mEditTextContent.getText().toString(), path, mLocal, latLonPoint.getLatitude()+"", latLonPoint.getLongitude()+"", day, DateChange.StringToStamp(mDialog.getDate()));
							}
							mManager.insert(mBean);
							
							// Reads the id, day and date stamp of every row, in selectAll order,
							// so the days can be renumbered.
							Cursor mCur = mManager.selectAll();
							List<String> id = new ArrayList<String>();
							List<String> DAY = new ArrayList<String>();
							List<String> timetemp = new ArrayList<String>();
							List<String> newDate = new ArrayList<String>();
							
							while(mCur.moveToNext()){
								id.add(mCur.getString(mCur.getColumnIndex("id")));
								DAY.add(mCur.getString(mCur.getColumnIndex("day")));
								timetemp.add(mCur.getString(mCur.getColumnIndex("date")));
							}
							mCur.close();
							// The first row is day 1, and a row on the same formatted day as the
							// one before shares its number. A later stamp on another day adds
							// DateChange.getDay of the pair. E.g. three rows where only the third
							// is on another, later day, with getDay returning 2, become 1, 1, 3. A
							// row whose stamp is earlier than the previous one and on another day
							// keeps the day read from the database.
							int newDay =1;
							for (int i2 = 0; i2 < timetemp.size(); i2++) {
								if(i2 == 0){
									DAY.set(i2, ""+newDay);
								}else{
									if(DateChange.getTime(timetemp.get(i2)).equals(
											DateChange.getTime(timetemp.get(i2 - 1)))){
										DAY.set(i2, ""+newDay);
									}else{
										if(Long.parseLong(timetemp.get(i2))>Long.parseLong(timetemp.get(i2 - 1))){
											newDay+=DateChange.getDay(timetemp.get(i2), timetemp.get(i2 - 1));
											DAY.set(i2, ""+newDay);
										}
									}
								}
							}
							for (int j = 0; j < timetemp.size(); j++) {
								newDate.add(DateChange.getTime(timetemp.get(j)));
							}
							// Emptying the shared selection makes the next entry start with no
							// images.
							SelectAdapter.mSelectedImage.clear();
							startActivity(EditTravelTowActivity.class);
							// Writes each recomputed day back to its row by id; DAY and id share
							// indices from the same cursor pass.
							for (int k = 0; k < DAY.size(); k++) {
								mManager.updateById(DAY.get(k), new String[] { id.get(k) });
							}
							mManager.close();
							finish();
						}
						// Returns the last row's day when the picked date string equals that row's
						// stamp formatted by DateChange.getTime, that day plus one otherwise, and
						// "1" for an empty table. The match depends on both strings using the same
						// format.
						private String getLastTime(TravelDataBaseManager mManager,String date){
							String day = "";
							int daynum = 1;
							Cursor mCur = mManager.selectAll();
							if(mCur.getCount() > 0){
								mCur.moveToLast();
								String time = mCur.getString(mCur.getColumnIndex("date"));
								daynum = Integer.parseInt(mCur.getString(mCur.getColumnIndex("day")));
								if(date.equals(DateChange.getTime(time))){
									day = ""+daynum;
								}else{
									daynum++;
									day = ""+daynum;
								}
							}else{
								day = ""+daynum;
							}
							mCur.close();
							return day;
						}
					});
				}
			}
			break;
		case R.id.LineLocatlion:
			// Tapping the location row shows the locating text again and requests updates anew.
			mTextViewLocaltion.setText(R.string.gonglue_add_travel_tip_islocaltion);
			startGetLocation();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		// Reloads the shared selection so the grid reflects any change made to it while this
		// screen was stopped.
		initData();
		mAdapter.notifyDataSetChanged();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// Analytics sessions open here and close in onPause.
		StatService.onResume(this);
		TCAgent.onResume(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("启动闪屏（AdsActivity）");
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("启动闪屏（AdsActivity）");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// the location updates that startGetLocation asked for end with the screen
		lmp.removeUpdates(locationListener);
		super.onDestroy();
	}
}
