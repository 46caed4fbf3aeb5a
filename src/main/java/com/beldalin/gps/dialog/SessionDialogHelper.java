/*
 * Handles an invalid-session response by stopping push, cancelling notification 9999 and stopping
 * CurrentPayBillService, then showing a non-cancelable prompt. Error code "3" gives the
 * frozen-account prompt with call and exit choices; any other code, null included, first clears
 * cached files, the stored account and the password, then gives the expired-login prompt with
 * password reset and login choices. The ActivityStack logging-out flag is set before either prompt
 * and cleared only by the exit, reset and login handlers, so further calls return early while a
 * prompt is up. Those handlers close the prompt through the shared dialog field.
 */
package com.beldalin.gps.dialog;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.jpush.JPushHelper;
import com.beldalin.gps.logon.FindPwdActivity;
import com.beldalin.gps.logon.LogonActivity;
import com.beldalin.gps.main.CurrentPayBillService;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppExiter;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.CallDialogUtil;
import com.orhanobut.hawk.Hawk;
import com.ycyhe6gps.gps.R;

/**
 * sessionid不合法弹窗分类入口
 */
public class SessionDialogHelper {

    /**
     * Created lazily in getInstance, with a second check made inside a class lock.
     */
    private static SessionDialogHelper instance;
    /**
     * Holds the latest prompt; logout and the navigation helpers dismiss whatever it refers to.
     */
    private PromptDialog dialog = null;

    public static SessionDialogHelper getInstance() {
        if (instance == null) {
            synchronized (SessionDialogHelper.class) {
                if (instance == null)
                    instance = new SessionDialogHelper();
            }
        }
        return instance;
    }
    /**
     * Synchronized so two callers cannot both pass the logging-out check before either of them
     * sets the flag.
     */
    public synchronized void showSessionDialog(final Activity activity, String errorCode) {
        if (activity == null || activity.isFinishing())
            return;

        if (!TextUtils.isEmpty(errorCode) && "3".equals(errorCode)) {
                // A second invalid response while this prompt is up returns here.
                if (ActivityStack.getInstance().isLoggingOut())
                    return;

                ActivityStack.getInstance().setLoggingOut(true);
                JPushHelper.stopPush(activity);
                NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(9999);
                activity.stopService(new Intent(activity, CurrentPayBillService.class));
                String name = activity.getResources().getString(R.string.use_name);
                String text = "你的账号已被冻结，如有疑问请联系" + name + "客服了解具体原因";
                dialog = new PromptDialog(activity, "账号冻结", text, "联系客服", "退出");
                dialog.setCancelable(false);
                // The prompt stays open after the call button, so the user can call and still
                // exit; on this path only exit clears the logging-out flag.
                dialog.setDismissOnClick(false);
                dialog.show();

                dialog.setOnSubmitClickListener(new PromptDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        callHotline(activity);
                    }
                });

                dialog.setOnCancelClickListener(new PromptDialog.OnCancelClickListener() {
                    @Override
                    public void onCancleClick() {
                        logout();
                    }
                });

        } else {
            // Every code other than "3", including null and empty, takes this path.
            if (ActivityStack.getInstance().isLoggingOut())
                return;

            ActivityStack.getInstance().setLoggingOut(true);

            final AppPreferences appPreferences = new AppPreferences(activity);
            // Built before clearUserInfo runs; goToLogon later reads its phone number for the Hawk
            // key.
            final AppPreferences appPreferencesLogin = new AppPreferences(activity, appPreferences.getPhoneNum());
            AppUtils.deleteCacheFiles(activity);
            appPreferencesLogin.clearAccount();
            appPreferences.clearUserInfo();
            appPreferences.setPwd("");
            JPushHelper.stopPush(activity);
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(9999);
            activity.stopService(new Intent(activity, CurrentPayBillService.class));

            String text = "您的账号登录已过期，如果您的密码为初始密码，建议您修改密码";
            dialog = new PromptDialog(activity, "登录失效", text, "修改密码", "重新登录");
            dialog.setCancelable(false);
            dialog.show();

            dialog.setOnSubmitClickListener(new PromptDialog.OnSubmitClickListener() {
                @Override
                public void onSubmitClick() {
                    goToFindPwd(activity);
                }
            });
            dialog.setOnCancelClickListener(new PromptDialog.OnCancelClickListener() {
                @Override
                public void onCancleClick() {
                    goToLogon(appPreferencesLogin, activity);
                }
            });
        }
    }

    private static void callHotline(Activity activity) {
        // Builds the hotline text from string resources and passes the number on to the call
        // dialog.
        String number = activity.getResources().getString(R.string.str_hotline);
        String name = activity.getResources().getString(R.string.use_name);
        String text = name + "热线：" + number;
        CallDialogUtil.showCallDialog(activity, "拨打电话", text, number);
    }

    /**
     * 退出软件
     */
    private void logout() {

        // Resets the flag before exiting, so a later invalid response can show a prompt again.
        dialog.dismiss();
        ActivityStack.getInstance().setLoggingOut(false);
        AppExiter.exitApp();
    }

    /**
     * 穿到密码找回界面
     */
    private void goToFindPwd(Activity activity) {

        dialog.dismiss();
        ActivityStack.getInstance().clearActivities();
        Intent it = new Intent();
        it.setClass(activity, FindPwdActivity.class);
        it.putExtra("fromWhere", "InvaliDailog");
        activity.startActivity(it);
        // The flag is cleared only after the new screen has been started.
        ActivityStack.getInstance().setLoggingOut(false);
    }

    /**
     * 穿到登录界面
     */
    private void goToLogon(AppPreferences appPreferencesLogin, Activity activity) {

        dialog.dismiss();
        ActivityStack.getInstance().clearActivities();
        // Blanks the Hawk value stored under "oil_" followed by the saved phone number.
        Hawk.put("oil_" + appPreferencesLogin.getPhoneNum(), "");
        Intent it = new Intent();
        it.setClass(activity, LogonActivity.class);
        it.putExtra("fromWhere", "InvaliDailog");
        activity.startActivity(it);
        ActivityStack.getInstance().setLoggingOut(false);
    }
}
