/*
 * Robolectric tests for the tool screens: speech to text, the QR code maker, replacing a video's
 * audio with a looped clip, the sliding puzzle, and the file sharing that several screens have in
 * common. The helper answer clicks a button and returns the intent started for a result, and
 * shared clicks share and unwraps the chooser; with these, a test can feed results back through
 * receiveResult and inspect what would be handed to another app. Media files are made through
 * TestHost and measured with an external ffprobe process, so ffprobe must be on the host's path.
 * ScannerShadow records the paths given to the media scanner. The puzzle test solves the shuffled
 * board with its own breadth-first search and then taps the cells it returns.
 */
package com.fenvelia.spres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelia.spres.puzzle.Act_Puzzle_Game;
import com.fenvelia.spres.record_mp3.MainAct_Rec_Mp3_Umum;
import com.fenvelia.spres.timer_camera.MainActivity_Timer_Cam;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.robin.cemic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ScannerShadow.class)
public class ToolsTest {

    /**
     * If the click started nothing for a result, getNextStartedActivityForResult returns null and
     * reading .intent throws.
     */
    private static Intent answer(Activity screen, int button) {
        screen.findViewById(button).performClick();
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /**
     * Pressing share starts a chooser, and the share intent is taken from its EXTRA_INTENT.
     */
    private static Intent shared(Activity screen) {
        screen.findViewById(R.id.buttonShare).performClick();
        return shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void spokenWordsBecomeTextToShare() {
        Act_Speech_To_Text screen = Robolectric.buildActivity(Act_Speech_To_Text.class).setup().get();
        Intent listen = answer(screen, R.id.buttonSpeak);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
        // A result of OK that carries no EXTRA_RESULTS counts as nothing heard.
        shadowOf(screen).receiveResult(listen, Activity.RESULT_OK, new Intent());
        assertEquals("Nothing heard, please try again", ShadowToast.getTextOfLatestToast());

        listen = answer(screen, R.id.buttonSpeak);
        // Of the two candidates, only the first ends up in the field.
        ArrayList<String> heard = new ArrayList<>(Arrays.asList("good evening everyone", "good evening every one"));
        shadowOf(screen).receiveResult(listen, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        EditText text = screen.findViewById(R.id.editSpokenText);
        assertEquals("good evening everyone", text.getText().toString());
        // Because the share carries the appended "!", it must use the field's current text and not
        // the recognised string.
        text.append("!");
        Intent share = shared(screen);
        assertEquals("text/plain", share.getType());
        assertEquals("good evening everyone!", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharingScreensHandTheirFileToAnotherAppUnderThePhonesRule() throws Exception {
        TestHost.cameras();
        // Maps each sharing screen to the name of its private File field that holds the file it
        // made; the LinkedHashMap visits the screens in insertion order.
        Map<Class<? extends Activity>, String> madeFile = new LinkedHashMap<>();
        madeFile.put(Act_Tool_QrCode.class, "savedFile");
        madeFile.put(Act_Tool_ReplaceAudioLoop.class, "output");
        madeFile.put(MainAct_Rec_Mp3_Umum.class, "mp3");
        madeFile.put(MainActivity_Timer_Cam.class, "video");
        for (Map.Entry<Class<? extends Activity>, String> entry : madeFile.entrySet()) {
            // A phone stops an app that hands a file:// Uri to another app; Robolectric leaves this off.
            StrictMode.class.getDeclaredMethod("enableDeathOnFileUriExposure").invoke(null);
            // The field is set by reflection to a file in the cache, so share has a file to send
            // without the screen having made one.
            Activity screen = Robolectric.buildActivity(entry.getKey()).setup().get();
            File made = new File(screen.getCacheDir(), entry.getValue());
            Field field = entry.getKey().getDeclaredField(entry.getValue());
            field.setAccessible(true);
            field.set(screen, made);
            // Reaching this assertion means the share did not die under the policy just enabled,
            // and the stream is still the plain file Uri of that field's file.
            assertEquals(Uri.fromFile(made), shared(screen).getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void typedTextBecomesAQrCodeToShare() throws Exception {
        Act_Tool_QrCode screen = Robolectric.buildActivity(Act_Tool_QrCode.class).setup().get();
        // With the text field empty, no code is made and only the toast appears.
        screen.findViewById(R.id.buttonMakeQr).performClick();
        assertEquals("Please type a text first", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.editQrText)).setText("https://example.org/cemic?id=42");
        screen.findViewById(R.id.buttonMakeQr).performClick();
        // The bitmap shown on screen must decode back to the typed text.
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imageQr)).getDrawable()).getBitmap();
        assertEquals("https://example.org/cemic?id=42", read(shown));

        Intent share = shared(screen);
        assertEquals("image/*", share.getType());
        // The PNG that is shared, saved in the _CEXMI folder, must decode to the same text.
        File png = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("_CEXMI", png.getParentFile().getName());
        assertEquals("https://example.org/cemic?id=42", read(android.graphics.BitmapFactory.decodeFile(png.getPath())));
    }

    /**
     * Copies the ARGB pixels into a luminance source, binarises it and decodes it with ZXing's
     * QRCodeReader. If no code is found, decode throws and the test fails.
     */
    private static String read(Bitmap code) throws Exception {
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /**
     * Asks ffprobe for the duration of one stream picked by a specifier such as "v:0" or "a:0";
     * csv=p=0 prints only the number. If ffprobe prints nothing, parseDouble throws.
     */
    private static double seconds(File media, String stream) throws Exception {
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", stream, "-show_entries",
                "stream=duration", "-of", "csv=p=0", media.getPath()).start();
        return Double.parseDouble(new String(probe.getInputStream().readAllBytes()).trim());
    }

    @Test
    public void audioIsLoopedUnderTheVideo() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        // A four-second video and a one-second tone, both placed in Download.
        File video = TestHost.clip(new File(dir, "walk.mp4"), 320, 240, 4);
        File tone = TestHost.ffmpeg("-f", "lavfi", "-i", "sine=frequency=660:duration=1", new File(dir, "beep.m4a").getPath());
        Act_Tool_ReplaceAudioLoop screen = Robolectric.buildActivity(Act_Tool_ReplaceAudioLoop.class).setup().get();
        screen.findViewById(R.id.buttonReplace).performClick();
        // Pressing replace before both picks gives this toast.
        assertEquals("Please pick a video and an audio first", ShadowToast.getTextOfLatestToast());

        shadowOf(screen).receiveResult(answer(screen, R.id.buttonVideo), Activity.RESULT_OK, new Intent().setData(TestHost.pick(video)));
        shadowOf(screen).receiveResult(answer(screen, R.id.buttonAudio), Activity.RESULT_OK, new Intent().setData(TestHost.pick(tone)));
        // The name of the picked audio file is shown.
        assertEquals("beep.m4a", ((TextView) screen.findViewById(R.id.textAudio)).getText().toString());
        screen.findViewById(R.id.buttonReplace).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.buttonShare).getVisibility() == android.view.View.VISIBLE);

        File made = new File(((Uri) shared(screen).getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The result goes into Movies/_CEXMI, named CEXMI_ then eight digits, a dash, and six
        // digits.
        assertTrue(made.getPath().matches(".*/Movies/_CEXMI/CEXMI_\\d{8}-\\d{6}\\.mp4"));
        assertTrue(ScannerShadow.scanned.contains(made.getAbsolutePath()));
        // Both streams last about four seconds, within 0.2 s, so the one-second tone was repeated
        // to cover the whole video.
        assertEquals(4.0, seconds(made, "v:0"), 0.2);
        assertEquals(4.0, seconds(made, "a:0"), 0.2);
    }

    /**
     * Encodes the board in row-major order as one character per cell: '8' for the gap, which is
     * described as "gap", and otherwise the last character of the cell's description. The solved
     * board reads "012345678".
     */
    private static String state(Act_Puzzle_Game game, ImageView[] cells) {
        StringBuilder state = new StringBuilder();
        for (ImageView cell : cells) {
            CharSequence what = cell.getContentDescription();
            state.append("gap".contentEquals(what) ? '8' : what.charAt(what.length() - 1));
        }
        return state.toString();
    }

    @Test
    public void puzzleIsShuffledAndSolvedByTaps() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File picture = TestHost.ffmpeg("-f", "lavfi", "-i", "testsrc=size=300x240", "-frames:v", "1", new File(dir, "pic.png").getPath());
        Act_Puzzle_Game game = Robolectric.buildActivity(Act_Puzzle_Game.class).setup().get();
        shadowOf(game).receiveResult(answer(game, R.id.buttonPicture), Activity.RESULT_OK, new Intent().setData(TestHost.pick(picture)));

        android.view.ViewGroup board = game.findViewById(R.id.puzzleBoard);
        ImageView[] cells = new ImageView[9];
        // The board holds three rows with three cells each, so index i is row i / 3, column i % 3;
        // for example, 5 is row 1, column 2.
        for (int i = 0; i < 9; i++) {
            cells[i] = (ImageView) ((android.view.ViewGroup) board.getChildAt(i / 3)).getChildAt(i % 3);
        }
        String start = state(game, cells);
        assertNotEquals("012345678", start);
        // Tile 0 is 80 px wide, a third of the picture's shorter side of 240 px and not of its 300
        // px width.
        assertEquals(80, ((BitmapDrawable) cells[start.indexOf('0')].getDrawable()).getBitmap().getWidth());

        int gap = start.indexOf('8');
        // Takes a corner away from the gap: 8 if the gap is at 0, otherwise 0.
        int far = gap == 0 ? 8 : 0;
        // A Manhattan distance greater than 1 means the cell is not next to the gap, so tapping it
        // must leave the board unchanged. With the gap at 4, corner 0 is 2 away and gets tapped;
        // with the gap at 1, corner 0 is next to it and the check is skipped.
        if (Math.abs(far / 3 - gap / 3) + Math.abs(far % 3 - gap % 3) > 1) {
            cells[far].performClick();
            assertEquals(start, state(game, cells));
        }

        // Tapping the cells of the shortest solution in order must solve the board and show
        // "Solved!".
        for (int cell : solution(start)) {
            cells[cell].performClick();
        }
        assertEquals("012345678", state(game, cells));
        assertEquals("Solved!", ((TextView) game.findViewById(R.id.textPuzzleState)).getText().toString());

        game.findViewById(R.id.buttonShuffle).performClick();
        // Shuffling again leaves the board unsolved.
        assertNotEquals("012345678", state(game, cells));
    }

    /** The cells to tap, in turn, from this state to the solved one: a breadth-first search. */
    private static int[] solution(String start) {
        // previous maps each state reached to the state it was reached from, with the start mapped
        // to null, and tapped records the cell tapped to get there; together they rebuild the
        // path.
        Map<String, String> previous = new HashMap<>();
        Map<String, Integer> tapped = new HashMap<>();
        ArrayDeque<String> queue = new ArrayDeque<>();
        queue.add(start);
        previous.put(start, null);
        while (!queue.isEmpty()) {
            String state = queue.poll();
            if (state.equals("012345678")) {
                ArrayList<Integer> taps = new ArrayList<>();
                // Walks back from the goal to the start, adding each tap at the front so the taps
                // come out in play order. If the start is already solved, the array is empty.
                for (String s = state; previous.get(s) != null; s = previous.get(s)) {
                    taps.add(0, tapped.get(s));
                }
                return taps.stream().mapToInt(Integer::intValue).toArray();
            }
            // Tapping a cell next to the gap swaps its tile into the gap.
            int gap = state.indexOf('8');
            for (int cell = 0; cell < 9; cell++) {
                if (Math.abs(cell / 3 - gap / 3) + Math.abs(cell % 3 - gap % 3) == 1) {
                    char[] next = state.toCharArray();
                    next[gap] = next[cell];
                    next[cell] = '8';
                    String key = new String(next);
                    // Only the first visit to a state is kept, so the first time the search
                    // reaches the goal the path uses the fewest taps.
                    if (!previous.containsKey(key)) {
                        previous.put(key, state);
                        tapped.put(key, cell);
                        queue.add(key);
                    }
                }
            }
        }
        // Half of the orderings of an 8-puzzle cannot be reached by sliding, so the search for
        // them runs through all 181440 reachable states and ends here.
        throw new AssertionError("unsolvable " + start);
    }
}
