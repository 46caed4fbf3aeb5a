package com.beldalin.gps.util;

import android.content.Context;

/**
 * FileProvider authority of the app, used to hand camera output files to other apps as content
 * URIs. The provider declared in the manifest must use the same authority.
 */
public class AuthorityUtil {

    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
