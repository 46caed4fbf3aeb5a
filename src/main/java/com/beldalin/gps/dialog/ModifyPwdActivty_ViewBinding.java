/*
 * Connects ModifyPwdActivty's view fields and click handling to an inflated view tree, and undoes
 * both in unbind. The constructor looks up each required id and casts it to the field's type. For
 * the four clickable views it keeps a reference and attaches a listener that forwards to
 * target.onClick. unbind clears target first, so a second call throws. It then nulls every field
 * and detaches the listeners through the kept references.
 */
package com.beldalin.gps.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ycyhe6gps.gps.R;

public class ModifyPwdActivty_ViewBinding implements Unbinder {
  /**
   * A non-null target means the bindings are live; unbind sets it to null.
   */
  private ModifyPwdActivty target;

  /**
   * These four view references exist only so unbind can remove the click listeners it attached.
   */
  private View imgVisible1View;

  private View imgVisible2View;

  private View btnCenterView;

  private View btnRightView;

  @UiThread
  public ModifyPwdActivty_ViewBinding(final ModifyPwdActivty target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is absent or the view
    // has the wrong type.
    target.et_oldpwd = Utils.findRequiredViewAsType(source, R.id.et_oldpwd, "field 'et_oldpwd'", EditText.class);
    target.tv_oldpwd = Utils.findRequiredViewAsType(source, R.id.tv_oldpwd, "field 'tv_oldpwd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_visible1, "field 'img_visible1' and method 'onClick'");
    target.img_visible1 = Utils.castView(view, R.id.img_visible1, "field 'img_visible1'", ImageView.class);
    imgVisible1View = view;
    // The debouncing listener forwards to target.onClick, which dispatches on the view id to the
    // visibility toggle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_pwd_error = Utils.findRequiredViewAsType(source, R.id.tv_pwd_error, "field 'tv_pwd_error'", TextView.class);
    target.lay_pwd_error = Utils.findRequiredViewAsType(source, R.id.lay_pwd_error, "field 'lay_pwd_error'", LinearLayout.class);
    target.et_newpwd = Utils.findRequiredViewAsType(source, R.id.et_newpwd, "field 'et_newpwd'", EditText.class);
    target.tv_newpwd = Utils.findRequiredViewAsType(source, R.id.tv_newpwd, "field 'tv_newpwd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_visible2, "field 'img_visible2' and method 'onClick'");
    target.img_visible2 = Utils.castView(view, R.id.img_visible2, "field 'img_visible2'", ImageView.class);
    imgVisible2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_center, "field 'btn_center' and method 'onClick'");
    target.btn_center = Utils.castView(view, R.id.btn_center, "field 'btn_center'", Button.class);
    btnCenterView = view;
    // btn_center forwards to onClick, where it closes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'onClick'");
    target.btn_right = Utils.castView(view, R.id.btn_right, "field 'btn_right'", Button.class);
    btnRightView = view;
    // btn_right forwards to onClick, which starts the password update.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPwdActivty target = this.target;
    // Reading target into a local first lets the fields below be cleared after this.target is
    // nulled; a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_oldpwd = null;
    target.tv_oldpwd = null;
    target.img_visible1 = null;
    target.tv_pwd_error = null;
    target.lay_pwd_error = null;
    target.et_newpwd = null;
    target.tv_newpwd = null;
    target.img_visible2 = null;
    target.btn_left = null;
    target.btn_center = null;
    target.btn_right = null;

    // Each listener holds the target through its anonymous class, so it is removed before the view
    // reference is dropped.
    imgVisible1View.setOnClickListener(null);
    imgVisible1View = null;
    imgVisible2View.setOnClickListener(null);
    imgVisible2View = null;
    btnCenterView.setOnClickListener(null);
    btnCenterView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
