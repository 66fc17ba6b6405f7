// Stand-in for Flutter's FlutterRenderer: what a FlutterView attaches to (the engine stand-in).
package render;

public interface Renderer {
}
