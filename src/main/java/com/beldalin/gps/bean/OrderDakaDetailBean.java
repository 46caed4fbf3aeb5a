/*
 * Describes one order's detail in three layers. The top object carries da, s and m. DaBean carries
 * order-level values (id, nlcid, nst and ost as ints, plus shipno, voicemsg, timeinterval and
 * cardsignbtnstr) and two lists: LcarrBean entries, each with lat and lon coordinates, and
 * ShippingNoteInfoBean entries with four strings each. Every type is a plain holder with no logic,
 * so the order in which fields are filled does not matter. Any field never set keeps its Java
 * default: null for objects and lists, 0 for ints and 0.0 for doubles.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDakaDetailBean implements Serializable {

    private DaBean da;
    private int s;
    private String m;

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

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public static class DaBean {

        /**
         * id and nlcid are ints and read 0 when never set; nlcid is a single value here, while
         * each LcarrBean in lcarr carries its own lcid.
         */
        private int id;
        private int nlcid;
        private String voicemsg;
        /**
         * An int, so a missing interval reads 0 rather than null, and code reading it cannot tell
         * an absent value from 0.
         */
        private int timeinterval;
        private String cardsignbtnstr;
        /**
         * nst and ost are ints here, while NewMybillItemBean keeps its nst as a String.
         */
        private int nst;
        private int ost;
        private String shipno;
        /**
         * DaBean reuses the outer s and m names, but its m is an Object while the outer m is a
         * String, so getM() and getDa().getM() return different types.
         */
        private int s;
        private Object m;
        /**
         * Null until setLcarr is called; getLcarr hands back this same list, not a copy.
         */
        private List<LcarrBean> lcarr;
        /**
         * The field name starts with a capital letter and matches the setter's parameter, so the
         * setter needs the this prefix to reach the field.
         */
        private List<ShippingNoteInfoBean> ShippingNoteInfo;

        public int getNst() {
            return nst;
        }

        public void setNst(int nst) {
            this.nst = nst;
        }

        public int getOst() {
            return ost;
        }

        public void setOst(int ost) {
            this.ost = ost;
        }

        public String getShipno() {
            return shipno;
        }

        public void setShipno(String shipno) {
            this.shipno = shipno;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getNlcid() {
            return nlcid;
        }

        public void setNlcid(int nlcid) {
            this.nlcid = nlcid;
        }

        public String getVoicemsg() {
            return voicemsg;
        }

        public void setVoicemsg(String voicemsg) {
            this.voicemsg = voicemsg;
        }

        public int getTimeinterval() {
            return timeinterval;
        }

        public void setTimeinterval(int timeinterval) {
            this.timeinterval = timeinterval;
        }

        public String getCardsignbtnstr() {
            return cardsignbtnstr;
        }

        public void setCardsignbtnstr(String cardsignbtnstr) {
            this.cardsignbtnstr = cardsignbtnstr;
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

        public List<LcarrBean> getLcarr() {
            return lcarr;
        }

        public void setLcarr(List<LcarrBean> lcarr) {
            this.lcarr = lcarr;
        }

        /**
         * Returns the stored list itself, so edits by the caller change this bean.
         */
        public List<ShippingNoteInfoBean> getShippingNoteInfo() {
            return ShippingNoteInfo;
        }

        public void setShippingNoteInfo(List<ShippingNoteInfoBean> ShippingNoteInfo) {
            this.ShippingNoteInfo = ShippingNoteInfo;
        }

        /**
         * Many fields come in parallel pairs by prefix: sdt and edt, splanttime and eplanttime,
         * splantstr and eplantstr, sdtstr and edtstr, longSdtstr and longEdtstr, sta and end,
         * stastr and endstr, isstaenable and isendenable, svad and evad. In several pairs an
         * Object-typed field sits beside String fields with the same stem, so code that only
         * displays a value can use the String forms without casting.
         */
        public static class LcarrBean {

            private int lcid;
            private String cn;
            /**
             * n and p are typed Object, as are edt, sdt, eplanttime, splanttime and StationNo.
             * Each getter returns whatever was set, or null when unset, so callers need an
             * instanceof check or toString before use.
             */
            private Object n;
            private Object p;
            private int sn;
            private int lt;
            private Object edt;
            private Object sdt;
            private String splantstr;
            private Object eplanttime;
            private Object splanttime;
            /**
             * Doubles default to 0.0, so a bean whose lat and lon were never set reads as 0.0,
             * 0.0, and these fields alone cannot tell that apart from a real value at that
             * position.
             */
            private double lat;
            private double lon;
            private String eplantstr;
            private String edtstr;
            private String sdtstr;
            private String longEdtstr;
            private String longSdtstr;
            private String ads;
            /**
             * end and sta are ints beside the String fields endstr and stastr; when unset the int
             * reads 0 and the String reads null.
             */
            private int end;
            private int sta;
            private int isendenable;
            private int isstaenable;
            private String endstr;
            /**
             * Stored as a plain int; nothing in this class derives it from lcid or from the
             * enclosing DaBean's nlcid, so whoever fills the bean must set it.
             */
            private int nlcidColor;
            private String stastr;
            private int evad;
            private int svad;
            /**
             * Capitalised like ShippingNoteInfo, so setStationNo relies on the this prefix to
             * assign the field.
             */
            private Object StationNo;

            public int getLcid() {
                return lcid;
            }

            public void setLcid(int lcid) {
                this.lcid = lcid;
            }

            public String getCn() {
                return cn;
            }

            public void setCn(String cn) {
                this.cn = cn;
            }

            public Object getN() {
                return n;
            }

            public void setN(Object n) {
                this.n = n;
            }

            public Object getP() {
                return p;
            }

            public void setP(Object p) {
                this.p = p;
            }

            public int getSn() {
                return sn;
            }

            public void setSn(int sn) {
                this.sn = sn;
            }

            public int getLt() {
                return lt;
            }

            public void setLt(int lt) {
                this.lt = lt;
            }

            public Object getEdt() {
                return edt;
            }

            public void setEdt(Object edt) {
                this.edt = edt;
            }

            public Object getSdt() {
                return sdt;
            }

            public void setSdt(Object sdt) {
                this.sdt = sdt;
            }

            public String getSplantstr() {
                return splantstr;
            }

            public void setSplantstr(String splantstr) {
                this.splantstr = splantstr;
            }

            public Object getEplanttime() {
                return eplanttime;
            }

            public void setEplanttime(Object eplanttime) {
                this.eplanttime = eplanttime;
            }

            public Object getSplanttime() {
                return splanttime;
            }

            public void setSplanttime(Object splanttime) {
                this.splanttime = splanttime;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLon() {
                return lon;
            }

            public void setLon(double lon) {
                this.lon = lon;
            }

            public String getEplantstr() {
                return eplantstr;
            }

            public void setEplantstr(String eplantstr) {
                this.eplantstr = eplantstr;
            }

            public String getEdtstr() {
                return edtstr;
            }

            public void setEdtstr(String edtstr) {
                this.edtstr = edtstr;
            }

            public String getSdtstr() {
                return sdtstr;
            }

            public void setSdtstr(String sdtstr) {
                this.sdtstr = sdtstr;
            }

            public String getLongEdtstr() {
                return longEdtstr;
            }

            public void setLongEdtstr(String longEdtstr) {
                this.longEdtstr = longEdtstr;
            }

            public String getLongSdtstr() {
                return longSdtstr;
            }

            public void setLongSdtstr(String longSdtstr) {
                this.longSdtstr = longSdtstr;
            }

            public String getAds() {
                return ads;
            }

            public void setAds(String ads) {
                this.ads = ads;
            }

            public int getEnd() {
                return end;
            }

            public void setEnd(int end) {
                this.end = end;
            }

            public int getSta() {
                return sta;
            }

            public void setSta(int sta) {
                this.sta = sta;
            }

            public int getIsendenable() {
                return isendenable;
            }

            public void setIsendenable(int isendenable) {
                this.isendenable = isendenable;
            }

            public int getIsstaenable() {
                return isstaenable;
            }

            public void setIsstaenable(int isstaenable) {
                this.isstaenable = isstaenable;
            }

            public String getEndstr() {
                return endstr;
            }

            public void setEndstr(String endstr) {
                this.endstr = endstr;
            }

            public int getNlcidColor() {
                return nlcidColor;
            }

            public void setNlcidColor(int nlcidColor) {
                this.nlcidColor = nlcidColor;
            }

            public String getStastr() {
                return stastr;
            }

            public void setStastr(String stastr) {
                this.stastr = stastr;
            }

            public int getEvad() {
                return evad;
            }

            public void setEvad(int evad) {
                this.evad = evad;
            }

            public int getSvad() {
                return svad;
            }

            public void setSvad(int svad) {
                this.svad = svad;
            }

            public Object getStationNo() {
                return StationNo;
            }

            public void setStationNo(Object StationNo) {
                this.StationNo = StationNo;
            }
        }

        /**
         * Four String values per entry, held in the ShippingNoteInfo list; none is parsed or
         * checked here, so codes and numbers stay as text.
         */
        public static class ShippingNoteInfoBean {

            private String shippingNoteNumber;
            private String serialNumber;
            private String startCountrySubdivisionCode;
            private String endCountrySubdivisionCode;

            public String getShippingNoteNumber() {
                return shippingNoteNumber;
            }

            public void setShippingNoteNumber(String shippingNoteNumber) {
                this.shippingNoteNumber = shippingNoteNumber;
            }

            public String getSerialNumber() {
                return serialNumber;
            }

            public void setSerialNumber(String serialNumber) {
                this.serialNumber = serialNumber;
            }

            public String getStartCountrySubdivisionCode() {
                return startCountrySubdivisionCode;
            }

            public void setStartCountrySubdivisionCode(String startCountrySubdivisionCode) {
                this.startCountrySubdivisionCode = startCountrySubdivisionCode;
            }

            public String getEndCountrySubdivisionCode() {
                return endCountrySubdivisionCode;
            }

            public void setEndCountrySubdivisionCode(String endCountrySubdivisionCode) {
                this.endCountrySubdivisionCode = endCountrySubdivisionCode;
            }
        }
    }
}
