/*
 * Keeps one shared ActivityResultListener so that code receiving activity results can forward them
 * to whichever component registered last. getInstance creates the holder lazily under a class
 * lock.
 */
package com.beldalin.gps.active.listener;

import android.content.Intent;
import android.support.annotation.Nullable;

public class DepositListenerHolder {
    private static DepositListenerHolder instance;
    private ActivityResultListener listener;

    public static DepositListenerHolder getInstance() {
        if (null == instance) {
            synchronized (DepositListenerHolder.class) {
                if (null == instance) {
                    instance = new DepositListenerHolder();
                }
            }
        }
        return instance;
    }

    private DepositListenerHolder() {
    }

    /**
     * Drops the listener and the holder, so the next getInstance returns a new holder with no
     * listener.
     */
    public static void release() {
        synchronized (DepositListenerHolder.class) {
            if (null != instance) {
                instance.setListener(null);
                instance.listener = null;
                instance = null;
            }
        }
    }

    public void setListener(ActivityResultListener listener) {
        this.listener = listener;
    }

    public ActivityResultListener getListener() {
        return listener;
    }

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
    }
}
