package app.signage;

import java.util.List;
import java.util.NoSuchElementException;

import camera.InfoSelector;
import java.util.Collections;
import kotlin.collections.CollectionsKt;

// Keeps only the first camera when more than one is available.
public final class FirstInfoSelector implements InfoSelector {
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
