// Stand-in for afinal 0.3.x (net.tsz.afinal.FinalHttp): form-encoded HTTP over java.net.HttpURLConnection,
// run on a background thread with the AjaxCallBack called on the Android main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private int timeout = 10 * 1000;
    private int retryCount = 0;

    /** Connect and read timeout in milliseconds. */
    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** How many times a request that failed with an I/O error is sent again. */
    public void configRequestExecutionRetryCount(int count) {
        this.retryCount = count;
    }

    public void post(String url, AjaxParams params, AjaxCallBack<?> callBack) {
        run(url, params == null ? null : params.toString(), null, callBack);
    }

    public void get(String url, AjaxParams params, AjaxCallBack<?> callBack) {
        run(withQuery(url, params), null, null, callBack);
    }

    /** Posts and waits; returns the response body, or null when the request failed. */
    public Object postSync(String url, AjaxParams params) {
        try {
            return new String(execute(url, params == null ? null : params.toString()), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** Saves the response body to target; the callback gets the File. */
    public void download(String url, String target, AjaxCallBack<File> callBack) {
        run(url, null, new File(target), callBack);
    }

    private void run(final String url, final String body, final File target, final AjaxCallBack<?> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    byte[] bytes = execute(url, body);
                    if (target != null) {
                        File dir = target.getParentFile();
                        if (dir != null) dir.mkdirs();
                        try (OutputStream out = new FileOutputStream(target)) {
                            out.write(bytes);
                        }
                        result = target;
                    } else {
                        result = new String(bytes, "UTF-8");
                    }
                } catch (final IOException e) {
                    if (callBack != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure(e, e.getMessage() != null ? e.getMessage() : e.toString());
                            }
                        });
                    }
                    return;
                }
                final Object value = result;
                if (callBack != null) {
                    main.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            ((AjaxCallBack<Object>) callBack).onSuccess(value);
                        }
                    });
                }
            }
        });
    }

    /** Sends the request (a POST when body is not null), retrying I/O errors; a status of 300 or more is an error. */
    private byte[] execute(String url, String body) throws IOException {
        for (int attempt = 0; ; attempt++) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                if (body != null) {
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.getBytes("UTF-8"));
                    }
                }
                try {
                    int code = conn.getResponseCode();
                    if (code >= 300) {
                        throw new HttpStatusException(code, conn.getResponseMessage());
                    }
                    try (InputStream in = conn.getInputStream()) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            bytes.write(buf, 0, n);
                        }
                        return bytes.toByteArray();
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (HttpStatusException e) {
                throw e;
            } catch (IOException e) {
                if (attempt >= retryCount) throw e;
            }
        }
    }

    private static String withQuery(String url, AjaxParams params) {
        String query = params == null ? "" : params.toString();
        if (query.isEmpty()) return url;
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /** A reply whose status is not a success; not retried. */
    private static class HttpStatusException extends IOException {
        HttpStatusException(int code, String reason) {
            super("HTTP " + code + (reason != null ? " " + reason : ""));
        }
    }
}
