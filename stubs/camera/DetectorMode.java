// Stand-in for CameraX's CameraSelector: its filters choose a camera; PRIMARY is the back camera, SECONDARY the front one.
package camera;

import android.hardware.camera2.CameraCharacteristics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import capture.CameraInfo;

public final class DetectorMode {
    public static final DetectorMode PRIMARY = facing(CameraCharacteristics.LENS_FACING_BACK);
    public static final DetectorMode SECONDARY = facing(CameraCharacteristics.LENS_FACING_FRONT);
    public LinkedHashSet filters = new LinkedHashSet();

    private static DetectorMode facing(int lensFacing) {
        DetectorMode mode = new DetectorMode();
        mode.filters.add((InfoSelector) infos -> {
            List kept = new ArrayList();
            for (Object info : infos) {
                if (Integer.valueOf(lensFacing).equals(((CameraInfo) info).lensFacing)) {
                    kept.add(info);
                }
            }
            return kept;
        });
        return mode;
    }

    public CameraInfo select(Collection cameras) {
        List infos = new ArrayList();
        for (Object camera : cameras) {
            infos.add(((CameraInfo) camera).getInfo());
        }
        for (Object filter : filters) {
            infos = ((InfoSelector) filter).filter(infos);
        }
        if (infos.isEmpty()) {
            throw new IllegalArgumentException("No available camera can be found");
        }
        return (CameraInfo) infos.get(0);
    }
}
