// Stand-in for Flutter's FlutterEngine: runs no Dart. It keeps its Dart executor, its lifecycle state and
// whether it is destroyed.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformViewsController;

public final class FlutterEngine {
    public final Context context;
    public final PlatformViewsController platformViewsController;
    public final DartExecutor dartExecutor = new DartExecutor();
    public final LifecycleChannel lifecycleChannel = new LifecycleChannel();
    public boolean destroyed;

    public FlutterEngine(Context context, String[] dartVmArgs, PlatformViewsController platformViewsController,
            boolean automaticallyRegisterPlugins, boolean waitForRestorationData) {
        // The last three arguments are ignored. A real FlutterEngine with
        // automaticallyRegisterPlugins true registers the generated plugins, and it attaches to
        // the native engine.
        this.context = context;
        this.platformViewsController = platformViewsController;
    }

    public void destroy() {
        // Only sets the flag. FlutterEngine.destroy also tears down its plugins, platform views
        // and native engine.
        destroyed = true;
    }

    public static final class LifecycleChannel {
        public int state;
        public boolean focused = true;

        public void setState(int state, boolean focused) {
            // Only stored. Flutter's lifecycle channel sends each state change to the Dart side.
            this.state = state;
            this.focused = focused;
        }
    }
}
