// Stand-in for CameraX's CameraXConfig: the context the camera system starts from.
package androidx.camera.core;

import android.content.Context;

public final class CameraXConfig {
    public final Context context;

    public CameraXConfig(Context context) {
        this.context = context;
    }
}
