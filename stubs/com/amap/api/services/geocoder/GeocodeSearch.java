// Stand-in for the AMap search SDK: reverse geocoding with Android's Geocoder off the main
// thread, answered on the main thread. Code 0 is success (the address lines joined by spaces,
// empty if none was found); 27 is a network error, as in the old SDK.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {
	public static final String AMAP = "autonavi";

	public interface OnGeocodeSearchListener {
		void onGeocodeSearched(GeocodeResult result, int rCode);

		void onRegeocodeSearched(RegeocodeResult result, int rCode);
	}

	private final Geocoder geocoder;
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		geocoder = new Geocoder(context);
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				RegeocodeResult result = null;
				int code = 0;
				try {
					List<Address> list = geocoder.getFromLocation(query.point.getLatitude(),
							query.point.getLongitude(), 1);
					StringBuilder text = new StringBuilder();
					if (!list.isEmpty()) {
						Address a = list.get(0);
						for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
							text.append(i > 0 ? " " : "").append(a.getAddressLine(i));
						}
					}
					result = new RegeocodeResult(new RegeocodeAddress(text.toString()));
				} catch (IOException e) {
					code = 27;
				}
				final RegeocodeResult r = result;
				final int c = code;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onRegeocodeSearched(r, c);
					}
				});
			}
		}.start();
	}
}
