// Stand-in for the AMap geofence SDK (com.amap.api.fence, inside navi-3dmap). AMap's fence engine runs on
// its ARM-only native location library and is not rebuilt: this client keeps the fences it is given and
// reports them created; it sends no enter/leave broadcasts.
package com.amap.api.fence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.List;

public class GeoFenceClient {
    private final Context context;
    private final List<GeoFence> fences = new ArrayList<>();
    private GeoFenceListener listener;
    private int activateAction;

    public GeoFenceClient(Context context) {
        this.context = context;
    }

    public void setActivateAction(int action) {
        activateAction = action;
    }

    public void addGeoFence(DPoint center, float radius, String customId) {
        GeoFence fence = new GeoFence(center, radius, customId);
        fences.add(fence);
        if (listener != null) {
            List<GeoFence> added = new ArrayList<>();
            added.add(fence);
            listener.onGeoFenceCreateFinished(added, 0, customId);
        }
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    public PendingIntent createPendingIntent(String action) {
        return PendingIntent.getBroadcast(context, 0, new Intent(action), PendingIntent.FLAG_IMMUTABLE);
    }

    public void removeGeoFence() {
        fences.clear();
    }
}
