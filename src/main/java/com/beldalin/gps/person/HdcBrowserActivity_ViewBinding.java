/*
 * Binds the views of HdcBrowserActivity from its layout and sends taps on btn_yindao to the
 * activity's onClick, then undoes all of it in unbind. The constructor fills the target's fields
 * and keeps the clicked view so that unbind can detach its listener. unbind may be called only
 * once.
 */
package com.beldalin.gps.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldalin.gps.view.MoveTextview;
import com.ycyhe6gps.gps.R;

public class HdcBrowserActivity_ViewBinding implements Unbinder {
  private HdcBrowserActivity target;

  /**
   * Held only so that unbind can remove the click listener it set.
   */
  private View clickedView;

  @UiThread
  public HdcBrowserActivity_ViewBinding(HdcBrowserActivity target, View source) {
    this.target = target;

    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.ll_web = Utils.findRequiredViewAsType(source, R.id.ll_web, "field 'll_web'", LinearLayout.class);
    target.tv_refresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'll_error'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_yindao, "field 'btn_yindao' and method 'onClick'");
    target.btn_yindao = Utils.castView(view, R.id.btn_yindao, "field 'btn_yindao'", MoveTextview.class);
    clickedView = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive before the main thread
    // re-enables it, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HdcBrowserActivity target = this.target;
    // A second call throws, because the first call clears target. The local copy lets the fields
    // be nulled after this.target is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressbar = null;
    target.webview = null;
    target.ll_web = null;
    target.tv_refresh = null;
    target.ll_error = null;
    target.btn_yindao = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
