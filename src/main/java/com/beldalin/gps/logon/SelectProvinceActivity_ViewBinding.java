/*
 * Binds SelectProvinceActivity's tv_title and gridView by id when ButterKnife.bind runs in
 * onCreate. The constructor throws if either view is missing or has the wrong type, and unbind
 * clears both fields.
 */
package com.beldalin.gps.logon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ycyhe6gps.gps.R;

public class SelectProvinceActivity_ViewBinding implements Unbinder {
  private SelectProvinceActivity target;

  @UiThread
  public SelectProvinceActivity_ViewBinding(SelectProvinceActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.title_activity_select_regName, "field 'tv_title'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview_select_regName, "field 'gridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectProvinceActivity target = this.target;
    // Clearing target first makes the binding single-use: the unbind in onDestroy works once, and
    // any later call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.gridView = null;
  }
}
