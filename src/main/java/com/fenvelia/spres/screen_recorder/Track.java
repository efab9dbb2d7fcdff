package com.fenvelia.spres.screen_recorder;

import android.media.MediaFormat;

/**
 * One track of a recording, with the format it is written in.
 */
class Track {
    private final MediaFormat format;

    Track(MediaFormat format) {
        this.format = format;
    }

    protected MediaFormat getFormat() {
        return format;
    }
}
