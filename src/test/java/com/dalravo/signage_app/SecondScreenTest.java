/*
 * Drives the second-screen feature through the host in two orders: a secondScreen call with
 * on=true, and a presentation display attached or removed, with either coming first. The tests
 * check that the second engine runs secondScreenMain from flutter_assets on the attached display
 * with its view attached. They also check that switching off, removing the display or closing the
 * host destroys that engine.
 */
package com.dalravo.signage_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.signage.DisplayListener;
import app.signage.ExternalPresentation;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.android.FlutterView;

/** secondScreen shows the second Flutter engine on an attached presentation display. */
@RunWith(RobolectricTestRunner.class)
public final class SecondScreenTest {
    /**
     * JUnit makes a new test instance, and so a new Host, for each test method, so no display or
     * engine carries over between tests.
     */
    @Rule
    public final Host host = new Host();

    @Test
    public void onWithADisplayShowsTheSecondEngine() throws Exception {
        host.display(true);
        // Arguments go as alternating key and value, the same form Start builds from a script word
        // such as on=true.
        host.call("secondScreen", "on", true);
        DisplayListener listener = host.activity.getSecondScreen();
        FlutterEngine engine = listener.getEngine();
        assertEquals("secondScreenMain", engine.dartExecutor.entrypoint.dartEntrypointFunctionName);
        assertEquals("flutter_assets", engine.dartExecutor.entrypoint.pathToBundle);
        // The stub lifecycle channel keeps only the last state and focus it was given, so this
        // checks the final setting.
        assertEquals(2, engine.lifecycleChannel.state);
        assertTrue(engine.lifecycleChannel.focused);
        assertTrue(listener.getPresentation().isShowing());
        assertEquals(host.displayId, listener.getPresentation().getDisplay().getDisplayId());
        assertSame(engine, listener.externalView.attachedFlutterEngine);
    }

    @Test
    public void aDisplayAddedLaterIsPickedUpAndItsRemovalReleases() throws Exception {
        host.call("secondScreen", "on", true);
        // With on set but no display attached yet, nothing is shown until the display arrives.
        assertNull(host.secondDisplayShows());
        host.display(true);
        assertEquals("secondScreenMain", host.secondDisplayShows());
        DisplayListener listener = host.activity.getSecondScreen();
        FlutterEngine engine = listener.getEngine();
        // These are taken before removal so they can still be checked once the listener has
        // released them.
        FlutterView view = listener.externalView;
        ExternalPresentation presentation = listener.getPresentation();

        host.display(false);
        assertNull(host.secondDisplayShows());
        assertTrue(engine.destroyed);
        assertNull(view.attachedFlutterEngine);
        assertFalse(presentation.isShowing());
    }

    @Test
    public void offAndDestroyRelease() throws Exception {
        host.display(true);
        host.call("secondScreen", "on", true);
        FlutterEngine first = host.activity.getSecondScreen().getEngine();
        host.call("secondScreen", "on", false);
        assertNull(host.secondDisplayShows());
        assertTrue(first.destroyed);

        // Switching on again must build a new engine, not bring back the destroyed one.
        host.call("secondScreen", "on", true);
        FlutterEngine second = host.activity.getSecondScreen().getEngine();
        assertFalse(second.destroyed);
        host.close();
        assertTrue(second.destroyed);
        assertNull(host.activity.getSecondScreen().getPresentation());
        // After close, a display removed and added again must not start the second screen.
        host.display(false);
        host.display(true);
        assertNull(host.secondDisplayShows());
    }
}
