/*
 * Connects a CheckHdbPwdWithoutProxyActivity to the views of its layout, and disconnects them
 * again. The constructor finds ten views under the source view by id and stores them in the
 * activity's fields. It also puts a debouncing click listener on the password row and on the
 * forgot text, and both listeners pass the clicked view to the activity's onClick(View). unbind
 * reverses all of this and may run only once for each binding.
 */
package com.beldalin.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ycyhe6gps.gps.R;

public class CheckHdbPwdWithoutProxyActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a second unbind call is detected.
     */
    private CheckHdbPwdWithoutProxyActivity target;

    /**
     * These two views are kept here only so that unbind can take their click listeners off after
     * the activity fields are cleared.
     */
    private View layPwdView;
    private View wangjiView;

    @UiThread
    public CheckHdbPwdWithoutProxyActivity_ViewBinding(CheckHdbPwdWithoutProxyActivity target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, if the id is missing from the layout or
        // the view is not of the requested type. A layout mismatch therefore fails at bind time
        // instead of leaving a null field.
        target.typeTv = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'typeTv'", TextView.class);
        target.pckAmtTv = Utils.findRequiredViewAsType(source, R.id.tv_pckAmt, "field 'pckAmtTv'", TextView.class);
        target.pwdIndex1Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex1, "field 'pwdIndex1Tv'", TextView.class);
        target.pwdIndex2Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex2, "field 'pwdIndex2Tv'", TextView.class);
        target.pwdIndex3Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex3, "field 'pwdIndex3Tv'", TextView.class);
        target.pwdIndex4Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex4, "field 'pwdIndex4Tv'", TextView.class);
        target.pwdIndex5Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex5, "field 'pwdIndex5Tv'", TextView.class);
        target.pwdIndex6Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex6, "field 'pwdIndex6Tv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.lay_pwd, "field 'pwdLay' and method 'onClick'");
        target.pwdLay = Utils.castView(view, R.id.lay_pwd, "field 'pwdLay'", LinearLayout.class);
        layPwdView = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, so a fast
        // double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wangji, "field 'tv_wangji' and method 'onClick'");
        target.tv_wangji = Utils.castView(view, R.id.tv_wangji, "field 'tv_wangji'", TextView.class);
        wangjiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // target is read and cleared before anything else, so a repeated call throws instead of
        // writing nulls a second time.
        CheckHdbPwdWithoutProxyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.typeTv = null;
        target.pckAmtTv = null;
        target.pwdIndex1Tv = null;
        target.pwdIndex2Tv = null;
        target.pwdIndex3Tv = null;
        target.pwdIndex4Tv = null;
        target.pwdIndex5Tv = null;
        target.pwdIndex6Tv = null;
        target.pwdLay = null;
        target.tv_wangji = null;

        // Each listener holds the activity through target, so removing the listeners stops the
        // views from keeping it reachable after unbinding.
        layPwdView.setOnClickListener(null);
        layPwdView = null;
        wangjiView.setOnClickListener(null);
        wangjiView = null;
    }
}
