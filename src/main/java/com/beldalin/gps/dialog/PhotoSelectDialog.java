/*
 * Shows a dialog that asks the user for one photo, with an example image and hint texts chosen by
 * a numeric data type, and routes the user's choice to a camera, album or cancel listener.
 * showSelectDialog() builds and shows a new Dialog on each call and wires its three rows to
 * private click handlers, each of which first dismisses the dialog. The camera path checks the
 * camera permission through EasyPermissions. If the permission is held, the camera listener fires
 * at once; otherwise a request with code 100 goes out, and the listener fires only after the
 * activity passes the result on to onRequestPermissionsResult. The listeners are called without a
 * null check, so they must be set before the user taps.
 */
package com.beldalin.gps.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.gps.util.AppUtils;
import com.ycyhe6gps.gps.R;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PhotoSelectDialog implements EasyPermissions.PermissionCallbacks {

    private Activity activity;

    private Dialog dialog;

    /**
     * All three listeners start null; the setters below are the only way to fill them.
     */
    private AlbumListener albumListener = null;
    private CameraListener cameraListener = null;
    private CancelListener cancelListener = null;

    public PhotoSelectDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * dataType picks the example image and the texts; a value not listed keeps the layout's own
     * image and clears both hints.
     */
    public void showSelectDialog(int dataType) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View popView = inflater.inflate(R.layout.photoselectdialog, null);

        TextView tv_hint1 = popView.findViewById(R.id.tv_hint1);
        TextView tv_hint2 = popView.findViewById(R.id.tv_hint2);
        TextView tv_capture_way = popView.findViewById(R.id.tv_capture_way);
        ImageView img_example = popView.findViewById(R.id.img_example);

        // The example image is as wide as the screen minus AppUtils.dpToPx(activity, 20) and two
        // thirds as tall. For a 1080-pixel screen and a result of 60 it is 1020 wide and 1020 * 2
        // / 3 = 680 high, with integer division dropping any remainder.
        int screenWidth = AppUtils.getScreenWidth(activity) -
                AppUtils.dpToPx(activity,20.0F);
        int imgHeight = screenWidth * 2 / 3;

        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(
                screenWidth,imgHeight);

        img_example.setLayoutParams(imgLayoutParams);

        // Each listed case sets an image resource, two hint lines and a title; case 10002 leaves
        // the second hint empty.
        switch (dataType) {
            case 1:
                img_example.setImageResource(R.mipmap.chepaihao);
                tv_hint1.setText("请务必按照示例图上传");
                tv_hint2.setText("如车牌有遮挡、非45度角白天全车实景照，则不予认证。");
                tv_capture_way.setText("请上传车辆照片");
                break;
            case 11:
                img_example.setImageResource(R.mipmap.xinshizheng);
                tv_hint1.setText("请务必按照示例图上传，四角对齐");
                tv_hint2.setText("如模糊、反光、太暗、有遮挡，则不予认证。");
                tv_capture_way.setText("请上传行驶证");
                break;
            case 41:
                img_example.setImageResource(R.mipmap.shenfenzheng);
                tv_hint1.setText("请务必按照示例图上传");
                tv_hint2.setText("如模糊、反光、太暗、有遮挡，则不予认证。");
                tv_capture_way.setText("上传身份证");
                break;
            case 51:
                img_example.setImageResource(R.mipmap.jiashizheng);
                tv_hint1.setText("请务必按照示例图上传，四角对齐");
                tv_hint2.setText("如模糊、反光、太暗、有遮挡，则不予认证。");
                tv_capture_way.setText("请上传驾驶证");
                break;
            case 61:
                img_example.setImageResource(R.mipmap.yyzz);
                tv_hint1.setText("请务必按照示例图上传");
                tv_hint2.setText("如模糊、反光、太暗、有遮挡，则不予认证。");
                tv_capture_way.setText("上传营业执照");
                break;
            case 71:
                img_example.setImageResource(R.mipmap.cheliangxukezheng);
                tv_hint1.setText("请务必按照示例图上传");
                tv_hint2.setText("如模糊、反光、太暗、有遮挡，则不予认证。");
                tv_capture_way.setText("上传车辆运输许可证");
                break;
            case 72:
                img_example.setImageResource(R.mipmap.congyezigezheng);
                tv_hint1.setText("请务必按照示例图上传");
                tv_hint2.setText("如模糊、反光、太暗、有遮挡，则不予认证。");
                tv_capture_way.setText("上传从业资格证");
                break;
            case 73:
                img_example.setImageResource(R.mipmap.daoluxukezheng);
                tv_hint1.setText("请务必按照示例图上传");
                tv_hint2.setText("如模糊、反光、太暗、有遮挡，则不予认证。");
                tv_capture_way.setText("上传道路运输许可证");
                break;
            case 137:
                img_example.setImageResource(R.mipmap.khxkz);
                tv_hint1.setText("请务必按照示例图上传");
                tv_hint2.setText("如模糊、反光、太暗、有遮挡，则不予认证。");
                tv_capture_way.setText("上传开户许可证");
                break;
            case 10002:
                img_example.setImageResource(R.mipmap.swdjz);
                tv_hint1.setText("请务必按照示例图上传");
                tv_hint2.setText("");
                tv_capture_way.setText("上传税务登记证");
                break;
            default:
                tv_hint1.setText("");
                tv_hint2.setText("");
                tv_capture_way.setText("上传照片");
                break;

        }

        // A new Dialog is created on every call, and the field keeps only the latest one, so
        // dismiss() reaches just that one.
        dialog = new Dialog(activity, R.style.photoSelectDialog);
        // 点击返回键是否取消
        dialog.setCancelable(true);
        dialog.setContentView(popView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
                )
        );
        // Touching outside or pressing back closes the dialog without any listener call; only the
        // cancel row reaches cancelListener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        LinearLayout photoCameraLayout = popView.findViewById(R.id.photoCamera);
        LinearLayout photoAlbumLayout = popView.findViewById(R.id.photoAlbum);
        LinearLayout cancelLayout = popView.findViewById(R.id.btn_cancle);

        photoCameraLayout.setOnClickListener(this::onCameraClicked);
        photoAlbumLayout.setOnClickListener(this::onAlbumClicked);
        cancelLayout.setOnClickListener(this::onCancelClicked);

    }

    /**
     * Dismisses first, then either calls the camera listener right away or waits for the
     * permission result.
     */
    private void onCameraClicked(View view){
        dismiss();
        requestCameraPermission();
    }

    private void onAlbumClicked(View view){
        dismiss();
        albumListener.onAlbum();
    }

    private void onCancelClicked(View view){
        dismiss();
        cancelListener.onCancel();
    }


    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setAlbumListener(AlbumListener albumListener) {
        this.albumListener = albumListener;
    }

    public void setCameraListener(CameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Asks only for the camera permission. Request code 100 must match the case in
     * onPermissionsGranted, which is where the camera listener fires after a granted request.
     */
    private void requestCameraPermission() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(activity, perms)) {
            cameraListener.onCamera();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(activity, "我们的app需要以下相关权限", 100, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case 100:
                cameraListener.onCamera();
                break;
        }
    }

    /**
     * A denied request does nothing, so no listener runs and this class shows no message.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied on this object; the activity must call this from its own result callback
     * for the camera path to finish.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public interface CameraListener {
        void onCamera();
    }

    public interface AlbumListener {
        void onAlbum();
    }

    public interface CancelListener {
        void onCancel();
    }

}
