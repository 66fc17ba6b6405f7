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
                int i = MainActivity.DEFAULT_FLAG;
                MainActivity mainActivity = this.activity;
                return new DisplayListener(mainActivity);
            default:
                int i2 = MainActivity.DEFAULT_FLAG;
                MainActivity mainActivity2 = this.activity;
                return new FaceTracker(mainActivity2);
        }
    }
}
