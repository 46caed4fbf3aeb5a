/*
 * Connects SelStartActivity's @BindView fields to views. ButterKnife.bind constructs this class
 * with the activity and its decor view. The constructor looks up both buttons by id and throws if
 * either is missing or of another type, and unbind sets both fields to null.
 */
package com.beldalin.gps.logon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ycyhe6gps.gps.R;

public class SelStartActivity_ViewBinding implements Unbinder {
  private SelStartActivity target;

  @UiThread
  public SelStartActivity_ViewBinding(SelStartActivity target, View source) {
    this.target = target;

    target.btnLogon = Utils.findRequiredViewAsType(source, R.id.btnLogon, "field 'btnLogon'", Button.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btnRegister, "field 'btnRegister'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelStartActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogon = null;
    target.btnRegister = null;
  }
}
