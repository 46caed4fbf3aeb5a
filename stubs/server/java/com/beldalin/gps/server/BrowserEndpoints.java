// Stand-in for the app's backend: the in-app browser's calls
// its sign-in code) and the share log.
package com.beldalin.gps.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Uploaded photos are kept in "photos" (id, type, size); shares in "shares". A share adds
 * shareRules.expce experience to the driver's "exp"; every shareRules.gradeStep points is a grade
 * (gid 1, 2, ...).
 */
public class BrowserEndpoints {

    static void register(BackendServer server) {
        server.on("/AppV48/RecordShareLog", BrowserEndpoints::recordShareLog);
    }



    /** Logs the share (shareurl, sharetp) and answers the grade fields in da. */
    static Object recordShareLog(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return LogonEndpoints.reply(2, "登录已失效，请重新登录");
        }
        JSONObject rules = store.data().getJSONObject("shareRules");
        int expce = rules.getIntValue("expce");
        int step = rules.getIntValue("gradeStep");
        int before = driver.getIntValue("exp");
        int after = before + expce;
        driver.put("exp", after);
        JSONObject share = new JSONObject();
        share.put("dID", driver.getString("dID"));
        share.put("shareurl", req.param("shareurl"));
        share.put("sharetp", req.param("sharetp"));
        store.list("shares").add(share);
        boolean up = after / step > before / step;
        JSONObject da = new JSONObject();
        da.put("expce", String.valueOf(expce));
        da.put("isupgrad", up ? "1" : "0");
        da.put("gradid", String.valueOf(after / step + 1));
        da.put("upmsg", up ? "恭喜您升到" + (after / step + 1) + "级" : "");
        if (up) {
            driver.put("gid", String.valueOf(after / step + 1));
        }
        JSONObject result = LogonEndpoints.reply(1, "成功");
        result.put("da", da);
        return result;
    }
}
