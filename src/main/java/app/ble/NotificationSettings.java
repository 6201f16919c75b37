/*
 * Holds one shared Intent that opens the system screen for granting notification-listener access.
 */
package app.ble;

import android.content.Intent;

public final class NotificationSettings {
    public static final NotificationSettings Companion = null;

    public static final Intent settingsIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
}
