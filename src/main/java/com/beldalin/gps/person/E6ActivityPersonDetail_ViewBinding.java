/*
 * Binds the person-detail activity's views to its fields and later releases them, using
 * ButterKnife's binding contract. The constructor looks up each view by id in the source layout,
 * casts it and stores it in the activity. unbind() reverses this by setting every one of those
 * fields back to null. Calls must go construct first, then unbind once.
 */
package com.beldalin.gps.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldalin.gps.view.CycleViewPager;
import com.ycyhe6gps.gps.R;

/**
 * Keeps the activity reference only between construction and unbind; a null reference marks the
 * bindings as cleared.
 */
public class E6ActivityPersonDetail_ViewBinding implements Unbinder {
  private E6ActivityPersonDetail target;

  /**
   * Must run on the UI thread once the activity's layout is in place. If any lookup fails, the
   * constructor throws part way through, so the fields after that point stay unassigned.
   */
  @UiThread
  public E6ActivityPersonDetail_ViewBinding(E6ActivityPersonDetail target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType is handed the view id, a field description for error reporting, and the type the
    // view is expected to be. Each id below must exist in the layout passed as source.
    target.viewPager_pic = Utils.findRequiredViewAsType(source, R.id.viewpager_pic, "field 'viewPager_pic'", CycleViewPager.class);
    target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_person_detail_username, "field 'mTvUsername'", TextView.class);
    target.img_person_main_auds = Utils.findRequiredViewAsType(source, R.id.img_person_main_auds, "field 'img_person_main_auds'", ImageView.class);
    target.tv_person_audsate = Utils.findRequiredViewAsType(source, R.id.tv_person_audsate, "field 'tv_person_audsate'", TextView.class);
    target.carnum_lay = Utils.findRequiredViewAsType(source, R.id.carnum_lay, "field 'carnum_lay'", LinearLayout.class);
    target.ll_car_info = Utils.findRequiredViewAsType(source, R.id.ll_car_info, "field 'll_car_info'", LinearLayout.class);
    target.layout_vechile_infor = Utils.findRequiredViewAsType(source, R.id.layout_vechile_infor, "field 'layout_vechile_infor'", LinearLayout.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_person_detail_phone, "field 'mTvPhone'", TextView.class);
    target.tv_driver_over_time_msg = Utils.findRequiredViewAsType(source, R.id.tv_driver_over_time_msg, "field 'tv_driver_over_time_msg'", TextView.class);
    target.tv_cyzg_over_time_msg = Utils.findRequiredViewAsType(source, R.id.tv_cyzg_over_time_msg, "field 'tv_cyzg_over_time_msg'", TextView.class);
    target.tv_qzx_over_time_msg = Utils.findRequiredViewAsType(source, R.id.tv_qzx_over_time_msg, "field 'tv_qzx_over_time_msg'", TextView.class);
    target.tv_xsz_over_time_msg = Utils.findRequiredViewAsType(source, R.id.tv_xsz_over_time_msg, "field 'tv_xsz_over_time_msg'", TextView.class);
    target.tv_dlysxkz_over_time_msg = Utils.findRequiredViewAsType(source, R.id.tv_dlysxkz_over_time_msg, "field 'tv_dlysxkz_over_time_msg'", TextView.class);
    target.mRbCredibility = Utils.findRequiredViewAsType(source, R.id.rb_person_detail_credibility, "field 'mRbCredibility'", RatingBar.class);
    target.mTvCredibility = Utils.findRequiredViewAsType(source, R.id.tv_person_detail_credibility, "field 'mTvCredibility'", TextView.class);
    // The view is chosen only by R.id.btn_comfirm; the quoted field name is used only for error
    // messages, so the field and the id can be named differently.
    target.mBtnModifiedData = Utils.findRequiredViewAsType(source, R.id.btn_comfirm, "field 'mBtnModifiedData'", Button.class);
    target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", ScrollView.class);
    target.linear_loading_failed = Utils.findRequiredViewAsType(source, R.id.linear_loading_failed, "field 'linear_loading_failed'", LinearLayout.class);
    target.btn_titlebar_right = Utils.findRequiredViewAsType(source, R.id.btn_titlebar_right, "field 'btn_titlebar_right'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local so this.target can be cleared before the views are released.
    E6ActivityPersonDetail target = this.target;
    // A second call to unbind() finds target already null and throws here instead of failing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views. After unbind, any activity
    // code that reads these fields gets null.
    target.viewPager_pic = null;
    target.mTvUsername = null;
    target.img_person_main_auds = null;
    target.tv_person_audsate = null;
    target.carnum_lay = null;
    target.ll_car_info = null;
    target.layout_vechile_infor = null;
    target.mTvPhone = null;
    target.tv_driver_over_time_msg = null;
    target.tv_cyzg_over_time_msg = null;
    target.tv_qzx_over_time_msg = null;
    target.tv_xsz_over_time_msg = null;
    target.tv_dlysxkz_over_time_msg = null;
    target.mRbCredibility = null;
    target.mTvCredibility = null;
    target.mBtnModifiedData = null;
    target.sv_content = null;
    target.linear_loading_failed = null;
    target.btn_titlebar_right = null;
  }
}
