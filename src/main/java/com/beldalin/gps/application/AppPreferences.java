/*
 * Keeps app-wide and per-account settings in four SharedPreferences files, all opened through
 * PubParamsApplication's application context: "userInfo", a guide file, a general user file, and
 * an account file named by keyPrefix. Getters read one key with a fixed default, and setters write
 * through an Editor; most setters commit synchronously and the userInfo setters mostly apply
 * asynchronously. The ShareBean, LocBean and LogonBean getters reuse one cached instance and
 * refill every field from storage on each call, while their setters write all fields and then
 * cache the caller's object. Instances built without a user id all share the account file named by
 * the bare prefix. PubParamsApplication.getAppContext() must already return a context when any
 * constructor runs.
 */
package com.beldalin.gps.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.beldalin.gps.bean.LocBean;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.bean.ShareBean;
import com.beldalin.gps.guide.GuideItem;
import com.beldalin.gps.util.JsonUtil;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stores application and per-account settings in SharedPreferences.
 */
public class AppPreferences {

    /**
     * Name of the account preferences file; the user-id constructors append the id, so userid "42"
     * opens the file named by this prefix followed by "42".
     */
    private String keyPrefix = "HAODUOCHE_E6_USER_";
    private int spareCounter = 1;
    private int spareInt1 = 0;
    private int spareInt2 = 0;
    private String spareStr1 = "0";
    private String spareStr2 = "0";
    private String spareStr3 = "0";
    private String spareStr4 = "0";
    private String spareStr5 = "0";
    private String spareStr6 = "0";
    private String spareStr7 = "0";
    private String spareStr8 = "0";
    private String spareStr9 = "0";
    private int spareInt3 = 0;
    /**
     * Cached beans handed out by the getters; a caller keeping a returned bean sees its fields
     * overwritten by the next getter call, because the same object is refilled.
     */
    private LogonBean logonBean;
    private ShareBean shareBean;
    private LocBean locBean;
    private SharedPreferences userInfoPrefs;
    private SharedPreferences guidePrefs;
    private SharedPreferences userPrefs;
    private SharedPreferences accountPrefs;
    /**
     * Static, so one value is shared by every instance; this class only reads it, and it stays 0
     * unless set elsewhere.
     */
    public static int sessionFlag;

    /**
     * Opens the files with the bare prefix, so the account file is shared by all instances created
     * without a user id.
     */
    public AppPreferences() {
        initPrefs();
    }

    /**
     * The files come from PubParamsApplication's context, so this behaves exactly like the
     * no-argument constructor.
     */
    public AppPreferences(Context context) {
        initPrefs();
    }

    public AppPreferences(Context context, String userid) {
        // the account preferences file is named after the user
        keyPrefix = keyPrefix + userid;
        // Must run after the prefix is extended, because the account file name is taken from
        // keyPrefix when it is opened; swapping the two lines would open the shared bare-prefix
        // file instead.
        initPrefs();
    }

    public AppPreferences(String userid) {
        keyPrefix = keyPrefix + userid;
        initPrefs();
    }

    /**
     * Called once from each constructor; the null checks leave any file that is already open
     * unchanged.
     */
    private void initPrefs() {
        if (userInfoPrefs == null) {
            userInfoPrefs = PubParamsApplication.getAppContext()
                    .getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        }
        if (guidePrefs == null) {
            guidePrefs = PubParamsApplication.getAppContext()
                    .getSharedPreferences("com.beldalin.gps.yindaocaozuo",
                            Context.MODE_PRIVATE);
        }
        if (userPrefs == null) {
            userPrefs = PubParamsApplication.getAppContext()
                    .getSharedPreferences("HAODUOCHE_E6_USER",
                            Context.MODE_PRIVATE);
        }
        if (accountPrefs == null) {
            accountPrefs = PubParamsApplication.getAppContext()
                    .getSharedPreferences(keyPrefix, Context.MODE_PRIVATE);
        }
    }

    public int getSessionFlag() {
        return sessionFlag;
    }

    public int getStartSelf() {
        // Reads 0 when the key was never written or the account file was cleared.
        return accountPrefs.getInt("startSelf", 0);
    }

    public void setStartSelf(int data) {
        Editor myPrefsEdit = accountPrefs.edit();
        myPrefsEdit.putInt("startSelf", data);
        myPrefsEdit.commit();
    }

    public void setMianmi(int data) {
        Editor myPrefsEdit = accountPrefs.edit();
        myPrefsEdit.putInt("mianmi", data);
        myPrefsEdit.commit();
    }

    public int getMianmi() {
        // Unlike the other int flags here, an absent value reads as 1.
        return accountPrefs.getInt("mianmi", 1);
    }

    public int getUseHdc() {
        // Only read here; the value comes from whatever wrote "useHdc" into this account file.
        return accountPrefs.getInt("useHdc", 0);
    }

    /**
     * Reads the general user file rather than the account file, so share data is common to all
     * accounts; each missing key becomes "".
     */
    public ShareBean getShareBean() {
        if (shareBean == null) {
            shareBean = new ShareBean();
        }
        shareBean.setTitle(userPrefs.getString("sh_title", ""));
        shareBean.setContent(userPrefs.getString("sh_content", ""));
        shareBean.setWebUrl(userPrefs.getString("sh_webUrl", ""));
        shareBean.setImgUrl(userPrefs.getString("sh_imgUrl", ""));
        return shareBean;
    }

    /**
     * data must be non-null; the cache then points at the caller's object, so a later getShareBean
     * overwrites that same object's fields.
     */
    public void setShareBean(ShareBean data) {
        Editor myPrefsEdit = userPrefs.edit();
        myPrefsEdit.putString("sh_title", data.getTitle());
        myPrefsEdit.putString("sh_content", data.getContent());
        myPrefsEdit.putString("sh_webUrl", data.getWebUrl());
        myPrefsEdit.putString("sh_imgUrl", data.getImgUrl());
        myPrefsEdit.commit();
        shareBean = data;
    }

    /**
     * Stored in the general user file under "RedBagUrl"; no getter for it exists in this class.
     */
    public void setRedBagUrl(String data) {
        Editor myPrefsEdit = userPrefs.edit();
        myPrefsEdit.putString("RedBagUrl", data);
        myPrefsEdit.commit();
    }

    public String getGoodsEvaluation() {
        return userPrefs.getString("GoodsEvaluation", "");
    }

    public void setGoodsEvaluation(String data) {
        Editor myPrefsEdit = userPrefs.edit();
        myPrefsEdit.putString("GoodsEvaluation", data);
        myPrefsEdit.commit();
    }

    public String getAdUrl() {
        return userPrefs.getString("AdUrl", "");
    }

    public void setAdUrl(String data) {
        Editor myPrefsEdit = userPrefs.edit();
        myPrefsEdit.putString("AdUrl", data);
        myPrefsEdit.commit();
    }

    public void setFriendUrl(String data) {
        Editor myPrefsEdit = userPrefs.edit();
        myPrefsEdit.putString("FriendUrl", data);
        myPrefsEdit.commit();
    }

    public String getShortName() {
        // Returns a fixed non-empty default instead of "" when nothing was stored.
        return userPrefs.getString("shortName", "多多");
    }

    public void setShortName(String data) {
        Editor myPrefsEdit = userPrefs.edit();
        myPrefsEdit.putString("shortName", data);
        myPrefsEdit.commit();
    }

    public Boolean getPushBill() {
        // Boxed Boolean that defaults to true, so pushes count as enabled until turned off.
        return accountPrefs.getBoolean("PushBill", true);
    }

    public void setPushBill(Boolean data) {
        Editor myPrefsEdit = accountPrefs.edit();
        // A null argument fails with NullPointerException when it is unboxed for putBoolean.
        myPrefsEdit.putBoolean("PushBill", data).commit();
    }

    public String getLastDynamicTime() {
        return accountPrefs.getString("lastDynamicTime", "");
    }

    public void setLastDynamicTime(String data) {
        Editor myPrefsEdit = accountPrefs.edit();
        myPrefsEdit.putString("lastDynamicTime", data);
        myPrefsEdit.commit();
    }

    public LocBean getLocBean() {
        // Coordinates are kept as strings; an account with no saved location reads lon and lat as
        // "0" and the address as "".
        if (locBean == null) {
            locBean = new LocBean();
        }
        locBean.setLon(accountPrefs.getString("lon", "0"));
        locBean.setLat(accountPrefs.getString("lat", "0"));
        locBean.setAdress(accountPrefs.getString("adress", ""));
        return locBean;
    }

    /**
     * All three keys go into one edit, so a single commit writes lon, lat and address together.
     */
    public void setLocBean(LocBean data) {
        Editor myPrefsEdit = accountPrefs.edit();
        myPrefsEdit.putString("lon", data.getLon());
        myPrefsEdit.putString("lat", data.getLat());
        myPrefsEdit.putString("adress", data.getAdress());
        myPrefsEdit.commit();
        locBean = data;
    }

    public int getNewVersionCode() {
        // Returns -1 when no version has been recorded.
        return userPrefs.getInt("newVersionCode", -1);
    }

    public void setNewVersionCode(int newVersionCode) {
        userPrefs.edit().putInt("newVersionCode", newVersionCode).commit();

    }

    public String getNewVersionName() {
        return userPrefs.getString("newVersionName", "");
    }

    public void setNewVersionName(String newVersionName) {
        userPrefs.edit().putString("newVersionName", newVersionName).commit();
    }

    public String getPwd() {
        // Kept in the general user file, so clearAccount leaves it in place.
        return userPrefs.getString("pwd", "");
    }

    public void setPwd(String pwd) {
        userPrefs.edit().putString("pwd", pwd).commit();
    }

    public String getPhoneNum() {
        return userPrefs.getString("phoneNum", "");
    }

    public void setPhoneNum(String phoneNum) {
        // Written to Hawk under "phone_key" as well as to the user file; getPhoneNum reads only
        // the user file.
        Hawk.put("phone_key", phoneNum);
        Editor myPrefsEdit = userPrefs.edit();
        myPrefsEdit.putString("phoneNum", phoneNum);
        myPrefsEdit.commit();
    }

    public String getAppNowCityName() {
        return userPrefs.getString("appNowCityName", "");
    }

    public void setAppNowCityName(String appNowCityName) {
        Editor myPrefsEdit = userPrefs.edit();
        myPrefsEdit.putString("appNowCityName", appNowCityName);
        myPrefsEdit.commit();
    }

    /**
     * Rebuilds the cached bean from the account file each time. Several fields use a different
     * storage key: carCarryTiji is "vls", isJianguan is "iscs", isShuangjia is "isdd", carWidth
     * and carHeight are lowercase. ID, bill and flag strings default to "0", dtp defaults to 1 and
     * most other ints to 0, so a cleared account reads back as driverID "0".
     */
    public LogonBean getLogonBean() {
        if (logonBean == null) {
            logonBean = new LogonBean();
        }

        String driverID = accountPrefs.getString("driverID", "0");
        String driverName = accountPrefs.getString("driverName", "");
        String driverPhone = accountPrefs.getString("driverPhone", "");
        String regName = accountPrefs.getString("regName", "");
        String auditStatus = accountPrefs.getString("auditStatus", "");
        accountPrefs.getString("token", "XXXXXXXXXXXXXXXX");
        String beforeTime = accountPrefs.getString("beforeTime", "");
        String hasRunningBill = accountPrefs.getString("HasRunningBill", "0");
        String hasForceBill = accountPrefs.getString("HasForceBill", "0");
        String forceReqNo = accountPrefs.getString("ForceReqNo", "");
        String forceCompany = accountPrefs.getString("ForceCompany", "");
        String surpervip = accountPrefs.getString("surpervip", "");
        String surpervipno = accountPrefs.getString("surpervipno", "");
        String isvip = accountPrefs.getString("isvip", "");
        String vtpStr = accountPrefs.getString("vtpStr", "");
        int carModel = accountPrefs.getInt("carModel", 0);
        int userVipType = accountPrefs.getInt("UserVipType", 0);
        int carLengthInMm = accountPrefs.getInt("carLengthInMm", 0);
        int carCarryInGram = accountPrefs.getInt("carCarryInGram", 0);
        String carPlateNumber = accountPrefs.getString("carPlateNumber", "");
        String realName = accountPrefs.getString("realName", "");
        String merchantId = accountPrefs.getString("merchantId", "");
        String hdbUserId = accountPrefs.getString("hdbUserId", "");
        String headUrl = accountPrefs.getString("headUrl", "");
        String carCarryTiji = accountPrefs.getString("vls", "");
        int isJianguan = accountPrefs.getInt("iscs", 0);
        int isShuangjia = accountPrefs.getInt("isdd", 0);
        int gouzao = accountPrefs.getInt("gouzao", 0);
        String carWidth = accountPrefs.getString("carwidth", "");
        String carHeight = accountPrefs.getString("carheight", "");
        int smr = accountPrefs.getInt("smr", 0);
        String vLo = accountPrefs.getString("vLo", "0");
        String vLs = accountPrefs.getString("vLs", "0");
        String isdeposit = accountPrefs.getString("isdeposit", "0");
        String profit = accountPrefs.getString("profit", "");
        String isrunning = accountPrefs.getString("isrunning", "0");
        logonBean.setvLo(vLo);
        logonBean.setvLs(vLs);
        logonBean.setDriverID(driverID);
        logonBean.setDriverName(driverName);
        logonBean.setDriverPhone(driverPhone);
        logonBean.setRegName(regName);
        logonBean.setAuditStatus(auditStatus);
        logonBean.setBeforeTime(beforeTime);
        logonBean.setHasRunningBill(hasRunningBill);
        logonBean.setHasForceBill(hasForceBill);
        logonBean.setForceReqNo(forceReqNo);
        logonBean.setForceCompany(forceCompany);
        logonBean.setCarModel(carModel);
        logonBean.setVtpStr(vtpStr);
        logonBean.setCarLengthInMm(carLengthInMm);
        logonBean.setCarCarryInGram(carCarryInGram);
        logonBean.setCarPlateNumber(carPlateNumber);
        logonBean.setSmr(smr);
        logonBean.setSurpervip(surpervip);
        logonBean.setSurpervipno(surpervipno);
        logonBean.setIsvip(isvip);
        logonBean.setUserVipType(userVipType);
        logonBean.setRealName(realName);
        logonBean.setMerchantId(merchantId);
        logonBean.setHdbUserId(hdbUserId);
        logonBean.setGradeValue(accountPrefs.getString("gradeValue", "0"));
        logonBean.setGrade(accountPrefs.getString("grade", ""));
        logonBean.setGid(accountPrefs.getString("gid", "0"));
        logonBean.setNextGrade(accountPrefs.getString("nextGrade", ""));
        logonBean.setUpgradeValue(accountPrefs.getString("upgradeValue", "0"));
        logonBean.setDtp(accountPrefs.getInt("dtp", 1));
        logonBean.setHeadUrl(headUrl);
        logonBean.setCarCarryTiji(carCarryTiji);
        logonBean.setIsJianguan(isJianguan);
        logonBean.setIsShuangjia(isShuangjia);
        logonBean.setGouzao(gouzao);
        logonBean.setCarWidth(carWidth);
        logonBean.setCarHeight(carHeight);
        logonBean.setIsdeposit(isdeposit);
        logonBean.setProfit(profit);
        logonBean.setIsrunning(isrunning);
        return logonBean;
    }

    /**
     * Puts every field into one editor and commits once, so the fields are written in a single
     * write. A null string field is treated by SharedPreferences like a removal, and the next
     * getLogonBean returns that key's default, for example driverID "0".
     */
    public void setLogonBean(LogonBean logonBean) {
        Editor myPrefsEdit = accountPrefs.edit();
        myPrefsEdit.putString("driverID", logonBean.getDriverID());
        myPrefsEdit.putString("driverName", logonBean.getDriverName());
        myPrefsEdit.putString("driverPhone", logonBean.getDriverPhone());
        myPrefsEdit.putString("regName", logonBean.getRegName());
        myPrefsEdit.putString("auditStatus", logonBean.getAuditStatus());
        myPrefsEdit.putString("token", logonBean.getToken());
        myPrefsEdit.putString("beforeTime", logonBean.getBeforeTime());
        myPrefsEdit.putString("HasRunningBill", logonBean.getHasRunningBill());
        myPrefsEdit.putString("ForceCompany", logonBean.getForceCompany());
        myPrefsEdit.putString("ForceReqNo", logonBean.getForceReqNo());
        myPrefsEdit.putString("HasForceBill", logonBean.getHasForceBill());
        myPrefsEdit.putInt("carModel", logonBean.getCarModel());
        myPrefsEdit.putString("carModelName", logonBean.getCarModelName());
        myPrefsEdit.putString("vtpStr", logonBean.getVtpStr());
        myPrefsEdit.putInt("carLengthInMm", logonBean.getCarLengthInMm());
        myPrefsEdit.putInt("carCarryInGram", logonBean.getCarCarryInGram());
        myPrefsEdit.putString("vLo", logonBean.getvLo());
        myPrefsEdit.putString("vLs", logonBean.getvLs());
        myPrefsEdit.putString("carPlateNumber", logonBean.getCarPlateNumber());
        myPrefsEdit.putInt("smr", logonBean.getSmr());
        myPrefsEdit.putString("isvip", logonBean.getIsvip());
        myPrefsEdit.putString("surpervip", logonBean.getSurpervip());
        myPrefsEdit.putString("surpervipno", logonBean.getSurpervipno());
        myPrefsEdit.putInt("UserVipType", logonBean.getUserVipType());
        myPrefsEdit.putString("realName", logonBean.getRealName());
        myPrefsEdit.putString("merchantId", logonBean.getMerchantId());
        myPrefsEdit.putString("hdbUserId", logonBean.getHdbUserId());
        myPrefsEdit.putString("hdbUserId", logonBean.getHdbUserId());
        myPrefsEdit.putInt("dtp", logonBean.getDtp());
        myPrefsEdit.putString("headUrl", logonBean.getHeadUrl());
        myPrefsEdit.putString("gradeValue", logonBean.getGradeValue());
        myPrefsEdit.putString("grade", logonBean.getGrade());
        myPrefsEdit.putString("gid", logonBean.getGid());
        myPrefsEdit.putString("nextGrade", logonBean.getNextGrade());
        myPrefsEdit.putString("upgradeValue", logonBean.getUpgradeValue());
        myPrefsEdit.putString("vls", logonBean.getCarCarryTiji());
        myPrefsEdit.putInt("iscs", logonBean.getIsJianguan());
        myPrefsEdit.putInt("isdd", logonBean.getIsShuangjia());
        myPrefsEdit.putInt("gouzao", logonBean.getGouzao());
        myPrefsEdit.putString("carwidth", logonBean.getCarWidth());
        myPrefsEdit.putString("carheight", logonBean.getCarHeight());
        myPrefsEdit.putString("isdeposit", logonBean.getIsdeposit());
        myPrefsEdit.putString("profit", logonBean.getProfit());
        myPrefsEdit.putString("isrunning", logonBean.getIsrunning());

        myPrefsEdit.commit();
        // Caches the caller's object, so later getLogonBean calls refill and return that same
        // instance.
        this.logonBean = logonBean;
    }

    public String getHasSound() {
        // String flag that defaults to "1", so sound counts as on until "0" or another value is
        // stored.
        return userPrefs.getString("hasSound", "1");
    }

    public void setHasSound(String hasSound) {
        Editor myPrefsEdit = userPrefs.edit();
        myPrefsEdit.putString("hasSound", hasSound);
        myPrefsEdit.commit();
    }

    public String getHasVibrate() {
        // Same "1" default as the sound flag.
        return userPrefs.getString("hasVibrate", "1");
    }

    public void setHasVibrate(String hasVibrate) {
        Editor myPrefsEdit = userPrefs.edit();
        myPrefsEdit.putString("hasVibrate", hasVibrate);
        myPrefsEdit.commit();
    }

    public int getRequestId() {
        // Plain read with default 0; this class does no incrementing, so a caller must read,
        // change and store the value itself.
        return userPrefs.getInt("requestId", 0);
    }

    public void setRequestId(int requestId) {
        Editor myPrefsEdit = userPrefs.edit();
        myPrefsEdit.putInt("requestId", requestId);
        myPrefsEdit.commit();
    }

    public int getNotifyId() {
        return userPrefs.getInt("notifyId", 0);
    }

    public void setNotifyId(int notifyId) {
        Editor myPrefsEdit = userPrefs.edit();
        myPrefsEdit.putInt("notifyId", notifyId);
        myPrefsEdit.commit();
    }

    public String getBsBanks() {
        // Defaults to "[]" so an account with no stored list still reads as an empty JSON array.
        return accountPrefs.getString("bsBanks", "[]");
    }

    public void setBsBanks(String ubCapitals) {
        Editor myPrefsEdit = accountPrefs.edit();
        myPrefsEdit.putString("bsBanks", ubCapitals).commit();
    }

    public boolean isHdbPwdSet() {
        // Per-account flag, false until set.
        return accountPrefs.getBoolean("hdbPwdSet", false);
    }

    public void setHdbPwdSet(boolean isSet) {
        Editor myPrefsEdit = accountPrefs.edit();
        myPrefsEdit.putBoolean("hdbPwdSet", isSet).commit();
    }

    public float getLimitMinAmt() {
        // Stored as a float in the general user file; defaults to 0 when absent.
        return userPrefs.getFloat("limitMinAmt", 0);
    }

    public void setLimitMinAmt(float limitMinAmt) {
        Editor myPrefsEdit = userPrefs.edit();
        myPrefsEdit.putFloat("limitMinAmt", limitMinAmt).commit();
    }

    public String getEnsureUrl() {
        return userPrefs.getString("ensureUrl", "");
    }

    public void setEnsureUrl(String data) {
        Editor myPrefsEdit = userPrefs.edit();
        myPrefsEdit.putString("ensureUrl", data).commit();
    }

    public String getCommonCity() {
        // Per-account value, "" when absent.
        return accountPrefs.getString("commonCity", "");
    }

    public void setCommonCity(String data) {
        Editor myPrefsEdit = accountPrefs.edit();
        myPrefsEdit.putString("commonCity", data);
        myPrefsEdit.commit();
    }


    /**
     * 清除account中所有数据
     */
    public void clearAccount() {
        // Empties only the account file for this instance's prefix; the user, guide and userInfo
        // files are untouched. Cached beans stay in memory, but getLogonBean and getLocBean reread
        // storage and so return defaults afterwards.
        Editor myPrefsEdit = accountPrefs.edit();
        myPrefsEdit.clear().commit();
    }

    /**
     * 清除userInfo中所有数据
     */
    public void clearUserInfo() {
        // Removes everything in userInfo, including its isvip, oil history, appsecurity,
        // sendercode and any saveKeyValue entries.
        Editor myPrefsEdit = userInfoPrefs.edit();
        myPrefsEdit.clear().commit();
    }

    /**
     * 读取userInfo中的isvip，不存在时返回传入的默认值
     *
     * @param vip
     */
    public String getIsvip(String vip) {
        String result;
        // Reads "isvip" from userInfo, which is separate from the "isvip" that setLogonBean writes
        // to the account file.
        result = userInfoPrefs.getString("isvip", vip);
        return result;
    }

    /**
     * 保存isvip到userInfo
     */
    public void setIsvip(String vip) {
        // apply writes to disk asynchronously, but the in-memory map changes at once, so an
        // immediate getIsvip already sees the new value.
        userInfoPrefs.edit().putString("isvip", vip).apply();
    }

    /**
     * 保存推送事件类型对应的路径
     */
    public void setEventPath(int eventID, String path) {
        Editor myPrefsEdit = userPrefs.edit();
        // Key is the prefix plus the id, so eventID 7 is stored under "eventIDpath_7".
        myPrefsEdit.putString("eventIDpath_" + eventID, path);
        myPrefsEdit.commit();
    }

    /**
     * 删除推送事件类型标识
     *
     * @param eventID
     */
    public void removeEventPath(String eventID) {
        Editor myPrefsEdit = userPrefs.edit();
        // Takes a String but builds the key the same way, so "7" removes the entry setEventPath
        // stored for 7.
        myPrefsEdit.remove("eventIDpath_" + eventID);
        myPrefsEdit.commit();
    }

    public void saveGuideSteps(ArrayList<GuideItem> guides) {
        SharedPreferences.Editor editor = guidePrefs.edit();
        // The whole list is saved as one JSON string under a key equal to the file name.
        String jsongstr = JsonUtil.toJson(guides);
        editor.putString("com.beldalin.gps.yindaocaozuo", jsongstr);
        editor.commit();
    }

    public List<GuideItem> getGuideSteps() {
        // Passes null to JsonUtil when nothing was saved, so what comes back in that case is
        // decided by JsonUtil.fromJsonList.
        String result = guidePrefs.getString("com.beldalin.gps.yindaocaozuo",
                null);
        return JsonUtil.fromJsonList(result, GuideItem.class);
    }


    public void setGuideShown(boolean result) {
        SharedPreferences.Editor editor = guidePrefs.edit();
        // Separate boolean key in the guide file, so saving or reading the step list leaves this
        // flag alone.
        editor.putBoolean("com.beldalin.gps.yindaocaozuo_is", result);
        editor.commit();
    }

    public boolean isGuideShown() {
        return guidePrefs.getBoolean("com.beldalin.gps.yindaocaozuo_is",
                false);
    }

    public void saveKeyValue(String value) {
        SharedPreferences.Editor editor = userInfoPrefs.edit();
        // Stores the string under a key equal to itself, so after saveKeyValue("abc"),
        // getStoredValue("abc") returns "abc" and any unsaved key returns "".
        editor.putString(value, value);
        editor.apply();
    }

    public String getStoredValue(String value) {
        return userInfoPrefs.getString(value, "");
    }

    /**
     * Keeps the most recent ids first in one comma-joined string. Example: stored "a,b,c" and
     * pushing "d" drops "c" in the size-3 branch and gives "d,a,b"; pushing "b" instead first
     * removes the old "b", leaving [a, c], and stores "b,a,c".
     */
    public void pushOilHistory(String oilId) {
        StringBuilder oilhistorysb = new StringBuilder();
        SharedPreferences.Editor editor = userInfoPrefs.edit();
        ArrayList<String> oilhistory = getOilHistory();
        if (oilhistory == null) {
            oilhistory = new ArrayList<String>();
        }
        if (oilhistory.size() > 0) {
            // Walks backwards so that removing a match does not shift entries that are still to be
            // checked; every copy of oilId is removed.
            for (int i = oilhistory.size() - 1; i >= 0; i--) {
                if (oilId.equals(oilhistory.get(i))) {
                    oilhistory.remove(i);
                }
            }
            if (oilhistory.size() > 3) {
                for (int i = 0; i < oilhistory.size(); i++) {
                    if (i > 1) {
                        oilhistory.remove(i);
                    }
                }
            } else if (oilhistory.size() == 3) {
                oilhistory.remove(oilhistory.size() - 1);
            }
        }
        // The new id always goes to the front, so the list is never empty here.
        oilhistory.add(0, oilId);
        for (int i = 0; i < oilhistory.size(); i++) {
            oilhistorysb.append(oilhistory.get(i)).append(",");
        }
        // Joins with a trailing comma and cuts the last character; safe because at least one id
        // was appended. An id that contains a comma splits into several entries when read back.
        editor.putString("oil_history", oilhistorysb.substring(0, oilhistorysb.length() - 1));
        editor.apply();
    }


    public ArrayList<String> getOilHistory() {
        // Returns null rather than an empty list when nothing is stored, which pushOilHistory
        // handles with its own null check.
        ArrayList<String> oileHistory = null;
        String oilHistoryStr = userInfoPrefs.getString("oil_history", "");
        if (!TextUtils.isEmpty(oilHistoryStr)) {
            // split drops trailing empty strings, so "a,b," reads back as [a, b].
            String[] temp = oilHistoryStr.split(",");
            oileHistory = new ArrayList<>(Arrays.asList(temp));
        }
        return oileHistory;
    }

    public void clearOilHistory() {
        SharedPreferences.Editor editor = userInfoPrefs.edit();
        // Removes only the history key; other userInfo entries stay.
        editor.remove("oil_history");
        editor.commit();
    }

    public String getAppSecurity() {
        // Returns "" when nothing is stored.
        return userInfoPrefs.getString("appsecurity", "");
    }

    public void setAppSecurity(String appsecurity) {
        new StringBuilder();
        // Saved with apply, so the value is visible in memory at once and reaches disk
        // asynchronously.
        SharedPreferences.Editor editor = userInfoPrefs.edit();
        editor.putString("appsecurity", appsecurity);
        editor.apply();
    }

    public String getSenderCode() {
        // Returns "" when nothing is stored.
        return userInfoPrefs.getString("sendercode", "");
    }

    public void setSenderCode(String sendercode) {
        new StringBuilder();
        // Saved with apply, like setAppSecurity.
        SharedPreferences.Editor editor = userInfoPrefs.edit();
        editor.putString("sendercode", sendercode);
        editor.apply();
    }
}
