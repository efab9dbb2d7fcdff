package com.fenvelia.spres;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.fenvelia.spres.screen_recorder.RecordService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

/**
 * The app's start: runs the launcher activity of the manifest in Robolectric, then taps the views
 * named in -Dclicks=id1,id2,... in turn, following each activity a tap starts; a step id=text types
 * the text into that view instead. For every screen it prints the activity's class and the texts it
 * shows, and writes its picture to target/screens/; a share that a tap sends is printed. Each time
 * a screen asks for a result, the next entry of -Dpick=a.png,b.png+c.png,... answers it as the
 * device would: a photo, picked files or a heard phrase; with no entry left the request is
 * cancelled. -Dwait=N lets the last screen run N more seconds before its last picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    private final Deque<String> picks = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        // The device's media player: every media file plays, ten minutes long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        TestHost.mediaStore();
        for (String pick : System.getProperty("pick", "").split(",")) {
            if (!pick.trim().isEmpty()) {
                picks.add(pick.trim());
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        // The device binds the app's recorder service for the screen that asks for it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecordService.class),
                Robolectric.buildService(RecordService.class).create().get().onBind(null));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = open(intent);
        int step = 0;
        show(activity, step);
        String clicks = System.getProperty("clicks", "");
        for (String name : clicks.split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            System.out.println("Step " + (step + 1) + ": " + name.trim());
            String[] typed = name.split("=", 2);
            int id = activity.getResources().getIdentifier(typed[0].trim(), "id", app.getPackageName());
            View view = id == 0 ? null : activity.findViewById(id);
            if (view == null) {
                System.out.println("No view '" + typed[0] + "' on " + activity.getClass().getName());
                break;
            }
            if (typed.length > 1) {
                ((EditText) view).setText(typed[1]);
            } else {
                view.performClick();
            }
            run(activity, 1);
            activity = follow(activity);
            show(activity, ++step);
        }
        int wait = Integer.getInteger("wait", 0);
        if (wait > 0) {
            run(activity, wait);
            show(activity, ++step);
        }
    }

    /** The screen goes on as on a device for the seconds given, drawn ten times a second. */
    private static void run(Activity activity, int seconds) throws Exception {
        Bitmap frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.getWindow().getDecorView().draw(new Canvas(frame));
        }
    }

    /**
     * Answers what the shown screen asks for, prints what it shares, and opens each screen of the
     * app that it starts; returns the screen shown last.
     */
    private Activity follow(Activity activity) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        while (true) {
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            if (request != null) {
                // Every start is kept here; one with a request code asks for an answer. A permission
                // request is the system's dialog, left open here.
                if (request.requestCode >= 0 && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) {
                    answer(activity, request.intent);
                    run(activity, 1);
                }
                continue;
            }
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started == null) {
                return activity;
            }
            Intent sent = Intent.ACTION_CHOOSER.equals(started.getAction()) ? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
            if (Intent.ACTION_SEND.equals(sent.getAction())) {
                Object stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
                System.out.println("  shares " + sent.getType() + ": " + (stream != null ? stream : sent.getStringExtra(Intent.EXTRA_TEXT)));
            } else if (started.getComponent() != null && app.getPackageName().equals(started.getComponent().getPackageName())) {
                activity = open(started);
            }
        }
    }

    /** Answers a request as the device and its user would, with the next entry of -Dpick. */
    private void answer(Activity activity, Intent request) throws Exception {
        String action = request.getAction();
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

    private static Activity open(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        boolean landscape = info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.setQualifiers(landscape ? "w640dp-h360dp-land-xhdpi" : "w360dp-h640dp-port-xhdpi");
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    private static void show(Activity activity, int step) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen " + step + ": " + activity.getClass().getName());
        System.out.println("  texts: " + texts);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, step + "-" + activity.getClass().getSimpleName() + ".png");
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
