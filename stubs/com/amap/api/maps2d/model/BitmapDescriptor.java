// Stand-in for the AMap 2D map SDK: a marker icon, kept as a drawable resource.
package com.amap.api.maps2d.model;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {
	private final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	// Resolved against the map view's resources when the marker is drawn.
	public Drawable getDrawable(Resources res) {
		return res.getDrawable(resId);
	}
}
