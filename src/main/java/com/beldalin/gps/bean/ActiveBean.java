/*
 * Holds one record made of the int mid, ten text fields and a tplist of ActiveShareBean entries,
 * reached only through getters and setters with no derived values. Because the class is
 * Serializable, default serialization also walks into tplist, so its elements must be serializable
 * too for the whole object to serialize.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

public class ActiveBean implements Serializable {
    /**
     * mid is a primitive int, so an unset bean reports 0 rather than null, while every other field
     * starts out null.
     */
    private int mid;
    private String cnt;
    private String tl;
    private String rk;
    private String spic;
    private String bpic;
    private String spic1;
    private String bpic1;
    private String acul;
    private String mark;
    private List<ActiveShareBean> tplist;

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getTl() {
        return tl;
    }

    public void setTl(String tl) {
        this.tl = tl;
    }

    public String getRk() {
        return rk;
    }

    public void setRk(String rk) {
        this.rk = rk;
    }

    public String getSpic() {
        return spic;
    }

    public void setSpic(String spic) {
        this.spic = spic;
    }

    public String getBpic() {
        return bpic;
    }

    public void setBpic(String bpic) {
        this.bpic = bpic;
    }

    public String getSpic1() {
        return spic1;
    }

    public void setSpic1(String spic1) {
        this.spic1 = spic1;
    }

    public String getBpic1() {
        return bpic1;
    }

    public void setBpic1(String bpic1) {
        this.bpic1 = bpic1;
    }

    public String getAcul() {
        return acul;
    }

    public void setAcul(String acul) {
        this.acul = acul;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public List<ActiveShareBean> getTplist() {
        return tplist;
    }

    /**
     * The setter keeps the list reference it is given, so later changes the caller makes to that
     * list show up through getTplist; a null argument is stored as is.
     */
    public void setTplist(List<ActiveShareBean> tplist) {
        this.tplist = tplist;
    }
}
