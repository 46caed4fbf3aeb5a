/*
 * Shows a dialog with up to four rows (camera, album, a second camera-permission path named
 * alnoRel, and cancel) and forwards the chosen row to its own listener. Three boolean flags, all
 * true by default, decide which of the first three rows are visible; show() reads them once, so
 * set them beforehand. Both camera-permission paths check the camera permission with
 * EasyPermissions and, when it is missing, request it with their own code, 1000 or 1001. Once the
 * activity passes the result to onRequestPermissionsResult, onPermissionsGranted sends each code
 * back to its path. Each row dismisses the dialog before doing anything else.
 */
package com.beldalin.gps.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.beldalin.gps.util.AppUtils;
import com.ycyhe6gps.gps.R;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class TakePhotoDialog implements EasyPermissions.PermissionCallbacks{
    private Dialog dialog;
    private Activity activity;

    public TakePhotoDialog(Activity activity){
        this.activity = activity;
    }

    /**
     * Hides or shows the alnoRel row on the next show(); it has no effect on a dialog already on
     * screen.
     */
    public void setShowAlnoRel(boolean showAlnoRel) {
        this.showAlnoRel = showAlnoRel;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setShowAlbum(boolean showAlbum) {
        this.showAlbum = showAlbum;
    }

    /**
     * The listeners are optional: each row checks its listener before acting, and when it is
     * missing the row just closes the dialog.
     */
    private PhotoAlbumListener photoAlbumListener = null;
    private PhotoCameraListener photoCameraListener = null;
    private CancelListener cancelListener = null;
    private AlnoRelListener alnoRelListener = null;
    private boolean showAlnoRel = true;
    private boolean showCamera = true;
    private boolean showAlbum = true;

    public void show(){
        LayoutInflater inflater=activity.getLayoutInflater();
        View popView=inflater.inflate(R.layout.takephotodialog, null);

        dialog = new Dialog(activity, R.style.dialog);
        // 点击返回键是否取消
        dialog.setCancelable(true);
        dialog.setContentView(popView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
                )
        );
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        FrameLayout framedialog = popView.findViewById(R.id.framedialog);

        // The frame's layout params come from AppUtils.createCenterLayoutParams and are applied
        // after the dialog is shown.
        FrameLayout.LayoutParams lp = AppUtils.createCenterLayoutParams(activity);

        framedialog.setLayoutParams(lp);

        LinearLayout photoCameraLayout = popView.findViewById(R.id.photoCamera);
        LinearLayout photoAlbumLayout = popView.findViewById(R.id.photoAlbum);
        LinearLayout cancelLayout = popView.findViewById(R.id.btn_cancle);
        LinearLayout alnoRelLayout = popView.findViewById(R.id.alnoRel);

        // GONE rather than INVISIBLE, so a hidden row takes no space.
        if(showAlnoRel){
            alnoRelLayout.setVisibility(View.VISIBLE);
        } else{
            alnoRelLayout.setVisibility(View.GONE);
        }

        if(showCamera){
            photoCameraLayout.setVisibility(View.VISIBLE);
        } else{
            photoCameraLayout.setVisibility(View.GONE);
        }

        if(showAlbum){
            photoAlbumLayout.setVisibility(View.VISIBLE);
        } else{
            photoAlbumLayout.setVisibility(View.GONE);
        }

        // Skips the permission request entirely when no camera listener is set, so no prompt
        // appears without a listener to receive the result.
        photoCameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(photoCameraListener != null){
                    requestCameraPermission();
                }
            }
        });

        photoAlbumLayout.setOnClickListener(this::onAlbumClicked);
        cancelLayout.setOnClickListener(this::onCancelClicked);
        alnoRelLayout.setOnClickListener(this::onAlnoRelClicked);

    }

    private void onAlbumClicked(View view){
        dismiss();
        if(photoAlbumListener != null){
            photoAlbumListener.onPhotoAlbum();
        }
    }

    private void onCancelClicked(View view){
        dismiss();
        if(cancelListener != null){
            cancelListener.onBtnCancle();
        }
    }

    private void onAlnoRelClicked(View view){
        dismiss();
        if(alnoRelListener != null){
            requestAlnoRelPermission();
        }
    }

    /**
     * Asks for the same camera permission as requestCameraPermission but with code 1001, which
     * lets onPermissionsGranted tell the two paths apart.
     */
    private void requestAlnoRelPermission() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(activity, perms)) {
            dispatchWaterPhotoCamera();
        } else {
            EasyPermissions.requestPermissions(activity, "我们的app需要以下相关权限", 1001, perms);
        }
    }

    private void dispatchWaterPhotoCamera(){
        alnoRelListener.onWaterPhotoCamera();
    }

    private void camera(){
        photoCameraListener.onPhotoCamera();
    }

    /**
     * Code 1000 marks the plain camera path for onPermissionsGranted.
     */
    private void requestCameraPermission() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(activity, perms)) {
            camera();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(activity, "我们的app需要以下相关权限", 1000, perms);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setPhotoAlbumListener(PhotoAlbumListener photoAlbumListener) {
        this.photoAlbumListener = photoAlbumListener;
    }

    public void setPhotoCameraListener(PhotoCameraListener photoCameraListener) {
        this.photoCameraListener = photoCameraListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setAlnoRelListener(AlnoRelListener alnoRelListener) {
        this.alnoRelListener = alnoRelListener;
    }


    /**
     * Dispatches by request code; any code other than 1000 or 1001 is ignored. It is reached only
     * through onRequestPermissionsResult below.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode){
            case 1000:
                camera();
                break;
            case 1001:
                dispatchWaterPhotoCamera();
                break;
        }
    }

    /**
     * A denial does nothing, and neither listener hears of it.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * EasyPermissions turns the raw result into the granted or denied callbacks above; the
     * activity must call this from its own result handler.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public interface PhotoAlbumListener{
        void onPhotoAlbum();
    }

    public interface PhotoCameraListener{
        void onPhotoCamera();
    }

    public interface AlnoRelListener{
        void onWaterPhotoCamera();
    }

    public interface CancelListener{
        void onBtnCancle();
    }



}
