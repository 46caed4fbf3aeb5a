// Stand-in for the app's backend (api./pubapi./photoup./lbs.freight.example:85): one received request.
package com.beldalin.gps.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A request as the endpoints see it: method, host, path, headers, the raw body, and the form
 * parameters merged from the query string and the body (url-encoded, multipart fields, or the
 * members of a JSON object body). Multipart file parts are kept in files().
 */
public class Request {

    /** One file part of a multipart body. */
    public static class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private final String method;
    private final String host;
    private final String path;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Part> files = new LinkedHashMap<>();
    private final byte[] body;

    Request(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            if (!e.getValue().isEmpty()) {
                headers.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().get(0));
            }
        }
        String h = header("Host");
        host = h == null ? "" : h.replaceFirst(":\\d+$", "");
        body = readAll(exchange.getRequestBody());
        String contentType = header("Content-Type");
        Charset charset = charsetOf(contentType);
        parseUrlEncoded(exchange.getRequestURI().getRawQuery(), charset);
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/")) {
            parseMultipart(boundaryOf(contentType), charset);
        } else if (type.contains("json")) {
            Object json = JSON.parse(new String(body, charset));
            if (json instanceof JSONObject) {
                for (Map.Entry<String, Object> e : ((JSONObject) json).entrySet()) {
                    params.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
                }
            }
        } else if (body.length > 0 && (type.isEmpty() || type.contains("x-www-form-urlencoded"))) {
            parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1), charset);
        }
    }

    public String method() {
        return method;
    }

    /** The Host header without its port, e.g. "api.freight.example". */
    public String host() {
        return host;
    }

    public String path() {
        return path;
    }

    /** A header by name, any case; null when absent. */
    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    public Map<String, String> headers() {
        return Collections.unmodifiableMap(headers);
    }

    /** A form or query parameter; null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    /** A form or query parameter, or fallback when absent. */
    public String param(String name, String fallback) {
        String v = params.get(name);
        return v == null ? fallback : v;
    }

    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    public Part file(String name) {
        return files.get(name);
    }

    public Map<String, Part> files() {
        return Collections.unmodifiableMap(files);
    }

    public byte[] rawBody() {
        return body;
    }

    public String body() {
        return new String(body, charsetOf(header("Content-Type")));
    }

    private void parseUrlEncoded(String text, Charset charset) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, charset), URLDecoder.decode(value, charset));
        }
    }

    private void parseMultipart(String boundary, Charset charset) {
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipLineEnd(start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            // the line break before the next delimiter belongs to the delimiter
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            readPart(start, end, charset);
            pos = next;
        }
    }

    private void readPart(int start, int end, Charset charset) {
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int split = indexOf(body, blank, start);
        int dataStart = split + 4;
        if (split < 0 || split > end) {
            blank = "\n\n".getBytes(StandardCharsets.ISO_8859_1);
            split = indexOf(body, blank, start);
            dataStart = split + 2;
            if (split < 0 || split > end) {
                return;
            }
        }
        String head = new String(body, start, split - start, charset);
        String name = null;
        String fileName = null;
        String contentType = null;
        for (String line : head.split("\r?\n")) {
            String lower = line.toLowerCase(Locale.ROOT);
            if (lower.startsWith("content-disposition:")) {
                name = attribute(line, "name");
                fileName = attribute(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                contentType = line.substring(line.indexOf(':') + 1).trim();
            }
        }
        if (name == null) {
            return;
        }
        byte[] data = new byte[Math.max(0, end - dataStart)];
        System.arraycopy(body, dataStart, data, 0, data.length);
        if (fileName != null) {
            files.put(name, new Part(name, fileName, contentType, data));
        } else {
            params.put(name, new String(data, charset));
        }
    }

    private int skipLineEnd(int i) {
        if (i < body.length && body[i] == '\r') {
            i++;
        }
        if (i < body.length && body[i] == '\n') {
            i++;
        }
        return i;
    }

    private static String attribute(String line, String attr) {
        for (String piece : line.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith(attr + "=")) {
                String v = p.substring(attr.length() + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static String boundaryOf(String contentType) {
        String b = attribute(contentType, "boundary");
        return b == null || b.isEmpty() ? null : b;
    }

    private static Charset charsetOf(String contentType) {
        String name = contentType == null ? null : attribute(contentType, "charset");
        try {
            return name == null ? StandardCharsets.UTF_8 : Charset.forName(name);
        } catch (RuntimeException e) {
            return StandardCharsets.UTF_8;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
