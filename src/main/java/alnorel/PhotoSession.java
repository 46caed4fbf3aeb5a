package alnorel;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The shots taken in one run of the watermark camera.
 */
public class PhotoSession {
    private static PhotoSession instance;
    private final List<String> photos = new ArrayList<>();

    public static synchronized PhotoSession getInstance(Context context) {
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
