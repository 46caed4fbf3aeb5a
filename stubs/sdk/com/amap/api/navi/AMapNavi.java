// Stand-in for the AMap navigation SDK (com.amap.api.navi, served as navi-3dmap 10.0.800). Its engine is
// native code for ARM Android only (lib/armeabi-v7a, lib/arm64-v8a) and asks AMap's servers for routes and
// a key check, so it cannot start under Robolectric: this is a plain stand-in. It holds the route the
// route page planned and writes spoken prompts to the log instead of a voice engine.
package com.amap.api.navi;

import android.content.Context;
import android.util.Log;

import com.amap.api.navi.model.AMapNaviPath;

public class AMapNavi {
    private static AMapNavi instance;
    private AMapNaviPath naviPath;
    private boolean useInnerVoice;
    private boolean speaking;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public boolean playTTS(String text, boolean forcePlay) {
        Log.i("AMapNavi", "TTS: " + text);
        return speaking || forcePlay;
    }

    public void setUseInnerVoice(boolean useInnerVoice) {
        this.useInnerVoice = useInnerVoice;
    }

    public void startSpeak() {
        speaking = true;
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    void setNaviPath(AMapNaviPath naviPath) {
        this.naviPath = naviPath;
    }
}
