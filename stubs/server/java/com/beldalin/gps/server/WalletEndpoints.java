// Stand-in for the app's backend: the wallet (overview, bank cards, withdrawals, wallet password,
// the red-packet records, opening a red packet).
package com.beldalin.gps.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

/**
 * A "wallets" row per driver (dID): balprc (balance), deposit, tfaccbalprc, isopentfacc, nopayprc,
 * froprc, voc, goc, paypwd (MD5 hex of the 6-digit wallet password, "" while unset), pwdfre and
 * smscode (the last code sent). "cards" rows carry dID and the CardDetails keys; "walletRecords"
 * rows dID, tp (1 in, 2 out), tpNm, tm, amt, rk, stat, statstr. "banks" holds {bankName, bankid}.
 * "branches" rows bankName, areaName, branchName. "freights" rows (an order's freight paid into the
 * wallet, GetYunfeiBean's keys) dID, TransNo, OrderNo, LineName, TransTime, TransAmt, CashOutState
 * ("0" not withdrawn, "1" withdrawn). "regions" rows id, name name a card's BankAreaId.
 * "redpackets" rows (dID, nm, amt, opened) are named by RedPacketId (the one after login) or by
 * randomid (one a check-in or a page gives); opened, the amount goes to balprc as a record.
 * Signed calls carry SignData: MD5 hex of the token and the named fields joined with the app's
 * setting, in the app's order; a mismatch answers RespCode 20001.
 */
public class WalletEndpoints {
    static final String SETTING = "SpLpOQ6JN1EvUeJ6F+dBjQ==";
    static final BigDecimal MIN_CASH_OUT = new BigDecimal("10");

    static void register(BackendServer server) {
        server.on("/AppV5/MyWallet", WalletEndpoints::myWallet);
        server.on("/Wallet/QryAcctInfo", WalletEndpoints::qryAcctInfo);
        server.on("/Wallet/QryBankList", (req, store) -> {
            JSONObject r = LogonEndpoints.reply(1, "成功");
            r.put("da", store.list("banks"));
            return r;
        });
        server.on("/Wallet/CancelBindCard", WalletEndpoints::cancelBindCard);
        server.on("/AppV3/CheckBankCard", (req, store) -> knownCard(store, req.param("cardId", ""))
                ? LogonEndpoints.reply(1, "成功") : LogonEndpoints.reply(-1, "银行卡号有误"));
        server.on("/Wallet/BindCard", WalletEndpoints::bindCard);
        server.on("/AppV48/GetUnredeemPrizes", WalletEndpoints::unredeemedGifts);
        server.on("/AppV48/GetRedeemPrizesHistory", WalletEndpoints::redeemHistory);
        server.on("/AppV48/GetRedeemPrizesDetial", WalletEndpoints::redeemDetail);
        server.on("/AppV48/ReceiptGoods", WalletEndpoints::receiptGoods);
        server.on("/AppV48/RedeemPrizes", WalletEndpoints::redeemPrizes);
        server.on("/AppV3/GetRedpacketTradeListByUser", WalletEndpoints::records);
        server.on("/AppV3/OpenRedPacket", WalletEndpoints::openRedPacket);
        server.on("/Wallet/RedPackCashOut", WalletEndpoints::redPackCashOut);
        server.on("/Wallet/CashOut", WalletEndpoints::cashOut);
        server.on("/Wallet/SendPayPwdCode", WalletEndpoints::sendPayPwdCode);
        server.on("/Wallet/SetPayPwd", WalletEndpoints::setPayPwd);
        server.on("/Wallet/QryBranchNameInfo", WalletEndpoints::branches);
        server.on("/Wallet/EditBranchNameInfo", WalletEndpoints::editBranch);
        server.on("/Wallet/OrderCashOut", WalletEndpoints::orderCashOut);
    }

    static JSONObject wallet(Store store, JSONObject driver) {
        JSONObject w = store.find("wallets", "dID", driver.getString("dID"));
        if (w == null) {
            w = new JSONObject();
            w.put("dID", driver.getString("dID"));
            w.put("balprc", 0);
            w.put("deposit", 0);
            w.put("tfaccbalprc", 0);
            w.put("isopentfacc", 0);
            w.put("nopayprc", "0.00");
            w.put("paypwd", "");
            w.put("pwdfre", "0");
            store.list("wallets").add(w);
        }
        return w;
    }

    static Object myWallet(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return LogonEndpoints.reply(2, "登录已失效，请重新登录");
        }
        JSONObject da = wallet(store, driver).clone();
        da.put("id", driver.getString("dID"));
        da.put("havepaypwd", da.getString("paypwd").isEmpty() ? 0 : 1);
        da.remove("paypwd");
        da.remove("smscode");
        JSONObject r = LogonEndpoints.reply(1, "成功");
        r.put("da", da);
        return r;
    }

    static JSONObject resp(String code, String msg) {
        JSONObject o = new JSONObject();
        o.put("RespCode", code);
        o.put("ErrMsg", msg);
        return o;
    }

    /** The driver of a signed call whose SignData is right, or null (then {@link #refused} says why). */
    static JSONObject signed(Request req, Store store, String... fields) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(req.param("tk"));
        for (String f : fields) {
            sb.append(req.param(f, ""));
        }
        return LogonEndpoints.md5(sb.append(SETTING).toString()).equalsIgnoreCase(req.param("SignData", "")) ? driver : null;
    }

    static JSONObject refused(Request req, Store store) {
        if (store.driverByToken(req.param("tk")) == null) {
            return LogonEndpoints.reply(2, "登录已失效，请重新登录");
        }
        return resp("20001", "验签失败");
    }

    static Object qryAcctInfo(Request req, Store store) {
        JSONObject driver = signed(req, store);
        if (driver == null) {
            return refused(req, store);
        }
        JSONObject w = wallet(store, driver);
        JSONArray cards = new JSONArray();
        for (Object o : store.list("cards")) {
            JSONObject c = (JSONObject) o;
            if (driver.getString("dID").equals(c.getString("dID"))) {
                JSONObject card = c.clone();
                card.remove("dID");
                cards.add(card);
            }
        }
        JSONObject r = resp("00000", "成功");
        r.put("CardDetails", cards.toJSONString());
        r.put("AvaliableAmt", w.get("balprc"));
        r.put("HavePayPwd", w.getString("paypwd").isEmpty() ? "0" : "1");
        r.put("pwdfre", w.getString("pwdfre"));
        return r;
    }

    /** A card number passes the Luhn check and starts with a BIN of "bankBins". */
    static boolean knownCard(Store store, String cardNo) {
        if (!cardNo.matches("\\d{15,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < cardNo.length(); i++) {
            int d = cardNo.charAt(cardNo.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0 && store.list("bankBins").contains(cardNo.substring(0, 6));
    }

    static Object bindCard(Request req, Store store) {
        JSONObject driver = signed(req, store, "BankAcctId", "BankAcctName", "BankId", "BankProvId", "BankAreaId");
        if (driver == null) {
            return refused(req, store);
        }
        String no = req.param("BankAcctId", "");
        if (!knownCard(store, no)) {
            return resp("30001", "银行卡号有误");
        }
        for (Object o : store.list("cards")) {
            if (no.equals(((JSONObject) o).getString("BankAcctId"))) {
                return resp("30003", "该银行卡已绑定");
            }
        }
        JSONObject bank = store.find("banks", "bankid", req.param("BankId", ""));
        JSONObject c = new JSONObject();
        c.put("dID", driver.getString("dID"));
        c.put("BankAcctId", no);
        c.put("BankAreaId", req.param("BankAreaId", ""));
        JSONObject area = store.find("regions", "id", req.param("BankAreaId", ""));
        c.put("BankAreaName", area == null ? "" : area.getString("name"));
        c.put("BankID", req.param("BankId", ""));
        c.put("BankName", bank == null ? "" : bank.getString("bankName"));
        c.put("BankAcctName", req.param("BankAcctName", ""));
        c.put("SysNo", store.list("cards").size() + 1);
        c.put("BranchName", req.param("branchName", ""));
        c.put("BankPhone", req.param("BankPhone", ""));
        c.put("IsMy", req.param("IsMy", "1"));
        c.put("BankIdCard", req.param("BankIdCard", ""));
        store.list("cards").add(c);
        return resp("00000", "成功");
    }

    /**
     * "gifts" rows: dID, redid, redna, reason, tm, etm, tp (0 not redeemable) and padid (the
     * redemption it went into, "" while unredeemed). type 1 lists the unredeemed ones, type 2
     * those of one padid; pages of 10.
     */
    static Object unredeemedGifts(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return LogonEndpoints.reply(2, "登录已失效，请重新登录");
        }
        String padid = "2".equals(req.param("type", "1")) ? req.param("padid", "") : "";
        JSONArray mine = new JSONArray();
        for (Object o : store.list("gifts")) {
            JSONObject g = (JSONObject) o;
            if (driver.getString("dID").equals(g.getString("dID")) && padid.equals(g.getString("padid"))) {
                mine.add(g);
            }
        }
        int from = (Integer.parseInt(req.param("pg", "1")) - 1) * 10;
        JSONObject r = LogonEndpoints.reply(1, "成功");
        r.put("rct", mine.size());
        r.put("da", new JSONArray(mine.subList(Math.min(from, mine.size()), Math.min(from + 10, mine.size()))));
        return r;
    }

    /**
     * "giftRedeems" rows: dID, padid, tp, redna, num, tm, etm, status (1 pending, 2 sent, 3
     * received), the receiver (recna, recph, recarea, recaddr) and express [{expressna, trackno,
     * goods}]. The history is newest first, pages of 10.
     */
    static Object redeemHistory(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return LogonEndpoints.reply(2, "登录已失效，请重新登录");
        }
        JSONArray mine = new JSONArray();
        JSONArray all = store.list("giftRedeems");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (driver.getString("dID").equals(all.getJSONObject(i).getString("dID"))) {
                mine.add(all.getJSONObject(i));
            }
        }
        int from = (Integer.parseInt(req.param("pg", "1")) - 1) * 10;
        JSONObject r = LogonEndpoints.reply(1, "成功");
        r.put("rct", mine.size());
        r.put("da", new JSONArray(mine.subList(Math.min(from, mine.size()), Math.min(from + 10, mine.size()))));
        return r;
    }

    static JSONObject redeem(Store store, JSONObject driver, String padid) {
        JSONObject d = store.find("giftRedeems", "padid", padid);
        return d != null && driver.getString("dID").equals(d.getString("dID")) ? d : null;
    }

    static Object redeemDetail(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return LogonEndpoints.reply(2, "登录已失效，请重新登录");
        }
        JSONObject d = redeem(store, driver, req.param("padid", ""));
        if (d == null) {
            return LogonEndpoints.reply(0, "兑换记录不存在");
        }
        JSONObject r = LogonEndpoints.reply(1, "成功");
        r.put("da", d);
        return r;
    }

    /**
     * Redeems the driver's redeemable, unredeemed gifts named in ids (redids joined by commas) into one
     * new giftRedeems row (status 1, pending) sent to the receiver given; the gifts take its padid.
     */
    static Object redeemPrizes(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return LogonEndpoints.reply(2, "登录已失效，请重新登录");
        }
        JSONArray gifts = new JSONArray();
        for (String id : req.param("ids", "").split(",")) {
            JSONObject g = store.find("gifts", "redid", id);
            if (g == null || !driver.getString("dID").equals(g.getString("dID")) || g.getIntValue("tp") != 1
                    || !g.getString("padid").isEmpty()) {
                return LogonEndpoints.reply(0, "礼品券不可兑换");
            }
            gifts.add(g);
        }
        for (String key : new String[]{"recna", "recph", "recarea", "recaddr"}) {
            if (req.param(key, "").trim().isEmpty()) {
                return LogonEndpoints.reply(0, "请填写完整的收货信息");
            }
        }
        JSONObject d = new JSONObject();
        d.put("dID", driver.getString("dID"));
        d.put("padid", "p" + (store.list("giftRedeems").size() + 1));
        d.put("tp", "1");
        StringBuilder names = new StringBuilder();
        for (Object o : gifts) {
            names.append(names.length() > 0 ? "、" : "").append(((JSONObject) o).getString("redna"));
            ((JSONObject) o).put("padid", d.getString("padid"));
        }
        d.put("redna", names.toString());
        d.put("num", String.valueOf(gifts.size()));
        d.put("status", "1");
        d.put("tm", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        d.put("etm", "");
        for (String key : new String[]{"recna", "recph", "recarea", "recaddr"}) {
            d.put(key, req.param(key).trim());
        }
        d.put("express", new JSONArray());
        store.list("giftRedeems").add(d);
        return LogonEndpoints.reply(1, "成功");
    }

    static Object receiptGoods(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return LogonEndpoints.reply(2, "登录已失效，请重新登录");
        }
        JSONObject d = redeem(store, driver, req.param("padid", ""));
        if (d == null || !"2".equals(d.getString("status"))) {
            return LogonEndpoints.reply(0, "奖品尚未发出，不能确认收货");
        }
        d.put("status", "3");
        return LogonEndpoints.reply(1, "成功");
    }

    static Object cancelBindCard(Request req, Store store) {
        JSONObject driver = signed(req, store, "BankAcctId");
        if (driver == null) {
            return refused(req, store);
        }
        for (Object o : store.list("cards")) {
            JSONObject c = (JSONObject) o;
            if (driver.getString("dID").equals(c.getString("dID")) && req.param("BankAcctId", "").equals(c.getString("BankAcctId"))) {
                store.list("cards").remove(c);
                return resp("00000", "成功");
            }
        }
        return resp("30002", "银行卡不存在");
    }

    static Object records(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return LogonEndpoints.reply(2, "登录已失效，请重新登录");
        }
        int pg = Integer.parseInt(req.param("pg", "1"));
        int sz = Integer.parseInt(req.param("sz", "20"));
        JSONArray mine = new JSONArray();
        JSONArray all = store.list("walletRecords");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (driver.getString("dID").equals(all.getJSONObject(i).getString("dID"))) {
                mine.add(all.getJSONObject(i));
            }
        }
        JSONObject r = LogonEndpoints.reply(1, "成功");
        r.put("rbl", wallet(store, driver).get("balprc"));
        r.put("tCt", mine.size());
        r.put("tPc", (mine.size() + sz - 1) / sz);
        r.put("da", new JSONArray(mine.subList(Math.min((pg - 1) * sz, mine.size()), Math.min(pg * sz, mine.size()))));
        return r;
    }

    /** Checks the password and the amount, lowers the balance and adds a record; null when paid out. */
    static JSONObject takeOut(Store store, JSONObject driver, String pwd, String amt, String remark) {
        JSONObject w = wallet(store, driver);
        if (w.getString("paypwd").isEmpty()) {
            return resp("30003", "请先设置钱包密码");
        }
        if (!w.getString("paypwd").equalsIgnoreCase(pwd)) {
            return resp("30001", "支付密码错误");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(amt);
        } catch (NumberFormatException e) {
            return resp("30004", "提现金额不正确");
        }
        BigDecimal balance = w.getBigDecimal("balprc");
        if (amount.compareTo(MIN_CASH_OUT) < 0) {
            return resp("30004", "低于10元不能提现");
        }
        if (amount.compareTo(balance) > 0) {
            return resp("30005", "余额不足");
        }
        w.put("balprc", balance.subtract(amount));
        record(store, driver, 2, "提现", amount, remark, "处理中");
        return null;
    }

    /** Adds a record of the driver's balance: tp 1 in, 2 out. */
    static void record(Store store, JSONObject driver, int tp, String tpNm, BigDecimal amount, String remark, String statstr) {
        JSONObject rec = new JSONObject();
        rec.put("dID", driver.getString("dID"));
        rec.put("tp", tp);
        rec.put("tpNm", tpNm);
        rec.put("tm", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        rec.put("amt", amount);
        rec.put("rk", remark);
        rec.put("stat", 1);
        rec.put("statstr", statstr);
        store.list("walletRecords").add(rec);
    }

    /** Opens the driver's packet named by RedPacketId or randomid once: s=1 with its amount in da.amt. */
    static Object openRedPacket(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return LogonEndpoints.reply(2, "登录已失效，请重新登录");
        }
        JSONObject packet = req.param("RedPacketId") != null ? store.find("redpackets", "RedPacketId", req.param("RedPacketId"))
                : store.find("redpackets", "randomid", req.param("randomid"));
        if (packet == null || !driver.getString("dID").equals(packet.getString("dID"))) {
            return LogonEndpoints.reply(0, "红包不存在");
        }
        if (packet.getBooleanValue("opened")) {
            return LogonEndpoints.reply(0, "该红包已领取");
        }
        packet.put("opened", true);
        JSONObject w = wallet(store, driver);
        w.put("balprc", w.getBigDecimal("balprc").add(packet.getBigDecimal("amt")));
        record(store, driver, 1, packet.getString("nm"), packet.getBigDecimal("amt"), "开红包", "已到账");
        JSONObject da = new JSONObject();
        da.put("amt", packet.getBigDecimal("amt"));
        JSONObject r = LogonEndpoints.reply(1, "领取成功");
        r.put("da", da);
        return r;
    }

    static Object redPackCashOut(Request req, Store store) {
        JSONObject driver = signed(req, store, "Password", "BankNum", "Amt", "BankName", "BankCity");
        if (driver == null) {
            return refused(req, store);
        }
        JSONObject refused = takeOut(store, driver, req.param("Password", ""), req.param("Amt", ""), "提现到" + req.param("BankName", ""));
        if (refused != null) {
            refused.put("Bg_RetMsg", "");
            return refused;
        }
        JSONObject bg = LogonEndpoints.reply(1, "提现申请提交成功,3天内到账");
        bg.put("msg", "我在货运司机端成功提现" + req.param("Amt") + "元");
        JSONObject r = resp("00000", "成功");
        r.put("Bg_RetMsg", bg.toJSONString());
        return r;
    }

    static Object cashOut(Request req, Store store) {
        JSONObject driver = signed(req, store, "PayPwd", "TransAmt", "BankAcctId", "MerPriv");
        if (driver == null) {
            return refused(req, store);
        }
        JSONObject refused = takeOut(store, driver, req.param("PayPwd", ""), req.param("TransAmt", ""), req.param("MerPriv", ""));
        return refused != null ? refused : resp("00000", "提现申请提交成功,3天内到账");
    }

    static Object sendPayPwdCode(Request req, Store store) {
        JSONObject driver = signed(req, store);
        if (driver == null) {
            return refused(req, store);
        }
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        wallet(store, driver).put("smscode", code);
        JSONObject sms = new JSONObject();
        sms.put("phone", driver.getString("dPh"));
        sms.put("code", code);
        store.list("sms").add(sms);
        return resp("00000", "成功");
    }

    static Object setPayPwd(Request req, Store store) {
        JSONObject driver = signed(req, store, "SmsCode", "OldPwd", "NewPwd");
        if (driver == null) {
            return refused(req, store);
        }
        JSONObject w = wallet(store, driver);
        String code = w.getString("smscode");
        if (code == null || !code.equals(req.param("SmsCode"))) {
            return resp("30006", "验证码错误");
        }
        String old = req.param("OldPwd", "");
        if (!old.isEmpty() && !old.equalsIgnoreCase(w.getString("paypwd"))) {
            return resp("30001", "原钱包密码错误");
        }
        w.put("paypwd", req.param("NewPwd", "").toLowerCase());
        w.remove("smscode");
        return resp("00000", "成功");
    }

    static Object branches(Request req, Store store) {
        if (signed(req, store, "BankName", "AreaName") == null) {
            return refused(req, store);
        }
        JSONArray list = new JSONArray();
        for (Object o : store.list("branches")) {
            JSONObject b = (JSONObject) o;
            if (req.param("BankName", "").equals(b.getString("bankName")) && req.param("AreaName", "").equals(b.getString("areaName"))) {
                JSONObject row = new JSONObject();
                row.put("BranchName", b.getString("branchName"));
                list.add(row);
            }
        }
        JSONObject r = resp("00000", "成功");
        r.put("BranchList", list.toJSONString());
        return r;
    }

    static Object editBranch(Request req, Store store) {
        JSONObject driver = signed(req, store, "BankAcctId", "BranchName");
        if (driver == null) {
            return refused(req, store);
        }
        if (req.param("BranchName", "").isEmpty()) {
            return resp("30007", "请选择开户支行");
        }
        for (Object o : store.list("cards")) {
            JSONObject c = (JSONObject) o;
            if (driver.getString("dID").equals(c.getString("dID")) && req.param("BankAcctId", "").equals(c.getString("BankAcctId"))) {
                c.put("BranchName", req.param("BranchName"));
                return resp("00000", "成功");
            }
        }
        return resp("30002", "银行卡不存在");
    }

    /** Withdraws one order's freight (TransNo) whole to a card of the driver's, after the wallet password. */
    static Object orderCashOut(Request req, Store store) {
        JSONObject driver = signed(req, store, "PayPwd", "TransAmt", "BankAcctId", "MerPriv");
        if (driver == null) {
            return refused(req, store);
        }
        JSONObject w = wallet(store, driver);
        if (w.getString("paypwd").isEmpty()) {
            return resp("30003", "请先设置钱包密码");
        }
        if (!w.getString("paypwd").equalsIgnoreCase(req.param("PayPwd", ""))) {
            return resp("30001", "支付密码错误");
        }
        JSONObject f = store.find("freights", "TransNo", req.param("TransNo", ""));
        if (f == null || !driver.getString("dID").equals(f.getString("dID"))) {
            return resp("30008", "运费记录不存在");
        }
        if (!"0".equals(f.getString("CashOutState"))) {
            return resp("30009", "该笔运费已提现");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(req.param("TransAmt", ""));
        } catch (NumberFormatException e) {
            return resp("30004", "提现金额不正确");
        }
        if (amount.compareTo(f.getBigDecimal("TransAmt")) != 0) {
            return resp("30005", "提现金额与运费不符");
        }
        f.put("CashOutState", "1");
        JSONObject rec = new JSONObject();
        rec.put("dID", driver.getString("dID"));
        rec.put("tp", 2);
        rec.put("tpNm", "运费提现");
        rec.put("tm", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        rec.put("amt", amount);
        rec.put("rk", req.param("MerPriv", ""));
        rec.put("stat", 1);
        rec.put("statstr", "处理中");
        store.list("walletRecords").add(rec);
        return resp("00000", "提现申请提交成功,3天内到账");
    }
}
