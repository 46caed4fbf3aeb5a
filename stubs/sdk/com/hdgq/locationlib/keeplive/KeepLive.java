// Stand-in for the hdgq location library's keep-alive (com.hdgq.locationlib.keeplive). Keep-alive is not
// rebuilt: startWork only tells the service it is working, so the app's own callbacks run.
package com.hdgq.locationlib.keeplive;

import android.app.Application;

import com.hdgq.locationlib.keeplive.config.ForegroundNotification;
import com.hdgq.locationlib.keeplive.config.KeepLiveService;

public class KeepLive {

    public static void startWork(Application application, RunMode runMode, ForegroundNotification foregroundNotification, KeepLiveService keepLiveService) {
        keepLiveService.onWorking();
    }

    public enum RunMode {
        ENERGY
    }
}
