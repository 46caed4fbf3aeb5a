// Stand-in for the AMap geofence SDK (com.amap.api.fence, inside navi-3dmap, not loadable here): one fence.
package com.amap.api.fence;

import com.amap.api.location.DPoint;

public class GeoFence {
    private final DPoint center;
    private final float radius;
    private final String customId;

    GeoFence(DPoint center, float radius, String customId) {
        this.center = center;
        this.radius = radius;
        this.customId = customId;
    }

    public DPoint getCenter() {
        return center;
    }

    public float getRadius() {
        return radius;
    }

    public String getCustomId() {
        return customId;
    }
}
