// Stand-in for the app's backend: invoices (AppV48 GetInvorceDefault, ApplyForInvorice, GetInvoicedHistory,
// GetInvoiceDetial, InvoicePictureChange, GetInvoiceOrders) and the delivery tracking (Tools/ExpressDeliveryAPI).
package com.beldalin.gps.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Invoices are the "invoices" rows (owner dID, the InvoiceDetailBean keys, and track: the delivery's
 * stops, oldest first); the orders that can be invoiced are the "invoiceOrders" rows (owner dID,
 * oid, shipno, fC, tC, mon, invid once invoiced); the form's defaults for a driver without an
 * invoice are the "invoiceDefaults" rows. Every call needs a driver's token (s=2 otherwise).
 */
public class InvoiceEndpoints {

    static final String[][] DOCUMENTS = {{"61", "busurl", "busauth"}, {"10002", "taxurl", "taxauth"}, {"137", "accturl", "acctauth"}};

    static void register(BackendServer server) {
        server.on("/AppV48/GetInvorceDefault", InvoiceEndpoints::getDefault);
        server.on("/AppV48/ApplyForInvorice", InvoiceEndpoints::apply);
        server.on("/AppV48/GetInvoicedHistory", InvoiceEndpoints::history);
        server.on("/AppV48/GetInvoiceDetial", InvoiceEndpoints::detail);
        server.on("/AppV48/InvoicePictureChange", InvoiceEndpoints::changePicture);
        server.on("/AppV48/GetInvoiceOrders", InvoiceEndpoints::orders);
        server.on("/Tools/ExpressDeliveryAPI", InvoiceEndpoints::expressDelivery);
    }

    static JSONObject expired() {
        return LogonEndpoints.reply(2, "登录已失效，请重新登录");
    }

    static JSONObject invoice(Store store, JSONObject driver, String invid) {
        JSONObject invoice = store.find("invoices", "invid", invid);
        return invoice != null && driver.getString("dID").equals(invoice.getString("dID")) ? invoice : null;
    }

    /** The documents and address of the driver's latest invoice, else of its invoiceDefaults row. */
    static Object getDefault(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        JSONObject from = store.find("invoiceDefaults", "dID", driver.getString("dID"));
        for (Object o : store.list("invoices")) {
            if (driver.getString("dID").equals(((JSONObject) o).getString("dID"))) {
                from = (JSONObject) o;
            }
        }
        JSONObject da = new JSONObject();
        for (String key : new String[]{"busurl", "taxurl", "accturl", "recna", "recph", "recarea", "recaddr"}) {
            da.put(key, from == null ? "" : from.getString(key));
        }
        JSONObject result = LogonEndpoints.reply(1, "成功");
        result.put("da", da);
        return result;
    }

    /** Adds an invoice (status 1, 待审核) for the driver's orders oids, which must not be invoiced yet. */
    static Object apply(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        JSONObject invoice = new JSONObject();
        for (String key : new String[]{"busurl", "taxurl", "accturl", "recna", "recph", "recarea", "recaddr", "oids"}) {
            String value = req.param(key, "").trim();
            if (value.isEmpty()) {
                return LogonEndpoints.reply(0, "开票信息不完整");
            }
            invoice.put(key, value);
        }
        BigDecimal total = BigDecimal.ZERO;
        JSONArray orders = new JSONArray();
        for (String oid : invoice.getString("oids").split(",")) {
            JSONObject order = store.find("invoiceOrders", "oid", oid.trim());
            if (order == null || !driver.getString("dID").equals(order.getString("dID"))
                    || !order.getString("invid").isEmpty()) {
                return LogonEndpoints.reply(0, "运单" + oid + "不能开票");
            }
            orders.add(order);
            total = total.add(new BigDecimal(order.getString("mon")));
        }
        String invid = "INV" + (store.list("invoices").size() + 1001);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        for (Object o : orders) {
            ((JSONObject) o).put("invid", invid);
        }
        invoice.put("invid", invid);
        invoice.put("dID", driver.getString("dID"));
        invoice.put("status", "1");
        invoice.put("invmy", total.setScale(2).toPlainString());
        invoice.put("tm", now);
        invoice.put("tmlt", now);
        invoice.put("odrnum", String.valueOf(orders.size()));
        invoice.put("busauth", "0");
        invoice.put("taxauth", "0");
        invoice.put("acctauth", "0");
        invoice.put("expressna", "");
        invoice.put("trackno", "");
        invoice.put("track", new JSONArray());
        store.list("invoices").add(invoice);
        return LogonEndpoints.reply(1, "申请成功");
    }

    /** The driver's invoices, newest first, 10 a page (pg from 1): invid, status, invmy, tm. */
    static Object history(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        JSONArray mine = new JSONArray();
        for (Object o : store.list("invoices")) {
            JSONObject invoice = (JSONObject) o;
            if (driver.getString("dID").equals(invoice.getString("dID"))) {
                JSONObject row = new JSONObject();
                for (String key : new String[]{"invid", "status", "invmy", "tm"}) {
                    row.put(key, invoice.getString(key));
                }
                mine.add(0, row);
            }
        }
        int pg = Math.max(1, Integer.parseInt(req.param("pg", "1")));
        JSONArray page = new JSONArray();
        for (int i = (pg - 1) * 10; i < Math.min(mine.size(), pg * 10); i++) {
            page.add(mine.get(i));
        }
        JSONObject result = LogonEndpoints.reply(1, "成功");
        result.put("da", page);
        return result;
    }

    static Object detail(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        JSONObject invoice = invoice(store, driver, req.param("invid"));
        if (invoice == null) {
            return LogonEndpoints.reply(0, "发票不存在");
        }
        JSONObject da = invoice.clone();
        da.remove("dID");
        da.remove("track");
        JSONObject result = LogonEndpoints.reply(1, "成功");
        result.put("da", da);
        return result;
    }

    /**
     * Points a document (type 61, 10002, 137) of an invoice at a new url; a refused document goes
     * back to review, and a refused invoice with no refused document left back to 待审核 (1).
     */
    static Object changePicture(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        JSONObject invoice = invoice(store, driver, req.param("invid"));
        String url = req.param("url", "");
        if (invoice == null || url.isEmpty()) {
            return LogonEndpoints.reply(0, "发票或图片不存在");
        }
        boolean changed = false;
        for (String[] doc : DOCUMENTS) {
            if (doc[0].equals(req.param("type"))) {
                if ("1".equals(invoice.getString(doc[2]))) {
                    return LogonEndpoints.reply(0, "已通过审核的证件不能更换");
                }
                invoice.put(doc[1], url);
                invoice.put(doc[2], "0");
                changed = true;
            }
        }
        if (!changed) {
            return LogonEndpoints.reply(0, "证件类型不正确");
        }
        if ("2".equals(invoice.getString("status")) && !"2".equals(invoice.getString("busauth"))
                && !"2".equals(invoice.getString("taxauth")) && !"2".equals(invoice.getString("acctauth"))) {
            invoice.put("status", "1");
        }
        JSONObject result = LogonEndpoints.reply(1, "成功");
        result.put("status", invoice.getString("status"));
        return result;
    }

    /** With invid the orders of that invoice; without, the driver's orders not invoiced yet. */
    static Object orders(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        String invid = req.param("invid", "");
        JSONArray da = new JSONArray();
        for (Object o : store.list("invoiceOrders")) {
            JSONObject order = (JSONObject) o;
            if (driver.getString("dID").equals(order.getString("dID")) && invid.equals(order.getString("invid"))) {
                JSONObject row = order.clone();
                row.remove("dID");
                da.add(row);
            }
        }
        JSONObject result = LogonEndpoints.reply(1, "成功");
        result.put("da", da);
        return result;
    }

    /** The latest stop of the delivery with that company and tracking number: expcurloc, excurtm. */
    static Object expressDelivery(Request req, Store store) {
        if (store.driverByToken(req.param("tk")) == null) {
            return expired();
        }
        for (Object o : store.list("invoices")) {
            JSONObject invoice = (JSONObject) o;
            JSONArray track = invoice.getJSONArray("track");
            if (!req.param("trackno", "").isEmpty() && req.param("trackno").equals(invoice.getString("trackno"))
                    && req.param("expressna", "").equals(invoice.getString("expressna")) && track != null && !track.isEmpty()) {
                JSONObject last = track.getJSONObject(track.size() - 1);
                JSONObject result = LogonEndpoints.reply(1, "成功");
                result.put("expcurloc", last.getString("loc"));
                result.put("excurtm", last.getString("tm"));
                return result;
            }
        }
        return LogonEndpoints.reply(0, "暂无物流信息");
    }
}
