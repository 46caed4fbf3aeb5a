/*
 * Plays a one-shot flash on a panel view. show makes the attached view visible and runs the show
 * animation; when that ends, the hide animation starts by itself, and when it ends the view is set
 * GONE and the optional listener is told. attachView must be called before show, since show and
 * both animation listeners use the stored view.
 */
package com.beldalin.gps.animation;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ycyhe6gps.gps.R;

public class ViewSwitchAnimator {

    private View view;
    private Animation showAnimation, hideAnimation;
    private OnHiddenListener hiddenListener;

    public ViewSwitchAnimator(Activity activity) {
        hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.panel_hide);
        showAnimation = AnimationUtils.loadAnimation(activity, R.anim.panel_show);
    }

    /**
     * Calling this again replaces the target view and both animation listeners.
     */
    public void attachView(View v) {
        view = v;

        // Once shown, the view immediately starts hiding again
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cancelling first resets any earlier run of the hide animation before it is
                // restarted.
                hideAnimation.cancel();
                view.startAnimation(hideAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener is called only after the view is already GONE.
                view.setVisibility(View.GONE);
                if (hiddenListener != null) {
                    hiddenListener.onHidden();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void show() {
        view.bringToFront();
        view.setVisibility(View.VISIBLE);
        showAnimation.cancel();
        view.startAnimation(showAnimation);
    }

    public void setHiddenListener(OnHiddenListener hiddenListener) {
        this.hiddenListener = hiddenListener;
    }

    public interface OnHiddenListener {
        public void onHidden();
    }

}
