/*
 * Connects PickUpRedAmtActivity's sibling screen PckRedSelBanksActivity to its views by looking up
 * the required ids under the source view. Lookup fails at once if an id is missing or its view has
 * the wrong type. Debounced clicks on the submit button are sent to target.onClick. unbind nulls
 * the text, layout and button fields, detaches the listener, and throws if it is called again
 * after clearing.
 */
package com.beldalin.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ycyhe6gps.gps.R;

public class PckRedSelBanksActivity_ViewBinding implements Unbinder {
  private PckRedSelBanksActivity target;

  /**
   * Held so unbind can remove the listener without going through the target, whose button field is
   * cleared first.
   */
  private View viewBtnNextSubmit;

  @UiThread
  public PckRedSelBanksActivity_ViewBinding(final PckRedSelBanksActivity target, View source) {
    this.target = target;

    View view;
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'typeTv'", TextView.class);
    target.pckAmtTv = Utils.findRequiredViewAsType(source, R.id.tv_pckAmt, "field 'pckAmtTv'", TextView.class);
    target.hasBksLay = Utils.findRequiredViewAsType(source, R.id.lay_hasBks, "field 'hasBksLay'", LinearLayout.class);
    target.tv_tishi = Utils.findRequiredViewAsType(source, R.id.tv_tishi, "field 'tv_tishi'", TextView.class);
    // Found once as a View so the cast field and the listener share the same instance.
    view = Utils.findRequiredView(source, R.id.btn_next_submit, "field 'nextOrSmtBtn' and method 'onClick'");
    target.nextOrSmtBtn = Utils.castView(view, R.id.btn_next_submit, "field 'nextOrSmtBtn'", Button.class);
    viewBtnNextSubmit = view;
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
    PckRedSelBanksActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind hit the IllegalStateException above.
    this.target = null;

    target.typeTv = null;
    target.pckAmtTv = null;
    target.hasBksLay = null;
    target.tv_tishi = null;
    target.nextOrSmtBtn = null;

    viewBtnNextSubmit.setOnClickListener(null);
    viewBtnNextSubmit = null;
  }
}
