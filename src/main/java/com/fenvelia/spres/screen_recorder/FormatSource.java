package com.fenvelia.spres.screen_recorder;

import android.media.MediaFormat;

/**
 * Builds the video format RecordService records in: H.264 at the recording size, 5 Mibit/s,
 * 30 frames a second.
 */
class FormatSource {
    final MediaFormat format = buildFormat();

    MediaFormat buildFormat() {
        MediaFormat videoFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                RecordService.videoWidth, RecordService.videoHeight);
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, 5 * 1024 * 1024);
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        return videoFormat;
    }
}
