// Stand-in for the Rong IM SDK (io.rong.message.LocationMessage): a point and its place name (poi).
package io.rong.message;

import io.rong.imlib.RongIMClient;

public class LocationMessage extends RongIMClient.MessageContent {
	private final double lat;
	private final double lng;
	private final String poi;

	private LocationMessage(double lat, double lng, String poi) {
		super("RC:LBSMsg");
		this.lat = lat;
		this.lng = lng;
		this.poi = poi;
	}

	/**
	 * Unlike this factory, the SDK's also takes a map snapshot Uri, and its encoding carries that
	 * image.
	 */
	public static LocationMessage obtain(double lat, double lng, String poi) {
		return new LocationMessage(lat, lng, poi);
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getPoi() {
		return poi;
	}

	@Override
	public byte[] encode() {
		return json("latitude", lat, "longitude", lng, "poi", poi);
	}
}
