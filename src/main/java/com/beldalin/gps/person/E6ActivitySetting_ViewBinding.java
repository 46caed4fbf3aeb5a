/*
 * Connects the views of an E6ActivitySetting screen to that activity's fields and its click
 * handler. The constructor looks up fifteen views by id in the given root and stores each one in
 * the activity. On nine of them it installs a debouncing click listener that forwards to the
 * activity's single onClick, which must tell the sources apart by view id. Those nine clickable
 * views are also held here, so that unbind, which may run only once, can detach their listeners
 * after clearing every activity field.
 */
package com.beldalin.gps.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ycyhe6gps.gps.R;

public class E6ActivitySetting_ViewBinding implements Unbinder {
  /**
   * Activity being filled in. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private E6ActivitySetting target;

  /**
   * These hold the clickable views for as long as the binding lives. unbind nulls the activity's
   * fields before it removes the listeners, so it cannot reach the views through those fields.
   */
  private View billView;
  private View selfstartImageView;
  private View accView;
  private View setPermissionView;
  private View bindWeixinView;
  private View guanzhuWeixinView;
  private View aboutView;
  private View suggestView;
  private View logoffView;

  /**
   * Must run on the main thread. Any id missing from source, or any view of the wrong class,
   * throws at once with a message naming the field from the quoted description. A layout change
   * that drops one of these ids therefore fails here rather than later.
   */
  @UiThread
  public E6ActivitySetting_ViewBinding(E6ActivitySetting target, View source) {
    this.target = target;

    View view;
    target.mCbVoice = Utils.findRequiredViewAsType(source, R.id.cb_person_setting_prompt_voice, "field 'mCbVoice'", CheckBox.class);
    target.mCbVibrate = Utils.findRequiredViewAsType(source, R.id.cb_person_setting_prompt_vibrate, "field 'mCbVibrate'", CheckBox.class);
    // Looked up untyped first, so the same view can be cast into the field and also kept for
    // listener removal.
    view = Utils.findRequiredView(source, R.id.img_person_setting_prompt_bill, "field 'mImgViBill' and method 'onClick'");
    target.mImgViBill = Utils.castView(view, R.id.img_person_setting_prompt_bill, "field 'mImgViBill'", ImageView.class);
    billView = view;
    // After one click, every debouncing listener ignores further clicks until the main thread
    // re-enables them, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The row around the bill icon is bound but gets no listener; only the icon itself is
    // clickable.
    target.mRlBill = Utils.findRequiredViewAsType(source, R.id.rl_person_setting_bill, "field 'mRlBill'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_person_setting_selfstart, "field 'selfstartImage' and method 'onClick'");
    target.selfstartImage = Utils.castView(view, R.id.img_person_setting_selfstart, "field 'selfstartImage'", ImageView.class);
    selfstartImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.selfstartLay = Utils.findRequiredViewAsType(source, R.id.rl_person_setting_selfstart, "field 'selfstartLay'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_person_setting_acc, "field 'mRlAcc' and method 'onClick'");
    target.mRlAcc = Utils.castView(view, R.id.rl_person_setting_acc, "field 'mRlAcc'", RelativeLayout.class);
    accView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_setpermission, "field 'relative_setpermission' and method 'onClick'");
    target.relative_setpermission = Utils.castView(view, R.id.relative_setpermission, "field 'relative_setpermission'", RelativeLayout.class);
    setPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bindweixin, "field 'tv_bindweixin' and method 'onClick'");
    target.tv_bindweixin = Utils.castView(view, R.id.tv_bindweixin, "field 'tv_bindweixin'", TextView.class);
    bindWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Name label next to tv_bindweixin; it is for display only and gets no listener.
    target.tv_bindweixin_name = Utils.findRequiredViewAsType(source, R.id.tv_bindweixin_name, "field 'tv_bindweixin_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_guanzhuweixin, "field 'tv_guanzhuweixin' and method 'onClick'");
    target.tv_guanzhuweixin = Utils.castView(view, R.id.tv_guanzhuweixin, "field 'tv_guanzhuweixin'", TextView.class);
    guanzhuWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Version label; it is for display only.
    target.tv_person_version = Utils.findRequiredViewAsType(source, R.id.tv_person_version, "field 'tv_person_version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_person_setting_about, "field 'mRlAbout' and method 'onClick'");
    target.mRlAbout = Utils.castView(view, R.id.rl_person_setting_about, "field 'mRlAbout'", RelativeLayout.class);
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_person_setting_suggest, "field 'mRlSuggest' and method 'onClick'");
    target.mRlSuggest = Utils.castView(view, R.id.rl_person_setting_suggest, "field 'mRlSuggest'", RelativeLayout.class);
    suggestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_person_setting_logoff, "field 'rlExitApp' and method 'onClick'");
    target.rlExitApp = Utils.castView(view, R.id.rl_person_setting_logoff, "field 'rlExitApp'", RelativeLayout.class);
    logoffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local and cleared before any field work, so a repeat call throws at the check
    // below instead of touching views that are already null.
    E6ActivitySetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields lets the activity's views be released even while the activity itself
    // is still referenced.
    target.mCbVoice = null;
    target.mCbVibrate = null;
    target.mImgViBill = null;
    target.mRlBill = null;
    target.selfstartImage = null;
    target.selfstartLay = null;
    target.mRlAcc = null;
    target.relative_setpermission = null;
    target.tv_bindweixin = null;
    target.tv_bindweixin_name = null;
    target.tv_guanzhuweixin = null;
    target.tv_person_version = null;
    target.mRlAbout = null;
    target.mRlSuggest = null;
    target.rlExitApp = null;

    // Each anonymous listener captured the constructor's target parameter, so detaching it drops
    // that activity reference; the view reference is then dropped as well.
    billView.setOnClickListener(null);
    billView = null;
    selfstartImageView.setOnClickListener(null);
    selfstartImageView = null;
    accView.setOnClickListener(null);
    accView = null;
    setPermissionView.setOnClickListener(null);
    setPermissionView = null;
    bindWeixinView.setOnClickListener(null);
    bindWeixinView = null;
    guanzhuWeixinView.setOnClickListener(null);
    guanzhuWeixinView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    suggestView.setOnClickListener(null);
    suggestView = null;
    logoffView.setOnClickListener(null);
    logoffView = null;
  }
}
