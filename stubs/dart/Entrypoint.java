// Stand-in for Flutter's DartExecutor.DartEntrypoint: a bundle path and the Dart function to run.
package dart;

public final class Entrypoint {
    public final String pathToBundle;
    public final String name;

    public Entrypoint(String pathToBundle, String name) {
        this.pathToBundle = pathToBundle;
        this.name = name;
    }
}
