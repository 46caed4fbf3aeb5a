// Stand-in for the app's backend: the me tab's endpoints (personal data, password change, feedback,
// version check).
package com.beldalin.gps.server;

import com.alibaba.fastjson.JSONObject;

/**
 * The personal data joins the driver row with its entry in "personal" (grade, audit and identity
 * status, WeChat binding). Feedback is kept in "feedbacks"; the version offered is "appVersion".
 */
public class PersonEndpoints {

    static void register(BackendServer server) {
        server.on("/AppV3/GetPersonaldata", PersonEndpoints::getPersonalData);
        server.on("/AppV3/UpdatePwd", PersonEndpoints::updatePwd);
        server.on("/AppV3/SaveFeedBack", PersonEndpoints::saveFeedBack);
        server.on("/Public/CheckVersion", PersonEndpoints::checkVersion);
    }

    /** s=1 with the driver (no password) and its personal entry in da; s=2 for an unknown token. */
    static Object getPersonalData(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        JSONObject da = LogonEndpoints.profile(driver);
        da.remove("pwdMd5");
        JSONObject personal = store.data().getJSONObject("personal");
        if (personal != null && personal.containsKey(driver.getString("dID"))) {
            da.putAll(personal.getJSONObject(driver.getString("dID")));
        }
        JSONObject result = LogonEndpoints.reply(1, "成功");
        result.put("da", da);
        return result;
    }

    /** opwd and npwd are MD5 hex; the old one must match. The new one is what the next login checks. */
    static Object updatePwd(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        String current = driver.containsKey("pwdMd5") ? driver.getString("pwdMd5") : LogonEndpoints.md5(driver.getString("pwd"));
        if (!current.equalsIgnoreCase(req.param("opwd", ""))) {
            return LogonEndpoints.reply(0, "原密码错误");
        }
        String npwd = req.param("npwd", "");
        if (npwd.isEmpty()) {
            return LogonEndpoints.reply(0, "新密码不能为空");
        }
        driver.remove("pwd");
        driver.put("pwdMd5", npwd);
        return LogonEndpoints.reply(1, "密码修改成功");
    }

    /** The text rmk is kept in "feedbacks" with the driver; an empty text is refused. */
    static Object saveFeedBack(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        String rmk = req.param("rmk", "").trim();
        if (rmk.isEmpty()) {
            return LogonEndpoints.reply(0, "反馈内容不能为空");
        }
        JSONObject feedback = new JSONObject();
        feedback.put("dID", driver.getString("dID"));
        feedback.put("rmk", rmk);
        feedback.put("time", System.currentTimeMillis());
        store.list("feedbacks").add(feedback);
        return LogonEndpoints.reply(1, "提交成功");
    }

    /** stat=1 with the store's current version code, its file and remarks; stat=0 with msg when none. */
    static Object checkVersion(Request req, Store store) {
        JSONObject version = store.data().getJSONObject("appVersion");
        JSONObject result = new JSONObject();
        if (version == null) {
            result.put("stat", "0");
            result.put("msg", "暂无版本信息");
            return result;
        }
        result.put("stat", "1");
        result.putAll(version);
        return result;
    }

    static JSONObject expired() {
        JSONObject o = LogonEndpoints.reply(2, "登录已失效，请重新登录");
        o.put("auth", "0");
        return o;
    }
}
