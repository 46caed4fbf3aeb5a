package alnorel;

import java.io.File;

/**
 * The watermark camera's session: the photos the camera screen took and not yet handed back. One per
 * camera screen; cleared and destroyed when the screen returns a photo.
 */
public final class PhotoSession {
    private static PhotoSession instance;
    private final java.util.List<File> photos = new java.util.ArrayList<>();

    public static PhotoSession getInstance(MyCaremaActivity activity) {
        if (instance == null) {
            instance = new PhotoSession();
        }
        return instance;
    }

    public void clear() {
        photos.clear();
    }

    public void destroy() {
        instance = null;
    }
}
