// Stand-in for CameraX's CameraFilter: keeps the camera infos that fit.
package androidx.camera.core;

import java.util.List;

public interface CameraFilter {
    List filter(List infos);
}
