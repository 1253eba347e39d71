// Stand-in for the AMap location SDK: the old listener, a LocationListener with AMap fixes.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
