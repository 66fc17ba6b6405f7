/*
 * Calls each job on MainActivity's method channel through Host.call, setting device state first
 * with Robolectric shadows. The jobs are the overlay permission and its settings screen, screen
 * waking, the rotation and auto-start preferences, the capability map, brightness and volume
 * clamping, free space, hardware video decoder counts, device and app details, local IPv4
 * addresses and their interface order, the launcher and home role, and the power-timer replies.
 * JUnit builds a new Host, and with it a new activity, for each test.
 */
package com.dalravo.signage_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.role.RoleManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.camera2.CameraCharacteristics;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import app.signage.IfaceOrderComparator;
import app.signage.KindDispatcher;

/** The method-channel jobs, each through the channel that MainActivity registers. */
@RunWith(RobolectricTestRunner.class)
public final class ChannelTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void overlay() throws Exception {
        // By default the overlay is not allowed. openOverlaySettings answers true and starts the
        // manage-overlay screen for this package.
        assertEquals(false, host.call("canDrawOverlays"));
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(true, host.call("canDrawOverlays"));
        assertEquals(true, host.call("openOverlaySettings"));
        Intent opened = shadowOf(host.application).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, opened.getAction());
        assertEquals("package:com.dalravo.signage_app", opened.getDataString());
    }

    @Test
    public void wakeScreen() throws Exception {
        assertEquals(true, host.call("wakeScreen"));
        assertTrue(shadowOf(host.activity).getShowWhenLocked());
        assertTrue(shadowOf(host.activity).getTurnScreenOn());
        // Besides the window flags, wakeScreen takes a wake lock that is still held after the
        // call.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void rotationSetting() throws Exception {
        // Rotation starts at 0, and the degrees that are set are read back unchanged.
        assertEquals(0, host.call("getDisplayRotation"));
        host.call("setDisplayRotation", "degrees", 270);
        assertEquals(270, host.call("getDisplayRotation"));
    }

    @Test
    public void autoStartSetting() throws Exception {
        // Auto-start defaults to on; BootTest turns it off the same way.
        assertEquals(true, host.call("getAutoStartEnabled"));
        host.call("setAutoStartEnabled", "enabled", false);
        assertEquals(false, host.call("getAutoStartEnabled"));
    }

    @Test
    public void capabilitiesFollowTheDevice() throws Exception {
        ShadowPackageManager packages = shadowOf(host.application.getPackageManager());
        // The device has no touchscreen, has leanback and has no Wi-Fi, with no camera or second
        // display yet, so every flag is false and one display is counted. serial is only checked
        // to be an Integer.
        packages.setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, false);
        packages.setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        packages.setSystemFeature(PackageManager.FEATURE_WIFI, false);
        Map<?, ?> capabilities = (Map<?, ?>) host.call("capabilities");
        assertEquals(1, capabilities.get("displays"));
        assertEquals(false, capabilities.get("touch"));
        assertEquals(false, capabilities.get("hdmi_in"));
        assertEquals(false, capabilities.get("backlight"));
        assertEquals(false, capabilities.get("power_timer"));
        assertEquals(false, capabilities.get("camera"));
        assertEquals(false, capabilities.get("hotspot"));
        assertTrue(capabilities.get("serial") instanceof Integer);

        // Attaching a presentation display raises the count to 2, a back camera turns camera on,
        // and Wi-Fi turns hotspot on.
        host.display(true);
        host.camera(CameraCharacteristics.LENS_FACING_BACK);
        packages.setSystemFeature(PackageManager.FEATURE_WIFI, true);
        capabilities = (Map<?, ?>) host.call("capabilities");
        assertEquals(2, capabilities.get("displays"));
        assertEquals(true, capabilities.get("camera"));
        assertEquals(true, capabilities.get("hotspot"));
    }

    @Test
    public void brightnessIsClampedAndNoValueGivesTheDefaultBack() throws Exception {
        // 1.5 clamps to 1, -0.5 clamps to 0, and 0.25 is kept. A call with no value sets -1, the
        // window's value for following the system brightness.
        assertEquals(true, host.call("setScreenBrightness", "value", 1.5));
        assertEquals(1f, host.activity.getWindow().getAttributes().screenBrightness, 0f);
        host.call("setScreenBrightness", "value", -0.5);
        assertEquals(0f, host.activity.getWindow().getAttributes().screenBrightness, 0f);
        host.call("setScreenBrightness", "value", 0.25);
        assertEquals(0.25f, host.activity.getWindow().getAttributes().screenBrightness, 0f);
        host.call("setScreenBrightness");
        assertEquals(-1f, host.activity.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void volume() throws Exception {
        AudioManager audio = host.application.getSystemService(AudioManager.class);
        // Starting at 5 makes before known. The volume after "up" is compared with what
        // AudioManager then reports, so the test does not fix the size of the step.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        Map<?, ?> up = (Map<?, ?>) host.call("adjustVolume", "dir", "up");
        assertEquals(5, up.get("before"));
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), up.get("volume"));
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), up.get("max"));
        Map<?, ?> info = (Map<?, ?>) host.call("volumeInfo");
        assertEquals(up.get("volume"), info.get("volume"));
        assertEquals(false, info.get("fixed"));
    }

    @Test
    public void setVolumeClampsThePercentAndTellsWhenTheVolumeDidNotFollow() throws Exception {
        int max = host.application.getSystemService(AudioManager.class).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 150 percent clamps to the maximum and -20 clamps to 0. before carries the previous
        // level, which here is the maximum.
        Map<?, ?> loud = (Map<?, ?>) host.call("setVolume", "percent", 150);
        assertEquals(max, loud.get("volume"));
        assertEquals(false, loud.get("fixed"));
        Map<?, ?> silent = (Map<?, ?>) host.call("setVolume", "percent", -20);
        assertEquals(0, silent.get("volume"));
        assertEquals(max, silent.get("before"));

        // With a minimum volume of 3, level 0 cannot be reached, so fixed reports that the volume
        // did not follow.
        shadowOf(host.application.getSystemService(AudioManager.class)).setStreamMinVolume(3);
        Map<?, ?> refused = (Map<?, ?>) host.call("setVolume", "percent", 0);
        assertEquals(true, refused.get("fixed"));
    }

    @Test
    public void freeBytesOfAPathOrOfTheFilesFolder() throws Exception {
        assertTrue((Long) host.call("freeBytes") > 0L);
        // A missing folder answers 0 rather than failing.
        assertEquals(0L, host.call("freeBytes", "path", "/no/such/folder"));
    }

    @Test
    public void decodersCountHardwareVideoDecodersOnly() throws Exception {
        // Of four decoders, the software-only VP9 decoder is left out and the secure AVC decoder's
        // 20 does not appear. The detail lists 16 for H.264 and 4 for H.265, and maxVideoWindows
        // answers 4, the smaller of the two.
        ShadowMediaCodecList.addCodec(decoder("c2.vendor.avc.decoder", "video/avc", false, 16));
        ShadowMediaCodecList.addCodec(decoder("c2.vendor.avc.decoder.secure", "video/avc", false, 20));
        ShadowMediaCodecList.addCodec(decoder("c2.vendor.hevc.decoder", "video/hevc", false, 4));
        ShadowMediaCodecList.addCodec(decoder("c2.android.vp9.decoder", "video/x-vnd.on2.vp9", true, 32));
        assertEquals("16windows❲H.264❳　4windows❲H.265❳", host.call("videoDecoderDetail"));
        assertEquals(4, host.call("maxVideoWindows"));
    }

    /**
     * Builds a decoder's codec info for one MIME type. The instance count is written into the
     * capabilities' field by reflection.
     */
    private static MediaCodecInfo decoder(String name, String mime, boolean softwareOnly, int instances) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        MediaCodecInfo.CodecCapabilities capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format).setIsEncoder(false)
                .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build();
        ReflectionHelpers.setField(capabilities, "mMaxSupportedInstances", instances);
        return MediaCodecInfoBuilder.newBuilder().setName(name).setIsSoftwareOnly(softwareOnly).setCapabilities(capabilities).build();
    }

    @Test
    public void deviceHardwarePutsTheManufacturerBeforeTheModel() throws Exception {
        // The manufacturer is put before the model. With "acme TV-55" the model is kept as given,
        // so the check for an existing manufacturer prefix ignores case.
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("TV-55");
        Map<?, ?> hardware = (Map<?, ?>) host.call("deviceHardware");
        assertEquals("Acme TV-55", hardware.get("model"));
        assertEquals("1.0.0", hardware.get("appVersion"));
        assertEquals("廣告機播放器", hardware.get("appLabel"));
        assertTrue(hardware.get("androidId") instanceof String);
        ShadowBuild.setModel("acme TV-55");
        assertEquals("acme TV-55", ((Map<?, ?>) host.call("deviceHardware")).get("model"));
    }

    @Test
    public void localIpAddressesAreIpv4OfInterfacesThatAreUp() throws Exception {
        // The answer is copied, and a second copy is sorted with IfaceOrderComparator. Their
        // equality shows the channel already returned the addresses in that order. Each ip must be
        // dotted IPv4 and not loopback.
        List<Object> addresses = new ArrayList<Object>((List<?>) host.call("localIpAddresses"));
        List<Object> ordered = new ArrayList<Object>(addresses);
        ordered.sort(new IfaceOrderComparator(new KindDispatcher(1)));
        assertEquals(ordered, addresses);
        for (Object entry : addresses) {
            Map<?, ?> address = (Map<?, ?>) entry;
            assertTrue(((String) address.get("ip")).matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
            assertFalse(((String) address.get("ip")).startsWith("127."));
        }
    }

    @Test
    public void interfacesAreOrderedWlanThenEthThenTheRest() {
        // The names are given out of order. After sorting, wlan0 comes first and eth0 second, and
        // usb0 and rmnet1 follow in the order they were given.
        List<Map<String, String>> addresses = new ArrayList<Map<String, String>>();
        for (String name : Arrays.asList("usb0", "eth0", "rmnet1", "wlan0")) {
            Map<String, String> address = new HashMap<String, String>();
            address.put("iface", name);
            addresses.add(address);
        }
        addresses.sort(new IfaceOrderComparator(new KindDispatcher(1)));
        List<String> order = new ArrayList<String>();
        for (Map<String, String> address : addresses) {
            order.add(address.get("iface"));
        }
        assertEquals(Arrays.asList("wlan0", "eth0", "usb0", "rmnet1"), order);
    }

    @Test
    public void elapsedRealtimeAndTelevision() throws Exception {
        // The answer must equal the SystemClock value read after the call. isTelevision follows
        // FEATURE_LEANBACK.
        assertEquals(SystemClock.elapsedRealtime(), host.call("elapsedRealtime"));
        assertEquals(false, host.call("isTelevision"));
        shadowOf(host.application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        assertEquals(true, host.call("isTelevision"));
    }

    @Test
    public void launcher() throws Exception {
        // openHomeSettings answers null while nothing handles the default-apps screen. Once a
        // handler resolves, it answers the action it started.
        assertNull(host.call("openHomeSettings"));
        shadowOf(host.application.getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS), activity("com.android.settings", 0));
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, host.call("openHomeSettings"));
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, shadowOf(host.application).getNextStartedActivity().getAction());

        assertEquals(false, host.call("holdsHomeRole"));
        shadowOf(host.application.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_HOME);
        assertEquals(true, host.call("holdsHomeRole"));

        // With no other home activity registered, the app counts as default and can become the
        // launcher. When another package's home activity with priority 1 resolves,
        // canBecomeLauncher turns false.
        assertEquals(true, host.call("isDefaultLauncher"));
        assertEquals(true, host.call("canBecomeLauncher"));
        shadowOf(host.application.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), activity("com.other.launcher", 1));
        assertEquals(false, host.call("canBecomeLauncher"));
    }

    /**
     * A resolvable activity named after its package, with the given priority.
     */
    private static ResolveInfo activity(String packageName, int priority) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.priority = priority;
        return info;
    }

    @Test
    public void powerTimerAnswersAsTheCodeDoesAndUnknownMethodsAreNotImplemented() throws Exception {
        // The power timer is reported unsupported, setting a boot time answers false, and shutdown
        // answers null. An unknown method yields the NOT_IMPLEMENTED sentinel, which is checked by
        // identity.
        assertEquals(false, host.call("powerTimerSupported"));
        assertEquals(false, host.call("powerTimerSetBoot"));
        assertNull(host.call("powerTimerShutdown"));
        assertSame(Host.NOT_IMPLEMENTED, host.call("noSuchMethod"));
    }
}
