// Stand-in for CameraX's CameraSelector: its filters choose a camera; DEFAULT_BACK_CAMERA takes the back one, DEFAULT_FRONT_CAMERA the front one.
package androidx.camera.core;

import android.hardware.camera2.CameraCharacteristics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;


public final class CameraSelector {
    public static final CameraSelector DEFAULT_BACK_CAMERA = facing(CameraCharacteristics.LENS_FACING_BACK);
    public static final CameraSelector DEFAULT_FRONT_CAMERA = facing(CameraCharacteristics.LENS_FACING_FRONT);
    public LinkedHashSet filters = new LinkedHashSet();

    private static CameraSelector facing(int lensFacing) {
        CameraSelector selector = new CameraSelector();
        selector.filters.add((CameraFilter) infos -> {
            List kept = new ArrayList();
            for (Object info : infos) {
                if (Integer.valueOf(lensFacing).equals(((CameraInfo) info).lensFacing)) {
                    kept.add(info);
                }
            }
            return kept;
        });
        return selector;
    }

    public CameraInfo select(Collection cameras) {
        List infos = new ArrayList();
        for (Object camera : cameras) {
            infos.add(((CameraInfo) camera).getInfo());
        }
        for (Object filter : filters) {
            infos = ((CameraFilter) filter).filter(infos);
        }
        if (infos.isEmpty()) {
            throw new IllegalArgumentException("No available camera can be found");
        }
        return (CameraInfo) infos.get(0);
    }
}
