/*
 * Holds a response with two string fields, s and m, and one nested Da object whose fields describe
 * a prize by name, picture URLs, description and PrizeId. Both classes only store values through
 * plain accessors, with no parsing or checks, and toString joins the parts into one line of text.
 */
package com.beldalin.gps.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class ContinuousLoginLottery implements Serializable {
    private String s;
    private String m;
    /**
     * Stays null until setDa is called, and toString then prints "da=null".
     */
    private Da da;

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

    public Da getDa() {
        return da;
    }

    public void setDa(Da da) {
        this.da = da;
    }

    /**
     * The annotation holds because Java string concatenation never yields null, even when s, m or
     * da are null.
     */
    @NonNull
    @Override
    public String toString() {
        return "TimeLineBean{" +
                "s='" + s + '\'' +
                ", m='" + m + '\'' +
                ", da=" + da +
                '}';
    }

    public static class Da implements Serializable {
        /**
         * Every string field starts as an empty string rather than null, so a partly filled Da
         * still returns non-null text from unset getters; a setter can store null again.
         */
        private String GoodName = "";
        private String PrizePicUrl = "";
        private String SharePicUrl = "";
        private String Describe = "";
        /**
         * Starts at -2 instead of 0, and getPrizeId returns -2 until setPrizeId runs.
         */
        private int PrizeId = -2;

        public String getGoodName() {
            return GoodName;
        }

        public void setGoodName(String s) {
            this.GoodName = s;
        }

        public String getPrizePicUrl() {
            return PrizePicUrl;
        }

        public void setPrizePicUrl(String s) {
            this.PrizePicUrl = s;
        }

        public String getSharePicUrl() {
            return SharePicUrl;
        }

        public void setSharePicUrl(String s) {
            this.SharePicUrl = s;
        }

        public String getDescribe() {
            return Describe;
        }

        public void setDescribe(String s) {
            this.Describe = s;
        }

        public int getPrizeId() {
            return PrizeId;
        }

        public void setPrizeId(int i) {
            this.PrizeId = i;
        }

        @Override
        public String toString() {
            return "Da{" +
                    "GoodName='" + GoodName + '\'' +
                    ", PrizePicUrl='" + PrizePicUrl + '\'' +
                    ", SharePicUrl='" + SharePicUrl + '\'' +
                    ", Describe='" + Describe + '\'' +
                    ", PrizeId=" + PrizeId +
                    '}';
        }
    }
}
