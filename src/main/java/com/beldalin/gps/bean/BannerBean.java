/*
 * Holds five text fields, picurl, hoplink, hoptitle, jumptype and des, behind getters and setters
 * with no parsing or defaults, so each one reads null until it is set.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

public class BannerBean implements Serializable {
    private String picurl;
    private String hoplink;
    private String hoptitle;
    /**
     * jumptype is kept as a String, so any comparison against type codes has to be done as text by
     * the caller.
     */
    private String jumptype;
    private String des;

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getHoplink() {
        return hoplink;
    }

    public void setHoplink(String hoplink) {
        this.hoplink = hoplink;
    }

    public String getHoptitle() {
        return hoptitle;
    }

    public void setHoptitle(String hoptitle) {
        this.hoptitle = hoptitle;
    }

    public String getJumptype() {
        return jumptype;
    }

    public void setJumptype(String jumptype) {
        this.jumptype = jumptype;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
