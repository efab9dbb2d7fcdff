/*
 * Drives the recording boards (Act_Portrait, Act_landscape and the two crop boards) under
 * Robolectric on a 360x640 dp xhdpi screen by clicking their buttons and reading what they leave
 * in views, Robolectric shadows and statics of RecordService and Act_Portrait. The recording tests
 * build RecordService directly, give it a screen size, density and projection, then start and stop
 * it, so the open board sees the state change as it would from the recorder screen. TestHost makes
 * the clips the boards receive and probes the files they produce.
 */
package com.fenvelia.spres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import com.fenvelia.spres.screen_recorder.MainActivity;
import com.fenvelia.spres.screen_recorder.RecordService;
import com.robin.cemic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BoardTest {

    /**
     * Runs before every test, so each board opens its camera against whatever TestHost.cameras()
     * has set up.
     */
    @Before
    public void cameras() {
        TestHost.cameras();
    }

    /**
     * Moves only the main looper's clock forward and runs every task posted for that span, so
     * delayed posts and animations on the UI thread finish before the next assertion.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void showSurface(Activity board) {
        SurfaceView surface = board.findViewById(R.id.surfaceView2);
        // Sends surfaceChanged with format 0 and a 720x1280 size to the preview's holder, as a
        // device does once the surface exists; the camera assertions that follow read what the
        // board opened in response.
        shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, 720, 1280);
    }

    @Test
    public void portraitBoardShowsTheCameraAndPlaysAPickedVideo() throws Exception {
        Act_Portrait board = Robolectric.buildActivity(Act_Portrait.class).setup().get();
        showSurface(board);
        // The board starts on camera 1, and one press of the camera button switches it to camera
        // 0.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        board.findViewById(R.id.buttonCamera).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // Each minus or plus press moves the preview's scale by 0.02: 1.0 → 0.98 after one minus,
        // then 0.98 → 1.00 → 1.02 after two plus presses.
        board.findViewById(R.id.buttonMin).performClick();
        assertEquals(0.98f, board.findViewById(R.id.surfaceView2).getScaleX(), 0.001f);
        board.findViewById(R.id.buttonPlus).performClick();
        board.findViewById(R.id.buttonPlus).performClick();
        assertEquals(1.02f, board.findViewById(R.id.surfaceView2).getScaleX(), 0.001f);

        // The audio radio buttons store their choice as a string in the static
        // RecordService.audioSource, not on the board.
        board.findViewById(R.id.radio30).performClick();
        assertEquals("CAMCODER", RecordService.audioSource);
        board.findViewById(R.id.radioBluetooth).performClick();
        assertEquals("Bluethooth", RecordService.audioSource);

        board.findViewById(R.id.buttonInfo).performClick();
        assertEquals(View.VISIBLE, board.findViewById(R.id.layoutInfo).getVisibility());
        board.findViewById(R.id.btnCancelInfo).performClick();
        // Letting 200 ms of looper time pass before the check covers any delayed work the closing
        // posts.
        idle(200);
        assertEquals(View.GONE, board.findViewById(R.id.layoutInfo).getVisibility());

        board.findViewById(R.id.buttonFile).performClick();
        // The file button starts a document picker for a result; the test takes that pending
        // request and answers it with a Uri for a file TestHost makes in the cache directory.
        Intent picker = shadowOf(board).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("video/*", picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)[0]);
        Uri video = TestHost.pick(new File(board.getCacheDir(), "holiday.mp4"));
        shadowOf(board).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(video));
        VideoView player = board.findViewById(R.id.videoView2);
        // A picked video swaps the camera layout for the player layout and hands the picked Uri to
        // the VideoView as it is.
        assertEquals(View.GONE, board.findViewById(R.id.layoutVideoCamera).getVisibility());
        assertEquals(View.VISIBLE, board.findViewById(R.id.layoutVideo2).getVisibility());
        assertEquals(video.toString(), shadowOf(player).getVideoURIString());

        board.findViewById(R.id.buttonTutup).performClick();
        assertTrue(board.isFinishing());
    }

    @Test
    public void landscapeBoardSwitchesCameraAndAudioSource() {
        Act_landscape board = Robolectric.buildActivity(Act_landscape.class).setup().get();
        showSurface(board);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        board.findViewById(R.id.buttonCamera).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        board.findViewById(R.id.radio30).performClick();
        assertEquals("CAMCODER", RecordService.audioSource);

        // A document whose provider gives no type is not taken for a video.
        board.findViewById(R.id.buttonFile).performClick();
        Intent picker = shadowOf(board).getNextStartedActivityForResult().intent;
        shadowOf(board).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://no.such.provider/clip.mp4")));
        assertEquals(View.GONE, board.findViewById(R.id.layoutVideo2).getVisibility());
    }

    @Test
    public void recordingRunsFromRecToShare() {
        Act_Portrait board = Robolectric.buildActivity(Act_Portrait.class).setup().get();
        idle(10);
        Button rec = board.findViewById(R.id.buttonRecord);
        rec.performClick();
        idle(200);
        // Pressing REC opens the recorder's MainActivity and hides layoutTengahBawah until the
        // recording is done.
        assertEquals(MainActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, board.findViewById(R.id.layoutTengahBawah).getVisibility());

        // The recorder screen has got the consent and started the service.
        RecordService service = Robolectric.buildService(RecordService.class).create().get();
        // The service gets a 720x1280 size, density 320 and a projection from TestHost before
        // startRecording(), which has to report true.
        service.setDpi(720, 1280, 320);
        service.setMediaProjection(TestHost.projection(service));
        assertTrue(service.startRecording());
        idle(10);
        // The board is not called here, yet it learns the recording started and relabels REC as
        // STOP.
        assertEquals("STOP", rec.getText().toString());

        // Pressing STOP ends the recording, resets the label, hands the output file to the media
        // scanner and shows the bottom controls again.
        rec.performClick();
        idle(200);
        assertFalse(RecordService.isRecording());
        assertEquals("REC", rec.getText().toString());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(RecordService.outputFile.getAbsolutePath()));
        assertEquals(View.VISIBLE, board.findViewById(R.id.layoutTengahBawah).getVisibility());

        board.findViewById(R.id.buttonShare).performClick();
        Intent chooser = shadowOf(board.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals(Uri.fromFile(RecordService.outputFile), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void cropBoardCutsTheRecordingToTheCameraArea() throws Exception {
        Act_Portrait_Crop board = Robolectric.buildActivity(Act_Portrait_Crop.class).setup().get();
        idle(10);
        View screen = board.getWindow().getDecorView();
        View area = board.findViewById(R.id.layoutVideoCamera);
        // A clip the size of the whole window is written where the raw recording goes,
        // Movies/_CEXMI/CEXMI_raw.mp4.
        File recording = TestHost.clip(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                "_CEXMI/CEXMI_raw.mp4"), screen.getWidth(), screen.getHeight(), 1);

        // Calling the static Act_Portrait.serviceListener is expected to reach this crop board;
        // the test then waits until share shows rather than checking at once, and by then the raw
        // file has been deleted.
        Act_Portrait.serviceListener.onRecordingSaved(recording);
        TestHost.waitFor(() -> board.findViewById(R.id.buttonShare).getVisibility() == View.VISIBLE);

        assertFalse(recording.exists());
        board.findViewById(R.id.buttonShare).performClick();
        Intent share = shadowOf(board.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File cropped = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(cropped.getName().startsWith("CEXMI_crop_"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(cropped.getAbsolutePath()));
        // The crop keeps the camera area's size rounded down to even pixels; for example a
        // 719x1001 area gives 718x1000.
        assertEquals((area.getWidth() / 2 * 2) + "x" + (area.getHeight() / 2 * 2), TestHost.probe(cropped));
    }

    @Test
    public void aClosedBoardLeavesTheNextRecordingToTheOpenOne() throws Exception {
        // A crop board is set up and destroyed first, so the recording that follows must be
        // handled by the landscape crop board that stays open.
        Robolectric.buildActivity(Act_Portrait_Crop.class).setup().destroy();
        Act_Land_Crop board = Robolectric.buildActivity(Act_Land_Crop.class).setup().get();
        idle(10);
        RecordService service = Robolectric.buildService(RecordService.class).create().get();
        service.setDpi(720, 1280, 320);
        service.setMediaProjection(TestHost.projection(service));
        assertTrue(service.startRecording());
        View screen = board.getWindow().getDecorView();
        File recording = TestHost.clip(RecordService.outputFile, screen.getWidth(), screen.getHeight(), 1);

        ShadowToast.reset();
        // Stopping through the static stopRecording() bypasses the board's button; a toast count
        // of exactly one shows the destroyed board did not process the file as well.
        RecordService.stopRecording();
        TestHost.waitFor(() -> board.findViewById(R.id.buttonShare).getVisibility() == View.VISIBLE);

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Processing video...", ShadowToast.getTextOfLatestToast());
        assertFalse(recording.exists());
        board.findViewById(R.id.buttonShare).performClick();
        Intent share = shadowOf(board.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File cropped = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(cropped.getName().startsWith("CEXMI_crop_"));
        assertTrue(cropped.exists());
    }
}
