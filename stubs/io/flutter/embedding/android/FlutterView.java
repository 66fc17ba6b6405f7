// Stand-in for Flutter's FlutterView: holds its surface view and the engine it is attached to until it is detached.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public final class FlutterView extends FrameLayout {
    public FlutterEngine attachedFlutterEngine;

    public FlutterView(Context context, FlutterSurfaceView surfaceView) {
        super(context);
        addView(surfaceView);
    }

    public void attachToFlutterEngine(FlutterEngine engine) {
        this.attachedFlutterEngine = engine;
    }

    public void detachFromFlutterEngine() {
        attachedFlutterEngine = null;
    }
}
