/*
 * Builds a fresh object for the main activity on each get: kind 0 gives a DisplayListener, and any
 * other kind gives a FaceTracker.
 */
package app.signage;

import com.dalravo.signage_app.MainActivity;

import java.util.function.Supplier;

public final class MainActivityProvider implements Supplier {
    public final int kind;
    public final MainActivity activity;

    public MainActivityProvider(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return new DisplayListener(this.activity);
            default:
                return new FaceTracker(this.activity);
        }
    }
}
