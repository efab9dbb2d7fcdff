/*
 * Drives the 3D-cube maker screens under Robolectric with native graphics on a 640x360 dp
 * landscape xhdpi screen, with ScannerShadow and GLUtilsShadow taking over media scanning and
 * texture upload. Before each test ffmpeg, through TestHost, renders two solid pictures and a tone
 * that become picker Uris. makeVideo walks one maker from picking to sharing, calling the screen's
 * listener methods the way the recorder does, and the size tests probe the shared file against
 * each screen's crop. The renderer test runs cube renderers against a logging GL10 proxy.
 */
package com.fenvelia.spres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelia.spres.Callbacks.RecordFinishListener;
import com.fenvelia.spres.Callbacks.RecordStateListener;
import com.fenvelia.spres.cube.CubeSpinRenderer;
import com.fenvelia.spres.cube.SequenceCubeRenderer;
import com.fenvelia.spres.cube.SlowCubeSpinRenderer;
import com.fenvelia.spres.screen_recorder.MainActivity;
import com.robin.cemic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi", shadows = {ScannerShadow.class, GLUtilsShadow.class})
public class CubeTest {

    // The app's recording folder, Movies/_CEXMI, where raw and cropped videos land.
    private File movies;
    private Uri red, blue, tone;

    @Before
    public void media() throws Exception {
        // Every media source reports a 600000 ms duration and no preparation delay, so players
        // prepare at once and no test's idling, at most about 212 s, reaches a song's end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        movies = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "_CEXMI");
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        dir.mkdirs();
        // A 64x48 red picture, a 48x64 blue one and a 5 s 440 Hz tone are rendered into Pictures,
        // and TestHost.pick turns each file into the Uri the tests return as a pick result.
        red = TestHost.pick(TestHost.ffmpeg("-f", "lavfi", "-i", "color=c=0xFF0000:s=64x48,format=rgb24", "-frames:v", "1", new File(dir, "red.png").getPath()));
        blue = TestHost.pick(TestHost.ffmpeg("-f", "lavfi", "-i", "color=c=0x0000FF:s=48x64,format=rgb24", "-frames:v", "1", new File(dir, "blue.png").getPath()));
        tone = TestHost.pick(TestHost.ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=5", new File(dir, "tone.m4a").getPath()));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Presses the button and answers the picker it opens with the data. */
    private static void pick(Activity screen, int button, Intent data) {
        screen.findViewById(button).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, data);
    }

    private static Intent images(Uri... uris) {
        // The ClipData is built around the first Uri, so at least one is needed; later ones are
        // added in order, giving a multi-select result with no data Uri.
        ClipData clip = new ClipData("images", new String[]{"image/*"}, new ClipData.Item(uris[0]));
        for (int i = 1; i < uris.length; i++) {
            clip.addItem(new ClipData.Item(uris[i]));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        return data;
    }

    @Test
    public void cubeMenuOpensEachMaker() {
        Choose_3D_Cube menu = Robolectric.buildActivity(Choose_3D_Cube.class).setup().get();
        int[] buttons = {R.id.buttonCubePortrait, R.id.buttonCubeLandscape, R.id.buttonCubeDouble,
                R.id.buttonCubeLyric, R.id.buttonCubeFour, R.id.buttonFirework};
        Class<?>[] screens = {Act_Por_Ani_Cube_Single_Square.class, Act_Lan_Ani_Cube_Single_Square.class,
                Act_Lan_Ani_Cube_Double.class, Act_Lan_Ani_Cube_Lyric.class,
                Act_Land_Ani_Cube_Four_Sequence_square.class, MainActivity_Firework.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(movies.isDirectory());
    }

    /**
     * Pictures, music and a title, REC, then what the recorder hands back: the screen merges the
     * music in, crops and offers the result. Returns the shared video.
     */
    private File makeVideo(Class<? extends Activity> type, int titleId) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
        Activity screen = controller.get();
        idle(10);
        pick(screen, R.id.buttonImage, images(red, blue));
        // Once pictures are picked, the glSurfaceViewAwal placeholder is hidden and the cube
        // surface shown.
        assertEquals(View.GONE, screen.findViewById(R.id.glSurfaceViewAwal).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.glSurfaceView).getVisibility());
        pick(screen, R.id.buttonAudio, new Intent().setData(tone));
        ((EditText) screen.findViewById(R.id.editAnimText)).setText("Our song");
        // Typing in editAnimText updates the titleId view at once.
        assertEquals("Our song", ((TextView) screen.findViewById(titleId)).getText().toString());

        TextView rec = screen.findViewById(R.id.buttonRecord);
        rec.performClick();
        idle(10);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The recorder's screen covers the maker while it asks for the consent.
        controller.pause().stop();
        ((RecordFinishListener) screen).onRecordingStateChanged(true);
        idle(10);
        assertEquals("STOP", rec.getText().toString().trim());
        assertTrue("the song plays while recording", player(screen).isPlaying());
        controller.restart().resume();
        // Unlike idle(), which moves only the looper clock, this sleep lets 1100 ms of real time
        // pass before the recording comes back.
        Thread.sleep(1100);

        View screenView = screen.getWindow().getDecorView();
        // The raw recording matches the whole window size and sits at Movies/_CEXMI/CEXMI_raw.mp4.
        File raw = TestHost.clip(new File(movies, "CEXMI_raw.mp4"), screenView.getWidth(), screenView.getHeight(), 2);
        ((RecordStateListener) screen).onRecordingSaved(raw);
        idle(10);
        // While the video is processed, share stays hidden and the timer text starts with
        // "Processing video : ".
        assertEquals("no video to share yet", View.GONE, screen.findViewById(R.id.buttonShare).getVisibility());
        assertTrue(((TextView) screen.findViewById(R.id.textTimer)).getText().toString().startsWith("Processing video : "));
        // Processing counts as done once the raw file is gone and the viewPenutup cover is hidden;
        // the test polls for both.
        TestHost.waitFor(() -> !raw.exists() && screen.findViewById(R.id.viewPenutup).getVisibility() == View.GONE);

        screen.findViewById(R.id.buttonShare).performClick();
        Intent share = shadowOf(screen.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        File video = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(video.getName().startsWith("CEXMI_crop_"));
        assertTrue(ScannerShadow.scanned.contains(video.getAbsolutePath()));
        // After processing, only files named CEXMI_crop_ may stay in the folder; any other name
        // fails the test and is listed in the message.
        String[] left = movies.list((dir, name) -> !name.startsWith("CEXMI_crop_"));
        assertEquals(Arrays.toString(left), 0, left.length);
        return video;
    }

    /** The screen's music player. */
    private static MediaPlayer player(Activity screen) throws Exception {
        // getDeclaredFields sees only fields the screen's own class declares, not inherited ones,
        // and the first field typed exactly MediaPlayer is returned.
        for (Field field : screen.getClass().getDeclaredFields()) {
            if (field.getType() == MediaPlayer.class) {
                field.setAccessible(true);
                return (MediaPlayer) field.get(screen);
            }
        }
        throw new AssertionError("no player");
    }

    /**
     * Each maker: a cancelled picker gives the image button back; one picture replaces what an
     * earlier screen left on the faces; a new pick releases the playing song.
     */
    @Test
    public void cubeMakersTakeOnePickAtATime() throws Exception {
        Class<?>[] types = {Act_Por_Ani_Cube_Single_Square.class, Act_Lan_Ani_Cube_Single_Square.class,
                Act_Lan_Ani_Cube_Double.class, Act_Lan_Ani_Cube_Lyric.class, Act_Land_Ani_Cube_Four_Sequence_square.class};
        for (Class<?> type : types) {
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) type).setup();
            Activity screen = controller.get();
            View button = screen.findViewById(R.id.buttonImage);
            button.performClick();
            Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
            // A cancelled pick carries no data, and the image button must stay visible for another
            // try.
            shadowOf(screen).receiveResult(picker, Activity.RESULT_CANCELED, null);
            assertEquals(type.getSimpleName(), View.VISIBLE, button.getVisibility());

            @SuppressWarnings("unchecked")
            List<String> faces = (List<String>) type.getField(type == Act_Land_Ani_Cube_Four_Sequence_square.class ? "imagePaths1" : "imagePaths").get(null);
            faces.addAll(Arrays.asList("/old/a.png", "/old/b.png"));
            pick(screen, R.id.buttonAudio, new Intent().setData(tone));
            MediaPlayer song = player(screen);
            pick(screen, R.id.buttonImage, images(red));
            // One picked picture fills all six faces, so the list becomes six copies of red's path
            // and the old entries are gone.
            assertEquals(type.getSimpleName(), Collections.nCopies(6, new File(red.getPath()).getPath()), faces);
            // The image pick releases the player from the audio pick, leaving it in END, and a new
            // player is playing afterwards.
            assertEquals(type.getSimpleName(), ShadowMediaPlayer.State.END, shadowOf(song).getState());
            assertTrue(player(screen).isPlaying());

            controller.pause().stop().destroy();
            if (type == Act_Lan_Ani_Cube_Lyric.class) {
                // The lyric screen's crossfade thread, read by reflection, must end within 2 s of
                // the screen being destroyed.
                Thread crossfade = (Thread) TestHost.field(screen, "crossfadeThread");
                crossfade.join(2000);
                assertFalse("the background crossfade ends with the screen", crossfade.isAlive());
            }
        }
    }

    @Test
    public void landscapeCubeVideoIsCroppedToTheMiddle() throws Exception {
        File video = makeVideo(Act_Lan_Ani_Cube_Single_Square.class, R.id.textTitle);
        // crop=in_w/2-50dp:in_h from 1280x720 at xhdpi
        assertEquals("540x720", TestHost.probe(video));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void portraitCubeVideoLosesTheRecordBarAndTheBanner() throws Exception {
        Activity probe = Robolectric.buildActivity(Act_Por_Ani_Cube_Single_Square.class).setup().get();
        // A separate screen is set up only to measure the record bar and the ad_view_container
        // banner, whose heights are cut from the video.
        int cut = probe.findViewById(R.id.buttonRecord).getHeight() + probe.findViewById(R.id.ad_view_container).getHeight();
        File video = makeVideo(Act_Por_Ani_Cube_Single_Square.class, R.id.textTitle);
        // The status bar is 48 px at xhdpi.
        assertEquals("720x" + (1280 - 48 - cut), TestHost.probe(video));
    }

    @Test
    public void doubleCubeShowsTheSecondSetOnTheSecondCube() throws Exception {
        Activity screen = Robolectric.buildActivity(Act_Lan_Ani_Cube_Double.class).setup().get();
        pick(screen, R.id.buttonImage, images(red));
        // Picking the first set reveals the second image button.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.buttonImage2).getVisibility());
        pick(screen, R.id.buttonImage2, images(blue, red));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.glSurfaceView2).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.glSurfaceViewAwal2).getVisibility());
        // The second set is stored in pick order in the static secondImagePaths: blue first, then
        // red.
        assertEquals(new File(blue.getPath()).getPath(), Act_Lan_Ani_Cube_Double.secondImagePaths.get(0));
        assertEquals(new File(red.getPath()).getPath(), Act_Lan_Ani_Cube_Double.secondImagePaths.get(1));

        File video = makeVideo(Act_Lan_Ani_Cube_Double.class, R.id.textTitle);
        // crop=in_w-N:in_h:N:0 with N = status bar 48 + 50dp 100 + 10
        assertEquals("1122x720", TestHost.probe(video));
    }

    @Test
    public void lyricScreenPicksItsBackground() throws Exception {
        Activity screen = Robolectric.buildActivity(Act_Lan_Ani_Cube_Lyric.class).setup().get();
        screen.findViewById(R.id.radio2).performClick();
        ImageView background = screen.findViewById(R.id.background);
        // Choosing radio2 gives the background a TransitionDrawable whose layer 0 shares
        // gradient1_b's constant state; the test polls because the change does not land at the
        // click.
        TestHost.waitFor(() -> background.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) background.getDrawable()).getDrawable(0).getConstantState()
                == screen.getDrawable(R.drawable.gradient1_b).getConstantState());

        screen.findViewById(R.id.buttonColorText).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextActivityTest.clickSwatch(dialog, Color.BLUE);
        // The blue swatch in the color dialog puts a plain ColorDrawable of that color on
        // layoutVideoCamera.
        assertEquals(Color.BLUE, ((ColorDrawable) screen.findViewById(R.id.layoutVideoCamera).getBackground()).getColor());

        // The lyric screen's title is textView, and its video is cut like the double cube's, to
        // 1122x720.
        File video = makeVideo(Act_Lan_Ani_Cube_Lyric.class, R.id.textView);
        assertEquals("1122x720", TestHost.probe(video));
    }

    @Test
    public void fourCubesTakeTurnsWhileRecording() throws Exception {
        ActivityController<Act_Land_Ani_Cube_Four_Sequence_square> controller =
                Robolectric.buildActivity(Act_Land_Ani_Cube_Four_Sequence_square.class).setup();
        Activity screen = controller.get();
        int[] buttons = {R.id.buttonImage, R.id.buttonImage2, R.id.buttonImage3, R.id.buttonImage4};
        int[] surfaces = {R.id.glSurfaceView, R.id.glSurfaceView2, R.id.glSurfaceView3, R.id.glSurfaceView4};
        for (int i = 0; i < 4; i++) {
            pick(screen, buttons[i], images(i % 2 == 0 ? red : blue));
            assertEquals(View.VISIBLE, screen.findViewById(surfaces[i]).getVisibility());
        }
        // Pictures alternate red, blue, red, blue, so the fourth cube's list starts with blue.
        assertEquals(new File(blue.getPath()).getPath(), Act_Land_Ani_Cube_Four_Sequence_square.imagePaths4.get(0));
        pick(screen, R.id.buttonAudio, new Intent().setData(tone));

        screen.findViewById(R.id.buttonRecord).performClick();
        ((RecordFinishListener) screen).onRecordingStateChanged(true);
        // Expected visible cube per turn: cube 1 after the first 1100 ms, then the next cube every
        // 30000 ms, wrapping from cube 4 back to cube 1, with the other three GONE each time.
        int[] cubes = {R.id.layoutCube1, R.id.layoutCube2, R.id.layoutCube3, R.id.layoutCube4, R.id.layoutCube1};
        for (int turn = 0; turn < cubes.length; turn++) {
            idle(turn == 0 ? 1100 : 30000);
            for (int cube = 0; cube < 4; cube++) {
                boolean shown = cubes[turn] == cubes[cube];
                assertEquals("turn " + turn + " cube " + cube, shown ? View.VISIBLE : View.GONE,
                        screen.findViewById(cubes[cube]).getVisibility());
            }
        }

        idle(30000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutCube2).getVisibility());
        controller.pause().stop().destroy();
        // After destroy, 61 s pass, two steps' worth, yet cube 2 is still shown and cube 3 hidden,
        // so the turns end with the screen.
        idle(61000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutCube2).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layoutCube3).getVisibility());
    }

    // Log of GL calls, replaced by each recordingGl() call and cleared by the test between frames.
    private static List<String> calls;

    private static GL10 recordingGl() {
        calls = new ArrayList<>();
        // Each GL10 call is logged as its name plus Arrays.toString of its arguments, e.g.
        // "glRotatef[90.0, 1.0, 1.0, 0.0]", and returns null.
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (proxy, method, args) -> {
            calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            return null;
        });
    }

    @Test
    public void renderersShowThePicturesAndTurn() {
        Activity screen = Robolectric.buildActivity(Act_Lan_Ani_Cube_Single_Square.class).setup().get();
        Act_Lan_Ani_Cube_Single_Square.imagePaths.clear();
        Act_Lan_Ani_Cube_Single_Square.imagePaths.addAll(Arrays.asList(
                red.getPath(), "/no/such.png", null, blue.getPath(), red.getPath(), blue.getPath()));
        GL10 gl = recordingGl();
        GLUtilsShadow.uploads.clear();
        CubeSpinRenderer images = new CubeSpinRenderer(screen);
        images.onSurfaceCreated(gl, null);
        // Each face uploads one texture, bad entries included; an upload's first three values are
        // width, height and color, so face 0 is red at 64x48 and the missing-file and null faces
        // come out GRAY.
        assertEquals(6, GLUtilsShadow.uploads.size());
        assertEquals(Arrays.asList(64, 48, Color.RED), Arrays.asList(GLUtilsShadow.uploads.get(0)[0], GLUtilsShadow.uploads.get(0)[1], GLUtilsShadow.uploads.get(0)[2]));
        assertEquals(Color.GRAY, GLUtilsShadow.uploads.get(1)[2]);
        assertEquals(Color.GRAY, GLUtilsShadow.uploads.get(2)[2]);
        assertEquals(Color.BLUE, GLUtilsShadow.uploads.get(3)[2]);

        images.onDrawFrame(gl);
        // After a first frame, moving the clock 2000 ms ahead makes the next frame rotate 90°
        // about (1, 1, 0).
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 2000);
        calls.clear();
        images.onDrawFrame(gl);
        assertTrue(calls.toString(), calls.contains("glRotatef[90.0, 1.0, 1.0, 0.0]"));

        GLUtilsShadow.uploads.clear();
        new SlowCubeSpinRenderer(screen).onSurfaceCreated(gl, null);
        assertEquals(6, GLUtilsShadow.uploads.size());

        SequenceCubeRenderer steps = new SequenceCubeRenderer(screen);
        steps.onSurfaceCreated(gl, null);
        steps.onDrawFrame(gl);
        // The sequence renderer turns about the y axis: 135° at 1250 ms after its first frame,
        // then 180° at 1750 ms.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1250);
        calls.clear();
        steps.onDrawFrame(gl);
        assertTrue(calls.toString(), calls.contains("glRotatef[135.0, 0.0, 1.0, 0.0]"));
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 500);
        calls.clear();
        steps.onDrawFrame(gl);
        assertTrue(calls.toString(), calls.contains("glRotatef[180.0, 0.0, 1.0, 0.0]"));
    }
}
