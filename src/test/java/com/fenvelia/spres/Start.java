package com.fenvelia.spres;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;


import com.fenvelia.spres.screen_recorder.RecordService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

/**
 * The app's start: runs the launcher activity of the manifest in Robolectric, then takes the steps
 * of -Dclicks=id1,id2,... in turn as a user would, and follows the screens as a device stacks them.
 * A step id taps that view, waiting up to 10 s for it to be shown; id=text types the text and
 * presses Done; @x:y taps that point of the last picture (of the open dialog, if any). For every
 * step it prints the shown screen's class and texts, and its open dialog's, and writes their
 * pictures to target/screens/; a share is printed and its file kept in target/shared/. Permission
 * requests and the screen-capture consent are allowed; each other request for a result is answered
 * by the next entry of -Dpick=a.png,b.png+c.png,... as the device would (a photo, picked files or a
 * heard phrase), and cancelled with no entry left. The device's recorders write their files
 * (RecorderShadow), and with -Dcamera=picture.png the open camera's preview shows that picture.
 * -Dwait=N lets the last screen run N more seconds before its last picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {ScannerShadow.class, YuvImageShadow.class,
        RecorderShadow.class, CameraShadow.class, CompatibilityShadow.class})
public class Start {

    private final Deque<String> picks = new ArrayDeque<>();
    /** The app's screens as the device stacks them, the shown one first. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private ServiceController<RecordService> recorder;
    private int serviceStarts;
    private Bitmap cameraPicture;
    private byte[] frame;
    private int frameWidth;
    private TextToSpeech engine;
    private int spoken;

    @Test
    public void start() throws Exception {
        // The device's media player: every media file plays, ten minutes long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        TestHost.mediaStore();
        TestHost.cameras();
        String camera = System.getProperty("camera", "");
        if (!camera.isEmpty()) {
            cameraPicture = BitmapFactory.decodeFile(camera);
        }
        for (String pick : System.getProperty("pick", "").split(",")) {
            if (!pick.trim().isEmpty()) {
                picks.add(pick.trim());
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        // The device binds the app's recorder service for the screen that asks for it.
        recorder = Robolectric.buildService(RecordService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecordService.class),
                recorder.get().onBind(null));
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        int step = 0;
        show(step);
        for (String name : System.getProperty("clicks", "").split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            System.out.println("Step " + (step + 1) + ": " + name.trim());
            if (!take(name.trim())) {
                return;
            }
            run(10);
            follow();
            if (screens.isEmpty()) {
                System.out.println("The app has closed");
                return;
            }
            show(++step);
        }
        int wait = Integer.getInteger("wait", 0);
        if (wait > 0) {
            run(wait * 10);
            follow();
            if (!screens.isEmpty()) {
                show(++step);
            }
        }
    }

    private Activity top() {
        return screens.peek().get();
    }

    /** Takes one step of -Dclicks; false when its view is not shown within 10 s. */
    private boolean take(String name) throws Exception {
        if (name.startsWith("@")) {
            String[] at = name.substring(1).split(":");
            tap(Float.parseFloat(at[0]), Float.parseFloat(at[1]));
            return true;
        }
        String[] typed = name.split("=", 2);
        View view = find(typed[0].trim());
        // A user waits for a view that the screen shows later.
        for (int tick = 0; tick < 100 && (view == null || !view.isShown()); tick++) {
            run(1);
            follow();
            if (screens.isEmpty()) {
                return false;
            }
            view = find(typed[0].trim());
        }
        if (view == null || !view.isShown()) {
            System.out.println("No view '" + typed[0] + "' shown on " + top().getClass().getName());
            return false;
        }
        if (typed.length > 1) {
            EditText box = (EditText) view;
            box.setText(typed[1]);
            box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        } else {
            view.performClick();
        }
        return true;
    }

    /** The view of that id name, in the open dialog first, then on the shown screen. */
    private View find(String name) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) {
            return null;
        }
        Dialog dialog = dialog();
        View view = dialog != null ? dialog.findViewById(id) : null;
        return view != null ? view : top().findViewById(id);
    }

    /** The dialog open over the shown screen, or null. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == top())) {
                return dialog;
            }
        }
        return null;
    }

    /** A finger's tap at x,y of the open dialog's window, or else the screen's: down, then up. */
    private void tap(float x, float y) {
        Dialog dialog = dialog();
        Window window = dialog != null ? dialog.getWindow() : top().getWindow();
        long down = SystemClock.uptimeMillis();
        window.getCallback().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        window.getCallback().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The shown screen goes on as on a device for the tenths of a second given, drawn ten times a
     * second; an open camera's preview gets a frame each time.
     */
    private void run(int tenths) throws Exception {
        Bitmap canvas = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < tenths; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (screens.isEmpty()) {
                return;
            }
            top().getWindow().getDecorView().draw(new Canvas(canvas));
            Camera camera = CameraShadow.opened;
            if (cameraPicture != null && camera != null && !shadowOf(camera).isReleased() && shadowOf(camera).isPreviewing()) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                shadowOf(camera).invokePreviewCallback(frame(size.width, size.height));
            }
        }
    }

    /** The camera's picture scaled to the preview size, as NV21 of its brightness. */
    private byte[] frame(int width, int height) {
        if (frame == null || frameWidth != width || frame.length != width * height * 3 / 2) {
            frame = TestHost.nv21(Bitmap.createScaledBitmap(cameraPicture, width, height, true));
            frameWidth = width;
        }
        return frame;
    }

    /**
     * Answers what the shown screen asks for, runs the services it starts, prints what it shares,
     * opens each screen of the app that it starts over it, and closes the screens that finish.
     */
    private void follow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        while (!screens.isEmpty()) {
            Activity activity = top();
            if (ShadowTextToSpeech.getLastTextToSpeechInstance() != engine) {
                // The device's speech engine has started for the newest speaker.
                engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
                spoken = 0;
                shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            }
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            if (request != null) {
                // Every start is kept here; one with a request code asks for an answer.
                if (request.requestCode >= 0) {
                    answer(activity, request);
                    run(10);
                }
                continue;
            }
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                // A binding is kept here too, with no extras; a start runs on the bound service.
                if (service.getExtras() != null && RecordService.class.getName().equals(service.getComponent().getClassName())) {
                    recorder.withIntent(service).startCommand(0, ++serviceStarts);
                }
                continue;
            }
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                Intent sent = Intent.ACTION_CHOOSER.equals(started.getAction()) ? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
                if (Intent.ACTION_SEND.equals(sent.getAction())) {
                    share(sent);
                } else if (started.getComponent() != null && app.getPackageName().equals(started.getComponent().getPackageName())) {
                    open(started);
                }
                continue;
            }
            if (!close()) {
                return;
            }
        }
    }

    /** Closes the screens that have finished; true when the shown one was among them. */
    private boolean close() throws Exception {
        boolean shown = false;
        for (Iterator<ActivityController<? extends Activity>> it = screens.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> screen = it.next();
            if (!screen.get().isFinishing()) {
                continue;
            }
            if (screen == screens.peek()) {
                shown = true;
                surfaces(screen.get(), false);
                screen.pause().stop();
            }
            screen.destroy();
            it.remove();
        }
        if (shown && !screens.isEmpty()) {
            // The screen under the closed one comes back.
            orient(top().getComponentName());
            screens.peek().restart().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            surfaces(top(), true);
        }
        return shown;
    }

    /** Prints a share and keeps its file in target/shared/. */
    private static void share(Intent sent) throws Exception {
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (stream == null) {
            System.out.println("  shares " + sent.getType() + ": " + sent.getStringExtra(Intent.EXTRA_TEXT));
            return;
        }
        File kept = new File("target/shared", new File(stream.getPath()).getName());
        kept.getParentFile().mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)) {
            Files.copy(in, kept.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        System.out.println("  shares " + sent.getType() + ": " + kept.getPath());
    }

    /**
     * Answers a request as the device and its user would: permissions and the screen capture are
     * allowed, and other requests take the next entry of -Dpick.
     */
    private void answer(Activity activity, ShadowActivity.IntentForResult asked) throws Exception {
        Intent request = asked.intent;
        String action = request.getAction();
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(action)) {
            String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            System.out.println("  allows " + String.join(", ", names));
            shadowOf(activity.getApplication()).grantPermissions(names);
            Intent granted = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]);
            shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, granted);
            return;
        }
        if (request.filterEquals(activity.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent())) {
            // "Start now": the answer carries the system's side of the capture.
            System.out.println("  allows the screen capture");
            Intent granted = new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new TestHost.HostProjection().asBinder());
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, granted);
            return;
        }
        boolean picker = Intent.ACTION_OPEN_DOCUMENT.equals(action) || Intent.ACTION_GET_CONTENT.equals(action);
        boolean known = picker || MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(action);
        if (!known || picks.isEmpty()) {
            System.out.println("  cancels " + request);
            shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
            return;
        }
        String entry = picks.poll();
        System.out.println("  answers " + action + " with " + entry);
        Intent data = new Intent();
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            // The camera app fills the picture that it was asked for and hands back no data.
            try (OutputStream out = activity.getContentResolver().openOutputStream(request.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                Files.copy(Paths.get(entry), out);
            }
            data = null;
        } else if (!picker) {
            data.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList(entry)));
        } else if (!entry.contains("+")) {
            data.setData(TestHost.pick(new File(entry)));
        } else {
            String[] files = entry.split("\\+");
            ClipData clip = ClipData.newRawUri(null, TestHost.pick(new File(files[0])));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(TestHost.pick(new File(files[i]))));
            }
            data.setClipData(clip);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    /** Opens a screen of the app over the shown one, which is paused and stopped. */
    private void open(Intent intent) throws Exception {
        if (!screens.isEmpty()) {
            surfaces(top(), false);
            screens.peek().pause().stop();
        }
        orient(intent.getComponent());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.push(Robolectric.buildActivity(type, intent).setup());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        surfaces(top(), true);
    }

    /** The device turns to the orientation that the screen's manifest entry asks for, if any. */
    private static void orient(ComponentName screen) throws Exception {
        int orientation = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(screen, 0).screenOrientation;
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            RuntimeEnvironment.setQualifiers("w640dp-h360dp-land-xhdpi");
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            RuntimeEnvironment.setQualifiers("w360dp-h640dp-port-xhdpi");
        }
    }

    /**
     * The device makes the surfaces of a screen that is shown, at their laid-out size, and takes
     * them away when the screen is hidden. GL surfaces are left alone: their renderers don't run.
     */
    private static void surfaces(Activity activity, boolean shown) {
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        for (View view : views) {
            if (!(view instanceof SurfaceView) || view instanceof GLSurfaceView) {
                continue;
            }
            org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                if (shown) {
                    callback.surfaceCreated(holder);
                } else {
                    callback.surfaceDestroyed(holder);
                }
            }
            if (shown) {
                holder.emitSurfaceChanged(PixelFormat.RGBX_8888, view.getWidth(), view.getHeight());
            }
        }
    }

    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), views);
            }
        }
    }

    /** Prints and pictures the shown screen, then its open dialog. */
    private void show(int step) throws Exception {
        Activity activity = top();
        System.out.println("Screen " + step + ": " + activity.getClass().getName());
        picture(activity.getWindow().getDecorView(), step + "-" + activity.getClass().getSimpleName());
        List<String> speech = engine == null ? Collections.emptyList() : shadowOf(engine).getSpokenTextList();
        for (; spoken < speech.size(); spoken++) {
            System.out.println("  speaks: " + speech.get(spoken));
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("Dialog: " + dialog.getClass().getName());
            picture(dialog.getWindow().getDecorView(), step + "-" + activity.getClass().getSimpleName() + "-dialog");
        }
    }

    private static void picture(View root, String name) throws Exception {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("  texts: " + texts);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
