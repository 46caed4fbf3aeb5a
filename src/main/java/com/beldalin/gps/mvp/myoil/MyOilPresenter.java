/*
 * Presenter for the fuel screen that only forwards initParams and getData to BasePresenter, adding
 * no behaviour of its own.
 */
package com.beldalin.gps.mvp.myoil;

import com.beldalin.gps.mvp.base.BasePresenter;

public class MyOilPresenter extends BasePresenter {

    @Override
    public void initParams(String... strings) {
        super.initParams(strings);
    }

    @Override
    public void getData(int type) {
        super.getData(type);
    }
}
