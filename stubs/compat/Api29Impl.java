// Stand-in for androidx.core's NotificationCompat API 29 helpers: thin calls to Notification.Builder.
package compat;

import android.app.Notification;

public final class Api29Impl {
    public static void setAllowSystemGeneratedContextualActions(Notification.Builder builder, boolean allowed) {
        builder.setAllowSystemGeneratedContextualActions(allowed);
    }

    public static void setBubbleMetadata(Notification.Builder builder, Notification.BubbleMetadata data) {
        builder.setBubbleMetadata(data);
    }
}
