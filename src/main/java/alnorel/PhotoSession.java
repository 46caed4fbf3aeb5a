package alnorel;

import android.content.Context;

/**
 * The camera screen's session: one per app, cleared after a shot is kept and destroyed with it.
 */
public class PhotoSession {
    private static PhotoSession instance;

    public static synchronized PhotoSession getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoSession();
        }
        return instance;
    }

    public void clear() {
    }

    public static synchronized void destroyInstance() {
        instance = null;
    }

    public void destroy() {
        destroyInstance();
    }
}
