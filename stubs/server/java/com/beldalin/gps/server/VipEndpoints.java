// Stand-in for the app's backend: membership (the VIP centre and the VIP plans) and the deposits
// (the deposit plans and their WeChat pay).
package com.beldalin.gps.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * "vipMembers" rows are the kinds of membership (MemberType 1 and 2 bought as plans, 3 by a deposit);
 * "vipPlans" rows are the plans as BuyVipConfig reads them (MemberType, MemberName, Remark,
 * RecommendRemark, MemberDay, OrderNum, DefaultSelected, price: [{SkuId, OriginalPrice, MemberPrice,
 * ...}]), bought through PayEndpoints.payMember; "depositPlans" rows the deposit groups as
 * QryDepositVipConfig reads them (DepositType, Explain, depositConfig: [{SkuId, Name, Remark, Price,
 * DefalutSelected, ...}]). A deposit is paid by WeChat only: PayDeposit opens a prepay
 * (PayEndpoints.prepay, key DepositSkuId) that only WeChat's notice (PayEndpoints.wxPaid) pays,
 * raising the wallet's deposit by its price.
 */
public class VipEndpoints {

    static void register(BackendServer server) {
        server.on("/Member/QryVipConfig", VipEndpoints::qryVipConfig);
        server.on("/Member/BuyVipConfig", VipEndpoints::buyVipConfig);
        server.on("/Member/QryDepositVipConfig", VipEndpoints::qryDepositVipConfig);
        server.on("/Member/PayDeposit", VipEndpoints::payDeposit);
        server.on("/Member/RefundDeposit", VipEndpoints::refundDeposit);
    }

    /**
     * Refunds the wallet's whole deposit to the driver's card SysNo: the deposit goes to 0 and a
     * "depositRefunds" row (dID, amount, BankAcctId, status 1 = in progress, tm) records it; da.ktStr
     * is the amount.
     */
    static Object refundDeposit(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return LogonEndpoints.reply(2, "登录已失效，请重新登录");
        }
        JSONObject card = store.find("cards", "SysNo", req.param("SysNo"));
        if (card == null || !driver.getString("dID").equals(card.getString("dID"))) {
            return LogonEndpoints.reply(0, "请选择退款银行卡");
        }
        JSONObject wallet = WalletEndpoints.wallet(store, driver);
        java.math.BigDecimal amount = wallet.getBigDecimal("deposit");
        if (amount.signum() <= 0) {
            return LogonEndpoints.reply(0, "没有可退的押金");
        }
        wallet.put("deposit", 0);
        JSONObject refund = new JSONObject();
        refund.put("dID", driver.getString("dID"));
        refund.put("amount", amount);
        refund.put("BankAcctId", card.getString("BankAcctId"));
        refund.put("status", "1");
        refund.put("tm", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        store.list("depositRefunds").add(refund);
        JSONObject da = new JSONObject();
        da.put("ktStr", amount.doubleValue());
        JSONObject r = LogonEndpoints.reply(1, "成功");
        r.put("da", da);
        return r;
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
            JSONObject group = ((JSONObject) o).clone();
            group.put("DepositPrice", wallet.getBigDecimal("deposit"));
            group.put("Profit", driver.getBigDecimal("profit"));
            group.put("UserVipType", driver.getIntValue("UserVipType"));
            JSONArray configs = new JSONArray();
            for (Object c : group.getJSONArray("depositConfig")) {
                JSONObject config = ((JSONObject) c).clone();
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

    /** A WeChat prepay of that deposit that WeChat's notice has paid (PayEndpoints.wxPaid). */
    private static boolean paid(Store store, JSONObject driver, String skuId) {
        for (Object o : store.list("wxPrepays")) {
            JSONObject p = (JSONObject) o;
            if (driver.getString("dID").equals(p.getString("dID")) && skuId.equals(p.getString("DepositSkuId"))
                    && p.getBooleanValue("paid")) {
                return true;
            }
        }
        return false;
    }

    /** WeChat pay of the deposit SkuId: opens a pay order. */
    static Object payDeposit(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return PayEndpoints.fail("登录已失效，请重新登录");
        }
        for (Object o : store.list("depositPlans")) {
            for (Object c : ((JSONObject) o).getJSONArray("depositConfig")) {
                JSONObject config = (JSONObject) c;
                if (req.param("SkuId", "").equals(config.getString("SkuId"))) {
                    if (paid(store, driver, config.getString("SkuId"))) {
                        return PayEndpoints.fail("该押金已缴纳");
                    }
                    return PayEndpoints.prepay(store, driver, "DepositSkuId", config.getString("SkuId"), "0", config.getBigDecimal("Price"));
                }
            }
        }
        return PayEndpoints.fail("押金套餐不存在");
    }
}
