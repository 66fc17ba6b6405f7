// Stand-in for Flutter's MethodCall: the method name and its arguments by key.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    /**
     * Only maps, unlike Flutter's Object.
     */
    public final Map<String, Object> arguments;

    public MethodCall(String method, Map<String, Object> arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        return arguments == null ? null : (T) arguments.get(key);
    }
}
