/*
 * Models a three-level list of oil cards. The top object carries s, m and a list of Da groups;
 * each Da names an organisation and holds its own list of OrgOilList card entries. Nothing here
 * fills or checks the lists: whatever populates the object does so through the setters. The three
 * toString methods nest, so printing the top object prints every group and every card inside it.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

public class MyOilList implements Serializable {

    private String s;
    private String m;
    private List<Da> da;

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
     * Groups cards under one organisation; the logo type is a String here, while
     * OilCardListBean.DaBean keeps the same kind of value as an int.
     */
    public static class Da {
        /**
         *1光大, 2中石化, 3中石油
         */
        private String OrgLogoType;
        private String OrgName;
        /**
         * The field has the same name as the nested OrgOilList class; in this declaration the
         * first OrgOilList is the element type and the second is the field.
         */
        private List<OrgOilList> OrgOilList;

        public String getOrgLogoType() {
            return OrgLogoType;
        }

        public void setOrgLogoType(String  OrgLogoType) {
            this.OrgLogoType = OrgLogoType;
        }

        public String getOrgName() {
            return OrgName;
        }

        public void setOrgName(String OrgName) {
            this.OrgName = OrgName;
        }

        public List<OrgOilList> getOrgOilList() {
            return OrgOilList;
        }

        public void setOrgOilList(List<OrgOilList> OrgOilList) {
            this.OrgOilList = OrgOilList;
        }

        @Override
        public String toString() {
            // A null OrgOilList list is concatenated as the text null rather than throwing; a
            // non-null list prints each card through OrgOilList.toString.
            return "Da{" +
                    "OrgLogoUrl='" + OrgLogoType + '\'' +
                    ", OrgName='" + OrgName + '\'' +
                    ", OrgOilList=" + OrgOilList +
                    '}';
        }
    }
    /**
     * Carries the same card fields as OilCardListBean.DaBean, except that OilCardId is a String
     * here and the logo type lives on the enclosing Da.
     */
    public static class OrgOilList {
        private String OilCardId;
        private String OrgName;
        private String OilCardNo;
        private String Money;
        private String CorpName;

        public String getOilCardId() {
            return OilCardId;
        }

        public void setOilCardId(String OilCardId) {
            this.OilCardId = OilCardId;
        }

        public String getOrgName() {
            return OrgName;
        }

        public void setOrgName(String OrgName) {
            this.OrgName = OrgName;
        }

        public String getOilCardNo() {
            return OilCardNo;
        }

        public void setOilCardNo(String OilCardNo) {
            this.OilCardNo = OilCardNo;
        }

        public String getMoney() {
            return Money;
        }

        public void setMoney(String Money) {
            this.Money = Money;
        }

        public String getCorpName() {
            return CorpName;
        }

        public void setCorpName(String CorpName) {
            this.CorpName = CorpName;
        }

        @Override
        public String toString() {
            return "OrgOilList{" +
                    "OilCardId='" + OilCardId + '\'' +
                    ", OrgName='" + OrgName + '\'' +
                    ", OilCardNo='" + OilCardNo + '\'' +
                    ", Money='" + Money + '\'' +
                    ", CorpName='" + CorpName + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "MyOilList{" +
                "s='" + s + '\'' +
                ", m='" + m + '\'' +
                ", da=" + da +
                '}';
    }
}
