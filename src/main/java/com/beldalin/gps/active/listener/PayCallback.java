/*
 * Callback for reporting either a chosen VIP price or a chosen deposit entry with its config.
 */
package com.beldalin.gps.active.listener;

import com.beldalin.gps.bean.BuyVipConfig;
import com.beldalin.gps.bean.QryDepositVipConfig;

public interface PayCallback {
    void onPriceSelected(BuyVipConfig.Price price);
    void onDepositSelected(QryDepositVipConfig.Da vipData, QryDepositVipConfig.DepositConfig config);
}
