// Stand-in for Flutter's FlutterLoader: settles the app's Flutter info on a worker thread that
// app.thread.WorkerThreadFactory names; its app bundle is Flutter's "flutter_assets".
package io.flutter.embedding.engine.loader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.thread.WorkerThreadFactory;

public final class FlutterLoader {
    private final String flutterAssetsDir;

    public FlutterLoader() {
        ExecutorService workers = Executors.newSingleThreadExecutor(new WorkerThreadFactory());
        try {
            // Fixed here; Flutter reads it at startInitialization instead.
            flutterAssetsDir = workers.submit(() -> "flutter_assets").get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            workers.shutdown();
        }
    }

    public String findAppBundlePath() {
        return flutterAssetsDir;
    }
}
