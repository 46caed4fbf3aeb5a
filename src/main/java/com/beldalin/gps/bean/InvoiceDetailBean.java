/*
 * Mutable holder for one invoice record: every field is a String with a plain getter and setter,
 * and no method reads or changes any other field. Amounts, counts, times and the three licence
 * status values are all kept as text, so any arithmetic, comparison or date handling has to parse
 * them first. A new instance has every field null until its setter is called.
 */
package com.beldalin.gps.bean;

public class InvoiceDetailBean {
    //    invid	发票id
//    status	发票状态
//    invmy	发票金额（元）
//    tm	申请时间
//    busurl	营业执照照片路径
//    busauth	营业执照状态
//    taxurl	税务证明照片路径
//    taxauth	税务证明状态
//    accturl	开户许可证照片路径
//    acctauth	开户许可证状态
//    recna	收件人
//    recph	收件人电话
//    recarea	收件人地址（省市区）
//    recaddr	收件人地址详情
//    trackno	快递单号
//    expressna	快递公司
//    odrnum	订单数量
//    tmlt	邮寄时间
    private String invid;
    /**
     * status, busauth, taxauth and acctauth are free text here; nothing in the class limits them
     * to a fixed set of values.
     */
    private String status;
    /**
     * invmy keeps the amount as text, e.g. "128.50" stays a String, so adding or comparing two
     * amounts needs parsing to a numeric type first.
     */
    private String invmy;
    private String tm;
    private String busurl;
    private String busauth;
    private String taxurl;
    private String taxauth;
    private String accturl;
    private String acctauth;
    private String recna;
    private String recph;
    private String recaddr;
    private String trackno;
    private String expressna;
    /**
     * odrnum is also a String, so an order count must be parsed before comparing: as text "10"
     * sorts before "9".
     */
    private String odrnum;
    private String tmlt;
    /**
     * Holds the area part apart from recaddr; nothing here joins the two, so a caller needing one
     * address string must concatenate them.
     */
    private String recarea;

    public String getInvid() {
        return invid;
    }

    /**
     * Like every setter here, this stores the argument as given, with no trimming, null check or
     * format check.
     */
    public void setInvid(String invid) {
        this.invid = invid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInvmy() {
        return invmy;
    }

    public void setInvmy(String invmy) {
        this.invmy = invmy;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public String getBusurl() {
        return busurl;
    }

    public void setBusurl(String busurl) {
        this.busurl = busurl;
    }

    public String getBusauth() {
        return busauth;
    }

    public void setBusauth(String busauth) {
        this.busauth = busauth;
    }

    public String getTaxurl() {
        return taxurl;
    }

    public void setTaxurl(String taxurl) {
        this.taxurl = taxurl;
    }

    public String getTaxauth() {
        return taxauth;
    }

    public void setTaxauth(String taxauth) {
        this.taxauth = taxauth;
    }

    public String getAccturl() {
        return accturl;
    }

    public void setAccturl(String accturl) {
        this.accturl = accturl;
    }

    public String getAcctauth() {
        return acctauth;
    }

    public void setAcctauth(String acctauth) {
        this.acctauth = acctauth;
    }

    public String getRecna() {
        return recna;
    }

    public void setRecna(String recna) {
        this.recna = recna;
    }

    public String getRecph() {
        return recph;
    }

    public void setRecph(String recph) {
        this.recph = recph;
    }

    public String getRecaddr() {
        return recaddr;
    }

    public void setRecaddr(String recaddr) {
        this.recaddr = recaddr;
    }

    public String getTrackno() {
        return trackno;
    }

    public void setTrackno(String trackno) {
        this.trackno = trackno;
    }

    public String getExpressna() {
        return expressna;
    }

    public void setExpressna(String expressna) {
        this.expressna = expressna;
    }

    public String getOdrnum() {
        return odrnum;
    }

    public void setOdrnum(String odrnum) {
        this.odrnum = odrnum;
    }

    public String getTmlt() {
        return tmlt;
    }

    public void setTmlt(String tmlt) {
        this.tmlt = tmlt;
    }

    public String getRecarea() {
        return recarea;
    }

    public void setRecarea(String recarea) {
        this.recarea = recarea;
    }
}
