/*
 * Uploads a local image. It first downscales the image into a temporary file, then posts that file
 * with fixed form fields to a URL and reports the outcome to two optional listeners. The copy step
 * and the HTTP step both delete the temporary file when they finish, so the file lives only for
 * one upload attempt. Results go to an UploadCallback given in the constructor and to an
 * UploadProgressListener field that is read but never set in this class.
 */
package com.beldalin.gps.mainnew.fachedakautil;

import android.content.Context;
import android.util.Log;

import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.ImageUtil;
import com.beldalin.gps.util.LogUtil2;
import com.beldalin.gps.util.StorageUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.RequestParams;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUploader {

    private Context context;
    private UploadCallback callback;
    private UploadProgressListener progressListener;

    public ImageUploader(Context context, UploadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * url is the POST target and path is the source image. tag is passed back only on success.
     * Failures report just path.
     */
    public void upload(final String url, final String path, final String tag) {
        LogUtil2.print("上传图片2222", "");
        final RequestParams params = new RequestParams();
        params.addBodyParameter("userID", "0");
        params.addBodyParameter("userType", "0");
        params.addBodyParameter("vc", String.valueOf(AppUtils.getVersionCode()));
        params.addBodyParameter("photoType", "1");
        params.addBodyParameter("apptp", "0");

        // Copy the downscaled image into a temporary file for upload
        InputStream is = ImageUtil.decodeSampledStream(path, 720f, 1280f);
        // The name is unique per millisecond and is placed in the app storage directory that
        // StorageUtil returns.
        final File file = new File(StorageUtil.getStoragePath(context), "tmp_"+System.currentTimeMillis());
        FileOutputStream os = null;
        try {
            // FileOutputStream truncates an existing file anyway, so createNewFile only matters
            // when the file is missing.
            if (!file.exists()){
                file.createNewFile();
            }
            os = new FileOutputStream(file);
            int len = -1;
            // Copies in 4096-byte chunks until read returns -1. If decodeSampledStream returned
            // null, is.read throws, and the catch below reports a failure.
            byte[] buf = new byte[1024*4];
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            // These closes cover the success path. The finally block closes both streams again,
            // and also on failure, where either one may be null.
            is.close();
            os.close();
        } catch (Exception e) {
            // If the copy fails, the partial file is removed and the failure is reported to both
            // listeners before the method returns.
            if (file.exists())
                file.delete();
            if (callback != null)
                callback.onFailure(path);
            if (progressListener != null)
                progressListener.onFailure(path);
            return;
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
        // The file part is added after the five fixed fields. All of them are sent as the POST
        // body.
        params.addBodyParameter("file", file);
        // run is called directly below, so send is invoked on the calling thread. No thread is
        // started here.
        Runnable uploadTask = new Runnable() {
            @Override
            public void run() {
                com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
                httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> stringResponseInfo) {
                        // On success the temporary file is removed and the raw response string
                        // goes to the callback with tag and path. The progress listener gets no
                        // completion call.
                        Log.i("uploadImg", "result-->"+stringResponseInfo.result);
                        file.delete();
                        if (callback != null)
                            callback.onSuccess(tag, path, stringResponseInfo.result);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Only upload-direction progress is forwarded. Progress while the response
                        // is received is dropped.
                        if (!isUploading)
                            return;
                        if (progressListener != null) {
                            progressListener.onProgress(total, current, path);
                        }
                    }

                    @Override
                    public void onFailure(com.lidroid.xutils.exception.HttpException httpException, String s) {
                        // The exception object is ignored. Only the message string is logged, and
                        // both listeners receive the local path.
                        Log.i("uploadImg", "failure-->"+s+"===="+path);
                        file.delete();
                        if (callback != null)
                            callback.onFailure(path);
                        if (progressListener != null)
                            progressListener.onFailure(path);
                    }
                });
            }
        };
        uploadTask.run();
    }

    /**
     * Skips null and swallows IOException, so cleanup in finally cannot throw.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * onFailure carries no error detail and no tag.
     */
    public interface UploadCallback {
        void onSuccess(String tag, String localPath, String response);
        void onFailure(String localPath);
    }

    public interface UploadProgressListener {
        void onProgress(long total, long current, String localPath);
        void onFailure(String localPath);
    }
}
