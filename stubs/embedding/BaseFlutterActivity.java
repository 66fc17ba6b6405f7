// Stand-in for Flutter's FlutterActivity: creates its engine, lets the subclass configure it, destroys it.
package embedding;

import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;
import host.HostContext;
import io.flutter.plugin.platform.r_2;

public class BaseFlutterActivity extends HostContext {
    public FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this, null, new r_2(), true, false);
        configureFlutterEngine(flutterEngine);
    }

    public void configureFlutterEngine(FlutterEngine engine) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        flutterEngine.destroy();
    }
}
