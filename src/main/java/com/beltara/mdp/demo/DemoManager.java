/*
 * Demo helpers that store a fabricated location in the local cache and read back every cached row.
 */
package com.beltara.mdp.demo;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.beltara.mdp.MDPLocationUploadManager;
import com.beltara.mdp.dao.LocationDBModelDao;
import com.beltara.mdp.entity.LocationDBModel;

import java.util.Calendar;
import java.util.List;

//Provide methods about demonstration
public class DemoManager {

    //生成模拟定位点并存储
    public static Location mockLocation(Context context) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // Every field but the time is fixed at 10.001, so mock rows differ only in when they were
        // made.
        location.setLatitude(10.001);
        location.setLongitude(10.001);
        location.setAltitude(10.001);
        location.setSpeed(10.001f);
        location.setBearing(10.001f);
        location.setTime(Calendar.getInstance().getTimeInMillis());
        MDPLocationUploadManager.cacheToDB(context, location);
        return location;
    }

    public static List<LocationDBModel> getLocations(Context context) {
        LocationDBModelDao locationDBModelDao = new LocationDBModelDao(context);
        try {
            return locationDBModelDao.query();
        } catch (Exception e) {
            return null;
        }
    }
}
