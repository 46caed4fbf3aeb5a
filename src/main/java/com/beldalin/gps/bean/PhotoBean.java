/*
 * Keeps eleven String fields whose names end in Photo, each with a getter and setter and no other
 * logic. Every field starts as an empty String rather than null, so on a fresh bean each getter
 * returns an empty value that callers can call String methods on without a null check. That holds
 * only until a setter is passed null, since no setter replaces null.
 */
package com.beldalin.gps.bean;

public class PhotoBean {
    /**
     * Initialising to an empty String here is what keeps getters from returning null on a new
     * bean; without these initialisers, each getter would return null until its setter runs.
     */
    private String divePhoto = "";
    private String lprePhoto = "";
    private String lbehPhoto = "";
    private String vprePhoto = "";
    private String vbehPhoto = "";
    /**
     * 营业执照
     */
    private String yingyezhizhaoPhoto = "";
    /**
     * 身份证
     */
    private String shenfenzhengPhoto = "";
    /**
     * 身份正车队
     */
    private String shenfenzhengCheduiPhoto = "";
    /**
     * 资格证
     */
    private String zigezhengPhoto = "";
    /**
     * 许可证
     */
    private String xukezhengPhoto = "";
    /**
     * 许可证车队
     */
    private String xukezhengCheduiPhoto = "";

    /**
     * The accessors are ordered differently from the fields, starting with the documented fields
     * and ending with the first five, so find them by name rather than by position.
     */
    public String getShenfenzhengPhoto() {
        return shenfenzhengPhoto;
    }

    public void setShenfenzhengPhoto(String shenfenzhengPhoto) {
        this.shenfenzhengPhoto = shenfenzhengPhoto;
    }

    public String getYingyezhizhaoPhoto() {
        return yingyezhizhaoPhoto;
    }

    public void setYingyezhizhaoPhoto(String yingyezhizhaoPhoto) {
        this.yingyezhizhaoPhoto = yingyezhizhaoPhoto;
    }

    public String getShenfenzhengCheduiPhoto() {
        return shenfenzhengCheduiPhoto;
    }

    public void setShenfenzhengCheduiPhoto(String shenfenzhengCheduiPhoto) {
        this.shenfenzhengCheduiPhoto = shenfenzhengCheduiPhoto;
    }

    public String getZigezhengPhoto() {
        return zigezhengPhoto;
    }

    public void setZigezhengPhoto(String zigezhengPhoto) {
        this.zigezhengPhoto = zigezhengPhoto;
    }

    public String getXukezhengPhoto() {
        return xukezhengPhoto;
    }

    public void setXukezhengPhoto(String xukezhengPhoto) {
        this.xukezhengPhoto = xukezhengPhoto;
    }

    public String getXukezhengCheduiPhoto() {
        return xukezhengCheduiPhoto;
    }

    public void setXukezhengCheduiPhoto(String xukezhengCheduiPhoto) {
        this.xukezhengCheduiPhoto = xukezhengCheduiPhoto;
    }

    public String getDivePhoto() {
        return divePhoto;
    }

    public void setDivePhoto(String divePhoto) {
        this.divePhoto = divePhoto;
    }

    public String getLprePhoto() {
        return lprePhoto;
    }

    public void setLprePhoto(String lprePhoto) {
        this.lprePhoto = lprePhoto;
    }

    public String getLbehPhoto() {
        return lbehPhoto;
    }

    public void setLbehPhoto(String lbehPhoto) {
        this.lbehPhoto = lbehPhoto;
    }

    public String getVprePhoto() {
        return vprePhoto;
    }

    public void setVprePhoto(String vprePhoto) {
        this.vprePhoto = vprePhoto;
    }

    public String getVbehPhoto() {
        return vbehPhoto;
    }

    public void setVbehPhoto(String vbehPhoto) {
        this.vbehPhoto = vbehPhoto;
    }
}
