/*
 * Holds one vehicle record as a serializable bean. It has the seven String fields listed in the
 * class comment, one more String (vls), two int flags and three String body attributes, each with
 * a plain getter and setter and no checks or derived values. Width and height stay as Strings, so
 * any arithmetic on them needs parsing by the caller.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

/**
 * vTp;//车辆类型
 * vTId;//车辆型号ID
 * vNo;//车牌号
 * vLn;//车主名称
 * vLd;//车主身份证号
 * vAudit;//审核状态
 * vDefault;//是否默认车辆
 */
public class MyCarBean implements Serializable {

    /**
     * The accessor names keep this field's lower-case first letter after get/set (getvTp, setvTp),
     * and the next six fields follow the same pattern, so code that maps properties by accessor
     * name sees these exact spellings.
     */
    private String vTp;//车辆类型
    private String vTId;//车辆型号ID
    private String vNo;//车牌号
    private String vLn;//车主名称
    private String vLd;//车主身份证号
    private String vAudit;//审核状态
    private String vDefault;//是否默认车辆
    private String vls;
    /**
     * 车辆状态:未接单 0,未审核 1,运输中已接单 2
     */
    private int isdd;
    /**
     * 是否支持上传车型
     */
    private int iscs;
    /**
     * 车辆构造
     */
    private String carGouzao;
    /**
     * 车辆总宽度
     */
    private String carWidth;
    /**
     * 车辆总高度
     */
    private String carHeight;

    public String getvTp() {
        return vTp;
    }

    public void setvTp(String vTp) {
        this.vTp = vTp;
    }

    public String getvTId() {
        return vTId;
    }

    public void setvTId(String vTId) {
        this.vTId = vTId;
    }

    public String getvNo() {
        return vNo;
    }

    public void setvNo(String vNo) {
        this.vNo = vNo;
    }

    public String getvLn() {
        return vLn;
    }

    public void setvLn(String vLn) {
        this.vLn = vLn;
    }

    public String getvLd() {
        return vLd;
    }

    public void setvLd(String vLd) {
        this.vLd = vLd;
    }

    public String getvAudit() {
        return vAudit;
    }

    public void setvAudit(String vAudit) {
        this.vAudit = vAudit;
    }

    public String getvDefault() {
        return vDefault;
    }

    public void setvDefault(String vDefault) {
        this.vDefault = vDefault;
    }

    public String getVls() {
        return vls;
    }

    public void setVls(String vls) {
        this.vls = vls;
    }

    /**
     * Returns 0 on a fresh bean because the int field is never initialised, and 0 is the first
     * state in the field's comment, so an unset value cannot be told apart from that state.
     */
    public int getIsdd() {
        return isdd;
    }

    public void setIsdd(int isdd) {
        this.isdd = isdd;
    }

    /**
     * Also reads 0 until setIscs is called.
     */
    public int getIscs() {
        return iscs;
    }

    public void setIscs(int iscs) {
        this.iscs = iscs;
    }

    public String getCarGouzao() {
        return carGouzao;
    }

    public void setCarGouzao(String carGouzao) {
        this.carGouzao = carGouzao;
    }

    /**
     * Returns the raw String, or null when unset; no unit or numeric check is applied.
     */
    public String getCarWidth() {
        return carWidth;
    }

    public void setCarWidth(String carWidth) {
        this.carWidth = carWidth;
    }

    public String getCarHeight() {
        return carHeight;
    }

    public void setCarHeight(String carHeight) {
        this.carHeight = carHeight;
    }
}
