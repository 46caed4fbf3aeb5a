/*
 * Records one snapshot of int status values (appstatus, locationservicestatus,
 * locationpermissionstatus, iswhitelist, jumpmanager), a collecttime string and a remark. It is
 * mapped to the table loc_updateresultbean through afinal's annotations for local storage. The
 * seven-argument constructor fills everything except id, which stays 0 until setId is called. The
 * no-argument constructor lets instances be created empty and filled field by field. It is also
 * Serializable with a fixed serialVersionUID.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

@Table(name = "loc_updateresultbean")
public class UpdateResultBean implements Serializable{
    @Transient
    private static final long serialVersionUID = 7525123869540337867L;
    /**
     * Primary key, mapped to the column seq_id rather than id; as an int it defaults to 0 on new
     * objects.
     */
    @Id(column = "seq_id")
    private int id;
    private int appstatus;
    private int locationservicestatus;
    private int locationpermissionstatus;
    private int iswhitelist;
    private int jumpmanager;
    private String collecttime;
    private String remark;

    /**
     * Needed for reflective creation by the ORM and by callers that fill fields through setters.
     */
    public UpdateResultBean() {
    }

    public UpdateResultBean(int appstatus, int locationservicestatus, int locationpermissionstatus, int iswhitelist, int jumpmanager, String collecttime, String remark) {
        this.appstatus = appstatus;
        this.locationservicestatus = locationservicestatus;
        this.locationpermissionstatus = locationpermissionstatus;
        this.iswhitelist = iswhitelist;
        this.jumpmanager = jumpmanager;
        this.collecttime = collecttime;
        this.remark = remark;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAppstatus() {
        return appstatus;
    }

    public void setAppstatus(int appstatus) {
        this.appstatus = appstatus;
    }

    public int getLocationservicestatus() {
        return locationservicestatus;
    }

    public void setLocationservicestatus(int locationservicestatus) {
        this.locationservicestatus = locationservicestatus;
    }

    public int getIswhitelist() {
        return iswhitelist;
    }

    public int getLocationpermissionstatus() {
        return locationpermissionstatus;
    }

    public void setLocationpermissionstatus(int locationpermissionstatus) {
        this.locationpermissionstatus = locationpermissionstatus;
    }

    public void setIswhitelist(int iswhitelist) {
        this.iswhitelist = iswhitelist;
    }

    public int getJumpmanager() {
        return jumpmanager;
    }

    public void setJumpmanager(int jumpmanager) {
        this.jumpmanager = jumpmanager;
    }

    public String getCollecttime() {
        return collecttime;
    }

    public void setCollecttime(String collecttime) {
        this.collecttime = collecttime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // Leaves id out, so two rows that differ only in id print the same.
        return "UpdateResultBean{" +
                "appstatus=" + appstatus +
                ", locationservicestatus=" + locationservicestatus +
                ", locationpermissionstatus=" + locationpermissionstatus +
                ", iswhitelist=" + iswhitelist +
                ", jumpmanager=" + jumpmanager +
                ", collecttime='" + collecttime + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }

    /**
     * Static accessor for the constant above; it always returns 7525123869540337867L.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
