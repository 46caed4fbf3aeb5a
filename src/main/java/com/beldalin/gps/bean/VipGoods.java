/*
 * Groups two top-level strings, s and m, with a list of Da records, each describing one goods
 * listing: loading and unloading cities and addresses, vehicle and cargo ids, contact details,
 * price and many display strings. Every Da field is a String, including ids, weights, prices,
 * coordinates and flags, so callers must parse text wherever a number or boolean is needed.
 * Objects are filled through setters, which store values unchecked, and read back through getters.
 * VipGoods.toString prints the list through each Da's own toString.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

/**
 * VIP货源
 */
public class VipGoods implements Serializable {
    /**
     * Plain string with no default; it stays null until setS is called, and toString then prints
     * s='null'.
     */
    private String s;
    private String m;
    /**
     * Null until setDa is called; getDa hands back this same list, not a copy, so edits made
     * through it change this object.
     */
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

    @Override
    public String toString() {
        // The list is printed through its own toString, which calls Da.toString on each element,
        // e.g. da=[Da{id='7', ...}]; a null list prints as da=null.
        return "VipGoods{" +
                "s='" + s + '\'' +
                ", m='" + m + '\'' +
                ", da=" + da +
                '}';
    }

    /**
     * Static, so a Da can be built and filled without any VipGoods instance. It implements
     * Serializable itself because serializing a VipGoods also serializes every Da in its list, and
     * that throws NotSerializableException for any element that is not serializable.
     */
    public static class Da implements Serializable{
        /**
         * The only field with an initial value; every other field starts null. A freshly built Da
         * reports "0" until setStatus replaces it, and setStatus(null) drops that default.
         */
        private String status="0";
        /**
         * Da does not override equals or hashCode, so two entries holding the same id are still
         * different objects to List.contains or a HashSet.
         */
        private String id; //货源id
        private String fc; //装货地城市id
        private String fcaddr; //装货地详细地址
        private String tc; //卸货地城市id
        private String tcaddr; //卸货地详细地址
        private String vt;//车辆类型id
        private String vl;//车长id
        private String gn;//货物品类id
        /**
         * Kept as a String like prc and totalkm, so any arithmetic needs a parse step, which fails
         * on empty or non-numeric text.
         */
        private String gw;//货物重量
        private String cpna;//联系人名称
        private String ln;//联系电话
        private String lp;//联系人手机
        private String rmk;//备注
        private String ct;//创建时间
        /**
         * Uncommented fields from here to offertp are stored and returned unchanged; nothing in
         * this class gives them a meaning or a format.
         */
        private String dt;
        private String prc;//货源出价
        private String changemode;
        private String sendmoney;
        private String sendoilcard;
        private String topay;
        private String receiptmoney;
        private String cdown;
        private String isgrab;
        private String dpic;//货物照片地址
        private String sdpost;
        private String isoffer;
        private String offertp;
        private String isauto;//是否允许自动接单

        /**
         * AppId	是	string	App分类ID
         * SenderLatitude	是	string	发布者当前纬度
         * SenderLongitude	是	string	发布者当前经度
         * HdcBusinessType	是	string	发布类型
         */
        private String AppId;
        /**
         * Like AppId above, the coordinates are strings, so a value such as "31.2" must be parsed
         * before any distance math; no range check is made here.
         */
        private String SenderLatitude;
        private String SenderLongitude;
        private String HdcBusinessType;
        /**
         * Flags such as this are text, so test them by calling equals on a string literal, which
         * returns false instead of throwing when the field is still null.
         */
        private String isVip; //是否是vip货源
        private String tag; //货源标签
        private String totalkm; //总公里数
        /**
         * Like dt above, lcarr through loadtime carry no meaning inside this class beyond being
         * stored, returned and printed as text.
         */
        private String lcarr;
        private String reqstr;
        private String sta;
        private String stastr;
        private String btnstr;
        private String distkmstr;
        private String grabtime;
        /**
         * istailboard and tailboardStr are set independently; nothing here keeps the display text
         * in step with the flag.
         */
        private String istailboard;//是否有尾板
        private String tailboardStr;//尾板显示文字
        private String rewardstr;
        private String loadtime;

        /**
         * Every accessor in Da, like this one, returns or stores the reference as given, with no
         * trimming, parsing or null check.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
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

        public String getSendmoney() {
            return sendmoney;
        }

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

        public String getCdown() {
            return cdown;
        }

        public void setCdown(String cdown) {
            this.cdown = cdown;
        }

        public String getIsgrab() {
            return isgrab;
        }

        public void setIsgrab(String isgrab) {
            this.isgrab = isgrab;
        }

        public String getDpic() {
            return dpic;
        }

        public void setDpic(String dpic) {
            this.dpic = dpic;
        }

        public String getSdpost() {
            return sdpost;
        }

        public void setSdpost(String sdpost) {
            this.sdpost = sdpost;
        }

        public String getIsoffer() {
            return isoffer;
        }

        public void setIsoffer(String isoffer) {
            this.isoffer = isoffer;
        }

        public String getOffertp() {
            return offertp;
        }

        public void setOffertp(String offertp) {
            this.offertp = offertp;
        }

        public String getIsauto() {
            return isauto;
        }

        public void setIsauto(String isauto) {
            this.isauto = isauto;
        }

        public String getAppId() {
            return AppId;
        }

        public void setAppId(String appId) {
            AppId = appId;
        }

        public String getSenderLatitude() {
            return SenderLatitude;
        }

        public void setSenderLatitude(String senderLatitude) {
            SenderLatitude = senderLatitude;
        }

        /**
         * The accessors follow a different order from the fields, with reqstr between the two
         * coordinates, and toString follows this accessor order rather than the field order.
         */
        public String getReqstr() {
            return reqstr;
        }

        public void setReqstr(String reqstr) {
            this.reqstr = reqstr;
        }

        public String getSenderLongitude() {
            return SenderLongitude;
        }

        public void setSenderLongitude(String senderLongitude) {
            SenderLongitude = senderLongitude;
        }

        public String getHdcBusinessType() {
            return HdcBusinessType;
        }

        public void setHdcBusinessType(String hdcBusinessType) {
            HdcBusinessType = hdcBusinessType;
        }

        public String getIsVip() {
            return isVip;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTotalkm() {
            return totalkm;
        }

        public void setTotalkm(String totalkm) {
            this.totalkm = totalkm;
        }

        public String getLcarr() {
            return lcarr;
        }

        public void setLcarr(String lcarr) {
            this.lcarr = lcarr;
        }

        public String getSta() {
            return sta;
        }

        public void setSta(String sta) {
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

        public String getIstailboard() {
            return istailboard;
        }

        public void setIstailboard(String istailboard) {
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

        /**
         * Returns "0" for any Da whose status was never set.
         */
        public String getStatus() {
            return status;
        }

        /**
         * Any string, including null, is accepted and replaces the current value.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        @Override
        public String toString() {
            // Every field except status is printed, each in single quotes, so a null prints as
            // 'null' and cannot be told apart from the text "null"; read getStatus directly when
            // status matters in a log line.
            return "Da{" +
                    "id='" + id + '\'' +
                    ", fc='" + fc + '\'' +
                    ", fcaddr='" + fcaddr + '\'' +
                    ", tc='" + tc + '\'' +
                    ", tcaddr='" + tcaddr + '\'' +
                    ", vt='" + vt + '\'' +
                    ", vl='" + vl + '\'' +
                    ", gn='" + gn + '\'' +
                    ", gw='" + gw + '\'' +
                    ", cpna='" + cpna + '\'' +
                    ", ln='" + this.ln + '\'' +
                    ", lp='" + lp + '\'' +
                    ", rmk='" + rmk + '\'' +
                    ", ct='" + ct + '\'' +
                    ", dt='" + dt + '\'' +
                    ", prc='" + prc + '\'' +
                    ", changemode='" + changemode + '\'' +
                    ", sendmoney='" + sendmoney + '\'' +
                    ", sendoilcard='" + sendoilcard + '\'' +
                    ", topay='" + topay + '\'' +
                    ", receiptmoney='" + receiptmoney + '\'' +
                    ", cdown='" + cdown + '\'' +
                    ", isgrab='" + isgrab + '\'' +
                    ", dpic='" + dpic + '\'' +
                    ", sdpost='" + sdpost + '\'' +
                    ", isoffer='" + isoffer + '\'' +
                    ", offertp='" + offertp + '\'' +
                    ", isauto='" + isauto + '\'' +
                    ", AppId='" + AppId + '\'' +
                    ", SenderLatitude='" + SenderLatitude + '\'' +
                    ", reqstr='" + reqstr + '\'' +
                    ", SenderLongitude='" + SenderLongitude + '\'' +
                    ", HdcBusinessType='" + HdcBusinessType + '\'' +
                    ", isVip='" + isVip + '\'' +
                    ", tag='" + tag + '\'' +
                    ", totalkm='" + totalkm + '\'' +
                    ", lcarr='" + lcarr + '\'' +
                    ", sta='" + sta + '\'' +
                    ", stastr='" + stastr + '\'' +
                    ", btnstr='" + btnstr + '\'' +
                    ", distkmstr='" + distkmstr + '\'' +
                    ", grabtime='" + grabtime + '\'' +
                    ", istailboard='" + istailboard + '\'' +
                    ", tailboardStr='" + tailboardStr + '\'' +
                    ", rewardstr='" + rewardstr + '\'' +
                    ", loadtime='" + loadtime + '\'' +
                    '}';
        }
    }
}
