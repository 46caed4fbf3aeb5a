package com.beldalin.gps.bean;

/**
 * One received gift voucher of the "da" list. padid "0" is a single voucher (name redna, end
 * time etm, which may be empty); any other padid is a prize package of num items whose details
 * GiftDetailsActivity loads by padid. status is "1" to "5" (pending, sent, received, used,
 * expired).
 */
public class HasGiftBean {
    private String padid;
    private String tp;
    private String redna;
    private String num;
    private String status;
    private String tm;
    private String etm;

    public String getPadid() {
        return padid;
    }

    public void setPadid(String padid) {
        this.padid = padid;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getRedna() {
        return redna;
    }

    public void setRedna(String redna) {
        this.redna = redna;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public String getEtm() {
        return etm;
    }

    public void setEtm(String etm) {
        this.etm = etm;
    }
}
