package com.fenvelia.spres;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's recorder, for the start: when it stops, its output file holds what a device would
 * have written, an MP4 as long as it ran (at least 1 s), with a test picture of the set video size
 * (640x480 when none was set) when a video source was set, and a tone when an audio source was.
 */
@Implements(MediaRecorder.class)
public class RecorderShadow extends ShadowMediaRecorder {
    private boolean video;
    private boolean audio;
    private long started;

    @Implementation
    @Override
    protected void setVideoSource(int source) {
        super.setVideoSource(source);
        video = true;
    }

    @Implementation
    @Override
    protected void setAudioSource(int source) {
        super.setAudioSource(source);
        audio = true;
    }

    @Implementation
    @Override
    protected void start() {
        super.start();
        started = System.nanoTime();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        String seconds = String.valueOf(Math.max(1, (System.nanoTime() - started) / 1e9));
        List<String> args = new ArrayList<>();
        if (video) {
            int width = getVideoWidth() > 0 ? getVideoWidth() : 640;
            int height = getVideoHeight() > 0 ? getVideoHeight() : 480;
            args.addAll(Arrays.asList("-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height + ":rate=10"));
        }
        if (audio) {
            args.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440"));
        }
        args.addAll(Arrays.asList("-t", seconds));
        if (video) {
            args.addAll(Arrays.asList("-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p"));
        }
        if (audio) {
            args.addAll(Arrays.asList("-c:a", "aac"));
        }
        args.addAll(Arrays.asList("-f", "mp4", getOutputPath()));
        try {
            TestHost.ffmpeg(args.toArray(new String[0]));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Implementation
    @Override
    protected void reset() {
        super.reset();
        video = false;
        audio = false;
    }
}
