package com.beldalin.gps.bean;

/**
 * EventBus event: the bound bank cards changed, so a card list showing them reloads when
 * refresh is true.
 */
public class RefreshHasBsBanksBean {
    private boolean refresh;

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
