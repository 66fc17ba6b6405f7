/*
 * A JUnit rule that builds MainActivity under Robolectric and plays both the Dart side and the
 * system around it. call sends a MethodCall on bootPrefsChannel through the engine's DartExecutor,
 * then settles background and main-looper work before it returns the answer. The other helpers
 * fake system events: BOOT_COMPLETED, an external presentation display, cameras in CameraManager,
 * answers to permission requests, and camera frames read from image files. After each test the
 * activity is destroyed unless it already is.
 */
package com.dalravo.signage_app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.display.DisplayManagerGlobal;
import android.os.Looper;
import android.view.Display;
import android.view.DisplayInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowDisplayManagerGlobal;
import org.robolectric.shadow.api.Shadow;

import app.signage.DisplayListener;
import camera.Image;
import androidx.camera.core.ImageProxy;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import androidx.camera.lifecycle.ProcessCameraProvider;
import scheduling.ExecutorProvider;

/** The host's part, the Android system's and the Dart side's, around MainActivity under Robolectric. */
public final class Host extends ExternalResource {
    /**
     * A sentinel that call returns when the channel answers notImplemented. Tests compare it with
     * assertSame, and its toString makes failures readable.
     */
    public static final Object NOT_IMPLEMENTED = new Object() {
        @Override
        public String toString() {
            return "not implemented";
        }
    };

    public final Application application = RuntimeEnvironment.getApplication();
    /**
     * setup() creates, starts and resumes the activity when the rule is constructed, once per test
     * instance.
     */
    public final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    public final MainActivity activity = controller.get();
    public BootLaunchService bootService;
    /**
     * -1 while no display added by display() is attached.
     */
    public int displayId = -1;

    /** A method call from the Dart side on MainActivity's channel: its answer, or NOT_IMPLEMENTED. */
    public Object call(String method, Object... keyValues) throws Exception {
        // keyValues alternates names and values. An odd count leaves the last name without a value
        // and throws.
        Map<String, Object> arguments = new HashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            arguments.put((String) keyValues[i], keyValues[i + 1]);
        }
        // A one-element array lets the anonymous Result store the answer. It stays null if no
        // answer arrives before settle returns.
        Object[] answer = new Object[1];
        activity.flutterEngine.dartExecutor.send(activity.bootPrefsChannel, new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object value) {
                answer[0] = value;
            }

            @Override
            public void notImplemented() {
                answer[0] = NOT_IMPLEMENTED;
            }
        });
        // Settling before the answer is read lets answers sent from the background executor or
        // posted to the main looper arrive.
        settle();
        return answer[0];
    }

    /** Lets the camera's background work and the main looper run what they were handed. */
    public void settle() throws Exception {
        // Waits for an empty task on the background executor before idling the main looper, so
        // work that the background posts back to the main thread also runs.
        CompletableFuture.runAsync(() -> { }, ExecutorProvider.backgroundExecutor()).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** BOOT_COMPLETED to the manifest's receiver, then the service it started, then the activity that started. */
    public Intent boot() {
        // Drains the services and activities that were already started, so the next ones read are
        // those started by this boot.
        while (shadowOf(application).getNextStartedService() != null) { }
        while (shadowOf(application).getNextStartedActivity() != null) { }
        application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling delivers the broadcast to the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(application).getNextStartedService();
        // Null when the receiver started no service, as with auto-start off.
        if (service == null) {
            return null;
        }
        // Creates the service with the intent the receiver sent and runs onStartCommand with flags
        // 0 and start id 1.
        bootService = Robolectric.buildService(BootLaunchService.class, service).create().startCommand(0, 1).get();
        Intent opened = shadowOf(application).getNextStartedActivity();
        // MainActivity is singleTop and on top of its task: the intent reaches it as a new intent.
        controller.newIntent(opened);
        return opened;
    }

    /** Attaches a presentation display, or detaches it. */
    public void display(boolean attach) throws Exception {
        if (attach) {
            // An external display that is a presentation display from the moment it is attached.
            DisplayInfo info = new DisplayInfo(DisplayManagerGlobal.getInstance().getDisplayInfo(Display.DEFAULT_DISPLAY));
            info.type = Display.TYPE_EXTERNAL;
            info.flags = Display.FLAG_PRESENTATION;
            info.name = "HDMI";
            // addDisplay is invoked by reflection and returns the new display's id, kept for
            // removal.
            Method add = ShadowDisplayManagerGlobal.class.getDeclaredMethod("addDisplay", DisplayInfo.class);
            add.setAccessible(true);
            displayId = (Integer) add.invoke(Shadow.extract(DisplayManagerGlobal.getInstance()), info);
        } else if (displayId != -1) {
            ShadowDisplayManager.removeDisplay(displayId);
            displayId = -1;
        }
        // Idling lets display listeners react to the change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The entrypoint that the second display's engine runs, or null. */
    public String secondDisplayShows() {
        DisplayListener listener = activity.getSecondScreen();
        // Null when the second-screen listener has no engine.
        return listener.getEngine() == null ? null : listener.getEngine().dartExecutor.entrypoint.dartEntrypointFunctionName;
    }

    /** A camera in Android's CameraManager, with the given lens facing. */
    public void camera(int lensFacing) throws Exception {
        CameraManager manager = application.getSystemService(CameraManager.class);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, lensFacing);
        // The id is the number of cameras already present, so cameras are "0", "1", and so on, in
        // the order they are added. FEATURE_CAMERA_ANY is set so that capability checks see a
        // camera.
        shadowOf(manager).addCamera(String.valueOf(manager.getCameraIdList().length), characteristics);
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    }

    /** Answers the pending permission request as the system would. */
    public boolean answerPermissions(boolean grant) throws Exception {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return false;
        }
        // When granting, the results stay 0, which is PERMISSION_GRANTED, and the shadow grants
        // the permissions too, so later permission checks pass. When denying, every result is
        // PERMISSION_DENIED.
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(application).grantPermissions(request.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // The result goes straight to the activity, and settle lets the camera start that follows
        // it finish.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
        return true;
    }

    /** One RGBA frame of the bound camera, read from an image file; false when no analysis is bound. */
    public boolean frame(File file, int rotationDegrees) throws Exception {
        BufferedImage picture = ImageIO.read(file);
        int width = picture.getWidth();
        int height = picture.getHeight();
        // Four bytes per pixel. getRGB gives ARGB, which is reordered to R, G, B, A; for example,
        // 0x80FF2010 becomes FF, 20, 10, 80. The row stride is width × 4 and the pixel stride is
        // 4.
        ByteBuffer rgba = ByteBuffer.allocate(width * height * 4);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int argb = picture.getRGB(x, y);
                rgba.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >>> 24));
            }
        }
        ImageProxy frame = new ImageProxy(new Image(PixelFormat.RGBA_8888, new Image.Plane(rgba, width * 4, 4)), width, height, rotationDegrees);
        // deliver tells whether a bound analyzer took the frame. The empty task on the tracker's
        // executor then waits until that analysis has run.
        boolean taken = ProcessCameraProvider.INSTANCE.deliver(frame);
        activity.getAudienceTracker().executor.submit(() -> { }).get();
        return taken;
    }

    public void close() {
        // The activity is destroyed only if a test has not already destroyed it.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Override
    protected void after() {
        close();
    }
}
