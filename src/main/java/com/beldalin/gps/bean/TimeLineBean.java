/*
 * Models a reply whose String code s and message m wrap a Da summary. Da holds a list of
 * LandingRecord rows and int counters: ContinuousDay and EffectiveOfferNum, plus Setting-prefixed
 * counterparts. Each LandingRecord holds an int SubscriptId, a Name, int DefaultSelected and
 * IsOffer values and an OfferNum. All three classes are Serializable and hold no logic beyond
 * accessors, and toString output chains from the outer bean down to every record.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

public class TimeLineBean implements Serializable {



    /**
     * Held as a String here, so compare it with equals rather than ==.
     */
    private String s;
    private String m;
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
         * The field shares its name with the nested LandingRecord class; inside the angle brackets
         * Java resolves the name as the type, so the clash compiles.
         */
        private List<LandingRecord> LandingRecord;
        private int ContinuousDay;
        private int EffectiveOfferNum;
        private int SettingContinuousDay;
        private int SettingOfferNum;

        public List<LandingRecord> getLandingRecord() {
            return LandingRecord;
        }

        /**
         * Stores the caller's list reference, so later changes to that list show through this
         * bean.
         */
        public void setLandingRecord(List<LandingRecord> landingRecords) {
            LandingRecord = landingRecords;
        }

        public int getContinuousDay() {
            return ContinuousDay;
        }

        public void setContinuousDay(int continuousDay) {
            ContinuousDay = continuousDay;
        }

        public int getEffectiveOfferNum() {
            return EffectiveOfferNum;
        }

        public void setEffectiveOfferNum(int effectiveOfferNum) {
            EffectiveOfferNum = effectiveOfferNum;
        }

        public int getSettingContinuousDay() {
            return SettingContinuousDay;
        }

        public void setSettingContinuousDay(int settingContinuousDay) {
            SettingContinuousDay = settingContinuousDay;
        }

        public int getSettingOfferNum() {
            return SettingOfferNum;
        }

        public void setSettingOfferNum(int settingOfferNum) {
            SettingOfferNum = settingOfferNum;
        }

        @Override
        public String toString() {
            // Labels the list as landingRecord although the field is LandingRecord, so log
            // searches must use the printed label.
            return "Da{" +
                    "landingRecord=" + LandingRecord +
                    ", ContinuousDay=" + ContinuousDay +
                    ", EffectiveOfferNum=" + EffectiveOfferNum +
                    ", SettingContinuousDay=" + SettingContinuousDay +
                    ", SettingOfferNum=" + SettingOfferNum +
                    '}';
        }
    }

    public static class LandingRecord implements Serializable {

        private int SubscriptId;
        private String Name;
        /**
         * An int, not a boolean, and nothing in this class gives particular values a meaning;
         * IsOffer below is the same.
         */
        private int DefaultSelected;
        private int IsOffer;
        private int OfferNum;

        public int getSubscriptId() {
            return SubscriptId;
        }

        public void setSubscriptId(int subscriptId) {
            SubscriptId = subscriptId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getDefaultSelected() {
            return DefaultSelected;
        }

        public void setDefaultSelected(int defaultSelected) {
            DefaultSelected = defaultSelected;
        }

        public int getIsOffer() {
            return IsOffer;
        }

        public void setIsOffer(int isOffer) {
            IsOffer = isOffer;
        }

        public int getOfferNum() {
            return OfferNum;
        }

        public void setOfferNum(int offerNum) {
            OfferNum = offerNum;
        }

        @Override
        public String toString() {
            // Appears nested in Da's output, e.g. Da{landingRecord=[LandingRecord{SubscriptId=1,
            // Name='a', ...}], ContinuousDay=0, ...}.
            return "LandingRecord{" +
                    "SubscriptId=" + SubscriptId +
                    ", Name='" + Name + '\'' +
                    ", DefaultSelected=" + DefaultSelected +
                    ", IsOffer=" + IsOffer +
                    ", OfferNum=" + OfferNum +
                    '}';
        }
    }
}
