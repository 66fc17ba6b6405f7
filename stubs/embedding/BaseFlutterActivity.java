// Stand-in for Flutter's FlutterActivity: creates its engine, lets the subclass configure it, destroys it.
package embedding;

import android.os.Bundle;

import engine.HeadlessFlutterEngine;
import host.HostContext;
import io.flutter.plugin.platform.r_2;

public class BaseFlutterActivity extends HostContext {
    public HeadlessFlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new HeadlessFlutterEngine(this, null, new r_2(), true, false);
        configureFlutterEngine(flutterEngine);
    }

    public void configureFlutterEngine(HeadlessFlutterEngine engine) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        flutterEngine.destroy();
    }
}
