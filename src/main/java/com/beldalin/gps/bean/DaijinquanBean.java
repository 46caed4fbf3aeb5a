/*
 * Wraps an int s, a string m and a list of DaBean entries, each holding eleven string fields. All
 * values pass through the getters and setters unchanged; no field is parsed, checked or given a
 * default beyond Java's own null and 0. toString prints the wrapper with the list rendered by each
 * DaBean's toString, which names every field.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

public class DaijinquanBean implements Serializable {
    /**
     * Unlike the similar wrappers in this package, s is an int here, so it reads 0, not null, when
     * never set.
     */
    private int s;
    private String m;
    /**
     * Stored by reference; with no call to setDa, or after setDa(null), getDa returns null, so
     * callers must check before iterating.
     */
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

    @Override
    public String toString() {
        return "DaijinquanBean{" +
                "s=" + s +
                ", m='" + m + '\'' +
                ", da=" + da +
                '}';
    }

    /**
     * Serializable, like DaijinquanBean, so a wrapper whose list holds DaBean entries can be
     * serialized.
     */
    public static class DaBean implements Serializable {
        private String redid;
        private String goodtypename;
        private String goodtype;
        /**
         * Held as a String like every field of DaBean, so a caller that needs a number from it
         * must parse it and handle a parse failure itself.
         */
        private String goodtypenum;
        private String unit;
        private String goodtypedesc;
        private String reason;
        private String etmdesc;
        private String ruledesc;
        private String redname;
        private String isuse;

        public String getGoodtypename() {
            return goodtypename;
        }

        public void setGoodtypename(String goodtypename) {
            this.goodtypename = goodtypename;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getGoodtypedesc() {
            return goodtypedesc;
        }

        public void setGoodtypedesc(String goodtypedesc) {
            this.goodtypedesc = goodtypedesc;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getEtmdesc() {
            return etmdesc;
        }

        public void setEtmdesc(String etmdesc) {
            this.etmdesc = etmdesc;
        }

        public String getRuledesc() {
            return ruledesc;
        }

        public void setRuledesc(String ruledesc) {
            this.ruledesc = ruledesc;
        }

        public String getRedname() {
            return redname;
        }

        public void setRedname(String redname) {
            this.redname = redname;
        }

        public String getRedid() {
            return redid;
        }

        public void setRedid(String redid) {
            this.redid = redid;
        }

        public String getGoodtype() {
            return goodtype;
        }

        public void setGoodtype(String goodtype) {
            this.goodtype = goodtype;
        }

        public String getGoodtypenum() {
            return goodtypenum;
        }

        public void setGoodtypenum(String goodtypenum) {
            this.goodtypenum = goodtypenum;
        }

        public String getIsuse() {
            return isuse;
        }

        public void setIsuse(String isuse) {
            this.isuse = isuse;
        }

        /**
         * Every field is printed inside quotes, so a null field shows as 'null' and looks the same
         * as the four-letter text "null".
         */
        @Override
        public String toString() {
            return "DaBean{" +
                    "redid='" + redid + '\'' +
                    ", goodtypename='" + goodtypename + '\'' +
                    ", goodtype='" + goodtype + '\'' +
                    ", goodtypenum='" + goodtypenum + '\'' +
                    ", unit='" + unit + '\'' +
                    ", goodtypedesc='" + goodtypedesc + '\'' +
                    ", reason='" + reason + '\'' +
                    ", etmdesc='" + etmdesc + '\'' +
                    ", ruledesc='" + ruledesc + '\'' +
                    ", redname='" + redname + '\'' +
                    ", isuse='" + isuse + '\'' +
                    '}';
        }
    }
}
