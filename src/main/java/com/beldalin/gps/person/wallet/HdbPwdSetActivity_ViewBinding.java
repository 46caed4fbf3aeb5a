/*
 * Connects the password-setting activity's view fields to views found by ID in the given root
 * view, and sends clicks on five of those views to the activity's single onClick. The constructor
 * does all lookups and listener wiring in one pass. unbind undoes it: it nulls every field it set
 * on the activity and removes the five listeners. Each clickable view is also kept in a private
 * field of this binding so unbind can reach it. unbind may run once after construction; a second
 * call throws.
 */
package com.beldalin.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ycyhe6gps.gps.R;

/**
 * Created with the activity and its root view; the activity keeps it as an Unbinder and calls
 * unbind when the views are no longer needed.
 */
public class HdbPwdSetActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, so unbind also uses it as the flag that says whether
   * the bindings are still live.
   */
  private HdbPwdSetActivity target;

  /**
   * This field and the four below hold the views that received click listeners, so unbind can
   * detach exactly those listeners later.
   */
  private View verifyCodeView;

  private View pwdOldView;

  private View wangjiView;

  private View pwd1View;

  private View pwd2View;

  /**
   * Each required lookup throws if the ID is not in the layout or the view is not of the stated
   * class; the quoted description only goes into that error message, so renaming an activity field
   * does not change the lookup.
   */
  @UiThread
  public HdbPwdSetActivity_ViewBinding(final HdbPwdSetActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, because that view needs both a typed field on the activity
    // and a listener.
    View view;
    target.iv_back = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.typeTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'typeTv'", TextView.class);
    target.pckAmtTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pckAmt, "field 'pckAmtTv'", TextView.class);
    target.pwdPhoneTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pwd_set_phone, "field 'pwdPhoneTV'", TextView.class);
    // Found untyped first, then cast separately, so the same View object can also be stored in
    // verifyCodeView and given a listener.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_verifycode, "field 'getSmCodeBtn' and method 'onClick'");
    target.getSmCodeBtn = butterknife.internal.Utils.castView(view, R.id.btn_verifycode, "field 'getSmCodeBtn'", Button.class);
    verifyCodeView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // reaches onClick only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same onClick, so the activity must tell the views apart from
        // the View it is passed.
        target.onClick(p0);
      }
    });
    target.smscodeTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_smscode, "field 'smscodeTv'", TextView.class);
    target.smCodeEt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_verifycode, "field 'smCodeEt'", EditText.class);
    target.nextBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'nextBtn'", Button.class);
    target.pwdHeaderLay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lay_pwd_header, "field 'pwdHeaderLay'", LinearLayout.class);
    // This is the first of three groups of six text views (old, first and second entry), each
    // group bound in order from 1 to 6.
    target.pwdIndex_old_1Tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex_old_1, "field 'pwdIndex_old_1Tv'", TextView.class);
    target.pwdIndex_old_2Tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex_old_2, "field 'pwdIndex_old_2Tv'", TextView.class);
    target.pwdIndex_old_3Tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex_old_3, "field 'pwdIndex_old_3Tv'", TextView.class);
    target.pwdIndex_old_4Tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex_old_4, "field 'pwdIndex_old_4Tv'", TextView.class);
    target.pwdIndex_old_5Tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex_old_5, "field 'pwdIndex_old_5Tv'", TextView.class);
    target.pwdIndex_old_6Tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex_old_6, "field 'pwdIndex_old_6Tv'", TextView.class);
    // This layout is both a bound field and a click source, like the send-code button above.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.lay_pwd_old, "field 'pwdOldLay' and method 'onClick'");
    target.pwdOldLay = butterknife.internal.Utils.castView(view, R.id.lay_pwd_old, "field 'pwdOldLay'", LinearLayout.class);
    pwdOldView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_wangji, "field 'tv_wangji' and method 'onClick'");
    target.tv_wangji = butterknife.internal.Utils.castView(view, R.id.tv_wangji, "field 'tv_wangji'", TextView.class);
    wangjiView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The panel layouts are plain fields with no listener, so unbind only nulls them.
    target.pwdOldPanelLay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lay_pwd_old_panel, "field 'pwdOldPanelLay'", LinearLayout.class);
    target.pwdIndex1_1Tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex1_1, "field 'pwdIndex1_1Tv'", TextView.class);
    target.pwdIndex1_2Tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex1_2, "field 'pwdIndex1_2Tv'", TextView.class);
    target.pwdIndex1_3Tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex1_3, "field 'pwdIndex1_3Tv'", TextView.class);
    target.pwdIndex1_4Tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex1_4, "field 'pwdIndex1_4Tv'", TextView.class);
    target.pwdIndex1_5Tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex1_5, "field 'pwdIndex1_5Tv'", TextView.class);
    target.pwdIndex1_6Tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex1_6, "field 'pwdIndex1_6Tv'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.lay_pwd_1, "field 'pwd1Lay' and method 'onClick'");
    target.pwd1Lay = butterknife.internal.Utils.castView(view, R.id.lay_pwd_1, "field 'pwd1Lay'", LinearLayout.class);
    pwd1View = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pwd1PanelLay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lay_pwd1_panel, "field 'pwd1PanelLay'", LinearLayout.class);
    target.pwdIndex2_1Tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex2_1, "field 'pwdIndex2_1Tv'", TextView.class);
    target.pwdIndex2_2Tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex2_2, "field 'pwdIndex2_2Tv'", TextView.class);
    target.pwdIndex2_3Tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex2_3, "field 'pwdIndex2_3Tv'", TextView.class);
    target.pwdIndex2_4Tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex2_4, "field 'pwdIndex2_4Tv'", TextView.class);
    target.pwdIndex2_5Tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex2_5, "field 'pwdIndex2_5Tv'", TextView.class);
    target.pwdIndex2_6Tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex2_6, "field 'pwdIndex2_6Tv'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.lay_pwd_2, "field 'pwd2Lay' and method 'onClick'");
    target.pwd2Lay = butterknife.internal.Utils.castView(view, R.id.lay_pwd_2, "field 'pwd2Lay'", LinearLayout.class);
    pwd2View = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pwd2PanelLay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lay_pwd2_panel, "field 'pwd2PanelLay'", LinearLayout.class);
    // The last binding; an exception from any earlier lookup leaves the activity partly bound and
    // the constructor unfinished.
    target.tv_tips = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
  }

  /**
   * Must run on the UI thread after the constructor has finished, because it dereferences each
   * stored click view without a null check.
   */
  @Override
  @CallSuper
  public void unbind() {
    HdbPwdSetActivity target = this.target;
    // A second unbind finds target already null and throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the view fields so this binding no longer holds the activity,
    // while the local copy is used for the cleanup below.
    this.target = null;

    // After this block, any activity code that reads these fields sees null, so it must not touch
    // them once unbind has run.
    target.iv_back = null;
    target.tv_title = null;
    target.typeTv = null;
    target.pckAmtTv = null;
    target.pwdPhoneTV = null;
    target.getSmCodeBtn = null;
    target.smscodeTv = null;
    target.smCodeEt = null;
    target.nextBtn = null;
    target.pwdHeaderLay = null;
    target.pwdIndex_old_1Tv = null;
    target.pwdIndex_old_2Tv = null;
    target.pwdIndex_old_3Tv = null;
    target.pwdIndex_old_4Tv = null;
    target.pwdIndex_old_5Tv = null;
    target.pwdIndex_old_6Tv = null;
    target.pwdOldLay = null;
    target.tv_wangji = null;
    target.pwdOldPanelLay = null;
    target.pwdIndex1_1Tv = null;
    target.pwdIndex1_2Tv = null;
    target.pwdIndex1_3Tv = null;
    target.pwdIndex1_4Tv = null;
    target.pwdIndex1_5Tv = null;
    target.pwdIndex1_6Tv = null;
    target.pwd1Lay = null;
    target.pwd1PanelLay = null;
    target.pwdIndex2_1Tv = null;
    target.pwdIndex2_2Tv = null;
    target.pwdIndex2_3Tv = null;
    target.pwdIndex2_4Tv = null;
    target.pwdIndex2_5Tv = null;
    target.pwdIndex2_6Tv = null;
    target.pwd2Lay = null;
    target.pwd2PanelLay = null;
    target.tv_tips = null;

    // The anonymous listeners capture the final target parameter, so removing them keeps the views
    // from holding the activity reachable after unbind.
    verifyCodeView.setOnClickListener(null);
    verifyCodeView = null;
    pwdOldView.setOnClickListener(null);
    pwdOldView = null;
    wangjiView.setOnClickListener(null);
    wangjiView = null;
    pwd1View.setOnClickListener(null);
    pwd1View = null;
    pwd2View.setOnClickListener(null);
    pwd2View = null;
  }
}
