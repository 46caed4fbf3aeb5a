/*
 * Wraps one DaBean of offer pricing figures together with an int code s and two loosely typed
 * fields, m and data, that accept any object. DaBean carries two int counts, three doubles for
 * price, profit and maximum profit price, strings for the subsidy price, VIP type, auto-offer time
 * slot and offer message, and an int offer status. Every member is a plain getter or setter;
 * nothing is computed or validated.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

/**
 * Wrapper is Serializable, and so is its nested DaBean, so an instance with a non-null da can be
 * serialized.
 */
public class SubsidiesPriceBean implements Serializable {



    /**
     * The only structured payload; null until setDa is called.
     */
    private DaBean da;
    private int s;
    /**
     * Typed Object, so whatever is stored here must itself be serializable, or serializing the
     * wrapper throws NotSerializableException.
     */
    private Object m;
    /**
     * Like m, holds an arbitrary value with no type check, so callers must cast what getData
     * returns.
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
     * Its simple name matches SubscibeBean.DaBean, so qualify it when both are imported.
     */
    public static class DaBean implements Serializable {

        /**
         * The subsidy price is kept as a String while Price and MaxProfitPrice are doubles, so any
         * arithmetic on it needs parsing first, and Double.parseDouble throws on null or
         * non-numeric text.
         */
        private String SubsidiesPrice;
        private int ReceiveNum;
        private int RemainingNum;
        /**
         * Doubles print through Double.toString in toString, e.g. 12.5 stays 12.5 but 10000000.0
         * prints as 1.0E7.
         */
        private double Price;
        private double Profit;
        private String UserVipType;
        private double MaxProfitPrice;
        private String AutoOfferTimeSlot;
        private String OfferMessage;
        private int OfferStatus;

        public double getProfit() {
            return Profit;
        }

        public void setProfit(double profit) {
            Profit = profit;
        }

        public String getSubsidiesPrice() {
            return SubsidiesPrice;
        }

        public void setSubsidiesPrice(String subsidiesPrice) {
            SubsidiesPrice = subsidiesPrice;
        }

        public int getReceiveNum() {
            return ReceiveNum;
        }

        public void setReceiveNum(int receiveNum) {
            ReceiveNum = receiveNum;
        }

        public int getRemainingNum() {
            return RemainingNum;
        }

        public void setRemainingNum(int remainingNum) {
            RemainingNum = remainingNum;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double price) {
            Price = price;
        }

        public String getUserVipType() {
            return UserVipType;
        }

        public void setUserVipType(String userVipType) {
            UserVipType = userVipType;
        }

        public double getMaxProfitPrice() {
            return MaxProfitPrice;
        }

        public void setMaxProfitPrice(double maxProfitPrice) {
            MaxProfitPrice = maxProfitPrice;
        }

        public String getAutoOfferTimeSlot() {
            return AutoOfferTimeSlot;
        }

        public void setAutoOfferTimeSlot(String autoOfferTimeSlot) {
            AutoOfferTimeSlot = autoOfferTimeSlot;
        }

        public String getOfferMessage() {
            return OfferMessage;
        }

        public void setOfferMessage(String offerMessage) {
            OfferMessage = offerMessage;
        }

        public int getOfferStatus() {
            return OfferStatus;
        }

        public void setOfferStatus(int offerStatus) {
            OfferStatus = offerStatus;
        }

        @Override
        public String toString() {
            // Unset doubles print as 0.0, unset ints as 0 and unset strings as null.
            return "DaBean{" +
                    "SubsidiesPrice='" + SubsidiesPrice + '\'' +
                    ", ReceiveNum=" + ReceiveNum +
                    ", RemainingNum=" + RemainingNum +
                    ", Price=" + Price +
                    ", Profit=" + Profit +
                    ", UserVipType='" + UserVipType + '\'' +
                    ", MaxProfitPrice=" + MaxProfitPrice +
                    ", AutoOfferTimeSlot='" + AutoOfferTimeSlot + '\'' +
                    ", OfferMessage='" + OfferMessage + '\'' +
                    ", OfferStatus=" + OfferStatus +
                    '}';
        }
    }
}
