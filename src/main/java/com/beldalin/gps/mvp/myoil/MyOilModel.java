/*
 * Model for the fuel screen whose execute has an empty body, so the callback passed in is never
 * called.
 */
package com.beldalin.gps.mvp.myoil;

import com.beldalin.gps.mvp.base.BaseModel;
import com.beldalin.gps.mvp.base.ICallback;

public class MyOilModel extends BaseModel {
    @Override
    public void execute(ICallback callback) {
    }
}
