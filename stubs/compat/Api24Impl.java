// Stand-in for androidx.core's NotificationCompat API 24 helper: a thin call to Notification.Builder.
package compat;

import android.app.Notification;

public final class Api24Impl {
    public static void setRemoteInputHistory(Notification.Builder builder, CharSequence[] history) {
        builder.setRemoteInputHistory(history);
    }
}
