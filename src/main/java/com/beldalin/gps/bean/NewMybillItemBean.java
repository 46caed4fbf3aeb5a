/*
 * Plain bean for one waybill list item, with getters and setters for eleven inline-annotated
 * String fields, a list of TujingdianBean and two String fields for order status and driver score.
 * Unlike MyCarBean, it does not implement Serializable.
 */
package com.beldalin.gps.bean;

import java.util.ArrayList;

public class NewMybillItemBean {
    private String oid;//运单的id
    private String ono;//运单号
    private String sta;//运单状态
    private String nst;//运单下一个状态
    private String vn;//车牌号
    private String dt;//时间
    private String cpn;//用户名/公司名
    private String lcid;//下一个点id
    private String trailervn;//挂车车牌号
    private String iss;//是否补录（P）
    private String skpi;//服务评价星级
    /**
     * Package-private and typed as ArrayList rather than List, so code in the same package can
     * reach it directly without the accessors.
     */
    ArrayList<TujingdianBean> list;
    /**
     * 接单状态
     */
    private String OrderStatus;
    /**
     * 评价
     */
    private String OrderDriverScore;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOno() {
        return ono;
    }

    public void setOno(String ono) {
        this.ono = ono;
    }

    public String getSta() {
        return sta;
    }

    public void setSta(String sta) {
        this.sta = sta;
    }

    public String getNst() {
        return nst;
    }

    public void setNst(String nst) {
        this.nst = nst;
    }

    public String getVn() {
        return vn;
    }

    public void setVn(String vn) {
        this.vn = vn;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getCpn() {
        return cpn;
    }

    public void setCpn(String cpn) {
        this.cpn = cpn;
    }

    public String getLcid() {
        return lcid;
    }

    public void setLcid(String lcid) {
        this.lcid = lcid;
    }

    public String getTrailervn() {
        return trailervn;
    }

    public void setTrailervn(String trailervn) {
        this.trailervn = trailervn;
    }

    public String getIss() {
        return iss;
    }

    public void setIss(String iss) {
        this.iss = iss;
    }

    public String getSkpi() {
        return skpi;
    }

    public void setSkpi(String skpi) {
        this.skpi = skpi;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in this bean;
     * it is null until setList is called.
     */
    public ArrayList<TujingdianBean> getList() {
        return list;
    }

    public void setList(ArrayList<TujingdianBean> list) {
        this.list = list;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    /**
     * The capitalised field name differs from the lower-case parameter, so the assignment needs no
     * this prefix; the same holds for setOrderDriverScore.
     */
    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getOrderDriverScore() {
        return OrderDriverScore;
    }

    public void setOrderDriverScore(String orderDriverScore) {
        OrderDriverScore = orderDriverScore;
    }
}
