/*
 * Binds the fragment's XListView field to the view with id lv_hasgift in the given root, throwing
 * if that view is absent, and clears the field on unbind. A second unbind throws because the first
 * one nulls target.
 */
package com.beldalin.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldalin.gps.view.XListView;
import com.ycyhe6gps.gps.R;

public class HasGiftFragment_ViewBinding implements Unbinder {
  private HasGiftFragment target;

  @UiThread
  public HasGiftFragment_ViewBinding(HasGiftFragment target, View source) {
    this.target = target;

    target.lv_hasgift = Utils.findRequiredViewAsType(source, R.id.lv_hasgift, "field 'lv_hasgift'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HasGiftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_hasgift = null;
  }
}
