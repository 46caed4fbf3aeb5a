// Stand-in for the app's backend: the location endpoints (lbs.freight.example:85/SignPosition: the live
// upload, the cached batch, the error report) and the location-collection service of com.beltara.mdp
// (its SERVER_URL setting points it at lbs.freight.example:85/mdp).
package com.beldalin.gps.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.zip.GZIPInputStream;

/**
 * Fixes are kept in "locations" (one row per fix: p, lon, lat, addr, province, city, district,
 * street, spd, drc, tm, and how it came: "live" or "cache"). The MDP service keeps its apps
 * (seed "mdpApps": accessToken, sdkCollectLocationPeriod and sdkUploadInterval in seconds), the
 * devices that registered a feature ("mdpFeatures") and the fixes uploaded ("mdpLocations").
 */
public class LocationEndpoints {

    static void register(BackendServer server) {
        server.on("/SignPosition/AppLocationUpload", LocationEndpoints::locationUpload);
        server.on("/SignPosition/AppCacheLocationUpload", LocationEndpoints::cacheLocationUpload);
        server.on("/SignPosition/AppErrorReport", LocationEndpoints::errorReport);
        server.on("/mdp/configuration/all", LocationEndpoints::mdpConfiguration);
        server.on("/mdp/locationservice/start", (req, store) -> mdpSetStatus(req, store, "running"));
        server.on("/mdp/locationservice/stop", (req, store) -> mdpSetStatus(req, store, "stopped"));
        server.on("/mdp/locationservice/status", LocationEndpoints::mdpStatus);
        server.on("/mdp/locationservice/upload", LocationEndpoints::mdpUpload);
        server.on("/mdp/Location/getMobileLocationStatistic", LocationEndpoints::mdpStatistic);
    }

    /** One live fix of a registered driver (p); s=0 for an unknown phone or no coordinates. */
    static Object locationUpload(Request req, Store store) {
        if (store.driverByPhone(req.param("p")) == null) {
            return reply(0, "该手机号尚未注册");
        }
        if (req.param("lon", "").isEmpty() || req.param("lat", "").isEmpty()) {
            return reply(0, "位置数据为空");
        }
        JSONObject fix = new JSONObject();
        for (String key : new String[]{"p", "lon", "lat", "rads", "addr", "lTp", "drc", "spd", "province", "city", "district", "street"}) {
            fix.put(key, req.param(key));
        }
        fix.put("tm", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        fix.put("from", "live");
        store.list("locations").add(fix);
        return reply(1, "成功");
    }

    /** The cached fixes: da is Base64 of the gzip'd UTF-8 JSON array; each row of a known phone is kept. */
    static Object cacheLocationUpload(Request req, Store store) throws Exception {
        String da = req.param("da", "");
        if (da.isEmpty()) {
            return reply(0, "da不能为空");
        }
        JSONArray rows;
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(da)))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            rows = JSON.parseArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            return reply(0, "da格式错误");
        }
        int kept = 0;
        for (Object o : rows) {
            JSONObject row = (JSONObject) o;
            if (store.driverByPhone(row.getString("p")) != null) {
                JSONObject fix = new JSONObject(row);
                fix.put("from", "cache");
                store.list("locations").add(fix);
                kept++;
            }
        }
        JSONObject result = reply(1, "成功");
        result.put("da", kept);
        return result;
    }

    /** A failed start of the location service: kept in "errorReports". */
    static Object errorReport(Request req, Store store) {
        JSONObject report = new JSONObject();
        report.put("p", req.param("p"));
        report.put("msg", req.param("msg"));
        report.put("vc", req.param("vc"));
        store.list("errorReports").add(report);
        return reply(1, "成功");
    }

    /** The collection intervals of the app holding the access token. */
    static Object mdpConfiguration(Request req, Store store) {
        JSONObject app = mdpApp(req, store);
        JSONObject config = new JSONObject();
        config.put("sdkCollectLocationPeriod", app.getIntValue("sdkCollectLocationPeriod"));
        config.put("sdkUploadInterval", app.getIntValue("sdkUploadInterval"));
        return config;
    }

    /** start/stop: the device's feature is marked running or stopped; replies its status. */
    static Object mdpSetStatus(Request req, Store store, String status) {
        mdpApp(req, store);
        mdpDevice(req);
        JSONObject feature = mdpFeature(req, store);
        if (feature == null) {
            feature = new JSONObject();
            feature.put("deviceId", req.param("deviceId"));
            feature.put("featureId", req.param("featureId"));
            store.list("mdpFeatures").add(feature);
        }
        if (req.param("description") != null) {
            feature.put("description", req.param("description"));
            feature.put("isShowInConsole", Boolean.parseBoolean(req.param("isShowInConsole")));
        }
        feature.put("status", status);
        return statusOf(feature);
    }

    static Object mdpStatus(Request req, Store store) {
        mdpApp(req, store);
        mdpDevice(req);
        return statusOf(mdpFeature(req, store));
    }

    /** The device's fixes (deviceLocations) are kept in "mdpLocations"; replies how many. */
    static Object mdpUpload(Request req, Store store) {
        mdpApp(req, store);
        String deviceId = mdpDevice(req);
        JSONArray fixes = JSON.parseObject(req.body()).getJSONArray("deviceLocations");
        for (Object o : fixes == null ? new JSONArray() : fixes) {
            JSONObject fix = new JSONObject((JSONObject) o);
            fix.put("deviceId", deviceId);
            store.list("mdpLocations").add(fix);
        }
        JSONObject result = new JSONObject();
        result.put("count", fixes == null ? 0 : fixes.size());
        return result;
    }

    /** How many fixes each device has uploaded. */
    static Object mdpStatistic(Request req, Store store) {
        JSONObject counts = new JSONObject();
        for (Object o : store.list("mdpLocations")) {
            String device = ((JSONObject) o).getString("deviceId");
            counts.put(device, counts.getIntValue(device) + 1);
        }
        return counts;
    }

    /** The app of the request's accessToken; an unknown token fails the request (HTTP 500). */
    private static JSONObject mdpApp(Request req, Store store) {
        JSONObject app = store.find("mdpApps", "accessToken", req.param("accessToken"));
        if (app == null) {
            throw new IllegalArgumentException("unknown accessToken");
        }
        return app;
    }

    /** The device calling: every call but the configuration's names it (HTTP 500 when not). */
    private static String mdpDevice(Request req) {
        String deviceId = req.param("deviceId", "");
        if (deviceId.isEmpty()) {
            throw new IllegalArgumentException("deviceId is required");
        }
        return deviceId;
    }

    private static JSONObject mdpFeature(Request req, Store store) {
        for (Object o : store.list("mdpFeatures")) {
            JSONObject f = (JSONObject) o;
            if (req.param("deviceId", "").equals(f.getString("deviceId")) && req.param("featureId", "").equals(f.getString("featureId"))) {
                return f;
            }
        }
        return null;
    }

    private static JSONObject statusOf(JSONObject feature) {
        JSONObject result = new JSONObject();
        result.put("status", feature == null ? "stopped" : feature.getString("status"));
        return result;
    }

    private static JSONObject reply(int s, String m) {
        JSONObject o = new JSONObject();
        o.put("s", s);
        o.put("m", m);
        return o;
    }
}
