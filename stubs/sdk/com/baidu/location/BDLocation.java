// Stand-in for the Baidu location SDK (com.baidu.location): one location fix.
package com.baidu.location;

import android.location.Address;

public class BDLocation {
    /** A fix from GPS. */
    public static final int TypeGpsLocation = 61;
    /** A fix from the network (cell / Wi-Fi). */
    public static final int TypeNetWorkLocation = 161;
    /** A fix from the SDK's cache. */
    public static final int TypeCacheLocation = 65;
    /** A fix worked out offline. */
    public static final int TypeOffLineLocation = 66;

    private double latitude;
    private double longitude;
    private int locType;
    private float radius;
    private float speed;
    private float derect;
    private int satelliteNumber;
    private String time;
    private String addrStr;
    private String province;
    private String city;
    private String district;
    private String street;

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** The direction of travel in degrees (0 to 360). */
    public float getDerect() {
        return derect;
    }

    void setDerect(float derect) {
        this.derect = derect;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    void setSatelliteNumber(int satelliteNumber) {
        this.satelliteNumber = satelliteNumber;
    }

    /** The fix time as "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return time;
    }

    void setTime(String time) {
        this.time = time;
    }

    /** The address of the fix, as Baidu gives it: the whole line and its province, city, district and street. */
    void setAddress(Address address) {
        addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        province = address.getAdminArea();
        city = address.getLocality();
        district = address.getSubLocality();
        street = address.getThoroughfare();
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }
}
