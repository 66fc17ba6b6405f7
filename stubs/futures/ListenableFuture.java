// Stand-in for Guava's ListenableFuture: a Future that runs listeners on an executor once it is done.
package futures;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture extends Future<Object> {
    void addListener(Runnable listener, Executor executor);
}
