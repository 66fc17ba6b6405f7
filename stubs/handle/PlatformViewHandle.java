// Stand-in for the handle of a view attached to a Flutter engine: stop() detaches it.
package handle;

public interface PlatformViewHandle {
    void stop();
}
