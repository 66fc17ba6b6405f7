// Stand-in for Flutter's FlutterInjector: the process-wide holder of the Flutter loader.
package injector;

import loader.BundleLoader;

public final class Injector {
    private static Injector instance;
    public final BundleLoader loader = new BundleLoader();

    public static synchronized Injector instance() {
        if (instance == null) {
            instance = new Injector();
        }
        return instance;
    }
}
