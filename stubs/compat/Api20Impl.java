// Stand-in for androidx.core's NotificationCompat API 20 helpers: thin calls to Notification.Builder.
package compat;

import android.app.Notification;

public final class Api20Impl {
    public static void setLocalOnly(Notification.Builder builder, boolean localOnly) {
        builder.setLocalOnly(localOnly);
    }

    public static void setGroup(Notification.Builder builder, String group) {
        builder.setGroup(group);
    }

    public static void setSortKey(Notification.Builder builder, String sortKey) {
        builder.setSortKey(sortKey);
    }

    public static void setGroupSummary(Notification.Builder builder, boolean summary) {
        builder.setGroupSummary(summary);
    }
}
