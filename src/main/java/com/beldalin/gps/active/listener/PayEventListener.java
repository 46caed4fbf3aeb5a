/*
 * Click callbacks: onPriceClicked for a VIP price, and onDepositClicked for a deposit row, which
 * DepositAgreementFragment calls with the first Da entry or null.
 */
package com.beldalin.gps.active.listener;

import com.beldalin.gps.bean.BuyVipConfig;
import com.beldalin.gps.bean.QryDepositVipConfig;

public interface PayEventListener {
    void onPriceClicked(BuyVipConfig.Price price);
    void onDepositClicked(QryDepositVipConfig.Da vipData,QryDepositVipConfig.DepositConfig config);
}
