package alnorel.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

import alnorel.CameraOpener;
import alnorel.DefaultCameraOpener;
import alnorel.FacingCameraOpener;
import alnorel.MyCaremaActivity;
import alnorel.PhotoSession;

/**
 * The square preview of the watermark camera (Android's camera API, back camera). A shot is kept in
 * the PhotoSession and the activity is asked to show its preview.
 */
public class SquareCameraContainer extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView surfaceView;
    private MyCaremaActivity activity;
    private Camera camera;

    public SquareCameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setActivity(MyCaremaActivity activity) {
        this.activity = activity;
    }

    public void startPreview() {
        if (camera == null) {
            CameraOpener opener = Camera.getNumberOfCameras() > 0 ? new FacingCameraOpener() : new DefaultCameraOpener();
            try {
                camera = opener.openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (camera == null) {
                return;
            }
            camera.setDisplayOrientation(90);
        }
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            surfaceCreated(surfaceView.getHolder());
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void takePicture() {
        if (camera == null) {
            activity.resetStage();
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                PhotoSession.getInstance(getContext()).setJpeg(data);
                activity.launchPhotoPreview();
            }
        });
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
        stopPreview();
    }
}
