// Stand-in for CameraX's CameraXExecutors: the shared background executor.
package scheduling;

import executors.BackgroundExecutor;

public final class ExecutorProvider {
    private static final BackgroundExecutor BACKGROUND = new BackgroundExecutor();

    public static BackgroundExecutor backgroundExecutor() {
        return BACKGROUND;
    }
}
