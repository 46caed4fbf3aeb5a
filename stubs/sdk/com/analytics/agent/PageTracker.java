// Stand-in for the analytics SDK's page tracker (analytics is a service that is not rebuilt here).
// It sends nothing; it only keeps which activity and page are currently shown.
package com.analytics.agent;

import android.app.Activity;

public class PageTracker {

    private static String activityName;
    private static String pageName;

    public static void init(Activity activity) {
        activityName = activity.getClass().getSimpleName();
    }

    public static void onPageStart(String page) {
        pageName = page;
    }

    public static void onPageEnd(String page) {
        if (page != null && page.equals(pageName)) pageName = null;
    }

    /** A page known by its number, opened from another (from). */
    public static void onPageStart(int page, int from) {
        onPageStart(String.valueOf(page));
    }

    public static void onPageEnd(int page) {
        onPageEnd(String.valueOf(page));
    }

    public static void onResume(Activity activity) {
        activityName = activity.getClass().getSimpleName();
    }

    public static void onPause(Activity activity) {
        if (activity.getClass().getSimpleName().equals(activityName)) activityName = null;
    }
}
