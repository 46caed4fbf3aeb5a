/*
 * Looks up CheckHdbPwdActivity's two labels and six digit boxes in the layout and assigns them to
 * the activity's fields. It also wires the password row and the tv_wangji label to the activity's
 * onClick. Those two clickable views are kept here so unbind can remove their listeners after it
 * clears every field it set. unbind throws if it is called again.
 */
package com.beldalin.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ycyhe6gps.gps.R;

public class CheckHdbPwdActivity_ViewBinding implements Unbinder {
  /**
   * The activity is held until unbind, which nulls this field first and uses that null to detect a
   * repeat call.
   */
  private CheckHdbPwdActivity target;

  private View pwdLayView;

  private View wangjiView;

  @UiThread
  public CheckHdbPwdActivity_ViewBinding(final CheckHdbPwdActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, with the quoted description, if the id is missing or the view is not a
    // TextView. A layout that drops one of the six boxes therefore fails at bind time.
    target.typeTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'typeTv'", TextView.class);
    target.pckAmtTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pckAmt, "field 'pckAmtTv'", TextView.class);
    target.pwdIndex1Tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex1, "field 'pwdIndex1Tv'", TextView.class);
    target.pwdIndex2Tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex2, "field 'pwdIndex2Tv'", TextView.class);
    target.pwdIndex3Tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex3, "field 'pwdIndex3Tv'", TextView.class);
    target.pwdIndex4Tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex4, "field 'pwdIndex4Tv'", TextView.class);
    target.pwdIndex5Tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex5, "field 'pwdIndex5Tv'", TextView.class);
    target.pwdIndex6Tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex6, "field 'pwdIndex6Tv'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.lay_pwd, "field 'pwdLay' and method 'onClick'");
    target.pwdLay = butterknife.internal.Utils.castView(view, R.id.lay_pwd, "field 'pwdLay'", LinearLayout.class);
    pwdLayView = view;
    // Both debounced listeners call the same onClick, which must switch on v's id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_wangji, "field 'tv_wangji' and method 'onClick'");
    target.tv_wangji = butterknife.internal.Utils.castView(view, R.id.tv_wangji, "field 'tv_wangji'", TextView.class);
    wangjiView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckHdbPwdActivity target = this.target;
    // A second call throws, because target is cleared on the next line.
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

    // Removing the listeners drops their captured reference to the activity.
    pwdLayView.setOnClickListener(null);
    pwdLayView = null;
    wangjiView.setOnClickListener(null);
    wangjiView = null;
  }
}
