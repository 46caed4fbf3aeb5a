// Stand-in for the AMap navigation SDK (com.amap.api.navi.model): a fix reported during navigation.
package com.amap.api.navi.model;

public class AMapNaviLocation {
    private final NaviLatLng coord;
    private final int locationType;
    private final float accuracy;
    private final float speed;

    public AMapNaviLocation(NaviLatLng coord, int locationType, float accuracy, float speed) {
        this.coord = coord;
        this.locationType = locationType;
        this.accuracy = accuracy;
        this.speed = speed;
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    public int getLocationType() {
        return locationType;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public float getSpeed() {
        return speed;
    }
}
