// Stand-in for Flutter's FlutterSurfaceView: the surface a FlutterView draws on.
package io.flutter.embedding.android;

import android.content.Context;
import android.view.SurfaceView;

public final class FlutterSurfaceView extends SurfaceView {
    public final boolean renderTransparently;

    public FlutterSurfaceView(Context context, boolean renderTransparently) {
        super(context);
        this.renderTransparently = renderTransparently;
    }
}
