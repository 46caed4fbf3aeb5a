/*
 * Builds and shows a one-off bottom share menu in a single static call. Each share or save button
 * closes the menu first and then hands the share data and page type to ShareHelper; the cancel
 * button only closes it.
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
import com.beldalin.gps.util.ShareHelper;
import com.ycyhe6gps.gps.R;

public class ShareDialog {

    public static void show(Activity activity,ShareBean shareBean,int pageType) {
        // A null activity shows nothing.
        if (activity == null) return;
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.e6_popup_bottom_menu, null);
        final Dialog dialog = new Dialog(activity, R.style.photoDialog);
        dialog.setCancelable(true);
        dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        // The attributes are read and written back unchanged; only the bottom gravity differs.
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(true);//外部取消
        FrameLayout frameLayout = view.findViewById(R.id.framedialog);
        // The menu frame takes the screen width in pixels and wraps its height, so the bottom menu
        // spans the screen.
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(AppUtils.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT));

        Button btnFriendwx = (Button) view.findViewById(R.id.btn_wxf);
        //微信分享-朋友圈
        Button btnFriendwxc = (Button) view.findViewById(R.id.btn_wxfc);
        //QQ分享
        Button btnSharqq = view.findViewById(R.id.btn_qq);
        //QQ空间
        Button btnSharqz = view.findViewById(R.id.btn_qz);
        //取消
        Button btnCancel = (Button) view.findViewById(R.id.btn_comfirm);
        Button btnSaveImage = (Button) view.findViewById(R.id.btn_save_image);

        // The button with id btn_comfirm is relabelled and serves as cancel.
        btnCancel.setText("取消");


        //微信分享-朋友
        btnFriendwx.setOnClickListener(view1 -> {
            dialog.dismiss();
            // The third argument is 0 for this friend button and 1 for the moments button below;
            // the page type passes through unchanged.
            ShareHelper.shareToWeChat(activity,shareBean,0,pageType);
        });


        //微信分享-朋友圈
        btnFriendwxc.setOnClickListener(view1 -> {
            dialog.dismiss();
            ShareHelper.shareToWeChat(activity,shareBean,1,pageType);
        });

        //QQ
        btnSharqq.setOnClickListener(view1 -> {
            dialog.dismiss();
            ShareHelper.shareToQZone(activity,shareBean,pageType);
        });

        //QQ空间
        btnSharqz.setOnClickListener(view1 -> {
            dialog.dismiss();
            ShareHelper.shareToQQ(activity,shareBean,pageType);
        });

        //保存图片
        btnSaveImage.setOnClickListener(view1 -> {
            dialog.dismiss();
            // Saving goes through ShareHelper as well, with the same share data but no page type.
            ShareHelper.saveScreenshot(activity,shareBean);
        });


        //取消
        btnCancel.setOnClickListener(view1 -> dialog.dismiss());
    }

}
