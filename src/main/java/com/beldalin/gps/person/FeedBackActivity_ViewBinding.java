/*
 * Binds FeedBackActivity's five view fields from the given root. The back area and the commit
 * button forward their clicks to the activity's onClick. Those two clickable views are kept here
 * so that unbind can remove their listeners. unbind clears the activity fields and throws if it is
 * called a second time.
 */
package com.beldalin.gps.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ycyhe6gps.gps.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View backView;
  private View commitView;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // A failed lookup or cast throws with a message naming the field, so a missing id or a changed
    // view class fails at bind time.
    view = Utils.findRequiredView(source, R.id.linear_back, "field 'linear_back' and method 'onClick'");
    target.linear_back = Utils.castView(view, R.id.linear_back, "field 'linear_back'", LinearLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views get no listener here; the activity attaches the text watcher on etFeedback
    // itself.
    target.tv_center = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tv_center'", TextView.class);
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_activity_feedback, "field 'etFeedback'", EditText.class);
    target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_activity_feedback_chat_num_indicator, "field 'tvIndicator'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_comfirm, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_comfirm, "field 'btnCommit'", Button.class);
    commitView = view;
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
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linear_back = null;
    target.tv_center = null;
    target.etFeedback = null;
    target.tvIndicator = null;
    target.btnCommit = null;

    // Removing each listener also drops the activity reference that the anonymous listener
    // captured.
    backView.setOnClickListener(null);
    backView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
