/*
 * Edits one stored travel entry passed in the "Data" extra: its text goes into the editor, and its
 * '#'-separated image paths fill both the grid and the static SelectAdapter.mSelectedImage list.
 * Grid taps, restarts and the save all work on that shared list. Location updates started in
 * onCreate set latLonPoint and start a reverse-geocode lookup, whose address fills the location
 * label. Confirming a date in the save dialog overwrites the entry's database row, recomputes and
 * writes the day number of every row, clears the shared selection and returns to
 * EditTravelTowActivity. onDestroy stops the location updates.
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
import com.lorlania.sibalu.adapter.MainAdapter2;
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

public class EditTravel extends YuActivity implements GeocodeSearch.OnGeocodeSearchListener {
	private EditText mEditTextContent;
	private LinearLayout mLineLocatlion;
	private TextView mTextViewLocaltion;
	private RelativeLayout mBtnOnclickListener;
	private GridView mGridView;
	/**
	 * Entry being edited; its original content and date are also the arguments used to find the
	 * row that the save overwrites.
	 */
	TravelDataBean mTravelDataBean;
	private MainAdapter2 mAdapter = null;
	/**
	 * Path list the grid shows first; after a removal or a restart, the grid is bound to the
	 * shared SelectAdapter.mSelectedImage list instead.
	 */
	List<String> mList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_travle);
		mTravelDataBean = (TravelDataBean) getIntent()
				.getSerializableExtra("Data");
		startGetLocation();
		initViews();
		initData();
		initEvents();
	}


	private void initEvents() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// initData filled the shared list in the same order as the grid, so position picks
				// the tapped image in it.
				SelectAdapter.mSelectedImage.remove(position);
				mAdapter.notifyDataSetChanged();

				// The adapter is rebuilt over the shared list, because the first adapter holds the
				// separate mList, which the removal did not touch.
				resetDate();

			}
		});
	}

	private void initData() {
		// The shared selection is emptied first so that it holds only this entry's images; the
		// stored path string is split on '#', so "a.jpg#b.jpg" adds two images to both lists.
		SelectAdapter.mSelectedImage.clear();
		mEditTextContent.setText(mTravelDataBean.getYouji_jianjie());
		String[] path = mTravelDataBean.getPath().split("#");
		for (int i = 0; i < path.length; i++) {
			mList.add(path[i]);
			SelectAdapter.mSelectedImage.add(path[i]);
		}
		mAdapter = new MainAdapter2(this, mList);
		mGridView.setAdapter(mAdapter);
	}

	private void resetDate() {
		mAdapter = new MainAdapter2(this, SelectAdapter.mSelectedImage);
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

	private LocationManagerProxy lmp;
	private LatLonPoint latLonPoint;
	private GeocodeSearch geocoderSearch;
	private String mLocal;

	private final void startGetLocation() {
		lmp = LocationManagerProxy.getInstance(EditTravel.this);
		lmp.setGpsEnable(true);
		// 3000 and 10 are the time and distance thresholds between updates, and each update goes
		// to locationListener.
		lmp.requestLocationData(
				"lbs", 3000, 10, locationListener);
	}

	private AMapLocationListener locationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(AMapLocation loc) {
			// Every fix overwrites latLonPoint, which the save reads for the coordinates, and
			// starts a new address lookup.
			if (loc != null) {
				latLonPoint = new LatLonPoint(loc.getLatitude(),
						loc.getLongitude());
				getAddress(latLonPoint);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		public void onLocationChanged(Location location) {

		}
	};

	public void getAddress(final LatLonPoint latLonPoint) {
		// Asynchronous lookup within radius 200 of the point; the answer arrives in
		// onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only rCode 0 with a non-empty formatted address updates mLocal and the label; 27 and 32
		// each get their own error toast, and any other code gets a generic one.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& !result.getRegeocodeAddress().getFormatAddress()
							.toString().equals("")) {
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

	/**
	 * Dispatches on view id: the left image returns to the list screen, the right image validates
	 * and saves, and the location row restarts locating.
	 */
	public void BtnOnclickListener(View v) {
		switch (v.getId()) {
		case R.id.ImageViewLeftImg:
			startActivity(EditTravelTowActivity.class);
			finish();
			break;
		case R.id.ImageViewRightImg:
			// Saving needs non-empty content of at most 300 characters and at least one selected
			// image; only then does the date picker open, and the write happens when its confirm
			// button is pressed.
			if ("".equals(mEditTextContent.getText().toString())
					|| mEditTextContent.getText().toString().length() == 0) {
				showToast(R.string.gonglue_add_travel_content);

			} else if (mEditTextContent.getText().toString().length() > 300) {
				showToast(R.string.gonglue_add_travel_tip_content_error);
			} else if (SelectAdapter.mSelectedImage.size() == 0) {
				showToast("请先选择照片");
			} else {
				DatePickDialog mDialog = new DatePickDialog(this);
				mDialog.show();
				mDialog.sureOnClick(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TravelDataBaseManager mManager = new TravelDataBaseManager(
								EditTravel.this);
						mManager.open();
						// Selected paths are joined with '#' and no trailing separator, so [a, b,
						// c] becomes "a#b#c", the format that initData splits.
						String path = "";
						for (int i = 0; i < SelectAdapter.mSelectedImage.size(); i++) {
							if (i < SelectAdapter.mSelectedImage.size() - 1) {
								path += SelectAdapter.mSelectedImage.get(i)
										.toString() + "#";
							} else {
								path += SelectAdapter.mSelectedImage.get(i)
										.toString();
							}
						}
						// These are the values the screen opened with, not the edited ones, so
						// update gets the row's old content and date as its where arguments.
						String[] whereArgs = { mTravelDataBean.getYouji_jianjie(),
								mTravelDataBean.getDate() };
						TravelDataBean mBean = null;
						// While the label still shows the locating text or is empty, the record
						// gets the fixed not-located text and coordinates "0.00"; otherwise it
						// gets mLocal and the latest latLonPoint.
						if ("正在定位，请稍后..."
								.equals(mTextViewLocaltion.getText().toString())
								|| ""
										.equals(mTextViewLocaltion.getText()
												.toString())) {

							mBean = new TravelDataBean(UserInfo.getInstance()
									.getTitle(), UserInfo.getInstance()
									.getJianJie(), mEditTextContent.getText()
									.toString(), path, "暂未定位", "0.00", "0.00",
									"1", DateChange.StringToStamp(DatePickDialog
											.getDate()));
						} else {
							mBean = new TravelDataBean(UserInfo.getInstance()
									.getTitle(), UserInfo.getInstance()
									.getJianJie(), mEditTextContent.getText()
									.toString(), path, mLocal, latLonPoint
									.getLatitude()
									+ "", latLonPoint.getLongitude() + "", "1",
									DateChange.StringToStamp(DatePickDialog
											.getDate()));
						}

						mManager.update(mBean, whereArgs);

						Cursor mCur = mManager.selectAll();
						List<String> id = new ArrayList<String>();
						List<String> DAY = new ArrayList<String>();
						List<String> timetemp = new ArrayList<String>();
						List<String> newDate = new ArrayList<String>();
						while (mCur.moveToNext()) {
							id.add(mCur.getString(mCur.getColumnIndex("id")));
							DAY.add(mCur.getString(mCur.getColumnIndex("day")));
							timetemp.add(mCur.getString(mCur
									.getColumnIndex("date")));
						}
						mCur.close();
						// Day numbers are recomputed for all rows in cursor order. The first row
						// gets 1, and a row on the same calendar date as the previous one keeps
						// the current number. A later date adds DateChange.getDay of the pair:
						// dates D, D and then a later one for which getDay gives 2 produce days 1,
						// 1, 3. A row whose timestamp is not greater than the previous one keeps
						// its stored day.
						int newDay = 1;
						for (int i = 0; i < timetemp.size(); i++) {
							if (i == 0) {
								DAY.set(i, newDay + "");
							} else if (DateChange.getTime(timetemp.get(i))
									.equals(DateChange.getTime(timetemp
											.get(i - 1)))) {
								DAY.set(i, newDay + "");
							} else {
								if (Long.parseLong(timetemp.get(i)) > Long
										.parseLong(timetemp.get(i - 1))) {
									newDay += DateChange.getDay(
											timetemp.get(i),
											timetemp.get(i - 1));
									DAY.set(i, newDay + "");
								}
							}
						}

						for (int i = 0; i < timetemp.size(); i++) {
							newDate.add(DateChange.getTime(timetemp.get(i)));
						}
						SelectAdapter.mSelectedImage.clear();
						EditTravel.this.startActivity(EditTravelTowActivity.class);

						// Each recomputed day is written back by row id; the id and day lists were
						// read from the same cursor, so their indexes line up.
						for (int i = 0; i < DAY.size(); i++) {
							String[] mId = { id.get(i) };
							mManager.updateById(DAY.get(i), mId);
						}
						mManager.close();

						mManager.close();

						SelectAdapter.mSelectedImage.clear();
						finish();
					}
				});
			}
			break;
		case R.id.LineLocatlion:
			// The label is reset to the in-progress text and location is requested again; the next
			// successful lookup replaces the text.
			mTextViewLocaltion.setText(R.string.gonglue_add_travel_tip_islocaltion);
			startGetLocation();
			break;
		}
	}

	@Override
	protected void onRestart() {
		// Rebinds the grid to the shared selection list, so any changes made to it while this
		// screen was stopped are shown.
		resetDate();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// The analytics agents are told the page is visible; onPause ends the same page name.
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
