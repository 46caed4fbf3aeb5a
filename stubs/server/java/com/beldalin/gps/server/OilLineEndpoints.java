// Stand-in for the app's backend: my oil (the driver's oil cards by organisation, the oil stations)
// and the driver's subscribed lines (list, subscribe on/off, delete, edit).
package com.beldalin.gps.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * "oilOrgs" rows: dID, OrgName, OrgLogoType ("1" wanjinyou, "2" laolv) and OrgOilList (cards:
 * OilCardId, OilCardNo, Money, CorpName). "oilStations" rows: name, address, org. The lines are
 * SourceEndpoints' "lines" rows (dID, fc, fcId, tc, tcId, vlNum the length in metres, vt and vtId the
 * vehicle type, absent for any); a line is named by IdStr = fcId_tcId,
 * and its "st" is 0 while its subscription is switched off (1 or absent: on).
 */
public class OilLineEndpoints {
    static void register(BackendServer server) {
        server.on("/AppV3/MyOilList", (req, store) -> list(req, store, "oilOrgs", false));
        server.on("/AppV3/OilStationList", (req, store) -> list(req, store, "oilStations", true));
        server.on("/AppV3/QrySubscriptionLineList", OilLineEndpoints::lines);
        server.on("/AppV3/SetSubscriptionLineStatus", OilLineEndpoints::setStatus);
        server.on("/AppV3/DeleteSubscriptionLine", OilLineEndpoints::delete);
        server.on("/AppV3/EditSubscriptionLine", OilLineEndpoints::edit);
    }

    static Object list(Request req, Store store, String table, boolean all) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return reply(2, "登录已失效，请重新登录");
        }
        JSONArray da = new JSONArray();
        for (Object o : store.list(table)) {
            if (all || driver.getString("dID").equals(((JSONObject) o).getString("dID"))) {
                da.add(o);
            }
        }
        JSONObject r = reply(1, "成功");
        r.put("da", da);
        return r;
    }

    static Object lines(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return reply(2, "登录已失效，请重新登录");
        }
        JSONArray da = new JSONArray();
        for (Object o : store.list("lines")) {
            JSONObject line = (JSONObject) o;
            if (driver.getString("dID").equals(line.getString("dID"))) {
                JSONObject row = new JSONObject();
                row.put("IdStr", line.getString("fcId") + "_" + line.getString("tcId"));
                row.put("FromCityId", line.getIntValue("fcId"));
                row.put("FromCityName", line.getString("fc"));
                row.put("ToCityId", line.getIntValue("tcId"));
                row.put("ToCityName", line.getString("tc"));
                row.put("VehicleTypeId", line.getIntValue("vtId"));
                row.put("VehicleTypeName", line.containsKey("vt") ? line.getString("vt") : "不限");
                row.put("VehicleLengthId", line.getString("vlNum"));
                row.put("SubscribeStatus", "0".equals(line.getString("st")) ? 0 : 1);
                da.add(row);
            }
        }
        JSONObject r = reply(1, "成功");
        r.put("da", da);
        return r;
    }

    static JSONObject line(Request req, Store store, JSONObject driver) {
        for (Object o : store.list("lines")) {
            JSONObject line = (JSONObject) o;
            if (driver.getString("dID").equals(line.getString("dID"))
                    && (line.getString("fcId") + "_" + line.getString("tcId")).equals(req.param("IdStr"))) {
                return line;
            }
        }
        return null;
    }

    static Object setStatus(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return reply(2, "登录已失效，请重新登录");
        }
        JSONObject line = line(req, store, driver);
        if (line == null) {
            return reply(0, "线路不存在");
        }
        line.put("st", "1".equals(req.param("SubscribeStatus")) ? "1" : "0");
        return reply(1, "成功");
    }

    static Object delete(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return reply(2, "登录已失效，请重新登录");
        }
        JSONObject line = line(req, store, driver);
        if (line == null) {
            return reply(0, "线路不存在");
        }
        store.list("lines").remove(line);
        return reply(1, "删除成功");
    }

    /** Changes the line's cities (fc/fcId, tc/tcId) to the ones given. */
    static Object edit(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return reply(2, "登录已失效，请重新登录");
        }
        JSONObject line = line(req, store, driver);
        if (line == null) {
            return reply(0, "线路不存在");
        }
        line.put("fc", req.param("fc"));
        line.put("fcId", req.param("fcId"));
        line.put("tc", req.param("tc"));
        line.put("tcId", req.param("tcId"));
        return reply(1, "修改成功");
    }

    private static JSONObject reply(int s, String m) {
        JSONObject r = new JSONObject();
        r.put("s", s);
        r.put("m", m);
        return r;
    }
}
