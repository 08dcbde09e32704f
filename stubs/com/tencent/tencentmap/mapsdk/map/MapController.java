// Stand-in for Tencent map's MapController: a(GeoPoint) moves the map's centre to the point.
package com.tencent.tencentmap.mapsdk.map;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void a(GeoPoint point) {
        mapView.center = point;
        mapView.invalidate();
    }
}
