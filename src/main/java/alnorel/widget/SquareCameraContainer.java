package alnorel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import alnorel.MyCaremaActivity;

/**
 * The camera screen's square preview area; a shot hands over to the screen's preview.
 */
public class SquareCameraContainer extends FrameLayout {
    private MyCaremaActivity activity;

    public SquareCameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(MyCaremaActivity activity) {
        this.activity = activity;
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public void releaseCamera() {
    }

    public void takePicture() {
        activity.launchPhotoPreview();
    }
}
