/*
 * Connects the activity's view fields to views in a layout and disconnects them again. The
 * constructor looks up each view by id in source and assigns it, cast to the field's type, to the
 * activity; unbind sets the same fields to null and drops the activity. PayHuiyuanActivity gets
 * this object from ButterKnife.bind in onCreate and calls unbind in onDestroy.
 */
package com.beldalin.gps.person.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ycyhe6gps.gps.R;

public class PayHuiyuanActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private PayHuiyuanActivity target;

  @UiThread
  public PayHuiyuanActivity_ViewBinding(PayHuiyuanActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted field description goes into that error.
    target.relative_back = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'relative_back'", RelativeLayout.class);
    target.tv_new_real = Utils.findRequiredViewAsType(source, R.id.tv_new_real, "field 'tv_new_real'", TextView.class);
    target.tv_new_totalmoney = Utils.findRequiredViewAsType(source, R.id.tv_new_totalmoney, "field 'tv_new_totalmoney'", TextView.class);
    target.tv_new_reduce = Utils.findRequiredViewAsType(source, R.id.tv_new_reduce, "field 'tv_new_reduce'", TextView.class);
    target.tv_gift_money = Utils.findRequiredViewAsType(source, R.id.tv_gift_money, "field 'tv_gift_money'", TextView.class);
    target.ll_pay_vip_dqj = Utils.findRequiredViewAsType(source, R.id.ll_pay_vip_dqj, "field 'll_pay_vip_dqj'", LinearLayout.class);
    target.tv_yue_money = Utils.findRequiredViewAsType(source, R.id.tv_yue_money, "field 'tv_yue_money'", TextView.class);
    target.img_yuezhifu = Utils.findRequiredViewAsType(source, R.id.img_yuezhifu, "field 'img_yuezhifu'", ImageView.class);
    target.lay_yuezhifu = Utils.findRequiredViewAsType(source, R.id.lay_yuezhifu, "field 'lay_yuezhifu'", LinearLayout.class);
    target.img_weixinzhifu = Utils.findRequiredViewAsType(source, R.id.img_weixinzhifu, "field 'img_weixinzhifu'", ImageView.class);
    target.lay_weixinzhifu = Utils.findRequiredViewAsType(source, R.id.lay_weixinzhifu, "field 'lay_weixinzhifu'", LinearLayout.class);
    target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btn_pay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayHuiyuanActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields are null, so code that runs later must check them,
    // as onActivityResult does for tv_gift_money.
    target.relative_back = null;
    target.tv_new_real = null;
    target.tv_new_totalmoney = null;
    target.tv_new_reduce = null;
    target.tv_gift_money = null;
    target.ll_pay_vip_dqj = null;
    target.tv_yue_money = null;
    target.img_yuezhifu = null;
    target.lay_yuezhifu = null;
    target.img_weixinzhifu = null;
    target.lay_weixinzhifu = null;
    target.btn_pay = null;
  }
}
