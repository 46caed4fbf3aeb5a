/*
 * Mutable holder pairing a nested DaBean, which carries a remark, a title name, a price kept as
 * text and an int flag, with an int s and two untyped fields m and data. Values go in through
 * setters and come back unchanged through getters. Nothing is checked or derived, and each
 * toString prints every field of its own class.
 */
package com.beldalin.gps.bean;

public class RemarkBean {

    private DaBean da;
    private int s;
    /**
     * Both m and data are declared as Object, so each keeps whatever runtime type was stored, and
     * a caller has to test that type before casting.
     */
    private Object m;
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


    @Override
    public String toString() {
        return "RemarkBean{" +
                "da=" + da +
                ", s=" + s +
                ", m=" + m +
                ", data=" + data +
                '}';
    }

    public static class DaBean {

        private String remark;
        /**
         * TitleName, Price and OpenVip keep capitalized field names while their accessors use the
         * usual get/set form, so the property names the accessors imply differ in case from the
         * fields themselves.
         */
        private String TitleName;
        private String Price;
        private int OpenVip;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getTitleName() {
            return TitleName;
        }

        public void setTitleName(String TitleName) {
            this.TitleName = TitleName;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

        public int getOpenVip() {
            return OpenVip;
        }

        public void setOpenVip(int OpenVip) {
            this.OpenVip = OpenVip;
        }

        @Override
        public String toString() {
            return "DaBean{" +
                    "remark='" + remark + '\'' +
                    ", TitleName='" + TitleName + '\'' +
                    ", Price='" + Price + '\'' +
                    ", OpenVip=" + OpenVip +
                    '}';
        }
    }
}
