// Stand-in for the app's backend: the start/login endpoints (login and profile by token, the login
// log, the app state report).
package com.beldalin.gps.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;

/**
 * Every call carries m (device id), p (phone), tk, vc (version code) and apptp. A driver row holds
 * the reply keys LogonRequest.parseLogonBean reads (dID, dPh, dNa, audS, ...), its session token tk
 * and its password pwd, which never leaves the server.
 */
public class LogonEndpoints {

    static void register(BackendServer server) {
        server.on("/AppV3/GetInfoByToken", LogonEndpoints::getInfoByToken);
        server.on("/LogInforMsg", LogonEndpoints::logInfoMsg);
        server.on("/AppV3/UpdateResult", LogonEndpoints::updateResult);
    }

    /**
     * Login and profile in one call: tk is either the driver's session token (profile) or the MD5
     * hex of the password (login, which issues a new token). Replies s=1 with the driver in da,
     * token included; s=0 with m otherwise.
     */
    static Object getInfoByToken(Request req, Store store) {
        JSONObject driver = store.driverByPhone(req.param("p", "").trim());
        if (driver == null) {
            return reply(0, "该手机号尚未注册");
        }
        String tk = req.param("tk", "");
        if (tk.isEmpty() || !tk.equals(driver.getString("tk"))) {
            if (!tk.equalsIgnoreCase(driver.containsKey("pwdMd5") ? driver.getString("pwdMd5") : md5(driver.getString("pwd")))) {
                return reply(0, "手机号或密码错误");
            }
            driver.put("tk", store.newToken());
        }
        JSONObject result = reply(1, "成功");
        result.put("da", profile(driver));
        return result;
    }

    /** The login log: kept in "logs" for the driver the token belongs to; s=2 for an unknown token. */
    static Object logInfoMsg(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return reply(2, "登录已失效，请重新登录");
        }
        JSONObject log = new JSONObject();
        log.put("dID", driver.getString("dID"));
        log.put("dPh", driver.getString("dPh"));
        log.put("tp", req.param("tp"));
        log.put("msg", req.param("msg"));
        log.put("cv", req.param("cv"));
        log.put("time", System.currentTimeMillis());
        store.list("logs").add(log);
        return reply(1, "成功");
    }

    /** The app state report: kept in "reports", once per phone and collecttime (the app resends). */
    static Object updateResult(Request req, Store store) {
        String collecttime = req.param("collecttime", "");
        if (collecttime.isEmpty()) {
            return reply(0, "collecttime不能为空");
        }
        JSONArray reports = store.list("reports");
        for (Object o : reports) {
            JSONObject r = (JSONObject) o;
            if (collecttime.equals(r.getString("collecttime")) && req.param("phone", "").equals(r.getString("phone"))) {
                return reply(1, "成功");
            }
        }
        reports.add(new JSONObject(new LinkedHashMap<String, Object>(req.params())));
        return reply(1, "成功");
    }

    static JSONObject profile(JSONObject driver) {
        JSONObject da = (JSONObject) driver.clone();
        da.remove("pwd");
        da.remove("pwdMd5");
        return da;
    }

    static JSONObject reply(int s, String m) {
        JSONObject o = new JSONObject();
        o.put("s", s);
        o.put("m", m);
        return o;
    }

    static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
