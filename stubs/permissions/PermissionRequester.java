// Stand-in for androidx.core's ActivityCompat.requestPermissions: a thin call to Activity.requestPermissions.
package permissions;

import android.app.Activity;

public final class PermissionRequester {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
