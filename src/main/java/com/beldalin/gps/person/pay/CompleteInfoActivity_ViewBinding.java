/*
 * Copies references to views found under a source view into fields of a CompleteInfoActivity, and
 * later clears them. The constructor looks up each view by resource id, checks its class where one
 * is given, and assigns it to the matching field on the target; unbind sets each of those fields
 * to null and drops the held target. The calls run in that order, once each: a second unbind
 * throws instead of doing nothing. The binding writes straight into the activity's fields, so code
 * reading them after unbind sees null.
 */
package com.beldalin.gps.person.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ycyhe6gps.gps.R;

/**
 * Implements Butter Knife's Unbinder, so the owner can keep this object and release every bound
 * view with one call.
 */
public class CompleteInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, and null afterwards, which is how unbind
   * detects a repeated call.
   */
  private CompleteInfoActivity target;

  /**
   * Runs on the main thread because it reads the view hierarchy. If any id listed here is missing
   * from source, or its view is not the expected class, Butter Knife throws with the quoted field
   * name in the message. A layout change that drops or retypes one of these views therefore fails
   * here rather than later.
   */
  @UiThread
  public CompleteInfoActivity_ViewBinding(CompleteInfoActivity target, View source) {
    this.target = target;

    // Lookups follow the layout's groups: the back container and the empty-data text, then six
    // numbered groups of the same six views, then the commit button and the scroll view.
    target.relative_back = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'relative_back'", RelativeLayout.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
    target.tv_hint_1 = Utils.findRequiredViewAsType(source, R.id.tv_hint_1, "field 'tv_hint_1'", TextView.class);
    target.img_main_item_1 = Utils.findRequiredViewAsType(source, R.id.img_main_item_1, "field 'img_main_item_1'", ImageView.class);
    // Fetched without a class argument, so the field gets a plain View and no type is checked; any
    // widget with this id passes.
    target.view_item_1 = Utils.findRequiredView(source, R.id.view_item_1, "field 'view_item_1'");
    target.img_item_1 = Utils.findRequiredViewAsType(source, R.id.img_item_1, "field 'img_item_1'", ImageView.class);
    target.tv_item_status_1 = Utils.findRequiredViewAsType(source, R.id.tv_item_status_1, "field 'tv_item_status_1'", TextView.class);
    target.linear_item_1 = Utils.findRequiredViewAsType(source, R.id.linear_item_1, "field 'linear_item_1'", LinearLayout.class);
    target.tv_hint_2 = Utils.findRequiredViewAsType(source, R.id.tv_hint_2, "field 'tv_hint_2'", TextView.class);
    target.img_main_item_2 = Utils.findRequiredViewAsType(source, R.id.img_main_item_2, "field 'img_main_item_2'", ImageView.class);
    target.view_item_2 = Utils.findRequiredView(source, R.id.view_item_2, "field 'view_item_2'");
    target.img_item_2 = Utils.findRequiredViewAsType(source, R.id.img_item_2, "field 'img_item_2'", ImageView.class);
    target.tv_item_status_2 = Utils.findRequiredViewAsType(source, R.id.tv_item_status_2, "field 'tv_item_status_2'", TextView.class);
    target.linear_item_2 = Utils.findRequiredViewAsType(source, R.id.linear_item_2, "field 'linear_item_2'", LinearLayout.class);
    target.tv_hint_3 = Utils.findRequiredViewAsType(source, R.id.tv_hint_3, "field 'tv_hint_3'", TextView.class);
    target.img_main_item_3 = Utils.findRequiredViewAsType(source, R.id.img_main_item_3, "field 'img_main_item_3'", ImageView.class);
    target.view_item_3 = Utils.findRequiredView(source, R.id.view_item_3, "field 'view_item_3'");
    target.img_item_3 = Utils.findRequiredViewAsType(source, R.id.img_item_3, "field 'img_item_3'", ImageView.class);
    target.tv_item_status_3 = Utils.findRequiredViewAsType(source, R.id.tv_item_status_3, "field 'tv_item_status_3'", TextView.class);
    target.linear_item_3 = Utils.findRequiredViewAsType(source, R.id.linear_item_3, "field 'linear_item_3'", LinearLayout.class);
    target.tv_hint_4 = Utils.findRequiredViewAsType(source, R.id.tv_hint_4, "field 'tv_hint_4'", TextView.class);
    target.img_main_item_4 = Utils.findRequiredViewAsType(source, R.id.img_main_item_4, "field 'img_main_item_4'", ImageView.class);
    target.view_item_4 = Utils.findRequiredView(source, R.id.view_item_4, "field 'view_item_4'");
    target.img_item_4 = Utils.findRequiredViewAsType(source, R.id.img_item_4, "field 'img_item_4'", ImageView.class);
    target.tv_item_status_4 = Utils.findRequiredViewAsType(source, R.id.tv_item_status_4, "field 'tv_item_status_4'", TextView.class);
    target.linear_item_4 = Utils.findRequiredViewAsType(source, R.id.linear_item_4, "field 'linear_item_4'", LinearLayout.class);
    target.tv_hint_5 = Utils.findRequiredViewAsType(source, R.id.tv_hint_5, "field 'tv_hint_5'", TextView.class);
    target.img_main_item_5 = Utils.findRequiredViewAsType(source, R.id.img_main_item_5, "field 'img_main_item_5'", ImageView.class);
    target.view_item_5 = Utils.findRequiredView(source, R.id.view_item_5, "field 'view_item_5'");
    target.img_item_5 = Utils.findRequiredViewAsType(source, R.id.img_item_5, "field 'img_item_5'", ImageView.class);
    target.tv_item_status_5 = Utils.findRequiredViewAsType(source, R.id.tv_item_status_5, "field 'tv_item_status_5'", TextView.class);
    target.linear_item_5 = Utils.findRequiredViewAsType(source, R.id.linear_item_5, "field 'linear_item_5'", LinearLayout.class);
    target.tv_hint_6 = Utils.findRequiredViewAsType(source, R.id.tv_hint_6, "field 'tv_hint_6'", TextView.class);
    target.img_main_item_6 = Utils.findRequiredViewAsType(source, R.id.img_main_item_6, "field 'img_main_item_6'", ImageView.class);
    target.view_item_6 = Utils.findRequiredView(source, R.id.view_item_6, "field 'view_item_6'");
    target.img_item_6 = Utils.findRequiredViewAsType(source, R.id.img_item_6, "field 'img_item_6'", ImageView.class);
    target.tv_item_status_6 = Utils.findRequiredViewAsType(source, R.id.tv_item_status_6, "field 'tv_item_status_6'", TextView.class);
    target.linear_item_6 = Utils.findRequiredViewAsType(source, R.id.linear_item_6, "field 'linear_item_6'", LinearLayout.class);
    // These two lookups sit outside the numbered groups. A seventh group would need its six
    // lookups added above and six matching nulls in unbind.
    target.btn_commit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btn_commit'", Button.class);
    target.sc_data = Utils.findRequiredViewAsType(source, R.id.sc_data, "field 'sc_data'", ScrollView.class);
  }

  /**
   * CallSuper makes a subclass that overrides this method still call this version; otherwise the
   * fields below would stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local first so the field can be cleared before the per-view nulling begins.
    CompleteInfoActivity target = this.target;
    // Guards against a double release: the first call nulls target, so any later call reaches this
    // check and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same 40 fields the constructor set, in the same order. A field bound above but
    // left out here would keep its view referenced from the activity after unbind.
    target.relative_back = null;
    target.tv_no_data = null;
    target.tv_hint_1 = null;
    target.img_main_item_1 = null;
    target.view_item_1 = null;
    target.img_item_1 = null;
    target.tv_item_status_1 = null;
    target.linear_item_1 = null;
    target.tv_hint_2 = null;
    target.img_main_item_2 = null;
    target.view_item_2 = null;
    target.img_item_2 = null;
    target.tv_item_status_2 = null;
    target.linear_item_2 = null;
    target.tv_hint_3 = null;
    target.img_main_item_3 = null;
    target.view_item_3 = null;
    target.img_item_3 = null;
    target.tv_item_status_3 = null;
    target.linear_item_3 = null;
    target.tv_hint_4 = null;
    target.img_main_item_4 = null;
    target.view_item_4 = null;
    target.img_item_4 = null;
    target.tv_item_status_4 = null;
    target.linear_item_4 = null;
    target.tv_hint_5 = null;
    target.img_main_item_5 = null;
    target.view_item_5 = null;
    target.img_item_5 = null;
    target.tv_item_status_5 = null;
    target.linear_item_5 = null;
    target.tv_hint_6 = null;
    target.img_main_item_6 = null;
    target.view_item_6 = null;
    target.img_item_6 = null;
    target.tv_item_status_6 = null;
    target.linear_item_6 = null;
    target.btn_commit = null;
    target.sc_data = null;
  }
}
