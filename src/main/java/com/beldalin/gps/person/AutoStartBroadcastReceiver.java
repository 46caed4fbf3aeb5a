/*
 * Starts StartActivity after the device finishes booting, or when a package is added or replaced,
 * but only when the stored self-start flag equals 1. Preferences are read fresh on every
 * broadcast: a general AppPreferences supplies the phone number, and that number selects a second
 * AppPreferences from which the flag is read.
 */
package com.beldalin.gps.person;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.main.StartActivity;
import com.beldalin.gps.util.LogUtil2;

public class AutoStartBroadcastReceiver extends BroadcastReceiver {

    private AppPreferences settings = null;
    private AppPreferences autoStartSettings = null;

    @Override
    public void onReceive(Context context, Intent intent) {

        settings = new AppPreferences(context);
        // The self-start flag is stored per phone number, so this store is keyed by the number
        // read from the general settings just above.
        autoStartSettings = new AppPreferences(context,settings.getPhoneNum());

        LogUtil2.print("开机自启广播->","111");
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
            LogUtil2.print("开机自启广播->","222");
            if (autoStartSettings.getStartSelf() == 1){
                LogUtil2.print("开机自启广播->","333");
                Intent startIntent = new Intent(context, StartActivity.class);
                // A receiver's context is not an Activity, and Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//必须要有 否则报错
                context.startActivity(startIntent);
            }
        }
        // This check is separate from the boot check above, and an action can match only one of
        // them, so at most one launch happens per broadcast.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)){
            LogUtil2.print("开机自启广播->","444");
            if (autoStartSettings.getStartSelf() == 1){
                LogUtil2.print("开机自启广播->","555");
                Intent startIntent = new Intent(context, StartActivity.class);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//必须要有 否则报错
                context.startActivity(startIntent);
            }
        }

    }
}
