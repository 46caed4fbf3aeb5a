// Stand-in for the AMap navigation SDK (com.amap.api.navi): the route and guidance page. The real page is
// drawn and routed by AMap's native engine (see AMapNavi), which cannot start here. This page plans the
// route to the given end point as the route to drive, and tells the caller the route is calculated and
// navigation has started, as the real page does once it runs; it shows no screen.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

public class AmapNaviPage {
    private static AmapNaviPage instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private INaviInfoCallback callback;

    public static synchronized AmapNaviPage getInstance() {
        if (instance == null) {
            instance = new AmapNaviPage();
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.handler.removeCallbacksAndMessages(null);
        }
        instance = null;
    }

    public synchronized void showRouteActivity(Context context, AmapNaviParams params, final INaviInfoCallback callback) {
        this.callback = callback;
        final AMapNavi navi = AMapNavi.getInstance(context);
        navi.setNaviPath(new AMapNaviPath(new NaviLatLng(params.getEnd().getCoordinate().latitude,
                params.getEnd().getCoordinate().longitude)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCalculateRouteSuccess(new int[]{0});
                callback.onStartNavi(1);
            }
        });
    }

    public void exitRouteActivity() {
        handler.removeCallbacksAndMessages(null);
        if (callback != null) {
            INaviInfoCallback exiting = callback;
            callback = null;
            exiting.onExitPage(0);
        }
    }

    public void onRouteActivityDestroyed() {
        callback = null;
    }
}
