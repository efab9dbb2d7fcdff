/*
 * Robolectric tests with native graphics that drive the blur and merge screens the way a user
 * would: picking pictures through the captured picker intents, waiting for Picasso to show
 * results, pressing the radius buttons, dragging the profile and saving. FFmpeg makes the test
 * pictures before each test, and blur is measured by counting grey pixels across a black-to-white
 * edge. Further tests check three more things: a save into a blocked folder is reported and offers
 * nothing to share, a chosen profile survives a new background, and a camera capture is read back
 * and blurred.
 */
package com.fenvelia.spres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvelia.spres.transform.BlurTransformation;
import com.robin.cemic.R;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BlurTest {

    private File halves, green;

    @Before
    public void pictures() throws Exception {
        // Each test has its own app, so Picasso is made anew for it.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        // halves is 200×100, a black 100×100 square stacked left of a white one, with one sharp
        // vertical edge in the middle; green is a plain 60×90 picture.
        halves = TestHost.ffmpeg("-f", "lavfi", "-i", "color=c=black:s=100x100,format=rgb24", "-f", "lavfi", "-i",
                "color=c=white:s=100x100,format=rgb24", "-filter_complex", "hstack", "-frames:v", "1", new File(dir, "halves.png").getPath());
        green = TestHost.ffmpeg("-f", "lavfi", "-i", "color=c=0x00FF00:s=60x90,format=rgb24", "-frames:v", "1", new File(dir, "green.png").getPath());
    }

    private static void pick(Activity screen, int button, Uri picture) {
        screen.findViewById(button).performClick();
        // The screen's picker intent is taken from the shadow and answered as if a picture had
        // been chosen with the given Uri.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
    }

    private static Bitmap shown(Activity screen, int imageId) {
        ImageView view = screen.findViewById(imageId);
        // Gives null until a BitmapDrawable is shown, which awaitNew treats as not yet loaded.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** Picasso hands its pictures over in batches a little later, so the clock goes on meanwhile. */
    private static Bitmap awaitNew(Activity screen, int imageId, Bitmap old) throws Exception {
        long end = System.currentTimeMillis() + 60_000;
        // Only a Bitmap instance other than old ends the wait, compared by identity; the limit is
        // 60 seconds of real time.
        while (shown(screen, imageId) == null || shown(screen, imageId) == old) {
            assertTrue("no new picture", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return shown(screen, imageId);
    }

    /** Grey where black meets white: the edge is blurred over about the radius. */
    private static int edgeSpread(Bitmap blurred) {
        // Only red is read, since black, white and the greys between have equal channels.
        // Unblurred, the middle row of halves has no grey pixel, so the count grows with the blur.
        int y = blurred.getHeight() / 2, grey = 0;
        for (int x = 0; x < blurred.getWidth(); x++) {
            int red = Color.red(blurred.getPixel(x, y));
            if (red > 10 && red < 245) grey++;
        }
        return grey;
    }

    @Test
    public void blurProfileBlursMovesAndSavesOnce() throws Exception {
        Activity screen = Robolectric.buildActivity(Main_Blur_Profile_Ver.class).setup().get();
        pick(screen, R.id.buttonFile, TestHost.pick(halves));
        Bitmap background = awaitNew(screen, R.id.imgBackground, null);
        Bitmap profile = awaitNew(screen, R.id.imgProfile, null);
        // 100×100 is the largest middle square of the 200×100 picture.
        assertEquals(100, profile.getWidth());
        assertEquals(100, profile.getHeight());
        int spread50 = edgeSpread(background);
        // More than 20 grey pixels in the middle row shows the starting radius really blurred the
        // edge.
        assertTrue(spread50 > 20);

        screen.findViewById(R.id.buttonPlus).performClick();
        // 60 after one plus and 10 after six minus presses: with steps of 10 from 60, five presses
        // reach 10 and the sixth must leave it there.
        assertEquals(60, BlurTransformation.blurRadius);
        Bitmap more = awaitNew(screen, R.id.imgBackground, background);
        assertTrue(edgeSpread(more) > spread50);
        for (int i = 0; i < 6; i++) {
            screen.findViewById(R.id.buttonMin).performClick();
        }
        assertEquals(10, BlurTransformation.blurRadius);

        pick(screen, R.id.buttonFile2, TestHost.pick(green));
        // A square crop of the 60×90 picture is 60×60, and its centre at 30,30 must stay pure
        // green, so the profile isn't blurred.
        profile = awaitNew(screen, R.id.imgProfile, profile);
        assertEquals(60, profile.getWidth());
        assertEquals(60, profile.getHeight());
        assertEquals(Color.GREEN, profile.getPixel(30, 30));

        View picture = screen.findViewById(R.id.imgProfile);
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) screen.findViewById(R.id.layoutProfile).getLayoutParams();
        int left = place.leftMargin;
        long time = SystemClock.uptimeMillis();
        // The drag moves 50 px right and 20 px down; only the left margin is checked, and it must
        // follow x exactly.
        picture.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, 300, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 350, 320, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 350, 320, 0));
        assertEquals(left + 50, ((FrameLayout.LayoutParams) screen.findViewById(R.id.layoutProfile).getLayoutParams()).leftMargin);

        screen.findViewById(R.id.buttonSave).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.buttonShare).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imageResult).getVisibility());
        screen.findViewById(R.id.buttonShare).performClick();
        // The started activity is the chooser; the share intent sits inside it as EXTRA_INTENT.
        Intent share = shadowOf(screen.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File jpeg = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("BLUR", jpeg.getParentFile().getName());
        byte[] bytes = Files.readAllBytes(jpeg.toPath());
        int starts = 0;
        // FF D8 is the JPEG start-of-image marker, followed by the FF of the next marker, so the
        // count is the number of JPEG images stored in the file.
        for (int i = 0; i + 2 < bytes.length; i++) {
            if ((bytes[i] & 0xFF) == 0xFF && (bytes[i + 1] & 0xFF) == 0xD8 && (bytes[i + 2] & 0xFF) == 0xFF) starts++;
        }
        assertEquals("one JPEG in the file", 1, starts);
    }

    /** A file in the BLUR folder's place: the save can't write. */
    @Test
    public void aFailedSaveIsToldAndOffersNothingToShare() throws Exception {
        // The same blocked save is checked on each of the three screens in turn.
        for (Class<? extends Activity> type : Arrays.asList(Main_Blur_Profile_Ver.class, Main_Blur_Profile_Hor.class, Main_Merge_Image_Hor.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "_CEXMI/BLUR");
            // delete succeeds only for an existing empty folder or a file, so the BLUR folder must
            // be there and empty once the screen is up; a plain file in its place then makes the
            // save fail.
            assertTrue(folder.delete() && folder.createNewFile());
            pick(screen, R.id.buttonFile, TestHost.pick(halves));
            awaitNew(screen, R.id.imgBackground, null);
            // Clearing earlier toasts first lets the wait below see only the save's toast.
            ShadowToast.reset();
            screen.findViewById(R.id.buttonSave).performClick();
            TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Sorry, fail save", ShadowToast.getTextOfLatestToast());
            assertEquals(type.getSimpleName(), View.GONE, screen.findViewById(R.id.buttonShare).getVisibility());
            // The folder is restored, so the next screen starts from the same state.
            assertTrue(folder.delete() && folder.mkdir());
        }
    }

    private void profileStaysOnANewBackground(Class<? extends Activity> type) throws Exception {
        Activity screen = Robolectric.buildActivity(type).setup().get();
        pick(screen, R.id.buttonFile2, TestHost.pick(green));
        Bitmap profile = awaitNew(screen, R.id.imgProfile, null);
        pick(screen, R.id.buttonFile, TestHost.pick(halves));
        awaitNew(screen, R.id.imgBackground, null);
        // The profile Bitmap shown before the new background must still be the one shown after it.
        assertEquals(profile, shown(screen, R.id.imgProfile));
    }

    @Test
    public void horizontalProfileStaysOnANewBackground() throws Exception {
        profileStaysOnANewBackground(Main_Blur_Profile_Hor.class);
    }

    @Test
    public void mergeOverlayStaysOnANewBackground() throws Exception {
        profileStaysOnANewBackground(Main_Merge_Image_Hor.class);
    }

    private void cameraPictureIsBlurred(Class<? extends Activity> type) throws Exception {
        TestHost.mediaStore();
        Activity screen = Robolectric.buildActivity(type).setup().get();
        screen.findViewById(R.id.buttonFile).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the camera: it writes the halves picture into the output Uri the screen
        // handed over, then answers with no data intent, so the screen must read the picture from
        // that Uri.
        try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(halves.toPath()));
        }
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        Bitmap background = awaitNew(screen, R.id.imgBackground, null);
        // An edge spread over 20 shows the taken picture went through the blur.
        assertTrue(edgeSpread(background) > 20);
    }

    @Test
    public void verticalBlurCameraBlursTheTakenPicture() throws Exception {
        cameraPictureIsBlurred(Main_Blur_Camera_Ver.class);
    }

    @Test
    public void horizontalBlurCameraBlursTheTakenPicture() throws Exception {
        cameraPictureIsBlurred(Main_Blur_Camera_Hor.class);
    }
}
