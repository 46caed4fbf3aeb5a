/*
 * Holds one record of five text fields and the int redid, behind plain getters and setters with no
 * other logic.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

public class CheckDjqBean implements Serializable {
    private String realvalue;
    /**
     * redid is the only int, so it reads 0 when unset, while every String field reads null.
     */
    private int redid;
    private String redna;
    private String remark;
    /**
     * tm and etm are stored as text, so no parsing or ordering between them is checked here.
     */
    private String tm;
    private String etm;

    public String getRealvalue() {
        return realvalue;
    }

    public void setRealvalue(String realvalue) {
        this.realvalue = realvalue;
    }

    public int getRedid() {
        return redid;
    }

    public void setRedid(int redid) {
        this.redid = redid;
    }

    public String getRedna() {
        return redna;
    }

    public void setRedna(String redna) {
        this.redna = redna;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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
