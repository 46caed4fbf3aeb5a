/*
 * Holds four text fields, id, punprc, giveprc and dftp, with getters and setters and no other
 * logic.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

public class ChongzhiBean implements Serializable {
    private String id;
    /**
     * punprc and giveprc are Strings, so any amount they carry is never parsed, summed or checked
     * here.
     */
    private String punprc;
    private String giveprc;
    private String dftp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPunprc() {
        return punprc;
    }

    public void setPunprc(String punprc) {
        this.punprc = punprc;
    }

    public String getGiveprc() {
        return giveprc;
    }

    public void setGiveprc(String giveprc) {
        this.giveprc = giveprc;
    }

    public String getDftp() {
        return dftp;
    }

    public void setDftp(String dftp) {
        this.dftp = dftp;
    }
}
