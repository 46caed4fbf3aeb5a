/*
 * Shows a bottom sheet with four share buttons and a cancel button for one ShareBean. The single
 * static show() builds a Dialog, pins its window to the bottom of the screen and stretches the
 * inner frame to the screen width. Each share button dismisses the dialog and then hands the
 * activity and the bean to a ShareHelper2 method. Nothing is kept between calls, because the
 * dialog lives only in the click handlers that capture it. A null activity shows nothing.
 */
package com.beldalin.gps.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.beldalin.gps.bean.ShareBean;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.ShareHelper2;
import com.ycyhe6gps.gps.R;

public class ShareMenuDialog {


    public static void show(Activity activity, ShareBean shareBean){
        if(activity != null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View popView = inflater.inflate(R.layout.e6_popup_bottom_menu, null);

            // Final so that the anonymous click handlers below can capture it.
            final Dialog dialog = new Dialog(activity, R.style.photoDialog);
            // 点击返回键是否取消
            dialog.setCancelable(true);
            dialog.setContentView(popView, new LinearLayout.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                    )
            );
            dialog.setCanceledOnTouchOutside(true);

            dialog.show();

            // Gravity is set after show(), once the window exists; setAttributes writes back the
            // same attributes object that was read just before.
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);
            dialog.setCanceledOnTouchOutside(true);

            FrameLayout framedialog = popView.findViewById(R.id.framedialog);
            // The frame takes the full screen width from AppUtils, and its height wraps the
            // buttons.
            framedialog.setLayoutParams(new FrameLayout.LayoutParams(
                    AppUtils.getScreenWidth(activity),
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            );

            Button wechat = popView.findViewById(R.id.btn_wxf);
            Button quan = popView.findViewById(R.id.btn_wxfc);
            Button qq = popView.findViewById(R.id.btn_qq);
            Button kongjian = popView.findViewById(R.id.btn_qz);
            // The confirm button's text is replaced so it serves as the cancel action, which only
            // dismisses the dialog.
            Button btn_comfirm = popView.findViewById(R.id.btn_comfirm);
            btn_comfirm.setText("取消");

            // The first two buttons call the same helper method and differ only in its last
            // argument: 0 here and 1 below.
            wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    ShareHelper2.shareToWeChat(activity, shareBean, 0);
                }
            });

            quan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    ShareHelper2.shareToWeChat(activity, shareBean, 1);
                }
            });

            qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    ShareHelper2.shareToQQ(activity, shareBean);
                }
            });

            kongjian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    ShareHelper2.shareToQzone(activity, shareBean);
                }
            });

            btn_comfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

}
