// Stand-in for the AMap 2D map SDK: the map's camera, markers and listeners; its MapView draws
// them.
package com.amap.api.maps2d;

import android.view.View;

import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	// The closest zoom, in degrees per pixel.
	private static final double MIN_SCALE = 1e-5;
	private final MapView view;
	final List<Marker> markers = new ArrayList<Marker>();
	OnMarkerClickListener markerClickListener;
	OnInfoWindowClickListener infoWindowClickListener;
	OnMapLoadedListener mapLoadedListener;
	InfoWindowAdapter infoWindowAdapter;
	// Camera: the view's centre and degrees per pixel; it starts over Beijing.
	private double latitude = 39.90923;
	private double longitude = 116.397428;
	private double scale = 0.001;

	AMap(MapView view) {
		this.view = view;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mapLoadedListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(view, options);
		markers.add(marker);
		view.invalidate();
		return marker;
	}

	public Projection getProjection() {
		return new Projection(latitude, longitude, scale, view.getWidth(), view.getHeight());
	}

	public void moveCamera(CameraUpdate update) {
		double south = update.bounds.southwest.latitude;
		double west = update.bounds.southwest.longitude;
		double north = update.bounds.northeast.latitude;
		double east = update.bounds.northeast.longitude;
		latitude = (south + north) / 2;
		longitude = (west + east) / 2;
		// Degrees per pixel are the same on both axes at every latitude here, unlike AMap's
		// Mercator map, which stretches latitude away from the equator; the larger span of the box
		// sets the scale, so all of it fits.
		scale = Math.max(MIN_SCALE, Math.max((east - west) / (view.getWidth() - 2 * update.padding),
				(north - south) / (view.getHeight() - 2 * update.padding)));
		view.invalidate();
	}

	public void invalidate() {
		view.invalidate();
	}
}
