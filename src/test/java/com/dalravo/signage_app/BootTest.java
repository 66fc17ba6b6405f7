/*
 * Sends BOOT_COMPLETED through Host.boot and checks both outcomes. With auto-start on, the service
 * shows a minimum-importance foreground notification, opens MainActivity in a new task marked
 * from_boot and stops itself, and bootDiagnostics records when the boot was received and when it
 * was shown. With auto-start off, nothing starts and the diagnostics mark the boot as skipped.
 */
package com.dalravo.signage_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** BOOT_COMPLETED opens the player, and bootDiagnostics reports it. */
@RunWith(RobolectricTestRunner.class)
public final class BootTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void bootWithAutoStartOpensThePlayer() throws Exception {
        Intent opened = host.boot();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("from_boot", false));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Notification notification = shadowOf(host.bootService).getLastForegroundNotification();
        assertEquals(1, shadowOf(host.bootService).getLastForegroundNotificationId());
        assertEquals("廣告機播放器", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("正在啟動播放畫面", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("boot_launch", notification.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_MIN,
                host.application.getSystemService(NotificationManager.class).getNotificationChannel("boot_launch").getImportance());
        assertTrue(shadowOf(host.bootService).isStoppedBySelf());

        Map<?, ?> diagnostics = (Map<?, ?>) host.call("bootDiagnostics");
        assertTrue((Long) diagnostics.get("receivedAt") > 0L);
        assertEquals(false, diagnostics.get("skippedDisabled"));
        assertEquals(true, diagnostics.get("serviceStarted"));
        // The shown time comes after the receipt, never before it.
        assertTrue((Long) diagnostics.get("shownAt") >= (Long) diagnostics.get("receivedAt"));

        // Opened anew from boot, MainActivity records it too.
        SharedPreferences prefs = host.application.getSharedPreferences("signage_native_prefs", 0);
        // The key is removed and committed synchronously first, so the next assertion proves that
        // the freshly created activity wrote it, not the earlier new-intent delivery.
        prefs.edit().remove("last_boot_shown_at").commit();
        Robolectric.buildActivity(MainActivity.class, opened).setup();
        assertTrue(prefs.getLong("last_boot_shown_at", 0L) > 0L);
    }

    @Test
    public void bootWithAutoStartOffStartsNothing() throws Exception {
        host.call("setAutoStartEnabled", "enabled", false);
        // boot returns null because the receiver started no service.
        assertNull(host.boot());
        Map<?, ?> diagnostics = (Map<?, ?>) host.call("bootDiagnostics");
        assertTrue((Long) diagnostics.get("receivedAt") > 0L);
        assertEquals(true, diagnostics.get("skippedDisabled"));
        assertEquals(false, diagnostics.get("serviceStarted"));
        // shownAt stays 0 because nothing was shown.
        assertEquals(0L, diagnostics.get("shownAt"));
    }
}
