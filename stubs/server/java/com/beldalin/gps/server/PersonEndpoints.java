// Stand-in for the app's backend: the me tab's endpoints (personal data, password change, feedback,
// version check and the update file, the tools, my profile and the captain's, bill push, WeChat bind
// and unbind, the head picture).
package com.beldalin.gps.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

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
        server.on("/AppV48/GetToolsCollection", PersonEndpoints::getToolsCollection);
        server.on("/AppV48/GetPersonaldataAppV48", PersonEndpoints::getProfile);
        server.on("/AppV3/UpdateAppStatus", PersonEndpoints::updateAppStatus);
        server.on("/AppV3/BindDriverWeiXinByCode", PersonEndpoints::bindWeiXin);
        server.on("/AppV3/UnBindDriverWeiXin", PersonEndpoints::unbindWeiXin);
        server.on("/AppV48/GetCaptainData", PersonEndpoints::getCaptainData);
        server.on("/Public/Download/freight.apk", PersonEndpoints::download);
    }

    /** s=1 with the driver (no password) and its personal entry in da; s=2 for an unknown token. */
    static Object getPersonalData(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null || "3".equals(driver.getString("audS"))) {
            return SourceEndpoints.sessionError(driver);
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

    /** s=1 with the tools of the store's "tools" (toolna, iconurl, url) in da. */
    static Object getToolsCollection(Request req, Store store) {
        if (store.driverByToken(req.param("tk")) == null) {
            return expired();
        }
        JSONObject result = LogonEndpoints.reply(1, "成功");
        result.put("da", store.list("tools"));
        return result;
    }

    /**
     * My profile: da holds the driver's name, phone, expiry dates, credibility, audit (aSta) and identity
     * status and grade; vInfo the driver's vehicle; pArr the photos kept in the personal entry.
     */
    static Object getProfile(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        JSONObject personal = ((JSONObject) getPersonalData(req, store)).getJSONObject("da");
        JSONObject da = new JSONObject();
        da.put("dNa", personal.getString("dNa"));
        da.put("ph", personal.getString("dPh"));
        for (String key : new String[]{"licetime", "ficationet", "insurancet", "vehicletoed", "permitet", "mASc",
                "IdentityStatus", "grdid", "grdna", "totexpce", "nggrdna", "ngexpce"}) {
            da.put(key, personal.get(key));
        }
        da.put("aSta", personal.containsKey("Status") ? personal.get("Status") : personal.getIntValue("audS"));
        JSONObject vehicle = new JSONObject();
        vehicle.put("vNo", driver.getString("vNa"));
        vehicle.put("vTp", driver.getString("vtpStr"));
        vehicle.put("vTId", driver.getString("vTp"));
        vehicle.put("vLn", driver.getString("vLn"));
        // vLo is the load in grams; the profile's vLd is in thousandths of a ton (kilograms)
        vehicle.put("vLd", driver.containsKey("vLo") ? String.valueOf(driver.getLongValue("vLo") / 1000) : null);
        vehicle.put("vls", driver.getString("vls"));
        vehicle.put("isdd", driver.getIntValue("isdd"));
        vehicle.put("iscs", driver.getIntValue("iscs"));
        vehicle.put("vAudit", driver.getString("audS"));
        vehicle.put("vDefault", "1");
        com.alibaba.fastjson.JSONArray vehicles = new com.alibaba.fastjson.JSONArray();
        vehicles.add(vehicle);
        JSONObject result = LogonEndpoints.reply(1, "成功");
        result.put("da", da);
        result.put("vInfo", vehicles);
        result.put("pArr", personal.containsKey("pArr") ? personal.get("pArr") : new com.alibaba.fastjson.JSONArray());
        return result;
    }

    /**
     * Credits the driver's experience (totexpce of its "personal" entry, which the me tab shows) with
     * what an action earned and answers the reply's grade fields: expce, gradid the grade the total
     * reaches ("grades" rows: gid, name, exp threshold, msg), and isupgrad "1" with that grade's msg when
     * it is above the driver's grade (grdid, the grade last announced). The entry's next grade and the
     * experience still needed for it (nggrdna, ngexpce) follow the total.
     */
    static JSONObject experience(Store store, JSONObject driver, int gained) {
        JSONObject personal = personalOf(store, driver);
        int total = personal.getIntValue("totexpce") + gained;
        personal.put("totexpce", String.valueOf(total));
        JSONObject reached = null;
        for (Object o : store.list("grades")) {
            JSONObject grade = (JSONObject) o;
            if (grade.getIntValue("exp") <= total) {
                reached = grade;
            } else {
                personal.put("nggrdna", grade.getString("name"));
                personal.put("ngexpce", String.valueOf(grade.getIntValue("exp") - total));
                break;
            }
        }
        boolean up = reached.getIntValue("gid") > Math.max(1, personal.getIntValue("grdid"));
        if (up) {
            personal.put("grdid", reached.getString("gid"));
            personal.put("grdna", reached.getString("name"));
        }
        JSONObject da = new JSONObject();
        da.put("expce", String.valueOf(gained));
        da.put("isupgrad", up ? "1" : "0");
        da.put("gradid", reached.getString("gid"));
        da.put("upmsg", up ? reached.getString("msg") : "");
        return da;
    }

    /** The driver's personal entry (made when missing). */
    static JSONObject personalOf(Store store, JSONObject driver) {
        JSONObject personal = store.data().getJSONObject("personal");
        if (personal == null) {
            personal = new JSONObject();
            store.data().put("personal", personal);
        }
        JSONObject entry = personal.getJSONObject(driver.getString("dID"));
        if (entry == null) {
            entry = new JSONObject();
            personal.put(driver.getString("dID"), entry);
        }
        return entry;
    }

    /** Bill push off (sta=0) or on (any other sta; the app sends 2), kept as the personal entry's "pushBill". */
    static Object updateAppStatus(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        String sta = req.param("sta", "");
        if (sta.isEmpty()) {
            return LogonEndpoints.reply(0, "参数错误");
        }
        personalOf(store, driver).put("pushBill", "0".equals(sta) ? "0" : "1");
        return LogonEndpoints.reply(1, "0".equals(sta) ? "已关闭" : "已开启");
    }

    /** The WeChat code is looked up in "wechatCodes" (code -> nickname); a known one binds the driver. */
    static Object bindWeiXin(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        JSONObject codes = store.data().getJSONObject("wechatCodes");
        String nickname = codes == null ? null : codes.getString(req.param("code", ""));
        if (nickname == null) {
            return LogonEndpoints.reply(0, "微信授权无效");
        }
        driver.put("wxcode", req.param("code"));
        JSONObject entry = personalOf(store, driver);
        entry.put("bwx", "1");
        entry.put("weChatName", nickname);
        JSONObject result = LogonEndpoints.reply(1, "绑定成功");
        result.put("nickname", nickname);
        return result;
    }

    static Object unbindWeiXin(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        JSONObject entry = personalOf(store, driver);
        if (!"1".equals(entry.getString("bwx"))) {
            return LogonEndpoints.reply(0, "未绑定微信");
        }
        entry.put("bwx", "0");
        entry.put("weChatName", "");
        return LogonEndpoints.reply(1, "解绑成功");
    }

    /**
     * The captain's profile: da holds the name, phone, the fleet's city of "captains", its company (name,
     * address, main types and lengths, lines) from the captain's Corp - the record his certification form
     * reads and submits too - and the audit (aSta) and identity status of the personal entry; s=0 for a
     * driver with no fleet.
     */
    static Object getCaptainData(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        JSONObject captains = store.data().getJSONObject("captains");
        if (captains == null || !captains.containsKey(driver.getString("dID"))) {
            return LogonEndpoints.reply(0, "您还不是车队长");
        }
        JSONObject personal = personalOf(store, driver);
        JSONObject da = new JSONObject();
        JSONObject captain = captains.getJSONObject(driver.getString("dID"));
        JSONObject corp = captain.getJSONObject("Corp");
        da.put("cid", captain.getString("cid"));
        da.put("cna", captain.getString("cna"));
        da.put("corpNa", corp.getString("CorpName"));
        da.put("corpAddr", corp.getString("Address"));
        da.put("vTp", joined(corp.getJSONArray("VehicleTypeList"), "Type"));
        da.put("vTpName", joined(corp.getJSONArray("VehicleTypeList"), "Name"));
        da.put("vLn", joined(corp.getJSONArray("VehicleLengthList"), "Length"));
        da.put("vLnName", joined(corp.getJSONArray("VehicleLengthList"), "Name"));
        da.put("runlinesName", corp.getString("LongLines"));
        JSONArray lines = new JSONArray();
        for (Object o : corp.getJSONArray("LongLinesList")) {
            JSONObject line = (JSONObject) o;
            JSONObject l = new JSONObject();
            l.put("fCid", line.getString("FromCityId"));
            l.put("fCty", line.getString("FromCityName"));
            l.put("tCid", line.getString("ToCityId"));
            l.put("tCty", line.getString("ToCityName"));
            lines.add(l);
        }
        da.put("Lines", lines);
        da.put("dNa", driver.getString("dNa"));
        da.put("ph", driver.getString("dPh"));
        da.put("aSta", personal.containsKey("Status") ? personal.get("Status") : driver.getIntValue("audS"));
        if (personal.containsKey("IdentityStatus")) {
            da.put("IdentityStatus", personal.get("IdentityStatus"));
        }
        JSONObject result = LogonEndpoints.reply(1, "成功");
        result.put("da", da);
        return result;
    }

    /** One field of each item ("Name", or "name" as the app's own JSON of its beans writes it), joined by commas. */
    private static String joined(JSONArray items, String field) {
        StringBuilder values = new StringBuilder();
        for (Object o : items) {
            JSONObject item = (JSONObject) o;
            Object value = item.containsKey(field) ? item.get(field) : item.get(field.toLowerCase(Locale.ROOT));
            values.append(values.length() == 0 ? "" : ",").append(value);
        }
        return values.toString();
    }

    /** The bytes of the file of "appFiles" named by the path's last part; none is a server error. */
    static Object download(Request req, Store store) {
        JSONObject files = store.data().getJSONObject("appFiles");
        String name = req.path().substring(req.path().lastIndexOf('/') + 1);
        if (files == null || files.getString(name) == null) {
            throw new IllegalStateException("no file " + name);
        }
        return java.util.Base64.getDecoder().decode(files.getString(name));
    }

    static JSONObject expired() {
        JSONObject o = LogonEndpoints.reply(2, "登录已失效，请重新登录");
        o.put("auth", "0");
        return o;
    }
}
