/*
 * Fills the four view fields of InvoiceOkActivity from the given root view and clears them on
 * unbind. Each lookup fails if its id is missing or if the view has a different type from the
 * field, and the description passed in names that field.
 */
package com.beldalin.gps.person.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ycyhe6gps.gps.R;

public class InvoiceOkActivity_ViewBinding
        implements Unbinder {
    private InvoiceOkActivity target;

    @UiThread
    public InvoiceOkActivity_ViewBinding(InvoiceOkActivity target, View source) {
        this.target = target;

        target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_tips_invoice = Utils.findRequiredViewAsType(source, R.id.tv_tips_invoice, "field 'tv_tips_invoice'", TextView.class);
        target.ll_tips_gift = Utils.findRequiredViewAsType(source, R.id.ll_tips_gift, "field 'll_tips_gift'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InvoiceOkActivity target = this.target;
        // A second unbind throws IllegalStateException because target was already cleared to null
        // by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_back = null;
        target.tv_title = null;
        target.tv_tips_invoice = null;
        target.ll_tips_gift = null;
    }
}
