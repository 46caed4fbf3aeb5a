/*
 * Mutable order record of five String fields and one boolean flag, each with a plain getter and
 * setter; nothing validates or derives values.
 */
package com.beldalin.gps.bean;

public class InvoiceOrderBean {
    private String oid;
    private String fc;
    private String tc;
    private String sdmy;
    private String tm;
    /**
     * Defaults to false. The accessors isChecked() and setChecked follow the JavaBean boolean
     * pattern, so bean introspection reports a property named checked.
     */
    private boolean isChecked;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getFc() {
        return fc;
    }

    public void setFc(String fc) {
        this.fc = fc;
    }

    public String getTc() {
        return tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public String getSdmy() {
        return sdmy;
    }

    public void setSdmy(String sdmy) {
        this.sdmy = sdmy;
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
