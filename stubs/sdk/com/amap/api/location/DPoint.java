// Stand-in for the AMap location SDK (com.amap.api.location, served inside navi-3dmap, whose ARM-only
// native engine cannot start here): a point in GCJ-02 coordinates.
package com.amap.api.location;

public class DPoint {
    private double latitude;
    private double longitude;

    public DPoint(double latitude, double longitude) {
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
