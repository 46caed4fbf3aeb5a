package com.beldalin.gps.SinglePixel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listens for screen on, screen off and unlock, and reports them to the callback. Registers itself
 * when the callback is set.
 */
public class ScreenStateReceiver extends BroadcastReceiver {
	private final Context context;
	private ScreenStateCallback callback;

	public interface ScreenStateCallback {
		void onScreenOn();

		void onScreenOff();

		void onUserPresent();
	}

	public ScreenStateReceiver(Context context) {
		this.context = context;
	}

	public void setScreenStateCallback(ScreenStateCallback callback) {
		this.callback = callback;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		context.registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (callback == null) {
			return;
		}
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
			callback.onScreenOn();
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			callback.onScreenOff();
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			callback.onUserPresent();
		}
	}
}
