package app.signage;

import java.util.List;
import java.util.NoSuchElementException;

import camera.InfoSelector;
import collections.Collections;
import hdmi.HdmiHelper;

// Keeps only the first camera when more than one is available.
public final class FirstInfoSelector implements InfoSelector {
    @Override
    public List filter(List infos) {
        if (1 >= infos.size()) {
            return Collections.toList(infos);
        }
        if (infos.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return HdmiHelper.singletonList(infos.get(0));
    }
}
