package com.fenvelia.spres.record_mp3.visualizer.format;

import e.b.a.b_2;

public class TimeFormatter {

    /**
     * Renders the duration with the "mm:ss" pattern. The input is a boxed Long.
     */
    public static String formatDuration(Long duration) {
        return new b_2(duration).V("mm:ss");
    }
}
