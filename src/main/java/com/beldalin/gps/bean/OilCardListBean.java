/*
 * Wraps a list of oil card entries. The top object carries an int s, a String m, an untyped data
 * value and a list of DaBean cards. Each DaBean holds one card's id, organisation name, card
 * number, Money text, company name and logo type. The class only stores values; filling and
 * reading them is left to callers.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

public class OilCardListBean implements Serializable {

    /**
     * Typed as Object, so it holds whatever value is assigned, and callers must check its runtime
     * type before casting.
     */
    private Object data;
    private String m;
    private int s;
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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public List<DaBean> getDa() {
        return da;
    }

    public void setDa(List<DaBean> da) {
        this.da = da;
    }

    public static class DaBean {

        private int OilCardId;
        private String OrgName;
        private String OilCardNo;
        private String Money;
        private String CorpName;
        /**
         * An int here, whereas MyOilList.Da keeps the logo type as a String; a card whose value
         * was never set reads 0.
         */
        private int OrgLogoType;

        public int getOrgLogoType() {
            return OrgLogoType;
        }

        public void setOrgLogoType(int OrgLogoType) {
            this.OrgLogoType = OrgLogoType;
        }

        public int getOilCardId() {
            return OilCardId;
        }

        public void setOilCardId(int OilCardId) {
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
    }
}
