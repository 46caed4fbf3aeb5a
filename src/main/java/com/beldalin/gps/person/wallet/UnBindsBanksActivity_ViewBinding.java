/*
 * Fills a target activity's form fields from a root view and wires its action button, then undoes
 * all of it on unbind(). The constructor finds each view by resource id, casts it to the field's
 * widget type and stores it on the target. Every lookup is required, so a layout missing one of
 * these ids fails here. The button gets a click listener that forwards to target.onClick().
 * unbind() may run only once: it nulls every field it set and removes the listener, and a second
 * call throws IllegalStateException.
 */
package com.beldalin.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ycyhe6gps.gps.R;

public class UnBindsBanksActivity_ViewBinding implements Unbinder {
  private UnBindsBanksActivity target;

  /**
   * Kept so that unbind() can remove the listener from the same view after the target's button
   * field has been nulled.
   */
  private View unbindButtonView;

  @UiThread
  public UnBindsBanksActivity_ViewBinding(final UnBindsBanksActivity target, View source) {
    this.target = target;

    View view;
    target.bksUnameEt = Utils.findRequiredViewAsType(source, R.id.et_bks_uname, "field 'bksUnameEt'", EditText.class);
    target.et_sfzhaoma = Utils.findRequiredViewAsType(source, R.id.et_sfzhaoma, "field 'et_sfzhaoma'", EditText.class);
    target.et_phonenum = Utils.findRequiredViewAsType(source, R.id.et_phonenum, "field 'et_phonenum'", EditText.class);
    target.lay_feibenren = Utils.findRequiredViewAsType(source, R.id.lay_feibenren, "field 'lay_feibenren'", LinearLayout.class);
    target.bksBankNoEt = Utils.findRequiredViewAsType(source, R.id.et_unbks_bkNo, "field 'bksBankNoEt'", EditText.class);
    target.bksBankRnameEt = Utils.findRequiredViewAsType(source, R.id.et_bks_bkRnm, "field 'bksBankRnameEt'", EditText.class);
    target.bankRcodeTv = Utils.findRequiredViewAsType(source, R.id.tv_bankRcode, "field 'bankRcodeTv'", TextView.class);
    target.bksBankCityEt = Utils.findRequiredViewAsType(source, R.id.et_bks_bkCity, "field 'bksBankCityEt'", EditText.class);
    target.bankCityCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_cityCode, "field 'bankCityCodeTv'", TextView.class);
    target.et_bks_branchname = Utils.findRequiredViewAsType(source, R.id.et_bks_branchname, "field 'et_bks_branchname'", EditText.class);
    // Looked up as a plain View first so that the one instance can be cast into the field and also
    // given the listener.
    view = Utils.findRequiredView(source, R.id.btn_un_bind, "field 'UnbindBksBtn' and method 'onClick'");
    target.UnbindBksBtn = Utils.castView(view, R.id.btn_un_bind, "field 'UnbindBksBtn'", Button.class);
    unbindButtonView = view;
    // ButterKnife's debouncing listener ignores further clicks briefly after one is handled, so a
    // quick double tap calls onClick() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnBindsBanksActivity target = this.target;
    // The reference is cleared before the fields, so the binding no longer holds the activity once
    // unbind returns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bksUnameEt = null;
    target.et_sfzhaoma = null;
    target.et_phonenum = null;
    target.lay_feibenren = null;
    target.bksBankNoEt = null;
    target.bksBankRnameEt = null;
    target.bankRcodeTv = null;
    target.bksBankCityEt = null;
    target.bankCityCodeTv = null;
    target.et_bks_branchname = null;
    target.UnbindBksBtn = null;

    unbindButtonView.setOnClickListener(null);
    unbindButtonView = null;
  }
}
