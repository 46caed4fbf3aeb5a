/*
 * Binds PlateNumberInputActivity's annotated fields to views found in a source view, and gives the
 * back layout and the submit button click handlers that both forward to target.onClick. The
 * constructor looks up each required view by id and casts it to the field's type. It keeps the two
 * clickable views so unbind can detach their listeners later. unbind clears target before doing
 * anything else, so a second call fails with IllegalStateException.
 */
package evrerio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ycyhe6gps.gps.R;

public class PlateNumberInputActivity_ViewBinding implements Unbinder {
  private PlateNumberInputActivity target;

  /**
   * Kept only so unbind can remove the click listener from the back layout.
   */
  private View layBackView;

  private View btnPasswordView;

  @UiThread
  public PlateNumberInputActivity_ViewBinding(PlateNumberInputActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the layout lacks this id, so a missing
    // view fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'lay_back' and method 'onClick'");
    target.lay_back = Utils.castView(view, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    layBackView = view;
    // The debouncing listener drops a repeat click that arrives before the current click has been
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // findRequiredViewAsType combines the lookup and the cast, for fields that need no click
    // handler.
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.gpvPlateNumber = Utils.findRequiredViewAsType(source, R.id.gpvPlateNumber, "field 'gpvPlateNumber'", GridPasswordView.class);
    view = Utils.findRequiredView(source, R.id.btnPasswordInput, "field 'btnPasswordInput' and method 'onClick'");
    target.btnPasswordInput = Utils.castView(view, R.id.btnPasswordInput, "field 'btnPasswordInput'", Button.class);
    btnPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.viewKeyboard = Utils.findRequiredViewAsType(source, R.id.view_keyboard, "field 'viewKeyboard'", XKeyboardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlateNumberInputActivity target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lay_back = null;
    target.tv_tag = null;
    target.gpvPlateNumber = null;
    target.btnPasswordInput = null;
    target.viewKeyboard = null;

    // Removing the listeners drops the views' references to the anonymous handlers, which hold the
    // activity.
    layBackView.setOnClickListener(null);
    layBackView = null;
    btnPasswordView.setOnClickListener(null);
    btnPasswordView = null;
  }
}
