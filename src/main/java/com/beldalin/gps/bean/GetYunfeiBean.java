/*
 * Holds one record of six string fields (TransTime, CashOutState, LineName, OrderNo, TransAmt,
 * TransNo) with plain accessors. It performs no checks or conversions, so any field never set
 * reads null.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

public class GetYunfeiBean implements Serializable{
    private String TransTime;
    private String CashOutState;
    private String LineName;
    private String OrderNo;
    /**
     * TransAmt is text rather than a number, so sums or comparisons need parsing and null handling
     * by the caller.
     */
    private String TransAmt;
    private String TransNo;

    public String getTransNo() {
        return TransNo;
    }

    public void setTransNo(String transNo) {
        // The fields start with a capital letter and the parameters do not, so these unqualified
        // assignments reach the fields without this.
        TransNo = transNo;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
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

    public String getCashOutState() {
        return CashOutState;
    }

    public void setCashOutState(String cashOutState) {
        CashOutState = cashOutState;
    }

    public String getLineName() {
        return LineName;
    }

    public void setLineName(String lineName) {
        LineName = lineName;
    }

}
