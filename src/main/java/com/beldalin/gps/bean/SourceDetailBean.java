/*
 * Holds the detail for one entry: an int s, a String m, an untyped data field and a single nested
 * DaBean, with toString printing those four. DaBean carries the same fields as the list entry in
 * SourceBean plus nr. It keeps the four money amounts, grabtime and loadtime as Strings and types
 * lcarr as a List of LcarrBean. Each LcarrBean holds one lcarr item made of ints, doubles, Strings
 * and Object fields. Everything is filled through setters and read back unchanged; no method
 * computes or checks a value.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 货源详情
 */
public class SourceDetailBean implements Serializable {

    /**
     * s is a primitive int that reads 0 when unset, and m reads null.
     */
    private int s;
    private String m;
    /**
     * data is declared as Object, so its runtime type is whatever was stored, and a caller must
     * check it before casting.
     */
    private Object data;
    /**
     * Holds a single entry, where SourceBean holds a list; it is null until setDa is called.
     */
    private DaBean da;

    /**
     * da goes through string concatenation, which calls its toString. The nested DaBean here does
     * not override toString, so that part shows the class name and a hash code, not field values.
     * m is quoted, and a null m prints as 'null'.
     */
    @Override
    public String toString() {
        return "SourceDetailBean{" +
                "da=" + da +
                ", s=" + s +
                ", m='" + m + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Returns the stored entry itself, so setters called on the result change this object's
     * detail.
     */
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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Every field starts at its Java default: 0 for the ints and null for the Strings and lists.
     * Each setter stores its argument without checks, so a partly filled entry is still a usable
     * object.
     */
    public static class DaBean {
        private int id;
        private String fc;//始发城市
        private String fcaddr;//始发地址
        private String tc;//到达市
        private String tcaddr;//到达地址
        private String vt;//车辆类型VehicleType
        private String vl;//车长VehicleLength
        private String gn;//货物名称Goodsname
        private String gw;//预计货重
        private String cpna;//承运商
        private String ln;//联系人
        private String lp;//联系人电话
        private String rmk;//订单备注
        private String ct;//创建时间
        private String dt;//装车时间
        /**
         * nr has no counterpart in SourceBean's list entry, so only this detail form can carry it.
         */
        private String nr;
        private String prc;
        private String changemode; //RateOfFloat
        /**
         * The amounts are text here, so arithmetic needs parsing. An amount that was never set
         * reads null, not the 0.0 the list entry gives.
         */
        private String sendmoney; //Pricetaken
        private String sendoilcard; //oilcard
        private String topay; //balancetopay
        private String receiptmoney; //noticeBalancetopay
        /**
         * An unset countdown reads 0.
         */
        private int cdown; //WaitingForGrabbingCountDown
        /**
         * An entry whose isgrab was never set also reads 0, so it falls under the grayed-out case
         * described here.
         */
        private int isgrab;//可抢单标识，如果是0，则抢单按钮需要置灰显示
        private String dpic;
        private int sdpost;
        private int isoffer;//滚动报价
        private int offertp;//滚动报价逻辑类型
        private int isauto;
        private int AppId;
        private int SenderLatitude;
        private String reqstr;
        private int SenderLongitude;
        /**
         * No code list sits on this field; SourceBean's list entry documents values for the same
         * name.
         */
        private int HdcBusinessType;
        private int isVip;
        private String totalkm;//到达目的地总公里数
        /**
         * A typed list here, unlike the Object field of the same name in SourceBean. It is null
         * until setLcarr runs, so callers must handle both null and an empty list.
         */
        private List<LcarrBean> lcarr;//滚动
        /**
         * A fresh entry reads 0, which is outside the 1 to 5 states listed, and nothing here
         * checks the range.
         */
        private int sta;//1，暂未开始前往揽货地，2，已经开始前往揽货地，3，已到达揽货地，4，正在获取发货地址，5已送达
        private String stastr;//"当前为**，请刷新后操作"；banner当前显示状态
        private String btnstr;// "已抢单(导航/配载)";当前按钮显示内容
        private String distkmstr;//"空车距离始发地**km"；距离提示
        /**
         * grabtime and loadtime are plain Strings here, so once null is handled they can be shown
         * directly.
         */
        private String grabtime;//"抢单3分钟内免费，超过3分钟后取消可能需要支付违约金1~5元"
        private int istailboard;//专线标签
        private String tailboardStr;//"京粤回头车，**元/公斤"
        private String rewardstr;//"有奖励咯"
        private String loadtime;//"装货时间**:**"
        /**
         * Null until setTag runs.
         */
        private List<String> tag;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFc() {
            return fc;
        }

        public void setFc(String fc) {
            this.fc = fc;
        }

        public String getFcaddr() {
            return fcaddr;
        }

        public void setFcaddr(String fcaddr) {
            this.fcaddr = fcaddr;
        }

        public String getTc() {
            return tc;
        }

        public void setTc(String tc) {
            this.tc = tc;
        }

        public String getTcaddr() {
            return tcaddr;
        }

        public void setTcaddr(String tcaddr) {
            this.tcaddr = tcaddr;
        }

        public String getVt() {
            return vt;
        }

        public void setVt(String vt) {
            this.vt = vt;
        }

        public String getVl() {
            return vl;
        }

        public void setVl(String vl) {
            this.vl = vl;
        }

        public String getGn() {
            return gn;
        }

        public void setGn(String gn) {
            this.gn = gn;
        }

        public String getGw() {
            return gw;
        }

        public void setGw(String gw) {
            this.gw = gw;
        }

        public String getCpna() {
            return cpna;
        }

        public void setCpna(String cpna) {
            this.cpna = cpna;
        }

        public String getLn() {
            return ln;
        }

        public void setLn(String ln) {
            this.ln = ln;
        }

        public String getLp() {
            return lp;
        }

        public void setLp(String lp) {
            this.lp = lp;
        }

        public String getRmk() {
            return rmk;
        }

        public void setRmk(String rmk) {
            this.rmk = rmk;
        }

        public String getCt() {
            return ct;
        }

        public void setCt(String ct) {
            this.ct = ct;
        }

        public String getDt() {
            return dt;
        }

        public void setDt(String dt) {
            this.dt = dt;
        }

        public String getNr() {
            return nr;
        }

        public void setNr(String nr) {
            this.nr = nr;
        }

        public String getPrc() {
            return prc;
        }

        public void setPrc(String prc) {
            this.prc = prc;
        }

        public String getChangemode() {
            return changemode;
        }

        public void setChangemode(String changemode) {
            this.changemode = changemode;
        }

        /**
         * Returns the amount as the stored text, with no parsing or formatting.
         */
        public String getSendmoney() {
            return sendmoney;
        }

        /**
         * Accepts any text, including values that do not parse as numbers; nothing here checks it.
         */
        public void setSendmoney(String sendmoney) {
            this.sendmoney = sendmoney;
        }

        public String getSendoilcard() {
            return sendoilcard;
        }

        public void setSendoilcard(String sendoilcard) {
            this.sendoilcard = sendoilcard;
        }

        public String getTopay() {
            return topay;
        }

        public void setTopay(String topay) {
            this.topay = topay;
        }

        public String getReceiptmoney() {
            return receiptmoney;
        }

        public void setReceiptmoney(String receiptmoney) {
            this.receiptmoney = receiptmoney;
        }

        public int getCdown() {
            return cdown;
        }

        public void setCdown(int cdown) {
            this.cdown = cdown;
        }

        public int getIsgrab() {
            return isgrab;
        }

        public void setIsgrab(int isgrab) {
            this.isgrab = isgrab;
        }

        public String getDpic() {
            return dpic;
        }

        public void setDpic(String dpic) {
            this.dpic = dpic;
        }

        public int getSdpost() {
            return sdpost;
        }

        public void setSdpost(int sdpost) {
            this.sdpost = sdpost;
        }

        public int getIsoffer() {
            return isoffer;
        }

        public void setIsoffer(int isoffer) {
            this.isoffer = isoffer;
        }

        public int getOffertp() {
            return offertp;
        }

        public void setOffertp(int offertp) {
            this.offertp = offertp;
        }

        public int getIsauto() {
            return isauto;
        }

        public void setIsauto(int isauto) {
            this.isauto = isauto;
        }

        public int getAppId() {
            return AppId;
        }

        /**
         * The parameter appId differs in case from the field AppId, so the assignment needs no
         * this.
         */
        public void setAppId(int appId) {
            AppId = appId;
        }

        public int getSenderLatitude() {
            return SenderLatitude;
        }

        /**
         * SenderLatitude and SenderLongitude are whole ints, and this setter stores the value
         * unchanged.
         */
        public void setSenderLatitude(int senderLatitude) {
            SenderLatitude = senderLatitude;
        }

        public String getReqstr() {
            return reqstr;
        }

        public void setReqstr(String reqstr) {
            this.reqstr = reqstr;
        }

        public int getSenderLongitude() {
            return SenderLongitude;
        }

        public void setSenderLongitude(int senderLongitude) {
            SenderLongitude = senderLongitude;
        }

        public int getHdcBusinessType() {
            return HdcBusinessType;
        }

        public void setHdcBusinessType(int hdcBusinessType) {
            HdcBusinessType = hdcBusinessType;
        }

        /**
         * Returns isVip as a plain int; since the setter accepts any int, values other than 0 and
         * 1 can appear.
         */
        public int getIsVip() {
            return isVip;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public String getTotalkm() {
            return totalkm;
        }

        public void setTotalkm(String totalkm) {
            this.totalkm = totalkm;
        }

        /**
         * Returns the raw state code with no check against the listed states.
         */
        public int getSta() {
            return sta;
        }

        public void setSta(int sta) {
            this.sta = sta;
        }

        public String getStastr() {
            return stastr;
        }

        public void setStastr(String stastr) {
            this.stastr = stastr;
        }

        public String getBtnstr() {
            return btnstr;
        }

        public void setBtnstr(String btnstr) {
            this.btnstr = btnstr;
        }

        public String getDistkmstr() {
            return distkmstr;
        }

        public void setDistkmstr(String distkmstr) {
            this.distkmstr = distkmstr;
        }

        public String getGrabtime() {
            return grabtime;
        }

        public void setGrabtime(String grabtime) {
            this.grabtime = grabtime;
        }

        public int getIstailboard() {
            return istailboard;
        }

        public void setIstailboard(int istailboard) {
            this.istailboard = istailboard;
        }

        public String getTailboardStr() {
            return tailboardStr;
        }

        public void setTailboardStr(String tailboardStr) {
            this.tailboardStr = tailboardStr;
        }

        public String getRewardstr() {
            return rewardstr;
        }

        public void setRewardstr(String rewardstr) {
            this.rewardstr = rewardstr;
        }

        public String getLoadtime() {
            return loadtime;
        }

        public void setLoadtime(String loadtime) {
            this.loadtime = loadtime;
        }

        public List<String> getTag() {
            return tag;
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }

        /**
         * Returns the stored list itself, so changes made through it change this entry.
         */
        public List<LcarrBean> getLcarr() {
            return lcarr;
        }

        /**
         * Keeps the caller's list by reference; it is not copied.
         */
        public void setLcarr(List<LcarrBean> lcarr) {
            this.lcarr = lcarr;
        }

        /**
         * One item of lcarr. Most of its fields come in matching pairs, such as edt and sdt,
         * endstr and stastr, evad and svad, or isendenable and isstaenable, and each pair shares
         * one type. The int and double fields read 0 and the text and Object fields read null
         * until set.
         */
        public static class LcarrBean {
            private int lcid;
            private String cn;
            private String n;
            private String p;
            private int sn;
            private int lt;
            /**
             * edt, sdt, endstr, stastr and StationNo are declared as Object, so their runtime type
             * depends on the code that set them.
             */
            private Object edt;
            private Object sdt;
            private String splantstr;
            private String eplanttime;
            private String splanttime;
            /**
             * Both coordinates are primitive doubles, so an item without them reads 0.0 and 0.0.
             * That is itself a valid position and cannot be told apart from a real one.
             */
            private double lat;
            private double lon;
            private String eplantstr;
            private String edtstr;
            private String sdtstr;
            private String longEdtstr;
            private String longSdtstr;
            private String ads;
            private int end;
            /**
             * This sta belongs to one lcarr item and is separate from the entry-level sta in
             * DaBean; nothing in this class links the two.
             */
            private int sta;
            private int isendenable;
            private int isstaenable;
            private Object endstr;
            private int nlcidColor;
            private Object stastr;
            private int evad;
            private int svad;

            /**
             * Returns lcid as stored; an item never given one reads 0.
             */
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

            public String getN() {
                return n;
            }

            public void setN(String n) {
                this.n = n;
            }

            public String getP() {
                return p;
            }

            public void setP(String p) {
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

            /**
             * Returns the stored object unchanged; the text forms edtstr and longEdtstr are
             * separate fields and are not derived from it.
             */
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

            /**
             * eplanttime and splanttime are stored independently, and nothing here orders or
             * compares them.
             */
            public String getEplanttime() {
                return eplanttime;
            }

            public void setEplanttime(String eplanttime) {
                this.eplanttime = eplanttime;
            }

            public String getSplanttime() {
                return splanttime;
            }

            public void setSplanttime(String splanttime) {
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

            /**
             * Returns end as a raw int; isendenable is a separate field and is not consulted.
             */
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

            public Object getEndstr() {
                return endstr;
            }

            public void setEndstr(Object endstr) {
                this.endstr = endstr;
            }

            /**
             * Returns the stored int as is; no mapping to any other form happens here.
             */
            public int getNlcidColor() {
                return nlcidColor;
            }

            public void setNlcidColor(int nlcidColor) {
                this.nlcidColor = nlcidColor;
            }

            public Object getStastr() {
                return stastr;
            }

            public void setStastr(Object stastr) {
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

            /**
             * Declared after the accessors, which Java allows; like the other reference fields it
             * starts as null.
             */
            private Object StationNo;

            public Object getStationNo() {
                return StationNo;
            }

            /**
             * The parameter stationNo differs in case from the field StationNo, so the assignment
             * needs no this.
             */
            public void setStationNo(Object stationNo) {
                StationNo = stationNo;
            }
        }
    }
}
