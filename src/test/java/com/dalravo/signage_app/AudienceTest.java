/*
 * Runs audience counting through Host's channel calls and through FaceTracker directly. The tests
 * cover the permission flow, a frame analyzed while running and refused after stop, and the order
 * in which a camera is chosen. They also cover the track rules: a face joins the nearest track, a
 * track is confirmed after one second and dropped after five. take() reads the counts through
 * audienceTake.
 */
package com.dalravo.signage_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.PointF;
import android.hardware.camera2.CameraCharacteristics;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.signage.FaceTracker;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraInfo;
import androidx.camera.lifecycle.ProcessCameraProvider;

/** audienceStart, audienceTake and audienceStop through the camera, and the counting rules. */
@RunWith(RobolectricTestRunner.class)
public final class AudienceTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void deniedThenGranted() throws Exception {
        host.camera(CameraCharacteristics.LENS_FACING_BACK);
        host.call("audienceStart");
        // Before the permission is granted, audienceStart asks for CAMERA with request code 7401,
        // and audienceTake reports the pending-permission message.
        assertEquals("沒有攝影機的權限：請在機器畫面上按「允許」", take().get("problem"));
        ShadowActivity.PermissionsRequest request = shadowOf(host.activity).getLastRequestedPermission();
        assertEquals(7401, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));

        // A denial delivers PERMISSION_DENIED results and leaves a different message. A later
        // grant binds the camera, clears the problem, and selects camera "0", the single back
        // camera added above.
        host.answerPermissions(false);
        assertEquals("沒有攝影機的權限：客流統計要在機器上允許使用攝影機", take().get("problem"));
        host.answerPermissions(true);
        Map<?, ?> granted = take();
        assertEquals(true, granted.get("running"));
        assertNull(granted.get("problem"));
        assertEquals("0", ProcessCameraProvider.INSTANCE.boundCamera.id);
    }

    @Test
    public void startFrameTakeStop() throws Exception {
        shadowOf(host.application).grantPermissions(Manifest.permission.CAMERA);
        host.camera(CameraCharacteristics.LENS_FACING_BACK);
        host.call("audienceStart");
        // The frame is taken because the analysis is bound. The test asserts that this picture
        // leaves both present and new at 0.
        assertTrue(host.frame(new File("examples/frame.png"), 90));
        Map<?, ?> running = take();
        assertEquals(true, running.get("running"));
        assertEquals(0, running.get("present"));
        assertEquals(0, running.get("new"));
        assertNull(running.get("problem"));

        host.call("audienceStop");
        assertEquals(false, take().get("running"));
        // After audienceStop, no analysis is bound, so the frame is refused.
        assertFalse(host.frame(new File("examples/frame.png"), 0));
    }

    @Test
    public void pickProviderPrefersBackThenFrontThenAnyCamera() throws Exception {
        assertSame(CameraSelector.DEFAULT_BACK_CAMERA, FaceTracker.pickCameraSelector(provider(
                CameraCharacteristics.LENS_FACING_FRONT, CameraCharacteristics.LENS_FACING_BACK)));
        assertSame(CameraSelector.DEFAULT_FRONT_CAMERA, FaceTracker.pickCameraSelector(provider(
                CameraCharacteristics.LENS_FACING_EXTERNAL, CameraCharacteristics.LENS_FACING_FRONT)));
        // Two external cameras, neither back nor front, fall through to the selector that takes
        // the first camera, id "0".
        ProcessCameraProvider external = provider(CameraCharacteristics.LENS_FACING_EXTERNAL, CameraCharacteristics.LENS_FACING_EXTERNAL);
        assertEquals("0", FaceTracker.pickCameraSelector(external).select(external.core.cameraRepository.getCameras()).id);
        // With no cameras the selector is null. The Host in this test never adds a camera, so
        // audienceStart reports the no-camera problem.
        assertNull(FaceTracker.pickCameraSelector(provider()));

        shadowOf(host.application).grantPermissions(Manifest.permission.CAMERA);
        host.call("audienceStart");
        assertEquals("找不到攝影機：客流統計需要連接攝影機", take().get("problem"));
    }

    /**
     * Camera ids are "0", "1", and so on, in argument order, because each id is the list size
     * before the add.
     */
    private static ProcessCameraProvider provider(int... lensFacings) {
        ArrayList<CameraInfo> cameras = new ArrayList<CameraInfo>();
        for (int lensFacing : lensFacings) {
            cameras.add(new CameraInfo(String.valueOf(cameras.size()), lensFacing));
        }
        ProcessCameraProvider provider = new ProcessCameraProvider();
        provider.core = new ProcessCameraProvider.CameraX(new ProcessCameraProvider.CameraRepository(cameras));
        return provider;
    }

    @Test
    public void tracksJoinTheNearestConfirmAfterOneSecondAndExpireAfterFive() throws Exception {
        FaceTracker tracker = host.activity.getAudienceTracker();
        // The second face is 29 px from the first, under 1.5 × 20 = 30, so it joins the same
        // track. At 500 ms the track is not yet confirmed; it is confirmed at 1000 ms, one second
        // after first sight.
        tracker.updateTracks(faces(100, 100, 20), 0);
        tracker.updateTracks(faces(129, 100, 20), 500);
        assertEquals(1, tracker.tracks.size());
        assertEquals(0, tracker.confirmedCount);
        tracker.updateTracks(faces(129, 100, 20), 1000);
        assertEquals(1, tracker.confirmedCount);

        // Two faces near one track: the second is not matched to the same track.
        tracker.updateTracks(faces(129, 100, 20, 135, 100, 20), 1100);
        // The face at 135 gets a track of its own, so the count rises to two tracks and two
        // present faces.
        assertEquals(2, tracker.tracks.size());
        assertEquals(2, tracker.faceCount);
        // Beyond 1.5 times the larger of size and radius, a new track starts.
        tracker.updateTracks(faces(200, 100, 10), 1200);
        // The face at 200 is 71 px from the nearest track, so a third track starts.
        assertEquals(3, tracker.tracks.size());

        // At 6150 ms the tracks last seen at 1100 are 5050 ms old and are dropped. The one seen at
        // 1200 is 4950 ms old and stays. The confirmed count does not fall when tracks expire.
        tracker.updateTracks(faces(), 6150);
        assertEquals(1, tracker.tracks.size());
        assertEquals(1200, tracker.tracks.get(0).lastSeen);
        assertEquals(0, tracker.faceCount);
        assertEquals(1, tracker.confirmedCount);

        // The single confirmation is reported as new once; the next take gives 0.
        Map<?, ?> taken = take();
        assertEquals(1, taken.get("new"));
        assertEquals(0, take().get("new"));
    }

    /**
     * Takes triples of x, y and size, one face per triple. A trailing partial triple runs past the
     * array and throws.
     */
    private static ArrayList<Object> faces(float... xySize) {
        ArrayList<Object> faces = new ArrayList<Object>();
        for (int i = 0; i < xySize.length; i += 3) {
            faces.add(new Pair<PointF, Float>(new PointF(xySize[i], xySize[i + 1]), xySize[i + 2]));
        }
        return faces;
    }

    /**
     * Casts the audienceTake answer to the map of counts and problem.
     */
    private Map<?, ?> take() throws Exception {
        return (Map<?, ?>) host.call("audienceTake");
    }
}
