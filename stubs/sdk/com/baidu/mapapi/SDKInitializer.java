// Stand-in for the Baidu map SDK (com.baidu.mapapi): its set-up calls. The map engine is not rebuilt, so
// there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
    }
}
