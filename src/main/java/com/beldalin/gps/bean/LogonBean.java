/*
 * Mutable profile of a driver, their vehicle and account state, held as plain fields with getters
 * and setters, with two accessors tied to Hawk key-value storage. getToken reads the token from
 * Hawk under token_key on every call and uses the field only as the fallback, while setDriverPhone
 * writes the phone both into the field and into Hawk under phone_key. Hawk must be initialised
 * before either of these runs. Several flag fields are Strings preset to "0" and several text
 * fields preset to "", so their getters return non-null until a setter passes null. toString
 * prints every field, including the raw token field rather than the Hawk value.
 */
package com.beldalin.gps.bean;

import com.orhanobut.hawk.Hawk;

public class LogonBean {
    private String driverID;
    private String driverName;
    private String driverPhone;
    private String regName;
    private String auditStatus;
    /**
     * Read only as the default passed to Hawk.get in getToken and by toString; no method in this
     * class assigns it.
     */
    private String token="";
    /**
     * Preset so getBeforeTime returns a non-null String before any setter call.
     */
    private String beforeTime="";
    /**
     * HasRunningBill and HasForceBill are String flags preset to "0"; a check must use equals,
     * e.g. "0".equals(getHasForceBill()), because == compares references.
     */
    private String HasRunningBill="0";
    private String HasForceBill="0";
    private String ForceCompany="";
    private String ForceReqNo="";
    /**
     * Two fields in one declaration: surpervip starts as "0" and surpervipno as "", each with its
     * own accessor pair.
     */
    private String surpervip="0",surpervipno="";
    private int carModel; //车辆类型
    private String vtpStr;
    public String getVtpStr() {
        return vtpStr;
    }

    public void setVtpStr(String vtpStr) {
        this.vtpStr = vtpStr;
    }

    private String carModelName; //车辆类型str
    /**
     * A whole-number int; if the unit in the name holds, the int range caps it at 2,147,483,647
     * mm, about 2,147 km.
     */
    private int carLengthInMm; //车辆长度
    /**
     * Also an int, so at most 2,147,483,647; read as grams that is about 2,147 t, and larger
     * values would overflow.
     */
    private int carCarryInGram; //车辆载重
    private String isvip;
    private String dNa;
    private int UserVipType;
    private int smr;          //实名认证状态
    private String vLo="0";            //车主审核状态
    private String vLs="0";            //司机审核状态
    /**
     * Unlike carLengthInMm and carCarryInGram, box width, height and volume are text, so they must
     * be parsed before any arithmetic with the int dimensions.
     */
    private String carWidth;        ///车辆厢宽
    private String carHeight;      //车辆厢高
    private String carCarryTiji; //车辆体积
    private int isShuangjia;        //是否双佳
    private int isJianguan;         //是否监管
    private int gouzao;             //厢体构造
    private String realName="";
    private String carPlateNumber;
    private int dtp;//车辆类型



    /**
     * The five grade fields are all text, so gradeValue and upgradeValue must be parsed before
     * comparing: as strings "90" sorts after "100".
     */
    private String  gradeValue;
    private String   grade;
    private String   gid;
    private String  nextGrade;
    private String  upgradeValue;

    public int getDtp() {
        return dtp;
    }

    public void setDtp(int dtp) {
        this.dtp = dtp;
    }

    /**
     * isrunning, profit and isdeposit are declared further down; Java fields are in scope across
     * the whole class, so accessors may come before them.
     */
    public String getIsrunning() {
        return isrunning;
    }

    public void setIsrunning(String isrunning) {
        this.isrunning = isrunning;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getIsdeposit() {
        return isdeposit;
    }

    public void setIsdeposit(String isdeposit) {
        this.isdeposit = isdeposit;
    }

    private String profit;
    private String isdeposit;
    private String isrunning;

    public String getCarPlateNumber() {
        return carPlateNumber;
    }

    public void setCarPlateNumber(String carPlateNumber) {
        this.carPlateNumber = carPlateNumber;
    }

    public int getCarModel() {
        return carModel;
    }

    public void setCarModel(int carModel) {
        this.carModel = carModel;
    }

    public int getCarLengthInMm() {
        return carLengthInMm;
    }

    public void setCarLengthInMm(int carLengthInMm) {
        this.carLengthInMm = carLengthInMm;
    }

    public int getCarCarryInGram() {
        return carCarryInGram;
    }

    public void setCarCarryInGram(int carCarryInGram) {
        this.carCarryInGram = carCarryInGram;
    }

    public String getHasForceBill() {
        return HasForceBill;
    }

    public void setHasForceBill(String hasForceBill) {
        HasForceBill = hasForceBill;
    }

    public String getForceCompany() {
        return ForceCompany;
    }

    public void setForceCompany(String forceCompany) {
        ForceCompany = forceCompany;
    }

    public String getForceReqNo() {
        return ForceReqNo;
    }

    public void setForceReqNo(String forceReqNo) {
        ForceReqNo = forceReqNo;
    }

    public String getHasRunningBill() {
        return HasRunningBill;
    }

    public void setHasRunningBill(String hasRunningBill) {
        HasRunningBill = hasRunningBill;
    }

    public String getBeforeTime() {
        return beforeTime;
    }

    public void setBeforeTime(String beforeTime) {
        this.beforeTime = beforeTime;
    }

    // stored token, falling back to this bean's value
    public String getToken() {
        // Storage is read on each call rather than cached, so a token saved under token_key
        // anywhere is returned at once without touching this bean.
        return Hawk.get("token_key",token);
    }

    public String getDriverID() {
        return driverID;
    }

    public void setDriverID(String driverID) {
        this.driverID = driverID;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {


        this.driverPhone = driverPhone;

        // Persisting here lets the last phone set outlive this object through storage; the write
        // happens on every call, even when the value has not changed.
        Hawk.put("phone_key",driverPhone);
    }

    public String getRegName() {
        return regName;
    }

    public void setRegName(String regName) {
        this.regName = regName;
    }
    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    private String merchantId;
    private String hdbUserId;
    private String headUrl;

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getHdbUserId() {
        return hdbUserId;
    }

    public void setHdbUserId(String hdbUserId) {
        this.hdbUserId = hdbUserId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getNextGrade() {
        return nextGrade;
    }

    public void setNextGrade(String nextGrade) {
        this.nextGrade = nextGrade;
    }

    public String getUpgradeValue() {
        return upgradeValue;
    }

    public void setUpgradeValue(String upgradeValue) {
        this.upgradeValue = upgradeValue;
    }
    public String getGradeValue() {
        return gradeValue;
    }

    public void setGradeValue(String gradeValue) {
        this.gradeValue = gradeValue;
    }

    @Override
    public String toString() {
        // Concatenation prints null fields as the text null and shows the token field, which can
        // differ from what getToken returns.
        return "LogonBean{" +
                "driverID='" + driverID + '\'' +
                ", driverName='" + driverName + '\'' +
                ", driverPhone='" + driverPhone + '\'' +
                ", regName='" + regName + '\'' +
                ", auditStatus='" + auditStatus + '\'' +
                ", token='" + token + '\'' +
                ", beforeTime='" + beforeTime + '\'' +
                ", HasRunningBill='" + HasRunningBill + '\'' +
                ", HasForceBill='" + HasForceBill + '\'' +
                ", ForceCompany='" + ForceCompany + '\'' +
                ", ForceReqNo='" + ForceReqNo + '\'' +
                ", surpervip='" + surpervip + '\'' +
                ", surpervipno='" + surpervipno + '\'' +
                ", carModel=" + carModel +
                ", vtpStr='" + vtpStr + '\'' +
                ", carModelName='" + carModelName + '\'' +
                ", carLengthInMm=" + carLengthInMm +
                ", carCarryInGram=" + carCarryInGram +
                ", isvip='" + isvip + '\'' +
                ", dNa='" + dNa + '\'' +
                ", UserVipType=" + UserVipType +
                ", smr=" + smr +
                ", vLo='" + vLo + '\'' +
                ", vLs='" + vLs + '\'' +
                ", carWidth='" + carWidth + '\'' +
                ", carHeight='" + carHeight + '\'' +
                ", carCarryTiji='" + carCarryTiji + '\'' +
                ", isShuangjia=" + isShuangjia +
                ", isJianguan=" + isJianguan +
                ", gouzao=" + gouzao +
                ", carPlateNumber='" + carPlateNumber + '\'' +
                ", gradeValue='" + gradeValue + '\'' +
                ", grade='" + grade + '\'' +
                ", gid='" + gid + '\'' +
                ", nextGrade='" + nextGrade + '\'' +
                ", upgradeValue='" + upgradeValue + '\'' +
                ", dtp=" + dtp +
                ", realName='" + realName + '\'' +
                ", merchantId='" + merchantId + '\'' +
                ", hdbUserId='" + hdbUserId + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", profit='" + profit + '\'' +
                ", isdeposit='" + isdeposit + '\'' +
                ", isrunning='" + isrunning + '\'' +
                '}';
    }

    public String getIsvip() {
        return isvip;
    }

    public void setIsvip(String isvip) {
        this.isvip = isvip;
    }

    public String getSurpervipno() {
        return surpervipno;
    }

    public void setSurpervipno(String surpervipno) {
        this.surpervipno = surpervipno;
    }

    public String getSurpervip() {
        return surpervip;
    }

    public void setSurpervip(String surpervip) {
        this.surpervip = surpervip;
    }

    /**
     * The lowercase d after get keeps the JavaBeans property name dNa; getDNa would map to DNa,
     * since introspection leaves names whose first two letters are capitals unchanged.
     */
    public String getdNa() {
        return dNa;
    }

    public void setdNa(String dNa) {
        this.dNa = dNa;
    }

    public int getUserVipType() {
        return UserVipType;
    }

    public void setUserVipType(int userVipType) {
        UserVipType = userVipType;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    /**
     * smr is a primitive int, so before setSmr it reads 0 and cannot signal an unknown value with
     * null.
     */
    public int getSmr() {
        return smr;
    }

    public void setSmr(int smr) {
        this.smr = smr;
    }

    /**
     * getvLo and getvLs follow the same naming rule as getdNa so introspection yields vLo and vLs;
     * both fields start as "0".
     */
    public String getvLo() {
        return vLo;
    }

    public void setvLo(String vLo) {
        this.vLo = vLo;
    }

    public String getvLs() {
        return vLs;
    }

    public void setvLs(String vLs) {
        this.vLs = vLs;
    }

    public String getCarWidth() {
        return carWidth;
    }

    public void setCarWidth(String carWidth) {
        this.carWidth = carWidth;
    }

    public String getCarHeight() {
        return carHeight;
    }

    public void setCarHeight(String carHeight) {
        this.carHeight = carHeight;
    }
    public String getCarCarryTiji() {
        return carCarryTiji;
    }

    public void setCarCarryTiji(String carCarryTiji) {
        this.carCarryTiji = carCarryTiji;
    }

    /**
     * isShuangjia, isJianguan and gouzao are ints, not booleans, so their setters accept any int
     * and a check must compare against a number.
     */
    public int getIsShuangjia() {
        return isShuangjia;
    }

    public void setIsShuangjia(int isShuangjia) {
        this.isShuangjia = isShuangjia;
    }

    public int getIsJianguan() {
        return isJianguan;
    }

    public void setIsJianguan(int isJianguan) {
        this.isJianguan = isJianguan;
    }

    public int getGouzao() {
        return gouzao;
    }

    public void setGouzao(int gouzao) {
        this.gouzao = gouzao;
    }

}
