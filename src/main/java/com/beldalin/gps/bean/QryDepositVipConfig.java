/*
 * Holds a three-part structure: an int s, a String m and a list of Da records. Each Da pairs
 * deposit amounts and a user VIP type with its own list of DepositConfig entries. All three
 * classes implement Serializable, so one instance goes through Java serialization as a whole tree.
 * None has logic beyond getters, setters and, on the two nested classes, toString; the outer class
 * has no toString. Setters store the given reference unchecked, so a list passed in stays shared
 * with the caller, and every field keeps its Java default (0, 0.0 or null) until set.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

public class QryDepositVipConfig implements Serializable {
    /**
     * An int, so it reads 0 when never set; QryOwnDeposit and ReceieSubsidiesBean declare s as a
     * String, so code handling several of these classes must not assume one type.
     */
    int s;
    String m;
    /**
     * Null until setDa is called; getDa returns the stored list itself, so changes made through it
     * show up here.
     */
    List<Da> da;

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

    public List<Da> getDa() {
        return da;
    }

    public void setDa(List<Da> da) {
        this.da = da;
    }

    /**
     * One grouping of deposit settings; its int and double fields default to 0 and 0.0, so an
     * unset value cannot be told apart from a real zero.
     */
    public static class Da implements Serializable {
        private int DepositType;
        /**
         * Null unless set; toString prints it through the list's own toString, which calls
         * DepositConfig.toString for each entry.
         */
        private List<DepositConfig> depositConfig;
        private String Explain;
        /**
         * Amounts are doubles, so values such as 0.1 are held in binary floating point and may not
         * be exact; toString prints them with Double's formatting, e.g. 99.0 rather than 99.
         */
        private double DepositPrice;
        private double Profit;
        private int UserVipType;

        public int getDepositType() {
            return DepositType;
        }

        public void setDepositType(int depositType) {
            DepositType = depositType;
        }

        public List<DepositConfig> getDepositConfig() {
            return depositConfig;
        }

        public void setDepositConfig(List<DepositConfig> depositConfig) {
            this.depositConfig = depositConfig;
        }

        public String getExplain() {
            return Explain;
        }

        public void setExplain(String explain) {
            Explain = explain;
        }

        public double getDepositPrice() {
            return DepositPrice;
        }

        public void setDepositPrice(double depositPrice) {
            DepositPrice = depositPrice;
        }

        public double getProfit() {
            return Profit;
        }

        public void setProfit(double profit) {
            Profit = profit;
        }

        public int getUserVipType() {
            return UserVipType;
        }

        public void setUserVipType(int userVipType) {
            UserVipType = userVipType;
        }

        @Override
        public String toString() {
            // Builds a one-line dump of all six fields; String fields are wrapped in single quotes
            // and print as 'null' when unset, e.g. Explain='null'.
            return "Da{" +
                    "DepositType=" + DepositType +
                    ", depositConfig=" + depositConfig +
                    ", Explain='" + Explain + '\'' +
                    ", DepositPrice=" + DepositPrice +
                    ", Profit=" + Profit +
                    ", UserVipType=" + UserVipType +
                    '}';
        }
    }

    /**
     * One entry inside a Da's depositConfig list; the six int fields read 0 and the three Strings
     * null until set, since nothing assigns defaults.
     */
    public static class DepositConfig implements Serializable{
        private double Price;
        private String Name;
        private int Type;
        private String Remark;
        private int DefalutSelected;
        private String DefaultRecommendedText;
        private int IsOwn;
        private int IsUseVoucher;
        private int SkuId;
        private int IsUseBalances;

        public double getPrice() {
            return Price;
        }

        public void setPrice(double price) {
            Price = price;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public int getDefalutSelected() {
            return DefalutSelected;
        }

        public void setDefalutSelected(int defalutSelected) {
            DefalutSelected = defalutSelected;
        }

        public String getDefaultRecommendedText() {
            return DefaultRecommendedText;
        }

        public void setDefaultRecommendedText(String defaultRecommendedText) {
            DefaultRecommendedText = defaultRecommendedText;
        }

        public int getIsOwn() {
            return IsOwn;
        }

        public void setIsOwn(int isOwn) {
            IsOwn = isOwn;
        }

        public int getIsUseVoucher() {
            return IsUseVoucher;
        }

        public void setIsUseVoucher(int isUseVoucher) {
            IsUseVoucher = isUseVoucher;
        }

        public int getSkuId() {
            return SkuId;
        }

        public void setSkuId(int skuId) {
            SkuId = skuId;
        }

        public int getIsUseBalances() {
            return IsUseBalances;
        }

        public void setIsUseBalances(int isUseBalances) {
            IsUseBalances = isUseBalances;
        }

        @Override
        public String toString() {
            // Prints all ten fields in declaration order; Price uses Double formatting, so a price
            // of 5 prints as 5.0.
            return "DepositConfig{" +
                    "Price=" + Price +
                    ", Name='" + Name + '\'' +
                    ", Type=" + Type +
                    ", Remark='" + Remark + '\'' +
                    ", DefalutSelected=" + DefalutSelected +
                    ", DefaultRecommendedText='" + DefaultRecommendedText + '\'' +
                    ", IsOwn=" + IsOwn +
                    ", IsUseVoucher=" + IsUseVoucher +
                    ", SkuId=" + SkuId +
                    ", IsUseBalances=" + IsUseBalances +
                    '}';
        }
    }
}
