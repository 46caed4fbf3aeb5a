/*
 * Holds a String s, an Object m, an Object data and one DaBean of four String values. Nothing is
 * checked or converted, and with no toString an instance prints as class name and hash code.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

public class ReceieSubsidiesBean implements Serializable {

    private String s;
    /**
     * Typed as Object, so any value may be stored and readers must check the runtime type before
     * casting; the same holds for data.
     */
    private Object m;
    /**
     * Independent of da; setting one leaves the other unchanged, and both start null.
     */
    private Object data;
    private DaBean da;

    public DaBean getDa() {
        return da;
    }

    public void setDa(DaBean da) {
        this.da = da;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public Object getM() {
        return m;
    }

    public void setM(Object m) {
        this.m = m;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * All four values are Strings, so any numeric use needs parsing by the caller, which fails on
     * null or non-numeric text.
     */
    public static class DaBean implements Serializable{

        private String SubsidiesPrice;
        private String ReceiveNum;
        private String RemainingNum;
        private String Price;

        public String getSubsidiesPrice() {
            return SubsidiesPrice;
        }

        public void setSubsidiesPrice(String subsidiesPrice) {
            SubsidiesPrice = subsidiesPrice;
        }

        public String getReceiveNum() {
            return ReceiveNum;
        }

        public void setReceiveNum(String receiveNum) {
            ReceiveNum = receiveNum;
        }

        public String getRemainingNum() {
            return RemainingNum;
        }

        public void setRemainingNum(String remainingNum) {
            RemainingNum = remainingNum;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }
    }
}
