/*
 * Offers camera, album or cancel in a bottom sheet, using an inner Dialog built in create() rather
 * than this Dialog's own window. Callers set the type, the cancel flags and the listener, then
 * call create() and show(). The overridden setters only store flags, which create() copies onto
 * the inner dialog, so setting them after create() does not change it. A camera or album tap
 * closes the sheet, checks permissions and only then calls the listener.
 */
package com.beldalin.gps.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beldalin.gps.application.PubParamsApplication;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import pub.devrel.easypermissions.EasyPermissions;

public class PhotoPickerDialog extends Dialog {
    /**
     * Used for inflating, window sizing and image loading; create() does nothing when it is null.
     */
    private Activity activity;

    private PhotoPickerListener listener;

    private boolean cancelable;
    private boolean canceledOnTouchOutside;
    /**
     * Picks the header image and title in create(); the default -1 and any value outside 0 to 8
     * leave the layout's own header.
     */
    private int type = -1;
    private Dialog innerDialog;
    private TextView cameraText;
    private TextView albumText;
    private TextView cancelText;
    private ImageView titleImage;
    private TextView titleText;

    public PhotoPickerDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Checks against the application context, so it works after the sheet has closed; it only
     * checks and never requests permissions.
     */
    private boolean hasPermissions(String[] permissions) {
        return EasyPermissions.hasPermissions(PubParamsApplication.getAppContext(), permissions);
    }

    @Override
    public void create() {
        if (activity != null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.activity_take_picture, null);
            innerDialog = createDialog(activity, view);
            cameraText = (TextView) view.findViewById(R.id.tv_camera);
            albumText = (TextView) view.findViewById(R.id.tv_photo);
            cancelText = (TextView) view.findViewById(R.id.tv_cancel);
            titleImage = (ImageView) view.findViewById(R.id.iv_tittle_pic);
            titleText = (TextView) view.findViewById(R.id.tv_choose_type);
            // Window setup is skipped when the inner dialog has no window.
            if (innerDialog.getWindow() != null) {
                WindowManager.LayoutParams lp = innerDialog.getWindow().getAttributes();
                innerDialog.getWindow().setGravity(Gravity.BOTTOM);
                //设置窗口打开和消失的样式
                innerDialog.getWindow().setWindowAnimations(R.style.bottom_menu_animation);
                lp.width = activity.getResources().getDisplayMetrics().widthPixels;//设置对话框的宽度为屏幕的宽度
            }
            // The flags stored by the overridden setters take effect only here.
            innerDialog.setCancelable(cancelable);
            innerDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            cameraText.setOnClickListener((v) -> onCameraClick(v));
            albumText.setOnClickListener(v -> onAlbumClick(v));
            cancelText.setOnClickListener(v -> onCancelClick(v));
            // Each type from 0 to 8 loads a drawable resource through Glide and sets a matching
            // upload title; types 3 and 7 use the same image with different titles.
            if (type == 0) {
                Glide.with(activity).load(Integer.valueOf(R.mipmap.iv_idenyify)).into(titleImage);
                titleText.setText("上传身份证");
            } else if (type == 1) {
                Glide.with(activity).load(Integer.valueOf(R.mipmap.iv_driver)).into(titleImage);
                titleText.setText("上传驾驶证");
            } else if (type == 2) {
                Glide.with(activity).load(Integer.valueOf(R.mipmap.iv_certification)).into(titleImage);
                titleText.setText("上传从业资格证");
            } else if (type == 3) {
                Glide.with(activity).load(Integer.valueOf(R.mipmap.iv_vehiele_lisences)).into(titleImage);
                titleText.setText("上传行驶证");
            } else if (type == 4) {
                Glide.with(activity).load(Integer.valueOf(R.mipmap.iv_transport_lisences)).into(titleImage);
                titleText.setText("上传运输许可证");
            } else if (type == 5) {
                Glide.with(activity).load(Integer.valueOf(R.mipmap.iv_car)).into(titleImage);
                titleText.setText("上传车辆照片");
            } else if (type == 6) {
                Glide.with(activity).load(Integer.valueOf(R.mipmap.iv_company_lisences)).into(titleImage);
                titleText.setText("上传营业执照");
            } else if (type == 7) {
                Glide.with(activity).load(Integer.valueOf(R.mipmap.iv_transport_lisences)).into(titleImage);
                titleText.setText("上传道路运输许可证");
            } else if (type == 8) {
                Glide.with(activity).load(Integer.valueOf(R.mipmap.iv_qzx_licences)).into(titleImage);
                titleText.setText("上传车辆强制险照片");
            }
        }

    }

    private void onCameraClick(View view) {
        if (innerDialog != null) {
            // The sheet closes before the permission check, so it is already gone when the toast
            // appears and the listener is skipped.
            innerDialog.cancel();
        }

        //检查权限
        if (!hasPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})) {
            // The camera path needs both camera and storage read permission; if either is missing
            // it stops after this toast.
            ToastUtil.showToast("请先同意开启相机权限！");
            return;
        }

        if (listener != null) {
            listener.onCameraSelected();
        }
    }

    private void onAlbumClick(View view) {
        if (innerDialog != null) {
            innerDialog.cancel();
        }

        //检查权限
        if (!hasPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
            // The album path needs only storage read permission.
            ToastUtil.showToast("请先同意开启相关权限！");
            return;
        }

        if (listener != null) {
            listener.onAlbumSelected();
        }
    }

    private void onCancelClick(View view) {
        innerDialog.cancel();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    public void show() {
        // Does nothing before create() has built the sheet, or while the sheet is already showing.
        if (innerDialog != null && !innerDialog.isShowing()) {
            innerDialog.show();
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    private Dialog createDialog(Context context, View contentView) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        // The content fills the dialog in both directions; placement comes from the window setup
        // in create().
        dialog.setContentView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    /**
     * Called only after the matching permission check passes.
     */
    public interface PhotoPickerListener {
        void onCameraSelected();

        void onAlbumSelected();
    }

    public void setListener(PhotoPickerListener listener) {
        this.listener = listener;
    }
}
