package app.signage;

import android.content.Context;

import codec.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import app.signage.PlatformViewFactory;

public final class TvViewFactory extends PlatformViewFactory {
    public TvViewFactory(MessageCodec messageCodec) {
        super(messageCodec);
    }

    @Override
    public PlatformView a(Context context, Object obj) {
        return new TvOrSurfaceView(context);
    }
}
