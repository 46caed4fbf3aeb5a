/*
 * Looks up the balance label, amount field, minimum label and next button of PickUpRedAmtActivity
 * in the source view and assigns them to its fields. Debounced clicks on the button are forwarded
 * to target.onClick. unbind clears those four fields and the listener, and it may be called once:
 * a second call throws because target is already null.
 */
package com.beldalin.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ycyhe6gps.gps.R;

public class PickUpRedAmtActivity_ViewBinding implements Unbinder {
  private PickUpRedAmtActivity target;

  /**
   * Retained so unbind can detach the listener after target.nextBtn has been cleared.
   */
  private View viewBtnNext;

  @UiThread
  public PickUpRedAmtActivity_ViewBinding(final PickUpRedAmtActivity target, View source) {
    this.target = target;

    View view;
    target.redBanlanceTv = Utils.findRequiredViewAsType(source, R.id.tv_red_balance, "field 'redBanlanceTv'", TextView.class);
    target.pickAmtEt = Utils.findRequiredViewAsType(source, R.id.et_pick_amt, "field 'pickAmtEt'", EditText.class);
    target.minLimitAmtTv = Utils.findRequiredViewAsType(source, R.id.tv_minLimitAmt, "field 'minLimitAmtTv'", TextView.class);
    // The message names both the field and the method because the same lookup serves both
    // bindings.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'nextBtn' and method 'onClick'");
    target.nextBtn = Utils.castView(view, R.id.btn_next, "field 'nextBtn'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PickUpRedAmtActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before the fields are cleared, so a repeated unbind is caught by the check
    // above.
    this.target = null;

    target.redBanlanceTv = null;
    target.pickAmtEt = null;
    target.minLimitAmtTv = null;
    target.nextBtn = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
