/*
 * Covers text scanning and read-aloud in Robolectric. LiveScanning receives a synthetic NV21
 * camera frame of drawn text and must pass the recognised string to Act_Ocr_Tts in the "Result"
 * extra. The Act_Ocr_Tts tests press its controls and inspect shadows: the latest TextToSpeech for
 * spoken text and language, AudioManager for volume, the latest dialog for the language picker and
 * started intents for share, recorder and scanner screens. Recording tests call the static
 * listener instances the screen exposes to play the screen recorder's callbacks, using a clip made
 * by TestHost.clip as the saved recording.
 */
package com.fenvelia.spres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvelia.spres.ocr.LiveScanning;
import com.fenvelia.spres.record_mp3.MainAct_Rec_Mp3;
import com.fenvelia.spres.screen_recorder.MainActivity;
import com.robin.cemic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {YuvImageShadow.class, ScannerShadow.class})
public class OcrTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A camera frame (NV21) of dark text on a light page. */
    private static byte[] page(String text, int width, int height) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(64);
        canvas.drawText(text, 40, height / 2f, paint);
        return TestHost.nv21(picture);
    }

    @Test
    public void liveScanningReadsTheTextAndOpensReadAloud() throws Exception {
        TestHost.cameras();
        LiveScanning scanner = Robolectric.buildActivity(LiveScanning.class).setup().get();
        SurfaceView surface = scanner.findViewById(R.id.surfaceView);
        // Reports a 720x1280 surface to the holder's callbacks, as a device would once the surface
        // exists.
        shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, 720, 1280);

        // The Camera sits inside the scanner's "camera" field, in that object's own "camera"
        // field.
        Camera camera = (Camera) TestHost.field(TestHost.field(scanner, "camera"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is built at the camera's preview size so its byte count matches a real preview
        // frame.
        shadowOf(camera).invokePreviewCallback(page("HELLO WORLD", size.width, size.height));
        // Recognition ends with the scanner finishing itself, which the test polls for.
        TestHost.waitFor(() -> scanner.isFinishing());

        Intent read = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Act_Ocr_Tts.class.getName(), read.getComponent().getClassName());
        assertEquals("HELLO WORLD", read.getStringExtra("Result"));
    }

    // Opens the read-aloud screen with the given text as its "Result" extra and lets its start-up
    // tasks run.
    private static Act_Ocr_Tts readAloud(String text) {
        Act_Ocr_Tts screen = Robolectric.buildActivity(Act_Ocr_Tts.class,
                new Intent().putExtra("Result", text)).setup().get();
        idle(10);
        return screen;
    }

    /** The engine of the newest speaker has started. */
    private static ShadowTextToSpeech engineReady() {
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine;
    }

    @Test
    public void readAloudSpeaksFromTheSliderInTheChosenLanguage() throws Exception {
        // Registering en-GB as available lets the engine accept that language later.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "GB"));
        Act_Ocr_Tts screen = readAloud("Good morning to you");
        ShadowTextToSpeech engine = engineReady();
        assertEquals("Good morning to you", ((TextView) screen.findViewById(R.id.textView)).getText().toString());
        SeekBar from = screen.findViewById(R.id.seekBar2);
        // The slider's maximum is 19, the length of "Good morning to you"; progress 5 skips "Good
        // " and speaking starts at "morning".
        assertEquals(19, from.getMax());
        from.setProgress(5);

        screen.findViewById(R.id.buttonRead).performClick();
        idle(1000);
        assertEquals("morning to you", engine.getLastSpokenText());
        // A second press of the same button stops speech instead of restarting it.
        screen.findViewById(R.id.buttonRead).performClick();
        assertTrue(engine.isStopped());

        ((EditText) screen.findViewById(R.id.editText)).setText("Hi there");
        assertEquals("Hi there", ((TextView) screen.findViewById(R.id.textView)).getText().toString());
        // Editing the text updates the shown text and resizes the slider to 8, the length of "Hi
        // there".
        assertEquals(8, from.getMax());

        screen.findViewById(R.id.dialCode).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.searchEditText)).setText("Britain");
        // The search filter may apply later, so the test polls until "Britain" narrows the list to
        // one row.
        TestHost.waitFor(() -> ((ListView) dialog.findViewById(R.id.countryListView)).getCount() == 1);
        ListView list = dialog.findViewById(R.id.countryListView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(((TextView) screen.findViewById(R.id.dialCode)).getText().toString().contains("English, Britain"));
        // The choice is kept in the "mypref" preferences under "stringBahasa" as en_GB.
        assertEquals("en_GB", screen.getSharedPreferences("mypref", Context.MODE_PRIVATE).getString("stringBahasa", null));
        // Choosing a language creates a new speaker, which must be initialised before its language
        // and speech are checked.
        ShadowTextToSpeech british = engineReady();
        assertEquals(new Locale("en", "GB"), british.getCurrentLanguage());
        // Progress 0 reads the whole text from its first character.
        from.setProgress(0);
        screen.findViewById(R.id.buttonRead).performClick();
        idle(1000);
        assertEquals("Hi there", british.getLastSpokenText());
    }

    @Test
    public void buttonRowFitsTheScreenAndItsVolumeAndShareWork() {
        Act_Ocr_Tts screen = readAloud("Share me");
        ViewGroup row = screen.findViewById(R.id.layoutTombolBawah);
        for (int i = 0; i < row.getChildCount(); i++) {
            int[] at = new int[2];
            row.getChildAt(i).getLocationOnScreen(at);
            // Each button in the bottom row must lie fully within the decor view's width.
            assertTrue(at[0] >= 0 && at[0] + row.getChildAt(i).getWidth() <= screen.getWindow().getDecorView().getWidth());
        }
        AudioManager audio = screen.getSystemService(AudioManager.class);
        // The system steps the volume itself; the slider then shows the stream's range.
        screen.findViewById(R.id.buttonVolumePlus).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutSeekbar).getVisibility());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), ((SeekBar) screen.findViewById(R.id.seekBar)).getMax());
        ((SeekBar) screen.findViewById(R.id.seekBar)).setProgress(3);
        // Slider progress sets the music stream volume directly.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        ((SeekBar) screen.findViewById(R.id.seekBar)).setProgress(0);
        // A slider at 0 leaves the stream at 1, not silent.
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The volume panel hides itself after five idle seconds.
        idle(5000);
        assertEquals(View.GONE, screen.findViewById(R.id.layoutSeekbar).getVisibility());

        screen.findViewById(R.id.buttonShareText).performClick();
        // Sharing starts a chooser; the plain-text share intent is inside its EXTRA_INTENT.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("Share me", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void recordingIsNarratedThenCropped() throws Exception {
        Act_Ocr_Tts screen = readAloud("Listen to this");
        ShadowTextToSpeech engine = engineReady();
        View root = screen.getWindow().getDecorView();
        // Recorded clip with the decor view's size, placed where the screen recorder's raw output
        // goes.
        File raw = TestHost.clip(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                "_CEXMI/CEXMI_raw.mp4"), root.getWidth(), root.getHeight(), 2);
        screen.findViewById(R.id.buttonRecord).performClick();
        idle(500);
        // Record starts the screen recorder activity, hides the editor and turns the button into
        // STOP.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, screen.findViewById(R.id.editText).getVisibility());
        assertEquals("STOP", ((TextView) screen.findViewById(R.id.buttonRecord)).getText().toString());

        // Reporting that recording has started makes the screen speak its text.
        Act_Ocr_Tts.fileListenerInstance.onRecordingStateChanged(true);
        idle(1000);
        assertEquals("Listen to this", engine.getLastSpokenText());
        // Real time, not looper time, passes here, so more than a second of wall-clock time
        // separates the start and save callbacks.
        Thread.sleep(1100);

        Act_Ocr_Tts.recordStateInstance.onRecordingSaved(raw);
        idle(0);
        // Three ticks for the one second recorded, one tick a second.
        assertEquals("Processing video : 3", ((TextView) screen.findViewById(R.id.textTimer)).getText().toString());
        idle(1000);
        assertEquals("Processing video : 2", ((TextView) screen.findViewById(R.id.textTimer)).getText().toString());
        // The raw recording is deleted once cropping is done, which marks the end of processing.
        TestHost.waitFor(() -> !raw.exists());
        // The most recent path handed to ScannerShadow is the cropped file.
        String cropped = ScannerShadow.scanned.get(ScannerShadow.scanned.size() - 1);
        assertTrue(cropped.matches(".*/_CEXMI/CEXMI_crop_\\d{8}-\\d{6}\\.mp4"));
        // The crop removes the record button's height and the ad container's height; with a
        // 720x1280 decor view and 196 px cut, the probe must report 720x1084.
        int cut = screen.findViewById(R.id.buttonRecord).getHeight() + screen.findViewById(R.id.ad_view_container).getHeight();
        assertEquals(root.getWidth() + "x" + (root.getHeight() - cut), TestHost.probe(new File(cropped)));
        idle(1000);
        // The cover view that hid the screen during processing is gone a second later.
        assertEquals(View.GONE, screen.findViewById(R.id.viewPenutup).getVisibility());
    }

    @Test
    public void failedCropIsReported() throws Exception {
        Act_Ocr_Tts screen = readAloud("Listen to this");
        // A file that does not exist cannot be cropped, so the screen must report failure.
        Act_Ocr_Tts.recordStateInstance.onRecordingSaved(new File(screen.getCacheDir(), "lost.mp4"));
        // The toast text may still be null while polling, so it goes through String.valueOf before
        // comparing.
        TestHost.waitFor(() -> "Fail crop..".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, screen.findViewById(R.id.viewPenutup).getVisibility());
    }

    @Test
    public void cameraGoesBackToScanningAndAudioOpensTheRecorder() {
        Act_Ocr_Tts screen = readAloud("Some text");
        // The audio button opens the MP3 recorder and hides the bottom button row.
        screen.findViewById(R.id.buttonRecordAudio).performClick();
        assertEquals(MainAct_Rec_Mp3.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, screen.findViewById(R.id.layoutTombolBawah).getVisibility());
        // The camera button reopens scanning and finishes this screen.
        screen.findViewById(R.id.buttonCamera).performClick();
        assertEquals(LiveScanning.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
