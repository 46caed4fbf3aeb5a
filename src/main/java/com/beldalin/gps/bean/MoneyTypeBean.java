package com.beldalin.gps.bean;

import java.io.Serializable;

/**
 * One fee row of a bill: its name ("moneytype", e.g. "代金券" or "异常服务费") and amount in yuan.
 * Serializable, as the list travels to PayBaoZhangJinActivity in an Intent.
 */
public class MoneyTypeBean implements Serializable {
    private String moneytype;
    private String money;

    public String getMoneytype() {
        return moneytype;
    }

    public void setMoneytype(String moneytype) {
        this.moneytype = moneytype;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
