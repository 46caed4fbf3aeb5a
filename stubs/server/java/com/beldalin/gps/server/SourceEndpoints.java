// Stand-in for the app's backend: the freight-source hall's endpoints (the national/VIP and the
// subscribed source lists, a source's detail, grabbing it, the red packet check; the profile is
// PersonEndpoints').
package com.beldalin.gps.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Every call carries m, p, tk, vc and apptp; an unknown token answers s=2 (auth "1"), a frozen
 * driver (audS 3) s=2 with auth "3"; the lists answer s=0 to a driver not yet audited. A source
 * row holds the reply keys the list reads (id, fc, tc, gn, ..., isVip, isgrab, isauto, offertp)
 * and the keys it is filtered by: fcId/tcId (region codes), vtId (vehicle type id), vlNum (length
 * in metres), flat/flon (where it is loaded) and cdown (seconds left to grab, counted from the
 * first time it is listed), taken (the dID of the driver who grabbed it; no list shows it then),
 * and what a grabbed order carries: its time limit (tlStr), days to settle (pd) and the contact
 * ln's phone (contactPhone).
 * A line is a driver's subscribed route (dID, fcId, tcId); a red packet
 * is waiting for a driver until it is opened.
 */
public class SourceEndpoints {
    static final int PAGE_SIZE = 10;

    static void register(BackendServer server) {
        server.on("/AppV3/QryGoodSourceList", SourceEndpoints::sourceList);
        server.on("/AppV3/QrySubscriptionGoodSourceList", SourceEndpoints::subscriptionSourceList);
        server.on("/AppV3/GetRedPacket", SourceEndpoints::redPacket);
        server.on("/AppV3/QryGoodSourceDetail", SourceEndpoints::sourceDetail);
        server.on("/AppV3/OperateGrabOrder", SourceEndpoints::grab);
    }

    /** National list (isUseVip "0") or VIP list ("1"), filtered by fc, tc, vt, vl, paged by pg. */
    static Object sourceList(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null || "3".equals(driver.getString("audS"))) {
            return sessionError(driver);
        }
        if (!"1".equals(driver.getString("audS"))) {
            return notAudited();
        }
        boolean vip = "1".equals(req.param("isUseVip"));
        JSONArray found = new JSONArray();
        for (Object o : store.list("sources")) {
            JSONObject source = (JSONObject) o;
            if ((!vip || "1".equals(source.getString("isVip"))) && matches(req, source)) {
                found.add(source);
            }
        }
        return page(req, store, driver, found, req.param("pg", "1"));
    }

    /** Sources on the driver's subscribed lines, filtered as the national list, paged by pageindex; ln = number of lines. */
    static Object subscriptionSourceList(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null || "3".equals(driver.getString("audS"))) {
            return sessionError(driver);
        }
        if (!"1".equals(driver.getString("audS"))) {
            return notAudited();
        }
        JSONArray lines = new JSONArray();
        for (Object o : store.list("lines")) {
            if (driver.getString("dID").equals(((JSONObject) o).getString("dID"))) {
                lines.add(o);
            }
        }
        JSONArray found = new JSONArray();
        for (Object o : store.list("sources")) {
            JSONObject source = (JSONObject) o;
            for (Object l : lines) {
                JSONObject line = (JSONObject) l;
                if (inRegion(source.getString("fcId"), line.getString("fcId")) && inRegion(source.getString("tcId"), line.getString("tcId")) && matches(req, source)) {
                    found.add(source);
                    break;
                }
            }
        }
        JSONObject result = page(req, store, driver, found, req.param("pageindex", "1"));
        result.put("ln", String.valueOf(lines.size()));
        return result;
    }

    /** One source by oid, taken or not, with the keys SourceDetailBean reads. */
    static Object sourceDetail(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null || "3".equals(driver.getString("audS"))) {
            return sessionError(driver);
        }
        JSONObject source = store.find("sources", "id", req.param("oid"));
        if (source == null) {
            return LogonEndpoints.reply(0, "货源不存在");
        }
        JSONObject da = source.clone();
        da.remove("taken");
        da.remove("endAt");
        JSONObject result = LogonEndpoints.reply(1, "成功");
        result.put("da", da);
        return result;
    }

    /**
     * A member grabs the source goodid: it is taken (no list shows it again) and becomes the
     * driver's order waiting to be accepted on the home tab, its stops the loading and unloading
     * places. A source another driver took is refused.
     */
    static Object grab(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null || "3".equals(driver.getString("audS"))) {
            return sessionError(driver);
        }
        if (!"1".equals(driver.getString("isvip")) && driver.getIntValue("UserVipType") != 1) {
            return LogonEndpoints.reply(0, "目前您还不是会员，开通会员后才能抢单");
        }
        JSONObject source = store.find("sources", "id", req.param("goodid"));
        if (source == null || source.containsKey("taken")) {
            return LogonEndpoints.reply(0, "该货源已被其他司机抢走");
        }
        source.put("taken", driver.getString("dID"));
        int id = 0;
        for (Object o : store.list("transportOrders")) {
            id = Math.max(id, ((JSONObject) o).getIntValue("id"));
        }
        JSONObject order = new JSONObject();
        order.put("id", String.valueOf(id + 1));
        order.put("dID", driver.getString("dID"));
        order.put("sta", "2");
        order.put("tim", "0");
        order.put("shipno", "YD" + source.getString("id"));
        order.put("fc", source.getString("fc"));
        order.put("tc", source.getString("tc"));
        order.put("gn", source.getString("gn"));
        order.put("wt", source.getString("gw").replace("吨", ""));
        order.put("dryn", driver.getString("rNam"));
        order.put("prc", source.getString("prc").replace("¥", ""));
        order.put("sdm", source.getString("sendmoney"));
        order.put("tpm", source.getString("topay"));
        order.put("rpm", source.getString("receiptmoney"));
        order.put("scm", source.getString("sendoilcard"));
        order.put("tlStr", source.getString("tlStr"));
        order.put("pd", source.getString("pd"));
        order.put("reqstr", source.getString("rmk"));
        order.put("dtm", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        order.put("vn", driver.getString("vNa"));
        order.put("lpn", source.getString("ln"));
        order.put("lp", source.getString("contactPhone"));
        order.put("contactPhone", source.getString("contactPhone"));
        order.put("transportname", source.getString("cpna"));
        order.put("randomid", "0");
        JSONArray stops = new JSONArray();
        stops.add(stop(id * 10 + 11, 1, source.getString("fc"), source.getString("fcaddr")));
        stops.add(stop(id * 10 + 12, 2, source.getString("tc"), source.getString("tcaddr")));
        stops.getJSONObject(0).put("lat", source.getString("flat"));
        stops.getJSONObject(0).put("lon", source.getString("flon"));
        order.put("lcarr", stops);
        order.put("ctarr", new JSONArray());
        store.list("transportOrders").add(order);
        return LogonEndpoints.reply(1, "抢单成功");
    }

    static JSONObject stop(int lcid, int sn, String city, String address) {
        JSONObject stop = new JSONObject();
        stop.put("lcid", String.valueOf(lcid));
        stop.put("cn", city);
        stop.put("sn", String.valueOf(sn));
        stop.put("ads", address);
        stop.put("edtstr", "");
        stop.put("sdtstr", "");
        stop.put("end", sn == 2 ? "1" : "0");
        stop.put("sta", "0");
        return stop;
    }

    /** The driver's first unopened red packet (RedPacketId 0 when none). */
    static Object redPacket(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null || "3".equals(driver.getString("audS"))) {
            return sessionError(driver);
        }
        int id = 0;
        for (Object o : store.list("redpackets")) {
            JSONObject packet = (JSONObject) o;
            if (driver.getString("dID").equals(packet.getString("dID")) && packet.containsKey("RedPacketId") && !packet.getBooleanValue("opened")) {
                id = packet.getIntValue("RedPacketId");
                break;
            }
        }
        JSONObject result = LogonEndpoints.reply(1, "成功");
        JSONObject da = new JSONObject();
        da.put("RedPacketId", id);
        result.put("da", da);
        return result;
    }


    /** fc/tc are region codes ("0" = any), vt a vehicle type id ("0" = any), vl a length in metres ("0" = any). */
    static boolean matches(Request req, JSONObject source) {
        String vt = req.param("vt", "0");
        String vl = req.param("vl", "0");
        return !source.containsKey("taken")
                && inRegion(source.getString("fcId"), req.param("fc", "0"))
                && inRegion(source.getString("tcId"), req.param("tc", "0"))
                && ("0".equals(vt) || vt.isEmpty() || vt.equals(source.getString("vtId")))
                && ("0".equals(vl) || vl.isEmpty() || Double.parseDouble(vl) == source.getDoubleValue("vlNum"));
    }

    /** Whether an administrative code lies in a region: 130100 lies in 130000 (province) and in 130100. */
    static boolean inRegion(String code, String region) {
        if (region == null || region.isEmpty() || "0".equals(region)) {
            return true;
        }
        String prefix = region.replaceFirst("(00)+$", "");
        return code != null && code.startsWith(prefix);
    }

    /** A page of the found sources; isoffer is "1" on those the driver quoted. */
    static JSONObject page(Request req, Store store, JSONObject driver, JSONArray found, String pageParam) {
        int page = Math.max(1, Integer.parseInt(pageParam));
        JSONArray rows = new JSONArray();
        long now = System.currentTimeMillis();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            JSONObject source = found.getJSONObject(i);
            if (!source.containsKey("endAt")) {
                source.put("endAt", now + source.getLongValue("cdown") * 1000);
            }
            JSONObject row = source.clone();
            row.remove("endAt");
            row.put("cdown", String.valueOf(Math.max(0, (source.getLongValue("endAt") - now) / 1000)));
            row.put("distkmstr", distance(req, source));
            if (OrderEndpoints.offer(store, driver, source.getString("id")) != null) {
                row.put("isoffer", "1");
            }
            rows.add(row);
        }
        JSONObject result = LogonEndpoints.reply(1, "成功");
        result.put("rdct", String.valueOf(found.size()));
        result.put("da", rows);
        return result;
    }

    /** "距您N公里" from the request's lat/lon to where the source is loaded; "" without a position. */
    static String distance(Request req, JSONObject source) {
        try {
            return "距您" + Math.round(km(Double.parseDouble(req.param("lat")), Double.parseDouble(req.param("lon")),
                    source.getDoubleValue("flat"), source.getDoubleValue("flon"))) + "公里";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The great-circle distance in km between two points given in degrees. */
    static double km(double fromLat, double fromLon, double toLat, double toLon) {
        double lat1 = Math.toRadians(fromLat), lon1 = Math.toRadians(fromLon);
        double lat2 = Math.toRadians(toLat), lon2 = Math.toRadians(toLon);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** The lists are open to drivers whose papers passed the audit (audS 1) only. */
    static JSONObject notAudited() {
        return LogonEndpoints.reply(0, "您的资料尚未审核通过，审核通过后才能查看货源");
    }

    static JSONObject sessionError(JSONObject driver) {
        JSONObject result = LogonEndpoints.reply(2, "登录已失效，请重新登录");
        result.put("auth", driver == null ? "1" : "3");
        return result;
    }
}
