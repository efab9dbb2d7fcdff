/*
 * Robolectric tests for the screen recorder. MainActivity asks for its permissions and the capture
 * consent, binds RecordService, and passes the consent on in a start intent. RecordService records
 * through a static MediaRecorder, using the static videoWidth, videoHeight and audioSource, so the
 * tests set those fields directly and read the static recorder's shadow. TestHost.projection
 * supplies a media projection so that recording can start.
 */
package com.fenvelia.spres.screen_recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Looper;

import com.fenvelia.spres.TestHost;
import com.robin.cemic.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class RecordServiceTest {

    @Test
    public void recorderScreenAsksConsentAndHandsItToTheService() {
        Application app = RuntimeEnvironment.getApplication();
        RecordService bound = Robolectric.buildService(RecordService.class).create().get();
        // Binding RecordService hands back this instance's binder, so the activity connects to the
        // service the test holds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecordService.class), bound.onBind(null));

        MainActivity recorder = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs pending main-thread work, including the service connection.
        shadowOf(Looper.getMainLooper()).idle();
        // Both missing permissions in one request: Android takes one request at a time.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO),
                Arrays.asList(shadowOf(recorder).getLastRequestedPermission().requestedPermissions));
        assertTrue(recorder.findViewById(R.id.start_record).isEnabled());
        ShadowActivity.IntentForResult consent = shadowOf(recorder).getNextStartedActivityForResult();
        // The consent screen is started for a result with request code 101.
        assertEquals(101, consent.requestCode);

        Intent granted = new Intent();
        // The granted intent is empty, so it carries no projection data.
        shadowOf(recorder).receiveResult(consent.intent, Activity.RESULT_OK, granted);
        // The first service intent is the recorder's binding; the second starts the recording.
        assertNull(shadowOf(app).getNextStartedService().getExtras());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(RecordService.class.getName(), start.getComponent().getClassName());
        // The start intent carries the result code under the key "RESULT_OK".
        assertEquals(Activity.RESULT_OK, start.getIntExtra("RESULT_OK", 0));
        // The activity finishes once it has passed the consent on.
        assertTrue(recorder.isFinishing());

        // Without the system's projection binder in the consent there is nothing to record.
        Robolectric.buildService(RecordService.class, start).create().startCommand(0, 1);
        assertNull(RecordService.mediaProjection);
        assertFalse(RecordService.isRecording());
        // The system restarts a killed sticky service with no intent.
        assertEquals(RecordService.START_NOT_STICKY, bound.onStartCommand(null, 0, 2));
    }

    @Test
    public void serviceRecordsAtTheBoardsSizeAndSource() {
        // The height of 1400 differs from the 1280 given to setDpi, and the recorder uses 1400.
        RecordService.videoWidth = 720;
        RecordService.videoHeight = 1400;
        // The string "CAMCODER" selects AudioSource.CAMCORDER.
        RecordService.audioSource = "CAMCODER";
        ServiceController<RecordService> controller = Robolectric.buildService(RecordService.class).create();
        RecordService service = controller.get();
        service.setDpi(720, 1280, 320);
        service.setMediaProjection(TestHost.projection(service));
        assertTrue(service.startRecording());

        ShadowMediaRecorder recorder = shadowOf(RecordService.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, recorder.getAudioSource());
        assertEquals(720, recorder.getVideoWidth());
        assertEquals(1400, recorder.getVideoHeight());
        assertTrue(recorder.getOutputPath().matches(".*/Movies/_CEXMI/CEXMI_\\d{8}-\\d{6}\\.mp4"));
        assertTrue(RecordService.isRecording());
        // Starting while already recording returns false.
        assertFalse(service.startRecording());

        assertTrue(RecordService.stopRecording());
        assertFalse(RecordService.isRecording());
        // Stopping when nothing is recording returns false.
        assertFalse(RecordService.stopRecording());

        // A service that goes away while recording ends the recording and frees the recorder.
        service.setMediaProjection(TestHost.projection(service));
        assertTrue(service.startRecording());
        MediaRecorder used = RecordService.mediaRecorder;
        controller.destroy();
        assertFalse(RecordService.isRecording());
        // Destroying the service releases the recorder it was using.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(used).getState());
    }

    @Test
    public void bluetoothSourceRecordsThroughTheHeadset() {
        // The string "Bluethooth" records from MIC, with Bluetooth SCO on and the audio mode set
        // to in-call.
        RecordService.audioSource = "Bluethooth";
        RecordService service = Robolectric.buildService(RecordService.class).create().get();
        service.setDpi(720, 1280, 320);
        service.setMediaProjection(TestHost.projection(service));
        service.startRecording();

        AudioManager audio = service.getSystemService(AudioManager.class);
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
        assertTrue(audio.isBluetoothScoOn());
        assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(RecordService.mediaRecorder).getAudioSource());
        RecordService.stopRecording();
        // Stopping puts the audio mode back to normal.
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }
}
