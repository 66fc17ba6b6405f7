// Stand-in for CameraX's CameraFilter: keeps the camera infos that fit.
package camera;

import java.util.List;

public interface InfoSelector {
    List filter(List infos);
}
