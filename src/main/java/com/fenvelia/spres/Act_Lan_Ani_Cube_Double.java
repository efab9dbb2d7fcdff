/*
 * Builds a video of two spinning image cubes set to a music track. The user picks images for each
 * cube and one audio file; image picks become six face paths in static lists that GL renderers
 * use, and the audio loops in a MediaPlayer. Recording starts the screen-recorder activity, and
 * this activity publishes itself in static listener fields to receive onRecordingStateChanged and
 * onRecordingSaved. A saved recording then passes through a chain of asynchronous steps: media
 * scan, ffmpeg audio merge, scan, ffmpeg crop, deletion of the intermediate files, and finally the
 * share button. Meanwhile a countdown on the UI thread can time the run out.
 */
package com.fenvelia.spres;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.robin.cemic.R;
import com.fenvelia.spres.Callbacks.RecordFinishListener;
import com.fenvelia.spres.Callbacks.RecordStateListener;
import com.fenvelia.spres.cube.CubeSpinRenderer;
import com.fenvelia.spres.cube.SlowCubeSpinRenderer;
import com.fenvelia.spres.cube.TextureCubeRenderer;
import com.fenvelia.spres.fileutil.UriUtils;
import com.fenvelia.spres.screen_recorder.MainActivity;
import com.fenvelia.spres.screen_recorder.RecordService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements both recorder callbacks so recording can drive the screen's state. Most state lives
 * in fields shared between those callbacks and the pickers, and several fields are static so other
 * classes can read them.
 */
public class Act_Lan_Ani_Cube_Double extends AppCompatActivity implements RecordFinishListener, RecordStateListener {
    // Banner ad properties
    private AdView bannerAdView;
    private FrameLayout adContainer;
    private ImageButton closeButton;
    /**
     * Read from resources in onCreate before the banner is posted, then used by loadBannerAd. It
     * is static, so it holds the value from the most recently created instance.
     */
    private static String bannerAdUnitId;

    // UI elements
    private GLSurfaceView glSurfaceView, glSurfaceView2;
    private GLSurfaceView introGlSurfaceView, introGlSurfaceView2;
    private TextView timerText, titleText;
    private View timerCover;
    private Button recordButton, imageButton, imageButton2, audioButton;
    private ImageButton shareButton;
    private LinearLayout bottomLayout, rootLayout;
    private EditText titleEdit;

    // Screen and recording properties
    private int countdown, statusBarResId, statusBarHeight;
    /**
     * Display height in pixels, compared with the measured root height in the layout listener.
     */
    private int screenHeightPx;
    /**
     * Measured root size, with width capped at 2200, copied into the recorder's size fields.
     */
    private static int screenWidth, screenHeight;
    /**
     * Wall-clock milliseconds taken at recording start and at save; elapsedTime sets the length of
     * the countdown.
     */
    private long recordStartTime, recordEndTime, elapsedTime;

    // Media handling
    private MediaPlayer mediaPlayer;
    private Uri audioUri;
    /**
     * Set only after a successful crop; the share button sends this file.
     */
    private File videoFile;
    /**
     * recordedPath is the raw recording, outputPath the merged audio-and-video file, and
     * cropOutputPath the final file. The first two are deleted once cropping succeeds.
     */
    private String recordedPath, outputPath, cropOutputPath;

    // State flags
    private static boolean isRecording;
    /**
     * hasImage is set by an image pick for either cube and hasAudio by an audio pick. Recording
     * starts only when both are true.
     */
    private boolean hasImage, hasAudio;

    // Ad interstitial
    InterstitialAd interstitialAd;

    // Progress dialog
    private Dialog progressDialog;

    // Resources
    public static int[] gradientIds;
    /**
     * Six face paths for the first cube, cleared and rebuilt on each pick. It is public static so
     * code outside this activity can read it.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public static ArrayList<String> secondImagePaths = new ArrayList<>();
    private ArrayList<Uri> imageUris = new ArrayList<>();
    private ArrayList<Uri> secondImageUris = new ArrayList<>();

    // Listeners and handlers
    public static RecordFinishListener recordFinishListener;
    /**
     * Point at the live activity from onCreate until its onDestroy clears them. This gives the
     * recording side a way to call back without holding an activity reference.
     */
    public static RecordStateListener recordStateListener;
    /**
     * Bound to the looper of the thread that builds the activity, the main thread, and used for
     * the countdown ticks.
     */
    private Handler uiHandler = new Handler();

    /**
     * Converts dp to px from the physical horizontal dpi rather than the density bucket: px =
     * round(dp * xdpi / 160). With an xdpi of 320, 50 dp gives 100 px.
     */
    private int dpToPixels(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Returns true when the folder under the public Movies directory already exists or was just
     * created; false means mkdirs failed.
     */
    public static boolean createMoviesFolder(String folderName) {
        File moviesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), folderName);
        return moviesFolder.exists() || moviesFolder.mkdirs();
    }

    /**
     * Tries up to three ways to remove the merged file, stopping once it is gone: a plain delete,
     * a delete through the canonical path, then deleteFile by bare name, which works on the app's
     * private files directory. The media-store row is then removed through scanAndDeleteEntry,
     * whichever step succeeded.
     */
    private void deleteOutputFile() {
        String filePath = outputPath;
        File file = new File(filePath);
        file.delete();

        if (file.exists()) {
            try {
                file.getCanonicalFile().delete();
            } catch (Exception ignored) {
            }
            if (file.exists()) {
                getApplicationContext().deleteFile(file.getName());
            }
        }

        scanAndDeleteEntry(filePath, true);
    }

    /**
     * Same three-step removal as deleteOutputFile, applied to the raw screen recording.
     */
    private void deleteRecordingFile() {
        String filePath = recordedPath;
        File file = new File(filePath);
        file.delete();

        if (file.exists()) {
            try {
                file.getCanonicalFile().delete();
            } catch (Exception ignored) {
            }
            if (file.exists()) {
                getApplicationContext().deleteFile(file.getName());
            }
        }

        scanAndDeleteEntry(filePath, true);
    }

    /**
     * Second processing step, reached from the scan callback of the recording. It maps the
     * recording's video stream and the picked track's audio stream into one file under Movies. The
     * video is copied without re-encoding, and -shortest ends output at the shorter input, so a
     * long song is cut to the clip length.
     */
    private void mergeAudioAndVideo() {
        String videoInputPath = recordedPath;
        String audioInputPath = getFilePathFromUri(this, audioUri);
        // Audio that has no file path can't go to ffmpeg: the merge fails.
        if (audioInputPath == null) {
            // Reports a non-zero return code, so onAudioMergeFinished restores the controls and
            // shows the failure message.
            onAudioMergeFinished(0, 1);
            return;
        }

        // The second-resolution timestamp keeps file names apart between runs, and Locale.US keeps
        // the digits ASCII whatever the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
        outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                + "/" + "_CEXMI" + "/" + "CEXMI_cube_" + dateFormat.format(new Date()) + ".mp4";

        String[] command = {
                "-i", videoInputPath,
                "-i", audioInputPath,
                "-preset", "ultrafast",
                "-map", "0:v",
                "-map", "1:a",
                "-c:v", "copy",
                "-shortest",
                outputPath
        };

        // Sends every ffmpeg log line to Logcat at error level. The callback is global to the
        // library, so it stays set for the crop that follows.
        Config.enableLogCallback(log -> Log.e("mobile-ffmpeg", log.getText()));

        // Runs off the calling thread. The completion lambda passes the library's return code, 0
        // on success, to onAudioMergeFinished.
        FFmpeg.executeAsync(command, (executionId, returnCode) ->
                onAudioMergeFinished(executionId, returnCode));
    }

    /**
     * Final step. It cuts a strip off the left of the frame and keeps full height, using the
     * ffmpeg form crop=w:h:x:y. With N = statusBarHeight + dpToPixels(50) + 10, the filter is
     * crop=in_w-N:in_h:N:0. For a 63 px status bar and 100 px for 50 dp, N is 173, and a 1080-wide
     * input becomes 907 wide starting at x = 173.
     */
    private void cropVideo(String inputPath) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);

        cropOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                + "/" + "_CEXMI" + "/" + "CEXMI_crop_" + dateFormat.format(new Date()) + ".mp4";

        String[] command = {
                "-i", inputPath,
                "-preset", "ultrafast",
                "-filter:v", "crop=in_w-" + (statusBarHeight + dpToPixels(50) + 10) + ":in_h:" + (statusBarHeight + dpToPixels(50) + 10) + ":0",
                cropOutputPath
        };

        FFmpeg.executeAsync(command, (executionId, returnCode) ->
                onCropFinished(executionId, returnCode));
    }

    /**
     * Resolves a document, content or file URI to a filesystem path that ffmpeg can open, and
     * returns null when no case applies. Document URIs are handled by provider (external storage,
     * downloads or media collections); other URIs are handled by scheme.
     */
    private String getFilePathFromUri(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String documentId;
            String type;
            String[] split;
            if (UriUtils.isExternalStorageDocument(uri)) {
                // External storage document ids take the form volume:relative path, so
                // primary:Music/a.mp3 maps to the external storage root plus /Music/a.mp3. Any
                // other volume falls through to null.
                split = DocumentsContract.getDocumentId(uri).split(":");
                type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (UriUtils.isDownloadsDocument(uri)) {
                documentId = DocumentsContract.getDocumentId(uri);
                if (!TextUtils.isEmpty(documentId)) {
                    // A raw: prefix means the rest of the id is already a path.
                    if (documentId.startsWith("raw:")) {
                        return documentId.replaceFirst("raw:", "");
                    }

                    // Otherwise the id must parse as a number to be appended to the public
                    // downloads URI. A non-numeric id throws, the exception is ignored, and the
                    // method returns null.
                    try {
                        return UriUtils.getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId)), null, null);
                    } catch (NumberFormatException ignored) {
                    }

                }
            } else if (UriUtils.isMediaDocument(uri)) {
                // Media ids take the form type:row id. The type picks the collection, and the row
                // id becomes the _id selection argument. A type other than image, video or audio
                // leaves contentUri null.
                split = DocumentsContract.getDocumentId(uri).split(":");
                type = split[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                return UriUtils.getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else {
            // Reached for URIs that are not documents: content URIs are queried for their data
            // column, and file URIs give their path directly.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return UriUtils.getDataColumn(context, uri, null, null);
            }

            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }

        return null;
    }

    /**
     * Returns the screen to its editing state after a failure or timeout: it stops the countdown,
     * hides the timer overlay and shows the controls again. The share button is left as it is.
     */
    private void resetUi() {
        countdown = 0;
        // Runnables posted to a Handler are queued with a what of 0, so this also drops any
        // pending countdown tick.
        uiHandler.removeMessages(0);
        timerText.setVisibility(View.GONE);
        timerCover.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        titleEdit.setVisibility(View.VISIBLE);
    }

    /**
     * Third step. On success the merged file is scanned first, and the crop starts only from the
     * scan callback, so it runs once the scan has finished. executionId is not used.
     */
    private void onAudioMergeFinished(long executionId, int returnCode) {
        if (returnCode == 0) {
            MediaScannerConnection.scanFile(Act_Lan_Ani_Cube_Double.this,
                    new String[]{outputPath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            cropVideo(outputPath);
                        }
                    });
        } else {
            // Every non-zero code lands here, including the 1 passed when the audio has no file
            // path.
            resetUi();
            Snackbar.make(rootLayout, "Sorry, fail add audio", 4000).show();
        }
    }

    /**
     * A non-zero result always shows a failure message and then ends the process. Only a cancelled
     * run restores the controls first.
     */
    private void onCropFinished(long executionId, int returnCode) {
        Handler handler;
        // Success stops the timer, shows the share button and the controls, and removes both
        // intermediate files so only the cropped file remains. That file is then scanned so it
        // appears in media listings.
        if (returnCode == 0) {
            uiHandler.removeMessages(0);
            timerText.setVisibility(View.GONE);
            timerCover.setVisibility(View.GONE);

            videoFile = new File(cropOutputPath);
            shareButton.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            titleEdit.setVisibility(View.VISIBLE);

            bottomLayout.setVisibility(View.VISIBLE);
            // The intermediate files are deleted only at this point, after the crop has finished
            // reading the merged file.
            deleteRecordingFile();
            deleteOutputFile();

            MediaScannerConnection.scanFile(Act_Lan_Ani_Cube_Double.this,
                    new String[]{cropOutputPath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } else if (returnCode == Config.RETURN_CODE_CANCEL) {
            resetUi();
            Snackbar.make(rootLayout, "Sorry, fail crop", 4000).show();
            handler = new Handler(Looper.getMainLooper());

            // The process ends 4000 ms later, the same length as the snackbar, so the message is
            // shown first.
            handler.postDelayed(new Runnable() {
                public void run() {
                    System.exit(0);
                }
            }, 4000L);
        } else {
            Snackbar.make(rootLayout, "Sorry, fail crop", 4000).show();
            handler = new Handler(Looper.getMainLooper());

            handler.postDelayed(new Runnable() {
                public void run() {
                    System.exit(0);
                }
            }, 4000L);
        }
    }

    /**
     * Requests an interstitial up front. The held ad is null until it loads, after a load failure,
     * and once it has been shown, so showInterstitialAd skips it in those cases and no ad is shown
     * twice.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.inter_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        interstitialAd = loadedAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            public void onAdDismissedFullScreenContent() {
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d("TAG", "The ad failed to show.");
                            }

                            public void onAdShowedFullScreenContent() {
                                interstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                }
        );
    }

    /**
     * Builds a fresh banner on each call and swaps it into the container, removing any earlier
     * view. The unit id comes from bannerAdUnitId, which onCreate sets before posting this call.
     */
    private void loadBannerAd() {
        // Create a new ad view.
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(bannerAdUnitId);

        // Replace ad container with new ad view.
        adContainer.removeAllViews();
        adContainer.addView(bannerAdView);

        AdSize adSize = AdSize.n;

        // Start loading the ad in the background.
        bannerAdView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode, so a swipe reveals them only
     * briefly. onResume applies the same flags again.
     */
    private void hideSystemUi() {
        try {
            final View decorView = this.getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the picker for the first cube's images with request code 1024, which pickAudio also
     * uses. onActivityResult tells the two apart by clip data and MIME type. The document picker
     * allows several images to be chosen.
     */
    private void pickImage() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.setType("*/*");
            String[] mimeTypes = new String[]{"image/*"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            String[] mimeTypes = new String[]{"image/*"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }

        startActivityForResult(intent, 1024);
    }

    /**
     * Same picker as pickImage but with request code 1025, which routes the result to the second
     * cube.
     */
    private void pickImages() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.setType("*/*");
            String[] mimeTypes = new String[]{"image/*"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            String[] mimeTypes = new String[]{"image/*"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }

        startActivityForResult(intent, 1025);
    }

    /**
     * Single-file audio picker under request code 1024. The picked URI becomes audioUri and later
     * the merge input.
     */
    private void pickAudio() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            intent.setType("*/*");
            String[] mimeTypes = new String[]{"audio/*"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            String[] mimeTypes = new String[]{"audio/*"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }

        startActivityForResult(intent, 1024);
    }

    /**
     * Asks the media scanner about path. When delete is true and the scan yields a media-store
     * URI, that row is deleted. Exceptions from starting the scan are printed, not thrown.
     */
    private void scanAndDeleteEntry(String path, boolean delete) {
        try {
            Context ctx = getApplicationContext();
            MediaScannerConnection.scanFile(
                    ctx,
                    new String[]{path},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String scannedPath, Uri scannedUri) {
                            if (delete && scannedUri != null) {
                                ContentResolver resolver = ctx.getContentResolver();
                                resolver.delete(scannedUri, null, null);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the interstitial only when one is loaded; otherwise the close goes ahead without an
     * ad.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(Act_Lan_Ani_Cube_Double.this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }


    /**
     * The back key stops a running recording through the record button's stop branch, then
     * finishes the activity. The event is consumed rather than passed on.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isRecording) {
                recordButton.performClick();
            }

            finish();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    public void finish() {
        super.finish();
    }

    @Override
    public void onRecordingSaved(final File file) {
        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(new Runnable() {
            public void run() {
                recordEndTime = System.currentTimeMillis();
                elapsedTime = recordEndTime - recordStartTime;
                // The timeout allows three seconds per whole second recorded. Integer division
                // drops the remainder, so 12,500 ms gives 12 * 3 = 36. Under one second the value
                // is 0; the first tick shows 0, drops to -1 and times out at once.
                countdown = (int) (3 * (elapsedTime / 1000));
                isRecording = false;
                recordButton.setText("REC");
                recordedPath = file.getAbsolutePath();
                if (videoFile != null) shareButton.setVisibility(View.VISIBLE);
                try {
                    // Stops the looping preview audio. A null player throws, and the exception is
                    // ignored.
                    mediaPlayer.release();
                    mediaPlayer = null;
                } catch (Exception ignored) {
                }
                titleText.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.VISIBLE);
                titleEdit.setVisibility(View.VISIBLE);
                timerText.setVisibility(View.VISIBLE);
                timerCover.setVisibility(View.VISIBLE);
                // Starts the countdown at once, so it runs while the scan, merge and crop proceed.
                uiHandler.postDelayed(countdownRunnable, 0L);

                // The merge waits for this scan's callback.
                MediaScannerConnection.scanFile(Act_Lan_Ani_Cube_Double.this,
                        new String[]{recordedPath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                mergeAudioAndVideo();
                            }
                        });
            }
        });
    }

    @Override
    public void onRecordingStateChanged(boolean state) {
        Runnable runnable;
        if (state) {
            isRecording = true;
            recordStartTime = System.currentTimeMillis();
            runnable = new Runnable() {
                public void run() {
                    recordButton.setText(" STOP ");
                    try {
                        if (mediaPlayer != null) mediaPlayer.release();
                        mediaPlayer = null;
                        // Restarts the picked track from the beginning and loops it.
                        // MediaPlayer.create returns null on failure; the resulting exception is
                        // ignored and no audio plays.
                        mediaPlayer = MediaPlayer.create(Act_Lan_Ani_Cube_Double.this, audioUri);
                        mediaPlayer.setLooping(true);
                        mediaPlayer.start();
                    } catch (Exception ignored) {
                    }
                }
            };
        } else {
            isRecording = false;
            runnable = new Runnable() {
                public void run() {
                    recordButton.setText("REC");
                }
            };
        }

        runOnUiThread(runnable);
    }

    /**
     * Ticks once per second on uiHandler: it shows the remaining count, decrements it, and
     * reschedules while the count is positive. Reaching zero counts as a timeout and resets the
     * UI. A successful crop or a failed merge removes pending ticks before that happens.
     */
    private Runnable countdownRunnable = new Runnable() {
        public void run() {
            timerText.setText("Processing video : " + countdown);
            --countdown;
            if (countdown > 0) {
                uiHandler.postDelayed(countdownRunnable, 1000L);
            } else {
                uiHandler.removeMessages(0);
                resetUi();
                Snackbar.make(rootLayout, "Sorry, timeout fail", 4000).show();
            }

        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            // a cancelled image pick gives its button back
            if (requestCode == 1025) imageButton2.setVisibility(View.VISIBLE);
            else if (!hasImage) imageButton.setVisibility(View.VISIBLE);
            return;
        }

        // Code 1024 serves both the image picker and the audio picker.
        if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
            MediaPlayer player;
            int index;
            // Clip data means several images were chosen. The first cube's button is hidden and
            // the second cube's button is offered.
            if (data.getClipData() != null) {
                imageButton.setVisibility(View.GONE);
                imageButton2.setVisibility(View.VISIBLE);
                Log.d(" lebihdarisatu", "lebih dari satu");

                int selectedItemCount = data.getClipData().getItemCount();
                // At most six images are kept, one per face; any beyond the sixth are dropped.
                if (selectedItemCount > 6) {
                    selectedItemCount = 6;
                }

                hasImage = true;
                imageUris.clear();
                imagePaths.clear();

                // An empty clip data gives a count of 0. No case below matches it, so the path
                // list stays empty, but the renderer is still set.
                for (int i = 0; i < selectedItemCount; ++i) {
                    Uri imageUri = data.getClipData().getItemAt(i).getUri();
                    imageUris.add(imageUri);
                }

                // Fill the six cube faces, repeating picked images when fewer than six
                switch (selectedItemCount) {
                    // Faces are filled in index order. With four picks the faces get images
                    // 0,1,2,3,0,1; with five they get 0,1,2,3,4,1.
                    case 6:
                        imagePaths.add(0, UriUtils.getPath(this, imageUris.get(0)));
                        imagePaths.add(1, UriUtils.getPath(this, imageUris.get(1)));
                        imagePaths.add(2, UriUtils.getPath(this, imageUris.get(2)));
                        imagePaths.add(3, UriUtils.getPath(this, imageUris.get(3)));
                        imagePaths.add(4, UriUtils.getPath(this, imageUris.get(4)));
                        imagePaths.add(5, UriUtils.getPath(this, imageUris.get(5)));
                        break;
                    case 5:
                        imagePaths.add(0, UriUtils.getPath(this, imageUris.get(0)));
                        imagePaths.add(1, UriUtils.getPath(this, imageUris.get(1)));
                        imagePaths.add(2, UriUtils.getPath(this, imageUris.get(2)));
                        imagePaths.add(3, UriUtils.getPath(this, imageUris.get(3)));
                        imagePaths.add(4, UriUtils.getPath(this, imageUris.get(4)));
                        imagePaths.add(5, UriUtils.getPath(this, imageUris.get(1)));
                        break;
                    case 4:
                        imagePaths.add(0, UriUtils.getPath(this, imageUris.get(0)));
                        imagePaths.add(1, UriUtils.getPath(this, imageUris.get(1)));
                        imagePaths.add(2, UriUtils.getPath(this, imageUris.get(2)));
                        imagePaths.add(3, UriUtils.getPath(this, imageUris.get(3)));
                        imagePaths.add(4, UriUtils.getPath(this, imageUris.get(0)));
                        imagePaths.add(5, UriUtils.getPath(this, imageUris.get(1)));
                        break;
                    case 3:
                        imagePaths.add(0, UriUtils.getPath(this, imageUris.get(0)));
                        imagePaths.add(1, UriUtils.getPath(this, imageUris.get(1)));
                        imagePaths.add(2, UriUtils.getPath(this, imageUris.get(2)));
                        imagePaths.add(3, UriUtils.getPath(this, imageUris.get(0)));
                        imagePaths.add(4, UriUtils.getPath(this, imageUris.get(1)));
                        imagePaths.add(5, UriUtils.getPath(this, imageUris.get(2)));
                        break;
                    case 2:
                        imagePaths.add(0, UriUtils.getPath(this, imageUris.get(0)));
                        imagePaths.add(1, UriUtils.getPath(this, imageUris.get(1)));
                        imagePaths.add(2, UriUtils.getPath(this, imageUris.get(0)));
                        imagePaths.add(3, UriUtils.getPath(this, imageUris.get(1)));
                        imagePaths.add(4, UriUtils.getPath(this, imageUris.get(0)));
                        imagePaths.add(5, UriUtils.getPath(this, imageUris.get(1)));
                        break;
                    case 1:
                        for (index = 0; index < 6; ++index) {
                            imagePaths.add(UriUtils.getPath(this, imageUris.get(0)));
                        }
                        break;
                }

                // Swaps the idle intro cube for the live cube view, which gets a new renderer for
                // the picked images.
                introGlSurfaceView.setVisibility(View.GONE);
                glSurfaceView.setVisibility(View.VISIBLE);
                glSurfaceView.setRenderer(new CubeSpinRenderer(this));

                try {
                    // Restarts the looping track so audio picked earlier keeps playing. Any
                    // exception here is ignored, so the image pick completes even when no audio
                    // has been chosen yet.
                    if (mediaPlayer != null) mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(this, audioUri);
                    mediaPlayer.setLooping(true);
                    player = mediaPlayer;
                    player.start();
                } catch (Exception ignored) {
                }

            } else {
                // Matching is a substring test on the MIME type, so audio/mpeg and image/png are
                // both recognised. A null type matches neither branch, and the result is dropped.
                String fileType = getContentResolver().getType(data.getData());
                if (fileType != null && (fileType.contains("Audio") || fileType.contains("audio"))) {
                    hasAudio = true;
                    audioUri = data.getData();

                    if (mediaPlayer != null) mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(this, data.getData());
                    mediaPlayer.setLooping(true);
                    player = mediaPlayer;
                    player.start();
                }

                if (fileType != null && (fileType.contains("Image") || fileType.contains("image"))) {
                    imageButton.setVisibility(View.GONE);
                    imageButton2.setVisibility(View.VISIBLE);
                    hasImage = true;
                    imageUris.clear();
                    imagePaths.clear();

                    Uri imageUri = data.getData();
                    imageUris.add(imageUri);

                    // A single image fills all six faces.
                    for (index = 0; index < 6; ++index) {
                        imagePaths.add(UriUtils.getPath(this, imageUris.get(0)));
                    }

                    introGlSurfaceView.setVisibility(View.GONE);
                    glSurfaceView.setVisibility(View.VISIBLE);
                    glSurfaceView.setRenderer(new CubeSpinRenderer(this));

                    try {
                        if (mediaPlayer != null) mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, audioUri);
                        mediaPlayer.setLooping(true);
                        player = mediaPlayer;
                        player.start();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
            }
        }


        // Same handling as the 1024 block, but it fills secondImagePaths and uses the texture
        // renderer. Both image buttons are hidden, so no further image pick is offered after this
        // one.
        if (requestCode == 1025 && resultCode == Activity.RESULT_OK) {
            MediaPlayer player;
            int index;
            if (data.getClipData() != null) {
                imageButton.setVisibility(View.GONE);
                imageButton2.setVisibility(View.GONE);
                Log.d(" lebihdarisatu", "lebih dari satu");

                int selectedItemCount = data.getClipData().getItemCount();
                // Capped at six faces, as for the first cube.
                if (selectedItemCount > 6) {
                    selectedItemCount = 6;
                }

                hasImage = true;
                secondImageUris.clear();
                secondImagePaths.clear();

                for (int i = 0; i < selectedItemCount; ++i) {
                    Uri imageUri = data.getClipData().getItemAt(i).getUri();
                    secondImageUris.add(imageUri);
                }

                switch (selectedItemCount) {
                    case 6:
                        secondImagePaths.add(0, UriUtils.getPath(this, secondImageUris.get(0)));
                        secondImagePaths.add(1, UriUtils.getPath(this, secondImageUris.get(1)));
                        secondImagePaths.add(2, UriUtils.getPath(this, secondImageUris.get(2)));
                        secondImagePaths.add(3, UriUtils.getPath(this, secondImageUris.get(3)));
                        secondImagePaths.add(4, UriUtils.getPath(this, secondImageUris.get(4)));
                        secondImagePaths.add(5, UriUtils.getPath(this, secondImageUris.get(5)));
                        break;
                    case 5:
                        secondImagePaths.add(0, UriUtils.getPath(this, secondImageUris.get(0)));
                        secondImagePaths.add(1, UriUtils.getPath(this, secondImageUris.get(1)));
                        secondImagePaths.add(2, UriUtils.getPath(this, secondImageUris.get(2)));
                        secondImagePaths.add(3, UriUtils.getPath(this, secondImageUris.get(3)));
                        secondImagePaths.add(4, UriUtils.getPath(this, secondImageUris.get(4)));
                        secondImagePaths.add(5, UriUtils.getPath(this, secondImageUris.get(1)));
                        break;
                    case 4:
                        secondImagePaths.add(0, UriUtils.getPath(this, secondImageUris.get(0)));
                        secondImagePaths.add(1, UriUtils.getPath(this, secondImageUris.get(1)));
                        secondImagePaths.add(2, UriUtils.getPath(this, secondImageUris.get(2)));
                        secondImagePaths.add(3, UriUtils.getPath(this, secondImageUris.get(3)));
                        secondImagePaths.add(4, UriUtils.getPath(this, secondImageUris.get(0)));
                        secondImagePaths.add(5, UriUtils.getPath(this, secondImageUris.get(1)));
                        break;
                    case 3:
                        secondImagePaths.add(0, UriUtils.getPath(this, secondImageUris.get(0)));
                        secondImagePaths.add(1, UriUtils.getPath(this, secondImageUris.get(1)));
                        secondImagePaths.add(2, UriUtils.getPath(this, secondImageUris.get(2)));
                        secondImagePaths.add(3, UriUtils.getPath(this, secondImageUris.get(0)));
                        secondImagePaths.add(4, UriUtils.getPath(this, secondImageUris.get(1)));
                        secondImagePaths.add(5, UriUtils.getPath(this, secondImageUris.get(2)));
                        break;
                    case 2:
                        secondImagePaths.add(0, UriUtils.getPath(this, secondImageUris.get(0)));
                        secondImagePaths.add(1, UriUtils.getPath(this, secondImageUris.get(1)));
                        secondImagePaths.add(2, UriUtils.getPath(this, secondImageUris.get(0)));
                        secondImagePaths.add(3, UriUtils.getPath(this, secondImageUris.get(1)));
                        secondImagePaths.add(4, UriUtils.getPath(this, secondImageUris.get(0)));
                        secondImagePaths.add(5, UriUtils.getPath(this, secondImageUris.get(1)));
                        break;
                    case 1:
                        for (index = 0; index < 6; ++index) {
                            secondImagePaths.add(UriUtils.getPath(this, secondImageUris.get(0)));
                        }
                        break;
                }

                introGlSurfaceView2.setVisibility(View.GONE);
                glSurfaceView2.setVisibility(View.VISIBLE);
                glSurfaceView2.setRenderer(new TextureCubeRenderer(this));

                try {
                    if (mediaPlayer != null) mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(this, audioUri);
                    mediaPlayer.setLooping(true);
                    player = mediaPlayer;
                    player.start();
                } catch (Exception ignored) {
                }

            } else {
                String fileType = getContentResolver().getType(data.getData());
                if (fileType != null && (fileType.contains("Audio") || fileType.contains("audio"))) {
                    hasAudio = true;
                    audioUri = data.getData();

                    if (mediaPlayer != null) mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(this, data.getData());
                    mediaPlayer.setLooping(true);
                    player = mediaPlayer;
                    player.start();
                }

                if (fileType != null && (fileType.contains("Image") || fileType.contains("image"))) {
                    imageButton.setVisibility(View.GONE);
                    imageButton2.setVisibility(View.GONE);
                    hasImage = true;
                    secondImageUris.clear();
                    secondImagePaths.clear();

                    Uri imageUri = data.getData();
                    secondImageUris.add(imageUri);

                    // A single image fills all six faces of the second cube.
                    for (index = 0; index < 6; ++index) {
                        secondImagePaths.add(UriUtils.getPath(this, secondImageUris.get(0)));
                    }

                    introGlSurfaceView2.setVisibility(View.GONE);
                    glSurfaceView2.setVisibility(View.VISIBLE);
                    glSurfaceView2.setRenderer(new TextureCubeRenderer(this));

                    try {
                        if (mediaPlayer != null) mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, audioUri);
                        mediaPlayer.setLooping(true);
                        player = mediaPlayer;
                        player.start();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
            }
        }
    }


    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up ads, looks up views, wires the buttons, starts both idle cubes, and measures the
        // screen so the recorder gets its video size.
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lets the window draw past the screen insets, under the system bars.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        this.setContentView(R.layout.act_lan_anim_cube_double);
        // Keeps the screen on for the whole activity, including the processing countdown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setSoftInputMode(2);
        bannerAdUnitId = getApplicationContext().getResources().getString(R.string.banner_ad_unit_id);
        loadInterstitialAd();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        List<String> testDeviceIds = Arrays.asList("ABCDEF012345");
        builder.setTestDeviceIds(testDeviceIds);
        RequestConfiguration requestConfiguration = builder.build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        adContainer = (FrameLayout) this.findViewById(R.id.ad_view_container);
        // Posted, so the banner is built after the rest of onCreate has run on the main thread.
        adContainer.post(new Runnable() {
            public void run() {
                loadBannerAd();
            }
        });

        // A policy built with no options replaces the VM policy with one that detects nothing.
        // This includes the file URI exposure check that would otherwise stop the Uri.fromFile
        // value in the share button from being passed to another app.
        StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(vmPolicyBuilder.build());
        closeButton = findViewById(R.id.buttonTutup);
        rootLayout = findViewById(R.id.layoutInduk);
        bottomLayout = findViewById(R.id.layoutTengahBawah);
        recordButton = findViewById(R.id.buttonRecord);
        shareButton = findViewById(R.id.buttonShare);
        imageButton = findViewById(R.id.buttonImage);
        imageButton2 = findViewById(R.id.buttonImage2);
        audioButton = findViewById(R.id.buttonAudio);
        LinearLayout videoCameraLayout = findViewById(R.id.layoutVideoCamera);
        titleText = findViewById(R.id.textTitle) ;
        titleEdit = findViewById(R.id.editAnimText);
        titleEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);

        glSurfaceView = findViewById(R.id.glSurfaceView);
        introGlSurfaceView = findViewById(R.id.glSurfaceViewAwal);
        glSurfaceView2 = findViewById(R.id.glSurfaceView2);
        introGlSurfaceView2 = findViewById(R.id.glSurfaceViewAwal2);

        timerText = findViewById(R.id.textTimer);
        timerCover = findViewById(R.id.viewPenutup);
        // Publishes this instance for the recorder callbacks. onDestroy clears these only if they
        // still point at this instance.
        recordFinishListener = this;
        recordStateListener = this;

        // The second cube's button appears only after images have been picked for the first cube.
        imageButton2.setVisibility(View.GONE);

        isRecording = false;
        hasImage = false;
        hasAudio = false;
        // Mirrors every edit into titleText, which stays on screen during recording while the edit
        // box is hidden.
        titleEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                titleText.setText(titleEdit.getText().toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}

        });

        gradientIds = new int[]{R.drawable.gradient1, R.drawable.gradient2, R.drawable.gradient3,
                R.drawable.gradient1_b, R.drawable.gradient2_b, R.drawable.gradient3_b};

        // Both cubes run the slow idle renderer until their images are picked.
        introGlSurfaceView.setRenderer(new SlowCubeSpinRenderer(this));
        introGlSurfaceView2.setRenderer(new SlowCubeSpinRenderer(this));

        // Creates the output folder that the merge and crop file names point into; the result is
        // not checked.
        createMoviesFolder("_CEXMI");

        audioButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                audioButton.setBackgroundResource(R.drawable.rounded_ripple_transparent);
                pickAudio();

            }
        });

        imageButton2.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                imageButton2.setBackgroundResource(R.drawable.rounded_ripple_transparent);
                // Hidden before the picker opens. A cancelled pick shows it again from
                // onActivityResult.
                imageButton2.setVisibility(View.GONE);
                pickImages();
            }
        });

        imageButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                imageButton.setBackgroundResource(R.drawable.rounded_ripple_transparent);
                imageButton.setVisibility(View.GONE);
                pickImage();
            }
        });

        shareButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // videoFile is set by a successful crop, and the button becomes visible only once
                // it is set.
                Uri videoUri = Uri.fromFile(videoFile);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, videoUri);
                shareIntent.setType("video/*");

                Intent chooserIntent = Intent.createChooser(shareIntent, "Share video...");
                // Starting an activity from the application context requires
                // FLAG_ACTIVITY_NEW_TASK.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(chooserIntent);

            }
        });

        recordButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (!isRecording) {
                    // An image and an audio track must both have been picked. An empty title is
                    // hidden, and the edit box, ad and bottom controls are hidden before the
                    // recorder activity starts. resetUi or onCropFinished shows them again.
                    if (hasAudio && hasImage) {
                        if (titleText.getText().toString().equalsIgnoreCase("")) {
                            titleText.setVisibility(View.GONE);
                        }
                        adContainer.setVisibility(View.GONE);
                        titleEdit.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        Intent intent = new Intent(Act_Lan_Ani_Cube_Double.this, MainActivity.class);
                        startActivity(intent);

                    } else {
                        Snackbar.make(rootLayout, "Please upload an Image and Audio", 4000).show();
                    }

                } else {
                    // Stops through the recording service. isRecording is cleared by the state
                    // callback, not here.
                    recordButton.setText("REC");
                    RecordService.stopRecording();
                }

            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Shows the ad if one is loaded, then finishes the activity straight away.
                showInterstitialAd();
                finish();
            }
        });
        hideSystemUi();

        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getWidth();
        // Display height in pixels, read first from getHeight and, from API 13 on, overwritten
        // with the value from getSize.
        screenHeightPx = display.getHeight();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point screenSize = new Point();
            display.getSize(screenSize);
            screenHeightPx = screenSize.y;
        } else {
            display.getWidth();
            screenHeightPx = display.getHeight();
        }

        final LinearLayout rootLayout = findViewById(R.id.layoutInduk);
        // Runs once, after the first layout, because the listener removes itself right away. The
        // measured root size goes to the recorder's static size fields. When the root is taller
        // than the display height, the video height also gets the status bar height: a 1080x2340
        // root on a 2280-high display with a 63 px status bar gives a 1080x2403 video.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                screenWidth = rootLayout.getMeasuredWidth();
                screenHeight = rootLayout.getMeasuredHeight();

                // The 2200 px cap applies to both the screen width and the video width.
                if (screenWidth > 2200) { screenWidth = 2200; }

                // These locals shadow the fields of the same names; the statusBarHeight field is
                // set separately below.
                int statusBarResId = Act_Lan_Ani_Cube_Double.this.getResources()
                        .getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = Act_Lan_Ani_Cube_Double.this.getResources().getDimensionPixelSize(statusBarResId);

                if (screenHeight > screenHeightPx) {
                    MainActivity.screenWidth = screenWidth;
                    MainActivity.screenHeight = screenHeight;
                    RecordService.videoWidth = screenWidth;
                    RecordService.videoHeight = screenHeight + statusBarHeight;
                } else {
                    MainActivity.screenWidth = screenWidth;
                    MainActivity.screenHeight = screenHeight;
                    RecordService.videoWidth = screenWidth;
                    RecordService.videoHeight = screenHeight;
                }
            }
        });

        // Field value used by cropVideo. It stays 0 when the platform defines no status bar
        // dimension.
        statusBarHeight = 0;
        statusBarResId = Act_Lan_Ani_Cube_Double.this.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");

        if (statusBarResId > 0) {
            statusBarHeight = Act_Lan_Ani_Cube_Double.this.getResources().getDimensionPixelSize(statusBarResId);
        }

        Log.d(" statusBarHeight", String.valueOf(statusBarHeight));
    }

    @Override
    protected void onDestroy() {
        // a closed screen no longer takes part in the next recording
        if (recordFinishListener == this) recordFinishListener = null;
        if (recordStateListener == this) recordStateListener = null;
        super.onDestroy();
        // Cancels any merge or crop still running once the listeners are released. A cancelled
        // crop reports RETURN_CODE_CANCEL to onCropFinished.
        FFmpeg.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Applies the same immersive flags as hideSystemUi each time the screen returns to the
        // foreground.
        super.onResume();
        try {
            final View decorView = this.getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Stops the looping audio whenever the screen is left; with no player the call throws and
        // the exception is ignored. A later pick or recording start creates a new player.
        super.onStop();
        try {
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (Exception ignored) {
        }
    }

}
