package com.beldalin.gps.util;

import android.os.Process;

/**
 * 退出应用: 关闭所有界面并结束进程
 */
public class AppExiter {

	public static void exitApp() {
		ActivityStack.getInstance().finishAll();
		Process.killProcess(Process.myPid());
	}
}
