/*
 * Serializable tree of lottery data: the outer object carries s, m and one Da, and Da carries the
 * lottery flag, title, rule, a red packet id and two lists, one of LotteryPrize and one of
 * WinningRecord. Each class has only plain accessors and a toString, and each nested class is
 * static so it can be created without an outer instance. Every class in the tree implements
 * Serializable, which Java serialization needs for the whole object graph. toString calls reach
 * down the tree: the outer string embeds Da's, and Da's embeds each list element's own toString.
 */
package com.beldalin.gps.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class LotteryPriceBean implements Serializable {
    private String s;
    private String m;
    /**
     * da may be null; toString then prints da=null instead of failing, since concatenation turns
     * null into the text null.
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
         * IsLottery and RedpacketId are ints starting at 0, so an unset value cannot be told apart
         * from a real 0.
         */
        private int IsLottery;
        private String LotteryTitle;
        private String LotteryRule;
        private int RedpacketId;
        /**
         * These fields must hold serializable list instances, such as ArrayList, for a Da to be
         * serialized, since the List interface itself is not Serializable.
         */
        private List<LotteryPrize> LotteryPrize;
        private List<WinningRecord> WinningRecord;

        public int getIsLottery() {
            return IsLottery;
        }

        public void setIsLottery(int isLottery) {
            IsLottery = isLottery;
        }

        public String getLotteryTitle() {
            return LotteryTitle;
        }

        public void setLotteryTitle(String lotteryTitle) {
            LotteryTitle = lotteryTitle;
        }

        public String getLotteryRule() {
            return LotteryRule;
        }

        public void setLotteryRule(String lotteryRule) {
            LotteryRule = lotteryRule;
        }

        public int getRedpacketId() {
            return RedpacketId;
        }

        public void setRedpacketId(int redpacketId) {
            RedpacketId = redpacketId;
        }

        public List<LotteryPrize> getLotteryPrize() {
            return LotteryPrize;
        }

        public void setLotteryPrize(List<LotteryPrize> lotteryPrize) {
            LotteryPrize = lotteryPrize;
        }

        public List<WinningRecord> getWinningRecord() {
            return WinningRecord;
        }

        public void setWinningRecord(List<WinningRecord> winningRecord) {
            WinningRecord = winningRecord;
        }

        @NonNull
        @Override
        public String toString() {
            // List fields print through List.toString, which writes elements as [a, b] using each
            // element's own toString; a null list prints as null.
            return "Da{" +
                    "IsLottery=" + IsLottery +
                    ", LotteryRule='" + LotteryRule + '\'' +
                    ", RedpacketId=" + RedpacketId +
                    ", LotteryPrize=" + LotteryPrize +
                    ", WinningRecord=" + WinningRecord +
                    '}';
        }
    }

    public static class LotteryPrize implements Serializable {
        private int PrizeId;
        private String PrizeName;
        private String PrizePicUrl;

        public int getPrizeId() {
            return PrizeId;
        }

        public void setPrizeId(int prizeId) {
            PrizeId = prizeId;
        }

        public String getPrizeName() {
            return PrizeName;
        }

        public void setPrizeName(String prizeName) {
            PrizeName = prizeName;
        }

        public String getPrizePicUrl() {
            return PrizePicUrl;
        }

        public void setPrizePicUrl(String prizePicUrl) {
            PrizePicUrl = prizePicUrl;
        }

        @NonNull
        @Override
        public String toString() {
            // With id 2, name X and a null url this yields LotteryPrize{PrizeId=2, PrizeName='X',
            // PrizePicUrl='null'}.
            return "LotteryPrize{" +
                    "PrizeId=" + PrizeId +
                    ", PrizeName='" + PrizeName + '\'' +
                    ", PrizePicUrl='" + PrizePicUrl + '\'' +
                    '}';
        }
    }

    public static class WinningRecord implements Serializable {
        private String Name;
        private String Phone;
        private String WinningPrizeName;
        /**
         * WinningTime is text, so ordering records by time needs parsing first; sorting the raw
         * strings only matches time order if every value shares one fixed-width format.
         */
        private String WinningTime;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String phone) {
            Phone = phone;
        }

        public String getWinningPrizeName() {
            return WinningPrizeName;
        }

        public void setWinningPrizeName(String winningPrizeName) {
            WinningPrizeName = winningPrizeName;
        }

        public String getWinningTime() {
            return WinningTime;
        }

        public void setWinningTime(String winningTime) {
            WinningTime = winningTime;
        }

        @NonNull
        @Override
        public String toString() {
            return "WinningRecord{" +
                    "Name='" + Name + '\'' +
                    ", Phone='" + Phone + '\'' +
                    ", WinningPrizeName='" + WinningPrizeName + '\'' +
                    ", WinningTime='" + WinningTime + '\'' +
                    '}';
        }
    }
}
