/*
 * Drives the portrait and landscape family-tree activities in Robolectric through shared scenario
 * helpers. Each scenario types a title, then adds three members; each member is added by clicking
 * the photo button, answering the picker with a generated one-colour image and typing a name. The
 * scenarios then check the laid-out GysoTreeView by child positions and drawn pixels. Touch
 * helpers build pinch and drag gestures as MotionEvent sequences, and shown() turns a member's
 * translation and scale into window coordinates so positions can be compared after zooming. The
 * save tests both use the Pictures/_CEXMI folder: one fills that path with a plain file, the other
 * requires it to be absent.
 */
package com.fenvelia.spres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.gyso.treeview.GysoTreeView;
import com.robin.cemic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/**
 * NATIVE graphics mode makes draw() produce real pixels for getPixel checks, and the qualifiers
 * fix a 360x640 dp xhdpi screen for every test unless a test overrides them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FamilyTreeTest {

    /**
     * Uri of the generated portrait, handed back to each screen as the photo picker's result in
     * addMember.
     */
    private Uri photo;

    @Before
    public void photos() throws Exception {
        // DCIM may not exist on the emulated storage, so it is created before the image is written
        // into it; mkdirs simply returns false when it is already there.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        // Renders one 80x80 frame of the single colour 0x3366CC to DCIM/face.png, so every
        // portrait shows that colour, which is checked pixel by pixel further down.
        photo = TestHost.pick(TestHost.ffmpeg("-f", "lavfi", "-i", "color=c=0x3366CC:s=80x80,format=rgb24", "-frames:v", "1",
                new File(dir, "face.png").getPath()));
    }

    private static void idle(long millis) {
        // The main looper is paused in Robolectric, so time must be advanced explicitly for posted
        // and delayed tasks such as hiding labels to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The same edit box takes both the tree title and each member name; pressing Done is what
     * makes the screen act on the text.
     */
    private static void type(Activity screen, String text) {
        EditText box = screen.findViewById(R.id.editAnimText);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Gives tasks the Done handler posts a short slice of looper time to run before the caller
        // inspects the screen.
        idle(10);
    }

    /**
     * Order matters: the click must come first so a picker request exists, and receiveResult needs
     * that request's intent to route the photo back to the matching request code.
     */
    private void addMember(Activity screen, String name) {
        screen.findViewById(R.id.buttonPhoto).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        type(screen, name);
    }

    /**
     * Scans only the tree view's direct children and compares each node's R.id.name text exactly;
     * null means no such member, which the edit test uses to confirm a removal.
     */
    private static View member(GysoTreeView tree, String name) {
        for (int i = 0; i < tree.getChildCount(); i++) {
            View node = tree.getChildAt(i);
            if (((TextView) node.findViewById(R.id.name)).getText().toString().equals(name)) {
                return node;
            }
        }
        return null;
    }

    /** A title, a root and two children. */
    private GysoTreeView family(Activity screen) {
        // The first text typed on a fresh screen becomes the title, checked before any member
        // exists.
        type(screen, "The Smiths");
        assertEquals("The Smiths", ((TextView) screen.findViewById(R.id.textTitle)).getText().toString());
        // The first member added becomes the root and the next two its children, as the layout
        // assertions below expect.
        addMember(screen, "Grandpa Joe");
        addMember(screen, "Anna");
        addMember(screen, "Ben");
        return screen.findViewById(R.id.base_tree_view);
    }

    private void membersAreShownUnderTheRoot(Class<? extends Activity> type) {
        Activity screen = Robolectric.buildActivity(type).setup().get();
        GysoTreeView tree = family(screen);
        // Three members, three child views: the tree view holds one node view per member.
        assertEquals(3, tree.getChildCount());
        // A name with a space is shown with the space turned into a line break, so lookups use the
        // displayed text.
        View root = member(tree, "Grandpa\nJoe");
        View anna = member(tree, "Anna");
        // Root sits fully above its child, and the two siblings sit side by side with Ben to
        // Anna's right.
        assertTrue(root.getBottom() < anna.getTop());
        assertTrue(member(tree, "Ben").getLeft() > anna.getRight());

        Bitmap picture = Bitmap.createBitmap(tree.getWidth(), tree.getHeight(), Bitmap.Config.ARGB_8888);
        tree.draw(new Canvas(picture));
        int x = anna.getLeft() + anna.getWidth() / 2;
        // At Anna's centre column, halfway between the root's bottom edge and Anna's top, the
        // pixel must differ from the corner pixel at (1,1), which stands for the plain background,
        // showing a connector is drawn there.
        assertNotEquals("connector drawn", picture.getPixel(x, (root.getBottom() + anna.getTop()) / 2), picture.getPixel(1, 1));
        // Half of the portrait's bottom edge, offset by Anna's top into tree coordinates, lands
        // inside the portrait; it must carry the photo's colour at full alpha.
        assertEquals(0xFF3366CC, picture.getPixel(x, anna.getTop() + anna.findViewById(R.id.portrait).getBottom() / 2));

        // A repeated name is refused with a toast even after a photo was picked, and no node is
        // added.
        addMember(screen, "Anna");
        assertEquals("Name already exist, please type other name", ShadowToast.getTextOfLatestToast());
        assertEquals(3, tree.getChildCount());
    }

    @Test
    public void portraitTreeGrowsFromTheRoot() {
        membersAreShownUnderTheRoot(MainActivity_Fam_Tree_Por.class);
    }

    @Test
    public void landscapeTreeGrowsFromTheRoot() {
        membersAreShownUnderTheRoot(MainActivity_Fam_Tree_Land.class);
    }

    /**
     * One finger goes down at the centre minus `from`; at step 0 a second pointer joins (index 1
     * packed into the action bits), then both move symmetrically every 20 ms. The half-span
     * interpolates linearly, for example from 50 to 400 at step 5 giving 225, fingers 450 px
     * apart.
     */
    private static void pinch(View view, float from, float to) {
        long time = SystemClock.uptimeMillis();
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[0].id = 0;
        ids[1].id = 1;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, cx - from, cy, 0));
        for (int step = 0; step <= 10; step++) {
            float half = from + (to - from) * step / 10f;
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = cx - half;
            at[0].y = cy;
            at[1].x = cx + half;
            at[1].y = cy;
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            // Arguments after the coordinates are meta state 0, button state 0, x and y precision
            // 1, device 0, edge flags 0, source 0 and flags 0.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    /** A member's view as shown: scaled and moved by the tree view, in window coordinates. */
    private static RectF shown(View view) {
        // Adds the parent's window position to getX/getY, which include the view's translation,
        // and multiplies width and height by the view's scale; for example parent at (0,100), x
        // 20, width 100 and scale 0.5 give left 20 and right 70.
        int[] at = new int[2];
        ((View) view.getParent()).getLocationInWindow(at);
        return new RectF(at[0] + view.getX(), at[1] + view.getY(),
                at[0] + view.getX() + view.getWidth() * view.getScaleX(), at[1] + view.getY() + view.getHeight() * view.getScaleY());
    }

    private void pinchCentreDragAndTapEditTheTree(Class<? extends Activity> type) {
        Activity screen = Robolectric.buildActivity(type).setup().get();
        GysoTreeView tree = family(screen);
        TextView scale = screen.findViewById(R.id.scale_percent);

        // Widening the half-span from 50 to 400 px pushes the zoom past its upper bound, which the
        // label reports as MAX.
        pinch(tree, 50, 400);
        assertEquals("MAX", scale.getText().toString());
        // Fingers stay farther apart than the platform's smallest scaling span.
        for (int i = 0; i < 4; i++) {
            pinch(tree, 350, 180);
        }
        // Four narrowing pinches in a row drive it to the lower bound.
        assertEquals("MIN", scale.getText().toString());
        // A small widening leaves the zoom between its bounds, so the label shows a whole
        // percentage.
        pinch(tree, 200, 260);
        assertTrue(scale.getText().toString().matches("\\d+%"));
        // The scale label hides itself once two seconds pass without a new pinch.
        idle(2000);
        assertEquals(View.GONE, scale.getVisibility());

        screen.findViewById(R.id.view_center_bt).performClick();
        View root = member(tree, "Grandpa\nJoe");
        // The whole tree shows in the visible part of the tree view, its middle at the view's middle.
        Rect area = new Rect();
        tree.getGlobalVisibleRect(area);
        for (int i = 0; i < tree.getChildCount(); i++) {
            RectF member = shown(tree.getChildAt(i));
            // Half a pixel is shaved off each side so float positions that round onto the visible
            // rectangle's edge still count as inside.
            member.inset(0.5f, 0.5f);
            assertTrue(member + " in " + area, new RectF(area).contains(member));
        }
        // The tree's vertical span, from the root's top to Anna's bottom, must have its middle
        // within 1 px of the tree view's half height, measured from the view's own top.
        assertEquals(tree.getHeight() / 2f, (shown(root).top + shown(member(tree, "Anna")).bottom) / 2f - shown(tree).top, 1f);

        View ben = member(tree, "Ben");
        float left = shown(ben).left;
        // A drag starts once the finger leaves the member.
        int dx = Math.round(shown(ben).width());
        // Dragging Ben left by his own shown width in drag-edit mode moves him by that amount.
        drag(tree, ben, -dx, 0);
        assertEquals(left - dx, shown(ben).left, 1f);
        ((android.widget.CompoundButton) screen.findViewById(R.id.drag_edit_mode_rd)).setChecked(false);
        // With drag-edit mode off, the same drag leaves Ben where the first drag put him.
        drag(tree, ben, -dx, 0);
        assertEquals(left - dx, shown(ben).left, 1f);

        // Tapping a child's portrait removes that member from the tree.
        member(tree, "Anna").findViewById(R.id.portrait).performClick();
        assertEquals(null, member(tree, "Anna"));
        // Tapping the root's portrait leaves the two remaining members, so the root is not removed
        // this way.
        root.findViewById(R.id.portrait).performClick();
        assertEquals(2, tree.getChildCount());
    }

    @Test
    public void portraitTreeIsPinchedCentredAndEdited() {
        pinchCentreDragAndTapEditTheTree(MainActivity_Fam_Tree_Por.class);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void landscapeTreeIsPinchedCentredAndEdited() {
        pinchCentreDragAndTapEditTheTree(MainActivity_Fam_Tree_Land.class);
    }

    /**
     * Presses at the node's shown centre in the tree's coordinates (the node is the tree's child),
     * moves there plus dx and dy in ten even steps 20 ms apart, and lifts at 300 ms.
     */
    private static void drag(ViewGroup tree, View node, int dx, int dy) {
        long time = SystemClock.uptimeMillis();
        float x = node.getX() + node.getWidth() * node.getScaleX() / 2f, y = node.getY() + node.getHeight() * node.getScaleY() / 2f;
        tree.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            tree.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x + dx * step / 10f, y + dy * step / 10f, 0));
        }
        tree.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** A file in the folder's place: the tree's save can't write. */
    @Test
    public void aFailedSaveIsToldAndOffersNothingToShare() throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "_CEXMI");
        folder.getParentFile().mkdirs();
        // A plain file at the folder's path means no directory can be made there; asserting
        // createNewFile also ensures nothing existed at that path beforehand.
        assertTrue(folder.createNewFile());
        for (Class<? extends Activity> type : Arrays.asList(MainActivity_Fam_Tree_Por.class, MainActivity_Fam_Tree_Land.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            family(screen);
            screen.findViewById(R.id.buttonSave).performClick();
            // Saving finishes off the looper's schedule, so after idling the test polls until the
            // save button is visible again before reading the toast.
            idle(2000);
            TestHost.waitFor(() -> screen.findViewById(R.id.buttonSave).getVisibility() == View.VISIBLE);
            assertEquals("Sorry, fail save", ShadowToast.getTextOfLatestToast());
            // The message names the activity class, so a failure shows which of the two screens
            // offered sharing.
            assertEquals(type.getSimpleName(), View.GONE, screen.findViewById(R.id.buttonShare).getVisibility());
        }
    }

    @Test
    public void savedTreeIsAJpegToShare() throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "_CEXMI");
        // This test needs the folder not to exist yet, so the saved file is the only thing it can
        // find there.
        assertTrue(!folder.exists());
        Activity screen = Robolectric.buildActivity(MainActivity_Fam_Tree_Land.class).setup().get();
        family(screen);
        screen.findViewById(R.id.buttonSave).performClick();
        // The photo button hides as soon as saving starts, before the save itself completes.
        assertEquals(View.GONE, screen.findViewById(R.id.buttonPhoto).getVisibility());
        idle(2000);
        TestHost.waitFor(() -> screen.findViewById(R.id.buttonShare).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.buttonShare).performClick();
        // Sharing starts a chooser; the actual share intent travels inside its EXTRA_INTENT, found
        // on the application's shadow.
        Intent share = shadowOf(screen.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        File jpeg = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(folder, jpeg.getParentFile());
        // Name is CEXMI_ followed by digit groups of four, two, two and six, then .jpg.
        assertTrue(jpeg.getName().matches("CEXMI_\\d{4}_\\d{2}_\\d{2}_\\d{6}\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(jpeg.getPath());
        View area = screen.findViewById(R.id.layoutInduk);
        // The image spans exactly the width of layoutInduk and at least its height.
        assertEquals(area.getWidth(), picture.getWidth());
        assertTrue(picture.getHeight() >= area.getHeight());
    }
}
