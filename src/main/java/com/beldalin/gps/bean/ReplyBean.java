package com.beldalin.gps.bean;

/**
 * A reply to a community post, as sent by ReplySubmitter: the post (tId, its type dytp), the
 * item replied to (id; rTp "1" a reply to the post, "2" a reply to a reply), the replier (fId,
 * fNm, fReg), the person replied to (repHitPerson, repId, drId), where the replier is (flon,
 * flat, loc) and the text (rk). All strings, null until set.
 */
public class ReplyBean {
    private String tId;
    private String dytp;
    private String id;
    private String rTp;
    private String fId;
    private String fNm;
    private String fReg;
    private String repHitPerson;
    private String repId;
    private String drId;
    private String flon;
    private String flat;
    private String loc;
    private String rk;

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String getDytp() {
        return dytp;
    }

    public void setDytp(String dytp) {
        this.dytp = dytp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getrTp() {
        return rTp;
    }

    public void setrTp(String rTp) {
        this.rTp = rTp;
    }

    public String getfId() {
        return fId;
    }

    public void setfId(String fId) {
        this.fId = fId;
    }

    public String getfNm() {
        return fNm;
    }

    public void setfNm(String fNm) {
        this.fNm = fNm;
    }

    public String getfReg() {
        return fReg;
    }

    public void setfReg(String fReg) {
        this.fReg = fReg;
    }

    public String getRepHitPerson() {
        return repHitPerson;
    }

    public void setRepHitPerson(String repHitPerson) {
        this.repHitPerson = repHitPerson;
    }

    public String getRepId() {
        return repId;
    }

    public void setRepId(String repId) {
        this.repId = repId;
    }

    public String getDrId() {
        return drId;
    }

    public void setDrId(String drId) {
        this.drId = drId;
    }

    public String getFlon() {
        return flon;
    }

    public void setFlon(String flon) {
        this.flon = flon;
    }

    public String getFlat() {
        return flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getRk() {
        return rk;
    }

    public void setRk(String rk) {
        this.rk = rk;
    }
}
