/*
 * Keeps one DepositSelectedListener in a lazily created shared holder, so a chosen Da and
 * DepositConfig can be passed to whoever registered last. setListener replaces any earlier
 * listener, and nothing in this class clears it.
 */
package com.beldalin.gps.active.listener;

import com.beldalin.gps.bean.QryDepositVipConfig;

public class DepositSelectionHolder {
    private static DepositSelectionHolder instance;
    private DepositSelectedListener listener;
    public static DepositSelectionHolder getInstance(){
        if (null == instance) {
            synchronized (DepositSelectionHolder.class) {
                if (null == instance) {
                    instance = new DepositSelectionHolder();
                }
            }
        }
        return instance;
    }

    private DepositSelectionHolder() {
    }

    public void setListener(DepositSelectedListener listener) {
        this.listener = listener;
    }

    public DepositSelectedListener getListener() {
        return listener;
    }

    public interface DepositSelectedListener {
        void onDepositSelected(QryDepositVipConfig.Da vipData, QryDepositVipConfig.DepositConfig config);
    }
}
