package com.beldalin.gps.active.camera;

/**
 * Asked by the camera when it has no camera permission; returns whether the permission is there now.
 */
public interface CameraPermissionCallback {
    boolean requestPermission();
}
