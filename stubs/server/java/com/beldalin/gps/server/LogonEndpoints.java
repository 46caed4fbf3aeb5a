// Stand-in for the app's backend: the start/login endpoints (login and profile by token, the login
// log, the app state report, the SMS code, registration and the password reset).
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
 * and its password pwd, which never leaves the server. An SMS code goes to "sms" (the outbox: phone,
 * code) and is kept in "mobileCodes" (phone, code) until a registration or reset uses it.
 */
public class LogonEndpoints {

    static void register(BackendServer server) {
        server.on("/AppV3/GetInfoByToken", LogonEndpoints::getInfoByToken);
        server.on("/LogInforMsg", LogonEndpoints::logInfoMsg);
        server.on("/AppV3/UpdateResult", LogonEndpoints::updateResult);
        server.on("/AppV3/SendMobileCode", LogonEndpoints::sendMobileCode);
        server.on("/AppV3/VerificationMobileCode", LogonEndpoints::verificationMobileCode);
        server.on("/AppV3/RegisterDriver", LogonEndpoints::registerDriver);
        server.on("/AppV3/FindPwd", LogonEndpoints::findPwd);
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

    /** Texts a new six-digit code to p: tp "1" (registration) refuses a registered phone, "2" (reset) an unknown one. */
    static Object sendMobileCode(Request req, Store store) {
        String phone = req.param("p", "").trim();
        if (!phone.matches("1\\d{10}")) {
            return reply(0, "请输入正确的手机号");
        }
        boolean registered = store.driverByPhone(phone) != null;
        if ("1".equals(req.param("tp")) && registered) {
            return reply(0, "该手机号已注册");
        }
        if (!"1".equals(req.param("tp")) && !registered) {
            return reply(0, "该手机号尚未注册");
        }
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        JSONObject kept = store.find("mobileCodes", "phone", phone);
        if (kept == null) {
            kept = new JSONObject();
            kept.put("phone", phone);
            store.list("mobileCodes").add(kept);
        }
        kept.put("code", code);
        JSONObject sms = new JSONObject();
        sms.put("phone", phone);
        sms.put("code", code);
        store.list("sms").add(sms);
        return reply(1, "验证码已发送");
    }

    static boolean rightCode(Store store, String phone, String code) {
        JSONObject kept = store.find("mobileCodes", "phone", phone);
        return kept != null && kept.getString("code").equals(code);
    }

    /** AppUtils.verifyMobileCode: s=1 with r "1" when c is the code last sent to p, r "0" otherwise. */
    static Object verificationMobileCode(Request req, Store store) {
        JSONObject result = reply(1, "成功");
        result.put("r", rightCode(store, req.param("p", ""), req.param("c", "")) ? "1" : "0");
        return result;
    }

    /** A new driver (not yet certified) with phone p and password pwd (MD5 hex), given the code c sent to p. */
    static Object registerDriver(Request req, Store store) {
        String phone = req.param("p", "");
        if (store.driverByPhone(phone) != null) {
            return reply(0, "该手机号已注册");
        }
        if (req.param("pwd", "").isEmpty()) {
            return reply(0, "请设置密码");
        }
        if (!rightCode(store, phone, req.param("c", ""))) {
            return reply(0, "验证码错误");
        }
        store.list("mobileCodes").remove(store.find("mobileCodes", "phone", phone));
        int last = 0;
        for (Object o : store.list("drivers")) {
            last = Math.max(last, ((JSONObject) o).getIntValue("dID"));
        }
        JSONObject driver = new JSONObject();
        driver.put("dID", String.valueOf(last + 1));
        driver.put("dPh", phone);
        driver.put("pwdMd5", req.param("pwd"));
        // the keys the login reads, empty until the driver is certified
        for (String key : new String[]{"tk", "dNa", "rNam", "hdbId", "orgN", "prUrl", "vNa", "vtpStr", "vls", "surpervipno"}) {
            driver.put(key, "");
        }
        for (String key : new String[]{"vTp", "vLn", "vLo", "vLs", "iscs", "isdd", "smr", "UserVipType"}) {
            driver.put(key, 0);
        }
        for (String key : new String[]{"audS", "isvip", "surpervip", "isdeposit", "profit", "isrunning"}) {
            driver.put(key, "0");
        }
        driver.put("dtp", 1);
        store.list("drivers").add(driver);
        return reply(1, "注册成功，请登录");
    }

    /** The password of p becomes pwd (MD5 hex), given the code c sent to p; the old one no longer logs in. */
    static Object findPwd(Request req, Store store) {
        JSONObject driver = store.driverByPhone(req.param("p", ""));
        if (driver == null) {
            return reply(0, "该手机号尚未注册");
        }
        if (req.param("pwd", "").isEmpty()) {
            return reply(0, "请设置密码");
        }
        if (!rightCode(store, req.param("p"), req.param("c", ""))) {
            return reply(0, "验证码错误");
        }
        store.list("mobileCodes").remove(store.find("mobileCodes", "phone", req.param("p")));
        driver.remove("pwd");
        driver.put("pwdMd5", req.param("pwd"));
        return reply(1, "密码已重置，请登录");
    }

    static JSONObject profile(JSONObject driver) {
        JSONObject da = driver.clone();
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
