// Stand-in for the app's backend: membership (the VIP centre, the VIP plans and their purchase) and
// the deposits (the deposit plans and their WeChat pay).
package com.beldalin.gps.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * "vipMembers" rows are the kinds of membership (MemberType 1 and 2 bought as plans, 3 by a deposit);
 * "vipPlans" rows are the plans as BuyVipConfig reads them (MemberType, MemberName, Remark,
 * RecommendRemark, MemberDay, OrderNum, DefaultSelected, price: [{SkuId, OriginalPrice, MemberPrice,
 * ...}]); "depositPlans" rows the deposit groups as QryDepositVipConfig reads them (DepositType,
 * Explain, depositConfig: [{SkuId, Name, Remark, Price, DefalutSelected, ...}]). A plan bought with
 * the balance is paid at once (password or password-free); WeChat pay only opens a "payOrders" row
 * in state NOTPAY with its prepay id: nothing here ever pays it. Pay replies are WeChat-style XML.
 */
public class VipEndpoints {

    static void register(BackendServer server) {
        server.on("/Member/QryVipConfig", VipEndpoints::qryVipConfig);
        server.on("/Member/BuyVipConfig", VipEndpoints::buyVipConfig);
        server.on("/Member/QryDepositVipConfig", VipEndpoints::qryDepositVipConfig);
        server.on("/Member/PayMember", VipEndpoints::payMember);
        server.on("/Member/PayDeposit", VipEndpoints::payDeposit);
    }

    /** The driver's membership and the kinds of membership on offer ("vipMembers"). */
    static Object qryVipConfig(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return LogonEndpoints.reply(2, "登录已失效，请重新登录");
        }
        JSONObject user = new JSONObject();
        user.put("IsVip", "1".equals(driver.getString("isvip")) ? 1 : 0);
        user.put("MemberType", driver.getIntValue("UserVipType"));
        user.put("MemberExpireTime", driver.getString("vipExpire"));
        user.put("Remark", "1".equals(driver.getString("isvip")) ? "您已是会员" : "您还不是会员");
        JSONObject da = new JSONObject();
        da.put("user", user);
        da.put("member", store.list("vipMembers"));
        JSONObject r = LogonEndpoints.reply(1, "成功");
        r.put("da", da);
        return r;
    }

    static Object buyVipConfig(Request req, Store store) {
        if (store.driverByToken(req.param("tk")) == null) {
            return LogonEndpoints.reply(2, "登录已失效，请重新登录");
        }
        JSONObject r = LogonEndpoints.reply(1, "成功");
        r.put("da", store.list("vipPlans"));
        return r;
    }

    /** The deposit groups, each with the driver's paid deposit, profit and membership; IsOwn marks a paid one. */
    static Object qryDepositVipConfig(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return LogonEndpoints.reply(2, "登录已失效，请重新登录");
        }
        JSONObject wallet = WalletEndpoints.wallet(store, driver);
        JSONArray da = new JSONArray();
        for (Object o : store.list("depositPlans")) {
            JSONObject group = (JSONObject) ((JSONObject) o).clone();
            group.put("DepositPrice", wallet.getBigDecimal("deposit"));
            group.put("Profit", driver.getBigDecimal("profit"));
            group.put("UserVipType", driver.getIntValue("UserVipType"));
            JSONArray configs = new JSONArray();
            for (Object c : group.getJSONArray("depositConfig")) {
                JSONObject config = (JSONObject) ((JSONObject) c).clone();
                config.put("IsOwn", paid(store, driver, config.getString("SkuId")) ? 1 : 0);
                configs.add(config);
            }
            group.put("depositConfig", configs);
            da.add(group);
        }
        JSONObject r = LogonEndpoints.reply(1, "成功");
        r.put("da", da);
        return r;
    }

    private static boolean paid(Store store, JSONObject driver, String skuId) {
        for (Object o : store.list("payOrders")) {
            JSONObject p = (JSONObject) o;
            if (driver.getString("dID").equals(p.getString("dID")) && skuId.equals(p.getString("SkuId"))
                    && "deposit".equals(p.getString("kind")) && "SUCCESS".equals(p.getString("state"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Buys the plan SkuId: BuyMode 2 from the balance (Pwd the MD5 of the wallet password, or "" when
     * password-free pay is on; SignData over token, Pwd and the setting), less the voucher VoucherId;
     * BuyMode 1 opens a WeChat pay order.
     */
    static Object payMember(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return xml("FAIL", "登录已失效，请重新登录", null);
        }
        JSONObject plan = null;
        JSONObject price = null;
        for (Object o : store.list("vipPlans")) {
            for (Object p : ((JSONObject) o).getJSONArray("price")) {
                if (req.param("SkuId", "").equals(((JSONObject) p).getString("SkuId"))) {
                    plan = (JSONObject) o;
                    price = (JSONObject) p;
                }
            }
        }
        if (price == null) {
            return xml("FAIL", "套餐不存在", null);
        }
        BigDecimal amount = price.getBigDecimal("MemberPrice");
        JSONObject voucher = null;
        if (req.param("VoucherId") != null) {
            voucher = store.find("vouchers", "id", req.param("VoucherId"));
            if (voucher == null || !driver.getString("dID").equals(voucher.getString("dID")) || "1".equals(voucher.getString("used"))) {
                return xml("FAIL", "代金券不可用", null);
            }
            amount = amount.subtract(voucher.getBigDecimal("money")).max(BigDecimal.ZERO);
        }
        if ("1".equals(req.param("BuyMode"))) {
            return prepay(store, driver, "vip", req.param("SkuId"), amount);
        }
        JSONObject wallet = WalletEndpoints.wallet(store, driver);
        String pwd = req.param("Pwd", "");
        if (pwd.isEmpty() ? !"1".equals(wallet.getString("pwdfre")) : !pwd.equalsIgnoreCase(wallet.getString("paypwd"))) {
            return xml("FAIL", "支付密码错误", null);
        }
        if (!LogonEndpoints.md5(req.param("tk") + pwd + WalletEndpoints.SETTING).equalsIgnoreCase(req.param("SignData", ""))) {
            return xml("FAIL", "验签失败", null);
        }
        BigDecimal balance = wallet.getBigDecimal("balprc");
        if (balance.compareTo(amount) < 0) {
            return xml("FAIL", "余额不足", null);
        }
        wallet.put("balprc", balance.subtract(amount));
        if (voucher != null) {
            voucher.put("used", "1");
        }
        driver.put("isvip", "1");
        driver.put("UserVipType", plan.getIntValue("MemberType"));
        Map<String, String> extra = new LinkedHashMap<>();
        extra.put("result_code", "SUCCESS");
        extra.put("result_notin_weixin", "1");
        return xml("SUCCESS", "支付成功", extra);
    }

    /** WeChat pay of the deposit SkuId: opens a pay order. */
    static Object payDeposit(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return xml("FAIL", "登录已失效，请重新登录", null);
        }
        for (Object o : store.list("depositPlans")) {
            for (Object c : ((JSONObject) o).getJSONArray("depositConfig")) {
                JSONObject config = (JSONObject) c;
                if (req.param("SkuId", "").equals(config.getString("SkuId"))) {
                    if (paid(store, driver, config.getString("SkuId"))) {
                        return xml("FAIL", "该押金已缴纳", null);
                    }
                    return prepay(store, driver, "deposit", config.getString("SkuId"), config.getBigDecimal("Price"));
                }
            }
        }
        return xml("FAIL", "押金套餐不存在", null);
    }

    private static Object prepay(Store store, JSONObject driver, String kind, String skuId, BigDecimal amount) {
        String prepayId = "wx" + store.newToken();
        JSONObject order = new JSONObject();
        order.put("prepay_id", prepayId);
        order.put("dID", driver.getString("dID"));
        order.put("kind", kind);
        order.put("SkuId", skuId);
        order.put("amount", amount);
        order.put("state", "NOTPAY");
        store.list("payOrders").add(order);
        Map<String, String> extra = new LinkedHashMap<>();
        extra.put("result_code", "SUCCESS");
        extra.put("appid", "wx0000000000000000");
        extra.put("mch_id", "1900000109");
        extra.put("prepay_id", prepayId);
        extra.put("nonce_str", store.newToken());
        return xml("SUCCESS", "OK", extra);
    }

    private static String xml(String returnCode, String msg, Map<String, String> extra) {
        StringBuilder sb = new StringBuilder("<xml><return_code>").append(returnCode).append("</return_code><return_msg>")
                .append(msg).append("</return_msg>");
        if (extra != null) {
            for (Map.Entry<String, String> e : extra.entrySet()) {
                sb.append('<').append(e.getKey()).append('>').append(e.getValue()).append("</").append(e.getKey()).append('>');
            }
        }
        return sb.append("</xml>").toString();
    }
}
