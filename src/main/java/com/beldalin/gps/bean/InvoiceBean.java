/*
 * Holds four string fields, invid, status, invmy and tm, with plain accessors and no checks. It
 * does not implement Serializable, unlike most beans in this package.
 */
package com.beldalin.gps.bean;

public class InvoiceBean {
    private String invid;
    private String status;
    private String invmy;
    private String tm;


    public String getInvid() {
        return invid;
    }

    public void setInvid(String invid) {
        this.invid = invid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * invmy is a String, so any arithmetic on it needs parsing and a null check first.
     */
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
}
