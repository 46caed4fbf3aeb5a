package com.beltara.mdp;

import android.content.Context;

/**
 * Location collection manager
 */
public class MDPLocationCollectionManager {

    /**
     * Register to start collect location
     *
     * permissions needed:
     * android.permission.READ_PHONE_STATE
     * android.permission.ACCESS_FINE_LOCATION
     */
    public static void register(Context context, String featureId, String description, boolean isShowInConsole) {
        MDPLocationManager locationManager = new MDPLocationManager(context);
        locationManager.startCollectLocation(featureId, description, isShowInConsole);
    }

    /**
     * Stop collect location
     *
     * permissions needed:
     * android.permission.READ_PHONE_STATE
     */
    public static void stopCollectLocation(Context context, String featureId) {
        MDPLocationManager locationManager = new MDPLocationManager(context);
        locationManager.stopCollectLocation(featureId);
    }

    /**
     * Get current collect location status
     *
     * permissions needed:
     * android.permission.READ_PHONE_STATE
     */
    public static void getStatus(Context context, String featureId) {
        MDPLocationManager locationManager = new MDPLocationManager(context);
        locationManager.getStatus(featureId);
    }
}
