package com.beldalin.gps.bean;

import java.io.Serializable;

/**
 * One share template of an activity (an entry of ActiveBean.tplist in hdc_dynamic_active.json).
 * id goes into the ShareTheme link, tit and ct are the title and text with "$drivername" in
 * them, slogo is the picture. hasUsed marks a template already picked by
 * AppUtils.pickRandomUnusedShare.
 */
public class ActiveShareBean implements Serializable {
    private String id;
    private String tit;
    private String ct;
    private String slogo;
    private boolean hasUsed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTit() {
        return tit;
    }

    public void setTit(String tit) {
        this.tit = tit;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getSlogo() {
        return slogo;
    }

    public void setSlogo(String slogo) {
        this.slogo = slogo;
    }

    public boolean isHasUsed() {
        return hasUsed;
    }

    public void setHasUsed(boolean hasUsed) {
        this.hasUsed = hasUsed;
    }
}
