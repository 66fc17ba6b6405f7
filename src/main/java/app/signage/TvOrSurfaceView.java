/*
 * Provides Flutter platform views of three kinds behind one class, chosen by the constructor used.
 * Kind 0 is a TvView tuned to the first HDMI input. Kind 1 is a SurfaceView that carries video
 * player output. Kind 2 wraps a view it is given. dispose and getView switch on kind, so each kind
 * cleans up and casts its own view.
 */
package app.signage;

import android.content.Context;
import android.graphics.Rect;
import android.media.tv.TvContract;
import android.media.tv.TvView;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.List;

import app.hdmi.HdmiHelper;
import host.SurfaceCallback;
import io.flutter.plugin.platform.PlatformView;
import player.VideoPlayer;
import player.VideoPlayerHost;

public final class TvOrSurfaceView implements PlatformView {
    // 0: TV input view, 1: player surface, 2: any other view.
    public final int kind;
    public final Object view;

    public TvOrSurfaceView(Context context) {
        this.kind = 0;
        this.view = new TvView(context);
        // Tunes to the passthrough channel of the first input id. If there are no ids, or any call
        // throws, the view stays untuned and construction still succeeds.
        try {
            List l = HdmiHelper.inputIds(context);
            String str = (String) (l.isEmpty() ? null : l.get(0));
            if (str != null) {
                ((TvView) this.view).tune(str, TvContract.buildChannelUriForPassthroughInput(str));
            }
        } catch (Exception unused) {
        }
    }

    public TvOrSurfaceView(Context context, VideoPlayerHost playerHost) {
        this.kind = 1;
        this.view = new SurfaceView(context);
        SurfaceView surfaceView = (SurfaceView) this.view;
        // On API 28, the surface is handed over through a holder callback that gets the host.
        // Every other level attaches it at once below.
        if (Build.VERSION.SDK_INT == 28) {
            surfaceView.getHolder().addCallback(new SurfaceCallback(1, playerHost));
        } else {
            if (Build.VERSION.SDK_INT <= 25) {
                // On API 25 and below, the surface is placed in the media overlay layer.
                surfaceView.setZOrderMediaOverlay(true);
            }
            // Route the player's video output to this view's surface.
            VideoPlayer player = (VideoPlayer) playerHost;
            // The host must be a VideoPlayer here, or the cast throws.
            player.verifyThread();
            SurfaceHolder holder = surfaceView.getHolder();
            player.verifyThread();
            if (holder == null) {
                player.verifyThread();
                player.removeSurfaceCallbacks();
                player.setVideoOutput(null);
                player.updateSurfaceSize(0, 0);
            } else {
                // Drops earlier surface callbacks, marks the holder as owned by the player and
                // listens for later surface changes.
                player.removeSurfaceCallbacks();
                player.ownsSurfaceHolder = true;
                player.surfaceHolder = holder;
                holder.addCallback(player.surfaceListener);
                Surface surface = holder.getSurface();
                // A surface that is not valid yet gets no output and a 0x0 size; the registered
                // listener then sees it when it is created.
                if (surface != null && surface.isValid()) {
                    player.setVideoOutput(surface);
                    Rect surfaceFrame = holder.getSurfaceFrame();
                    player.updateSurfaceSize(surfaceFrame.width(), surfaceFrame.height());
                } else {
                    player.setVideoOutput(null);
                    player.updateSurfaceSize(0, 0);
                }
            }
        }
    }

    public TvOrSurfaceView(View view) {
        this.kind = 2;
        this.view = view;
    }

    private final void noop() {
    }

    @Override
    public void dispose() {
        switch (this.kind) {
            case 0:
                // Reset failures are ignored so disposal always completes.
                try {
                    ((TvView) this.view).reset();
                } catch (Exception unused) {
                }
                return;
            case 1:
                ((SurfaceView) this.view).getHolder().getSurface().release();
                return;
            default:
                return;
        }
    }

    @Override
    public final View getView() {
        Object obj = this.view;
        switch (this.kind) {
            case 0:
                return (TvView) obj;
            case 1:
                return (SurfaceView) obj;
            default:
                return (View) obj;
        }
    }
}
