/*
 * Lets the user pick one to six images and one audio track, shows the images on a spinning OpenGL
 * cube while the audio loops, and turns a screen recording of it into a video file. The record
 * button opens the recorder screen, and this activity, stored in the static recordControl and
 * recordCallback fields, is then told through onRecordingStateChanged and onRecordingSaved. A
 * saved recording goes through a media scan, an ffmpeg merge with the picked audio, another scan
 * and an ffmpeg crop; only the cropped file is kept and shared. The root layout's measured size is
 * written into static fields of MainActivity and RecordService before any recording starts.
 */
package com.fenvelia.spres;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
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
import android.view.ViewTreeObserver;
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
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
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
import com.fenvelia.spres.screen_recorder.MainActivity;
import com.fenvelia.spres.screen_recorder.RecordService;
import com.fenvelia.spres.fileutil.UriUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class Act_Lan_Ani_Cube_Single_Square extends AppCompatActivity
implements RecordFinishListener, RecordStateListener {

    /**
     * Both the image picker and the audio picker use this code, so onActivityResult sorts results
     * by their content, not by the code.
     */
    private static final int READ_REQUEST_CODE = 1024;

    /**
     * Set only by a successful crop; the share button reads it, and onRecordingSaved shows that
     * button only when it is non-null.
     */
    private File shareFile;
    private LinearLayout rootLayout;
    private LinearLayout bottomLayout;
    private Dialog progressDialog;
    private ImageButton closeButton;
    private ImageButton shareButton;
    private FrameLayout frameLayout;
    private FrameLayout adContainer; // for showing banner ad
    private AdView bannerAdView;
    private Button recordButton;
    private Button audioButton;
    private Button imageButton;
    /**
     * Absolute path of the last saved screen recording; it is the merge input and is deleted once
     * the crop succeeds.
     */
    private String recordedPath;
    private GLSurfaceView imageSurface;
    private GLSurfaceView startSurface;
    private TextView titleText;
    private EditText animTextInput;
    /**
     * Filled in onCreate with six drawable ids; public and static, so it can be read without a
     * reference to this activity.
     */
    public static int[] gradientResIds;
    /**
     * Recreated on every pick and when recording starts; released in onStop and when a recording
     * is saved, so it may be null at any time.
     */
    private MediaPlayer audioPlayer;
    /**
     * Seconds left on the processing timer: three times the recording length in whole seconds,
     * counted down by timerRunnable.
     */
    private int countdown;
    /**
     * Timestamped merge output in the _CEXMI folder under Movies; deleted after a successful crop.
     */
    private String mergeOutputPath;
    /**
     * Timestamped crop output in the same folder; this is the file that is kept and shared.
     */
    private String cropOutputPath;
    /**
     * After a pick it holds exactly six file paths, one per cube face; it is cleared before each
     * new pick so that no entries from an earlier pick remain.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Last picked audio; it stays null until an audio pick succeeds, and playback attempts made
     * before that fail inside empty catch blocks.
     */
    private Uri audioUri;
    private TextView timerText;
    private View coverView;
    private long stopTime;
    /**
     * Recording length in milliseconds, taken from recordStartTime and stopTime when the recording
     * is saved.
     */
    private long elapsedMillis;
    private int statusBarHeight;
    private int statusBarResId;
    /**
     * Created while the activity is constructed on the main thread, so the runnables it posts,
     * such as the timer, run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Display height from the WindowManager; the layout listener compares the measured root height
     * against it.
     */
    private int displayHeight;

    /**
     * Static, and read in onCreate before the banner load is posted, so loadBannerAd always sees a
     * value.
     */
    private static String bannerAdUnitId;

    /**
     * Picked image URIs in pick order; the face layout in onActivityResult indexes into this list.
     */
    private ArrayList<Uri> selectedUris = new ArrayList<>();

    /**
     * Measured root size, written by the layout listener and copied into MainActivity and
     * RecordService; the width is capped at 2200.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    /**
     * Set when the recorder reports that recording has started; onRecordingSaved subtracts it to
     * size the countdown.
     */
    private long recordStartTime;

    /**
     * Recording can start only when this and hasAudio are both true.
     */
    private boolean hasImages;

    private boolean hasAudio;

    /**
     * Static, so the recorder side can reach the open screen; onDestroy clears it only if it still
     * points to this instance.
     */
    public static RecordFinishListener recordControl = null;

    public static RecordStateListener recordCallback = null;

    /**
     * Static, so it outlives an instance; onCreate resets it to false and the recorder callbacks
     * update it.
     */
    private static boolean isRecording;

    /**
     * Null until an ad loads and set back to null once it has been shown; the only load is made
     * from onCreate.
     */
    InterstitialAd interstitialAd;
    /**
     * Each run shows the current count, decrements it and runs again after 1000 ms while the count
     * is above zero. For a 10 s recording the count starts at 30, so the text shows 30 down to 1
     * over about 30 s, and then the layout resets with a timeout message. A successful crop hides
     * the timer text.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            timerText.setText("Processing video : " + countdown);
            countdown--;
            if (countdown > 0) {
                handler.postDelayed(this, 1000);
            } else {
                handler.removeMessages(0);
                resetLayout();
                Snackbar.make(rootLayout, "Sorry, timeout fail", 4000).show();
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The empty catch absorbs the exception thrown when no player exists, for example before
        // any audio was picked.
        super.onStop();
        try {
            audioPlayer.release();
            audioPlayer = null;
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // a closed screen no longer takes part in the next recording
        if (recordControl == this) recordControl = null;
        if (recordCallback == this) recordCallback = null;
        super.onDestroy();
       FFmpeg.cancel(); // stop unfinished ffmpeg tasks
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // the back key stops a running recording and closes the screen
        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isRecording) {
                // While recording, the click takes the button's stop branch, which calls
                // RecordService.stopRecording before the screen closes.
                recordButton.performClick();
            }
            Act_Lan_Ani_Cube_Single_Square.this.finish();
            return true;
        }
        return super.dispatchKeyEvent(e);
    }



    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Applies the same immersive flags as hideSystemUi each time the screen returns to the
            // foreground.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
            );
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Sets up the window, ads, views and listeners, registers this screen as both recorder
        // listeners, and measures the root layout once it has been laid out.
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // Lets the window extend past the screen edges, under the system bars, so the measured
            // root can be taller than the display height.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        setContentView(R.layout.act_lan_anim_cube_single);
        // Keeps the screen on for the whole screen, including a recording and the processing that
        // follows it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        bannerAdUnitId = getApplicationContext().getResources().getString(R.string.banner_ad_unit_id);

        loadInterstitialAd();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });

        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        builder.setTestDeviceIds(Arrays.asList("ABCDEF012345"));

        // Applies the test-device configuration to ad requests made after this point.
        MobileAds.setRequestConfiguration(builder.build());

        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // the banner is loaded once the container has been laid out
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        });

        StrictMode.VmPolicy.Builder builder_vm = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder_vm.build());

        closeButton = findViewById(R.id.buttonTutup);
        rootLayout = findViewById(R.id.layoutInduk);
        bottomLayout = findViewById(R.id.layoutTengahBawah);
        recordButton = findViewById(R.id.buttonRecord);
        shareButton = findViewById(R.id.buttonShare);
        imageButton = findViewById(R.id.buttonImage);
        audioButton = findViewById(R.id.buttonAudio);
        LinearLayout videoView = findViewById(R.id.layoutVideoCamera);
        titleText = findViewById(R.id.textTitle);
        animTextInput = findViewById(R.id.editAnimText);
        animTextInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        imageSurface = findViewById(R.id.glSurfaceView);
        startSurface = findViewById(R.id.glSurfaceViewAwal);
        timerText = findViewById(R.id.textTimer);
        coverView = findViewById(R.id.viewPenutup);
        frameLayout = findViewById(R.id.frameLayout);

        // From here on, recorder callbacks reach this instance until onDestroy clears the fields.
        recordControl = this;
        recordCallback = this;

        // These start false for every new screen, because isRecording is static and the two media
        // flags must be set again by new picks.
        isRecording = false;
        hasImages = false;
        hasAudio = false;

        animTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors every edit into the title text shown over the cube.
                titleText.setText(animTextInput.getText().toString());
            }
        });

        gradientResIds = new int[]{R.drawable.gradient1, R.drawable.gradient2, R.drawable.gradient3,R.drawable.gradient1_b, R.drawable.gradient2_b, R.drawable.gradient3_b};
        // A slowly spinning cube is shown before any images are picked; onActivityResult hides
        // this surface once images arrive.
        startSurface.setRenderer(new SlowCubeSpinRenderer(this));

        // The merge and crop outputs are written into this folder, so it is created up front; an
        // existing folder counts as success.
        createMoviesFolder("_CEXMI");

        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioButton.setBackgroundResource(R.drawable.rounded_ripple_transparent);
                pickAudio();
            }
        });

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageButton.setBackgroundResource(R.drawable.rounded_ripple_transparent);
                // The button stays hidden while the picker is open; onActivityResult shows it
                // again only for a cancelled pick with no images yet.
                imageButton.setVisibility(View.GONE);
                pickImages();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button becomes visible only after shareFile is set, so this click never sees
                // it null in the flows shown here.
                Uri phototUri = Uri.fromFile(shareFile);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, phototUri);
                share.setType("video/*");
                Intent chooser = Intent.createChooser(share, "Share video...");
                // The chooser is started from the application context, which is not an activity,
                // so it needs the new-task flag.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(chooser);
            }
        });

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One button both starts and stops: when idle it starts a recording, and only if
                // both an image and an audio track were picked; when recording it stops.
                if (!isRecording) {
                    if (hasAudio && hasImages) {
                        // An empty title is hidden for the recording; resetLayout and
                        // onRecordingSaved make it visible again.
                        if (titleText.getText().toString().equalsIgnoreCase("")) {
                            titleText.setVisibility(View.GONE);
                        }
                        // Hides the ad, the text input and the bottom controls before the recorder
                        // screen opens; they reappear when the recording is saved or the layout
                        // resets.
                        adContainer.setVisibility(View.GONE);
                        animTextInput.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        // This screen's recording state changes only when the recorder calls
                        // onRecordingStateChanged and onRecordingSaved.
                        Intent intent = new Intent(Act_Lan_Ani_Cube_Single_Square.this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        Snackbar.make(rootLayout, "Please upload an Image and Audio", 4000).show();
                    }
                } else {
                    recordButton.setText("REC");
                    // The button text is set back here; the saved file arrives later through
                    // onRecordingSaved.
                    RecordService.stopRecording();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the interstitial only if one has loaded, then closes the screen either
                // way.
                showInterstitialAd();
                finish();
            }
        });

        hideSystemUi();

        progressDialog = new Dialog(this, R.style.progress_dialog);

        progressDialog.setContentView(R.layout.dialog);
        // Cancelable with a transparent window background, so only the content of the dialog
        // layout is drawn.
        progressDialog.setCancelable(true);
        // transparent dialog background
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int screenWidth1 = display.getWidth();
        int screenHeight1 = display.getHeight();
        int displayHeight = display.getHeight();
        // On API 13 and higher, getSize gives the height; older versions keep the getHeight value.
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            display.getSize(size);
            displayHeight = size.y;
        } else {
            displayHeight = display.getWidth();
            displayHeight = display.getHeight();
        }
        // Stored in a field so the layout listener, which runs later, can compare against it.
        this.displayHeight =displayHeight;

        final LinearLayout contentLayout = findViewById(R.id.layoutInduk);
        // Runs on the first full layout, then removes itself, so the sizes are written only once
        // per screen.
        contentLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // At this point the layout is complete and the
                                // dimensions of contentLayout and any child views are known.
                                // Remove the listener, so it won't be fired anymore
                                if (Build.VERSION.SDK_INT < 16) {
                                    contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                                // The measured root size is used because the window may extend
                                // past the display, so the display size alone may not match what
                                // is drawn.
                                screenWidth = contentLayout.getMeasuredWidth();
                                screenHeight = contentLayout.getMeasuredHeight();

                                // Width is capped, for example 2560 becomes 2200, before it is
                                // copied into MainActivity and RecordService; the height is not
                                // capped.
                                if (screenWidth > 2200) {
                                    screenWidth = 2200;
                                }
                                // Looks up the platform status bar dimension by name; its pixel
                                // size is added only in the taller-than-display case below.
                                int screenStatusBarHeight = getResources().getIdentifier("status_bar_height", "dimen", "android");
                                int statusBarHeightInPx = getResources().getDimensionPixelSize(screenStatusBarHeight);

                                // When the measured root is taller than the display, the status
                                // bar height is added to the recorded video height. For example,
                                // with root 2400, display 2340 and status bar 80, screenHeight is
                                // 2400 and videoHeight is 2480.
                                if (screenHeight > Act_Lan_Ani_Cube_Single_Square.this.displayHeight) {
                                    MainActivity.screenWidth = screenWidth;
                                    MainActivity.screenHeight = screenHeight;
                                    RecordService.videoWidth = screenWidth;
                                    RecordService.videoHeight = screenHeight + statusBarHeightInPx;
                                } else {
                                    MainActivity.screenWidth = screenWidth;
                                    MainActivity.screenHeight = screenHeight;
                                    RecordService.videoWidth = screenWidth;
                                    RecordService.videoHeight = screenHeight;
                                }
                            }
                        });
        this.statusBarHeight = 0;
        // The identifier is 0 when the platform has no such dimension, and then the height stays
        // 0.
        this.statusBarResId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarResId > 0) {
            this.statusBarHeight = getResources().getDimensionPixelSize(statusBarResId);
        }

        Log.d(" statusBarHeight", String.valueOf(statusBarHeight));
        int statusBarHeight2 = 0;

        Resources resources = getApplicationContext().getResources();
        // Same lookup by name for the navigation bar dimension, again guarded against a missing
        // identifier.
        int navBarResId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (navBarResId > 0) {
            statusBarHeight2 = resources.getDimensionPixelSize(navBarResId);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel skips all handling; any other result is handled only for this request code with
        // RESULT_OK.
        if (resultCode != Activity.RESULT_CANCELED) {
            // Both pickers use READ_REQUEST_CODE, so the result itself shows which one answered.
            // Several images arrive as clip data. A single pick arrives in getData and is sorted
            // by its MIME type.
            if (requestCode == READ_REQUEST_CODE && resultCode == RESULT_OK) {

                if (data.getClipData() != null) {
                    //multiple select
                    Log.d(" lebihdarisatu", "lebih dari satu");
                    // The clip data item count decides how the picked images spread over the six
                    // faces.
                    int count = data.getClipData().getItemCount();
                    //handle at most 6 images, one per cube face
                    if (count > 6) count = 6;
                    hasImages = true;
                    // Both lists are cleared first so that imagePaths ends with exactly six paths
                    // from this pick alone.
                    selectedUris.clear();
                    imagePaths.clear();
                    for (int i = 0; i < count; i++) {
                        // URIs are stored first; the switch below turns them into file paths
                        // through UriUtils.getPath.
                        Uri selectedImage = data.getClipData().getItemAt(i).getUri();
                        selectedUris.add(selectedImage);
                    }

                    switch (count) {
                        case 1: //single image on all 6 faces
                            for (int i = 0; i < 6; i++) {
                                imagePaths.add(UriUtils.getPath(this, selectedUris.get(0)));
                            }
                            break;
                        case 2://faces 1 2 1 2 1 2
                            imagePaths.add(0, UriUtils.getPath(this, selectedUris.get(0)));
                            imagePaths.add(1, UriUtils.getPath(this, selectedUris.get(1)));
                            imagePaths.add(2, UriUtils.getPath(this, selectedUris.get(0)));
                            imagePaths.add(3, UriUtils.getPath(this, selectedUris.get(1)));
                            imagePaths.add(4, UriUtils.getPath(this, selectedUris.get(0)));
                            imagePaths.add(5, UriUtils.getPath(this, selectedUris.get(1)));
                            break;
                        case 3: //faces 1 2 3 1 2 3
                            imagePaths.add(0, UriUtils.getPath(this, selectedUris.get(0)));
                            imagePaths.add(1, UriUtils.getPath(this, selectedUris.get(1)));
                            imagePaths.add(2, UriUtils.getPath(this, selectedUris.get(2)));
                            imagePaths.add(3, UriUtils.getPath(this, selectedUris.get(0)));
                            imagePaths.add(4, UriUtils.getPath(this, selectedUris.get(1)));
                            imagePaths.add(5, UriUtils.getPath(this, selectedUris.get(2)));
                            break;
                        case 4://faces 1 2 3 4 1 2
                            imagePaths.add(0, UriUtils.getPath(this, selectedUris.get(0)));
                            imagePaths.add(1, UriUtils.getPath(this, selectedUris.get(1)));
                            imagePaths.add(2, UriUtils.getPath(this, selectedUris.get(2)));
                            imagePaths.add(3, UriUtils.getPath(this, selectedUris.get(3)));
                            imagePaths.add(4, UriUtils.getPath(this, selectedUris.get(0)));
                            imagePaths.add(5, UriUtils.getPath(this, selectedUris.get(1)));
                            break;
                        case 5://faces 1 2 3 4 5 2
                            imagePaths.add(0, UriUtils.getPath(this, selectedUris.get(0)));
                            imagePaths.add(1, UriUtils.getPath(this, selectedUris.get(1)));
                            imagePaths.add(2, UriUtils.getPath(this, selectedUris.get(2)));
                            imagePaths.add(3, UriUtils.getPath(this, selectedUris.get(3)));
                            imagePaths.add(4, UriUtils.getPath(this, selectedUris.get(4)));
                            imagePaths.add(5, UriUtils.getPath(this, selectedUris.get(1)));
                            break;
                        case 6://print 6 images
                            imagePaths.add(0, UriUtils.getPath(this, selectedUris.get(0)));
                            imagePaths.add(1, UriUtils.getPath(this, selectedUris.get(1)));
                            imagePaths.add(2, UriUtils.getPath(this, selectedUris.get(2)));
                            imagePaths.add(3, UriUtils.getPath(this, selectedUris.get(3)));
                            imagePaths.add(4, UriUtils.getPath(this, selectedUris.get(4)));
                            imagePaths.add(5, UriUtils.getPath(this, selectedUris.get(5)));
                            break;
                    }
                    // Swaps the placeholder cube for the image cube; a GLSurfaceView accepts a
                    // renderer only once, and the image button stays hidden after a successful
                    // pick.
                    startSurface.setVisibility(View.GONE);
                    imageSurface.setVisibility(View.VISIBLE);
                    imageSurface.setRenderer(new CubeSpinRenderer(this));
                    try {
                        // Restarts the picked audio from the start to go with the new cube; if no
                        // audio was picked yet, the failure lands in the empty catch and nothing
                        // plays.
                        if (audioPlayer != null) audioPlayer.release();
                        audioPlayer = MediaPlayer.create(this, audioUri);
                        audioPlayer.setLooping(true);
                        audioPlayer.start();
                    } catch (Exception e) {
                    }
                } else {
                    // A single pick from either picker arrives here, so the content type decides
                    // the branch; audio and image checks accept both letter cases.
                    String mimeType = getContentResolver().getType(data.getData());
                    if (mimeType != null && (mimeType.contains("Audio") || mimeType.contains("audio"))) {
                        hasAudio = true;
                        // Kept as a URI, because playback restarts and the merge step turn it into
                        // a player or a path later.
                        audioUri = data.getData();
                        if (audioPlayer != null) audioPlayer.release();
                        audioPlayer = MediaPlayer.create(this, data.getData());
                        audioPlayer.setLooping(true);
                        audioPlayer.start();
                    }
                    // An audio result, or any result whose type is unknown, ends here; only image
                    // results go on.
                    if (mimeType == null || !(mimeType.contains("Image") || mimeType.contains("image"))) {
                        return;
                    }
                    hasImages = true;
                    selectedUris.clear();
                    imagePaths.clear();


                    Uri selectedImage = data.getData();
                    selectedUris.add(selectedImage);
                    // A single image fills all six faces, as in the one-image case of the multiple
                    // pick.
                    for (int i = 0; i < 6; i++) {
                        imagePaths.add(UriUtils.getPath(this, selectedUris.get(0)));

                    }

                    startSurface.setVisibility(View.GONE);
                    imageSurface.setVisibility(View.VISIBLE);
                    // Same surface swap and audio restart as in the multiple-pick branch.
                    imageSurface.setRenderer(new CubeSpinRenderer(this));
                    try {
                        if (audioPlayer != null) audioPlayer.release();
                        audioPlayer = MediaPlayer.create(this, audioUri);
                        audioPlayer.setLooping(true);
                        audioPlayer.start();
                    } catch (Exception e) {
                    }
                }
            }
        } else if (!hasImages) {
            // a cancelled image pick gives the button back
            imageButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when the folder already exists or mkdirs creates it, and false only when it is
     * missing and cannot be created.
     */
    public static boolean createMoviesFolder(String fileName) {
        // Get the directory for the user's public movies directory.
        File file =
                new File(
                       Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_MOVIES),
                        fileName);
        return file.exists() || file.mkdirs();
    }

    /**
     * Tries a plain delete, then the canonical path, then an app-private file with the same name,
     * and in every case removes the path's MediaStore entry.
     */
    private void deleteMergedVideo() {
        String path = mergeOutputPath;
        File file = new File(path);
        file.delete();
        if (file.exists()) {
            try {
                // The canonical path resolves links and relative parts, which can reach the file
                // when the plain path did not.
                file.getCanonicalFile().delete();
            } catch (Exception e) {
            }
            if (file.exists()) {
                // This deletes only a file with the same name in the app's private files
                // directory.
                getApplicationContext().deleteFile(file.getName());
            }
        }
        // Scanning returns the MediaStore URI for the path, and the callback deletes that row, so
        // the gallery drops the entry as well.
        scanAndDeleteFromMediaStore(path, true);
    }

    /**
     * Same removal steps as deleteMergedVideo, applied to the screen recording.
     */
    private void deleteRecordedVideo() {
        String path = recordedPath;
        File file = new File(path);
        file.delete();
        if (file.exists()) {
            try {
                file.getCanonicalFile().delete();
            } catch (Exception e) {
            }
            if (file.exists()) {
                getApplicationContext().deleteFile(file.getName());
            }
        }
        scanAndDeleteFromMediaStore(path, true);
    }

    /**
     * First ffmpeg step: takes the video stream from the recording and the audio stream from the
     * picked track and writes them into a new timestamped file.
     */
    private void mergeAudioWithVideo() {
        String videoFilePath = recordedPath;
        String audioFilePath = UriUtils.getPath(this, audioUri);
        // Audio that has no file path can't go to ffmpeg: the merge fails.
        if (audioFilePath == null) {
            // Any nonzero code sends onMergeFinished down its failure branch, which resets the
            // layout and shows the audio message.
            onMergeFinished(0, 1);
            return;
        }

        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
        // The name follows the pattern CEXMI_cube_yyyyMMdd-HHmmss.mp4; two merges within the same
        // second would produce the same name.
        mergeOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/_CEXMI/CEXMI_cube_" + sdf2.format(new Date()) + ".mp4";
        final String[] mergeCommand = {"-i", videoFilePath,
                "-i", audioFilePath, //audio
                "-preset", "ultrafast",
                "-map", "0:v", //video
                "-map", "1:a", //audio
                "-c:v", "copy", // do not re-encode
                "-shortest", //stops output if either the video or audio stop
                mergeOutputPath
        };
        // A global ffmpeg log callback: every ffmpeg message from here on goes to the error log.
        Config.enableLogCallback(new LogCallback() {
            @Override
            public void apply(LogMessage message) {
                Log.e("mobile-ffmpeg", message.getText());
            }
        });
        FFmpeg.executeAsync(mergeCommand, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                // The return code decides the next step: 0 goes on to the scan and crop, any other
                // value ends with the failure message.
                onMergeFinished(executionId, returnCode);
            }
        });
    }
    /**
     * Second ffmpeg step: crops the merged video to the full height, starting a third of the width
     * from the left, with a width of half the input width minus 50 dp in pixels. For example, with
     * a 1080 px wide input and dpToPx(50) equal to 100, the crop is 440 px wide and starts at x
     * 360.
     */
    private void cropVideo(String videoFilePath) {
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
        cropOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/_CEXMI/CEXMI_crop_" + sdf2.format(new Date()) + ".mp4";
        final String[] cropVideo =
                {"-i", videoFilePath,
                        "-preset", "ultrafast",
                        "-filter:v", "crop=in_w/2-" + dpToPx(50) + ":in_h:in_w/3:0", cropOutputPath};

        FFmpeg.executeAsync(cropVideo, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                onCropFinished(executionId, returnCode);
            }
        });
    }

    /**
     * Converts with the physical horizontal dpi, not the density bucket: with xdpi 320 and the
     * default density 160, 50 dp gives 100 px. The result is rounded to the nearest pixel.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Restores the controls after a failure or a timeout; the share button is left as it was, and
     * the image button stays hidden.
     */
    private void resetLayout() {
        countdown = 0;
        handler.removeMessages(0);
        timerText.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);
        animTextInput.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
    }

    /**
     * On success the merged file is scanned first, and the crop starts only from the scan
     * callback, so it always reads a finished, registered file.
     */
    private void onMergeFinished(long executionId, int returnCode) {

        if (returnCode == 0) {

            // The scan is passed the stored output path, so the crop works on that path whatever
            // path the scan reports back.
            MediaScannerConnection.scanFile(
                    this, new String[]{mergeOutputPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            cropVideo(mergeOutputPath);
                        }
                    });

        } else {
            resetLayout();
            Snackbar.make(rootLayout, "Sorry, fail add audio", 4000).show();

        }
    }

    /**
     * On success only the cropped file is kept: the recording and the merged file are deleted, the
     * cropped file is scanned into the gallery, and sharing is enabled.
     */
    private void onCropFinished(long executionId, int returnCode) {

        if (returnCode == 0) {
            //success
            handler.removeMessages(0);
            timerText.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
            // Setting shareFile here is what allows onRecordingSaved to show the share button
            // again on the next recording.
            shareFile = new File(cropOutputPath);
            titleText.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.VISIBLE);
            animTextInput.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            // Both intermediates are deleted only after the crop returns 0, so a failed crop
            // leaves them on disk.
            deleteRecordedVideo();
            deleteMergedVideo();
            MediaScannerConnection.scanFile(
                    this, new String[]{cropOutputPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });

        } else {
            // Either failure shows the message and ends the whole process after 4000 ms, the same
            // as the snackbar duration. Only a cancelled run restores the layout first.
            if (returnCode == Config.RETURN_CODE_CANCEL) {
                // cancelled
                resetLayout();
                Snackbar.make(rootLayout, "Sorry, fail crop", 4000).show();
                // A new main-looper handler local to this block shadows the handler field.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 4000);
            } else {
                Snackbar.make(rootLayout, "Sorry, fail crop", 4000).show();
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 4000);
            }
        }
    }

    /**
     * Starts one interstitial load; the callbacks set or clear interstitialAd, which
     * showInterstitialAd checks before showing.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getResources().getString(R.string.inter_ad_unit_id), adRequest, new InterstitialAdLoadCallback(){
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                       // Cleared once shown so the same ad is never shown twice; nothing here
                       // loads a replacement.
                       interstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "The ad was dismissed.");
                    }
                });
            }

        });
    }

    /**
     * Builds a banner for the stored unit id inside the ad container, replacing any earlier
     * content, and starts one load.
     */
    private void loadBannerAd() {
        // Creating  the adview.
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(bannerAdUnitId);
        // Clearing the container first means a repeated call never stacks banners.
        adContainer.removeAllViews();
        adContainer.addView(bannerAdView);

        AdSize adSize = AdSize.n;
        bannerAdView.setAdSize(adSize);
        // Initiate a generic request to load it with an ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
    }

    private void hideSystemUi() {
        try {
            // Same immersive flags as onResume; any exception is only logged, so the screen stays
            // usable without them.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * deleteOnScan chooses between only registering the file and also removing its MediaStore row;
     * a null URI from the scan deletes nothing.
     */
    private void scanAndDeleteFromMediaStore(String filePath, boolean deleteOnScan) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    if (deleteOnScan && uri != null)
                        getApplicationContext().getContentResolver().delete(uri, null, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Below KitKat, GET_CONTENT is used without multiple selection; from KitKat on, OPEN_DOCUMENT
     * allows several images. The wildcard type is narrowed to images by the MIME-type extra.
     */
    private void pickImages() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});

        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
        }
        // Shares its request code with pickAudio; onActivityResult tells the two apart by clip
        // data and content type.
        startActivityForResult(intent, READ_REQUEST_CODE);
    }

    /**
     * Same picker setup as pickImages, narrowed to audio and limited to one item, so its result
     * always takes the getData branch.
     */
    private void pickAudio() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"audio/*"});

        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"audio/*"});
        }
        startActivityForResult(intent, READ_REQUEST_CODE);
    }

    private void showInterstitialAd() {
        if (interstitialAd != null) {
            // Shows the ad only when a load has finished and it has not been shown yet; otherwise
            // it just logs.
            interstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    @Override
    public void onRecordingSaved(File file) {
        // The view and timer work is posted to the main looper, so it runs on the UI thread
        // whichever thread delivers the saved file.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                stopTime = System.currentTimeMillis();
                elapsedMillis = stopTime - recordStartTime;
                // Whole seconds times three, with integer division: 2500 ms gives 2 s and a
                // countdown of 6; a recording under 1 s gives 0, and the timer then resets the
                // layout on its first run.
                countdown = (int) ((elapsedMillis / 1000) * 3);
                isRecording = false;
                recordButton.setText("REC");
                recordedPath = file.getAbsolutePath();
                if (shareFile != null) shareButton.setVisibility(View.VISIBLE);
                try {
                    // Playback stops before processing; the catch covers a player that is already
                    // null.
                    audioPlayer.release();
                    audioPlayer = null;
                } catch (Exception e) {
                }
                titleText.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.VISIBLE);
                animTextInput.setVisibility(View.VISIBLE);
                timerText.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.VISIBLE);
                handler.postDelayed(timerRunnable, 0);
                // The merge starts only after the recording has been scanned, so the pipeline runs
                // as scan, merge, scan, crop.
                MediaScannerConnection.scanFile(
                        Act_Lan_Ani_Cube_Single_Square.this, new String[]{recordedPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                mergeAudioWithVideo();
                            }
                        });
            }
        });
    }

    /**
     * Keeps the static flag and the start time in step with the recorder and sends the button and
     * audio changes to the UI thread.
     */
    @Override
    public void onRecordingStateChanged(boolean isRecording) {
        if (isRecording) {
            // The parameter shadows the static field, so this.isRecording is needed to update the
            // field.
            this.isRecording = true;
            recordStartTime = System.currentTimeMillis();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recordButton.setText(" STOP ");
                    try {
                        if (audioPlayer != null) audioPlayer.release();
                        audioPlayer = null;
                        // Audio restarts from the beginning when recording begins, so playback
                        // starts over with the captured video.
                        audioPlayer = MediaPlayer.create(Act_Lan_Ani_Cube_Single_Square.this, audioUri);
                        audioPlayer.setLooping(true);
                        audioPlayer.start();
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            this.isRecording = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recordButton.setText("REC");
                }
            });
        }
    }
}
