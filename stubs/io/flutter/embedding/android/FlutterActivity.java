// Stand-in for Flutter's FlutterActivity: creates its engine, lets the subclass configure it, destroys it.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterActivity extends Activity {
    public FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FlutterActivity also puts a FlutterView on screen and starts the Dart entrypoint. Here
        // only the engine is built, with no view and no Dart run.
        flutterEngine = new FlutterEngine(this, null, new PlatformViewsController(), true, false);
        configureFlutterEngine(flutterEngine);
    }

    /**
     * Empty, unlike FlutterActivity's default, which registers the app's generated plugins with
     * the engine.
     */
    public void configureFlutterEngine(FlutterEngine engine) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        flutterEngine.destroy();
    }
}
