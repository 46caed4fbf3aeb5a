/*
 * Opens the default camera through the no-argument Camera.open() only when the argument is 0, and
 * returns null for any other value.
 */
package alnorel;

import android.hardware.Camera;

public class DefaultCameraOpener implements CameraOpener {
    @SuppressWarnings("deprecation")
    @Override
    public Camera openCamera(int cameraFacing) {
        if (cameraFacing == 0) {
            return Camera.open();
        }
        return null;
    }
}
