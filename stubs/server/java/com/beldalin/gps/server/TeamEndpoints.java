// Stand-in for the app's backend: the followed and recommended companies and the fleet evaluations.
package com.beldalin.gps.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Companies live in "corps" (prId is their province, rec 1 marks them recommended), the follows in
 * "corpFollows" (dID, cmpId), the evaluations of a fleet in "teamEvaluates" (vtId is the fleet).
 */
public class TeamEndpoints {

    static void register(BackendServer server) {
        server.on("/AppV3/GetMyTeamNew", TeamEndpoints::myTeams);
        server.on("/AppV3/GetTeamEvaluateList", TeamEndpoints::evaluates);
        server.on("/AppV3/AttentionCorp", TeamEndpoints::follow);
        server.on("/AppV3/CancelAttentionCorp", TeamEndpoints::unfollow);
    }

    /** The driver follows the company cmpId (once). */
    static Object follow(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return SourceEndpoints.sessionError(null);
        }
        if (store.find("corps", "cmpId", req.param("cmpId")) == null) {
            return LogonEndpoints.reply(0, "企业不存在");
        }
        if (followed(store, driver.getString("dID"), req.param("cmpId"))) {
            return LogonEndpoints.reply(0, "已关注该企业");
        }
        JSONObject follow = new JSONObject();
        follow.put("dID", driver.getString("dID"));
        follow.put("cmpId", req.param("cmpId"));
        store.list("corpFollows").add(follow);
        return LogonEndpoints.reply(1, "关注成功");
    }

    /** The driver stops following the company cmpId. */
    static Object unfollow(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return SourceEndpoints.sessionError(null);
        }
        for (Iterator<Object> it = store.list("corpFollows").iterator(); it.hasNext(); ) {
            JSONObject follow = (JSONObject) it.next();
            if (driver.getString("dID").equals(follow.getString("dID")) && follow.getString("cmpId").equals(req.param("cmpId"))) {
                it.remove();
                return LogonEndpoints.reply(1, "已取消关注");
            }
        }
        return LogonEndpoints.reply(0, "未关注该企业");
    }

    /** tp 1: the companies the driver follows; tp 2: the recommended ones in the provinces tC (ids, "" = all). */
    static Object myTeams(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return SourceEndpoints.sessionError(null);
        }
        String tC = req.param("tC", "");
        List<String> provinces = Arrays.asList(tC.split(","));
        JSONArray found = new JSONArray();
        for (Object o : store.list("corps")) {
            JSONObject corp = (JSONObject) o;
            boolean wanted;
            if ("1".equals(req.param("tp", "1"))) {
                wanted = followed(store, driver.getString("dID"), corp.getString("cmpId"));
            } else {
                wanted = corp.getIntValue("rec") == 1 && (tC.isEmpty() || provinces.contains(corp.getString("prId")));
            }
            if (wanted) {
                found.add(corp);
            }
        }
        return page(req, found);
    }

    private static boolean followed(Store store, String driverId, String corpId) {
        for (Object o : store.list("corpFollows")) {
            JSONObject follow = (JSONObject) o;
            if (driverId.equals(follow.getString("dID")) && corpId.equals(follow.getString("cmpId"))) {
                return true;
            }
        }
        return false;
    }

    /** The evaluations of the fleet vtId, newest first, paged. */
    static Object evaluates(Request req, Store store) {
        if (store.driverByToken(req.param("tk")) == null) {
            return SourceEndpoints.sessionError(null);
        }
        JSONArray found = new JSONArray();
        for (Object o : store.list("teamEvaluates")) {
            if (req.param("vtId", "").equals(((JSONObject) o).getString("vtId"))) {
                found.add(0, o);
            }
        }
        return page(req, found);
    }

    /** Page pg (from 1) of sz rows in da, tCt the count of all. */
    private static JSONObject page(Request req, JSONArray all) {
        int size = Integer.parseInt(req.param("sz", "20"));
        int from = Math.min(all.size(), (Integer.parseInt(req.param("pg", "1")) - 1) * size);
        JSONObject result = LogonEndpoints.reply(1, "成功");
        result.put("tCt", all.size());
        result.put("da", new JSONArray(all.subList(from, Math.min(all.size(), from + size))));
        return result;
    }
}
