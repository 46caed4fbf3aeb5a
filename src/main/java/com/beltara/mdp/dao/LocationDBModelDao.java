/*
 * Stores Android Location fixes as LocationDBModel rows and reads or deletes them, using the Dao
 * cached by the shared DBHelper.
 */
package com.beltara.mdp.dao;

import android.content.Context;
import android.location.Location;

import com.beltara.mdp.entity.LocationDBModel;
import com.beltara.mdp.util.LogUtil;
import com.j256.ormlite.dao.Dao;

import java.security.InvalidParameterException;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

//Operate LocationDBModel table
public class LocationDBModelDao {

    private Dao<LocationDBModel, Integer> mLocationDao;

    public LocationDBModelDao(Context context) {
        try {
            // If this fails the error is only logged and mLocationDao stays null, so every later
            // method throws NullPointerException.
            mLocationDao = DBHelper.getInstance(context).getLocationDao();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    //插入新数据
    public void insert(Location location) throws InvalidParameterException, SQLException {
        if (location == null) {
            throw new InvalidParameterException("Location parameter is null.");
        }

        LocationDBModel model = new LocationDBModel();

        model.setLongitude(location.getLongitude());
        model.setLatitude(location.getLatitude());
        model.setAltitude(location.getAltitude());
        model.setSpeed(location.getSpeed());
        // The bearing, in degrees, is stored as the row's direction.
        model.setDirection(location.getBearing());

        Calendar calendar = Calendar.getInstance();
        // The fix's epoch-millisecond time is stored as a Date.
        calendar.setTimeInMillis(location.getTime());
        model.setTime(calendar.getTime());

        mLocationDao.create(model);
    }

    //查询所有数据
    public List<LocationDBModel> query() throws SQLException {
        // Returns every stored row, or an empty list when the table has none.
        return mLocationDao.queryForAll();
    }

    //删除数据
    public void delete(List<LocationDBModel> locations) throws SQLException {
        mLocationDao.delete(locations);
    }
}
