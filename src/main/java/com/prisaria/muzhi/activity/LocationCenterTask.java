/*
 * Centres the map on a location fix, then posts CenterUpdateRunnable to activity.handler so that
 * step runs after the centre is set.
 */
package com.prisaria.muzhi.activity;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;

class LocationCenterTask implements Runnable {
    final Activity_Location activity;
    final TencentLocation location;
    LocationCenterTask(Activity_Location activity,TencentLocation location){
        this.activity = activity;
        this.location = location;
    }

    @Override
    public void run() {
        // GeoPoint takes integer microdegrees, and the cast truncates, e.g. 31.2304 degrees
        // becomes 31230400.
        GeoPoint center = new GeoPoint((int) (location.getLatitude() * 1E6),
                (int) (location.getLongitude() * 1E6));
        activity.mapView.getController().setCenter(center);
        activity.handler.post(activity.new CenterUpdateRunnable());
    }
}
