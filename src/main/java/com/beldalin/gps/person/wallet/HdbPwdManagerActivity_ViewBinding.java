/*
 * Looks up the toggle image and the modify button, stores them in the activity's fields, and
 * routes clicks on both to the activity's onClick through debouncing listeners. The two views are
 * also kept in this object's own fields, so unbind can remove their listeners after clearing the
 * activity's fields.
 */
package com.beldalin.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ycyhe6gps.gps.R;

public class HdbPwdManagerActivity_ViewBinding implements Unbinder {
  private HdbPwdManagerActivity target;

  private View mianmiView;

  private View modifyPwdView;

  @UiThread
  public HdbPwdManagerActivity_ViewBinding(HdbPwdManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and its message names both the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.img_mianmi, "field 'img_mianmi' and method 'onClick'");
    target.img_mianmi = Utils.castView(view, R.id.img_mianmi, "field 'img_mianmi'", ImageView.class);
    mianmiView = view;
    // DebouncingOnClickListener drops clicks that come right after one it has just handled, so a
    // quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mdf_hdb_pwd, "field 'mdfHdbPwdBtn' and method 'onClick'");
    target.mdfHdbPwdBtn = Utils.castView(view, R.id.btn_mdf_hdb_pwd, "field 'mdfHdbPwdBtn'", Button.class);
    modifyPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HdbPwdManagerActivity target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_mianmi = null;
    target.mdfHdbPwdBtn = null;

    // The listeners are removed so the views no longer hold the activity through them.
    mianmiView.setOnClickListener(null);
    mianmiView = null;
    modifyPwdView.setOnClickListener(null);
    modifyPwdView = null;
  }
}
