package com.beldalin.gps.util;

import android.app.Activity;
import android.content.Intent;

import com.beldalin.gps.application.AppPreferences;

import alnorel.MyCaremaActivity;

/**
 * Opens the watermark camera for request 999; the shot comes back as the String extra
 * "water_camera_path".
 */
public class AlnoRelLauncher {

    /**
     * The watermark carries the address of the last location fix the location service saved.
     */
    public static void startCameraWithLocation(Activity activity) {
        String phone = new AppPreferences(activity).getPhoneNum();
        String address = new AppPreferences(activity, phone).getLocBean().getAdress();
        Intent intent = new Intent(activity, MyCaremaActivity.class);
        intent.putExtra("water_camera_curaddress", address);
        activity.startActivityForResult(intent, 999);
    }
}
