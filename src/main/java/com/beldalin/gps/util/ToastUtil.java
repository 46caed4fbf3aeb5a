package com.beldalin.gps.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.beldalin.gps.application.PubParamsApplication;

/**
 * Toast提示: 用Application的Context显示，可在任意线程调用
 */
public class ToastUtil {

	public static void show(String msg) {
		show(msg, Toast.LENGTH_SHORT);
	}

	public static void show(final String msg, final int duration) {
		// A null or empty text shows nothing.
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(PubParamsApplication.getAppContext(), msg, duration).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(PubParamsApplication.getAppContext(), msg, duration).show();
				}
			});
		}
	}

	public static void show(int resId) {
		show(PubParamsApplication.getAppContext().getString(resId));
	}

	public static void showRes(int resId) {
		show(resId);
	}

	public static void showToast(String msg) {
		show(msg);
	}

	public static void showToast(int resId) {
		show(resId);
	}
}
