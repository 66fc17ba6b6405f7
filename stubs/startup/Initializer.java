// Stand-in for CameraX's initialisation: the camera system of the cameras that Android's CameraManager lists.
package startup;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import java.util.ArrayList;

import async.ProviderFuture;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.CameraInfo;
import androidx.camera.lifecycle.ProcessCameraProvider;

public final class Initializer {
    public final int kind;
    public final ProcessCameraProvider registry;
    public final CameraXConfig config;

    public Initializer(int kind, ProcessCameraProvider registry, CameraXConfig config) {
        this.kind = kind;
        this.registry = registry;
        this.config = config;
    }

    /**
     * Completes synchronously on the caller's thread, unlike CameraX's background initialisation.
     */
    public void attachCompleter(ProviderFuture completer) {
        try {
            CameraManager manager = (CameraManager) config.context.getSystemService(Context.CAMERA_SERVICE);
            ArrayList<CameraInfo> cameras = new ArrayList<CameraInfo>();
            for (String id : manager.getCameraIdList()) {
                cameras.add(new CameraInfo(id, manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING)));
            }
            completer.complete(new ProcessCameraProvider.CameraX(new ProcessCameraProvider.CameraRepository(cameras)));
        } catch (Exception e) {
            completer.completeExceptionally(e);
        }
    }
}
