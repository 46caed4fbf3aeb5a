/*
 * Assigns the three annotated view fields of the agreement screen from the inflated layout and
 * nulls them again on unbind. findRequiredViewAsType fails in the constructor if an id is missing
 * or has the wrong view type, so the layout must keep all three ids.
 */
package com.beldalin.gps.person.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ycyhe6gps.gps.R;

public class HdcPayDealActivity_ViewBinding implements Unbinder {
    private HdcPayDealActivity target;

    @UiThread
    public HdcPayDealActivity_ViewBinding(HdcPayDealActivity target, View source) {
        this.target = target;

        target.relative_back = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'relative_back'", RelativeLayout.class);
        target.tv_contact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tv_contact'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HdcPayDealActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing twice;
        // callers must unbind at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relative_back = null;
        target.tv_contact = null;
        target.tv_content = null;
    }
}
