/*
 * Holds the int s, the text m, five int values and a msg string, with getters, setters and a
 * toString that prints all eight fields.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

public class CertificatePassBean implements Serializable {

    /**
     * s and the five etm-suffixed values are primitive ints, so a value that was never set reads
     * as 0 and cannot be told apart from a real 0.
     */
    private int s;
    private String m;
    private int edtm;
    private int petm;
    private int cetm;
    private int qetm;
    private int detm;
    /**
     * m and msg are separate String fields, each with its own pair of accessors, and both appear
     * in toString.
     */
    private String msg;

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public int getEdtm() {
        return edtm;
    }

    public void setEdtm(int edtm) {
        this.edtm = edtm;
    }

    public int getPetm() {
        return petm;
    }

    public void setPetm(int petm) {
        this.petm = petm;
    }

    public int getCetm() {
        return cetm;
    }

    public void setCetm(int cetm) {
        this.cetm = cetm;
    }

    public int getQetm() {
        return qetm;
    }

    public void setQetm(int qetm) {
        this.qetm = qetm;
    }

    public int getDetm() {
        return detm;
    }

    public void setDetm(int detm) {
        this.detm = detm;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Prints strings inside single quotes and ints bare; for example, a fresh instance shows s=0
     * and m='null'.
     */
    @Override
    public String toString() {
        return "CertificatePassBean{" +
                "s=" + s +
                ", m='" + m + '\'' +
                ", edtm=" + edtm +
                ", petm=" + petm +
                ", cetm=" + cetm +
                ", qetm=" + qetm +
                ", detm=" + detm +
                ", msg='" + msg + '\'' +
                '}';
    }
}
