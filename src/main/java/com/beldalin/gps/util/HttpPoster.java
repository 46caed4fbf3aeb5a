/*
 * Posts a request body to a URL on a new background thread and reports the outcome through
 * HttpCallback, posted via a shared Handler. Each call makes at most two attempts. A 200 response
 * ends it with onSuccess and the body text; otherwise onFailure gets either the HTTP code or -100.
 * Each attempt closes its streams and disconnects in its finally block, including attempts that
 * break or return.
 */
package com.beldalin.gps.util;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPoster {

    /**
     * The no-argument Handler binds to the looper of the thread that initializes this class, and
     * every callback is posted there.
     */
    private static Handler mainHandler = new Handler();
    public interface HttpCallback {
        void onSuccess(String response);

        void onFailure(String string);
    }

    public void sendRequest(final String url, final PostBody body, final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 重试次数，目前暂定为1次重试
                int tryTimes = 2;
                boolean sendSuccessed = false;
                for (int i = 1; i <= tryTimes; i++) {
                    HttpURLConnection httpUrlConnection = null;
                    InputStream inputStream = null;
                    OutputStream outputStream = null;
                    try {
                        URL mUrl = new URL(url);
                        httpUrlConnection = (HttpURLConnection) mUrl.openConnection();

                        httpUrlConnection.setConnectTimeout(8000);
                        httpUrlConnection.setReadTimeout(8000);
                        httpUrlConnection.setDoInput(true);
                        httpUrlConnection.setDoOutput(true);
                        outputStream = httpUrlConnection.getOutputStream();
                        // The body is sent as UTF-8; with setDoOutput(true) HttpURLConnection uses
                        // POST.
                        outputStream.write(body.getContent().getBytes("UTF-8"));
                        httpUrlConnection.connect();
                        final int responseCode = httpUrlConnection.getResponseCode();
                        if (responseCode == 200) {
                            inputStream = httpUrlConnection.getInputStream();

                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            int len;
                            byte[] arr = new byte[8192];

                            while ((len = inputStream.read(arr)) != -1) {
                                bos.write(arr, 0, len);
                            }

                            // toString() decodes with the platform default charset, not the UTF-8
                            // used for the request.
                            final String response = bos.toString();
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(response);
                                }
                            });
                            // The flag must be set before break so the check after the loop does
                            // not also report -100.
                            sendSuccessed = true;
                            break;
                        } else {
                            sendSuccessed = false;
                            inputStream = httpUrlConnection.getErrorStream();
                            // A non-200 code on the first attempt falls through to the retry; on
                            // the second it reports that code and returns, skipping the -100
                            // report. Example: 500 then 503 gives onFailure("503").
                            if (i > 1) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFailure(Integer.toString(responseCode));
                                    }
                                });
                                return;
                            }
                        }

                    } catch (Exception e) {
                        sendSuccessed = false;
                        e.printStackTrace();
                    } finally {
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (httpUrlConnection != null) {
                            httpUrlConnection.disconnect();
                        }
                    }
                }


                // Only reached with the flag false when the last attempt threw: a 500 followed by
                // a timeout, or two timeouts, both end in onFailure("-100").
                if (!sendSuccessed) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(Integer.toString(-100));
                        }
                    });
                }
            }
        }).start();
    }
}
