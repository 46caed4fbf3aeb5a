/*
 * Fills PassedThemeListActivity's ll_back and lv_list from the inflated layout and clears them on
 * unbind, which the activity calls from onDestroy.
 */
package com.beldalin.gps.drivercommunity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldalin.gps.view.XListView;
import com.ycyhe6gps.gps.R;

public class PassedThemeListActivity_ViewBinding implements Unbinder {
  private PassedThemeListActivity target;

  @UiThread
  public PassedThemeListActivity_ViewBinding(PassedThemeListActivity target, View source) {
    this.target = target;

    // A missing view or one of another type fails here, at bind time.
    target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PassedThemeListActivity target = this.target;
    // Target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_back = null;
    target.lv_list = null;
  }
}
