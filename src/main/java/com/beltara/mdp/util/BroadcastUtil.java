/*
 * Sends app-wide broadcasts identified only by an action string, optionally with extras.
 */
package com.beltara.mdp.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 广播发送工具类
 */
public class BroadcastUtil {

    /**
     * 包含错误代码和错误消息的广播
     *
     * @param context
     * @param action
     * @param errorCode
     * @param errorMessage
     */
    public static void sendErrorBroadcast(Context context, String action, int errorCode, String errorMessage) {
        // Receivers read the code under error_code and the text under error_message; both keys are
        // always set, even when the message is null.
        Bundle bundle = new Bundle();
        bundle.putInt("error_code", errorCode);
        bundle.putString("error_message", errorMessage);
        sendBroadcast(context, action, bundle);
    }

    /**
     * 发送广播
     *
     * @param context
     * @param action
     * @param bundle
     */
    public static void sendBroadcast(Context context, String action, Bundle bundle) {
        Intent broadCastIntent = new Intent();
        broadCastIntent.setAction(action);
        // A null bundle sends the intent with no extras.
        if (bundle != null) {
            broadCastIntent.putExtras(bundle);
        }
        context.sendBroadcast(broadCastIntent);
    }
}
