// Stand-in for Flutter's FlutterSurfaceView: the surface a FlutterView draws on.
package host;

import android.content.Context;
import android.view.SurfaceView;

public final class ViewConfig extends SurfaceView {
    public final boolean renderTransparently;

    public ViewConfig(Context context, boolean renderTransparently) {
        super(context);
        this.renderTransparently = renderTransparently;
    }
}
