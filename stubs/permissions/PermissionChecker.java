// Stand-in for androidx.core's NotificationManagerCompat.areNotificationsEnabled: a thin call to NotificationManager.
package permissions;

import android.app.NotificationManager;

public final class PermissionChecker {
    public static boolean isEnabled(NotificationManager manager) {
        // No pre-24 fallback.
        return manager.areNotificationsEnabled();
    }
}
