// Stand-in for the AMap geofence SDK (com.amap.api.fence): told when fences have been added.
package com.amap.api.fence;

import java.util.List;

public interface GeoFenceListener {
    void onGeoFenceCreateFinished(List<GeoFence> list, int errorCode, String customId);
}
