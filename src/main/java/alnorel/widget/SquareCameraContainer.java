package alnorel.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import alnorel.MyCaremaActivity;

/**
 * The watermark camera's square preview: opens the back camera for the preview, takes the picture and
 * then lets the camera screen open its preview of it.
 */
public class SquareCameraContainer extends FrameLayout {
    private MyCaremaActivity activity;
    private Camera camera;

    public SquareCameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(MyCaremaActivity activity) {
        this.activity = activity;
    }

    public void startPreview() {
        if (camera == null) {
            camera = Camera.open();
        }
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void takePicture() {
        if (camera == null) {
            activity.launchPhotoPreview();
            return;
        }
        camera.takePicture(null, null, (data, cam) -> activity.launchPhotoPreview());
    }
}
