// Stand-in for Flutter's MethodCall (obfuscated n.K): the method name R and its arguments by key.
package n;

import java.util.Map;

public final class K_2 {
    public final String R;
    public final Map<String, Object> arguments;

    public K_2(String method, Map<String, Object> arguments) {
        this.R = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T n(String key) {
        return arguments == null ? null : (T) arguments.get(key);
    }
}
