/*
 * Assigns a fragment's six bound view fields from a root view by resource id, casting each view to
 * its widget type, and clears them again in unbind(). Every lookup is required, so a layout
 * missing any of these ids fails in the constructor. No click listeners are attached here, because
 * the fragment registers its own. unbind() may run only once: it drops the target reference first
 * and throws IllegalStateException on a second call.
 */
package com.beldalin.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldalin.gps.view.XListView;
import com.ycyhe6gps.gps.R;

public class UnGiftFragment_ViewBinding implements Unbinder {
  private UnGiftFragment target;

  @UiThread
  public UnGiftFragment_ViewBinding(UnGiftFragment target, View source) {
    this.target = target;

    target.lv_ungift = Utils.findRequiredViewAsType(source, R.id.lv_ungift, "field 'lv_ungift'", XListView.class);
    target.iv_choose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'iv_choose'", ImageView.class);
    target.ll_choose = Utils.findRequiredViewAsType(source, R.id.ll_choose, "field 'll_choose'", LinearLayout.class);
    target.tv_totalnum = Utils.findRequiredViewAsType(source, R.id.tv_totalnum, "field 'tv_totalnum'", TextView.class);
    target.btn_next_submit = Utils.findRequiredViewAsType(source, R.id.btn_next_submit, "field 'btn_next_submit'", Button.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnGiftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_ungift = null;
    target.iv_choose = null;
    target.ll_choose = null;
    target.tv_totalnum = null;
    target.btn_next_submit = null;
    target.ll_bottom = null;
  }
}
