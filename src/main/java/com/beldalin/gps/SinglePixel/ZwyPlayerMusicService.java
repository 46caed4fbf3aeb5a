package com.beldalin.gps.SinglePixel;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keep-alive service started beside the location service; being a running sticky service keeps
 * the process ranked as a service process. It plays no sound here.
 */
public class ZwyPlayerMusicService extends Service {
	public static void start(Context context) {
		context.startService(new Intent(context, ZwyPlayerMusicService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
