// Stand-in for the app's backend: the driver's orders by status (AppV5/QryMyOrderList), the bill
// history (AppV3/GetHistoryOrder, AppV3/GetOrderHisByTeam), the quotes on sources (AppV5/QryOfferPrice,
// AppV3Page/QryOfferHistoryData).
package com.beldalin.gps.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Orders are the "myOrders" rows (owner dID, the reply keys of a row and its stops lcarr); bills are
 * the "billHistory" rows (owner dID, team vtId, the MyBillBean keys); uploads are kept in "photos".
 * Quotes on sources are the "offers" rows (dID, RId = the source id, its fc/tc/gn, prc, ct).
 * Each list call needs the token of a driver (s=2 otherwise) and pages with pg (from 1) and sz.
 */
public class OrderEndpoints {

    /** ost of the orders under way, finished and stopped; sta 0 lists all, 5 the finished ones not yet rated. */
    static final List<String> UNDER_WAY = Arrays.asList("-1", "0", "1", "2", "8", "9", "12", "13");
    static final List<String> FINISHED = Arrays.asList("3", "20", "21");
    static final List<String> STOPPED = Arrays.asList("4", "5", "6");
    static final List<String> BILL_DONE = Arrays.asList("3", "7", "21");

    static void register(BackendServer server) {
        server.on("/AppV5/QryMyOrderList", OrderEndpoints::qryMyOrderList);
        server.on("/AppV3/GetHistoryOrder", OrderEndpoints::getHistoryOrder);
        server.on("/AppV3/GetOrderHisByTeam", OrderEndpoints::getOrderHisByTeam);
        server.on("/AppV5/QryOfferPrice", OrderEndpoints::offerPrice);
        server.on("/AppV3Page/QryOfferHistoryData", OrderEndpoints::offerHistory);
    }

    /** The driver's quote on the source RId, or null. */
    static JSONObject offer(Store store, JSONObject driver, String sourceId) {
        for (Object o : store.list("offers")) {
            JSONObject offer = (JSONObject) o;
            if (driver.getString("dID").equals(offer.getString("dID")) && offer.getString("RId").equals(sourceId)) {
                return offer;
            }
        }
        return null;
    }

    /** The driver quotes prc (yuan, above 0) on the source RId, once; a taken source is refused. */
    static Object offerPrice(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return LogonEndpoints.reply(2, "登录已失效，请重新登录");
        }
        BigDecimal price;
        try {
            price = new BigDecimal(req.param("prc", ""));
        } catch (NumberFormatException e) {
            price = BigDecimal.ZERO;
        }
        if (price.signum() <= 0) {
            return LogonEndpoints.reply(0, "请输入正确的报价");
        }
        JSONObject source = store.find("sources", "id", req.param("RId"));
        if (source == null || source.containsKey("taken")) {
            return LogonEndpoints.reply(0, "该货源已被其他司机抢走");
        }
        if (offer(store, driver, source.getString("id")) != null) {
            return LogonEndpoints.reply(0, "您已报过价");
        }
        JSONObject offer = new JSONObject();
        offer.put("dID", driver.getString("dID"));
        offer.put("RId", source.getString("id"));
        offer.put("fc", source.getString("fc"));
        offer.put("tc", source.getString("tc"));
        offer.put("gn", source.getString("gn"));
        offer.put("prc", price.toPlainString());
        offer.put("ct", new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
        store.list("offers").add(offer);
        return LogonEndpoints.reply(1, "报价成功");
    }

    /** The driver's quotes, the latest first. */
    static Object offerHistory(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return LogonEndpoints.reply(2, "登录已失效，请重新登录");
        }
        JSONArray da = new JSONArray();
        for (Object o : store.list("offers")) {
            if (driver.getString("dID").equals(((JSONObject) o).getString("dID"))) {
                JSONObject row = ((JSONObject) o).clone();
                row.remove("dID");
                da.add(0, row);
            }
        }
        JSONObject result = LogonEndpoints.reply(1, "成功");
        result.put("da", da);
        return result;
    }

    static boolean inTab(JSONObject order, String sta) {
        String ost = order.getString("ost");
        switch (sta) {
            case "0":
                return true;
            case "1":
                return UNDER_WAY.contains(ost);
            case "2":
                return FINISHED.contains(ost);
            case "4":
                return STOPPED.contains(ost);
            case "5":
                return FINISHED.contains(ost) && new BigDecimal(order.getString("osc")).signum() == 0;
            default:
                return false;
        }
    }

    /** s=1, tct (all matching) and da (the page); s=2 for an unknown token. */
    static Object qryMyOrderList(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return LogonEndpoints.reply(2, "登录已失效，请重新登录");
        }
        String sta = req.param("sta", "0");
        JSONArray matching = new JSONArray();
        for (Object o : store.list("myOrders")) {
            JSONObject order = (JSONObject) o;
            if (driver.getString("dID").equals(order.getString("dID")) && inTab(order, sta)) {
                JSONObject row = order.clone();
                row.remove("dID");
                matching.add(row);
            }
        }
        JSONObject result = LogonEndpoints.reply(1, "成功");
        result.put("tct", matching.size());
        result.put("da", page(matching, req));
        return result;
    }

    static Object getHistoryOrder(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        return driver == null ? LogonEndpoints.reply(2, "登录已失效，请重新登录") : bills(req, store, "dID", driver.getString("dID"));
    }

    static Object getOrderHisByTeam(Request req, Store store) {
        if (store.driverByToken(req.param("tk")) == null) {
            return LogonEndpoints.reply(2, "登录已失效，请重新登录");
        }
        String vtId = req.param("vtId", "");
        return vtId.isEmpty() ? LogonEndpoints.reply(0, "请选择车队") : bills(req, store, "vtId", vtId);
    }

    /** The bills whose key equals value: tCt all, fCt finished, icm the finished ones' prices, tPg pages, da the page. */
    static JSONObject bills(Request req, Store store, String key, String value) {
        JSONArray matching = new JSONArray();
        int finished = 0;
        BigDecimal income = BigDecimal.ZERO;
        for (Object o : store.list("billHistory")) {
            JSONObject bill = (JSONObject) o;
            if (value.equals(bill.getString(key))) {
                JSONObject row = bill.clone();
                row.remove("dID");
                row.remove("vtId");
                matching.add(row);
                if (BILL_DONE.contains(bill.getString("Sta"))) {
                    finished++;
                    income = income.add(new BigDecimal(bill.getString("prcv4")));
                }
            }
        }
        int sz = Math.max(1, Integer.parseInt(req.param("sz", "20")));
        JSONObject result = LogonEndpoints.reply(1, "成功");
        result.put("tCt", String.valueOf(matching.size()));
        result.put("fCt", String.valueOf(finished));
        result.put("icm", income.setScale(2).toPlainString());
        result.put("tPg", String.valueOf((matching.size() + sz - 1) / sz));
        result.put("da", page(matching, req));
        return result;
    }

    static JSONArray page(JSONArray rows, Request req) {
        int pg = Math.max(1, Integer.parseInt(req.param("pg", "1")));
        int sz = Math.max(1, Integer.parseInt(req.param("sz", "20")));
        JSONArray page = new JSONArray();
        for (int i = (pg - 1) * sz; i < Math.min(rows.size(), pg * sz); i++) {
            page.add(rows.get(i));
        }
        return page;
    }

}
