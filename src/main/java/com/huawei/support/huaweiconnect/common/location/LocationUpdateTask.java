/*
 * Runnable that builds a GeoPoint from a location fix and hands it to the map controller of a
 * SOSOLocationActivity. It then posts a MapCenteredTask to that activity's handler.
 */
package com.huawei.support.huaweiconnect.common.location;

import com.tencent.map.geolocation.b_2;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;

/**
 * 定位：将地图移到定位点
 */
class LocationUpdateTask implements Runnable {
	final SOSOLocationActivity activity;
	private final b_2 tencentLocation;
	LocationUpdateTask(SOSOLocationActivity activity,b_2 tencentLocation) {
		this.activity = activity;
		this.tencentLocation = tencentLocation;
	}
	@Override
	public void run() {
		// Each coordinate is scaled by 1E6 and truncated to an int for GeoPoint, so 22.543096
		// becomes 22543096.
		GeoPoint geoPoint = new GeoPoint((int) (tencentLocation.b() * 1E6),(int) (tencentLocation.c() * 1E6));
		activity.mapView.getController().a(geoPoint);
		activity.handler.post(activity.new MapCenteredTask());
	}
}
