// Stand-in for Flutter's PlatformViewFactory: makes the platform views of one view type.
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

public abstract class PlatformViewFactory {
    public final MessageCodec createArgsCodec;

    public PlatformViewFactory(MessageCodec createArgsCodec) {
        this.createArgsCodec = createArgsCodec;
    }

    /**
     * Flutter also passes viewId.
     */
    public abstract PlatformView create(Context context, Object args);
}
