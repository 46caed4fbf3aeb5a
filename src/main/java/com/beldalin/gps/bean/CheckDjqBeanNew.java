/*
 * Holds six text fields, gid, tpnm, pic, rmk, tmstr and sta, behind plain getters and setters;
 * every field is a String and starts out null.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

public class CheckDjqBeanNew implements Serializable {
    /**
     * gid is a String here, whereas CheckDjqBean keeps redid as an int.
     */
    private String gid;
    private String tpnm;
    private String pic;
    private String rmk;
    private String tmstr;
    /**
     * sta is text rather than a number, so callers compare its values as strings.
     */
    private String sta;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getTpnm() {
        return tpnm;
    }

    public void setTpnm(String tpnm) {
        this.tpnm = tpnm;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getRmk() {
        return rmk;
    }

    public void setRmk(String rmk) {
        this.rmk = rmk;
    }

    public String getTmstr() {
        return tmstr;
    }

    public void setTmstr(String tmstr) {
        this.tmstr = tmstr;
    }

    public String getSta() {
        return sta;
    }

    public void setSta(String sta) {
        this.sta = sta;
    }
}
