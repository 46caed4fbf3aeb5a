/*
 * Copies the two views that InvoiceHistoryAcitivity needs from the source view into its fields,
 * and sets them back to null on unbind.
 */
package com.beldalin.gps.person.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldalin.gps.view.XListView;
import com.ycyhe6gps.gps.R;

public class InvoiceHistoryAcitivity_ViewBinding implements Unbinder {
    private InvoiceHistoryAcitivity target;

    @UiThread
    public InvoiceHistoryAcitivity_ViewBinding(InvoiceHistoryAcitivity target, View source) {
        this.target = target;

        // findRequiredViewAsType is given a field description to use in its error when the id is
        // missing or the view has a different type.
        target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
        target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", XListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InvoiceHistoryAcitivity target = this.target;
        // Unbinding works only once: target is cleared first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_back = null;
        target.lv_list = null;
    }
}
