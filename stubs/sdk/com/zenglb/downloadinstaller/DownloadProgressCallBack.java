// Stand-in for the callback of the DownloadInstaller library (com.zenglb.downloadinstaller, not
// served). DownloadInstaller calls these on the main thread.
package com.zenglb.downloadinstaller;

public interface DownloadProgressCallBack {

    void onStart();

    void onProgress(int progress);

    void onError(Exception error);
}
