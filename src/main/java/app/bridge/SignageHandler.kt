/*
 * Answers Flutter method-channel calls by name, using Android system services, the activity's
 * shared preferences, and the second-screen and audience trackers the activity holds. onMethodCall
 * opens the preferences file on every call, then one `when` on the method name picks a branch.
 * Each branch that finishes normally replies once through `result`, and unknown names get
 * notImplemented. Most branches catch failures themselves and reply with false, 0, an empty value
 * or null rather than an error. State that lasts between calls sits in the preference keys
 * (rotation, auto-start, boot markers) and in the activity's tracker objects.
 */
package app.bridge

import android.app.UiModeManager
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.hardware.camera2.CameraManager
import android.hardware.display.DisplayManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.provider.Settings
import android.view.WindowManager
import app.hdmi.HdmiHelper
import app.signage.IfaceOrderComparator
import app.signage.KindDispatcher
import app.signage.ScreenWakeHelper
import app.signage.UsbPortFilter
import com.dalravo.signage_app.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Locale

/**
 * [MainActivity] のメソッドチャネル処理。
 */
class SignageHandler(
    private val activity: MainActivity,
) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Getters and setters below read and write the same keys here, so each getter's default
        // must match what its setter writes when an argument is missing.
        val prefs = activity.getSharedPreferences("signage_native_prefs", Context.MODE_PRIVATE)
        when (call.method) {
            "canDrawOverlays" -> result.success(Settings.canDrawOverlays(activity))
            "openOverlaySettings" -> {
                var ok = false
                try {
                    // Tries the overlay-permission screen scoped to this package first. If
                    // starting it throws, the generic overlay-permission screen is tried, and
                    // false is returned only when both fail.
                    activity.startActivity(
                        Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:${activity.packageName}"),
                        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                    ok = true
                } catch (_: Exception) {
                    try {
                        activity.startActivity(
                            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        )
                        ok = true
                    } catch (_: Exception) {
                        ok = false
                    }
                }
                result.success(ok)
            }
            "secondScreen" -> {
                val tracker = activity.secondScreen
                // A missing or non-boolean "on" argument counts as off.
                tracker.enabled = call.argument<Boolean>("on") == true
                // The registered flag keeps the tracker from being added as a display listener
                // twice when "on" is sent repeatedly. Turning the feature off does not change
                // registration.
                if (tracker.enabled && !tracker.registered) {
                    tracker.displayManager.registerDisplayListener(tracker, Handler(Looper.getMainLooper()))
                    tracker.registered = true
                }
                // Runs for both on and off, so the presentation reflects the new flag at once
                // rather than waiting for a display event.
                tracker.updatePresentation()
                result.success(null)
            }
            "wakeScreen" -> {
                // Makes the window show over the lock screen and turn the screen on. A full wake
                // lock that also wakes the device is then held for 3000 ms, and ON_AFTER_RELEASE
                // keeps the screen lit a little after that timeout. Any Throwable along the way
                // makes the reply false.
                var ok = false
                try {
                    // API level 27 and above use the helper calls; older levels set the equivalent
                    // window flags instead.
                    if (Build.VERSION.SDK_INT >= 27) {
                        ScreenWakeHelper.showWhenLocked(activity)
                        ScreenWakeHelper.turnScreenOn(activity)
                    } else {
                        @Suppress("DEPRECATION")
                        activity.window.addFlags(
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                        )
                    }
                    (activity.getSystemService(Context.POWER_SERVICE) as? PowerManager)
                        ?.newWakeLock(
                            PowerManager.FULL_WAKE_LOCK or
                                PowerManager.ACQUIRE_CAUSES_WAKEUP or
                                PowerManager.ON_AFTER_RELEASE,
                            "ncc748:wake",
                        )?.acquire(3_000)
                    ok = true
                } catch (_: Throwable) {
                    ok = false
                }
                result.success(ok)
            }
            "getDisplayRotation" -> result.success(prefs.getInt("display_rotation", 0))
            "setDisplayRotation" -> {
                // A missing value falls back to 0. The number is stored as given, with no check
                // that it is a valid rotation.
                val d = call.argument<Int>("degrees") ?: 0
                prefs.edit().putInt("display_rotation", d).apply()
                result.success(null)
            }
            "getAutoStartEnabled" ->
                result.success(prefs.getBoolean("auto_start_enabled", true))
            "setAutoStartEnabled" -> {
                // A missing "enabled" stores true, the same default the getter uses when nothing
                // has been saved.
                prefs.edit().putBoolean("auto_start_enabled", call.argument<Boolean>("enabled") ?: true).apply()
                result.success(null)
            }
            "capabilities" -> {
                // Counts the built-in display plus every display in the presentation category. For
                // example, one attached presentation display gives 2; a lookup failure gives 1.
                val displays = try {
                    val dm = activity.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
                    1 + dm.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION).size
                } catch (_: Exception) {
                    1
                }
                // "backlight" is false when the UI mode is television or the device has the
                // leanback feature. "hotspot" needs API 26+ and Wi-Fi hardware. "power_timer" is
                // always false.
                result.success(
                    mapOf(
                        "displays" to displays,
                        "touch" to activity.packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN),
                        "hdmi_in" to HdmiHelper.findInputs(activity).isNotEmpty(),
                        "backlight" to !(
                            (activity.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager)
                                ?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
                                activity.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
                            ),
                        "power_timer" to false,
                        "camera" to try {
                            // True only if the camera feature is declared and CameraManager also
                            // lists at least one camera ID; any exception yields false.
                            activity.packageManager
                                .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) &&
                                (activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager)
                                    .cameraIdList.isNotEmpty()
                        } catch (_: Exception) {
                            false
                        },
                        "serial" to (
                            try {
                                // Only the number of /dev entries that pass UsbPortFilter is
                                // reported. A null listing or an exception counts as 0.
                                File("/dev").listFiles(UsbPortFilter())
                                    ?.map { it.absolutePath }
                                    ?.sorted() ?: emptyList()
                            } catch (_: Exception) {
                                emptyList()
                            }
                            ).size,
                        "hotspot" to (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                            activity.packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI)),
                    ),
                )
            }
            "setScreenBrightness" -> {
                // The value is taken as a Double and clamped to 0..1, so 1.4 becomes 1.0 and -0.2
                // becomes 0.0. A missing value sets -1, which tells the window to follow the
                // system brightness again.
                val v = call.argument<Double>("value")?.toFloat()
                var ok = false
                try {
                    val lp = activity.window.attributes
                    lp.screenBrightness = when {
                        v == null -> -1f
                        v < 0f -> 0f
                        v > 1f -> 1f
                        else -> v
                    }
                    activity.window.attributes = lp
                    ok = true
                } catch (_: Exception) {
                    ok = false
                }
                result.success(ok)
            }
            "adjustVolume" -> {
                val am = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // Unknown or missing directions map to ADJUST_SAME, which changes nothing but
                // still shows the volume UI because of FLAG_SHOW_UI.
                val dir = when (call.argument<String>("dir")) {
                    "up" -> AudioManager.ADJUST_RAISE
                    "down" -> AudioManager.ADJUST_LOWER
                    "mute" -> AudioManager.ADJUST_TOGGLE_MUTE
                    else -> AudioManager.ADJUST_SAME
                }
                // Read before adjusting so the caller can compare with "volume" and see whether
                // anything changed.
                val before = am.getStreamVolume(AudioManager.STREAM_MUSIC)
                // If the system refuses the change (for example under Do Not Disturb), the
                // exception is dropped and the reply simply shows the unchanged volume.
                try {
                    am.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        dir,
                        AudioManager.FLAG_SHOW_UI,
                    )
                } catch (_: SecurityException) {
                }
                result.success(
                    mapOf(
                        "before" to before,
                        "volume" to am.getStreamVolume(AudioManager.STREAM_MUSIC),
                        "max" to am.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                        "muted" to am.isStreamMute(AudioManager.STREAM_MUSIC),
                    ),
                )
            }
            "volumeInfo" -> {
                val am = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                result.success(
                    mapOf(
                        "volume" to am.getStreamVolume(AudioManager.STREAM_MUSIC),
                        "max" to am.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                        "fixed" to am.isVolumeFixed,
                    ),
                )
            }
            "setVolume" -> {
                val am = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                val max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                val pct = (call.argument<Int>("percent") ?: 0).coerceIn(0, 100)
                // Maps a percent onto the stream's step range and rounds. With max 15 and 50
                // percent, 50 * 15 = 750, and 750 / 100f = 7.5, which rounds to 8. The percent is
                // clamped to 0..100 first.
                val target = Math.round(pct * max / 100f)
                val before = am.getStreamVolume(AudioManager.STREAM_MUSIC)
                try {
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, target, 0)
                } catch (_: SecurityException) {
                }
                // Read back after setting. "fixed" is also true whenever the actual volume differs
                // from the target, which covers both a refused change and a device whose volume
                // cannot be changed.
                val after = am.getStreamVolume(AudioManager.STREAM_MUSIC)
                result.success(
                    mapOf(
                        "before" to before,
                        "volume" to after,
                        "max" to max,
                        "fixed" to (am.isVolumeFixed || after != target),
                    ),
                )
            }
            "freeBytes" -> {
                val p = call.argument<String>("path")
                // A null or empty path measures the app's files directory. A path that names no
                // partition reports 0 from usableSpace, and an exception also reports 0.
                val target = if (p.isNullOrEmpty()) activity.filesDir else File(p)
                result.success(
                    try {
                        target.usableSpace
                    } catch (_: Exception) {
                        0L
                    },
                )
            }
            "videoDecoderDetail" ->
                result.success(
                    MainActivity.findHardwareCodecs().let { list ->
                        if (list.isEmpty()) {
                            ""
                        } else {
                            // Returns an empty string when no hardware codecs are found; otherwise
                            // it returns one entry per codec with its instance count and label.
                            list.joinToString("　") { d -> "${d.instances}windows❲${d.label}❳" }
                        }
                    },
                )
            "maxVideoWindows" ->
                result.success(MainActivity.findHardwareCodecs().minOfOrNull { it.instances } ?: 0)
            "bootDiagnostics" ->
                result.success(
                    mapOf(
                        "deviceBootAt" to (System.currentTimeMillis() - SystemClock.elapsedRealtime()),
                        "receivedAt" to prefs.getLong("last_boot_received_at", 0L),
                        "skippedDisabled" to prefs.getBoolean("last_boot_skipped_disabled", false),
                        "serviceStarted" to prefs.getBoolean("last_boot_service_started", false),
                        "shownAt" to prefs.getLong("last_boot_shown_at", 0L),
                    ),
                )
            "deviceHardware" -> {
                // A null result or any exception gives an empty ID rather than an error.
                val androidId = try {
                    android.provider.Settings.Secure.getString(
                        activity.contentResolver,
                        android.provider.Settings.Secure.ANDROID_ID,
                    ) ?: ""
                } catch (_: Exception) {
                    ""
                }
                val mfr = (Build.MANUFACTURER ?: "").trim()
                val model = (Build.MODEL ?: "").trim()
                // Adds the manufacturer in front unless the model already starts with it, ignoring
                // case. Manufacturer "Abc" with model "Z9" gives "Abc Z9", and with model "abc Z9"
                // it stays "abc Z9".
                val modelText = if (mfr.isNotEmpty() && !model.lowercase(Locale.ROOT).startsWith(mfr.lowercase(Locale.ROOT))) {
                    "$mfr $model"
                } else {
                    model
                }
                // A missing version name or a lookup failure both give an empty string.
                val appVersionName = try {
                    activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: ""
                } catch (_: Exception) {
                    ""
                }
                val appLabel = try {
                    activity.packageManager.getApplicationLabel(activity.applicationInfo).toString()
                } catch (_: Exception) {
                    ""
                }
                result.success(
                    mapOf(
                        "androidId" to androidId,
                        "model" to modelText,
                        "appVersion" to appVersionName,
                        "appLabel" to appLabel,
                    ),
                )
            }
            "localIpAddresses" -> {
                // The try sits inside buildList, so if enumeration throws partway, addresses
                // already collected are still returned.
                val addresses = buildList {
                    try {
                        val interfaces = NetworkInterface.getNetworkInterfaces()
                        for (nif in interfaces) {
                            // Skips interfaces that are down or loopback. Inside the interface
                            // loop, only IPv4 addresses that are not loopback are kept, so IPv6
                            // addresses never appear.
                            if (!nif.isUp || nif.isLoopback) continue
                            for (address in nif.inetAddresses) {
                                if (address is Inet4Address && !address.isLoopbackAddress) {
                                    add(
                                        mapOf(
                                            "iface" to nif.name,
                                            "ip" to (address.hostAddress ?: ""),
                                        ),
                                    )
                                }
                            }
                        }
                    } catch (_: Exception) {
                    }
                }
                // The order is set by IfaceOrderComparator configured with KindDispatcher(1);
                // entries with equal rank keep their interface-enumeration order.
                result.success(addresses.sortedWith(IfaceOrderComparator(KindDispatcher(1))))
            }
            "audienceStart" -> {
                val signage = activity.audienceTracker
                // Only starts the camera; counts are read later through audienceTake.
                signage.startCamera()
                result.success(null)
            }
            "audienceTake" -> {
                val signage = activity.audienceTracker
                // 新規検出数は取得のたびにリセットする
                val snapshot = synchronized(signage) {
                    val newCount = signage.confirmedCount
                    signage.confirmedCount = 0
                    // "present" is forced to 0 when the tracker is not running, so a stale face
                    // count from an earlier run is not reported.
                    mapOf(
                        "running" to signage.running,
                        "present" to (if (signage.running) signage.faceCount else 0),
                        "new" to newCount,
                        "problem" to signage.errorMessage,
                    )
                }
                result.success(snapshot)
            }
            "audienceStop" -> {
                val signage = activity.audienceTracker
                // After stop, audienceTake still answers but reports running false and present 0.
                signage.stop()
                result.success(null)
            }
            "elapsedRealtime" -> result.success(SystemClock.elapsedRealtime())
            "isTelevision" -> result.success(
                activity.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK) ||
                    activity.packageManager.hasSystemFeature("android.software.leanback"),
            )
            "openHomeSettings" -> {
                // Tried in this order, from most to least specific: home-app chooser, default-apps
                // screen, then the main settings screen.
                val actions = listOf(
                    Settings.ACTION_HOME_SETTINGS,
                    Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS,
                    Settings.ACTION_SETTINGS,
                )
                var opened: String? = null
                for (action in actions) {
                    val intent = Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Actions with no activity to handle them are skipped without trying. A start
                    // that throws falls through to the next action.
                    if (intent.resolveActivity(activity.packageManager) == null) continue
                    try {
                        activity.startActivity(intent)
                        opened = action
                        break
                    } catch (_: Exception) {
                    }
                }
                // Replies with the action that opened, or null if none could be started.
                result.success(opened)
            }
            "holdsHomeRole" -> {
                result.success(
                    try {
                        // Below API 29 the role API is not used and the reply is false.
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                            activity.getSystemService(RoleManager::class.java)
                                ?.isRoleHeld(RoleManager.ROLE_HOME) == true
                    } catch (_: Exception) {
                        false
                    },
                )
            }
            "isDefaultLauncher" -> {
                result.success(
                    try {
                        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                        val resolved = activity.packageManager.resolveActivity(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY,
                        )
                        // With MATCH_DEFAULT_ONLY and no default home set, resolution returns the
                        // system chooser, whose package differs, so the reply is false until this
                        // app is the chosen default.
                        resolved?.activityInfo?.packageName == activity.packageName
                    } catch (_: Exception) {
                        false
                    },
                )
            }
            "canBecomeLauncher" -> {
                result.success(
                    try {
                        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                        val all = activity.packageManager.queryIntentActivities(intent, 0)
                        val self = all.firstOrNull { it.activityInfo.packageName == activity.packageName }
                        // True when this app is among the home handlers and no other package's
                        // handler has a strictly higher priority; equal priorities still count.
                        // For example, self 0 vs other 0 gives true, while self 0 vs other 1 gives
                        // false.
                        self != null && all.none {
                            it.activityInfo.packageName != activity.packageName &&
                                it.priority > self.priority
                        }
                    } catch (_: Exception) {
                        false
                    },
                )
            }
            "powerTimerSupported" -> result.success(false)
            "powerTimerSetBoot" -> result.success(false)
            "powerTimerShutdown" -> result.success(null)
            else -> result.notImplemented()
        }
    }
}
