// Stand-in for androidx.core's NotificationManagerCompat: holds the platform NotificationManager.
package permissions;

import android.app.NotificationManager;
import android.content.Context;

public final class PackageState {
    public final NotificationManager handle;

    public PackageState(Context context) {
        this.handle = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
