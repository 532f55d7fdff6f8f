// Stand-in for the Tencent map SDK's map controller
// (com.tencent.tencentmap.mapsdk.map.MapController): no map is drawn, so there is nothing to move.
package com.tencent.tencentmap.mapsdk.map;

public class MapController {

	MapController() {
	}

	public void setCenter(GeoPoint center) {
	}
}
