// Stand-in for the Tencent map SDK's coordinate (com.tencent.tencentmap.mapsdk.map.GeoPoint):
// latitude and longitude in millionths of a degree; the stand-in map has no use for them.
package com.tencent.tencentmap.mapsdk.map;

public class GeoPoint {

	public GeoPoint(int latitudeE6, int longitudeE6) {
	}
}
