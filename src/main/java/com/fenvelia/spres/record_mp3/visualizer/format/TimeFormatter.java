package com.fenvelia.spres.record_mp3.visualizer.format;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TimeFormatter {

    /**
     * Renders the duration with the "mm:ss" pattern, in UTC so the time zone shifts nothing. The
     * input is a boxed Long.
     */
    public static String formatDuration(Long duration) {
        return new DateTime(duration, DateTimeZone.UTC).toString("mm:ss");
    }
}
