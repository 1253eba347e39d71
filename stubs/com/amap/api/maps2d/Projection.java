// Stand-in for the AMap 2D map SDK: a linear mapping between degrees and view pixels, taken
// from the camera when the projection is made.
package com.amap.api.maps2d;

import android.graphics.Point;

import com.amap.api.maps2d.model.LatLng;

public class Projection {
	private final double latitude;
	private final double longitude;
	private final double scale;
	private final int width;
	private final int height;

	Projection(double latitude, double longitude, double scale, int width, int height) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.scale = scale;
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation(LatLng point) {
		return new Point((int) Math.round(width / 2.0 + (point.longitude - longitude) / scale),
				(int) Math.round(height / 2.0 - (point.latitude - latitude) / scale));
	}

	public LatLng fromScreenLocation(Point point) {
		return new LatLng(latitude - (point.y - height / 2.0) * scale,
				longitude + (point.x - width / 2.0) * scale);
	}
}
