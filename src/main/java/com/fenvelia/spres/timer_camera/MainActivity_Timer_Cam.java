/*
 * Runs a camera preview on a SurfaceView through CameraController and turns a start tap into a
 * countdown that then records a video into Movies/_CEXMI. One main-thread Handler drives both the
 * once-a-second countdown and the hiding of the focus mark. The start button acts as start, cancel
 * or stop, depending on whether the camera records or the countdown text is visible. The
 * controller reports back through onRecordingFinished and onStatusMessage, which move their work
 * onto the UI thread. The surface callbacks start the camera when the surface is ready and release
 * it when the surface goes.
 */
package com.fenvelia.spres.timer_camera;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.helper.input.BackKeyListener;
import camera.helper.preview.surface.CameraController;

import com.fenvelia.spres.Choose_Activity;
import com.fenvelia.spres.FocusIndicatorView;
import com.robin.cemic.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A camera that starts recording itself after a chosen delay of 3, 5 or 10 seconds, counted down
 * on the screen. The same button stops the recording; the video is saved in Movies/_CEXMI and can
 * be shared. A tap on the preview focuses there.
 */
public class MainActivity_Timer_Cam extends AppCompatActivity implements BackKeyListener, SurfaceHolder.Callback {

    /**
     * Main-looper handler, so the posted countdown and focus Runnables touch views on the UI
     * thread; the cancel tap and surfaceDestroyed remove the countdown from it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraController camera;
    /**
     * Camera passed to startCamera: the camera button flips it between 0 and 1, and a surface
     * change reuses it.
     */
    private int facing;
    /**
     * Ticks still to show; set from the radio group and counted down by the countdown Runnable.
     */
    private int secondsLeft;
    private File video;
    private Button startButton;
    private TextView countdownText;
    private FocusIndicatorView focusIndicator;

    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            // Each run shows the current count and reposts itself a second later. With 3 chosen it
            // shows 3, 2 and 1 at 0, 1 and 2 seconds and starts recording at 3 seconds, so the
            // delay equals the chosen number.
            if (secondsLeft > 0) {
                countdownText.setText(String.valueOf(secondsLeft));
                secondsLeft--;
                handler.postDelayed(this, 1000);
                return;
            }
            countdownText.setVisibility(View.GONE);
            // Named by the recording start time down to the second; the share button sends this
            // file once the recording has finished.
            video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                    "_CEXMI/CEXMI_" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".mp4");
            if (camera.startRecording(video)) {
                startButton.setText("STOP");
            } else {
                // A refused start puts the button back to START, so the next tap begins a new
                // countdown.
                startButton.setText("START");
            }
        }
    };

    private final Runnable hideFocus = new Runnable() {
        @Override
        public void run() {
            focusIndicator.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_cam);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Choose_Activity.ensureMoviesFolder("_CEXMI");
        startButton = findViewById(R.id.buttonCountdown);
        countdownText = findViewById(R.id.textCountdown);
        focusIndicator = findViewById(R.id.focusIndicator);
        final SurfaceView surface = findViewById(R.id.surfaceView);
        camera = new CameraController(surface, this);
        surface.getHolder().addCallback(this);

        surface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only the lifted finger focuses. The mark is centred on the touch point, and
                // removing the pending hide first lets each new tap keep the mark up for a full
                // second.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    camera.focusAt(event.getX(), event.getY());
                    focusIndicator.setX(event.getX() - focusIndicator.getWidth() / 2f);
                    focusIndicator.setY(event.getY() - focusIndicator.getHeight() / 2f);
                    focusIndicator.showFocusIndicator();
                    focusIndicator.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(hideFocus);
                    handler.postDelayed(hideFocus, 1000);
                }
                // Returning true for every event, the down included, is what keeps the later up
                // event coming to this listener.
                return true;
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: a running recording is stopped, a visible countdown is cancelled,
                // and only otherwise does a new countdown start. Stopping leaves the text alone
                // here; onRecordingFinished sets it back to START.
                if (camera.isRecording()) {
                    camera.stopRecording();
                } else if (countdownText.getVisibility() == View.VISIBLE) {
                    handler.removeCallbacks(countdown);
                    countdownText.setVisibility(View.GONE);
                    startButton.setText("START");
                } else {
                    int checked = ((RadioGroup) findViewById(R.id.radioDelay)).getCheckedRadioButtonId();
                    // No choice, or any id other than the 10 and 5 buttons, gives 3 seconds.
                    secondsLeft = checked == R.id.radioDelay10 ? 10 : checked == R.id.radioDelay5 ? 5 : 3;
                    // Share hides for the new take, so it doesn't offer the previous video while
                    // another is on the way.
                    findViewById(R.id.buttonShare).setVisibility(View.GONE);
                    countdownText.setVisibility(View.VISIBLE);
                    startButton.setText("CANCEL");
                    handler.post(countdown);
                }
            }
        });
        findViewById(R.id.buttonCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching is refused while recording; facing alternates 0, 1, 0 and so on.
                if (!camera.isRecording()) {
                    facing = facing == 0 ? 1 : 0;
                    camera.startCamera(facing);
                }
            }
        });
        findViewById(R.id.buttonShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(video));
                share.setType("video/*");
                startActivity(Intent.createChooser(share, "Share video..."));
            }
        });
        findViewById(R.id.buttonTutup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRecordingFinished() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The scan makes the new video show up in media apps; runOnUiThread keeps the view
                // changes on the main thread whatever thread reports the end.
                MediaScannerConnection.scanFile(MainActivity_Timer_Cam.this, new String[]{video.getAbsolutePath()}, null, null);
                startButton.setText("START");
                findViewById(R.id.buttonShare).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onStatusMessage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity_Timer_Cam.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A size change while recording leaves the camera alone, so the take isn't interrupted.
        if (!camera.isRecording()) {
            camera.startCamera(facing);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The countdown is removed first, so it can't start a recording on a camera that is being
        // released.
        handler.removeCallbacks(countdown);
        camera.stopRecording();
        camera.releaseCamera();
    }
}
