/*
 * Creates a kind 0 TvOrSurfaceView, a TvView tuned to the first HDMI input, for each platform view
 * request. The creation argument is ignored.
 */
package app.signage;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

public final class TvViewFactory extends PlatformViewFactory {
    public TvViewFactory(MessageCodec messageCodec) {
        super(messageCodec);
    }

    @Override
    public PlatformView create(Context context, Object obj) {
        return new TvOrSurfaceView(context);
    }
}
