// Stand-in for CameraX's CallbackToFutureAdapter.getFuture: makes a future and hands it to the resolver to complete.
package camera;

import async.ProviderFuture;
import startup.Initializer;

public final class CameraUtil {
    public static ProviderFuture getFuture(Initializer resolver) {
        ProviderFuture future = new ProviderFuture();
        resolver.attachCompleter(future);
        return future;
    }
}
