// Stand-in for the hdgq location library's keep-alive: the notification its foreground service would show.
// Keep-alive is not rebuilt, so it is never shown.
package com.hdgq.locationlib.keeplive.config;

public class ForegroundNotification {

    public ForegroundNotification(String title, String description, int iconRes, ForegroundNotificationClickListener clickListener) {
    }
}
