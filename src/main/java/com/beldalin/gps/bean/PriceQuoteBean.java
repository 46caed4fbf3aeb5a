/*
 * Stores a quote response. The top object carries an int s, an untyped m and data, and a single
 * DaBean. DaBean holds two double amounts and a list of PriceStepListBean steps. All types only
 * store values; nothing checks the amounts against the steps.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

public class PriceQuoteBean implements Serializable {

    private DaBean da;
    private int s;
    private Object m;
    /**
     * Typed as Object, as is m, so callers must check the runtime type before casting.
     */
    private Object data;

    public DaBean getDa() {
        return da;
    }

    public void setDa(DaBean da) {
        this.da = da;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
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
     * Amounts are doubles that default to 0.0, so an unset AllReceiptPay or ReceiptMinPay reads as
     * zero rather than null.
     */
    public static class DaBean implements Serializable {
        /**
         * 运费
         */
        private double AllReceiptPay;
        private double ReceiptMinPay;
        private List<PriceStepListBean> PriceStepList;


        public double getAllReceiptPay() {
            return AllReceiptPay;
        }

        public void setAllReceiptPay(double AllReceiptPay) {
            this.AllReceiptPay = AllReceiptPay;
        }

        public double getReceiptMinPay() {
            return ReceiptMinPay;
        }

        public void setReceiptMinPay(double ReceiptMinPay) {
            this.ReceiptMinPay = ReceiptMinPay;
        }

        public List<PriceStepListBean> getPriceStepList() {
            return PriceStepList;
        }

        public void setPriceStepList(List<PriceStepListBean> PriceStepList) {
            this.PriceStepList = PriceStepList;
        }

    }
}
