package com.beldalin.gps.SinglePixel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Keeps the process alive in the background by showing a one-pixel activity while the screen is
 * locked, and closes it again when the user unlocks.
 */
public class SinglePixelHelper {
	private static SinglePixelHelper instance;
	private final Context context;
	private WeakReference<Activity> pixelActivity;
	private boolean stopped;

	private SinglePixelHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized SinglePixelHelper getInstance(Context context) {
		if (instance == null) {
			instance = new SinglePixelHelper(context);
		}
		return instance;
	}

	void setPixelActivity(Activity activity) {
		pixelActivity = new WeakReference<>(activity);
	}

	public void startPixelActivity() {
		if (stopped || (pixelActivity != null && pixelActivity.get() != null)) {
			return;
		}
		Intent intent = new Intent(context, SinglePixelActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void finishPixelActivity() {
		Activity activity = pixelActivity == null ? null : pixelActivity.get();
		if (activity != null) {
			activity.finish();
		}
		pixelActivity = null;
	}

	/** After logout no pixel activity is started again. */
	public void stop() {
		finishPixelActivity();
		stopped = true;
	}
}
