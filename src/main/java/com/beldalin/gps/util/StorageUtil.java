package com.beldalin.gps.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folder for the app's photos (camera shots, temporary upload copies). It lies in the app's own
 * external pictures folder (or its internal files folder when there is no external storage), so
 * the FileProvider can share files in it and no storage permission is needed.
 */
public class StorageUtil {

    public static String getStoragePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
