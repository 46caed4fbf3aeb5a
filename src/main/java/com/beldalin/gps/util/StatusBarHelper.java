/*
 * Makes an activity's status bar transparent with content drawn beneath it, pads a given header
 * view down by the status bar height, and can switch the bar to dark icons. Both window methods
 * act only on API 23 and above and do nothing on older versions.
 */
package com.beldalin.gps.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarHelper {

    /**
     * A shared, eagerly created instance; the class holds no state, so any caller can use it.
     */
    public static StatusBarHelper instance = new StatusBarHelper();

    public void applyTransparentStatusBar(@NonNull Activity activity ,View statusView ,boolean needChange ,ActionBar actionbar) {
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps
            // the insets fixed while system bars change.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            if (statusView != null) {
                int statusHeight = getStatusBarHeight(activity.getBaseContext());
                if (needChange) {
                    ViewGroup.LayoutParams lp = statusView.getLayoutParams();
                    Log.e("ZHANGSAN", "layoutParams.height:"+lp.height);
                    // Example: with a 63 px bar the view becomes 183 px tall, and the padding
                    // below moves its content down by 63 px; these values are raw pixels, not dp.
                    lp.height = statusHeight + 120;
                    Log.e("ZHANGSAN", "layoutParams.height:"+lp.height);
                    statusView.setLayoutParams(lp);
                }
                // Padding is applied whether or not the height was changed.
                statusView.setPadding(0, statusHeight, 0, 0);
            }

            if (actionbar != null) actionbar.hide();
        }
    }

    public int getStatusBarHeight(@NonNull Context ctx) {
        int result = 0;
        int resourceId = ctx
                .getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform dimension is not found, so the method then
        // returns 0.
        if (resourceId > 0) {
            result = ctx.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    public void setStatusBarStyle(Window window, boolean dark) {
        if (Build.VERSION.SDK_INT >= 23) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // dark=true turns on LIGHT_STATUS_BAR, which draws dark icons for light backgrounds.
            int info = (dark ? //Flag: 状态栏主题色，Android 6以上才有的UI特性, light status bar
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR: 0) | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            // setSystemUiVisibility replaces all flags, so a LAYOUT_STABLE set by
            // applyTransparentStatusBar is dropped.
            window.getDecorView().setSystemUiVisibility(info);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The translucent flag added at the start is cleared here, so the window ends without
            // it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
