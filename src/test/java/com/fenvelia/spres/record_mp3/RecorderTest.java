/*
 * Robolectric tests for the MP3 recorder screen, its AudioPlayer and the read-aloud recorder.
 * Every media source is made to report 5000 ms, so playback is driven by advancing the main
 * looper. record presses REC, grants the microphone, checks that the shadow recorder is recording
 * from MIC, and then uses TestHost.ffmpeg to write a two-second tone to the recorder's output path
 * in place of the microphone. After STOP the screen offers an MP3 in Movies/_CEXMI, and the raw
 * recording is gone.
 */
package com.fenvelia.spres.record_mp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvelia.spres.Act_Ocr_Tts;
import com.fenvelia.spres.Choose_Activity;
import com.fenvelia.spres.Choose_Other_Function;
import com.fenvelia.spres.ScannerShadow;
import com.fenvelia.spres.TestHost;
import com.fenvelia.spres.record_mp3.visualizer.player.AudioPlayer;
import com.robin.cemic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScannerShadow.class)
public class RecorderTest {

    @Before
    public void media() {
        // MediaInfo(5000, 0) gives each source a duration of 5000 ms and no preparation delay; the
        // 00:05 total shown below comes from this.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Presses REC, lets the user allow the microphone, and answers for the device's microphone. */
    private static File record(MainAct_Rec_Mp3_Umum recorder) throws Exception {
        recorder.findViewById(R.id.buttonRec).performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(recorder).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(recorder.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The permission result is delivered by hand with request code 201.
        recorder.onRequestPermissionsResult(201, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The MediaRecorder sits in a private field, so it is read by reflection.
        Field field = MainAct_Rec_Mp3_Umum.class.getDeclaredField("recorder");
        field.setAccessible(true);
        ShadowMediaRecorder microphone = shadowOf((MediaRecorder) field.get(recorder));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, microphone.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, microphone.getAudioSource());
        return TestHost.ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=2", microphone.getOutputPath());
    }

    @Test
    public void recordingBecomesAnMp3ThatPlays() throws Exception {
        Robolectric.buildActivity(Choose_Activity.class).setup();
        Choose_Other_Function tools = Robolectric.buildActivity(Choose_Other_Function.class).setup().get();
        tools.findViewById(R.id.buttonRecordAudio).performClick();
        // The record button finishes the tools screen and starts the recorder screen.
        assertTrue(tools.isFinishing());
        assertEquals(MainAct_Rec_Mp3_Umum.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());

        MainAct_Rec_Mp3_Umum recorder = Robolectric.buildActivity(MainAct_Rec_Mp3_Umum.class).setup().get();
        File sound = record(recorder);
        assertEquals("STOP", text(recorder, R.id.buttonRec));
        recorder.findViewById(R.id.buttonRec).performClick();
        assertEquals("REC", text(recorder, R.id.buttonRec));
        TestHost.waitFor(() -> recorder.findViewById(R.id.buttonShare).getVisibility() == View.VISIBLE);
        // Once share is offered, the raw recorded file no longer exists.
        assertFalse(sound.exists());

        recorder.findViewById(R.id.buttonShare).performClick();
        Intent share = shadowOf(recorder).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", share.getType());
        File mp3 = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(mp3.getPath().matches(".*/Movies/_CEXMI/CEXMI_\\d{8}-\\d{6}\\.mp3"));
        assertTrue(ScannerShadow.scanned.contains(mp3.getAbsolutePath()));
        // ffprobe must report the shared file's codec as mp3.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_name", "-of", "csv=p=0", mp3.getPath()).start();
        assertEquals("mp3", new String(probe.getInputStream().readAllBytes()).trim());

        // A short idle lets the player prepare the new file and show the player layout.
        idle(10);
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.layoutPlayer).getVisibility());
        assertEquals("00:05", text(recorder, R.id.textTotal));
        recorder.findViewById(R.id.buttonPlay).performClick();
        assertEquals("PAUSE", text(recorder, R.id.buttonPlay));
        // Two seconds of idling move the bar past 1000 while the label reads 00:01.
        idle(2000);
        assertEquals("00:01", text(recorder, R.id.textElapsed));
        assertTrue(((ProgressBar) recorder.findViewById(R.id.progressPlay)).getProgress() > 1000);
        recorder.findViewById(R.id.buttonPlay).performClick();
        assertEquals("PLAY", text(recorder, R.id.buttonPlay));
        recorder.findViewById(R.id.buttonPlay).performClick();
        // Playing on for 5000 ms runs past the five-second end, so the button returns to PLAY and
        // the elapsed time to 00:00.
        idle(5000);
        assertEquals("PLAY", text(recorder, R.id.buttonPlay));
        assertEquals("00:00", text(recorder, R.id.textElapsed));
    }

    @Test
    public void playerCountsANewSourceFromZero() throws Exception {
        // The player is used without an activity; each listener is set to a no-op.
        AudioPlayer player = new AudioPlayer();
        List<Long> ticks = new ArrayList<>();
        player.setOnProgressListener((p, max, progress) -> ticks.add(progress));
        player.setOnStartListener(p -> {});
        player.setOnPauseListener(p -> {});
        player.setOnPreparedListener(p -> {});
        Context context = RuntimeEnvironment.getApplication();
        player.setSource(context, Uri.parse("file:///first.mp3"));
        idle(10);
        player.play();
        idle(1000);
        player.pause();

        // A new source is set after one second of the first has played.
        player.setSource(context, Uri.parse("file:///second.mp3"));
        idle(10);
        ticks.clear();
        player.play();
        idle(32);
        // The first tick after 32 ms reports 32, not 1032, so the position restarts at zero for
        // the new source.
        assertEquals(Long.valueOf(32), ticks.get(0));
    }

    @Test
    public void readAloudRecorderTogglesTheReadingAndBringsTheControlsBack() throws Exception {
        // The reading screen is started with "Read me" as its Result extra.
        ActivityController<Act_Ocr_Tts> readingScreen = Robolectric.buildActivity(Act_Ocr_Tts.class, new Intent().putExtra("Result", "Read me")).setup();
        Act_Ocr_Tts reading = readingScreen.get();
        reading.findViewById(R.id.buttonRecordAudio).performClick();
        // The record button hides the reading screen's text field.
        assertEquals(View.GONE, reading.findViewById(R.id.editText).getVisibility());

        MainAct_Rec_Mp3 recorder = Robolectric.buildActivity(MainAct_Rec_Mp3.class).setup().get();
        // Passing it to record shows that MainAct_Rec_Mp3 is a MainAct_Rec_Mp3_Umum.
        record(recorder);
        // Starting the recording switches the reading screen's button to STOP, and stopping
        // switches it back to READ.
        assertEquals("STOP", text(reading, R.id.buttonRead));
        recorder.findViewById(R.id.buttonRec).performClick();
        assertEquals("READ", text(reading, R.id.buttonRead));

        // Closing the recorder finishes it and shows the reading screen's controls again.
        recorder.findViewById(R.id.buttonTutup).performClick();
        assertTrue(recorder.isFinishing());
        assertEquals(View.VISIBLE, reading.findViewById(R.id.editText).getVisibility());
        assertEquals(View.VISIBLE, reading.findViewById(R.id.layoutTombolBawah).getVisibility());
        assertEquals(View.VISIBLE, reading.findViewById(R.id.layoutCountryCode).getVisibility());
        // Closed, so that it takes no part in the recordings of other tests.
        readingScreen.destroy();
    }
}
