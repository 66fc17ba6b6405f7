/*
 * Counts faces seen by a camera. detectFaces turns a frame into a bitmap and runs the platform
 * FaceDetector, which gives face midpoints and eye distances. updateTracks matches these to
 * TrackedFace entries by nearest distance, confirms a face tracked for a second and drops entries
 * unseen for five. startCamera checks the camera permission, then waits on the shared camera
 * provider future and passes the result to a Task on the main thread. stop shuts the provider down
 * and clears the tracking state. tracks, faceCount, confirmedCount and errorMessage are shared
 * between threads and written under this object's monitor.
 */
package app.signage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.camera.core.ImageProcessingUtil;

import app.bridge.SignageHandler;
import app.bridge.Task;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import async.ProviderFuture;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.CameraSelector;
import camera.Image;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.CameraInfo;
import capture.Transformer;
import kotlin.collections.CollectionsKt;
import android.util.Pair;
import compat.ContextExecutors;
import executors.BackgroundExecutor;
import executors.HandlerExecutor;
import androidx.camera.core.impl.utils.futures.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import io.flutter.embedding.android.FlutterActivity;
import permissions.PackageState;
import permissions.PermissionChecker;
import permissions.PermissionRequester;
import androidx.camera.lifecycle.ProcessCameraProvider;
import scheduling.ExecutorProvider;
import startup.Initializer;

public final class FaceTracker {
    /**
     * The host activity serves as the permission target, the camera config context and the source
     * of the main executor.
     */
    public final FlutterActivity context;
    public final ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();
    public ProcessCameraProvider cameraProvider;
    /**
     * Only read or changed while holding this object's monitor.
     */
    public final ArrayList<TrackedFace> tracks = new ArrayList<TrackedFace>();
    public boolean running;
    public boolean started;
    /**
     * Number of faces in the most recent frame passed to updateTracks.
     */
    public int faceCount;
    /**
     * Cumulative count of confirmed tracks; stop does not reset it.
     */
    public int confirmedCount;
    public long startTime;
    public String errorMessage;

    public FaceTracker(FlutterActivity hostActivity) {
        super();
        this.context = hostActivity;
    }

    /**
     * Returns a list of Pair(midpoint, eyesDistance), one for each face whose confidence is at
     * least 0.4, in rotated-bitmap pixel coordinates.
     */
    public static ArrayList detectFaces(ImageProxy imageProxy) {
        Image image = imageProxy.image;
        int format = image.getFormat();
        Bitmap bitmap3;
        // Picks a decode path by format: RGBA_8888 is copied directly, YUV_420_888 is converted,
        // and JPEG is decoded; any other format throws IllegalArgumentException.
        if (format != PixelFormat.RGBA_8888) {
            if (format != ImageFormat.YUV_420_888) {
                if (format != ImageFormat.JPEG) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Incorrect image format of the input image proxy: ");
                    stringBuilder.append(image.getFormat());
                    stringBuilder.append(
                            ", only ImageFormat.YUV_420_888 and PixelFormat.RGBA_8888 are supported");
                    throw new IllegalArgumentException(stringBuilder.toString());
                } else if (image.getFormat() != ImageFormat.JPEG) {
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append("Incorrect image format of the input image proxy: ");
                    stringBuilder2.append(image.getFormat());
                    throw new IllegalArgumentException(stringBuilder2.toString());
                } else {
                    ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                    byte[] jpegBytes = new byte[buffer.capacity()];
                    ((Buffer) buffer).rewind();
                    buffer.get(jpegBytes);
                    if ((bitmap3 = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length, null)) == null) {
                        throw new UnsupportedOperationException("Decode jpeg byte array failed");
                    }
                }
            } else {
                bitmap3 = ImageProcessingUtil.convertYUVToBitmap(imageProxy);
            }
        } else {
            // The row stride is passed on so that padded rows are copied correctly.
            bitmap3 = Bitmap.createBitmap(imageProxy.width, imageProxy.height, Bitmap.Config.ARGB_8888);
            ((Buffer) image.getPlanes()[0].getBuffer()).rewind();
            ImageProcessingUtil.copyByteBufferToBitmap(bitmap3, image.getPlanes()[0].getBuffer(), image.getPlanes()[0].getRowStride());
        }
        // The bitmap is rotated upright by the frame's rotation; at 90 or 270 degrees width and
        // height swap, so a 640x480 frame becomes 480x640.
        int rotation = imageProxy.imageInfo.getRotationDegrees();
        if (rotation != 0) {
            int width = bitmap3.getWidth();
            int height = bitmap3.getHeight();
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap3 = Bitmap.createBitmap(bitmap3, 0, 0, width, height, matrix, false);
        }
        // FaceDetector needs an even width and an RGB_565 bitmap.
        bitmap3 = Bitmap.createBitmap(bitmap3, 0, 0, bitmap3.getWidth() - bitmap3.getWidth() % 2, bitmap3.getHeight());
        bitmap3 = bitmap3.copy(Bitmap.Config.RGB_565, false);
        // At most 16 faces are found per frame; findFaces returns how many slots it filled.
        FaceDetector.Face[] facesArray = new FaceDetector.Face[16];
        int count = new FaceDetector(bitmap3.getWidth(), bitmap3.getHeight(), facesArray.length).findFaces(bitmap3, facesArray);
        ArrayList faces = new ArrayList();
        int i = 0;
        while (i < count) {
            FaceDetector.Face face = facesArray[i];
            if (face != null && !(face.confidence() < 0.4f)) {
                PointF pointF = new PointF();
                face.getMidPoint(pointF);
                faces.add(new Pair(pointF, face.eyesDistance()));
            }
            i++;
        }
        return faces;
    }

    // Tries the preset selectors first, then falls back to the first available camera.
    public static CameraSelector pickCameraSelector(ProcessCameraProvider cameraProvider) {
        // Back camera first, then front; the first selector that resolves against the current
        // cameras wins.
        Iterator iterator = CollectionsKt.listOf(new CameraSelector[]{CameraSelector.DEFAULT_BACK_CAMERA, CameraSelector.DEFAULT_FRONT_CAMERA}).iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            CameraSelector selector = (CameraSelector) next;
            try {
                // select throws when no camera matches, and that moves the loop on to the next
                // preset.
                selector.select(cameraProvider.core.cameraRepository.getCameras());
                return selector;
            } catch (Exception ignored) {
            }
        }
        try {
            ArrayList infos = new ArrayList();
            Iterator iterator2 = cameraProvider.core.cameraRepository.getCameras().iterator();
            while (iterator2.hasNext()) {
                infos.add(((CameraInfo) iterator2.next()).getInfo());
            }
            // With at least one camera present, the fallback selector filters through
            // FirstInfoSelector and so keeps the first one.
            if (!infos.isEmpty()) {
                LinkedHashSet selectors = new LinkedHashSet();
                selectors.add(new FirstInfoSelector());
                CameraSelector fallback = new CameraSelector();
                fallback.filters = selectors;
                return fallback;
            }
            // Returns null when there are no cameras or listing them fails, so callers must handle
            // a missing selector.
            return null;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Matches faces greedily in detection order, so a later face cannot take a track an earlier
     * one already claimed. now must be in the same milliseconds unit as createdAt and lastSeen.
     */
    public final synchronized void updateTracks(ArrayList detected, long now) {
        faceCount = detected.size();
        HashSet assigned = new HashSet();
        for (Object item : detected) {
            Pair pair = (Pair) item;
            PointF center = (PointF) pair.first;
            float size = ((Number) pair.second).floatValue();
            // Only tracks not yet claimed in this frame are candidates.
            ArrayList<TrackedFace> candidates = new ArrayList<TrackedFace>();
            for (TrackedFace track : tracks) {
                if (!assigned.contains(track)) {
                    candidates.add(track);
                }
            }
            // Nearest track not yet matched to a face in this frame.
            Iterator<TrackedFace> iterator = candidates.iterator();
            TrackedFace nearest = null;
            if (iterator.hasNext()) {
                nearest = iterator.next();
                if (iterator.hasNext()) {
                    float nearestDistance = (float) Math.hypot(nearest.x - center.x, nearest.y - center.y);
                    do {
                        TrackedFace other = iterator.next();
                        float distance = (float) Math.hypot(other.x - center.x, other.y - center.y);
                        if (Float.compare(nearestDistance, distance) > 0) {
                            nearest = other;
                            nearestDistance = distance;
                        }
                    } while (iterator.hasNext());
                }
            }
            TrackedFace match = null;
            // A match needs distance ≤ 1.5 × max(face size, track radius). For a track at
            // (100,100) with radius 20: a face at (125,100) is 25 away, within 30, and matches; a
            // face at (140,100) is 40 away and starts a new track.
            if (nearest != null
                    && (float) Math.hypot(nearest.x - center.x, nearest.y - center.y) <= Math.max(size, nearest.radius) * 1.5f) {
                match = nearest;
            }
            if (match == null) {
                // A new track starts with createdAt equal to now, so it can be confirmed only in a
                // later frame at least 1000 ms on.
                match = new TrackedFace(center.x, center.y, size, now, now);
                tracks.add(match);
            }
            match.x = center.x;
            match.y = center.y;
            match.radius = size;
            match.lastSeen = now;
            assigned.add(match);
            // A face counts once it has been tracked for at least one second.
            if (!match.confirmed && now - match.createdAt >= 1000) {
                match.confirmed = true;
                confirmedCount = confirmedCount + 1;
            }
        }
        // Drop tracks not seen for more than five seconds, keeping the order of the rest.
        ArrayList<TrackedFace> list = tracks;
        // Compacts the list in place: with tracks A, B, C where only B is stale, C moves to index
        // 1 and kept ends at 2. Tracks matched in this call have lastSeen equal to now and always
        // stay.
        int kept = 0;
        int lastIndex = CollectionsKt.getLastIndex(list);
        if (lastIndex >= 0) {
            int index = 0;
            while (true) {
                TrackedFace tracked = list.get(index);
                if (!(now - tracked.lastSeen > 5000)) {
                    if (kept != index) {
                        list.set(kept, tracked);
                    }
                    kept = kept + 1;
                }
                if (index == lastIndex) {
                    break;
                }
                index++;
            }
        }
        // Removes the leftover tail from the end back down to kept, which avoids shifting
        // elements.
        if (kept < list.size()) {
            int last = CollectionsKt.getLastIndex(list);
            if (kept <= last) {
                while (true) {
                    list.remove(last);
                    if (last == kept) {
                        return;
                    }
                    last--;
                }
            }
        }
    }

    // Asks for the camera permission if it is missing; otherwise waits for the camera provider.
    public final void startCamera() {
        // running is set even when setup was already done.
        this.running = true;
        // started short-circuits a repeated setup.
        if (this.started) return;
        Context context = this.context;
        int permission;
        if (Build.VERSION.SDK_INT < 33 &&
                TextUtils.equals("android.permission.POST_NOTIFICATIONS", "android.permission.CAMERA")) {
            if (PermissionChecker.isEnabled(new PackageState(context).handle)) {
                permission = 0;
            } else {
                permission = -1;
            }
        } else {
            permission = context.checkPermission("android.permission.CAMERA", android.os.Process.myPid(), android.os.Process.myUid());
        }
        // Without the permission, the user-facing error is recorded and a request is made with
        // code 7401. The method returns without touching the camera; a later startCamera call must
        // run again once the permission is granted.
        if (permission != 0) {
            synchronized (this) {
                this.errorMessage = "沒有攝影機的權限：請在機器畫面上按「允許」";
            }
            FlutterActivity host = this.context;
            String[] requested = new String[]{"android.permission.CAMERA"};
            if (!TextUtils.isEmpty(requested[0])) {
                HashSet utilNeedGrantPermissions = new HashSet();
                if (Build.VERSION.SDK_INT < 33 &&
                        TextUtils.equals(requested[0], "android.permission.POST_NOTIFICATIONS")) {
                    utilNeedGrantPermissions.add(0);
                }
                int size = utilNeedGrantPermissions.size();
                String[] remaining = requested;
                if (size > 0) {
                    remaining = new String[1 - size];
                }
                if (size > 0) {
                    if (size == 1) return;
                    if (!utilNeedGrantPermissions.contains(0)) remaining[0] = requested[0];
                }
                PermissionRequester.requestPermissions(host, requested, 7401);
                return;
            } else {
                StringBuilder message = new StringBuilder();
                message.append("Permission request for permissions ");
                message.append(Arrays.toString(requested));
                message.append(" must not contain null or empty values");
                throw new IllegalArgumentException(message.toString());
            }
        }
        ProcessCameraProvider registry = ProcessCameraProvider.INSTANCE;
        ProviderFuture future;
        // The provider future is created at most once and shared, guarded by the registry lock, so
        // concurrent callers get the same future.
        synchronized (registry.lock) {
            future = registry.future;
            if (future == null) {
                future = CallbackToFutureAdapter.getFuture(new Initializer(2, registry, new CameraXConfig(this.context)));
                registry.future = future;
            }
        }
        ProcessCameraProvider.Setup transformer = new ProcessCameraProvider.Setup(5, this.context);
        BackgroundExecutor backgroundExecutor = ExecutorProvider.backgroundExecutor();
        // The provider setup step runs on a background executor once initialisation finishes.
        ListenableFuture transformed = Futures.transform(future, new Transformer(7, transformer), backgroundExecutor);
        Task task = new Task(13, transformed, this);
        Context c = this.context;
        Executor executor;
        // The completion Task runs on the main thread: through the context's main executor on API
        // 28 and up, and through a main-looper Handler below that.
        if (Build.VERSION.SDK_INT >= 28) {
            executor = ContextExecutors.getMainExecutor(c);
        } else {
            Handler handler = new Handler(c.getMainLooper());
            executor = new HandlerExecutor(handler);
        }
        transformed.addListener(task, executor);
    }

    /**
     * running is cleared first. A failure while shutting the provider down is ignored, so the
     * state reset below always happens.
     */
    public final void stop() {
        this.running = false;
        try {
            ProcessCameraProvider registry = this.cameraProvider;
            if (registry != null) {
                registry.shutdown();
            }
        } catch (Exception ignored) {

        }
        this.cameraProvider = null;
        // Resets the shared state under the monitor so updateTracks never sees it half cleared.
        // confirmedCount and startTime keep their values.
        synchronized (this) {
            this.started = false;
            this.faceCount = 0;
            this.errorMessage = null;
            this.tracks.clear();
        }
    }
}
