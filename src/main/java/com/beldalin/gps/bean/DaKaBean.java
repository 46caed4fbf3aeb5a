/*
 * Wraps two strings, s and m, and a list of Da entries, each holding text fields (Explain,
 * CameraType, TitleName, Remark) and int fields (ControlType, PicType, PicNum, Sort, IsMust).
 * Getters and setters only pass references or values through with no checks. toString prints the
 * list by delegating to each entry's own toString.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

public class DaKaBean implements Serializable {
    private String s;
    private String m;
    /**
     * Stays null until setDa is called; the list is kept as given, not copied, so the caller
     * shares it.
     */
    private List<Da> Da;

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public List<Da> getDa() {
        return Da;
    }

    public void setDa(List<Da> list) {
        Da = list;
    }

    @Override
    public String toString() {
        return "DaKaBean{" +
                "s='" + s + '\'' +
                ", m='" + m + '\'' +
                ", Da=" + Da +
                '}';
    }

    /**
     * Serializable, like the outer class, so a DaKaBean that holds a non-empty list can be
     * serialized.
     */
    public static class Da implements Serializable {
        /**
         * Da's toString leaves this field out, so logged entries do not show its text.
         */
        private String Explain;
        /**
         * The int fields start at 0 and keep that value until set; no range is enforced on any of
         * them.
         */
        private int ControlType;
        private int PicType;
        private String CameraType;
        private String TitleName;
        private int PicNum;
        /**
         * Only stored here; nothing in this class orders entries by it, so a list keeps whatever
         * order it was given in.
         */
        private int Sort;
        private int IsMust;
        private String Remark;

        public String getExplain() {
            return Explain;
        }

        public void setExplain(String explain) {
            Explain = explain;
        }

        public int getControlType() {
            return ControlType;
        }

        public void setControlType(int controlType) {
            ControlType = controlType;
        }

        public int getPicType() {
            return PicType;
        }

        public void setPicType(int picType) {
            PicType = picType;
        }

        public String getCameraType() {
            return CameraType;
        }

        public void setCameraType(String cameraType) {
            CameraType = cameraType;
        }

        public String getTitleName() {
            return TitleName;
        }

        public void setTitleName(String titleName) {
            TitleName = titleName;
        }

        public int getPicNum() {
            return PicNum;
        }

        public void setPicNum(int picNum) {
            PicNum = picNum;
        }

        public int getSort() {
            return Sort;
        }

        public void setSort(int sort) {
            Sort = sort;
        }

        public int getIsMust() {
            return IsMust;
        }

        public void setIsMust(int isMust) {
            IsMust = isMust;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        @Override
        public String toString() {
            return "DaKaBean{" +
                    "ControlType=" + ControlType +
                    ", PicType=" + PicType +
                    ", CameraType='" + CameraType + '\'' +
                    ", TitleName='" + TitleName + '\'' +
                    ", PicNum=" + PicNum +
                    ", Sort=" + Sort +
                    ", IsMust=" + IsMust +
                    ", Remark='" + Remark + '\'' +
                    '}';
        }
    }
}
