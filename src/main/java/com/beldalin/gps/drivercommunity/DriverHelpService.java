package com.beldalin.gps.drivercommunity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.beldalin.gps.drivercommunity.active.ThemeListLoader;

/**
 * Started at login: refreshes the community's theme list in the background, then stops.
 */
public class DriverHelpService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ThemeListLoader.loadThemes(getApplicationContext());
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
