/*
 * Holds one account-transaction record as seven plain text fields with getters and setters and no
 * other logic; because it is Serializable, default Java serialization writes every field.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

public class AccInfoBean implements Serializable {
    /**
     * Every field starts out null, and each setter stores its argument exactly as given, with no
     * trimming or validation.
     */
    private String InOrExp;
    private String TransState;
    private String TransName;
    private String TransTime;
    /**
     * The amount is kept as a String, so nothing here parses or checks it as a number; callers
     * that do arithmetic must convert it themselves.
     */
    private String TransAmt;
    private String PayNo;
    private String ReMarkMsg;

    public String getInOrExp() {
        return InOrExp;
    }

    public void setInOrExp(String inOrExp) {
        InOrExp = inOrExp;
    }

    public String getTransState() {
        return TransState;
    }

    public void setTransState(String transState) {
        TransState = transState;
    }

    public String getTransName() {
        return TransName;
    }

    public void setTransName(String transName) {
        TransName = transName;
    }

    public String getTransTime() {
        return TransTime;
    }

    public void setTransTime(String transTime) {
        TransTime = transTime;
    }

    public String getTransAmt() {
        return TransAmt;
    }

    public void setTransAmt(String transAmt) {
        TransAmt = transAmt;
    }

    public String getPayNo() {
        return PayNo;
    }

    public void setPayNo(String payNo) {
        PayNo = payNo;
    }

    public String getReMarkMsg() {
        return ReMarkMsg;
    }

    public void setReMarkMsg(String reMarkMsg) {
        ReMarkMsg = reMarkMsg;
    }
}
