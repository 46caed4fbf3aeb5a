/*
 * Opens the first camera whose CameraInfo.facing equals the argument, found by scanning the
 * device's cameras in index order.
 */
package alnorel;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class FacingCameraOpener implements CameraOpener {

    @Override
    public Camera openCamera(int cameraFacing) {
        // When no camera matches, findCameraId returns -1, and that value goes straight to
        // Camera.open.
        return Camera.open(findCameraId(cameraFacing));
    }

    private int findCameraId(int cameraFacing) {
        // Stays -1 when there are no cameras or no index matches.
        int cameraId = -1;

        int numberOfCameras = Camera.getNumberOfCameras();

        // One CameraInfo is reused, and getCameraInfo overwrites it for each index.
        Camera.CameraInfo info = new Camera.CameraInfo();

        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }
}
