/*
 * Binds the views of a BindsBanksActivity layout to that activity's fields and routes clicks to
 * its onClick, then undoes both in unbind. The constructor looks up each required view by id under
 * the given root view, casts it to the field's type and stores it on the target. Five of those
 * views also get a click listener, and their View references are kept here so unbind can detach
 * the listeners later. unbind clears every field the constructor set and every listener it
 * attached, and refuses to run a second time.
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
 * One instance serves one activity object. Create it on the UI thread once the layout's views
 * exist, and call unbind once when the activity is torn down.
 */
public class BindsBanksActivity_ViewBinding implements Unbinder {
  private BindsBanksActivity target;

  /**
   * These five View fields hold the views that forward clicks. They are kept only so unbind can
   * remove those listeners.
   */
  private View imgVisibleView;

  private View bankRnameView;

  private View bankCityView;

  private View serviceRkView;

  private View nextSubmitView;

  @UiThread
  public BindsBanksActivity_ViewBinding(final BindsBanksActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field and the method for the exception ButterKnife throws when the
    // layout has no view with this id. A missing id therefore fails here, not later as a null
    // field.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.img_visible, "field 'img_visible' and method 'onClick'");
    // castView checks the found view against ImageView and throws with the same description on a
    // mismatch. The uncast view is kept below for the listener.
    target.img_visible = butterknife.internal.Utils.castView(view, R.id.img_visible, "field 'img_visible'", ImageView.class);
    imgVisibleView = view;
    // The debouncing listener ignores repeat clicks that arrive before the previous click has been
    // handled on the main thread, so a double tap reaches onClick once. All five listeners call
    // the same onClick, which must tell them apart by v's id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that only display or take input use findRequiredViewAsType. It does the lookup and the
    // cast in one call and fails the same way on a missing id or a wrong view type.
    target.typeTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'typeTv'", TextView.class);
    target.pckAmtTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pckAmt, "field 'pckAmtTv'", TextView.class);
    target.bksUnameEt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_bks_uname, "field 'bksUnameEt'", EditText.class);
    target.et_sfzhaoma = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_sfzhaoma, "field 'et_sfzhaoma'", EditText.class);
    target.et_phonenum = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_phonenum, "field 'et_phonenum'", EditText.class);
    target.lay_feibenren = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lay_feibenren, "field 'lay_feibenren'", LinearLayout.class);
    target.bksBankNoEt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_bks_bkNo, "field 'bksBankNoEt'", EditText.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.et_bks_bkRnm, "field 'bksBankRnameEt' and method 'onClick'");
    target.bksBankRnameEt = butterknife.internal.Utils.castView(view, R.id.et_bks_bkRnm, "field 'bksBankRnameEt'", TextView.class);
    bankRnameView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bankRcodeTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_bankRcode, "field 'bankRcodeTv'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.et_bks_bkCity, "field 'bksBankCityEt' and method 'onClick'");
    target.bksBankCityEt = butterknife.internal.Utils.castView(view, R.id.et_bks_bkCity, "field 'bksBankCityEt'", TextView.class);
    bankCityView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bankCityCodeTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_cityCode, "field 'bankCityCodeTv'", TextView.class);
    target.provinceCodeTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_provinceCode, "field 'provinceCodeTv'", TextView.class);
    target.et_fenzhihang = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_fenzhihang, "field 'et_fenzhihang'", EditText.class);
    target.img_isAgree = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_isAgree, "field 'img_isAgree'", ImageView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_hdb_serviceRk, "field 'hdbServiceRkTv' and method 'onClick'");
    target.hdbServiceRkTv = butterknife.internal.Utils.castView(view, R.id.tv_hdb_serviceRk, "field 'hdbServiceRkTv'", TextView.class);
    serviceRkView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llXieyi = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_xieyi, "field 'llXieyi'", LinearLayout.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_next_submit, "field 'nextOrSubmitBtn' and method 'onClick'");
    target.nextOrSubmitBtn = butterknife.internal.Utils.castView(view, R.id.btn_next_submit, "field 'nextOrSubmitBtn'", Button.class);
    nextSubmitView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindsBanksActivity target = this.target;
    // A second unbind finds target already null and throws, so the activity must call unbind
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are reset, so this binding counts as released even
    // if a later step throws.
    this.target = null;

    // Each field is set to null so the activity stops holding views from the layout it was bound
    // to.
    target.img_visible = null;
    target.typeTv = null;
    target.pckAmtTv = null;
    target.bksUnameEt = null;
    target.et_sfzhaoma = null;
    target.et_phonenum = null;
    target.lay_feibenren = null;
    target.bksBankNoEt = null;
    target.bksBankRnameEt = null;
    target.bankRcodeTv = null;
    target.bksBankCityEt = null;
    target.bankCityCodeTv = null;
    target.provinceCodeTv = null;
    target.et_fenzhihang = null;
    target.img_isAgree = null;
    target.hdbServiceRkTv = null;
    target.llXieyi = null;
    target.nextOrSubmitBtn = null;

    // Each anonymous listener captured the activity as a final local. Removing the listeners drops
    // that reference, and the views stop calling into it.
    imgVisibleView.setOnClickListener(null);
    imgVisibleView = null;
    bankRnameView.setOnClickListener(null);
    bankRnameView = null;
    bankCityView.setOnClickListener(null);
    bankCityView = null;
    serviceRkView.setOnClickListener(null);
    serviceRkView = null;
    nextSubmitView.setOnClickListener(null);
    nextSubmitView = null;
  }
}
