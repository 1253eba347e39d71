// Stand-in for the AMap search SDK: a forward geocoding answer. Only reverse geocoding is done,
// so none is ever made.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
