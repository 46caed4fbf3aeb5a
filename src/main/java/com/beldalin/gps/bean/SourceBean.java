/*
 * Carries a list of entries, each a nested DaBean, together with two int counts, an int s and a
 * String m. The outer object only stores and returns these values. DaBean holds one entry's route,
 * vehicle, goods, amounts, status codes and ready-made display text, and its toString prints each
 * field. Several DaBean fields are typed Object, so their runtime type depends on whatever filled
 * them. Lists are stored and returned by reference, so edits made through a getter's result change
 * the stored list.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 货源bean
 */
public class SourceBean implements Serializable {
    private int pgct;//满足条件订单总条数
    private int rdct;//后台排队数量
    /**
     * Null until setDa runs, so a caller looping over getDa() has to handle null as well as an
     * empty list.
     */
    private List<DaBean> da;
    /**
     * s is a primitive int and reads 0 when never set, while m reads null.
     */
    private int s;
    private String m;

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

    public int getPgct() {
        return pgct;
    }

    public void setPgct(int pgct) {
        this.pgct = pgct;
    }

    public int getRdct() {
        return rdct;
    }

    public void setRdct(int rdct) {
        this.rdct = rdct;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object.
     */
    public List<DaBean> getDa() {
        return da;
    }

    /**
     * Keeps the caller's list by reference, so later edits the caller makes to that list show up
     * here too.
     */
    public void setDa(List<DaBean> da) {
        this.da = da;
    }

    /**
     * Fields start at Java defaults: 0 for ints, 0.0 for doubles, and null for Strings, Objects
     * and the tag list. Every setter stores its argument unchecked, so a partly filled entry is
     * still a usable object.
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
        private String gw;
        private String cpna;//承运商
        private String ln;
        private String lp;
        private String rmk;//备注
        private String ct;
        private String dt;
        private String prc;
        /**
         * changemode is text while the four amounts below are doubles, so only the amounts can be
         * used in arithmetic without parsing.
         */
        private String changemode; //RateOfFloat
        /**
         * As primitive doubles the amounts read 0.0 when never set, so an absent amount and a real
         * zero look the same.
         */
        private double sendmoney; //Pricetaken
        private double sendoilcard; //oilcard
        private double topay; //balancetopay
        private double receiptmoney; //noticeBalancetopay
        private int cdown; //WaitingForGrabbingCountDown
        /**
         * Left unset this reads 0; in the detail entry in SourceDetailBean, a 0 here means the
         * grab button is shown grayed.
         */
        private int isgrab;//可抢单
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
         * A fresh entry reads 0 here, and no check limits the value to the codes listed above.
         */
        private int HdcBusinessType;//互帮车单VIP 0非互帮车单1 互帮车单2加急车单3回程车单4
        private int isVip;
        private String totalkm;//到达目的地总公里数
        /**
         * Declared as Object, while the detail entry types lcarr as List<LcarrBean>, so reading it
         * from this class needs an instanceof check before any cast.
         */
        private Object lcarr;//滚动
        /**
         * A fresh entry reads 0, which is outside the 1 to 5 states listed.
         */
        private int sta;//1，暂未开始前往揽货地，2，已经开始前往揽货地，3，已到达揽货地，4，正在获取发货地址，5已送达
        private String stastr;//"当前为**，请刷新后操作"；banner当前显示状态
        private String btnstr;// "已抢单(导航/配载)";当前按钮显示内容
        private String distkmstr;//"空车距离始发地**km"；距离提示
        /**
         * grabtime and loadtime are Object here but String in the detail entry, so using them as
         * text from this class needs a type check first.
         */
        private Object grabtime;//"抢单3分钟内免费，超过3分钟后取消可能需要支付违约金1~5元"
        private int istailboard;//专线标签
        private String tailboardStr;//"京粤回头车，**元/公斤"
        private String rewardstr;//"有奖励咯"
        private Object loadtime;//"装货时间**:**"
        /**
         * Null until setTag runs; nothing here sorts or removes duplicate tags.
         */
        private List<String> tag;

        /**
         * Primitive int, so an entry built without an id returns 0 here.
         */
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
         * Returns the primitive amount directly with no rounding or formatting, so 12.5 comes back
         * as 12.5.
         */
        public double getSendmoney() {
            return sendmoney;
        }

        public void setSendmoney(double sendmoney) {
            this.sendmoney = sendmoney;
        }

        public double getSendoilcard() {
            return sendoilcard;
        }

        public void setSendoilcard(int sendoilcard) {
            this.sendoilcard = sendoilcard;
        }

        public double getTopay() {
            return topay;
        }

        public void setTopay(int topay) {
            this.topay = topay;
        }

        public double getReceiptmoney() {
            return receiptmoney;
        }

        public void setReceiptmoney(int receiptmoney) {
            this.receiptmoney = receiptmoney;
        }

        /**
         * Returns the countdown as stored; nothing in this class decrements it over time.
         */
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
         * The parameter appId differs in case from the field AppId, so the setter can assign the
         * field without this.
         */
        public void setAppId(int appId) {
            AppId = appId;
        }

        public int getSenderLatitude() {
            return SenderLatitude;
        }

        /**
         * The same case difference lets this assign SenderLatitude without this; the value is
         * stored as a whole int.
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

        /**
         * Accepts any int; nothing maps or validates the code.
         */
        public void setHdcBusinessType(int hdcBusinessType) {
            HdcBusinessType = hdcBusinessType;
        }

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
         * Returns the stored object as is; no conversion to a list or a string happens here.
         */
        public Object getLcarr() {
            return lcarr;
        }

        public void setLcarr(Object lcarr) {
            this.lcarr = lcarr;
        }

        /**
         * Returns the raw state code with no range check, so a 0 from an unset entry or any other
         * int passes straight through.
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

        /**
         * Returns whatever object was stored, so its runtime type depends on the code that set it.
         */
        public Object getGrabtime() {
            return grabtime;
        }

        public void setGrabtime(Object grabtime) {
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

        public Object getLoadtime() {
            return loadtime;
        }

        public void setLoadtime(Object loadtime) {
            this.loadtime = loadtime;
        }

        /**
         * Returns the stored list reference, not a copy.
         */
        public List<String> getTag() {
            return tag;
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }

        /**
         * Builds one line by concatenation. String fields are wrapped in single quotes, numbers
         * and Object fields are not, and a null String shows as 'null' inside quotes. For example,
         * fc "A", cdown 30 and tag null give fc='A', cdown=30 and tag=null. Doubles print in Java
         * form, so a sendmoney of 100 appears as 100.0.
         */
        @Override
        public String toString() {
            return "DaBean{" +
                    "id=" + id +
                    ", fc='" + fc + '\'' +
                    ", fcaddr='" + fcaddr + '\'' +
                    ", tc='" + tc + '\'' +
                    ", tcaddr='" + tcaddr + '\'' +
                    ", vt='" + vt + '\'' +
                    ", vl='" + vl + '\'' +
                    ", gn='" + gn + '\'' +
                    ", gw='" + gw + '\'' +
                    ", cpna='" + cpna + '\'' +
                    ", ln='" + ln + '\'' +
                    ", lp='" + lp + '\'' +
                    ", rmk='" + rmk + '\'' +
                    ", ct='" + ct + '\'' +
                    ", dt='" + dt + '\'' +
                    ", prc='" + prc + '\'' +
                    ", changemode='" + changemode + '\'' +
                    ", sendmoney=" + sendmoney +
                    ", sendoilcard=" + sendoilcard +
                    ", topay=" + topay +
                    ", receiptmoney=" + receiptmoney +
                    ", cdown=" + cdown +
                    ", isgrab=" + isgrab +
                    ", dpic='" + dpic + '\'' +
                    ", sdpost=" + sdpost +
                    ", isoffer=" + isoffer +
                    ", offertp=" + offertp +
                    ", isauto=" + isauto +
                    ", AppId=" + AppId +
                    ", SenderLatitude=" + SenderLatitude +
                    ", reqstr='" + reqstr + '\'' +
                    ", SenderLongitude=" + SenderLongitude +
                    ", HdcBusinessType=" + HdcBusinessType +
                    ", isVip=" + isVip +
                    ", totalkm='" + totalkm + '\'' +
                    ", lcarr=" + lcarr +
                    ", sta=" + sta +
                    ", stastr='" + stastr + '\'' +
                    ", btnstr='" + btnstr + '\'' +
                    ", distkmstr='" + distkmstr + '\'' +
                    ", grabtime=" + grabtime +
                    ", istailboard=" + istailboard +
                    ", tailboardStr='" + tailboardStr + '\'' +
                    ", rewardstr='" + rewardstr + '\'' +
                    ", loadtime=" + loadtime +
                    ", tag=" + tag +
                    '}';
        }
    }
}
