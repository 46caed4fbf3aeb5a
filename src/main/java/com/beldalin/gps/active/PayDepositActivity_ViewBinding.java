/*
 * Binds PayDepositActivity's four view fields to the views with matching ids in a given root view,
 * and unbind sets them back to null.
 */
package com.beldalin.gps.active;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ycyhe6gps.gps.R;

public class PayDepositActivity_ViewBinding implements Unbinder {
  private PayDepositActivity target;

  @UiThread
  public PayDepositActivity_ViewBinding(PayDepositActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name is used in
    // the error message.
    target.relative_back = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'relative_back'", RelativeLayout.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.tv_new_totalmoney = Utils.findRequiredViewAsType(source, R.id.tv_new_totalmoney, "field 'tv_new_totalmoney'", TextView.class);
    target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btn_pay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayDepositActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relative_back = null;
    target.tv_tag = null;
    target.tv_new_totalmoney = null;
    target.btn_pay = null;
  }
}
