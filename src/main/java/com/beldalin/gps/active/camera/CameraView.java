package com.beldalin.gps.active.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera preview of the OCR screen (Android's camera API), with the card mask over it.
 * takePicture writes the JPEG to the given file and hands the decoded picture to the callback.
 */
public class CameraView extends FrameLayout {
    private final SurfaceView surfaceView;
    private final MaskView maskView;
    private final CameraControl cameraControl = new CameraControl();

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView = new MaskView(context, null);
        addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(cameraControl);
    }

    public CameraControl getCameraControl() {
        return cameraControl;
    }

    public void setMaskType(int maskType) {
        maskView.setMaskType(maskType);
    }

    /** Degrees the preview is turned by. */
    public void setOrientation(int degrees) {
        cameraControl.displayOrientation = degrees;
        if (cameraControl.camera != null) {
            cameraControl.camera.setDisplayOrientation(degrees);
        }
    }

    public void start() {
        cameraControl.open();
    }

    public void stop() {
        cameraControl.release();
    }

    public void takePicture(final File file, final PictureTakenCallback callback) {
        if (cameraControl.camera == null) {
            return;
        }
        cameraControl.camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        fos.write(data);
                    } finally {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    callback.onPictureTaken(bitmap);
                }
            }
        });
    }

    public interface PictureTakenCallback {
        void onPictureTaken(Bitmap bitmap);
    }

    /** Opens, pauses and resumes the camera, and switches the torch (flash mode 1 on, 0 off). */
    public class CameraControl implements SurfaceHolder.Callback {
        private Camera camera;
        private CameraPermissionCallback permissionCallback;
        private int flashMode;
        private int displayOrientation;

        public void setPermissionCallback(CameraPermissionCallback permissionCallback) {
            this.permissionCallback = permissionCallback;
        }

        /** Called when the permission has been granted: opens the camera now. */
        public void refreshPermission() {
            open();
        }

        public int getFlashMode() {
            return flashMode;
        }

        public void setFlashMode(int flashMode) {
            this.flashMode = flashMode;
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(flashMode == 1 ? Camera.Parameters.FLASH_MODE_TORCH
                        : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        }

        public void pause() {
            if (camera != null) {
                camera.stopPreview();
            }
            setFlashMode(0);
        }

        public void resume() {
            if (camera != null) {
                camera.startPreview();
            }
        }

        private void open() {
            if (camera != null) {
                return;
            }
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                if (permissionCallback == null || !permissionCallback.requestPermission()) {
                    return;
                }
            }
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setDisplayOrientation(displayOrientation);
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                surfaceCreated(surfaceView.getHolder());
            }
        }

        private void release() {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (camera == null) {
                return;
            }
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (camera != null) {
                camera.stopPreview();
            }
        }
    }
}
