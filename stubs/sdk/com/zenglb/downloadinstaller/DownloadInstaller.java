// Stand-in for DownloadInstaller of the com.zenglb.downloadinstaller library (not served): downloads
// an apk over HTTP into the app's files dir, reporting progress (0-100) to the callback on the main
// thread, then opens the package installer on it (ACTION_VIEW, apk MIME type).
package com.zenglb.downloadinstaller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadInstaller {

    private final Context context;
    private final String url;
    private final DownloadProgressCallBack callBack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadInstaller(Context context, String url, DownloadProgressCallBack callBack) {
        this.context = context;
        this.url = url;
        this.callBack = callBack;
    }

    public void start() {
        mainHandler.post(callBack::onStart);
        new Thread(this::download).start();
    }

    private void download() {
        File apk = new File(context.getFilesDir(), "update.apk");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            long total = conn.getContentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        mainHandler.post(() -> callBack.onProgress(percent));
                    }
                }
            }
            if (lastPercent != 100) mainHandler.post(() -> callBack.onProgress(100));
            mainHandler.post(() -> install(apk));
        } catch (Exception e) {
            mainHandler.post(() -> callBack.onError(e));
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private void install(File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            callBack.onError(e);
        }
    }
}
