/*
 * Shows the camera on a SurfaceView through CameraController and receives its NV21 frames in
 * onFrame. One frame is read at a time: the reading flag drops frames while the single-thread
 * executor runs FrameTextDetector, and the result is posted back to the UI thread, which clears
 * the flag. The first non-empty text starts Act_Ocr_Tts with it under the extra "Result" and
 * finishes this screen, and found stops any later result from starting it again. The camera starts
 * when the surface changes and is released in surfaceDestroyed and onDestroy.
 */
package com.fenvelia.spres.ocr;

import android.content.Intent;
import android.graphics.ImageFormat;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.helper.input.BackKeyListener;
import app.vision.frame.DetectionGroup;
import app.vision.frame.FrameTextDetector;
import app.lib.modules.services.vision.Frame;
import camera.helper.preview.surface.CameraController;

import com.fenvelia.spres.Act_Ocr_Tts;
import com.robin.cemic.R;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Live text scanning: the back camera's frames are read by FrameTextDetector one at a time, and
 * the first text found opens the read-aloud screen with it.
 */
public class LiveScanning extends AppCompatActivity implements BackKeyListener, SurfaceHolder.Callback,
        CameraController.FrameReader {

    /**
     * A single worker, so detections run one after another; shutdownNow in onDestroy stops it.
     */
    private final ExecutorService reader = Executors.newSingleThreadExecutor();
    private CameraController camera;
    private FrameTextDetector detector;
    private TextView statusText;
    /** A frame is being read; others are let go meanwhile. */
    private boolean reading;
    private boolean found;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_scanning);
        statusText = findViewById(R.id.textStatus);
        findViewById(R.id.buttonTutup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        detector = new FrameTextDetector.Builder(this).build();
        if (!detector.isAvailable()) {
            statusText.setText("The text reader is not available");
        }
        SurfaceView surface = findViewById(R.id.surfaceView);
        camera = new CameraController(surface, this);
        camera.setFrameReader(this);
        surface.getHolder().addCallback(this);
    }

    @Override
    public void onFrame(byte[] nv21, int width, int height, int rotation) {
        // A frame is dropped while another is being read, once text is found, or when the detector
        // is unavailable.
        if (reading || found || !detector.isAvailable()) {
            return;
        }
        reading = true;
        // The bytes are copied so the worker reads its own array rather than the one onFrame was
        // given.
        final Frame frame = new Frame(ByteBuffer.wrap(nv21.clone()), width, height, ImageFormat.NV21, rotation);
        reader.execute(new Runnable() {
            @Override
            public void run() {
                SparseArray<DetectionGroup> groups = detector.detect(frame);
                final StringBuilder text = new StringBuilder();
                // Groups are joined in the SparseArray's index order, one per line; with no groups
                // the text stays empty and scanning goes on.
                for (int i = 0; i < groups.size(); i++) {
                    if (text.length() > 0) {
                        text.append("\n");
                    }
                    text.append(groups.valueAt(i).joinText());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared for every result, empty or not, so the next frame can be taken.
                        reading = false;
                        // found and isFinishing keep a late result from opening the read-aloud
                        // screen twice or while this activity is closing.
                        if (text.length() > 0 && !found && !isFinishing()) {
                            found = true;
                            startActivity(new Intent(LiveScanning.this, Act_Ocr_Tts.class).putExtra("Result", text.toString()));
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onStatusMessage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusText.setText(msg);
            }
        });
    }

    @Override
    public void onRecordingFinished() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The camera is started only once the surface has a size; surfaceCreated does nothing.
        camera.startCamera(1);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        camera.releaseCamera();
    }

    @Override
    protected void onDestroy() {
        // Released here as well as in surfaceDestroyed, so both calls can happen for one surface.
        camera.releaseCamera();
        reader.shutdownNow();
        detector.release();
        super.onDestroy();
    }
}
