// Stand-in for the app's backend (api./pubapi./photoup./lbs.freight.example:85): its data.
package com.beldalin.gps.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * The backend's data, loaded from the seed file into fastjson objects and kept in memory: one
 * JSONArray per table ("drivers", "sources", "orders", ...), rows as JSONObjects. Endpoints read
 * and change it; tests read it too, and read the requests received, per path.
 * Endpoints run holding this object's lock; tests from other threads should do the same.
 */
public class Store {

    /** One received request: its path and its form parameters. */
    public static class Received {
        public final String path;
        public final Map<String, String> params;

        Received(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return path + " " + params;
        }
    }

    private final Path seedFile;
    private JSONObject data;
    private final List<Received> received = new ArrayList<>();

    public Store(Path seedFile) {
        this.seedFile = seedFile;
        reset();
    }

    /** Reloads the seed file and forgets the requests received. */
    public synchronized void reset() {
        try {
            data = JSON.parseObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read seed " + seedFile.toAbsolutePath(), e);
        }
        received.clear();
    }

    public synchronized JSONObject data() {
        return data;
    }

    /** The table of that name; an empty one is added when the seed has none. */
    public synchronized JSONArray list(String name) {
        JSONArray list = data.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            data.put(name, list);
        }
        return list;
    }

    /** The first row of the table whose key equals value (compared as text), or null. */
    public synchronized JSONObject find(String table, String key, Object value) {
        if (value == null) {
            return null;
        }
        for (Object row : list(table)) {
            JSONObject o = (JSONObject) row;
            if (Objects.equals(o.getString(key), String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    /** The driver with that phone number (key "dPh"), or null. */
    public JSONObject driverByPhone(String phone) {
        return find("drivers", "dPh", phone);
    }

    /** The driver holding that token (key "tk"), or null for an empty or unknown token. */
    public JSONObject driverByToken(String token) {
        return token == null || token.isEmpty() ? null : find("drivers", "tk", token);
    }

    /** A fresh session token: 32 hex digits. */
    public String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    synchronized void record(Request req) {
        received.add(new Received(req.path(), new LinkedHashMap<>(req.params())));
    }

    /** The parameters of every request received at that path (any case), oldest first. */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Received r : received) {
            if (r.path.equalsIgnoreCase(path)) {
                result.add(Collections.unmodifiableMap(r.params));
            }
        }
        return result;
    }

    /** Every request received, oldest first. */
    public synchronized List<Received> receivedAll() {
        return new ArrayList<>(received);
    }
}
