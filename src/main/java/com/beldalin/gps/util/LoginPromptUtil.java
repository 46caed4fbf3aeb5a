package com.beldalin.gps.util;

import android.app.Activity;

import com.beldalin.gps.dialog.PromptDialogManager;

/**
 * Shown when a guest tries something that needs a logged-in driver: the "请登录" prompt, whose
 * confirm sends the user to the login tab and leaves the current screen open.
 */
public class LoginPromptUtil {

    public static void showPrompt(Activity activity) {
        PromptDialogManager.getInstance().showLoginPrompt(activity, 1);
    }
}
