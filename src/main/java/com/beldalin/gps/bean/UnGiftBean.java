/*
 * Plain holder for one item: redid and redna strings, a reason, the time strings tm and etm, an
 * int tp, and an isChecked flag kept beside the data and toggled through setChecked.
 */
package com.beldalin.gps.bean;

public class UnGiftBean {
    private String redid;
    private String redna;
    private String reason;
    private String tm;
    /**
     * Defaults to 0 until setTp is called.
     */
    private int tp;
    private String etm;
    /**
     * The accessors follow the isChecked/setChecked pattern, so JavaBeans tools see a property
     * named checked.
     */
    private boolean isChecked;

    public String getEtm() {
        return etm;
    }

    public void setEtm(String etm) {
        this.etm = etm;
    }

    public int getTp() {
        return tp;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public String getRedid() {
        return redid;
    }

    public void setRedid(String redid) {
        this.redid = redid;
    }

    public String getRedna() {
        return redna;
    }

    public void setRedna(String redna) {
        this.redna = redna;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
