/*
 * Mutable data holder with plain getter and setter pairs and no logic: twelve String fields, one
 * long and one int. The String fields start null while wt and reqnum start at 0, so a zero there
 * may mean either unset or a real zero.
 */
package com.beldalin.gps.bean;

public class JiedanBean {
    private String did;
    private String vid;
    private String vn;
    private String vtn;
    private String vl;
    private String fna;
    private String tna;
    private String fkm;
    private String tkm;
    private String op;
    /**
     * wt is a long, so it can hold values past the int limit of 2,147,483,647; copying it into an
     * int without a range check would wrap.
     */
    private long wt;
    /**
     * reqnum is a primitive int: it can never be null, and an absent value reads as 0.
     */
    private int reqnum;
    //出发地ID
    private String FromAreaId;
    /**
     * ToAreaId pairs with FromAreaId; both are Strings, so comparing two area ids needs equals,
     * not ==.
     */
    private String ToAreaId;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVn() {
        return vn;
    }

    public void setVn(String vn) {
        this.vn = vn;
    }

    public String getVtn() {
        return vtn;
    }

    public void setVtn(String vtn) {
        this.vtn = vtn;
    }

    public String getVl() {
        return vl;
    }

    public void setVl(String vl) {
        this.vl = vl;
    }

    public String getFna() {
        return fna;
    }

    public void setFna(String fna) {
        this.fna = fna;
    }

    public String getTna() {
        return tna;
    }

    public void setTna(String tna) {
        this.tna = tna;
    }

    public String getFkm() {
        return fkm;
    }

    public void setFkm(String fkm) {
        this.fkm = fkm;
    }

    public String getTkm() {
        return tkm;
    }

    public void setTkm(String tkm) {
        this.tkm = tkm;
    }

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public long getWt() {
        return wt;
    }

    public void setWt(long wt) {
        this.wt = wt;
    }

    public int getReqnum() {
        return reqnum;
    }

    public void setReqnum(int reqnum) {
        this.reqnum = reqnum;
    }

    public String getFromAreaId() {
        return FromAreaId;
    }

    public void setFromAreaId(String fromAreaId) {
        // Parameter names are lowercase and the fields capitalised, so these assignments need no
        // this.
        FromAreaId = fromAreaId;
    }

    public String getToAreaId() {
        return ToAreaId;
    }

    public void setToAreaId(String toAreaId) {
        ToAreaId = toAreaId;
    }
}
