package com.beldalin.gps.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.beldalin.gps.dialog.PromptDialog;

/**
 * 拨打电话提示框: asks before calling; on confirm the dialer opens with the number filled in.
 */
public class CallDialogUtil {

    public static void showCallDialog(final Activity activity, String title, String message, final String phone) {
        final PromptDialog dialog = new PromptDialog(activity, title, message, "呼叫", "取消");
        dialog.setOnSubmitClickListener(new PromptDialog.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(activity, "找不到拨号程序", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }
}
