package alnorel.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import alnorel.MyCaremaActivity;

/**
 * The square camera preview of the watermark camera. The camera itself is not driven here: a
 * picture ends in the camera screen's photo preview.
 */
public class SquareCameraContainer extends FrameLayout {
    private Activity activity;

    public SquareCameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public void releaseCamera() {
    }

    public void takePicture() {
        if (activity instanceof MyCaremaActivity) {
            ((MyCaremaActivity) activity).launchPhotoPreview();
        }
    }
}
