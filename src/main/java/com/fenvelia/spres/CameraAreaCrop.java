package com.fenvelia.spres;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.robin.cemic.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Cuts a board's screen recording down to its camera area (layoutVideoCamera) with FFmpeg. The
 * area is taken as a share of the screen, so the cut fits whatever size the recording has.
 */
final class CameraAreaCrop {

    interface Done {
        void onCropped(File video);
    }

    private CameraAreaCrop() {
    }

    /**
     * Hands the cut file to done and deletes the recording; if the cut fails, done gets the
     * recording as it is.
     */
    static void crop(Activity board, File recording, Done done) {
        View screen = board.getWindow().getDecorView();
        View area = board.findViewById(R.id.layoutVideoCamera);
        int[] at = new int[2];
        area.getLocationInWindow(at);
        int width = Math.max(1, screen.getWidth());
        int height = Math.max(1, screen.getHeight());
        // libx264 takes only even sizes.
        String filter = String.format(Locale.US, "crop=trunc(in_w*%d/%d/2)*2:trunc(in_h*%d/%d/2)*2:in_w*%d/%d:in_h*%d/%d",
                area.getWidth(), width, area.getHeight(), height, at[0], width, at[1], height);
        String output = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                + "/_CEXMI/CEXMI_crop_" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".mp4";
        Toast.makeText(board, "Processing video...", Toast.LENGTH_SHORT).show();
        FFmpeg.executeAsync(new String[]{"-i", recording.getAbsolutePath(), "-preset", "ultrafast", "-filter:v", filter, output},
                (executionId, returnCode) -> {
                    if (returnCode == 0) {
                        recording.delete();
                        done.onCropped(new File(output));
                    } else {
                        Toast.makeText(board, "Fail crop..", Toast.LENGTH_LONG).show();
                        done.onCropped(recording);
                    }
                });
    }
}
