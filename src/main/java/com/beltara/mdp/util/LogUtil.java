package com.beltara.mdp.util;

import android.util.Log;

/**
 * Logs of the location collection library, all under one tag. A null message (e.getMessage()
 * may be null) is logged as "null".
 */
public class LogUtil {

    private static final String TAG = "MDP";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
