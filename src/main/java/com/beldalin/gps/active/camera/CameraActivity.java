/*
 * Screen that takes a photo or picks one from the gallery, optionally crops it to an on-screen
 * frame, and writes the result as a JPEG to the path the caller passed in. The reply to the caller
 * carries that path and the content type. Three overlay containers (capture, crop, confirm) are
 * switched by showCamera, showCropping and showConfirmResult, which leave one of them visible. The
 * preview is paused whenever capture is not showing. The "contentType" extra sets a mask type, and
 * the mask type decides whether a captured photo goes to cropping (general, bank card) or straight
 * to confirmation (ID card sides). Request codes are 100 for the gallery pick, 800 for camera
 * permission and 801 for storage permission.
 */
package com.beldalin.gps.active.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.beldalin.gps.active.camera.crop.CropView;
import com.beldalin.gps.active.camera.crop.FrameOverlayView;
import com.beldalin.gps.active.carinfo.DriverInfoFragment;
import com.ycyhe6gps.gps.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends AppCompatActivity {

    private CameraView cameraView;
    private ImageView lightButton;
    private ImageView displayImage;

    private OCRCameraLayout takePictureContainer;
    private OCRCameraLayout confirmContainer;

    private CropView cropView;
    private OCRCameraLayout cropContainer;
    private MaskView maskView;
    private FrameOverlayView overlayView;

    /**
     * Set from the "outputFilePath" extra. Capture writes the photo here and saveAndReturn
     * overwrites it with the final image, so callers are expected to supply it.
     */
    private File outputFile;
    private String contentType;
    /**
     * Created during construction on the main thread, so runnables posted to it run on the UI
     * thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_ocr_activity_camera);

        takePictureContainer = (OCRCameraLayout) findViewById(R.id.take_picture_container);
        confirmContainer = (OCRCameraLayout) findViewById(R.id.confirm_result_container);
        cameraView = (CameraView) findViewById(R.id.camera_view);
        cameraView.getCameraControl().setPermissionCallback(permissionCallback);
        lightButton = (ImageView) findViewById(R.id.light_button);
        lightButton.setOnClickListener(lightListener);

        findViewById(R.id.album_button).setOnClickListener(albumListener);
        findViewById(R.id.take_photo_button).setOnClickListener(takePhotoListener);
        findViewById(R.id.close_button).setOnClickListener(closeListener);

        displayImage = (ImageView) findViewById(R.id.display_image_view);
        confirmContainer.findViewById(R.id.confirm_button).setOnClickListener(confirmListener);
        confirmContainer.findViewById(R.id.cancel_button).setOnClickListener(cancelListener);

        findViewById(R.id.rotate_button).setOnClickListener(rotateListener);

        cropView = (CropView) findViewById(R.id.crop_view);
        cropContainer = (OCRCameraLayout) findViewById(R.id.crop_container);
        overlayView = (FrameOverlayView) findViewById(R.id.overlay_view);

        cropContainer.findViewById(R.id.confirm_button).setOnClickListener(cropConfirmListener);
        maskView = (MaskView) cropContainer.findViewById(R.id.crop_mask_view);
        cropContainer.findViewById(R.id.cancel_button).setOnClickListener(cropCancelListener);
        // Runs only after every container has been looked up, because it sets the orientation of
        // each one.
        updateOrientation(getResources().getConfiguration());
        initFromIntent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stop() in onStop so the camera is held only while the activity is visible.
        cameraView.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        cameraView.stop();
    }

    /**
     * Reads the launch extras. A missing "contentType" becomes "general", and unknown values also
     * fall to the general branch.
     */
    private void initFromIntent() {
        String outputFilePath = getIntent().getStringExtra("outputFilePath");
        if (outputFilePath != null) {
            outputFile = new File(outputFilePath);
        }

        contentType = getIntent().getStringExtra("contentType");
        if (contentType == null) {
            contentType = "general";
        }

        // mask types: 0 general, 1 ID card front, 2 ID card back, 11 bank card
        int maskType = 0;
        switch (contentType) {
            case "bankCard":
                maskType = 11;
                // Fixed-mask types hide the free overlay frame. The general type does the reverse
                // and hides the mask, so only one frame is ever shown.
                overlayView.setVisibility(View.INVISIBLE);
                break;
            case "IDCardFront":
                maskType = 1;
                overlayView.setVisibility(View.INVISIBLE);
                break;
            case "IDCardBack":
                maskType = 2;
                overlayView.setVisibility(View.INVISIBLE);
                break;
            case "general":
            default:
                maskType = 0;
                maskView.setVisibility(View.INVISIBLE);
                break;

        }
        cameraView.setMaskType(maskType);
        maskView.setMaskType(maskType);
    }

    /**
     * Returns to live capture and resumes the preview paused by the crop and confirm screens.
     */
    private void showCamera() {
        cameraView.getCameraControl().resume();
        updateLightIcon();
        takePictureContainer.setVisibility(View.VISIBLE);
        confirmContainer.setVisibility(View.INVISIBLE);
        cropContainer.setVisibility(View.INVISIBLE);
    }

    private void showCropping() {
        cameraView.getCameraControl().pause();
        updateLightIcon();
        takePictureContainer.setVisibility(View.INVISIBLE);
        confirmContainer.setVisibility(View.INVISIBLE);
        cropContainer.setVisibility(View.VISIBLE);
    }

    private void showConfirmResult() {
        cameraView.getCameraControl().pause();
        updateLightIcon();
        takePictureContainer.setVisibility(View.INVISIBLE);
        confirmContainer.setVisibility(View.VISIBLE);
        cropContainer.setVisibility(View.INVISIBLE);
    }

    private void updateLightIcon() {
        // Mode 1 shows the "on" icon. Any other value shows "off".
        if (cameraView.getCameraControl().getFlashMode() == 1) {
            lightButton.setImageResource(R.drawable.bd_ocr_light_on);
        } else {
            lightButton.setImageResource(R.drawable.bd_ocr_light_off);
        }
    }

    private View.OnClickListener lightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles only between 0 and 1. Any non-zero mode is treated as on and switched to 0.
            if (cameraView.getCameraControl().getFlashMode() == 0) {
                cameraView.getCameraControl().setFlashMode(1);
            } else {
                cameraView.getCameraControl().setFlashMode(0);
            }
            updateLightIcon();
        }
    };

    private View.OnClickListener albumListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The storage permission is requested only on API 16 and later. When it is missing the
            // click only asks for it, and the picker opens on a later tap once it is granted.
            if (ActivityCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && Build.VERSION.SDK_INT >= 16) {
                ActivityCompat.requestPermissions(CameraActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 801);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // The result comes back in onActivityResult under request code 100.
            startActivityForResult(intent, 100);
        }
    };

    private View.OnClickListener takePhotoListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The camera writes the shot into outputFile, which is later read back by the crop
            // view.
            cameraView.takePicture(outputFile, pictureCallback);
        }
    };

    private CameraView.PictureTakenCallback pictureCallback = new CameraView.PictureTakenCallback() {
        @Override
        public void onPictureTaken(Bitmap bitmap) {

            // Posted to the main-thread handler so that all the view changes below run on the UI
            // thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    takePictureContainer.setVisibility(View.INVISIBLE);
                    // Mask 0 crops the saved file with the overlay frame. Mask 11 swaps the mask
                    // for a freshly initialised overlay frame, then crops. Masks 1 and 2 show the
                    // bitmap as is and go to confirmation.
                    if (maskView.getMaskType() == 0) {
                        cropView.setFilePath(outputFile.getAbsolutePath());
                        showCropping();
                    } else if (maskView.getMaskType() == 11) {
                        cropView.setFilePath(outputFile.getAbsolutePath());
                        maskView.setVisibility(View.INVISIBLE);
                        overlayView.setVisibility(View.VISIBLE);
                        overlayView.initFrame();
                        showCropping();
                    } else {
                        displayImage.setImageBitmap(bitmap);
                        showConfirmResult();
                    }
                }
            });
        }
    };

    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            displayImage.setImageBitmap(null);
            showCamera();
        }
    };

    private View.OnClickListener cropCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Drops the loaded image so that going back to capture does not leave a stale picture
            // in the crop view.
            cropView.setFilePath(null);
            showCamera();
        }
    };

    private View.OnClickListener rotateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tap turns the crop image a further 90 degrees.
            cropView.rotate(90);
        }
    };

    private View.OnClickListener cropConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cropping leads straight to saving: the crop is put into displayImage and
            // cropAndConfirm writes it out without showing the confirm screen.
            Rect rect;
            int maskType = maskView.getMaskType();
            Log.e("TANGJIAN","maskType:"+maskType);
            // ID card types crop to the mask frame; general crops to the overlay frame; bank card
            // crops to the one shown (the overlay after a photo, the mask after an album pick).
            switch (maskType) {
                case 2:
                case 1:
                    rect = maskView.getFrameRect();
                    break;
                case 11:
                    rect = overlayView.getVisibility() == View.VISIBLE ? overlayView.getFrameRect() : maskView.getFrameRect();
                    break;
                case 0:
                default:
                    rect = overlayView.getFrameRect();
                    break;

            }

            // Whatever crop goes into displayImage is what saveAndReturn later compresses.
            Bitmap bmp = cropView.crop(rect);
            displayImage.setImageBitmap(bmp);
            cropAndConfirm();

        }
    };


    /**
     * Saves whatever displayImage holds. On this path that is the uncropped camera bitmap set for
     * the ID card masks.
     */
    private View.OnClickListener confirmListener = v -> onConfirmClicked(v);

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Leaving through the close button reports a cancel, with no data intent.
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    };


    /**
     * Pauses the preview and refreshes the flash icon before the background save finishes the
     * activity.
     */
    private void cropAndConfirm() {
        Log.e("TANGJIAN","cropAndConfirm");
        cameraView.getCameraControl().pause();
        updateLightIcon();
        saveAndReturn();
    }
    /**
     * On a background thread, writes displayImage's bitmap as a quality-100 JPEG to outputFile,
     * then returns RESULT_OK and finishes. If the write throws IOException, it returns
     * RESULT_CANCELED instead.
     */
    private void saveAndReturn() {
        Log.e("TANGJIAN","doConfirmResult");
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    FileOutputStream fos = new FileOutputStream(outputFile); // 覆盖原图
                    // The cast holds because displayImage is filled only through setImageBitmap
                    // before any save.
                    Bitmap bitmap = ((BitmapDrawable) displayImage.getDrawable()).getBitmap();
                    Log.e("TANGJIAN","doConfirmResult bitmap:"+bitmap);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    return;
                }

                // The reply carries "contentType" and "takePhotoFilePath", so the caller can tell
                // which document was shot and where the JPEG lies.
                Intent intent = new Intent(CameraActivity.this, DriverInfoFragment.class);
                Log.e("TANGJIAN","doConfirmResult contentType:"+contentType);
                intent.putExtra("contentType", contentType);
                intent.putExtra("takePhotoFilePath", outputFile.getAbsolutePath());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }.start();

    }

    private void onConfirmClicked(View v) {
        saveAndReturn();
    }


    private CameraPermissionCallback permissionCallback = new CameraPermissionCallback() {
        @Override
        public boolean requestPermission() {
            // Returning false tells the camera control that permission is not yet available. The
            // answer arrives in onRequestPermissionsResult under code 800.
            ActivityCompat.requestPermissions(CameraActivity.this,
                    new String[]{Manifest.permission.CAMERA}, 800);
            return false;
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick is handled. Its content URI is turned into a file path
        // for the crop view.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String filePath = getPathFromUri(uri);
            cropView.setFilePath(filePath);
            showCropping();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 800) {
            // grantResults can be empty when the request is interrupted, so the length is checked
            // before indexing. On a grant the camera control is told to retry.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraView.getCameraControl().refreshPermission();
            } else {
                Toast.makeText(getApplicationContext(),
                        "本功能需要相机权限！",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Resolves a picked URI to a file path through the "_data" column. It falls back to
     * uri.getPath() when the query returns no cursor, the column is absent, or the cursor has no
     * rows. For example, a media content URI with a row yields the stored file path, while a URI
     * the resolver cannot query yields its own path part.
     */
    private String getPathFromUri(Uri uri) {
        String path;
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            path = uri.getPath();
        } else {
            int index = cursor.getColumnIndex("_data");
            if (index >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(index);
            } else {
                path = uri.getPath();
            }
            cursor.close();
        }
        return path;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation(newConfig);
    }

    /**
     * display.getRotation() returns a Surface.ROTATION_* constant, not degrees. Landscape at
     * ROTATION_0 or ROTATION_90 gives a camera angle of 90, and landscape at ROTATION_180 or
     * ROTATION_270 gives 270. Portrait and any undefined orientation give 0. All three containers
     * get the same layout orientation.
     */
    private void updateOrientation(Configuration newConfig) {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int cameraDegrees = 0;
        int displayDegrees = display.getRotation();
        int layoutOrientation;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (displayDegrees == Surface.ROTATION_0 || displayDegrees == Surface.ROTATION_90) {
                    cameraDegrees = 90;
                } else {
                    cameraDegrees = 270;
                }
                layoutOrientation = OCRCameraLayout.ORIENTATION_LANDSCAPE;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                cameraDegrees = 0;
                layoutOrientation = OCRCameraLayout.ORIENTATION_PORTRAIT;
                break;
            default:
                cameraDegrees = 0;
                layoutOrientation = OCRCameraLayout.ORIENTATION_PORTRAIT;
                cameraView.setOrientation(0);
                break;
        }
        takePictureContainer.setOrientation(layoutOrientation);
        cameraView.setOrientation(cameraDegrees);
        cropContainer.setOrientation(layoutOrientation);
        confirmContainer.setOrientation(layoutOrientation);
    }
}
