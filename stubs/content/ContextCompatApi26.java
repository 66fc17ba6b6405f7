// Stand-in for androidx.core's ContextCompat API 26 helper: a thin call to Context.startForegroundService.
package content;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public final class ContextCompatApi26 {
    public static ComponentName startForegroundService(Context context, Intent intent) {
        return context.startForegroundService(intent);
    }
}
