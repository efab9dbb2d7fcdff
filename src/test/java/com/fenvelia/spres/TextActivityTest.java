/*
 * Robolectric tests drive TextActivity through its views: text typed in the edit field is mirrored
 * in the preview, the seek bar sets the preview's size, the span button colours one word, the
 * colour button opens a swatch dialog, and the save button writes a PNG that can then be shared.
 * Each test builds a fresh activity with setup() and then clicks views. Saving finishes after a
 * delay, so the tests advance the main looper and then poll with TestHost.waitFor until the views
 * show that saving has ended. clickSwatch walks a dialog's view tree to press the swatch of a
 * given colour.
 */
package com.fenvelia.spres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.robin.cemic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TextActivityTest {

    /**
     * Converts sp to pixels with the activity's own display metrics, so the expected sizes follow
     * the xhdpi qualifier on the class; with the default font scale, 14 sp comes out as 28 px.
     */
    private static float sp(TextActivity screen, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, screen.getResources().getDisplayMetrics());
    }

    @Test
    public void typedTextShowsSizedAndHighlighted() {
        TextActivity screen = Robolectric.buildActivity(TextActivity.class).setup().get();
        TextView preview = screen.findViewById(R.id.textTraansparent);
        ((EditText) screen.findViewById(R.id.editAnimText)).setText("we love our little town");
        assertEquals("we love our little town", preview.getText().toString());

        SeekBar size = screen.findViewById(R.id.seekBar);
        // Progress is not used as the size in sp at the low end: 10 gives 14 sp, while 40 gives 40
        // sp.
        size.setProgress(10);
        assertEquals(sp(screen, 14), preview.getTextSize(), 0.01);
        size.setProgress(40);
        assertEquals(sp(screen, 40), preview.getTextSize(), 0.01);

        // The span button leaves exactly one yellow span, and it covers the fourth word together
        // with the space in front of it: in "we love our little town" that is " little".
        screen.findViewById(R.id.buttonSpan).performClick();
        Spanned text = (Spanned) preview.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Color.YELLOW, spans[0].getForegroundColor());
        assertEquals(" little", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        // two words have no fourth: the preview stays in one colour
        ((EditText) screen.findViewById(R.id.editAnimText)).setText("Hello Cemic");
        screen.findViewById(R.id.buttonSpan).performClick();
        // The test checks the text's type, not only its colour, which proves that no span survives
        // from the earlier click.
        assertFalse(preview.getText() instanceof Spanned);
    }

    @Test
    public void pickedColourColoursTheText() {
        TextActivity screen = Robolectric.buildActivity(TextActivity.class).setup().get();
        screen.findViewById(R.id.buttonColorText).performClick();
        // The swatches are searched for in the decor view of the latest dialog, the one the colour
        // button just opened.
        View grid = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A single swatch press both sets the preview's text colour and closes the dialog.
        clickSwatch(grid, Color.RED);
        assertEquals(Color.RED, ((TextView) screen.findViewById(R.id.textTraansparent)).getCurrentTextColor());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Depth-first search for the first view whose GradientDrawable background has the given
     * default colour. It clicks that view and returns true, which stops the search, or returns
     * false if no view in the tree matches. A view with some other background is searched only if
     * it is a ViewGroup.
     */
    static boolean clickSwatch(View view, int color) {
        if (view.getBackground() instanceof android.graphics.drawable.GradientDrawable
                && ((android.graphics.drawable.GradientDrawable) view.getBackground()).getColor().getDefaultColor() == color) {
            view.performClick();
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickSwatch(group.getChildAt(i), color)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aFailedSaveIsToldAndOffersNothingToShare() throws Exception {
        TextActivity screen = Robolectric.buildActivity(TextActivity.class).setup().get();
        // a file in the folder's place: the picture can't be written
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "_CEXMI");
        // The assertion needs delete to succeed, so setup must already have created the folder and
        // left it empty; createNewFile then puts a plain file under the same name.
        assertTrue(folder.delete() && folder.createNewFile());
        ((EditText) screen.findViewById(R.id.editAnimText)).setText("Hello");
        screen.findViewById(R.id.buttonSave).performClick();
        // Advances the clock two seconds so the save's delayed steps run, then polls until the
        // timer is hidden, which marks that saving has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestHost.waitFor(() -> screen.findViewById(R.id.textTimer).getVisibility() == View.GONE);
        assertEquals("Sorry, fail save", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.buttonShare).getVisibility());
    }

    @Test
    public void savedPictureIsSharedAsAFile() throws Exception {
        TextActivity screen = Robolectric.buildActivity(TextActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.editAnimText)).setText("Hello");
        // Runs pending main-thread work before the save starts.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.buttonSave).performClick();
        // The timer is shown while the save is under way.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textTimer).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestHost.waitFor(() -> screen.findViewById(R.id.buttonShare).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.textTimer).getVisibility());

        screen.findViewById(R.id.buttonShare).performClick();
        // The share button starts a chooser, and the actual share intent is wrapped inside it
        // under EXTRA_INTENT.
        Intent share = shadowOf(screen.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", uri.getScheme());
        File png = new File(uri.getPath());
        // The file name is CEXMI_ followed by groups of four, two, two and six digits, and it
        // lives in the _CEXMI folder.
        assertTrue(png.getName().matches("CEXMI_\\d{4}_\\d{2}_\\d{2}_\\d{6}\\.png"));
        assertEquals("_CEXMI", png.getParentFile().getName());
        Bitmap picture = BitmapFactory.decodeFile(png.getPath());
        TextView preview = screen.findViewById(R.id.textTraansparent);
        // The picture is as wide as the preview, so the saved image is a rendering of that view.
        assertEquals(preview.getWidth(), picture.getWidth());
        int white = 0;
        // Scans the middle row; any pure-white pixel on it is taken as text that was drawn.
        for (int x = 0; x < picture.getWidth(); x++) {
            if (picture.getPixel(x, picture.getHeight() / 2) == Color.WHITE) {
                white++;
            }
        }
        assertTrue("text drawn", white > 0);
    }
}
