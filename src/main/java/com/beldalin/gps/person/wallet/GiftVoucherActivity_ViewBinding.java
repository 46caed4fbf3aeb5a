/*
 * Binds GiftVoucherActivity's seven annotated view fields from a root view and clears them in
 * unbind. line1 and line2 use Utils.findRequiredView because they are declared as plain View,
 * while the others are found and type-checked with findRequiredViewAsType. A missing id, or a view
 * of the wrong type, fails with the quoted field name. Clearing target before the fields means a
 * second unbind throws IllegalStateException. GiftVoucherActivity calls unbind once, from
 * onDestroy.
 */
package com.beldalin.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ycyhe6gps.gps.R;

public class GiftVoucherActivity_ViewBinding implements Unbinder {
    private GiftVoucherActivity target;

    @UiThread
    public GiftVoucherActivity_ViewBinding(GiftVoucherActivity target, View source) {
        this.target = target;

        target.tv_weiduihuan = Utils.findRequiredViewAsType(source, R.id.tv_weiduihuan, "field 'tv_weiduihuan'", TextView.class);
        target.tv_yiduihuan = Utils.findRequiredViewAsType(source, R.id.tv_yiduihuan, "field 'tv_yiduihuan'", TextView.class);
        target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
        target.ll_tab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'll_tab'", LinearLayout.class);
        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GiftVoucherActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_weiduihuan = null;
        target.tv_yiduihuan = null;
        target.line1 = null;
        target.line2 = null;
        target.ll_tab = null;
        target.tablayout = null;
        target.viewpager = null;
    }
}
