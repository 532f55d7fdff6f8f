// Stand-in for the Tencent map SDK's map view (com.tencent.tencentmap.mapsdk.map.MapView): an
// empty frame (no tiles are drawn) with its controller.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final MapController controller = new MapController();

	public MapView(Context context) {
		super(context);
	}

	public MapController getController() {
		return controller;
	}
}
