// Stand-in for the time helper of the com.android.* utility library (not served): the current
// local time as "yyyy-MM-dd HH:mm:ss", used to stamp cached location records.
package com.android.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
