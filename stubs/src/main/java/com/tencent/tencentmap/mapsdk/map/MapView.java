// Stand-in for the Tencent map SDK's map view (com.tencent.tencentmap.mapsdk.map.MapView): an
// empty frame (no tiles are drawn) whose controller keeps the centre it is given.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final MapController controller = new MapController();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}
}
