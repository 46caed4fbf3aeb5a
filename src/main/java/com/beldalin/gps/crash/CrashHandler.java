package com.beldalin.gps.crash;

import android.app.Application;
import android.util.Log;

import com.beldalin.gps.util.ActivityStack;

/**
 * Logs uncaught exceptions and hands them on to the handler that was installed before; exit()
 * closes every screen and ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Application application) {
		if (defaultHandler == null) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "uncaughtException in " + thread.getName(), ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	public void exit() {
		ActivityStack.getInstance().finishAll();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
