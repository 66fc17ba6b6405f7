// Stand-in for Flutter's MethodChannel: a named channel on the engine's Dart executor, whose handler
// answers each method call through its Result.
package io.flutter.plugin.common;

import io.flutter.embedding.engine.dart.DartExecutor;

public final class MethodChannel {
    private final DartExecutor messenger;
    private final String name;

    public MethodChannel(DartExecutor messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /**
     * Flutter's Result also has error().
     */
    public interface Result {
        void success(Object value);

        void notImplemented();
    }
}
