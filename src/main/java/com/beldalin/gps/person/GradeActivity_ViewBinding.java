/*
 * Fills GradeActivity's nine view fields from the given root by id, with no click handling; the
 * activity sets the back button's listener itself. A lookup throws with a message naming the field
 * when an id is missing or the view has a different class. unbind may be called only once: it
 * clears the stored activity reference first, so a second call throws, and then sets each field
 * back to null.
 */
package com.beldalin.gps.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ycyhe6gps.gps.R;

public class GradeActivity_ViewBinding implements Unbinder {
  private GradeActivity target;

  /**
   * Must run on the main thread and after the activity's layout is set, because every view is
   * looked up in source.
   */
  @UiThread
  public GradeActivity_ViewBinding(GradeActivity target, View source) {
    this.target = target;

    target.relative_back = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'relative_back'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.img_grade = Utils.findRequiredViewAsType(source, R.id.img_grade, "field 'img_grade'", ImageView.class);
    target.tv_current_value = Utils.findRequiredViewAsType(source, R.id.tv_current_value, "field 'tv_current_value'", TextView.class);
    target.tv_next_grade = Utils.findRequiredViewAsType(source, R.id.tv_next_grade, "field 'tv_next_grade'", TextView.class);
    target.tv_upgrade_value = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_value, "field 'tv_upgrade_value'", TextView.class);
    target.linear_grade_info = Utils.findRequiredViewAsType(source, R.id.linear_grade_info, "field 'linear_grade_info'", LinearLayout.class);
    target.tv_great_grade = Utils.findRequiredViewAsType(source, R.id.tv_great_grade, "field 'tv_great_grade'", TextView.class);
    target.linear_my_grade = Utils.findRequiredViewAsType(source, R.id.linear_my_grade, "field 'linear_my_grade'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the reference be cleared before the fields are, so the already-cleared
    // check still works on a repeat call.
    GradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relative_back = null;
    target.tv_title = null;
    target.img_grade = null;
    target.tv_current_value = null;
    target.tv_next_grade = null;
    target.tv_upgrade_value = null;
    target.linear_grade_info = null;
    target.tv_great_grade = null;
    target.linear_my_grade = null;
  }
}
