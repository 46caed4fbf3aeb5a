/*
 * Models one bank-account entry and converts it with org.json: parse2json turns a single bean into
 * a JSONObject, and json2BeanLst turns JSON array text into a list of beans. Both methods use each
 * field's own name as the key. BankAcctId and isSelected are handled by neither method, so they
 * hold only what setters put there.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BsBanksBean implements Serializable {
    private String bankCity;//开户银行地址
    private String bankCityCode; //开户行代码
    private String bankNo; //银行账号
    private String bankRcode; //银行行号
    private String bankRname; //银行名
    private String userName;// 户名
    private String branchName; //支行名
    private String BankAcctId; //银行卡号
    /**
     * IsMy is a String, not a boolean, and both JSON methods copy it unchanged.
     */
    private String IsMy;
    private String BankPhone; //手机号
    private String BankIdCard; //身份证
    /**
     * SysNo is the only numeric field; it defaults to 0, is read with getInt and is written as an
     * int.
     */
    private int SysNo; //系统编号

    /**
     * isSelected starts false and takes no part in either JSON method, so every bean in a list
     * from json2BeanLst starts unselected.
     */
    private boolean isSelected = false;

    public int getSysNo() {
        return SysNo;
    }

    public void setSysNo(int sysNo) {
        SysNo = sysNo;
    }

    public String getBankAcctId() {
        return BankAcctId;
    }

    public void setBankAcctId(String bankAcctId) {
        BankAcctId = bankAcctId;
    }

    public String getBankPhone() {
        return BankPhone;
    }

    public void setBankPhone(String bankPhone) {
        BankPhone = bankPhone;
    }

    public String getIsMy() {
        return IsMy;
    }

    public void setIsMy(String isMy) {
        IsMy = isMy;
    }

    public String getBankIdCard() {
        return BankIdCard;
    }

    public void setBankIdCard(String bankIdCard) {
        BankIdCard = bankIdCard;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    /**
     * Writes eleven of the twelve data fields under their own names. org.json's put drops the key
     * when the value is null, so unset fields are absent from the result rather than holding null.
     * A null bean throws NullPointerException, which the catch below does not handle.
     */
    public static JSONObject parse2json(BsBanksBean bean) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bankCity", bean.getBankCity());
            jsonObject.put("bankCityCode", bean.getBankCityCode());
            jsonObject.put("bankNo", bean.getBankNo());
            jsonObject.put("bankRcode", bean.getBankRcode());
            jsonObject.put("bankRname", bean.getBankRname());
            jsonObject.put("userName", bean.getUserName());
            jsonObject.put("branchName", bean.getBranchName());
            jsonObject.put("BankPhone", bean.getBankPhone());
            jsonObject.put("IsMy", bean.getIsMy());
            jsonObject.put("BankIdCard", bean.getBankIdCard());
            jsonObject.put("SysNo", bean.getSysNo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Parses the text as a JSON array and builds one bean per element in order; for example, a
     * two-element array yields two beans and an empty array yields an empty list. getString and
     * getInt throw when a key is absent, so an element missing any of the eleven keys ends the
     * loop, and the beans already added are returned.
     */
    public static List<BsBanksBean> json2BeanLst(String  jsonResult) {
        List<BsBanksBean> lst = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonResult);
            for (int i = 0; i < jsonArray.length(); i++) {
                BsBanksBean bean = new BsBanksBean();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                bean.setBankCity(jsonObject.getString("bankCity"));
                bean.setBankCityCode(jsonObject.getString("bankCityCode"));
                bean.setBankNo(jsonObject.getString("bankNo"));
                bean.setBankRcode(jsonObject.getString("bankRcode"));
                bean.setBankRname(jsonObject.getString("bankRname"));
                bean.setUserName(jsonObject.getString("userName"));
                bean.setBranchName(jsonObject.getString("branchName"));
                bean.setBankPhone(jsonObject.getString("BankPhone"));
                bean.setIsMy(jsonObject.getString("IsMy"));
                bean.setBankIdCard(jsonObject.getString("BankIdCard"));
                bean.setSysNo(jsonObject.getInt("SysNo"));

                lst.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lst;
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getBankRname() {
        return bankRname;
    }

    public void setBankRname(String bankRname) {
        this.bankRname = bankRname;
    }

    public String getBankRcode() {
        return bankRcode;
    }

    public void setBankRcode(String bankRcode) {
        this.bankRcode = bankRcode;
    }

    public String getBankCity() {
        return bankCity;
    }

    public void setBankCity(String bankCity) {
        this.bankCity = bankCity;
    }

    public String getBankCityCode() {
        return bankCityCode;
    }

    public void setBankCityCode(String bankCityCode) {
        this.bankCityCode = bankCityCode;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
