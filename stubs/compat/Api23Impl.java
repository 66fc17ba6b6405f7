// Stand-in for androidx.core's NotificationCompat API 23 helper: a thin call to Notification.Builder.
package compat;

import android.app.Notification;
import android.graphics.drawable.Icon;

public final class Api23Impl {
    public static void setLargeIcon(Notification.Builder builder, Icon icon) {
        builder.setLargeIcon(icon);
    }
}
