// Stand-in for the surface callbacks that route a holder's surface to the video player:
// the player's own listener (kind 0) and the video player plugin's API 28 workaround (kind 1).
package host;

import android.graphics.Rect;
import android.view.SurfaceHolder;

import player.VideoPlayer;
import player.VideoPlayerHost;

public final class SurfaceCallback implements SurfaceHolder.Callback {
    public final int kind;
    public final VideoPlayerHost host;

    public SurfaceCallback(int kind, VideoPlayerHost host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        ((VideoPlayer) host).setVideoOutput(holder.getSurface());
        Rect frame = holder.getSurfaceFrame();
        ((VideoPlayer) host).updateSurfaceSize(frame.width(), frame.height());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        ((VideoPlayer) host).updateSurfaceSize(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        ((VideoPlayer) host).setVideoOutput(null);
        ((VideoPlayer) host).updateSurfaceSize(0, 0);
    }
}
