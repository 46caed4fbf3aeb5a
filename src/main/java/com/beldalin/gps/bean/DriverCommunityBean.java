/*
 * Holds one item as a flat set of abbreviated string fields plus an int themeid. The class has no
 * logic beyond direct field access and overrides no toString, equals or hashCode, so two instances
 * compare by identity and print as the class name and hash. Every String field is null until its
 * setter runs.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

/**
 * With only String and int fields, an instance serializes with no further requirements on other
 * classes.
 */
public class DriverCommunityBean implements Serializable {

    /**
     * None of these string fields is parsed or checked here; any value, numeric or not, stays
     * text, so callers comparing them must compare strings.
     */
    private String drId;
    private String drNm;
    private String regN;
    private String loc;
    private String isl;
    private String isp;
    private String rk;
    private String tmnew;
    private String pCt;
    private String isess;
    private String istop;
    private String isprz;
    private String rpCt;
    private String url;

    private String auds;

    private String urls;
    /**
     * Accessors for fields whose second letter is upper case, such as hPic, tId and pCt, keep the
     * lower-case first letter (gethPic, settId, getpCt), so renaming one of these fields means
     * renaming its accessors to match.
     */
    private String hPic;
    private String tp;
    private String ztcnt;
    private String stp;
    private String tId;
    private String isfr;
    private String vbid;
    private String rep;
    private String tit;
    private String isvip;
    private String grdid;
    private String dpic;
    private String myTp;//驾友圈类型
    /**
     * An int, so an item with no tag set reads 0.
     */
    private int themeid;//帖子标签id
    public String getIsvip() {
        return isvip;
    }

    public void setIsvip(String isvip) {
        this.isvip = isvip;
    }

    public String getMyTp() {
        return myTp;
    }

    public void setMyTp(String myTp) {
        this.myTp = myTp;
    }

    public String getDpic() {
        return dpic;
    }

    public void setDpic(String dpic) {
        this.dpic = dpic;
    }

    public String getAuds() {
        return auds;
    }

    public void setAuds(String auds) {
        this.auds = auds;
    }

    public String getVbid() {
        return vbid;
    }

    public void setVbid(String vbid) {
        this.vbid = vbid;
    }

    public String getIsfr() {
        return isfr;
    }

    public void setIsfr(String isfr) {
        this.isfr = isfr;
    }

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String getStp() {
        return stp;
    }

    public void setStp(String stp) {
        this.stp = stp;
    }

    public String getZtcnt() {
        return ztcnt;
    }

    public void setZtcnt(String ztcnt) {
        this.ztcnt = ztcnt;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String gethPic() {
        return hPic;
    }

    public void sethPic(String hPic) {
        this.hPic = hPic;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public String getDrId() {
        return drId;
    }

    public void setDrId(String drId) {
        this.drId = drId;
    }

    public String getDrNm() {
        return drNm;
    }

    public void setDrNm(String drNm) {
        this.drNm = drNm;
    }

    public String getRegN() {
        return regN;
    }

    public void setRegN(String regN) {
        this.regN = regN;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getIsl() {
        return isl;
    }

    public void setIsl(String isl) {
        this.isl = isl;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getRk() {
        return rk;
    }

    public void setRk(String rk) {
        this.rk = rk;
    }

    public String getTmnew() {
        return tmnew;
    }

    public void setTmnew(String tmnew) {
        this.tmnew = tmnew;
    }

    /**
     * Follows the same naming pattern as gethPic, so callers must write getpCt, not getPCt.
     */
    public String getpCt() {
        return pCt;
    }

    public void setpCt(String pCt) {
        this.pCt = pCt;
    }

    public String getIstop() {
        return istop;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }

    public String getIsess() {
        return isess;
    }

    public void setIsess(String isess) {
        this.isess = isess;
    }

    public String getIsprz() {
        return isprz;
    }

    public void setIsprz(String isprz) {
        this.isprz = isprz;
    }

    public String getRpCt() {
        return rpCt;
    }

    public void setRpCt(String rpCt) {
        this.rpCt = rpCt;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRep() {
        return rep;
    }

    public void setRep(String rep) {
        this.rep = rep;
    }

    public String getTit() {
        return tit;
    }

    public void setTit(String tit) {
        this.tit = tit;
    }

    public String getGrdid() {
        return grdid;
    }

    public void setGrdid(String grdid) {
        this.grdid = grdid;
    }

    public int getThemeid() {
        return themeid;
    }

    public void setThemeid(int themeid) {
        this.themeid = themeid;
    }
}
