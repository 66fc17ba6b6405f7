// Stand-in for Kotlin's lazy holder (SynchronizedLazyImpl): computes its Supplier's value once, synchronized.
package lang;

import java.util.function.Supplier;

public final class LazyHolder {
    private Supplier initializer;
    private Object value;

    public LazyHolder(Supplier initializer) {
        this.initializer = initializer;
    }

    public synchronized Object getValue() {
        if (initializer != null) {
            value = initializer.get();
            initializer = null;
        }
        return value;
    }
}
