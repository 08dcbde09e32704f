// Stand-in for Tencent location's fix (obfuscated com.tencent.map.geolocation.b_2): b() latitude, c() longitude.
package com.tencent.map.geolocation;

public class b_2 {
    private final double latitude;
    private final double longitude;

    public b_2(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double b() {
        return latitude;
    }

    public double c() {
        return longitude;
    }
}
