/*
 * Holds a personal-profile response as plain data: two top-level strings, s and m, one nested Da
 * record with seventeen string fields, and two lists of VInfo and PArr records. Every class here
 * stores what its setters receive and returns it unchanged from its getters. Nothing validates,
 * copies or derives a value, so any field left unset stays null, or 0 for the int fields in VInfo.
 * All four classes implement Serializable, so a whole tree can go through Java serialization as
 * long as the list objects assigned are serializable too. The toString methods nest, so printing
 * the outer object also prints the Da record and every list element.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取个人资料实体
 */
public class GetPersonalData implements Serializable {

    private String s;
    private String m;
    private Da da;
    /**
     * The setter keeps the caller's list reference rather than a copy, so adding to that list
     * later changes what this object holds.
     */
    private List<VInfo> vInfo;
    private List<PArr> pArr;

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
     * The lowercase v after get matches the field name vInfo. JavaBeans-style introspection turns
     * getvInfo into the property vInfo, but it would turn getVInfo into VInfo, so renaming this
     * accessor changes the property name such tools see.
     */
    public List<VInfo> getvInfo() {
        return vInfo;
    }

    public void setvInfo(List<VInfo> vInfo) {
        this.vInfo = vInfo;
    }

    /**
     * This follows the same pattern as getvInfo: getpArr yields the property pArr, and renaming it
     * to getPArr would yield PArr.
     */
    public List<PArr> getpArr() {
        return pArr;
    }

    public void setpArr(List<PArr> pArr) {

        this.pArr = pArr;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation. A null field shows as the word null, and da and
        // the lists are expanded through their own toString. For example, s set to "1" with
        // everything else unset gives GetPersonalData{s='1', m='null', da=null, vInfo=null,
        // pArr=null}.
        return "GetPersonalData{" +
                "s='" + s + '\'' +
                ", m='" + m + '\'' +
                ", da=" + da +
                ", vInfo=" + vInfo +
                ", pArr=" + pArr +
                '}';
    }

    /**
     * Nested record of seventeen fields, all declared as String, so any numeric use of one needs
     * parsing first and a null check for fields that were never set.
     */
    public static class Da implements Serializable {
        private String dNa;
        private String ph;
        private String mPt;
        private String mASc;
        private String aSta;
        /**
         * These two fields begin with a capital letter, unlike their neighbours. The getters
         * getIdentityStatus and getIdentityStatusStr therefore yield the bean properties
         * identityStatus and identityStatusStr, which differ in case from the fields.
         */
        private String IdentityStatus;
        private String IdentityStatusStr;
        private String bCnt;
        private String gCnt;
        private String rCnt;
        private String tSc;
        private String prUrl;
        private String grdna;
        private String grdid;
        private String totexpce;
        private String ngexpce;
        private String nggrdna;

        /**
         * Where a field's second letter is uppercase, as in dNa, the accessor keeps the first
         * letter lowercase (getdNa), so the derived property name stays dNa.
         */
        public String getdNa() {
            return dNa;
        }

        public void setdNa(String dNa) {
            this.dNa = dNa;
        }

        public String getPh() {
            return ph;
        }

        public void setPh(String ph) {
            this.ph = ph;
        }

        public String getmPt() {
            return mPt;
        }

        public void setmPt(String mPt) {
            this.mPt = mPt;
        }

        public String getmASc() {
            return mASc;
        }

        public void setmASc(String mASc) {
            this.mASc = mASc;
        }

        public String getaSta() {
            return aSta;
        }

        public void setaSta(String aSta) {
            this.aSta = aSta;
        }

        public String getIdentityStatus() {
            return IdentityStatus;
        }

        public void setIdentityStatus(String identityStatus) {
            this.IdentityStatus = identityStatus;
        }

        public String getIdentityStatusStr() {
            return IdentityStatusStr;
        }

        public void setIdentityStatusStr(String identityStatusStr) {
            // The parameter differs from the field only in the case of its first letter, so the
            // unqualified name on the left still resolves to the field. Renaming the parameter to
            // IdentityStatusStr would make this line assign the parameter to itself and leave the
            // field null.
            IdentityStatusStr = identityStatusStr;
        }

        public String getbCnt() {
            return bCnt;
        }

        public void setbCnt(String bCnt) {
            this.bCnt = bCnt;
        }

        public String getgCnt() {
            return gCnt;
        }

        public void setgCnt(String gCnt) {
            this.gCnt = gCnt;
        }

        public String getrCnt() {
            return rCnt;
        }

        public void setrCnt(String rCnt) {
            this.rCnt = rCnt;
        }

        public String gettSc() {
            return tSc;
        }

        public void settSc(String tSc) {
            this.tSc = tSc;
        }

        public String getPrUrl() {
            return prUrl;
        }

        public void setPrUrl(String prUrl) {
            this.prUrl = prUrl;
        }

        public String getGrdna() {
            return grdna;
        }

        public void setGrdna(String grdna) {
            this.grdna = grdna;
        }

        public String getGrdid() {
            return grdid;
        }

        public void setGrdid(String grdid) {
            this.grdid = grdid;
        }

        public String getTotexpce() {
            return totexpce;
        }

        public void setTotexpce(String totexpce) {
            this.totexpce = totexpce;
        }

        public String getNgexpce() {
            return ngexpce;
        }

        public void setNgexpce(String ngexpce) {
            this.ngexpce = ngexpce;
        }

        public String getNggrdna() {
            return nggrdna;
        }

        public void setNggrdna(String nggrdna) {
            this.nggrdna = nggrdna;
        }

        @Override
        public String toString() {
            // Prints all seventeen fields in declaration order, each inside single quotes, so an
            // unset field appears as, for example, ph='null'.
            return "Da{" +
                    "dNa='" + dNa + '\'' +
                    ", ph='" + ph + '\'' +
                    ", mPt='" + mPt + '\'' +
                    ", mASc='" + mASc + '\'' +
                    ", aSta='" + aSta + '\'' +
                    ", IdentityStatus='" + IdentityStatus + '\'' +
                    ", IdentityStatusStr='" + IdentityStatusStr + '\'' +
                    ", bCnt='" + bCnt + '\'' +
                    ", gCnt='" + gCnt + '\'' +
                    ", rCnt='" + rCnt + '\'' +
                    ", tSc='" + tSc + '\'' +
                    ", prUrl='" + prUrl + '\'' +
                    ", grdna='" + grdna + '\'' +
                    ", grdid='" + grdid + '\'' +
                    ", totexpce='" + totexpce + '\'' +
                    ", ngexpce='" + ngexpce + '\'' +
                    ", nggrdna='" + nggrdna + '\'' +
                    '}';
        }
    }

    /**
     * One element of the vInfo list, with ten string fields and three int fields (iscs, isdd,
     * vstruct). The int fields read 0 until set, so 0 cannot be told apart from a value that was
     * never assigned.
     */
    public static class VInfo implements Serializable {

        private String vNo;
        private String vLn;
        private String vTp;
        private String vTId;
        private String vLd;
        private String vAudit;
        private String vDefault;
        private String vls;
        private int iscs;
        private int isdd;
        /**
         * vwidth and vheight are strings while vstruct beside them is an int, so any size
         * arithmetic needs parsing first.
         */
        private String vwidth;
        private String vheight;
        private int vstruct;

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

        public int getIscs() {
            return iscs;
        }

        public void setIscs(int iscs) {
            this.iscs = iscs;
        }

        public int getIsdd() {
            return isdd;
        }

        public void setIsdd(int isdd) {
            this.isdd = isdd;
        }

        public String getVwidth() {
            return vwidth;
        }

        public void setVwidth(String vwidth) {
            this.vwidth = vwidth;
        }

        public String getVheight() {
            return vheight;
        }

        public void setVheight(String vheight) {
            this.vheight = vheight;
        }

        public int getVstruct() {
            return vstruct;
        }

        public void setVstruct(int vstruct) {
            this.vstruct = vstruct;
        }

        @Override
        public String toString() {
            // The text covers every field except isdd. The int fields iscs and vstruct are wrapped
            // in single quotes like the strings, so an unset iscs prints as iscs='0'.
            return "VInfo{" +
                    "vNo='" + vNo + '\'' +
                    ", vLn='" + vLn + '\'' +
                    ", vTp='" + vTp + '\'' +
                    ", vTId='" + vTId + '\'' +
                    ", vLd='" + vLd + '\'' +
                    ", vAudit='" + vAudit + '\'' +
                    ", vDefault='" + vDefault + '\'' +
                    ", vls='" + vls + '\'' +
                    ", iscs='" + iscs + '\'' +
                    ", vwidth='" + vwidth + '\'' +
                    ", vheight='" + vheight + '\'' +
                    ", vstruct='" + vstruct + '\'' +
                    '}';
        }
    }

    /**
     * One element of the pArr list: five string fields with plain accessors. Nothing here relates
     * sPUrl to pUrl or checks the form of either value.
     */
    public static class PArr implements Serializable {

        private String tp;
        private String sPUrl;
        private String pUrl;
        private String pRes;
        private String pRez;

        public String getTp() {
            return tp;
        }

        public void setTp(String tp) {
            this.tp = tp;
        }

        public String getsPUrl() {
            return sPUrl;
        }

        public void setsPUrl(String sPUrl) {
            this.sPUrl = sPUrl;
        }

        public String getpUrl() {
            return pUrl;
        }

        public void setpUrl(String pUrl) {
            this.pUrl = pUrl;
        }

        public String getpRes() {
            return pRes;
        }

        public void setpRes(String pRes) {
            this.pRes = pRes;
        }

        public String getpRez() {
            return pRez;
        }

        public void setpRez(String pRez) {
            this.pRez = pRez;
        }

        @Override
        public String toString() {
            // Prints all five fields in declaration order, each quoted, so a missing tp shows as
            // tp='null'.
            return "PArr{" +
                    "tp='" + tp + '\'' +
                    ", sPUrl='" + sPUrl + '\'' +
                    ", pUrl='" + pUrl + '\'' +
                    ", pRes='" + pRes + '\'' +
                    ", pRez='" + pRez + '\'' +
                    '}';
        }
    }
}
