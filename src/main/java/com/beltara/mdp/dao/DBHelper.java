/*
 * Opens the SQLite database MDP.db through ORMLite as one process-wide helper, creates the
 * LocationDBModel table when the database is first made, and caches that table's Dao until the
 * helper is closed.
 */
package com.beltara.mdp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.beltara.mdp.entity.LocationDBModel;
import com.beltara.mdp.util.LogUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

class DBHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "MDP.db";
    private static final int DATABASE_VERSION = 1;

    private static DBHelper mDatabaseHelper = null;

    private Dao<LocationDBModel, Integer> mLocationDao;

    private DBHelper(Context context) {
        // The application context is used so the long-lived singleton holds no shorter-lived
        // Context such as an Activity.
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    //单例获取该Helper
    public static DBHelper getInstance(Context context) {
        if (mDatabaseHelper == null) {
            mDatabaseHelper = new DBHelper(context);
        }

        return mDatabaseHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, LocationDBModel.class);

        } catch (SQLException e) {
            // A failure here is only logged and leaves the database without its table, so later
            // Dao operations fail.
            LogUtil.e(e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    @Override
    public void close() {
        super.close();
        // Clearing the cached Dao makes getLocationDao fetch a fresh one once the helper is
        // reopened.
        mLocationDao = null;
    }

    //获得数据库存储类
    public Dao<LocationDBModel, Integer> getLocationDao() throws SQLException {
        if (mLocationDao == null) {
            mLocationDao = getDao(LocationDBModel.class);
        }
        return mLocationDao;
    }
}
