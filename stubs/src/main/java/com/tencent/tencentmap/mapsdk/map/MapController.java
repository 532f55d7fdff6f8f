// Stand-in for the Tencent map SDK's map controller
// (com.tencent.tencentmap.mapsdk.map.MapController): keeps the map centre.
package com.tencent.tencentmap.mapsdk.map;

public class MapController {
	private GeoPoint center;

	MapController() {
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
	}

	public GeoPoint getCenter() {
		return center;
	}
}
