// Stand-in for CameraX's CallbackToFutureAdapter.getFuture: makes a future and hands it to the resolver to complete.
package androidx.concurrent.futures;

import async.ProviderFuture;
import startup.Initializer;

public final class CallbackToFutureAdapter {
    public static ProviderFuture getFuture(Initializer resolver) {
        ProviderFuture future = new ProviderFuture();
        resolver.attachCompleter(future);
        return future;
    }
}
