// Stand-in for CameraX's function adapter: applies the wrapped function.
package capture;

import java.util.function.Function;

public final class Transformer implements Function<Object, Object> {
    public final int kind;
    public final Function function;

    public Transformer(int kind, Function function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public Object apply(Object value) {
        return function.apply(value);
    }
}
