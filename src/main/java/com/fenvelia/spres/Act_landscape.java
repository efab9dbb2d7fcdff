/*
 * A landscape screen that combines a live camera preview, playback of a video the user picks,
 * screen recording and AdMob banner and interstitial ads. onCreate binds every view and listener,
 * reads the banner unit id and measures the root layout once. The measured size is written into
 * static fields of MainActivity and RecordService for later recordings. The record button either
 * opens MainActivity to start a recording or calls RecordService.stopRecording. The results come
 * back through the static primaryCallback and secondaryCallback references, whose methods change
 * the button label, restore the hidden bars and enable sharing of the saved file. Surface
 * callbacks start and release the camera held by CameraController.
 */
package com.fenvelia.spres;

import android.app.Dialog;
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

public class Act_landscape extends AppCompatActivity implements BackKeyListener, SurfaceHolder.Callback,
        RecordFinishListener, RecordStateListener {
    private SurfaceView surfaceView;
    private ImageButton cameraButton, closeButton, cancelVideo2Button, minButton, plusButton, 
            infoButton, shareButton, cancelInfoButton, fileButton;
    private RadioGroupPlus audioSourceGroup;
    /**
     * Static so that code outside this activity can report recording state changes to the most
     * recent instance; onCreate sets it and onDestroy clears it only while it still points to that
     * instance.
     */
    public static RecordStateListener secondaryCallback;

    private VideoView firstVideoView, secondVideoView;
    private PlayerControlView firstPlayerControl, secondPlayerControl;
    private PlayerControlView.ViewHolder firstControlViewHolder, secondControlViewHolder;

    /**
     * Static hook through which a finished recording is handed back as a File to onRecordingSaved;
     * it follows the same set-in-onCreate, clear-in-onDestroy rule as secondaryCallback.
     */
    public static RecordFinishListener primaryCallback;
    /**
     * Static, so every instance shares one value. onRecordingStateChanged and onRecordingSaved
     * update it, onCreate seeds it from RecordService, and the record button reads it to decide
     * between starting and stopping.
     */
    private static boolean isRecording = false;
    private CameraController cameraHelper;
    private RelativeLayout videoLayout;
    private LinearLayout cameraLayout, bottomCenterLayout;
    private Dialog loadingDialog;
    private int screenWidth;
    private int screenHeight;
    private Button recordButton;
    private FrameLayout adContainer, infoLayout, recordButtonLayout;
    /**
     * Read by surfaceChanged to choose which camera to start. onCreate sets it to "front", and no
     * other shown code changes it.
     */
    private String cameraFacing;
    /**
     * Horizontal scale applied to the preview SurfaceView. It starts at 1.0 and moves by 0.02 per
     * tap of the minus or plus button; only the X axis is scaled.
     */
    private float previewScale;
    /**
     * Holds a loaded interstitial until it is shown. It is null before loading finishes, after a
     * failed load and once the ad has been displayed.
     */
    InterstitialAd interstitialAd;
    private AdView adView;
    /**
     * Static size of the root layout, measured once by the global layout listener in onCreate.
     */
    private static int layoutWidth, layoutHeight;
    /**
     * Set only in onRecordingSaved. The share button, which reads it, stays hidden until that same
     * method makes it visible.
     */
    private File recordedFile;
    /**
     * Static, filled from resources in onCreate before loadBannerAd is posted, so the banner
     * always gets a unit id.
     */
    private static String bannerAdUnitId;
    
    private String lastClickedButton; // Variabel untuk melacak tombol terakhir yang diklik

    /**
     * Plays the shared bounce animation on an image button, shaped by ElasticInterpolator with
     * amplitude 0 and frequency 10; bounceButton does the same for a plain Button.
     */
    private void bounceImageButton(ImageButton imageButton) {
        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.bounce);

        double amplitude = 0;
        double frequency = 10;
        // Passing in the amplitude and frequency arguments
        ElasticInterpolator interpolator = new ElasticInterpolator(amplitude,
                frequency);
        animation.setInterpolator(interpolator);
        imageButton.startAnimation(animation);
    }
    
    /**
     * Returns true when Movies/<folderName> already exists or mkdirs creates it, and false when
     * creation fails. For example, "_CEXMI" maps to the _CEXMI folder inside the public Movies
     * directory.
     */
    public static boolean ensureMoviesFolder(String folderName) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), folderName);
        return dir.exists() || dir.mkdirs();
    }

    /**
     * Converts the container's pixel width to dp for an anchored adaptive banner. For example,
     * 1080 px at density 2.625 gives 411.43, which the int cast truncates to 411 dp.
     */
    private AdSize buildAdSize() {

        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Returns 0 while the container has not been measured yet, which is why the fallback below
        // exists.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Requests an interstitial asynchronously; the field is only filled when onAdLoaded fires, so
     * showInterstitialAd may find it still null.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getResources().getString(R.string.inter_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the reference once the ad is on screen means the same
                                // ad object is never shown a second time.
                                interstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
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
     * Builds a new AdView on each call and empties the container first, so repeated calls never
     * stack banners.
     */
    private void loadBannerAd() {

        adView = new AdView(this);
        adView.setAdUnitId(bannerAdUnitId);
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // The size is set after the AdView is added to the container and before loadAd, because
        // the ad needs a size before it can load.
        AdSize adSize = buildAdSize();
        adView.setAdSize(adSize);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad.
        adView.loadAd(adRequest);
    }
    
    /**
     * Requests immersive sticky full screen, hiding both the status and navigation bars while
     * laying content out as if they were absent. Any exception is printed and ignored.
     */
    private void hideSystemUi() {
        try {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the system picker limited to video MIME types through EXTRA_MIME_TYPES. Request code
     * 1024 is matched in onActivityResult.
     */
    private void openFilePicker() {
        Intent intent = null;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*"});
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*"});
        }

        // The result comes back to onActivityResult with requestCode 1024.
        startActivityForResult(intent, 1024); // start activity for result
    }

    /**
     * Shows the interstitial only if one has finished loading; otherwise it just logs and does
     * nothing.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    private void bounceButton(Button button) {
        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.bounce);

        double amplitude = 0;
        double frequency = 10;
        // Passing in the amplitude and frequency arguments
        ElasticInterpolator interpolator = new ElasticInterpolator(amplitude,
                frequency);
        animation.setInterpolator(interpolator);
        button.startAnimation(animation);
    }

    /**
     * Returning true for every KEYCODE_BACK event consumes both key down and key up, so Back never
     * reaches the activity. The screen is left only through the close and cancel buttons.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Handles a finished recording. It asks the media scanner to index the file so media apps can
     * list it, then puts the screen back in its idle state. It also restores the ad and bottom bar
     * that the record button hid, and keeps the file for sharing.
     */
    @Override
    public void onRecordingSaved(File file) {
        MediaScannerConnection.scanFile(this, new String[] {file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
               }
        });
        
        isRecording = false;
        recordButton.setText("REC");
        bottomCenterLayout.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);
        recordedFile = file;
        shareButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecordingStateChanged(boolean isOnAir) {
        Runnable action = null;
        if (isOnAir) {
            isRecording = true;
            action = new Runnable() {
                @Override
                public void run() {
                    recordButton.setText("STOP");
                }
            };
        } else {
            isRecording = false;
            action = new Runnable() {
                @Override
                public void run() {
                    recordButton.setText("REC");
                }
            };
        }
        // Views must be touched on the main thread, so the label change is posted there.
        runOnUiThread(action);
    }

    @Override
    public void onStatusMessage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Handles only the picker started by openFilePicker, and only when the user confirmed a
     * choice; cancelling returns another result code and does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Check if the result is from the file selection activity
        if (requestCode == 1024 && resultCode == RESULT_OK) {
            // The MIME type comes from the content resolver for the returned URI and may be null,
            // which the check below treats as not a video.
            String mimeType = getContentResolver().getType(data.getData());
            // Check if the selected file is a video file
            if (mimeType != null && (mimeType.contains("Video") || mimeType.contains("video"))) {
                // Play the video
                cameraLayout.setVisibility(View.GONE);
                surfaceView.setVisibility(View.GONE);
                recordButtonLayout.setVisibility(View.GONE);
                secondVideoView.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.VISIBLE);
                firstVideoView.stopPlayback();
                firstVideoView.setVisibility(View.GONE);
                secondVideoView.setVideoURI(data.getData());
                
                try {
                    // Attaches the second PlayerControlView as the media controller; if that
                    // throws, playback still starts without controls.
                    secondVideoView.setMediaController(secondPlayerControl.getMediaControllerWrapper());
                } catch (Exception e) {
                }
                secondVideoView.start();
                secondVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                    }
                });
                
                try {
                    // Dismisses the loading dialog if it is up; any exception from cancel is
                    // ignored.
                    loadingDialog.cancel();
                } catch (Exception e) {
                    
                }
            }
        } 
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Full Screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Set before setContentView so the window may draw under the system bars from the
            // first layout.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        setContentView(R.layout.activity_board_landscape);

        // forever on
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // jangan naik
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Must be read before the banner load posted below runs, because loadBannerAd uses this
        // value.
        bannerAdUnitId = getApplicationContext().getResources().getString(R.string.banner_ad_unit_id);
        
        // admob
        loadInterstitialAd();
        
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Set your test devices.
        RequestConfiguration requestConfiguration
                = new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("ABCDEF012345"))
                .build();
        // Applies the request configuration globally to later ad requests made through the SDK.
        MobileAds.setRequestConfiguration(requestConfiguration);

        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // Posting defers loadBannerAd until the container is attached and usually measured. If its
        // width is still 0 then, buildAdSize falls back to the screen width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        });

        // Ref. VideoView
        videoLayout = (RelativeLayout) findViewById(R.id.layoutVideo2);
        cameraLayout = (LinearLayout) findViewById(R.id.layoutVideoCamera);
        
        firstVideoView = (VideoView)findViewById(R.id.videoView1);
        secondVideoView = (VideoView)findViewById(R.id.videoView2);
        
        
        closeButton = (ImageButton) findViewById(R.id.buttonTutup);
        cameraButton = (ImageButton) findViewById(R.id.buttonCamera);

        cancelVideo2Button = (ImageButton) findViewById(R.id.btnCancelVideo2);
        infoButton = (ImageButton) findViewById(R.id.buttonInfo);
        final LinearLayout rootLayout = (LinearLayout) findViewById(R.id.layoutInduk);
        bottomCenterLayout = (LinearLayout) findViewById(R.id.layoutTengahBawah);
        infoLayout = (FrameLayout) findViewById(R.id.layoutInfo);
        recordButtonLayout = (FrameLayout) findViewById(R.id.layoutButtonRec);

        shareButton = (ImageButton) findViewById(R.id.buttonShare);
        recordButton = (Button) findViewById(R.id.buttonRecord);

        shareButton = (ImageButton) findViewById(R.id.buttonShare);
        fileButton = (ImageButton) findViewById(R.id.buttonFile);

        cancelInfoButton = (ImageButton) findViewById(R.id.btnCancelInfo);
        // Inisialisasi audioSourceValue dengan nilai default sesuai dengan RadioButton yang
        // dipilih secara default
        RecordService.audioSource = "MIC";

        // Ref. RadioGroup Plus
        audioSourceGroup = (RadioGroupPlus) findViewById(R.id.radio_group_plus);
        // Checks the MIC radio to match the default written just above.
        audioSourceGroup.check(R.id.radio10);
        audioSourceGroup.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroupPlus group, int checkedId) {
                String audioSourceValue;
                // Maps the checked radio id to the string RecordService reads. An id outside these
                // three returns early and leaves the previous value in place.
                if (R.id.radio10 == audioSourceGroup.getCheckedRadioButtonId()) {
                    audioSourceValue = "MIC";
                } else if (R.id.radio30 == audioSourceGroup.getCheckedRadioButtonId()) {
                    audioSourceValue = "CAMCODER";
                } else if (R.id.radioBluetooth == audioSourceGroup.getCheckedRadioButtonId()) {
                    audioSourceValue = "Bluethooth";
                } else {
                    return;
                }
                RecordService.audioSource = audioSourceValue;
            }
        });

        // Registers this instance as the receiver of recording results and state changes;
        // onDestroy undoes it.
        primaryCallback = this;
        secondaryCallback = this;

        // Ref. SurfaceView
        surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView2);
        // CameraController draws its preview into this SurfaceView, and the holder callback below
        // decides when the camera starts and stops.
        cameraHelper = new CameraController(surfaceView, this);
        surfaceView.getHolder().addCallback(this);

        // Ref. Manual Scale Buttons
        minButton = (ImageButton) findViewById(R.id.buttonMin);
        plusButton = (ImageButton) findViewById(R.id.buttonPlus);

        // Set Visibilities
        videoLayout.setVisibility(View.GONE);
        // Stays hidden until onRecordingSaved provides a file to share.
        shareButton.setVisibility(View.GONE);

        cameraFacing = "front";

        // set IsRecording: a screen made again during a recording can still stop it

        isRecording = RecordService.isRecording();
        previewScale = 1.0f;
        // Resets the horizontal scale to match previewScale, which both zoom buttons change in
        // steps of 0.02.
        surfaceView.setScaleX(previewScale);
        // Function to ensure "_CEXMI" folder exists in "Movies" folder
        ensureMoviesFolder("_CEXMI");

        minButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap narrows the preview by 0.02 of its width; for example, three taps take
                // 1.0 to 0.94.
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

        cancelInfoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bounceImageButton(cancelInfoButton);
                lastClickedButton = "buttonFile";
                // Menggunakan Handler untuk menunda eksekusi kode
                Handler handler = new Handler(Looper.getMainLooper());
                // The 200 ms delay lets the bounce animation play before the info panel
                // disappears.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        infoLayout.setVisibility(View.GONE);
                    }
                }, 200); // Delai dalam milidetik (200 ms)
            }
        });


        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoLayout.setVisibility(View.VISIBLE);
            }
        });

        cancelVideo2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls finish directly; because Back is swallowed, this button and the close
                // button are the ways out of the screen.
                finish();
            }
        });

        fileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileButton.setBackgroundResource(R.drawable.rounded_ripple_transparent);
                lastClickedButton = "buttonFile";
                openFilePicker();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = recordedFile;
                Uri fileUri = Uri.fromFile(file);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                sendIntent.setType("video/*");
                Intent shareIntent = Intent.createChooser(sendIntent, "Share video...");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getApplicationContext().startActivity(shareIntent);
            }
        });
        // Set up Button click listener

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The work is posted 200 ms later so the bounce is visible first. It stops and
                // hides any picked video, then branches on the shared isRecording flag.
                bounceButton(recordButton);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        secondVideoView.stopPlayback();
                        secondVideoView.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.GONE);

                        // Not recording: the ad and bottom bar are hidden and MainActivity opens
                        // to start a recording. Recording: RecordService is told to stop, and
                        // onRecordingSaved later shows the bars again.
                        if (!isRecording) {
                            adView.setVisibility(View.GONE);
                            bottomCenterLayout.setVisibility(View.GONE);
                            Intent intent = new Intent(Act_landscape.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            RecordService.stopRecording();
                        }
                    }
                }, 200);
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraButton.setBackgroundResource(R.drawable.rounded_ripple_transparent);
                // Switches cameras through CameraController and hides the system bars again, since
                // the tap may have brought them back.
                cameraHelper.toggleCamera();
                hideSystemUi();
            }
        });
        // buttonTutup
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                showInterstitialAd();
            }
        });

        firstPlayerControl = (PlayerControlView) findViewById(R.id.player_control_view1);
        
        firstPlayerControl.setOnVisibilityChangedListener(new PlayerControlView.OnVisibilityChangedListener() {
            @Override
            public void onShown(PlayerControlView playerControlView) {
            }

            @Override
            public void onHidden(PlayerControlView playerControlView) {
            }
        });

        //you can use viewholder to directly access to widgets of player control view
        firstControlViewHolder = firstPlayerControl.getViewHolder();

        firstControlViewHolder.pausePlayButton.setPauseDrawable(
                androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_pause_circle_filled_white_36dp_vector));
        firstControlViewHolder.pausePlayButton.setPlayDrawable(
                androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_play_circle_filled_white_36dp_vector));
        firstControlViewHolder.controlsBackground.setBackgroundColor(
                androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimaryDark));
        firstControlViewHolder.currentTimeText.setTextColor(
                androidx.core.content.ContextCompat.getColor(this, R.color.colorAccent));
        firstControlViewHolder.totalTimeText.setTextSize(18);
        
        // Next and previous on both controls only show a toast; they do not change what is
        // playing.
        firstPlayerControl.setNextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Act_landscape.this, "onClick Next", Toast.LENGTH_SHORT).show();
            }
        });

        firstPlayerControl.setPrevListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Act_landscape.this, "onClick Prev", Toast.LENGTH_SHORT).show();
            }
        });

        secondPlayerControl = (PlayerControlView) findViewById(R.id.player_control_view2);
        
        secondPlayerControl.setOnVisibilityChangedListener(new PlayerControlView.OnVisibilityChangedListener() {
            @Override
            public void onShown(PlayerControlView playerControlView) {
            }

            @Override
            public void onHidden(PlayerControlView playerControlView) {
            }
        });

        //you can use viewholder to directly access to widgets of player control view
        secondControlViewHolder = secondPlayerControl.getViewHolder();

        secondControlViewHolder.pausePlayButton.setPauseDrawable(
                androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_pause_circle_filled_white_36dp_vector));
        secondControlViewHolder.pausePlayButton.setPlayDrawable(
                androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_play_circle_filled_white_36dp_vector));
        secondControlViewHolder.controlsBackground.setBackgroundColor(
                androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimaryDark));
        secondControlViewHolder.currentTimeText.setTextColor(
                androidx.core.content.ContextCompat.getColor(this, R.color.colorAccent));
        secondControlViewHolder.totalTimeText.setTextSize(18);
      
        secondPlayerControl.setNextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Act_landscape.this, "onClick Next", Toast.LENGTH_SHORT).show();
            }
        });

        secondPlayerControl.setPrevListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Act_landscape.this, "onClick Prev", Toast.LENGTH_SHORT).show();
            }
        });
        // Hide SystemUi
        hideSystemUi();

        // Progress Dialog
        loadingDialog = new Dialog(this, R.style.progress_dialog);
        loadingDialog.setContentView(R.layout.dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Mendapatkan dimensi layar
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // On API 13 and above, getSize replaces the values just read from the older getWidth and
        // getHeight calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }

        final LinearLayout mainLayout = (LinearLayout) findViewById(R.id.layoutInduk);

        // Menambahkan listener untuk layout setelah dimensi diperbarui
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                
                // Mendapatkan lebar dan tinggi total layout
                layoutWidth = rootLayout.getMeasuredWidth();
                layoutHeight = rootLayout.getMeasuredHeight();
                
                // Looks up the platform status_bar_height dimension by name in the android package
                // and reads its size in pixels.
                int statusBarResId = getResources().getIdentifier("status_bar_height","dimen", "android");
                int statusBarHeight = getResources().getDimensionPixelSize(statusBarResId);
                
                // Menampilkan lebar dan tinggi total layout dalam log
                Log.i("lebar", String.valueOf(screenWidth));
                Log.i("tinggi", String.valueOf(screenHeight));
                Log.i("lebar total", String.valueOf(layoutWidth));
                Log.i("tinggi total", String.valueOf(layoutHeight));
                // When the measured layout is wider than the display size, the video width gets
                // the status bar height added. For example, display 2148, layout 2220 and status
                // bar 80 give 2300; if the layout is 2148 or narrower, the video width is just the
                // layout width.
                if (layoutWidth > screenWidth) {
                    MainActivity.screenWidth = layoutWidth;
                    MainActivity.screenHeight = layoutHeight;
                    RecordService.videoWidth = layoutWidth + statusBarHeight;
                    
                } else { 
                    MainActivity.screenWidth = layoutWidth;
                    MainActivity.screenHeight = layoutHeight;
                    RecordService.videoWidth = layoutWidth;
                }
                
                // The video height is always the measured layout height, whichever branch ran
                // above.
                RecordService.videoHeight = layoutHeight; 
            }
        });
        
        // Run the hide navigation Function again to ensure they remain hidden
        hideSystemUi();
        
    }
    
    @Override
    protected void onDestroy() {
        // a closed screen no longer takes part in the next recording
        if (primaryCallback == this) primaryCallback = null;
        if (secondaryCallback == this) secondaryCallback = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Applies the same flags as hideSystemUi, so the bars are hidden again each time the
            // activity returns to the foreground, for example from the picker or the recorder.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRecordingFinished() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 0 selects the front camera, 1 the back camera
        if (cameraFacing.equalsIgnoreCase("front")) {
            cameraHelper.startCamera(0);
        } else if (cameraFacing.equalsIgnoreCase("back")) {
            cameraHelper.startCamera(1);
        } else if (cameraFacing.equalsIgnoreCase("stop")) {
            cameraHelper.releaseCamera();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (cameraHelper.isRecording()) {
            cameraHelper.stopRecording();
        }
        if (cameraHelper.isPreviewing()) {
            cameraHelper.stopPreview();
        }
        cameraHelper.releaseCamera();
    }
}
