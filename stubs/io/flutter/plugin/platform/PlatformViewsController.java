// Stand-in for Flutter's PlatformViewsController: the registry of platform view factories by view type.
package io.flutter.plugin.platform;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class PlatformViewsController {
    private final Map<String, PlatformViewFactory> factories = new HashMap<String, PlatformViewFactory>();

    public boolean registerViewFactory(String viewType, PlatformViewFactory factory) {
        if (factories.containsKey(viewType)) {
            return false;
        }
        factories.put(viewType, factory);
        return true;
    }

    // What the Dart side asks for: a platform view of a registered type.
    public PlatformView create(Context context, String viewType, Object args) {
        PlatformViewFactory factory = factories.get(viewType);
        if (factory == null) {
            throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewType);
        }
        return factory.create(context, args);
    }
}
