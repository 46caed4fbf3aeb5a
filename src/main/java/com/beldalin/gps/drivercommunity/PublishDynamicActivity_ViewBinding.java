/*
 * Looks up the fourteen views PublishDynamicActivity declares for binding and stores them in its
 * fields, then nulls the same fields on unbind. Each lookup goes through
 * Utils.findRequiredViewAsType with the field name used in its error text, and target is cleared
 * first on unbind, so a second call throws.
 */
package com.beldalin.gps.drivercommunity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldalin.gps.view.EmoticonView;
import com.beldalin.gps.view.MyGridView;
import com.beldalin.gps.view.PubDynamicScrollView;
import com.ycyhe6gps.gps.R;

public class PublishDynamicActivity_ViewBinding implements Unbinder {
  private PublishDynamicActivity target;

  @UiThread
  public PublishDynamicActivity_ViewBinding(PublishDynamicActivity target, View source) {
    this.target = target;

    // All lookups run in the constructor, so the fields are set as soon as binding returns; a
    // missing or wrongly typed view fails right here.
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_publish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tv_publish'", TextView.class);
    target.type_grid = Utils.findRequiredViewAsType(source, R.id.type_grid, "field 'type_grid'", GridView.class);
    target.et_pubContent = Utils.findRequiredViewAsType(source, R.id.et_pubContent, "field 'et_pubContent'", EditText.class);
    // The gridView field is filled from the view with id gd_dynamicpic, the only binding whose
    // field name differs from its id.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gd_dynamicpic, "field 'gridView'", MyGridView.class);
    target.loc_progressBar = Utils.findRequiredViewAsType(source, R.id.loc_progressBar, "field 'loc_progressBar'", ProgressBar.class);
    target.img_loc = Utils.findRequiredViewAsType(source, R.id.img_loc, "field 'img_loc'", ImageView.class);
    target.tv_publocaiton = Utils.findRequiredViewAsType(source, R.id.tv_publocaiton, "field 'tv_publocaiton'", TextView.class);
    target.tv_hideloc = Utils.findRequiredViewAsType(source, R.id.tv_hideloc, "field 'tv_hideloc'", TextView.class);
    target.sc_outer = Utils.findRequiredViewAsType(source, R.id.sc_outer, "field 'sc_outer'", PubDynamicScrollView.class);
    target.img_show_keyboard = Utils.findRequiredViewAsType(source, R.id.img_show_keyboard, "field 'img_show_keyboard'", ImageView.class);
    target.linear_ime_indicator = Utils.findRequiredViewAsType(source, R.id.linear_ime_indicator, "field 'linear_ime_indicator'", LinearLayout.class);
    target.ev_keyboard = Utils.findRequiredViewAsType(source, R.id.ev_keyboard, "field 'ev_keyboard'", EmoticonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishDynamicActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor, so after unbind the activity's view fields read
    // as null.
    target.tv_cancel = null;
    target.tv_title = null;
    target.tv_publish = null;
    target.type_grid = null;
    target.et_pubContent = null;
    target.gridView = null;
    target.loc_progressBar = null;
    target.img_loc = null;
    target.tv_publocaiton = null;
    target.tv_hideloc = null;
    target.sc_outer = null;
    target.img_show_keyboard = null;
    target.linear_ime_indicator = null;
    target.ev_keyboard = null;
  }
}
