// Stand-in for the app's backend: the in-app browser's calls
// its sign-in code) and the share log.
package com.beldalin.gps.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Uploaded photos are kept in "photos" (id, type, size); shares in "shares". A share adds
 * shareRules.expce experience to the driver (PersonEndpoints.experience).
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
        JSONObject share = new JSONObject();
        share.put("dID", driver.getString("dID"));
        share.put("shareurl", req.param("shareurl"));
        share.put("sharetp", req.param("sharetp"));
        store.list("shares").add(share);
        JSONObject result = LogonEndpoints.reply(1, "成功");
        result.put("da", PersonEndpoints.experience(store, driver, store.data().getJSONObject("shareRules").getIntValue("expce")));
        return result;
    }
}
