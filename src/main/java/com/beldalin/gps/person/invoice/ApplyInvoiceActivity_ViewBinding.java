/*
 * Connects ApplyInvoiceActivity's view fields to the views of its layout and later clears them.
 * The constructor looks up each bound id under source and assigns the view, cast to the field's
 * type, to the matching field of the target. unbind sets every one of those fields back to null.
 * ApplyInvoiceActivity gets this Unbinder from ButterKnife.bind in onCreate, after setContentView,
 * and calls unbind on it in onDestroy.
 */
package com.beldalin.gps.person.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldalin.gps.view.RoundProgressBar;
import com.ycyhe6gps.gps.R;

public class ApplyInvoiceActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the activity; unbind sets it to null to mark the binding as
   * cleared.
   */
  private ApplyInvoiceActivity target;

  @UiThread
  public ApplyInvoiceActivity_ViewBinding(ApplyInvoiceActivity target, View source) {
    this.target = target;

    // The lines follow the field order of the activity; each new bound field needs a matching line
    // here and one in unbind.
    target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    target.tv_contact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tv_contact'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.et_addr = Utils.findRequiredViewAsType(source, R.id.et_addr, "field 'et_addr'", EditText.class);
    target.img_yyzz = Utils.findRequiredViewAsType(source, R.id.img_yyzz, "field 'img_yyzz'", ImageView.class);
    target.img_yyzz_status = Utils.findRequiredViewAsType(source, R.id.img_yyzz_status, "field 'img_yyzz_status'", ImageView.class);
    target.tv_yyzz_hint = Utils.findRequiredViewAsType(source, R.id.tv_yyzz_hint, "field 'tv_yyzz_hint'", TextView.class);
    target.ll_yyzz_status = Utils.findRequiredViewAsType(source, R.id.ll_yyzz_status, "field 'll_yyzz_status'", LinearLayout.class);
    target.rl_yyzz = Utils.findRequiredViewAsType(source, R.id.rl_yyzz, "field 'rl_yyzz'", RelativeLayout.class);
    target.img_swdjz = Utils.findRequiredViewAsType(source, R.id.img_swdjz, "field 'img_swdjz'", ImageView.class);
    target.img_swdjz_status = Utils.findRequiredViewAsType(source, R.id.img_swdjz_status, "field 'img_swdjz_status'", ImageView.class);
    target.tv_swdjz_hint = Utils.findRequiredViewAsType(source, R.id.tv_swdjz_hint, "field 'tv_swdjz_hint'", TextView.class);
    target.ll_swdjz_status = Utils.findRequiredViewAsType(source, R.id.ll_swdjz_status, "field 'll_swdjz_status'", LinearLayout.class);
    target.rl_swdjz = Utils.findRequiredViewAsType(source, R.id.rl_swdjz, "field 'rl_swdjz'", RelativeLayout.class);
    target.ll_zhengJian = Utils.findRequiredViewAsType(source, R.id.ll_zhengJian, "field 'll_zhengJian'", LinearLayout.class);
    target.img_khxkz = Utils.findRequiredViewAsType(source, R.id.img_khxkz, "field 'img_khxkz'", ImageView.class);
    target.img_khxkz_status = Utils.findRequiredViewAsType(source, R.id.img_khxkz_status, "field 'img_khxkz_status'", ImageView.class);
    target.tv_khxkz_hint = Utils.findRequiredViewAsType(source, R.id.tv_khxkz_hint, "field 'tv_khxkz_hint'", TextView.class);
    target.ll_khxkz_status = Utils.findRequiredViewAsType(source, R.id.ll_khxkz_status, "field 'll_khxkz_status'", LinearLayout.class);
    target.rl_khxkz = Utils.findRequiredViewAsType(source, R.id.rl_khxkz, "field 'rl_khxkz'", RelativeLayout.class);
    target.ll_khxkz = Utils.findRequiredViewAsType(source, R.id.ll_khxkz, "field 'll_khxkz'", LinearLayout.class);
    target.tv_commit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tv_commit'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", RoundProgressBar.class);
    target.rl_progress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rl_progress'", RelativeLayout.class);
  }

  /**
   * Calling unbind a second time throws IllegalStateException, because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ApplyInvoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that the check above fails on any later call.
    this.target = null;

    // After this, the activity reads null from every bound field, so no view code may run on it
    // after onDestroy calls unbind.
    target.ll_back = null;
    target.tv_contact = null;
    target.et_name = null;
    target.et_phone = null;
    target.tv_city = null;
    target.et_addr = null;
    target.img_yyzz = null;
    target.img_yyzz_status = null;
    target.tv_yyzz_hint = null;
    target.ll_yyzz_status = null;
    target.rl_yyzz = null;
    target.img_swdjz = null;
    target.img_swdjz_status = null;
    target.tv_swdjz_hint = null;
    target.ll_swdjz_status = null;
    target.rl_swdjz = null;
    target.ll_zhengJian = null;
    target.img_khxkz = null;
    target.img_khxkz_status = null;
    target.tv_khxkz_hint = null;
    target.ll_khxkz_status = null;
    target.rl_khxkz = null;
    target.ll_khxkz = null;
    target.tv_commit = null;
    target.ll_content = null;
    target.pb_loading = null;
    target.rl_progress = null;
  }
}
