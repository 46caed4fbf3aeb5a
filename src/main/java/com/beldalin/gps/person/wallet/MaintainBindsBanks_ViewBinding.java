/*
 * Wires a MaintainBindsBanks instance to its views. The constructor looks up two TextViews, a
 * LinearLayout and two ListViews in the given source view and stores them in the target's fields.
 * It also routes clicks on the LinearLayout to target.onClick through a debouncing listener.
 * unbind reverses this by clearing those fields and the listener, and it may run only once per
 * binding: a second call finds target already null and throws.
 */
package com.beldalin.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ycyhe6gps.gps.R;

public class MaintainBindsBanks_ViewBinding implements Unbinder {
  private MaintainBindsBanks target;

  /**
   * Kept separately so unbind can still detach the click listener after the target's field has
   * been cleared.
   */
  private View viewLinearAddBanks;

  @UiThread
  public MaintainBindsBanks_ViewBinding(final MaintainBindsBanks target, View source) {
    this.target = target;

    View view;
    target.tv_benren = Utils.findRequiredViewAsType(source, R.id.tv_benren, "field 'tv_benren'", TextView.class);
    target.tv_feibenren = Utils.findRequiredViewAsType(source, R.id.tv_feibenren, "field 'tv_feibenren'", TextView.class);
    // Looked up as a plain View first so the same reference serves both the field cast and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.linear_add_banks, "field 'linear_add_banks' and method 'onClick'");
    target.linear_add_banks = Utils.castView(view, R.id.linear_add_banks, "field 'linear_add_banks'", LinearLayout.class);
    viewLinearAddBanks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.lv_my = Utils.findRequiredViewAsType(source, R.id.lv_my, "field 'lv_my'", ListView.class);
    target.lv_unmy = Utils.findRequiredViewAsType(source, R.id.lv_unmy, "field 'lv_unmy'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaintainBindsBanks target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated unbind call fails at the null check
    // above instead of touching the target again.
    this.target = null;

    target.tv_benren = null;
    target.tv_feibenren = null;
    target.linear_add_banks = null;
    target.lv_my = null;
    target.lv_unmy = null;

    viewLinearAddBanks.setOnClickListener(null);
    viewLinearAddBanks = null;
  }
}
