/*
 * Shows a Flutter UI on a secondary display, in a presentation owned by the given activity. When
 * it is created, it builds an opaque surface-backed FlutterView, makes it the content view,
 * attaches it to the shared engine and stores it in the DisplayListener's externalView field.
 */
package app.signage;

import android.app.Activity;
import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;

import io.flutter.embedding.android.FlutterSurfaceView;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;

public final class ExternalPresentation extends Presentation {
    public final FlutterEngine engine;
    public final DisplayListener listener;

    public ExternalPresentation(Display secondary, FlutterEngine engine, DisplayListener listener, Activity owner) {
        super(owner, secondary);
        this.engine = engine;
        this.listener = listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        FlutterView externalView = new FlutterView(context, new FlutterSurfaceView(context, false));
        setContentView(externalView);
        // The view is attached only after it is the content view, and the listener sees it only
        // once it is attached.
        externalView.attachToFlutterEngine(engine);
        listener.externalView = externalView;
    }
}
