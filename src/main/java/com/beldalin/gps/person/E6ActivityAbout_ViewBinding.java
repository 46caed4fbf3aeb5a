/*
 * Binds E6ActivityAbout's annotated fields to views found under a given root and wires click
 * handling. The constructor looks up each view by id, casts it to its field type, stores it in the
 * activity, and gives the back, upgrade and privacy views debouncing listeners that all call the
 * activity's onClick. unbind undoes this: it clears the target, nulls every bound field and
 * removes the three listeners, and a second call throws IllegalStateException.
 */
package com.beldalin.gps.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldalin.gps.view.AlignTextView;
import com.ycyhe6gps.gps.R;

public class E6ActivityAbout_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private E6ActivityAbout target;

    /**
     * The clickable views are kept so unbind can remove their listeners without looking them up
     * again.
     */
    private View linearBackView;
    private View btnUpgradeView;
    private View privacyPolicyView;

    @UiThread
    public E6ActivityAbout_ViewBinding(final E6ActivityAbout e6ActivityAbout, View view) {
        target = e6ActivityAbout;
        // A required view must exist under the root; otherwise the lookup fails with an error that
        // includes the description string.
        View linear_back = Utils.findRequiredView(view, R.id.linear_back, "field 'linear_back' and method 'onClick'");
        e6ActivityAbout.linear_back = Utils.castView(linear_back, R.id.linear_back, "field 'linear_back'", LinearLayout.class);
        linearBackView = linear_back;
        // The debouncing listener ignores a click that comes right after another one, so a double
        // tap does not call onClick twice.
        linear_back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                e6ActivityAbout.onClick(v);
            }
        });
        e6ActivityAbout.tv_center = Utils.findRequiredViewAsType(view, R.id.tv_center, "field 'tv_center'", TextView.class);
        e6ActivityAbout.tvVersion = Utils.findRequiredViewAsType(view, R.id.tv_activity_about_logo, "field 'tvVersion'", TextView.class);
        e6ActivityAbout.tvText = Utils.findRequiredViewAsType(view, R.id.tv_activity_about, "field 'tvText'", AlignTextView.class);
        View comfirm = Utils.findRequiredView(view, R.id.btn_comfirm, "field 'btnUpgrade' and method 'onClick'");
        e6ActivityAbout.btnUpgrade = Utils.castView(comfirm, R.id.btn_comfirm, "field 'btnUpgrade'", Button.class);
        btnUpgradeView = comfirm;
        comfirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                e6ActivityAbout.onClick(v);
            }
        });
        // The redpoint field is a plain View, so it is assigned without a cast.
        e6ActivityAbout.redpoint = Utils.findRequiredView(view, R.id.redpoint, "field 'redpoint'");
        e6ActivityAbout.about_bottom_tv = Utils.findRequiredViewAsType(view, R.id.about_bottom_tv, "field 'about_bottom_tv'", TextView.class);

        View policy = Utils.findRequiredView(view, R.id.btn_privacy_policy, "field 'btn_privacy_policy' and method 'onClick'");
        e6ActivityAbout.btn_privacy_policy = Utils.castView(policy, R.id.btn_privacy_policy, "field 'btn_privacy_policy'", Button.class);
        privacyPolicyView = policy;
        policy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                e6ActivityAbout.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        E6ActivityAbout e6ActivityAbout = target;
        if (e6ActivityAbout == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any later call hits the guard above.
        target = null;

        e6ActivityAbout.linear_back = null;
        e6ActivityAbout.tv_center = null;
        e6ActivityAbout.tvVersion = null;
        e6ActivityAbout.tvText = null;
        e6ActivityAbout.btnUpgrade = null;
        e6ActivityAbout.redpoint = null;
        e6ActivityAbout.about_bottom_tv = null;
        e6ActivityAbout.btn_privacy_policy = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // hold the activity.
        linearBackView.setOnClickListener(null);
        linearBackView = null;
        btnUpgradeView.setOnClickListener(null);
        btnUpgradeView = null;
        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;
    }
}
