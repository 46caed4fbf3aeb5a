// Stand-in for the app's backend: payments (an order's deposit bill and its payment by balance or
// WeChat, the vouchers, password-free pay) and the lottery reminders.
package com.beldalin.gps.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * "bills" rows: oid (the transport order they belong to), cpna, gsinfo, sparr [{moneytype, money}]
 * (the deposit is their sum), payBy (epoch ms the bill must be paid by; 0 means the order's "tim"
 * seconds from the first look). A bill is paid when its order (sta "1") moves to sta "2".
 * "vouchers" rows: djqid, dID, money, name, etm, used ("1" once spent). "wxPrepays" rows: prepay_id,
 * dID, bNo, redid, amount, paid. "lotteries" rows: id, title, stm ("yyyy/MM/dd HH:mm:ss");
 * "lotteryReminds" rows: dID, id. "agreements" holds the bill's agreement pages by name. The WeChat merchant of the app is APPID/MCH_ID. A VIP plan (SkuId,
 * MemberPrice) is looked up anywhere inside the "vipPlans" rows; a paid one makes the driver isvip "1".
 */
public class PayEndpoints {
    static final String APPID = "wx0000000000000000";
    static final String MCH_ID = "1900000109";

    static void register(BackendServer server) {
        server.on("/Pay/AppV5PayOrderSecurity", PayEndpoints::payOrder);
        server.on("/Member/PayMember", PayEndpoints::payMember);
        server.on("/AppV5/QryMyVouchers", PayEndpoints::vouchers);
        server.on("/AppV5/SetPassWordFree", PayEndpoints::setPassWordFree);
        server.on("/AppV3/GetLuckDrawList", PayEndpoints::lotteries);
        server.on("/AppV3/SetLuckDrawRemind", PayEndpoints::setLuckDrawRemind);
        for (String page : new String[]{"AppRegisterAgreement", "AppComplaintAgreement"}) {
            server.on("/AppV3Page/" + page, (req, store) -> agreement(store, page));
        }
    }

    /** Adds the bill of an order to its detail (GetOrderAndRequirementData), when it has one. */
    static void addBill(Store store, JSONObject order, JSONObject da) {
        JSONObject bill = store.find("bills", "oid", order.getString("id"));
        if (bill == null) {
            return;
        }
        da.put("sparr", bill.getJSONArray("sparr"));
        da.put("sdpost", deposit(bill).toPlainString());
        da.put("cpna", bill.getString("cpna"));
        da.put("gsinfo", bill.getString("gsinfo"));
        da.put("ltm", "1".equals(order.getString("sta")) ? String.valueOf(leftMillis(bill, order)) : "0");
        JSONObject driver = store.find("drivers", "dID", order.getString("dID"));
        da.put("pwdfre", WalletEndpoints.wallet(store, driver).getString("pwdfre"));
    }

    static BigDecimal deposit(JSONObject bill) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object o : bill.getJSONArray("sparr")) {
            sum = sum.add(((JSONObject) o).getBigDecimal("money"));
        }
        return sum;
    }

    static long leftMillis(JSONObject bill, JSONObject order) {
        long now = System.currentTimeMillis();
        if (bill.getLongValue("payBy") == 0) {
            bill.put("payBy", now + order.getLongValue("tim") * 1000);
        }
        return Math.max(0, bill.getLongValue("payBy") - now);
    }

    static String xml(String... pairs) {
        StringBuilder sb = new StringBuilder("<xml>");
        for (int i = 0; i < pairs.length; i += 2) {
            sb.append('<').append(pairs[i]).append('>').append(pairs[i + 1]).append("</").append(pairs[i]).append('>');
        }
        return sb.append("</xml>").toString();
    }

    static String fail(String msg) {
        return xml("return_code", "FAIL", "return_msg", msg);
    }

    /** The driver's unused voucher of that id, or null. */
    static JSONObject voucher(Store store, JSONObject driver, String id) {
        JSONObject v = store.find("vouchers", "djqid", id);
        return v != null && driver.getString("dID").equals(v.getString("dID")) && !"1".equals(v.getString("used")) ? v : null;
    }

    /**
     * Pays an order's bill: ptp "0" from the balance (pwd the MD5 of the wallet password, or "" when
     * password-free is on), ptp "1" by WeChat (answers a prepay; the order is paid when WeChat's
     * notice comes, see wxPaid). signdata is MD5 of token + pwd + the app's setting.
     */
    static Object payOrder(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return fail("登录已失效，请重新登录");
        }
        String pwd = req.param("pwd", "");
        if (!LogonEndpoints.md5(req.param("tk") + pwd + WalletEndpoints.SETTING).equalsIgnoreCase(req.param("signdata", ""))) {
            return fail("验签失败");
        }
        JSONObject order = HomeEndpoints.driversOrder(store, driver, req.param("bNo"));
        JSONObject bill = order == null ? null : store.find("bills", "oid", order.getString("id"));
        if (bill == null || !"1".equals(order.getString("sta"))) {
            return fail("该运单无需支付");
        }
        if (leftMillis(bill, order) == 0) {
            return fail("订单已过期！");
        }
        String redid = req.param("redid", "0");
        JSONObject voucher = "0".equals(redid) || redid.isEmpty() ? null : voucher(store, driver, redid);
        if (voucher == null && !"0".equals(redid) && !redid.isEmpty()) {
            return fail("代金券不可用");
        }
        BigDecimal amount = deposit(bill).subtract(voucher == null ? BigDecimal.ZERO : voucher.getBigDecimal("money")).max(BigDecimal.ZERO);
        JSONObject w = WalletEndpoints.wallet(store, driver);
        if ("1".equals(req.param("ptp"))) {
            return prepay(store, driver, "bNo", order.getString("id"), redid, amount);
        }
        String refused = takeBalance(w, pwd, amount, driver, "支付保证金", "运单" + order.getString("shipno"), store);
        if (refused != null) {
            return fail(refused);
        }
        paid(order, voucher);
        return xml("return_code", "SUCCESS", "return_msg", "支付成功");
    }

    /** A WeChat prepay for what key/value names (bNo an order, SkuId a VIP plan). */
    static String prepay(Store store, JSONObject driver, String key, String value, String redid, BigDecimal amount) {
        JSONObject prepay = new JSONObject();
        prepay.put("prepay_id", "wx" + UUID.randomUUID().toString().replace("-", ""));
        prepay.put("dID", driver.getString("dID"));
        prepay.put(key, value);
        prepay.put("redid", redid);
        prepay.put("amount", amount);
        prepay.put("paid", false);
        store.list("wxPrepays").add(prepay);
        return xml("return_code", "SUCCESS", "return_msg", "OK", "result_code", "SUCCESS", "appid", APPID,
                "mch_id", MCH_ID, "prepay_id", prepay.getString("prepay_id"),
                "nonce_str", UUID.randomUUID().toString().replace("-", ""));
    }

    /** Checks the password (or password-free) and the balance, lowers it and adds a record; null when paid. */
    static String takeBalance(JSONObject w, String pwd, BigDecimal amount, JSONObject driver, String what, String remark, Store store) {
        if (pwd.isEmpty() ? !"1".equals(w.getString("pwdfre")) : !pwd.equalsIgnoreCase(w.getString("paypwd"))) {
            return pwd.isEmpty() ? "请输入支付密码" : "支付密码错误";
        }
        if (w.getBigDecimal("balprc").compareTo(amount) < 0) {
            return "余额不足，请选择其他支付方式";
        }
        w.put("balprc", w.getBigDecimal("balprc").subtract(amount));
        JSONObject rec = new JSONObject();
        rec.put("dID", driver.getString("dID"));
        rec.put("tp", 2);
        rec.put("tpNm", what);
        rec.put("tm", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        rec.put("amt", amount);
        rec.put("rk", remark);
        rec.put("stat", 2);
        rec.put("statstr", "已完成");
        store.list("walletRecords").add(rec);
        return null;
    }

    /** The VIP plan (a JSONObject with that SkuId) anywhere inside o, or null. */
    static JSONObject plan(Object o, String skuId) {
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            if (skuId.equals(j.getString("SkuId")) && j.containsKey("MemberPrice")) {
                return j;
            }
            o = j.values();
        }
        if (o instanceof Iterable) {
            for (Object child : (Iterable<?>) o) {
                JSONObject found = plan(child, skuId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Buys a VIP plan (PAY_URL): BuyMode 2 from the balance (Pwd the MD5 of the wallet password, or ""
     * when password-free is on), 1 by WeChat (a prepay). SignData is MD5 of tk + Pwd + the setting.
     */
    static Object payMember(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return fail("登录已失效，请重新登录");
        }
        String pwd = req.param("Pwd", "");
        if (!LogonEndpoints.md5(req.param("tk") + pwd + WalletEndpoints.SETTING).equalsIgnoreCase(req.param("SignData", ""))) {
            return fail("验签失败");
        }
        JSONObject plan = plan(store.list("vipPlans"), req.param("SkuId", ""));
        if (plan == null) {
            return fail("会员套餐不存在");
        }
        String redid = req.param("VoucherId", "0");
        JSONObject voucher = "0".equals(redid) ? null : voucher(store, driver, redid);
        if (voucher == null && !"0".equals(redid)) {
            return fail("代金券不可用");
        }
        BigDecimal amount = plan.getBigDecimal("MemberPrice").subtract(voucher == null ? BigDecimal.ZERO : voucher.getBigDecimal("money")).max(BigDecimal.ZERO);
        if ("1".equals(req.param("BuyMode"))) {
            return prepay(store, driver, "SkuId", plan.getString("SkuId"), redid, amount);
        }
        String refused = takeBalance(WalletEndpoints.wallet(store, driver), pwd, amount, driver, "购买会员", plan.getString("SkuId"), store);
        if (refused != null) {
            return fail(refused);
        }
        vip(driver, voucher);
        return xml("return_code", "SUCCESS", "return_msg", "支付成功", "result_code", "SUCCESS", "result_notin_weixin", "1");
    }

    static void vip(JSONObject driver, JSONObject voucher) {
        driver.put("isvip", "1");
        if (voucher != null) {
            voucher.put("used", "1");
        }
    }

    static void paid(JSONObject order, JSONObject voucher) {
        order.put("sta", "2");
        if (voucher != null) {
            voucher.put("used", "1");
        }
    }

    /**
     * WeChat's notice that a prepay was paid (what WeChat's server sends when the user pays): a plan
     * makes the driver a VIP, an order's bill pays the order, a deposit raises the wallet's deposit.
     */
    public static void wxPaid(Store store, String prepayId) {
        synchronized (store) {
            JSONObject prepay = store.find("wxPrepays", "prepay_id", prepayId);
            if (prepay == null || prepay.getBooleanValue("paid")) {
                return;
            }
            prepay.put("paid", true);
            JSONObject driver = store.find("drivers", "dID", prepay.getString("dID"));
            JSONObject voucher = voucher(store, driver, prepay.getString("redid"));
            if (prepay.containsKey("SkuId")) {
                vip(driver, voucher);
            } else if (prepay.containsKey("bNo")) {
                paid(store.find("transportOrders", "id", prepay.getString("bNo")), voucher);
            } else if (prepay.containsKey("DepositSkuId")) {
                JSONObject w = WalletEndpoints.wallet(store, driver);
                w.put("deposit", w.getBigDecimal("deposit").add(prepay.getBigDecimal("amount")));
            }
        }
    }

    static Object vouchers(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return HomeEndpoints.expired();
        }
        JSONArray da = new JSONArray();
        for (Object o : store.list("vouchers")) {
            JSONObject v = (JSONObject) o;
            if (voucher(store, driver, v.getString("djqid")) != null) {
                da.add(v);
            }
        }
        JSONObject r = LogonEndpoints.reply(1, "成功");
        r.put("da", da);
        return r;
    }

    /** pwd is the MD5 of the wallet password, pwdfre "1" on / "0" off; signdata MD5 of token + pwd + setting. */
    static Object setPassWordFree(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return HomeEndpoints.expired();
        }
        String pwd = req.param("pwd", "");
        if (!LogonEndpoints.md5(req.param("tk") + pwd + WalletEndpoints.SETTING).equalsIgnoreCase(req.param("signdata", ""))) {
            return LogonEndpoints.reply(0, "验签失败");
        }
        JSONObject w = WalletEndpoints.wallet(store, driver);
        if (w.getString("paypwd").isEmpty()) {
            return LogonEndpoints.reply(0, "请先设置钱包密码");
        }
        if (!w.getString("paypwd").equalsIgnoreCase(pwd)) {
            return LogonEndpoints.reply(0, "支付密码错误");
        }
        w.put("pwdfre", "1".equals(req.param("pwdfre")) ? "1" : "0");
        return LogonEndpoints.reply(1, "成功");
    }

    /** An agreement page of the bill, from "agreements" (title, paragraphs), as HTML. */
    static Object agreement(Store store, String page) {
        JSONObject a = store.data().getJSONObject("agreements").getJSONObject(page);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(a.getString("title"))
                .append("</title></head><body><h3>").append(a.getString("title")).append("</h3>");
        for (Object p : a.getJSONArray("paragraphs")) {
            html.append("<p>").append(p).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    static Object lotteries(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return HomeEndpoints.expired();
        }
        JSONArray da = new JSONArray();
        for (Object o : store.list("lotteries")) {
            JSONObject l = ((JSONObject) o).clone();
            l.put("remind", reminded(store, driver, l.getString("id")) ? "1" : "0");
            da.add(l);
        }
        JSONObject r = LogonEndpoints.reply(1, "成功");
        r.put("da", da);
        return r;
    }

    static boolean reminded(Store store, JSONObject driver, String id) {
        for (Object o : store.list("lotteryReminds")) {
            JSONObject r = (JSONObject) o;
            if (driver.getString("dID").equals(r.getString("dID")) && id.equals(r.getString("id"))) {
                return true;
            }
        }
        return false;
    }

    static Object setLuckDrawRemind(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return HomeEndpoints.expired();
        }
        String id = req.param("id", "");
        if (store.find("lotteries", "id", id) == null) {
            return LogonEndpoints.reply(0, "抽奖活动不存在");
        }
        if (!reminded(store, driver, id)) {
            JSONObject r = new JSONObject();
            r.put("dID", driver.getString("dID"));
            r.put("id", id);
            store.list("lotteryReminds").add(r);
        }
        return LogonEndpoints.reply(1, "成功");
    }
}
