/*
 * Screen that shows text passed in through the "Result" intent extra, reads it aloud with a
 * TextToSpeaker from a start point picked on a seek bar, and lets the user edit it, share it,
 * change the speech language and set the media volume. It also starts a screen recording through
 * the screen_recorder MainActivity; while recording, the text is spoken from the chosen point.
 * When the recording is saved, FFmpeg crops off a strip at the bottom, the uncropped file is
 * deleted and the cropped one is scanned, while a countdown overlay runs. Other components reach
 * this screen through static listener fields, and the static recording and reading flags are
 * shared across instances. The measured layout size is pushed into static fields of MainActivity
 * and RecordService. A banner ad loads once the layout exists, and the back key shows an
 * interstitial ad.
 */
package com.fenvelia.spres;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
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
import com.google.android.material.snackbar.Snackbar;
import com.robin.cemic.R;
import com.fenvelia.spres.Callbacks.LanguageChangeListener;
import com.fenvelia.spres.Callbacks.ReadToggleListener;
import com.fenvelia.spres.Callbacks.RecordFinishListener;
import com.fenvelia.spres.Callbacks.RecordStateListener;
import com.fenvelia.spres.Callbacks.VisibilityListener;
import com.fenvelia.spres.countrypicker.CountryView;
import com.fenvelia.spres.ocr.LiveScanning;
import com.fenvelia.spres.record_mp3.MainAct_Rec_Mp3;
import com.fenvelia.spres.screen_recorder.MainActivity;
import com.fenvelia.spres.screen_recorder.RecordService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Implements five callback interfaces so that the recorder, language picker and other screens can
 * drive this activity through the static instance fields below.
 */
public class Act_Ocr_Tts extends AppCompatActivity implements
        ReadToggleListener, RecordFinishListener, RecordStateListener, VisibilityListener, LanguageChangeListener
     {
    /**
     * Set to the current instance in onCreate, so callers holding only the class can reach the
     * live screen; onDestroy clears only fileListenerInstance and recordStateInstance.
     */
    public static ReadToggleListener readToggleInstance;
    public static VisibilityListener visibilityInstance;
    public static LanguageChangeListener languageInstance;

     /**
      * Static, so the record and read states are shared by every instance of this activity;
      * onCreate resets both to false.
      */
     private static boolean recording = false;
     private static boolean reading = false;
     /**
      * Application-level audio service, used for every STREAM_MUSIC volume read and write on this
      * screen.
      */
     private static AudioManager audioManager;

     /**
      * recordStartTime is stamped when recording starts, and onRecordingSaved subtracts it from
      * the save time to get the recording length.
      */
     private long elapsedTime, recordStartTime, recordNowTime;
    /**
     * screenHeight is compared against the measured content height to decide whether the status
     * bar height is added to the video height.
     */
    private int screenHeight, statusBarHeight;
    public static RecordFinishListener fileListenerInstance;
    public static RecordStateListener recordStateInstance;
    /**
     * Read from resources in onCreate before the banner is built, because loadBannerAd runs later
     * in a posted Runnable.
     */
    private static String bannerAdUnitId;

    private EditText editText;
    private TextView resultText, analysisText, timerText, textSelectLanguage;

    private Button buttonStopExit, buttonRecord, buttonRecordAudio, buttonRead, buttonShareText;
    private ImageButton buttonVolumeMinus, buttonVolumePlus,
            buttonCancelVideo, buttonCamera, buttonClose, buttonShareVideo;
    private CountryView countryView;
    private LinearLayout layoutStart, layoutCountryCode, layoutSeekbar, layoutSeekbar2, layoutBottomButtons;
    private RelativeLayout layoutVideo;
    private VideoView videoView;
    private SeekBar seekBar, seekBar2;
    /**
     * Remaining seconds of the crop timeout; set to three times the recording length, decremented
     * by timerRunnable and zeroed by resetTimer.
     */
    private int countdown;
    int maxVolume=0, currentVolume=0;
    ArrayList<String> output = new ArrayList<>();
    /**
     * Runs hideVolumeRunnable five seconds after the last volume interaction, so the slider panel
     * hides itself.
     */
    private Handler volumeHandler = new Handler();
    private Runnable hideVolumeRunnable;
    private LinearLayout rootLayout;
    private View coverView;
    private PlayerControlView playerControlView;
    private PlayerControlView.ViewHolder playerViewHolder;
    /**
     * videoPath is the raw recording handed over in onRecordingSaved, and cropOutputPath is the
     * FFmpeg output that onCropFinished scans.
     */
    private String videoPath, lastClickedButton, cropOutputPath;
    private Dialog progressDialog;
    private FrameLayout adContainer;
    private AdView bannerAdView;
    /**
     * Character index in the displayed text where speech begins; it follows seekBar2, whose
     * maximum is kept equal to the text length.
     */
    private int selectionStart = 0;
    /**
     * Static, filled once by the global layout listener and then copied into the recorder's size
     * fields.
     */
    private static int contentWidth, contentHeight;
    /**
     * Main-thread Handler that runs the crop countdown; removeMessages(0) on it also drops the
     * posted countdown Runnable, because posted Runnables carry a what of 0.
     */
    private Handler handler = new Handler();
    private String languageCode;
    SharedPreferences prefs;
    /**
     * Replaced by onLanguageChanged whenever the language changes; it is stopped on pause, on
     * destroy and before each new reading.
     */
    private TextToSpeaker tts;

    // Counts down while the recorded video is being cropped and gives up when it reaches zero
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            timerText.setText("Processing video : " + countdown);
            // Example: with countdown 30 the label shows 30, the value drops to 29 and the
            // Runnable reposts itself one second later; after the label shows 1 the value reaches
            // 0 and the timeout branch runs.
            countdown = countdown - 1;
            if (countdown > 0) {
                handler.postDelayed(timerRunnable, 1000);
            } else {
                // Reached only when the countdown runs out before onCropFinished has removed this
                // Runnable.
                handler.removeMessages(0);
                resetTimer();
                Snackbar.make(rootLayout, "Sorry, timeout fail", 4000).show();
            }
        }
    };


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key events are consumed here, so they never reach the default handling that would
        // close the screen; the only effect is an attempt to show the interstitial ad.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showInterstitialAd();
            return true;  // Handled the back button press
        }

        // Allow other key events to be handled normally
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void onRecordingSaved(File file) {

        // Elapsed time is measured from recordStartTime, which onRecordingStateChanged(true) sets.
        recordNowTime = System.currentTimeMillis();
        elapsedTime = recordNowTime - recordStartTime;

        long videoSeconds = elapsedTime / 1000;
        // Allows three seconds of crop time per recorded second, so a 10-second recording gives a
        // 30-second timeout; a recording under one second gives 0, and the first tick already
        // reports the timeout.
        countdown = (int) (videoSeconds * 3);


        videoPath = file.getAbsolutePath();

        // Shows the progress overlay and starts the countdown immediately before cropVideo
        // launches the asynchronous FFmpeg run.
        layoutStart.setVisibility(View.VISIBLE);
        handler.postDelayed(timerRunnable, 0);
        analysisText.setText("Result : Start process");
        buttonStopExit.setVisibility(View.VISIBLE);
        timerText.setVisibility(View.VISIBLE);
        coverView.setVisibility(View.VISIBLE);
        cropVideo();


        // The raw file is scanned now and again three seconds later on the main looper; both scan
        // callbacks do nothing.
        MediaScannerConnection.scanFile(Act_Ocr_Tts.this,
                new String[]{videoPath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String s, Uri uri) {

                    }
                });

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                MediaScannerConnection.scanFile(Act_Ocr_Tts.this,
                        new String[]{videoPath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String s, Uri uri) {

                            }
                        });
            }
        }, 3000);



    }

    public void onVideoPicked(Uri uri) {

    }

    @Override
    public void onRecordingStateChanged(final boolean isRecording) {
        // Restores immersive mode because the recorder screen may have brought the system bars
        // back.
        hideSystemUi();

        if (isRecording) {
            // The start time is set only when recording begins. onRecordingSaved measures the
            // recording length from it.
            recordStartTime = System.currentTimeMillis();
            Log.d(" statusRecord", String.valueOf(isRecording));
        }

        // The speaking is posted to the UI thread with a one-second delay after stopping any
        // current speech; it runs on recording start whatever the reading flag or READ button
        // label is, and a stop event runs an empty Runnable.
        runOnUiThread(isRecording ? new Runnable() {
            @Override
            public void run() {
                    try {
                        tts.stop();
                    } catch (Exception e) {}


                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Speaks from selectionStart; for "Hello world" with seekBar2 at 6, only
                        // "world" is spoken.
                        tts.speak(resultText.getText().toString().substring(selectionStart));
                    }
                }, 1000);

            }
        } : new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 42 with RESULT_OK and a non-null Intent is forwarded to onVideoPicked;
        // every other result is ignored.
        if (requestCode == 42 && resultCode == RESULT_OK) {
            if (data != null) {
                onVideoPicked(data.getData());
            }
        }
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ocr_tts);

        // Keeps the display on during reading and recording, and keeps the soft keyboard hidden
        // when the screen opens.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Publishes this instance through every static listener field, so callbacks always reach
        // the most recently created screen.
        Act_Ocr_Tts.readToggleInstance = this;
        Act_Ocr_Tts.fileListenerInstance = this;
        Act_Ocr_Tts.recordStateInstance = this;
        Act_Ocr_Tts.visibilityInstance = this;
        Act_Ocr_Tts.languageInstance = this;

        // The language code is stored under "stringBahasa" in "mypref", and "id_ID" is used when
        // nothing is saved; onLanguageChanged writes the same key.
        prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        if (prefs.contains("stringBahasa")) {
            languageCode = prefs.getString("stringBahasa", "id_ID");
        } else languageCode = "id_ID";

        // Interstitial loading starts at once, while the banner waits for the posted Runnable
        // below so adContainer has a measured width for its adaptive size.
        bannerAdUnitId = getApplicationContext().getResources().getString(R.string.banner_ad_unit_id);
        loadInterstitialAd();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {}
        });


        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
// To get test ads
        builder.setTestDeviceIds(Arrays.asList("ABCDEF012345"));
        MobileAds.setRequestConfiguration(builder.build());

        adContainer = findViewById(R.id.ad_view_container);
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        });

        buttonShareText = findViewById(R.id.buttonShareText);
        resultText = findViewById(R.id.textView);
        buttonRead = findViewById(R.id.buttonRead);
        countryView = findViewById(R.id.dialCode);
        buttonRecord = findViewById(R.id.buttonRecord);
        layoutCountryCode = findViewById(R.id.layoutCountryCode);
        buttonVolumeMinus = findViewById(R.id.buttonVolumeMin);
        buttonVolumePlus = findViewById(R.id.buttonVolumePlus);
        buttonCancelVideo = findViewById(R.id.btnCancelVideo2);
        buttonShareVideo = findViewById(R.id.btnShareVideo2);
        buttonCamera = findViewById(R.id.buttonCamera);
        buttonRecordAudio = findViewById(R.id.buttonRecordAudio);
        layoutSeekbar = findViewById(R.id.layoutSeekbar);
        seekBar = findViewById(R.id.seekBar);
        seekBar2 = findViewById(R.id.seekBar2);
        layoutStart = findViewById(R.id.layoutAwal);
        layoutBottomButtons = findViewById(R.id.layoutTombolBawah);
        layoutVideo = findViewById(R.id.layoutVideo2);
        videoView = findViewById(R.id.videoView2);
        layoutSeekbar2 = findViewById(R.id.layoutSeekbar2);
        textSelectLanguage = findViewById(R.id.textSelectLanguage);
        buttonClose = findViewById(R.id.buttonTutup);
        buttonStopExit = findViewById(R.id.buttonStopExit);
        analysisText = findViewById(R.id.textAnalisa);
        timerText = findViewById(R.id.textTimer);
        coverView = (View) findViewById(R.id.viewPenutup);
        editText = findViewById(R.id.editText);

        // The speaker is built with the saved language code as its Locale, and countryView is set
        // to the same code so picker and voice agree.
        tts = new TextToSpeaker(this, new Locale(languageCode));

        audioManager = (AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        countryView.setCountry(languageCode);

        recording = false;
        reading = false;
        layoutVideo.setVisibility(View.GONE);

        // The current volume is written back without flags (no system UI); the slider gets the
        // stream range and the current level before its listener is attached, so this setProgress
        // sets no volume.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);

        seekBar.setMax(maxVolume);
        seekBar.setProgress(currentVolume);

        // Static setting on RecordService that selects the microphone as the recording's audio
        // source.
        RecordService.audioSource = "MIC";

        // The text comes from the "Result" extra of the launching Intent; a failure here leaves
        // the view as the layout defines it.
        try {
            Intent intent = getIntent();
            String myText = intent.getStringExtra("Result");

            resultText.setText(myText);
        } catch (Exception e) {
        }

        // The range 0 to text length keeps every progress value a valid substring index for the
        // speak calls; for 120 characters the slider runs 0 to 120.
        seekBar2.setMax(resultText.getText().toString().length());
        seekBar2.setProgress(0);
        selectionStart = 0;

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every UnderlineSpan is stripped from the edited text before it is mirrored.
                UnderlineSpan[] underlineSpans = editable.getSpans(0, editable.length(), UnderlineSpan.class);
                for (UnderlineSpan span: underlineSpans) {
                    editable.removeSpan(span);
                }

                // resultText mirrors editText, so the first edit replaces the text that came from
                // the Intent with the field's whole content; the slider range is resized to the
                // new length.
                resultText.setText(editText.getText().toString());
                seekBar2.setMax(editable.length());
            }
        });

        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
             @Override
             public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                 // Only records the position; reading picks it up the next time it starts.
                 selectionStart = progress;
             }

             @Override
             public void onStartTrackingTouch(SeekBar seekBar) {

             }

             @Override
             public void onStopTrackingTouch(SeekBar seekBar) {

             }
         });



        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int volumeLevel = progress;
                // A slider position of 0 is raised to level 1, so the slider can never mute the
                // stream; the volume buttons can still lower it to 0.
                if (volumeLevel == 0) volumeLevel = 1;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Remove the pending hide operation when the user interacts with the SeekBar
                volumeHandler.removeMessages(0);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Remove any existing pending hide operation and schedule a new one
                volumeHandler.removeMessages(0);
                volumeHandler.postDelayed(hideVolumeRunnable, 5000); // 5000 ms = 5 seconds
            }
        });

        // Assigned after the listener above is registered, but before any touch callback can use
        // it.
        hideVolumeRunnable = new Runnable() {
            @Override
            public void run() {
                layoutSeekbar.setVisibility(View.GONE);
            }
        };

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        buttonRecordAudio.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.Q)
            @Override
            public void onClick(View v) {

                // Audio recording opens MainAct_Rec_Mp3 only on Android 10 (API 29) and later;
                // before opening it the editor, bottom buttons and language row are hidden, and
                // setControlsVisible(true) brings back exactly these three.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    Toast.makeText(getApplicationContext(),"Sorry, only for OS 10 and up..",
                            Toast.LENGTH_LONG).show();
                } else {
                    editText.setVisibility(View.GONE);

                    layoutBottomButtons.setVisibility(View.GONE);

                    layoutCountryCode.setVisibility(View.GONE);
                    Intent intent = new Intent(getApplicationContext(), MainAct_Rec_Mp3.class);
                    startActivity(intent);
                }
            }
        });

        buttonCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonCamera.setBackgroundResource(R.drawable.rounded_ripple_transparent);

                // Opens live scanning and finishes this screen, so scanning produces a fresh
                // instance of it.
                Intent intent = new Intent(getApplicationContext(), LiveScanning.class);
                startActivity(intent);
                finish();
            }
        });


        buttonCancelVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonCancelVideo.setBackgroundResource(R.drawable.rounded_ripple_semi_black);
                lastClickedButton = "btnCalcelVideo2";

                // Hides the video player after 200 ms and returns to the start layout.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideVideoView();
                    }
                }, 200);
            }

        });

        buttonVolumePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonVolumePlus.setBackgroundResource(R.drawable.rounded_ripple_transparent);

                // Shows the slider panel, raises the stream one step with the system volume UI,
                // then syncs the slider to the new level and restarts the five-second hide timer.
                layoutSeekbar.setVisibility(View.VISIBLE);

                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);

                seekBar.setMax(maxVolume);
                seekBar.setProgress(currentVolume);

                // Remove any existing pending hide operation and schedule a new one
                volumeHandler.removeMessages(0);
                volumeHandler.postDelayed(hideVolumeRunnable, 5000); // 5000 ms = 5 seconds
            }

        });

        buttonVolumeMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonVolumeMinus.setBackgroundResource(R.drawable.rounded_ripple_transparent);

                layoutSeekbar.setVisibility(View.VISIBLE);

                // Same as volume up but lowers the stream one step; a level of 0 reached here
                // shows as slider position 0.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);

                seekBar.setMax(maxVolume);
                seekBar.setProgress(currentVolume);

                // Remove any existing pending hide operation and schedule a new one
                volumeHandler.removeMessages(0);
                volumeHandler.postDelayed(hideVolumeRunnable, 5000); // 5000 ms = 5 seconds
            }

        });

        buttonRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonRecord.setBackgroundResource(R.drawable.rounded_ripple_transparent);

                // The toggle runs 500 ms after the tap and branches on the static recording flag.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recording) {
                            // Stopping shows the progress dialog for four seconds, brings back
                            // every control hidden at start, resets both labels, stops speech and
                            // asks RecordService to stop; the saved file arrives later through
                            // onRecordingSaved.
                            progressDialog.show();
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        progressDialog.cancel();
                                    } catch (Exception e) {
                                    }
                                }
                            }, 4000);

                            analysisText.setVisibility(View.VISIBLE);
                            buttonClose.setVisibility(View.VISIBLE);
                            buttonRecordAudio.setVisibility(View.VISIBLE);
                            textSelectLanguage.setVisibility(View.VISIBLE);
                            layoutCountryCode.setVisibility(View.VISIBLE);
                            buttonRead.setVisibility(View.VISIBLE);
                            editText.setVisibility(View.VISIBLE);
                            buttonShareText.setVisibility(View.VISIBLE);
                            buttonCamera.setVisibility(View.VISIBLE);
                            layoutSeekbar2.setVisibility(View.VISIBLE);

                            recording = false;
                            buttonRecord.setText("REC");
                            buttonRead.setText("READ");
                            try {
                                tts.stop();
                            } catch (Exception e) {
                            }
                            RecordService.stopRecording();
                        } else {
                            // Starting hides the same ten views that the stop branch restores,
                            // sets the flag and opens the screen recorder activity, which reports
                            // back through onRecordingStateChanged.
                            analysisText.setVisibility(View.GONE);
                            buttonClose.setVisibility(View.GONE);
                            buttonRecordAudio.setVisibility(View.GONE);
                            textSelectLanguage.setVisibility(View.GONE);
                            layoutCountryCode.setVisibility(View.GONE);
                            buttonRead.setVisibility(View.GONE);
                            editText.setVisibility(View.GONE);
                            buttonShareText.setVisibility(View.GONE);
                            buttonCamera.setVisibility(View.GONE);
                            layoutSeekbar2.setVisibility(View.GONE);

                            recording = true;
                            buttonRecord.setText("STOP");

                            Intent intent = new Intent(Act_Ocr_Tts.this, MainActivity.class);
                            startActivity(intent);
                        }
                    }
                }, 500);
            }
        });

        buttonRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonRead.setBackgroundResource(R.drawable.rounded_ripple_transparent);

                // Stopping is handled inline; starting goes through toggleReading, which adds the
                // one-second delay before speaking.
                if (reading) {
                    reading = false;
                    buttonRead.setText("READ");
                    try {
                        tts.stop();
                    } catch (Exception e) {
                    }
                    lastClickedButton = "buttonNotRead";

                } else {
                    lastClickedButton = "buttonRead";
                    toggleReading();
                }
            }
        });

        buttonShareVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonShareVideo.setBackgroundResource(R.drawable.rounded_ripple_transparent);

                // Shares the path stored in videoPath as a stream with a wildcard MIME type
                // through a chooser.
                Intent share = new Intent(Intent.ACTION_SEND);
                Uri videoURI = Uri.parse(videoPath);
                share.setType("*/*");
                share.putExtra(Intent.EXTRA_STREAM, videoURI);
                startActivity(Intent.createChooser(share, "Share using"));
            }
        });

        buttonShareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonShareText.setBackgroundResource(R.drawable.rounded_ripple_transparent);

                // Sharing is skipped when the displayed text is empty.
                if (resultText.getText().toString().equalsIgnoreCase("")) return;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, resultText.getText().toString());
                startActivity(Intent.createChooser(sendIntent, "Share Camera External Mic"));

            }
        });

        // Ensures the _CEXMI folder exists at the root of external storage; the result is not
        // checked.
        createAppFolder("_CEXMI");
        playerControlView = (PlayerControlView)findViewById(R.id.player_control_view2);

        playerControlView.setOnVisibilityChangedListener(new PlayerControlView.OnVisibilityChangedListener() {
            @Override
            public void onShown(PlayerControlView view) {

            }

            @Override
            public void onHidden(PlayerControlView view) {

            }
        });

        // Sets the play and pause icons, the control background and the time text styling on the
        // player's view holder.
        playerViewHolder = playerControlView.getViewHolder();
        playerViewHolder.pausePlayButton.setPauseDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_pause_circle_filled_white_36dp_vector));

        playerViewHolder.pausePlayButton.setPlayDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_play_circle_filled_white_36dp_vector));

        playerViewHolder.controlsBackground.setBackgroundColor(
                ContextCompat.getColor(this, R.color.colorPrimaryDark)
        );

        playerViewHolder.currentTimeText.setTextColor(
                ContextCompat.getColor(this, R.color.colorAccent)
        );

        playerViewHolder.totalTimeText.setTextSize(18);

        playerControlView.setNextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(Act_Ocr_Tts.this, "onClick Next", Toast.LENGTH_SHORT).show();
            }
        });

        playerControlView.setPrevListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(Act_Ocr_Tts.this, "onClick Prev", Toast.LENGTH_SHORT).show();
            }
        });

        // Dialog shown by the record-stop branch; it is cancellable and has a transparent window
        // background.
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        int screenWidth = display.getWidth();
        screenHeight = display.getHeight();


        // On API 13 and above getSize replaces the deprecated getWidth and getHeight values read
        // just above.
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }

        final LinearLayout mainLayout = (LinearLayout)findViewById(R.id.layoutInduk);
        rootLayout = mainLayout;

        // The listener removes itself on its first call, so the sizes are measured and published
        // once, after the first layout pass.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // check what API level we are
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }


                contentWidth = mainLayout.getMeasuredWidth();
                contentHeight = mainLayout.getMeasuredHeight();

                // The status bar height comes from the platform dimension resource
                // "status_bar_height".
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                int result = getResources().getDimensionPixelSize(resourceId);
                statusBarHeight = result; //status bar height

                Log.d(" result", String.valueOf(result));

                // When the content is taller than the display, the status bar is added to the
                // video height: content 2340, display 2200 and status bar 80 give a video height
                // of 2420; otherwise the content height is used as is.
                if (contentHeight > screenHeight) {
                    MainActivity.screenWidth = contentWidth;
                    MainActivity.screenHeight = contentHeight;

                    RecordService.videoWidth = contentWidth;
                    RecordService.videoHeight = contentHeight + statusBarHeight;

                } else {
                    MainActivity.screenWidth = contentWidth;
                    MainActivity.screenHeight = contentHeight;

                    RecordService.videoWidth = contentWidth;
                    RecordService.videoHeight = contentHeight;

                }
            }
        });

        hideSystemUi();
    }


    /**
     * Stops playback, hides both the video view and its layout, and shows the start layout again.
     */
    private void hideVideoView() {
        videoView.stopPlayback();
        videoView.setVisibility(View.GONE);
        layoutVideo.setVisibility(View.GONE);
        layoutStart.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true when the folder already exists or mkdirs creates it, false only when creation
     * fails.
     */
    public static boolean createAppFolder(String folderName){
        File file = new File(Environment.getExternalStorageDirectory(), folderName);
        return file.exists() || file.mkdirs();
    }

    /**
     * Deletion is tried on the plain path, then on the canonical file, then by name in the app's
     * private files directory; finally the path is scanned so its media store entry can be
     * removed.
     */
    private void deleteVideoFile() {
        String path = videoPath;
        File videoFile = new File(path);
        boolean deleted = videoFile.exists();
        deleted = videoFile.delete();

        if (videoFile.exists()) {
            try {
                videoFile.getCanonicalFile().delete();
            } catch (Exception e) {
            }
            if (videoFile.exists()) {
            getApplicationContext().deleteFile(videoFile.getName());
            }
        }
        scanAndDeleteFile(path, true);
    }

    private void cropVideo() {
        SimpleDateFormat showFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);

        // Output goes to Movies/_CEXMI with a timestamp name such as
        // CEXMI_crop_20240101-120000.mp4, and the name is stored for onCropFinished.
        String outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/_CEXMI/CEXMI_crop_" + showFormat.format(new Date()) + ".mp4";
        cropOutputPath = outputPath;

        // The cropped height is the record button height plus the ad container height, both read
        // at crop time.
        int tinggiBuang = buttonRecord.getHeight() + adContainer.getHeight();
        Log.d(" tinggiBuang", String.valueOf(tinggiBuang));

        // crop=in_w:in_h-N:0:0 keeps the full width and cuts N pixels off the bottom; with N = 320
        // a 1080x2400 recording becomes 1080x2080, and the result reaches onCropFinished.
        FFmpeg.executeAsync(new String[]{"-i", videoPath, "-preset", "ultrafast", "-filter:v", "crop=in_w:in_h-" + tinggiBuang + ":0:0", outputPath},
                (executionId, returnCode) -> onCropFinished(executionId, returnCode));
    }

    /**
     * The anchored adaptive banner needs a width in dp, taken from the container's pixel width.
     */
    private AdSize getBannerAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Pixels are divided by density: 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Clears the countdown, hides the timer label and cover, and shows the ad container again; it
     * posts nothing, so it does not stop a pending countdown tick.
     */
    private void resetTimer() {
        countdown = 0;
        timerText.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * A return code of 0 means the crop succeeded. On success the countdown is stopped, the
     * uncropped recording is deleted, and the cropped file is scanned; the overlay hides one
     * second after that scan completes. Any other code resets the timer. A cancelled run is reported as a
     * cancellation, and everything else as a failure.
     */
    private void onCropFinished(long executionId, int returnCode) {
        if (returnCode == 0) {
            handler.removeMessages(0);
            analysisText.setText("Result : success");

            File outputFile = new File(cropOutputPath);
            adContainer.setVisibility(View.VISIBLE);

            deleteVideoFile();

            // The cropped file is scanned after the raw file is deleted; the views change only
            // from a Runnable posted to the main looper one second after the scan completes.
            MediaScannerConnection.scanFile(Act_Ocr_Tts.this,
                    new String[]{cropOutputPath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String s, Uri uri) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    buttonStopExit.setVisibility(View.GONE);
                                    timerText.setVisibility(View.GONE);
                                    coverView.setVisibility(View.GONE);
                                    buttonShareText.setVisibility(View.VISIBLE);
                                }
                            }, 1000);
                    }
            });

            FFmpeg.cancel(executionId);
        } else {
            resetTimer();

            // Both failure kinds also remove the pending countdown so its timeout message does not
            // appear as well.
            if (returnCode == Config.RETURN_CODE_CANCEL) {
                handler.removeMessages(0);
                Snackbar.make(rootLayout, "Sorry, crop split cancel", 4000).show();
            } else {
                handler.removeMessages(0);
                Snackbar.make(rootLayout, "Fail crop..", 4000).show();
            }
        }
    }

    /**
     * Stops any speech first, then after one second speaks the current text from selectionStart;
     * the reading flag is checked again when the delay ends.
     */
    private void toggleReading() {

        if (reading) {
            reading = false;
            buttonRead.setText("READ");
            try {
                tts.stop();
            } catch (Exception e) {}

        } else {
            reading = true;
            buttonRead.setText("STOP");
            try {
                tts.stop();
            } catch (Exception e) {}

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // a STOP within that second cancels the reading
                    if (reading) tts.speak(resultText.getText().toString().substring(selectionStart));
                }
            }, 1000);

        }
    }

    /**
     * The ad is loaded once in onCreate; on show the field is cleared and not reloaded, so later
     * back presses only log.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(Act_Ocr_Tts.this,
                getResources().getString(R.string.inter_ad_unit_id),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Set the ad reference to null so you don't show the ad a second time.
                                interstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                            }
                        });

                    }
                });
    }

    /**
     * Builds a fresh AdView each time, replaces anything already in the container, and sizes it
     * before the request is sent.
     */
    private void loadBannerAd() {
        // Create a new ad view.
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(bannerAdUnitId);

        // Replace ad container with new ad view.
        adContainer.removeAllViews();
        adContainer.addView(bannerAdView);

        AdSize adSize = getBannerAdSize();
        bannerAdView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        // a closed screen no longer takes part in the next recording
        if (fileListenerInstance == this) fileListenerInstance = null;
        if (recordStateInstance == this) recordStateInstance = null;
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }

        // Leaving the screen resets the READ label and flag and stops speech, so a later screen
        // does not inherit a running reading.
        buttonRead.setText("READ");
        reading = false;

        try {
            tts.stop();
        } catch (Exception e) {}

        super.onDestroy();
    }

    /**
     * Pausing pauses the banner and ends reading the same way as destroy, so the next READ tap
     * always starts a new reading.
     */
    @Override
    public void onPause() {
        if (bannerAdView != null) {
            bannerAdView.pause();
        }

        buttonRead.setText("READ");
        reading = false;

        try {
            tts.stop();
        } catch (Exception e) {}

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Immersive mode is reapplied on each resume because the system bars can return while
        // another screen is in front.
        hideSystemUi();

        if (bannerAdView != null) {
            bannerAdView.resume();
        }
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode with a stable full-screen
     * layout; any exception is only printed.
     */
    private void hideSystemUi() {

        try {
            getWindow().getDecorView().setSystemUiVisibility(
                    0
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After the scan the media store Uri is deleted through the ContentResolver, when deletion is
     * requested and the scan returned a Uri.
     */
    private void scanAndDeleteFile(String fileNameWithPath, boolean deleteFile) {
        // Scan the media with the MediaScannerConnection
        try {
            MediaScannerConnection.scanFile(
                    getApplicationContext(),
                    new String[]{fileNameWithPath},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            if (deleteFile && uri != null) {
                                ContentResolver resolver = getApplicationContext().getContentResolver();
                                resolver.delete(uri, null, null);
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set when a load succeeds, cleared when loading fails or once the ad has been shown.
     */
    InterstitialAd interstitialAd;

    /**
     * Does nothing beyond a log line when no ad is loaded.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(Act_Ocr_Tts.this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    /**
     * Only true is acted on; it goes through the READ button's click handler, so it starts reading
     * when idle but stops it when a reading is already running.
     */
    @Override
    public void onReadToggled(boolean isReading) {
        if (isReading) {
            buttonRead.performClick();
        }
    }

    /**
     * The new code is saved under "stringBahasa" and read back; apply updates the in-memory
     * preferences at once, so the read returns the new code.
     */
    @Override
    public void onLanguageChanged(String languageCode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("stringBahasa", languageCode);
        editor.apply();

        prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        if (prefs.contains("stringBahasa")) {
            this.languageCode = prefs.getString("stringBahasa", "id_ID");
        } else this.languageCode = "id_ID";

        try {
            tts.stop();
        } catch (Exception e) {}

        buttonRead.setText("READ");
        reading = false;

        // Speech is stopped and the reading state reset before a new speaker with the new Locale
        // replaces the old one.
        tts = new TextToSpeaker(this, new Locale(this.languageCode));
    }

    /**
     * Only true restores the language row, bottom buttons and editor that the audio-record button
     * hid; false does nothing.
     */
    @Override
    public void setControlsVisible(boolean visible) {
        if (visible) {
            layoutCountryCode.setVisibility(View.VISIBLE);
            layoutBottomButtons.setVisibility(View.VISIBLE);
            editText.setVisibility(View.VISIBLE);
        }
    }
}
