// Stand-in for Flutter's PlatformViewFactory: makes the platform views of one view type.
package app.signage;

import android.content.Context;

import codec.MessageCodec;
import io.flutter.plugin.platform.PlatformView;

public abstract class PlatformViewFactory {
    public final MessageCodec createArgsCodec;

    public PlatformViewFactory(MessageCodec createArgsCodec) {
        this.createArgsCodec = createArgsCodec;
    }

    public abstract PlatformView a(Context context, Object args);
}
