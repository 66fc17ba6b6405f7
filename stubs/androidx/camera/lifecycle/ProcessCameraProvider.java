// Stand-in for CameraX's ProcessCameraProvider: the cameras of the initialised camera system and one image
// analysis bound to a chosen camera. The device's frames reach it from the host's part through deliver().
package androidx.camera.lifecycle;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;

import async.ProviderFuture;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.CameraInfo;

public final class ProcessCameraProvider {
    public static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    public final Object lock = new Object();
    public ProviderFuture future;
    public CameraX core;
    public Context context;
    public CameraInfo boundCamera;
    private Executor analysisExecutor;
    private Consumer<ImageProxy> analyzer;

    public synchronized void bind(CameraSelector selector, Executor executor, Consumer<ImageProxy> analyzer) {
        boundCamera = selector.select(core.cameraRepository.getCameras());
        analysisExecutor = executor;
        this.analyzer = analyzer;
    }

    // A frame of the bound camera; false, and the frame closed, when no analysis is bound.
    public synchronized boolean deliver(ImageProxy frame) {
        Consumer<ImageProxy> bound = analyzer;
        if (bound == null) {
            frame.close();
            return false;
        }
        analysisExecutor.execute(() -> bound.accept(frame));
        return true;
    }

    public void shutdown() {
        synchronized (lock) {
            future = null;
        }
        synchronized (this) {
            core = null;
            context = null;
            boundCamera = null;
            analysisExecutor = null;
            analyzer = null;
        }
    }

    // The initialised camera system and its cameras.
    public static final class CameraX {
        public final CameraRepository cameraRepository;

        public CameraX(CameraRepository cameraRepository) {
            this.cameraRepository = cameraRepository;
        }
    }

    public static final class CameraRepository {
        private final List<CameraInfo> cameras;

        public CameraRepository(List<CameraInfo> cameras) {
            this.cameras = cameras;
        }

        public List<CameraInfo> getCameras() {
            return cameras;
        }
    }

    // Hands the initialised camera system and the app context to the provider, and returns the provider.
    public static final class Setup implements Function<Object, Object> {
        public final int kind;
        public final Context context;

        public Setup(int kind, Context context) {
            this.kind = kind;
            this.context = context;
        }

        @Override
        public Object apply(Object cameraX) {
            synchronized (INSTANCE) {
                INSTANCE.core = (CameraX) cameraX;
                INSTANCE.context = context.getApplicationContext();
            }
            return INSTANCE;
        }
    }
}
