// Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils): sends a request over java.net.HttpURLConnection on a
// background thread, the body form-encoded or, when it has files, multipart/form-data, reporting upload
// progress and the result to the RequestCallBack on the Android main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final int TIMEOUT = 15 * 1000;

    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setRequestMethod(method.name());
                    if (params != null) {
                        writeBody(conn, params, callBack, main);
                    }
                    final int code = conn.getResponseCode();
                    final String reason = conn.getResponseMessage();
                    InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    final String body = in == null ? "" : read(in);
                    conn.disconnect();
                    if (code >= 300) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure(new HttpException("HTTP " + code + (reason != null ? " " + reason : "")), body);
                            }
                        });
                        return;
                    }
                    final ResponseInfo<T> info = new ResponseInfo<>();
                    info.statusCode = code;
                    @SuppressWarnings("unchecked")
                    T result = (T) body;
                    info.result = result;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            HttpException error = new HttpException(e.toString());
                            error.initCause(e);
                            callBack.onFailure(error, e.getMessage() != null ? e.getMessage() : e.toString());
                        }
                    });
                }
            }
        });
    }

    private static void writeBody(HttpURLConnection conn, RequestParams params, final RequestCallBack<?> callBack,
                                  Handler main) throws IOException {
        List<Map.Entry<String, Object>> fields = params.getBodyParams();
        boolean multipart = false;
        for (Map.Entry<String, Object> field : fields) {
            multipart |= field.getValue() instanceof File;
        }
        // The body as parts: byte[] written as they are, File copied from disk.
        List<Object> parts = new ArrayList<>();
        if (multipart) {
            String boundary = "----xutils" + Long.toHexString(System.nanoTime());
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (Map.Entry<String, Object> field : fields) {
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"";
                if (field.getValue() instanceof File) {
                    File file = (File) field.getValue();
                    parts.add((head + "; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    parts.add(file);
                    parts.add("\r\n".getBytes("UTF-8"));
                } else {
                    parts.add((head + "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + field.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            parts.add(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } else {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Object> field : fields) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=').append(URLEncoder.encode((String) field.getValue(), "UTF-8"));
            }
            parts.add(sb.toString().getBytes("UTF-8"));
        }
        long total = 0;
        for (Object part : parts) {
            total += part instanceof File ? ((File) part).length() : ((byte[]) part).length;
        }
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(total);
        long current = 0;
        try (OutputStream out = conn.getOutputStream()) {
            for (Object part : parts) {
                if (part instanceof byte[]) {
                    out.write((byte[]) part);
                    current += ((byte[]) part).length;
                } else {
                    try (InputStream in = new FileInputStream((File) part)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            current += n;
                            loading(main, callBack, total, current);
                        }
                    }
                }
            }
        }
        loading(main, callBack, total, current);
    }

    private static void loading(Handler main, final RequestCallBack<?> callBack, final long total, final long current) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, true);
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
