package com.fenvelia.spres.screen_recorder;

import android.media.MediaFormat;

/**
 * Track whose format is built by its source on each request.
 */
class MediaFormatTrack extends Track {
    private final FormatSource source;

    MediaFormatTrack(FormatSource s) {
        super(s.format);
        source = s;
    }

    /**
     * Asks the source for a new format on each call instead of reusing the one passed at
     * construction.
     */
    @Override
    protected MediaFormat getFormat() {
        return source.buildFormat();
    }
}
