/*
 * Binds GiftDetailsActivity's eleven annotated view fields from a root view and clears them again.
 * The constructor looks up each id with Utils.findRequiredViewAsType, which fails with the quoted
 * field name when a view is missing or has the wrong type. unbind nulls the fields so the activity
 * stops holding views after destruction.
 */
package com.beldalin.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ycyhe6gps.gps.R;

public class GiftDetailsActivity_ViewBinding implements Unbinder {
    private GiftDetailsActivity target;

    @UiThread
    public GiftDetailsActivity_ViewBinding(GiftDetailsActivity target, View source) {
        this.target = target;

        target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
        target.ll_exp = Utils.findRequiredViewAsType(source, R.id.ll_exp, "field 'll_exp'", LinearLayout.class);
        target.tv_applytime = Utils.findRequiredViewAsType(source, R.id.tv_applytime, "field 'tv_applytime'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tv_addr'", TextView.class);
        target.tv_goodsnum = Utils.findRequiredViewAsType(source, R.id.tv_goodsnum, "field 'tv_goodsnum'", TextView.class);
        target.rl_goods = Utils.findRequiredViewAsType(source, R.id.rl_goods, "field 'rl_goods'", RelativeLayout.class);
        target.tv_commit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tv_commit'", TextView.class);
        target.ll_commit = Utils.findRequiredViewAsType(source, R.id.ll_commit, "field 'll_commit'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GiftDetailsActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of silently nulling again.
        // GiftDetailsActivity avoids this by calling unbind once from onDestroy.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Any click or callback that runs after this point finds these fields null.
        target.tv_back = null;
        target.tv_title = null;
        target.tv_status = null;
        target.ll_exp = null;
        target.tv_applytime = null;
        target.tv_name = null;
        target.tv_addr = null;
        target.tv_goodsnum = null;
        target.rl_goods = null;
        target.tv_commit = null;
        target.ll_commit = null;
    }
}
