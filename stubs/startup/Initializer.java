// Stand-in for CameraX's initialisation: the camera system of the cameras that Android's CameraManager lists.
package startup;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import java.util.ArrayList;

import async.ProviderFuture;
import camera.Config;
import capture.CameraInfo;
import provider.Registry;

public final class Initializer {
    public final int kind;
    public final Registry registry;
    public final Config config;

    public Initializer(int kind, Registry registry, Config config) {
        this.kind = kind;
        this.registry = registry;
        this.config = config;
    }

    public void attachCompleter(ProviderFuture completer) {
        try {
            CameraManager manager = (CameraManager) config.context.getSystemService(Context.CAMERA_SERVICE);
            ArrayList<CameraInfo> cameras = new ArrayList<CameraInfo>();
            for (String id : manager.getCameraIdList()) {
                cameras.add(new CameraInfo(id, manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING)));
            }
            completer.complete(new Registry.CameraX(new Registry.CameraRepository(cameras)));
        } catch (Exception e) {
            completer.completeExceptionally(e);
        }
    }
}
