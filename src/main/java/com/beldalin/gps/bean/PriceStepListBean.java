/*
 * One entry of PriceQuoteBean.DaBean's PriceStepList, with an int PayStep and a double
 * PriceRulesProportion that both read 0 when unset, plus plain accessors.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

public class PriceStepListBean implements Serializable {
    private int PayStep;
    private double PriceRulesProportion;

    public int getPayStep() {
        return PayStep;
    }

    public void setPayStep(int PayStep) {
        this.PayStep = PayStep;
    }

    public double getPriceRulesProportion() {
        return PriceRulesProportion;
    }

    public void setPriceRulesProportion(double PriceRulesProportion) {
        this.PriceRulesProportion = PriceRulesProportion;
    }
}
