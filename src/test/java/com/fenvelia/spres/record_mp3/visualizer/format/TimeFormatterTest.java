/*
 * Checks that formatDuration renders 65000 ms as 01:05 even when the default zone is +5:30, then
 * restores the JVM-wide Joda default zone.
 */
package com.fenvelia.spres.record_mp3.visualizer.format;

import static org.junit.Assert.assertEquals;

import org.joda.time.DateTimeZone;
import org.junit.Test;

public class TimeFormatterTest {

    @Test
    public void durationDoesNotShiftWithTheTimeZone() {
        DateTimeZone zone = DateTimeZone.getDefault();
        try {
            DateTimeZone.setDefault(DateTimeZone.forID("Asia/Kolkata"));
            assertEquals("01:05", TimeFormatter.formatDuration(65000L));
        } finally {
            DateTimeZone.setDefault(zone);
        }
    }
}
