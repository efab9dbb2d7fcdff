/*
 * Screen that gets the permissions and the user's screen-capture consent that RecordService needs,
 * then hands them over. At creation it asks in one request for any missing storage or audio
 * permission, binds the service and opens the system capture dialog at once. An approval, request
 * code 101, starts the service with the consent and closes the screen. The button is enabled once
 * the binding is live. It stops a running recording through the bound service, or else opens the
 * capture dialog again.
 */
package com.fenvelia.spres.screen_recorder;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.robin.cemic.R;
import com.fenvelia.spres.Callbacks.RecordStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements RecordStateListener {

    private Button recordButton;
    private MediaProjectionManager projectionManager;
    public static int screenWidth, screenHeight;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an approved capture dialog goes on; a refused one does nothing here.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            Intent service = new Intent(this, RecordService.class);
            // These two keys must match the extras that RecordService.onStartCommand reads to
            // build its media projection.
            service.putExtra("RESULT_OK", resultCode);
            service.putExtra("INTENT_DATA", data);
            startService(service);
            recordButton.setEnabled(true);
            recordButton.setText(RecordService.isRecording() ? R.string.stop_record : R.string.start_record);
            // Closing the screen unbinds in onDestroy; the service, started and in the foreground,
            // keeps recording on its own.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        setContentView(R.layout.activity_main_screen_rec_main);
        recordButton = findViewById(R.id.start_record);
        // Stays disabled until onServiceConnected, so a click never reaches recordService before
        // the binding has set it.
        recordButton.setEnabled(false);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RecordService.isRecording()) {
                    // Stopping goes through the service, which also releases the virtual display
                    // and the projection.
                    recordService.stopRecording();
                    recordButton.setText(R.string.start_record);
                } else {
                    // Each new recording needs a fresh consent, because stopping a recording stops
                    // its projection.
                    Intent captureIntent = projectionManager.createScreenCaptureIntent();
                    startActivityForResult(captureIntent, 101);
                }
            }
        });


        // The missing permissions are asked for in one request, code 102, because Android takes
        // one request at a time. Refusing either closes the activity.
        List<String> missing = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 102);
        }
        // BIND_AUTO_CREATE creates the service if it isn't running; its onCreate puts it in the
        // foreground.
        bindService(new Intent(this, RecordService.class), serviceConnection, BIND_AUTO_CREATE);
        Intent captureIntent = projectionManager.createScreenCaptureIntent();
        // The capture dialog opens right away, alongside any permission request, without waiting
        // for that answer.
        startActivityForResult(captureIntent, 101);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(serviceConnection);
    }

    @Override
    public void onRecordingSaved(final File file) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);
    }


    private RecordService recordService;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The cast works because RecordService.onBind returns a LocalBinder, which gives
            // direct access to the service object.
            recordService = ((RecordService.LocalBinder) service).getService();
            // The density passed here is what the service later uses when it creates its virtual
            // display.
            recordService.setDpi(screenWidth, screenHeight, metrics.densityDpi);
            recordButton.setEnabled(true);

            // Shows the stop label if a recording from an earlier launch is still running.
            recordButton.setText(recordService.isRecording() ? R.string.stop_record : R.string.start_record);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102) {
            // An interrupted request delivers empty results.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    finish();
                }
            }
        }
    }
}
