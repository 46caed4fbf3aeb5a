package com.beldalin.gps.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Holds the notification (id 9999) of the bill waiting to be paid; logout and an expired session
 * stop it.
 */
public class CurrentPayBillService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
