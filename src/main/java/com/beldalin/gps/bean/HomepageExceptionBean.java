/*
 * Holds five plain string fields with accessors. Unlike most sibling beans it does not implement
 * Serializable, so it cannot go through Java serialization.
 */
package com.beldalin.gps.bean;

/**
 * 首页异常事件列显示类
 */
public class HomepageExceptionBean {

    private String oid;
    private String lcid;
    /**
     * dtstr starts as an empty string, so its getter returns empty text rather than null until
     * set. Calling the setter with null still makes it null, and the other four fields start as
     * null.
     */
    private String dtstr = "";
    private String typename;
    private String sta;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getLcid() {
        return lcid;
    }

    public void setLcid(String lcid) {
        this.lcid = lcid;
    }

    public String getDtstr() {
        return dtstr;
    }

    public void setDtstr(String dtstr) {
        this.dtstr = dtstr;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getSta() {
        return sta;
    }

    public void setSta(String sta) {
        this.sta = sta;
    }
}
