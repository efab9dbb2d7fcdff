package com.fenvelia.spres;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the device and its user give the app in the tests: files picked through a documents
 * provider, the screen-capture consent, and media files made with ffmpeg.
 */
public final class TestHost {

    private TestHost() {
    }

    /** Serves files as content://test.files/<path>, typed by their extension. */
    public static class Files extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            String path = uri.getPath();
            if (path.endsWith(".mp4")) return "video/mp4";
            if (path.endsWith(".m4a") || path.endsWith(".mp3") || path.endsWith(".wav")) return "audio/mpeg";
            if (path.endsWith(".ogg")) return "audio/ogg";
            if (path.endsWith(".png")) return "image/png";
            if (path.endsWith(".jpg")) return "image/jpeg";
            return "application/octet-stream";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The device's media store: new pictures are files under Pictures, read and written by Uri. */
    public static class MediaStoreHost extends Files {
        private static final List<File> pictures = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            pictures.add(new File(dir, values.getAsString("_display_name")));
            return Uri.withAppendedPath(uri, String.valueOf(pictures.size() - 1));
        }

        private static File file(Uri uri) {
            return pictures.get(Integer.parseInt(uri.getLastPathSegment()));
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{file(uri).getPath()});
            return cursor;
        }
    }

    /** Puts the media store in place. */
    public static void mediaStore() {
        Robolectric.setupContentProvider(MediaStoreHost.class, "media");
    }

    /** The content Uri a document picker would hand back for this file. */
    public static Uri pick(File file) {
        Robolectric.setupContentProvider(Files.class, "test.files");
        return Uri.parse("content://test.files" + file.getAbsolutePath());
    }

    /** The system's side of a screen-capture consent. */
    static class HostProjection extends IMediaProjection.Stub {
        public void start(IMediaProjectionCallback callback) {}
        public void stop() {}
        public boolean canProjectAudio() { return true; }
        public boolean canProjectVideo() { return true; }
        public boolean canProjectSecureVideo() { return false; }
        public int applyVirtualDisplayFlags(int flags) { return flags; }
        public void registerCallback(IMediaProjectionCallback callback) {}
        public void unregisterCallback(IMediaProjectionCallback callback) {}
        public android.app.ActivityOptions.LaunchCookie getLaunchCookie() { return null; }
        public int getTaskId() { return 0; }
        public void setLaunchCookie(android.app.ActivityOptions.LaunchCookie cookie) {}
        public void setTaskId(int taskId) {}
        public boolean isValid() { return true; }
        public void notifyVirtualDisplayCreated(int displayId) {}
    }

    /** A granted screen capture, as the system hands it over after the user's consent. */
    public static MediaProjection projection(Context context) {
        MediaProjection projection = new MediaProjection(context, new HostProjection());
        projection.registerCallback(new MediaProjection.Callback() {}, null);
        return projection;
    }

    /** The device's cameras: 0 on the back, 1 on the front. */
    public static void cameras() {
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(1, front);
    }

    /** A private field of the app's object, for what only the device would see, such as its camera. */
    public static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Runs ffmpeg with the arguments, the output file last; fails the test if it fails. */
    public static File ffmpeg(String... args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y", "-loglevel", "error"));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).inheritIO().start();
        assertTrue("ffmpeg failed", process.waitFor() == 0);
        return new File(args[args.length - 1]);
    }

    /** A short clip of a test picture with a tone, of the given size. */
    public static File clip(File file, int width, int height, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        return ffmpeg("-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height + ":rate=10:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest",
                file.getAbsolutePath());
    }

    /** "width height duration" of a media file's first video stream, by ffprobe. */
    public static String probe(File file) throws Exception {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0",
                "-show_entries", "stream=width,height", "-of", "csv=p=0:s=x", file.getAbsolutePath()).start();
        String out = new String(process.getInputStream().readAllBytes()).trim();
        process.waitFor();
        return out;
    }

    /** A camera frame (NV21) of the picture's brightness, with neutral colour. */
    public static byte[] nv21(Bitmap picture) {
        int width = picture.getWidth(), height = picture.getHeight();
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int i = 0; i < width * height; i++) {
            int color = picture.getPixel(i % width, i / width);
            nv21[i] = (byte) ((Color.red(color) * 299 + Color.green(color) * 587
                    + Color.blue(color) * 114) / 1000);
        }
        return nv21;
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 120_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
