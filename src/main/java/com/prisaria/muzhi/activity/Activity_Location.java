package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Handler;

import com.prisaria.muzhi.BaseActivity;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.map.MapView;

import io.rong.message.LocationMessage;

/**
 * 地图：显示位置消息所在的地点
 */
public class Activity_Location extends BaseActivity {
    MapView mapView;
    Handler handler = new Handler();
    private LocationMessage location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = new MapView(this);
        setContentView(mapView);
        // Set when a location message was tapped; absent when the chat asks for a location.
        location = (LocationMessage) getIntent().getSerializableExtra("location");
        if (location != null) {
            handler.post(new LocationCenterTask(this, new TencentLocation(location.getLat(), location.getLng())));
        }
    }

    /**
     * Shows the place name once the map is centred on it.
     */
    class CenterUpdateRunnable implements Runnable {
        @Override
        public void run() {
            setTitle(location.getPoi());
        }
    }
}
