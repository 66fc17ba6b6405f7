// Stand-in for Flutter's FlutterLoader: settles the app's Flutter info on a worker thread that
// app.thread.WorkerThreadFactory names; its assets path is Flutter's "flutter_assets".
package loader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.thread.WorkerThreadFactory;

public final class BundleLoader {
    public final AppInfo appInfo;

    public BundleLoader() {
        ExecutorService workers = Executors.newSingleThreadExecutor(new WorkerThreadFactory());
        try {
            appInfo = workers.submit(() -> new AppInfo("flutter_assets")).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            workers.shutdown();
        }
    }

    public static final class AppInfo {
        public final String assetsPath;

        public AppInfo(String assetsPath) {
            this.assetsPath = assetsPath;
        }
    }
}
