package alnorel;

import android.content.Context;

/**
 * Holds the JPEG just taken by the watermark camera until the preview screen has stamped and
 * saved it.
 */
public class PhotoSession {
    private static PhotoSession instance;
    private byte[] jpeg;

    public static synchronized PhotoSession getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoSession();
        }
        return instance;
    }

    public synchronized void setJpeg(byte[] jpeg) {
        this.jpeg = jpeg;
    }

    public synchronized byte[] getJpeg() {
        return jpeg;
    }

    public synchronized void clear() {
        jpeg = null;
    }

    public static synchronized void destroy() {
        instance = null;
    }
}
