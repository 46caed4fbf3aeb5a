/*
 * Holds a response made of two text fields, s and m, and a list of Da options, where each Da
 * carries its own list of Price entries; all three classes are plain data with getters, setters
 * and toString. Both nested classes add a public boolean selection flag, isDSelected and
 * isPSelect, next to the int DefaultSelected, so code can record a choice on the object itself.
 * Because all three are Serializable, serializing the outer object also serializes every Da and
 * Price it reaches.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

public class BuyVipConfig implements Serializable {

    /**
     * These fields have no access modifier, so classes in the same package can read and write them
     * directly without the setters.
     */
    String s;
    String m;
    List<Da> da;


    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public List<Da> getDa() {
        return da;
    }

    public void setDa(List<Da> da) {
        this.da = da;
    }

    /**
     * Prints da through the list's own toString, which calls Da.toString and then Price.toString,
     * so one call renders the whole nested tree.
     */
    @Override
    public String toString() {
        return "BuyVipConfig{" +
                "s='" + s + '\'' +
                ", m='" + m + '\'' +
                ", da=" + da +
                '}';
    }

    /**
     * As a static nested class, Da has no link to an outer BuyVipConfig instance and can be
     * created and serialized on its own.
     */
    public static class Da implements Serializable {

        /**
         * DefaultSelected is an int and isDSelected a boolean; nothing here keeps the two in step,
         * so setting one leaves the other unchanged.
         */
        int DefaultSelected;
        /**
         * isDSelected is public and also has the accessors isDSelected and setDSelected, so it can
         * be changed either way.
         */
        public boolean isDSelected;
        List<Price> price;
        String MemberDay;
        String OrderNum;
        String Remark;
        int MemberType;
        String MemberName;

        public int getDefaultSelected() {
            return DefaultSelected;
        }

        public void setDefaultSelected(int defaultSelected) {
            DefaultSelected = defaultSelected;
        }

        public boolean isDSelected() {
            return isDSelected;
        }

        public void setDSelected(boolean DSelected) {
            isDSelected = DSelected;
        }

        public List<Price> getPrice() {
            return price;
        }

        public void setPrice(List<Price> price) {
            this.price = price;
        }

        public String getMemberDay() {
            return MemberDay;
        }

        public void setMemberDay(String MemberDay) {
            this.MemberDay = MemberDay;
        }

        public String getOrderNum() {
            return OrderNum;
        }

        public void setOrderNum(String OrderNum) {
            this.OrderNum = OrderNum;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public int getMemberType() {
            return MemberType;
        }

        public void setMemberType(int MemberType) {
            this.MemberType = MemberType;
        }

        public String getMemberName() {
            return MemberName;
        }

        public void setMemberName(String MemberName) {
            this.MemberName = MemberName;
        }

        /**
         * Lists price first and ends with the two selection values, which differs from the order
         * the fields are declared in.
         */
        @Override
        public String toString() {
            return "Da{" +
                    "price=" + price +
                    ", MemberDay='" + MemberDay + '\'' +
                    ", OrderNum='" + OrderNum + '\'' +
                    ", Remark='" + Remark + '\'' +
                    ", MemberType=" + MemberType +
                    ", MemberName='" + MemberName + '\'' +
                    ", DefaultSelected=" + DefaultSelected +
                    ", isDSelected=" + isDSelected +
                    '}';
        }
    }

    /**
     * Also static and Serializable; each instance is one priced entry inside a Da's price list.
     */
    public static class Price implements Serializable {

        /**
         * Prices are doubles, so decimal amounts are stored as the nearest binary fraction; for
         * example, 0.1 + 0.2 gives 0.30000000000000004, and rounding for display is left to the
         * caller.
         */
        double OriginalPrice;
        double MemberPrice;
        String ExpiredDay;
        String NumText;
        int DefaultSelected;
        String DefaultRecommendedText;
        String Explain;
        /**
         * SkuId, IsUseVoucher and IsUseBalances are ints, so a value that was never set reads as
         * 0.
         */
        int SkuId;
        int IsUseVoucher;
        int IsUseBalances;
        int MemberType;
        /**
         * isPSelect starts false and is public; its accessors isPSelect and setPSelect work on the
         * same field.
         */
        public boolean isPSelect = false;


        public boolean isPSelect() {
            return isPSelect;
        }

        public void setPSelect(boolean PSelect) {
            isPSelect = PSelect;
        }

        public double getOriginalPrice() {
            return OriginalPrice;
        }

        public void setOriginalPrice(double OriginalPrice) {
            this.OriginalPrice = OriginalPrice;
        }

        public double getMemberPrice() {
            return MemberPrice;
        }

        public void setMemberPrice(double MemberPrice) {
            this.MemberPrice = MemberPrice;
        }

        public String getExpiredDay() {
            return ExpiredDay;
        }

        public void setExpiredDay(String ExpiredDay) {
            this.ExpiredDay = ExpiredDay;
        }

        public String getNumText() {
            return NumText;
        }

        public void setNumText(String NumText) {
            this.NumText = NumText;
        }

        public int getDefaultSelected() {
            return DefaultSelected;
        }

        public void setDefaultSelected(int DefaultSelected) {
            this.DefaultSelected = DefaultSelected;
        }

        public String getDefaultRecommendedText() {
            return DefaultRecommendedText;
        }

        public void setDefaultRecommendedText(String DefaultRecommendedText) {
            this.DefaultRecommendedText = DefaultRecommendedText;
        }

        public int getSkuId() {
            return SkuId;
        }

        public void setSkuId(int SkuId) {
            this.SkuId = SkuId;
        }

        public int getIsUseVoucher() {
            return IsUseVoucher;
        }

        public void setIsUseVoucher(int IsUseVoucher) {
            this.IsUseVoucher = IsUseVoucher;
        }

        public int getIsUseBalances() {
            return IsUseBalances;
        }

        public void setIsUseBalances(int IsUseBalances) {
            this.IsUseBalances = IsUseBalances;
        }

        public int getMemberType() {
            return MemberType;
        }

        public void setMemberType(int MemberType) {
            this.MemberType = MemberType;
        }

        public String getExplain() {
            return Explain;
        }

        public void setExplain(String explain) {
            Explain = explain;
        }

        /**
         * Includes every field of the entry, so this is what appears for each price when a Da or
         * BuyVipConfig is printed.
         */
        @Override
        public String toString() {
            return "Price{" +
                    "OriginalPrice=" + OriginalPrice +
                    ", MemberPrice=" + MemberPrice +
                    ", ExpiredDay='" + ExpiredDay + '\'' +
                    ", NumText='" + NumText + '\'' +
                    ", DefaultSelected=" + DefaultSelected +
                    ", DefaultRecommendedText='" + DefaultRecommendedText + '\'' +
                    ", Explain='" + Explain + '\'' +
                    ", SkuId=" + SkuId +
                    ", IsUseVoucher=" + IsUseVoucher +
                    ", IsUseBalances=" + IsUseBalances +
                    ", isPSelect=" + isPSelect +
                    ", MemberType=" + MemberType +
                    '}';
        }
    }
}
