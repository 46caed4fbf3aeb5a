// Stand-in for the hdgq location library's keep-alive: the app's callbacks while kept alive.
package com.hdgq.locationlib.keeplive.config;

public interface KeepLiveService {
    void onWorking();

    void onStop();
}
