/*
 * Holds a top level of int s, String m and one Da, where Da pairs a single User with a list of
 * Member options. User keeps image, remark, expiry and VIP fields for one user, and each Member
 * keeps the texts and ints for one membership entry. All classes are Serializable beans with plain
 * getters and setters and no validation. Only User and Member define toString, so printing a Da or
 * the outer object falls back to Object.toString.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

public class QryVipConfig implements Serializable {
    /**
     * An int here, so unset reads 0; QryOwnDeposit uses a String of the same name.
     */
    int s;
    String m;
    Da da;

    public int getS() {
        return s;
    }

    public void setS(int s) {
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
     * Unlike the Da in QryOwnDeposit, member here is a List, so several Member entries sit under
     * one User; with no toString, logging a Da shows only its class name and hash code.
     */
    public static class Da implements Serializable{
        User user;
        List<Member> member;

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public List<Member> getMember() {
            return member;
        }

        public void setMember(List<Member> member) {
            this.member = member;
        }
    }


    /**
     * Time and count values such as MemberExpireTime and RemainingNumText are kept as Strings, so
     * nothing is parsed here and any text passes through unchanged.
     */
    public static class User implements Serializable{
        private String Image;
        private String Remark;
        private String MemberExpireTime;
        private int IsVip;
        private int MemberType;
        private String RemainingNumText;
        private String Explain;

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            Image = image;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getMemberExpireTime() {
            return MemberExpireTime;
        }

        public void setMemberExpireTime(String memberExpireTime) {
            MemberExpireTime = memberExpireTime;
        }

        public int getIsVip() {
            return IsVip;
        }

        public void setIsVip(int isVip) {
            IsVip = isVip;
        }

        public int getMemberType() {
            return MemberType;
        }

        public void setMemberType(int memberType) {
            MemberType = memberType;
        }

        public String getRemainingNumText() {
            return RemainingNumText;
        }

        public void setRemainingNumText(String remainingNumText) {
            RemainingNumText = remainingNumText;
        }

        public String getExplain() {
            return Explain;
        }

        public void setExplain(String explain) {
            Explain = explain;
        }

        @Override
        public String toString() {
            // Prints only Image, Remark, MemberExpireTime and IsVip, the last under the label
            // isVip; MemberType, RemainingNumText and Explain are left out of the output.
            return "User{" +
                    "Image='" + Image + '\'' +
                    ", Remark='" + Remark + '\'' +
                    ", MemberExpireTime='" + MemberExpireTime + '\'' +
                    ", isVip=" + IsVip +
                    '}';
        }
    }

    /**
     * One membership entry; MemberDay and OrderNum are Strings while MemberType and
     * DefaultSelected are ints defaulting to 0, so callers comparing them across types must
     * convert first.
     */
    public static class Member implements Serializable{
        String MemberDay;
        String OrderNum;
        String Explain;
        String Remark;
        String RecommendRemark;
        String MemberName;
        int MemberType;
        int DefaultSelected;
        String DefaultRecommendedText;

        public String getMemberDay() {
            return MemberDay;
        }

        public void setMemberDay(String memberDay) {
            MemberDay = memberDay;
        }

        public String getOrderNum() {
            return OrderNum;
        }

        public void setOrderNum(String orderNum) {
            OrderNum = orderNum;
        }

        public String getExplain() {
            return Explain;
        }

        public void setExplain(String explain) {
            Explain = explain;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getRecommendRemark() {
            return RecommendRemark;
        }

        public void setRecommendRemark(String recommendRemark) {
            RecommendRemark = recommendRemark;
        }

        public String getMemberName() {
            return MemberName;
        }

        public void setMemberName(String memberName) {
            MemberName = memberName;
        }

        public int getMemberType() {
            return MemberType;
        }

        public void setMemberType(int memberType) {
            MemberType = memberType;
        }

        public int getDefaultSelected() {
            return DefaultSelected;
        }

        public void setDefaultSelected(int defaultSelected) {
            DefaultSelected = defaultSelected;
        }

        public String getDefaultRecommendedText() {
            return DefaultRecommendedText;
        }

        public void setDefaultRecommendedText(String defaultRecommendedText) {
            DefaultRecommendedText = defaultRecommendedText;
        }

        @Override
        public String toString() {
            // Prints all nine fields in declaration order, quoting the String ones so an unset
            // value shows as 'null'.
            return "Member{" +
                    "MemberDay='" + MemberDay + '\'' +
                    ", OrderNum='" + OrderNum + '\'' +
                    ", Explain='" + Explain + '\'' +
                    ", Remark='" + Remark + '\'' +
                    ", RecommendRemark='" + RecommendRemark + '\'' +
                    ", MemberName='" + MemberName + '\'' +
                    ", MemberType=" + MemberType +
                    ", DefaultSelected=" + DefaultSelected +
                    ", DefaultRecommendedText='" + DefaultRecommendedText + '\'' +
                    '}';
        }
    }
}
