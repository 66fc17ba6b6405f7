/*
 * Narrows a camera list to its first entry. Lists of zero or one entry come back as a copy, and
 * longer lists come back as a one-element list holding the first entry.
 */
package app.signage;

import java.util.List;
import java.util.NoSuchElementException;

import androidx.camera.core.CameraFilter;
import java.util.Collections;
import kotlin.collections.CollectionsKt;

// Keeps only the first camera when more than one is available.
public final class FirstInfoSelector implements CameraFilter {
    @Override
    public List filter(List infos) {
        if (1 >= infos.size()) {
            return CollectionsKt.toList(infos);
        }
        if (infos.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return Collections.singletonList(infos.get(0));
    }
}
