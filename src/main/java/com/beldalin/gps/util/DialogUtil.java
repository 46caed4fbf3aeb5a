package com.beldalin.gps.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

/**
 * 加载框、进度框的创建与关闭. 创建后不显示，由调用者show()
 */
public class DialogUtil {

	/**
	 * 加载框: 转圈 + 提示文字
	 */
	public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable) {
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad, pad, pad, pad);
		layout.setBackgroundColor(0xCC000000);
		layout.addView(new ProgressBar(context));
		TextView tipText = new TextView(context);
		tipText.setTextColor(Color.WHITE);
		tipText.setPadding(0, pad / 2, 0, 0);
		tipText.setText(msg);
		layout.addView(tipText);

		Dialog loadingDialog = new Dialog(context, R.style.dialog);
		loadingDialog.setContentView(layout);
		loadingDialog.setCancelable(cancelable);
		loadingDialog.setCanceledOnTouchOutside(false);
		return loadingDialog;
	}

	/**
	 * 进度框: 系统ProgressDialog
	 */
	public static Dialog createProgressDialog(Activity activity, String msg, boolean cancelable) {
		ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(cancelable);
		progressDialog.setCanceledOnTouchOutside(false);
		return progressDialog;
	}

	/**
	 * 关闭对话框; null或未显示时不做任何事
	 */
	public static void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// The window may already be gone with its finished activity.
				e.printStackTrace();
			}
		}
	}
}
