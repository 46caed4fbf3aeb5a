// Stand-in for the app's backend: the home tab's endpoints (the current order's state and detail,
// accepting or rejecting an assigned order, the order-taking offers, check-in at a stop, the check-in
// detail for navigation and the navigation-start report).
package com.beldalin.gps.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * "transportOrders" rows belong to a driver (dID) and have sta "1" (unpaid), "2" (waiting to be
 * accepted), "3" (in transport), "0" (rejected) or "6" (finished); their stops are in "lcarr" (lcid,
 * ads, Baidu lat/lon, edtstr = the check-in time) and their exceptions in "ctarr". The current stop is
 * the first one without a check-in; the stage nst is 0 at the first stop, 3 at the last, 1 between.
 * An order in state "2" without a vehicle ("vn" empty) waits for one to be assigned; "signed" "0" marks an
 * order whose transport agreement is not signed yet.
 * "waitOrders" rows are a driver's order-taking offers, "wt" the seconds they stay open from "since"
 * (epoch seconds; 0 means from now). "messages" rows (mid, dID, title, tm, read "0" or "1") are counted
 * unread in the home status's msgc.
 */
public class HomeEndpoints {

    static void register(BackendServer server) {
        server.on("/AppEtms/GetIndexStatusInfo", HomeEndpoints::indexStatus);
        server.on("/AppV3Page/GetOrderAndRequirementData", HomeEndpoints::orderDetail);
        server.on("/AppEtms/ConfirmOrder", HomeEndpoints::confirmOrder);
        server.on("/AppEtms/GetWaitOrder", HomeEndpoints::waitOrders);
        server.on("/AppEtms/CancleWaitOrder", HomeEndpoints::cancelWaitOrder);
        server.on("/AppEtms/PublishWaitOrder", HomeEndpoints::publishWaitOrder);
        server.on("/SignPosition/ArriveDaka", HomeEndpoints::arriveDaka);
        server.on("/SignPosition/GetOrderDakaDetail", HomeEndpoints::dakaDetail);
        server.on("/SignPosition/NaviStartReport", HomeEndpoints::naviStartReport);
        server.on("/AppEtms/GetMyMessage", HomeEndpoints::messages);
        server.on("/AppEtms/ReadMessage", HomeEndpoints::readMessage);
    }

    /** The driver's order in state 1, 2 or 3, if any. */
    static JSONObject currentOrder(Store store, JSONObject driver) {
        for (Object o : store.list("transportOrders")) {
            JSONObject order = (JSONObject) o;
            if (driver.getString("dID").equals(order.getString("dID")) && "123".contains(order.getString("sta"))) {
                return order;
            }
        }
        return null;
    }

    static JSONArray driversWaitOrders(Store store, JSONObject driver) {
        JSONArray list = new JSONArray();
        for (Object o : store.list("waitOrders")) {
            if (driver.getString("dID").equals(((JSONObject) o).getString("dID"))) {
                list.add(o);
            }
        }
        return list;
    }

    static Object indexStatus(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        JSONObject order = currentOrder(store, driver);
        int waiting = driversWaitOrders(store, driver).size();
        int running = 0, unsigned = 0;
        JSONArray unassigned = new JSONArray();
        for (Object o : store.list("transportOrders")) {
            JSONObject row = (JSONObject) o;
            if (driver.getString("dID").equals(row.getString("dID"))) {
                running += "3".equals(row.getString("sta")) ? 1 : 0;
                unsigned += "0".equals(row.getString("signed")) ? 1 : 0;
                if ("2".equals(row.getString("sta")) && (row.getString("vn") == null || row.getString("vn").isEmpty())) {
                    unassigned.add(row.getString("id"));
                }
            }
        }
        int unread = 0;
        for (Object o : store.list("messages")) {
            JSONObject message = (JSONObject) o;
            unread += driver.getString("dID").equals(message.getString("dID")) && "0".equals(message.getString("read")) ? 1 : 0;
        }
        JSONObject da = new JSONObject();
        da.put("tim", order != null && "1".equals(order.getString("sta")) ? order.getString("tim") : "0");
        da.put("objid", order != null ? order.getString("id") : "");
        da.put("msgc", String.valueOf(unread));
        da.put("ws", waiting > 0 ? "1" : "0");
        da.put("sta", order != null ? order.getString("sta") : waiting > 0 ? "4" : "5");
        da.put("wdc", unassigned.size());
        da.put("sic", unsigned);
        da.put("wdcid", unassigned.isEmpty() ? "0" : unassigned.getString(0));
        da.put("sostr", String.valueOf(running));
        da.put("oc", String.valueOf(running));
        da.put("wc", String.valueOf(waiting));
        da.put("soc", String.valueOf(store.list("sources").size()));
        // No experience is earned here: a grade the driver's experience reached unannounced is answered.
        da.putAll(PersonEndpoints.experience(store, driver, 0));
        return ok(da);
    }

    static Object orderDetail(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        JSONObject order = driversOrder(store, driver, req.param("sourceid"));
        if (order == null) {
            return LogonEndpoints.reply(0, "运单不存在");
        }
        JSONObject da = order.clone();
        da.remove("dID");
        JSONObject stop = currentStop(order);
        da.put("nlcid", stop != null ? stop.getString("lcid") : "");
        da.put("nst", stage(order, stop));
        da.put("reported", "0");
        da.put("sdpost", order.getString("prc"));
        da.put("dist", distance(order));
        PayEndpoints.addBill(store, order, da);
        return ok(da);
    }

    /** yn=1 accepts a waiting order (it goes into transport), yn=0 rejects it. */
    static Object confirmOrder(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        JSONObject order = driversOrder(store, driver, req.param("oid"));
        if (order == null || !"2".equals(order.getString("sta"))) {
            return LogonEndpoints.reply(0, "该运单不是待接单状态");
        }
        order.put("sta", "1".equals(req.param("yn")) ? "3" : "0");
        return LogonEndpoints.reply(1, "成功");
    }

    static Object waitOrders(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        long now = System.currentTimeMillis() / 1000;
        JSONArray da = new JSONArray();
        for (Object o : driversWaitOrders(store, driver)) {
            JSONObject row = ((JSONObject) o).clone();
            if (row.getLongValue("since") == 0) {
                ((JSONObject) o).put("since", now);
                row.put("since", now);
            }
            row.put("wt", Math.max(0, row.getLongValue("wt") - (now - row.getLongValue("since"))));
            row.remove("dID");
            row.remove("since");
            da.add(row);
        }
        JSONObject result = LogonEndpoints.reply(1, "成功");
        result.put("da", da);
        return result;
    }

    static Object cancelWaitOrder(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        for (Iterator<Object> it = store.list("waitOrders").iterator(); it.hasNext(); ) {
            JSONObject row = (JSONObject) it.next();
            if (driver.getString("dID").equals(row.getString("dID")) && row.getString("did").equals(req.param("did"))) {
                it.remove();
                return LogonEndpoints.reply(1, "成功");
            }
        }
        return LogonEndpoints.reply(0, "接单信息不存在");
    }

    /**
     * Publishes an order-taking offer for the route fna to tna at the asked price op, open for two hours:
     * the driver's own vehicle, or for a captain the plate vn. reqnum counts the sources on that route,
     * whose area ids it takes.
     */
    static Object publishWaitOrder(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        String from = req.param("fna", "").trim(), to = req.param("tna", "").trim();
        String plate = req.param("vn", "").trim().isEmpty() ? driver.getString("vNa") : req.param("vn").trim();
        BigDecimal price;
        try {
            price = new BigDecimal(req.param("op", ""));
        } catch (NumberFormatException e) {
            price = BigDecimal.ZERO;
        }
        if (from.isEmpty() || to.isEmpty()) {
            return LogonEndpoints.reply(0, "请填写出发地和目的地");
        }
        if (price.signum() <= 0) {
            return LogonEndpoints.reply(0, "请填写期望运价");
        }
        if (plate == null || plate.isEmpty()) {
            return LogonEndpoints.reply(0, "请填写车牌号");
        }
        int did = 8000;
        for (Object o : store.list("waitOrders")) {
            did = Math.max(did, ((JSONObject) o).getIntValue("did"));
        }
        JSONObject offer = new JSONObject();
        offer.put("did", String.valueOf(did + 1));
        offer.put("dID", driver.getString("dID"));
        offer.put("vid", driver.getString("dID"));
        offer.put("vn", plate);
        offer.put("vt", driver.getString("vtpStr"));
        offer.put("vl", new BigDecimal(driver.getIntValue("vLn")).movePointLeft(3).stripTrailingZeros().toPlainString());
        offer.put("fna", from);
        offer.put("tna", to);
        offer.put("fkm", "0");
        offer.put("tkm", "0");
        offer.put("op", price.stripTrailingZeros().toPlainString());
        offer.put("wt", 7200);
        offer.put("since", 0);
        int matching = 0;
        offer.put("FromAreaId", "");
        offer.put("ToAreaId", "");
        for (Object o : store.list("sources")) {
            JSONObject source = (JSONObject) o;
            if (from.equals(source.getString("fc")) && to.equals(source.getString("tc"))) {
                matching++;
                offer.put("FromAreaId", source.getString("fcId"));
                offer.put("ToAreaId", source.getString("tcId"));
            }
        }
        offer.put("reqnum", matching);
        store.list("waitOrders").add(offer);
        return LogonEndpoints.reply(1, "成功");
    }

    /** Checks in at the order's current stop (lcid must be it); after the last stop the order is finished. */
    static Object arriveDaka(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        JSONObject order = driversOrder(store, driver, req.param("oid"));
        if (order == null || !"3".equals(order.getString("sta"))) {
            return LogonEndpoints.reply(0, "运单不在运输中");
        }
        JSONObject stop = currentStop(order);
        if (stop == null || !stop.getString("lcid").equals(req.param("lcid"))) {
            return LogonEndpoints.reply(0, "不是当前打卡点");
        }
        stop.put("edtstr", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        stop.put("sta", "1");
        stop.put("daka", new JSONObject(new LinkedHashMap<String, Object>(req.params())));
        if (currentStop(order) == null) {
            order.put("sta", "6");
        }
        JSONObject da = new JSONObject();
        da.put("voicemsg", "已到达" + stop.getString("ads"));
        da.put("tp", "1");
        da.put("randomid", order.getString("randomid") != null ? order.getString("randomid") : "0");
        return ok(da);
    }

    /** The current stop of the order for navigation: lcarr holds it alone. */
    static Object dakaDetail(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        JSONObject order = driversOrder(store, driver, req.param("sourceid"));
        JSONObject stop = order != null ? currentStop(order) : null;
        if (stop == null) {
            return LogonEndpoints.reply(0, "当前没有需要打卡的途经点");
        }
        JSONObject point = new JSONObject();
        point.put("lcid", stop.getIntValue("lcid"));
        point.put("ads", stop.getString("ads"));
        point.put("lat", stop.getDoubleValue("lat"));
        point.put("lon", stop.getDoubleValue("lon"));
        JSONArray lcarr = new JSONArray();
        lcarr.add(point);
        JSONObject da = new JSONObject();
        da.put("id", order.getIntValue("id"));
        da.put("nlcid", stop.getIntValue("lcid"));
        da.put("voicemsg", "即将到达" + stop.getString("ads") + "，记得打卡哦");
        da.put("timeinterval", 5);
        da.put("cardsignbtnstr", order.getString("cardsignbtnstr"));
        da.put("nst", stage(order, stop));
        da.put("ost", order.getIntValue("sta"));
        da.put("shipno", order.getString("shipno"));
        da.put("lcarr", lcarr);
        JSONObject result = LogonEndpoints.reply(1, "成功");
        result.put("da", da);
        return result;
    }

    static Object naviStartReport(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        if (driversOrder(store, driver, req.param("oid")) == null) {
            return LogonEndpoints.reply(0, "运单不存在");
        }
        store.list("naviReports").add(new JSONObject(new LinkedHashMap<String, Object>(req.params())));
        return LogonEndpoints.reply(1, "成功");
    }

    /** The driver's messages, newest first. */
    static Object messages(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        JSONArray da = new JSONArray();
        for (Object o : store.list("messages")) {
            if (driver.getString("dID").equals(((JSONObject) o).getString("dID"))) {
                da.add(o);
            }
        }
        da.sort((a, b) -> ((JSONObject) b).getString("tm").compareTo(((JSONObject) a).getString("tm")));
        JSONObject result = LogonEndpoints.reply(1, "成功");
        result.put("da", da);
        return result;
    }

    /** Marks the driver's message mid read, so msgc no longer counts it. */
    static Object readMessage(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        JSONObject message = store.find("messages", "mid", req.param("mid"));
        if (message == null || !driver.getString("dID").equals(message.getString("dID"))) {
            return LogonEndpoints.reply(0, "消息不存在");
        }
        message.put("read", "1");
        return LogonEndpoints.reply(1, "成功");
    }

    static JSONObject driversOrder(Store store, JSONObject driver, String id) {
        JSONObject order = store.find("transportOrders", "id", id);
        return order != null && driver.getString("dID").equals(order.getString("dID")) ? order : null;
    }

    /** The order's distance, "N公里": the straight legs from stop to stop. */
    static String distance(JSONObject order) {
        JSONArray stops = order.getJSONArray("lcarr");
        double km = 0;
        for (int i = 1; i < stops.size(); i++) {
            JSONObject from = stops.getJSONObject(i - 1), to = stops.getJSONObject(i);
            km += SourceEndpoints.km(from.getDoubleValue("lat"), from.getDoubleValue("lon"), to.getDoubleValue("lat"), to.getDoubleValue("lon"));
        }
        return Math.round(km) + "公里";
    }

    static JSONObject currentStop(JSONObject order) {
        for (Object o : order.getJSONArray("lcarr")) {
            JSONObject stop = (JSONObject) o;
            if (stop.getString("edtstr") == null || stop.getString("edtstr").isEmpty()) {
                return stop;
            }
        }
        return null;
    }

    static int stage(JSONObject order, JSONObject stop) {
        JSONArray stops = order.getJSONArray("lcarr");
        if (stop == null || stop == stops.get(0)) {
            return 0;
        }
        return stop == stops.get(stops.size() - 1) ? 3 : 1;
    }

    static JSONObject ok(JSONObject da) {
        JSONObject result = LogonEndpoints.reply(1, "成功");
        result.put("da", da);
        return result;
    }

    static JSONObject expired() {
        JSONObject result = LogonEndpoints.reply(2, "登录已失效，请重新登录");
        result.put("auth", "2");
        return result;
    }
}
