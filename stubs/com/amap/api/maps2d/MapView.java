// Stand-in for the AMap 2D map SDK: a plain view (no map tiles) that draws its markers at their
// projected places, shows one info window, reports marker and info window taps, and reports the
// map loaded once it has a size.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.Marker;

public class MapView extends FrameLayout {
	private final AMap map = new AMap(this);
	private boolean loaded;
	private Marker infoMarker;
	private View infoView;
	private Marker touched;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(0xFFE8E4D8);
	}

	// No map state is kept and nothing runs in the background, so there is nothing to restore,
	// pause, save or release.
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}

	public AMap getMap() {
		return map;
	}

	/**
	 * This stub needs an InfoWindowAdapter set on the map. The AMap SDK shows a default window
	 * with the marker's title when no adapter is set.
	 */
	public void showInfoWindow(final Marker marker) {
		if (infoView != null) {
			removeView(infoView);
		}
		infoMarker = marker;
		infoView = map.infoWindowAdapter.getInfoWindow(marker);
		if (infoView == null) {
			infoView = map.infoWindowAdapter.getInfoContents(marker);
		}
		infoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (map.infoWindowClickListener != null) {
					map.infoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		addView(infoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!loaded) {
			loaded = true;
			post(new Runnable() {
				@Override
				public void run() {
					if (map.mapLoadedListener != null) {
						map.mapLoadedListener.onMapLoaded();
					}
				}
			});
		}
	}

	// The marker's icon with its bottom centre on the marker's point.
	private Drawable icon(Marker marker) {
		Drawable d = marker.getIcon().getDrawable(getResources());
		Point p = map.getProjection().toScreenLocation(marker.getPosition());
		int w = d.getIntrinsicWidth();
		d.setBounds(p.x - w / 2, p.y - d.getIntrinsicHeight(), p.x - w / 2 + w, p.y);
		return d;
	}

	private Marker markerAt(float x, float y) {
		for (int i = map.markers.size() - 1; i >= 0; i--) {
			if (icon(map.markers.get(i)).getBounds().contains((int) x, (int) y)) {
				return map.markers.get(i);
			}
		}
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Marker marker : map.markers) {
			icon(marker).draw(canvas);
		}
		if (infoView != null) {
			Drawable d = icon(infoMarker);
			infoView.setTranslationX(d.getBounds().centerX() - infoView.getWidth() / 2f);
			infoView.setTranslationY(d.getBounds().top - infoView.getHeight());
		}
	}

	/**
	 * In this stub, touches only pick markers and close the info window, so dragging or pinching
	 * never moves the camera. The AMap map view pans and zooms on these gestures.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touched = markerAt(e.getX(), e.getY());
			break;
		case MotionEvent.ACTION_UP:
			if (touched == null) {
				if (infoView != null) {
					removeView(infoView);
					infoView = null;
				}
			} else if (map.markerClickListener == null
					|| !map.markerClickListener.onMarkerClick(touched)) {
				showInfoWindow(touched);
			}
			break;
		}
		return true;
	}
}
