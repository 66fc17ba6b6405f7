// Stand-in for CameraX's settable future (CallbackToFutureAdapter): a CompletableFuture that is listenable.
package async;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import futures.ListenableFuture;

public final class ProviderFuture extends CompletableFuture<Object> implements ListenableFuture {
    @Override
    public void addListener(Runnable listener, Executor executor) {
        whenComplete((value, error) -> executor.execute(listener));
    }
}
