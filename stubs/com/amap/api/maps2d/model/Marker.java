// Stand-in for the AMap 2D map SDK: a marker drawn by its MapView.
package com.amap.api.maps2d.model;

import com.amap.api.maps2d.MapView;

public final class Marker {
	private static int count;
	private final String id = "Marker" + ++count;
	private final MapView view;
	private final String title;
	private LatLng position;
	private BitmapDescriptor icon;

	public Marker(MapView view, MarkerOptions options) {
		this.view = view;
		title = options.title;
		position = options.position;
		icon = options.icon;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		view.invalidate();
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		view.invalidate();
	}

	public void showInfoWindow() {
		view.showInfoWindow(this);
	}
}
