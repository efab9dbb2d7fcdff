/*
 * Records the microphone to an AAC file in the app cache, has FFmpeg turn it into an MP3 under
 * Movies/_CEXMI, then loads that MP3 into an AudioPlayer for playback and offers it for sharing.
 * The record button is a toggle whose state is whether recorder is null, and granting the audio
 * permission completes a first tap by starting the recording. Conversion runs asynchronously after
 * the stop. Only its success deletes the cache file, scans the MP3 and sets the player source,
 * whose prepared callback then reveals the player controls. Subclasses hear each start and stop
 * through onRecordingToggled.
 */
package com.fenvelia.spres.record_mp3;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.fenvelia.spres.Choose_Activity;
import com.fenvelia.spres.record_mp3.visualizer.format.TimeFormatter;
import com.fenvelia.spres.record_mp3.visualizer.player.AudioPlayer;
import com.fenvelia.spres.record_mp3.visualizer.player.CompletionListener;
import com.fenvelia.spres.record_mp3.visualizer.player.PauseListener;
import com.fenvelia.spres.record_mp3.visualizer.player.Player;
import com.fenvelia.spres.record_mp3.visualizer.player.PreparedListener;
import com.fenvelia.spres.record_mp3.visualizer.player.ProgressListener;
import com.fenvelia.spres.record_mp3.visualizer.player.StartListener;
import com.robin.cemic.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records sound with the microphone, turns it into an MP3 in Movies/_CEXMI with FFmpeg, and plays
 * it back. The same button starts and stops the recording.
 */
public class MainAct_Rec_Mp3_Umum extends AppCompatActivity {

    /**
     * Request code that ties the permission result back to a record tap;
     * onRequestPermissionsResult ignores any other code.
     */
    private static final int AUDIO_PERMISSION_REQUEST = 201;

    /**
     * One player for the whole screen; each successful conversion points it at the newest MP3, and
     * the listeners set once in onCreate keep the play button, progress bar and times in step with
     * it.
     */
    private final AudioPlayer player = new AudioPlayer();
    /**
     * Non-null only while a recording runs; the record button and onDestroy both decide by this.
     */
    private MediaRecorder recorder;
    /**
     * Cache file that MediaRecorder writes; every recording reuses the same name, so it is
     * overwritten each time.
     */
    private File recording;
    /**
     * Target of the latest conversion, named by the stop time; the share button sends this file.
     */
    private File mp3;
    private Button recButton, playButton;
    private TextView stateText, elapsedText, totalText;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec_mp3);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        recButton = findViewById(R.id.buttonRec);
        playButton = findViewById(R.id.buttonPlay);
        stateText = findViewById(R.id.textRecState);
        elapsedText = findViewById(R.id.textElapsed);
        totalText = findViewById(R.id.textTotal);
        progress = findViewById(R.id.progressPlay);
        // Called before anything is written under Movies/_CEXMI, where the converted files go.
        Choose_Activity.ensureMoviesFolder("_CEXMI");

        recButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A running recorder means this tap is a stop. Otherwise the tap asks for the
                // microphone when it isn't granted yet, and a grant then starts the recording from
                // onRequestPermissionsResult.
                if (recorder != null) {
                    stopRecording();
                } else if (ContextCompat.checkSelfPermission(MainAct_Rec_Mp3_Umum.this, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainAct_Rec_Mp3_Umum.this,
                            new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_PERMISSION_REQUEST);
                } else {
                    startRecording();
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.toggle();
            }
        });
        findViewById(R.id.buttonShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // mp3 is set only once a recording has been stopped; this button is hidden while
                // recording and shown again after a successful conversion.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mp3));
                share.setType("audio/*");
                startActivity(Intent.createChooser(share, "Share audio..."));
            }
        });
        findViewById(R.id.buttonTutup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        player.setOnPreparedListener(new PreparedListener() {
            @Override
            public void onPrepared(Player prepared) {
                // Runs once the player has loaded a source, so the player layout appears only
                // after a first successful conversion.
                totalText.setText(TimeFormatter.formatDuration(prepared.getDuration()));
                findViewById(R.id.layoutPlayer).setVisibility(View.VISIBLE);
            }
        }).setOnStartListener(new StartListener() {
            @Override
            public void onStart(Player started) {
                playButton.setText("PAUSE");
            }
        }).setOnPauseListener(new PauseListener() {
            @Override
            public void onPause(Player paused) {
                playButton.setText("PLAY");
            }
        }).setOnProgressListener(new ProgressListener() {
            @Override
            public void onProgress(Player playing, Long max, Long position) {
                // max and position arrive as Long and are narrowed to int for the ProgressBar;
                // position also drives the elapsed text.
                progress.setMax(max.intValue());
                progress.setProgress(position.intValue());
                elapsedText.setText(TimeFormatter.formatDuration(position));
            }
        }).setOnCompletionListener(new CompletionListener() {
            @Override
            public void onCompletion(Player done) {
                // At the end the bar and elapsed time go back to zero, matching the start of the
                // file again.
                playButton.setText("PLAY");
                progress.setProgress(0);
                elapsedText.setText(TimeFormatter.formatDuration(0L));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, which an interrupted request gives, or a denial leaves the screen
        // idle.
        if (requestCode == AUDIO_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        }
    }

    private void startRecording() {
        recording = new File(getCacheDir(), "recording.m4a");
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // The output format has to be set before the encoder, and both before prepare;
        // MediaRecorder throws when this order is broken.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(recording.getAbsolutePath());
        try {
            recorder.prepare();
        } catch (IOException e) {
            recorder.release();
            recorder = null;
            Toast.makeText(this, "Sorry, the microphone is not available", Toast.LENGTH_LONG).show();
            return;
        }
        recorder.start();
        recButton.setText("STOP");
        stateText.setText("Recording...");
        // Hiding share while recording keeps it from sending an earlier MP3 while a new one is on
        // the way.
        findViewById(R.id.buttonShare).setVisibility(View.GONE);
        onRecordingToggled();
    }

    private void stopRecording() {
        recorder.stop();
        recorder.release();
        // Nulling right after release makes the next tap a start, even while the conversion below
        // is still running.
        recorder = null;
        recButton.setText("REC");
        stateText.setText("Making the MP3...");
        onRecordingToggled();
        // The name uses the stop time down to the second, as CEXMI_yyyyMMdd-HHmmss.mp3, so two
        // stops in the same second give the same path.
        mp3 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                "_CEXMI/CEXMI_" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".mp3");
        // libmp3lame with -qscale:a 2 is LAME's variable bitrate at quality 2 on its 0 (best) to 9
        // scale; the callback passes only FFmpeg's return code on.
        FFmpeg.executeAsync(new String[]{"-i", recording.getAbsolutePath(), "-codec:a", "libmp3lame", "-qscale:a", "2", mp3.getAbsolutePath()},
                (executionId, returnCode) -> onConverted(returnCode));
    }

    private void onConverted(int returnCode) {
        // Any non-zero return code is a failed conversion: the m4a stays in the cache and the
        // player keeps its earlier source.
        if (returnCode != 0) {
            stateText.setText("Press REC to record sound");
            Toast.makeText(this, "Sorry, fail convert", Toast.LENGTH_LONG).show();
            return;
        }
        // Deleting the cache copy and scanning the MP3 come before the player load, so the file
        // shows in media apps even when the player can't load it.
        recording.delete();
        MediaScannerConnection.scanFile(this, new String[]{mp3.getAbsolutePath()}, null, null);
        stateText.setText(mp3.getName());
        findViewById(R.id.buttonShare).setVisibility(View.VISIBLE);
        try {
            player.setSource(this, Uri.fromFile(mp3));
        } catch (IOException e) {
            Toast.makeText(this, "Sorry, the MP3 can't be played", Toast.LENGTH_LONG).show();
        }
    }

    /** Called when a recording starts and when it stops. */
    protected void onRecordingToggled() {
    }

    @Override
    protected void onDestroy() {
        // A recording still running at close is released without stop, so no conversion follows
        // and no MP3 is made.
        if (recorder != null) {
            recorder.release();
        }
        super.onDestroy();
    }
}
