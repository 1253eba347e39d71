/*
 * Shows a trip itinerary on an AMap 2D map and lets the user pick a stop to return to the caller.
 * The itinerary arrives in the intent extra "data" as a list of ShiJianZhouDay. getListData
 * flattens every day's addresses into the parallel lists mTitle and mPoistion and a bounding box,
 * and addMarkersToMap then adds one marker per position in the same order, so index i means the
 * same stop in all three lists. A marker tap, or a tap on a stop in the popup list, goes through
 * jumpPoint, which highlights the marker, stores its index in day_position and plays a bounce.
 * Tapping the info window finishes with that index plus one as the result.
 */
package com.lorlania.sibalu.gonglue.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.baidu.mobstat.StatService;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.adapter.StatusExpandAdapter2;
import com.lorlania.sibalu.bean.ShiJianZhouAddress;
import com.lorlania.sibalu.bean.ShiJianZhouDay;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.ui.activity.YuActivity;

public class GongLueTravelLine2 extends YuActivity implements AMap.OnMarkerClickListener,
		AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter {
	/**
	 * Index in mMarker of the last marker passed to jumpPoint; onInfoWindowClick reports it plus
	 * one.
	 */
	int day_position = 0;
	private AMap aMap;
	private MapView mapView;
	private MarkerOptions markerOption;
	/**
	 * Box around every stop; onMapLoaded fits the camera to it, and it stays null when the
	 * itinerary has no stops.
	 */
	private LatLngBounds bounds;
	private StatusExpandAdapter2 statusAdapter;
	private RelativeLayout mRelTop;
	private Marker marker2;
	/**
	 * mTitle, mPoistion and mMarker are parallel lists filled in the same stop order.
	 */
	private List<String> mTitle = new ArrayList<String>();
	private List<LatLng> mPoistion = new ArrayList<LatLng>();
	private List<Marker> mMarker = new ArrayList<Marker>();
	List<ShiJianZhouAddress> addressList;
	List<ShiJianZhouDay> dayList;
	/**
	 * Flipped on every press of the map-line button; only a press that finds it true opens the
	 * popup.
	 */
	private boolean isShow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gonglue_travel_line);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must get the saved state before initView asks it for the map.
		mapView.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		mRelTop = (RelativeLayout) findViewById(R.id.RelTop);
		// Must run before setUpMap, because addMarkersToMap reads mPoistion and mTitle.
		getListData();
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	private void setUpMap() {
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
		addMarkersToMap();
	}

	/**
	 * The back image finishes the screen, and the map-line image opens the itinerary popup on
	 * every other press.
	 */
	public void BtnOnclickListener(View v){
		switch (v.getId()) {
		case R.id.ImageViewLeftImg:
			this.finish();
			break;
		case R.id.ImageViewRightMapLine:
			if(isShow){
				isShow = false;
				showWindow(v, this, mRelTop);
			}else{
				isShow = true;
			}
			break;
		default:
			break;
		}
	}
	private void showWindow(View v, Context mCon, View below) {
		View mContentView = LayoutInflater.from(mCon).inflate(
				R.layout.activity_travel_line_popupwindow, null);
		DisplayMetrics mDm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDm);
		// The width is integer arithmetic on the screen width: 1080 px gives 1080 * 6 / 11 = 589
		// px. The height matches the parent, and the popup drops down right under mRelTop.
		int width = mDm.widthPixels * 6 / 11;
		PopupWindow mPop = new PopupWindow(mContentView, width,
				LayoutParams.MATCH_PARENT);
		mPop.setBackgroundDrawable(getResources().getDrawable(R.color.gonglue_travel_line_up_window));
		mPop.setOutsideTouchable(true);
		mPop.showAsDropDown(below, 0, 0);
		ExpandableListView mExpandableListViewTimeLine = (ExpandableListView) mContentView
				.findViewById(R.id.ExpandableListViewTimeLine);
		// The adapter gets the day list that getListData returns, with one group per day and one
		// child per address.
		statusAdapter = new StatusExpandAdapter2(mCon, getListData());
		mExpandableListViewTimeLine.setAdapter(statusAdapter);
		mExpandableListViewTimeLine.setGroupIndicator(null);
		mExpandableListViewTimeLine.setSelection(0);
		mExpandableListViewTimeLine
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, final int groupPosition, final int childPosition, long id) {

						// The tapped child's coordinates are parsed again from dayList and
						// compared with every stored position by their string forms. Each match
						// sets day_position to the child index, but jumpPoint then overwrites it
						// with the marker's index.
						for (int i = 0; i < mMarker.size(); i++) {
							LatLng mPoi = new LatLng(Float
									.parseFloat(dayList.get(groupPosition)
											.getAddressName().get(childPosition).getLat()),
									Float.parseFloat(dayList.get(groupPosition)
											.getAddressName().get(childPosition).getLng()));
							if ((mPoistion.get(i) + "").equals(mPoi + "")) {
								day_position = childPosition;
								jumpPoint(mMarker.get(i), mPoistion.get(i));
								
							}
						}
						return false;
					}
				});
		mExpandableListViewTimeLine
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Consuming group clicks keeps the groups from collapsing, because every
						// group is expanded below.
						return true;

					}
				});
		// Nothing is expanded yet, so the flat item count equals the number of days.
		int groupCount = mExpandableListViewTimeLine.getCount();
		for (int i = 0; i < groupCount; i++) {
			mExpandableListViewTimeLine.expandGroup(i);
		}
	}

	private List<ShiJianZhouDay> getListData() {
		// The extra is cast without a check, and Float.parseFloat throws on a latitude or
		// longitude that is not a number.
		dayList = (List<ShiJianZhouDay>) getIntent().getSerializableExtra(
				"data");
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		for (int i = 0; i < dayList.size(); i++) {
			addressList = dayList.get(i).getAddressName();
			for (int k = 0; k < addressList.size(); k++) {
				mTitle.add(addressList.get(k).getAddress());
				LatLng mPoi = new LatLng(Float.parseFloat(addressList.get(k)
						.getLat()), Float.parseFloat(addressList.get(k).getLng()));
				// build() runs after each include, so bounds always covers every point read so
				// far.
				bounds = boundsBuilder.include(mPoi).build();
				mPoistion.add(mPoi);
			}
		}
		return dayList;
	}

	/**
	 * The animation starts 25 screen pixels above the target. Converting through the map
	 * projection makes that offset the same at any zoom level.
	 */
	public void jumpPoint(final Marker marker, final LatLng poi) {
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		Projection proj = aMap.getProjection();
		Point startPoint = proj.toScreenLocation(poi);
		startPoint.offset(0, -25);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		marker.showInfoWindow();

		// Icons are reset by index. The tapped marker gets the select icon, index 0 gets the start
		// icon, the last index gets the end icon, and the rest get the default icon.
		for (int i = 0; i < mMarker.size(); i++) {

			if (mMarker.get(i).getId() == marker.getId()) {
				day_position = i;
				marker.setIcon(BitmapDescriptorFactory
						.fromResource(R.drawable.gonglue_map_select_logo));
			} else {
				if (i == 0)
					mMarker.get(i).setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.gonglue_map_start_logo));
				else if (i == mMarker.size() - 1) {
					mMarker.get(i).setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.gonglue_map_end_logo));
				} else {
					mMarker.get(i).setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.gonglue_map_default_logo));
				}
			}
		}
		// Every 16 ms the marker moves to t·poi + (1−t)·startLatLng, with t = bounce(elapsed /
		// 1000). At t = 0 it sits at the raised start, and at t = 1 it is back on poi. Reposting
		// stops once t reaches 1.0.
		final float duration = 1000.0F;
		final Interpolator interpolator = new BounceInterpolator();
		handler.post(new Runnable() {
			@Override
			public void run() {

				long elapsed = SystemClock.uptimeMillis() - start;
				float t = interpolator.getInterpolation(elapsed / duration);

				double lng = t * poi.longitude
						+ (1 - t) * startLatLng.longitude;
				double lat = t * poi.latitude
						+ (1 - t) * startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				aMap.invalidate();// 刷新地图

				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});
	}

	@Override
	public View getInfoContents(Marker marker) {
		View infoContent = getLayoutInflater().inflate(
				R.layout.custom_info_window, null);
		render(marker, infoContent);
		return infoContent;
	}

	/**
	 * Both info window callbacks inflate custom_info_window and fill in the title. Because this
	 * one returns a view, the map uses it as the whole window.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = getLayoutInflater().inflate(
				R.layout.custom_info_window, null);
		render(marker, infoWindow);
		return infoWindow;
	}

	@Override
	public void onMapLoaded() {
		// bounds is null when there are no stops. The camera waits for the load callback, since
		// fitting bounds needs the map to be laid out.
		if (bounds != null)
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// The result extra "data" is day_position + 1, so a tap on the third marker (index 2)
		// returns 3.
		showToast(day_position + "");
		Intent intent = new Intent();
		intent.putExtra("data", day_position + 1);
		this.setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (aMap != null) {
			jumpPoint(marker, marker.getPosition());
		}
		// Returning false lets the map run its default marker handling as well as the bounce.
		return false;
	}

	/**
	 * Index 0 gets the start icon, the last index gets the end icon, and all others get the
	 * default icon. With a single stop, only the start branch runs.
	 */
	private void addMarkersToMap() {
		for (int i = 0; i < mPoistion.size(); i++) {
			if (i == 0) {
				markerOption = new MarkerOptions();
				markerOption.position(mPoistion.get(i));
				markerOption.title(mTitle.get(i));
				markerOption.draggable(true);
				markerOption.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.gonglue_map_start_logo));
				marker2 = aMap.addMarker(markerOption);
			} else {
				if (i == mPoistion.size() - 1) {
					markerOption = new MarkerOptions();
					markerOption.position(mPoistion.get(i));
					markerOption.title(mTitle.get(i));
					markerOption.draggable(true);
					markerOption.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.gonglue_map_end_logo));
					marker2 = aMap.addMarker(markerOption);
				} else {
					markerOption = new MarkerOptions();
					markerOption.position(mPoistion.get(i));
					markerOption.title(mTitle.get(i));
					markerOption.draggable(true);
					markerOption.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.gonglue_map_default_logo));
					marker2 = aMap.addMarker(markerOption);
				}
			}
			// Adding after the branch keeps mMarker index-aligned with mPoistion.
			mMarker.add(marker2);
		}
	}

	/**
	 * A null title clears the text. Otherwise the title is shown at size 14.
	 */
	public void render(Marker marker, View view) {
		String title = marker.getTitle();
		TextView titleUi = ((TextView) view.findViewById(R.id.title));
		if (title != null) {
			SpannableString titleText = new SpannableString(title);
			titleText.setSpan(null, 0, titleText.length(), 0);
			titleUi.setTextSize(14);
			titleUi.setText(titleText);

		} else {
			titleUi.setText("");
		}
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		TCAgent.onResume(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("启动闪屏（AdsActivity）");
		super.onResume();
		// The MapView is resumed after the activity and paused after it, matching its lifecycle.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("启动闪屏（AdsActivity）");
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
