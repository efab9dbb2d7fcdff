/*
 * Full-screen portrait activity that shows a live camera preview on a SurfaceView and starts
 * screen recordings by opening MainActivity. Banner and interstitial ads frame the screen, and a
 * picked video file can be played back. onCreate wires every button and publishes this instance in
 * two static listener fields so recording code can call back. The recording callbacks keep the
 * static isRecording flag, the REC/STOP label, the hidden banner and bottom bar, and the share
 * button in step. A one-shot layout pass writes the measured screen size into static fields of
 * MainActivity and RecordService, which is where the recording size comes from.
 */
package com.fenvelia.spres;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.helper.input.BackKeyListener;
import camera.helper.preview.surface.CameraController;

import com.github.ogapants.playercontrolview.PlayerControlView;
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
import com.robin.cemic.R;
import com.fenvelia.spres.Callbacks.RecordFinishListener;
import com.fenvelia.spres.Callbacks.RecordStateListener;
import com.fenvelia.spres.screen_recorder.MainActivity;
import com.fenvelia.spres.screen_recorder.RecordService;

import java.io.File;
import java.util.Arrays;

import worker8.com.github.radiogroupplus.RadioGroupPlus;

public class Act_Portrait extends AppCompatActivity implements BackKeyListener, SurfaceHolder.Callback, RecordFinishListener, RecordStateListener {

    /**
     * Static, so every instance of this screen shares one flag. The record button reads it to
     * choose start or stop, and the countdown reads it to avoid a second start.
     */
    private  static  boolean isRecording;
    
    private ImageButton closeButton, cameraButton, minButton, plusButton, infoButton,cancelVideoButton ;
    private Button recordButton,closeButton2;
    private SurfaceView surfaceView;
    private CameraController cameraController;
    private TextView timerText;
    private RelativeLayout videoLayout;
    private LinearLayout bottomLayout;
    private FrameLayout adContainer;
    private FrameLayout recButtonLayout;
    private FrameLayout infoLayout;
    private LinearLayout cameraLayout;
    private VideoView videoViewCamera;
    private VideoView videoView2;
    private ImageButton shareButton,fileButton, cancelInfoButton ;
    private Dialog progressDialog;
    private PlayerControlView playerControlView1;
    private PlayerControlView.ViewHolder playerViewHolder1;
    private PlayerControlView playerControlView2;
    private PlayerControlView.ViewHolder playerViewHolder2;
    InterstitialAd interstitialAd;
    private RadioGroupPlus radioGroup;
    /**
     * Read only by surfaceChanged: "front" and "back" pick a camera index, "stop" releases the
     * camera, and any other value does nothing.
     */
    private String cameraFacing;
    private Handler handler = new Handler();
    /**
     * Seconds left in the countdown. countdownRunnable decrements it after each display, so it
     * must be set above zero before that runnable is posted.
     */
    private int countdownSeconds;
    private int screenWidth;
    private int screenHeight;
    /**
     * Written by the file and info-close handlers; nothing in this class reads it back.
     */
    private String lastClickedButton;
    private AdView adView;
    /**
     * Horizontal scale applied to the preview surface, starting at 1.0 and changed in steps of
     * 0.02 by the minus and plus buttons.
     */
    private float previewScale;

    /**
     * Static, so the latest measured layout size stays in place while other screens are in front,
     * such as the MainActivity opened to record.
     */
    private static int measuredWidth;
    private static int measuredHeight;

    /**
     * Public static fields through which recording code reaches this screen; onCreate sets both to
     * this instance and onDestroy clears them only if they still point here.
     */
    public static RecordFinishListener recordStateListener;
    public static RecordStateListener serviceListener;
    /**
     * Read from resources in onCreate and used by loadBannerAd, which runs later from a posted
     * runnable.
     */
    private static String bannerAdUnitId;
    /**
     * Last saved recording. It is set only in onRecordingSaved and read by the share button.
     */
    private File recordedFile;

    /**
     * Plays the bounce animation with an ElasticInterpolator in place of the animation's own
     * interpolator; the record handler waits 200 ms before acting so the bounce can be seen.
     */
    private void animateButton(Button button) {

        final Animation animGrow = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        ElasticInterpolator interpolator = new ElasticInterpolator(0.0, 10);
        animGrow.setInterpolator(interpolator);

        button.startAnimation(animGrow);
    }

    // animateImageButton
    private void animateImageButton(ImageButton imageButton) {

        // Same bounce as animateButton, for image buttons; the info-close handler likewise waits
        // 200 ms before hiding its panel.
        final Animation animGrow = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        ElasticInterpolator interpolator = new ElasticInterpolator(0.0, 10);
        animGrow.setInterpolator(interpolator);

        imageButton.startAnimation(animGrow);
    }


    /**
     * Returns true when the folder under the public Movies directory already exists or mkdirs
     * created it, and false only when creation fails.
     */
    public static boolean createMoviesFolder(String folderName) {
    File moviesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), folderName);
    if (!moviesFolder.exists()) {
        return moviesFolder.mkdirs();
    }
    return true;
}


    /**
     * Converts the container width from pixels to density-independent units, because the adaptive
     * banner size is asked for in dp; for example, 1080 px at density 2.75 gives 392.
     */
    private AdSize buildAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Despite its name this holds the display density, the divisor for the dp conversion
        // below.
        float widthPixels = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
  
        // The cast truncates, so 1080 / 2.75 = 392.7 becomes 392 and the banner never asks for
        // more width than it has.
        int adWidth = (int) (adWidthPixels / widthPixels);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Starts an asynchronous interstitial load; the result lands in the interstitialAd field,
     * which showInterstitialAd checks for null.
     */
    private void loadInterstitialAd() {
        final String TAG = "TAG";
        AdRequest adRequest = new AdRequest.Builder().build();
      
        String adUnitId = getResources().getString(R.string.inter_ad_unit_id);

        InterstitialAd.load(
                Act_Portrait.this,
                adUnitId,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError errors) {
                        // A failed load leaves the field null, so showInterstitialAd logs instead
                        // of showing.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                       
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the field once the ad is on screen keeps one loaded ad
                                // from being shown twice; nothing here loads another one.
                                interstitialAd = null;
                                Log.d(TAG, "The ad was shown.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d(TAG, "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                
                                Log.d(TAG, "The ad failed to show.");
                            }
                        });
                    }
                });
    }

    /**
     * Runs from adContainer.post in onCreate, so the container has normally been laid out when
     * buildAdSize reads its width.
     */
    private void loadBannerAd() {
    
        adView = new AdView(this);
        adView.setAdUnitId(bannerAdUnitId);

        // Clearing the container first means a repeated call replaces the banner instead of
        // stacking a second one; the adView field always refers to the newest.
        adContainer.removeAllViews();  // Remove all views in the container
        adContainer.addView(adView);   // Add only this AdView

        AdSize adSize = buildAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Immersive-sticky flags hide both system bars and let them slide back only briefly on a
     * swipe; onResume sets the same flags again after the screen comes back.
     */
    private void hideSystemUi() {
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION        // Hides navigation bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN             // Hides status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the whole screen: window flags and layout, ads, view lookups, audio-source selector,
     * listener registration, camera surface, click handlers, player styling, dialog, screen size,
     * and the one-shot layout measurement that sizes the recording.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, and together
        // with the fullscreen flag and cutout mode the content can draw edge to edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and up this lets content extend into a display cutout along the short
            // edges.
            getWindow().getAttributes().layoutInDisplayCutoutMode =
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        setContentView(R.layout.activity_board_portrait);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Keep screen always on

        
        getWindow().setSoftInputMode(2);
        
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Read before the banner runnable is posted so loadBannerAd finds the unit id set.
        bannerAdUnitId = getApplicationContext().getResources().getString(R.string.banner_ad_unit_id);
        loadInterstitialAd();
        
        // The completion listener is empty, so nothing here waits for initialization before the ad
        // loads that start above and below.
        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {}
                });


        // Marks the listed id as a test device for every later ad request made through MobileAds.
        RequestConfiguration requestConfiguration =
        new RequestConfiguration.Builder()
        .setTestDeviceIds(Arrays.asList("ABCDEF012345")).build();
        
        MobileAds.setRequestConfiguration(requestConfiguration);
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // Posting defers the banner load until after the container's first layout, so its width is
        // known.
        adContainer.post(
                new Runnable() {
                    @Override
                    public void run() {
                        loadBannerAd();
                    }
                });


        videoLayout = findViewById(R.id.layoutVideo2);
        cameraLayout = findViewById(R.id.layoutVideoCamera);
        videoViewCamera = findViewById(R.id.videoView1);
        videoView2 = findViewById(R.id.videoView2);
        closeButton = findViewById(R.id.buttonTutup);
        closeButton2 = findViewById(R.id.buttonTutup2);
        cameraButton = findViewById(R.id.buttonCamera);
        cancelVideoButton = findViewById(R.id.btnCancelVideo2);
        infoButton = findViewById(R.id.buttonInfo);
        minButton = findViewById(R.id.buttonMin);
        plusButton = findViewById(R.id.buttonPlus);
        LinearLayout layoutInduk = findViewById(R.id.layoutInduk);
        bottomLayout = findViewById(R.id.layoutTengahBawah);
        infoLayout = findViewById(R.id.layoutInfo);
        recButtonLayout = findViewById(R.id.layoutButtonRec);
        recordButton = findViewById(R.id.buttonRecord);
        shareButton = findViewById(R.id.buttonShare);
        fileButton = findViewById(R.id.buttonFile);
        cancelInfoButton = findViewById(R.id.btnCancelInfo);
        
        timerText = findViewById(R.id.textTimer);

        // Set here as well as by the radio listener because the listener fires only on a change,
        // and radio10 is checked below as the default that matches "MIC".
        RecordService.audioSource = "MIC";
        radioGroup = (RadioGroupPlus) findViewById(R.id.radio_group_plus);
        radioGroup.check(R.id.radio10);

        // Each of the three buttons maps to one audioSource string. Any other checked id leaves
        // the previous value in place.
        radioGroup.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroupPlus group, int checkedId) {
                if (R.id.radio10 == radioGroup.getCheckedRadioButtonId()) {
                    RecordService.audioSource = "MIC";
                } else
                if (R.id.radio30 == radioGroup.getCheckedRadioButtonId()) {
                    RecordService.audioSource = "CAMCODER";
                } else
                if (R.id.radioBluetooth == radioGroup.getCheckedRadioButtonId()) {
                    RecordService.audioSource = "Bluethooth";
                }
            }
        });

        // Registration must happen before recording starts, since the state and save callbacks
        // reach this screen only through these static fields.
        recordStateListener = this;
        serviceListener = this;

        surfaceView = findViewById(R.id.surfaceView2);
        // The controller owns the camera; this activity only forwards surface events and the
        // toggle button to it.
        cameraController = new CameraController(surfaceView,this);
        surfaceView.getHolder().addCallback(this);

        videoLayout.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);

        // With "front", the first surfaceChanged starts camera 0.
        cameraFacing = "front";
        isRecording = false;
        previewScale = 1.0f;
        surfaceView.setScaleX(previewScale);
        
        createMoviesFolder("_CEXMI");
     

        // Each tap narrows the preview by 0.02 of its width, for example three taps take the scale
        // from 1.0 to 0.94. Only the X scale changes, and nothing bounds the value.
        minButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                previewScale -= 0.02f;
                surfaceView.setScaleX(previewScale);
            }
        });
        
        plusButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                previewScale += 0.02f;
                surfaceView.setScaleX(previewScale);
            }
        });


        
        // Hides the info panel 200 ms after the tap so the bounce animation is visible before it
        // disappears.
        cancelInfoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
             animateImageButton(cancelInfoButton);
             lastClickedButton = "buttonFile";
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                infoLayout.setVisibility(View.GONE);
                    }
                }, 200); 
            }
        });


        infoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                infoLayout.setVisibility(View.VISIBLE);
            }
        });

        // This button and closeButton2 end the activity with no ad; closeButton below also asks
        // for the interstitial.
        cancelVideoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               finish();
            }
        });




        // Opens the system picker for a video; the choice comes back in onActivityResult with
        // request code 1024.
        fileButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
             fileButton.setBackgroundResource(R.drawable.rounded_ripple_transparent);
                lastClickedButton = "buttonFile";
                openFilePicker();
            }
        });

        // The share button is shown only by onRecordingSaved, which sets recordedFile just before it.
        // This keeps the Uri from being built from a null file.
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {                
                    Uri uri = Uri.fromFile(recordedFile);

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setType("video/*");

                    Intent shareChooser = Intent.createChooser(shareIntent, "Share video...");
                    // The chooser starts from the application context, not this activity, and a
                    // non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                    shareChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(shareChooser);

            }
        });


        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                animateButton(recordButton);

                // The 200 ms delay lets the bounce animation play before views change or another
                // screen opens.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        videoView2.stopPlayback();
                        videoView2.setVisibility(View.GONE);

                        videoLayout.setVisibility(View.GONE);

                        // Starting a recording hides the banner and bottom bar. onRecordingSaved makes
                        // them visible again. When a recording is already running, the same button
                        // stops it instead.
                        if (!isRecording) {                           
                            adView.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);

                            Intent intent = new Intent(Act_Portrait.this, MainActivity.class);
                            startActivity(intent);

                        }else{
                             // Called statically, so it works on whatever recording RecordService
                             // is holding, regardless of which screen started it.
                             RecordService.stopRecording();
                        }

                    }
                }, 200);

            }
        });


        cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
             cameraButton.setBackgroundResource(R.drawable.rounded_ripple_transparent);

                // hideSystemUi is called again after the toggle to keep the bars hidden.
                cameraController.toggleCamera();
                hideSystemUi();
            }
        });

        closeButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });



        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // finish only marks the activity to close, so the interstitial can still be shown
                // from it right after.
                finish();
                showInterstitialAd();

            }
        });



        // Both player control views get the same drawables, colors and text size; only the second
        // one is attached to a video, as the media controller for videoView2 in onActivityResult.
        playerControlView1 = findViewById(R.id.player_control_view1);
        playerControlView1.setOnVisibilityChangedListener(new PlayerControlView.OnVisibilityChangedListener() {
            @Override
            public void onShown(PlayerControlView view) {
            }

            @Override
            public void onHidden(PlayerControlView view) {
            }
        });
        playerViewHolder1 = playerControlView1.getViewHolder();
        playerViewHolder1.pausePlayButton.setPauseDrawable(
                androidx.core.content.ContextCompat
                        .getDrawable(this, R.drawable.ic_pause_circle_filled_white_36dp_vector));
        playerViewHolder1.pausePlayButton.setPlayDrawable(
                androidx.core.content.ContextCompat
                        .getDrawable(this, R.drawable.ic_play_circle_filled_white_36dp_vector));
        playerViewHolder1.controlsBackground
                .setBackgroundColor(androidx.core.content.ContextCompat
                        .getColor(this, R.color.colorPrimaryDark));
        playerViewHolder1.currentTimeText
                .setTextColor(androidx.core.content.ContextCompat
                        .getColor(this, R.color.colorAccent));
        // Next and previous only show a toast; neither changes the playing video.
        playerViewHolder1.totalTimeText.setTextSize(18);

        playerControlView1.setNextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(Act_Portrait.this,
                        "onClick Next", Toast.LENGTH_SHORT).show();
            }
        });
        playerControlView1.setPrevListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(Act_Portrait.this,
                        "onClick Prev", Toast.LENGTH_SHORT).show();
            }
        });


        playerControlView2 = findViewById(R.id.player_control_view2);
        playerControlView2.setOnVisibilityChangedListener(new PlayerControlView.OnVisibilityChangedListener() {
            @Override
            public void onShown(PlayerControlView view) {
            }

            @Override
            public void onHidden(PlayerControlView view) {
            }
        });
        playerViewHolder2 = playerControlView2.getViewHolder();
        playerViewHolder2.pausePlayButton.setPauseDrawable(
                androidx.core.content.ContextCompat
                        .getDrawable(this, R.drawable.ic_pause_circle_filled_white_36dp_vector));
        playerViewHolder2.pausePlayButton.setPlayDrawable(
                androidx.core.content.ContextCompat
                        .getDrawable(this, R.drawable.ic_play_circle_filled_white_36dp_vector));
        playerViewHolder2.controlsBackground
                .setBackgroundColor(androidx.core.content.ContextCompat
                        .getColor(this, R.color.colorPrimaryDark));
        playerViewHolder2.currentTimeText
                .setTextColor(androidx.core.content.ContextCompat
                        .getColor(this, R.color.colorAccent));
        playerViewHolder2.totalTimeText.setTextSize(18);

        playerControlView2.setNextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(Act_Portrait.this,
                        "onClick Next", Toast.LENGTH_SHORT).show();
            }
        });
        playerControlView2.setPrevListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(Act_Portrait.this,
                        "onClick Prev", Toast.LENGTH_SHORT).show();
            }
        });


        // Called here and again at the end of onCreate, so the bars are hidden both before and
        // after the later setup steps.
        hideSystemUi();

        // Made cancelable with a transparent window background; the only shown use is the cancel
        // call in onActivityResult.
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();


        // The deprecated getWidth/getHeight values are used only below API 13; from 13 on, getSize
        // overwrites them.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }


        // ------------ recording resolution adapter ---------------

        final LinearLayout mainLayout = (LinearLayout) findViewById(R.id.layoutInduk); //main layout

        // A global layout listener waits until the main layout has been measured, because measured
        // sizes are zero before the first layout pass.
        ViewTreeObserver vto = mainLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            public void onGlobalLayout() {

                // The listener removes itself on its first call, so the size is recorded once per
                // onCreate. The method name changed at API 16, hence the two branches.
                if (Build.VERSION.SDK_INT < 16) {
                    mainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                measuredWidth = mainLayout.getMeasuredWidth();
                measuredHeight = mainLayout.getMeasuredHeight();

                // Any measured height above 2200 is replaced by 2293; for example 2400 becomes
                // 2293, while 2100 stays as it is.
                if (measuredHeight > 2200) {
                    measuredHeight = 2293;
                }

                // Looks up the platform's status bar height resource by name to add it to the
                // video height below.
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = getResources().getDimensionPixelSize(resourceId);

                Log.i(" lebar", String.valueOf(screenWidth));
                Log.i(" tinggi", String.valueOf(measuredHeight));

                // When the measured layout is taller than the display size reported earlier, the
                // status bar height is added to the video height. For example, measured 1080 x
                // 2293 against a display height of 2200, with a 63 px status bar, gives a 1080 x
                // 2356 video.
                if (measuredHeight > screenHeight) {

                    MainActivity.screenWidth = measuredWidth; 
                    MainActivity.screenHeight = measuredHeight;
                    RecordService.videoWidth = measuredWidth;
                    RecordService.videoHeight = measuredHeight + statusBarHeight;

                } else {

                    MainActivity.screenWidth = measuredWidth; 
                    MainActivity.screenHeight = measuredHeight;
                    RecordService.videoWidth = measuredWidth;
                    RecordService.videoHeight = measuredHeight;
                }

            }
        });


        // Repeated last so any change made during setup does not leave the bars showing.
        hideSystemUi();


    }


    // ----------Handler for timer text  -------------

    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Shows the current number before decrementing. Starting from 3, it displays 3, 2 and
            // 1 a second apart, then stops on reaching 0.
            timerText.setText("Start record : " + countdownSeconds);
            countdownSeconds--;

            if (countdownSeconds > 0) {
                handler.postDelayed(countdownRunnable, 1000);
            } else {
                // When the count runs out, the timer text is hidden and the record button is
                // clicked. That click goes through the same 200 ms path as a tap, but only when no
                // recording is running.
                handler.removeMessages(0);
                timerText.setVisibility(View.GONE);
                if (!isRecording) { 
                    recordButton.performClick(); 
                } 
            }

        }
    };


    // ----------Handler for video  -------------

    private void openFilePicker() {
        
        Intent intent;
        // Both branches ask for any type and then narrow it to video through EXTRA_MIME_TYPES.
        // From API 19 the document picker is used, limited to openable single files.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            String[] mimetypes = {"video/*"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            intent.setType("*/*");
            
            String[] mimetypes = {"video/*"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        }
        // 1024 is the request code that onActivityResult checks for.
        startActivityForResult(intent, 1024);

    }


    /**
     * Shows the ad only when a load has finished and it has not been shown yet; otherwise it just
     * logs.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }


    // Menghentikan button back main menu
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the press and the release of Back are consumed, so Back never leaves this screen;
        // the close buttons are the way out.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true; // Mematikan tombol back
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Adds nothing to the inherited behaviour; closeButton relies on showInterstitialAd still
     * working after finish.
     */
    public void finish() {
        super.finish();
        
    }

    /**
     * Ends a recording from the screen's point of view: it restores the REC label, the bottom bar
     * and the banner, stores the file for sharing and shows the share button.
     */
    @Override
    public void onRecordingSaved(File file) {
    
        // Asks the media scanner to index the new file so gallery apps can find it; the completion
        // callback does nothing.
        MediaScannerConnection.scanFile(this,
            new String[]{file.getAbsolutePath()},
            null,
            new MediaScannerConnection.OnScanCompletedListener() {
        
                @Override
                public void onScanCompleted(String path, Uri uri) {

                }

        });

        isRecording = false;
        recordButton.setText("REC");
        bottomLayout.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);
        // recordedFile is set before the share button becomes visible, which is the order the
        // share handler's comment depends on.
        recordedFile = file;
        shareButton.setVisibility(View.VISIBLE);
    }

    /**
     * May be called off the main thread. The flag is set at once and the label change goes through
     * runOnUiThread, since views may only be touched on the UI thread.
     */
    @Override
    public void onRecordingStateChanged(boolean isRecording) {

        Runnable updateUi = null;

        if (isRecording) {
            // The parameter hides the static field of the same name; this qualified form writes
            // the shared static flag.
            Act_Portrait.this.isRecording = true;
            updateUi = new Runnable() {
                @Override
                public void run() {
                    recordButton.setText("STOP");
                }
            };

        } else {
            Act_Portrait.this.isRecording = false;
            updateUi = new Runnable() {
                @Override
                public void run() {
                    recordButton.setText("REC");
                }
            };
        }

        runOnUiThread(updateUi);
    }

    /**
     * Receives status text from recording code, but the posted runnable is empty, so messages are
     * dropped.
     */
    @Override
    public void onStatusMessage(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    /**
     * Handles the picker result: for a video it hides the camera preview and record controls and
     * plays the chosen file in videoView2.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 is RESULT_CANCELED, as when the picker is dismissed, and nothing
        // changes.
        if (resultCode == 0) return;

        if (requestCode == 1024 && resultCode == RESULT_OK) {
            String _GetType = this.getContentResolver().getType(data.getData());
            // Both spellings are checked because contains is case-sensitive. A null type, for
            // example from a provider that reports none, skips playback.
            if (_GetType != null && (_GetType.contains("Video") || _GetType.contains("video"))) {

                cameraLayout.setVisibility(View.GONE);
                surfaceView.setVisibility(View.GONE);
                recButtonLayout.setVisibility(View.GONE);

                videoView2.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.VISIBLE);

                videoViewCamera.stopPlayback();
                videoViewCamera.setVisibility(View.GONE);

                // The content Uri from the picker is played directly; start is called before the
                // empty prepared listener is set, and playback begins once the player is ready.
                videoView2.setVideoURI(data.getData());

                try {
                    videoView2.setMediaController(playerControlView2.getMediaControllerWrapper());
                } catch (Exception e) {}


                videoView2.start();

                videoView2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            
                        }
                });

                // The cancel is wrapped so a dialog that was never shown cannot interrupt the
                // handler after playback has started.
                try {
                    progressDialog.cancel();
                } catch (Exception e) {
                }

            }
        }
        
    }


    /**
     * Does nothing beyond the default; whether rotations reach this method depends on the
     * manifest.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }







    @Override
    protected void onDestroy() {
        // a closed screen no longer takes part in the next recording
        if (recordStateListener == this) recordStateListener = null;
        if (serviceListener == this) serviceListener = null;

        // The identity checks above keep a newer instance's registration in place when an older
        // instance is destroyed after it.
        super.onDestroy();
        
    }

    @Override
    protected void onPause() {
        
        super.onPause();
    }

    @Override
    protected void onResume() {
        
        super.onResume();
    
        // The same flags as hideSystemUi, set again because the bars can reappear while another
        // screen, such as MainActivity, is in front.
        try {
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // Hides navigation bar
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN // Hides status bar
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
          
        } catch (Exception e) {
            e.printStackTrace();
        }
         
    }

    /**
     * Another recording callback whose posted runnable is empty; finishing is handled visibly only
     * through onRecordingSaved and onRecordingStateChanged.
     */
    @Override
    public void onRecordingFinished() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {}

    /**
     * The camera starts here and not in surfaceCreated, so it runs after the surface has a size.
     * It can run again on every size or format change.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // equalsIgnoreCase throws if cameraFacing is null; onCreate sets it to "front" before the
        // surface callback is registered.
        if (cameraFacing.equalsIgnoreCase("front")) {
            cameraController.startCamera(0);
        } else if (cameraFacing.equalsIgnoreCase("back")) {
            cameraController.startCamera(1);
        } else if (cameraFacing.equalsIgnoreCase("stop")) {
            cameraController.releaseCamera();
        }
    }

    /**
     * Stops work in order: recording, then preview, then the camera itself, so the camera is not
     * released while it still writes to a surface that is going away.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (cameraController.isRecording()) {
            cameraController.stopRecording();
        }
        if (cameraController.isPreviewing()) {
            cameraController.stopPreview();
        }
        cameraController.releaseCamera();
    }

}
