package com.beldalin.gps.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 定位设置提示：说明如何保持后台定位，并可打开本应用的系统设置页
 */
public class LocationSettingDialog {
	private final AlertDialog dialog;

	public LocationSettingDialog(final Context context) {
		dialog = new AlertDialog.Builder(context)
				.setTitle("定位设置")
				.setMessage("为保证运输轨迹完整，请开启定位权限并设置为“始终允许”，同时允许本应用后台运行。")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.parse("package:" + context.getPackageName()));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				})
				.setNegativeButton("取消", null)
				.create();
	}

	public void show() {
		dialog.show();
	}
}
