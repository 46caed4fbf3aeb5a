/*
 * Holds one editable item as a title, user input, photo remark, photo id, scan image URL and two
 * int settings, controlType and isMust. It shares several field names with DaKaBean.Da (TitleName,
 * Remark, ControlType, IsMust), but nothing here copies values between them; each accessor just
 * reads or writes its field.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

public class DakaEditBean implements Serializable{
    private String titleName;   // 标题
    private String inputStr;    // 用户输入的内容
    private String Remark;      // photo 描述
    /**
     * Both int fields start at 0 when not set, and any int value is accepted.
     */
    private int controlType;    // 控件类型
    private int isMust;        // 是否必须
    private String photoId;     // 照片ID
    private String scanPicUrl;  // scan 图片

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getInputStr() {
        return inputStr;
    }

    public void setInputStr(String inputStr) {
        this.inputStr = inputStr;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String s) {
        this.Remark = s;
    }

    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public int getIsMust() {
        return isMust;
    }

    public void setIsMust(int isMust) {
        this.isMust = isMust;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getScanPicUrl() {
        return scanPicUrl;
    }

    public void setScanPicUrl(String scanPicUrl) {
        this.scanPicUrl = scanPicUrl;
    }

    /**
     * Prints every field, with the strings quoted and the two ints bare.
     */
    @Override
    public String toString() {
        return "DakaEditBean{" +
                "titleName='" + titleName + '\'' +
                ", inputStr='" + inputStr + '\'' +
                ", Remark='" + Remark + '\'' +
                ", controlType=" + controlType +
                ", isMust=" + isMust +
                ", photoId='" + photoId + '\'' +
                ", scanPicUrl='" + scanPicUrl + '\'' +
                '}';
    }
}
