package com.beldalin.gps.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A broadcast receiver registered in code by a screen for its own actions (audit status changed,
 * corp followed, ...); every broadcast it receives goes to the screen's listener.
 */
public class ActionReceiver extends BroadcastReceiver {
	private CorpStatusListener listener;

	public interface CorpStatusListener {
		void onReceiver(Context context, Intent intent);
	}

	public void setReceiverListener(CorpStatusListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener != null) {
			listener.onReceiver(context, intent);
		}
	}
}
