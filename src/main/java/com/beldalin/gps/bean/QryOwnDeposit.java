/*
 * Holds a nested tree: a top level with String s, String m and one Da, where Da links one User and
 * one Member. User carries deposit amounts and status ints plus a list of DepositDetail lines;
 * Member carries two texts plus a list of MemberUserList entries. All six classes are Serializable
 * mutable beans with no checks. The outer toString prints the whole tree by calling toString on
 * Da. Da calls those of User and Member, and each list calls the toString of every element.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

public class QryOwnDeposit implements Serializable {
    /**
     * A String here, while QryDepositVipConfig and QryVipConfig declare an int of the same name,
     * so it stays null rather than 0 when unset.
     */
    String s;
    String m;
    Da da;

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
        // Labels the da field as data, so a log line reads data=Data{...} even though the field
        // and accessors are named da.
        return "QryOwnDeposit{" +
                "s='" + s + '\'' +
                ", m='" + m + '\'' +
                ", data=" + da +
                '}';
    }

    /**
     * Ties together the single User and Member; either may be null, and toString then prints
     * user=null or member=null rather than failing.
     */
    public static class Da implements Serializable{
        User user;
        Member member;

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public Member getMember() {
            return member;
        }

        public void setMember(Member member) {
            this.member = member;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "user=" + user +
                    ", member=" + member +
                    '}';
        }

    }


    /**
     * Deposit state for one user; DepositPrice and ActualDepositPrice are separate doubles set
     * independently, and IsException and DepositStatus are ints that read 0 when unset.
     */
    public static class User implements Serializable{
        int DepositType;
        double DepositPrice;
        double ActualDepositPrice;
        int IsException;
        int DepositStatus;
        /**
         * The field shares its name with the nested DepositDetail type; Java keeps type and
         * variable names apart, so the unqualified List<DepositDetail> here and the fully
         * qualified type in the accessors name the same class.
         */
        List<DepositDetail> DepositDetail;

        public int getDepositType() {
            return DepositType;
        }

        public void setDepositType(int depositType) {
            DepositType = depositType;
        }

        public double getDepositPrice() {
            return DepositPrice;
        }

        public void setDepositPrice(double depositPrice) {
            DepositPrice = depositPrice;
        }

        public double getActualDepositPrice() {
            return ActualDepositPrice;
        }

        public void setActualDepositPrice(double actualDepositPrice) {
            ActualDepositPrice = actualDepositPrice;
        }

        public int getIsException() {
            return IsException;
        }

        public void setIsException(int isException) {
            IsException = isException;
        }

        public int getDepositStatus() {
            return DepositStatus;
        }

        public void setDepositStatus(int depositStatus) {
            DepositStatus = depositStatus;
        }

        public List<com.beldalin.gps.bean.QryOwnDeposit.DepositDetail> getDepositDetail() {
            return DepositDetail;
        }

        public void setDepositDetail(List<com.beldalin.gps.bean.QryOwnDeposit.DepositDetail> depositDetail) {
            DepositDetail = depositDetail;
        }

        @Override
        public String toString() {
            return "User{" +
                    "DepositType=" + DepositType +
                    ", DepositPrice=" + DepositPrice +
                    ", ActualDepositPrice=" + ActualDepositPrice +
                    ", IsException=" + IsException +
                    ", DepositStatus=" + DepositStatus +
                    ", DepositDetail=" + DepositDetail +
                    '}';
        }
    }

    /**
     * One line of a deposit breakdown: a double price, an int type and a text, each left at 0.0, 0
     * or null until set.
     */
    public static class DepositDetail implements Serializable{
        double Price;
        int Type;
        String Text;

        public double getPrice() {
            return Price;
        }

        public void setPrice(double price) {
            Price = price;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public String getText() {
            return Text;
        }

        public void setText(String text) {
            Text = text;
        }

        @Override
        public String toString() {
            return "DepositDetail{" +
                    "Price=" + Price +
                    ", Type=" + Type +
                    ", Text='" + Text + '\'' +
                    '}';
        }
    }
    /**
     * Two String texts plus a list; toString quotes the Strings and prints the list through each
     * element's toString.
     */
    public static class Member implements Serializable{
        String MemberText;
        String Explain;
        /**
         * Same pattern as DepositDetail in User: field and nested type share the name
         * MemberUserList, and the accessors spell the type out in full.
         */
        List<MemberUserList> MemberUserList;

        public String getMemberText() {
            return MemberText;
        }

        public void setMemberText(String memberText) {
            MemberText = memberText;
        }

        public String getExplain() {
            return Explain;
        }

        public void setExplain(String explain) {
            Explain = explain;
        }

        public List<com.beldalin.gps.bean.QryOwnDeposit.MemberUserList> getMemberUserList() {
            return MemberUserList;
        }

        public void setMemberUserList(List<com.beldalin.gps.bean.QryOwnDeposit.MemberUserList> memberUserList) {
            MemberUserList = memberUserList;
        }

        @Override
        public String toString() {
            return "Member{" +
                    "MemberText='" + MemberText + '\'' +
                    ", Explain='" + Explain + '\'' +
                    ", MemberUserList=" + MemberUserList +
                    '}';
        }
    }

    /**
     * One entry of the member list; JoinTime and Phone are plain Strings, so no date or number
     * format is enforced and any text is kept as given.
     */
    public static class MemberUserList implements Serializable{
        String MemberInfo;
        String JoinTime;
        String Phone;

        public String getMemberInfo() {
            return MemberInfo;
        }

        public void setMemberInfo(String memberInfo) {
            MemberInfo = memberInfo;
        }

        public String getJoinTime() {
            return JoinTime;
        }

        public void setJoinTime(String joinTime) {
            JoinTime = joinTime;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String phone) {
            Phone = phone;
        }

        @Override
        public String toString() {
            return "MemberUserList{" +
                    "MemberInfo='" + MemberInfo + '\'' +
                    ", JoinTime='" + JoinTime + '\'' +
                    ", Phone='" + Phone + '\'' +
                    '}';
        }
    }
}
