// Stand-in for media3's ExoPlayerImpl: keeps its video output surface, the holder it follows and the surface size.
package player;

import android.view.Surface;
import android.view.SurfaceHolder;

import host.SurfaceCallback;

public final class VideoPlayer implements VideoPlayerHost {
    private final Thread applicationThread = Thread.currentThread();
    public final SurfaceHolder.Callback surfaceListener = new SurfaceCallback(0, this);
    public boolean ownsSurfaceHolder;
    public SurfaceHolder surfaceHolder;
    public Surface videoOutput;
    public int surfaceWidth;
    public int surfaceHeight;

    public void verifyThread() {
        if (Thread.currentThread() != applicationThread) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    public void removeSurfaceCallbacks() {
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceListener);
            surfaceHolder = null;
        }
    }

    /**
     * Only stores it; ExoPlayer also hands it to renderers.
     */
    public void setVideoOutput(Surface surface) {
        videoOutput = surface;
    }

    public void updateSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }
}
