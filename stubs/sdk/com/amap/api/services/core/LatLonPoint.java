// Stand-in for the AMap search SDK (com.amap.api.services.core, not served by any registry): a point of a search result.
package com.amap.api.services.core;

public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
