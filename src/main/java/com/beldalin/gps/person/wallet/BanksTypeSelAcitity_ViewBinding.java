/*
 * Fills the activity's search field and list view from the given root view by id and type, and
 * unbind clears those fields again. After unbind the binding keeps no reference to the activity.
 */
package com.beldalin.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ycyhe6gps.gps.R;

public class BanksTypeSelAcitity_ViewBinding implements Unbinder {
  private BanksTypeSelAcitity target;

  @UiThread
  public BanksTypeSelAcitity_ViewBinding(BanksTypeSelAcitity target, View source) {
    this.target = target;

    target.bkTypeNmEt = Utils.findRequiredViewAsType(source, R.id.et_bksName, "field 'bkTypeNmEt'", EditText.class);
    target.bkTypeLst = Utils.findRequiredViewAsType(source, R.id.lst_bank_type, "field 'bkTypeLst'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BanksTypeSelAcitity target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bkTypeNmEt = null;
    target.bkTypeLst = null;
  }
}
