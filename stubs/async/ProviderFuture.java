// Stand-in for CameraX's settable future (CallbackToFutureAdapter): a CompletableFuture that is listenable.
package async;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import com.google.common.util.concurrent.ListenableFuture;

public final class ProviderFuture extends CompletableFuture<Object> implements ListenableFuture<Object> {
    @Override
    public void addListener(Runnable listener, Executor executor) {
        whenComplete((value, error) -> executor.execute(listener));
    }
}
