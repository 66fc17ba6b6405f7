/*
 * Waits on the camera-provider future and, if the tracker is still running, stores the provider in
 * the tracker, picks a camera and binds a frame analyzer. The analyzer passes the faces it
 * detects, with an elapsed-realtime stamp, to the tracker's updateTracks. The outcome is written
 * to the tracker's errorMessage under the tracker's lock: a no-camera message, null on success, or
 * a start-failure message that includes the exception.
 */
package app.bridge;

import android.os.SystemClock;

import app.signage.FaceTracker;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageProxy;
import com.google.common.util.concurrent.ListenableFuture;
import androidx.camera.lifecycle.ProcessCameraProvider;

// Runs when the camera provider is ready: binds the face analysis to the chosen camera.
public final class Task implements Runnable {
    public final int kind;
    public final ListenableFuture future;
    public final FaceTracker tracker;

    public Task(int kind, ListenableFuture future, FaceTracker tracker) {
        this.kind = kind;
        this.future = future;
        this.tracker = tracker;
    }

    @Override
    public void run() {
        FaceTracker tracker = this.tracker;
        try {
            ProcessCameraProvider provider = (ProcessCameraProvider) future.get();
            // If the tracker was stopped while the provider was loading, the provider is shut down
            // and nothing is bound.
            if (!tracker.running) {
                provider.shutdown();
                return;
            }
            tracker.cameraProvider = provider;
            tracker.started = true;
            CameraSelector selector = FaceTracker.pickCameraSelector(provider);
            if (selector == null) {
                synchronized (tracker) {
                    tracker.errorMessage = "找不到攝影機：客流統計需要連接攝影機";
                }
                return;
            }
            provider.bind(selector, tracker.executor, (ImageProxy frame) -> {
                try {
                    tracker.updateTracks(FaceTracker.detectFaces(frame), SystemClock.elapsedRealtime());
                } finally {
                    // The frame is closed in finally, so it is released even when detection or
                    // tracking throws.
                    frame.close();
                }
            });
            synchronized (tracker) {
                tracker.errorMessage = null;
            }
        } catch (Exception e) {
            synchronized (tracker) {
                tracker.errorMessage = "攝影機無法啟動：" + e;
            }
        }
    }
}
