/*
 * Runs one of several functions, chosen by kind. Kind 0 formats a DecoderLimit, so ("x", 4) gives
 * "x 4". Kind 1 ranks an interface name. Every other kind casts its argument to Event and returns
 * null, so any other argument type throws ClassCastException.
 */
package app.signage;

import common.Event;
import java.util.function.Function;

public final class KindDispatcher implements Function {
    public final int kind;

    public KindDispatcher(int i) {
        this.kind = i;
    }

    @Override
    public final java.lang.Object apply(java.lang.Object obj) {
        switch (kind) {
            case 0: {
                DecoderLimit it = (DecoderLimit) obj;
                return it.label + " " + it.instances;
            }
            case 1: {
                String name = (String) obj;
                // Interface rank: wlan first, then eth, then the rest.
                return Integer.valueOf(name.startsWith("wlan") ? 0 : name.startsWith("eth") ? 1 : 2);
            }
            case 2: {
                Event event = (Event) obj;
                return null;
            }
            case 3: {
                Event event = (Event) obj;
                return null;
            }
            case 4: {
                Event event = (Event) obj;
                return null;
            }
            default: {
                Event event = (Event) obj;
                return null;
            }
        }
    }
}
