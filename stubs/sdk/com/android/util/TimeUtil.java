// Stand-in for the time helper of the com.android.* utility library (not served): a timestamp
// (local time down to the millisecond, digits only) used to make photo file names unique.
package com.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String getTimeStamp() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());
    }
}
