/*
 * Attaches the five view fields of MyOilActivity by id from a root view and clears them again.
 * Utils.findRequiredViewAsType throws if an id is missing or the view has a different type, and
 * the error names the field. unbind can run only once.
 */
package com.beldalin.gps.mvp.myoil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ycyhe6gps.gps.R;

public class MyOilActivity_ViewBinding implements Unbinder {
  private MyOilActivity target;

  @UiThread
  public MyOilActivity_ViewBinding(MyOilActivity target) {
    // The activity's window decor view serves as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOilActivity_ViewBinding(MyOilActivity target, View source) {
    this.target = target;

    target.lay_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.vp_content = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vp_content'", ViewPager.class);
    target.tv_oil_list = Utils.findRequiredViewAsType(source, R.id.tv_oil_list, "field 'tv_oil_list'", TextView.class);
    target.tv_oil_card_list = Utils.findRequiredViewAsType(source, R.id.tv_oil_card_list, "field 'tv_oil_card_list'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOilActivity target = this.target;
    // A second unbind throws because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lay_back = null;
    target.tv_tag = null;
    target.vp_content = null;
    target.tv_oil_list = null;
    target.tv_oil_card_list = null;
  }
}
