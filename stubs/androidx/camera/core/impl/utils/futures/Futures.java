// Stand-in for CameraX's Futures.transform: applies a function to a future's value on an executor.
package androidx.camera.core.impl.utils.futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.function.Function;

import com.google.common.util.concurrent.ListenableFuture;

import async.ProviderFuture;

public final class Futures {
    public static ListenableFuture transform(ListenableFuture input, Function function, Executor executor) {
        ProviderFuture output = new ProviderFuture();
        input.addListener(() -> {
            try {
                output.complete(function.apply(input.get()));
            } catch (ExecutionException e) {
                output.completeExceptionally(e.getCause());
            } catch (Exception e) {
                output.completeExceptionally(e);
            }
        }, executor);
        return output;
    }
}
