package com.beldalin.gps.etms.popup;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.ycyhe6gps.gps.R;

/**
 * Builds the app's plain dialog around a content view; the caller shows it.
 */
public class DialogHelper {

    public static Dialog createDialog(Activity activity, View content, boolean cancelable) {
        Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setCancelable(cancelable);
        dialog.setContentView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }
}
