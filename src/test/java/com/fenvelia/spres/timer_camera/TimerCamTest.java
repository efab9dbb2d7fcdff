/*
 * Robolectric tests that use the timer camera screen the way a user would. open() starts the
 * screen from the Choose_Timer_Camera menu and gives its preview surface a size. One test then
 * switches camera and taps to focus. The other runs a five-second countdown into a recording,
 * stops it and shares the file. Delayed work runs only when idle() moves the main looper's clock
 * forward, so each timed step is checked at an exact moment.
 */
package com.fenvelia.spres.timer_camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.fenvelia.spres.Choose_Timer_Camera;
import com.fenvelia.spres.TestHost;
import com.robin.cemic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimerCamTest {

    /**
     * Runs before every test, so each test opens the screen against the same camera setup.
     */
    @Before
    public void cameras() {
        TestHost.cameras();
    }

    /**
     * Moves the main looper's clock forward by millis and runs whatever comes due; idle(0) runs
     * only work that is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static MainActivity_Timer_Cam open() {
        // The screen is built from the Intent the menu actually fires, so any extras the menu sets
        // reach it as they would on a device.
        Choose_Timer_Camera menu = Robolectric.buildActivity(Choose_Timer_Camera.class).setup().get();
        menu.findViewById(R.id.buttonTimerStart).performClick();
        Intent start = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity_Timer_Cam.class.getName(), start.getComponent().getClassName());
        MainActivity_Timer_Cam screen = Robolectric.buildActivity(MainActivity_Timer_Cam.class, start).setup().get();
        SurfaceView surface = screen.findViewById(R.id.surfaceView);
        // Reports a 720 by 1280 surface, as the system would once the view is laid out.
        shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, 720, 1280);
        return screen;
    }

    @Test
    public void previewSwitchesCameraAndFocusesWhereTapped() throws Exception {
        MainActivity_Timer_Cam screen = open();
        // The screen opens camera 1 first, and the camera button moves it to camera 0.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        screen.findViewById(R.id.buttonCamera).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        View surface = screen.findViewById(R.id.surfaceView);
        // A down and an up at the same point, 50 ms apart, make a tap at (200, 300) on the
        // surface.
        long time = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200, 300, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 200, 300, 0));
        // Reads the Camera by field names, through the screen's camera object, so renaming either
        // field breaks this test.
        Camera camera = (Camera) TestHost.field(TestHost.field(screen, "camera"), "camera");
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        View indicator = screen.findViewById(R.id.focusIndicator);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // The indicator is centred on the tap: its left edge plus half its width must lie within 1
        // px of x = 200.
        assertEquals(200f, indicator.getX() + indicator.getWidth() / 2f, 1f);
        assertEquals(R.drawable.focus_indicator, shadowOf(indicator.getBackground()).getCreatedFromResId());
        // One second later the indicator is hidden again.
        idle(1000);
        assertEquals(View.INVISIBLE, indicator.getVisibility());
    }

    @Test
    public void countdownThenRecordingThenShare() throws Exception {
        MainActivity_Timer_Cam screen = open();
        screen.findViewById(R.id.radioDelay5).performClick();
        TextView button = screen.findViewById(R.id.buttonCountdown);
        TextView countdown = screen.findViewById(R.id.textCountdown);
        button.performClick();
        StringBuilder shown = new StringBuilder();
        // The first read comes right after the click (idle 0) and each later read one second on,
        // so the five reads give 5, 4, 3, 2, 1.
        for (int second = 0; second < 5; second++) {
            idle(second == 0 ? 0 : 1000);
            shown.append(countdown.getText());
        }
        assertEquals("54321", shown.toString());
        assertEquals("CANCEL", button.getText().toString());
        // One more second ends the countdown, hides the counter and starts recording, which turns
        // the button into STOP.
        idle(1000);
        assertEquals(View.GONE, countdown.getVisibility());
        assertEquals("STOP", button.getText().toString());

        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) TestHost.field(TestHost.field(screen, "camera"), "recorder"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.VideoSource.CAMERA, recorder.getVideoSource());
        // The output must lie under Movies/_CEXMI and be named CEXMI_, then eight digits, a dash,
        // six digits and .mp4.
        assertTrue(recorder.getOutputPath().matches(".*/Movies/_CEXMI/CEXMI_\\d{8}-\\d{6}\\.mp4"));

        button.performClick();
        assertEquals("START", button.getText().toString());
        // Stopping must have handed the recorded path to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(recorder.getOutputPath()));
        screen.findViewById(R.id.buttonShare).performClick();
        // The started activity is a wrapper Intent; the share Intent sits in its EXTRA_INTENT, and
        // its stream Uri must point at the recorded file.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        assertEquals(recorder.getOutputPath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }
}
