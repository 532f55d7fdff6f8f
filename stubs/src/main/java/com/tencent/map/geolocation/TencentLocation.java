// Stand-in for the Tencent location SDK's fix (com.tencent.map.geolocation.TencentLocation): the
// device is a stand-in, so a fix is whatever position it is made with.
package com.tencent.map.geolocation;

public class TencentLocation {
	private final double latitude;
	private final double longitude;

	public TencentLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
