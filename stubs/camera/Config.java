// Stand-in for CameraX's CameraXConfig: the context the camera system starts from.
package camera;

import android.content.Context;

public final class Config {
    public final Context context;

    public Config(Context context) {
        this.context = context;
    }
}
