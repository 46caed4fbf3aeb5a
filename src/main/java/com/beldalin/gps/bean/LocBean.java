package com.beldalin.gps.bean;

/**
 * The last located point of the account: longitude, latitude and address as strings, as
 * AppPreferences keeps them ("lon", "lat", "adress").
 */
public class LocBean {
    private String lon;
    private String lat;
    private String adress;

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }
}
