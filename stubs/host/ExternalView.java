// Stand-in for Flutter's FlutterView: holds its surface view and the engine it is attached to until stop().
package host;

import android.content.Context;
import android.widget.FrameLayout;

import handle.PlatformViewHandle;
import render.Renderer;

public final class ExternalView extends FrameLayout implements PlatformViewHandle {
    public Renderer renderer;

    public ExternalView(Context context, ViewConfig surfaceView) {
        super(context);
        addView(surfaceView);
    }

    public void attach(Renderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void stop() {
        renderer = null;
    }
}
