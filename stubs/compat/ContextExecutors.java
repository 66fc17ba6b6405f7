// Stand-in for androidx.core's ContextCompat.getMainExecutor: a thin call to Context.getMainExecutor.
package compat;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ContextExecutors {
    /**
     * Context.getMainExecutor exists only from API 28; ContextCompat falls back below that.
     */
    public static Executor getMainExecutor(Context context) {
        return context.getMainExecutor();
    }
}
