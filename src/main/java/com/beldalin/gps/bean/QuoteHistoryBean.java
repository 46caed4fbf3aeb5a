/*
 * Holds an int s, a String m and a list of DaBean records, each describing one entry with an id,
 * texts, money values, a countdown and status fields. The classes are plain mutable beans: setters
 * store what they get and getters return it, with no checks, conversions or toString. Most money
 * values are Strings, while SumMoney is a double and CountDowm a long. Any arithmetic on the
 * String ones needs parsing by the caller, and parsing null or non-numeric text fails there, not
 * here.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

public class QuoteHistoryBean implements Serializable {

    /**
     * An int defaulting to 0; da stays null until setDa stores a list, and getDa hands back that
     * same list.
     */
    private int s;
    private String m;
    private List<DaBean> da;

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

    public List<DaBean> getDa() {
        return da;
    }

    public void setDa(List<DaBean> da) {
        this.da = da;
    }

    /**
     * Serializable, like the outer class, so Java serialization of a QuoteHistoryBean with
     * a non-null, non-empty da covers its records.
     */
    public static class DaBean implements Serializable {

        /**
         * Id and ReqId are separate ints, both 0 until set, so a zero id cannot be told from a
         * missing one.
         */
        private int Id;
        private String Line;
        private String Goods;
        private String Contract;
        private String DeliveryTime;
        /**
         * OfferMoney, AdvanceMoney, ToMoney, ReceiptMoney and OilCardMoney are Strings, so they
         * keep exactly the text given, including any formatting, and may be null.
         */
        private String OfferMoney;
        private String AdvanceMoney;
        private String ToMoney;
        /**
         * The one money field held as a double; unset it is 0.0, and binary floating point means a
         * sum such as 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double SumMoney;
        private String ReceiptMoney;
        private String OilCardMoney;
        /**
         * A long, so it can hold values above Integer.MAX_VALUE (2147483647); defaults to 0.
         */
        private long CountDowm;
        private String OfferTime;
        /**
         * Status and OfferStatus are ints kept beside the Strings StatusStr and OfferStatusStr;
         * nothing keeps each pair in step, so setting one leaves the other as it was.
         */
        private int Status;
        private int ReqId;
        private String StatusStr;
        /**
         * SubsidyPrice, FixeSubsidyMoney, ProvisionalSubsidyMoney and ProfitPrice are Strings too,
         * held unparsed.
         */
        private String SubsidyPrice;
        private String Remark;
        private int OfferStatus;
        private String OfferStatusStr;
        private String SplitRlue;
        private String FixeSubsidyMoney;
        private String ProvisionalSubsidyMoney;
        private String ProfitPrice;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getLine() {
            return Line;
        }

        public void setLine(String line) {
            Line = line;
        }

        public String getGoods() {
            return Goods;
        }

        public void setGoods(String goods) {
            Goods = goods;
        }

        public String getContract() {
            return Contract;
        }

        public void setContract(String contract) {
            Contract = contract;
        }

        public String getDeliveryTime() {
            return DeliveryTime;
        }

        public void setDeliveryTime(String deliveryTime) {
            DeliveryTime = deliveryTime;
        }

        public String getOfferMoney() {
            return OfferMoney;
        }

        public void setOfferMoney(String offerMoney) {
            OfferMoney = offerMoney;
        }

        public String getAdvanceMoney() {
            return AdvanceMoney;
        }

        public void setAdvanceMoney(String advanceMoney) {
            AdvanceMoney = advanceMoney;
        }

        public String getToMoney() {
            return ToMoney;
        }

        public void setToMoney(String toMoney) {
            ToMoney = toMoney;
        }

        public double getSumMoney() {
            return SumMoney;
        }

        public void setSumMoney(double sumMoney) {
            SumMoney = sumMoney;
        }

        public String getReceiptMoney() {
            return ReceiptMoney;
        }

        public void setReceiptMoney(String receiptMoney) {
            ReceiptMoney = receiptMoney;
        }

        public String getOilCardMoney() {
            return OilCardMoney;
        }

        public void setOilCardMoney(String oilCardMoney) {
            OilCardMoney = oilCardMoney;
        }

        public String getOfferTime() {
            return OfferTime;
        }

        public void setOfferTime(String offerTime) {
            OfferTime = offerTime;
        }

        public long getCountDowm() {
            return CountDowm;
        }

        public void setCountDowm(long countDowm) {
            CountDowm = countDowm;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public int getReqId() {
            return ReqId;
        }

        public void setReqId(int reqId) {
            ReqId = reqId;
        }

        public String getStatusStr() {
            return StatusStr;
        }

        public void setStatusStr(String statusStr) {
            StatusStr = statusStr;
        }

        public String getSubsidyPrice() {
            return SubsidyPrice;
        }

        public void setSubsidyPrice(String subsidyPrice) {
            SubsidyPrice = subsidyPrice;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public int getOfferStatus() {
            return OfferStatus;
        }

        public void setOfferStatus(int offerStatus) {
            OfferStatus = offerStatus;
        }

        public String getOfferStatusStr() {
            return OfferStatusStr;
        }

        public void setOfferStatusStr(String offerStatusStr) {
            OfferStatusStr = offerStatusStr;
        }

        public String getSplitRlue() {
            return SplitRlue;
        }

        public void setSplitRlue(String splitRlue) {
            SplitRlue = splitRlue;
        }

        public String getFixeSubsidyMoney() {
            return FixeSubsidyMoney;
        }

        public void setFixeSubsidyMoney(String fixeSubsidyMoney) {
            FixeSubsidyMoney = fixeSubsidyMoney;
        }

        public String getProvisionalSubsidyMoney() {
            return ProvisionalSubsidyMoney;
        }

        public void setProvisionalSubsidyMoney(String provisionalSubsidyMoney) {
            ProvisionalSubsidyMoney = provisionalSubsidyMoney;
        }

        public String getProfitPrice() {
            return ProfitPrice;
        }

        public void setProfitPrice(String profitPrice) {
            ProfitPrice = profitPrice;
        }
    }
}
