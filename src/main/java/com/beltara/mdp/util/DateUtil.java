package com.beltara.mdp.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time formats of the requests: location times in local time, the RequestTime header in UTC.
 */
public class DateUtil {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * A new format each call, as SimpleDateFormat is not thread-safe (uploads run on a timer).
     */
    public static DateFormat getDefaultDateFormat() {
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.US);
    }

    /**
     * The current time in UTC, e.g. "2024-05-01T08:30:00Z".
     */
    public static String getUTCFormatTime() {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
