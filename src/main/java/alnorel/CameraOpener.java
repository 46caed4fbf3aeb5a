/*
 * Abstraction for opening an android.hardware.Camera from an integer argument, allowing any
 * exception.
 */
package alnorel;

import android.hardware.Camera;

public interface CameraOpener {
    Camera openCamera(int cameraId) throws Exception;
}
