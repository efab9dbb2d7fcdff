/*
 * Replaces the sound of a picked video with a picked audio track, repeated for the whole video,
 * using FFmpeg. Each pick goes through the document picker, and onActivityResult turns the
 * returned Uri into a file path with UriUtils, storing it as videoPath or audioPath. replaceAudio
 * needs both paths, chooses a new output file in Movies/_CEXMI and starts FFmpeg asynchronously;
 * its callback re-enables the button and, on success, scans the file and shows the share button.
 * Share sends a file Uri of the last output.
 */
package com.fenvelia.spres;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.fenvelia.spres.fileutil.UriUtils;
import com.robin.cemic.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Replaces the sound of a video with an audio track repeated over the whole video, with FFmpeg,
 * into Movies/_CEXMI.
 */
public class Act_Tool_ReplaceAudioLoop extends AppCompatActivity {

    /**
     * The two request codes tell onActivityResult which of the two picks a result answers.
     */
    private static final int VIDEO_REQUEST = 1024;
    private static final int AUDIO_REQUEST = 1025;

    /**
     * File paths resolved by UriUtils; each stays null until picked, and a later pick of the same
     * kind replaces the earlier one.
     */
    private String videoPath, audioPath;
    /**
     * Set anew on every replace run, before FFmpeg starts; the share button reads it.
     */
    private File output;
    private TextView stateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_replace_audio);
        // An empty VM policy replaces the current one, so no VM-wide StrictMode checks run
        // afterwards, among them the check on the file Uri that the share button sends.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        stateText = findViewById(R.id.textState);
        Choose_Activity.ensureMoviesFolder("_CEXMI");

        findViewById(R.id.buttonVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick("video/*", VIDEO_REQUEST);
            }
        });
        findViewById(R.id.buttonAudio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick("audio/*", AUDIO_REQUEST);
            }
        });
        findViewById(R.id.buttonReplace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceAudio();
            }
        });
        findViewById(R.id.buttonShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(output));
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

    private void pick(String type, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{type});
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one without a Uri keeps whatever was chosen before.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = UriUtils.getPath(this, data.getData());
        // When no path comes back, the earlier choice of that kind stays in place.
        if (path == null) {
            Toast.makeText(this, "Sorry, that file can't be read", Toast.LENGTH_LONG).show();
        } else if (requestCode == VIDEO_REQUEST) {
            videoPath = path;
            ((TextView) findViewById(R.id.textVideo)).setText(new File(path).getName());
        } else if (requestCode == AUDIO_REQUEST) {
            audioPath = path;
            ((TextView) findViewById(R.id.textAudio)).setText(new File(path).getName());
        }
    }

    private void replaceAudio() {
        // Both inputs are required; either missing stops the run before any output file is named.
        if (videoPath == null || audioPath == null) {
            Toast.makeText(this, "Please pick a video and an audio first", Toast.LENGTH_SHORT).show();
            return;
        }
        // The name carries the local time to the second, so each run in a new second writes a new
        // file.
        output = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                "_CEXMI/CEXMI_" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".mp4");
        // The command below takes the picture from input 0 and the sound from input 1 through
        // -map, copies the video stream unchanged and encodes only the audio to AAC. For example,
        // a 10 s video with a 3 s song gives a 10 s file with the song played three and a third
        // times.
        stateText.setText("Processing video...");
        // Disabled while FFmpeg runs, so a second run cannot be started before the first one
        // reports back.
        findViewById(R.id.buttonReplace).setEnabled(false);
        // The audio is read over and over; the output ends with the video.
        FFmpeg.executeAsync(new String[]{"-i", videoPath, "-stream_loop", "-1", "-i", audioPath,
                        "-map", "0:v", "-map", "1:a", "-c:v", "copy", "-c:a", "aac", "-shortest", output.getAbsolutePath()},
                (executionId, returnCode) -> {
                    // This runs for every return code, so the button comes back after failure as
                    // well as after success.
                    findViewById(R.id.buttonReplace).setEnabled(true);
                    // Zero is success; any other code clears the status text and shows a toast.
                    if (returnCode != 0) {
                        stateText.setText("");
                        Toast.makeText(this, "Sorry, fail replace audio", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Registers the new video with the media scanner so gallery apps can list it.
                    MediaScannerConnection.scanFile(this, new String[]{output.getAbsolutePath()}, null, null);
                    stateText.setText(output.getName());
                    // Share appears only after a successful run, so by then output names a
                    // finished file.
                    findViewById(R.id.buttonShare).setVisibility(View.VISIBLE);
                });
    }
}
