/*
 * Checks the platform views. The factory that MainActivity registers under the HDMI-input view
 * type creates a TvView, and no TV inputs are listed here. TvOrSurfaceView hands its SurfaceView's
 * holder to the VideoPlayer, marks the player as owning it, and passes the surface size on to the
 * player.
 */
package com.dalravo.signage_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.tv.TvView;
import android.view.SurfaceView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.hdmi.HdmiHelper;
import app.signage.TvOrSurfaceView;
import io.flutter.plugin.platform.PlatformView;
import player.VideoPlayer;

/** The HDMI input view that MainActivity registers, and the player's surface view. */
@RunWith(RobolectricTestRunner.class)
public final class HdmiViewTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void theRegisteredFactoryGivesATvView() {
        PlatformView view = host.activity.flutterEngine.platformViewsController
                .create(host.activity, "com.dalravo.signage_app/hdmi_in", null);
        assertTrue(view.getView() instanceof TvView);
        // No TV input ids are listed in this environment.
        assertTrue(HdmiHelper.inputIds(host.activity).isEmpty());
        // The view is disposed, as the platform views controller would do.
        view.dispose();
    }

    @Test
    public void thePlayersOutputGoesToTheSurfaceViewsHolder() {
        VideoPlayer player = new VideoPlayer();
        TvOrSurfaceView view = new TvOrSurfaceView(host.activity, player);
        SurfaceView surfaceView = (SurfaceView) view.getView();
        assertSame(surfaceView.getHolder(), player.surfaceHolder);
        assertTrue(player.ownsSurfaceHolder);
        // Robolectric's holder has no Surface: its size changes reach the player.
        shadowOf(surfaceView).getFakeSurfaceHolder().emitSurfaceChanged(0, 640, 360);
        // The width and height passed to emitSurfaceChanged arrive unchanged in the player.
        assertEquals(640, player.surfaceWidth);
        assertEquals(360, player.surfaceHeight);
    }
}
